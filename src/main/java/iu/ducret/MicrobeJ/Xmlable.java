package iu.ducret.MicrobeJ;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Written to and read from an XML element.
 */
public interface Xmlable {

    Element getElement(Document document);

    /**
     * Reads back an object from an element of the kind getElement builds.
     */
    Object getObject(Element element);
}
