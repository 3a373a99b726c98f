/*
 * Holds one publisher read from XML attributes; publisherID is parsed as an integer, and both
 * texts are kept as strings.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class PublisherItem {
    public Integer ID;
    public String text;
    public String lText;

    PublisherItem(Element publisher) {
        ID=Integer.parseInt(publisher.getAttributeValue("publisherID"));
        text=publisher.getAttributeValue("text");
        lText=publisher.getAttributeValue("lText");

    }
}
