/*
 * Unit tests of ChapterVocs, built from JDOM documents with no Android runtime. chapter builds a
 * VocDom document from "Text=Translation,Translation" strings. texts lists the loaded word texts
 * in order. The restraint range, test mode and language direction are static XSLPreferences fields
 * that outlive each test, so @Before sets them to no range before every test.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.junit.Before;
import org.junit.Test;

/** Loading a chapter's words: the restraint range, the merge of the reverse trainer, the search groups. */
public class ChapterVocsTest {

    /** A chapter document with the words "Text=Translation,Translation" numbered from 1. */
    static ChapterVocs chapter(boolean reverse, String... words) {
        // nofEntries holds the number of words given.
        Element vocList = new Element("VocList").addContent(new Element("nofEntries").setText(String.valueOf(words.length)));
        for (int i = 0; i < words.length; i++) {
            // "virgo=Mädchen,junge Frau" gives the text "virgo" and the two translations "Mädchen"
            // and "junge Frau".
            String[] parts = words[i].split("=");
            // IDs start at 1, so in the range test below ID 2 is the second word.
            vocList.addContent(VocItemTest.vocElement(i + 1, parts[0], parts[1].split(",")));
        }
        return new ChapterVocs(new Document(new Element("VocDom").addContent(vocList)), reverse);
    }

    static List<String> texts(ChapterVocs vocs) {
        List<String> texts = new ArrayList<>();
        for (VocItem voc : vocs.VocList) texts.add(voc.Text);
        return texts;
    }

    @Before
    public void noRestraint() {
        XSLPreferences.testMode = XSLPreferences.TestMode.TRANS_ONLY;
        XSLPreferences.LangDir = "Normal";
        XSLPreferences.VocIdVon = 0;
        XSLPreferences.VocIdBis = 0;
    }

    @Test
    public void aRestraintLoadsTheWordsFromTheFirstToTheLastChosen() {
        // The range is inclusive at both ends: IDs 2 to 4 load amicus, bellum and cado.
        XSLPreferences.VocIdVon = 2;
        XSLPreferences.VocIdBis = 4;
        ChapterVocs vocs = chapter(false, "amo=lieben", "amicus=Freund", "bellum=Krieg", "cado=fallen", "dies=Tag");
        assertEquals(List.of("amicus", "bellum", "cado"), texts(vocs));
        assertEquals(3, vocs.nofVocs);

        // A start beyond the last ID leaves the chapter empty: 0 words.
        XSLPreferences.VocIdVon = 9;
        assertEquals(0, chapter(false, "amo=lieben", "amicus=Freund").nofVocs);
    }

    @Test
    public void theReverseTrainerMergesWordsThatHoldAllTranslationsOfAnEarlierOne() {
        // Reversed, virgo's translations include puella's only translation "Mädchen", so virgo
        // joins puella's entry. famulus has only "Diener" and lacks servus's "Sklave", so it stays
        // separate, which gives 4 entries.
        ChapterVocs vocs = chapter(true, "puella=Mädchen", "amicus=Freund", "virgo=Mädchen,junge Frau",
                "servus=Sklave,Diener", "famulus=Diener");
        assertEquals(List.of("Mädchen", "Freund", "Sklave, Diener", "Diener"), texts(vocs));
        assertEquals(4, vocs.nofVocs);
        VocItem girl = vocs.VocList.get(0);
        assertEquals(2, girl.nofTrans);
        assertEquals("virgo", girl.TransList.get(1).Text);
    }

    @Test
    public void searchGroupsJoinEqualNeighboursAndFilterByPrefixAndRank() {
        // The two neighbouring "amo" words form one group, which gives 3 groups; the first group
        // ends at rank 1 with word ID 2.
        ChapterVocs vocs = chapter(false, "amo=lieben", "amo=gern haben", "bellum=Krieg", "amicus=Freund");
        vocs.createSearchVocs();
        assertEquals(3, vocs.SearchVocList.size());
        assertEquals(1, vocs.SearchVocList.get(0).LastRank);
        assertEquals(2, vocs.SearchVocList.get(0).LastVocId);

        // With -1, the prefix "AM" matches the amo and amicus groups regardless of case; with 1,
        // only the amicus group is left.
        vocs.createCurrVocSelection(-1, "AM");
        assertEquals(2, vocs.CurrVocSelection.size());
        vocs.createCurrVocSelection(1, "am");
        assertEquals(1, vocs.CurrVocSelection.size());
        assertEquals("amicus", vocs.CurrVocSelection.get(0).LastVocTxt);

        // equal texts in two groups (parsed apart) show the longer search text
        vocs = chapter(false, "amo=lieben", "bellum=Krieg", "amo=gern haben");
        // Here the two amo words are not neighbours, so they stay in separate groups.
        vocs.createSearchVocs();
        assertEquals(vocs.VocList.get(2).getSearchText(), vocs.SearchVocList.get(0).FirstVocTxtEx);
        assertEquals("bellum", vocs.SearchVocList.get(1).FirstVocTxtEx);
    }
}
