// Stand-in for the vendor's service configuration base: a service's configuration (its own data plus consumers) read from and written to XML.
package com.ralnoro.services;

import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.deployment.Consumer;
import com.ralnoro.services.deployment.ConsumedResourceInterface;
import com.ralnoro.services.deployment.ConsumerResourceAssoc;
import com.ralnoro.services.deployment.ConsumerUsage;
import com.ralnoro.services.util.XMLUtil;
import com.ralnoro.workspace.Workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractServiceComponentConfig {

    /** Name of the service component property holding a configuration. */
    public static final String INIT_DATA = "INIT_DATA";
    /** Role of a configuration property installed for one application rather than the base one. */
    public static final String APPLICATION_CONFIGURATION_ROLE = "Application Configuration";

    private String _name;
    private ConsumerUsage _consumerUsage = new ConsumerUsage();

    protected AbstractServiceComponentConfig(final String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public void setName(final String name) {
        _name = name;
    }

    /** @return the name of the document element of this configuration's XML. */
    protected abstract String getRootElementName();

    /**
     * Appends this configuration's own data (without consumers) to a fragment of doc.
     */
    public abstract org.w3c.dom.DocumentFragment appendDOM(Document doc) throws ServiceException;

    /** @return the resources consumers may use; none by default. */
    protected List<? extends ConsumedResourceInterface> getConsumedResources() {
        return Collections.emptyList();
    }

    /**
     * Copies one resource of another configuration of the same kind into this one.
     * @param isReplacing true replaces a resource with the same key; false keeps it.
     * @return the resource now in this configuration.
     */
    protected ConsumedResourceInterface mergeResource(final AbstractServiceComponentConfig from,
            final ConsumedResourceInterface resource, final boolean isReplacing) {
        return null;
    }

    /** Removes one resource from this configuration. */
    protected void removeResource(final ConsumedResourceInterface resource) {
    }

    /** Copies the settings that are not resources (timeouts, names ...) from another configuration. */
    protected void mergeSettings(final AbstractServiceComponentConfig from, final boolean isReplacing) {
    }

    public ConsumerUsage getConsumerUsage() {
        _consumerUsage.setResources(getConsumedResources());
        return _consumerUsage;
    }

    protected void setConsumerUsage(final ConsumerUsage consumerUsage) {
        _consumerUsage = consumerUsage == null ? new ConsumerUsage() : consumerUsage;
    }

    /**
     * Reads the consumers written by toDocument from the configuration's document.
     */
    public final void parseConsumers(final Document doc) {
        Element consumers = null;
        if (doc != null && doc.getDocumentElement() != null) {
            final NodeList children = doc.getDocumentElement().getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                final Node node = children.item(i);
                if (node instanceof Element && ConsumerUsage.ELEMENT.equals(node.getNodeName())) {
                    consumers = (Element) node;
                }
            }
        }
        setConsumerUsage(ConsumerUsage.parse(consumers));
    }

    public Document toDocument() throws ServiceException {
        final Document doc = XMLUtil.newDocument();
        final Element root = doc.createElement(getRootElementName());
        doc.appendChild(root);
        root.appendChild(appendDOM(doc));
        root.appendChild(getConsumerUsage().appendDOM(doc));
        return doc;
    }

    public String toXMLString() throws ServiceException {
        return XMLUtil.convertDocumentToString(toDocument());
    }

    public void writeServiceConfigToFile(final File file) throws ServiceException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(toXMLString().getBytes("UTF-8"));
        } catch (final IOException e) {
            throw new ServiceException(e, "Unable to write the service configuration to " + file + ".");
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

    /**
     * @param consumerNames names of consumers about to be removed.
     * @return the resources that no other consumer uses.
     */
    public Set<ConsumedResourceInterface> getUnusedResources(final Set consumerNames) {
        final ConsumerUsage usage = getConsumerUsage();
        final Set<ConsumedResourceInterface> unused = new LinkedHashSet<ConsumedResourceInterface>();
        for (final ConsumedResourceInterface resource : usage.getResources()) {
            boolean isUsed = false;
            for (final ConsumerResourceAssoc assoc : usage.getConsumerResourceAssocsForResource(resource.getID())) {
                final Consumer consumer = usage.getConsumerUsingUID(assoc.getConsumerID());
                if (assoc.isConsumer() && consumer != null && !consumerNames.contains(consumer.getName())) {
                    isUsed = true;
                }
            }
            if (!isUsed) {
                unused.add(resource);
            }
        }
        return unused;
    }

    public String getConfirmDeleteUnusedResourcesMsg() {
        return "The following resources are no longer used by any consumer. Remove them?";
    }

    public String getConfirmDeleteUnusedResourceMsg(final ConsumedResourceInterface resource) {
        return "The " + resource.getLocalizedResourceTypeAndValue()
                + " is no longer used by any consumer. Remove it?";
    }

    /**
     * Removes the named consumer and, if asked, the resources only it used.
     */
    public void uninstallConsumer(final String consumerName, final boolean isRemovingUnusedResources) {
        final ConsumerUsage usage = getConsumerUsage();
        final Consumer consumer = usage.getConsumerUsingName(consumerName);
        if (consumer == null) {
            throw new IllegalArgumentException("No consumer is named " + consumerName + ".");
        }
        final Set<ConsumedResourceInterface> unused = getUnusedResources(Collections.singleton(consumerName));
        usage.removeConsumer(consumer);
        if (isRemovingUnusedResources) {
            for (final ConsumedResourceInterface resource : unused) {
                removeResource(resource);
            }
        }
        getConsumerUsage();
    }

    /**
     * Merges another configuration of the same kind into this one: its resources and its consumers,
     * who use the merged resources.
     */
    public void install(final AbstractServiceComponentConfig from, final MergePolicy policy) {
        final boolean isReplacing = policy != null && policy.isReplacing();
        mergeSettings(from, isReplacing);
        final ConsumerUsage fromUsage = from.getConsumerUsage();
        final List<ConsumedResourceInterface> fromResources = fromUsage.getResources();
        final ConsumedResourceInterface[] merged = new ConsumedResourceInterface[fromResources.size()];
        for (int i = 0; i < merged.length; i++) {
            merged[i] = mergeResource(from, fromResources.get(i), isReplacing);
        }
        final ConsumerUsage usage = getConsumerUsage();
        for (final Consumer fromConsumer : fromUsage.getConsumers()) {
            Consumer consumer = usage.getConsumerUsingName(fromConsumer.getName());
            if (consumer == null) {
                consumer = new Consumer(fromConsumer.getName());
                usage.addConsumer(consumer, false);
            }
            for (int i = 0; i < merged.length; i++) {
                final ConsumerResourceAssoc fromAssoc = fromUsage.getAssoc(fromConsumer.getID(), fromResources.get(i).getID());
                if (merged[i] != null && fromAssoc != null && fromAssoc.isConsumer()) {
                    final ConsumerResourceAssoc assoc = usage.getAssoc(consumer.getID(), merged[i].getID());
                    if (assoc != null) {
                        assoc.setIsConsumer(true);
                    }
                }
            }
        }
    }

    /**
     * @return the service's base configuration property (INIT_DATA, not an application configuration),
     *         created with an empty text store in the component's store when the component has none.
     */
    public static Property getServiceConfigProperty(final ServiceComponent serviceComponent) throws ServiceException {
        try {
            for (final Object object : serviceComponent.getProperties()) {
                final Property property = (Property) object;
                if (INIT_DATA.equals(property.getPropertyName()) && isBaseConfiguration(property)) {
                    return property;
                }
            }
            final String repositoryId = serviceComponent.getRepositoryID();
            final com.ralnoro.metadata.remote.MdObjectStore store =
                    (com.ralnoro.metadata.remote.MdObjectStore) serviceComponent.getObjectStore();
            final Property property = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null,
                    serviceComponent.getName() + " Configuration", "Property", repositoryId, null);
            property.setPropertyName(INIT_DATA);
            final TextStore textStore = (TextStore) Workspace.getMdFactory().createComplexMetadataObject(store, null,
                    serviceComponent.getName() + " Configuration", "TextStore", repositoryId, null);
            textStore.setStoredText("");
            property.setStoredConfiguration(textStore);
            serviceComponent.getProperties().add(property);
            return property;
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the configuration property of the service.");
        }
    }

    /**
     * @return true when the property is not an application configuration.
     */
    public static boolean isBaseConfiguration(final Property property) throws ServiceException {
        try {
            return !APPLICATION_CONFIGURATION_ROLE.equals(property.getPropertyRole());
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the role of a configuration property.");
        }
    }

    /**
     * @return the stored XML of a configuration property, or null when it holds none.
     */
    public static String getStoredXML(final Property property) throws ServiceException {
        try {
            final Object stored = property.getStoredConfiguration();
            if (stored instanceof TextStore) {
                final String text = ((TextStore) stored).getStoredText();
                return text == null || text.trim().length() == 0 ? null : text;
            }
            return null;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read a configuration property.");
        }
    }
}
