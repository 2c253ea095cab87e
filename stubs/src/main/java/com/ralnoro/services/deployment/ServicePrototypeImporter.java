// Stand-in for the vendor's service prototype importer: writes the prototypes of the service factories on the class path and of the RMI service registry into a repository.
package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.AssociationProperty;
import com.ralnoro.metadata.remote.AttributeProperty;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.ServiceProfile;

import java.sql.Types;
import java.util.MissingResourceException;

public class ServicePrototypeImporter implements Runnable {

    /** Class identifier of service prototypes. */
    public static final String SERVICE_CLASS_ID = "ABC1212121212";
    /** Class identifier of service registry prototypes and registries. */
    public static final String REGISTRY_CLASS_ID = "ABC1313131313";
    /** The interface every service provides. */
    public static final String REMOTE_SERVICE_INTERFACE = "com.ralnoro.services.RemoteServiceInterface";
    /** Class identifier of service type prototypes. */
    public static final String SERVICE_TYPE_CLASS_ID = "ABC111";

    /** The service factories this platform ships; the ones on the class path get a prototype. */
    private static final String[] FACTORY_CLASSES = {
        "com.ralnoro.services.information.InformationServiceFactory",
        "com.ralnoro.services.logging.LoggingServiceFactory",
        "com.ralnoro.services.security.AuthenticationServiceFactory",
        "com.ralnoro.services.session.SessionServiceFactory",
        "com.ralnoro.services.user.UserServiceFactory",
    };

    private final MdFactory _mdFactory;
    private final String _reposId;
    private MdObjectStore _store;

    /**
     * @param repositoryId the repository, as "A0000001.xxxxxxxx" or "xxxxxxxx".
     */
    public ServicePrototypeImporter(final MdFactory mdFactory, final String repositoryId) {
        if (mdFactory == null || repositoryId == null) {
            throw new IllegalArgumentException("A metadata factory and a repository are required.");
        }
        _mdFactory = mdFactory;
        _reposId = repositoryId.indexOf('.') >= 0 ? repositoryId.substring(repositoryId.indexOf('.') + 1) : repositoryId;
    }

    public void run() {
        try {
            _store = _mdFactory.createObjectStore(null, "ServicePrototypeImporter");
            Prototype last = null;
            for (final String className : FACTORY_CLASSES) {
                final ServiceFactoryInterface factory = loadFactory(className);
                if (factory != null) {
                    last = createServicePrototype(className, factory.getServiceProfile());
                }
            }
            last = createRegistryPrototype();
            last.updateMetadataAll();
            _store.dispose();
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to import the service prototypes.");
        }
    }

    private static ServiceFactoryInterface loadFactory(final String className) {
        try {
            return (ServiceFactoryInterface) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (final ClassNotFoundException e) {
            return null;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to create the service factory " + className + ".");
        }
    }

    private Prototype createServicePrototype(final String factoryClassName, final ServiceProfile profile) throws Exception {
        final String key = factoryClassName.substring(factoryClassName.lastIndexOf('.') + 1);
        final Prototype prototype = newPrototype(profile.getServiceDisplayName(), profile.getServiceDisplayDescription(),
                "ServiceComponent");
        addAttribute(prototype, "ClassIdentifier", null, SERVICE_CLASS_ID);
        addAttribute(prototype, "FactoryClassName", null, factoryClassName);
        addAttribute(prototype, "Name", key + ".Name.xmlKey.txt", profile.getServiceDisplayName());
        addAttribute(prototype, "Desc", key + ".Desc.xmlKey.txt", profile.getServiceDisplayDescription());

        final Prototype serviceType = newPrototype(profile.getServiceDisplayName() + " Type", "", "ServiceType");
        addAttribute(serviceType, "ClassIdentifier", null, SERVICE_TYPE_CLASS_ID);
        addAttribute(serviceType, "Name", null, profile.getServiceDisplayName());
        addAttribute(serviceType, "Desc", null, profile.getServiceDisplayDescription());
        addAttribute(serviceType, "InterfaceName", null, profile.getServiceInterfaceName());
        addAssociation(prototype, "ServiceTypes", serviceType);
        // every service is a remote service: the console finds services by this interface
        final Prototype remoteType = newPrototype("Remote Service Type", "", "ServiceType");
        addAttribute(remoteType, "ClassIdentifier", null, SERVICE_TYPE_CLASS_ID);
        addAttribute(remoteType, "Name", null, "Remote Service");
        addAttribute(remoteType, "Desc", null, "A service that remote clients may use");
        addAttribute(remoteType, "InterfaceName", null, REMOTE_SERVICE_INTERFACE);
        addAssociation(prototype, "ServiceTypes", remoteType);

        if (profile.hasServiceConfig()) {
            final Property property = (Property) _mdFactory.createComplexMetadataObject(_store, null,
                    profile.getServiceDisplayName() + " Configuration", "Property", _reposId, null);
            property.setPropertyName("INIT_DATA");
            final PropertyType type = (PropertyType) _mdFactory.createComplexMetadataObject(_store, null, "String",
                    "PropertyType", _reposId, null);
            type.setSQLType(Types.VARCHAR);
            property.setOwningType(type);
            final TextStore text = (TextStore) _mdFactory.createComplexMetadataObject(_store, null,
                    profile.getServiceDisplayName() + " Configuration", "TextStore", _reposId, null);
            text.setTextRole("Configuration");
            text.setStoredText(profile.createConfig(profile.getServiceDisplayName(), null).toXMLString());
            property.setStoredConfiguration(text);
            prototype.getProperties().add(property);
        }
        return prototype;
    }

    private Prototype createRegistryPrototype() throws Exception {
        final Prototype prototype = newPrototype("RMI Service Registry",
                "A registry in which remote clients look up the services of a deployment.", "DeployedComponent");
        addAttribute(prototype, "ClassIdentifier", null, REGISTRY_CLASS_ID);
        addAttribute(prototype, "Name", null, "Service Registry");
        addAttribute(prototype, "Desc", null, "RMI service registry");

        final Prototype serviceType = newPrototype("RMI Registry Type", "", "ServiceType");
        addAttribute(serviceType, "ClassIdentifier", null, SERVICE_TYPE_CLASS_ID);
        addAttribute(serviceType, "Name", null, "RMI Registry");
        addAttribute(serviceType, "Desc", null, "Java RMI registry");
        addAttribute(serviceType, "InterfaceName", null, "java.rmi.registry.Registry");
        // no connection: the registry wizard makes the registry's one connection and its TCP/IP page edits it
        addAssociation(prototype, "ServiceTypes", serviceType);
        return prototype;
    }

    private Prototype newPrototype(final String name, final String desc, final String metadataType) throws Exception {
        final Prototype prototype = (Prototype) _mdFactory.createComplexMetadataObject(_store, null, name, "Prototype",
                _reposId, null);
        prototype.setDesc(desc);
        prototype.setMetadataType(metadataType);
        return prototype;
    }

    /**
     * Adds a VARCHAR attribute; a name ending in .xmlKey.txt takes its value from the deployment bundle.
     */
    private void addAttribute(final Prototype prototype, final String propertyName, final String name,
            final String defaultValue) throws Exception {
        final AttributeProperty attribute = (AttributeProperty) _mdFactory.createComplexMetadataObject(_store, null,
                name == null ? propertyName : name, "AttributeProperty", _reposId, null);
        attribute.setPropertyName(propertyName);
        attribute.setSQLType(Types.VARCHAR);
        String value = defaultValue;
        if (name != null) {
            try {
                value = RB.getStringResource(name);
            } catch (final MissingResourceException e) {
                value = defaultValue;
            }
        }
        attribute.setDefaultValue(value);
        prototype.getPrototypeProperties().add(attribute);
    }

    private void addAssociation(final Prototype prototype, final String associationName, final Prototype associated)
            throws Exception {
        final AssociationProperty association = (AssociationProperty) _mdFactory.createComplexMetadataObject(_store, null,
                associationName, "AssociationProperty", _reposId, null);
        association.setAssociationName(associationName);
        association.getAssociatedPrototypes().add(associated);
        prototype.getPrototypeProperties().add(association);
        prototype.getAssociations().add(association);
    }
}
