// Stand-in for the vendor's metadata server: one in-process, in-memory object store that every connection shares.
package com.ralnoro.metadata.remote;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.omg.CORBA.StringHolder;

/**
 * The metadata server. It holds objects (Id "XXXXXXXX.YYYYYYYY", repository id before the dot, a
 * type, attributes and named associations), keeps both ends of an association in step where the
 * model names its inverse, checks logins against its settings file and tells the connected
 * factories what each write changed.
 * <p>
 * Settings: class-path resource {@code metadata-server.properties} (host, port, user, password,
 * content, version). The starting content is an XML file of AddMetadata requests named by the
 * system property {@code metadata.server.content} or the settings key {@code content}. The type
 * model (types, supertypes, inverse associations) is
 * {@code com/ralnoro/metadata/remote/res/model.properties}.
 */
public class MdServer {

    /** The repository manager: repositories are its RepositoryBase objects. */
    public static final String REPOSITORY_MANAGER = "A0000001";

    static final String SETTINGS_RESOURCE = "metadata-server.properties";
    static final String CONTENT_PROPERTY = "metadata.server.content";
    static final String MODEL_RESOURCE = "com/ralnoro/metadata/remote/res/model.properties";

    private static MdServer s_server;
    private static Properties s_settings;

    /** One stored object. */
    static final class Obj {
        final String id;
        final String type;
        final Map<String, String> attrs = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, List<String>> assocs = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

        Obj(String id, String type) {
            this.id = id;
            this.type = type;
        }

        String repos() {
            return id.substring(0, id.indexOf('.'));
        }

        /** The attribute's value, "" when unset; "Id" is the full id. */
        String attr(String name) {
            if (name.equalsIgnoreCase("Id")) {
                return id;
            }
            String value = attrs.get(name);
            return value == null ? "" : value;
        }

        /** The ids of the association, created empty on first use. */
        List<String> list(String assoc) {
            List<String> l = assocs.get(assoc);
            if (l == null) {
                l = new ArrayList<String>();
                assocs.put(assoc, l);
            }
            return l;
        }
    }

    /** What one write touched: full id to type, per kind of event. */
    static final class Changes {
        final Map<String, String> created = new LinkedHashMap<String, String>();
        final Map<String, String> deleted = new LinkedHashMap<String, String>();
        final Map<String, String> modified = new LinkedHashMap<String, String>();
    }

    private final Map<String, Obj> m_objects = new LinkedHashMap<String, Obj>();
    /** Type name to {supertype, description}. */
    private final Map<String, String[]> m_types = new TreeMap<String, String[]>(String.CASE_INSENSITIVE_ORDER);
    /** Type name as the model writes it. */
    private final Map<String, String> m_typeNames = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /** "Type.Assoc" to "OtherType.OtherAssoc", both ways. */
    private final Map<String, String> m_inverses = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /** Associations that hold at most one object. */
    private final Set<String> m_single = new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    /** Types of the REPOS namespace, left out of GetTypes. */
    private final Set<String> m_reposTypes = new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    private final List<MdFactoryImpl> m_factories = new ArrayList<MdFactoryImpl>();
    private String m_state = "ONLINE";
    /** When this server started, in milliseconds. */
    final long m_started = System.currentTimeMillis();
    private long m_counter;

    private MdServer() {
    }

    /** The running server, started with its starting content on first use. */
    public static synchronized MdServer getServer() {
        if (s_server == null) {
            MdServer server = new MdServer();
            server.loadModel();
            server.loadContent();
            s_server = server;
            MdServerState.attach(); // (011 bilineage: the state file of the command-line programs, if named)
        }
        return s_server;
    }

    /** Drops everything and starts again from the starting content (the settings are read again too). */
    public static synchronized void reset() {
        s_server = null;
        s_settings = null;
    }

    /** The settings file (host, port, user, password, content, version). */
    public static synchronized Properties getSettings() {
        if (s_settings == null) {
            Properties p = new Properties();
            try (InputStream in = open(SETTINGS_RESOURCE)) {
                if (in != null) {
                    p.load(in);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + SETTINGS_RESOURCE + ": " + e.getMessage(), e);
            }
            s_settings = p;
        }
        return s_settings;
    }

    static String setting(String key, String defaultValue) {
        String value = getSettings().getProperty(key);
        return value == null || value.trim().length() == 0 ? defaultValue : value.trim();
    }

    /**
     * Checks a login: the host must be this machine (or the settings' host), the port the
     * settings' port, and the user and password those of the settings file.
     *
     * @throws MdException when the server is not there or the login is refused
     */
    public static void checkLogon(String host, String port, String user, String password) throws MdException {
        String myHost = setting("host", "localhost");
        String myPort = setting("port", "8561");
        String askedHost = host == null || host.trim().length() == 0 ? myHost : host.trim();
        String askedPort = port == null || port.trim().length() == 0 ? myPort : port.trim();
        if (!isThisHost(askedHost, myHost) || !askedPort.equals(myPort)) {
            throw new MdException(MessageFormat.format("No metadata server is running at {0}:{1}.", askedHost, askedPort));
        }
        if (user == null || !user.equals(setting("user", null)) || !passwordMatches(password)) {
            throw new MdException("Access denied: the user ID or password is not valid.");
        }
        // A stopped server is started again for the next login.
        if ("STOPPED".equals(getServer().getState())) {
            getServer().setState("ONLINE");
        }
    }

    /**
     * True for the password of the settings, as typed or in the encoded form a client writes
     * ("{sas002}..."): the settings' password is encoded in the same scheme and compared.
     */
    private static boolean passwordMatches(String password) throws MdException {
        String mine = getSettings().getProperty("password");
        if (password == null || mine == null) {
            return false;
        }
        if (!SasPasswordString.isEncoded(password)) {
            return password.equals(mine);
        }
        try {
            return password.equals(SasPasswordString.encode(password.substring(1, password.indexOf('}')), mine));
        } catch (SasPasswordEncodingException e) {
            throw new MdException(e.getMessage());
        }
    }

    private static boolean isThisHost(String host, String myHost) {
        if (host.equalsIgnoreCase(myHost) || host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1")
            || host.equals("::1")) {
            return true;
        }
        try {
            return host.equalsIgnoreCase(InetAddress.getLocalHost().getHostName());
        } catch (IOException e) {
            return false;
        }
    }

    /** A file of that path, else a class-path resource of that name; null if neither exists. */
    static InputStream open(String name) throws IOException {
        File file = new File(name);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        return MdServer.class.getClassLoader().getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
    }

    private static String read(String name) {
        try (InputStream in = open(name)) {
            if (in == null) {
                throw new IllegalStateException("Metadata server content not found: " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name + ": " + e.getMessage(), e);
        }
    }

    private void loadModel() {
        try (InputStream in = open(MODEL_RESOURCE)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.length() == 0 || line.startsWith("#") || eq < 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                if (key.startsWith("type.")) {
                    String name = key.substring(5);
                    int bar = value.indexOf('|');
                    String supertype = bar < 0 ? value : value.substring(0, bar).trim();
                    String desc = bar < 0 ? "" : value.substring(bar + 1).trim();
                    m_types.put(name, new String[] { supertype.length() == 0 ? null : supertype, desc });
                    m_typeNames.put(name, name);
                } else if (key.startsWith("assoc.")) {
                    m_inverses.put(key.substring(6), value);
                    m_inverses.put(value, key.substring(6));
                } else if (key.equals("single") || key.equals("reposTypes")) {
                    for (String name : value.split(",")) {
                        (key.equals("single") ? m_single : m_reposTypes).add(name.trim());
                    }
                }
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("Cannot read the metadata type model " + MODEL_RESOURCE, e);
        }
    }

    private void loadContent() {
        String content = System.getProperty(CONTENT_PROPERTY, setting("content", "metadata-server-content.xml"));
        try {
            new MdOMIHandle(this, null).DoRequest(read(content), new StringHolder());
        } catch (GenericError e) {
            throw new IllegalStateException("Bad metadata server content " + content + ": " + e.getMessage(), e);
        }
    }

    // ---------------------------------------------------------------- state

    /** ONLINE, OFFLINE or ADMIN. */
    public synchronized String getState() {
        return m_state;
    }

    public synchronized void setState(String state) {
        m_state = state;
    }

    /** The platform version the server reports (settings key "version"). */
    public int getPlatformVersion() {
        return Integer.parseInt(setting("version", "9400"));
    }

    // ---------------------------------------------------------------- model

    /** The type as the model names it, or null when the model has no such type. */
    synchronized String typeName(String type) {
        return type == null ? null : m_typeNames.get(type);
    }

    /** The types of the SAS namespace. */
    synchronized List<String> typeNames() {
        List<String> names = new ArrayList<String>(m_typeNames.values());
        names.removeAll(m_reposTypes);
        return names;
    }

    synchronized String typeDescription(String type) {
        String[] t = m_types.get(type);
        return t == null ? "" : t[1];
    }

    synchronized String supertype(String type) {
        String[] t = m_types.get(type);
        return t == null ? null : t[0];
    }

    /** True when type is of or below the other type. */
    synchronized boolean isA(String type, String of) {
        for (String t = type; t != null; t = supertype(t)) {
            if (t.equalsIgnoreCase(of)) {
                return true;
            }
        }
        return false;
    }

    synchronized boolean hasSubtypes(String type) {
        for (String[] t : m_types.values()) {
            if (type.equalsIgnoreCase(t[0])) {
                return true;
            }
        }
        return false;
    }

    /** The other end of the association, the most specific the model names, or null. */
    synchronized String inverseOf(String type, String assoc) {
        for (String t = type; t != null; t = supertype(t)) {
            String other = m_inverses.get(t + "." + assoc);
            if (other != null) {
                return other.substring(other.indexOf('.') + 1);
            }
        }
        return null;
    }

    boolean isSingle(String assoc) {
        return m_single.contains(assoc);
    }

    // ---------------------------------------------------------------- objects

    /** "A0000001.A5000001", "A5000001" or an object id to the 8-character repository id. */
    static String reposOf(String reposId) {
        if (reposId == null) {
            return null;
        }
        String r = reposId.trim();
        int dot = r.indexOf('.');
        if (dot < 0) {
            return r;
        }
        return r.startsWith(REPOSITORY_MANAGER + ".") ? r.substring(dot + 1) : r.substring(0, dot);
    }

    synchronized Obj get(String id) {
        return id == null ? null : m_objects.get(id.trim());
    }

    synchronized boolean repositoryExists(String repos) {
        return REPOSITORY_MANAGER.equals(repos) || m_objects.containsKey(REPOSITORY_MANAGER + "." + repos);
    }

    /** The repository objects (RepositoryBase in the repository manager). */
    synchronized List<Obj> repositories() {
        return find(REPOSITORY_MANAGER, "RepositoryBase", true, null, false);
    }

    /**
     * Objects of a repository (null: all) and type (null or "*": any) that the XMLSELECT search
     * (null: none) selects.
     */
    synchronized List<Obj> find(String reposId, String type, boolean subtypes, MdSearch search, boolean matchCase) {
        String repos = reposOf(reposId);
        List<Obj> found = new ArrayList<Obj>();
        for (Obj o : m_objects.values()) {
            if (repos != null && !o.repos().equals(repos)) {
                continue;
            }
            if (type != null && !type.equals("*")
                && !(subtypes ? isA(o.type, type) : o.type.equalsIgnoreCase(type))) {
                continue;
            }
            if (search == null || search.test(this, o, matchCase)) {
                found.add(o);
            }
        }
        return found;
    }

    /** A new id in the repository: repository id, a dot and 8 characters. */
    synchronized String newId(String repos) {
        String id;
        do {
            String n = Long.toString(++m_counter, 36).toUpperCase(Locale.ROOT);
            String prefix = REPOSITORY_MANAGER.equals(repos) ? "A5" : "B";
            id = repos + "." + prefix + "0000000".substring(0, 8 - prefix.length() - n.length()) + n;
        } while (m_objects.containsKey(id));
        return id;
    }

    /**
     * Creates an object. The id is wantedId when that is a free id of the repository, else a new
     * one.
     */
    synchronized Obj create(String reposId, String type, String wantedId, Changes changes) throws MdException {
        String typeName = typeName(type);
        if (typeName == null) {
            throw new MdException(MessageFormat.format("\"{0}\" is not a metadata type.", type));
        }
        String repos = reposOf(reposId);
        if (repos == null || repos.length() == 0) {
            throw new MdException(MessageFormat.format("No repository was given for the new {0}.", typeName));
        }
        if (!repositoryExists(repos)) {
            throw new MdException(MessageFormat.format("Repository {0} was not found.", repos));
        }
        String id = wantedId != null && wantedId.matches("[A-Za-z0-9]{8}\\.[A-Za-z0-9]{8}")
            && wantedId.startsWith(repos + ".") && !m_objects.containsKey(wantedId) ? wantedId : newId(repos);
        Obj o = new Obj(id, typeName);
        String now = now();
        o.attrs.put("MetadataCreated", now);
        o.attrs.put("MetadataUpdated", now);
        m_objects.put(id, o);
        changes.created.put(id, typeName);
        return o;
    }

    synchronized void setAttr(Obj o, String name, String value, Changes changes) {
        if (name.equalsIgnoreCase("Id") || name.equalsIgnoreCase("MetadataCreated")
            || name.equalsIgnoreCase("MetadataUpdated")) {
            return;
        }
        String old = o.attrs.get(name);
        if (value == null ? old != null : !value.equals(old)) {
            if (value == null) {
                o.attrs.remove(name);
            } else {
                o.attrs.put(name, value);
            }
            touched(o, changes);
        }
    }

    /** Makes the association hold exactly these objects (in this order), keeping inverses in step. */
    synchronized void setAssoc(Obj o, String assoc, List<String> ids, Changes changes) throws MdException {
        for (String id : ids) {
            if (get(id) == null) {
                throw new MdException(MessageFormat.format("Object {0} was not found.", id));
            }
        }
        for (String old : new ArrayList<String>(o.list(assoc))) {
            if (!ids.contains(old)) {
                unlink(o, assoc, old, changes);
            }
        }
        for (String id : ids) {
            link(o, assoc, get(id), changes);
        }
        List<String> l = o.list(assoc);
        if (!l.equals(ids)) {
            l.clear();
            l.addAll(ids);
            touched(o, changes);
        }
    }

    /** Adds b to a's association (and a to b's inverse). */
    synchronized void link(Obj a, String assoc, Obj b, Changes changes) {
        List<String> l = a.list(assoc);
        if (l.contains(b.id)) {
            return;
        }
        if (isSingle(assoc)) {
            for (String old : new ArrayList<String>(l)) {
                unlink(a, assoc, old, changes);
            }
        }
        l.add(b.id);
        touched(a, changes);
        String inverse = inverseOf(a.type, assoc);
        if (inverse != null) {
            link(b, inverse, a, changes);
        }
    }

    /** Removes b from a's association (and a from b's inverse). */
    synchronized void unlink(Obj a, String assoc, String bId, Changes changes) {
        if (!a.list(assoc).remove(bId)) {
            return;
        }
        touched(a, changes);
        String inverse = inverseOf(a.type, assoc);
        Obj b = get(bId);
        if (inverse != null && b != null) {
            unlink(b, inverse, a.id, changes);
        }
    }

    /** Deletes the object and every reference to it. */
    synchronized void delete(String id, Changes changes) throws MdException {
        Obj o = m_objects.remove(id);
        if (o == null) {
            throw new MdException(MessageFormat.format("Object {0} was not found.", id));
        }
        for (Obj other : m_objects.values()) {
            for (List<String> l : other.assocs.values()) {
                if (l.remove(id)) {
                    touched(other, changes);
                }
            }
        }
        changes.created.remove(id);
        changes.modified.remove(id);
        changes.deleted.put(id, o.type);
    }

    private void touched(Obj o, Changes changes) {
        o.attrs.put("MetadataUpdated", now());
        if (!changes.created.containsKey(o.id)) {
            changes.modified.put(o.id, o.type);
        }
    }

    private static String now() {
        return new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------- logins and events

    /** The Person whose Login has this user id, or null. */
    synchronized Obj personOf(String user) {
        for (Obj o : m_objects.values()) {
            if (o.type.equals("Login") && o.attr("UserID").equalsIgnoreCase(user)) {
                for (String identity : o.list("AssociatedIdentity")) {
                    return get(identity);
                }
            }
        }
        return null;
    }

    /** The groups the identity is in, directly or through other groups. */
    synchronized Set<String> groupsOf(Obj identity) {
        Set<String> groups = new HashSet<String>();
        List<String> todo = new ArrayList<String>(identity.list("IdentityGroups"));
        while (!todo.isEmpty()) {
            String g = todo.remove(0);
            Obj group = get(g);
            if (group != null && groups.add(g)) {
                todo.addAll(group.list("IdentityGroups"));
            }
        }
        return groups;
    }

    synchronized void register(MdFactoryImpl factory) {
        if (!m_factories.contains(factory)) {
            m_factories.add(factory);
        }
    }

    synchronized void unregister(MdFactoryImpl factory) {
        m_factories.remove(factory);
    }

    /** Tells every connected factory what a write changed. Called outside the server's lock. */
    void fire(Changes changes) {
        List<MdFactoryImpl> factories;
        synchronized (this) {
            factories = new ArrayList<MdFactoryImpl>(m_factories);
        }
        for (Iterator<MdFactoryImpl> i = factories.iterator(); i.hasNext();) {
            MdFactoryImpl factory = i.next();
            if (!changes.created.isEmpty()) {
                factory.deliver(MdFactoryImpl.CREATED, changes.created);
            }
            if (!changes.deleted.isEmpty()) {
                factory.deliver(MdFactoryImpl.DELETED, changes.deleted);
            }
            if (!changes.modified.isEmpty()) {
                factory.deliver(MdFactoryImpl.MODIFIED, changes.modified);
            }
        }
    }
}
