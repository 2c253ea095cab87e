// Stand-in for the vendor's New Database Schema wizard: name, description and schema name; Finish writes the schema.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SchemaWizard extends JDialog {

    private static final long serialVersionUID = 1L;

    protected String m_title;
    protected DatabaseSchema m_schema;
    protected GeneralPropertyView m_general;
    protected SchemaPropertyView m_options;

    public SchemaWizard(Frame owner, String reposID, String title, MdObjectStore store) throws RemoteException {
        super(owner, title, true);
        m_title = title;
        try {
            m_schema = (DatabaseSchema) Workspace.getMdFactory().createComplexMetadataObject(store, null,
                    "", "DatabaseSchema", reposID.substring(reposID.indexOf('.') + 1), null);
        } catch (MdException e) {
            throw new RemoteException(e.getMessage(), e);
        }
        m_general = new GeneralPropertyView(m_schema, 0);
        com.ralnoro.workspace.WAPanel.exchange(m_general, false);
        m_options = new SchemaPropertyView(new DBSchema(reposID, m_schema, store), 0);
        JPanel pages = new JPanel();
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        pages.add(m_general);
        pages.add(m_options);
        setLayout(new BorderLayout());
        add(pages, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton finish = new JButton("Finish");
        JButton cancel = new JButton("Cancel");
        buttons.add(finish);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        finish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finish();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        pack();
        setLocationRelativeTo(owner);
    }

    public boolean finish() {
        if (!com.ralnoro.workspace.WAPanel.exchange(m_general, true) || !com.ralnoro.workspace.WAPanel.exchange(m_options, true)) {
            return false;
        }
        try {
            m_schema.updateMetadataAll();
        } catch (MdException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(), m_title, JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
            return false;
        }
        close();
        return true;
    }

    protected void close() {
        dispose();
    }
}
