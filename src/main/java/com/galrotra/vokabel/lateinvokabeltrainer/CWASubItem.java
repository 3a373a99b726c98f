/*
 * Holds one sub-item read from a JDOM element's attributes, with two numeric IDs parsed by
 * Integer.parseInt, which throws NumberFormatException on a missing or non-numeric value.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class CWASubItem {

    public Integer  ID;
    public Integer  WAID;
    public String   Text;
    public String   LText;

    CWASubItem(Element BooxDB)
    {
        ID           = Integer.parseInt(BooxDB.getAttributeValue("waSubID"));
        WAID         = Integer.parseInt(BooxDB.getAttributeValue("waID"));
        Text         = BooxDB.getAttributeValue("text");
        LText        = BooxDB.getAttributeValue("lText");
    }

}
