/*
 * Holds one book usage record whose values, except the test flag, are copied from static settings
 * when the constructor runs. Later changes to those settings do not reach an item already built.
 * createXMLString writes the fields as attributes onto the element the caller supplies, with
 * isSubscriber and test written as 1 or 0.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.os.Build;

import org.jdom2.Element;

public class XBookCntItem {
    String sourceID = "";
    String sourceText = "";
    String isSubscriber = "";
    String androidVersion = "";
    String someID = "";
    XBookCntItem() {
        sourceID = XSLPreferences.SourceID;
        sourceText = XSLPreferences.SourceText;
        if (SLVokabelTrainer.isSubscriber) isSubscriber = "1"; else isSubscriber = "0";
        androidVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
        someID = String.valueOf(XSLPreferences.SomeID);
    }; //constructor
    public void createXMLString(Element itemElement){
        itemElement.setAttribute("sourceID", sourceID);
        itemElement.setAttribute("sourceText", sourceText);
        itemElement.setAttribute("isSubscriber", isSubscriber);
        itemElement.setAttribute("OSVersion", androidVersion);
        itemElement.setAttribute("someID", someID);
        String strTesting = "0";
        if (SLVokabelTrainer.Testing) {strTesting = "1";}
        itemElement.setAttribute("test", strTesting);
    } //createXMLString
} //class
