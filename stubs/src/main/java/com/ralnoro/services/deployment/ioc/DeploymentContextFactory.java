// Stand-in for the vendor's descriptor factory: picks the descriptor writer for the container type the properties name ("spring" only).
package com.ralnoro.services.deployment.ioc;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.DeploymentDescriptorContext;
import com.ralnoro.services.deployment.MetadataSourceFactory;

import java.util.Properties;

public final class DeploymentContextFactory {

    private DeploymentContextFactory() {
    }

    public static DeploymentDescriptorContext createDeploymentContext(final Properties properties,
            final ClassLoader classLoader) throws ServiceException {
        final String type = properties.getProperty(MetadataSourceFactory.PROPERTY_CONTAINER_TYPE, "spring");
        if (!"spring".equals(type)) {
            throw new ServiceException("The container type " + type + " is not supported.");
        }
        return new DeploymentDescriptorContext(properties);
    }
}
