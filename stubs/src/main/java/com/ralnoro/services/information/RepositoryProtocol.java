// Stand-in for the vendor's repository protocol: a protocol name (dav, omi, ldap ...) and the class that implements it.
package com.ralnoro.services.information;

public class RepositoryProtocol {

    private String _protocol;
    private String _className;

    public RepositoryProtocol() {
        this("", "");
    }

    public RepositoryProtocol(final String protocol, final String className) {
        _protocol = protocol;
        _className = className;
    }

    public String getProtocol() {
        return _protocol;
    }

    public void setProtocol(final String protocol) {
        _protocol = protocol;
    }

    public String getClassName() {
        return _className;
    }

    public void setClassName(final String className) {
        _className = className;
    }

    @Override
    public String toString() {
        return _protocol;
    }
}
