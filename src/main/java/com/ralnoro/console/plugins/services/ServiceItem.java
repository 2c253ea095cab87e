/*
 * Console element for a deployed service component that supplies the service icon and builds a
 * Transferable for data transfer. getTransferable needs this element's node to be a
 * NodeDeployedComponent whose parent is a NodeGroup holding a tree; the transferable carries the
 * deployed component, the value 2, that parent tree and the node.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;

import java.awt.datatransfer.Transferable;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

public class ServiceItem extends BaseElement implements MetadataTransfererInterface {

    public ServiceItem(DeployedComponent deployedComponent, NodeInterface node) {
        super(deployedComponent, node);
    }

    public final DeployedComponent getDeployedComponent() {
        return (DeployedComponent) getMetadataObject(false);
    }

    @Override
    public Icon getIcon(int sizeInPixels) {
        return Service.getIcon(sizeInPixels, false);
    }

    @Override
    public Transferable getTransferable() {
        Transferable transferable = null;
        Exception exception = null;

        try {
            final NodeDeployedComponent node = (NodeDeployedComponent) getNode();
            final TreeNode parentNode = node.getParent();
            // A node or parent of the wrong type throws ClassCastException here, which the finally
            // block reports.
            final com.ralnoro.metadata.remote.Tree parentTree = (com.ralnoro.metadata.remote.Tree) ((NodeGroup) parentNode)
                    .getMetadataObject(false);
            // A null parent tree returns null without showing any message.
            if (null != parentTree) {
                transferable = new DeployedComponentTransferable(getDeployedComponent(),
                        2, parentTree, node);
            }
        } catch (final ClassCastException e) {
            exception = e;
        } catch (final IllegalArgumentException e) {
            exception = e;
        } finally {
            // Only ClassCastException and IllegalArgumentException are caught; in those cases an
            // error dialog is shown and null is returned, while other exceptions propagate.
            if (null != exception) {
                String message = exception.getLocalizedMessage();
                // A null localized message becomes an empty string, so the format always receives
                // an argument.
                message = (null == message ? "" : message);

                MessageUtil.displayMessage(Message.format(RB.getResources(),
                        "ServiceItem.getTransferable.ex.fmt.txt", message),//$NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);
                transferable = null;
            }
        }

        return transferable;
    }
}
