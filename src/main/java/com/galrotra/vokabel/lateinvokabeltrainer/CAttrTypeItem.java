/*
 * Holds one attribute type, read from the attributes of an XML element with JDOM.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class CAttrTypeItem  {

    public Integer  ID;
    public String   Text;
    public String   LText;
    public String   DType;
    public Integer  Rank;
    public Integer  WAID;
    public boolean  Test;
    public boolean  Mandatory;
    public boolean  bShow;

    /**
     * Integer fields use Integer.parseInt, which throws NumberFormatException when an attribute is
     * missing or not a number; text fields stay null when missing.
     */
    CAttrTypeItem(Element BooxDB)
    {
        ID           = Integer.parseInt(BooxDB.getAttributeValue("attrTypeID"));
        Text         =                  BooxDB.getAttributeValue("text");
        LText        =                  BooxDB.getAttributeValue("lText");
        DType        =                  BooxDB.getAttributeValue("dType");
        Rank         = Integer.parseInt(BooxDB.getAttributeValue("rank"));
        WAID         = Integer.parseInt(BooxDB.getAttributeValue("waID"));

        // Boolean.parseBoolean yields true only for "true" in any letter case, so a missing flag
        // reads as false.
        Test         = Boolean.parseBoolean(BooxDB.getAttributeValue("test"));
        Mandatory    = Boolean.parseBoolean(BooxDB.getAttributeValue("mandatory"));
        bShow        = Boolean.parseBoolean(BooxDB.getAttributeValue("bShow"));
    }
}
