// Stand-in for the vendor's aggregate configuration: a service component with its configuration property, parsed through the service's profile.
package com.ralnoro.services;

import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.deployment.ConsumedResourceInterface;
import com.ralnoro.services.deployment.Consumer;
import com.ralnoro.services.deployment.ConsumerUsage;
import com.ralnoro.services.deployment.ServiceDeployment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

public class ServiceAggregateConfig {

    private final ServiceComponent _serviceComponent;
    private Property _property;
    private AbstractServiceComponentConfig _config;
    private ServiceProfile _profile;

    public ServiceAggregateConfig(final ServiceComponent serviceComponent) {
        if (serviceComponent == null) {
            throw new IllegalArgumentException("serviceComponent");
        }
        _serviceComponent = serviceComponent;
    }

    public ServiceComponent getServiceComponent() {
        return _serviceComponent;
    }

    public ServiceProfile getServiceProfile() throws ServiceException {
        if (_profile == null) {
            _profile = ServiceDeployment.getServiceFactory(_serviceComponent).getServiceProfile();
        }
        return _profile;
    }

    public Property getServiceConfigProperty() {
        return _property;
    }

    public void setServiceConfigProperty(final Property property) {
        _property = property;
        _config = null;
    }

    /** @return the configuration held by the property, parsed once. */
    public AbstractServiceComponentConfig getServiceConfig() throws ServiceException {
        if (_config == null && _property != null) {
            _config = getServiceProfile().createServiceConfigForProperty(_property);
        }
        return _config;
    }

    public AbstractServiceComponentConfig getAggregateServiceConfig() throws ServiceException {
        return getServiceConfig();
    }

    /**
     * @return a copy of the configuration keeping only the named consumers; without the base
     *         configuration it keeps only the resources those consumers use.
     */
    public AbstractServiceComponentConfig createAggregateConfig(final boolean isBaseConfigActive,
            final List appConfigNames) throws ServiceException {
        final AbstractServiceComponentConfig base = getServiceConfig();
        final AbstractServiceComponentConfig copy = getServiceProfile().createConfig(base.getName(), base.toDocument());
        final ConsumerUsage usage = copy.getConsumerUsage();
        final List<Consumer> others = new ArrayList<Consumer>();
        for (final Consumer consumer : usage.getConsumers()) {
            if (appConfigNames == null || !appConfigNames.contains(consumer.getName())) {
                others.add(consumer);
            }
        }
        final Set<String> otherNames = new HashSet<String>();
        for (final Consumer consumer : others) {
            otherNames.add(consumer.getName());
        }
        if (!isBaseConfigActive) {
            for (final ConsumedResourceInterface resource : copy.getUnusedResources(otherNames)) {
                copy.removeResource(resource);
            }
        }
        for (final Consumer consumer : others) {
            usage.removeConsumer(consumer);
        }
        copy.getConsumerUsage();
        return copy;
    }

    public boolean isBaseConfig() throws ServiceException {
        return _property == null || AbstractServiceComponentConfig.isBaseConfiguration(_property);
    }

    public String getConfigName() throws com.ralnoro.metadata.remote.MdException {
        try {
            return _property == null ? null : _property.getName();
        } catch (final java.rmi.RemoteException e) {
            throw new com.ralnoro.metadata.remote.MdException(e);
        }
    }

    public void setConfigName(final String name) throws com.ralnoro.metadata.remote.MdException {
        try {
            if (_property != null) {
                _property.setName(name);
            }
        } catch (final java.rmi.RemoteException e) {
            throw new com.ralnoro.metadata.remote.MdException(e);
        }
    }

    public String getConfigUserInterfaceClassName() throws ServiceException {
        return getServiceProfile().getConfigUserInterfaceClassName();
    }
}
