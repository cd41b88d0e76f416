package app.elnovo;

import android.view.View;

/**
 * Changes view visibility, so it is posted with runOnUiThread.
 */
public final class AdHideTask implements Runnable
{
    public final int mode;
    public final MainTabsFragment owner;
	
	public AdHideTask( MainTabsFragment owner, int mode )
	{
		this.mode = mode;
		this.owner = owner;
	}
	
	// Mode 0 only hides the ad; any other mode also destroys it and drops the reference to it.
	@Override public void run()
	{
		switch ( mode )
		{
		case 0:
			owner.adView.setEnabled( false );
			owner.adView.setVisibility( View.GONE );
			break;

		default:
			owner.adView.setEnabled( false );
			owner.adView.setVisibility( View.GONE );
			owner.adView.destroy();
			
			// Once adView is null, hideAd and the pause, resume and destroy callbacks skip the ad.
			owner.adView = null;
			break;
		}
	}
}
