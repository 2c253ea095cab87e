package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.UIManager;

/** Custom view showing an informational message when no BI lineage repository is available.
 */
public class NoBILineageCustomView implements CustomViewInterface {

    // Used for localization:
    private static final WAdminResource bundle = new WAdminResource(NoBILineageCustomView.class);

    /** The Node the CustomView is associated with */
    protected NodeInterface m_node;

    /** The text area that displays the informational message */
    protected WATextArea m_textArea;

    /**
     * The text area is built once and reused by every getComponent call. A Swing component has
     * only one parent, so each new panel takes the area away from the previous one.
     */
    public NoBILineageCustomView(NodeInterface node) {
        m_node = node;
        m_textArea = new WATextArea();
        m_textArea.setBehavior(1);
        m_textArea.setLineWrap(true);
        m_textArea.setWrapStyleWord(true);
        m_textArea.setText(bundle.getString("NoImpactRepos.Message.txt"));
    }

    /**
     * This view has no toolbar or context-menu actions and returns null, not an empty list.
     */
    public List getToolBarActions() {
        return null;
    }

    public List getContextMenuActions() {
        return null;
    }

    /** Returns the node
     *
     * @see CustomViewInterface#getNode() getNode
     */
    public NodeInterface getNode() {
        return m_node;
    }

    /** Returns the custom view Component.
     *
     * @see CustomViewInterface#getComponent() getComponent
     */
    public Component getComponent() {
        JPanel panel = new JPanel();
        panel.setOpaque(true);

        // Layout the JPanel
        GridBagLayout gbl = new GridBagLayout();
        panel.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Full weights and BOTH fill let the message take the whole panel, with 6-pixel side
        // margins.
        gbc.insets = new Insets(0,6,0,6);
        gbl.setConstraints(m_textArea,gbc);
        panel.add(m_textArea);

        // The panel uses the look-and-feel list background.
        panel.setBackground(UIManager.getColor("List.background"));

        return panel;
    }

    /** This event is generated when the node adds/removes a filter or plugin
     * or when a plugin property changes.  It is fired via the node.
     *
     * @see CustomViewInterface#pluginChange(PluginChangeEvent) pluginChange
     */
    public void pluginChange(PluginChangeEvent evt) {
    }

}
