/*
 * Tests of the options menu: the six script items, view mode, font size and play mode, and that
 * the chosen script and font size carry over to a newly built activity. checked reruns
 * onPrepareOptionsMenu on the shadow's menu before reading an item's check state, so it sees what
 * the activity would show. scriptOf classifies a text by the Unicode script of its first code
 * point.
 */
package app.elnovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OptionsMenuTest extends AppTest {
    /**
     * Index i here pairs with VerseActivity.languageItems[i], VerseFragment.fontFileNames[i] and
     * lineSpacings[i], so the orders must match.
     */
    private static final Character.UnicodeScript[] SCRIPTS = {
        Character.UnicodeScript.LATIN, Character.UnicodeScript.TELUGU, Character.UnicodeScript.TAMIL,
        Character.UnicodeScript.KANNADA, Character.UnicodeScript.MALAYALAM, Character.UnicodeScript.DEVANAGARI};

    private boolean checked(int itemId) {
        Menu options = shadowOf(activity).getOptionsMenu();
        activity.onPrepareOptionsMenu(options);
        return options.findItem(itemId).isChecked();
    }

    private static Character.UnicodeScript scriptOf(CharSequence text) {
        return Character.UnicodeScript.of(text.toString().codePointAt(0));
    }

    @Test
    public void eachScriptItemShowsListAndVerseInItsScriptAndFont() {
        for (int i = 0; i < SCRIPTS.length; i++) {
            menu(VerseActivity.languageItems[i]);
            // Row 0 starts with "1 ", so substring(2) skips the number and space and starts at the
            // verse's first letter.
            assertEquals(SCRIPTS[i], scriptOf(row(0).substring(2)));
            assertEquals(SCRIPTS[i], scriptOf(verses.verseText.getText()));
            // assertSame requires TypefaceCache to return the very object the verse view uses for
            // that font file, not just an equal typeface.
            assertSame(TypefaceCache.loadTypeface(activity, VerseFragment.fontFileNames[i]),
                    verses.verseText.getTypeface());
            // The line spacing multiplier must match the script's entry exactly, with a tolerance
            // of 0.
            assertEquals(VerseFragment.lineSpacings[i], verses.verseText.getLineSpacingMultiplier(), 0f);
            assertTrue(checked(VerseActivity.languageItems[i]));
        }
    }

    @Test
    public void viewModeItemsSwitchBetweenListAndSingleVerse() {
        View list = verses.getView().findViewById(R.id.listHolder);
        View text = verses.getView().findViewById(R.id.textHolder);
        menu(R.id.playlistModeMenu);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(checked(R.id.playlistModeMenu));
        menu(R.id.textmodeMenu);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, text.getVisibility());
        assertTrue(checked(R.id.textmodeMenu));
    }

    @Test
    public void fontSizeItemsResizeRowsVerseAndMeaning() {
        for (int i = 0; i < VerseActivity.fontSizeItems.length; i++) {
            menu(VerseActivity.fontSizeItems[i]);
            // Font sizes are in scaled pixels, so the expected pixel size is fontSizes[i] times
            // scaledDensity. The 0.01 tolerance absorbs float rounding.
            float size = VerseFragment.fontSizes[i] * activity.getResources().getDisplayMetrics().scaledDensity;
            View row = verses.verseList.getAdapter().getView(0, null, verses.verseList);
            assertEquals(size, ((TextView) row.findViewById(R.id.text)).getTextSize(), 0.01f);
            assertEquals(size, verses.verseText.getTextSize(), 0.01f);
            assertEquals(size, verses.meaningText.getTextSize(), 0.01f);
        }
    }

    @Test
    public void playModeItemsDecideWhetherCompletionRepeats() {
        menu(R.id.singlePlayMenu);
        assertTrue(checked(R.id.singlePlayMenu));
        press(1);
        // Seven seconds passes the 6000 ms recitation from AppTest, so playback has completed. In
        // single-play mode it has started again and is still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(verses.mediaPlayer.isPlaying());

        menu(R.id.continuousPlayMenu);
        assertTrue(checked(R.id.continuousPlayMenu));
        // Switching to continuous mode while playing makes the next completion within seven
        // seconds stop the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(false, verses.mediaPlayer.isPlaying());
    }

    @Test
    public void scriptAndFontSizeSurviveARestart() {
        menu(R.id.tamil);
        menu(R.id.fontLarge);
        // The first activity is destroyed and a new one built, so the script and font size have to
        // come back from stored settings. Large is font size index 2.
        controller.pause().stop().destroy();

        activity = Robolectric.buildActivity(VerseActivity.class).setup().get();
        idle();
        verses = activity.verseFragment;
        assertEquals(Character.UnicodeScript.TAMIL, scriptOf(verses.verseText.getText()));
        // Row 1 must end with its Tamil rendering, including the subscript digits the Tamil scheme
        // adds.
        assertTrue(row(1).endsWith("\u0BB5\u0BA43 \u0BA44\u0BB0\u0BCD\u0BAE\u0BAE\u0BCD \u0B9A\u0BB0"));
        assertEquals(2, VerseFragment.fontSizeIndex);
        assertTrue(checked(R.id.tamil));
    }
}
