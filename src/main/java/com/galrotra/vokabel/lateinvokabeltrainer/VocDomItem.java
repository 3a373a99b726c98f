/*
 * Pairs a chapter id with the vocDomXML attribute string; chapterID must parse as a whole number,
 * and the attribute value replaces the "" default.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class VocDomItem {
    public int ChapterID;
    public String DomString="";

    // ---------------------------------------------------

    public VocDomItem(Element e) {
        ChapterID = Integer.parseInt(e.getAttributeValue("chapterID"));
        DomString = e.getAttributeValue("vocDomXML");
    }

}
