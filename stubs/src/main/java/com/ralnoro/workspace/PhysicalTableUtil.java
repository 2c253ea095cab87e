// Stand-in for the vendor's table metadata utility: re-reads table columns from the workspace server and updates their metadata.
package com.ralnoro.workspace;

import com.ralnoro.editor.LogListViewer;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.wadmin.visuals.ParametersModel;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhysicalTableUtil {

    /**
     * Compares the columns of each table with the columns the workspace server reports for
     * libref.table and brings the metadata in line: new columns are added, changed ones updated,
     * removed ones deleted; each change is written to the log.
     *
     * @param parms parameter values used in table names
     * @param tablesModified receives the FQID of every table brought up to date, mapped to it
     * @param log the SAS log
     * @param appServer the workspace server
     * @param tables the tables (null entries are skipped)
     * @return true when the server was asked; false when there was nothing to ask it
     */
    public static boolean updateTableMetadata(ParametersModel parms, Map tablesModified,
            LogListViewer log, WsAppServer appServer, CMetadata[] tables) throws RemoteException {
        if (appServer == null || tables == null) {
            return false;
        }
        Connection conn = appServer.isSQLConnectionOpen() ? appServer.getSQLConnection()
                : appServer.openSQLConnection(new java.util.Properties());
        boolean asked = false;
        for (int i = 0; i < tables.length; i++) {
            if (!(tables[i] instanceof PhysicalTable)) {
                continue;
            }
            asked = true;
            PhysicalTable table = (PhysicalTable) tables[i];
            try {
                if (updateTable(parms, conn, log, table)) {
                    tablesModified.put(table.getFQID(), table);
                }
            } catch (MdException e) {
                log.append("ERROR: " + e.getMessage());
            } catch (SQLException e) {
                log.append("ERROR: " + e.getMessage());
            }
        }
        return asked;
    }

    protected static boolean updateTable(ParametersModel parms, Connection conn, LogListViewer log,
            PhysicalTable table) throws RemoteException, MdException, SQLException {
        String libref = getLibref(table.getTablePackage());
        String tableName = table.getSASTableName();
        if (tableName == null || tableName.length() == 0) {
            tableName = table.getName();
        }
        if (parms != null) {
            tableName = parms.resolve(tableName);
        }
        String member = (libref == null ? "WORK" : libref) + "." + tableName;
        if (libref == null) {
            log.append("ERROR: Table " + table.getName() + " belongs to no library with a libref.");
            return false;
        }
        List serverColumns = readColumns(conn, libref, tableName);
        if (serverColumns.isEmpty()) {
            log.append("ERROR: File " + member.toUpperCase() + " does not exist.");
            return false;
        }

        Map existing = new HashMap();
        List mdColumns = new ArrayList(table.getColumns());
        for (int i = 0; i < mdColumns.size(); i++) {
            Column c = (Column) mdColumns.get(i);
            existing.put(columnName(c).toUpperCase(), c);
        }
        int added = 0, changed = 0, removed = 0;
        for (int i = 0; i < serverColumns.size(); i++) {
            ServerColumn sc = (ServerColumn) serverColumns.get(i);
            Column c = (Column) existing.remove(sc.name.toUpperCase());
            if (c == null) {
                c = (Column) Workspace.getMdFactory().createComplexMetadataObject(
                        table.getObjectStore(), null, sc.name, "Column", table.getRepositoryID(), null);
                c.setSASColumnName(sc.name);
                sc.copyTo(c);
                table.getColumns().add(c);
                log.append("NOTE: Column " + sc.name + " was added to " + member.toUpperCase() + ".");
                added++;
            } else if (!sc.sameAs(c)) {
                sc.copyTo(c);
                log.append("NOTE: Column " + sc.name + " of " + member.toUpperCase() + " was changed.");
                changed++;
            }
        }
        for (Iterator it = existing.values().iterator(); it.hasNext();) {
            Column c = (Column) it.next();
            table.getColumns().remove(c);
            log.append("NOTE: Column " + columnName(c) + " was removed from " + member.toUpperCase() + ".");
            removed++;
        }
        if (added + changed + removed > 0) {
            table.updateMetadataAll();
        }
        log.append("NOTE: Table " + member.toUpperCase() + ": " + added + " column(s) added, " + changed
                + " changed, " + removed + " removed.");
        return true;
    }

    /**
     * The libref under which the workspace server sees the table's library: the table's own
     * library, or the first library using its database schema.
     */
    protected static String getLibref(RelationalSchema pkg) throws RemoteException, MdException {
        if (pkg instanceof SASLibrary) {
            return ((SASLibrary) pkg).getLibref();
        }
        if (pkg instanceof DatabaseSchema) {
            List users = ((DatabaseSchema) pkg).getUsedByPackages();
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i) instanceof SASLibrary) {
                    return ((SASLibrary) users.get(i)).getLibref();
                }
            }
        }
        return null;
    }

    protected static String columnName(Column c) throws RemoteException {
        String name = c.getSASColumnName();
        if (name == null || name.length() == 0) {
            name = c.getName();
        }
        return name == null ? "" : name;
    }

    protected static List readColumns(Connection conn, String libref, String table) throws SQLException {
        List result = new ArrayList();
        ResultSet rs = conn.getMetaData().getColumns(null, libref.toUpperCase(), table.toUpperCase(), null);
        try {
            while (rs.next()) {
                ServerColumn sc = new ServerColumn();
                sc.name = rs.getString("COLUMN_NAME");
                sc.jdbcType = rs.getInt("DATA_TYPE");
                sc.size = rs.getInt("COLUMN_SIZE");
                sc.nullable = rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls;
                result.add(sc);
            }
        } finally {
            rs.close();
        }
        return result;
    }

    /** A column as the workspace server describes it, in SAS terms. */
    protected static class ServerColumn {
        String name;
        int jdbcType;
        int size;
        boolean nullable;

        boolean isCharacter() {
            return jdbcType == Types.CHAR || jdbcType == Types.VARCHAR || jdbcType == Types.LONGVARCHAR
                    || jdbcType == Types.NCHAR || jdbcType == Types.NVARCHAR || jdbcType == Types.CLOB;
        }

        String sasType() {
            return isCharacter() ? "C" : "N";
        }

        int sasLength() {
            return isCharacter() ? size : 8;
        }

        boolean sameAs(Column c) throws RemoteException {
            return sasType().equalsIgnoreCase(c.getSASColumnType()) && sasLength() == c.getSASColumnLength()
                    && (nullable ? 1 : 0) == c.getIsNullable();
        }

        void copyTo(Column c) throws RemoteException {
            c.setSASColumnType(sasType());
            c.setSASColumnLength(sasLength());
            c.setColumnName(name);
            c.setColumnType(jdbcType);
            c.setColumnLength(size);
            c.setIsNullable(nullable ? 1 : 0);
        }
    }
}
