// Stand-in for the vendor's logging service configuration parser: reads the XML written by LoggingServiceInitObject.
package com.ralnoro.services.logging;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.util.ConfigXML;

import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class LoggingServiceInitializer {

    private LoggingServiceInitializer() {
    }

    public static LoggingServiceInitObject parse(final Document doc) throws ServiceException {
        return parse(null, doc);
    }

    public static LoggingServiceInitObject parse(final String name, final Document doc) throws ServiceException {
        final LoggingServiceInitObject config = new LoggingServiceInitObject(name);
        final Element root = ConfigXML.root(doc, LoggingServiceInitObject.ROOT);
        if (root != null) {
            for (final Element o : ConfigXML.children(root, "Output")) {
                final Map<String, String> params = new TreeMap<String, String>();
                for (final Element p : ConfigXML.children(o, "Param")) {
                    params.put(p.getAttribute("name"), p.getAttribute("value"));
                }
                config.addOutput(config.newOutput(o.getAttribute("id"), ConfigXML.attr(o, "async"),
                        ConfigXML.attr(o, "type"), ConfigXML.attr(o, "layout"), params));
            }
            for (final Element r : ConfigXML.children(root, "Renderer")) {
                config.getRenderers().put(r.getAttribute("renderedClass"), r.getAttribute("renderingClass"));
            }
            for (final Element c : ConfigXML.children(root, "Context")) {
                final Context context = new Context(c.getAttribute("name"));
                context.setPriority(ConfigXML.attr(c, "priority"));
                context.setChained(ConfigXML.attr(c, "chained"));
                for (final Element ref : ConfigXML.children(c, "OutputRef")) {
                    context.addOutput(ref.getAttribute("id"));
                }
                config.addContext(context);
            }
            config.parseConsumers(doc);
        }
        return config;
    }
}
