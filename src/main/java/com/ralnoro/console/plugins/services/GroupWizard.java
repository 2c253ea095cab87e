/*
 * Builds a modal wizard dialog for creating a group under a software component. The constructor
 * wraps a Tree around the component's repository and object store, then adds three tabs: general
 * properties, service attributes and completion. All three tabs share the same underlying tree.
 * The tabs are linked by forward NEXT transitions, and the wrapper is stored as wizard data.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATransitionWizardModel;
import com.ralnoro.workspace.WAWizardDialog;

import java.awt.Dimension;
import java.rmi.RemoteException;

import javax.swing.Icon;
import javax.swing.JFrame;

final class GroupWizard extends WAWizardDialog {
    private static final long serialVersionUID = 3257289119192201264L;

    private static final String NEXT = "NEXT";

    /**
     * Wrapper whose underlying tree is passed to every tab; transient, so it is not serialized
     * with the dialog.
     */
    private transient Tree _tree;

    private transient com.ralnoro.metadata.remote.SoftwareComponent _softwareComponent;

    GroupWizard(final JFrame jFrame,
            final com.ralnoro.metadata.remote.SoftwareComponent softwareComponent) throws MdException,
            RemoteException {
        // Uses the localized default title.
        this(jFrame, softwareComponent, RB
                .getStringResource("GroupWizard.title.txt"));
    }

    GroupWizard(final JFrame jFrame,
            final com.ralnoro.metadata.remote.SoftwareComponent softwareComponent,
            final String title) throws MdException, RemoteException {
        // Opens a modal dialog; the object store must be an MdObjectStore or the cast throws
        // ClassCastException.
        super(jFrame, title, true, (MdObjectStore) softwareComponent
                .getObjectStore());
        _softwareComponent = softwareComponent;
        // For repository id R7 the tree id becomes "A0000001.R7".
        _tree = new Tree("A0000001."
                + softwareComponent.getRepositoryID(),
                (MdObjectStore) softwareComponent.getObjectStore());
        _tree.setParentFrame(jFrame);
        // Runs last because the tabs read _tree and _softwareComponent, which must already be set.
        addWizardTabs();
    }

    @Override
    public void setPreferredSize(final Dimension dimension) {
        // Sizes the main panel rather than the dialog window itself.
        getMainPanel().setPreferredSize(dimension);
    }

    private void addWizardTabs() throws MdException {

        final WATransitionWizardModel model = new WATransitionWizardModel();
        setWizardModel(model);
        final String title = RB.getStringResource("GroupWizard.title.txt");
        // Replaces any title passed to the three-argument constructor with the resource title.
        setTitle(title);
        final com.ralnoro.metadata.remote.Tree tree = _tree.getTree();
        final Icon icon = Tree.getIcon(48, false);
        final String imageFileName = Tree.getIconFileName();

        WAPropertyTab propertyTab = new GeneralPropertyView(tree, ViewType.TYPE_NEW, icon,
                new ValidateServiceDeploymentGroup(_softwareComponent));
        propertyTab
                .setHelpTopic(HelpKeys.get("t.deploymentgroup.help"));
        addTab(title, GeneralPropertyView.class.getName(), propertyTab,
                imageFileName, icon);

        propertyTab = new ServiceAttributesPropertyTab(tree);
        propertyTab.setHelpTopic(HelpKeys
                .get("t.newgroupkeywords.help"));
        addTab(title, ServiceAttributesPropertyTab.class.getName(), propertyTab,
                imageFileName, icon);

        addTab(title, GroupCompletionView.class.getName(),
                new GroupCompletionView(tree), imageFileName, icon);

        // Each row is source tab, action and target tab, so NEXT moves from general to attributes
        // and then to completion.
        model.addTransitions(new String[][] {
                { GeneralPropertyView.class.getName(), NEXT,
                        ServiceAttributesPropertyTab.class.getName() },
                { ServiceAttributesPropertyTab.class.getName(), NEXT,
                        GroupCompletionView.class.getName() } });

        addWizardData("Tree", _tree);

    }

}
