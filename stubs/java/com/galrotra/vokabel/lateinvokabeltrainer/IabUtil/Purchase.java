// Stand-in for the app store's in-app billing (stubs/, see README): one owned product. The stand-in
// store never sells one; only tests create purchases.
package com.galrotra.vokabel.lateinvokabeltrainer.IabUtil;

public class Purchase {
    private final String mSku;
    private final String mOrderId;
    private final long mPurchaseTime;

    public Purchase(String sku, String orderId, long purchaseTime) {
        mSku = sku;
        mOrderId = orderId;
        mPurchaseTime = purchaseTime;
    }

    public String getSku() { return mSku; }

    public String getOrderId() { return mOrderId; }

    public String getToken() { return mSku + ":" + mOrderId; }

    public String getSignature() { return ""; }

    public String getPackageName() { return "com.galrotra.vokabel.lateinvokabeltrainer"; }

    public long getPurchaseTime() { return mPurchaseTime; }
}
