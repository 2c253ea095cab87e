// Stand-in for the vendor's authorization engine of the metadata server: explicit grants and denials, access control templates and the repository ACT, kept as objects of the store.
package com.ralnoro.metadata.remote;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The store holds authorizations as ordinary objects: an object's AccessControls association
 * lists AccessControlEntry objects (its explicit authorizations) and AccessControlTemplate objects
 * (templates applied to it); an AccessControlTemplate's AccessControlItems association lists the
 * entries of its pattern. An entry names one Identity (Person or IdentityGroup) and Permission
 * objects (Name, Type GRANT or DENY). The repository ACT is the template of the repository whose
 * Use is "REPOS". The effective authorization of an identity for a permission is decided by the
 * first layer that has an entry for it: the object's explicit entries, then the applied
 * templates, then those of the objects it inherits from (the parents that the
 * SecurityTypeContainmentRule objects of its type and supertypes name, as the inheritance tab
 * shows them), level by level, then the repository ACT; within a layer the identity's own entries
 * come before its groups', and a denial wins over a grant. Without any entry the permission is
 * denied.
 */
final class MdAuthorization {

    /** Flag: the resource is an access control template whose pattern is read or written. */
    static final int SECAD_ACT_CONTENTS = 1;

    private MdAuthorization() {
    }

    /** The object a resource "OMSOBJ:Type/Id" (or a plain id) names. */
    static MdServer.Obj resolve(MdServer server, String resource) throws MdException {
        String id = resource.substring(resource.lastIndexOf('/') + 1);
        MdServer.Obj o = server.get(id);
        if (o == null) {
            throw new MdException(MessageFormat.format("Object {0} was not found.", resource));
        }
        return o;
    }

    /**
     * Rows {IdentityType, IdentityName, DisplayName, Permission, Explicit ("G", "D" or ""),
     * Effective ("G" or "D")}: every permission for every identity that has an entry on the
     * object, in its templates or in the repository ACT (with SECAD_ACT_CONTENTS: in the
     * template's pattern).
     */
    static String[][] getAuthorizations(MdServer server, String resource, int flags) throws MdException {
        synchronized (server) {
            MdServer.Obj o = resolve(server, resource);
            boolean pattern = (flags & SECAD_ACT_CONTENTS) != 0;
            List<List<MdServer.Obj>> layers = pattern ? patternLayers(server, o) : layers(server, o);
            Set<String> identities = new LinkedHashSet<String>();
            for (List<MdServer.Obj> layer : layers) {
                for (MdServer.Obj ace : layer) {
                    identities.addAll(ace.list("Identities"));
                }
            }
            List<String> permissions = permissionNames(server);
            List<String[]> rows = new ArrayList<String[]>();
            for (String identityId : identities) {
                MdServer.Obj identity = server.get(identityId);
                if (identity == null) {
                    continue;
                }
                Set<String> groups = server.groupsOf(identity);
                for (String permission : permissions) {
                    String explicit = decide(server, layers.get(0), identityId, permission);
                    String effective = effective(server, layers, identityId, groups, permission);
                    rows.add(new String[] { identity.type, identity.attr("Name"), identity.attr("DisplayName"),
                                            permission, explicit, effective });
                }
            }
            return rows.toArray(new String[rows.size()][]);
        }
    }

    /** True when the identity (directly or through its groups) is effectively granted the permission. */
    static boolean isAuthorized(MdServer server, MdServer.Obj identity, String resource, String permission)
        throws MdException {
        synchronized (server) {
            MdServer.Obj o = resolve(server, resource);
            return effective(server, layers(server, o), identity.id, server.groupsOf(identity), permission)
                .equals("G");
        }
    }

    /**
     * "G" or "D": the first layer with an entry decides; in it the identity's own entries come
     * before its groups', and among the groups a denial wins.
     */
    private static String effective(MdServer server, List<List<MdServer.Obj>> layers, String identityId,
                                    Set<String> groups, String permission) {
        for (List<MdServer.Obj> layer : layers) {
            String result = decide(server, layer, identityId, permission);
            if (result.length() == 0) {
                for (String group : groups) {
                    String g = decide(server, layer, group, permission);
                    if (g.length() > 0) {
                        result = g;
                    }
                    if (result.equals("D")) {
                        break;
                    }
                }
            }
            if (result.length() > 0) {
                return result;
            }
        }
        return "D";
    }

    /**
     * Writes rows {IdentityType, IdentityName, Permission, Authorization ("G", "D" or "" to
     * remove), Condition} as the object's explicit entries (with SECAD_ACT_CONTENTS: the
     * template's pattern). Entries left without permissions are deleted.
     */
    static void setAuthorizations(MdServer server, String resource, int flags, String[][] rows) throws MdException {
        MdServer.Changes changes = new MdServer.Changes();
        synchronized (server) {
            MdServer.Obj o = resolve(server, resource);
            String container = (flags & SECAD_ACT_CONTENTS) != 0 ? "AccessControlItems" : "AccessControls";
            for (String[] row : rows) {
                MdServer.Obj identity = identity(server, row[0], row[1]);
                MdServer.Obj ace = entryOf(server, o, container, identity.id);
                String auth = row[3] == null ? "" : row[3].trim().toUpperCase();
                if (ace == null) {
                    if (auth.length() == 0) {
                        continue;
                    }
                    ace = server.create(o.repos(), "AccessControlEntry", null, changes);
                    server.link(ace, "Identities", identity, changes);
                    List<String> items = new ArrayList<String>(o.list(container));
                    items.add(ace.id);
                    server.setAssoc(o, container, items, changes);
                }
                List<String> perms = new ArrayList<String>();
                for (String p : ace.list("Permissions")) {
                    MdServer.Obj perm = server.get(p);
                    if (perm != null && !perm.attr("Name").equalsIgnoreCase(row[2])) {
                        perms.add(p);
                    }
                }
                if (auth.length() > 0) {
                    perms.add(permission(server, o.repos(), row[2], auth.startsWith("G") ? "GRANT" : "DENY",
                                         changes).id);
                }
                if (perms.isEmpty()) {
                    server.delete(ace.id, changes);
                } else {
                    server.setAssoc(ace, "Permissions", perms, changes);
                }
            }
        }
        server.fire(changes);
    }

    /**
     * The explicit entries of the object and the entries of its templates, the same of the objects
     * it inherits from, nearest level first, and the entries of the repository ACT.
     */
    private static List<List<MdServer.Obj>> layers(MdServer server, MdServer.Obj o) {
        List<MdServer.Obj> rules = server.find(null, "SecurityTypeContainmentRule", false, null, false);
        List<List<MdServer.Obj>> layers = new ArrayList<List<MdServer.Obj>>();
        Set<String> seen = new HashSet<String>();
        seen.add(o.id);
        List<MdServer.Obj> level = new ArrayList<MdServer.Obj>();
        level.add(o);
        while (!level.isEmpty()) {
            List<MdServer.Obj> explicit = new ArrayList<MdServer.Obj>();
            List<MdServer.Obj> templates = new ArrayList<MdServer.Obj>();
            List<MdServer.Obj> parents = new ArrayList<MdServer.Obj>();
            for (MdServer.Obj x : level) {
                for (MdServer.Obj ac : objects(server, x.list("AccessControls"))) {
                    if (ac.type.equals("AccessControlEntry")) {
                        explicit.add(ac);
                    } else if (ac.type.equals("AccessControlTemplate")) {
                        templates.addAll(objects(server, ac.list("AccessControlItems")));
                    }
                }
                for (MdServer.Obj parent : objects(server, parents(server, rules, x))) {
                    if (seen.add(parent.id)) {
                        parents.add(parent);
                    }
                }
            }
            layers.add(explicit);
            layers.add(templates);
            level = parents;
        }
        List<MdServer.Obj> repository = new ArrayList<MdServer.Obj>();
        for (MdServer.Obj act : server.find(o.repos(), "AccessControlTemplate", false, null, false)) {
            if (act.attr("Use").equalsIgnoreCase("REPOS") && !o.list("AccessControls").contains(act.id)) {
                repository.addAll(objects(server, act.list("AccessControlItems")));
            }
        }
        layers.add(repository);
        return layers;
    }

    /**
     * The ids of the objects that the object inherits from: those of the associations that the
     * ASSOCIATION: rules of its type and its supertypes name, up to Root or to a type with an
     * IGNORE_SUPERCLASS: rule.
     */
    private static List<String> parents(MdServer server, List<MdServer.Obj> rules, MdServer.Obj o) {
        List<String> ids = new ArrayList<String>();
        for (String type = o.type; type != null; type = server.supertype(type)) {
            boolean ignoreSuperclass = false;
            for (MdServer.Obj rule : rules) {
                String text = rule.attr("Rule");
                if (!rule.attr("TypeName").equals(type)) {
                    continue;
                }
                if (text.equalsIgnoreCase("IGNORE_SUPERCLASS:")) {
                    ignoreSuperclass = true;
                } else if (text.startsWith("ASSOCIATION:")) {
                    ids.addAll(o.list(text.substring(text.indexOf(':') + 1)));
                }
            }
            if (ignoreSuperclass || type.equals("Root")) {
                break;
            }
        }
        return ids;
    }

    private static List<List<MdServer.Obj>> patternLayers(MdServer server, MdServer.Obj act) {
        List<List<MdServer.Obj>> layers = new ArrayList<List<MdServer.Obj>>();
        layers.add(objects(server, act.list("AccessControlItems")));
        return layers;
    }

    private static List<MdServer.Obj> objects(MdServer server, List<String> ids) {
        List<MdServer.Obj> list = new ArrayList<MdServer.Obj>();
        for (String id : ids) {
            MdServer.Obj o = server.get(id);
            if (o != null) {
                list.add(o);
            }
        }
        return list;
    }

    /** "G", "D" (a denial wins) or "" from the layer's entries for exactly this identity. */
    private static String decide(MdServer server, List<MdServer.Obj> layer, String identityId, String permission) {
        String result = "";
        for (MdServer.Obj ace : layer) {
            if (!ace.list("Identities").contains(identityId)) {
                continue;
            }
            for (String p : ace.list("Permissions")) {
                MdServer.Obj perm = server.get(p);
                if (perm != null && perm.attr("Name").equalsIgnoreCase(permission)) {
                    if (perm.attr("Type").equalsIgnoreCase("DENY")) {
                        return "D";
                    }
                    result = "G";
                }
            }
        }
        return result;
    }

    /** The distinct names of the Permission objects, in store order. */
    private static List<String> permissionNames(MdServer server) {
        Map<String, String> names = new LinkedHashMap<String, String>();
        for (MdServer.Obj p : server.find(null, "Permission", false, null, false)) {
            names.put(p.attr("Name").toLowerCase(), p.attr("Name"));
        }
        return new ArrayList<String>(names.values());
    }

    private static MdServer.Obj identity(MdServer server, String type, String name) throws MdException {
        for (MdServer.Obj o : server.find(null, type == null || type.length() == 0 ? "Identity" : type, true, null,
                                          false)) {
            if (o.attr("Name").equals(name)) {
                return o;
            }
        }
        throw new MdException(MessageFormat.format("The identity {0} was not found.", name));
    }

    /** The entry of the container that names exactly this identity, or null. */
    private static MdServer.Obj entryOf(MdServer server, MdServer.Obj o, String container, String identityId) {
        for (String id : o.list(container)) {
            MdServer.Obj ace = server.get(id);
            if (ace != null && ace.type.equals("AccessControlEntry") && ace.list("Identities").size() == 1
                && ace.list("Identities").contains(identityId)) {
                return ace;
            }
        }
        return null;
    }

    /** The Permission object of that name and type, created in the repository when there is none. */
    private static MdServer.Obj permission(MdServer server, String repos, String name, String type,
                                           MdServer.Changes changes) throws MdException {
        for (MdServer.Obj p : server.find(null, "Permission", false, null, false)) {
            if (p.attr("Name").equalsIgnoreCase(name) && p.attr("Type").equalsIgnoreCase(type)) {
                return p;
            }
        }
        MdServer.Obj p = server.create(repos, "Permission", null, changes);
        server.setAttr(p, "Name", name, changes);
        server.setAttr(p, "Type", type, changes);
        return p;
    }
}
