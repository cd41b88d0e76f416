/*
 * Sets up the verse screen each time the activity is created. onCreate fills VerseFragment's
 * arguments from FontPreference, gives it a cursor read from a raw resource and a recitation
 * player, adds the About fragment hidden beside it, and starts the billing wrapper. Option choices
 * go to the fragment, and language and font size are also written back to FontPreference so the
 * next onCreate starts with them. The static adsDisabled is read before every ad load or show and
 * each time the menu is prepared, so a change takes effect at the next of these.
 */
package app.elnovo;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import billing.BillingClientWrapper;
import purchases.PurchaseListener;

/**
 * The launcher: shows the verses, with the About screen kept beside them, and offers the options
 * menu, the ads and the purchase that removes them.
 */
public class VerseActivity extends FragmentActivity implements InterstitialListener
{
    /**
     * Static, so it is shared by every instance for the life of the process; this class reads it
     * but never sets it.
     */
    public static boolean adsDisabled = false;

    public static final String INTERSTITIAL_AD_UNIT = "interstitial-verse-step";
    public static final String REMOVE_ADS_PRODUCT = "remove_ads";
    /**
     * The store's public key for purchase signatures. It is not shipped, so no purchase passes
     * verification until it is set here.
     */
    public static final String PUBLIC_KEY = "";

    /** Menu ids in languageIndex order. */
    public static final int [] languageItems =
        {R.id.sansanskrit, R.id.telugu, R.id.tamil, R.id.sankannada, R.id.malayalam, R.id.sanhindi};
    /** Menu ids in fontSizeIndex order. */
    public static final int [] fontSizeItems = {R.id.fontSmall, R.id.fontMedium, R.id.fontLarge};

    public InterstitialAd interstitialAd;
    public VerseFragment verseFragment;
    public MainTabsFragment menuFragment;
    public FontPreference fontPreference;
    public BillingClientWrapper billingClient;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        // The fragments are made anew with their cursor and player, so saved ones are not
        // restored.
        super.onCreate (null);

        MobileAds.initialize (this, new AdInitListener ());
        loadInterstitialAd ();

        // The preferences file is keyed by FontPreference's class name, so renaming that class
        // starts from fresh settings.
        fontPreference = new FontPreference (this, FontPreference.class.getName ());

        Bundle arguments = new Bundle ();
        arguments.putBoolean ("isMeaningFontRoman", true);
        // Both default to index 0, which is the first entry of languageItems and fontSizeItems,
        // until a menu choice stores another.
        arguments.putInt ("langId", fontPreference.getInt ("langId", 0));
        arguments.putInt ("fontSize", fontPreference.getInt ("fontSize", 0));

        verseFragment = new VerseFragment ();
        verseFragment.setArguments (arguments);
        // Context, cursor and player are set as fields before the commit below, which runs the
        // fragment's lifecycle.
        verseFragment.context = this;
        verseFragment.cursor = openVerses ();
        verseFragment.mediaPlayer = MediaPlayer.create (this, R.raw.recitation);
        verseFragment.mediaPlayer.setOnCompletionListener (new PlaybackCompletionListener (verseFragment));
        verseFragment.setHasOptionsMenu (true);

        menuFragment = new MainTabsFragment ();

        // commitNow attaches both fragments before onCreate returns, so showAbout can hide and
        // show them right away; menuFragment starts hidden.
        getSupportFragmentManager ().beginTransaction ()
            .add (android.R.id.content, verseFragment)
            .add (android.R.id.content, menuFragment)
            .hide (menuFragment)
            .commitNow ();

        billingClient = new BillingClientWrapper (this, new PurchaseListener (this), PUBLIC_KEY,
                                                  Collections.singletonList (REMOVE_ADS_PRODUCT));
    }

    /**
     * The shipped verse table (raw/verses, one row a line: number, verse text, meaning, split by
     * tabs) as a cursor with the columns _id, Number, Verse and Meaning.
     */
    public Cursor openVerses ()
    {
        MatrixCursor verses = new MatrixCursor (new String [] {"_id", "Number", "Verse", "Meaning"});
        try (BufferedReader reader = new BufferedReader (new InputStreamReader (
                 getResources ().openRawResource (R.raw.verses), StandardCharsets.UTF_8)))
        {
            String line;
            while ((line = reader.readLine ()) != null)
            {
                String [] fields = line.split ("\t");
                // _id is the row count before the add, so rows get 0, 1, 2 and so on; read first,
                // the line "12\tV\tM" becomes {0, 12, "V", "M"}. A line with fewer than three
                // fields, or with a non-numeric number, throws and ends onCreate.
                verses.addRow (new Object [] {verses.getCount (), Integer.parseInt (fields [0]), fields [1], fields [2]});
            }
        }
        catch (IOException e)
        {
            // A read failure becomes unchecked, so onCreate fails instead of showing an empty
            // list.
            throw new IllegalStateException ("Cannot read the verse table", e);
        }
        return verses;
    }

    public void loadInterstitialAd ()
    {
        if (! adsDisabled)
            InterstitialAd.load (this, INTERSTITIAL_AD_UNIT, new AdRequest.Builder ().build (),
                                 new InterstitialLoadCallback (this));
    }

    @Override
    public void showInterstitialAd ()
    {
        if (adsDisabled)
            return;

        // With no ad held nothing is shown, but a new load starts either way, so a later call may
        // have an ad.
        if (interstitialAd != null)
            interstitialAd.show (this);
        loadInterstitialAd ();
    }

    /** Shows the About screen over the verses; Back returns to them. */
    public void showAbout ()
    {
        getSupportFragmentManager ().beginTransaction ()
            .hide (verseFragment)
            .show (menuFragment)
            .addToBackStack (null)
            .commit ();
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        getMenuInflater ().inflate (R.menu.options, menu);
        return super.onCreateOptionsMenu (menu);
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu)
    {
        // removeAds is hidden once adsDisabled is true; invalidateOptionsMenu below makes this run
        // again after each choice.
        menu.findItem (R.id.removeAds).setVisible (! adsDisabled);
        return super.onPrepareOptionsMenu (menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        int id = item.getItemId ();
        // Item ids match by position: choosing R.id.tamil hits i = 2, so setLanguage(2) runs and
        // langId 2 is stored for the next launch.
        for (int i = 0; i < languageItems.length; i++)
        {
            if (id == languageItems [i])
            {
                verseFragment.setLanguage (i);
                fontPreference.putInt ("langId", i);
            }
        }
        for (int i = 0; i < fontSizeItems.length; i++)
        {
            if (id == fontSizeItems [i])
            {
                verseFragment.setFontSize (i);
                fontPreference.putInt ("fontSize", i);
            }
        }
        // View mode is 0 for text and 1 for playlist. Play mode is 0 for continuous and 1 for
        // single, and it is kept both in the static field and in the fragment's arguments.
        if (id == R.id.textmodeMenu || id == R.id.playlistModeMenu)
            verseFragment.setViewMode (id == R.id.textmodeMenu ? 0 : 1);
        else if (id == R.id.continuousPlayMenu || id == R.id.singlePlayMenu)
        {
            VerseFragment.playMode = id == R.id.continuousPlayMenu ? 0 : 1;
            verseFragment.getArguments ().putInt ("playMode", VerseFragment.playMode);
        }
        else if (id == R.id.about)
            showAbout ();
        else if (id == R.id.removeAds)
            billingClient.purchase (this, REMOVE_ADS_PRODUCT);
        else if (item.hasSubMenu ())
            return super.onOptionsItemSelected (item);

        invalidateOptionsMenu ();
        return true;
    }

    @Override
    protected void onDestroy ()
    {
        // The billing connection ends and the player is released before super.onDestroy; both were
        // made in onCreate, and nothing else in this class frees them.
        billingClient.billingClient.endConnection ();
        verseFragment.mediaPlayer.release ();
        super.onDestroy ();
    }
}
