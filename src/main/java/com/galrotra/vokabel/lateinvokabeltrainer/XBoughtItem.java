/*
 * Records the outcome of one purchase attempt together with the current source and chapter
 * settings, and writes it as attributes onto a caller-supplied element. The constructor keeps the
 * given item type, return code and message, and copies the purchase details when a Purchase is
 * passed. It snapshots the remaining values from static settings. Only the test flag is read
 * later, when createXMLString runs.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.os.Build;

import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Purchase;

import org.jdom2.Element;

public class XBoughtItem {
    private String itemType = "";
    String returnCode = "";
    String returnMsg = "";
    String  sku = "";
    String  orderID = "";
    String  token = "";
    String  signature = "";
    String  packageName = "";
    String sourceID = "";
    String sourceText = "";
    String chapterID = "";
    String chapterText = "";
    String  androidVersion = "";
    String  someID = "";
    XBoughtItem(String itemType, String returnCode, String returnMsg, Purchase purchase) {
        this.itemType = itemType;
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
        // Without a purchase, the sku, orderID, token, signature and packageName attributes are
        // still written, as empty strings.
        if (purchase!=null) {
            this.sku = purchase.getSku();
            this.orderID = purchase.getOrderId();
            this.token = purchase.getToken();
            this.signature = purchase.getSignature();
            this.packageName = purchase.getPackageName();
        }
        sourceID = XSLPreferences.SourceID;
        sourceText = XSLPreferences.SourceText;
        // Unlike XBookCntItem and XChapterCntItem, no subscriber flag is recorded here.
        chapterID = XSLPreferences.chapterID;
        chapterText = XSLPreferences.ChapterText;

        androidVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
        someID = String.valueOf(XSLPreferences.SomeID);
    }; //constructor
    public void createXMLString(Element itemElement){
        itemElement.setAttribute("itemType", itemType);
        itemElement.setAttribute("returnCode", returnCode);
        itemElement.setAttribute("returnMsg", returnMsg);
        itemElement.setAttribute("sku", sku); //(1) The product’s SKU (product ID)
        itemElement.setAttribute("orderID", orderID); //(2) A unique order ID for the transaction.
        itemElement.setAttribute("token", token); //(3) A token that uniquely identifies a purchase for a given product and user pair.
        itemElement.setAttribute("signature", signature);//(4) A signature of the purchase data.
        itemElement.setAttribute("packageName", packageName);
        itemElement.setAttribute("sourceID", sourceID);
        itemElement.setAttribute("sourceText", sourceText);
        itemElement.setAttribute("chapterID", chapterID);
        itemElement.setAttribute("chapterText", chapterText);

        itemElement.setAttribute("OSVersion", androidVersion);
        itemElement.setAttribute("someID", someID);
        String strTesting = "0";
        if (SLVokabelTrainer.Testing) {strTesting = "1";}
        // Testing is read here, not in the constructor, so an item queued before the flag changes
        // reports the flag's value at send time.
        itemElement.setAttribute("test", strTesting);
    } //createXMLString
}
