// Stand-in for the app store's in-app billing service (stubs/, see README). No store can be reached
// here, so it sells nothing: its inventory lists the product catalogue below and owns no purchase,
// and every purchase flow ends unpaid. Results are reported at once, on the calling thread.
package com.galrotra.vokabel.lateinvokabeltrainer.IabUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /** The store's catalogue: product ID, description, price. */
    private static final String[][] CATALOGUE = {
            {"liz.030t", "Probelizenz 30 Tage", "1,49 €"},
            {"liz.183t", "Premiumlizenz 6 Monate", "3,99 €"},
            {"liz.366t", "Premiumlizenz 1 Jahr", "5,99 €"},
            {"liz.1096t", "Premiumlizenz 3 Jahre", "12,99 €"},
            {"uliz.153t", "Upgrade auf 6 Monate", "2,49 €"},
            {"uliz.336t", "Upgrade auf 1 Jahr", "4,49 €"},
            {"lizenz1217", "Premiumlizenz 1 Jahr", "5,99 €"},
            {"lizenz299", "Premiumlizenz", "2,99 €"},
            {"halbjahresabo3", "Halbjahresabo", "3,49 €"},
            {"jahresabo3", "Jahresabo", "5,49 €"},
    };

    boolean mSetupDone = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** This stand-in is never disposed. */
    public void checkNotDisposed() {
    }

    public void checkSetupDone(String operation) {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) throws IabException {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        if (querySkuDetails) {
            List<String> skus = new ArrayList<>(moreItemSkus);
            skus.addAll(moreSubsSkus);
            for (String[] product : CATALOGUE) {
                if (skus.contains(product[0])) inventory.mSkuMap.put(product[0], new SkuDetails(product[2], product[1]));
            }
        }
        return inventory;
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("consume");
        List<IabResult> results = new ArrayList<>();
        for (Purchase purchase : purchases) {
            results.add(new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
        }
        listener.onConsumeMultiFinished(purchases, results);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Kein Kauf möglich: der Store-Ersatz nimmt keine Zahlung an (" + sku + ")"), null);
    }

    /** No purchase flow is ever left pending, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
