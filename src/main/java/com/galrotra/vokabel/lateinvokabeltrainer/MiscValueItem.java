/*
 * Reads an app ID, key and value from an XML element's child texts, removing each child after
 * reading; a non-numeric appid makes parseInt throw.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class MiscValueItem {
    int appid;
    String mykey;
    String value;

    MiscValueItem(Element jMyValueElement) {
        appid = Integer.parseInt(jMyValueElement.getChildText("appid"));
        jMyValueElement.removeChild ("appid");
        mykey = jMyValueElement.getChildText("mykey");
        jMyValueElement.removeChild ("mykey");
        value = jMyValueElement.getChildText("value");
        jMyValueElement.removeChild ("value");
    }
}
