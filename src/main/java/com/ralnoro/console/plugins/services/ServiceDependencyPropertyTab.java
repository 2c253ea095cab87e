/*
 * Lets the user pick which other services a service component depends on, using a dual list
 * selector whose source list holds available services and whose target list holds required ones.
 * The constructor checks the view type, which must be new or edit, and applies help keys for it;
 * it then stores the component, configures the selector and lays out the tab. moveDataToView fills
 * both lists through the inner ServicesModel, from the component's using components and from the
 * services of its software component. moveDataToStore writes the target list back to the
 * component. validateData checks the dependencies, and onNext stores the data when the wizard
 * advances.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.deployment.ServiceDeployments;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

public class ServiceDependencyPropertyTab extends WsDescriptionWizardTab {

    private static final long serialVersionUID = 3761693372775478324L;

    private static final int WIDTH_IN_PIXELS = 300;
    private static final int HEIGHT_IN_PIXELS = 150;

    /**
     * Component whose dependencies are edited; setServiceComponent rejects null, so it is non-null
     * once construction finishes.
     */
    transient ServiceComponent _serviceComponent;
    /**
     * Holds only ViewType.TYPE_NEW or TYPE_EDIT, because any other value makes the constructor
     * throw before it is stored; it switches wizard behaviour in validateData and in ServicesModel
     * preselection.
     */
    int _viewType;
    /**
     * The two list models in here are bound to the selector by initialize, so refilling them
     * through setServiceComponent updates the on-screen lists in place.
     */
    private final transient ServicesModel _servicesModel = new ServicesModel();
    private final WATextArea _promptTextArea = new WATextArea(RB.getStringResource("ServiceDependencyPropertyTab.description.txt"));//$NON-NLS-1$
    private final DualListSelector _dualListSelector = new DualListSelector();

    public ServiceDependencyPropertyTab(final ServiceComponent serviceComponent,
            final int viewType) throws InitializationException {
        // The private constructor runs first and throws for an unknown view type, so the component
        // is stored and widgets are built only for valid types.
        this(viewType, RB.getStringResource("ServiceDependencyPropertyTab.defaultTabLabel.txt"));//$NON-NLS-1$

        setServiceComponent(serviceComponent);

        // Both lists stay empty until moveDataToView runs, for example through
        // doDataExchange(false).
        initialize();
        layoutWidgets();
    }

    private ServiceDependencyPropertyTab(final int viewType, final String tabTitle) throws InitializationException {
        super(RB.getStringResource("ServiceDependencyPropertyTab.prompt.txt"));//$NON-NLS-1$
        setName(tabTitle);
        setViewType(viewType);
    }

    /**
     * For an unsupported view type both help values stay null, so no help is applied, and the
     * formatted message is thrown only after the null checks below.
     */
    private final void setViewType(final int viewType) throws InitializationException {
        String msg = null;
        String helpProduct = null;
        String helpTopic = null;
        switch (viewType) {
        case ViewType.TYPE_NEW:
            // wizard view
            helpProduct = HelpKeys.get("p.newservice.help");//$NON-NLS-1$
            helpTopic = HelpKeys.get("t.servicedepservicestab.help");//$NON-NLS-1$

            _viewType = viewType;
            break;

        case ViewType.TYPE_EDIT:
            // properties view
            helpProduct = HelpKeys.get("p.services.help");//$NON-NLS-1$
            helpTopic = HelpKeys.get("t.service_dep_tab.help");//$NON-NLS-1$

            _viewType = viewType;
            break;

        default:
            msg = Message.format(RB.getResources(), "IllegalArgument.specifyViewType.ex.fmt.txt", //$NON-NLS-1$
                    Integer.valueOf(viewType));
            break;
        }

        if (null != helpProduct) {
            setHelpProduct(helpProduct);
        }

        if (null != helpTopic) {
            setHelpTopic(helpTopic);
        }

        if (null != msg) {
            throw new InitializationException(msg);
        }
    }

    @Override
    protected final void initialize() {
        _promptTextArea.setBehavior(1);
        _promptTextArea.setWrapStyleWord(true);
        _promptTextArea.setLineWrap(true);

        final String toolTip = RB.getStringResource("ServiceDependencyPropertyTab.toolTipDualSelector.txt");//$NON-NLS-1$
        _dualListSelector.setToolTipText(toolTip);

        // One renderer instance serves both lists; true makes it add the tree name for a service
        // that belongs to exactly one tree.
        final ListCellRenderer serviceListCellRenderer = new ServiceListCellRenderer(true);

        _dualListSelector.setSourceCellRenderer(serviceListCellRenderer);
        _dualListSelector.setTargetCellRenderer(serviceListCellRenderer);

        // Available services label
        final String sourceLbl = RB.getStringResource("ServiceDependencyPropertyTab.availableServices.txt");//$NON-NLS-1$
        _dualListSelector.setSourceLabel(sourceLbl);

        // Assigned services label
        final String targetLbl = RB.getStringResource("ServiceDependencyPropertyTab.assignedServices.txt");//$NON-NLS-1$
        _dualListSelector.setTargetLabel(targetLbl);

        _dualListSelector.setModel(_servicesModel.getAvailableServices());
        _dualListSelector.setTargetModel(_servicesModel.getRequiredServices());

        // Using 300 by 150 pixels as both preferred and minimum size keeps GridBagLayout from
        // shrinking the selector below that.
        final Dimension dimension = new Dimension(WIDTH_IN_PIXELS, HEIGHT_IN_PIXELS);
        _dualListSelector.setPreferredSize(dimension);
        _dualListSelector.setMinimumSize(dimension);
    }

    protected final void layoutWidgets() {
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.weighty = 0.0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(_promptTextArea, gbc);

        // The selector reuses the prompt's constraints on the next row: no vertical weight and
        // horizontal fill only.
        ++gbc.gridy;
        panel.add(_dualListSelector, gbc);

        ++gbc.gridy;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // This empty filler panel has weighty 1 and fill BOTH, so it absorbs all spare height and
        // keeps the prompt and selector at the top.
        panel.add(new JPanel(), gbc);

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    @Override
    public void setEditable(final boolean isEditable) {
        super.setEditable(isEditable);

        // Fields are assigned only after the superclass constructor returns, so a call made during
        // that constructor would find the selector still null.
        if (null != _dualListSelector) {
            _dualListSelector.setEnabled(isEditable);
        }
    }

    /**
     * True copies the view into the component and false reloads the view; the method always
     * returns true, and failures arrive as exceptions.
     */
    public boolean doDataExchange(final boolean isExchangeFromViewToModel) throws MdException, RemoteException {
        if (isExchangeFromViewToModel) {
            moveDataToStore();
        } else {
            moveDataToView();
        }

        return true;
    }

    /**
     * Rebuilds both lists from the stored component, so any unsaved moves in the selector are
     * discarded.
     */
    public final void moveDataToView() throws MdException {
        if (null != _servicesModel) {
            _servicesModel.setServiceComponent(_serviceComponent);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void moveDataToStore() throws MdException {
        try {
            if (null != _servicesModel) {
                final ListModel listModel = _servicesModel.getRequiredServices();
                final int numRequiredServices = listModel.getSize();
                final List<Root> usingComponents = _serviceComponent.getUsingComponents();
                ServiceComponent serviceComponent = null;

                // The using-components list is emptied and then refilled in target-list order, so
                // it ends up matching the selector exactly and services removed in the view are
                // dropped; every target element must be a ServiceComponent for the cast below.
                usingComponents.clear();

                for (int i = 0; i < numRequiredServices; ++i) {
                    serviceComponent = (ServiceComponent) listModel.getElementAt(i);
                    usingComponents.add(serviceComponent);
                }
            }
        } catch (final RemoteException e) {
            // Wrapping the RemoteException lets callers handle a single exception type.
            throw new MdException(e);
        }
    }

    private final void setServiceComponent(final ServiceComponent serviceComponent) throws InitializationException {
        if (null == serviceComponent) {
            throw new InitializationException(RB.getStringResource("IllegalArgument.specifyServiceComponent.ex.txt"));//$NON-NLS-1$
        }
        _serviceComponent = serviceComponent;
    }

    @Override
    public boolean validateData() {
        boolean isValid = false;

        try {
            // The wizard's NEXT condition state is set only when the dependency check passes in
            // the new-service view; an MdException is shown to the user and yields false.
            isValid = ServiceDependency.checkDependencies(this, _serviceComponent, _servicesModel.getRequiredServices());

            if (isValid && _viewType == ViewType.TYPE_NEW) {
                final String transitionState = "NEXT";//$NON-NLS-1$

                setConditionState(transitionState);
            }
        } catch (final MdException e) {
            isValid = false;
            MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
        }

        return isValid;
    }

    /**
     * Owns the source and target list models, plus the set of interfaces still unmet, which
     * preselection uses up.
     */
    private final class ServicesModel {
        private final DefaultListModel _availableServicesListModel = new ServicesListModel();
        private final DefaultListModel _requiredServicesListModel = new ServicesListModel();
        /**
         * Set to null once its last interface is satisfied, which is why every user checks for
         * null.
         */
        private Set<String> _unsatisfiedInterfaces;

        public void setServiceComponent(final ServiceComponent serviceComponent) throws MdException {
            try {
                // Both lists and the unmet set are cleared first, so repeated calls do not add to
                // earlier results.
                _availableServicesListModel.removeAllElements();
                _requiredServicesListModel.removeAllElements();
                if (null != _unsatisfiedInterfaces) {
                    _unsatisfiedInterfaces.clear();
                }

                if (null != serviceComponent) {
                    // The software component is looked up from the tab's _serviceComponent field;
                    // moveDataToView passes that same object as the parameter.
                    final com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = ServiceDeployments
                            .getSoftwareComponent(_serviceComponent);

                    if (null != softwareComponent) {
                        Iterator iter;
                        // Current dependencies go into the target list first, so the unmet
                        // interfaces below are computed against what is already assigned.
                        iter = serviceComponent.getUsingComponents().iterator();
                        while (iter.hasNext()) {
                            _requiredServicesListModel.addElement(iter.next());
                        }

                        _unsatisfiedInterfaces = ServiceDependency.getUnsatisfiedInterfaces(this, serviceComponent,
                                getRequiredServices());
                        final boolean isWizard = _viewType == ViewType.TYPE_NEW;
                        final DefaultListModel requiredServicesListModel = _requiredServicesListModel;
                        final DefaultListModel availServicesListModel = _availableServicesListModel;

                        final List<ServiceComponent> services = ServiceDeployments.getServices(softwareComponent);
                        iter = services.iterator();
                        while (iter.hasNext()) {
                            final ServiceComponent anAvailableServiceComponent = (ServiceComponent) iter.next();
                            // A candidate that is neither the component itself nor already
                            // assigned goes to the target list in the wizard while interfaces
                            // remain unmet and it meets one of them; otherwise it goes to the
                            // source list. Example: unmet {A, B}, with S1 and S2 accepted for A
                            // and S3 for B. S1 goes to the target and A is removed, S2 goes to the
                            // source, S3 goes to the target and the set becomes null, and all
                            // later services go to the source.
                            if (isAvailableService(serviceComponent, anAvailableServiceComponent)) {
                                if (isWizard && null != _unsatisfiedInterfaces && !_unsatisfiedInterfaces.isEmpty()
                                        && satisfiesUnmetServiceRequirement(anAvailableServiceComponent)) {
                                    requiredServicesListModel.addElement(anAvailableServiceComponent);
                                } else {
                                    availServicesListModel.addElement(anAvailableServiceComponent);
                                }
                            }// End "if( isAvailableService( serviceComponent,
                            // anAvailableServiceComponent ))"
                        }
                    }
                }
            } catch (final RemoteException e) {
                throw new MdException(e);
            }
        }

        ListModel getAvailableServices() {
            return _availableServicesListModel;
        }

        ListModel getRequiredServices() {
            return _requiredServicesListModel;
        }

        /**
         * Returns false when either argument is null, when the candidate's FQID equals the
         * component's, or when it equals the FQID of any current using component; identity is
         * compared by FQID, not by reference.
         */
        private boolean isAvailableService(final ServiceComponent serviceComponent,
                final ServiceComponent candidateServiceComponent) throws MdException {
            boolean isAvailable = false;

            try {
                if (null != serviceComponent && null != candidateServiceComponent) {
                    // Check if this service itself
                    final String serviceComponentId = serviceComponent.getFQID();
                    final String candidateId = candidateServiceComponent.getFQID();
                    if (!serviceComponentId.equals(candidateId)) {
                        // Assume available unless it is already assigned.
                        isAvailable = true;

                        // Check if this candidate is already assigned as a required service
                        Root root = null;
                        final Iterator iter = serviceComponent.getUsingComponents().iterator();
                        while (iter.hasNext()) {
                            root = (Root) iter.next();
                            if (candidateId.equals(root.getFQID())) {
                                // This candidate is already assigned to be a required service.
                                isAvailable = false;
                                break;
                            }
                        }// End "while( iter.hasNext() )"
                    }
                }
            } catch (final RemoteException e) {
                throw new MdException(e);
            }

            return isAvailable;
        }

        private boolean satisfiesUnmetServiceRequirement(final ServiceComponent candidateServiceComponent)
                throws MdException {
            boolean isSatisfied = false;

            // Tests the unmet interfaces in set iteration order and stops at the first one the
            // candidate meets. Each interface is therefore claimed by at most one preselected
            // service, and breaking right after the removal stops the loop from continuing over a
            // modified set.
            for (final String interfaceName: _unsatisfiedInterfaces) {
                isSatisfied = ServiceDependency.satisfiesDependency(interfaceName, candidateServiceComponent);
                if (isSatisfied) {
                    if (_unsatisfiedInterfaces.size() == 1) {
                        _unsatisfiedInterfaces = null;
                    } else {
                        _unsatisfiedInterfaces.remove(interfaceName);
                    }
                    break;
                }
            }

            return isSatisfied;
        }
    }

    /**
     * Stores the current target list when the wizard advances; an MdException is shown as a
     * message rather than propagated.
     */
    public void onNext() {
        if (null != _serviceComponent) {
            try {
                moveDataToStore();
            } catch (final MdException e) {
                MessageUtil.displayMetadataExceptionMessage(e, "Writing");
            }
        }
    }
}
