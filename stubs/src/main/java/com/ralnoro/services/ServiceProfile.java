// Stand-in for the vendor's service profile: what a service factory offers (configuration view, actions, dependencies) and how its configuration is parsed.
package com.ralnoro.services;

import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.util.XMLUtil;
import com.ralnoro.workspace.Workspace;

import java.io.File;
import java.util.List;

import org.w3c.dom.Document;

public abstract class ServiceProfile {

    /** Action: export the configuration to a file. */
    public static final int ACTION_EXPORT = 1;
    /** Action: install and uninstall configuration files. */
    public static final int ACTION_INSTALL = 4;

    private final String _displayName;
    private final String _description;
    private final String _interfaceName;
    private final String _viewClassName;
    private final String[] _dependentInterfaces;
    private final int _actions;
    private final String _defaultFilename;
    private final boolean _isDeprecated;

    protected ServiceProfile(final String displayName, final String description, final String interfaceName,
            final String viewClassName,
            final String[] dependentInterfaces, final int actions, final String defaultFilename,
            final boolean isDeprecated) {
        _displayName = displayName;
        _description = description;
        _interfaceName = interfaceName;
        _viewClassName = viewClassName;
        _dependentInterfaces = dependentInterfaces == null ? new String[0] : dependentInterfaces;
        _actions = actions;
        _defaultFilename = defaultFilename;
        _isDeprecated = isDeprecated;
    }

    /**
     * Parses a configuration document of this service; a null document gives the default configuration.
     */
    public abstract AbstractServiceComponentConfig createConfig(String name, Document doc) throws ServiceException;

    public boolean supportsAction(final int action) {
        return (_actions & action) == action;
    }

    public boolean hasServiceConfig() {
        return _viewClassName != null;
    }

    /**
     * @return true when the service has a configuration and the component holds one.
     */
    public boolean hasServiceConfig(final ServiceComponent serviceComponent)
            throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException {
        if (!hasServiceConfig() || serviceComponent == null) {
            return false;
        }
        for (final Object object : serviceComponent.getProperties()) {
            final Property property = (Property) object;
            if (AbstractServiceComponentConfig.INIT_DATA.equals(property.getPropertyName())
                    && AbstractServiceComponentConfig.getStoredXML(property) != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isDeprecated() {
        return _isDeprecated;
    }

    public String[] getDependentServiceInterfaces() {
        return _dependentInterfaces.clone();
    }

    public String getDefaultServiceConfigFilename() {
        return _defaultFilename;
    }

    public String getServiceDisplayName() {
        return _displayName;
    }

    public String getServiceDisplayDescription() {
        return _description;
    }

    /** @return the interface the service provides (its ServiceType). */
    public String getServiceInterfaceName() {
        return _interfaceName;
    }

    /** @return the class of the console view that edits this service's configuration. */
    public String getConfigUserInterfaceClassName() {
        return _viewClassName;
    }

    /**
     * @return the configuration held by the property (the default one when it holds none).
     */
    public AbstractServiceComponentConfig createServiceConfigForProperty(final Property property) throws ServiceException {
        final String xml = AbstractServiceComponentConfig.getStoredXML(property);
        String name = null;
        try {
            name = property.getName();
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read a configuration property.");
        }
        return createConfig(name, xml == null ? null : XMLUtil.convertStringToDocument(xml));
    }

    /**
     * Creates a new configuration property of the service, in its store, with a text store holding
     * the default configuration.
     * @param role null for the base configuration (isBaseConfig), else the property's role.
     */
    public Property createServiceConfigProperty(final ServiceComponent serviceComponent, final String name,
            final String desc, final String role, final boolean isBaseConfig) throws ServiceException {
        try {
            final MdObjectStore store = (MdObjectStore) serviceComponent.getObjectStore();
            final String repositoryId = serviceComponent.getRepositoryID();
            final Property property = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, name,
                    "Property", repositoryId, null);
            property.setDesc(desc);
            property.setPropertyName(AbstractServiceComponentConfig.INIT_DATA);
            if (!isBaseConfig) {
                property.setPropertyRole(role == null ? AbstractServiceComponentConfig.APPLICATION_CONFIGURATION_ROLE : role);
            }
            final TextStore textStore = (TextStore) Workspace.getMdFactory().createComplexMetadataObject(store, null,
                    name, "TextStore", repositoryId, null);
            textStore.setStoredText(createConfig(name, null).toXMLString());
            property.setStoredConfiguration(textStore);
            serviceComponent.getProperties().add(property);
            return property;
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to create a configuration property.");
        }
    }

    /**
     * Writes the base configuration (if active) with the named consumers' configurations to a file.
     */
    public void exportServiceConfig(final File file, final ServiceAggregateConfig serviceAggregateConfig,
            final boolean isBaseConfigActive, final List appConfigNames) throws ServiceException {
        serviceAggregateConfig.createAggregateConfig(isBaseConfigActive, appConfigNames).writeServiceConfigToFile(file);
    }
}
