/*
 * Holds one item read from a JDOM element's attributes: a numeric cwaID, four text attributes, and
 * a display flag that is true only when the attribute reads "true" in any letter case.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class CWAItem {

    public Integer  ID;
    public String   Text;
    public String   LText;
    public String   BTextAttr1;
    public String   BTextAttr2;
    public boolean  bDisplay;

    CWAItem(Element BooxDB)
    {
        ID           = Integer.parseInt(BooxDB.getAttributeValue("cwaID"));
        Text         = BooxDB.getAttributeValue("text");
        LText        = BooxDB.getAttributeValue("lText");
        BTextAttr1   = BooxDB.getAttributeValue("bTextAttr1");
        BTextAttr2   = BooxDB.getAttributeValue("bTextAttr2");
        bDisplay     = Boolean.parseBoolean(BooxDB.getAttributeValue("display"));
    }
}
