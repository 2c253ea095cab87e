// Stand-in for the vendor's logging service factory (deprecated): named in service metadata; its profile edits contexts and outputs.
package com.ralnoro.services.logging;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.ServiceProfile;

import org.w3c.dom.Document;

public class LoggingServiceFactory implements ServiceFactoryInterface {

    private static final ServiceProfile PROFILE = new ServiceProfile("Logging Service",
            "Sends the log messages of the deployment's applications to files, consoles or sockets.",
            "com.ralnoro.services.logging.LoggingServiceInterface",
            "com.ralnoro.console.plugins.services.logging.ServiceInitializationDataView", null,
            ServiceProfile.ACTION_EXPORT | ServiceProfile.ACTION_INSTALL, "LoggingServiceConfig.xml", true) {
        public AbstractServiceComponentConfig createConfig(final String name, final Document doc) throws ServiceException {
            return LoggingServiceInitializer.parse(name, doc);
        }
    };

    public ServiceProfile getServiceProfile() {
        return PROFILE;
    }

    public boolean isSingletonFactory() {
        return true;
    }
}
