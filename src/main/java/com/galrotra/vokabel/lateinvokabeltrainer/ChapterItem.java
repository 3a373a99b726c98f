/*
 * Reads one chapter from an XML element's attributes; parseInt throws NumberFormatException if
 * chapterID or logicalChapter is missing or not numeric.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class ChapterItem {
    public Integer ID;
    public String Text;
    public String LText;
    public Integer LogicalChapter;

    public ChapterItem(Element Kapitel) {
        ID=Integer.parseInt(Kapitel.getAttributeValue("chapterID"));
        Text=Kapitel.getAttributeValue("text");
        LText=Kapitel.getAttributeValue("lText");
        LogicalChapter=Integer.parseInt(Kapitel.getAttributeValue("logicalChapter"));
    }
}
