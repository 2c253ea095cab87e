// Stand-in helper for the vendor's service configuration parsers: small DOM readers shared by the stand-in initializers.
package com.ralnoro.services.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ConfigXML {

    private ConfigXML() {
    }

    /** @return the document element if it has the name; null for a null document; else an error. */
    public static Element root(final Document doc, final String name) {
        if (doc == null || doc.getDocumentElement() == null) {
            return null;
        }
        final Element root = doc.getDocumentElement();
        if (!name.equals(root.getNodeName())) {
            throw new com.ralnoro.services.ServiceConfigurationException("The configuration is not a " + name
                    + " configuration: its root element is " + root.getNodeName() + ".");
        }
        return root;
    }

    /** @return the direct child elements of parent with the name (all when name is null). */
    public static List<Element> children(final Element parent, final String name) {
        final List<Element> list = new ArrayList<Element>();
        if (parent == null) {
            return list;
        }
        final NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);
            if (node instanceof Element && (name == null || name.equals(node.getNodeName()))) {
                list.add((Element) node);
            }
        }
        return list;
    }

    public static Element child(final Element parent, final String name) {
        final List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    /** @return the text of the named child, or null when there is none. */
    public static String text(final Element parent, final String name) {
        final Element child = child(parent, name);
        return child == null ? null : child.getTextContent();
    }

    /** @return the attribute's value, or null when it is absent. */
    public static String attr(final Element element, final String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public static void setAttr(final Element element, final String name, final String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    public static Element addText(final Document doc, final Node parent, final String name, final String value) {
        final Element element = doc.createElement(name);
        if (value != null) {
            element.setTextContent(value);
        }
        parent.appendChild(element);
        return element;
    }
}
