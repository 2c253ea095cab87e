package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.services.util.MemberTracker;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdOMIUtil;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

/**
 * This class models a tab designed to edit the services that are named by a 
 * service registry, i.e. the <code>NamedService</code> associations between 
 * <code>ServiceComponent</code> instances and the registry. 
 * 
 * See the super class for other property access methods that are provided. 
 *
 */
final class NamedServicesPropertyTab2 
  extends AbstractNamedServicePropertyTab {
	private static final long serialVersionUID = 3689908483323670832L;
	/**
   * The title that will be displayed on this tab.
   */
  private static final String TAB_NAME =
    RB.getStringResource("NamedServicesPropertyTab.title.txt");
  /**
   * The title that will be imposed around the <code>TransferSelector</code>.
   */
  private static final String SELECTOR_BORDER_TITLE =
    RB.getStringResource("NamedServicesView.services.border.label.txt");
  /**
   * The label that will appear just above the source list.
   */
  private static final String LABEL_SOURCE_LIST =
    RB.getStringResource("NamedServicesView.source.label.txt");
  /**
   * The label that will appear just above the target list.
   */
  private static final String LABEL_TARGET_LIST =
    RB.getStringResource("NamedServicesView.target.label.txt");
  /**
   * The tip about the service list.
   */
  private static final String LIST_TOOLTIP =
    RB.getStringResource("NamedServicesView.dualselector.tooltip.txt");
  /**
   * The registry (naming service) whose named services are edited by this tab.
   */
  private transient DeployedComponent _serviceRegistry;
 

  /**
   * Class constructor. The instance will be built to handle any tree-related
   * raw metadata that is encapsulated in the <code>inTree</code> reference. 
   * 
   * @param inServiceRegistry the registry whose named services are edited.
   * @param inViewType identifies the view mode. 
   * @param inTree encapsulates the <code>Tree</code> related to the 
   * <code>ServiceAssociation</code> that is selected in the tree.
   * @throws MdException
   * @throws IllegalArgumentException
   */
  NamedServicesPropertyTab2(DeployedComponent inServiceRegistry,
      int inViewType, com.ralnoro.metadata.remote.Tree inTree) 
    throws MdException, IllegalArgumentException {
    super(
      inViewType, TAB_NAME, SELECTOR_BORDER_TITLE, LABEL_SOURCE_LIST, 
      LABEL_TARGET_LIST, LIST_TOOLTIP, inTree);
    // The help topic depends only on the view type, which the superclass constructor has already
    // stored.
    setHelpTopic();
    // Fails construction with IllegalArgumentException when the registry is null or has the wrong
    // class identifier.
    setServiceRegistry(inServiceRegistry);
  }
  
  /**
   * Class constructor.
   *  
   * @param inServiceRegistry the registry whose named services are edited.
   * @param inViewType identifies the view mode. 
   * @param inGroupNode encapsulates a <code>Group</code> scheduling node from
   * the tree. 
   * @throws MdException
   * @throws IllegalArgumentException
   */
  NamedServicesPropertyTab2(DeployedComponent inServiceRegistry, int inViewType, 
      NodeGroup inGroupNode) throws MdException, 
  	IllegalArgumentException {
    super(
      inViewType, TAB_NAME, SELECTOR_BORDER_TITLE, LABEL_SOURCE_LIST, 
      LABEL_TARGET_LIST, LIST_TOOLTIP, inGroupNode);
    setHelpTopic();
    setServiceRegistry(inServiceRegistry);
  }
  
  @Override
  protected void setHelpTopic() {
    int viewType = getViewType();
    // View type 0 gets the wizard help topic; every other view type gets the property-tab topic.
    if (viewType == ViewType.TYPE_NEW) {
      setHelpTopic(HelpKeys.get("t.namedServicesTabWizard.help"));
    } else {
      setHelpTopic(HelpKeys.get("t.namedServicesTab.help"));
    }
  }
  
  @Override
  protected ListCellRenderer getListCellRenderer() {
    return new ServiceListCellRenderer(true);
  }
  
  /**
   * Convenience factory method that ensures that for known instances of this
   * class an expected type of <code>new</code> action, i.e. a 
   * <code>NewServiceAction</code>, is created. 
   * 
   * @return the <code>AbstractAction</code> that will be used whenever the 
   * super class provides no action.
   * @throws MdException if there is a metadata-related failure during the
   * action creation. 
   */
  @Override
  protected AbstractAction getNewAction() throws MdException {
    // A tab-specific action is built only when the superclass supplies none.
    AbstractAction action = super.getNewAction();
    if (null == action) {
      Exception problem = null;
      try {
        // need to specify the repository ID - that value must be associated 
        // with a normally configured metadata repository on the metadata 
        // server that is in use. 
        NodeGroup nodeGroup = getGroupNode();
        com.ralnoro.metadata.remote.Tree tree = getTree();
        // A group node takes precedence over a tree. The tree path only applies in view type 1,
        // and in every other case the method returns null.
        if (null != nodeGroup) {
          // With a group node the repository ID is the node's context; with a tree it is the FQID
          // of the workspace's default repository.
          String repositoryID = nodeGroup.getContext();
          action = new NewServiceAction(nodeGroup, repositoryID);
        }
        else if (null != tree && getViewType() == ViewType.TYPE_EDIT) {
          CMetadata repository = 
            Workspace.getWorkspace().getDefaultRepository();
          String repositoryID = repository.getFQID();
          action = new NewServiceAction(tree, repositoryID);
        }
        if (null != action) {
          // The listener adds each service the action creates straight into this tab's lists.
          action.addPropertyChangeListener(new NewServiceListener());
        }
      } 
      catch (IllegalArgumentException e) { problem = e; } 
      catch (RemoteException e) { problem = e; }
      finally {
        // IllegalArgumentException and RemoteException are shown to the user instead of being
        // rethrown, so the caller may get null. An MdException is not caught here and still
        // propagates.
        if (null != problem) {
          MessageUtil.displayMessage(
            Message.format(
              RB.getResources(), 
              "NamedServicesPropertyTab2.newServiceAction.ex.fmt.txt",
                problem.getLocalizedMessage()), 
                  JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    return action;
  }
  
  /**
   * Conditionally adds the specified service to the list, either as an 
   * assigned or available selection only depending on whether it's associated 
   * to the <code>DeployedComponent</code> that is the focus of this instance.  
   *  
   * @param inService the <code>ServiceComponent</code> to add to the list.
   * @throws MdException
   * @throws RemoteException
   */
  void addService(ServiceComponent inService) 
    throws MdException, RemoteException {
    if (null != inService) {
      // check the object store: the service metadata must be from this store!
      MdStore thisMdStore = _serviceRegistry.getObjectStore();
      // A service held in another object store is looked up by FQID in the registry's store, so
      // the associations read and written later belong to that store.
      boolean isFromThisStore = inService.getObjectStore().equals(thisMdStore);
      ServiceComponent service = inService;
      if (!isFromThisStore) {
        service = 
          (ServiceComponent)thisMdStore.getObject(inService.getFQID());
        // Only persisted objects can exist on this server, so new objects skip the XMLSelect
        // search.
        if (null == service && !inService.isNewObject()) {
          // again: if the 'inService' object is already persisted somewhere, 
          // then check to see if it exists on this metadata server; if the 
          // service does exist, then set this instance equal to that object
          String options = 
            "<XMLSelect search=\"*[@Id='" + inService.getFQID() + "']\"/>";
          MdOMIUtil mdOMIUtil = thisMdStore.getFactory().getOMIUtil();
          List objects = mdOMIUtil.getMetadataObjectsSubset(
            thisMdStore, mdOMIUtil.getReposIdFromMetadataObject(inService), 
              "ServiceComponent", 384, options);
          // Only an exact single match is used. Zero or several matches leave service null, and
          // nothing is added.
          if (1 == objects.size()) { service = (ServiceComponent)objects.get(0); }
        }
      }
      if (null != service) {
        // check to see if the service association already exists
        Object object = null;
        com.ralnoro.metadata.remote.NamedService association = null;
        boolean isAssigned = false;
        // A service goes into exactly one list: assigned if any of its NamedService associations
        // already includes this registry, otherwise available.
        Iterator iter = service.getServiceNames().iterator();
        while (iter.hasNext()) {
          object = iter.next();
          if (!(object instanceof com.ralnoro.metadata.remote.NamedService)) continue;
          association = (com.ralnoro.metadata.remote.NamedService)object;
          // see which list this new addition needs to be added to
          if (association.getNamingServices().contains(_serviceRegistry)) {
            // yes, an association to this registry exists, so add as assigned
            addAssigned(new MemberTracker(service, false));
            isAssigned = true;
            break;
          }
        }
        // if necessary, add as an available selection
        if (!isAssigned) { addAvailable(new MemberTracker(service, true)); }
      }
    }
  }

  /**
   * This method overrides the base class method to allow iterating over all 
   * items assigned to this instance and creating a new <code>NamedService</code> 
   * association between each newly assigned service and the registry 
   * represented by this class, and removing the associations of newly 
   * unassigned services. 
   * 
   * @throws MdException
   * @throws RemoteException 
   */ 
  @Override
  public void moveDataToStore() throws MdException, RemoteException {
  	// An unchanged tab writes nothing.
  	if (!hasDataChanged()){ 
  	  return; // do nothing if no changes have been made
  	} else {
	    Object object = null;
	    MemberTracker memberTracker = null;
	    CMetadata metadata = null;
	    ServiceComponent service = null;
	    // start by adding new content to the data store
	    Enumeration assigned = getAssigned();
	    while (assigned.hasMoreElements()) {
	    	object = assigned.nextElement();
	    	if (!(object instanceof MemberTracker)) continue;
	    	memberTracker = (MemberTracker)object;
	    	// Only trackers marked as newly associated create associations, so existing
	    	// assignments are not written again.
	    	if (!memberTracker.isNewAssociation()) continue;
	    	metadata = memberTracker.getMetadata();
	    	if (!(metadata instanceof ServiceComponent)) continue;
	    	service = (ServiceComponent)metadata;
	    	// there should be only one NamedService between a given 
	    	// NamedComponent and a given NamingService, so a new one is only 
	    	// created if no association exists yet
				if (0 == getNamedServices(_serviceRegistry, service).size()){
					newNamedService(_serviceRegistry, service, 
							(MdObjectStore) _serviceRegistry.getObjectStore());
				}
				// The tracker is reset once it has been handled.
				memberTracker.reset();
	    }
	    // then process items that now need to be deleted
	    Enumeration available = getAvailable();
	    while (available.hasMoreElements()) {
	    	object = available.nextElement();
	    	if (!(object instanceof MemberTracker)) continue;
	    	memberTracker = (MemberTracker)object;
	    	// Only trackers marked as newly disassociated are removed; other available entries are
	    	// left untouched.
	    	if (!memberTracker.isNewDisassociation()) continue;
		    metadata = memberTracker.getMetadata();
		    if (!(metadata instanceof ServiceComponent)) continue;
		    removeNamedServices((ServiceComponent)metadata);
		    memberTracker.reset();
	    }
	  }
  }
  
  /**
   * Removes <code>NamedService</code> associations between the supplied 
   * service and the {@link #_serviceRegistry}. A <code>NamedService</code> 
   * that has no remaining naming services is deleted; if the service has no 
   * remaining names, its remotely accessible property is turned off.
   * 
   * @param inService the <code>ServiceComponent</code> associated to one or more 
   * registries. 
   * @throws IllegalArgumentException if the supplied service 
   * reference is <code>null</code>.
   * @throws MdException
   * @throws RemoteException
   */
  private void removeNamedServices(ServiceComponent inService)
    throws IllegalArgumentException, MdException, RemoteException {
  	if (null == inService) throw new IllegalArgumentException();
  	List namedServices = _serviceRegistry.getNamedServices();
  	Object object = null;
  	com.ralnoro.metadata.remote.NamedService assoc = null;
  	// delete associations as required
  	for (Iterator iter = inService.getServiceNames().iterator();
  	iter.hasNext();) {
  	  object = iter.next();
  	  if (!(object instanceof com.ralnoro.metadata.remote.NamedService)) continue;
  	  assoc = (com.ralnoro.metadata.remote.NamedService)object;
  	  // Unlinks this registry from the association only; the association object itself survives
  	  // while other naming services still use it.
  	  if (namedServices.contains(assoc)) { namedServices.remove(assoc); }
  	  // An association is deleted only when it has no naming services left.
  	  if (0 == assoc.getNamingServices().size()) {
  	    // no other namingServices are associated to this namedService, so delete it
  	  	iter.remove();
  	  	assoc.delete();
  	  }
  	}
  	// this step ensures that if no other namingServices are associated to the 
  	// 'namedComponent', then the value of the 'isRemotelyAccessible' property 
  	// for this component is turned off.
  	if (0 == inService.getServiceNames().size()) { 
  		inService.setIsRemotelyAccessible(0); 
  	}
  }

  /**
   * This method supports the population of the <code>ServiceComponent</code> 
   * instances that are currently associated to the {@link #_serviceRegistry}.
   * 
   * @throws MdException
   * @throws RemoteException
   */
  @Override
  public void populateAssigned() throws MdException, RemoteException {
    // A registry can hold several NamedService objects for the same component. For example, three
    // associations naming two components become two entries in the set.
    List selectedList = _serviceRegistry.getNamedServices();
    // this first attempt to use a 'set' here removes redundancies within the 
    // list of associated named services
    Set namedComponentSet = new HashSet(selectedList.size());
    Iterator iter = selectedList.iterator();
    Object object = null;
    while (iter.hasNext()) {
      object = iter.next();
      if (!(object instanceof com.ralnoro.metadata.remote.NamedService)) continue;
      namedComponentSet.add(((com.ralnoro.metadata.remote.NamedService)object).getNamedComponent());
    }
    int numItems = namedComponentSet.size();
    // When the set is empty, the original list is iterated instead, and the instanceof test below
    // adds nothing from it.
    if (numItems > 0) {
      // we are safe to forward reduced collection for further processing
      selectedList = new ArrayList(namedComponentSet);
      // prep for population by pre-sorting the list - of course, if only one 
      // element exists, we can skip this step
      if (numItems > 1) { Collections.sort(selectedList, new RootNameComparator()); }
    }
    // Non-ServiceComponent entries, including a null named component, are skipped by the
    // instanceof test.
    iter = selectedList.iterator();
    while (iter.hasNext()) {
    	object = iter.next();
      if (object instanceof ServiceComponent) {
    	  addAssigned(new MemberTracker((ServiceComponent)object));
      }
    }
  }

  /**
   * This method supports the population of this tab's <code>JList</code> 
   * containing selections that may be added to the {@link #_serviceRegistry} 
   * as new <code>NamedService</code> instances. The candidate selections that 
   * are retrieved are exposed by all prior-defined software trees. All of the 
   * <code>ServiceComponent</code> instances that are discovered on the software 
   * tree should be available so long as they have not already been associated to 
   * the current registry.
   */
  @Override
  protected void populateAvailable() {
    List list = getAvailableList();
    // Sorting by root name before adding fixes the display order of the available list.
    if (!list.isEmpty()) {
      RootNameComparator comparator = new RootNameComparator();
      Collections.sort(list, comparator);
    }
    Object object = null;
    for (Iterator iter = list.iterator(); iter.hasNext();) {
      object = iter.next();
      if (object instanceof ServiceComponent) {
        addAvailable(new MemberTracker((ServiceComponent)object));  
      }
    }
  }
  
  /**
   * This method retrieves the remotely accessible <code>ServiceComponent</code> 
   * objects, not yet associated to the current registry, that are maintained 
   * within the software trees of the registry's trees. Errors are reported to 
   * the user rather than forwarded to the caller.
   * 
   * @return the <code>List</code> of <code>ServiceComponent</code> objects; 
   * empty if no data is available.
   */
  private List getAvailableList() {
    // The list is created before the try, so after an error the caller gets whatever was collected
    // so far instead of null.
    List availableList = new ArrayList(10);
    try {
      if (null != _serviceRegistry) {
        List deploymentGroups = _serviceRegistry.getTrees();
        Object object = null;
        Object nextSoftwareComponent = null;
        com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = null;
        for (Iterator iter = deploymentGroups.iterator(); iter.hasNext();) {
          object = iter.next();
          if (!(object instanceof com.ralnoro.metadata.remote.Tree)) continue;
          for (Iterator iterSwComps = 
            ((com.ralnoro.metadata.remote.Tree)object).getSoftwareComponents().iterator();
              iterSwComps.hasNext();) {
            nextSoftwareComponent = iterSwComps.next();
            if (nextSoftwareComponent instanceof com.ralnoro.metadata.remote.SoftwareComponent) {
              softwareComponent = (com.ralnoro.metadata.remote.SoftwareComponent)nextSoftwareComponent;
              // Only the first software component with this class identifier in each tree is
              // searched; the break skips the rest of that tree.
              if (Strings.equal(
                "ABC1234567890", 
                softwareComponent.getClassIdentifier(), false, false)) {
                // collect the remotely available services of this component
                getRemoteServices(availableList, softwareComponent);
                break; // short-circuit
              }
            }
          }
        }
      }
    } catch (MdException e) {
      MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
    } catch (RemoteException e) {
      MessageUtil.displayRemoteExceptionMessage(e);
    }
    return availableList;
  }
  
  /**
   * Processes the supplied <code>SoftwareComponent</code> to add all services
   * that are remotely accessible and not yet associated to the current 
   * registry to the supplied <code>List</code> as potential selections.
   * 
   * @param inRemoteServices the <code>List</code> to which the discovered 
   * <code>ServiceComponent</code> instances are added.
   * @param inSWComp the <code>SoftwareComponent</code> that exposes an 
   * <code>SoftwareTree</code> containing base and/or remote services.
   */
  private void getRemoteServices(List inRemoteServices, 
    com.ralnoro.metadata.remote.SoftwareComponent inSWComp) {
    try {
      if (null != inSWComp && null != inRemoteServices) {
        List deploymentGroups = inSWComp.getSoftwareTrees();
        Object object = null;
        Object member = null;
        ServiceComponent serviceComponent = null;
        for (Iterator iter = deploymentGroups.iterator(); iter.hasNext();) {
          object = iter.next();
          if (!(object instanceof com.ralnoro.metadata.remote.Tree)) continue;
          for (Iterator iterServices = 
            ((com.ralnoro.metadata.remote.Tree)object).getMembers().iterator();
              iterServices.hasNext();) {
            member = iterServices.next();
            if (member instanceof ServiceComponent) {
              serviceComponent = (ServiceComponent)member;
              if (Strings.equal(
                "ABC1212121212", 
                serviceComponent.getClassIdentifier(), false, false)) {
                // 1 marks a remotely accessible service; removeNamedServices sets 0 to clear it.
                if (1 == 
                  serviceComponent.getIsRemotelyAccessible()) {
                  /*
                   * A remotely available service that is not yet associated 
                   * to the current registry is available to be added to it.
                   */
                  if (!isAssociatedToRegistry(serviceComponent)) {
                    inRemoteServices.add(serviceComponent);
                  }
                }
              }
            }
          }
        }
      }
    } catch (MdException e) {
      MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
    } catch (RemoteException e) {
      MessageUtil.displayRemoteExceptionMessage(e);
    }
  }
  
  /**
   * Detects whether or not the supplied service is associated to the 
   * registry represented by this instance, i.e. whether any of the registry's 
   * named services names the supplied service. 
   * 
   * @param inService the service in question; it matters not whether it subscribes to 
   * a different registry.
   * @return <code>true</code> if the supplied service does subscribe to the 
   * current registry. If no subscription exists, or a subscription exists to 
   * some other registry, <code>false</code> is returned.  
   */
  private boolean isAssociatedToRegistry(ServiceComponent inService) {
    boolean isAssociated = false;
    if (null != inService) {
      try {
        String serviceComponentID = inService.getFQID();
        List namedServices = _serviceRegistry.getNamedServices();
        Object object = null;
        com.ralnoro.metadata.remote.NamedService namedService = null;
        for (Iterator iter = namedServices.iterator(); iter.hasNext();) {
          object = iter.next();
          if (!(object instanceof com.ralnoro.metadata.remote.NamedService)) continue;
          namedService = (com.ralnoro.metadata.remote.NamedService)object;
          if (null == namedService.getNamedComponent()) continue;
          // Matching on FQID instead of object identity also finds the service when it was loaded
          // as a different object.
          if (Strings.equal(
            serviceComponentID, 
            namedService.getNamedComponent().getFQID(), 
              false, false)) {
            // the supplied service is already named by this registry
            isAssociated = true;
            break; // short-circuit
          }
        }
      } catch (MdException e) {
        // Errors are shown to the user and the method answers false, so a failed check lists the
        // service as available.
        MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
      } catch (RemoteException e) {
        MessageUtil.displayRemoteExceptionMessage(e);
      }
    }
    return isAssociated;
  }
  
  /**
   * Class assumes control over the supplied reference. The supplied 
   * <code>DeployedComponent</code> must identify itself as a NamingService.
   * 
   * @param inServiceRegistry the reference to set.
   * @throws IllegalArgumentException if the supplied reference is 
   * <code>null</code>, is not a NamingService, or its class identifier cannot 
   * be read.
   */
  private void setServiceRegistry(DeployedComponent inServiceRegistry) 
    throws IllegalArgumentException {
    if (null == inServiceRegistry) {
      throw new IllegalArgumentException(RB.getStringResource("NamedServicesPropertyTab2.mustSpecifyServiceRegistry.ex.txt"));
    }
    String classIdentifier = null;
    try {
      classIdentifier = inServiceRegistry.getClassIdentifier();
      // Only a registry with this exact class identifier is accepted; the field stays unset
      // otherwise.
      if (!Strings.equal("ABC1313131313", 
          classIdentifier, false, false)) {
        throw new IllegalArgumentException(Message.format(RB.getResources(),
            "NamedServicesPropertyTab2.invalidClassIdentifier.ex.fmt.txt", 
              classIdentifier));
       }
      _serviceRegistry = inServiceRegistry; 
      // assign the supplied value
    } catch (RemoteException e) {
      // A remote failure while reading the identifier is reported as an invalid argument, so the
      // constructors only declare IllegalArgumentException and MdException.
      throw new IllegalArgumentException(e);
    }
  }
  
  /** 
   * A <code>PropertyChangeListener</code> that adds newly created services 
   * to this tab.
   */
  private final class NewServiceListener implements PropertyChangeListener {

    /**
     * Checks to see what new service has been added and adds it to the lists.
     * 
     * @param inEvent the <code>PropertyChangeEvent</code> that spawned this 
     * method.
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent inEvent) {
      // Only the service-added property is handled, and its new value must be a Service; other
      // events are ignored.
      if (Strings.equal(
        "NewServiceAction.ServiceAdded", inEvent.getPropertyName(), false, false)) {
        Object object = inEvent.getNewValue();
        if (object instanceof Service) {
          try {
            // addService decides whether the new service goes into the assigned or the available
            // list. Errors are shown here because a listener cannot throw checked exceptions.
            addService(((Service)object).getServiceComponent());
          } catch (MdException e) {
            MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
          } catch (RemoteException e) {
            MessageUtil.displayRemoteExceptionMessage(e);
          }
        }
      }
    }
  }
}
