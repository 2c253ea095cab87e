/*
 * List or tree element wrapping a software component under a console node; it supplies the
 * software component icon and a context menu whose default action opens the item.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.NodeInterface;

import javax.swing.Icon;

public class ServiceDeploymentItem extends BaseElement {

    public ServiceDeploymentItem(com.ralnoro.metadata.remote.SoftwareComponent softwareComponent, NodeInterface node) {
        super(softwareComponent, node);
    }

    public final com.ralnoro.metadata.remote.SoftwareComponent getSoftwareComponent() {
        return (com.ralnoro.metadata.remote.SoftwareComponent) getMetadataObject(false);
    }

    @Override
    public Icon getIcon(int sizeInPixels) {
        return SoftwareComponent.getIcon(sizeInPixels, false);
    }

    @Override
    public final ActionList getContextMenuActions(ActionList actions) {
        // The caller's list is reused when given, or a new one is created with capacity 10; Open
        // is added and made the default before the superclass appends its own actions.
        final ActionList actionList = (null == actions ? new ActionList(10) : actions);
        final OpenAction openAction = new OpenAction(this);
        actionList.add(openAction);
        actionList.setDefaultAction(openAction);

        return super.getContextMenuActions(actionList);
    }
}
