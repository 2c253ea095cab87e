/*
 * Final page of the service deployment wizard: it hands the software component and a prompt to
 * AbstractCompletionView and sets the help product. Both hooks are empty, so no summary details
 * are appended and no object is resolved to a store.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

final class ServiceDeploymentCompletionView extends AbstractCompletionView {

    private static final long serialVersionUID = 3258411729305483314L;

    ServiceDeploymentCompletionView(com.ralnoro.metadata.remote.SoftwareComponent softwareComponent)
            throws IllegalArgumentException {
        super(softwareComponent, RB.getStringResource("ServiceDeploymentCompletionView.prompt.txt"));//$NON-NLS-1$
        setHelpProduct(HelpKeys.get("p.services.help"));//$NON-NLS-1$
    }

    @Override
    protected void appendSummaryDetails(StringBuilder stringBuilder) throws MdException, RemoteException {
    }

    @Override
    protected void resolveObjectToOwningStore(Root root) throws MdException, RemoteException {
    }
}
