package app.elnovo;

import android.view.View;

/**
 * Same steps as AdHideTask, but for a VerseFragment owner; changes views, so it must run on the UI
 * thread.
 */
public final class ViewHideTask implements Runnable
{
    public final int mode;
    public final VerseFragment owner;
	
	public ViewHideTask( VerseFragment owner, int mode )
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
			
			owner.adView = null;
			break;
		}
	}
}
