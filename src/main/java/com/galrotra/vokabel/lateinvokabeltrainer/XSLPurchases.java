/*
 * Decides whether the user counts as a subscriber from in-app billing data, using the shared
 * IabHelper and status flags kept as statics on SLVokabelTrainer. checkBillingComponentsState
 * creates and sets up the helper. getInventory queries the in-app and subscription SKUs. For
 * in-app purchases it compares the oldest purchase time plus the summed licence days with today,
 * and consumes the purchases once that period has passed. setSubscriptionStatus builds on
 * getInventory, records the purchase type and applies an order-ID check to a single in-app
 * purchase, updating the XSLPreferences fraud flags. Results travel mostly through
 * SLVokabelTrainer.isSubscriber and licenseExpired rather than return values.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;

import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.IabException;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.IabHelper;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.IabResult;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Inventory;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Purchase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class XSLPurchases {
    /**
     * Index 0 is the SKU that checkUpgrade tests. Indices 6 and 7 are the two SKUs without a dot,
     * which calculateValidityDays treats as a fixed 366 days before parsing the others.
     */
    public static final ArrayList<String> products = new ArrayList<>(Arrays.asList(
            "liz.030t", "liz.183t", "liz.366t", "liz.1096t", "uliz.153t", "uliz.336t", "lizenz1217", "lizenz299"
    ));

    /**
     * isPurchaseSub checks exactly these two entries by index, so a third entry added here would
     * not count there.
     */
    public static final ArrayList<String> subs = new ArrayList<>(Arrays.asList(
            "halbjahresabo3", "jahresabo3"));

    DateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
    
    XSLPurchases() {
    }

    /**
     * Acts only when billing is included and DetroitCity is non-empty. A missing or disposed
     * helper is replaced, and setup is started if it has not finished. serviceBound becomes true
     * only in the asynchronous setup callback, so getInventory keeps returning null until that
     * callback reports success.
     */
    public static void checkBillingComponentsState(final Context context, final String str) {
        if (SLVokabelTrainer.includeBilling && !SLVokabelTrainer.DetroitCity.isEmpty()) {
            if (SLVokabelTrainer.mHelper == null) {
                SLVokabelTrainer.serviceBound = false;
                SLVokabelTrainer.mHelper = new IabHelper(context, SLVokabelTrainer.DetroitCity);
            }

            try {
                // checkNotDisposed signals a disposed helper by throwing IllegalStateException;
                // catching it is how a fresh helper gets built.
                SLVokabelTrainer.mHelper.checkNotDisposed();
            } catch (IllegalStateException e) {
                SLVokabelTrainer.serviceBound = false;
                SLVokabelTrainer.mHelper = new IabHelper(context, SLVokabelTrainer.DetroitCity);
            }

            try {
                // A helper whose setup has not completed also throws here, which starts setup and
                // clears serviceBound until the callback runs.
                SLVokabelTrainer.mHelper.checkSetupDone("ChapterActivity");
            } catch (IllegalStateException e) {
                SLVokabelTrainer.serviceBound = false;
                SLVokabelTrainer.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        SLVokabelTrainer.serviceBound = result.isSuccess();
                    }
                });
            }
        }
    }

    /**
     * Returns null whenever the helper is missing, unbound or the query fails, after first
     * starting a helper check so that a later call can succeed. An empty inventory comes back
     * without touching isSubscriber. Otherwise isSubscriber becomes true for a subscription or an
     * unexpired in-app licence. It becomes false only when expired purchases were handed to
     * consumeAsync.
     */
    public Inventory getInventory(Context c) {
        if (SLVokabelTrainer.mHelper == null) {
            checkBillingComponentsState(c, "getInventory");
            return null;
        }

        if (!SLVokabelTrainer.serviceBound) {
            checkBillingComponentsState(c, "getInventory");
            return null;
        }

        Inventory inventory;
        try {
            // Each exception the query can raise leads to the same path: start a helper check and
            // return null.
            inventory = SLVokabelTrainer.mHelper.queryInventory(true, products, subs);
        } catch (IabException e) {
            checkBillingComponentsState(c, "getInventory");
            return null;
        } catch (IllegalStateException ise) {
            checkBillingComponentsState(c, "getInventory");
            return null;
        } catch (NullPointerException npe) {
            checkBillingComponentsState(c, "getInventory");
            return null;
        }

        if (inventory == null) {
            checkBillingComponentsState(c, "getInventory");
            return null;
        }

        if (inventory.mPurchaseMap.size() == 0) {
            return inventory;
        }

        if (isPurchaseSub(inventory)) {
            SLVokabelTrainer.isSubscriber = true;
            return inventory;
        }

        // haveExpired also sets licenseExpired to true when it finds the period has passed.
        if (!haveExpired(inventory)) {
            SLVokabelTrainer.isSubscriber = true;
            return inventory;
        }

        // Consumption runs asynchronously, so the inventory returned here may still hold the
        // purchases; erasePurchase runs later inside the listener.
        if (consumeInappPurchases(inventory, c)) SLVokabelTrainer.isSubscriber = false;
        return inventory;
    }

    /**
     * Only the first product SKU qualifies. When it is owned, expiry is judged on the summed days
     * of every purchase in the inventory, not just that SKU.
     */
    public boolean checkUpgrade(final Inventory inventory) {
        if (inventory.hasPurchase(products.get(0))) {
            return !haveExpired(inventory);
        }
        return false;
    }

    /**
     * Gathers every purchase in the inventory and consumes them in one asynchronous batch. Returns
     * true only when consumeAsync was started. licenseExpired stays false until the listener runs,
     * and then ends true only if every result succeeded.
     */
    public boolean consumeInappPurchases(final Inventory inventory, Context c) {
        final List<Purchase> purchases = new ArrayList<>();

        SLVokabelTrainer.licenseExpired = false;

        for (String sku : inventory.mPurchaseMap.keySet()) {
            purchases.add(inventory.getPurchase(sku));
        }

        final IabHelper.OnConsumeMultiFinishedListener broadcastOCMFL = new IabHelper.OnConsumeMultiFinishedListener() {
            @Override
            public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                // A length mismatch means results cannot be paired with purchases by index, so
                // nothing is erased or logged.
                if (purchases.size() != results.size()) {
                    SLVokabelTrainer.licenseExpired = false;
                    return;
                }
                SLVokabelTrainer.licenseExpired = true;
                String notPurchaseText = "";
                Purchase purchase = null;
                for (int i = 0; i < results.size(); i++) {
                    IabResult result = results.get(i);
                    // The first failure ends the loop: earlier purchases stay erased and logged,
                    // and later ones are neither. Both outcomes are logged under the tag
                    // "ConsumeSuccess"; the second field, holding either the response code or
                    // "Success", tells them apart.
                    if (!result.isSuccess()) {
                        /* indicate IabError !*/
                        SLVokabelTrainer.licenseExpired = false;
                        purchase = purchases.get(i);
                        XBought.addItem(new XBoughtItem("ConsumeSuccess", String.valueOf(result.getResponse()),
                                result.getMessage(), purchase));
                        return;
                    } else {
                        purchase = purchases.get(i);
                        notPurchaseText += purchase.getSku();
                        inventory.erasePurchase(purchase.getSku());
                        XBought.addItem(new XBoughtItem("ConsumeSuccess", "Success",
                                result.getMessage(), purchase));
                    }
                }
            }
        };

        if (purchases.size() > 0) {
            try {
                SLVokabelTrainer.mHelper.consumeAsync(purchases, broadcastOCMFL);
                return true;
            } catch (IabHelper.IabAsyncInProgressException e) {
                SLVokabelTrainer.licenseExpired = false;
                return false;
            }
        } else {
            SLVokabelTrainer.licenseExpired = false;
            return false;
        }

    }

    public boolean isPurchaseSub(final Inventory inventory) {

        return (inventory.hasPurchase(XSLPurchases.subs.get(0)) ||
                inventory.hasPurchase(XSLPurchases.subs.get(1)));
    }

    /**
     * Expired means today is strictly after the oldest purchase time plus the validity days, and a
     * total of 0 days, as with an empty inventory, counts as not expired. For example, a lone
     * liz.030t bought 31 days ago has its expiry 30 days after purchase, which is already past, so
     * this returns true and sets licenseExpired.
     */
    public boolean haveExpired(Inventory inventory) {

        Date today = new Date(System.currentTimeMillis());
        int daysLicence;

        daysLicence = calculateValidityDays(inventory);
        if (daysLicence == 0) return false;

        Date expirationDate;
        expirationDate = calculateExpiryDate(inventory, daysLicence);
        if (today.after(expirationDate)) {
            SLVokabelTrainer.licenseExpired = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes the earliest purchase time across all SKUs, so stacked licences all count from the
     * first purchase. Returns null when no purchase has a positive time.
     */
    public Date calculateExpiryDate(final Inventory inventory, final int daysLicence) {

        long oldest = 0;

        for (String sku : inventory.mPurchaseMap.keySet()) {
            Purchase p = inventory.getPurchase(sku);

            long purchaseTime = p.getPurchaseTime();
            if ((oldest == 0) || (oldest > purchaseTime)) {
                oldest = purchaseTime;
            }
        }

        Date expirationDate = null;

        if (oldest > 0) {
            expirationDate = addDaysToTimestamp(oldest, daysLicence);
        }
        return expirationDate;
    }

    public int calculateValidityDays(final Inventory inventory) {
        int total = 0;

        // These two SKUs contain no dot and could not be parsed by the loop below. Owning either
        // one yields 366 at once, ignoring any other purchases.
        if (inventory.hasPurchase(products.get(6)) ||
                inventory.hasPurchase(products.get(7))) {
            return 366;
        }

        // The day count is encoded in the SKU, e.g. "liz.183t" -> 183
        for (String sku : inventory.mPurchaseMap.keySet()) {
            // Days from all SKUs are summed, so liz.183t plus uliz.153t gives 183 + 153 = 336.
            // Each key needs at least two dot-separated tokens, and the second must parse as an
            // integer once every "t" is removed. Otherwise nextToken or parseInt throws.
            StringTokenizer st = new StringTokenizer(sku, ".");
            String before = st.nextToken().trim();
            String after = st.nextToken().trim();
            total += Integer.parseInt(after.replace("t", ""));
        }
        return total;
    }

    public Date addDaysToTimestamp(long date, int days) {
        Date dat = null;
        try {
            dat = new Date(date);
        } catch (Exception e) {
        }

        // Calendar.add rolls over month and year boundaries in the default time zone, so the
        // result moves by whole calendar days.
        Calendar c = Calendar.getInstance();
        c.setTime(dat);
        c.add(Calendar.DATE, days);
        date = c.getTimeInMillis();
        dat = new Date(date);

        return dat;
    }

    /**
     * Leaves isSubscriber unchanged when getInventory returns null, and clears it when billing is
     * off or there are no purchases. In every other case it sets purchaseType. The expiry handling
     * in getInventory has already run before these checks.
     */
    public void setSubscriptionStatus(Context c) {

        if (!SLVokabelTrainer.includeBilling) {
            SLVokabelTrainer.isSubscriber = false;
            return;
        }

        Inventory inventory = getInventory(c);
        if (inventory == null) {
            return;
        }
        if (inventory.mPurchaseMap.size() == 0) {
            SLVokabelTrainer.isSubscriber = false;
            return;
        }

        boolean inapp = false;
        boolean sub = false;

        if (inventory.mPurchaseMap.size() > 0) {
            if (isPurchaseSub(inventory)) {
                SLVokabelTrainer.purchaseType = SLVokabelTrainer.Purchase_Type_Sub;
                sub = true;
            } else {
                /* A single purchase whose order ID does not start with "GPA." is flagged as fraud */

                if (inventory.mPurchaseMap.size() == 1) {
                    // Reached only for exactly one in-app purchase; with two or more, no order-ID
                    // or fraud check is made. The loop just picks out that single entry.
                    Purchase purchase = null;
                    for (String sku : inventory.mPurchaseMap.keySet()) {
                        purchase = inventory.mPurchaseMap.get(sku);
                    }
                    // substring needs an order ID of at least four characters. A mismatch while
                    // neither flag is set logs an XFraudItem, saves PurchaseFraud and denies
                    // access.
                    if (!purchase.getOrderId().substring(0, 4).equals("GPA.")) {
                        if (!XSLPreferences.PurchaseFraud && !XSLPreferences.UnblockFraud) {
                            XFraud.addItem(new XFraudItem("PurchaseFraudInPast",
                                    "", "", purchase));
                            XSLPreferences.putPurchaseFraud(true);
                            SLVokabelTrainer.isSubscriber = false;
                            return;
                        }
                    }
                    // Once PurchaseFraud is stored, a single in-app purchase is denied whatever
                    // its order ID until UnblockFraud is set. With UnblockFraud true, both fraud
                    // checks are passed.
                    if (XSLPreferences.PurchaseFraud && !XSLPreferences.UnblockFraud) {
                        SLVokabelTrainer.isSubscriber = false;
                        return;
                    }
                }

                /* Not a subscription */
                SLVokabelTrainer.purchaseType = SLVokabelTrainer.Purchase_Type_Inapp;
                inapp = true;
            }
        }

        // The inventory is non-empty here, so one of the two branches above has set its flag, and
        // reaching this point always marks the user a subscriber.
        if (inapp || sub) {
            SLVokabelTrainer.isSubscriber = true;
        }
    }
}
