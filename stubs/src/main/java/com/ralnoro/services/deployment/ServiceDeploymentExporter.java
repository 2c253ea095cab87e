// Stand-in for the vendor's deployment exporter: copies a deployment (groups, services, registries, configurations, names) into a buffer store and writes it as an XML file of AddMetadata objects.
package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.Keyword;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.NamedService;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.metadata.remote.Text;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.workspace.Workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDeploymentExporter implements Runnable {

    /** Document element of an export file. */
    public static final String ROOT = "ServiceDeployments";

    private final SoftwareComponent _softwareComponent;
    private final File _file;

    public ServiceDeploymentExporter(final SoftwareComponent softwareComponent, final File file) {
        if (softwareComponent == null || file == null) {
            throw new IllegalArgumentException("A deployment and a file are required.");
        }
        _softwareComponent = softwareComponent;
        _file = file;
    }

    public void run() {
        OutputStream out = null;
        MdObjectStore store = null;
        try {
            store = newStoreWithCopyOfServiceDeployment(_softwareComponent);
            final String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + ROOT + ">" + store.createXMLforStore()
                    + "</" + ROOT + ">\n";
            out = new FileOutputStream(_file);
            out.write(xml.getBytes("UTF-8"));
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to export the deployment to " + _file + ".");
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (store != null) {
                    store.dispose();
                }
            } catch (final IOException e) {
                // ignored
            }
        }
    }

    /**
     * @return a new store holding a new copy of the deployment: its groups, their services and
     *         registries with their types, connections, configurations, keywords, dependencies and names.
     */
    public static MdObjectStore newStoreWithCopyOfServiceDeployment(final SoftwareComponent softwareComponent)
            throws ServiceException {
        try {
            final MdFactory factory = Workspace.getMdFactory();
            final MdObjectStore store = factory.createObjectStore(null, ServiceDeploymentExporter.class.getName());
            new Copier(factory, store, softwareComponent.getRepositoryID()).copy(softwareComponent);
            return store;
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to copy the deployment.");
        }
    }

    /** Copies the objects of one deployment into a store, each once. */
    private static final class Copier {
        private final MdFactory _factory;
        private final MdObjectStore _store;
        private final String _repos;
        private final Map<String, Root> _copies = new HashMap<String, Root>();
        private final List<ServiceComponent> _services = new ArrayList<ServiceComponent>();

        Copier(final MdFactory factory, final MdObjectStore store, final String repos) {
            _factory = factory;
            _store = store;
            _repos = repos;
        }

        private Root create(final CMetadata original, final String type) throws Exception {
            final Root copy = _factory.createComplexMetadataObject(_store, null, original.getName(), type, _repos,
                    null);
            copy.setDesc(original.getDesc());
            _copies.put(original.getFQID(), copy);
            return copy;
        }

        void copy(final SoftwareComponent sc) throws Exception {
            final SoftwareComponent copy = (SoftwareComponent) create(sc, "SoftwareComponent");
            copy.setClassIdentifier(sc.getClassIdentifier());
            copyKeywords(sc, copy);
            for (final Tree tree : sc.getSoftwareTrees()) {
                copy.getSoftwareTrees().add(copyTree(tree));
            }
            for (final ServiceComponent service : _services) {
                final ServiceComponent serviceCopy = (ServiceComponent) _copies.get(service.getFQID());
                for (final Object used : service.getUsingComponents()) {
                    final Root usedCopy = _copies.get(((CMetadata) used).getFQID());
                    serviceCopy.getUsingComponents().add(usedCopy != null ? usedCopy : used);
                }
                for (final NamedService name : service.getServiceNames()) {
                    copyName(name, serviceCopy);
                }
            }
        }

        private Tree copyTree(final Tree tree) throws Exception {
            final Tree copy = (Tree) create(tree, "Tree");
            copyKeywords(tree, copy);
            for (final Object member : tree.getMembers()) {
                if (member instanceof ServiceComponent) {
                    copy.getMembers().add(copyService((ServiceComponent) member));
                } else if (member instanceof DeployedComponent) {
                    copy.getMembers().add(copyComponent((DeployedComponent) member, "DeployedComponent"));
                }
            }
            for (final Object subTree : tree.getSubTrees()) {
                copy.getSubTrees().add(copyTree((Tree) subTree));
            }
            return copy;
        }

        private DeployedComponent copyComponent(final DeployedComponent component, final String type) throws Exception {
            final DeployedComponent copy = (DeployedComponent) create(component, type);
            copy.setClassIdentifier(component.getClassIdentifier());
            if (component.getUsingPrototype() != null) {
                copy.setUsingPrototype(component.getUsingPrototype());
            }
            copyKeywords(component, copy);
            for (final ServiceType serviceType : component.getServiceTypes()) {
                final ServiceType typeCopy = (ServiceType) create(serviceType, "ServiceType");
                typeCopy.setClassIdentifier(serviceType.getClassIdentifier());
                typeCopy.setInterfaceName(serviceType.getInterfaceName());
                copy.getServiceTypes().add(typeCopy);
            }
            for (final TCPIPConnection connection : component.getSourceConnections()) {
                final TCPIPConnection connectionCopy = (TCPIPConnection) create(connection, "TCPIPConnection");
                connectionCopy.setHostName(connection.getHostName());
                connectionCopy.setPort(connection.getPort());
                connectionCopy.setApplicationProtocol(connection.getApplicationProtocol());
                copy.getSourceConnections().add(connectionCopy);
            }
            for (final Property property : component.getProperties()) {
                copy.getProperties().add(copyProperty(property));
            }
            return copy;
        }

        private ServiceComponent copyService(final ServiceComponent service) throws Exception {
            final ServiceComponent copy = (ServiceComponent) copyComponent(service, "ServiceComponent");
            copy.setFactoryClassName(service.getFactoryClassName());
            copy.setIsRemotelyAccessible(service.getIsRemotelyAccessible());
            _services.add(service);
            return copy;
        }

        private Property copyProperty(final Property property) throws Exception {
            final Property copy = (Property) create(property, "Property");
            copy.setPropertyName(property.getPropertyName());
            copy.setPropertyRole(property.getPropertyRole());
            copy.setDefaultValue(property.getDefaultValue());
            final PropertyType type = property.getOwningType();
            if (type != null) {
                final PropertyType typeCopy = (PropertyType) create(type, "PropertyType");
                typeCopy.setSQLType(type.getSQLType());
                copy.setOwningType(typeCopy);
            }
            final Text text = property.getStoredConfiguration();
            if (text != null) {
                final TextStore textCopy = (TextStore) create(text, "TextStore");
                textCopy.setTextRole(text.getTextRole());
                textCopy.setStoredText(text.getStoredText());
                copy.setStoredConfiguration(textCopy);
            }
            return copy;
        }

        private void copyName(final NamedService name, final ServiceComponent serviceCopy) throws Exception {
            final NamedService copy = (NamedService) create(name, "NamedService");
            copy.setServiceName(name.getServiceName());
            copy.setType(name.getType());
            copy.setNamedComponent(serviceCopy);
            for (final DeployedComponent registry : name.getNamingServices()) {
                final Root registryCopy = _copies.get(registry.getFQID());
                copy.getNamingServices().add(registryCopy != null ? (DeployedComponent) registryCopy : registry);
            }
        }

        private void copyKeywords(final Root original, final Root copy) throws Exception {
            for (final Object keyword : original.getKeywords()) {
                copy.getKeywords().add(create((Keyword) keyword, "Keyword"));
            }
        }
    }
}
