// Stand-in for the vendor's user service factory: named in service metadata; its profile edits users and application profiles.
package com.ralnoro.services.user;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.ServiceProfile;

import org.w3c.dom.Document;

public class UserServiceFactory implements ServiceFactoryInterface {

    private static final ServiceProfile PROFILE = new ServiceProfile("User Service",
            "Keeps the users and application profiles of the deployment.",
            "com.ralnoro.services.user.UserServiceInterface",
            "com.ralnoro.console.plugins.services.user.ServiceConfigurationView", null,
            ServiceProfile.ACTION_EXPORT | ServiceProfile.ACTION_INSTALL, "UserServiceConfig.xml", false) {
        public AbstractServiceComponentConfig createConfig(final String name, final Document doc) throws ServiceException {
            return UserServiceInitializer.parse(name, doc);
        }
    };

    public ServiceProfile getServiceProfile() {
        return PROFILE;
    }

    public boolean isSingletonFactory() {
        return true;
    }
}
