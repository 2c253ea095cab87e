// Stand-in for the vendor's authentication service configuration: the name of the login configuration application, kept as XML.
package com.ralnoro.services.security;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.util.ConfigXML;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

public class AuthenticationServiceInitObject extends AbstractServiceComponentConfig {

    public static final String ROOT = "AuthenticationService";

    private String _loginConfigAppName = "";

    public AuthenticationServiceInitObject(final String name) {
        super(name);
    }

    protected String getRootElementName() {
        return ROOT;
    }

    public String getLoginConfigAppName() {
        return _loginConfigAppName;
    }

    public void setLoginConfigAppName(final String loginConfigAppName) {
        _loginConfigAppName = loginConfigAppName == null ? "" : loginConfigAppName;
    }

    public DocumentFragment appendDOM(final Document doc) {
        final DocumentFragment fragment = doc.createDocumentFragment();
        ConfigXML.addText(doc, fragment, "LoginConfigAppName", _loginConfigAppName);
        return fragment;
    }

    protected void mergeSettings(final AbstractServiceComponentConfig from, final boolean isReplacing) {
        if (isReplacing || _loginConfigAppName.length() == 0) {
            setLoginConfigAppName(((AuthenticationServiceInitObject) from).getLoginConfigAppName());
        }
    }
}
