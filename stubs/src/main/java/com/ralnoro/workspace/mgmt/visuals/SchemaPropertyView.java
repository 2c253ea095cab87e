// Stand-in for the vendor's database schema Options view: the schema name the database knows the schema by.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.FlowLayout;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class SchemaPropertyView extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    protected DBSchema m_schema;
    protected int m_mode;
    protected JTextField m_schemaName = new JTextField(20);

    /**
     * @param schema the schema model
     * @param mode 1 property sheet, 2 stand-alone dialog
     */
    public SchemaPropertyView(DBSchema schema, int mode) {
        m_schema = schema;
        m_mode = mode;
        setName("Options");
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel("Schema name:"));
        add(m_schemaName);
        try {
            moveDataToView();
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
    }

    public void setSchemaName(String name) {
        m_schemaName.setText(name);
    }

    public boolean validateData() {
        if (m_schemaName.getText().trim().length() == 0) {
            MessageUtil.displayMessage("Enter the schema name.", getName(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    public void moveDataToView() throws RemoteException {
        m_schemaName.setText(m_schema.getSchema().getSchemaName());
    }

    public void moveDataToStore() throws RemoteException {
        m_schema.getSchema().setSchemaName(m_schemaName.getText().trim());
    }
}
