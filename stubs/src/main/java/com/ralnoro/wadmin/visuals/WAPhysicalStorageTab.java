// Stand-in for the vendor's Physical Storage tab: the library and the names a table is stored under.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class WAPhysicalStorageTab extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    protected PhysicalTable m_table;
    protected JTextField m_library = new JTextField(25);
    protected JTextField m_sasName = new JTextField(25);
    protected JTextField m_dbmsName = new JTextField(25);

    public WAPhysicalStorageTab(PhysicalTable table) {
        m_table = table;
        setName("Physical Storage");
        m_library.setEditable(false);
        setLayout(new GridBagLayout());
        addRow(0, "Library:", m_library);
        addRow(1, "SAS table name:", m_sasName);
        addRow(2, "DBMS table name:", m_dbmsName);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 3;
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

    public void moveDataToStore() throws RemoteException {
        m_table.setSASTableName(m_sasName.getText().trim());
        m_table.setTableName(m_dbmsName.getText().trim());
    }

    public void moveDataToView() throws MdException, RemoteException {
        RelationalSchema pkg = m_table.getTablePackage();
        String library = "";
        if (pkg != null) {
            library = pkg.getName();
            if (pkg instanceof SASLibrary && ((SASLibrary) pkg).getLibref() != null) {
                library += " (" + ((SASLibrary) pkg).getLibref() + ")";
            }
        }
        m_library.setText(library);
        m_sasName.setText(m_table.getSASTableName());
        m_dbmsName.setText(m_table.getTableName());
    }
}
