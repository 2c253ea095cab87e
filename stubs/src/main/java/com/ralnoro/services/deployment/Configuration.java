// Stand-in for the vendor's deployment descriptor configuration: the properties (metadata source, server, credentials, groups, container) of a deployment's descriptor.
package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;

import java.util.Properties;
import java.util.Set;

/**
 * Holds a deployment descriptor's settings as a live Properties object, seeded with the software
 * component's name and the container type "spring". Each setter stores its value under a
 * MetadataSourceFactory key, or removes that key when given null. setDeploymentGroups first clears
 * every numbered group key up to the maximum, then writes the names from 1 in iteration order;
 * once that maximum is passed it throws IllegalArgumentException, leaving the earlier names
 * written. The localize and description methods map known keys to fixed English labels and
 * otherwise fall back to the key.
 */
public class Configuration {

    private final SoftwareComponent _softwareComponent;
    private final Properties _properties = new Properties();

    public Configuration(final SoftwareComponent softwareComponent) throws ServiceException {
        if (softwareComponent == null) {
            throw new IllegalArgumentException("softwareComponent");
        }
        _softwareComponent = softwareComponent;
        try {
            _properties.setProperty(MetadataSourceFactory.PROPERTY_SOFTWARE_COMPONENT, softwareComponent.getName());
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the deployment's name.");
        }
        _properties.setProperty(MetadataSourceFactory.PROPERTY_CONTAINER_TYPE, "spring");
    }

    public SoftwareComponent getSoftwareComponent() {
        return _softwareComponent;
    }

    /** @return the descriptor's properties (live). */
    public Properties getProperties() {
        return _properties;
    }

    private void set(final String name, final String value) {
        if (value == null) {
            _properties.remove(name);
        } else {
            _properties.setProperty(name, value);
        }
    }

    public void setContainerType(final String type) {
        set(MetadataSourceFactory.PROPERTY_CONTAINER_TYPE, type);
    }

    /** @param mode "omr_repository" or "url" */
    public void setMode(final String mode) {
        set(MetadataSourceFactory.PROPERTY_MODE, mode);
    }

    public void setHost(final String host) {
        set(MetadataSourceFactory.PROPERTY_HOST, host);
    }

    public void setPort(final String port) {
        set(MetadataSourceFactory.PROPERTY_PORT, port);
    }

    public void setRepository(final String repository) {
        set(MetadataSourceFactory.PROPERTY_REPOSITORY, repository);
    }

    public void setUserId(final String userId) {
        set(MetadataSourceFactory.PROPERTY_USER, userId);
    }

    public void setUserPassword(final String password) {
        set(MetadataSourceFactory.PROPERTY_PASSWORD, password);
    }

    public void setSecuritySPN(final String spn) {
        set(MetadataSourceFactory.PROPERTY_SSO_SPN, spn);
    }

    public void setSecurityPackageList(final String packages) {
        set(MetadataSourceFactory.PROPERTY_SSO_SECPACKAGELIST, packages);
    }

    public String getURL() {
        return _properties.getProperty(MetadataSourceFactory.PROPERTY_URL);
    }

    public void setURL(final String url) {
        set(MetadataSourceFactory.PROPERTY_URL, url);
    }

    /** Names the groups the descriptor deploys; an empty or null set means all groups. */
    public void setDeploymentGroups(final Set groupNames) {
        for (int i = 1; i <= MetadataSourceFactory.getMaxNumberOfGroups(); i++) {
            _properties.remove(MetadataSourceFactory.getServiceGroupName(i));
        }
        if (groupNames != null) {
            int i = 1;
            for (final Object name : groupNames) {
                if (i > MetadataSourceFactory.getMaxNumberOfGroups()) {
                    throw new IllegalArgumentException("A descriptor names at most "
                            + MetadataSourceFactory.getMaxNumberOfGroups() + " groups.");
                }
                _properties.setProperty(MetadataSourceFactory.getServiceGroupName(i++), String.valueOf(name));
            }
        }
    }

    public String localizePropertyName(final String name) {
        if (MetadataSourceFactory.PROPERTY_SOFTWARE_COMPONENT.equals(name)) {
            return "Deployment";
        } else if (MetadataSourceFactory.PROPERTY_MODE.equals(name)) {
            return "Metadata source";
        } else if (MetadataSourceFactory.PROPERTY_HOST.equals(name)) {
            return "Server host";
        } else if (MetadataSourceFactory.PROPERTY_PORT.equals(name)) {
            return "Server port";
        } else if (MetadataSourceFactory.PROPERTY_REPOSITORY.equals(name)) {
            return "Repository";
        } else if (MetadataSourceFactory.PROPERTY_USER.equals(name)) {
            return "User ID";
        } else if (MetadataSourceFactory.PROPERTY_PASSWORD.equals(name)) {
            return "Password";
        } else if (MetadataSourceFactory.PROPERTY_SSO_SPN.equals(name)) {
            return "Service principal name";
        } else if (MetadataSourceFactory.PROPERTY_SSO_SECPACKAGELIST.equals(name)) {
            return "Security package list";
        } else if (MetadataSourceFactory.PROPERTY_URL.equals(name)) {
            return "URL";
        }
        return name;
    }

    public String localizePropertyGroupName(final int i) {
        return "Group " + i;
    }

    public String localizePropertyMode(final String mode) {
        if ("omr_repository".equals(mode)) {
            return "Metadata server";
        } else if ("url".equals(mode)) {
            return "XML file (URL)";
        }
        return mode;
    }

    public String getDescForProperty(final String name) {
        if (name != null && name.startsWith("service_group_")) {
            return "A group of services to deploy";
        }
        if (MetadataSourceFactory.PROPERTY_SOFTWARE_COMPONENT.equals(name)) {
            return "The service deployment to run";
        } else if (MetadataSourceFactory.PROPERTY_MODE.equals(name)) {
            return "Where the services read their deployment";
        } else if (MetadataSourceFactory.PROPERTY_PASSWORD.equals(name)) {
            return "The (encoded) password of the user";
        } else if (MetadataSourceFactory.PROPERTY_URL.equals(name)) {
            return "The XML file holding the deployment";
        }
        return "The " + localizePropertyName(name).toLowerCase() + " of the metadata source";
    }
}
