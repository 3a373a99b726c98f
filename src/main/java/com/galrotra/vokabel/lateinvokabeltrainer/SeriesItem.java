/*
 * Builds a series entry from an XML element's seriesID and text attributes; a missing or
 * non-numeric seriesID throws NumberFormatException.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class SeriesItem {
    public Integer ID;
    public String text;

    // ---------------------------------------------------

    SeriesItem(Element e) {
        ID          = Integer.parseInt(e.getAttributeValue("seriesID"));
        text        = e.getAttributeValue("text");
    }

}
