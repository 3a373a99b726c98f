/*
 * Builds a keyed message with a page and a text from XML attributes; page must be a whole number,
 * and deact is true only for a "true" value.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class VarMsgItem {
    public String MyKey;
    public Integer Page;
    public String Text;
    public Boolean deact;

    // ---------------------------------------------------

    VarMsgItem(Element e) {
        MyKey = e.getAttributeValue("myKey");
        Page = Integer.parseInt(e.getAttributeValue("page"));
        Text = e.getAttributeValue("text");
        this.deact = Boolean.parseBoolean(e.getAttributeValue("deact"));
    }

}
