// Stand-in for the vendor's authentication service factory: named in service metadata; its profile edits the login configuration name.
package com.ralnoro.services.security;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.ServiceProfile;

import org.w3c.dom.Document;

public class AuthenticationServiceFactory implements ServiceFactoryInterface {

    private static final ServiceProfile PROFILE = new ServiceProfile("Authentication Service",
            "Checks the credentials of the users of the deployment.",
            "com.ralnoro.services.security.AuthenticationServiceInterface",
            "com.ralnoro.console.plugins.services.security.ServiceConfigurationView", null,
            ServiceProfile.ACTION_EXPORT | ServiceProfile.ACTION_INSTALL, "AuthenticationServiceConfig.xml", false) {
        public AbstractServiceComponentConfig createConfig(final String name, final Document doc) throws ServiceException {
            return AuthenticationServiceInitializer.parse(name, doc);
        }
    };

    public ServiceProfile getServiceProfile() {
        return PROFILE;
    }

    public boolean isSingletonFactory() {
        return true;
    }
}
