/*
 * Table model for service deployment rows that offers a single delete action covering every
 * selected row; the context-menu flag does not change the result.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ServiceDeploymentTableModel extends BaseTableModel {

    private static final long serialVersionUID = 3618981183061766705L;

    public ServiceDeploymentTableModel(NodeInterface node, List<ServiceDeploymentItem> itemsList) {
        super(node, itemsList);
    }

    @Override
    protected final ActionList getActionsForSelectedItems(boolean isContextMenu, final ElementInterface[] elements) {
        final ActionList actions = new ActionList(1);

        try {
            final int numItems = elements.length;
            // An empty selection still produces a delete action, with an empty list.
            final List<ServiceDeploymentItem> elementList = new ArrayList<ServiceDeploymentItem>(numItems);

            ServiceDeploymentItem serviceDeploymentItem = null;

            for (int i = 0; i < numItems; ++i) {
                // If any selected element is not a ServiceDeploymentItem, the cast throws, an
                // error message is shown, and the returned list is empty, because the delete
                // action is added only after the loop finishes.
                serviceDeploymentItem = (ServiceDeploymentItem) elements[i];
                elementList.add(serviceDeploymentItem);
            }

            final DeleteServiceDeploymentAction deleteAction = new DeleteServiceDeploymentAction(elementList);
            actions.add(deleteAction);
        } catch (final ClassCastException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }

        return actions;
    }
}
