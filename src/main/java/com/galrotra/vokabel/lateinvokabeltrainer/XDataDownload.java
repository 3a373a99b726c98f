/*
 * Downloads XML from server scripts and turns it into item lists and settings held in static
 * fields of other classes. Each get*XML method posts name/value pairs through XBaseNetworking and,
 * on success, keeps the response text in result. The matching parse*XML method must run
 * afterwards, because createDocumentRoot parses that same result into the shared document and root
 * fields. The list parsers compare each list's nofEntries attribute with its child count, build
 * one item object per child, and store the items and their count in static fields. Each step
 * returns null on success or an XErrorItem, and executingFunction carries the current step name
 * into any error item created.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Holds one response at a time: a get call overwrites result, and the next parse call rebuilds
 * document and root from it. Parsing twice without a new download therefore parses the same text
 * again.
 */
public class XDataDownload {

    /**
     * Prefix set by the caller; it is passed on to XBaseNetworking and to XError.createErrorItem,
     * so error reports show the chain of callers in front of this class.
     */
    public String callingClassFunction = "";
    /**
     * Name of the step now running, such as "parseDetailsXML.parseHelpList"; createErrorItem puts
     * the simple class name in front of it. Each public get and parse method overwrites it on
     * entry, and the list parsers append and then restore a suffix around checkCountConsistency.
     */
    String executingFunction ="";

    /**
     * Raw response text from the last successful get call; createDocumentRoot reads it, and it is
     * attached to the error items made there, so a failed parse reports the text that could not be
     * read.
     */
    String result = "";
    /**
     * Set by createDocumentRoot; it stays as built until the next parse call replaces it.
     */
    Document document = null;
    /**
     * Root element of document. Parse methods read their sections from it and remove each section
     * once it is handled, so root shrinks as a parse goes on.
     */
    Element root = null;


    /**
     * Lets a caller supply response text without a download, for example to parse stored XML with
     * one of the parse methods.
     */
    public void setResult (String result) {
        this.result = result;
    }

    ///////////////////////////////////////////////////////////////////////
    XErrorItem getEssentialsXML(AsyncTask asyncTask) {
        // Requests getessentials.php. AppLevel is sent as the fixed value 52 here, not
        // XSLPreferences.AppLevel. SLang is "3" only when AppID equals English_App and "1"
        // otherwise; TLang is always "2"; Test is "1" or "0" from SLVokabelTrainer.Testing. The
        // AsyncTask goes to runHttp unchanged. result is replaced only when runHttp returns no
        // error, so after a failure it still holds the earlier text.
        executingFunction = "getEssentialsXML";
        XErrorItem xErrorItem;
        XBaseNetworking xBaseNetworking;
        List<NameValuePair> nVPs = new ArrayList<>();
        nVPs.add(new BasicNameValuePair("AppLevel", String.valueOf(52)));
        nVPs.add(new BasicNameValuePair("AppID", String.valueOf(SLVokabelTrainer.AppID)));
        if (SLVokabelTrainer.AppID == SLVokabelTrainer.English_App) {
            nVPs.add(new BasicNameValuePair("SLang", "3"));
        } else {
            nVPs.add(new BasicNameValuePair("SLang", "1"));
        }
        nVPs.add(new BasicNameValuePair("TLang", "2"));
        if (SLVokabelTrainer.Testing) {
            nVPs.add(new BasicNameValuePair("Test", "1"));
        } else {
            nVPs.add(new BasicNameValuePair("Test", "0"));
        }
        xBaseNetworking = new XBaseNetworking(nVPs, "getessentials.php");
        xBaseNetworking.callingClassFunction = callingClassFunction + ".XDataDownload.getEssentialsXML";

        xErrorItem = xBaseNetworking.runHttp(asyncTask);
        // An error from the network layer is passed up unchanged, and result keeps its old value.
        if (xErrorItem != null) return xErrorItem;
        this.result = xBaseNetworking.getResult();
        return null;
    }
    /**
     * Parses the essentials response in a fixed order: help, series, publisher, then source list.
     * It stops at the first returned error, so later lists keep their previous static contents.
     * Only parseSourceList returns an error for an empty list; the other three report problems but
     * let parsing go on.
     */
    XErrorItem parseEssentialsXML () {
        // Step names are set before each call so that an error item names the section that failed.
        executingFunction = "parseEssentialsXML.createDocumentRoot";
        XErrorItem xErrorItem;
        xErrorItem = createDocumentRoot();
        if (xErrorItem != null) return xErrorItem;
        Element topElement;
        // getChild gives the first child with this name, and the value is passed on without a
        // check of its own.
        topElement = root.getChild("HelpList");
        executingFunction = "parseEssentialsXML.parseHelpList";
        // inclusive "removeChildren("HelpItem")"
        xErrorItem = parseHelpList(topElement);
        if (xErrorItem != null) return xErrorItem;
        // The section is detached from root after parsing, so the parsed elements are no longer
        // held by the document.
        root.removeChild("HelpList");

        topElement = root.getChild("SeriesList");
        executingFunction = "parseEssentialsXML.parseSeriesList";
        // inclusive "removeChildren("SeriesItem")
        xErrorItem = parseSeriesList(topElement);
        if (xErrorItem != null) return xErrorItem;
        root.removeChild("SeriesList");

        topElement = root.getChild("PublisherList");
        executingFunction = "parseEssentialsXML.parsePublisherList";
        xErrorItem = parsePublisherList(topElement);
        if (xErrorItem != null) return xErrorItem;
        root.removeChild("PublisherList");

        topElement = root.getChild("SourceList");
        executingFunction = "parseEssentialsXML.parseSourceList";
        xErrorItem = parseSourceList(topElement);
        if (xErrorItem != null) return xErrorItem;
        root.removeChild("SourceList");
        return null;
    }

    ///////////////////////////////////////////////////////////////////////
    XErrorItem getDetailsXML(AsyncTask asyncTask) {
        // Requests getdetails.php for the source in XSLPreferences.SourceID. The language pairs
        // match getEssentialsXML, but no Test parameter is sent. On success result holds the
        // response; on failure result is left unchanged.
        executingFunction = "getDetailsXML";
        XErrorItem xErrorItem;
        XBaseNetworking xBaseNetworking;
        List<NameValuePair> nVPs = new ArrayList<>();
        nVPs.add(new BasicNameValuePair("AppLevel", String.valueOf(52)));
        nVPs.add(new BasicNameValuePair("AppID", String.valueOf(SLVokabelTrainer.AppID)));
        if (SLVokabelTrainer.AppID == SLVokabelTrainer.English_App) {
            nVPs.add(new BasicNameValuePair("SLang", "3"));
        } else {
            nVPs.add(new BasicNameValuePair("SLang", "1"));
        }
        nVPs.add(new BasicNameValuePair("TLang", "2"));
        nVPs.add(new BasicNameValuePair("SourceID", (XSLPreferences.SourceID)));
        xBaseNetworking = new XBaseNetworking(nVPs, "getdetails.php");
        xBaseNetworking.callingClassFunction = callingClassFunction + ".XDataDownload.getDetailsXML";

        xErrorItem = xBaseNetworking.runHttp(asyncTask);
        if (xErrorItem != null) return xErrorItem;
        this.result = xBaseNetworking.getResult();
        return null;
    }

    /**
     * Parses the details response in the order help, variable messages, chapters, CWA, CWA sub,
     * reference types, attribute types, attribute values and vocabulary domains. Help and
     * variable-message problems are only reported; the other lists return an error when empty,
     * which ends the parse and leaves the later lists as they were.
     */
    XErrorItem parseDetailsXML () {
        executingFunction = "parseDetailsXML.createDocumentRoot";
        XErrorItem xErrorItem;
        xErrorItem = createDocumentRoot();
        if (xErrorItem != null) return xErrorItem;
        Element topElement;

        // HelpList ////////////////////////////////////////////////
        topElement = root.getChild("HelpList");
        executingFunction = "parseDetailsXML.parseHelpList";
        // inclusive "removeChildren("HelpItem")"
        xErrorItem = parseHelpList(topElement);
        if (xErrorItem != null) return xErrorItem;
        root.removeChild("HelpList");

        // VarMsgList ////////////////////////////////////////////////
        topElement = root.getChild("VarMsgList");
        executingFunction = "parseDetailsXML.parseVarMsgList";
        // inclusive "removeChildren("VarMsgItem")
        xErrorItem = parseVarMsgList(topElement);
        if (xErrorItem != null) return xErrorItem;
        root.removeChild("VarMsgList");

        // ChapterList ////////////////////////////////////////////////
        topElement = root.getChild("ChapterList");
        executingFunction = "parseDetailsXML.parseChapterList";
        xErrorItem = parseChapterList(topElement);
        if (xErrorItem != null) return xErrorItem;
        root.removeChild("ChapterList");

        // CWAList ////////////////////////////////////////////////
        topElement = root.getChild("CWAList");
        executingFunction = "parseDetailsXML.parseCWAList";
        xErrorItem = parseCWAList(topElement);
        // Unlike the other sections, CWAList is not removed from root after parsing.
        if (xErrorItem != null) return xErrorItem;

        // CWASubList ////////////////////////////////////////////////
        topElement = root.getChild("CWASubList");
        executingFunction = "parseDetailsXML.parseCWASubList";
        xErrorItem = parseCWASubList(topElement);
        if (xErrorItem != null) return xErrorItem;
        root.removeChild("CWASubList");

        // RefTypeList ////////////////////////////////////////////////
        topElement = root.getChild("RefTypeList");
        executingFunction = "parseDetailsXML.parseRefTypeList";
        xErrorItem = parseRefTypeList(topElement);
        if (xErrorItem != null) return xErrorItem;
        root.removeChild("RefTypeList");

        // AttrTypeList ////////////////////////////////////////////////
        topElement = root.getChild("AttrTypeList");
        executingFunction = "parseDetailsXML.parseAttrTypeList";
        xErrorItem = parseAttrTypeList(topElement);
        if (xErrorItem != null) return xErrorItem;
        root.removeChild("AttrTypeList");

        // AttrValList ////////////////////////////////////////////////
        topElement = root.getChild("AttrValList");
        executingFunction = "parseDetailsXML.parseAttrValList";
        xErrorItem = parseAttrValList(topElement);
        if (xErrorItem != null) return xErrorItem;
        root.removeChild("AttrValList");

        // VocDomList ////////////////////////////////////////////////
        topElement = root.getChild("VocDomList");
        executingFunction = "parseDetailsXML.parseVocDomList";
        xErrorItem = parseVocDomList(topElement);
        if (xErrorItem != null) return xErrorItem;
        root.removeChild("VocDomList");
        return null;
    }

    /**
     * Reads the nofEntries attribute and returns the element's children. For nofEntries="3" with
     * three children the list comes back with no report; with two children a "nofEntries !=
     * nofListItems" error item is created but the list of two is still returned. An empty child
     * list is returned before the comparison, so a count mismatch on an empty list is not
     * reported. The error items made here are not returned, so callers only see the list.
     */
    private List<Element> checkCountConsistency (Element xElements) {
        String nofEntriesStr = "0";
        int nofEntries = 0;
        try {
            // A missing attribute gives null, and Integer.parseInt(null) throws
            // NumberFormatException, so it is handled like a non-numeric value and nofEntries
            // stays 0.
            nofEntriesStr = xElements.getAttributeValue("nofEntries");
            nofEntries = Integer.parseInt(nofEntriesStr);
        }
        catch (NumberFormatException nfe) {
            createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "NumberFormatException", nfe.getMessage(),
                    "Illegal nofEntries");
            // error processing should continue !
            SLVokabelTrainer.nofHelp = 0;
        }
        // From here on the child list is the count the callers use, whatever nofEntries said.
        List<Element> list = xElements.getChildren();
        if (list == null) return null;
        int listSize;
        listSize = list.size();
        if (listSize == 0) return list;
        if (nofEntries != listSize) {
            createErrorItem(XError.ErrorType.IllegalJDomContent,
                "nofEntries != nofListItems", "", "");
            // error processing should continue !
            SLVokabelTrainer.nofHelp = listSize;
        }
        return list;
    }

    /**
     * Replaces XActivityHelp.HelpArray with a new list and fills it with one XHelpItem per child,
     * setting nofHelp to the number added. Every path returns null: a null or empty list is
     * reported through an error item and leaves the array empty with nofHelp at 0, so parsing of
     * later sections goes on.
     */
    private XErrorItem parseHelpList(Element xElements) {
        // The default name is used only if no caller set a step name; the parse methods in this
        // class set one before calling.
        if (executingFunction.isEmpty()) {
            executingFunction = "parseHelpList";
        }
        // Saved so the ".checkCountConsistency" suffix below can be removed again; otherwise later
        // error items in this method would name the wrong step.
        String executingEntry = executingFunction;
        // The new list is assigned before any check, so the earlier help items are dropped even
        // when this response has none.
        XActivityHelp.HelpArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xHelpItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xHelpItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "helpItemList equals null", "", "");
            // error processing should continue !
            XActivityHelp.nofHelp = 0;
            return null;
        }
        // nofHelp is set to the real child count and is then used as the loop bound, so it always
        // equals HelpArray's size after the loop.
        XActivityHelp.nofHelp = xHelpItems.size();

        if (XActivityHelp.nofHelp > 0) {
            Element xHelpItem;
            for (int i = 0; i < XActivityHelp.nofHelp; i++) {
                xHelpItem = xHelpItems.get(i);
                XHelpItem helpItem = new XHelpItem(xHelpItem);
                XActivityHelp.HelpArray.add(helpItem);
            }
            // We remove from the root Element here.
            // After removal the Java GC should do the rest.
            xElements.removeChildren("HelpItem");
        } else {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "helpItemList is empty", "", "");
            // error processing should continue !
            XActivityHelp.nofHelp = 0;
        }
        return null;
    }

    /**
     * Works like parseHelpList for SLVokabelTrainer.VarMsgArray and nofVarMsg: a new list is
     * assigned first, one VarMsgItem is built per child, and a null or empty list is reported but
     * still returns null. parseVarMsgXML fills the same static fields from a standalone response.
     */
    private XErrorItem parseVarMsgList(Element xElements) {
        if (executingFunction.isEmpty()) {
            executingFunction = "parseVarMsgList";
        }
        String executingEntry = executingFunction;
        SLVokabelTrainer.VarMsgArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xVarMsgItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xVarMsgItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "varMsgItemList equals null", "", "");
            // error processing should continue !
            SLVokabelTrainer.nofVarMsg = 0;
            return null;
        }
        SLVokabelTrainer.nofVarMsg = xVarMsgItems.size();

        if (SLVokabelTrainer.nofVarMsg > 0) {
            Element xVarMsgItem;
            for (int i = 0; i < SLVokabelTrainer.nofVarMsg; i++) {
                xVarMsgItem = xVarMsgItems.get(i);
                VarMsgItem varMsgItem = new VarMsgItem(xVarMsgItem);
                SLVokabelTrainer.VarMsgArray.add(varMsgItem);
            }
            // We remove from the root Element here.
            // After removal the Java GC should do the rest.
            xElements.removeChildren("VarMsgItem");
        } else {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "varMsgItemList is empty", "", "");
            // error processing should continue !
            SLVokabelTrainer.nofVarMsg = 0;
        }
        return null;
    }

    /**
     * Fills XActivityBook.SeriesArray and nofSeries with one SeriesItem per child. An empty list
     * is accepted without any error item, unlike the help and publisher lists; only a null list is
     * reported.
     */
    private XErrorItem parseSeriesList(Element xElements) {
        if (executingFunction.isEmpty()) {
            executingFunction = "parseSeriesList";
        }
        String executingEntry = executingFunction;
        XActivityBook.SeriesArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xSeriesItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xSeriesItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "seriesItemList equals null", "", "");
            // error processing should continue !
            XActivityBook.nofSeries = 0;
            return null;
        }
        XActivityBook.nofSeries = xSeriesItems.size();

        if (XActivityBook.nofSeries > 0) {
            Element xSeriesItem;
            for (int i = 0; i < XActivityBook.nofSeries; i++) {
                xSeriesItem = xSeriesItems.get(i);
                SeriesItem seriesItem = new SeriesItem(xSeriesItem);
                XActivityBook.SeriesArray.add(seriesItem);
            }
            // We remove from the root Element here.
            // After removal the Java GC should do the rest.
            xElements.removeChildren("SeriesItem");
        }
        return null;
    }

    /**
     * Fills XActivityBook.PublisherArray and nofPublisher with one PublisherItem per child. An
     * empty list is reported but returns null. The children are not removed here;
     * parseEssentialsXML detaches the whole PublisherList afterwards.
     */
    private XErrorItem parsePublisherList(Element xElements) {
        if (executingFunction.isEmpty()) {
            executingFunction = "parsePublisherList";
        }
        String executingEntry = executingFunction;
        XActivityBook.PublisherArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xPublisherItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xPublisherItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "publisherItemList equals null", "", "");
            // error processing should continue !
            XActivityBook.nofPublisher = 0;
            return null;
        }
        XActivityBook.nofPublisher = xPublisherItems.size();

        if (XActivityBook.nofPublisher > 0) {
            Element xPublisherItem;
            for (int i = 0; i < XActivityBook.nofPublisher; i++) {
                xPublisherItem = xPublisherItems.get(i);
                PublisherItem publisherItem =
                        new PublisherItem(xPublisherItem);
                XActivityBook.PublisherArray.add(publisherItem);
            }
        } else {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "publisherItemList is empty", "", "");
            // error processing should continue !
            XActivityBook.nofPublisher = 0;
        }
        return null;
    }

    /**
     * Fills XActivityBook.SourceArray and nofSource with one SourceItem per child. An empty list
     * is the one case here that returns an EmptyJDomContent error, which makes parseEssentialsXML
     * fail; a null list is only reported and returns null.
     */
    private XErrorItem parseSourceList(Element xElements) {
        if (executingFunction.isEmpty()) {
            executingFunction = "parseSourceList";
        }
        String executingEntry = executingFunction;
        XActivityBook.SourceArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xSourceItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xSourceItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "sourceItemList equals null", "", "");
            // error processing should continue !
            XActivityBook.nofSource = 0;
            return null;
        }
        XActivityBook.nofSource = xSourceItems.size();

        if (XActivityBook.nofSource > 0) {
            Element xSourceItem;
            for (int i = 0; i < XActivityBook.nofSource; i++) {
                xSourceItem = xSourceItems.get(i);
                SourceItem sourceItem = new SourceItem(xSourceItem);
                XActivityBook.SourceArray.add(sourceItem);
            }
        } else {
            // The count is set to 0 again before the error item is returned, so the caller sees a
            // count of 0 that matches the empty list.
            XActivityBook.nofSource = 0;
            xErrorItem = createErrorItem(XError.ErrorType.EmptyJDomContent,
                    "sourceItemList is empty", "", "");
            return xErrorItem;
        }
        return null;
    }

    /**
     * Fills XActivityChapter.ChapterArray and nofChapter with one ChapterItem per child. An empty
     * list returns an EmptyJDomContent error, which stops parseDetailsXML before the CWA and later
     * sections are parsed.
     */
    private XErrorItem parseChapterList(Element xElements) {
        if (executingFunction.isEmpty()) {
            executingFunction = "parseChapterList";
        }
        String executingEntry = executingFunction;
        XActivityChapter.ChapterArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xChapterItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xChapterItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "chapterItemList equals null", "", "");
            // error processing should continue !
            XActivityChapter.nofChapter = 0;
            return null;
        }
        XActivityChapter.nofChapter = xChapterItems.size();

        if (XActivityChapter.nofChapter > 0) {
            // The for-each covers the whole child list, so the count set just above equals the
            // number of items added.
            for (Element xChapterItem : xChapterItems) {
                ChapterItem chapterItem = new ChapterItem(xChapterItem);
                XActivityChapter.ChapterArray.add(chapterItem);
            }
        } else {
            XActivityChapter.nofChapter = 0;
            xErrorItem = createErrorItem(XError.ErrorType.EmptyJDomContent,
                    "chapterItemList is empty", "", "");
            return xErrorItem;
        }
        return null;
    }

    /**
     * Fills XActivityTrainerTrans.VocDomStringList and nofVocDom with one VocDomItem per child. An
     * empty list returns an EmptyJDomContent error; since this is the last section of
     * parseDetailsXML, that error is what the parse returns.
     */
    private XErrorItem parseVocDomList(Element xElements) {
        if (executingFunction.isEmpty()) {
            executingFunction = "parseVocDomList";
        }
        String executingEntry = executingFunction;
        XActivityTrainerTrans.VocDomStringList = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "vocDomItemList equals null", "", "");
            // error processing should continue !
            XActivityTrainerTrans.nofVocDom = 0;
            return null;
        }
        XActivityTrainerTrans.nofVocDom = xItems.size();

        if (XActivityTrainerTrans.nofVocDom > 0) {
            for (Element xItem : xItems) {
                VocDomItem vocDomItem = new VocDomItem(xItem);
                XActivityTrainerTrans.VocDomStringList.add(vocDomItem);
            }
        } else {
            XActivityTrainerTrans.nofVocDom = 0;
            xErrorItem = createErrorItem(XError.ErrorType.EmptyJDomContent,
                    "vocDomItemList is empty", "", "");
            return xErrorItem;
        }
        return null;
    }

    /**
     * Fills XCustData.WAArray and nofWA with one CWAItem per child. An empty list returns an
     * EmptyJDomContent error, and a null list is reported but returns null.
     */
    private XErrorItem parseCWAList(Element xElements) {
        if (executingFunction.isEmpty()) {
            executingFunction = "parseCWAList";
        }
        String executingEntry = executingFunction;
        XCustData.WAArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "cwaItemList equals null", "", "");
            // error processing should continue !
            XCustData.nofWA = 0;
            return null;
        }
        XCustData.nofWA = xItems.size();

        if (XCustData.nofWA > 0) {
            for (Element xItem : xItems) {
                CWAItem cwaItem = new CWAItem(xItem);
                XCustData.WAArray.add(cwaItem);
            }
        } else {
            XCustData.nofWA = 0;
            xErrorItem = createErrorItem(XError.ErrorType.EmptyJDomContent,
                    "cwaItemList is empty", "", "");
            return xErrorItem;
        }
        return null;
    }

    /**
     * Fills XCustData.WASubArray and nofWASub with one CWASubItem per child. An empty list returns
     * an EmptyJDomContent error, which ends parseDetailsXML before the reference and attribute
     * sections.
     */
    private XErrorItem parseCWASubList(Element xElements) {
        if (executingFunction.isEmpty()) {
            executingFunction = "parseCWASubList";
        }
        String executingEntry = executingFunction;
        XCustData.WASubArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "cwaSubItemList equals null", "", "");
            // error processing should continue !
            XCustData.nofWASub = 0;
            return null;
        }
        XCustData.nofWASub = xItems.size();

        if (XCustData.nofWASub > 0) {
            for (Element xItem : xItems) {
                CWASubItem cwaSubItem = new CWASubItem(xItem);
                XCustData.WASubArray.add(cwaSubItem);
            }
        } else {
            XCustData.nofWASub = 0;
            xErrorItem = createErrorItem(XError.ErrorType.EmptyJDomContent,
                    "cwaSubItemList is empty", "", "");
            return xErrorItem;
        }
        return null;
    }

    /**
     * Fills XCustData.RefTypeArray and nofRefType with one CRefTypeItem per child. An empty list
     * returns an EmptyJDomContent error, and a null list is only reported.
     */
    private XErrorItem parseRefTypeList(Element xElements) {
        if (executingFunction.isEmpty()) {
            executingFunction = "parseRefTypeList";
        }
        String executingEntry = executingFunction;
        XCustData.RefTypeArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "refTypeItemList equals null", "", "");
            // error processing should continue !
            XCustData.nofRefType = 0;
            return null;
        }
        XCustData.nofRefType = xItems.size();

        if (XCustData.nofRefType > 0) {
            for (Element xItem : xItems) {
                CRefTypeItem refTypeItem = new CRefTypeItem(xItem);
                XCustData.RefTypeArray.add(refTypeItem);
            }
        } else {
            XCustData.nofRefType = 0;
            xErrorItem = createErrorItem(XError.ErrorType.EmptyJDomContent,
                    "refTypeItemList is empty", "", "");
            return xErrorItem;
        }
        return null;
    }

    /**
     * Fills XCustData.AttrTypeArray and nofAttrType with one CAttrTypeItem per child. An empty
     * list returns an EmptyJDomContent error, and a null list is only reported.
     */
    private XErrorItem parseAttrTypeList(Element xElements) {
        if (executingFunction.isEmpty()) {
            executingFunction = "parseAttrTypeList";
        }
        String executingEntry = executingFunction;
        XCustData.AttrTypeArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "attrTypeItemList equals null", "", "");
            // error processing should continue !
            XCustData.nofAttrType = 0;
            return null;
        }
        XCustData.nofAttrType = xItems.size();

        if (XCustData.nofAttrType > 0) {
            for (Element xItem : xItems) {
                CAttrTypeItem attrTypeItem = new CAttrTypeItem(xItem);
                XCustData.AttrTypeArray.add(attrTypeItem);
            }
        } else {
            XCustData.nofAttrType = 0;
            xErrorItem = createErrorItem(XError.ErrorType.EmptyJDomContent,
                    "attrTypeItemList is empty", "", "");
            return xErrorItem;
        }
        return null;
    }

    /**
     * Fills XCustData.AttrValArray and nofAttrVal with one CAttrValItem per child. An empty list
     * returns an EmptyJDomContent error; the count is already 0 from the list size in that case.
     */
    private XErrorItem parseAttrValList(Element xElements) {
        if (executingFunction.isEmpty()) {
            executingFunction = "parseAttrValList";
        }
        String executingEntry = executingFunction;
        XCustData.AttrValArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = executingFunction + ".checkCountConsistency";
        List<Element> xItems = checkCountConsistency(xElements);
        executingFunction = executingEntry;
        if (xItems == null) {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "attrValItemList equals null", "", "");
            // error processing should continue !
            XCustData.nofAttrVal = 0;
            return null;
        }
        XCustData.nofAttrVal = xItems.size();

        if (XCustData.nofAttrVal > 0) {
            for (Element xItem : xItems) {
                CAttrValItem attrValItem = new CAttrValItem(xItem);
                XCustData.AttrValArray.add(attrValItem);
            }
        } else {
            xErrorItem = createErrorItem(XError.ErrorType.EmptyJDomContent,
                    "attrValItemList is empty", "", "");
            return xErrorItem;
        }
        return null;
    }


    /**
     * Builds the error item through XError.createErrorItem. The executing name is the simple class
     * name, a dot, and executingFunction; for example "parseEssentialsXML.parseHelpList" becomes
     * "XDataDownload.parseEssentialsXML.parseHelpList". callingClassFunction goes in as the caller
     * part, and the last two arguments are always null.
     */
    private XErrorItem createErrorItem(XError.ErrorType errorType, String errorExceptionName, String errorMsg1, String errorMsg2) {
        String className = this.getClass().getSimpleName();
        String executingClassFunction = className + "." + executingFunction;
        XErrorItem xErrorItem = XError.createErrorItem(
                callingClassFunction, executingClassFunction, errorType, errorExceptionName, errorMsg1, errorMsg2, null, null);
        return xErrorItem;
    }

    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    XErrorItem getSomeXML () {
        // Requests getsome.php with XSLPreferences.AppLevel, AppID and the Test flag, but no
        // language pairs. runHttp is given null instead of an AsyncTask.
        executingFunction = "getSomeXML";
        XErrorItem xErrorItem;
        XBaseNetworking xBaseNetworking;
        List<NameValuePair> nVPs = new ArrayList<>();
        nVPs.add(new BasicNameValuePair("AppLevel", String.valueOf(XSLPreferences.AppLevel)));
        nVPs.add(new BasicNameValuePair("AppID", String.valueOf(SLVokabelTrainer.AppID)));
        if (SLVokabelTrainer.Testing) {
            nVPs.add(new BasicNameValuePair("Test", "1"));
        } else {
            nVPs.add(new BasicNameValuePair("Test", "0"));
        }
        xBaseNetworking = new XBaseNetworking(nVPs, "getsome.php");
        xBaseNetworking.callingClassFunction = callingClassFunction +
                ".XDataDownload.getSomeXML";
        xErrorItem = xBaseNetworking.runHttp(null);
        if (xErrorItem != null) return xErrorItem;
        this.result = xBaseNetworking.getResult();
        return null;
    }
    /**
     * Reads the someID attribute from the root element. A positive value is stored in
     * XSLPreferences.SomeID, which getFraudStatusXML later sends; zero or a negative value returns
     * an IllegalSomeID error and leaves the stored ID unchanged.
     */
    XErrorItem parseSomeXML () {
        executingFunction = "parseSomeXML";
        XErrorItem xErrorItem;
        executingFunction = "parseSomeXML.createDocumentRoot";
        xErrorItem = createDocumentRoot();
        if (xErrorItem != null) return xErrorItem;

        String someIDStr;
        int someID;
        someIDStr = root.getAttributeValue("someID");
        // The value is parsed without a try block, so a missing or non-numeric attribute ends this
        // method with a NumberFormatException instead of an error item.
        someID = Integer.parseInt(someIDStr);
        root.removeChild("someID");

        // The step name is reset here so that the IllegalSomeID error names this method and not
        // the document step.
        executingFunction = "parseSomeXML";
        if (someID > 0) {
            XSLPreferences.SomeID = someID;
            return null;
        } else {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalSomeID,
                    "someID is not > 0", "", "");
        }
        return xErrorItem;
    }

    /////////////////////////////////////////////////////////////////////////
    XErrorItem getFraudStatusXML () {
        // Requests getfraudstatus.php and sends XSLPreferences.SomeID, so parseSomeXML has to have
        // stored a valid ID first for the server to get a real one. runHttp is given null instead
        // of an AsyncTask.
        executingFunction = "getFraudStatusXML";
        XErrorItem xErrorItem;
        XBaseNetworking xBaseNetworking;
        List<NameValuePair> nVPs = new ArrayList<>();
        nVPs.add(new BasicNameValuePair("AppLevel", String.valueOf(XSLPreferences.AppLevel)));
        nVPs.add(new BasicNameValuePair("AppID", String.valueOf(SLVokabelTrainer.AppID)));
        nVPs.add(new BasicNameValuePair("SomeID", String.valueOf(XSLPreferences.SomeID)));
        if (SLVokabelTrainer.Testing) {
            nVPs.add(new BasicNameValuePair("Test", "1"));
        } else {
            nVPs.add(new BasicNameValuePair("Test", "0"));
        }
        xBaseNetworking = new XBaseNetworking(nVPs, "getfraudstatus.php");
        xBaseNetworking.callingClassFunction = callingClassFunction +
                ".XDataDownload.getFraudStatusXML";
        xErrorItem = xBaseNetworking.runHttp(null);
        if (xErrorItem != null) return xErrorItem;
        this.result = xBaseNetworking.getResult();
        return null;
    }
    /**
     * Turns the fraud and unblock attributes of the root element into two stored flags, then
     * records today as the date of the last fraud-status update. It returns null once the document
     * is built.
     */
    XErrorItem parseFraudStatusXML () {
        executingFunction = "parseFraudStatusXML";
        XErrorItem xErrorItem;
        executingFunction = "parseFraudStatusXML.createDocumentRoot";
        xErrorItem = createDocumentRoot();
        if (xErrorItem != null) return xErrorItem;
        executingFunction = "parseFraudStatusXML";

        String fraudStatus01;
        fraudStatus01 = root.getAttributeValue("fraud");

        // Only the exact text "1" counts as true; "0", "true" or any other value stores false. The
        // equals call is made on the attribute value itself, so that attribute has to be present.
        if (fraudStatus01.equals("1")) {
            XSLPreferences.putPurchaseFraud(true);
        } else {
            XSLPreferences.putPurchaseFraud(false);
        }

        String unblockStatus01;
        unblockStatus01 = root.getAttributeValue("unblock");

        if (unblockStatus01.equals("1")) {
            XSLPreferences.putUnblockFraud(true);
        } else {
            XSLPreferences.putUnblockFraud(false);
        }

        // The date is stored only after both flags are written.
        XSLPreferences.putLastFraudStatusUpdateToday();
        return null;
    }

    /////////////////////////////////////////////////////////////////////////
    XErrorItem getMiscXML () {
        // Requests getmiscdom.php with only AppLevel and AppID. runHttp is given null instead of
        // an AsyncTask.
        executingFunction = "getMiscXML";
        XErrorItem xErrorItem;
        XBaseNetworking xBaseNetworking;
        List<NameValuePair> nVPs = new ArrayList<>();
        nVPs.add(new BasicNameValuePair("AppLevel", String.valueOf(XSLPreferences.AppLevel)));
        nVPs.add(new BasicNameValuePair("AppID", String.valueOf(SLVokabelTrainer.AppID)));
        xBaseNetworking = new XBaseNetworking(nVPs, "getmiscdom.php");
        xBaseNetworking.callingClassFunction = callingClassFunction +
                ".XDataDownload.getMiscXML";
        xErrorItem = xBaseNetworking.runHttp(null);
        if (xErrorItem != null) return xErrorItem;
        this.result = xBaseNetworking.getResult();
        return null;
    }
    /**
     * Uses the root element itself as the list: nofMiscValues is set to the number of root
     * children, but only the first child is turned into an XMiscItem and passed to
     * XMisc.setGlobals. With three children, nofMiscValues becomes 3 and only the first is used.
     * An empty root returns an EmptyJDomContent error before the update date is stored.
     */
    XErrorItem parseMiscXML () {
        executingFunction = "parseMiscXML";
        XErrorItem xErrorItem;
        executingFunction = "parseMiscXML.createDocumentRoot";
        xErrorItem = createDocumentRoot();
        if (xErrorItem != null) return xErrorItem;

        List<Element> itemContent = null;
        // executingFunction still holds "parseMiscXML.createDocumentRoot" here, so an error item
        // from the count check names that combined step.
        executingFunction = executingFunction + ".checkCountConsistency";
        itemContent = checkCountConsistency(root);
        executingFunction = "parseMiscXML";

        SLVokabelTrainer.nofMiscValues = itemContent.size();
        if (SLVokabelTrainer.nofMiscValues == 0) {
            xErrorItem = createErrorItem(XError.ErrorType.EmptyJDomContent,
                    "no miscvalues", "" ,"");
            return xErrorItem;
        }
        // itemContent contains the children of root;
        // only the first one is used.

        Element miscItem = null;
        // The break ends the loop after the first child, so this works like an if on hasNext.
        for(Iterator<Element> iterator = itemContent.iterator(); iterator.hasNext();) {
            miscItem = iterator.next();
            XMiscItem xMiscItem;
            xMiscItem = new XMiscItem(miscItem);
            XMisc.setGlobals(xMiscItem);
            break;
        }
        XSLPreferences.putLastMiscUpdateToday();
        return null;
    }

    /////////////////////////////////////////////////////////////////////////
    XErrorItem getVarMsgXML () {
        // Requests getvarmsgdom.php with only AppLevel and AppID. runHttp is given null instead of
        // an AsyncTask.
        executingFunction = "getVarMsgXML";
        XErrorItem xErrorItem;
        XBaseNetworking xBaseNetworking;
        List<NameValuePair> nVPs = new ArrayList<>();
        nVPs.add(new BasicNameValuePair("AppLevel", String.valueOf(XSLPreferences.AppLevel)));
        nVPs.add(new BasicNameValuePair("AppID", String.valueOf(SLVokabelTrainer.AppID)));
        xBaseNetworking = new XBaseNetworking(nVPs, "getvarmsgdom.php");
        xBaseNetworking.callingClassFunction = callingClassFunction +
                ".XDataDownload.getVarMsgXML";
        xErrorItem = xBaseNetworking.runHttp(null);
        if (xErrorItem != null) return xErrorItem;
        this.result = xBaseNetworking.getResult();
        return null;
    }
    /**
     * Fills SLVokabelTrainer.VarMsgArray from the VarMsgList child of a standalone response, like
     * parseVarMsgList does for the details response, but it does not check for a null list and
     * does not remove the children. An empty list is reported through an error item, yet the
     * method still records today's update date and returns null.
     */
    XErrorItem parseVarMsgXML () {
        executingFunction = "parseVarMsgXML";
        // The list is replaced before the document is parsed, so a parse failure leaves it empty
        // while nofVarMsg keeps its old value.
        SLVokabelTrainer.VarMsgArray = new ArrayList<>();
        XErrorItem xErrorItem;
        executingFunction = "parseVarMsgXML.createDocumentRoot";
        xErrorItem = createDocumentRoot();
        if (xErrorItem != null) return xErrorItem;

        Element xElements;
        xElements = root.getChild("VarMsgList");

        executingFunction = "parseVarMsgXML.checkCountConsistency";
        List<Element> xVarMsgItems = checkCountConsistency(xElements);
        executingFunction = "parseVarMsgXML";
        SLVokabelTrainer.nofVarMsg = xVarMsgItems.size();

        if (SLVokabelTrainer.nofVarMsg > 0) {
            Element xVarMsgItem;
            for (int i = 0; i < SLVokabelTrainer.nofVarMsg; i++) {
                xVarMsgItem = xVarMsgItems.get(i);
                VarMsgItem varMsgItem = new VarMsgItem(xVarMsgItem);
                SLVokabelTrainer.VarMsgArray.add(varMsgItem);
            }
        } else {
            xErrorItem = createErrorItem(XError.ErrorType.IllegalJDomContent,
                    "varMsgItemList is empty", "", "");
            // error processing should continue !
            SLVokabelTrainer.nofVarMsg = 0;
        }

        XSLPreferences.putLastVarMsgUpdateToday();
        return null;
    }


    /**
     * Parses result into document and sets root. It returns an error item on any failure and null
     * only when both fields have values. The UTF-8 bytes of result are given to SAXBuilder, and
     * errors carry the full response text so the bad input can be inspected.
     */
    private XErrorItem createDocumentRoot () {

        XErrorItem xErrorItem;
        try {
            SAXBuilder builder = new SAXBuilder();
            // external entities are never resolved
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // document is replaced only when parsing succeeds, so after an exception it still
            // refers to the previous document.
            document = builder.build(new ByteArrayInputStream(result.getBytes("UTF-8")));

        } catch (JDOMException e) {
            xErrorItem = createErrorItem(XError.ErrorType.JDom,
                    "JDOMException", e.getMessage(), result);
            return xErrorItem;
        } catch (IOException e) {
            xErrorItem = createErrorItem(XError.ErrorType.JDom,
                    "IOException", e.getMessage(), result);
            return xErrorItem;
        }
        if (document == null) {
            xErrorItem = createErrorItem(XError.ErrorType.ProgrammLoad,
                    "Unknown Error document is null", "", result);
            return xErrorItem;
        }
        // The parse methods read their sections from root only after this method returns null.
        root = document.getRootElement();
        if (root == null) {
            xErrorItem = createErrorItem(XError.ErrorType.ProgrammLoad,
                    "Unknown Error root is null", "", result);
            return xErrorItem;
        }
        return null;
    }
}
