// Stand-in for the vendor's logical type of objects whose public type the factory does not know: they are shown by their metadata type.
package com.ralnoro.metadata.logical.unknown;

import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.logical.TypeInterface;

public class UnknownType implements TypeInterface {

    private final Factory m_factory;

    private UnknownType(Factory factory) {
        m_factory = factory;
    }

    public static TypeInterface getInstance(Factory factory) {
        return new UnknownType(factory);
    }

    public String getName() {
        return "Unknown";
    }

    public String getDisplayName() {
        return "Unknown";
    }

    public String getMetadataType() {
        return "Root";
    }

    /** Objects of an unknown type are read as the factory reads any object. */
    public ObjectFactoryInterface getObjectFactory() {
        return new ObjectFactoryInterface() {
            public com.ralnoro.metadata.logical.LogicalObjectInterface getObject(com.ralnoro.metadata.remote.Root object)
                throws java.rmi.RemoteException, com.ralnoro.metadata.logical.LogicalTypeException {
                return m_factory.getObject(object);
            }
        };
    }
}
