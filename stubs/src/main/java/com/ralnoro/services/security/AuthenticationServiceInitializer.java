// Stand-in for the vendor's authentication service configuration parser: reads the XML written by AuthenticationServiceInitObject.
package com.ralnoro.services.security;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.util.ConfigXML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AuthenticationServiceInitializer {

    private AuthenticationServiceInitializer() {
    }

    public static AuthenticationServiceInitObject parse(final Document doc) throws ServiceException {
        return parse(null, doc);
    }

    public static AuthenticationServiceInitObject parse(final String name, final Document doc) throws ServiceException {
        final AuthenticationServiceInitObject config = new AuthenticationServiceInitObject(name);
        final Element root = ConfigXML.root(doc, AuthenticationServiceInitObject.ROOT);
        if (root != null) {
            config.setLoginConfigAppName(ConfigXML.text(root, "LoginConfigAppName"));
            config.parseConsumers(doc);
        }
        return config;
    }
}
