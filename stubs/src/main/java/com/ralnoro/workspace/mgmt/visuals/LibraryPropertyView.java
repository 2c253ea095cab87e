// Stand-in for the vendor's library Options view: libref, engine, data locations and LIBNAME options of a library.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.Directory;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class LibraryPropertyView extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    protected Library m_library;
    protected int m_mode;
    protected JTextField m_libref = new JTextField(8);
    protected JTextField m_engine = new JTextField(12);
    /** one data location per line (not for DBMS libraries) */
    protected JTextArea m_paths = new JTextArea(3, 30);
    /** LIBNAME options, one NAME=value per line */
    protected JTextArea m_options = new JTextArea(3, 30);

    /**
     * @param library the library model
     * @param mode 1 property sheet, 2 stand-alone dialog
     */
    public LibraryPropertyView(Library library, int mode) {
        m_library = library;
        m_mode = mode;
        setName("Options");
        m_engine.setEditable(false);
        setLayout(new GridBagLayout());
        int row = 0;
        addRow(row++, "Libref:", m_libref);
        addRow(row++, "Engine:", m_engine);
        try {
            if (library.getLibrary().getIsDBMSLibname() != 1) {
                addRow(row++, "Data locations:", new JScrollPane(m_paths));
            }
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
        addRow(row++, "Options (NAME=value):", new JScrollPane(m_options));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = row;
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
        gbc.anchor = GridBagConstraints.NORTHWEST;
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

    public void setLibref(String libref) {
        m_libref.setText(libref);
    }

    public void setPaths(String paths) {
        m_paths.setText(paths);
    }

    public void setOptions(String options) {
        m_options.setText(options);
    }

    /** A libref is a SAS name of at most 8 characters. */
    public boolean validateData() {
        String libref = m_libref.getText().trim();
        if (!libref.matches("[A-Za-z_][A-Za-z0-9_]{0,7}")) {
            MessageUtil.displayMessage("The libref must be a SAS name of 1 to 8 characters.", getName(),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        String[] options = lines(m_options.getText());
        for (int i = 0; i < options.length; i++) {
            if (!options[i].matches("[A-Za-z_][A-Za-z0-9_]*(=.*)?")) {
                MessageUtil.displayMessage("Not an option: " + options[i], getName(), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    public void moveDataToView() throws MdException, RemoteException {
        SASLibrary lib = m_library.getLibrary();
        List using = lib.getUsingPackages();
        List props = lib.getProperties();
        m_libref.setText(lib.getLibref());
        m_engine.setText(lib.getEngine());
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < using.size(); i++) {
            if (using.get(i) instanceof Directory) {
                paths.append(((Directory) using.get(i)).getDirectoryName()).append('\n');
            }
        }
        m_paths.setText(paths.toString().trim());
        StringBuilder options = new StringBuilder();
        for (int i = 0; i < props.size(); i++) {
            Property p = (Property) props.get(i);
            options.append(p.getPropertyName());
            if (p.getDefaultValue() != null && p.getDefaultValue().length() > 0) {
                options.append('=').append(p.getDefaultValue());
            }
            options.append('\n');
        }
        m_options.setText(options.toString().trim());
    }

    /** Writes the libref, the data locations (Directory objects) and the options (Property objects). */
    public void moveDataToStore() throws MdException, RemoteException {
        SASLibrary lib = m_library.getLibrary();
        List using = lib.getUsingPackages();
        List props = lib.getProperties();
        lib.setLibref(m_libref.getText().trim().toUpperCase());
        String repos = lib.getRepositoryID();
        if (lib.getIsDBMSLibname() != 1) {
            String[] paths = lines(m_paths.getText());
            List dirs = new ArrayList();
            for (int i = 0; i < using.size(); i++) {
                if (using.get(i) instanceof Directory) {
                    dirs.add(using.get(i));
                }
            }
            for (int i = 0; i < paths.length; i++) {
                Directory dir;
                if (i < dirs.size()) {
                    dir = (Directory) dirs.get(i);
                } else {
                    dir = (Directory) Workspace.getMdFactory().createComplexMetadataObject(
                            m_library.getObjectStore(), null, paths[i], "Directory", repos, null);
                    using.add(dir);
                }
                dir.setDirectoryName(paths[i]);
            }
            for (int i = paths.length; i < dirs.size(); i++) {
                using.remove(dirs.get(i));
            }
        }
        String[] options = lines(m_options.getText());
        List old = new ArrayList(props);
        for (int i = 0; i < options.length; i++) {
            int eq = options[i].indexOf('=');
            String name = (eq < 0 ? options[i] : options[i].substring(0, eq)).trim().toUpperCase();
            String value = eq < 0 ? "" : options[i].substring(eq + 1).trim();
            Property p = null;
            for (int j = 0; j < old.size(); j++) {
                if (((Property) old.get(j)).getPropertyName().equalsIgnoreCase(name)) {
                    p = (Property) old.remove(j);
                    break;
                }
            }
            if (p == null) {
                p = (Property) Workspace.getMdFactory().createComplexMetadataObject(
                        m_library.getObjectStore(), null, name, "Property", repos, null);
                p.setPropertyName(name);
                props.add(p);
            }
            p.setDefaultValue(value);
        }
        props.removeAll(old);
    }

    static String[] lines(String text) {
        List result = new ArrayList();
        String[] parts = text.split("\n");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].trim().length() > 0) {
                result.add(parts[i].trim());
            }
        }
        return (String[]) result.toArray(new String[0]);
    }
}
