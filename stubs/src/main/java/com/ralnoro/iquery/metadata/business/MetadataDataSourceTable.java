// Stand-in for the vendor's relational data source: a PhysicalTable of the metadata server with its library
// (schema) and the library's server, and its columns.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.PhysicalObject;
import com.ralnoro.iquery.metadata.physical.oma.OMATable;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MetadataDataSourceTable implements DataSourceTable, OMATable {

    private final String m_label;
    private final String m_tableId;
    private Root m_table;
    private final List m_reasons = new ArrayList();
    private List m_columns;

    /** The data source of the table with that full id; unresolved when the server has no such table. */
    public MetadataDataSourceTable(String label, String tableId) {
        m_tableId = tableId;
        m_table = find(tableId, com.ralnoro.metadata.remote.DataTable.class);
        String name = label;
        if (m_table == null) {
            m_reasons.add("The table " + tableId + " of data source " + label + " was not found.");
        } else if (name == null || name.length() == 0) {
            try {
                name = m_table.getName();
            } catch (Exception e) {
                name = tableId;
            }
        }
        m_label = name;
    }

    /** The server's object of that full id and type, or null. */
    static Root find(String id, Class type) {
        try {
            CMetadata o = Workspace.getMdFactory().getObject(id);
            o.getName();
            return type.isInstance(o) ? (Root) o : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String getLabel() {
        return m_label;
    }

    public boolean isUnresolved() {
        return m_table == null;
    }

    public List getReasonsUnusable() {
        return m_reasons;
    }

    public Object getTable() {
        return this;
    }

    public CMetadata getOMAObject() {
        return m_table;
    }

    public MetadataInterface getJFSObject() {
        return new MetadataObject(OMIServer.getServer(), m_table);
    }

    /** The table's columns as qualified columns of this data source. */
    public synchronized List getColumns() {
        if (m_columns == null) {
            m_columns = new ArrayList();
            if (m_table != null) {
                try {
                    for (Object c : m_table.getAssociation("Columns")) {
                        m_columns.add(new TableColumn(this, (com.ralnoro.metadata.remote.Column) c));
                    }
                } catch (Exception e) {
                    m_reasons.add(e.getMessage());
                }
            }
        }
        return m_columns;
    }

    /** The column of that SAS name, or null. */
    public QualifiedColumn getColumn(String sasName) {
        for (Object o : getColumns()) {
            if (((QualifiedColumn) o).getSasName().equalsIgnoreCase(sasName)) {
                return (QualifiedColumn) o;
            }
        }
        return null;
    }

    public AccessPath getAbstractAccessPath() {
        return accessPath(m_table, "TablePackage");
    }

    /** The way to a table or cube: its package (library or OLAP schema) and the package's server. */
    static AccessPath accessPath(final Root o, final String packageAssociation) {
        return new AccessPath() {
            public PhysicalObject getSchema() {
                return label(first(o, packageAssociation));
            }

            public PhysicalObject getServer() {
                return label(first(first(o, packageAssociation), "DeployedComponents"));
            }
        };
    }

    private static Root first(Root o, String association) {
        try {
            List l = o == null ? Collections.EMPTY_LIST : o.getAssociation(association);
            return l.isEmpty() ? null : (Root) l.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static PhysicalObject label(final Root o) {
        if (o == null) {
            return null;
        }
        return new PhysicalObject() {
            public String getLabel() {
                try {
                    return o.getName();
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    public String toString() {
        return m_label;
    }

    /** A column of the table. */
    static class TableColumn implements QualifiedColumn, Column {

        private final MetadataDataSourceTable m_source;
        private final String m_name;
        private final String m_type;

        TableColumn(MetadataDataSourceTable source, com.ralnoro.metadata.remote.Column column) throws Exception {
            m_source = source;
            String sasName = column.getSASColumnName();
            m_name = sasName == null || sasName.length() == 0 ? column.getName() : sasName;
            m_type = column.getSASColumnType();
        }

        public Object getDataSource() {
            return m_source;
        }

        public Column getColumn() {
            return this;
        }

        public String getSasName() {
            return m_name;
        }

        public String getSasType() {
            return m_type;
        }

        public String getLabel() {
            return m_name;
        }

        public boolean isUnresolved() {
            return false;
        }

        public List getReasonsUnusable() {
            return Collections.EMPTY_LIST;
        }

        public String toString() {
            return m_source.getLabel() + "." + m_name;
        }
    }
}
