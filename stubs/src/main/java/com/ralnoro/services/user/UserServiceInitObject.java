// Stand-in for the vendor's user service configuration: users (id, password, domain), application profiles and LDAP bases, kept as XML.
package com.ralnoro.services.user;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.deployment.ConsumedResourceInterface;
import com.ralnoro.services.util.ConfigXML;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class UserServiceInitObject extends AbstractServiceComponentConfig {

    public static final String ROOT = "UserService";

    private final List<SimpleUserIdentity> _users = new ArrayList<SimpleUserIdentity>();
    private final Map<String, ProfileDomain> _profiles = new TreeMap<String, ProfileDomain>();
    private String _domain = "";
    private String _personBase = "";
    private String _groupBase = "";
    private String _credentialBase = "";

    public UserServiceInitObject(final String name) {
        super(name);
    }

    protected String getRootElementName() {
        return ROOT;
    }

    public List<SimpleUserIdentity> getUserList() {
        return new ArrayList<SimpleUserIdentity>(_users);
    }

    /** @return the users with this user id (one per domain). */
    public Set<SimpleUserIdentity> getUsers(final String userID) {
        final Set<SimpleUserIdentity> set = new LinkedHashSet<SimpleUserIdentity>();
        for (final SimpleUserIdentity user : _users) {
            if (user.getPrincipal() != null && user.getPrincipal().equals(userID)) {
                set.add(user);
            }
        }
        return set;
    }

    public SimpleUserIdentity addUser(final String userID, final String password, final String domain) {
        if (userID == null || userID.trim().length() == 0) {
            throw new IllegalArgumentException("A user id is required.");
        }
        final SimpleUserIdentity user = new SimpleUserIdentity(userID, password, domain);
        _users.add(user);
        return user;
    }

    public void removeUsers(final SimpleUserIdentity[] users) {
        for (final SimpleUserIdentity user : users) {
            _users.remove(user);
        }
    }

    public Map<String, ProfileDomain> getProfiles() {
        return _profiles;
    }

    public ProfileDomain getProfileForApplication(final String application) {
        return _profiles.get(application);
    }

    public ProfileDomain addProfile(final String application, final String url, final String className,
            final String type, final String filter) {
        if (application == null || application.trim().length() == 0) {
            throw new IllegalArgumentException("An application name is required.");
        }
        final ProfileDomain profile = new ProfileDomain(application, url, className, type, filter);
        _profiles.put(application, profile);
        return profile;
    }

    public void removeApplicationProfiles(final Collection<String> applications) {
        for (final String application : new ArrayList<String>(applications)) {
            _profiles.remove(application);
        }
    }

    public String getDomain() {
        return _domain;
    }

    public void setDomain(final String domain) {
        _domain = domain == null ? "" : domain;
    }

    public String getPersonBase() {
        return _personBase;
    }

    public void setPersonBase(final String personBase) {
        _personBase = personBase == null ? "" : personBase;
    }

    public String getGroupBase() {
        return _groupBase;
    }

    public void setGroupBase(final String groupBase) {
        _groupBase = groupBase == null ? "" : groupBase;
    }

    public String getCredentialBase() {
        return _credentialBase;
    }

    public void setCredentialBase(final String credentialBase) {
        _credentialBase = credentialBase == null ? "" : credentialBase;
    }

    protected List<? extends ConsumedResourceInterface> getConsumedResources() {
        final List<ConsumedResourceInterface> list = new ArrayList<ConsumedResourceInterface>(_users);
        for (final ProfileDomain profile : _profiles.values()) {
            list.add(new ProfileResource(profile));
        }
        return list;
    }

    protected ConsumedResourceInterface mergeResource(final AbstractServiceComponentConfig from,
            final ConsumedResourceInterface resource, final boolean isReplacing) {
        if (resource instanceof SimpleUserIdentity) {
            final SimpleUserIdentity user = (SimpleUserIdentity) resource;
            SimpleUserIdentity mine = null;
            for (final SimpleUserIdentity u : _users) {
                if (u.getID().equals(user.getID())) {
                    mine = u;
                }
            }
            if (mine == null) {
                mine = addUser(user.getPrincipal(), user.getCredential(), user.getDomain());
            } else if (isReplacing) {
                mine.setCredential(user.getCredential());
            }
            return mine;
        }
        final ProfileDomain profile = ((ProfileResource) resource).m_profile;
        if (isReplacing || !_profiles.containsKey(profile.getName())) {
            _profiles.put(profile.getName(), (ProfileDomain) profile.clone());
        }
        return new ProfileResource(_profiles.get(profile.getName()));
    }

    protected void removeResource(final ConsumedResourceInterface resource) {
        if (resource instanceof SimpleUserIdentity) {
            _users.remove(resource);
        } else if (resource instanceof ProfileResource) {
            _profiles.remove(((ProfileResource) resource).m_profile.getName());
        }
    }

    protected void mergeSettings(final AbstractServiceComponentConfig from, final boolean isReplacing) {
        final UserServiceInitObject other = (UserServiceInitObject) from;
        if (isReplacing || _domain.length() == 0) {
            setDomain(other.getDomain());
        }
    }

    public DocumentFragment appendDOM(final Document doc) {
        final DocumentFragment fragment = doc.createDocumentFragment();
        ConfigXML.addText(doc, fragment, "Domain", _domain);
        final Element ldap = doc.createElement("LDAP");
        ldap.setAttribute("personBase", _personBase);
        ldap.setAttribute("groupBase", _groupBase);
        ldap.setAttribute("credentialBase", _credentialBase);
        fragment.appendChild(ldap);
        final Element users = doc.createElement("Users");
        for (final SimpleUserIdentity user : _users) {
            final Element u = doc.createElement("User");
            ConfigXML.setAttr(u, "userId", user.getPrincipal());
            ConfigXML.setAttr(u, "password", user.getCredential());
            ConfigXML.setAttr(u, "domain", user.getDomain());
            users.appendChild(u);
        }
        fragment.appendChild(users);
        final Element profiles = doc.createElement("Profiles");
        for (final ProfileDomain profile : _profiles.values()) {
            final Element p = doc.createElement("Profile");
            ConfigXML.setAttr(p, "application", profile.getName());
            ConfigXML.setAttr(p, "url", profile.getUrl());
            ConfigXML.setAttr(p, "class", profile.getClassName());
            ConfigXML.setAttr(p, "type", profile.getType());
            ConfigXML.setAttr(p, "filter", profile.getFilter());
            profiles.appendChild(p);
        }
        fragment.appendChild(profiles);
        return fragment;
    }

    /** A profile as a resource consumers use, keyed by its application. */
    private static final class ProfileResource implements ConsumedResourceInterface {
        private final ProfileDomain m_profile;

        ProfileResource(final ProfileDomain profile) {
            m_profile = profile;
        }

        public String getID() {
            return "Profile:" + m_profile.getName();
        }

        public String getResourceType() {
            return "Profile";
        }

        public String getResourceValue() {
            return m_profile.getName();
        }

        public String getLocalizedResourceType() {
            return "Profile";
        }

        public String getLocalizedResourceTypeAndValue() {
            return "profile " + m_profile.getName();
        }
    }
}
