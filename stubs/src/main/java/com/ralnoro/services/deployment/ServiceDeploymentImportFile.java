// Stand-in for the vendor's deployment import file: an exported deployment XML file, with the name the imported deployment takes.
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.util.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServiceDeploymentImportFile {

    private final File _file;
    private final Document _document;
    private String _serviceDeploymentName;

    public ServiceDeploymentImportFile(final File file) throws ServiceException {
        final ServiceException problem = validateFile(file);
        if (problem != null) {
            throw new IllegalArgumentException(problem.getMessage(), problem);
        }
        _file = file;
        _document = read(file);
        _serviceDeploymentName = getDeploymentElement(_document).getAttribute("Name");
    }

    public File getFile() {
        return _file;
    }

    public Document getDocument() {
        return _document;
    }

    /** @return the name the imported deployment takes (the file's name unless changed). */
    public String getServiceDeploymentName() {
        return _serviceDeploymentName;
    }

    public void setServiceDeploymentName(final String serviceDeploymentName) {
        _serviceDeploymentName = serviceDeploymentName;
    }

    /**
     * @return null when the file is a readable deployment export, else the problem.
     */
    public static ServiceException validateFile(final File file) {
        if (file == null || !file.isFile() || !file.canRead()) {
            return new ServiceDeploymentImportException("The file " + file + " cannot be read.");
        }
        try {
            getDeploymentElement(read(file));
            return null;
        } catch (final ServiceException e) {
            return e;
        }
    }

    private static Document read(final File file) throws ServiceException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return XMLUtil.convertStreamToDocument(in);
        } catch (final IOException e) {
            throw new ServiceDeploymentImportException(e, "The file " + file + " cannot be read.");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    // ignored
                }
            }
        }
    }

    /** @return the exported deployment (SoftwareComponent) element of the document. */
    static Element getDeploymentElement(final Document doc) throws ServiceException {
        final Element root = doc.getDocumentElement();
        if (root == null || !ServiceDeploymentExporter.ROOT.equals(root.getNodeName())) {
            throw new ServiceDeploymentImportException("The file is not a service deployment export.");
        }
        final org.w3c.dom.NodeList list = root.getElementsByTagName("SoftwareComponent");
        if (list.getLength() == 0) {
            throw new ServiceDeploymentImportException("The file holds no service deployment.");
        }
        return (Element) list.item(0);
    }
}
