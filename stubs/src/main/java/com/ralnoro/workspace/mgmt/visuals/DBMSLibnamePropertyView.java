// Stand-in for the vendor's DBMS LIBNAME view: the database schema and server connection of a DBMS library.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class DBMSLibnamePropertyView extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    protected Library m_library;
    protected int m_mode;
    protected JTextField m_schema = new JTextField(20);
    protected JTextField m_server = new JTextField(20);

    /**
     * @param library the library model
     * @param mode 1 property sheet, 2 stand-alone dialog
     */
    public DBMSLibnamePropertyView(Library library, int mode) {
        m_library = library;
        m_mode = mode;
        m_server.setEditable(false);
        setLayout(new GridBagLayout());
        addRow(0, "Schema:", m_schema);
        addRow(1, "Database server:", m_server);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 2;
        gbc.weighty = 1;
        add(new JLabel(), gbc);
        try {
            moveDataToView();
        } catch (MdException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
    }

    private void addRow(int row, String label, java.awt.Component field) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(6, 6, 0, 6);
        add(new JLabel(label), gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = row;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(6, 0, 0, 6);
        add(field, gbc);
    }

    protected DatabaseSchema getSchema() throws RemoteException, MdException {
        List using = m_library.getLibrary().getUsingPackages();
        for (int i = 0; i < using.size(); i++) {
            if (using.get(i) instanceof DatabaseSchema) {
                return (DatabaseSchema) using.get(i);
            }
        }
        return null;
    }

    public void setSchemaName(String name) {
        m_schema.setText(name);
    }

    public void moveDataToView() throws MdException, RemoteException {
        SASLibrary lib = m_library.getLibrary();
        DatabaseSchema schema = getSchema();
        m_schema.setText(schema == null ? "" : schema.getSchemaName());
        SASClientConnection conn = lib.getLibraryConnection();
        DeployedComponent source = conn == null ? null : conn.getSource();
        m_server.setText(source == null ? "" : source.getName());
    }

    /** Writes the schema name, making the DatabaseSchema the library reads when it has none. */
    public void moveDataToStore() throws MdException, RemoteException {
        SASLibrary lib = m_library.getLibrary();
        DatabaseSchema schema = getSchema();
        String name = m_schema.getText().trim();
        if (schema == null && name.length() > 0) {
            schema = (DatabaseSchema) Workspace.getMdFactory().createComplexMetadataObject(
                    m_library.getObjectStore(), null, name, "DatabaseSchema", lib.getRepositoryID(), null);
            lib.getUsingPackages().add(schema);
        }
        if (schema != null) {
            schema.setSchemaName(name);
        }
    }
}
