/*
 * Tests of the verse screen's list, selection, navigation buttons and playback over the twelve
 * shipped verses. As the button tests show, sections start at verses 0, 4 and 8. assertSelected
 * checks that the selection agrees everywhere it shows: the fragment field, the list's checked
 * row, the progress bar and the three text views. assertPlayingFrom allows up to 500 ms after a
 * seek, one verse's length given AppTest's 6000 ms over twelve verses.
 */
package app.elnovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Shadows;

public class VerseScreenTest extends AppTest {
    private void assertSelected(int position, String number, String verse, String meaning) {
        assertEquals(position, verses.selectedVerse);
        assertEquals(position, verses.verseList.getCheckedItemPosition());
        assertEquals(position, verses.progressBar.getProgress());
        assertEquals(number, verses.verseNumberText.getText().toString());
        assertEquals(verse, nfc(verses.verseText.getText()));
        assertEquals(meaning, verses.meaningText.getText().toString());
    }

    /** The player was sought to offset and has run less than a verse since. */
    private void assertPlayingFrom(int offset) {
        int position = verses.mediaPlayer.getCurrentPosition();
        // The failure message gives the actual position and the expected offset.
        assertTrue(position + " from " + offset, position >= offset && position < offset + 500);
    }

    @Test
    public void startShowsTheShippedRowsTransliterated() {
        assertEquals(12, verses.verseList.getCount());
        assertEquals("1 oṃ namaḥ śivāya", row(0));
        assertEquals("12 sarve bhavantu sukhinaḥ", row(11));
        assertEquals(12, verses.progressBar.getMax());
        assertSelected(0, "1", "oṃ namaḥ śivāya", "Salutation to the auspicious one.");
    }

    @Test
    public void tappingARowSelectsItsVerse() {
        tapRow(2);
        assertSelected(2, "3", "satyameva jayate", "Truth alone triumphs.");
    }

    @Test
    public void rewindAndForwardStepAndWrapAtBothEnds() {
        // Rewind from the first verse wraps to index 11, and forward from index 11 wraps back to
        // 0.
        press(0);
        assertSelected(11, "12", "sarve bhavantu sukhinaḥ", "May all be happy.");
        press(0);
        assertEquals(10, verses.selectedVerse);
        press(2);
        press(2);
        assertSelected(0, "1", "oṃ namaḥ śivāya", "Salutation to the auspicious one.");
        press(2);
        assertEquals(1, verses.selectedVerse);
    }

    @Test
    public void sectionButtonsJumpBySectionAndStartPlayback() {
        // The section button jumps to the next section's start and also starts playback, which
        // switches the label to the pause string.
        press(4);
        assertSelected(4, "5", "vidyā dadāti vinayam", "Learning gives humility.");
        assertTrue(verses.mediaPlayer.isPlaying());
        assertEquals(activity.getString(R.string.pause), verses.playButton.getText().toString());
        press(4);
        assertEquals(8, verses.selectedVerse);
        press(4); // the last section returns to its own start
        assertEquals(8, verses.selectedVerse);
        tapRow(5);
        press(3); // inside a section: back to its start
        assertEquals(4, verses.selectedVerse);
        press(3); // at a section's start: to the previous section
        assertEquals(0, verses.selectedVerse);
        // At the first section's start there is no earlier section, so the selection stays at 0.
        press(3);
        assertEquals(0, verses.selectedVerse);
    }

    @Test
    public void playPauseTogglesPlayerAndLabelAndStepsSeekWhilePlaying() {
        press(2);
        assertEquals(0, verses.mediaPlayer.getCurrentPosition()); // not playing: no seek
        press(1);
        assertTrue(verses.mediaPlayer.isPlaying());
        assertEquals(activity.getString(R.string.pause), verses.playButton.getText().toString());
        press(2);
        // While playing, forward to verse index 2 seeks to 1000 ms. Tapping row 5 then seeks to
        // 2500 ms, 500 ms per verse.
        assertPlayingFrom(1000);
        tapRow(5);
        assertPlayingFrom(2500);
        press(1);
        assertFalse(verses.mediaPlayer.isPlaying());
        assertEquals(activity.getString(R.string.play), verses.playButton.getText().toString());
    }

    @Test
    public void completionStopsInContinuousModeAndRepeatsInRepeatMode() {
        press(1);
        // Seven seconds passes the 6000 ms recitation, and in the default continuous mode
        // completion stops the player.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(verses.mediaPlayer.isPlaying());

        // playMode is static; 1 is the repeating mode.
        VerseFragment.playMode = 1;
        tapRow(6);
        press(1);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(verses.mediaPlayer.isPlaying());
        // After repeating, the selection is back at verse 0 even though row 6 was tapped before
        // playing.
        assertEquals(0, verses.selectedVerse);
    }

    @Test
    public void noSectionsHideTheSectionButtons() {
        // With sectionStarts empty, rerunning onActivityCreated makes the fragment redo its setup
        // with no sections, which hides both section buttons.
        verses.sectionStarts.clear();
        verses.onActivityCreated(null);
        assertEquals(View.GONE, verses.buttons[3].getVisibility());
        assertEquals(View.GONE, verses.buttons[4].getVisibility());
    }
}
