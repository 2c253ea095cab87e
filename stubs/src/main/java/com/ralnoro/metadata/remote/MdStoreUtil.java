// Stand-in for the vendor's store helper: brings an object's copy from one client store into another.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

public class MdStoreUtil {

    private MdStoreUtil() {
    }

    /** Puts the server's current version of the object into the target store (read again if it is there). */
    public static void refreshMetaObject(MdStore source, MdStore target, String fqid) throws RemoteException {
        Root object = MdObjectStore.of(target).obtain(fqid);
        MdObjectImpl h = MdObjectImpl.of(object);
        if (h != null && !h.isNew()) {
            try {
                h.refresh();
            } catch (MdException e) {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Copies the object into the target store: an object the server holds is read there; a new one
     * is created there with the same id and attributes.
     */
    public static void copyMetaObject(MdStore source, MdStore target, String fqid) throws RemoteException {
        Root original = (Root) source.getObject(fqid);
        MdObjectImpl h = MdObjectImpl.of(original);
        if (h == null || !h.isNew()) {
            refreshMetaObject(source, target, fqid);
            return;
        }
        try {
            Root copy = MdObjectStore.of(target).newObject(h.type(), fqid.substring(0, fqid.indexOf('.')),
                                                           original.getName(), fqid);
            Map attrs = original.getAttrs();
            for (Iterator i = attrs.entrySet().iterator(); i.hasNext();) {
                Map.Entry a = (Map.Entry) i.next();
                MdObjectImpl.of(copy).setAttr((String) a.getKey(), (String) a.getValue());
            }
        } catch (MdException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /** Copies the attributes (except the Id) of one object to another (017 services). */
    public static void copyObjectAttributes(CMetadata from, CMetadata to) throws RemoteException, MdException {
        MdObjectImpl source = MdObjectImpl.of(from);
        MdObjectImpl target = MdObjectImpl.of(to);
        if (source == null || target == null) {
            throw new MdException("Only metadata objects of the server stand-in can be copied.");
        }
        java.util.Map attrs = ((Root) from).getAttrs();
        for (Object key : attrs.keySet()) {
            if (!"Id".equalsIgnoreCase((String) key)) {
                target.setAttr((String) key, (String) attrs.get(key));
            }
        }
    }
}
