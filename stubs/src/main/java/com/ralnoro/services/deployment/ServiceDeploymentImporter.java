// Stand-in for the vendor's deployment importer: adds the objects of an exported deployment file (AddMetadata XML) to a repository, under a name no other deployment has.
package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdOMIHandle;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.util.XMLUtil;
import com.ralnoro.workspace.Workspace;

import java.io.StringWriter;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceDeploymentImporter implements Runnable {

    /** Class identifier of service deployments. */
    public static final String DEPLOYMENT_CLASS_ID = "ABC1234567890";

    private final String _repositoryId;
    private final ServiceDeploymentImportFile _importFile;
    private final OperationMonitor _monitor;
    private final MdFactory _mdFactory;

    public ServiceDeploymentImporter(final String repositoryId, final ServiceDeploymentImportFile importFile,
            final OperationMonitor monitor, final MdFactory mdFactory) {
        if (repositoryId == null || importFile == null || mdFactory == null) {
            throw new IllegalArgumentException("A repository, an import file and a metadata factory are required.");
        }
        _repositoryId = repositoryId;
        _importFile = importFile;
        _monitor = monitor;
        _mdFactory = mdFactory;
    }

    /** Imports the file; problems go to the monitor, which runs at the end. */
    public void run() {
        try {
            final Document doc = _importFile.getDocument();
            final Element deployment = ServiceDeploymentImportFile.getDeploymentElement(doc);
            final String name = _importFile.getServiceDeploymentName();
            verifyDeploymentIsImportable(_repositoryId, name, null);
            deployment.setAttribute("Name", name);
            add(_mdFactory, innerXML(doc.getDocumentElement()), _repositoryId);
        } catch (final ServiceDeploymentImportException e) {
            report(e);
        } catch (final Exception e) {
            report(new ServiceDeploymentImportException(e, "Unable to import the deployment from "
                    + _importFile.getFile() + ": " + e.getLocalizedMessage()));
        } finally {
            if (_monitor != null) {
                _monitor.run();
            }
        }
    }

    private void report(final ServiceDeploymentImportException e) {
        if (_monitor == null) {
            throw e;
        }
        _monitor.addThrowable(e);
    }

    /**
     * @throws ServiceDeploymentImportException when the repository holds a deployment of that name.
     */
    public static void verifyDeploymentIsImportable(final String repositoryId, final String name, final MdStore store)
            throws ServiceDeploymentImportException {
        try {
            final MdStore searchStore = store != null ? store : Workspace.getMdFactory().createObjectStore();
            final List list = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(searchStore, repositoryId,
                    "SoftwareComponent", MdOMIHandle.OMI_XMLSELECT | MdOMIHandle.OMI_GET_METADATA | MdOMIHandle.OMI_ALL_SIMPLE,
                    "<XMLSELECT search=\"*[@ClassIdentifier='" + DEPLOYMENT_CLASS_ID + "']\"/>");
            for (final Object object : list) {
                if (((SoftwareComponent) object).getName().equalsIgnoreCase(name)) {
                    throw new ServiceDeploymentImportException("A service deployment is already named " + name + ".");
                }
            }
            if (store == null) {
                searchStore.dispose();
            }
        } catch (final ServiceDeploymentImportException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceDeploymentImportException(e, "Unable to read the service deployments.");
        }
    }

    /**
     * Adds the objects of the AddMetadata XML (new objects with "$" ids) to their repository.
     * @param isVerifyingName true to refuse a deployment whose name another deployment has.
     */
    public static void importServiceDeployment(final String xml, final MdStore store, final boolean isVerifyingName)
            throws ServiceDeploymentImportException {
        try {
            final Document doc = XMLUtil.convertStringToDocument("<" + ServiceDeploymentExporter.ROOT + ">" + xml + "</"
                    + ServiceDeploymentExporter.ROOT + ">");
            final Element deployment = ServiceDeploymentImportFile.getDeploymentElement(doc);
            String repos = deployment.getAttribute("Id");
            repos = repos.startsWith("$") ? repos.substring(1) : repos;
            repos = repos.indexOf('.') > 0 ? repos.substring(0, repos.indexOf('.')) : repos;
            if (isVerifyingName) {
                verifyDeploymentIsImportable("A0000001." + repos, deployment.getAttribute("Name"), store);
            }
            add(store.getFactory(), xml, repos);
        } catch (final ServiceDeploymentImportException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceDeploymentImportException(e, "Unable to import the deployment: " + e.getLocalizedMessage());
        }
    }

    private static void add(final MdFactory factory, final String xml, final String repositoryId) throws Exception {
        factory.getOMIUtil().addMetadata(xml, repositoryId, new StringHolder(), 0);
    }

    private static String innerXML(final Element element) throws ServiceException {
        try {
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            final StringBuilder sb = new StringBuilder();
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    final StringWriter writer = new StringWriter();
                    transformer.transform(new DOMSource(node), new StreamResult(writer));
                    sb.append(writer);
                }
            }
            return sb.toString();
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the deployment file.");
        }
    }
}
