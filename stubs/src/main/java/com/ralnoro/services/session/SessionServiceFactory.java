// Stand-in for the vendor's session service factory: named in service metadata; its profile edits the session configuration.
package com.ralnoro.services.session;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.ServiceProfile;

import org.w3c.dom.Document;

public class SessionServiceFactory implements ServiceFactoryInterface {

    private static final ServiceProfile PROFILE = new ServiceProfile("Session Service",
            "Keeps the session contexts of the users of the deployment.",
            "com.ralnoro.services.session.SessionServiceInterface",
            "com.ralnoro.console.plugins.services.session.ServiceConfigurationView",
            new String[] { "com.ralnoro.services.user.UserServiceInterface" }, ServiceProfile.ACTION_EXPORT
                    | ServiceProfile.ACTION_INSTALL, "SessionServiceConfig.xml", false) {
        public AbstractServiceComponentConfig createConfig(final String name, final Document doc) throws ServiceException {
            return SessionServiceInitializer.parse(name, doc);
        }
    };

    public ServiceProfile getServiceProfile() {
        return PROFILE;
    }

    public boolean isSingletonFactory() {
        return true;
    }
}
