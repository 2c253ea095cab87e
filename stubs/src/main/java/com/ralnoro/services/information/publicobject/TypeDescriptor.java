// Stand-in for the vendor's type descriptor: a public type; its display name comes from the logical type factory where the type is registered.
package com.ralnoro.services.information.publicobject;

import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.visuals.Resources;

import javax.swing.Icon;

public class TypeDescriptor implements TypeDescriptorInterface {

    private final String m_typeName;
    private final String m_metadataType;
    private final String m_displayName;

    private TypeDescriptor(String typeName, String metadataType, String displayName) {
        m_typeName = typeName;
        m_metadataType = metadataType;
        m_displayName = displayName;
    }

    /** The descriptor of a public type whose objects have the metadata type. */
    public static TypeDescriptor forType(String typeName, String metadataType) {
        TypeInterface type = Factory.getInstance().findTypeInterface(typeName);
        return new TypeDescriptor(typeName, metadataType, type == null ? typeName : type.getDisplayName());
    }

    public String getTypeName() {
        return m_typeName;
    }

    public String getType() {
        return m_displayName;
    }

    public String getMetadataType() {
        return m_metadataType;
    }

    public Icon getIcon() {
        return Resources.getImageIcon(m_typeName, 16);
    }
}
