// Stand-in for the vendor's factory event: the ids (and types) of the objects one server write touched.
package com.ralnoro.metadata.remote;

import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.Map;

public class MdFactoryEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /** Full id to metadata type. */
    private final Map m_objects;

    public MdFactoryEvent(Object source, Map objects) {
        super(source);
        m_objects = new LinkedHashMap(objects);
    }

    /** Full id to metadata type of every object of the event. */
    public Map getObjectMap() {
        return m_objects;
    }

    public String[] getObjectIDs() {
        return (String[]) m_objects.keySet().toArray(new String[m_objects.size()]);
    }
}
