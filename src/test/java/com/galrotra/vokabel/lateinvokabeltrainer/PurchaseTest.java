/*
 * Tests the premium licence flow. The chapter restriction info leads to the purchase dialog, whose
 * caption and conditions follow the chosen radio button. A purchase that does not complete is
 * recorded as an error in the bought cache, and the user stays unsubscribed. A second test plants
 * owned purchases through ownPurchase and checks the dialog's licence, expiry, upgrade and fraud
 * views. The fraud view is checked after setSubscriptionStatus sets the fraud flag for the third
 * planted purchase.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;

import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Purchase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom2.Element;
import org.junit.Test;

public class PurchaseTest extends AppTestBase {

    /**
     * Milliseconds per day, used to place purchase dates and to compute the expected expiry.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void withoutLicenceTheOffersAreShownAndKaufenStaysUnpaid() {
        XActivityChapter chapters = openChapters(0);
        // Selecting the first chapter row is what the restrict button then acts on.
        tapRow((ListView) chapters.findViewById(R.id.lv_chapter), 0);
        chapters.findViewById(R.id.bt_restrain).performClick();
        XActivityMsgWithPurchaseDlg info = follow(chapters, XActivityMsgWithPurchaseDlg.class);
        assertEquals("Info zur Lektionseinschränkung", text(info, R.id.tvFirstLineLeft));
        assertTrue(text(info, R.id.tv_info).contains("Deine Vorteile mit der Premiumlizenz"));

        info.findViewById(R.id.btKaufen).performClick();
        XActivityPurchaseDlg offers = follow(info, XActivityPurchaseDlg.class);
        assertEquals("Premiumlizenz 6 Monate (3,99 €)", text(offers, R.id.rbHalbjahr));
        ((RadioButton) offers.findViewById(R.id.rbJahr)).setChecked(true);
        assertEquals("Infos zu Premiumlizenz 1 Jahr", text(offers, R.id.tvCaption));
        assertTrue(text(offers, R.id.tvLicenceConditions).contains("Wie kann ich bezahlen?"));

        // No purchase completes under the test, so the first cached bought entry is written as a
        // PurchaseError. Its returnMsg ends with the product ID in parentheses, and the regex
        // keeps only that, so "... (liz.366t)" becomes "liz.366t". The user stays unsubscribed and
        // the dialog stays open.
        offers.findViewById(R.id.btKaufen).performClick();
        Element bought = new Element("BoughtItem");
        XBought.boughtCache.get(0).createXMLString(bought);
        assertEquals("PurchaseError", bought.getAttributeValue("itemType"));
        assertEquals("liz.366t", bought.getAttributeValue("returnMsg").replaceAll(".*\\((.*)\\)", "$1"));
        assertFalse(SLVokabelTrainer.isSubscriber);
        assertFalse(offers.isFinishing());
    }

    @Test
    public void ownedPurchasesShowPurchaseInfoUpgradeAndFraudInfo() {
        openChapters(0);
        // Bought ten days ago, so a 183-day licence is still running. The shown expiry is purchase
        // time plus 183 days; for example, a purchase on day 0 shows the date of day 183.
        long bought = System.currentTimeMillis() - 10 * DAY;
        ownPurchase(new Purchase("liz.183t", "GPA.1111-2222", bought));
        XActivityPurchaseDlg info = start(XActivityPurchaseDlg.class);
        assertEquals("Premiumlizenz 6 Monate", text(info, R.id.tvLicenseDescr));
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        assertEquals(format.format(new Date(bought + 183 * DAY)), text(info, R.id.tvExpiryDate));

        // Adding a 30-day trial purchase turns the dialog into an upgrade offer that states the
        // trial's purchase date.
        ownPurchase(new Purchase("liz.030t", "GPA.3333-4444", bought));
        XActivityPurchaseDlg upgrade = start(XActivityPurchaseDlg.class);
        assertTrue(text(upgrade, R.id.tvHeader).startsWith("Du hast am " + format.format(new Date(bought)) + " eine 30-Tage-Probe-Premiumlizenz"));
        assertEquals("Upgrade auf 1 Jahr (4,49 €)", text(upgrade, R.id.rbJahr));

        ownPurchase(new Purchase("liz.183t", "1234.5678", bought));
        // Re-evaluating the purchases flags the one with the differently shaped order ID and
        // records one fraud entry.
        new XSLPurchases().setSubscriptionStatus(app());
        assertTrue(XSLPreferences.PurchaseFraud);
        assertEquals(1, XFraud.fraudCache.size());
        // Set directly so the dialog shows the subscriber view, whose fraud info begins with the
        // stored SomeID.
        SLVokabelTrainer.isSubscriber = true;
        XActivityPurchaseDlg fraud = start(XActivityPurchaseDlg.class);
        assertTrue(text(fraud, R.id.tvFraudInfo).startsWith("Vorgangsnummer: " + XSLPreferences.SomeID));
    }
}
