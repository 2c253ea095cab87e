/*
 * Opens the options dialog for a grid server node. The constructor sets name, icon, tooltip and
 * mnemonic from a resource bundle. Each trigger builds a new 450 by 405 GridServerOptionDialog,
 * parented to the workspace, and shows it.
 */
package com.ralnoro.console.plugins.GridManager.Action;

import com.ralnoro.console.plugins.GridManager.GridServerNode;
import com.ralnoro.console.plugins.GridManager.visual.GridServerOptionDialog;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class GridServerOptionAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private GridServerNode m_node;

    /**
     * The bundle is built from CustomTableAction's class, so the name and mnemonic keys shared
     * with that action resolve to the same texts.
     */
    protected static WAdminResource m_bundle = new WAdminResource(
            CustomTableAction.class);

    public GridServerOptionAction(GridServerNode node) {
        m_node = node;

        putValue(Action.NAME, m_bundle
                .getString("GridManager.NodePropertyAction.Name.txt"));
        putValue(Action.SMALL_ICON, Util.getNewIcon(Resources
                .getImageIcon("Options.gif", 16)));
        putValue(Action.SHORT_DESCRIPTION, m_bundle
                .getString("GridManager.ServerNodeOption.ShortDescription.txt"));
        // Only the first character of the mnemonic text is used, as its int char code; a null
        // lookup leaves no mnemonic set.
        String s = m_bundle
                .getString("GridManager.NodePropertyActionN.Name.Mnem.txt");
        if (s != null) {
            putValue(Action.MNEMONIC_KEY, (int) s.charAt(0));
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A fresh dialog is created on every trigger rather than kept in a field, titled from the
        // bundle and bound to m_node.
        GridServerOptionDialog propertyDialog = new GridServerOptionDialog(
                Workspace.getWorkspace(), m_bundle
                        .getString("GridManager.ServerNodeOption.title"), m_node);
        propertyDialog.setSize(450, 405);
        propertyDialog.setVisible(true);
    }

}
