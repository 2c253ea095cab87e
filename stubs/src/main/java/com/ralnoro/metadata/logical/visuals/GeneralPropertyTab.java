// Stand-in for the vendor's General property tab of a metadata object: name, description, type and dates, as a Config says.
package com.ralnoro.metadata.logical.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class GeneralPropertyTab extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    protected Root m_root;
    protected Config m_config;
    protected Map<Integer, Component> m_fields = new HashMap<Integer, Component>();
    private int m_row;

    /** @param type how the tab is used (not read here) */
    public GeneralPropertyTab(Root root, int type, Config config) throws RemoteException {
        super("General", null, null);
        setName("General");
        m_root = root;
        m_config = config == null ? new Config() : config;
        setLayout(new GridBagLayout());
        addField(ConfigGeneralPanel.NAME, "Name:", new WATextField(30), root.getName());
        WATextArea desc = new WATextArea(3, 30);
        desc.setLineWrap(true);
        addField(ConfigGeneralPanel.DESCRIPTION, "Description:", desc, root.getDesc());
        addField(ConfigGeneralPanel.TYPE, "Type:", readOnly(), root.getCMetadataType());
        addField(ConfigGeneralPanel.MODIFIED, "Modified:", readOnly(), root.getMetadataUpdated());
    }

    private static WATextField readOnly() {
        WATextField field = new WATextField(30);
        field.setEditable(false);
        return field;
    }

    private void addField(int field, String label, Component component, String value) {
        if (!m_config.isVisible(field)) {
            return;
        }
        String init = m_config.getInitValue(field);
        String text = init != null ? init : value == null ? "" : value;
        if (component instanceof WATextField) {
            ((WATextField)component).setText(text);
        } else {
            ((WATextArea)component).setText(text);
        }
        m_fields.put(Integer.valueOf(field), component);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = m_row++;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(4, 4, 4, 4);
        add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(component instanceof WATextArea ? new JScrollPane(component) : component, c);
    }

    /** The field's component (a WATextField, or a WATextArea for the description). */
    public Component getUserControlledComponent(int field) {
        return m_fields.get(Integer.valueOf(field));
    }

    /** Asks validateName for the name field's text (a tab without a name field passes). */
    public boolean validateData() {
        Component name = m_fields.get(Integer.valueOf(ConfigGeneralPanel.NAME));
        return name == null || validateName(((WATextField)name).getText());
    }

    /** Every name passes here; a subclass checks it and says why it refuses one. */
    protected boolean validateName(String name) {
        return true;
    }

    /** Writes the name and description (unless the caller saves them itself) to the object. */
    public void moveDataToStore() throws MdException, RemoteException {
        Component name = m_fields.get(Integer.valueOf(ConfigGeneralPanel.NAME));
        if (name != null && !m_config.isUserControlled(ConfigGeneralPanel.NAME)) {
            m_root.setName(((WATextField)name).getText().trim());
        }
        Component desc = m_fields.get(Integer.valueOf(ConfigGeneralPanel.DESCRIPTION));
        if (desc != null && !m_config.isUserControlled(ConfigGeneralPanel.DESCRIPTION)) {
            m_root.setDesc(((WATextArea)desc).getText().trim());
        }
    }
}
