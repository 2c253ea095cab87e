// Stand-in for the vendor's deployment descriptor writer: writes a container (Spring) descriptor that starts the services of a deployment, and one for its remote clients.
package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.NamedService;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.util.XMLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DeploymentDescriptorContext {

    private final Properties _properties;

    public DeploymentDescriptorContext(final Properties properties) {
        _properties = properties;
    }

    /** Writes the descriptor of the deployment's services. */
    public void createFile(final SoftwareComponent softwareComponent, final File file) throws ServiceException {
        write(serverDescriptor(softwareComponent), file);
    }

    /** Writes the services' descriptor and the descriptor remote clients use to find them. */
    public void createFiles(final SoftwareComponent softwareComponent, final File file, final File clientFile)
            throws ServiceException {
        createFile(softwareComponent, file);
        write(clientDescriptor(softwareComponent), clientFile);
    }

    private Document serverDescriptor(final SoftwareComponent sc) throws ServiceException {
        final Document doc = XMLUtil.newDocument();
        final Element beans = doc.createElement("beans");
        doc.appendChild(beans);
        final Element config = bean(doc, beans, "deploymentConfiguration", "java.util.Properties");
        for (final String name : new TreeSet<String>(_properties.stringPropertyNames())) {
            final Element prop = doc.createElement("prop");
            prop.setAttribute("key", name);
            prop.setTextContent(_properties.getProperty(name));
            config.appendChild(prop);
        }
        try {
            for (final ServiceComponent service : services(sc)) {
                final Element bean = bean(doc, beans, service.getName(), service.getFactoryClassName().trim());
                bean.setAttribute("factory-method", "getServiceProfile");
            }
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the services of the deployment.");
        }
        return doc;
    }

    private Document clientDescriptor(final SoftwareComponent sc) throws ServiceException {
        final Document doc = XMLUtil.newDocument();
        final Element beans = doc.createElement("beans");
        doc.appendChild(beans);
        try {
            for (final ServiceComponent service : services(sc)) {
                if (service.getIsRemotelyAccessible() != 1) {
                    continue;
                }
                for (final NamedService name : service.getServiceNames()) {
                    for (final DeployedComponent registry : name.getNamingServices()) {
                        for (final TCPIPConnection connection : registry.getSourceConnections()) {
                            final Element bean = bean(doc, beans, name.getServiceName(),
                                    "org.springframework.remoting.rmi.RmiProxyFactoryBean");
                            final Element url = doc.createElement("property");
                            url.setAttribute("name", "serviceUrl");
                            url.setAttribute("value", "rmi://" + connection.getHostName() + ":" + connection.getPort()
                                    + "/" + name.getServiceName());
                            bean.appendChild(url);
                        }
                    }
                }
            }
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the remote services of the deployment.");
        }
        return doc;
    }

    /** The services of the groups the properties name (all groups when none). */
    private List<ServiceComponent> services(final SoftwareComponent sc) throws Exception {
        final List<String> groups = new ArrayList<String>();
        for (int i = 1; i <= MetadataSourceFactory.getMaxNumberOfGroups(); i++) {
            final String group = _properties.getProperty(MetadataSourceFactory.getServiceGroupName(i));
            if (group != null) {
                groups.add(group);
            }
        }
        final List<ServiceComponent> services = new ArrayList<ServiceComponent>();
        for (final Tree tree : sc.getSoftwareTrees()) {
            if (groups.isEmpty() || groups.contains(tree.getName())) {
                for (final Object member : tree.getMembers()) {
                    if (member instanceof ServiceComponent) {
                        services.add((ServiceComponent) member);
                    }
                }
            }
        }
        return services;
    }

    private static Element bean(final Document doc, final Element beans, final String id, final String className) {
        final Element bean = doc.createElement("bean");
        bean.setAttribute("id", id);
        bean.setAttribute("class", className);
        beans.appendChild(bean);
        return bean;
    }

    private static void write(final Document doc, final File file) throws ServiceException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(XMLUtil.convertDocumentToString(doc).getBytes("UTF-8"));
        } catch (final IOException e) {
            throw new ServiceException(e, "Unable to write " + file + ".");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    // ignored
                }
            }
        }
    }
}
