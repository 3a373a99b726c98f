/*
 * Reads a help entry's activity, title and content from an XML element's child texts, removing
 * each child once it has been read.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class HelpItem {
    String activity;
    String title;
    String content;

    HelpItem(Element jMyValueElement) {
        activity = jMyValueElement.getChildText("Activity");
        jMyValueElement.removeChild ("Activity");
        title = jMyValueElement.getChildText("Title");
        jMyValueElement.removeChild ("Title");
        content = jMyValueElement.getChildText("Content");
        jMyValueElement.removeChild ("Content");
    }
}
