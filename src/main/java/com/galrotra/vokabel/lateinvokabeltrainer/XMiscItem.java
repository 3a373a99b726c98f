/*
 * Reads the integer attributes minAppLevel and vocAdCnt from a settings element; Integer.parseInt
 * throws NumberFormatException if either is missing or not numeric.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class XMiscItem {


    int minAppLevel;
    int vocAdCnt;

    XMiscItem(Element xMiscItem) {

        minAppLevel = Integer.parseInt(xMiscItem.getAttributeValue("minAppLevel"));
        xMiscItem.removeChild("minAppLevel");

        vocAdCnt = Integer.parseInt(xMiscItem.getAttributeValue("vocAdCnt"));
        xMiscItem.removeChild("vocAdCnt");


    }

}
