// Stand-in for the vendor's logical type factory configuration: the attributes objects are read with and the
// type used for objects of no configured type.
package com.ralnoro.metadata.logical;

public class FactoryConfiguration {

    private String[] m_neededAttributes = new String[0];
    private TypeInterface m_unknownType;

    public void setNeededAttributes(String[] attributes) {
        m_neededAttributes = attributes == null ? new String[0] : attributes.clone();
    }

    public String[] getNeededAttributes() {
        return m_neededAttributes.clone();
    }

    public void setTypeInterfaceForUnknown(TypeInterface type) {
        m_unknownType = type;
    }

    public TypeInterface getTypeInterfaceForUnknown() {
        return m_unknownType;
    }
}
