// Stand-in for the vendor's database schema model of the management views: a DatabaseSchema being edited in a store.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdObjectStore;

import java.awt.Component;

public class DBSchema {

    protected String m_reposFQID;
    protected DatabaseSchema m_schema;
    protected MdObjectStore m_store;
    protected Component m_parent;

    public DBSchema(String reposFQID, DatabaseSchema schema, MdObjectStore store) {
        m_reposFQID = reposFQID;
        m_schema = schema;
        m_store = store;
    }

    public DatabaseSchema getSchema() {
        return m_schema;
    }

    public String getRepositoryFQID() {
        return m_reposFQID;
    }

    public MdObjectStore getObjectStore() {
        return m_store;
    }

    public void setParentComponent(Component parent) {
        m_parent = parent;
    }
}
