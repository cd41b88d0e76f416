/*
 * Shows a list of verses from a cursor beside a detail pane for the selected verse's text, number
 * and meaning, and drives navigation, audio play/pause and banner ads around that selection.
 * Settings (language, view mode, play mode, font size, selected verse) are static, so all
 * instances share them; onCreateView reads them from the fragment arguments, and each setter
 * writes changes back so a recreated fragment restores them. onActivityCreated loads per-verse
 * audio offsets and section starts from raw resources, attaches the adapter and selects the saved
 * verse. The buttons, setLanguage and setFontSize all end in selectVerse, which refreshes the
 * detail pane, section, scroll position and progress bar. The cursor must be set before
 * onCreateView, which reads its row count.
 */
package app.elnovo;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class VerseFragment extends Fragment
{
    /**
     * Both arrays are indexed by languageIndex, in the same order as the language menu ids in
     * onPrepareOptionsMenu. Entry 0 is also used for the meaning text when isMeaningFontRoman is
     * set.
     */
    public static final String [] fontFileNames = {"freeserifroman.ttf", "lohittelugu.ttf", "lohittamil.ttf", "lohitkannada.ttf", "anjali.ttf", "lohithindi.ttf"};
    public static final float [] lineSpacings   = {1.2f, 1.1f, 1.1f, 1.1f, 1.2f, 1.2f};

    public static int languageIndex = 0;

    public static int fontSizeIndex = 0;
    /**
     * Sizes in sp, indexed by fontSizeIndex (0 to 2), applied to both the verse and the meaning
     * text; for example, index 2 gives 24sp.
     */
    public static final int fontSizes []  = {18, 21, 24};
    
    /**
     * A viewMode of 0 shows listHolder and hides textHolder, and any other value does the reverse.
     * playMode only chooses which play menu item is checked.
     */
    public static int viewMode = 0;
    public static int playMode = 0;

    public ListView verseList = null;
    public Cursor   cursor    = null;

    /**
     * Index 0 holds a placeholder 0, so the first line of the offsets resource lands at index 1.
     * selectVerse seeks to the entry at the selected list position.
     */
    public ArrayList<Integer> seekPositions; // Maps verse number to playback position in the media file.
    /**
     * Each entry is a line of the index resource minus one, so 1-based numbers become 0-based list
     * positions; for example, a line reading 5 becomes 4.
     */
    public ArrayList<Integer> sectionStarts; // List of verse positions that start a new section.
    /**
     * Index into sectionStarts of the last section whose start is at or before selectedVerse, as
     * kept by selectVerse.
     */
    public int currentSection;

    public ProgressBar progressBar;
    public Button [] buttons;
    public TextView meaningText;
    public TextView verseText;
    public TextView verseNumberText;

    /**
     * Bound to the thread that created the fragment; onDestroy uses it to drop any pending
     * adRunnable.
     */
    public final Handler handler = new Handler ();
    public MediaPlayer mediaPlayer;
    public Button playButton = null;

    public Context context;
    /**
     * List position of the verse shown in the detail pane, also saved under "selVerseNum" in the
     * arguments.
     */
    public int     selectedVerse = 0;

    public AdView adView;

    /**
     * Set from the host context in onAttach; selectVerse casts it to VerseActivity to show the
     * interstitial.
     */
    public InterstitialListener listener; // Interface to show interstitial ad.

    public final Runnable adRunnable = new Runnable ()
    {
        @Override
        public void run ()
        {
            loadAd ();
        }
    };

    /**
     * adView is checked again inside the posted runnable because it can become null between
     * posting and running, for example when onCreateView drops it after finding ads disabled.
     */
    public void loadAd ()
    {
        if (adView == null)
            return;

        Activity host = getActivity ();
        if (host == null)
            return;

        host.runOnUiThread (new Runnable ()
        {
            @Override
            public void run ()
            {
                if (adView == null)
                    return;

                AdRequest adRequest = new AdRequest.Builder ().build ();
                adView.loadAd (adRequest);
            }
        });
    }

    /**
     * The cursor is rewound to before its first row before being handed to the adapter. The static
     * FontListAdapter fields are shared by every adapter, so they are overwritten with the current
     * language and size on each rebuild.
     */
    public void setupAdapter ()
    {
        cursor.moveToFirst ();
        cursor.moveToPrevious ();
        FontListAdapter adapter =
            new FontListAdapter (context, cursor, false);

        FontListAdapter.context = context;
        FontListAdapter.fontIndex = languageIndex;
        FontListAdapter.sizeIndex = fontSizeIndex;
        Transliterator.setScheme (languageIndex);

        // verseList is assigned in onActivityCreated; without a view the adapter is built but not
        // attached.
        if (getView () != null)
        {
            verseList.setAdapter (adapter);
            verseList.setOnItemClickListener (new ItemClickListener (this));
        }
    }

    /**
     * The host must implement InterstitialListener; otherwise the cast failure is rethrown with a
     * message that names the context.
     */
    @Override
    public void onAttach (Context context)
    {
        super.onAttach (context);

        try 
        {
            listener = (InterstitialListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException (context + " must implement InterstitialListener");
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, 
                              ViewGroup container,
                              Bundle savedInstanceState)
    {
        // The static settings are reset to their defaults first, so values left over from another
        // instance are not carried into a fragment that has no arguments.
        boolean isMeaningFontRoman = false;

        selectedVerse  = 0;
        fontSizeIndex = 0;

        playMode = 0;

        viewMode = 0;

        languageIndex = 0;

        if (getArguments () != null)
        {
            isMeaningFontRoman = getArguments ().getBoolean ("isMeaningFontRoman", false);
            languageIndex  = getArguments ().getInt ("langId", 0);
            viewMode = getArguments ().getInt ("mode", 0);
            playMode = getArguments ().getInt ("playMode", 0);
            fontSizeIndex = getArguments ().getInt ("fontSize", 0);
            selectedVerse  = getArguments ().getInt ("selVerseNum", 0);
        }

        View view = inflater.inflate (R.layout.list_layout, container, false);

        Typeface iconTypeface = TypefaceCache.loadTypeface (context, "fa.ttf");

        // Array order matters: 0 is rewind, 1 play/pause, 2 forward, 3 previous section and 4 next
        // section. The click listener identifies a button by comparing its reference against these
        // slots.
        buttons = new Button [5];
        int [] buttonIds =
            {R.id.rewind, R.id.play, R.id.forward, R.id.upArrow, R.id.downArrow};

        for (int i = 0; i < buttonIds.length; i++)
        {
            buttons [i] = view.findViewById (buttonIds [i]);
            buttons [i].setTypeface (iconTypeface);
            buttons [i].setOnClickListener (buttonClickListener);
        }

        playButton = buttons [1];

        meaningText = view.findViewById (R.id.textViewMeaning);
        if (isMeaningFontRoman)
        {
            meaningText.setTypeface (TypefaceCache.loadTypeface (context, fontFileNames [0]));
        }

        verseNumberText = view.findViewById (R.id.verseNumber);

        verseText = view.findViewById (R.id.textViewVerse);
        verseText.setTypeface (TypefaceCache.loadTypeface (context, fontFileNames [languageIndex]));
        verseText.setLineSpacing (0, lineSpacings [languageIndex]);
        verseText.setTextSize (TypedValue.COMPLEX_UNIT_SP, 
                               fontSizes [fontSizeIndex]);
        meaningText.setTextSize (TypedValue.COMPLEX_UNIT_SP, 
                                 fontSizes [fontSizeIndex]);

        progressBar = view.findViewById (R.id.progressbar);
        // The bar's maximum is the number of cursor rows, and its progress is always set to a list
        // position.
        progressBar.setMax (cursor.getCount ());

        if (viewMode == 0)
        {
            view.findViewById (R.id.textHolder).setVisibility (View.GONE);
            view.findViewById (R.id.listHolder).setVisibility (View.VISIBLE);
        }
        else
        {
            view.findViewById (R.id.listHolder).setVisibility (View.GONE);
            view.findViewById (R.id.textHolder).setVisibility (View.VISIBLE);
        }


        // An ad kept from an earlier view of this fragment is destroyed before it is replaced.
        if (adView != null)
            adView.destroy ();
        adView = view.findViewById (R.id.adView);

        if (! VerseActivity.adsDisabled)
        {
            AdRequest adRequest = new AdRequest.Builder ().build ();
            adView.loadAd (adRequest);
        }
        else
        {
            if (getActivity () != null)
            {
                getActivity().runOnUiThread (new Runnable ()
                {
                    @Override
                    public void run ()
                    {
                        ((ViewGroup)adView.getParent ()).setVisibility (View.GONE);
                    }
                });
                adView = null;
            }
        }

        return view;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated (savedInstanceState);

        // The view may be absent, in which case the setup below is skipped entirely.
        View view = getView ();

        if (view == null)
            return;

        // Read in offset info.
        if (seekPositions == null)
        {
            seekPositions = new ArrayList <Integer> ();
            seekPositions.add (Integer.valueOf (0));
            try (InputStream is = getResources ().openRawResource (R.raw.offsets);
                 BufferedReader reader =
                     new BufferedReader (new InputStreamReader (is)))
            {
                while (true)
                {
                    String line = reader.readLine ();
                    if (line == null)
                        break;
                    seekPositions.add (Integer.parseInt (line));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }
        }

        // Read in section start info.
        if (sectionStarts == null)
        {
            sectionStarts = new ArrayList <Integer> ();
            try (InputStream is = getResources ().openRawResource (R.raw.index);
                 BufferedReader reader =
                     new BufferedReader (new InputStreamReader (is)))
            {
                while (true)
                {
                    String line = reader.readLine ();
                    if (line == null)
                        break;
                    sectionStarts.add (Integer.parseInt (line) - 1);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }
        }

        // Without section data, the section buttons are hidden so their handlers, which index
        // sectionStarts, cannot run.
        if (sectionStarts.size () == 0)
        {
            currentSection = 0;
            buttons [3].setVisibility (View.GONE);
            buttons [4].setVisibility (View.GONE);
        }

        // verseList must be set before setupAdapter and selectVerse, both of which use it.
        verseList = view.findViewById (R.id.listHolder);
        setupAdapter ();
        selectVerse (selectedVerse, false, true);
    }

    @Override
    public void onStart ()
    {
        super.onStart ();
    }

    @Override
    public void onStop ()
    {
        super.onStop ();
    }  

    /**
     * The ids follow the same language order as fontFileNames. A viewMode of 0 checks
     * textmodeMenu, and a playMode of 0 checks continuousPlayMenu.
     */
    @Override
    public void onPrepareOptionsMenu (Menu menu) 
    {
        int [] ids = new int []
            {R.id.sansanskrit, R.id.telugu, R.id.tamil,
             R.id.sankannada,   R.id.malayalam, R.id.sanhindi};

        MenuItem mi = menu.findItem (ids [languageIndex]);
        mi.setChecked (true);

        mi = menu.findItem (viewMode == 0 ? 
                            R.id.textmodeMenu : R.id.playlistModeMenu);
        mi.setChecked (true);

        mi = menu.findItem (playMode == 0 ? 
                            R.id.continuousPlayMenu : R.id.singlePlayMenu);
        mi.setChecked (true);
    }

    @Override
    public void onPause ()
    {
        // The banner is paused before the superclass call and resumed after it in onResume.
        if (adView != null)
            adView.pause ();
        super.onPause ();
    }

    @Override
    public void onResume ()
    {
        super.onResume ();

        if (adView != null)
            adView.resume ();

        // The play button label is synced to the player, and the list scroll, checked row and
        // progress are restored to selectedVerse.
        if (mediaPlayer.isPlaying ())
            playButton.setText (R.string.pause);
        else
            playButton.setText (R.string.play);
        verseList.setSelection (selectedVerse);
        verseList.setSelectionFromTop (selectedVerse, 0);
        verseList.setItemChecked (selectedVerse, true);
        progressBar.setProgress (selectedVerse);
    }

    public void setLanguage (int index)
    {
        languageIndex = index;

        // The checked row is captured before setupAdapter replaces the adapter, so the same verse
        // can be selected again afterwards. Only the verse text's font changes; the meaning text
        // keeps its font.
        int itemChecked = verseList == null ? 0 : verseList.getCheckedItemPosition();

        Transliterator.setScheme (languageIndex);

        verseText.setTypeface (TypefaceCache.loadTypeface (context, fontFileNames [languageIndex]));
        verseText.setLineSpacing (0, lineSpacings [languageIndex]);

        setupAdapter ();
        selectVerse (itemChecked, false, false);
        getArguments ().putInt ("langId", index);
    }

    /**
     * Repeats the visibility switch from onCreateView. The mode is saved to the arguments only
     * when they exist.
     */
    public void setViewMode (int mode)
    {
        viewMode = mode;

        View view = getView ();
        if (view == null)
            return;

        if (viewMode == 0)
        {
            view.findViewById (R.id.textHolder).setVisibility (View.GONE);
            view.findViewById (R.id.listHolder).setVisibility (View.VISIBLE);
        }
        else
        {
            view.findViewById (R.id.listHolder).setVisibility (View.GONE);
            view.findViewById (R.id.textHolder).setVisibility (View.VISIBLE);
        }

        if (getArguments () == null)
            return;

        getArguments ().putInt ("mode", mode);
    }

    public void setFontSize (int index)
    {
        fontSizeIndex = index;

        // Both text views get the same size from fontSizes; the adapter is then rebuilt so the
        // rows pick up the new size index.
        int itemChecked = verseList == null ? 0 : verseList.getCheckedItemPosition ();

        verseText.setTextSize (TypedValue.COMPLEX_UNIT_SP, 
                               fontSizes [fontSizeIndex]);
        meaningText.setTextSize (TypedValue.COMPLEX_UNIT_SP, 
                                 fontSizes [fontSizeIndex]);

        setupAdapter ();
        selectVerse (itemChecked, false, false);
        getArguments ().putInt ("fontSize", index);
    }

    /**
     * animate is true for button navigation and triggers the interstitial and an audio seek;
     * refresh chooses between a direct jump and a scroll that waits until the row reaches the top.
     */
    public void selectVerse (int position, boolean animate, boolean refresh)
    {
        if (animate)
            ((VerseActivity) listener).showInterstitialAd ();

        selectedVerse = position;

        // A linear scan keeps the last section whose start is at or before the selected verse. For
        // example, with starts [0, 10, 25] and verse 12, it passes 0 and 10, stops at 25, and
        // leaves currentSection at 1. A verse before the first start leaves currentSection
        // unchanged.
        if (sectionStarts.size () != 0)
        {
            int index = 0;
            while (index < sectionStarts.size ())
            {
                if (sectionStarts.get (index) > selectedVerse)
                    break;
                currentSection = index;
                index++;
            }
        }

        verseList.setItemChecked (position, true);

        FontListAdapter adapter = 
            (FontListAdapter) verseList.getAdapter ();
        // The adapter item is read as a Cursor. The verse column is the one named at index 2 of
        // the fragment's cursor, and its text is transliterated for the current scheme and then
        // rendered as HTML.
        Cursor cursor = (Cursor) adapter.getItem (position);
        String meaning =
            cursor.getString (cursor.getColumnIndexOrThrow ("Meaning"));
        meaningText.setText (meaning);
        String verse =
            cursor.getString (cursor.getColumnIndexOrThrow (this.cursor.getColumnName(2)));
        verse  = Transliterator.transliterate (verse);
        verseText.setText (Html.fromHtml (verse));
        // The verse number comes from the second column; a value of 0 shows an empty label.
        int verseNumber = cursor.getInt (cursor.getColumnIndex (cursor.getColumnName (1)));
        if (verseNumber != 0)
            verseNumberText.setText (verseNumber + "");
        else
            verseNumberText.setText ("");

        if (refresh == false)
        {
            verseList.setSelectionFromTop (position, 0);
        }
        else
        {
            final View view = getView ();
            if (view != null) // Fragment view exists.
            {
                // The child index is relative to the first visible row; for example, position 20
                // with row 15 first visible gives child 5. Scrolling is started when the row is
                // off screen, or when it is not at the top and is either above the top or the list
                // can still scroll down. A row below the top of a list that cannot scroll further
                // is left where it is.
                int viewPosition = position - verseList.getFirstVisiblePosition ();
                View childView = viewPosition >= 0 &&
                                 viewPosition < verseList.getChildCount () ?
                                 verseList.getChildAt (viewPosition) : null;

                if (childView == null || 
                   (childView.getTop () != 0 && 
                    (childView.getTop () <= 0 ||
                     verseList.canScrollVertically (1)))) // Not yet scrolled to the top
                {
                    verseList.setOnScrollListener (new ScrollStateListener (position));
                    new Handler ().post (new ListScrollTask (verseList, position, 0));
                }
            }
            else
            {
                // Without a fragment view, the list only jumps to the row and checks it.
                verseList.setSelection (position);
                verseList.setItemChecked (position, true);
            }
        }

        // The audio seek happens only for user navigation while playing, and it uses the
        // seekPositions entry at the selected position.
        if (animate && mediaPlayer.isPlaying ())
            mediaPlayer.seekTo (seekPositions.get (selectedVerse));
        progressBar.setProgress (position);
        getArguments ().putInt ("selVerseNum", selectedVerse);
    }

    public final OnClickListener buttonClickListener =
        new OnClickListener ()
    {
        @Override
        public void onClick (View v)
        {
            Button button = (Button) v;
            if (button == buttons [0]) // Rewind button
            {
                // Rewind wraps around; with 100 rows, rewinding from 0 goes to 99, and forward
                // from 99 goes back to 0.
                if (selectedVerse > 0)
                    selectedVerse = selectedVerse - 1;
                else
                    selectedVerse = cursor.getCount () - 1;

                selectVerse (selectedVerse, true, true);
            }
            else if (button == buttons [1]) // Play/pause button
            {
                if (mediaPlayer.isPlaying ())
                {
                    mediaPlayer.pause ();
                    button.setText (R.string.play);
                }
                else
                {
                    mediaPlayer.start ();
                    button.setText (R.string.pause);
                }
            }
            else if (button == buttons [2]) // Forward button
            {
                if (selectedVerse < cursor.getCount () - 1)
                    selectedVerse = selectedVerse + 1;
                else
                    selectedVerse = 0;

                selectVerse (selectedVerse, true, true);
            }
            else if (button == buttons [3]) // To previous section
            {
                // Section jumps also start playback and set the pause label, unlike rewind and
                // forward.
                if (!mediaPlayer.isPlaying ())
                    mediaPlayer.start ();
                playButton.setText (R.string.pause);
                // Go back a section only when already at the start of the current one.
                if (selectedVerse <= sectionStarts.get (currentSection) &&
                    currentSection > 0)
                    currentSection--;
                // Example: with starts [0, 10, 25], currentSection 1 and verse 14, this goes to
                // 10; pressing again at 10 moves to section 0 and goes to 0.
                selectedVerse = sectionStarts.get (currentSection);
                selectVerse (selectedVerse, true, true);
            }
            else if (button == buttons [4]) // To next section
            {
                if (!mediaPlayer.isPlaying ())
                    mediaPlayer.start ();
                playButton.setText (R.string.pause);

                // In the last section, the press returns to that section's start instead of moving
                // on.
                if (currentSection < sectionStarts.size () - 1) // Not in last section
                    currentSection++;
                selectedVerse = sectionStarts.get (currentSection);
                selectVerse (selectedVerse, true, true);
            }
        }
    };

    @Override
    public void onDestroy ()
    {
        // The pending ad reload is dropped so that loadAd does not run after destruction. The
        // cursor is closed after the superclass call, which ends this fragment's use of it.
        handler.removeCallbacks (adRunnable);
        if (adView != null)
            adView.destroy ();
        super.onDestroy ();
        cursor.close ();
    }
}
