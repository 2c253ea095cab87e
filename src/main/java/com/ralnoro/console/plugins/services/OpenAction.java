package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Implementation of the <lang>javax.swing.Action</lang> interface that acts as
 * an adapter for the <lang>com.ralnoro.console.plugins.services.BaseElement</lang>
 * class and allows the <lang>BaseElement</lang> object to be opened from a
 * tree-like view.
 */
final class OpenAction extends AbstractAction {

    private static final long serialVersionUID = 3978143248998807857L;
    /**
     * The <code>BaseElement</code> associated with this action.
     */
    private final transient BaseElement _tableItem;

    /**
     * Constructor.
     * 
     * @param item
     *            The <code>BaseElement</code> associated with this action.
     * 
     * @throws IllegalArgumentException
     *             The specified <code>item</code> is <code>null</code>.
     */
    OpenAction(final BaseElement item) {

        // Set up the base class.
        super();

        // Make sure we have a non-null table item.
        if (item == null) {
            // A null item is rejected here so that actionPerformed can use _tableItem without
            // checking it.
            throw new IllegalArgumentException(RB
                    .getStringResource("OpenAction.tableItemRequired.ex.txt")); //$NON-NLS-1$
        }

        // Save off the table item.
        _tableItem = item;

        // Set the name, tip, and icon of this action.
        final WAdminResource resource = new WAdminResource(
                com.ralnoro.console.visuals.OpenAction.class);
        // The name, tooltip and 16-pixel icon come from the resources keyed by
        // com.ralnoro.console.visuals.OpenAction, not by this class.
        MnemonicModel.setActionTextAndMnemonic(
                this,
                resource.getString("Common.OpenAction.Name.txt"), //$NON-NLS-1$
                resource.getString("Common.OpenAction.ShortDescription.txt"), //$NON-NLS-1$
                Resources.getImageIcon(
                        resource.getString("Common.OpenAction.Icon.image"), //$NON-NLS-1$
                        16));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent evt) {

        // Fires event type 4 against the node itself, not its parent, with the node's index under
        // that parent. Nothing fires if the node is not among the parent's children or its index
        // is -1.
        try {
            // Get the node associated with the table item.
            final NodeInterface thisNode = _tableItem.getNode();

            // Get the parent of the node.
            final NodeInterface parentNode = (NodeInterface) thisNode
                    .getParent();

            // Set up to find our node within the parent's children.
            NodeInterface childNode = null;

            // Enumerate the children of our parent to find ourselves.
            for (final Enumeration enumeration = parentNode.children(); enumeration
                    .hasMoreElements();) {

                // Get the current child node.
                childNode = (NodeInterface) enumeration.nextElement();

                // Compare our node with the current child node...
                if (thisNode.equals(childNode)) {

                    // Find the index of our node relative to the parent.
                    final int childIndex = parentNode.getIndex(childNode);

                    // Make sure we found something.
                    if (childIndex > -1) {
                        final List<IntObjPair> childList = new ArrayList<IntObjPair>(
                                1);
                        childList.add(new IntObjPair(childIndex, childNode));
                        final PluginInterface plugin = parentNode.getPlugin();
                        plugin.firePluginChange(4,
                                childNode, childList);
                    }
                    // The loop stops at the first child equal to this node, so at most one event
                    // is fired per action.
                    break;
                }
            }
        }

        catch (ClassCastException e) {
            // A parent or child that is not a NodeInterface is reported in an error dialog instead
            // of propagating.
            MessageUtil.displayMessage(e.getLocalizedMessage(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

}
