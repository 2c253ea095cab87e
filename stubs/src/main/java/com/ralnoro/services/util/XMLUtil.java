// Stand-in for the vendor's services XML helper: parses streams and strings into DOM documents and writes documents as text (JDK XML).
package com.ralnoro.services.util;

import com.ralnoro.services.ServiceException;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class XMLUtil {

    private XMLUtil() {
    }

    private static DocumentBuilder newBuilder() throws ServiceException {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return factory.newDocumentBuilder();
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to create an XML parser.");
        }
    }

    public static Document newDocument() throws ServiceException {
        return newBuilder().newDocument();
    }

    public static Document convertStreamToDocument(final InputStream in) throws ServiceException {
        try {
            return newBuilder().parse(in);
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "The XML is not well formed: " + e.getLocalizedMessage());
        }
    }

    public static Document convertStringToDocument(final String xml) throws ServiceException {
        try {
            return newBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "The XML is not well formed: " + e.getLocalizedMessage());
        }
    }

    public static String convertDocumentToString(final Document doc) throws ServiceException {
        try {
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            final StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            return writer.toString();
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to write XML.");
        }
    }

    /** The text with its runs of white space made single spaces and trimmed (added for 011 bilineage). */
    public static String normalize(final String text) {
        return text == null ? null : text.replaceAll("\\s+", " ").trim();
    }
}
