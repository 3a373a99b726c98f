// Stand-in for the app store's in-app billing (stubs/, see README): price and description of one product.
package com.galrotra.vokabel.lateinvokabeltrainer.IabUtil;

public class SkuDetails {
    private final String mPrice;
    private final String mDescription;

    SkuDetails(String price, String description) {
        mPrice = price;
        mDescription = description;
    }

    public String getPrice() { return mPrice; }

    public String getDescription() { return mDescription; }
}
