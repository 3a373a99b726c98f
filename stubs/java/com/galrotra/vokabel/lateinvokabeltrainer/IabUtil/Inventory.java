// Stand-in for the app store's in-app billing (stubs/, see README): the products asked for and the
// purchases owned.
package com.galrotra.vokabel.lateinvokabeltrainer.IabUtil;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public Map<String, SkuDetails> mSkuMap = new HashMap<>();
    public Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }

    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }

    public void erasePurchase(String sku) { mPurchaseMap.remove(sku); }
}
