/*
 * Modal wizard that creates a service deployment. It builds a SoftwareComponent helper for the
 * given store and repository, installs a transition model, and adds three pages: general
 * properties, service attributes and completion. NEXT transitions link the pages in that order,
 * and the helper is registered as wizard data under "SoftwareComponent". All three pages edit the
 * same remote software component obtained from the helper.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATransitionWizardModel;
import com.ralnoro.workspace.WAWizardDialog;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JFrame;

public class ServiceDeploymentWizard extends WAWizardDialog {

    private static final long serialVersionUID = 3258413928328605744L;

    /**
     * Helper whose getSoftwareComponent supplies the remote object that every page edits.
     */
    private transient SoftwareComponent _softwareComponent;
    private String _repositoryId;

    public ServiceDeploymentWizard(final JFrame jFrame, final String repositoryId, final MdObjectStore mdObjectStore)
            throws MdException {
        this(jFrame, repositoryId, RB.getStringResource("ServiceDeploymentWizard.title.txt"), mdObjectStore);//$NON-NLS-1$
    }

    public ServiceDeploymentWizard(final JFrame jFrame, final String repositoryId, final String title,
            final MdObjectStore mdObjectStore) throws MdException {
        // The dialog is modal.
        super(jFrame, title, true, mdObjectStore);

        _softwareComponent = new SoftwareComponent(mdObjectStore, repositoryId);
        _softwareComponent.setParentFrame(jFrame);
        // Must be assigned before addWizardTabs, which passes it to ValidateServiceDeployment.
        _repositoryId = repositoryId;

        final WATransitionWizardModel model = new WATransitionWizardModel();
        setWizardModel(model);

        // addWizardTabs calls setTitle with the resource title, so the dialog ends with that title
        // whatever title was passed to this constructor.
        ServiceDeploymentWizard.this.addWizardTabs(model, RB.getStringResource("ServiceDeploymentWizard.title.txt"), //$NON-NLS-1$
                SoftwareComponent.getIconFileName(), SoftwareComponent.getIcon(48, false));
    }

    public ServiceDeploymentWizard(final JFrame jFrame, final String repositoryId, final String title,
            final String softwareComponentClassId, final MdObjectStore mdObjectStore) throws MdException {
        // The class id argument is ignored.
        this(jFrame, repositoryId, title, mdObjectStore);
    }

    /**
     * Redirects the size to the main panel, so the dialog's own preferred size is left unchanged
     * by this call.
     */
    @Override
    public void setPreferredSize(final Dimension dimension) {
        getMainPanel().setPreferredSize(dimension);
    }

    private void addWizardTabs(final WATransitionWizardModel model, final String title, final String imageFileName,
            final Icon icon) throws MdException {
        setTitle(title);

        final com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = _softwareComponent.getSoftwareComponent();

        // The general page runs in the new-item view, and its validator is bound to the repository
        // id.
        WAPropertyTab propertyTab = new GeneralPropertyView(softwareComponent, ViewType.TYPE_NEW, icon,
                new ValidateServiceDeployment(_repositoryId));
        propertyTab.setHelpProduct(HelpKeys.get("p.services.help"));//$NON-NLS-1$
        propertyTab.setHelpTopic(HelpKeys.get("t.newservicedeployment.help"));//$NON-NLS-1$

        addTab(title, GeneralPropertyView.class.getName(), propertyTab, imageFileName, icon);

        propertyTab = new ServiceAttributesPropertyTab(softwareComponent);
        propertyTab.setHelpTopic(HelpKeys.get("t.newdeploymentkeywords.help"));//$NON-NLS-1$
        addTab(title, ServiceAttributesPropertyTab.class.getName(), propertyTab, imageFileName, icon);

        addTab(title, ServiceDeploymentCompletionView.class.getName(), new ServiceDeploymentCompletionView(
                softwareComponent), imageFileName, icon);

        // Each row is source page, condition and target page: general goes to attributes and
        // attributes goes to completion, both on NEXT; no transition leaves the completion page.
        final String[][] transitions = { { GeneralPropertyView.class.getName(), "NEXT", //$NON-NLS-1$
                ServiceAttributesPropertyTab.class.getName() },
                { ServiceAttributesPropertyTab.class.getName(), "NEXT", //$NON-NLS-1$
                        ServiceDeploymentCompletionView.class.getName() } };

        model.addTransitions(transitions);

        // Registered after the pages are added, under the key "SoftwareComponent".
        addWizardData("SoftwareComponent", _softwareComponent);//$NON-NLS-1$
    } // End "private void addWizardTabs( ... )"
}
