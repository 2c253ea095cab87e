// Stand-in for the vendor's local metadata API: lets the store's proxy objects also answer the local com.ralnoro.metadata interfaces.
package com.ralnoro.metadata;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class LocalMetadata
{
    private LocalMetadata()
    {
    }

    /**
     * The local interfaces an object of this metadata type also implements: the local interface
     * named after the type, when there is one, then Root.
     */
    public static Class[] extraInterfaces(String metadataType)
    {
        List list = new ArrayList(2);
        try
        {
            Class c = Class.forName("com.ralnoro.metadata." + metadataType);
            if (c.isInterface() && c != Root.class && Root.class.isAssignableFrom(c))
                list.add(c);
        }
        catch (ClassNotFoundException e)
        {
            // no local interface for this type
        }
        list.add(Root.class);
        return (Class[]) list.toArray(new Class[list.size()]);
    }

    /**
     * Answers a method of a local interface from the object's remote side:
     * getAssociatedObjects(name) gives the association's objects, any other getX() attribute X.
     */
    public static Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        com.ralnoro.metadata.remote.Root object = (com.ralnoro.metadata.remote.Root) proxy;
        String name = method.getName();
        if (name.equals("getAssociatedObjects"))
        {
            try
            {
                return new AssociationList(object.getAssociation((String) args[0]));
            }
            catch (com.ralnoro.metadata.remote.MdException e)
            {
                throw new MdException(e);
            }
        }
        if (name.equals("getFQID"))
            return object.getFQID();
        if (name.equals("getCMetadataType"))
            return object.getCMetadataType();
        if (name.startsWith("get") && (args == null || args.length == 0))
        {
            Object value = object.getAttrs().get(name.substring(3));
            return value == null ? "" : value;
        }
        throw new UnsupportedOperationException("The local metadata API does not serve " + method);
    }
}
