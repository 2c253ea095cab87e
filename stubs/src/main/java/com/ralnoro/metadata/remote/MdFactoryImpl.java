// Stand-in for the vendor's metadata factory implementation: logs on to the in-process metadata server stand-in and serves MdFactory over it.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A factory bound to one logged-on connection. {@link #logon} is the entry the platform services
 * call to log in; the factory of the last login is the console's ({@link #getCurrent}) until its
 * connection closes.
 */
public class MdFactoryImpl implements MdFactory {

    static final int CREATED = 0;
    static final int DELETED = 1;
    static final int MODIFIED = 2;

    private static MdFactoryImpl s_current;

    private final MdServer m_server;
    private final MdOMRConnection m_connection;
    private final MdOMIUtil m_util;
    /** Each entry: {listener, String[] types or null}. */
    private final List<Object[]> m_listeners = new ArrayList<Object[]>();
    private final Map<MdObjectStore, Boolean> m_stores = new WeakHashMap<MdObjectStore, Boolean>();
    private MdObjectStore m_defaultStore;

    private MdFactoryImpl(MdServer server, MdOMIHandle handle) {
        m_server = server;
        m_connection = new MdOMRConnection(this, handle);
        m_util = new MdOMIUtil(this);
        server.register(this);
    }

    /**
     * Logs on to the metadata server at host and port (null or empty: those of its settings,
     * this machine) with the user and password of its settings file.
     *
     * @return the factory of the new connection, from now on the console's
     * @throws MdException when no server is there or the login is refused
     */
    public static MdFactory logon(String host, String port, String user, String password) throws MdException {
        MdServer.checkLogon(host, port, user, password);
        MdServer server = MdServer.getServer();
        MdFactoryImpl factory = new MdFactoryImpl(server, new MdOMIHandle(server, user));
        factory.m_connection.setCMRProperties(host, port, user, password);
        synchronized (MdFactoryImpl.class) {
            s_current = factory;
        }
        return factory;
    }

    /** The factory of the last login whose connection is still open, or null. */
    public static synchronized MdFactory getCurrent() {
        return s_current;
    }

    /** Called when the factory's connection closes. */
    void closed() {
        m_server.unregister(this);
        synchronized (MdFactoryImpl.class) {
            if (s_current == this) {
                s_current = null;
            }
        }
    }

    MdServer server() {
        return m_server;
    }

    /** The store that holds the objects the OMI util hands out without being given a store. */
    synchronized MdObjectStore defaultStore() {
        if (m_defaultStore == null || m_defaultStore.isDisposed()) {
            m_defaultStore = createObjectStore(null, "default");
        }
        return m_defaultStore;
    }

    // ---------------------------------------------------------------- MdFactory

    public MdOMRConnection getConnection() {
        return m_connection;
    }

    public MdOMIUtil getOMIUtil() {
        return m_util;
    }

    public MdObjectStore createObjectStore() {
        return createObjectStore(null, null);
    }

    public MdObjectStore createObjectStore(MdStore parent, String name) {
        MdObjectStore store = new MdObjectStore(this, name);
        store.m_parent = parent;
        if (parent instanceof MdObjectStore) {
            ((MdObjectStore) parent).m_hasChildren = true;
        }
        synchronized (m_stores) {
            m_stores.put(store, Boolean.TRUE);
        }
        return store;
    }

    void forgetStore(MdObjectStore store) {
        synchronized (m_stores) {
            m_stores.remove(store);
        }
    }

    public Root createComplexMetadataObject(MdStore store, CMetadata object) throws RemoteException {
        MdObjectImpl h = MdObjectImpl.of(object);
        if (h != null && h.store() == store) {
            return h.proxy();
        }
        Root copy = MdObjectStore.of(store).obtain(object.getFQID());
        if (copy == null) {
            throw new RemoteException("Object " + object.getFQID() + " was not found.");
        }
        return copy;
    }

    /** A new object, or the store's copy of the object when reposId is the full id of an object the server holds. */
    public Root createComplexMetadataObject(MdStore store, String name, String type, String reposId)
        throws RemoteException {
        // (011 bilineage, 010, 013: the vendor's form throws only RemoteException; a failure is wrapped)
        try {
            return createComplexMetadataObject4(store, name, type, reposId);
        } catch (MdException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    private Root createComplexMetadataObject4(MdStore store, String name, String type, String reposId)
        throws MdException, RemoteException {
        if (reposId != null && !reposId.startsWith(MdServer.REPOSITORY_MANAGER + ".") && m_server.get(reposId) != null) {
            return MdObjectStore.of(store).obtain(reposId);
        }
        return MdObjectStore.of(store).newObject(type, reposId, name, null);
    }

    public Root createComplexMetadataObject(MdStore store, MdStore parent, String name, String type, String reposId)
        throws MdException, RemoteException {
        return MdObjectStore.of(store).newObject(type, reposId, name, null);
    }

    public Root createComplexMetadataObject(MdStore store, MdStore parent, String name, String type, String reposId,
                                            String id) throws MdException, RemoteException {
        // (auth: 010 ACTRootNode passes a server object's full id as reposId: that object's copy, as the 4-arg form)
        if (id == null) {
            return createComplexMetadataObject4(store, name, type, reposId);
        }
        return MdObjectStore.of(store).newObject(type, reposId, name, id);
    }

    public void deleteMetadataObject(CMetadata object) throws MdException, RemoteException {
        MdObjectImpl h = MdObjectImpl.of(object);
        if (h != null && h.isNew()) {
            h.store().remove(h.id());
            return;
        }
        MdServer.Changes changes = new MdServer.Changes();
        m_server.delete(object.getFQID(), changes);
        m_server.fire(changes);
    }

    public void deleteMetadataObjects(List objects) throws MdException, RemoteException {
        for (Object object : objects) {
            deleteMetadataObject((CMetadata) object);
        }
    }

    public void deleteMetadataObjects(CMetadata object, String template) throws MdException, RemoteException {
        Map<String, List<String>> assocs = new LinkedHashMap<String, List<String>>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(\\w+)>((?:<\\w+/>)*)</\\1>")
            .matcher(template == null ? "" : template);
        while (m.find()) {
            List<String> names = new ArrayList<String>();
            java.util.regex.Matcher a = java.util.regex.Pattern.compile("<(\\w+)/>").matcher(m.group(2));
            while (a.find()) {
                names.add(a.group(1));
            }
            assocs.put(m.group(1), names);
        }
        deleteWithTemplate(object, assocs, new java.util.HashSet<String>());
    }

    private void deleteWithTemplate(CMetadata object, Map<String, List<String>> assocs, java.util.Set<String> done)
        throws MdException, RemoteException {
        if (!done.add(object.getFQID())) {
            return;
        }
        MdObjectImpl h = MdObjectImpl.of(object);
        List<String> names = assocs.get(object.getCMetadataType());
        if (h != null && names != null) {
            for (String name : names) {
                for (Object o : new ArrayList<Object>(h.assoc(name))) {
                    deleteWithTemplate((CMetadata) o, assocs, done);
                }
            }
        }
        deleteMetadataObject(object);
    }

    public CMetadata getObject(String fqid) {
        return defaultStore().obtain(fqid);
    }

    public MdObjectStore getStore() {
        return defaultStore();
    }

    public MdRepositoryUtil getRepositoryUtil() {
        return new MdRepositoryUtil(m_server);
    }

    public void addMdFactoryListener(MdFactoryListener listener) {
        addMdFactoryListener(listener, null);
    }

    public void addMdFactoryListener(MdFactoryListener listener, String[] types) {
        synchronized (m_listeners) {
            m_listeners.add(new Object[] { listener, types == null ? null : types.clone() });
        }
    }

    public void removeMdFactoryListener(MdFactoryListener listener) {
        synchronized (m_listeners) {
            for (int i = m_listeners.size() - 1; i >= 0; i--) {
                if (m_listeners.get(i)[0] == listener) {
                    m_listeners.remove(i);
                }
            }
        }
    }

    /** Brings a server event to the stores (deleted objects dropped, object listeners told) and to the listeners. */
    void deliver(int kind, Map<String, String> objects) {
        List<MdObjectStore> stores;
        synchronized (m_stores) {
            stores = new ArrayList<MdObjectStore>(m_stores.keySet());
        }
        for (MdObjectStore store : stores) {
            if (kind == DELETED) {
                store.forget(objects.keySet());
            } else if (kind == MODIFIED) {
                store.modified(objects.keySet());
            }
        }
        List<Object[]> listeners;
        synchronized (m_listeners) {
            listeners = new ArrayList<Object[]>(m_listeners);
        }
        for (Object[] entry : listeners) {
            String[] types = (String[]) entry[1];
            Map<String, String> wanted = new LinkedHashMap<String, String>();
            for (Map.Entry<String, String> o : objects.entrySet()) {
                if (types == null || Arrays.stream(types).anyMatch(t -> t != null && m_server.isA(o.getValue(), t))) {
                    wanted.put(o.getKey(), o.getValue());
                }
            }
            if (wanted.isEmpty()) {
                continue;
            }
            MdFactoryListener listener = (MdFactoryListener) entry[0];
            MdFactoryEvent event = new MdFactoryEvent(this, wanted);
            try {
                if (kind == CREATED) {
                    listener.MdObjectsCreated(event);
                } else if (kind == DELETED) {
                    listener.MdObjectsDeleted(event);
                } else {
                    listener.MdObjectsModified(event);
                }
            } catch (RemoteException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    // ---- added for 011 bilineage (batch drivers): a factory made before its login, as the vendor's
    // `new MdFactoryImpl()`; connect(...) (called by management.util.MetaServerConnection) logs it on.

    public MdFactoryImpl() throws MdException, RemoteException {
        this(MdServer.getServer(), null);
    }

    /** Logs this factory on to the server at host:port; from now on it is the current login's. */
    public void connect(String host, String port, String user, String password) throws MdException {
        MdServer.checkLogon(host, port, user, password);
        m_connection.bind(new MdOMIHandle(m_server, user), host, port, user, password);
        synchronized (MdFactoryImpl.class) {
            s_current = this;
        }
    }

    /** The factory that makes the objects (this one). */
    public MdFactory getInstance() {
        return this;
    }

    public void setDebug(boolean debug) {
    }

    public void setLoggingEnabled(boolean enabled) {
    }

    /** The object of that full id as the server holds it (type and name come from the server). */
    public CMetadata createSimpleMetadataObject(String name, String type, String fqid) {
        return getObject(fqid);
    }

    /** Tells the listeners of the objects (id to type) as if the server had created them. */
    public void fireMdObjectsCreated(MdFactoryEvent event) throws RemoteException {
        deliver(CREATED, event.getObjectMap());
    }

    public void fireMdObjectsModified(MdFactoryEvent event) throws RemoteException {
        deliver(MODIFIED, event.getObjectMap());
    }

    public void fireMdObjectsDeleted(MdFactoryEvent event) throws RemoteException {
        deliver(DELETED, event.getObjectMap());
    }

    public MdUtil getUtil() {
        return new MdUtil();
    }

    /** A factory made before its login (the debug flag is not used); its connection takes a handle. */
    public MdFactoryImpl(boolean debug) throws MdException, RemoteException {
        this();
    }

    public MdSecurityUtil getSecurityUtil() throws RemoteException {
        return new MdSecurityUtil((MdOMIHandle) m_connection.getCMRHandle());
    }
}
