/*
 * Holds one attribute value read from a JDOM element, with a numeric attrTypeID beside its own ID.
 * A missing or non-numeric ID makes the constructor throw NumberFormatException.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class CAttrValItem {

    public Integer  ID;
    public Integer  AttrTypeID;
    public String   Text;
    public String   LText;
    public boolean  bShow;

    CAttrValItem(Element BooxDB)
    {
        ID           = Integer.parseInt(BooxDB.getAttributeValue("attrValID"));
        AttrTypeID   = Integer.parseInt(BooxDB.getAttributeValue("attrTypeID"));
        Text         = BooxDB.getAttributeValue("text");
        LText        = BooxDB.getAttributeValue("lText");
        bShow        = Boolean.parseBoolean(BooxDB.getAttributeValue("bShow"));
    }
}
