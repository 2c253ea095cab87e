package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.services.util.MemberTracker;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

abstract class AbstractNamedServicePropertyTab extends WAPropertyTab {
   private static final long serialVersionUID = -1L;
   
   /** Width in pixels of the dual selector source and target lists */
   private static final int DUAL_SELECTOR_WIDTH = 300;
   /** Height in pixels of the dual selector source and target lists */
   private static final int DUAL_SELECTOR_HEIGHT = 150;
   
   /** Indicates the view type for this property panel. Required upon construction. */
   private int _viewType = ViewType.TYPE_EDIT;
      
   private final DualListSelector _dualListSelector = new DualListSelector();
   final DefaultListModel<Object> _sourceListModel = new DefaultListModel<>();
   final DefaultListModel<Object> _targetListModel = new DefaultListModel<>();

   /** Flag used to track whether the view component underlying this tab is populated. */
   private boolean _viewPopulated;
   
   private NodeGroup _nodeGroup;
   private com.ralnoro.metadata.remote.Tree _tree;
   
   /** Action used to invoke a new service component, if applicable */
   private AbstractAction _newAction;
   
   /**
    * Constructor
    * 
    * @param viewType The view type for this property panel. Indicates how the OMI is
    * related to the property tab; for example, a grid graphic or a single service.
    * @param tabName The name of this tab in the property panel. Displayed in the tab.
    * @param selectorBorderTitle The title of the dual selector component in this tab.
    * @param sourceListLabel The label for the source list in the dual selector component.
    * @param targetListLabel The label for the target list in the dual selector component.
    * @param listTooltip The tool tip for the dual selector source and target lists in
    * this tab. Typically a logical name for the component represented in the lists,
    * such as "servers".
    * @param tree The parent tree for this node.
    * @throws MdException Unable to retrieve necessary data for the dual list selector.
    * @throws IllegalArgumentException The view type is invalid.
    */
   protected AbstractNamedServicePropertyTab(int viewType, String tabName,
      String selectorBorderTitle, String sourceListLabel, String targetListLabel,
      String listTooltip, com.ralnoro.metadata.remote.Tree tree) throws MdException, IllegalArgumentException {
      
      // Construct the component
      this.construct(viewType, tabName, selectorBorderTitle, sourceListLabel, 
         targetListLabel, listTooltip);

      // Member variables
      this._tree = tree;
      
      // Initialization
      this.initialize(sourceListLabel, targetListLabel, listTooltip);

      // Layout
      this.layoutWidgets(selectorBorderTitle);
   }
   
   /**
    * Constructor
    * 
    * @param viewType The view type for this property panel. Indicates how the OMI is
    * related to the property tab; for example, a grid graphic or a single service.
    * @param tabName The name of this tab in the property panel. Displayed in the tab.
    * @param selectorBorderTitle The title of the dual selector component in this tab.
    * @param sourceListLabel The label for the source list in the dual selector component.
    * @param targetListLabel The label for the target list in the dual selector component.
    * @param listTooltip The tool tip for the dual selector source and target lists in
    * this tab. Typically a logical name for the component represented in the lists,
    * such as "servers".
    * @param nodeGroup The parent node group for this node.
    * @throws MdException Unable to retrieve necessary data for the dual list selector.
    * @throws IllegalArgumentException The view type is invalid.
    */
   protected AbstractNamedServicePropertyTab(int viewType, String tabName,
      String selectorBorderTitle, String sourceListLabel, String targetListLabel,
      String listTooltip, NodeGroup nodeGroup) throws MdException, IllegalArgumentException {
      
      // Construct the component
      this.construct(viewType, tabName, selectorBorderTitle, sourceListLabel, 
         targetListLabel, listTooltip);

      // Member variables
      this._nodeGroup = nodeGroup;
      
      // Initialization
      this.initialize(sourceListLabel, targetListLabel, listTooltip);

      // Layout
      this.layoutWidgets(selectorBorderTitle);
   }
   
   /**
    * Sets the name, view type and help product of this tab.
    * 
    * @param viewType The view type for this property panel. Indicates how the OMI is
    * related to the property tab; for example, a grid graphic or a single service.
    * @param tabName The name of this tab in the property panel. Displayed in the tab.
    * @param selectorBorderTitle The title of the dual selector component in this tab.
    * @param sourceListLabel The label for the source list in the dual selector component.
    * @param targetListLabel The label for the target list in the dual selector component.
    * @param listTooltip The tool tip for the dual selector source and target lists in
    * this tab. Typically a logical name for the component represented in the lists,
    * such as "servers".
    * @throws IllegalArgumentException The view type is invalid.
    */
   private void construct(final int viewType, final String tabName,
      final String selectorBorderTitle, final String sourceListLabel,
      final String targetListLabel, final String listTooltip)
         throws IllegalArgumentException {

      // User-defined characteristics
      setName(tabName);
      // An invalid view type throws here, before the tree or node group is stored and before any
      // widgets are set up.
      setViewType(viewType);
      setHelpProduct(HelpKeys.get("p.services.help"));
   }
      
   /**
    * Returns the parent service grid graphic node for this property tab.
    * @return The parent grid graphic node for this property tab.
    */
   protected final NodeGroup getGroupNode() { return this._nodeGroup; }

   /**
    * Returns the parent tree.
    * @return The parent tree.
    */
   protected final com.ralnoro.metadata.remote.Tree getTree() { return this._tree; }
   
   
   /**
    * Always 0 or 1 after construction.
    */
   protected final int getViewType() { return this._viewType; }
   
   /**
    * Sets the help topic for this property panel
    */
   protected abstract void setHelpTopic();
   
   /**
    * Return the list cell renderer for the dual selector. Subclasses should override
    * this method if the displayed text of each list item is customized.
    * @return The custimized list cell renderer. 
    */
   protected abstract ListCellRenderer getListCellRenderer();

   
   /**
    * Returns the action used to create a new service component, if any.
    * @return The action, or <code>null</code> if none is set.
    * @throws MdException The action could not be obtained.
    */
   protected AbstractAction getNewAction() throws MdException { return this._newAction; } 

   /**
    * layoutWidgets has already run by the time a subclass can call this, so no button is added.
    * setEditable still enables or disables the action.
    */
   protected final void setNewAction(AbstractAction newAction) {
      this._newAction = newAction;
   }
   
   /**
    * Populate the available source list for the dual selector.
    * @throws MdException The available list cannot be populated. 
    * @throws RemoteException Could not population the available source list because a
    * communication failure occurred.
    */
   protected abstract void populateAvailable() throws MdException, RemoteException;

   /**
    * Populate the assigned target list for the dual selector.
    * @throws MdException The assigned list cannot be populated. 
    * @throws RemoteException Could not population the assigned list because a
    * communication failure occurred.
    */
   protected abstract void populateAssigned() throws MdException, RemoteException;


   protected final ListModel getSourceListModel() { return this._sourceListModel; }


   protected final ListModel getTargetListModel() { return this._targetListModel; }

   
   /** 
    * Init method that sets up the user-defined characteristics of this tab.
    * 
    * @param sourceListLabel The label for the source list in the dual selector component.
    * @param targetListLabel The label for the target list in the dual selector component.
    * @param listTooltip The tool tip for the dual selector source and target lists in
    * this tab. Typically a logical name for the component represented in the lists,
    * such as "servers".
    */
   public void initialize(final String sourceListLabel,
      final String targetListLabel, final String listTooltip) {
           
      this._dualListSelector.setSourceLabel(sourceListLabel);
      this._dualListSelector.setTargetLabel(targetListLabel);
      this._dualListSelector.setToolTipText(listTooltip);
      
      // The selector is given this tab's own models, so addAssigned, addAvailable, the change
      // listeners and the diff scans all see the same entries.
      this._dualListSelector.setModel(this._sourceListModel);
      this._dualListSelector.setTargetModel(this._targetListModel);
      
      // One renderer serves both lists. This runs from the superclass constructor, before subclass
      // field initializers, so the subclass implementation must not rely on its own fields.
      final ListCellRenderer renderer = getListCellRenderer();
      this._dualListSelector.setSourceCellRenderer(renderer);
      this._dualListSelector.setTargetCellRenderer(renderer);

      // Preferred and minimum sizes are both 300 x 150, so the layout never shrinks the selector
      // below that.
      final Dimension dimension = new Dimension(DUAL_SELECTOR_WIDTH, DUAL_SELECTOR_HEIGHT);
      this._dualListSelector.setPreferredSize(dimension);
      this._dualListSelector.setMinimumSize(dimension);
   }
   
   /**
    * Lays out the components of the panel.
    * 
    * @throws MdException The button for adding components could not be created.
    */
   protected void layoutWidgets(final String selectorBorderTitle)
         throws MdException {
      
      final JPanel listPanel = new JPanel(new GridBagLayout());
      final GridBagConstraints gbc = new GridBagConstraints();

      final Insets insetsBottom = new Insets(5, 5, 5, 5);
   
      // REMAINDER puts each added component on its own row.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = insetsBottom;
      listPanel.setBorder(BorderFactory.createTitledBorder(selectorBorderTitle));
      
      // This also runs during construction. A button appears only if getNewAction returns non-null
      // at this point; a later setNewAction adds no button.
      final AbstractAction action = getNewAction();
      // When a button follows, the selector gets no bottom inset so the button sits directly
      // beneath it, and the button takes the 5-pixel bottom gap.
      final Insets insets = (null == action) ? insetsBottom : new Insets(5, 5, 0, 5);
      gbc.insets = insets;

      listPanel.add(this._dualListSelector, gbc);
      
      if (null != action) {
         // Create the button for adding a service.
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = insetsBottom;
         listPanel.add(new JButton(action), gbc);
      }
               
      setLayout(new BorderLayout());
      add(listPanel, BorderLayout.CENTER);
   }
   
   
   /**
    * Adds a member tracker to the assigned list.
    * 
    * @param memberTracker The member tracker.
    */
   protected final void addAssigned(final MemberTracker memberTracker) {
      this._targetListModel.addElement(memberTracker);
   }

   /**
    * Adds a member tracker to the available list.
    * 
    * @param memberTracker The member tracker.
    */
   protected final void addAvailable(final MemberTracker memberTracker) {
      this._sourceListModel.addElement(memberTracker);
   }
   
   /**
    * Returns an enumeration of the list model of the assigned target list.
    * @return An enumeration of the list model of the assigned target list.
    */
   protected final Enumeration<?> getAssigned() {
      return this._targetListModel.elements();
   }

   /**
    * Returns an enumeration of the list model of the available source list.
    * @return An enumeration of the list model of the available source list.
    */
   protected final Enumeration<?> getAvailable() {
      return this._sourceListModel.elements();
   }
   
   /**
    * Overrides the validateData method from WAPropertyTab. Sub-panels shall perform data
    * validation when we move off from the panel.
    */
   @Override
   public boolean validateData() {
      // Always true; no check is made here.
      return true;
   }

   /**
    * Perform data exchange from the view to the store and vice versa.
    * 
    * @param isExchangeFromViewToModel true loads data from the view into the store;
    * otherwise, populates the metadata store and moves data from the store into the view.
    */
   public boolean doDataExchange(final boolean isExchangeFromViewToModel) throws MdException, RemoteException {

      // Always returns true; failures reach the caller as exceptions.
      if (isExchangeFromViewToModel) {
         moveDataToStore();
      } else {
         // The store is populated before the view is filled. Both steps run only once per tab.
         populateStore();
         moveDataToView();
      }
      return true;
   }

   /**
    * Overrides the populateStore method from WAPrpertyTab.
    */
   public void populateStore() {
      
      // The help topic is set the first time only; later calls do nothing.
      if (!isStorePopulated()) {
         // Mark panel so populates occur only once.
         setStorePopulated(true);
         
         this.setHelpTopic();  // all subclasses need to set the help topic.
      }
   }

   /**
    * Overrides the setEditable method from WAPropertyTab to disable this tab's control
    * move buttons.
    */
   public void setEditable(final boolean isEditable) {
      
      this._dualListSelector.setEnabled(isEditable);
      
      // A failure to obtain the action is shown to the user. The selector state still changes, and
      // super.setEditable still runs.
      try {
         final AbstractAction action = getNewAction();
         if (null != action) { action.setEnabled(isEditable); }
      } catch (MdException mdE) {
         MessageUtil.displayMetadataExceptionMessage(mdE, "Accessing");
      }

      super.setEditable(isEditable);
   }

   /**
    * Moves the data from the model into the view, once.
    * @throws MdException The lists could not be populated. 
    * @throws RemoteException Could not move the data into the view because a 
    * communication failure occurred.
    */
   public void moveDataToView() throws MdException, RemoteException {
      
      // Runs only once per tab. Both lists are cleared first, so a call that failed part way
      // through starts again from empty lists.
      if (!this._viewPopulated) {
         // Remove any old members.
         this._sourceListModel.removeAllElements();
         this._targetListModel.removeAllElements();
         
         // if this a standalone dialogue, the top level container may be null
         final Component ancestor = getTopLevelAncestor();
         // The cursor is saved only when there is a top-level ancestor. In the finally block it is
         // restored even if population throws.
         Cursor cursor = null;
         
         try {
            if (null != ancestor) {
               // Set the wait cursor while moving data from the model to the view.
               cursor = ancestor.getCursor();
               ancestor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            
            populateAvailable();
            populateAssigned();
         } finally {
            if ((null != cursor) && (null != ancestor)) {
               // Reset the cursor.
               ancestor.setCursor(cursor);
            }
         }
         
         // The listeners are added only after both lists are filled, so the initial population
         // never calls associate or disassociate and never marks the tab as changed.
         this._sourceListModel.addListDataListener(
            new ListDataListener() {
               // An item landing in the available list is disassociated. Disassociations are then
               // checked first when the changed state is recomputed.
               public void intervalAdded(final ListDataEvent e) {
                  final int index0 = e.getIndex0();
                  final int index1 = e.getIndex1();
                  Object object = null;
                  
                  // ListDataEvent indexes are inclusive, so adding one item gives index0 ==
                  // index1. Each tracker found triggers a full rescan of both lists.
                  for (int index = index0; index <= index1; index++) {
                     object = _sourceListModel.get(index);
                     if (object instanceof MemberTracker) {
                        ((MemberTracker) object).disassociate();
                        hasChanged(false);
                     }
                  }
               }
               
               // Removals are ignored; an item's state is set by the list it is added to.
               public void intervalRemoved(final ListDataEvent e) { }
               
               public void contentsChanged(final ListDataEvent e) {
                  hasChanged(false);
               }
            }
         );
         
         this._targetListModel.addListDataListener(
             new ListDataListener() {
                // An item landing in the assigned list is associated. Associations are then
                // checked first when the changed state is recomputed.
                public void intervalAdded(final ListDataEvent e) {
                   final int index0 = e.getIndex0();
                   final int index1 = e.getIndex1();
                   Object object = null;
                   
                   for (int index = index0; index <= index1; index++) {
                     object = _targetListModel.get(index);
                     if (object instanceof MemberTracker) {
                        ((MemberTracker) object).associate();
                        hasChanged(true);
                     }
                   }
                }

               public void intervalRemoved(final ListDataEvent e) { }

               public void contentsChanged(final ListDataEvent e) {
                  hasChanged(true);
               }
            }
          );
         
         // The flag is set only after both lists have been filled and the listeners are in place.
         // If population throws, the next call clears the lists and retries. The guard also means
         // the listeners are never added twice.
         this._viewPopulated = true;
      }
   }

   /**
    * Overrides the onNext method from WAPropertyTab.
    */
   public void onNext() { onTransition(); }

   /**
    * Overrides the onBack method from WAPropertyTab.
    */
   public void onBack() { onTransition(); }
   
   /**
    * Handles the transition to different panels. Moves data from view into the store;
    * displays a metadata or remote exception, if thrown.
    */
   private final void onTransition() {
      // Errors are shown to the user, not propagated, so onNext and onBack return normally after a
      // failed write.
      try {
         moveDataToStore();
      } catch (MdException mdE) {
         MessageUtil.displayMetadataExceptionMessage(mdE, "Writing");
      } catch (RemoteException remoteE) {
         MessageUtil.displayRemoteExceptionMessage(remoteE);
      }
   }

   /**
    * Determines if new associations or disassciations have been made or not. Sets the
    * <code>hasChanged()</code> to <code>true</code> if there are changes; otherwise, sets
    * <code>hasChanged()</code> to <code>false</code>.
    * 
    * @param isCheckingAdditionsFirst <code>true</code> checks for new assocations first;
    * otherwise, checks for new disassociations.
    * @return <code>true</code> if changes have been detected; otherwise
    * <code>false</code>.
    */
   final boolean hasChanged(final boolean isCheckingAdditionsFirst) {
      
      // The result is the OR of both scans. The flag only decides which scan runs first and may
      // skip the second.
      boolean hasChanged = false;
      
      if (isCheckingAdditionsFirst) {
         // On add.
         hasChanged = hasNewAssociation();
         if (!hasChanged) {
            hasChanged = hasNewDisassociation();
         }
      } else {
         // On remove.
         hasChanged = hasNewDisassociation();
         if (!hasChanged) {
            hasChanged = hasNewAssociation();
         }
      }
      
      // The data-changed flag is set to whatever was found, so it is cleared when neither scan
      // finds a change, not only set.
      setDataChanged(hasChanged);
      
      return hasChanged;
   }

   /**
    * Performs a diff to determine if there are new associations.
    * 
    * @return <code>true</code> if changes have been detected; otherwise,
    * <code>false</code>.
    */
   private final boolean hasNewAssociation() {
      // New associations are looked for only in the assigned list. Non-MemberTracker entries are
      // skipped, and the scan stops at the first hit.
      boolean hasChanged = false;
      
      MemberTracker memberTracker = null;
      Object object = null;
      final Enumeration<?> enumeration = this._targetListModel.elements();
      
      while (enumeration.hasMoreElements()) {
         object = enumeration.nextElement();
         if (!(object instanceof MemberTracker)) { continue; }
         memberTracker = (MemberTracker) object;
         if (memberTracker.isNewAssociation()) {
            hasChanged = true;
            break;
         }
      }
      
      return hasChanged;
   }

   /**
    * Performs a diff to determine if there are new disassociations.
    * 
    * @return <code>true</code> if changes have been detected; otherwise,
    * <code>false</code>.
    */
   private final boolean hasNewDisassociation() {
      // New disassociations are looked for only in the available list. Non-MemberTracker entries
      // are skipped, and the scan stops at the first hit.
      boolean hasChanged = false;
      
      MemberTracker memberTracker = null;
      Object object = null;
      final Enumeration<?> enumeration = this._sourceListModel.elements();
      
      while (enumeration.hasMoreElements()) {
         object = enumeration.nextElement();
         if (!(object instanceof MemberTracker)) { continue; }
         memberTracker = (MemberTracker) object;
         if (memberTracker.isNewDisassociation()) {
            hasChanged = true;
            break;
         }
      }
      
      return hasChanged;
   }

   /**
    * Returns the name service instance objects that exist in the specified service
    * registry for the service component.
    * 
    * @param serviceRegistry The service registry deployed component object, never
    * <code>null</code>.
    * @param serviceComponent The service component object, never <code>null</code>.
    * @return The name service instance objects that exist in the specified service
    * registry for the service component. An empty list is returned if no deployed
    * components were found.
    * @throws MdException The name service instance objects could not be found.
    */
   protected final List<DeployedComponent> getNamedServices(
         final DeployedComponent serviceRegistry,
         final ServiceComponent serviceComponent) throws MdException {
      
      // These null checks throw IllegalArgumentException, which is unchecked, rather than the
      // declared MdException.
      if (null == serviceRegistry) {
         throw new IllegalArgumentException("A service registry must be specified.");
      }
      
      if (null == serviceComponent) {
         throw new IllegalArgumentException("A service component must be specified.");
      }
      
      final List<DeployedComponent> list = new ArrayList<>(5);
      
      try {
         final String serviceRegistryFQID = serviceRegistry.getFQID();
         com.ralnoro.metadata.remote.NamedService nextNamedService = null;
         Iterator iterNS = null;
         DeployedComponent nextNamingService = null;
         
         // Every naming service of every named service is visited. Matches are by FQID string
         // equality, not object identity, and null entries are skipped. The same registry can be
         // added once per named service that lists it.
         for (final Iterator iter = serviceComponent.getServiceNames().iterator(); iter.hasNext(); ) {
            nextNamedService = (com.ralnoro.metadata.remote.NamedService) iter.next();
            iterNS = nextNamedService.getNamingServices().iterator();
            while (iterNS.hasNext()) {
               nextNamingService = (DeployedComponent) iterNS.next();
               if ((null != nextNamingService)
                     && (serviceRegistryFQID.equals(nextNamingService.getFQID()))) {
                  list.add(nextNamingService);
               }
            }
         }
         
      } catch (RemoteException e) {
         // RemoteException is wrapped so callers handle only MdException.
         throw new MdException(e);
      }
      
      return list;
   }

   /**
    * Finds or creates a name service instance for the given service component and service
    * registry (deployed component).
    * 
    * @param serviceRegistry The service registry (deployed component).
    * @param serviceComponent The service component. This is the component that we look
    * on the list for; if the component is not on the list, we add. Never null.
    * @param mdStore The metadata store. Never <code>null</code>.
    * @return the merged named service, possibly new.
    * @throws MdException the methods inside call Metadata APIs..
    * @throws RemoteException the methods inside call Metadata APIs..
    */
   protected final com.ralnoro.metadata.remote.NamedService newNamedService(
      final DeployedComponent serviceRegistry,
      final ServiceComponent serviceComponent, final MdObjectStore mdStore)
      throws MdException, RemoteException {
      
      // For the given service component and service registry, find or create a name
      // service instance object and add it the given registry named services
      // collection.

      com.ralnoro.metadata.remote.NamedService namedService = null;
      
      if (null == serviceRegistry) {
         throw new IllegalArgumentException("A service registry must be specified.");
      }
      
      if (null == serviceComponent) {
         throw new IllegalArgumentException("A service component must be specified.");
      }

      final List<DeployedComponent> namedServiceList = getNamedServices(serviceRegistry,
         serviceComponent);
      // Creates only when nothing matched. For registry "R" and component "C" the object name is
      // "[R]-[C]". The service name is "C-[" + FQID + "]", for example "C-[A5X.B1]".
      if (namedServiceList.isEmpty()) {
         final String name = '[' + serviceRegistry.getName() + "]-[" + 
            serviceComponent.getName() + ']';
         // The new object is created in the service component's repository.
         namedService = (com.ralnoro.metadata.remote.NamedService) Workspace.getMdFactory().
         createComplexMetadataObject(mdStore, null, name, "NamedService",
            serviceComponent.getRepositoryID(), null);
         namedService.setServiceName(serviceComponent.getName() + "-[" + 
            serviceComponent.getFQID() + ']');
         namedService.setNamedComponent(serviceComponent);
         
         // Only the create path marks the component remotely accessible and adds the new object to
         // the registry's named services.
         serviceComponent.setIsRemotelyAccessible(1);
         serviceRegistry.getNamedServices().add(namedService);
      } else {
         namedService = (com.ralnoro.metadata.remote.NamedService) namedServiceList.get(0);
      }

      return namedService;
   }

   /**
    * Determines if a service registry has been selected.
    * @return <code>true</code> if a service registry has been selected; otherwise,
    * <code>false</code>.
    */
   protected final boolean isRegistryDefined() {
      // True if either list holds any entry, whatever its type.
      return (this._sourceListModel.size() > 0 || this._targetListModel.size() > 0);
   }

   /**
    * Sets the view type for this tab. Required upon initialization. 
    * 
    * @param viewType The view type.
    * @throws IllegalArgumentException The view type is invalid.
    */
   private final void setViewType(final int viewType)
         throws IllegalArgumentException {

      // Only 0 and 1 are accepted. The message text comes from the resource bundle.
      if ((ViewType.TYPE_EDIT != viewType) && (ViewType.TYPE_NEW != viewType)) {
         throw new IllegalArgumentException(
               Message.format(com.ralnoro.console.plugins.services.RB.getResources(),
                     "IllegalArgument.specifyViewType.ex.fmt.txt",
                     Integer.valueOf(viewType)));
      }
      // Assigned only after validation, so the field keeps its default of 1 when the check throws.
      this._viewType = viewType;
   }
}
