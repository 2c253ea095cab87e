// Stand-in for the vendor's tree object of the workspace's object tree: a metadata object to show there.
package com.ralnoro.wadmin.visuals;

public class WAdminTreeObject {

    private final Object m_object;

    /** An empty tree object (the tree shows nothing). */
    public WAdminTreeObject() {
        this(null);
    }

    public WAdminTreeObject(Object object) {
        m_object = object;
    }

    public Object getObject() {
        return m_object;
    }
}
