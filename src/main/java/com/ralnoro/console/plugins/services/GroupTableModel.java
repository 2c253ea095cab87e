/*
 * Builds the actions a console services table offers for its selected rows. From the selection it
 * gathers the group items and offers one group-deletion action for all of them. The node and row
 * list are passed unchanged to the base model.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class GroupTableModel extends BaseTableModel {
    private static final long serialVersionUID = 3978990963924612918L;

    public GroupTableModel(final NodeInterface node, final List itemsList) {
        super(node, itemsList);
    }

    @Override
    protected final ActionList getActionsForSelectedItems(
            final boolean isContextMenu, final ElementInterface[] elements) {
        // Only GroupItem elements are collected, so the delete action is offered just when the
        // selection holds at least one group; otherwise the returned list is empty.
        final ActionList actions = new ActionList(1);
        try {
            final int numItems = elements.length;
            ElementInterface element = null;
            // The capacity equals the selection size, the most groups there can be; other element
            // types are skipped.
            final List<GroupItem> groupList = new ArrayList<GroupItem>(numItems);
            for (int i = 0; i < numItems; ++i) {
                element = elements[i];
                if (element instanceof GroupItem) {
                    groupList.add((GroupItem) element);
                }
            }
            if (!groupList.isEmpty()) {
                // One action covers every selected group.
                final DeleteGroupAction deleteAction = new DeleteGroupAction(
                        groupList);
                actions.add(deleteAction);
            }
        } catch (final ClassCastException e) {
            // A ClassCastException is shown in an error dialog rather than thrown, and the list is
            // returned as it stands.
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        return actions;
    }

}
