// Stand-in for the vendor's OMI connection handle: answers the raw XML requests (IOMI), the server status (IServer) and the security calls (ISecurity) from the metadata server stand-in's store.
package com.ralnoro.metadata.remote;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.meta.SASOMI.ISecurity_1_1;

import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * One connection's handle to the metadata server. Every answer is computed from the server's
 * store. Objects are written as {@code <Type Id="..." Attr="...">}, with associations as child
 * elements holding the associated objects; {@code Id="$name"} names a new object inside one
 * request and {@code ObjRef="id or $name"} refers to an object.
 */
public class MdOMIHandle implements IOMI, IServer, ISecurity_1_1 {

    public static final int OMI_ALL = 1;
    public static final int OMI_TEMPLATE = 4;
    public static final int OMI_ALL_SIMPLE = 8;
    public static final int OMI_INCLUDE_SUBTYPES = 16;
    public static final int OMI_XMLSELECT = 128;
    public static final int OMI_GET_METADATA = 256;
    public static final int OMI_MATCH_CASE = 512;
    public static final int OMI_SUCCINCT = 2048;
    public static final int OMI_IGNORE_NOTFOUND = 134217728;

    private static final int MAX_DEPTH = 10;

    private final MdServer m_server;
    /** The logged-in user; null for the server itself. */
    private final String m_user;
    private boolean m_closed;

    MdOMIHandle(MdServer server, String user) {
        m_server = server;
        m_user = user;
    }

    /** The user this connection logged in as. */
    public String getUser() {
        return m_user;
    }

    void close() {
        m_closed = true;
    }

    boolean isClosed() {
        return m_closed;
    }

    private void checkOpen() throws GenericError {
        if (m_closed) {
            throw new GenericError("The connection to the metadata server is closed.");
        }
    }

    // ================================================================ IOMI

    public int GetRepositories(StringHolder repositories, int flags, String options) throws GenericError {
        checkOpen();
        StringBuilder sb = new StringBuilder("<Repositories>");
        for (MdServer.Obj r : m_server.repositories()) {
            sb.append("<Repository Id=\"").append(escape(r.id)).append('"');
            attr(sb, "Name", r.attr("Name"));
            attr(sb, "Desc", r.attr("Desc"));
            if ((flags & (OMI_ALL | OMI_ALL_SIMPLE)) != 0) {
                for (Map.Entry<String, String> a : snapshot(r).entrySet()) {
                    if (!a.getKey().equalsIgnoreCase("Name") && !a.getKey().equalsIgnoreCase("Desc")) {
                        attr(sb, a.getKey(), a.getValue());
                    }
                }
            }
            sb.append("/>");
        }
        repositories.value = sb.append("</Repositories>").toString();
        return 0;
    }

    public int GetTypes(StringHolder types, String options) throws GenericError {
        checkOpen();
        StringBuilder sb = new StringBuilder("<Types>");
        for (String type : m_server.typeNames()) {
            sb.append("<Type Id=\"").append(escape(type)).append('"');
            attr(sb, "Desc", m_server.typeDescription(type));
            attr(sb, "HasSubtypes", m_server.hasSubtypes(type) ? "1" : "0");
            sb.append("/>");
        }
        types.value = sb.append("</Types>").toString();
        return 0;
    }

    public int GetMetadataObjects(String reposId, String type, StringHolder objects, String ns, int flags,
                                  String options) throws GenericError {
        checkOpen();
        try {
            String repos = MdServer.reposOf(reposId);
            if (repos == null || !m_server.repositoryExists(repos)) {
                throw new MdException(MessageFormat.format("Repository {0} was not found.", reposId));
            }
            if (m_server.typeName(type) == null) {
                throw new MdException(MessageFormat.format("\"{0}\" is not a metadata type.", type));
            }
            Element opts = parseOptions(options);
            MdSearch search = (flags & OMI_XMLSELECT) != 0 ? MdSearch.compile(searchOf(opts)) : null;
            Map<String, Element> templates = templatesOf(opts);
            StringBuilder sb = new StringBuilder("<Objects>");
            synchronized (m_server) {
                for (MdServer.Obj o : m_server.find(repos, type, (flags & OMI_INCLUDE_SUBTYPES) != 0, search,
                                                   (flags & OMI_MATCH_CASE) != 0)) {
                    if ((flags & OMI_GET_METADATA) != 0) {
                        writeObject(sb, o, null, flags, templates, 0, new HashSet<String>());
                    } else {
                        sb.append('<').append(o.type).append(" Id=\"").append(escape(o.id)).append('"');
                        attr(sb, "Name", o.attr("Name"));
                        sb.append("/>");
                    }
                }
            }
            objects.value = sb.append("</Objects>").toString();
            return 0;
        } catch (MdException e) {
            throw new GenericError(e.getMessage());
        }
    }

    public int GetMetadata(String inMetadata, StringHolder outMetadata, String ns, int flags, String options)
        throws GenericError {
        checkOpen();
        try {
            // Templates in the options are applied here even when OMI_TEMPLATE is not set in the
            // flags, unlike the vendor's server, which reads the Templates element only with that
            // flag (DeleteMetadata below does check it).
            Map<String, Element> templates = templatesOf(parseOptions(options));
            StringBuilder sb = new StringBuilder();
            synchronized (m_server) {
                for (Element e : objectElements(inMetadata)) {
                    MdServer.Obj o = m_server.get(e.getAttribute("Id"));
                    if (o == null || !m_server.isA(o.type, e.getTagName())) {
                        if ((flags & OMI_IGNORE_NOTFOUND) != 0) {
                            continue;
                        }
                        throw new MdException(MessageFormat.format("{0} {1} was not found.", e.getTagName(),
                                                                   e.getAttribute("Id")));
                    }
                    writeObject(sb, o, e, flags, templates, 0, new HashSet<String>());
                }
            }
            outMetadata.value = sb.toString();
            return 0;
        } catch (MdException e) {
            throw new GenericError(e.getMessage());
        }
    }

    public int AddMetadata(String inMetadata, String reposId, StringHolder outMetadata, String ns, int flags,
                           String options) throws GenericError {
        checkOpen();
        MdServer.Changes changes = new MdServer.Changes();
        try {
            List<Element> tops = objectElements(inMetadata);
            synchronized (m_server) {
                Set<String> symbols = symbolsOf(tops);
                for (Element e : tops) {
                    check(e, symbols);
                }
                Map<String, String> ids = new HashMap<String, String>();
                List<Object[]> made = new ArrayList<Object[]>();
                try {
                    for (Element e : tops) {
                        create(e, MdServer.reposOf(reposId), ids, made, changes);
                    }
                    for (Object[] pair : made) {
                        fill((Element) pair[0], (MdServer.Obj) pair[1], ids, "Append", changes);
                    }
                } catch (MdException e) {
                    for (String id : changes.created.keySet()) {
                        m_server.delete(id, new MdServer.Changes());
                    }
                    throw e;
                }
            }
            outMetadata.value = write(tops);
        } catch (MdException e) {
            throw new GenericError(e.getMessage());
        }
        m_server.fire(changes);
        return 0;
    }

    public int UpdateMetadata(String inMetadata, StringHolder outMetadata, String ns, int flags, String options)
        throws GenericError {
        checkOpen();
        MdServer.Changes changes = new MdServer.Changes();
        try {
            List<Element> tops = objectElements(inMetadata);
            synchronized (m_server) {
                Set<String> symbols = symbolsOf(tops);
                List<Element> found = new ArrayList<Element>();
                for (Element e : tops) {
                    if (m_server.get(e.getAttribute("Id")) != null) {
                        check(e, symbols);
                        found.add(e);
                    } else if ((flags & OMI_IGNORE_NOTFOUND) == 0) {
                        throw new MdException(MessageFormat.format("{0} {1} was not found.", e.getTagName(),
                                                                   e.getAttribute("Id")));
                    }
                }
                Map<String, String> ids = new HashMap<String, String>();
                for (Element e : found) {
                    update(e, m_server.get(e.getAttribute("Id")), ids, changes);
                }
            }
            outMetadata.value = write(tops);
        } catch (MdException e) {
            throw new GenericError(e.getMessage());
        }
        m_server.fire(changes);
        return 0;
    }

    public int DeleteMetadata(String inMetadata, StringHolder outMetadata, String ns, int flags, String options)
        throws GenericError {
        checkOpen();
        MdServer.Changes changes = new MdServer.Changes();
        try {
            List<Element> tops = objectElements(inMetadata);
            Map<String, Element> templates = (flags & OMI_TEMPLATE) != 0 ? templatesOf(parseOptions(options))
                : new HashMap<String, Element>();
            synchronized (m_server) {
                Set<String> doomed = new java.util.LinkedHashSet<String>();
                for (Element e : tops) {
                    MdServer.Obj o = m_server.get(e.getAttribute("Id"));
                    if (o != null) {
                        collect(o, templates, doomed);
                    } else if ((flags & OMI_IGNORE_NOTFOUND) == 0) {
                        throw new MdException(MessageFormat.format("{0} {1} was not found.", e.getTagName(),
                                                                   e.getAttribute("Id")));
                    }
                }
                for (String id : doomed) {
                    m_server.delete(id, changes);
                }
            }
            outMetadata.value = write(tops);
        } catch (MdException e) {
            throw new GenericError(e.getMessage());
        }
        m_server.fire(changes);
        return 0;
    }

    public int DoRequest(String inString, StringHolder outString) throws GenericError {
        checkOpen();
        Element root;
        try {
            root = parse(inString).getDocumentElement();
        } catch (MdException e) {
            throw new GenericError(e.getMessage());
        }
        boolean multiple = root.getTagName().equalsIgnoreCase("Multiple_Requests");
        List<Element> methods = multiple ? children(root) : java.util.Collections.singletonList(root);
        StringBuilder sb = new StringBuilder(multiple ? "<Multiple_Requests>" : "");
        for (Element m : methods) {
            String method = m.getTagName();
            String options = inner(child(m, "Options"));
            int flags = parseFlags(text(child(m, "Flags")));
            String ns = text(child(m, "NS"));
            StringHolder out = new StringHolder();
            String part;
            if (method.equalsIgnoreCase("GetMetadata")) {
                GetMetadata(inner(child(m, "Metadata")), out, ns, flags, options);
                part = "Metadata";
            } else if (method.equalsIgnoreCase("GetMetadataObjects")) {
                GetMetadataObjects(text(child(m, "Reposid")), text(child(m, "Type")), out, ns, flags, options);
                part = "Objects";
            } else if (method.equalsIgnoreCase("AddMetadata")) {
                AddMetadata(inner(child(m, "Metadata")), text(child(m, "Reposid")), out, ns, flags, options);
                part = "Metadata";
            } else if (method.equalsIgnoreCase("UpdateMetadata")) {
                UpdateMetadata(inner(child(m, "Metadata")), out, ns, flags, options);
                part = "Metadata";
            } else if (method.equalsIgnoreCase("DeleteMetadata")) {
                DeleteMetadata(inner(child(m, "Metadata")), out, ns, flags, options);
                part = "Metadata";
            } else if (method.equalsIgnoreCase("GetRepositories")) {
                GetRepositories(out, flags, options);
                part = "Repositories";
            } else if (method.equalsIgnoreCase("GetTypes")) {
                GetTypes(out, options);
                part = "Types";
            } else {
                throw new GenericError(MessageFormat.format("DoRequest does not know the method {0}.", method));
            }
            String result = stripWrapper(out.value, part);
            sb.append('<').append(method).append('>');
            boolean placed = false;
            for (Element c : children(m)) {
                if (c.getTagName().equalsIgnoreCase(part)) {
                    sb.append('<').append(c.getTagName()).append('>').append(result).append("</")
                        .append(c.getTagName()).append('>');
                    placed = true;
                } else {
                    write(sb, c);
                }
            }
            if (!placed) {
                sb.append('<').append(part).append('>').append(result).append("</").append(part).append('>');
            }
            sb.append("</").append(method).append('>');
        }
        outString.value = sb.append(multiple ? "</Multiple_Requests>" : "").toString();
        return 0;
    }

    // ================================================================ IServer and ISecurity

    /** Answers from the server's state (MdServerAdmin.status): ServerState, PauseComment, ... */
    public int Status(String inMeta, StringHolder outMeta, String options) throws GenericError {
        checkOpen();
        if (inMeta != null && inMeta.trim().startsWith("<state")) {
            String state = m_server.getState();
            outMeta.value = "<state>" + ("ONLINE".equals(state) ? "0" : "OFFLINE".equals(state) ? "1" : "2")
                + "</state>";
            return 0;
        }
        try {
            outMeta.value = MdServerAdmin.status(inMeta);
        } catch (MdException e) {
            throw new GenericError(e.getMessage());
        }
        return 0;
    }

    /** Sets server options (MdServerAdmin.refresh). */
    public int Refresh(String options) throws GenericError {
        checkOpen();
        try {
            MdServerAdmin.refresh(options);
        } catch (MdException e) {
            throw new GenericError(e.getMessage());
        }
        return 0;
    }

    public void GetIdentity(String context, StringHolder identity) throws GenericError {
        checkOpen();
        MdServer.Obj person = m_user == null ? null : m_server.personOf(m_user);
        identity.value = person == null ? "OMSOBJ:UNKNOWN" : "OMSOBJ:" + person.type + "/" + person.id;
    }

    public void IsAuthorized(String credHandle, String resource, String permission, StringHolder inherited,
                             org.omg.CORBA.BooleanHolder authorized)
        throws GenericError, com.ralnoro.meta.SASOMI.ISecurityPackage.NotTrustedUser,
        com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidResourceSpec,
        com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidCredHandle {
        checkOpen();
        // A non-empty credential handle is always refused here, unlike the vendor's ISecurity,
        // which accepts handles obtained from GetCredentials; only an empty or null handle gets
        // the connection's own user checked.
        if (credHandle != null && credHandle.length() > 0) {
            throw new com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidCredHandle("Unknown credential handle " + credHandle + ".");
        }
        MdServer.Obj person = m_user == null ? null : m_server.personOf(m_user);
        if (person == null) {
            throw new com.ralnoro.meta.SASOMI.ISecurityPackage.NotTrustedUser("The connection has no known user.");
        }
        if (resource == null || !resource.startsWith("OMSOBJ:")) {
            throw new com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidResourceSpec("Not a resource: " + resource);
        }
        try {
            authorized.value = MdAuthorization.isAuthorized(m_server, person, resource, permission);
            inherited.value = "";
        } catch (MdException e) {
            throw new GenericError(e.getMessage());
        }
    }

    public void GetAuthorizationsOnObj(String context, String resource, int flags,
                                       VariableArray2dOfStringHolder authorizations) throws GenericError {
        checkOpen();
        try {
            authorizations.value = MdAuthorization.getAuthorizations(m_server, resource, flags);
        } catch (MdException e) {
            throw new GenericError(e.getMessage());
        }
    }

    public void SetAuthorizationsOnObj(String context, String resource, int flags, String[][] authorizations)
        throws GenericError {
        checkOpen();
        try {
            MdAuthorization.setAuthorizations(m_server, resource, flags, authorizations);
        } catch (MdException e) {
            throw new GenericError(e.getMessage());
        }
    }

    public void GetApplicationActionsAuthorizations(String context, String softwareComponentId, String[][] options,
                                                    VariableArray2dOfStringHolder authorizations)
        throws GenericError {
        checkOpen();
        List<String[]> rows = new ArrayList<String[]>();
        synchronized (m_server) {
            MdServer.Obj component = m_server.get(softwareComponentId);
            if (component == null || !m_server.isA(component.type, "SoftwareComponent")) {
                throw new GenericError(MessageFormat.format("Software component {0} was not found.",
                                                            softwareComponentId));
            }
            MdServer.Obj person = m_user == null ? null : m_server.personOf(m_user);
            Set<String> identities = new HashSet<String>();
            if (person != null) {
                identities.add(person.id);
                identities.addAll(m_server.groupsOf(person));
            }
            List<String> trees = new ArrayList<String>(component.list("SoftwareTrees"));
            Set<String> seen = new HashSet<String>();
            while (!trees.isEmpty()) {
                MdServer.Obj tree = m_server.get(trees.remove(0));
                if (tree == null || !seen.add(tree.id)) {
                    continue;
                }
                trees.addAll(tree.list("SubTrees"));
                for (String id : tree.list("Members")) {
                    MdServer.Obj action = m_server.get(id);
                    if (action != null && action.type.equals("ApplicationAction")) {
                        rows.add(new String[] { action.attr("ActionIdentifier"), action.attr("Name"),
                                                denied(action, identities) ? "N" : "Y" });
                    }
                }
            }
        }
        authorizations.value = rows.toArray(new String[rows.size()][]);
    }

    /** True when an AccessControlEntry on the action denies Read to the user or one of the user's groups. */
    private boolean denied(MdServer.Obj action, Set<String> identities) {
        for (String aceId : action.list("AccessControls")) {
            MdServer.Obj ace = m_server.get(aceId);
            if (ace == null || java.util.Collections.disjoint(ace.list("Identities"), identities)) {
                continue;
            }
            for (String permissionId : ace.list("Permissions")) {
                MdServer.Obj permission = m_server.get(permissionId);
                if (permission != null && permission.attr("Name").equalsIgnoreCase("Read")
                    && permission.attr("Type").equalsIgnoreCase("Deny")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the connected user may use the permission (e.g. "WriteMetadata") on the object
     * (its id or "OMSOBJ:Type/Id"); an unrestricted user may use every permission.
     */
    public boolean isAuthorized(String resource, String permission) throws MdException {
        if (isUnrestrictedUser()) {
            return true;
        }
        synchronized (m_server) {
            MdServer.Obj person = m_user == null ? null : m_server.personOf(m_user);
            return person != null && MdAuthorization.isAuthorized(m_server, person, resource, permission);
        }
    }

    /** True when the user is a member (directly or through groups) of the role "Metadata Server: Unrestricted". */
    public boolean isUnrestrictedUser() {
        synchronized (m_server) {
            MdServer.Obj person = m_user == null ? null : m_server.personOf(m_user);
            if (person != null) {
                for (String group : m_server.groupsOf(person)) {
                    if (m_server.get(group).attr("Name").equals("Metadata Server: Unrestricted")) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    // ================================================================ writes

    /** The "$name" ids the request gives its new objects. */
    private static Set<String> symbolsOf(List<Element> elements) {
        Set<String> symbols = new HashSet<String>();
        List<Element> todo = new ArrayList<Element>(elements);
        while (!todo.isEmpty()) {
            Element e = todo.remove(0);
            if (e.getAttribute("Id").startsWith("$")) {
                symbols.add(e.getAttribute("Id"));
            }
            for (Element assoc : children(e)) {
                todo.addAll(children(assoc));
            }
        }
        return symbols;
    }

    /** Fails, before anything is written, on an unknown type or a reference to a missing object. */
    private void check(Element e, Set<String> symbols) throws MdException {
        if (m_server.typeName(e.getTagName()) == null) {
            throw new MdException(MessageFormat.format("\"{0}\" is not a metadata type.", e.getTagName()));
        }
        if (e.hasAttribute("ObjRef") && !symbols.contains(e.getAttribute("ObjRef"))
            && m_server.get(e.getAttribute("ObjRef")) == null) {
            throw new MdException(MessageFormat.format("{0} {1} was not found.", e.getTagName(),
                                                       e.getAttribute("ObjRef")));
        }
        for (Element assoc : children(e)) {
            for (Element target : children(assoc)) {
                check(target, symbols);
            }
        }
    }

    /** True when the element stands for an object to create (no ObjRef, no Id of an existing object). */
    private boolean isNew(Element e) {
        return !e.hasAttribute("ObjRef") && m_server.get(e.getAttribute("Id")) == null;
    }

    /** Creates the object of the element and the new objects nested in it (pass 1 of AddMetadata). */
    private void create(Element e, String repos, Map<String, String> symbols, List<Object[]> made,
                        MdServer.Changes changes) throws MdException {
        String wanted = e.getAttribute("Id");
        MdServer.Obj o = m_server.create(repos, e.getTagName(), wanted.startsWith("$") ? null : wanted, changes);
        if (wanted.startsWith("$")) {
            symbols.put(wanted, o.id);
        }
        e.setAttribute("Id", o.id);
        made.add(new Object[] { e, o });
        for (Element assoc : children(e)) {
            for (Element target : children(assoc)) {
                if (isNew(target)) {
                    create(target, repos, symbols, made, changes);
                }
            }
        }
    }

    /** Sets the element's attributes and associations on the object. */
    private void fill(Element e, MdServer.Obj o, Map<String, String> symbols, String defaultFunction,
                      MdServer.Changes changes) throws MdException {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            String name = attrs.item(i).getNodeName();
            if (!name.equals("Id") && !name.equals("ObjRef")) {
                m_server.setAttr(o, name, attrs.item(i).getNodeValue(), changes);
            }
        }
        for (Element assoc : children(e)) {
            String name = assoc.getTagName();
            String function = assoc.hasAttribute("Function") ? assoc.getAttribute("Function") : defaultFunction;
            List<String> ids = new ArrayList<String>();
            for (Element target : children(assoc)) {
                String id = ref(target, symbols);
                if (m_server.get(id) == null) {
                    throw new MdException(MessageFormat.format("{0} {1} was not found.", target.getTagName(), id));
                }
                ids.add(id);
            }
            if (function.equalsIgnoreCase("Replace")) {
                m_server.setAssoc(o, name, ids, changes);
            } else if (function.equalsIgnoreCase("Remove")) {
                for (String id : ids) {
                    m_server.unlink(o, name, id, changes);
                }
            } else {
                for (String id : ids) {
                    m_server.link(o, name, m_server.get(id), changes);
                }
            }
        }
    }

    /** Updates the object, creating new objects nested without an Id and updating nested ones with one. */
    private void update(Element e, MdServer.Obj o, Map<String, String> symbols, MdServer.Changes changes)
        throws MdException {
        for (Element assoc : children(e)) {
            for (Element target : children(assoc)) {
                if (target.hasAttribute("ObjRef")) {
                    continue;
                }
                MdServer.Obj existing = m_server.get(target.getAttribute("Id"));
                if (existing != null) {
                    update(target, existing, symbols, changes);
                } else {
                    List<Object[]> made = new ArrayList<Object[]>();
                    create(target, o.repos(), symbols, made, changes);
                    for (Object[] pair : made) {
                        fill((Element) pair[0], (MdServer.Obj) pair[1], symbols, "Append", changes);
                    }
                }
            }
        }
        fill(e, o, symbols, "Merge", changes);
    }

    /** The object and, per the templates of its type, the objects of the associations they name. */
    private void collect(MdServer.Obj o, Map<String, Element> templates, Set<String> doomed) {
        if (!doomed.add(o.id)) {
            return;
        }
        Element template = templateFor(o.type, templates);
        if (template != null) {
            for (Element assoc : children(template)) {
                for (String id : new ArrayList<String>(o.list(assoc.getTagName()))) {
                    MdServer.Obj target = m_server.get(id);
                    if (target != null) {
                        collect(target, templates, doomed);
                    }
                }
            }
        }
    }

    private static String ref(Element e, Map<String, String> symbols) {
        String id = e.hasAttribute("ObjRef") ? e.getAttribute("ObjRef") : e.getAttribute("Id");
        String real = symbols.get(id);
        return real != null ? real : id;
    }

    // ================================================================ reads

    /**
     * Writes the object: its Id, the attributes the request names (all with OMI_ALL or
     * OMI_ALL_SIMPLE, those of its type's template), Name when no request element names the
     * attributes, and the associations the request or template names (all with OMI_ALL).
     */
    private void writeObject(StringBuilder sb, MdServer.Obj o, Element request, int flags,
                             Map<String, Element> templates, int depth, Set<String> path) {
        Map<String, String> attrs = snapshot(o);
        List<String> names = new ArrayList<String>();
        Map<String, Element> assocs = new LinkedHashMap<String, Element>();
        boolean top = depth == 0;
        if (request != null) {
            NamedNodeMap a = request.getAttributes();
            for (int i = 0; i < a.getLength(); i++) {
                names.add(a.item(i).getNodeName());
            }
            for (Element c : children(request)) {
                assocs.put(c.getTagName(), c);
            }
        } else {
            names.add("Name");
        }
        if (top && (flags & (OMI_ALL | OMI_ALL_SIMPLE)) != 0) {
            names.addAll(attrs.keySet());
        }
        if (top && (flags & OMI_ALL) != 0) {
            for (String assoc : o.assocs.keySet()) {
                if (!o.list(assoc).isEmpty() && !assocs.containsKey(assoc)) {
                    assocs.put(assoc, null);
                }
            }
        }
        Element template = templateFor(o.type, templates);
        if (template != null) {
            NamedNodeMap a = template.getAttributes();
            for (int i = 0; i < a.getLength(); i++) {
                names.add(a.item(i).getNodeName());
            }
            for (Element c : children(template)) {
                if (!assocs.containsKey(c.getTagName())) {
                    assocs.put(c.getTagName(), c);
                }
            }
        }
        sb.append('<').append(o.type).append(" Id=\"").append(escape(o.id)).append('"');
        Set<String> written = new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        written.add("Id");
        written.add("ObjRef");
        written.add("search");
        for (String name : names) {
            if (written.add(name)) {
                String value = o.attr(name);
                if (value.length() > 0 || (flags & OMI_SUCCINCT) == 0) {
                    attr(sb, attrs.containsKey(name) ? key(attrs, name) : name, value);
                }
            }
        }
        if (assocs.isEmpty() || depth >= MAX_DEPTH || path.contains(o.id)) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        path.add(o.id);
        for (Map.Entry<String, Element> entry : assocs.entrySet()) {
            Element spec = entry.getValue();
            MdSearch search = null;
            if (spec != null && spec.hasAttribute("search")) {
                try {
                    search = MdSearch.compile(spec.getAttribute("search"));
                } catch (MdException e) {
                    search = null;
                }
            }
            List<Element> inner = spec == null ? new ArrayList<Element>() : children(spec);
            sb.append('<').append(entry.getKey()).append('>');
            for (String id : o.list(entry.getKey())) {
                MdServer.Obj target = m_server.get(id);
                if (target == null || (search != null && !search.test(m_server, target, (flags & OMI_MATCH_CASE) != 0))) {
                    continue;
                }
                Element targetRequest = null;
                for (Element r : inner) {
                    if (r.getTagName().equals("*") || m_server.isA(target.type, r.getTagName())) {
                        targetRequest = r;
                    }
                }
                writeObject(sb, target, targetRequest, flags, templates, depth + 1, path);
            }
            sb.append("</").append(entry.getKey()).append('>');
        }
        path.remove(o.id);
        sb.append("</").append(o.type).append('>');
    }

    private Element templateFor(String type, Map<String, Element> templates) {
        for (String t = type; t != null; t = m_server.supertype(t)) {
            Element template = templates.get(t);
            if (template != null) {
                return template;
            }
        }
        return null;
    }

    private static String key(Map<String, String> attrs, String name) {
        for (String k : attrs.keySet()) {
            if (k.equalsIgnoreCase(name)) {
                return k;
            }
        }
        return name;
    }

    private Map<String, String> snapshot(MdServer.Obj o) {
        synchronized (m_server) {
            return new TreeMap<String, String>(o.attrs);
        }
    }

    // ================================================================ XML helpers

    /** Parses XML; an error names what is wrong with it. */
    static Document parse(String xml) throws MdException {
        if (xml == null || xml.trim().length() == 0) {
            throw new MdException("The XML input is empty.");
        }
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException e) {
                }

                public void error(SAXParseException e) throws SAXException {
                    throw e;
                }

                public void fatalError(SAXParseException e) throws SAXException {
                    throw e;
                }
            });
            return builder.parse(new InputSource(new StringReader(xml.trim())));
        } catch (SAXException | IOException | ParserConfigurationException e) {
            throw new MdException("The XML input is not valid: " + e.getMessage());
        }
    }

    /** The object elements of a request: its elements, or those inside a Metadata element. */
    private static List<Element> objectElements(String xml) throws MdException {
        String body = xml == null ? "" : xml.trim();
        if (body.startsWith("<?")) {
            body = body.substring(body.indexOf("?>") + 2);
        }
        List<Element> elements = children(parse("<Metadata>" + body + "</Metadata>").getDocumentElement());
        if (elements.size() == 1 && elements.get(0).getTagName().equalsIgnoreCase("Metadata")) {
            elements = children(elements.get(0));
        }
        if (elements.isEmpty()) {
            throw new MdException("The XML input holds no metadata object.");
        }
        return elements;
    }

    /** The options as an element, or null when there are none. */
    private static Element parseOptions(String options) throws MdException {
        if (options == null || options.trim().length() == 0) {
            return null;
        }
        return parse("<Options>" + options.trim() + "</Options>").getDocumentElement();
    }

    /** The search of the options' XMLSELECT element, or null. */
    private static String searchOf(Element options) {
        Element select = find(options, "XMLSelect");
        if (select == null) {
            return null;
        }
        NamedNodeMap a = select.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            if (a.item(i).getNodeName().equalsIgnoreCase("search")) {
                return a.item(i).getNodeValue();
            }
        }
        return null;
    }

    /** Type name to template element of the options' Templates element. */
    private static Map<String, Element> templatesOf(Element options) {
        Map<String, Element> templates = new TreeMap<String, Element>(String.CASE_INSENSITIVE_ORDER);
        Element t = find(options, "Templates");
        if (t != null) {
            for (Element c : children(t)) {
                templates.put(c.getTagName(), c);
            }
        }
        return templates;
    }

    private static Element find(Element e, String tag) {
        if (e == null) {
            return null;
        }
        if (e.getTagName().equalsIgnoreCase(tag)) {
            return e;
        }
        for (Element c : children(e)) {
            Element found = find(c, tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    private static Element child(Element e, String tag) {
        for (Element c : children(e)) {
            if (c.getTagName().equalsIgnoreCase(tag)) {
                return c;
            }
        }
        return null;
    }

    private static String text(Element e) {
        return e == null ? null : e.getTextContent().trim();
    }

    private static int parseFlags(String flags) throws GenericError {
        try {
            return flags == null || flags.length() == 0 ? 0 : Integer.parseInt(flags);
        } catch (NumberFormatException e) {
            throw new GenericError(MessageFormat.format("\"{0}\" is not a number of flags.", flags));
        }
    }

    /** The element's content as XML (its child elements, or its text). */
    private static String inner(Element e) {
        if (e == null) {
            return "";
        }
        List<Element> kids = children(e);
        if (kids.isEmpty()) {
            return e.getTextContent().trim();
        }
        StringBuilder sb = new StringBuilder();
        for (Element c : kids) {
            write(sb, c);
        }
        return sb.toString();
    }

    private static String stripWrapper(String xml, String part) {
        String open = "<" + part + ">";
        String close = "</" + part + ">";
        return xml.startsWith(open) && xml.endsWith(close)
            ? xml.substring(open.length(), xml.length() - close.length()) : xml;
    }

    private static String write(List<Element> elements) {
        StringBuilder sb = new StringBuilder();
        for (Element e : elements) {
            write(sb, e);
        }
        return sb.toString();
    }

    static void write(StringBuilder sb, Element e) {
        sb.append('<').append(e.getTagName());
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            attr(sb, a.item(i).getNodeName(), a.item(i).getNodeValue());
        }
        NodeList nodes = e.getChildNodes();
        if (nodes.getLength() == 0) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element) {
                write(sb, (Element) n);
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(escape(n.getNodeValue()));
            }
        }
        sb.append("</").append(e.getTagName()).append('>');
    }

    private static void attr(StringBuilder sb, String name, String value) {
        sb.append(' ').append(name).append("=\"").append(escape(value)).append('"');
    }

    /** The text with the XML special characters escaped. */
    static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
