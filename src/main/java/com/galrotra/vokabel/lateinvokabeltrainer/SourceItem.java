/*
 * Builds a source entry from one XML element's attributes, all read once in the constructor.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class SourceItem {
    public Integer ID;
    public String text;
    public boolean lineCntAvailable;
    public boolean sectionsAvailable;
    public Integer nofChapters;
    public Integer publisher;
    public Integer edition;
    public Integer series;
    public Integer volume;

    // ---------------------------------------------------

    SourceItem(Element e) {
        ID              = Integer.parseInt(e.getAttributeValue("sourceID"));
        text            = e.getAttributeValue("text");
        // Each Integer.parseInt throws NumberFormatException when its attribute is missing or not
        // a whole number, so every numeric attribute is required.
        nofChapters     = Integer.parseInt(e.getAttributeValue("nofChapters"));
        publisher       = Integer.parseInt(e.getAttributeValue("publisher"));
        edition         = Integer.parseInt(e.getAttributeValue("edition"));
        // Boolean.parseBoolean yields true only for "true" in any letter case, so a missing flag
        // means false.
        lineCntAvailable    =Boolean.parseBoolean(e.getAttributeValue("lineCntAvailable"));
        sectionsAvailable   =Boolean.parseBoolean(e.getAttributeValue("sectionsAvailable"));
        series          = Integer.parseInt(e.getAttributeValue("series"));
        volume          = Integer.parseInt(e.getAttributeValue("volume"));
    }
}
