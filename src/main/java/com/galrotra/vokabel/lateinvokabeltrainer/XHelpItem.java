/*
 * Copies the activity, title and content attributes of a help XML element; JDOM returns null for
 * any missing attribute.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class XHelpItem {

    String activity;
    String title;
    String content;

    XHelpItem(Element xHelpItem) {

        activity = xHelpItem.getAttributeValue("activity");
        title = xHelpItem.getAttributeValue("title");
        content = xHelpItem.getAttributeValue("content");
    }

}
