/*
 * Records one purchase-related event for fraud reporting: a type, a return code and message, the
 * purchase details when a Purchase is given, and the source, chapter, Android release and SomeID
 * current in XSLPreferences at construction. createXMLString writes these values as attributes
 * onto an element that XFraud's upload task gathers under its xml root.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.os.Build;

import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Purchase;

import org.jdom2.Element;

public class XFraudItem {

    private String itemType;
    String returnCode;
    String returnMsg;
    String sku = "";
    String orderID = "";
    String token = "";
    String signature = "";
    String packageName = "";
    String androidVersion;
    String chapterID;
    String chapterText;
    String sourceID;
    String sourceText;
    String someID;

    XFraudItem(String itemType, String returnCode, String returnMsg, Purchase purchase) {

        this.itemType = itemType;
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;

        // Without a purchase, the sku, order ID, token, signature and package name stay empty
        // strings.
        if (purchase != null) {

            this.sku = purchase.getSku();
            this.orderID = purchase.getOrderId();
            this.token = purchase.getToken();
            this.signature = purchase.getSignature();
            this.packageName = purchase.getPackageName();

        }
        // Read from static preferences once, so the item keeps the selection that was active when
        // it was built.
        sourceID = XSLPreferences.SourceID;
        sourceText = XSLPreferences.SourceText;
        chapterID = XSLPreferences.chapterID;
        chapterText = XSLPreferences.ChapterText;

        androidVersion = String.valueOf(Build.VERSION.RELEASE);
        someID = String.valueOf(XSLPreferences.SomeID);
    }


    public void createXMLString(Element e) {
        e.setAttribute("itemType", itemType);
        e.setAttribute("returnCode", returnCode);
        e.setAttribute("returnMsg", returnMsg);
        e.setAttribute("sku", sku);
        e.setAttribute("orderID", orderID);
        e.setAttribute("token", token);
        e.setAttribute("signature", signature);
        e.setAttribute("packageName", packageName);
        e.setAttribute("sourceID", sourceID);
        e.setAttribute("sourceText", sourceText);
        e.setAttribute("chapterID", chapterID);
        e.setAttribute("chapterText", chapterText);
        e.setAttribute("OSVersion", androidVersion);
        e.setAttribute("someID", someID);
        // The test flag reflects SLVokabelTrainer.Testing at serialization time.
        e.setAttribute("test", SLVokabelTrainer.Testing ? "1" : "0");
    }

}
