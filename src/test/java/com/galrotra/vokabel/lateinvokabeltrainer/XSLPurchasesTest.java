/*
 * Tests the licence rules of XSLPurchases. Validity days, expiry date and the upgrade check are
 * computed from Inventory objects that owning builds. Through the chapter screen, the tests also
 * check the flags SLVokabelTrainer ends up with for an expired licence and for a subscription.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Inventory;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Purchase;

import java.util.Date;

import org.junit.Test;

/** The licence rules: validity from the products bought, expiry, subscriptions. */
public class XSLPurchasesTest extends AppTestBase {

    /**
     * Purchase times count milliseconds from the epoch, so 5 * DAY is the start of day 5.
     */
    static final long DAY = PurchaseTest.DAY;

    /**
     * The map is keyed by SKU, so of two purchases with the same SKU only the last one stays.
     */
    static Inventory owning(Purchase... purchases) {
        Inventory inventory = new Inventory();
        for (Purchase purchase : purchases) inventory.mPurchaseMap.put(purchase.getSku(), purchase);
        return inventory;
    }

    @Test
    public void validityDaysComeFromTheProductsAndExpiryFromTheOldestPurchase() {
        XSLPurchases purchases = new XSLPurchases();
        Inventory trialAndHalfYear = owning(new Purchase("liz.030t", "GPA.1", 5 * DAY), new Purchase("uliz.153t", "GPA.2", 20 * DAY));
        // A trial (liz.030t) plus the half-year upgrade (uliz.153t) is expected to give 30 + 153 =
        // 183 days. Expiry counts from the older purchase, so day 5 + 183 = day 188. lizenz299
        // together with a trial is expected to give 366 days.
        assertEquals(183, purchases.calculateValidityDays(trialAndHalfYear));
        assertEquals(new Date(188 * DAY), purchases.calculateExpiryDate(trialAndHalfYear, 183));
        assertEquals(366, purchases.calculateValidityDays(owning(new Purchase("lizenz299", "GPA.3", DAY), new Purchase("liz.030t", "GPA.4", DAY))));

        // The upgrade check passes for a trial bought 10 days ago and fails for one bought 31 days
        // ago.
        long now = System.currentTimeMillis();
        assertTrue(purchases.checkUpgrade(owning(new Purchase("liz.030t", "GPA.5", now - 10 * DAY))));
        assertFalse(purchases.checkUpgrade(owning(new Purchase("liz.030t", "GPA.6", now - 31 * DAY))));
    }

    @Test
    public void anExpiredLicenceIsConsumedAndItsHolderAskedToRenew() {
        // A half-year licence bought 200 days ago is expected to leave the user as a
        // non-subscriber with licenseExpired set. Opening the grammar trainer from the first
        // chapter then starts an activity with Purpose "expired".
        ownPurchase(new Purchase("liz.183t", "GPA.8", System.currentTimeMillis() - 200 * DAY));
        XActivityChapter chapters = openChapters(0);
        assertFalse(SLVokabelTrainer.isSubscriber);
        assertTrue(SLVokabelTrainer.licenseExpired);

        tapRow((ListView) chapters.findViewById(R.id.lv_chapter), 0);
        chapters.findViewById(R.id.bt_trainer_grammar).performClick();
        assertEquals("expired", shadowOf(chapters).getNextStartedActivity().getStringExtra("Purpose"));
    }

    @Test
    public void aSubscriptionHolderIsASubscriberWhateverItsAge() {
        // A subscription bought 900 days ago still makes the user a subscriber with purchase type
        // Purchase_Type_Sub, so the age of a subscription does not end it.
        ownPurchase(new Purchase("halbjahresabo3", "GPA.9", System.currentTimeMillis() - 900 * DAY));
        openChapters(0);
        assertTrue(SLVokabelTrainer.isSubscriber);
        assertEquals(SLVokabelTrainer.Purchase_Type_Sub, SLVokabelTrainer.purchaseType);
    }
}
