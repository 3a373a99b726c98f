/*
 * Covers the offline copy of a book's details. A licence holder stores it from the offline screen
 * and later loads the chapters from it with no network. A user without a licence gets a purchase
 * info screen instead. The stored copy is tied to the current source ID.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class OfflineTest extends AppTestBase {

    @Test
    public void licenceHolderStoresTheBookAndOpensItWithoutInternet() {
        ownLicence();
        XActivityChapter chapters = openChapters(0);
        // Deleted first so the offline screen opens in its "not stored" state.
        XSLUtils.deleteStoredDetails(chapters);
        chapters.findViewById(R.id.bt_offline).performClick();
        XActivityOffline offline = follow(chapters, XActivityOffline.class);
        assertEquals("Offlinebetrieb", text(offline, R.id.tvFirstLineLeft));
        assertTrue(text(offline, R.id.tv_info).contains("ist nicht auf diesem Gerät gespeichert"));
        offline.findViewById(R.id.bt_store).performClick();
        assertTrue(text(offline, R.id.tv_info).contains("ist auf diesem Gerät gespeichert"));

        // Clearing the in-memory details and chapter list makes the load screen rebuild them. With
        // setOffline the stored copy is what remains, and it yields two chapters.
        SLVokabelTrainer.detailsXML = "";
        XActivityChapter.ChapterArray = null;
        setOffline();
        XActivityLoadDetails details = start(XActivityLoadDetails.class);
        follow(details, XActivityChapter.class);
        assertEquals(2, XActivityChapter.ChapterArray.size());
    }

    @Test
    public void withoutLicenceTheOfflineButtonShowsTheInfo() {
        XActivityChapter chapters = openChapters(0);
        chapters.findViewById(R.id.bt_offline).performClick();
        // The offline button opens the purchase message screen, with its purpose passed as the
        // "Purpose" extra.
        Intent info = shadowOf(chapters).getNextStartedActivity();
        assertEquals(XActivityMsgWithPurchaseDlg.class.getName(), info.getComponent().getClassName());
        assertEquals("offlinenolicence", info.getStringExtra("Purpose"));
    }

    @Test
    public void theStoredCopyBelongsToTheChosenBookOnly() {
        XActivityChapter chapters = openChapters(0);
        assertTrue(XSLUtils.isThereStoredDetails(chapters));
        // Switching the source ID hides the copy stored for book "1". Switching back finds it
        // again, equal to the loaded XML.
        XSLPreferences.putSourceID("2");
        assertFalse(XSLUtils.isThereStoredDetails(chapters));
        XSLPreferences.putSourceID("1");
        assertEquals(SLVokabelTrainer.detailsXML, XSLUtils.getStoredDetails(chapters, "OfflineTest"));
    }
}
