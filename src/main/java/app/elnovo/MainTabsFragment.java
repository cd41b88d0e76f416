/*
 * Hosts the About, Credits and Contact tabs and manages a banner ad below them. onCreateView
 * builds the tabs, then either loads the ad or hides it, depending on the static
 * VerseActivity.adsDisabled flag. The lifecycle callbacks pause, resume and destroy the ad only
 * while adView is non-null. hideAd nulls adView through AdHideTask, which turns all of those
 * callbacks into no-ops.
 */
package app.elnovo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainTabsFragment extends Fragment
{
    public FragmentTabHost tabHost;
    public AdView adView;
    
    public MainTabsFragment()
    {
        setHasOptionsMenu( false );
    }
    
    public void hideAd()
    {
    	if ( adView == null )
    		return;
    	
    	// Mode 1 hides the ad, destroys it and sets adView to null, so later calls return at the
    	// check above.
    	getActivity().runOnUiThread( new AdHideTask( this, 1 ) );
	}
	
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        final View v = inflater.inflate( R.layout.about_main, container, false );
        
        setHasOptionsMenu( false );
        
        tabHost = v.findViewById( android.R.id.tabhost );
        // setup must run before addTab, because the host needs the activity and child fragment
        // manager to create tab fragments.
        tabHost.setup( getActivity(), getChildFragmentManager() );
        
        View aboutTab = LayoutInflater.from( getActivity() ).inflate( R.layout.tab_about, tabHost.getTabWidget(), false );
        TextView aboutTitle = aboutTab.findViewById( android.R.id.title );
        aboutTitle.setText("About");

        View creditsTab = LayoutInflater.from( getActivity() ).inflate( R.layout.tab_about, tabHost.getTabWidget(), false );
        TextView creditsTitle = creditsTab.findViewById( android.R.id.title );
        creditsTitle.setText("Credits");
         
        
        View contactTab = LayoutInflater.from( getActivity() ).inflate( R.layout.tab_about, tabHost.getTabWidget(), false );
        TextView contactTitle = contactTab.findViewById( android.R.id.title );
        contactTitle.setText("Contact");
        
        // Each tab's fragment class is instantiated by the host when that tab is first shown. No
        // arguments are passed.
        tabHost.addTab ( tabHost.newTabSpec("about").setIndicator(aboutTab), AboutFragment.class, null );
        tabHost.addTab ( tabHost.newTabSpec("credits").setIndicator(creditsTab), CreditsFragment.class, null );
        tabHost.addTab ( tabHost.newTabSpec("Contact").setIndicator(contactTab), ContactFragment.class, null );
        getActivity().invalidateOptionsMenu();
	
        // An ad kept from an earlier view of this fragment is destroyed before it is replaced.
        if ( adView != null )
        	adView.destroy();
        adView = v.findViewById( R.id.adView );
        // When ads are disabled, mode 0 only hides the view and keeps adView. The pause, resume
        // and destroy calls below still reach it.
        if ( ! VerseActivity.adsDisabled )
        	adView.loadAd( new AdRequest.Builder().build() );
        else
        	getActivity().runOnUiThread( new AdHideTask( this, 0 ) );
        
        return v;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The tab host belongs to the destroyed view and is rebuilt on the next onCreateView.
        tabHost = null;
    }
    
	@Override
	public void onDestroy()
	{
		if ( adView != null )
			adView.destroy();
		
		super.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		// The ad is paused before super.onPause and resumed after super.onResume.
		if ( adView != null )
			adView.pause();
		
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if ( adView != null )
			adView.resume();
	}
}
