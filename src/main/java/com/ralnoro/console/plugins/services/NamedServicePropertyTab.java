/*
 * Edits one named-service binding of a deployed service component in a property tab that combines
 * a binding panel, a dual list for choosing naming registries, and a read-only field with a button
 * for choosing the named component. The constructors check their arguments, then initialize builds
 * the widgets and layoutWidgets arranges them. populateStore records the original named component
 * and registries, and moveDataToView fills the lists from the service's deployments.
 * moveDataToStore writes back only when hasDataChanged finds a difference from that recorded
 * state, then fires a PROPERTYNAME_NAMINGSERVICES event. validateData requires at least one
 * registry and a named component, and rejects a registry that another named service of the same
 * service already binds.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class NamedServicePropertyTab extends WsDescriptionWizardTab implements
        PropertyChangeListener {
    /**
     * Label and mnemonic for the select button, computed once by the static block from a resource
     * label; ACTION_MNEMONIC stays 0 when the label carries no mnemonic marker.
     */
    static String ACTION_NAME = null;
    static int ACTION_MNEMONIC = 0;
    private static final long serialVersionUID = 3258410612462598192L;
    private static final String EMPTY_STRING = "";
    private static final int TEXTAREA_ROWS = 1;
    private static final int TEXTAREA_COLS = 30;
    private static final int LIST_WIDTH = 200;
    private static final int LIST_HEIGHT = 100;
    /**
     * Created at field initialization, so it already exists when initialize registers this tab as
     * its listener; its own change state is part of hasDataChanged.
     */
    private final NamedServiceBindingPanel _namedServiceBindingPanel = new NamedServiceBindingPanel(true);
    private DualListSelector _dualListSelector;
    /**
     * Source model of the dual list: registries offered for selection, minus the ones already
     * bound.
     */
    private NamingServicesListModel _availableNamingServices;
    /**
     * Target model of the dual list and the working copy of the binding's registries;
     * moveDataToStore copies it into the named service in display order.
     */
    private NamingServicesListModel _selectedNamingServices;
    private NamingServiceCellRenderer _namingServiceCellRenderer;
    /**
     * Icon put on every naming-service cell; the renderer leaves the label without an icon when
     * this is null.
     */
    Icon namingServiceIcon = ServiceRegistry.getIcon(16,false);
    private WATextArea _namedComponentTextArea;
    private JButton _namedComponentBtn;
    /**
     * Current named component choice, compared against _origNamedComponent to detect a change.
     */
    private transient DeployedComponent _namedComponent;
    /**
     * Service whose deployments supply the naming services; setDeployedComponent guarantees it is
     * non-null after construction.
     */
    transient DeployedComponent _serviceComponent;
    transient com.ralnoro.metadata.remote.NamedService _namedService;
    /**
     * Only ViewType.TYPE_EDIT makes moveDataToStore refresh the object store before notifying
     * listeners.
     */
    private int _viewType;
    // the following properties track the objects as last loaded from the
    // model
    private transient DeployedComponent _origNamedComponent;
    /**
     * Registries bound when the data was loaded; hasNamingServicesChanged compares the target list
     * against this set, so it must be refilled on every reload.
     */
    private final Set _origNamingRegistries = new HashSet(1);
    public static final String PROPERTYNAME_NAMINGSERVICES = "NAMINGSERVICES";
    /**
     * Receivers of the naming-services event; each one is also registered on the binding panel.
     */
    private final Set<PropertyChangeListener> _propertyChangeListeners = new HashSet<PropertyChangeListener>(
            2);
    /**
     * Action behind _namedComponentBtn; it is disabled when the service component is a Service
     * and, after moveDataToView, for an existing component that already has a named component.
     */
    private final NamedComponentAction _namedComponentAction = new NamedComponentAction();
    static {
        final String labelWithMnemonic = RB.getStringResource("NamedServicePropertyTab.select.txt"); //$NON-NLS-1$
        ACTION_NAME = Util.getLabelWithoutMnemonic(labelWithMnemonic);
        final int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        if (mnemonicIndex > -1) {
            ACTION_MNEMONIC = Util.getDisplayedMnemonic(labelWithMnemonic);
        }
    }

    /**
     * Uses the default details title as the tab name.
     */
    public NamedServicePropertyTab(final com.ralnoro.metadata.remote.NamedService namedService,
            final DeployedComponent serviceComponent, final int viewType)
            throws MdException {
        this(namedService,
                serviceComponent,
                viewType,
                RB.getStringResource("Details.tab.title"));
    }
    public NamedServicePropertyTab(final com.ralnoro.metadata.remote.NamedService namedService,
            final DeployedComponent serviceComponent, final int viewType,
            final String tabLabel) throws MdException {
        // The two setters must run before initialize and layoutWidgets: getNamedComponentPanel
        // checks _serviceComponent, and both setters throw IllegalArgumentException on null.
        super(RB.getStringResource("NamedServicePropertyTab.wizardPrompt.txt")); //$NON-NLS-1$
        setHelpProduct(HelpKeys.get("p.services.help"));
        setHelpTopic(HelpKeys.get("t.namedservicedetails.help"));
        setName(tabLabel);
        setNamedService(namedService);
        setDeployedComponent(serviceComponent);
        this._viewType = viewType;
        initialize();
        layoutWidgets();
    }

    @Override
    public final boolean hasDataChanged() {
        // With the binding panel present, a change in the panel, the named component or the
        // registry list counts; the result goes through setDataChanged, so a recalculation can
        // also clear an earlier flag.
        boolean hasChanged = false;
        if (null != this._namedServiceBindingPanel) {
            hasChanged = this._namedServiceBindingPanel.hasDataChanged()
                    || hasNamedComponentChanged() || hasNamingServicesChanged();
        }
        setDataChanged(hasChanged);
        return hasChanged;
    }

    /**
     * Null-safe comparison: both null gives false, current null with an original gives true,
     * otherwise the equals result decides.
     */
    private final boolean hasNamedComponentChanged() {
        return null == this._namedComponent ? null != this._origNamedComponent
                : !this._namedComponent.equals(this._origNamedComponent);
    }

    /**
     * Different sizes always count as a change; with equal sizes each selected entry must be in
     * the original set, so order does not matter. Example: original {A, B}, selected [B, A] gives
     * false; selected [A, C] gives true because C is missing.
     */
    private final boolean hasNamingServicesChanged() {
        boolean hasChanged = false;
        final int numOrigNamingServices = this._origNamingRegistries.size();
        final int numNamingServices = this._selectedNamingServices.size();
        if (numOrigNamingServices == numNamingServices) {
            if (0 != numOrigNamingServices) {
                DeployedComponent namingService = null;
                for (int i = 0; i < numNamingServices; i++) {
                    namingService = this._selectedNamingServices.getDeployedComponent(i);
                    // getDeployedComponent returns null for entries that are not
                    // DeployedComponent, and such entries are skipped.
                    if (null != namingService && // make sure it's a
                                                 // DeployedComponent
                            !this._origNamingRegistries.contains(namingService)) {
                        hasChanged = true;
                        break;
                    }
                }
            }
        } else {
            hasChanged = true;
        }
        return hasChanged;
    }

    /**
     * Rejects a null component with a localized message, so later code can use _serviceComponent
     * without null checks.
     */
    private final void setDeployedComponent(final DeployedComponent serviceComponent) {
        if (null == serviceComponent) {
            throw new IllegalArgumentException(
                    RB.getStringResource("IllegalArgument.specifyDeployedComponent.ex.txt"));
        }
        this._serviceComponent = serviceComponent;
    }

    /**
     * Rejects a null named service with a localized message before it is stored.
     */
    private final void setNamedService(final com.ralnoro.metadata.remote.NamedService namedService) {
        if (null == namedService) {
            throw new IllegalArgumentException(
                    RB.getStringResource("IllegalArgument.specifyNamedService.ex.txt"));
        }
        this._namedService = namedService;
    }

    /**
     * true moves view data into the metadata, false loads the metadata into the view; the result
     * is always true and errors come back as exceptions.
     */
    public boolean doDataExchange(final boolean isExchangeFromViewToModel)
            throws MdException, RemoteException {
        if (isExchangeFromViewToModel) {
            moveDataToStore();
        } else {
            moveDataToView();
        }
        return true;
    }

    @Override
    public final void moveDataToStore() throws MdException, RemoteException {
        // Nothing is written and no event fires unless hasDataChanged finds a difference, so an
        // untouched tab leaves the binding unchanged.
        if (hasDataChanged()) {
            this._namedServiceBindingPanel.moveDataToStore();
            final int numNamingServices = this._selectedNamingServices.size();
            // The named service's own list is edited in place below rather than replaced.
            List namingServices = this._namedService.getNamingServices();
            // With no registry selected the binding is deleted, and a ServiceComponent it named
            // may lose its remote flag through setServiceRemoteAccessiblity.
            if (0 == numNamingServices) { // delete the binding if none are
                                          // selected
                DeployedComponent deployedComponent = this._namedService.getNamedComponent();
                this._namedService.delete();
                if (deployedComponent instanceof ServiceComponent) {
                    setServiceRemoteAccessiblity((ServiceComponent) deployedComponent);
                }
            }
            // The stored registry list becomes exactly the current selection, in its display
            // order.
            namingServices.clear();
            for (int i = 0; i < numNamingServices; i++) {
                namingServices.add(this._selectedNamingServices.getDeployedComponent(i));
            }
            // The named component is written only when it differs from the original; a
            // ServiceComponent chosen here is marked remotely accessible with the value 1.
            if (hasNamedComponentChanged()) {
                this._namedService.setNamedComponent(this._namedComponent);
                if (this._namedComponent instanceof ServiceComponent) {
                    // set IsRemotelyAccessible=true
                    ((ServiceComponent) this._namedComponent).setIsRemotelyAccessible(1);
                }
            }
            // The event is built only when someone listens; in edit view the object store is
            // refreshed with updatedMetadataAll before any listener is called.
            if (!this._propertyChangeListeners.isEmpty()) {
                if (this._viewType == ViewType.TYPE_EDIT
                        && null != this._namedService) {
                    this._namedService.getObjectStore().updatedMetadataAll();
                }
                // Old and new values are both empty, so listeners can only react to the property
                // name.
                final PropertyChangeEvent propertyChangeEvent = new PropertyChangeEvent(
                        this,
                        PROPERTYNAME_NAMINGSERVICES,
                        EMPTY_STRING,
                        EMPTY_STRING);
                final Iterator<PropertyChangeListener> iterListeners = this._propertyChangeListeners.iterator();
                PropertyChangeListener listener = null;
                while (iterListeners.hasNext()) {
                    listener = iterListeners.next();
                    listener.propertyChange(propertyChangeEvent);
                }
            }
        }
    }

    /**
     * Runs at most once, guarded by the store-populated flag. It records the original named
     * component and registries and watches the target list. On a metadata or remote error it shows
     * a message and leaves the flag false, so the next call tries again.
     */
    public final void populateStore() {
        if (!isStorePopulated()) {
            try {
                this._origNamedComponent = this._namedService.getNamedComponent();
                this._namedComponent = this._origNamedComponent;
                this._origNamingRegistries.addAll(this._namedService.getNamingServices());
                // Every add, remove or change in the selected list reruns checkForChanges, which
                // can only raise the changed flag.
                this._selectedNamingServices.addListDataListener(new ListDataListener() {
                    @Override
                    public final void contentsChanged(ListDataEvent listDataEvent) {
                        checkForChanges();
                    }
                    @Override
                    public final void intervalAdded(ListDataEvent listDataEvent) {
                        checkForChanges();
                    }
                    @Override
                    public final void intervalRemoved(ListDataEvent listDataEvent) {
                        checkForChanges();
                    }
                });
                setStorePopulated(true);
            } catch (MdException mdExcp) {
                MessageUtil.displayMessage(mdExcp.getLocalizedMessage(),
                        javax.swing.JOptionPane.ERROR_MESSAGE);
            } catch (RemoteException excp) {
                MessageUtil.displayRemoteExceptionMessage(excp);
            }
        }
    }

    /**
     * Clears the remote flag only when it is 1 and the service has no service names left; any
     * other value is left as it is.
     */
    private static final void setServiceRemoteAccessiblity(final ServiceComponent service)
            throws MdException, RemoteException {
        if (1 == service.getIsRemotelyAccessible()
                && service.getServiceNames().isEmpty()) {
            service.setIsRemotelyAccessible(0);
        }
    }

    /**
     * Loads the binding panel, the two registry lists and the named component field; without a
     * named service it does nothing.
     */
    public final void moveDataToView() throws MdException, RemoteException {
        if (null != this._namedService) {
            this._namedServiceBindingPanel.setNamedService(this._namedService);
            this._namedServiceBindingPanel.moveDataToView();
            populateNamingServices();
            // configure the buttons
            final DeployedComponent namedComponent = this._namedService.getNamedComponent();
            setNamedComponent(namedComponent);
            // For an existing service component that already has a named component, the select
            // action is disabled so the component cannot be changed.
            if (null != namedComponent && !this._serviceComponent.isNewObject()) {
                this._namedComponentAction.setEnabled(false); // cannot be changed
            }
        }
    }

    /**
     * Builds the available and selected lists from the service's deployments and the binding's
     * registries; remote errors are rethrown as MdException.
     */
    private final void populateNamingServices() throws MdException {
        try {
            if (null != this._namedService) {
                final Set allNamingServices = getAllNamingServices();
                final List associatedNamingServices = this._namedService.getNamingServices();
                // if no one has been assigned, and only 1 is available, then
                // select it
                if (associatedNamingServices.isEmpty()
                        && 1 == allNamingServices.size()) {
                    final Object namingService = allNamingServices.iterator().next();
                    associatedNamingServices.add(namingService);
                    allNamingServices.remove(namingService);
                }
                // Both models are emptied first so that a repeated moveDataToView does not
                // duplicate entries.
                this._availableNamingServices.removeAllElements();
                this._selectedNamingServices.removeAllElements();
                final Iterator iter = allNamingServices.iterator();
                Object object = null;
                DeployedComponent deployedComponent = null;
                while (iter.hasNext()) {
                    object = iter.next();
                    // Only DeployedComponent entries are offered; other objects in the set are
                    // skipped.
                    if (object instanceof DeployedComponent) {
                        deployedComponent = (DeployedComponent) object;
                        this._availableNamingServices.addElement(deployedComponent);
                    }
                }
                setAssociatedNamingServices(associatedNamingServices);// populates
                                                                      // both
                                                                      // the
                                                                      // target
                                                                      // and
                                                                      // orig
                                                                      // naming
                                                                      // services
            }
        } catch (RemoteException excp) {
            throw new MdException(excp);
        }
    }

    /**
     * Clears the original registry set, then adds each DeployedComponent to it and to the target
     * list, and removes the first available entry with the same FQID. FQID is used rather than
     * equals, so an available entry that is a different object but has the same FQID is still
     * removed.
     */
    private final void setAssociatedNamingServices(final Collection associatedNamingServices)
            throws MdException {
        try {
            if (null != associatedNamingServices) {
                this._origNamingRegistries.clear();
                DeployedComponent assocNamingService = null;
                DeployedComponent namingService = null;
                int numNamingServices = 0;
                Object object = null;
                final Iterator iter = associatedNamingServices.iterator();
                while (iter.hasNext()) {
                    object = iter.next();
                    if (object instanceof DeployedComponent) {
                        assocNamingService = (DeployedComponent) object;
                        this._origNamingRegistries.add(assocNamingService);
                        this._selectedNamingServices.addElement(assocNamingService);
                        // The size is read again for each associated registry because earlier
                        // removals shrink the source model.
                        numNamingServices = this._availableNamingServices.size();
                        for (int i = 0; i < numNamingServices; i++) {
                            namingService = this._availableNamingServices.getDeployedComponent(i);
                            if (assocNamingService.getFQID().equals(namingService.getFQID())) {
                                this._availableNamingServices.removeElement(namingService);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (RemoteException excp) {
            throw new MdException(excp);
        }
    }

    /**
     * Returns the naming services of the first deployment whose class identifier matches the fixed
     * identifier; it returns an empty set when there is no match, and remote errors become
     * MdException.
     */
    private final Set getAllNamingServices() throws MdException {
        Set namingServices = new HashSet(5);
        if (null != this._serviceComponent) {
            try {
                final Set softwareComponents = ServiceRegistry.getServiceDeployments(this._serviceComponent);
                Object object = null;
                com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = null;
                final Iterator iter = softwareComponents.iterator();
                while (iter.hasNext()) {
                    object = iter.next();
                    if (object instanceof com.ralnoro.metadata.remote.SoftwareComponent) {
                        softwareComponent = (com.ralnoro.metadata.remote.SoftwareComponent) object;
                        // Compares against the fixed identifier with both flags passed as false.
                        if (Strings.equal("ABC1234567890",
                                softwareComponent.getClassIdentifier(),
                                false,
                                false)) {
                            namingServices = ServiceRegistry.getNamingServicesForDeployment(softwareComponent);
                            break; // only the first match is needed
                        }
                    }
                }
            } catch (RemoteException remoteExcp) {
                throw new MdException(remoteExcp);
            }
        }
        return namingServices;
    }

    @Override
    public boolean validateData() {
        boolean isValid = true;
        if (null != this._namedServiceBindingPanel) {
            isValid = this._namedServiceBindingPanel.validateData();
            if (isValid) {
                if (0 == this._dualListSelector.getTargetModel().getSize()) {
                    isValid = false;
                    MessageUtil.displayMessage(RB.getStringResource("NamedServicePropertyTab.mustSpecifyServiceRegistry.ex.txt"),
                            javax.swing.JOptionPane.WARNING_MESSAGE);
                    // The requester is created only for its effect of moving focus; the instance
                    // is not kept.
                    new ComponentFocusRequester(this._dualListSelector);
                } else if (null == this._namedComponent) {
                    isValid = false;
                    MessageUtil.displayMessage(RB.getStringResource("NamedServicePropertyTab.mustAssociateNamedComponent.txt"),
                            javax.swing.JOptionPane.WARNING_MESSAGE);
                    new ComponentFocusRequester(this._namedComponentBtn);
                } else { // check for any other named services associated
                         // with this service that bind the same
                         // registries
                    isValid = isValidBinding();
                }
            }
        }
        return isValid;
    }

    /**
     * Maps each registry to the named service that binds it and fails when two different named
     * services claim one registry. Example: new binding N selects R1 and existing binding S also
     * binds R1; the map holds R1 -> N, then S finds N, the check fails, and the warning names S
     * because N is new.
     */
    private final boolean isValidBinding() {
        boolean isValid = true;
        try {
            if (Service.isService(this._serviceComponent)) {
                final List namedServiceList = this._serviceComponent.getServiceNames();
                final Map<DeployedComponent, com.ralnoro.metadata.remote.NamedService> bindingMap = new HashMap<DeployedComponent, com.ralnoro.metadata.remote.NamedService>(
                        namedServiceList.size() + 1);
                com.ralnoro.metadata.remote.NamedService namedService = null;
                DeployedComponent svcRegistry = null;
                com.ralnoro.metadata.remote.NamedService existingNamedService = null;
                // Only an unsaved binding puts its current selection in the map first; otherwise
                // registries come only from the service's named services as stored.
                if (this._namedService.isNewObject()) {
                    final int numItems = this._selectedNamingServices.getSize();
                    for (int i = 0; i < numItems; i++) {
                        svcRegistry = this._selectedNamingServices.getDeployedComponent(i);
                        bindingMap.put(svcRegistry, this._namedService);
                    }
                }
                final Iterator namedServiceIter = namedServiceList.iterator();
                Iterator registryIter = null;
                while (namedServiceIter.hasNext()) {
                    namedService = (com.ralnoro.metadata.remote.NamedService) namedServiceIter.next();
                    registryIter = namedService.getNamingServices().iterator();
                    // each named service may have multiple registries. For
                    // each, add it
                    // to the bindingMap
                    while (registryIter.hasNext()) {
                        svcRegistry = (DeployedComponent) registryIter.next();
                        existingNamedService = bindingMap.get(svcRegistry);
                        // if the svcRegistry/namedservice not in the map, then
                        // add it
                        if (null == existingNamedService) {
                            bindingMap.put(svcRegistry, namedService);
                        } else if (!existingNamedService.equals(namedService)) {
                            isValid = false;
                            // report the name of the binding that is not new
                            String bindingName;
                            // The warning names whichever of the two bindings is not new.
                            if (existingNamedService.isNewObject()) {
                                bindingName = namedService.getName();
                            } else {
                                bindingName = existingNamedService.getName();
                            }
                            final String errorMessage = Message.format(RB.getResources(),
                                    "NamedServicePropertyTab.serviceAlreadyBoundToRegistry.ex.fmt.txt", //$NON-NLS-1$
                                    this._serviceComponent.getName(),
                                    svcRegistry.getName(),
                                    bindingName);
                            MessageUtil.displayMessage(errorMessage,
                                    javax.swing.JOptionPane.WARNING_MESSAGE);
                            // The break leaves only the inner registry loop, so the remaining
                            // named services are still checked and more than one warning can
                            // appear.
                            break;
                        }
                    }
                }
            }
        } catch (MdException mdExcp) {
            isValid = false;
        } catch (RemoteException excp) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Moving forward stores the tab's data, as moving back does.
     */
    public void onNext() {
        onTransition();
    }

    public void onBack() {
        onTransition();
    }

    /**
     * Store errors are shown in dialogs instead of being passed to the caller.
     */
    private void onTransition() {
        try {
            moveDataToStore();
        } catch (MdException mdExcp) {
            MessageUtil.displayMetadataExceptionMessage(mdExcp, "Accessing"); //$NON-NLS-1$
        } catch (RemoteException excp) {
            MessageUtil.displayRemoteExceptionMessage(excp);
        }
    }

    @Override
    public final void addPropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
        if (null != propertyChangeListener) {
            this._propertyChangeListeners.add(propertyChangeListener);
            this._namedServiceBindingPanel.addPropertyChangeListener(propertyChangeListener);
        }
    }

    @Override
    public final void removePropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
        if (null != propertyChangeListener) {
            this._propertyChangeListeners.remove(propertyChangeListener);
            this._namedServiceBindingPanel.removePropertyChangeListener(propertyChangeListener);
        }
    }

    /**
     * Both list models share one renderer. The named component field uses behaviour 1 and a
     * lowered border. This tab listens to the binding panel so its DataChanged events mark the tab
     * as changed.
     */
    @Override
    protected final void initialize() {
        // widgets for naming services
        this._dualListSelector = new DualListSelector();
        this._availableNamingServices = new NamingServicesListModel();
        this._dualListSelector.setModel(this._availableNamingServices);
        this._selectedNamingServices = new NamingServicesListModel();
        this._dualListSelector.setTargetModel(this._selectedNamingServices);
        final String srcLabel = RB.getStringResource("NamedServicePropertyTab.availableNamedServices.txt"); //$NON-NLS-1$
        this._dualListSelector.setSourceLabel(srcLabel);
        this._namingServiceCellRenderer = new NamingServiceCellRenderer();
        this._dualListSelector.setSourceCellRenderer(this._namingServiceCellRenderer);
        final String targetLabel = RB.getStringResource("NamedServicePropertyTab.selectedNamedServices.txt"); //$NON-NLS-1$
        this._dualListSelector.setTargetLabel(targetLabel);
        this._dualListSelector.setTargetCellRenderer(this._namingServiceCellRenderer);
        // widgets for named component
        this._namedComponentTextArea = new WATextArea(TEXTAREA_ROWS,
                TEXTAREA_COLS);
        this._namedComponentTextArea.setBehavior(1);
        this._namedComponentTextArea.setBorder(BorderFactory.createLoweredBevelBorder());
        this._namedServiceBindingPanel.addPropertyChangeListener(this);
    }

    /**
     * Stacks three rows across the full width: binding panel, naming services and named component.
     * Only the naming services row has vertical weight, so extra height goes to the dual list.
     */
    protected final void layoutWidgets() {
        this.setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(this._namedServiceBindingPanel, gbc);
        // naming services panel - dual list selector
        final WAPanel namingServicesPanel = getNamingServicesPanel();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        add(namingServicesPanel, gbc);
        // component name panel
        try {
            final WAPanel namedComponentPanel = getNamedComponentPanel();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weighty = 0;
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.insets = new Insets(5, 5, 5, 5);
            add(namedComponentPanel, gbc);
        } catch (MdException mdExcp) {
            Logger.getLogger(NamedServicePropertyTab.class).error(RB.getStringResource("Error.getActions.ex.txt"),
                    mdExcp); //$NON-NLS-1$
        }
    }

    /**
     * Gives the dual list a fixed preferred and minimum size of 200 by 100 inside a titled,
     * stretching panel.
     */
    private final WAPanel getNamingServicesPanel() {
        final WAPanel waPanel = new WAPanel();
        waPanel.setLayout(new GridBagLayout());
        final String borderTitle = RB.getStringResource("NamedServicePropertyTab.borderTitleNamingServices.txt");
        waPanel.setBorder(BorderFactory.createTitledBorder(borderTitle));
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;  
        final Dimension dimension = new Dimension(LIST_WIDTH, LIST_HEIGHT);
        this._dualListSelector.setPreferredSize(dimension);
        this._dualListSelector.setMinimumSize(dimension);
       
        waPanel.add(this._dualListSelector,gbc);
        
         return waPanel;
    }

    /**
     * Puts the read-only name field, which stretches horizontally, beside the select button, which
     * keeps its natural size; the button's action is disabled when the service component is a
     * Service.
     */
    private final WAPanel getNamedComponentPanel() throws MdException {
        final WAPanel waPanel = new WAPanel();
        waPanel.setLayout(new GridBagLayout());
        final String borderTitle = RB.getStringResource("NamedServicePropertyTab.borderTitleNamedComponent.txt"); //$NON-NLS-1$
        waPanel.setBorder(BorderFactory.createTitledBorder(borderTitle));
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        waPanel.add(this._namedComponentTextArea, gbc);
        this._namedComponentBtn = new JButton(this._namedComponentAction);
        if (Service.isService(this._serviceComponent)) {
            this._namedComponentAction.setEnabled(false);
        }
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 5, 5, 5);
        waPanel.add(this._namedComponentBtn, gbc);
        return waPanel;
    }

    /**
     * Updates the current choice and the displayed name but not the original value; a null
     * component or a null name shows as an empty field, and remote errors become MdException.
     */
    final void setNamedComponent(final DeployedComponent namedComponent)
            throws MdException {
        try {
            String namedComponentName = null == namedComponent ? EMPTY_STRING
                    : namedComponent.getName();
            if (null == namedComponentName) {
                namedComponentName = EMPTY_STRING;
            }
            this._namedComponent = namedComponent;
            this._namedComponentTextArea.setText(namedComponentName);
        } catch (RemoteException excp) {
            throw new MdException(excp);
        }
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        if ("DataChanged".equals(propertyChangeEvent.getPropertyName())) {
            final Object newValue = propertyChangeEvent.getNewValue();
            if (Boolean.TRUE.equals(newValue)) {
                setDataChanged(true);
            }
        }
    }

    /**
     * Raises the changed flag when the registries or the named component differ from the original,
     * and never lowers it.
     */
    final void checkForChanges() {
        if (hasNamingServicesChanged() || hasNamedComponentChanged()) {
            setDataChanged(true);
        }
    }

    /**
     * getDeployedComponent returns null when the index is at or past the end of the list or when
     * the element is not a DeployedComponent.
     */
    private static class NamingServicesListModel extends DefaultListModel {
        private static final long serialVersionUID = 3905243433299161907L;

        public final DeployedComponent getDeployedComponent(final int index) {
            DeployedComponent namingService = null;
            final int numItems = getSize();
            if (numItems > index) {
                Object object = get(index);
                if (object instanceof DeployedComponent) {
                    namingService = (DeployedComponent) object;
                }
            }
            return namingService;
        }
    }

    private class NamingServiceCellRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 4123382142303482166L;

        /**
         * Shows each DeployedComponent by name with the shared icon; after a remote error the
         * workspace handles it and the cell shows an empty string.
         */
        @Override
        public final Component getListCellRendererComponent(final JList jList,
                final Object object, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            String value = EMPTY_STRING;
            DeployedComponent namingService = null;
            if (object instanceof DeployedComponent) {
                namingService = (DeployedComponent) object;
                try {
                    value = namingService.getName();
                } catch (RemoteException excp) {
                    Workspace.handleRemoteException(excp);
                }
            }
            final Component component = super.getListCellRendererComponent(jList,
                    value,
                    index,
                    isSelected,
                    cellHasFocus);
            if (null != namingServiceIcon) {
                ((JLabel)component).setIcon(namingServiceIcon);
            }
            return component;
        }
    }

    /**
     * Opens a modal dialog to pick the named component and takes the choice from the dialog's
     * property events.
     */
    private class NamedComponentAction extends AbstractAction implements
            PropertyChangeListener {
        private static final long serialVersionUID = 3690760604902569017L;

        private NamedComponentAction() {
            super(ACTION_NAME,
                    ACTION_MNEMONIC,
                    RB.getStringResource("NamedServicePropertyTab.selectTooltip.txt"));
        }

        @Override
        public final void actionPerformed(ActionEvent actionEvent) {
            // The dialog works on copies loaded by FQID into a separate object store derived from
            // the named service's store; that store is disposed in the finally block.
            MdObjectStore mdObjectStore = null;
            try {
                mdObjectStore = Workspace.getMdFactory().createObjectStore(_namedService.getObjectStore(),
                        this.getClass().getName());
                final com.ralnoro.metadata.remote.NamedService namedService = (com.ralnoro.metadata.remote.NamedService) mdObjectStore.getObject(_namedService.getFQID());
                final CMetadata cMetadata = mdObjectStore.getObject(_serviceComponent.getFQID());
                final DeployedComponent deployedComponent = (DeployedComponent) cMetadata;
                final SelectNamedComponentPropertyTab selectNamedComponentPanel = new SelectNamedComponentPropertyTab(namedService,
                        deployedComponent,
                        ViewType.TYPE_EDIT);
                selectNamedComponentPanel.addPropertyChangeListener(this);
                final boolean modal = true;
                // The dialog gets a parent only when the tab's top-level ancestor is a Dialog;
                // otherwise null is passed.
                Container container = getTopLevelAncestor();
                Dialog parentDialog = null;
                if (container instanceof Dialog) {
                    parentDialog = (Dialog) container;
                }
                final WAStandardDialog dlg = new WAStandardDialog(parentDialog,
                        RB.getStringResource("NamedServicePropertyTab.titleSelectNamedComponent.txt"),
                        modal,
                        selectNamedComponentPanel);
                dlg.setResizable(true);
                final ComponentListener resizer = new ComponentResizer(dlg);
                dlg.addComponentListener(resizer);
                // The dialog is modal, so this call returns only after it closes; any result other
                // than CANCEL marks the tab as changed and refreshes the temporary store.
                dlg.show();
                if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
                    NamedServicePropertyTab.this.setDataChanged(true);
                    mdObjectStore.updatedMetadataAll();
                }
                // The listener is removed after the dialog has closed.
                selectNamedComponentPanel.removePropertyChangeListener(this);
            } catch (IllegalArgumentException illegalArgument) {
                MessageUtil.displayMessage(illegalArgument.getLocalizedMessage(),
                        javax.swing.JOptionPane.ERROR_MESSAGE);
            } catch (MdException mdExcp) {
                MessageUtil.displayMessage(mdExcp.getLocalizedMessage(),
                        javax.swing.JOptionPane.ERROR_MESSAGE);
            } catch (RemoteException excp) {
                MessageUtil.displayRemoteExceptionMessage(excp);
            } finally {
                if (null != mdObjectStore) {
                    try {
                        mdObjectStore.dispose();
                    } catch (RemoteException excp) {
                        Workspace.handleRemoteException(excp);
                    }
                }
            }
        }

        @Override
        public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            // The dialog's component is loaded again by FQID from the named service's own store,
            // so the tab keeps an object from that store and not one from the temporary store
            // disposed after the dialog. A null value clears the choice.
            if ("NamedService.NamedComponent".equals(propertyChangeEvent.getPropertyName())) {
                final Object propertyNewValue = propertyChangeEvent.getNewValue();
                if (null == propertyNewValue
                        || (propertyNewValue instanceof DeployedComponent)) {
                    Exception exception = null;
                    try {
                        DeployedComponent deployedComponent = null;
                        if (null != propertyNewValue) {
                            deployedComponent = (DeployedComponent) _namedService.getObjectStore().getObject(((DeployedComponent) propertyNewValue).getFQID());
                        }
                        NamedServicePropertyTab.this.setNamedComponent(deployedComponent);
                        NamedServicePropertyTab.this.checkForChanges();
                    } catch (MdException mdExcp) {
                        exception = mdExcp;
                    } catch (RemoteException excp) {
                        exception = excp;
                    } finally {
                        // Errors during the update are logged rather than shown to the user.
                        if (null != exception) {
                            Logger.getLogger(NamedServicePropertyTab.class).error(Message.format(RB.getResources(),
                                    "Error.propertyChange.ex.fmt.txt",
                                    "NamedService.NamedComponent"),
                                    exception);
                        }
                    }
                }
            }
        }
    }
}
