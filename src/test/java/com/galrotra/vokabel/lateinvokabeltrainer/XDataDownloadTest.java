/*
 * Tests how XDataDownload parses the server's XML replies. Each test hands a reply string to
 * setResult, calls one parse method, and checks two things: the XErrorItem it returns, where null
 * means success, and the static state the parse is expected to fill in XActivityBook,
 * XError.errCache, XSLPreferences and SLVokabelTrainer. Because errCache.get(0) is read as the
 * first error, the tests assume the cache holds nothing from earlier tests.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The parse rules of the server's replies. */
public class XDataDownloadTest extends AppTestBase {

    /**
     * Wraps the given list elements in the root element with Status OK that every reply here
     * shares, and returns what parseEssentialsXML reports.
     */
    static XErrorItem parseEssentials(String lists) {
        XDataDownload download = new XDataDownload();
        download.setResult("<?xml version=\"1.0\"?><xml Status=\"OK\">" + lists + "</xml>");
        return download.parseEssentialsXML();
    }

    /**
     * HELP is a help list whose declared count matches its one item, and it leads every reply
     * here. SOURCE is one book row that the first test adds twice under a declared count of 3.
     */
    static final String HELP = "<HelpList nofEntries=\"1\"><HelpItem activity=\"XActivityBook\" title=\"t\" content=\"c\"/></HelpList>";
    static final String SOURCE = "<SourceItem sourceID=\"1\" text=\"Buch\" nofChapters=\"2\" publisher=\"1\" edition=\"1\" series=\"1\" volume=\"1\"/>";

    @Test
    public void aCountMismatchIsReportedButEveryItemIsRead() {
        // The SourceList declares 3 entries but holds 2. The parse is still expected to succeed
        // and keep both rows, and to log the mismatch in XError.errCache rather than return it.
        assertNull(parseEssentials(HELP + "<SeriesList nofEntries=\"0\"/><PublisherList nofEntries=\"1\">"
                + "<PublisherItem publisherID=\"1\" text=\"V\" lText=\"Verlag\"/></PublisherList>"
                + "<SourceList nofEntries=\"3\">" + SOURCE + SOURCE + "</SourceList>"));
        assertEquals(2, XActivityBook.SourceArray.size());
        assertEquals("nofEntries != nofListItems", XError.errCache.get(0).errorExceptionName);
    }

    @Test
    public void emptyListsAreAcceptedOrRefusedByTheirKind() {
        // The publisher list comes before the source list. Both are empty, yet only the empty
        // source list ends the parse as EmptyJDomContent, while the empty publisher list is only
        // cached. The empty series list raises nothing and leaves nofSeries at 0.
        XErrorItem error = parseEssentials(HELP + "<SeriesList nofEntries=\"0\"/><PublisherList nofEntries=\"0\"/>"
                + "<SourceList nofEntries=\"0\"/>");
        assertEquals(XError.ErrorType.EmptyJDomContent, error.errorType);
        assertEquals("sourceItemList is empty", error.errorExceptionName);
        assertEquals("publisherItemList is empty", XError.errCache.get(0).errorExceptionName);
        assertEquals(0, XActivityBook.nofSeries);

        XDataDownload details = new XDataDownload();
        details.setResult("<?xml version=\"1.0\"?><xml Status=\"OK\">" + HELP
                + "<VarMsgList nofEntries=\"0\"/><ChapterList nofEntries=\"0\"/></xml>");
        // In a details reply an empty VarMsgList is accepted, but an empty ChapterList is returned
        // as the error.
        assertEquals("chapterItemList is empty", details.parseDetailsXML().errorExceptionName);
    }

    @Test
    public void onlyAPositiveSomeIDIsTaken() {
        // SomeID is preset to 5 so the test can show that a reply carrying someID 0 is refused
        // with IllegalSomeID and leaves the stored value unchanged.
        XSLPreferences.SomeID = 5;
        XDataDownload download = new XDataDownload();
        download.setResult("<?xml version=\"1.0\"?><xml Status=\"OK\" someID=\"0\"/>");
        assertEquals(XError.ErrorType.IllegalSomeID, download.parseSomeXML().errorType);
        assertEquals(5, XSLPreferences.SomeID);
    }

    @Test
    public void settingsWithoutItemsKeepTheLastUpdate() {
        XDataDownload download = new XDataDownload();
        // A settings reply that declares 0 entries and has no MiscItem gives EmptyJDomContent, and
        // lastMiscUpdate stays empty.
        download.setResult("<?xml version=\"1.0\"?><xml Status=\"OK\" nofEntries=\"0\"/>");
        assertEquals(XError.ErrorType.EmptyJDomContent, download.parseMiscXML().errorType);
        assertEquals("", XSLPreferences.lastMiscUpdate);

        // With one MiscItem the parse succeeds and copies minAppLevel 60 and vocAdCnt 4 into the
        // SLVokabelTrainer fields.
        download.setResult("<?xml version=\"1.0\"?><xml Status=\"OK\" nofEntries=\"1\"><MiscItem minAppLevel=\"60\" vocAdCnt=\"4\"/></xml>");
        assertNull(download.parseMiscXML());
        assertEquals(60, SLVokabelTrainer.glMinApplevel);
        assertEquals(4, SLVokabelTrainer.glVocAdCnt);
    }
}
