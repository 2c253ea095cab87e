// Stand-in for the vendor's metadata server administration: repositories, pause state and whole-store copies of the in-process MdServer (used by svcs.metadata.mgmt.client).
package com.ralnoro.metadata.remote;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Administration of the running {@link MdServer}: the repositories it holds (RepositoryBase objects
 * in the repository manager), the comment of its pause, and copies of its objects to and from XML
 * files (backup, recovery, unregistering and registering a repository).
 */
public class MdServerAdmin {

    private static final Map<MdServer, String> s_pauseComments = new WeakHashMap<MdServer, String>();
    /** Server options set through IServer.Refresh (OMA attribute name to value); the settings file's "oma.NAME" keys are read first. */
    private static final Map<MdServer, Map<String, String>> s_options = new WeakHashMap<MdServer, Map<String, String>>();
    private static volatile boolean s_backupRunning;
    private static int s_highThreads;

    private MdServerAdmin() {
    }

    /** ONLINE, ADMIN, OFFLINE, READONLY or STOPPED. */
    public static String getState() {
        return MdServer.getServer().getState();
    }

    public static void setState(String state) {
        MdServer.getServer().setState(state);
    }

    public static synchronized String getPauseComment() {
        String comment = s_pauseComments.get(MdServer.getServer());
        return comment == null ? "" : comment;
    }

    public static synchronized void setPauseComment(String comment) {
        s_pauseComments.put(MdServer.getServer(), comment == null ? "" : comment);
    }

    /** Each repository's attributes, with "Id" its 8-character repository id. */
    public static List<Map<String, String>> getRepositories() {
        MdServer server = MdServer.getServer();
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        synchronized (server) {
            for (MdServer.Obj o : server.repositories()) {
                Map<String, String> attrs = new LinkedHashMap<String, String>(o.attrs);
                attrs.put("Id", o.id.substring(o.id.indexOf('.') + 1));
                list.add(attrs);
            }
        }
        return list;
    }

    /** Registers a new repository with these attributes and returns its 8-character id. */
    public static String createRepository(Map<String, String> attrs) throws MdException {
        MdServer server = MdServer.getServer();
        MdServer.Changes changes = new MdServer.Changes();
        String id;
        synchronized (server) {
            MdServer.Obj o = server.create(MdServer.REPOSITORY_MANAGER, "RepositoryBase", null, changes);
            for (Map.Entry<String, String> e : attrs.entrySet()) {
                server.setAttr(o, e.getKey(), e.getValue(), changes);
            }
            id = o.id.substring(o.id.indexOf('.') + 1);
        }
        server.fire(changes);
        return id;
    }

    /** Sets attributes of the repository (null values remove them). */
    public static void updateRepository(String reposId, Map<String, String> attrs) throws MdException {
        MdServer server = MdServer.getServer();
        MdServer.Changes changes = new MdServer.Changes();
        synchronized (server) {
            MdServer.Obj o = server.get(MdServer.REPOSITORY_MANAGER + "." + reposId);
            if (o == null) {
                throw new MdException("Repository " + reposId + " was not found.");
            }
            for (Map.Entry<String, String> e : attrs.entrySet()) {
                server.setAttr(o, e.getKey(), e.getValue(), changes);
            }
        }
        server.fire(changes);
    }

    /** Removes the repository and every object it holds. */
    public static void removeRepository(String reposId) throws MdException {
        MdServer server = MdServer.getServer();
        MdServer.Changes changes = new MdServer.Changes();
        synchronized (server) {
            for (MdServer.Obj o : server.find(reposId, null, false, null, false)) {
                server.delete(o.id, changes);
            }
            server.delete(MdServer.REPOSITORY_MANAGER + "." + reposId, changes);
        }
        server.fire(changes);
    }

    /** Number of objects the repository holds (null: the whole server). */
    public static int countObjects(String reposId) {
        MdServer server = MdServer.getServer();
        synchronized (server) {
            return server.find(reposId, null, false, null, false).size();
        }
    }

    /**
     * Writes the objects of the repositories named (null: every object, the repository manager
     * included) to an XML file and returns its size in bytes.
     */
    public static long exportContent(List<String> reposIds, File file) throws IOException {
        MdServer server = MdServer.getServer();
        List<MdServer.Obj> objects = new ArrayList<MdServer.Obj>();
        synchronized (server) {
            for (MdServer.Obj o : server.find(null, null, false, null, false)) {
                if (reposIds == null || reposIds.contains(o.repos())
                    || (o.repos().equals(MdServer.REPOSITORY_MANAGER) && reposIds.contains(o.id.substring(9)))) {
                    objects.add(o);
                }
            }
            return write(objects, file);
        }
    }

    /** Writes the objects named (with their attributes and associations) to an XML file; returns its size. */
    public static long exportObjects(List<String> ids, File file) throws IOException {
        MdServer server = MdServer.getServer();
        List<MdServer.Obj> objects = new ArrayList<MdServer.Obj>();
        synchronized (server) {
            for (String id : ids) {
                MdServer.Obj o = server.get(id);
                if (o != null) {
                    objects.add(o);
                }
            }
            return write(objects, file);
        }
    }

    private static long write(List<MdServer.Obj> objects, File file) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("MetadataContent");
            doc.appendChild(root);
            for (MdServer.Obj o : objects) {
                Element e = doc.createElement("Object");
                e.setAttribute("Id", o.id);
                e.setAttribute("Type", o.type);
                for (Map.Entry<String, String> a : o.attrs.entrySet()) {
                    Element attr = doc.createElement("Attribute");
                    attr.setAttribute("Name", a.getKey());
                    attr.setAttribute("Value", a.getValue());
                    e.appendChild(attr);
                }
                for (Map.Entry<String, List<String>> a : o.assocs.entrySet()) {
                    for (String ref : a.getValue()) {
                        Element assoc = doc.createElement("Association");
                        assoc.setAttribute("Name", a.getKey());
                        assoc.setAttribute("ObjRef", ref);
                        e.appendChild(assoc);
                    }
                }
                root.appendChild(e);
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(out));
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            Files.write(file.toPath(), bytes);
            return bytes.length;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot write " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * Adds copies of a file's objects (new ids) to the repository of a folder and puts them in the
     * folder. Associations among the copies follow them; those to objects the server holds are kept,
     * the rest (and the copies' own folders) are dropped. Returns the new ids.
     */
    public static List<String> importCopies(File file, String folderId) throws IOException, MdException {
        Document doc = parse(file);
        MdServer server = MdServer.getServer();
        MdServer.Changes changes = new MdServer.Changes();
        List<String> newIds = new ArrayList<String>();
        synchronized (server) {
            MdServer.Obj folder = server.get(folderId);
            if (folder == null) {
                throw new MdException("Folder " + folderId + " was not found.");
            }
            NodeList objects = doc.getDocumentElement().getElementsByTagName("Object");
            Map<String, MdServer.Obj> copies = new LinkedHashMap<String, MdServer.Obj>();
            for (int i = 0; i < objects.getLength(); i++) {
                Element e = (Element)objects.item(i);
                MdServer.Obj o = server.create(folder.repos(), e.getAttribute("Type"), null, changes);
                NodeList attrs = e.getElementsByTagName("Attribute");
                for (int j = 0; j < attrs.getLength(); j++) {
                    Element a = (Element)attrs.item(j);
                    server.setAttr(o, a.getAttribute("Name"), a.getAttribute("Value"), changes);
                }
                copies.put(e.getAttribute("Id"), o);
                newIds.add(o.id);
            }
            for (int i = 0; i < objects.getLength(); i++) {
                Element e = (Element)objects.item(i);
                MdServer.Obj o = copies.get(e.getAttribute("Id"));
                NodeList assocs = e.getElementsByTagName("Association");
                for (int j = 0; j < assocs.getLength(); j++) {
                    Element a = (Element)assocs.item(j);
                    String ref = a.getAttribute("ObjRef");
                    MdServer.Obj target = copies.containsKey(ref) ? copies.get(ref) : server.get(ref);
                    if (target != null && !(target.type.equals("Tree") && !copies.containsKey(ref))) {
                        server.link(o, a.getAttribute("Name"), target, changes);
                    }
                }
            }
            for (MdServer.Obj o : copies.values()) {
                server.link(folder, "Members", o, changes);
            }
        }
        server.fire(changes);
        return newIds;
    }

    /** Each folder (Tree) of the server: id, name and the ids of its members. */
    public static List<Map<String, Object>> getFolders() {
        MdServer server = MdServer.getServer();
        List<Map<String, Object>> folders = new ArrayList<Map<String, Object>>();
        synchronized (server) {
            for (MdServer.Obj o : server.find(null, "Tree", false, null, false)) {
                Map<String, Object> f = new LinkedHashMap<String, Object>();
                f.put("Id", o.id);
                f.put("Name", o.attr("Name"));
                f.put("Members", new ArrayList<String>(o.list("Members")));
                folders.add(f);
            }
        }
        return folders;
    }

    /** An object's name and type ("Name (Type)"), or null when the server does not hold it. */
    public static String describe(String id) {
        MdServer server = MdServer.getServer();
        synchronized (server) {
            MdServer.Obj o = server.get(id);
            return o == null ? null : o.attr("Name") + " (" + o.type + ")";
        }
    }

    /** The repositories (RepositoryBase objects: id to attributes) that a content file holds. */
    public static Map<String, Map<String, String>> readRepositories(File file) throws IOException {
        Map<String, Map<String, String>> repos = new LinkedHashMap<String, Map<String, String>>();
        NodeList objects = parse(file).getDocumentElement().getElementsByTagName("Object");
        for (int i = 0; i < objects.getLength(); i++) {
            Element e = (Element)objects.item(i);
            if (e.getAttribute("Type").equals("RepositoryBase")) {
                Map<String, String> attrs = new LinkedHashMap<String, String>();
                NodeList list = e.getElementsByTagName("Attribute");
                for (int j = 0; j < list.getLength(); j++) {
                    Element a = (Element)list.item(j);
                    attrs.put(a.getAttribute("Name"), a.getAttribute("Value"));
                }
                repos.put(e.getAttribute("Id").substring(9), attrs);
            }
        }
        return repos;
    }

    /**
     * Loads a content file. With replaceAll the server's objects are dropped first (a recovery);
     * otherwise the file's objects are added beside the others (registering a repository).
     */
    public static void importContent(File file, boolean replaceAll) throws IOException, MdException {
        Document doc = parse(file);
        MdServer server = MdServer.getServer();
        MdServer.Changes changes = new MdServer.Changes();
        synchronized (server) {
            if (replaceAll) {
                for (MdServer.Obj o : server.find(null, null, false, null, false)) {
                    if (server.get(o.id) != null) {
                        server.delete(o.id, changes);
                    }
                }
            }
            NodeList objects = doc.getDocumentElement().getElementsByTagName("Object");
            List<MdServer.Obj> created = new ArrayList<MdServer.Obj>();
            // The repositories come first so that their objects find them.
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < objects.getLength(); i++) {
                    Element e = (Element)objects.item(i);
                    String id = e.getAttribute("Id");
                    if ((pass == 0) != id.startsWith(MdServer.REPOSITORY_MANAGER + ".") || server.get(id) != null) {
                        continue;
                    }
                    MdServer.Obj o = server.create(id.substring(0, 8), e.getAttribute("Type"), id, changes);
                    NodeList attrs = e.getElementsByTagName("Attribute");
                    for (int j = 0; j < attrs.getLength(); j++) {
                        Element a = (Element)attrs.item(j);
                        o.attrs.put(a.getAttribute("Name"), a.getAttribute("Value"));
                    }
                    created.add(o);
                }
            }
            // Both ends of each association are in the file, so the lists are copied as they are.
            for (int i = 0; i < objects.getLength(); i++) {
                Element e = (Element)objects.item(i);
                MdServer.Obj o = server.get(e.getAttribute("Id"));
                if (o == null || !created.contains(o)) {
                    continue;
                }
                NodeList assocs = e.getElementsByTagName("Association");
                for (int j = 0; j < assocs.getLength(); j++) {
                    Element a = (Element)assocs.item(j);
                    String ref = a.getAttribute("ObjRef");
                    List<String> l = o.list(a.getAttribute("Name"));
                    if (server.get(ref) != null && !l.contains(ref)) {
                        l.add(ref);
                    }
                }
            }
        }
        server.fire(changes);
    }

    /** A setting of the server's settings file, or the default. */
    public static String getSetting(String key, String defaultValue) {
        return MdServer.setting(key, defaultValue);
    }

    /** The server's configuration directory: settings key "path", else "MetadataServer" in the temporary directory. */
    public static File getServerPath() {
        return new File(MdServer.setting("path", new File(System.getProperty("java.io.tmpdir"), "MetadataServer").getPath()));
    }

    /** The user the server logs on (the one login its settings file holds). */
    public static String getServerUser() {
        return MdServer.setting("user", "");
    }

    /** True when the user's identity is in the group of that name, directly or through other groups. */
    public static boolean isInGroup(String user, String groupName) {
        MdServer server = MdServer.getServer();
        synchronized (server) {
            MdServer.Obj person = server.personOf(user);
            if (person == null) {
                return false;
            }
            for (String id : server.groupsOf(person)) {
                MdServer.Obj group = server.get(id);
                if (group != null && groupName.equalsIgnoreCase(group.attr("Name"))) {
                    return true;
                }
            }
            return false;
        }
    }

    /** "object id / association -> missing id" for each association of the repository's objects that names no object. */
    public static List<String> findDanglingReferences(String reposId) {
        MdServer server = MdServer.getServer();
        List<String> found = new ArrayList<String>();
        synchronized (server) {
            for (MdServer.Obj o : server.find(reposId, null, false, null, false)) {
                for (Map.Entry<String, List<String>> a : o.assocs.entrySet()) {
                    for (String ref : a.getValue()) {
                        if (server.get(ref) == null) {
                            found.add(o.id + " (" + o.type + ") / " + a.getKey() + " -> " + ref);
                        }
                    }
                }
            }
        }
        return found;
    }

    /** Removes the references that findDanglingReferences reports and returns how many. */
    public static int removeDanglingReferences(String reposId) {
        MdServer server = MdServer.getServer();
        MdServer.Changes changes = new MdServer.Changes();
        int removed = 0;
        synchronized (server) {
            for (MdServer.Obj o : server.find(reposId, null, false, null, false)) {
                for (List<String> l : o.assocs.values()) {
                    for (String ref : new ArrayList<String>(l)) {
                        if (server.get(ref) == null) {
                            l.remove(ref);
                            changes.modified.put(o.id, o.type);
                            removed++;
                        }
                    }
                }
            }
        }
        server.fire(changes);
        return removed;
    }

    public static void setBackupRunning(boolean running) {
        s_backupRunning = running;
    }

    /** When the running server started, in milliseconds. */
    public static long getStarted() {
        return MdServer.getServer().m_started;
    }

    /** A server option (an OMA attribute): set through refresh, else the settings key "oma.NAME", else "". */
    public static synchronized String getOption(String name) {
        Map<String, String> options = s_options.get(MdServer.getServer());
        if (options != null && options.containsKey(name)) {
            return options.get(name);
        }
        return MdServer.setting("oma." + name, "");
    }

    /** Seconds since 1 January 1960, the server's date-time numbers. */
    private static String sasDateTime(long millis) {
        return String.valueOf((millis + 315619200000L) / 1000);
    }

    /**
     * Answers an IServer.Status request: each element of the request comes back with its text
     * (ServerState, PauseComment, ServerLocale, ModelVersion, PlatformVersion, ServerMode) or its
     * attributes (Backup, OMA, RPOSMGR, InternalAuthenticationPolicy, SCHEDULER) filled in.
     */
    public static String status(String request) throws MdException {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader("<Status>" + request + "</Status>")));
        } catch (Exception e) {
            throw new MdException("The status request is not well-formed: " + e.getMessage());
        }
        String state = getState();
        NodeList items = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < items.getLength(); i++) {
            if (!(items.item(i) instanceof Element)) {
                continue;
            }
            Element e = (Element)items.item(i);
            String name = e.getTagName();
            if (name.equals("ServerState")) {
                e.setTextContent(state.equals("ADMIN_RO") ? "ADMIN(READONLY)" : state);
            } else if (name.equals("PauseComment")) {
                e.setTextContent(getPauseComment());
            } else if (name.equals("ServerLocale")) {
                e.setTextContent(java.util.Locale.getDefault().toString());
            } else if (name.equals("ModelVersion")) {
                e.setTextContent(MdServer.setting("modelversion", String.valueOf(MdServer.getServer().typeNames().size())));
            } else if (name.equals("PlatformVersion")) {
                e.setTextContent(String.valueOf(MdServer.getServer().getPlatformVersion()));
            } else if (name.equals("ServerMode")) {
                e.setTextContent(MdServer.setting("cluster.nodes", "").length() > 0 ? "CLUSTER" : "SERVER");
            } else if (name.equals("Backup")) {
                e.setAttribute("IsRunning", s_backupRunning ? "Y" : "N");
            } else if (name.equals("SCHEDULER")) {
                // No scheduler is configured on this server, so it has no events to list.
                e.setAttribute("Ping", MdServer.setting("scheduler", "Unconfigured"));
                e.removeAttribute("NextEvents");
            } else {
                org.w3c.dom.NamedNodeMap attrs = e.getAttributes();
                for (int j = 0; j < attrs.getLength(); j++) {
                    String attr = attrs.item(j).getNodeName();
                    attrs.item(j).setNodeValue(name.equals("OMA") ? omaValue(attr) : MdServer.setting(name + "." + attr, ""));
                }
            }
        }
        StringBuilder reply = new StringBuilder();
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            for (int i = 0; i < items.getLength(); i++) {
                StringWriter out = new StringWriter();
                t.transform(new DOMSource(items.item(i)), new StreamResult(out));
                reply.append(out);
            }
        } catch (Exception e) {
            throw new MdException(e.getMessage());
        }
        return reply.toString();
    }

    /** An OMA attribute: statistics of this process, else the server option. */
    private static String omaValue(String name) {
        Runtime rt = Runtime.getRuntime();
        java.lang.management.ThreadMXBean threads = java.lang.management.ManagementFactory.getThreadMXBean();
        if (name.equals("SERVER_STARTED")) {
            return sasDateTime(getStarted());
        } else if (name.equals("CURRENT_TIME")) {
            return sasDateTime(System.currentTimeMillis());
        } else if (name.equals("SERVER_UPTIME")) {
            return String.valueOf((System.currentTimeMillis() - getStarted()) / 1000);
        } else if (name.equals("USER_CPU_TIME") || name.equals("SYSTEM_CPU_TIME")) {
            // Microseconds of CPU time of the server's threads.
            long user = 0, total = 0;
            for (long id : threads.getAllThreadIds()) {
                user += Math.max(0, threads.getThreadUserTime(id));
                total += Math.max(0, threads.getThreadCpuTime(id));
            }
            return String.valueOf((name.equals("USER_CPU_TIME") ? user : total - user) / 1000);
        } else if (name.equals("CURRENT_MEMORY")) {
            return String.valueOf(rt.totalMemory() - rt.freeMemory());
        } else if (name.equals("HIGH_WATER_MEMORY")) {
            return String.valueOf(rt.totalMemory());
        } else if (name.equals("CURRENT_THREAD_COUNT")) {
            s_highThreads = Math.max(s_highThreads, threads.getThreadCount());
            return String.valueOf(threads.getThreadCount());
        } else if (name.equals("HIGH_WATER_THREAD_COUNT")) {
            return String.valueOf(Math.max(s_highThreads, threads.getPeakThreadCount()));
        } else if (name.equals("TOTAL_IO_COUNT")) {
            return String.valueOf(countObjects(null));
        }
        return getOption(name);
    }

    /**
     * Carries out an IServer.Refresh request: OMA attributes set server options (ALERTEMAILTEST
     * checks that an alert address is set), SCHEDULER Restart or Rebuild need a scheduler.
     */
    public static void refresh(String request) throws MdException {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader("<Refresh>" + request + "</Refresh>")));
        } catch (Exception e) {
            throw new MdException("The refresh request is not well-formed: " + e.getMessage());
        }
        NodeList items = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < items.getLength(); i++) {
            if (!(items.item(i) instanceof Element)) {
                continue;
            }
            Element e = (Element)items.item(i);
            if (e.getTagName().equals("OMA")) {
                org.w3c.dom.NamedNodeMap attrs = e.getAttributes();
                for (int j = 0; j < attrs.getLength(); j++) {
                    String name = attrs.item(j).getNodeName();
                    if (name.equals("ALERTEMAILTEST")) {
                        if (getOption("ALERTEMAIL").length() == 0) {
                            throw new MdException("No alert e-mail address is set on the server.");
                        }
                        continue;
                    }
                    synchronized (MdServerAdmin.class) {
                        Map<String, String> options = s_options.get(MdServer.getServer());
                        if (options == null) {
                            options = new LinkedHashMap<String, String>();
                            s_options.put(MdServer.getServer(), options);
                        }
                        options.put(name, attrs.item(j).getNodeValue());
                    }
                }
            } else if (e.getTagName().equals("SCHEDULER")
                && MdServer.setting("scheduler", "Unconfigured").equals("Unconfigured")) {
                throw new MdException("No scheduler is configured on this server.");
            }
        }
    }

    /** The ClassIdentifier of a repository's BIP Service, the SoftwareComponent that holds its root folder. */
    public static final String BIP_SERVICE_CLASS = "E5F27790-2149-11D6-8828-AA0004006D06";

    /** Gives a new repository its BIP Service and its root folder (a Tree named like the repository). */
    public static void createRootFolder(String reposId, String name) throws MdException {
        MdServer server = MdServer.getServer();
        MdServer.Changes changes = new MdServer.Changes();
        synchronized (server) {
            MdServer.Obj service = server.create(reposId, "SoftwareComponent", null, changes);
            server.setAttr(service, "Name", "BIP Service", changes);
            server.setAttr(service, "ClassIdentifier", BIP_SERVICE_CLASS, changes);
            MdServer.Obj tree = server.create(reposId, "Tree", null, changes);
            server.setAttr(tree, "Name", name, changes);
            server.setAttr(tree, "TreeType", "BIP Folder", changes);
            server.setAttr(tree, "PublicType", "Folder", changes);
            server.link(service, "SoftwareTrees", tree, changes);
        }
        server.fire(changes);
    }

    private static Document parse(File file) throws IOException {
        try {
            String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }
}
