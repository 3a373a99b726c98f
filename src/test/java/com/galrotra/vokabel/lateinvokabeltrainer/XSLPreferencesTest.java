/*
 * Tests that the values written through XSLPreferences survive a new start. Each test writes
 * through the static put methods, then restart builds a new XSLPreferences over the same
 * SharedPreferences file, and the assertions read the static fields that constructor is expected
 * to reload.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;

/** The values kept in the preferences, as a new start reads them back. */
public class XSLPreferencesTest extends AppTestBase {

    /**
     * Mode 0 is Context.MODE_PRIVATE. The constructor's side effect on the static fields is the
     * point of the call, so the new object itself is not kept.
     */
    static void restart() {
        new XSLPreferences(app().getSharedPreferences(XSLPreferences.FILENAME, 0));
    }

    @Test
    public void storedValuesAreReadBackOnTheNextStart() {
        // An empty source ID is expected to read back as "0" and TestMode.NOT_SET as TRANS_ONLY.
        // Two increments give AdVocCnt 2. AppLevel is never written here, yet it is expected as 52
        // after the reload.
        XSLPreferences.putSourceID("");
        XSLPreferences.putCID("12");
        XSLPreferences.putTestMode(XSLPreferences.TestMode.NOT_SET);
        XSLPreferences.putLangDir("Reverse");
        XSLPreferences.incrementAdVocCnt();
        XSLPreferences.incrementAdVocCnt();
        restart();
        assertEquals("0", XSLPreferences.SourceID);
        assertEquals("12", XSLPreferences.chapterID);
        assertEquals(XSLPreferences.TestMode.TRANS_ONLY, XSLPreferences.testMode);
        assertEquals("Reverse", XSLPreferences.LangDir);
        assertEquals(2, XSLPreferences.AdVocCnt);
        assertEquals(52, XSLPreferences.AppLevel);
    }

    @Test
    public void clearingTheSelectionKeepsDeviceFraudAndUpdateValues() {
        // clearSelectPrefs is expected to reset the selection fields, so SourceID reads back as
        // "0" and VocIdVon and RestraintCID as 0. It must keep SomeID, PurchaseFraud and the
        // update date, which reads back as 11 characters.
        XSLPreferences.putSomeID(4711);
        XSLPreferences.putPurchaseFraud(true);
        XSLPreferences.putLastMiscUpdateToday();
        XSLPreferences.putSourceID("2");
        XSLPreferences.putVocIdVon(3);
        XSLPreferences.putRestraintCID(21);
        XSLPreferences.clearSelectPrefs();
        restart();
        assertEquals("0", XSLPreferences.SourceID);
        assertEquals(0, XSLPreferences.VocIdVon);
        assertEquals(0, XSLPreferences.RestraintCID);
        assertEquals(4711, XSLPreferences.SomeID);
        assertTrue(XSLPreferences.PurchaseFraud);
        assertEquals(11, XSLPreferences.lastMiscUpdate.length());
    }
}
