// Stand-in for the vendor's simple user identity: a user id, password and domain held in the user service configuration.
package com.ralnoro.services.user;

import com.ralnoro.services.deployment.ConsumedResourceInterface;

import java.util.Objects;

public class SimpleUserIdentity implements ConsumedResourceInterface, UserIdentityInterface, Cloneable {

    private String _principal;
    private String _credential;
    private String _domain;

    public SimpleUserIdentity(final String principal, final String credential, final String domain) {
        _principal = principal;
        _credential = credential;
        _domain = domain;
    }

    public String getPrincipal() {
        return _principal;
    }

    public void setPrincipal(final String principal) {
        _principal = principal;
    }

    public String getCredential() {
        return _credential;
    }

    public void setCredential(final String credential) {
        _credential = credential;
    }

    public String getDomain() {
        return _domain;
    }

    public void setDomain(final String domain) {
        _domain = domain;
    }

    public String getID() {
        return "User:" + _principal + "@" + (_domain == null ? "" : _domain);
    }

    public String getResourceType() {
        return "User";
    }

    public String getResourceValue() {
        return _domain == null || _domain.length() == 0 ? _principal : _principal + "@" + _domain;
    }

    public String getLocalizedResourceType() {
        return "User";
    }

    public String getLocalizedResourceTypeAndValue() {
        return "user " + getResourceValue();
    }

    @Override
    public Object clone() {
        return new SimpleUserIdentity(_principal, _credential, _domain);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof SimpleUserIdentity)) {
            return false;
        }
        final SimpleUserIdentity u = (SimpleUserIdentity) o;
        return Objects.equals(_principal, u._principal) && Objects.equals(_credential, u._credential)
                && Objects.equals(_domain, u._domain);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_principal, _domain);
    }

    @Override
    public String toString() {
        return getResourceValue();
    }
}
