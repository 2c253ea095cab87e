// Stand-in for the vendor's typed metadata objects: ONE class that implements every typed interface (Root, Tree, ...) through java.lang.reflect.Proxy over the metadata server stand-in.
package com.ralnoro.metadata.remote;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * The working copy of one metadata object in one store. A typed interface declares only getters
 * and setters; this class serves them by name:
 * <ul>
 * <li>{@code getX()} returning a List (or AssociationList): the modifiable list of the objects of
 * association X; {@code getX(true)} (isFetching) reads it from the server again (see Assoc.fetch);</li>
 * <li>{@code getX()} returning a metadata interface, {@code setX(object)}: a single-object
 * association;</li>
 * <li>any other {@code getX()}, {@code isX()}, {@code setX(value)}: attribute X (numbers and "0"/"1"
 * booleans are converted);</li>
 * <li>getFQID, getId, getRepositoryID, getCMetadataType, getObjectStore, updateMetadataAll,
 * add/removeMdObjectListener.</li>
 * </ul>
 * Changes stay in the store until updateMetadataAll writes every new and changed object of it.
 */
final class MdObjectImpl implements InvocationHandler {

    private static final Map<String, Class<?>[]> s_interfaces = new HashMap<String, Class<?>[]>();

    private final MdObjectStore m_store;
    private final String m_id;
    private final String m_type;
    private final Map<String, String> m_attrs = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private final Set<String> m_changedAttrs = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Assoc> m_assocs = new TreeMap<String, Assoc>(String.CASE_INSENSITIVE_ORDER);
    /** True while an association change updates the other end (no echo back). */
    private static final ThreadLocal<Boolean> s_linking = new ThreadLocal<Boolean>() {
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };
    private final List<MdObjectListener> m_listeners = new ArrayList<MdObjectListener>();
    private boolean m_new;
    private boolean m_deleted;
    private Root m_proxy;

    private MdObjectImpl(MdObjectStore store, String id, String type, boolean isNew) {
        m_store = store;
        m_id = id;
        m_type = type;
        m_new = isNew;
    }

    /**
     * A proxy for the object, implementing the typed interfaces of its type and its supertypes
     * (Root when none has one).
     */
    static Root create(MdObjectStore store, String id, String type, Map<String, String> attrs, boolean isNew) {
        MdObjectImpl handler = new MdObjectImpl(store, id, type, isNew);
        handler.m_attrs.putAll(attrs);
        if (isNew) {
            handler.m_changedAttrs.addAll(attrs.keySet());
        }
        Class<?>[] interfaces = interfacesFor(store.server(), type);
        List<Class<?>> all = new ArrayList<Class<?>>(java.util.Arrays.asList(interfaces));
        for (Class<?> c : com.ralnoro.metadata.LocalMetadata.extraInterfaces(type)) {
            if (!all.contains(c)) {
                all.add(c);
            }
        }
        ClassLoader loader = MdObjectImpl.class.getClassLoader();
        // when two interfaces declare one method with unrelated return types, fewer interfaces are used
        Class<?>[][] tries = { all.toArray(new Class<?>[all.size()]), interfaces, { interfaces[0] } };
        for (int i = 0; handler.m_proxy == null; i++) {
            try {
                handler.m_proxy = (Root) Proxy.newProxyInstance(loader, tries[i], handler);
            } catch (IllegalArgumentException e) {
                if (i == tries.length - 1) {
                    throw e;
                }
            }
        }
        return handler.m_proxy;
    }

    private static synchronized Class<?>[] interfacesFor(MdServer server, String type) {
        Class<?>[] interfaces = s_interfaces.get(type);
        if (interfaces == null) {
            List<Class<?>> list = new ArrayList<Class<?>>();
            for (String t = type; t != null; t = server.supertype(t)) {
                try {
                    Class<?> c = Class.forName(Root.class.getPackage().getName() + "." + t);
                    if (c.isInterface() && Root.class.isAssignableFrom(c) && !list.contains(c)) {
                        list.add(c);
                    }
                } catch (ClassNotFoundException e) {
                    // no typed interface for this type: try its supertype
                }
            }
            if (list.isEmpty()) {
                list.add(Root.class);
            }
            interfaces = list.toArray(new Class<?>[list.size()]);
            s_interfaces.put(type, interfaces);
        }
        return interfaces;
    }

    /** The handler behind a proxy of this class, or null for any other object. */
    static MdObjectImpl of(Object object) {
        if (object != null && Proxy.isProxyClass(object.getClass())
            && Proxy.getInvocationHandler(object) instanceof MdObjectImpl) {
            return (MdObjectImpl) Proxy.getInvocationHandler(object);
        }
        return null;
    }

    String id() {
        return m_id;
    }

    String type() {
        return m_type;
    }

    Root proxy() {
        return m_proxy;
    }

    MdObjectStore store() {
        return m_store;
    }

    boolean isNew() {
        return m_new;
    }

    boolean isDeleted() {
        return m_deleted;
    }

    // ---------------------------------------------------------------- the proxy's methods

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        int n = args == null ? 0 : args.length;
        try {
            if (method.getDeclaringClass() == Object.class) {
                if (name.equals("equals")) {
                    MdObjectImpl other = of(args[0]);
                    return other != null && other.m_id.equals(m_id);
                }
                if (name.equals("hashCode")) {
                    return m_id.hashCode();
                }
                String label = attr("Name");
                return label.length() > 0 ? label : m_id;
            }
            if (method.getDeclaringClass().getPackage().getName().equals("com.ralnoro.metadata")) {
                return com.ralnoro.metadata.LocalMetadata.invoke(proxy, method, args);
            }
            switch (name) {
            case "isNewObject":
                return m_new;
            case "delete":
                m_deleted = true;
                return null;
            case "getAttrs":
                synchronized (m_store) {
                    return new HashMap<String, String>(m_attrs);
                }
            case "getAssociation":
            case "getAssociatedObjects":
                return assoc((String) args[0]);
            case "getParentTrees":
                // the vendor's list view of the single association ParentTree (011 bilineage)
                return assoc("ParentTree");
            case "getNameMaxLength":
                return 60;
            case "getDescMaxLength":
                return 200;
            case "getFQID":
                return m_id;
            case "getId":
                return m_id.substring(m_id.indexOf('.') + 1);
            case "getRepositoryID":
                return m_id.substring(0, m_id.indexOf('.'));
            case "getCMetadataType":
                return m_type;
            case "getObjectStore":
                return m_store;
            case "updateMetadataAll":
                m_store.flush();
                return null;
            case "addMdObjectListener":
                synchronized (m_listeners) {
                    m_listeners.add((MdObjectListener) args[0]);
                }
                return null;
            case "removeMdObjectListener":
                synchronized (m_listeners) {
                    m_listeners.remove(args[0]);
                }
                return null;
            default:
                break;
            }
            Class<?> result = method.getReturnType();
            if (name.startsWith("get") && name.length() > 3 && (n == 0 || (n == 1 && args[0] instanceof Boolean))) {
                String prop = name.substring(3);
                if (List.class.isAssignableFrom(result)) {
                    Assoc list = assoc(prop);
                    if (n == 1 && ((Boolean) args[0]).booleanValue() && !m_new) {
                        list.fetch(true);
                    }
                    return list;
                }
                if (CMetadata.class.isAssignableFrom(result)) {
                    Assoc list = assoc(prop);
                    return list.isEmpty() ? null : list.get(0);
                }
                return convert(attr(prop), result);
            }
            if (name.startsWith("is") && name.length() > 2 && n == 0
                && (result == boolean.class || result == Boolean.class)) {
                return convert(attr(name.substring(2)), result);
            }
            if (name.startsWith("set") && name.length() > 3 && (n == 1 || (n == 2 && args[1] instanceof Integer))) {
                String prop = name.substring(3);
                Class<?> param = method.getParameterTypes()[0];
                if (CMetadata.class.isAssignableFrom(param) || List.class.isAssignableFrom(param)) {
                    Assoc list = assoc(prop);
                    list.clear();
                    if (args[0] instanceof List) {
                        list.addAll((List) args[0]);
                    } else if (args[0] != null) {
                        list.add(args[0]);
                    }
                    return null;
                }
                setAttr(prop, args[0] == null ? null : format(args[0]));
                return null;
            }
            throw new UnsupportedOperationException("The metadata server stand-in does not serve " + method);
        } catch (MdException e) {
            for (Class<?> declared : method.getExceptionTypes()) {
                if (declared.isAssignableFrom(MdException.class)) {
                    throw e;
                }
            }
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static Object convert(String value, Class<?> type) {
        String v = value.trim();
        if (type == int.class || type == Integer.class) {
            return v.length() == 0 ? 0 : Integer.valueOf((int) Double.parseDouble(v));
        }
        if (type == long.class || type == Long.class) {
            return v.length() == 0 ? 0L : Long.valueOf((long) Double.parseDouble(v));
        }
        if (type == double.class || type == Double.class) {
            return v.length() == 0 ? 0.0 : Double.valueOf(v);
        }
        if (type == boolean.class || type == Boolean.class) {
            return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes");
        }
        return value;
    }

    private static String format(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "1" : "0";
        }
        return String.valueOf(value);
    }

    // ---------------------------------------------------------------- attributes and associations

    String attr(String name) {
        synchronized (m_store) {
            String value = m_attrs.get(name);
            return value == null ? "" : value;
        }
    }

    void setAttr(String name, String value) {
        synchronized (m_store) {
            if (value == null) {
                m_attrs.remove(name);
            } else {
                m_attrs.put(name, value);
            }
            m_changedAttrs.add(name);
        }
    }

    /** The association's list, read from the server on first use. */
    Assoc assoc(String name) throws MdException {
        synchronized (m_store) {
            Assoc list = m_assocs.get(name);
            if (list == null) {
                list = new Assoc(name);
                if (!m_new) {
                    list.reload();
                }
                m_assocs.put(name, list);
            }
            return list;
        }
    }

    Map<String, String> changedAttrs() {
        Map<String, String> changed = new HashMap<String, String>();
        for (String name : m_changedAttrs) {
            changed.put(name, m_attrs.get(name));
        }
        return changed;
    }

    /** Changed associations: name to the full ids they now hold. */
    Map<String, List<String>> changedAssocs() {
        Map<String, List<String>> changed = new HashMap<String, List<String>>();
        for (Assoc list : m_assocs.values()) {
            if (list.m_changed) {
                changed.put(list.m_name, list.ids());
            }
        }
        return changed;
    }

    boolean isChanged() {
        return m_new || !m_changedAttrs.isEmpty() || !changedAssocs().isEmpty();
    }

    /** Takes the server's values again: attributes and every association read so far. */
    void refresh() throws MdException {
        refresh(false, false);
    }

    /**
     * Takes the server's values again; the copy's own unsaved attribute values (keepAttributes) and
     * changed association lists (keepAssociations) stay, to be written by the next updateMetadataAll.
     */
    void refresh(boolean keepAttributes, boolean keepAssociations) throws MdException {
        synchronized (m_store) {
            MdServer.Obj o = m_store.server().get(m_id);
            if (o == null) {
                return;
            }
            Map<String, String> changed = keepAttributes ? changedAttrs() : new HashMap<String, String>();
            synchronized (m_store.server()) {
                m_attrs.clear();
                m_attrs.putAll(o.attrs);
            }
            for (Map.Entry<String, String> a : changed.entrySet()) {
                if (a.getValue() == null) {
                    m_attrs.remove(a.getKey());
                } else {
                    m_attrs.put(a.getKey(), a.getValue());
                }
            }
            if (!keepAttributes) {
                m_changedAttrs.clear();
            }
            m_new = false;
            for (Assoc list : m_assocs.values()) {
                if (!list.m_changed) {
                    list.reload();
                } else if (!keepAssociations) {
                    list.fetch(false);
                }
            }
        }
    }

    /** Drops objects the server deleted from the associations read so far. */
    void forget(Collection<String> ids) {
        synchronized (m_store) {
            for (Assoc list : m_assocs.values()) {
                list.removeSilently(ids);
            }
        }
    }

    void fireModified() {
        List<MdObjectListener> listeners;
        synchronized (m_listeners) {
            listeners = new ArrayList<MdObjectListener>(m_listeners);
        }
        for (MdObjectListener l : listeners) {
            l.MdObjectModified(new MdEvent(m_proxy));
        }
    }

    /** The objects at the other end of one association; changes mark it for the next updateMetadataAll. */
    final class Assoc extends ArrayList implements AssociationList {

        private static final long serialVersionUID = 1L;

        final String m_name;
        boolean m_changed;

        Assoc(String name) {
            m_name = name;
        }

        /** Reads the list from the server again, dropping unsaved changes. */
        void reload() throws MdException {
            MdServer.Obj o = m_store.server().get(m_id);
            List<String> ids;
            synchronized (m_store.server()) {
                ids = o == null ? new ArrayList<String>() : new ArrayList<String>(o.list(m_name));
            }
            super.clear();
            for (String id : ids) {
                Root target = m_store.obtain(id);
                if (target != null) {
                    super.add(target);
                }
            }
            m_changed = false;
        }

        /**
         * Reads the list from the server again (a getter's isFetching, or refresh). Objects removed
         * here without being saved come back, and so does this object in their other ends in this
         * store (017 services drop a group's members, then fetch them; 011 FolderNode clears a tree's
         * members, then reads the tree again); unsaved additions stay when keepAdded.
         */
        void fetch(boolean keepAdded) throws MdException {
            List<Object> local = new ArrayList<Object>(this);
            reload();
            String inverse = m_store.server().inverseOf(m_type, m_name);
            for (Object o : this) {
                MdObjectImpl target = of(o);
                Assoc other = local.contains(o) || inverse == null || target.m_store != m_store ? null
                    : target.m_assocs.get(inverse);
                if (other != null && other.m_changed) {
                    other.reload();
                }
            }
            for (Object o : local) {
                if (keepAdded && !contains(o)) {
                    super.add(o);
                    m_changed = true;
                }
            }
        }

        void removeSilently(Collection<String> ids) {
            for (int i = size() - 1; i >= 0; i--) {
                MdObjectImpl h = of(get(i));
                if (h != null && ids.contains(h.m_id)) {
                    super.remove(i);
                }
            }
        }

        List<String> ids() {
            List<String> ids = new ArrayList<String>();
            for (Object o : this) {
                MdObjectImpl h = of(o);
                if (h != null) {
                    ids.add(h.m_id);
                }
            }
            return ids;
        }

        private void check(Object o) {
            if (of(o) == null) {
                throw new IllegalArgumentException("Only metadata objects can be associated: " + o);
            }
        }

        public boolean add(Object o) {
            check(o);
            m_changed = true;
            boolean added = super.add(o);
            linkInverse(o, true);
            return added;
        }

        /**
         * Keeps the other end of the association in step inside the store (017 services): adding
         * (removing) o here adds (removes) this object in o's inverse list when o is of the same store.
         */
        private void linkInverse(Object o, boolean isAdding) {
            MdObjectImpl target = of(o);
            if (target == null || target.m_store != m_store || s_linking.get().booleanValue()) {
                return;
            }
            String inverse = m_store.server().inverseOf(m_type, m_name);
            if (inverse == null) {
                return;
            }
            s_linking.set(Boolean.TRUE);
            try {
                Assoc other = target.assoc(inverse);
                boolean single = m_store.server().isSingle(inverse);
                if (isAdding) {
                    if (!other.contains(m_proxy)) {
                        if (single) {
                            other.clear();
                        }
                        other.add(m_proxy);
                    }
                } else {
                    other.remove(m_proxy);
                }
            } catch (MdException e) {
                // the other end stays as the server has it
            } finally {
                s_linking.set(Boolean.FALSE);
            }
        }

        public void add(int index, Object o) {
            check(o);
            m_changed = true;
            super.add(index, o);
            linkInverse(o, true);
        }

        public boolean addAll(Collection c) {
            for (Object o : c) {
                check(o);
            }
            m_changed = true;
            return super.addAll(c);
        }

        public boolean addAll(int index, Collection c) {
            for (Object o : c) {
                check(o);
            }
            m_changed = true;
            return super.addAll(index, c);
        }

        public Object set(int index, Object o) {
            check(o);
            m_changed = true;
            return super.set(index, o);
        }

        public Object remove(int index) {
            m_changed = true;
            Object removed = super.remove(index);
            linkInverse(removed, false);
            return removed;
        }

        public boolean remove(Object o) {
            boolean removed = super.remove(o);
            m_changed |= removed;
            if (removed) {
                linkInverse(o, false);
            }
            return removed;
        }

        public boolean removeAll(Collection c) {
            boolean removed = super.removeAll(c);
            m_changed |= removed;
            return removed;
        }

        public boolean retainAll(Collection c) {
            boolean removed = super.retainAll(c);
            m_changed |= removed;
            return removed;
        }

        public boolean removeIf(Predicate filter) {
            boolean removed = super.removeIf(filter);
            m_changed |= removed;
            return removed;
        }

        public void clear() {
            m_changed |= !isEmpty();
            Object[] old = toArray();
            super.clear();
            for (Object o : old) {
                linkInverse(o, false);
            }
        }

        public Object elementAt(int index) {
            return get(index);
        }

        public void removeAllElements() {
            clear();
        }
    }
}
