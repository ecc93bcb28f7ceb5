package iu.ducret.MicrobeJ;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes and reads templates, headings and Properties as XML.
 */
public class XmlParser {

    public static void appendChild(Document document, Element parent, String name, Object value) {
        throw new UnsupportedOperationException();
    }

    public static Object getChildObject(Element parent, String name) {
        throw new UnsupportedOperationException();
    }

    public static Element getPropertyBasedElement(Document document, Object object, Property parameters) {
        throw new UnsupportedOperationException();
    }

    public static Object getPropertyBasedObject(Element element) {
        throw new UnsupportedOperationException();
    }
}
