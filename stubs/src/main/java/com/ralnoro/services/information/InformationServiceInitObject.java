// Stand-in for the vendor's information service configuration: protocols, servers, repositories, repository groups, smart objects and factories, kept as XML.
package com.ralnoro.services.information;

import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.ConsumedResourceInterface;
import com.ralnoro.services.util.ConfigXML;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class InformationServiceInitObject extends AbstractServiceComponentConfig {

    public static final String ROOT = "InformationService";

    /** repository definition name to definition */
    public final Map<String, RepositoryDef> reposDefs = new LinkedHashMap<String, RepositoryDef>();
    /** group name to group */
    public final Map<String, RepositoryGroup> repositoryGroups = new LinkedHashMap<String, RepositoryGroup>();
    /** server name to server definition */
    public final Map<String, ServerDef> serverDefs = new LinkedHashMap<String, ServerDef>();
    /** smart object type to definition */
    public final Map<String, SmartDef> smartDefs = new LinkedHashMap<String, SmartDef>();
    private final Map<String, RepositoryProtocol> _protocols = new LinkedHashMap<String, RepositoryProtocol>();
    /** "protocol:type" to factory type */
    private final Map<String, FactoryType> _factoryTypes = new LinkedHashMap<String, FactoryType>();

    public InformationServiceInitObject(final String name) {
        super(name);
    }

    protected String getRootElementName() {
        return ROOT;
    }

    // ------------------------------------------------------------ protocols

    public Collection<RepositoryProtocol> getRepositoryProtocols() {
        return new ArrayList<RepositoryProtocol>(_protocols.values());
    }

    public RepositoryProtocol getRepositoryProtocol(final String protocol) {
        return _protocols.get(protocol);
    }

    /** @param isReplacing true replaces a protocol of the same name; false keeps it. */
    public void addRepository(final RepositoryProtocol protocol, final boolean isReplacing) {
        if (isReplacing || !_protocols.containsKey(protocol.getProtocol())) {
            _protocols.put(protocol.getProtocol(), protocol);
        }
    }

    /** Removes the protocol with its repository definitions, factory types and smart object actions. */
    public void removeProtocol(final String protocol) {
        _protocols.remove(protocol);
        for (final RepositoryDef def : getReposDefsForProtocol(protocol)) {
            removeRepositoryDef(def);
        }
        for (final FactoryType type : getFactoryTypesForProtocol(protocol)) {
            removeFactoryType(type);
        }
        for (final SmartDef.ActionDef action : getSmartActionsForProtocol(protocol)) {
            removeSmartDefAction(action);
        }
    }

    /** Renames a protocol and what refers to it. */
    public void renameRepositoryProtocol(final RepositoryProtocol protocol, final String newName) {
        final String old = protocol.getProtocol();
        _protocols.remove(old);
        protocol.setProtocol(newName);
        _protocols.put(newName, protocol);
        for (final RepositoryDef def : reposDefs.values()) {
            if (old.equals(def.getProtocol())) {
                def.setProtocol(newName);
            }
        }
        for (final FactoryType type : getFactoryTypesForProtocol(old)) {
            _factoryTypes.remove(old + ":" + type.getType());
            final FactoryType renamed = new FactoryType(newName, type.getType());
            for (final FactoryAction action : type.getFactoryActionSet()) {
                renamed.addFactoryAction(action);
            }
            _factoryTypes.put(newName + ":" + type.getType(), renamed);
        }
        for (final SmartDef.ActionDef action : getSmartActionsForProtocol(old)) {
            action.setProtocol(newName);
        }
    }

    // ------------------------------------------------------------ servers and repositories

    public void addServerDef(final ServerDef def) {
        if (serverDefs.containsKey(def.getName())) {
            throw new ServiceException("A server is already named " + def.getName() + ".");
        }
        serverDefs.put(def.getName(), def);
    }

    public void replaceServerDef(final String oldName, final ServerDef def) {
        serverDefs.remove(oldName);
        serverDefs.put(def.getName(), def);
    }

    /** @return the removed definition, or null when it was not here. */
    public ServerDef removeServerDefinition(final ServerDef def) {
        return serverDefs.remove(def.getName());
    }

    public RepositoryDef getReposDef(final String name) {
        return reposDefs.get(name);
    }

    /** Puts the definition under its name, in place of the one named oldName (null or absent: adds it). */
    public void replaceReposDef(final String oldName, final RepositoryDef def) {
        if (oldName != null && !oldName.equals(def.getName())) {
            reposDefs.remove(oldName);
            for (final RepositoryGroup group : repositoryGroups.values()) {
                if (group.getGroupNames().contains(oldName)) {
                    group.removeRepository(oldName);
                    group.addRepository(def.getName());
                }
            }
        }
        reposDefs.put(def.getName(), def);
    }

    public void addReposDef(final String name, final RepositoryDef def) {
        if (reposDefs.containsKey(name)) {
            throw new ServiceException("A repository is already named " + name + ".");
        }
        reposDefs.put(name, def);
    }

    /** Removes the definition and its group memberships. */
    public boolean removeRepositoryDef(final RepositoryDef def) {
        final boolean removed = reposDefs.remove(def.getName()) != null;
        for (final RepositoryGroup group : repositoryGroups.values()) {
            group.removeRepository(def.getName());
        }
        return removed;
    }

    public Set<RepositoryDef> getReposDefsForProtocol(final String protocol) {
        final Set<RepositoryDef> set = new LinkedHashSet<RepositoryDef>();
        for (final RepositoryDef def : reposDefs.values()) {
            if (protocol != null && protocol.equals(def.getProtocol())) {
                set.add(def);
            }
        }
        return set;
    }

    public void addRepositoryGroup(final RepositoryGroup group) {
        if (repositoryGroups.containsKey(group.getName())) {
            throw new ServiceException("A repository group is already named " + group.getName() + ".");
        }
        repositoryGroups.put(group.getName(), group);
    }

    // ------------------------------------------------------------ factories

    public void addFactoryType(final FactoryType type) {
        _factoryTypes.put(type.getProtocol() + ":" + type.getType(), type);
    }

    public boolean removeFactoryType(final FactoryType type) {
        return _factoryTypes.remove(type.getProtocol() + ":" + type.getType()) != null;
    }

    public FactoryType getFactoryType(final String protocol, final String type) {
        return _factoryTypes.get(protocol + ":" + type);
    }

    public Set<FactoryType> getFactoryTypesForProtocol(final String protocol) {
        final Set<FactoryType> set = new LinkedHashSet<FactoryType>();
        for (final FactoryType type : _factoryTypes.values()) {
            if (type.getProtocol().equals(protocol)) {
                set.add(type);
            }
        }
        return set;
    }

    /** @param types the types wanted (their names, or FactoryType objects) */
    public Set<FactoryType> getFactoryTypesForProtocolAndTypes(final String protocol, final Set<Object> types) {
        final Set<FactoryType> set = new LinkedHashSet<FactoryType>();
        for (final FactoryType type : getFactoryTypesForProtocol(protocol)) {
            if (types.contains(type.getType()) || types.contains(type)) {
                set.add(type);
            }
        }
        return set;
    }

    public void addFactoryAction(final FactoryType type, final FactoryAction action) {
        FactoryType mine = getFactoryType(type.getProtocol(), type.getType());
        if (mine == null) {
            mine = type;
            addFactoryType(type);
        }
        mine.addFactoryAction(action);
    }

    public void removeFactoryAction(final FactoryAction action) {
        for (final FactoryType type : _factoryTypes.values()) {
            type.removeFactoryAction(action);
        }
    }

    public Set<FactoryAction> getFactoryActionsForProtocol(final String protocol) {
        final Set<FactoryAction> set = new LinkedHashSet<FactoryAction>();
        for (final FactoryType type : getFactoryTypesForProtocol(protocol)) {
            set.addAll(type.getFactoryActionSet());
        }
        return set;
    }

    // ------------------------------------------------------------ smart objects

    /** Adding a definition that is already registered under its type leaves it as it is. */
    public void addSmartDef(final SmartDef def) {
        if (smartDefs.get(def.getSmartType()) == def) {
            return;
        }
        if (smartDefs.containsKey(def.getSmartType())) {
            throw new IllegalArgumentException("A smart object type is already named " + def.getSmartType() + ".");
        }
        smartDefs.put(def.getSmartType(), def);
    }

    public boolean removeSmartDef(final SmartDef def) {
        return smartDefs.remove(def.getSmartType()) != null;
    }

    public SmartDef getSmartDefUsingID(final String resourceID) {
        for (final SmartDef def : smartDefs.values()) {
            if (def.getResourceID().equals(resourceID)) {
                return def;
            }
        }
        return null;
    }

    /** Files the definition under its (new) type instead of the original one. */
    public void changeSmartDefType(final SmartDef def, final String originalType) {
        smartDefs.remove(originalType);
        smartDefs.put(def.getSmartType(), def);
    }

    public void addSmartDefAction(final SmartDef def, final SmartDef.ActionDef action) {
        def.addAction(action);
    }

    public void removeSmartDefAction(final SmartDef.ActionDef action) {
        for (final SmartDef def : smartDefs.values()) {
            def.removeAction(action);
        }
    }

    public Set<SmartDef> getSmartDefsForProtocol(final String protocol) {
        final Set<SmartDef> set = new LinkedHashSet<SmartDef>();
        for (final SmartDef def : smartDefs.values()) {
            for (final List<SmartDef.ActionDef> list : def.getActions().values()) {
                for (final SmartDef.ActionDef action : list) {
                    if (action.getProtocol().equals(protocol)) {
                        set.add(def);
                    }
                }
            }
        }
        return set;
    }

    public Set<SmartDef.ActionDef> getSmartActionsForProtocol(final String protocol) {
        final Set<SmartDef.ActionDef> set = new LinkedHashSet<SmartDef.ActionDef>();
        for (final SmartDef def : smartDefs.values()) {
            for (final List<SmartDef.ActionDef> list : def.getActions().values()) {
                for (final SmartDef.ActionDef action : list) {
                    if (action.getProtocol().equals(protocol)) {
                        set.add(action);
                    }
                }
            }
        }
        return set;
    }

    // ------------------------------------------------------------ consumers and XML

    protected List<? extends ConsumedResourceInterface> getConsumedResources() {
        final List<ConsumedResourceInterface> list = new ArrayList<ConsumedResourceInterface>();
        for (final RepositoryDef def : reposDefs.values()) {
            list.add(new Resource("Repository", def.getName()));
        }
        for (final ServerDef def : serverDefs.values()) {
            list.add(new Resource("Server", def.getName()));
        }
        return list;
    }

    protected void removeResource(final ConsumedResourceInterface resource) {
        if ("Repository".equals(resource.getResourceType())) {
            final RepositoryDef def = reposDefs.get(resource.getResourceValue());
            if (def != null) {
                removeRepositoryDef(def);
            }
        } else {
            serverDefs.remove(resource.getResourceValue());
        }
    }

    protected ConsumedResourceInterface mergeResource(final AbstractServiceComponentConfig from,
            final ConsumedResourceInterface resource, final boolean isReplacing) {
        final InformationServiceInitObject other = (InformationServiceInitObject) from;
        final String name = resource.getResourceValue();
        if ("Repository".equals(resource.getResourceType())) {
            if (isReplacing || !reposDefs.containsKey(name)) {
                reposDefs.put(name, other.reposDefs.get(name));
            }
        } else if (isReplacing || !serverDefs.containsKey(name)) {
            serverDefs.put(name, other.serverDefs.get(name));
        }
        return new Resource(resource.getResourceType(), name);
    }

    public DocumentFragment appendDOM(final Document doc) {
        final DocumentFragment fragment = doc.createDocumentFragment();
        for (final RepositoryProtocol p : _protocols.values()) {
            final Element e = doc.createElement("Protocol");
            ConfigXML.setAttr(e, "name", p.getProtocol());
            ConfigXML.setAttr(e, "class", p.getClassName());
            fragment.appendChild(e);
        }
        for (final ServerDef d : serverDefs.values()) {
            final Element e = doc.createElement("Server");
            ConfigXML.setAttr(e, "name", d.getName());
            ConfigXML.setAttr(e, "protocol", d.getProtocol());
            ConfigXML.setAttr(e, "host", d.getHost());
            ConfigXML.setAttr(e, "port", d.getPort());
            ConfigXML.setAttr(e, "domain", d.getDomain());
            ConfigXML.setAttr(e, "proxy", d.getProxy());
            ConfigXML.setAttr(e, "secure", String.valueOf(d.getIsSecure()));
            ConfigXML.setAttr(e, "auto", String.valueOf(d.getAuto()));
            ConfigXML.setAttr(e, "description", d.getDescription());
            options(doc, e, d.getAdvancedOptions());
            for (final String base : d.getBaseLocations()) {
                ConfigXML.addText(doc, e, "BaseLocation", base);
            }
            fragment.appendChild(e);
        }
        for (final RepositoryDef d : reposDefs.values()) {
            final Element e = doc.createElement("Repository");
            ConfigXML.setAttr(e, "name", d.getName());
            ConfigXML.setAttr(e, "protocol", d.getProtocol());
            ConfigXML.setAttr(e, "host", d.getHost());
            ConfigXML.setAttr(e, "port", d.getPort());
            ConfigXML.setAttr(e, "domain", d.getDomain());
            ConfigXML.setAttr(e, "base", d.getBase());
            ConfigXML.setAttr(e, "proxy", d.getProxy());
            ConfigXML.setAttr(e, "secure", String.valueOf(d.getIsSecure()));
            ConfigXML.setAttr(e, "auto", String.valueOf(d.getAuto()));
            ConfigXML.setAttr(e, "description", d.getDescription());
            ConfigXML.setAttr(e, "dialect", d.getHibDialect());
            options(doc, e, d.getAdvancedOptions());
            for (final Object cls : d.getHibClasses()) {
                ConfigXML.addText(doc, e, "MappedClass", String.valueOf(cls));
            }
            fragment.appendChild(e);
        }
        for (final RepositoryGroup g : repositoryGroups.values()) {
            final Element e = doc.createElement("RepositoryGroup");
            ConfigXML.setAttr(e, "name", g.getName());
            ConfigXML.setAttr(e, "description", g.getDescription());
            for (final String member : g.getGroupNames()) {
                ConfigXML.addText(doc, e, "Member", member);
            }
            fragment.appendChild(e);
        }
        for (final FactoryType t : _factoryTypes.values()) {
            final Element e = doc.createElement("Factory");
            ConfigXML.setAttr(e, "protocol", t.getProtocol());
            ConfigXML.setAttr(e, "type", t.getType());
            for (final FactoryAction a : t.getFactoryActionSet()) {
                e.appendChild(action(doc, a));
            }
            fragment.appendChild(e);
        }
        for (final SmartDef s : smartDefs.values()) {
            final Element e = doc.createElement("SmartObject");
            ConfigXML.setAttr(e, "type", s.getSmartType());
            ConfigXML.setAttr(e, "interface", s.getInterfaceClass());
            ConfigXML.setAttr(e, "filter", s.getFilterClass());
            for (final List<SmartDef.ActionDef> list : s.getActions().values()) {
                for (final SmartDef.ActionDef a : list) {
                    final Element ae = action(doc, a.getAction());
                    ConfigXML.setAttr(ae, "protocol", a.getProtocol());
                    ConfigXML.setAttr(ae, "objectType", a.getType());
                    e.appendChild(ae);
                }
            }
            fragment.appendChild(e);
        }
        return fragment;
    }

    private static Element action(final Document doc, final FactoryAction a) {
        final Element e = doc.createElement("Action");
        ConfigXML.setAttr(e, "type", a.getActionType());
        ConfigXML.setAttr(e, "class", a.getActionClassName());
        ConfigXML.setAttr(e, "method", a.getActionMethodName());
        ConfigXML.setAttr(e, "filter", a.getFilter());
        return e;
    }

    private static void options(final Document doc, final Element parent, final Map options) {
        for (final Object entry : options.entrySet()) {
            final Map.Entry option = (Map.Entry) entry;
            final Element e = doc.createElement("Option");
            e.setAttribute("name", String.valueOf(option.getKey()));
            e.setAttribute("value", String.valueOf(option.getValue()));
            parent.appendChild(e);
        }
    }

    /** A repository or server of the configuration as a resource consumers use. */
    private static final class Resource implements ConsumedResourceInterface {
        private final String _type;
        private final String _name;

        Resource(final String type, final String name) {
            _type = type;
            _name = name;
        }

        public String getID() {
            return _type + ":" + _name;
        }

        public String getResourceType() {
            return _type;
        }

        public String getResourceValue() {
            return _name;
        }

        public String getLocalizedResourceType() {
            return _type;
        }

        public String getLocalizedResourceTypeAndValue() {
            return _type.toLowerCase() + " " + _name;
        }
    }
}
