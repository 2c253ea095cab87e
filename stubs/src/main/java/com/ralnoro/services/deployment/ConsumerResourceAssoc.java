// Stand-in for the vendor's deployment association: whether one consumer uses one resource of a configuration.
package com.ralnoro.services.deployment;

import java.util.UUID;

/**
 * Links a consumer id to a resource id under its own id, random unless given; only the usage flag
 * can change.
 */
public class ConsumerResourceAssoc implements Cloneable {

    private final String _id;
    private final String _consumerID;
    private final String _resourceID;
    private boolean _isConsumer;

    public ConsumerResourceAssoc(final String consumerID, final String resourceID, final boolean isConsumer) {
        this(UUID.randomUUID().toString(), consumerID, resourceID, isConsumer);
    }

    public ConsumerResourceAssoc(final String id, final String consumerID, final String resourceID,
            final boolean isConsumer) {
        _id = id;
        _consumerID = consumerID;
        _resourceID = resourceID;
        _isConsumer = isConsumer;
    }

    public String getID() {
        return _id;
    }

    public String getConsumerID() {
        return _consumerID;
    }

    public String getResourceID() {
        return _resourceID;
    }

    public boolean isConsumer() {
        return _isConsumer;
    }

    public void setIsConsumer(final boolean isConsumer) {
        _isConsumer = isConsumer;
    }

    public void setIsConsumer(final Boolean isConsumer) {
        _isConsumer = isConsumer != null && isConsumer.booleanValue();
    }

    @Override
    public Object clone() {
        return new ConsumerResourceAssoc(_id, _consumerID, _resourceID, _isConsumer);
    }
}
