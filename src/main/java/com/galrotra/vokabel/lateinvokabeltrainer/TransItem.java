/*
 * Holds one translation, built either from an XML element or from a plain string.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class TransItem{
    public String Text;
    public String OutText;
    String NormTT;
    int TextLen;
    int OutTextLen;
    String NormTOT;
    boolean bCorrect;
    public VocItem.cAttrAction showAction;
    public VocItem.cAttrAction testAction;

    TransItem (Element e) {
        // Each child is removed from e after it is read, so e is changed for any later reader; a
        // missing Text or OutText child makes the length call throw.
        Text = e.getChildText("Text");
        e.removeChild("Text");
        OutText = e.getChildText("OutText");
        e.removeChild("OutText");
        TextLen=Text.length();
        OutTextLen = OutText.length();
        bCorrect = false;
    }

    TransItem (String s) {
        Text = s;
        OutText = "";
        TextLen = s.length();
        OutTextLen=0;
        NormTOT = "";
        bCorrect = false;
        showAction = VocItem.cAttrAction.IGNORE;
        testAction = VocItem.cAttrAction.TEST;
    }
}
