/*
 * Holds one reference type: its ID, Text and LText, read from a JDOM element's attributes.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class CRefTypeItem {

    public Integer  ID;
    public String   Text;
    public String   LText;

    CRefTypeItem(Element BooxDB)
    {
        ID           = Integer.parseInt(BooxDB.getAttributeValue("refTypeID"));
        Text         = BooxDB.getAttributeValue("text");
        LText        = BooxDB.getAttributeValue("lText");
    }
}
