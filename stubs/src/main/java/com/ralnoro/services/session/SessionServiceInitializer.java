// Stand-in for the vendor's session service configuration parser: reads the XML written by SessionServiceInitObject.
package com.ralnoro.services.session;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.SyntaxException;
import com.ralnoro.services.util.ConfigXML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SessionServiceInitializer {

    private SessionServiceInitializer() {
    }

    public static SessionServiceInitObject parse(final Document doc) throws ServiceException {
        return parse(null, doc);
    }

    public static SessionServiceInitObject parse(final String name, final Document doc) throws ServiceException {
        final SessionServiceInitObject config = new SessionServiceInitObject(name);
        final Element root = ConfigXML.root(doc, SessionServiceInitObject.ROOT);
        if (root != null) {
            config.setUserContextName(ConfigXML.text(root, "UserContextName"));
            final String timeout = ConfigXML.text(root, "SessionContextTimeoutMinutes");
            if (timeout != null && timeout.trim().length() > 0) {
                try {
                    config.setSessionContextTimeoutMinutes(Long.valueOf(timeout.trim()));
                } catch (final NumberFormatException e) {
                    throw new SyntaxException(e, "The session timeout is not a number: " + timeout);
                }
            }
            config.parseConsumers(doc);
        }
        return config;
    }
}
