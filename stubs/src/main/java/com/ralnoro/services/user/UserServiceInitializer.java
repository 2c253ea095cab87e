// Stand-in for the vendor's user service configuration parser: reads the XML written by UserServiceInitObject.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.util.ConfigXML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class UserServiceInitializer {

    private UserServiceInitializer() {
    }

    public static UserServiceInitObject parse(final Document doc) throws ServiceException {
        return parse(null, doc);
    }

    public static UserServiceInitObject parse(final String name, final Document doc) throws ServiceException {
        final UserServiceInitObject config = new UserServiceInitObject(name);
        final Element root = ConfigXML.root(doc, UserServiceInitObject.ROOT);
        if (root != null) {
            config.setDomain(ConfigXML.text(root, "Domain"));
            final Element ldap = ConfigXML.child(root, "LDAP");
            if (ldap != null) {
                config.setPersonBase(ConfigXML.attr(ldap, "personBase"));
                config.setGroupBase(ConfigXML.attr(ldap, "groupBase"));
                config.setCredentialBase(ConfigXML.attr(ldap, "credentialBase"));
            }
            for (final Element u : ConfigXML.children(ConfigXML.child(root, "Users"), "User")) {
                config.addUser(ConfigXML.attr(u, "userId"), ConfigXML.attr(u, "password"), ConfigXML.attr(u, "domain"));
            }
            for (final Element p : ConfigXML.children(ConfigXML.child(root, "Profiles"), "Profile")) {
                config.addProfile(ConfigXML.attr(p, "application"), ConfigXML.attr(p, "url"), ConfigXML.attr(p, "class"),
                        ConfigXML.attr(p, "type"), ConfigXML.attr(p, "filter"));
            }
            config.parseConsumers(doc);
        }
        return config;
    }
}
