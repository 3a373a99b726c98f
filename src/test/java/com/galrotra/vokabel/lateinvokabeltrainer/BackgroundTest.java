/*
 * Checks executeBackgroundActivities and the send queues against the local content server. The
 * first test opens a chapter list, which leaves all three date stamps at today, and then shows
 * that getMisc runs again only after its stamp is made stale. The other two tests point the server
 * property at a closed port to make an upload fail, and register a device before sending a fraud
 * report.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class BackgroundTest extends AppTestBase {

    @Test
    public void queuedItemsAreSentAndServerDataIsRefreshedOnceADay() {
        XActivityChapter chapters = openChapters(0);
        assertEquals(0, XBookCnt.bookCntCache.size());
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        assertEquals(today, XSLPreferences.lastMiscUpdate);
        assertEquals(today, XSLPreferences.lastVarMsgUpdate);
        assertEquals(today, XSLPreferences.lastFraudStatusUpdate);
        assertEquals(40, SLVokabelTrainer.glMinApplevel);

        // While every stamp is today, no refresh runs, so the value set here survives the call.
        SLVokabelTrainer.glVocAdCnt = 3;
        XSLUtils.executeBackgroundActivities(chapters, "BackgroundTest");
        assertEquals(3, SLVokabelTrainer.glVocAdCnt);

        // setStaticVars rereads the preferences into the static fields, so the old stamp takes
        // effect and getMisc reloads the server's value 7.
        app().getSharedPreferences(XSLPreferences.FILENAME, 0).edit().putString("LastMiscUpdate", "01-Jan-2000").commit();
        XSLPreferences.setStaticVars();
        XSLUtils.executeBackgroundActivities(chapters, "BackgroundTest");
        assertEquals(7, SLVokabelTrainer.glVocAdCnt);
        assertEquals(today, XSLPreferences.lastMiscUpdate);
    }

    @Test
    public void aFailedUploadKeepsItsItemsForTheNextSend() throws Exception {
        XBookCnt.addItem(new XBookCntItem());
        // Nothing listens on this port, so the upload fails: the item stays in the queue and a
        // ProgrammLoad error is queued.
        System.setProperty("vokabel.server", closedServerUrl());
        XBookCnt.sendUnsent(app());
        assertEquals(1, XBookCnt.bookCntCache.size());
        assertEquals(XError.ErrorType.ProgrammLoad, XError.errCache.get(0).errorType);

        System.setProperty("vokabel.server", serverUrl);
        XBookCnt.sendUnsent(app());
        assertEquals(0, XBookCnt.bookCntCache.size());
    }

    @Test
    public void aFraudReportMarksTheDeviceInItsFraudStatus() {
        XDataDownload registration = new XDataDownload();
        // Registering first gives the device a SomeID the server knows; fraud reports and status
        // are kept per device.
        assertNull(registration.getSomeXML());
        assertNull(registration.parseSomeXML());
        XSLPreferences.putSomeID(XSLPreferences.SomeID);

        XFraud.getFraudStatus(app(), "BackgroundTest");
        assertFalse(XSLPreferences.PurchaseFraud);
        // The fraud status changes only after the report has been sent and the status fetched
        // again.
        XFraud.addItem(new XFraudItem("PurchaseFraud", "Success", "", null));
        XFraud.sendUnsent(app());
        assertEquals(0, XFraud.fraudCache.size());
        assertEquals(0, XError.errCache.size());
        XFraud.getFraudStatus(app(), "BackgroundTest");
        assertTrue(XSLPreferences.PurchaseFraud);
    }
}
