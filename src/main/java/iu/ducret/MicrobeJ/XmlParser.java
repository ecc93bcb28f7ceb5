package iu.ducret.MicrobeJ;

import java.lang.reflect.Array;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes and reads templates, headings and Properties as XML. A child element carries a "type"
 * attribute (heading, property or xmlable) that tells how to read it back; Property values are
 * written as text, which the typed getters convert.
 */
public class XmlParser {

    /**
     * Appends an element name holding value: a Heading[], a Property or an array of Xmlable.
     */
    public static void appendChild(Document document, Element parent, String name, Object value) {
        // A null value writes no element, so getChildObject returns null for that name.
        if (value == null) return;
        Element e = document.createElement(name);
        // Heading[] is tested first, since as an array it would otherwise reach the xmlable
        // branch.
        if (value instanceof Heading[]) {
            e.setAttribute("type", "heading");
            for (Heading h : (Heading[]) value) {
                Element item = document.createElement("item");
                // Only the heading text is written, and reading makes a new Heading from it.
                item.setAttribute("value", h.getHeading());
                e.appendChild(item);
            }
        } else if (value instanceof Property) {
            e.setAttribute("type", "property");
            appendProperty(document, e, (Property) value);
        } else {
            e.setAttribute("type", "xmlable");
            // Any other value must be an array of Xmlable. Its component type is stored so
            // getChildObject can rebuild an array of that type.
            e.setAttribute("class", value.getClass().getComponentType().getName());
            for (Object o : (Object[]) value)
                e.appendChild(((Xmlable) o).getElement(document));
        }
        parent.appendChild(e);
    }

    /**
     * Reads back the first child element name written by appendChild; null when there is none.
     */
    public static Object getChildObject(Element parent, String name) {
        ArrayList<Element> found = getChildren(parent, name);
        if (found.isEmpty()) return null;
        // Only the first element with that name is read, and later ones are ignored.
        Element e = found.get(0);
        String type = e.getAttribute("type");
        if (type.equals("property")) return getProperty(e, new Property());
        // All element children count as items, whatever their names.
        ArrayList<Element> items = getChildren(e, null);
        if (type.equals("heading")) {
            Heading[] headings = new Heading[items.size()];
            for (int i = 0; i < headings.length; i++)
                headings[i] = new Heading(items.get(i).getAttribute("value"));
            return headings;
        }
        try {
            // An unknown class name becomes an IllegalArgumentException.
            Object array = Array.newInstance(Class.forName(e.getAttribute("class")), items.size());
            for (int i = 0; i < items.size(); i++)
                Array.set(array, i, getPropertyBasedObject(items.get(i)));
            return array;
        } catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException("XmlParser: " + ex, ex);
        }
    }

    /**
     * An element naming the object's class and holding parameters.
     */
    public static Element getPropertyBasedElement(Document document, Object object, Property parameters) {
        Element e = document.createElement("object");
        e.setAttribute("class", object.getClass().getName());
        appendProperty(document, e, parameters);
        return e;
    }

    /**
     * A new instance of the element's class, made through its (Property) constructor.
     */
    public static Object getPropertyBasedObject(Element element) {
        try {
            // getConstructor finds only a public constructor taking exactly a Property.
            return Class.forName(element.getAttribute("class")).getConstructor(Property.class)
                    .newInstance(getProperty(element, new Property()));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("XmlParser: " + ex, ex);
        }
    }

    /**
     * One "entry" element per key: a "value" attribute with the text of a plain value or of a
     * Value's main value, nested entries for the sub-values of a Property.
     */
    private static void appendProperty(Document document, Element e, Property p) {
        for (String key : p.keySet()) {
            Object o = p.get(key);
            Element entry = document.createElement("entry");
            entry.setAttribute("key", key);
            // A Value writes both its main value as an attribute and its sub-values as nested
            // entries. A plain Property writes only nested entries, and any other value only the
            // attribute.
            if (!(o instanceof Property) || o instanceof Value)
                entry.setAttribute("value", Property.toString(o));
            if (o instanceof Property)
                appendProperty(document, entry, (Property) o);
            e.appendChild(entry);
        }
    }

    private static Property getProperty(Element e, Property p) {
        for (Element entry : getChildren(e, "entry")) {
            // Reading reverses this. No attribute gives a Property, an attribute alone gives a
            // String, and both give a Value with a String main value. A Value without sub-values
            // therefore comes back as a plain String, and every value comes back as text.
            String value = entry.hasAttribute("value") ? entry.getAttribute("value") : null;
            Object o = value == null ? getProperty(entry, new Property())
                    : getChildren(entry, "entry").isEmpty() ? value : getProperty(entry, new Value(value));
            p.set(entry.getAttribute("key"), o);
        }
        return p;
    }

    /**
     * The child elements of e named name (all of them for a null name).
     */
    private static ArrayList<Element> getChildren(Element e, String name) {
        ArrayList<Element> list = new ArrayList<Element>();
        // Only direct element children count. Text and whitespace nodes are skipped.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (name == null || n.getNodeName().equals(name)))
                list.add((Element) n);
        return list;
    }
}
