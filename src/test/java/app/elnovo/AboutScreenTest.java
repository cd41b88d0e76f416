/*
 * Robolectric tests of the About screen opened from the options menu. Opening it hides the verse
 * fragment and shows a tab host with three tabs. The credits tab holds clickable links, each
 * contact view starts an intent with a fixed action and data, and back returns to the verses with
 * the selection kept.
 */
package app.elnovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

public class AboutScreenTest extends AppTest {
    private Fragment openTab(int index) {
        activity.menuFragment.tabHost.setCurrentTab(index);
        // Idling lets the pending work from the tab switch run before the fragment is looked up by
        // the current tab's tag.
        idle();
        return activity.menuFragment.getChildFragmentManager()
                .findFragmentByTag(activity.menuFragment.tabHost.getCurrentTabTag());
    }

    @Test
    public void aboutItemOpensThreeTabsEachShowingItsFragment() {
        menu(R.id.about);
        assertTrue(activity.menuFragment.isVisible());
        assertFalse(verses.isVisible());
        // The tabs are opened out of order (0, 2, then 1). Each lookup uses the tag of the tab
        // just made current, so the order does not affect which fragment is found.
        assertTrue(openTab(0) instanceof AboutFragment);
        assertTrue(openTab(2) instanceof ContactFragment);

        Fragment credits = openTab(1);
        assertTrue(credits instanceof CreditsFragment);
        assertTrue(credits.getView().isShown());
        // Each of the four views needs LinkMovementMethod for its spans to respond to taps, and at
        // least one URLSpan somewhere in its text.
        for (int id : new int[] {R.id.ftc1LinkText, R.id.ftc2LInkText, R.id.ftc3LInkText, R.id.fontLink}) {
            TextView link = credits.getView().findViewById(id);
            assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
            assertTrue(((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class).length > 0);
        }
    }

    @Test
    public void eachContactViewOpensTheMatchingApp() {
        menu(R.id.about);
        ContactFragment contact = (ContactFragment) openTab(2);
        String[][] expected = {
            {Intent.ACTION_SENDTO, "mailto:reader@example.com"},
            {Intent.ACTION_DIAL, "tel:+1 555 0100"},
            {Intent.ACTION_VIEW, "https://www.example.com"},
            {Intent.ACTION_VIEW, "geo:0,0?q=1%20Example%20Street%2C%20Springfield"}};
        TextView[] views = {(TextView) contact.emailView, (TextView) contact.phoneView,
            (TextView) contact.webView, (TextView) contact.addressView};
        // The i-th view pairs with the i-th expected action and data. getNextStartedActivity
        // consumes one intent per click, so each check sees only the intent from its own click.
        for (int i = 0; i < views.length; i++) {
            views[i].performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i][0], started.getAction());
            assertEquals(expected[i][1], started.getDataString());
        }
    }

    @Test
    public void backReturnsToTheVersesWithTheVerseStillSelected() {
        // Row 3 is selected before opening About so the test can show that the selection survives
        // the switch to the menu fragment and back.
        tapRow(3);
        menu(R.id.about);
        // Back goes through the dispatcher like a real back press. The idle lets the resulting
        // fragment change run before visibility is checked.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(verses.isVisible());
        assertFalse(activity.menuFragment.isVisible());
        assertEquals(3, verses.selectedVerse);
        assertEquals(3, verses.verseList.getCheckedItemPosition());
    }
}
