// Stand-in for the vendor's metadata object store: the working copies of the objects one piece of code read or created, written to the metadata server stand-in by updateMetadataAll.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one working copy (a proxy, see MdObjectImpl) per object id. New objects get their id when
 * created and reach the server with the next updateMetadataAll of any object of the store.
 */
public class MdObjectStore implements MdStore {

    private final MdFactoryImpl m_factory;
    private final String m_name;
    private final Map<String, Root> m_objects = new LinkedHashMap<String, Root>();
    private boolean m_disposed;

    MdObjectStore(MdFactoryImpl factory, String name) {
        m_factory = factory;
        m_name = name;
    }

    public CMetadata getObject(String fqid) {
        synchronized (this) {
            Root object = m_objects.get(fqid);
            // a store made from another one (017 services): reads objects it lacks from the server
            return object == null && ( m_parent != null || m_hasChildren ) ? obtain(fqid) : object;
        }
    }

    /** The store this one was made from (createObjectStore(parent, name)), or null. */
    MdStore m_parent;
    /** True once a store was made from this one: objects written there are read on demand here. */
    boolean m_hasChildren;

    /** The store's copy of the object; with fetch, read from the server when the store lacks it. */
    public CMetadata getObject(String fqid, boolean fetch) {
        return fetch ? obtain(fqid) : getObject(fqid);
    }

    public MdFactory getFactory() throws RemoteException {
        return m_factory;
    }

    public void dispose() throws RemoteException {
        synchronized (this) {
            m_disposed = true;
            m_objects.clear();
        }
        m_factory.forgetStore(this);
    }

    public boolean isDisposed() {
        return m_disposed;
    }

    public void updatedMetadataAll() throws MdException, RemoteException {
        flush();
    }

    /** Drops the object from the store (its unsaved changes too). */
    public void removeObjectFromStore(CMetadata object, Object unused) throws RemoteException {
        remove(object.getFQID());
    }

    /** The store this one was made from, or null. */
    public MdStore getOwningStore() {
        return m_parent;
    }

    /** Full id to object of every object the store holds. */
    public synchronized Map getDetailObjectMap() {
        return new LinkedHashMap<String, Root>(m_objects);
    }

    /** AddMetadata XML of the store's new objects (attributes, and associations as ObjRef). */
    public synchronized String createXMLforStore() throws RemoteException {
        StringBuilder sb = new StringBuilder();
        for (MdObjectImpl h : handlers()) {
            if (!h.isNew() || h.isDeleted()) {
                continue;
            }
            sb.append('<').append(h.type()).append(" Id=\"$").append(h.id()).append('"');
            for (Map.Entry<String, String> a : h.changedAttrs().entrySet()) {
                if (a.getValue() != null) {
                    sb.append(' ').append(a.getKey()).append("=\"").append(MdOMIHandle.escape(a.getValue())).append('"');
                }
            }
            sb.append('>');
            for (Map.Entry<String, List<String>> a : h.changedAssocs().entrySet()) {
                sb.append('<').append(a.getKey()).append('>');
                for (String id : a.getValue()) {
                    MdObjectImpl target = MdObjectImpl.of(m_objects.get(id));
                    String type = target != null ? target.type() : server().get(id) != null ? server().get(id).type : "Root";
                    sb.append('<').append(type).append(" ObjRef=\"").append(target != null && target.isNew() ? "$" : "")
                        .append(id).append("\"/>");
                }
                sb.append("</").append(a.getKey()).append('>');
            }
            sb.append("</").append(h.type()).append('>');
        }
        return sb.toString();
    }

    public String toString() {
        return m_name == null ? super.toString() : m_name;
    }

    MdServer server() {
        return m_factory.server();
    }

    /** The store's copy of the object, read from the server when the store does not hold it yet; null when the server has no such object. */
    synchronized Root obtain(String id) {
        Root object = m_objects.get(id);
        if (object == null) {
            MdServer.Obj o = server().get(id);
            if (o == null) {
                return null;
            }
            Map<String, String> attrs;
            synchronized (server()) {
                attrs = new HashMap<String, String>(o.attrs);
            }
            object = MdObjectImpl.create(this, o.id, o.type, attrs, false);
            m_objects.put(id, object);
        }
        return object;
    }

    /** A new object of the type in the repository, on the server after the next updateMetadataAll. */
    synchronized Root newObject(String type, String reposId, String name, String wantedId) throws MdException {
        String typeName = server().typeName(type);
        if (typeName == null) {
            throw new MdException(MessageFormat.format("\"{0}\" is not a metadata type.", type));
        }
        String repos = MdServer.reposOf(reposId);
        if (repos == null || !server().repositoryExists(repos)) {
            // a short object id (the part after the dot) instead of a repository: that object's copy
            for (MdServer.Obj o : server().find(null, null, false, null, false)) {
                if (reposId != null && o.id.endsWith("." + reposId)) {
                    return obtain(o.id);
                }
            }
            throw new MdException(MessageFormat.format("Repository {0} was not found.", reposId));
        }
        String id = wantedId != null && wantedId.startsWith(repos + ".") && server().get(wantedId) == null
            && !m_objects.containsKey(wantedId) ? wantedId : server().newId(repos);
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("Name", name == null ? "" : name);
        Root object = MdObjectImpl.create(this, id, typeName, attrs, true);
        m_objects.put(id, object);
        return object;
    }

    synchronized void remove(String id) {
        m_objects.remove(id);
    }

    synchronized List<MdObjectImpl> handlers() {
        List<MdObjectImpl> list = new ArrayList<MdObjectImpl>();
        for (Root object : m_objects.values()) {
            list.add(MdObjectImpl.of(object));
        }
        return list;
    }

    /**
     * Writes every new and changed object of the store to the server in one step, then reads the
     * objects' attributes and associations back (the server keeps inverse associations in step).
     */
    void flush() throws MdException {
        MdServer server = server();
        MdServer.Changes changes = new MdServer.Changes();
        List<MdObjectImpl> all;
        synchronized (this) {
            all = handlers();
            synchronized (server) {
                for (MdObjectImpl h : all) {
                    for (List<String> ids : h.changedAssocs().values()) {
                        for (String id : ids) {
                            MdObjectImpl target = MdObjectImpl.of(m_objects.get(id));
                            if (server.get(id) == null && (target == null || !target.isNew())) {
                                throw new MdException(MessageFormat.format("Object {0} was not found.", id));
                            }
                        }
                    }
                }
                for (MdObjectImpl h : all) {
                    if (h.isNew() && !h.isDeleted()) {
                        server.create(h.id().substring(0, h.id().indexOf('.')), h.type(), h.id(), changes);
                    }
                }
                for (MdObjectImpl h : all) {
                    MdServer.Obj o = server.get(h.id());
                    if (h.isDeleted() || o == null) {
                        continue;
                    }
                    for (Map.Entry<String, String> a : h.changedAttrs().entrySet()) {
                        server.setAttr(o, a.getKey(), a.getValue(), changes);
                    }
                    for (Map.Entry<String, List<String>> a : h.changedAssocs().entrySet()) {
                        server.setAssoc(o, a.getKey(), a.getValue(), changes);
                    }
                }
                for (MdObjectImpl h : all) {
                    if (h.isDeleted()) {
                        if (server.get(h.id()) != null) {
                            server.delete(h.id(), changes);
                        }
                        m_objects.remove(h.id());
                    }
                }
            }
            for (MdObjectImpl h : all) {
                if (!h.isDeleted()) {
                    h.refresh();
                }
            }
        }
        server.fire(changes);
    }

    /** Drops objects the server deleted. */
    synchronized void forget(Collection<String> ids) {
        for (String id : ids) {
            m_objects.remove(id);
        }
        for (Root object : m_objects.values()) {
            MdObjectImpl.of(object).forget(ids);
        }
    }

    /**
     * Tells the listeners of the store's copies of these objects that the server changed them; the
     * copies are read again first, keeping their own unsaved changes.
     */
    void modified(Collection<String> ids) {
        List<MdObjectImpl> changed = new ArrayList<MdObjectImpl>();
        synchronized (this) {
            for (String id : ids) {
                MdObjectImpl h = MdObjectImpl.of(m_objects.get(id));
                if (h != null) {
                    changed.add(h);
                }
            }
        }
        for (MdObjectImpl h : changed) {
            try {
                h.refresh(true, true);
            } catch (MdException e) {
                // the copy keeps its values
            }
            h.fireModified();
        }
    }

    static MdObjectStore of(MdStore store) throws RemoteException {
        if (!(store instanceof MdObjectStore)) {
            throw new IllegalArgumentException("Not a store of the metadata server stand-in: " + store);
        }
        return (MdObjectStore) store;
    }

    /** Forgets the store's unsaved changes: its objects are read again from the server when next asked for. */
    public synchronized void clearChangeList() {
        m_objects.clear();
    }
}
