/*
 * Holds a grid server node, its grid data, a node type and a view type in private fields. The
 * constructor sets the action's name, 16-pixel options icon, tooltip and keyboard mnemonic from
 * this class's resource bundle.
 */
package com.ralnoro.console.plugins.GridManager.Action;

import com.ralnoro.console.plugins.GridManager.GridData;
import com.ralnoro.console.plugins.GridManager.GridServerNode;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CustomTableAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private GridServerNode m_node;
    
    private GridData m_data;

    private String m_nodeType;
    
    private String m_viewType;

    /**
     * Bundle keyed to this class, from which every label below is read; GridServerOptionAction
     * also builds its bundle from this class.
     */
    protected static WAdminResource m_bundle = new WAdminResource(
            CustomTableAction.class);

    public CustomTableAction(String nodeType, GridServerNode node, GridData data, String viewType) {
        m_node = node;
        m_data = data;
        m_nodeType = nodeType;
        m_viewType = viewType;

        putValue(Action.NAME, m_bundle
                .getString("GridManager.NodePropertyAction.Name.txt"));
        putValue(Action.SMALL_ICON, Util.getNewIcon(Resources
                .getImageIcon("Options.gif", 16)));
        putValue(Action.SHORT_DESCRIPTION, m_bundle
                .getString("GridManager.NodePropertyAction.ShortDescription.txt"));
        // The mnemonic key is looked up as written. Only the first character of the result is
        // used, cast to its int char code for MNEMONIC_KEY; a null result leaves no mnemonic set.
        String s = m_bundle.getString("GridManager.NodePropertyActionN.Name.Mnem.txt");
        if (s != null) {
            putValue(Action.MNEMONIC_KEY, (int) s.charAt(0));
        }
    }

    public void actionPerformed(ActionEvent e) {
        // No action is performed.
    }

}
