// Stand-in for the vendor's information service configuration parser: reads the XML written by InformationServiceInitObject.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.util.ConfigXML;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class InformationServiceInitializer {

    private InformationServiceInitializer() {
    }

    public static InformationServiceInitObject parse(final Document doc) throws ServiceException {
        return parse(null, doc);
    }

    public static InformationServiceInitObject parse(final String name, final Document doc) throws ServiceException {
        final InformationServiceInitObject config = new InformationServiceInitObject(name);
        final Element root = ConfigXML.root(doc, InformationServiceInitObject.ROOT);
        if (root == null) {
            return config;
        }
        for (final Element e : ConfigXML.children(root, "Protocol")) {
            config.addRepository(new RepositoryProtocol(e.getAttribute("name"), ConfigXML.attr(e, "class")), true);
        }
        for (final Element e : ConfigXML.children(root, "Server")) {
            final ServerDef d = new ServerDef(e.getAttribute("name"), ConfigXML.attr(e, "protocol"), ConfigXML.attr(e, "host"),
                    ConfigXML.attr(e, "port"));
            d.setDomain(ConfigXML.attr(e, "domain"));
            d.setProxy(ConfigXML.attr(e, "proxy"));
            d.setIsSecure(Boolean.parseBoolean(e.getAttribute("secure")));
            d.setAuto(Boolean.parseBoolean(e.getAttribute("auto")));
            d.setDescription(ConfigXML.attr(e, "description"));
            d.setAdvancedOptions(options(e));
            for (final Element b : ConfigXML.children(e, "BaseLocation")) {
                d.addBaseLocation(b.getTextContent());
            }
            config.addServerDef(d);
        }
        for (final Element e : ConfigXML.children(root, "Repository")) {
            final RepositoryDef d = new RepositoryDef(ConfigXML.attr(e, "host"), ConfigXML.attr(e, "port"),
                    ConfigXML.attr(e, "domain"), ConfigXML.attr(e, "base"), ConfigXML.attr(e, "protocol"), e.getAttribute("name"));
            d.setProxy(ConfigXML.attr(e, "proxy"));
            d.setIsSecure(Boolean.parseBoolean(e.getAttribute("secure")));
            d.setAuto(Boolean.parseBoolean(e.getAttribute("auto")));
            d.setDescription(ConfigXML.attr(e, "description"));
            d.setHibDialect(ConfigXML.attr(e, "dialect"));
            d.setAdvancedOptions(options(e));
            final java.util.List<String> classes = new java.util.ArrayList<String>();
            for (final Element c : ConfigXML.children(e, "MappedClass")) {
                classes.add(c.getTextContent());
            }
            d.setHibClasses(classes);
            config.replaceReposDef(null, d);
        }
        for (final Element e : ConfigXML.children(root, "RepositoryGroup")) {
            final RepositoryGroup g = new RepositoryGroup(e.getAttribute("name"));
            g.setDescription(e.getAttribute("description"));
            for (final Element m : ConfigXML.children(e, "Member")) {
                g.addRepository(m.getTextContent());
            }
            config.addRepositoryGroup(g);
        }
        for (final Element e : ConfigXML.children(root, "Factory")) {
            final FactoryType t = new FactoryType(e.getAttribute("protocol"), e.getAttribute("type"));
            for (final Element a : ConfigXML.children(e, "Action")) {
                t.addFactoryAction(action(a));
            }
            config.addFactoryType(t);
        }
        for (final Element e : ConfigXML.children(root, "SmartObject")) {
            final SmartDef s = new SmartDef(e.getAttribute("type"), ConfigXML.attr(e, "interface"));
            s.setFilterClass(ConfigXML.attr(e, "filter"));
            for (final Element a : ConfigXML.children(e, "Action")) {
                final SmartDef.ActionDef ad = SmartDef.newAction();
                ad.setAction(action(a));
                ad.setProtocol(ConfigXML.attr(a, "protocol"));
                ad.setType(ConfigXML.attr(a, "objectType"));
                s.addAction(ad);
            }
            config.addSmartDef(s);
        }
        config.parseConsumers(doc);
        return config;
    }

    private static FactoryAction action(final Element a) {
        return new FactoryAction(a.getAttribute("type"), a.getAttribute("class"), a.getAttribute("method"),
                a.getAttribute("filter"));
    }

    private static Map<String, String> options(final Element parent) {
        final Map<String, String> map = new LinkedHashMap<String, String>();
        for (final Element o : ConfigXML.children(parent, "Option")) {
            map.put(o.getAttribute("name"), o.getAttribute("value"));
        }
        return map;
    }
}
