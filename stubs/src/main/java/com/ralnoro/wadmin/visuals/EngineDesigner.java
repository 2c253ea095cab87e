// Stand-in for the vendor's engine designer: a dialog to pick a library's engine and edit its engine options; OK writes the library.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Library;
import com.ralnoro.workspace.mgmt.visuals.LibraryPropertyView;
import com.ralnoro.workspace.mgmt.visuals.LibraryWizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EngineDesigner extends JDialog {

    private static final long serialVersionUID = 1L;

    protected SASLibrary m_library;
    protected JComboBox m_engine = new JComboBox(LibraryWizard.ENGINES);
    protected LibraryPropertyView m_options;
    protected boolean m_saved;

    /**
     * @param owner the owning frame
     * @param title the dialog title
     * @param library the (editable) library whose engine is designed
     */
    public EngineDesigner(Frame owner, String title, SASLibrary library) {
        super(owner, title, true);
        m_library = library;
        m_engine.setEditable(true);
        try {
            m_engine.setSelectedItem(library.getEngine());
            m_options = new LibraryPropertyView(new Library(library.getRepositoryID(), library,
                    (com.ralnoro.metadata.remote.MdObjectStore) library.getObjectStore()), 2);
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Engine:"));
        top.add(m_engine);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        if (m_options != null) {
            getContentPane().add(m_options, BorderLayout.CENTER);
        }
        getContentPane().add(buttons, BorderLayout.SOUTH);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (save()) {
                    dispose();
                }
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        pack();
        setLocationRelativeTo(owner);
    }

    public void setEngine(String engine) {
        m_engine.setSelectedItem(engine);
    }

    public LibraryPropertyView getOptionsView() {
        return m_options;
    }

    /** Writes the engine and options to the library and the library to the server. */
    public boolean save() {
        if (m_options == null || !com.ralnoro.workspace.WAPanel.exchange(m_options, true)) {
            return false;
        }
        try {
            m_library.setEngine(String.valueOf(m_engine.getSelectedItem()).trim().toUpperCase());
            m_library.updateMetadataAll();
            m_saved = true;
            return true;
        } catch (MdException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
        return false;
    }

    public boolean isSaved() {
        return m_saved;
    }
}
