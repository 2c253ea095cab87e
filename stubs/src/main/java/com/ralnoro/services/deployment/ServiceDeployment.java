// Stand-in for the vendor's service deployment: a deployment (SoftwareComponent) and the install/uninstall of service configurations into its services.
package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.MergePolicy;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.ServiceProfile;

import java.util.ArrayList;
import java.util.List;

public class ServiceDeployment {

    private final SoftwareComponent _softwareComponent;

    public ServiceDeployment(final SoftwareComponent softwareComponent) throws java.rmi.RemoteException {
        if (softwareComponent == null) {
            throw new IllegalArgumentException("softwareComponent");
        }
        _softwareComponent = softwareComponent;
    }

    public SoftwareComponent getSoftwareComponent() {
        return _softwareComponent;
    }

    /**
     * @return a new instance of the factory class the service names.
     */
    public static ServiceFactoryInterface getServiceFactory(final ServiceComponent serviceComponent) throws ServiceException {
        String className = null;
        try {
            className = serviceComponent.getFactoryClassName();
            return (ServiceFactoryInterface) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to create the service factory " + className + ".");
        }
    }

    /**
     * @return a new instance of the named factory class.
     */
    public static ServiceFactoryInterface getServiceFactory(final String factoryClassName) throws ServiceException {
        try {
            return (ServiceFactoryInterface) Class.forName(factoryClassName.trim()).getDeclaredConstructor().newInstance();
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to create the service factory " + factoryClassName + ".");
        }
    }

    /**
     * @return the service's configuration properties (INIT_DATA), the base one first.
     */
    public static List<Property> getServiceConfigProperties(final ServiceComponent serviceComponent) throws ServiceException {
        final List<Property> list = new ArrayList<Property>();
        try {
            for (final Object object : serviceComponent.getProperties()) {
                final Property property = (Property) object;
                if (AbstractServiceComponentConfig.INIT_DATA.equals(property.getPropertyName())) {
                    if (AbstractServiceComponentConfig.isBaseConfiguration(property)) {
                        list.add(0, property);
                    } else {
                        list.add(property);
                    }
                }
            }
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the configuration properties of the service.");
        }
        return list;
    }

    /**
     * Merges the configuration into the service's base configuration and writes it.
     */
    public void installServiceConfiguration(final ServiceProfile serviceProfile, final ServiceComponent serviceComponent,
            final AbstractServiceComponentConfig config, final MergePolicy policy) throws ServiceException {
        final Property property = AbstractServiceComponentConfig.getServiceConfigProperty(serviceComponent);
        final AbstractServiceComponentConfig base = serviceProfile.createServiceConfigForProperty(property);
        base.install(config, policy);
        write(property, base);
    }

    /**
     * Removes the named consumer from the configuration (and, if asked, the resources only it used)
     * and writes the configuration into the service's base configuration property.
     */
    public void uninstallServiceConfiguration(final ServiceComponent serviceComponent,
            final AbstractServiceComponentConfig config, final String consumerName,
            final boolean isRemovingUnusedResources) throws ServiceException {
        config.uninstallConsumer(consumerName, isRemovingUnusedResources);
        write(AbstractServiceComponentConfig.getServiceConfigProperty(serviceComponent), config);
    }

    private static void write(final Property property, final AbstractServiceComponentConfig config) throws ServiceException {
        try {
            ((TextStore) property.getStoredConfiguration()).setStoredText(config.toXMLString());
            property.updateMetadataAll();
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to write the service configuration.");
        }
    }

    /**
     * @return true when a service of the deployment may be reached by remote clients.
     */
    public boolean isAccessibleToRemoteClients() throws ServiceException {
        try {
            for (final ServiceComponent service : ServiceDeployments.getServices(_softwareComponent)) {
                if (service.getIsRemotelyAccessible() == 1) {
                    return true;
                }
            }
            return false;
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the services of the deployment.");
        }
    }
}
