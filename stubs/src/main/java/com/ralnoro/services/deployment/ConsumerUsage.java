// Stand-in for the vendor's deployment consumer usage: the consumers of a configuration and which of its resources each uses; kept in the configuration XML.
package com.ralnoro.services.deployment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps a configuration's consumers, its resources and one association per consumer-resource pair.
 * addConsumer adds a consumer once, plus an association for each resource not yet linked to it.
 * validate, which setResources runs, drops associations whose consumer or resource is gone and
 * adds an unused one for each missing pair. clone copies the consumers and associations one by one
 * but shares the resource objects. appendDOM writes each consumer with its Uses children. parse
 * reads them back without resources, so associations stay unchecked until setResources is called.
 */
public class ConsumerUsage implements Cloneable {

    public static final String ELEMENT = "Consumers";

    private List<Consumer> _consumers = new ArrayList<Consumer>();
    private List<ConsumerResourceAssoc> _assocs = new ArrayList<ConsumerResourceAssoc>();
    private List<ConsumedResourceInterface> _resources = Collections.emptyList();

    public ConsumerUsage() {
    }

    /**
     * Sets the resources of the owning configuration; validate() then matches the associations to them.
     */
    public void setResources(final List<? extends ConsumedResourceInterface> resources) {
        _resources = new ArrayList<ConsumedResourceInterface>(resources);
        validate();
    }

    public List<ConsumedResourceInterface> getResources() {
        return Collections.unmodifiableList(_resources);
    }

    public List<Consumer> getConsumers() {
        return _consumers;
    }

    /**
     * Adds the consumer (once) with an association to every resource, using it when isUsingResources is true.
     */
    public void addConsumer(final Consumer consumer, final boolean isUsingResources) {
        if (consumer == null) {
            throw new IllegalArgumentException("consumer");
        }
        if (getConsumerUsingUID(consumer.getID()) == null) {
            _consumers.add(consumer);
        }
        for (final ConsumedResourceInterface resource : _resources) {
            if (getAssoc(consumer.getID(), resource.getID()) == null) {
                _assocs.add(new ConsumerResourceAssoc(consumer.getID(), resource.getID(), isUsingResources));
            }
        }
    }

    public void removeConsumer(final Consumer consumer) {
        _consumers.remove(consumer);
        for (final Iterator<ConsumerResourceAssoc> it = _assocs.iterator(); it.hasNext();) {
            if (it.next().getConsumerID().equals(consumer.getID())) {
                it.remove();
            }
        }
    }

    public Consumer getConsumerUsingUID(final String uid) {
        for (final Consumer consumer : _consumers) {
            if (consumer.getID().equals(uid)) {
                return consumer;
            }
        }
        return null;
    }

    public Consumer getConsumerUsingName(final String name) {
        for (final Consumer consumer : _consumers) {
            if (consumer.getName().equals(name)) {
                return consumer;
            }
        }
        return null;
    }

    public ConsumedResourceInterface getResourceUsingUID(final String uid) {
        for (final ConsumedResourceInterface resource : _resources) {
            if (resource.getID().equals(uid)) {
                return resource;
            }
        }
        return null;
    }

    public ConsumedResourceInterface getConsumedResource(final String uid) {
        return getResourceUsingUID(uid);
    }

    public List<ConsumerResourceAssoc> getConsumerResourceAssocsForConsumer(final String consumerUID) {
        final List<ConsumerResourceAssoc> list = new ArrayList<ConsumerResourceAssoc>();
        for (final ConsumerResourceAssoc assoc : _assocs) {
            if (assoc.getConsumerID().equals(consumerUID)) {
                list.add(assoc);
            }
        }
        return list;
    }

    public List<ConsumerResourceAssoc> getConsumerResourceAssocsForResource(final String resourceUID) {
        final List<ConsumerResourceAssoc> list = new ArrayList<ConsumerResourceAssoc>();
        for (final ConsumerResourceAssoc assoc : _assocs) {
            if (assoc.getResourceID().equals(resourceUID)) {
                list.add(assoc);
            }
        }
        return list;
    }

    public ConsumerResourceAssoc getAssoc(final String consumerUID, final String resourceUID) {
        for (final ConsumerResourceAssoc assoc : _assocs) {
            if (assoc.getConsumerID().equals(consumerUID) && assoc.getResourceID().equals(resourceUID)) {
                return assoc;
            }
        }
        return null;
    }

    /**
     * Drops associations of gone consumers or resources and adds an unused one for each missing pair.
     */
    public void validate() {
        for (final Iterator<ConsumerResourceAssoc> it = _assocs.iterator(); it.hasNext();) {
            final ConsumerResourceAssoc assoc = it.next();
            if (getConsumerUsingUID(assoc.getConsumerID()) == null || getResourceUsingUID(assoc.getResourceID()) == null) {
                it.remove();
            }
        }
        for (final Consumer consumer : _consumers) {
            for (final ConsumedResourceInterface resource : _resources) {
                if (getAssoc(consumer.getID(), resource.getID()) == null) {
                    _assocs.add(new ConsumerResourceAssoc(consumer.getID(), resource.getID(), false));
                }
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final ConsumerUsage copy = (ConsumerUsage) super.clone();
        copy._consumers = new ArrayList<Consumer>(_consumers.size());
        for (final Consumer consumer : _consumers) {
            copy._consumers.add((Consumer) consumer.clone());
        }
        copy._assocs = new ArrayList<ConsumerResourceAssoc>(_assocs.size());
        for (final ConsumerResourceAssoc assoc : _assocs) {
            copy._assocs.add((ConsumerResourceAssoc) assoc.clone());
        }
        copy._resources = new ArrayList<ConsumedResourceInterface>(_resources);
        return copy;
    }

    /**
     * Writes the consumers and their associations as a Consumers element.
     */
    public Element appendDOM(final Document doc) {
        final Element root = doc.createElement(ELEMENT);
        for (final Consumer consumer : _consumers) {
            final Element c = doc.createElement("Consumer");
            c.setAttribute("id", consumer.getID());
            c.setAttribute("name", consumer.getName());
            for (final ConsumerResourceAssoc assoc : getConsumerResourceAssocsForConsumer(consumer.getID())) {
                final Element a = doc.createElement("Uses");
                a.setAttribute("id", assoc.getID());
                a.setAttribute("resource", assoc.getResourceID());
                a.setAttribute("consumer", String.valueOf(assoc.isConsumer()));
                c.appendChild(a);
            }
            root.appendChild(c);
        }
        return root;
    }

    /**
     * Reads a Consumers element written by appendDOM; a null element gives an empty usage.
     */
    public static ConsumerUsage parse(final Element element) {
        final ConsumerUsage usage = new ConsumerUsage();
        if (element == null) {
            return usage;
        }
        final NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node node = children.item(i);
            if (node instanceof Element && "Consumer".equals(node.getNodeName())) {
                final Element c = (Element) node;
                final Consumer consumer = new Consumer(c.getAttribute("id"), c.getAttribute("name"));
                usage._consumers.add(consumer);
                final NodeList uses = c.getElementsByTagName("Uses");
                for (int j = 0; j < uses.getLength(); j++) {
                    final Element a = (Element) uses.item(j);
                    usage._assocs.add(new ConsumerResourceAssoc(a.getAttribute("id"), consumer.getID(),
                            a.getAttribute("resource"), Boolean.parseBoolean(a.getAttribute("consumer"))));
                }
            }
        }
        return usage;
    }
}
