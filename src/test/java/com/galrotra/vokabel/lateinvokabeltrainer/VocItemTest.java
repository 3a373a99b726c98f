/*
 * Unit-tests the answer check of VocItem with no screen involved. vocElement builds the XML of a
 * word with its translations, and voc parses it and initialises its actions. The tests feed typed
 * answers to TestTransCorrect or to the Enter check TestTransCorrectEx. The cases cover
 * normalisation, typo tolerance by word length, counting each translation once, the reverse
 * trainer's strict check and the result text for missed translations.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.jdom2.Element;
import org.junit.Before;
import org.junit.Test;

/** The answer check of the translation trainer. */
public class VocItemTest {

    /** A word as the content server sends it; a translation "Text|OutText" carries its output form. */
    static Element vocElement(int id, String text, String... translations) {
        Element voc = new Element("Voc");
        // Fixed scalar fields of a word. The attribute list is sent with zero entries, so only the
        // translations vary.
        String[][] fields = {{"VocID", String.valueOf(id)}, {"Text", text}, {"CWAID", "1"}, {"RefType", "0"}, {"RefVocID", "0"},
                {"System", "false"}, {"CWASubID", "0"}, {"AttrTypeID", "0"}, {"AttrValID", "0"}, {"ShowAttr", "false"}};
        for (String[] field : fields) voc.addContent(new Element(field[0]).setText(field[1]));
        voc.addContent(new Element("VocAttrList").addContent(new Element("nofEntries").setText("0")));
        Element transList = new Element("TransList").addContent(new Element("nofEntries").setText(String.valueOf(translations.length)));
        for (String translation : translations) {
            // Appending "|" guarantees at least two parts, since split with -1 keeps empty
            // trailing parts. "Herr" gives ["Herr", ""] and "Herr|Herr, Hausherr" gives ["Herr",
            // "Herr, Hausherr", ""]. So parts[1] is empty when no output form is given.
            String[] parts = (translation + "|").split("\\|", -1);
            transList.addContent(new Element("Trans").addContent(new Element("Text").setText(parts[0]))
                    .addContent(new Element("OutText").setText(parts[1])));
        }
        return voc.addContent(transList);
    }

    static VocItem voc(String text, String... translations) {
        VocItem voc = new VocItem(vocElement(1, text, translations));
        voc.initActions();
        return voc;
    }

    @Before
    public void translationMode() {
        // The test mode is a static setting, set before each test so a mode left by another test
        // does not carry over.
        XSLPreferences.testMode = XSLPreferences.TestMode.TRANS_ONLY;
    }

    @Test
    public void answersAreComparedWithoutCaseSpacesAndPunctuation() {
        VocItem voc = voc("virgo", "junge Frau", "Mädchen");
        // Normalising uppercases, drops spaces and brackets and writes ß as SS. So a hyphen
        // against a space still matches, while an answer of punctuation only matches nothing.
        assertEquals("LAUDARE1", voc.Normalisieren("laudare (1)"));
        assertEquals("STRASSE", voc.Normalisieren("Straße"));
        assertTrue(voc.TestTransCorrect("JUNGE-frau", false));
        assertTrue(voc.TestTransCorrect("mädchen", false));
        assertFalse(voc.TestTransCorrect("...", false));
        assertFalse(voc.TestTransCorrect("", false));
    }

    @Test
    public void oneTypoIsAcceptedInWordsOfFiveLettersOrMore() {
        // While typing, "Freund" accepts one swapped, wrong or extra letter. A missing letter is
        // accepted only by the Enter check. Four-letter words take no typo, and an extra letter
        // needs six letters, as "Stadtt" and "Pferdee" show.
        assertTrue(voc("amicus", "Freund").TestTransCorrect("Fruend", false));   // swapped
        assertTrue(voc("amicus", "Freund").TestTransCorrect("Freunt", false));   // wrong letter
        assertTrue(voc("amicus", "Freund").TestTransCorrect("Freundd", false));  // extra letter
        assertFalse(voc("amicus", "Freund").TestTransCorrect("Frend", false));   // missing: not while typing
        assertTrue(voc("amicus", "Freund").TestTransCorrectEx("Frend"));         // but on Enter
        assertFalse(voc("amicus", "Freund").TestTransCorrectEx("Frnud"));        // two faults
        assertFalse(voc("dominus", "Herr").TestTransCorrectEx("Hrer"));          // too short for a typo
        assertFalse(voc("oppidum", "Stadt").TestTransCorrectEx("Stadtt"));       // extra letter needs six
        assertTrue(voc("equus", "Pferde").TestTransCorrectEx("Pferdee"));
    }

    @Test
    public void eachTranslationCountsOnceAndTheOutputFormIsAccepted() {
        VocItem voc = voc("dominus", "Herr|Herr, Hausherr", "Gebieter");
        // The output form "Herr, Hausherr" counts for the first translation. After that, "Herr"
        // alone is rejected because that translation is already used.
        assertTrue(voc.TestTransCorrect("Herr Hausherr", false));
        assertFalse(voc.TestTransCorrect("Herr", false));
        assertEquals("2/2", voc.getTransCountLabel());
        assertTrue(voc.transRemaining());
        assertTrue(voc.TestTransCorrect("Gebieter", false));
        assertFalse(voc.transRemaining());
        assertTrue(voc.isAllCorrect());
    }

    @Test
    public void theFullCheckOfTheReverseTrainerTakesNoTypo() {
        VocItem voc = voc("Freund", "amicus");
        // With the second argument true, a swapped typo is rejected while letter case is still
        // ignored.
        assertFalse(voc.TestTransCorrect("amicsu", true));
        assertTrue(voc.TestTransCorrect("Amicus", true));
    }

    @Test
    public void missedTranslationsAreShownAsTheResult() {
        VocItem voc = voc("servus", "Sklave", "Diener");
        voc.TestTransCorrect("Diener", false);
        // After cancel, the missed "Sklave" is underlined in the full text. ConstructResultText
        // returns a single entry, for that word alone.
        voc.UpdateTransActionAfterCancel();
        assertEquals("<html><p><strong><u>Sklave</u>, Diener</strong></p></html>", voc.getTransText());
        java.util.ArrayList<String> labels = new java.util.ArrayList<>();
        java.util.ArrayList<String> texts = new java.util.ArrayList<>();
        assertEquals(1, voc.ConstructResultText(labels, texts));
        assertEquals("<html><strong>Sklave</html></strong>", texts.get(0));
    }
}
