// Stand-in for the vendor's session service configuration: the user context name and the session timeout, kept as XML.
package com.ralnoro.services.session;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.util.ConfigXML;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

public class SessionServiceInitObject extends AbstractServiceComponentConfig {

    public static final String ROOT = "SessionService";

    private String _userContextName = "";
    private Long _sessionContextTimeoutMinutes;

    public SessionServiceInitObject(final String name) {
        super(name);
    }

    protected String getRootElementName() {
        return ROOT;
    }

    public String getUserContextName() {
        return _userContextName;
    }

    public void setUserContextName(final String userContextName) {
        _userContextName = userContextName == null ? "" : userContextName;
    }

    /** @return the timeout in minutes, or null when none is set. */
    public Long getSessionContextTimeoutMinutes() {
        return _sessionContextTimeoutMinutes;
    }

    public void setSessionContextTimeoutMinutes(final Long minutes) {
        _sessionContextTimeoutMinutes = minutes;
    }

    public DocumentFragment appendDOM(final Document doc) {
        final DocumentFragment fragment = doc.createDocumentFragment();
        ConfigXML.addText(doc, fragment, "UserContextName", _userContextName);
        if (_sessionContextTimeoutMinutes != null) {
            ConfigXML.addText(doc, fragment, "SessionContextTimeoutMinutes", _sessionContextTimeoutMinutes.toString());
        }
        return fragment;
    }

    protected void mergeSettings(final AbstractServiceComponentConfig from, final boolean isReplacing) {
        final SessionServiceInitObject other = (SessionServiceInitObject) from;
        if (isReplacing || _userContextName.length() == 0) {
            setUserContextName(other.getUserContextName());
        }
        if (isReplacing || _sessionContextTimeoutMinutes == null) {
            setSessionContextTimeoutMinutes(other.getSessionContextTimeoutMinutes());
        }
    }
}
