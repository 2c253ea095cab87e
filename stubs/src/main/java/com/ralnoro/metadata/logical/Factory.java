// Stand-in for the vendor's logical type factory: the logical types named in the class-path resource /LogicalTypes.cfg, and the logical objects of metadata objects.
package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.logical.visuals.Config;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.ChildServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.workspace.Workspace;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Factory {

    /** The class-path resource naming the types: PublicType=MetadataType|Display name|iconFromType|smartDialog. */
    public static final String CONFIGURATION = "/LogicalTypes.cfg";

    private static Factory s_instance;

    private final Map<String, LogicalType> m_types = new LinkedHashMap<String, LogicalType>();

    private Factory() {
        Properties p = new Properties();
        InputStream in = Factory.class.getResourceAsStream(CONFIGURATION);
        try {
            if (in != null) {
                p.load(in);
                in.close();
            }
        } catch (IOException e) {
            Workspace.getDefaultLogger().error("Cannot read " + CONFIGURATION + ": " + e.getMessage());
        }
        List<String> names = new ArrayList<String>(p.stringPropertyNames());
        java.util.Collections.sort(names);
        for (String name : names) {
            String[] f = (p.getProperty(name) + "|||").split("\\|", -1);
            m_types.put(name, new LogicalType(name, f[0].trim(), f[1].trim().length() == 0 ? name : f[1].trim(),
                                              !"false".equalsIgnoreCase(f[2].trim()), "true".equalsIgnoreCase(f[3].trim())));
        }
    }

    public static synchronized Factory getInstance() {
        if (s_instance == null) {
            s_instance = new Factory();
        }
        return s_instance;
    }

    public MdFactory getMdFactory() {
        return Workspace.getMdFactory();
    }

    public TypeInterface[] getTypesSupported() throws LogicalTypeException {
        return m_types.values().toArray(new TypeInterface[m_types.size()]);
    }

    /** The type of a public type name. */
    public TypeInterface getTypeInterface(String publicType) throws LogicalTypeException {
        TypeInterface type = findTypeInterface(publicType);
        if (type == null) {
            throw new LogicalTypeException("Unknown logical type " + publicType);
        }
        return type;
    }

    /** The type of a public type name, or null when it is not configured. */
    public TypeInterface findTypeInterface(String publicType) {
        return publicType == null ? null : m_types.get(publicType);
    }

    /** The logical object of a metadata object: its PublicType (Trees) or metadata type names the type. */
    public LogicalObjectInterface getObject(Root object) throws RemoteException, LogicalTypeException {
        String publicType = object instanceof Tree ? ((Tree) object).getPublicType() : null;
        TypeInterface type = findTypeInterface(publicType);
        if (type == null) {
            for (LogicalType t : m_types.values()) {
                if (t.getMetadataType().equals(object.getCMetadataType())) {
                    type = t;
                    break;
                }
            }
        }
        if (type == null) {
            throw new LogicalTypeException("No logical type for " + object.getCMetadataType());
        }
        return type.getObjectFactory().getObject(object);
    }

    /** Whether the object's properties are shown through its smart object (the type's flag). */
    public boolean isSmartObjectBasedDialog(LogicalObjectInterface object) {
        return object != null && ((LogicalType) object.getTypeInterface()).m_smartDialog;
    }

    /** The property tabs the logical type adds; the configured types add none. */
    public List getPropertyTabs(LogicalObjectInterface object, Root metadataObject, Config config) {
        return new ArrayList();
    }

    /** The property tabs the logical type adds for a smart object; the configured types add none. */
    public List getPropertyTabs(LogicalObjectInterface object, ChildServerInterface transaction,
                                MetadataInterface smartObject, Root metadataObject, Config config)
            throws com.ralnoro.metadata.remote.MdException {
        return new ArrayList();
    }

    /** A configured type; it is also the factory of its objects. */
    static class LogicalType implements TypeInterface, LogicalTypeIconInterface, ObjectFactoryInterface {
        private final String m_name;
        private final String m_metadataType;
        private final String m_displayName;
        private final boolean m_iconFromType;
        final boolean m_smartDialog;

        LogicalType(String name, String metadataType, String displayName, boolean iconFromType, boolean smartDialog) {
            m_name = name;
            m_metadataType = metadataType;
            m_displayName = displayName;
            m_iconFromType = iconFromType;
            m_smartDialog = smartDialog;
        }

        public String getName() {
            return m_name;
        }

        public String getDisplayName() {
            return m_displayName;
        }

        public String getMetadataType() {
            return m_metadataType;
        }

        public ObjectFactoryInterface getObjectFactory() {
            return this;
        }

        public boolean isIconLoadedFromType() {
            return m_iconFromType;
        }

        public LogicalObjectInterface getObject(Root object) {
            return object instanceof Tree ? new LogicalFolder(this, (Tree) object) : new LogicalObject(this, object);
        }
    }

    // ---- added for 011 bilineage

    private FactoryConfiguration m_configuration = new FactoryConfiguration();

    /** Sets the factory's configuration (the type for objects of no configured type ...). */
    public void initialize(FactoryConfiguration configuration) {
        m_configuration = configuration;
    }

    public FactoryConfiguration getConfiguration() {
        return m_configuration;
    }
}
