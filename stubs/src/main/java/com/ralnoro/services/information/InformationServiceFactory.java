// Stand-in for the vendor's information service factory: named in service metadata; its profile edits servers, repositories, groups, smart objects and factories.
package com.ralnoro.services.information;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.ServiceProfile;

import org.w3c.dom.Document;

public class InformationServiceFactory implements ServiceFactoryInterface {

    private static final ServiceProfile PROFILE = new ServiceProfile("Information Service",
            "Finds the repositories and servers of the deployment.",
            "com.ralnoro.services.information.InformationServiceInterface",
            "com.ralnoro.console.plugins.services.information.ServiceInitializationDataView", null,
            ServiceProfile.ACTION_EXPORT | ServiceProfile.ACTION_INSTALL, "InformationServiceConfig.xml", false) {
        public AbstractServiceComponentConfig createConfig(final String name, final Document doc) throws ServiceException {
            return InformationServiceInitializer.parse(name, doc);
        }
    };

    public ServiceProfile getServiceProfile() {
        return PROFILE;
    }

    public boolean isSingletonFactory() {
        return true;
    }
}
