package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;

/**
 * Cuts a service to the clipboard so that it can be pasted into another group.
 */
final class CutServiceAction extends CutAction {

    private static final long serialVersionUID = 1L;

    CutServiceAction(final DeployedComponent deployedComponent, final com.ralnoro.metadata.remote.Tree tree,
            final NodeDeployedComponent nodeDeployedComponent) throws IllegalArgumentException {
        super(deployedComponent, tree, RB.getStringResource("Action.cutService.shortDescription.txt"),
                nodeDeployedComponent);
    }
}
