/*
 * Base class for the app's Robolectric tests. Before each test it clears adsDisabled, makes every
 * media source report a 6000 ms duration, builds and starts VerseActivity through setup and drains
 * the main looper, then exposes the activity and its verse fragment. Each helper clicks a control,
 * menu item or list row and then idles the main looper, so tests see the result of posted work
 * before asserting.
 */
package app.elnovo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.text.Normalizer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts VerseActivity as the launcher does, with the recitation described as 6 s long. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<VerseActivity> controller;
    protected VerseActivity activity;
    protected VerseFragment verses;

    @Before
    public void startApp() {
        // adsDisabled is static, so a value set by one test would otherwise carry into the next.
        VerseActivity.adsDisabled = false;
        // MediaInfo takes a duration of 6000 ms and a preparation delay of 0. The seeks
        // VerseScreenTest expects, 1000 ms for row 2 and 2500 ms for row 5, are 500 ms per verse,
        // which is 6000 divided by the 12 verses.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        controller = Robolectric.buildActivity(VerseActivity.class).setup();
        idle();
        activity = controller.get();
        verses = activity.verseFragment;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void press(int button) {
        verses.buttons[button].performClick();
        idle();
    }

    protected void menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    protected void tapRow(int position) {
        // performItemClick needs a row view, so a fresh one is taken from the adapter. The
        // position also serves as the item id.
        verses.verseList.performItemClick(
                verses.verseList.getAdapter().getView(position, null, verses.verseList), position, position);
        idle();
    }

    /** The text that row position of the list shows, number and verse. */
    protected String row(int position) {
        View row = verses.verseList.getAdapter().getView(position, null, verses.verseList);
        // The number and verse views are joined with a space; row 0 gives "1 oṃ namaḥ śivāya".
        return nfc(((TextView) row.findViewById(R.id.value)).getText() + " "
                + ((TextView) row.findViewById(R.id.text)).getText());
    }

    /** Transliterated text compared in composed form: the tables write dots below as marks. */
    protected static String nfc(CharSequence text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
