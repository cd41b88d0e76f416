/*
 * Unit tests of the static Transliterator, run without Robolectric. in sets the scheme, which
 * stays in static state, then converts a text. Inputs use an ASCII scheme where capitals such as
 * A, M and H stand for a long vowel, anusvara and visarga. The cases cover the six output scripts
 * by menu index, virama placement, vowel signs versus letters, Tamil's nasal and subscript rules,
 * and where the avagraha appears.
 */
package app.elnovo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransliteratorTest {
    private static String in(int scheme, String text) {
        // The scheme is static state, so it is set on every call and the tests do not depend on
        // their run order.
        Transliterator.setScheme(scheme);
        return Transliterator.transliterate(text);
    }

    @Test
    public void eachMenuIndexWritesItsOwnScript() {
        // Indexes 0 to 5 follow the menu order used by OptionsMenuTest's SCRIPTS: Latin, Telugu,
        // Tamil, Kannada, Malayalam, then Devanagari.
        assertEquals("k\u0101la", in(0, "kAla"));
        assertEquals("\u0C15\u0C3E\u0C32", in(1, "kAla"));
        assertEquals("\u0B95\u0BBE\u0BB2", in(2, "kAla"));
        assertEquals("\u0C95\u0CBE\u0CB2", in(3, "kAla"));
        assertEquals("\u0D15\u0D3E\u0D32", in(4, "kAla"));
        assertEquals("\u0915\u093E\u0932", in(5, "kAla"));
    }

    @Test
    public void consonantsTakeTheViramaBeforeConsonantsSpacesAndAtTheEnd() {
        assertEquals("\u0924\u094D\u0915", in(5, "tka"));
        // A consonant before a space takes the virama, and the space is kept between the words.
        assertEquals("\u0915\u094D \u0917", in(5, "k ga"));
        assertEquals("\u0928\u092E\u0903", in(5, "namaH"));
        // The trailing space in "vAk " still puts a virama on k but is itself dropped from the
        // output.
        assertEquals("\u0C35\u0C3E\u0C15\u0C4D", in(1, "vAk "));
    }

    @Test
    public void vowelsAfterAConsonantAreSignsAndElsewhereLetters() {
        // "ii" is read as two short vowels: the first follows k and becomes a sign, the second
        // follows a vowel and becomes a letter.
        assertEquals("\u0915\u093F\u0907", in(5, "kii"));
        assertEquals("\u0905\u0915", in(5, "aka"));
        assertEquals("\u0C15\u0C48 \u0C10", in(1, "kai ai"));
    }

    @Test
    public void tamilRewritesInnerNasalsAndMarksVoicedAndAspirateConsonants() {
        // A nasal inside a word is rewritten to a different Tamil letter, but not before t. M
        // before j or t takes the nasal of that consonant's group.
        assertEquals("\u0BAE\u0BA9", in(2, "mana"));
        assertEquals("\u0B85\u0BA8\u0BCD\u0BA4", in(2, "anta"));
        assertEquals("\u0BB8\u0B9E\u0BCD\u0B9A\u0BAF \u0BB8\u0BA8\u0BCD\u0BA4", in(2, "saMjaya saMta"));
        // Voiced and aspirate consonants get <sub>3</sub> or <sub>4</sub> markup. In a cluster the
        // markup follows the virama, as in "dya".
        assertEquals("\u0BB5\u0BA4<sub>3</sub> \u0BAA<sub>4</sub>\u0BB5 \u0BA4\u0BCD<sub>3</sub>\u0BAF", in(2, "vada bhava dya"));
    }

    @Test
    public void avagrahaOnlyStandsBetweenLetters() {
        // An apostrophe between letters becomes the avagraha sign. At the end of the text it stays
        // an apostrophe.
        assertEquals("\u0938\u094A\u093D\u0939\u092E\u094D", in(5, "so'ham"));
        assertEquals("\u0938\u094A'", in(5, "so'"));
    }
}
