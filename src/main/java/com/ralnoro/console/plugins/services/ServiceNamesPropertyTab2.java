package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.services.util.MemberTracker;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * This <code>ServiceNamesPropertyTab2</code> class assigns service registries
 * to a service, naming the service in each assigned registry.
 */
final class ServiceNamesPropertyTab2 extends AbstractNamedServicePropertyTab {

    private static final long serialVersionUID = 3978987678207457072L;

    private transient ServiceComponent _service;
    
    /**
     * Constructs a new instance of <code>ServiceNamesPropertyTab2</code> using
     * the specified view type and service.
     * 
     * @param viewType
     *            The type of view.
     * @param service
     *            The service component whose names are shown.
     * 
     * @throws MdException
     *             If there is a problem creating the view.
     * 
     */
    ServiceNamesPropertyTab2(final int viewType, final ServiceComponent service) throws MdException, IllegalArgumentException {
            // Delegates with no group node; note that this constructor takes its arguments in the
            // opposite order.
            this(service, viewType, null);
    }

    
    /**
     * Constructs a new instance of <code>ServiceNamesPropertyTab2</code> using
     * the specified service, view type and group node.
     * 
     * @param service
     *            The service component whose names are shown.
     * @param viewType
     *            The type of view.
     * @param nodeGroup
     *            The group node, may be <code>null</code>.
     * 
     * @throws MdException
     *             If there is a problem creating the view.
     * 
     */
    ServiceNamesPropertyTab2(final ServiceComponent service, final int viewType, final NodeGroup nodeGroup) throws MdException, IllegalArgumentException {
        super(
        	viewType,
            RB.getStringResource("ServiceNamesView.tab.name.txt"),
            RB.getStringResource("ServiceNamesView.services.border.label.txt"),
            RB.getStringResource("ServiceNamesPropertyTab2.sourceLabel.txt"),
            RB.getStringResource("ServiceNamesPropertyTab2.targetLabel.txt"),
            RB.getStringResource("ServiceNamesView.dualselector.tooltip.txt"),
            nodeGroup);
        
        // _service is set only after the superclass constructor has finished. getAvailableList
        // tolerates a null _service and returns an empty list.
        setService(service);

    } // constructor: ServiceNamesPropertyTab2(service, viewType, nodeGroup)

    
    /**
     * Sets the help topic according to the view type.
     */
    @Override
    protected void setHelpTopic() {
    	final int viewType = getViewType();
    	// View type 0 gets the wizard help topic; every other type gets the tab topic.
    	if (viewType == ViewType.TYPE_NEW) {
    		setHelpTopic(HelpKeys.get("t.serviceNamesTabWizard.help"));
    	} else {
    		setHelpTopic(HelpKeys.get("t.serviceNamesTab.help"));
    	}
    }

    
    /**
	 * Allows subclasses to set their own custom ListCellRenderers on the UI.
	 * 
	 * @return The <code>ListCellRenderer</code> that should be used in the
	 *         source list and target list.
	 */
    @Override
    protected ListCellRenderer getListCellRenderer() {
    	return new ServiceRegistryListCellRenderer();
    }
    
    
    /**
     * Allows the developer to return the new action for the service registry type.
     * @return The new action.
     */
    @Override
    protected AbstractAction getNewAction() throws MdException  {
    	// An action already held by the superclass is returned unchanged, with no listener added
    	// here.
    	AbstractAction action = super.getNewAction();
    	if (null == action) {
    		try {
    			final NodeGroup nodeGroup = getGroupNode();
    			final com.ralnoro.metadata.remote.Tree tree = getTree();

    			// The group node takes precedence: the new registry is created in the group's
    			// context repository. Only this branch stores the action for reuse. The tree
    			// branch builds a new action and listener on each call while super returns null.
    			if (null != nodeGroup) {
    				final String repositoryID = nodeGroup.getContext();
    			    action = new NewServiceRegistryAction(nodeGroup, repositoryID);

    			    // set the new action to be the one returned by super
    				setNewAction(action);

    			} else if (null != tree && getViewType() == ViewType.TYPE_EDIT) {
    				
    				// create the new service on the default repository
    				action = new NewServiceAction(tree, Workspace.getWorkspace().getDefaultRepository().getFQID());
    					
    			} // if/else

    			if (null != action) {
    				// The listener puts the newly created registry into the assigned or available
    				// list.
    				action.addPropertyChangeListener(new NewServiceRegistryListener());
    			}
    		} catch (RemoteException re) {
    			throw new MdException(re);
    		} catch (IllegalArgumentException ie) {
    			// IllegalArgumentException from the action constructors is also surfaced as
    			// MdException.
    			throw new MdException(ie);
    		} // try/catch
    	} // if
		return action;
    } // method: getNewAction
    

    
    /**
     * Adds the given service registry to the assigned list if it already names
     * this service, otherwise to the available list.
     * @param deployedComponent The service registry.
     */
    void addServiceRegistry(final DeployedComponent deployedComponent) {
    	
    	if (null != deployedComponent) {
        	try {
            	final MdStore thisMdStore = _service.getObjectStore();
        		final boolean isFromThisStore = deployedComponent.getObjectStore().equals(thisMdStore);
        		// A registry from another store is re-fetched by FQID into the service's store.
        		// This lets the contains() checks and later edits work on objects of one store.
        		final DeployedComponent serviceRegistry  = isFromThisStore ? deployedComponent : (DeployedComponent) thisMdStore.getObject(deployedComponent.getFQID());
                    	
            	// does deployedComponent have association to this service?
            	boolean isAssigned = false;
            	MemberTracker memberTracker;
            	for (final com.ralnoro.metadata.remote.NamedService namedService : _service.getServiceNames(true)) {
            		if (serviceRegistry.getNamedServices().contains(namedService)) {
            			// deployedcomponent contains a namedservice that this service also contains so
            			// move deployedcomponent from available to assigned list
            			memberTracker = new MemberTracker(serviceRegistry, !namedService.isNewObject());
            			addAssigned(memberTracker);
            			isAssigned = true;
            			break;
            		}
            	} // for
            	
            	// if not assigned, add to available
            	if (!isAssigned) {
            		// A registry that does not name this service always goes to the available
            		// list, with the flag set to true.
            		memberTracker = new MemberTracker(serviceRegistry, true);
            		addAvailable(memberTracker);
            	} // if
            } catch (MdException me) {
            	MessageUtil.displayMessage(me.getLocalizedMessage());
        	} catch (RemoteException re) {
        		MessageUtil.displayRemoteExceptionMessage(re);
        	} // try/catch
    	} // if 
    } // method: addServiceRegistry
    
    
    /**
     * Save the changes.
     */
    @Override
    public void moveDataToStore() throws MdException, RemoteException {
    	
    	// Nothing is written unless the lists changed. Additions are processed first and removals
    	// last.
    	if (hasDataChanged()) {
   			Object object = null;
   			DeployedComponent serviceRegistry = null;
   			MemberTracker memberTracker = null;
   			CMetadata metadata = null;

   			// first move anything from the assigned list to create the necessary named services
   			for (final Enumeration<?> enumeration = getAssigned(); enumeration.hasMoreElements();) {
   				object = enumeration.nextElement();

    			if (object instanceof MemberTracker) {
   					memberTracker = (MemberTracker) object;

   					// Only trackers marked as new associations are written; associations that
   					// already exist are skipped.
   					if (memberTracker.isNewAssociation()) {
    					metadata = memberTracker.getMetadata();

    					if (metadata instanceof DeployedComponent) {
    						serviceRegistry = (DeployedComponent) metadata;
                            // check to see if this service is already named by the registry
                            if (0 == getNamedServices(serviceRegistry, _service).size()) {
                            	// A named service is created only when the registry does not yet
                            	// name this service, so repeated saves add no duplicates.
                            	newNamedService(serviceRegistry, _service, (MdObjectStore) _service.getObjectStore());
                            	
                            } /* else already has one */
    						// reset associated tracker
    						memberTracker.reset();

    					} /* if: metadata instanceof DeployedComponent */

   					} /* if: memberTracker.isNewAssociation() */

   				} /* if: object instanceof MemberTracker */
   				
   			} // for:
   			
			// lastly, remove anything remaining in available that may need to be unassociated
   			for (final Enumeration<?> enumeration = getAvailable(); enumeration.hasMoreElements();) {
   				object = enumeration.nextElement();
				if (object instanceof MemberTracker) {
						memberTracker = (MemberTracker) object;

						// Only trackers marked as new disassociations lead to removal.
						if (memberTracker.isNewDisassociation()) {
							metadata = memberTracker.getMetadata();

							if (metadata instanceof DeployedComponent) {
								removeNamedServices((DeployedComponent) metadata);
								
		   						// reset associated tracker member
								memberTracker.reset();
	
		    				} /* if: metadata instanceof DeployedComponent */
	   				} /* if: memberTracker.isNewDisassociation() */
	   			} /* if: object instanceof MemberTracker */
	   		} // for(Enumeration)
    	} // if (dataChanged)
   		
   		return;

    } // method: moveDataToStore

	
    
    /**
     * Removes this service's named services from the given naming service. Any
     * named service of this service that is left without a naming service is
     * deleted.
     * @param deployedComponent The naming service.
     */
    private void removeNamedServices(final DeployedComponent deployedComponent) throws IllegalArgumentException, MdException, RemoteException {
    	// Unlike most methods here, a null registry is an error rather than being ignored.
    	if (null == deployedComponent) {
    		throw new IllegalArgumentException("A service registry must be specified.");
    	}
    	
    	// Names are removed from the registry's own list of named services.
    	final List<com.ralnoro.metadata.remote.NamedService> namedNames = deployedComponent.getNamedServices();
	    for (final Iterator<com.ralnoro.metadata.remote.NamedService> iter = _service.getServiceNames().iterator(); iter.hasNext(); ) {
	    	final com.ralnoro.metadata.remote.NamedService namedService = iter.next();
	    	if (namedNames.contains(namedService)) {
	    		namedNames.remove(namedService);
	    	}
	    	
	    	// Checked for every service name, not just the ones removed from this registry, so any
	    	// name left with no naming service is deleted.
	    	if (0 == namedService.getNamingServices().size()) {
	    		// this namedService has no naming services left, now delete the namedService
	    		iter.remove();
	    		// The name is taken off the service's list before the object itself is deleted.
	    		namedService.delete();
	    	} // if
	    	
	    } // for
    } // method: removeNamedServices

	/**
	 * Populates the assigned list from the existing <code>ServiceComponent</code>
	 * @throws MdException
	 * @throws RemoteException
	 */
	@Override
	public void populateAssigned() throws MdException, RemoteException {
		
		// get all the services from this component and go and finds its naming services
		final List<com.ralnoro.metadata.remote.NamedService> selectedList = _service.getServiceNames(true);
		// A null list leaves the assigned side empty.
		if (null != selectedList) {
			
			for (final Iterator<com.ralnoro.metadata.remote.NamedService> iter = selectedList.iterator(); iter.hasNext(); ) {
				final com.ralnoro.metadata.remote.NamedService namedService = iter.next();
				
				// One tracker is added per naming service of each name, so a registry appears once
				// for each of the service's names it holds.
				for (final Iterator<?> iterNamingServices = namedService.getNamingServices().iterator(); iterNamingServices.hasNext(); ) {
					
					final Object object = iterNamingServices.next();
					
					if (object instanceof DeployedComponent) {
				        final MemberTracker memberTracker = new MemberTracker((DeployedComponent) object);

				        // add to our assigned list so the listener knows what's already associated
				        addAssigned(memberTracker);
				        
					} // if
				} // for
			} // for: iter
		
		} // if
		return;
	} // method: populateAssigned
	
	
	/**
     * Populates the available list with the service registries not yet
     * associated to the service.
     */
	@Override
	protected void populateAvailable() {
        // get all the service registries and filter out the ones used
        final List<DeployedComponent> list = getAvailableList();

        // add each registry to the Available side that is not associated to the
        // current service display
        for (final Iterator<DeployedComponent> iter = list.iterator(); iter.hasNext(); ) {
            // getAvailableList already excludes registries that name this service, so nothing here
            // duplicates the assigned side.
            addAvailable(new MemberTracker(iter.next()));
        }
    }
	
	
	/**
     * This method gets a list of the service registries reachable from the
     * trees of the service that are not yet associated to the service.
     * 
     * @return List of available service registries.
     */
    private List<DeployedComponent> getAvailableList() {
        // store list
        final List<DeployedComponent> availableList = new ArrayList<DeployedComponent>(10);

        try {
        	// With no service set, the result is an empty list.
        	if (null != _service) {
  		
       		com.ralnoro.metadata.remote.Tree tree = null;
    		Object object = null;
    		com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = null;
    		
    		// go through all the trees of the service & find sw components on that tree
    		// and then check that sw component's trees for service registries
   			for (final Iterator<com.ralnoro.metadata.remote.Tree> iter = _service.getTrees().iterator(); iter.hasNext(); ) {
    			
    			tree = iter.next();
    			if (null != tree) {
    				
    				for (final Iterator<?> iterSwComps = tree.getSoftwareComponents().iterator(); iterSwComps.hasNext(); ) {
    					
    					object = iterSwComps.next();
    	                if (object instanceof com.ralnoro.metadata.remote.SoftwareComponent) {
    	                    softwareComponent = (com.ralnoro.metadata.remote.SoftwareComponent) object;
    	                    
    	                    // Only the first software component on each tree with this class
    	                    // identifier is searched. The break skips the rest of that tree.
    	                    if (Strings.equal("ABC1234567890", softwareComponent.getClassIdentifier(), false, false)) {
    	                    	getServiceRegistries(availableList, softwareComponent);
    	                    	break;
    	                    }
    	                } // if
    				} // for:
    			} // if
    		} // for:
  		
        	} // if: _service

        } catch (MdException me) {
			// On error the message is shown and whatever was collected so far is returned.
			MessageUtil.displayMessage(me.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        } catch (RemoteException re) {
			MessageUtil.displayRemoteExceptionMessage(re);
        }
        return availableList;

    } // method: getAvailableList
    
	
    /**
     * Find all the service registries inside the software trees of a software component object.
     * @param availableList The list being built.
     * @param softwareComponent The software component whose trees are searched.
     */
    private void getServiceRegistries(final List<DeployedComponent> availableList, final com.ralnoro.metadata.remote.SoftwareComponent softwareComponent) {
    	
        try {
        	if (null != softwareComponent && null != availableList) {
        		
        		Object object = null;
        		DeployedComponent serviceRegistry = null;
        		
                // expand fully
            	for (final Iterator<com.ralnoro.metadata.remote.Tree> iter = softwareComponent.getSoftwareTrees().iterator(); iter.hasNext(); ) {
            		
            		final com.ralnoro.metadata.remote.Tree tree = iter.next();
                    
                    for (final Iterator<?> iterServices = tree.getMembers(true).iterator(); iterServices.hasNext(); ) {
                    	object = iterServices.next();
                        if (object instanceof DeployedComponent) {
                        	serviceRegistry = (DeployedComponent) object;
                        	
                        	// can only select service names that are naming service registries
                        	// and the registry is not associated to the service
                        	if (Strings.equal("ABC1313131313", serviceRegistry.getClassIdentifier(), false, false) 
                        			&& !isAssociatedToService(serviceRegistry)) {

                            	//fill by reference ArrayList
                        		availableList.add(serviceRegistry);
                        		
                        	} // if
                        } // if
                    } // for(Iterator)
                } // for: iter

            } // if

        } catch (MdException me) {
			// An error stops the search of this component; registries found before it stay in the
			// list.
			MessageUtil.displayMessage(me.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        } catch (RemoteException re) {
			MessageUtil.displayRemoteExceptionMessage(re);
        } // try/catch        
        	
       	return;
    } // method: getServiceRegistries    
    
    
    /**
     * Returns true if the serviceRegistry deployedComponent is already acting as a naming service for the managed service.
     * Named services of the registry that no longer resolve to a component are deleted.
     * 
     * @param serviceRegistry A deployed component that acts as a service registry.
     * @returns true if the serviceRegistry is already associated to the managed service; otherwise, false.
     */
    private boolean isAssociatedToService(DeployedComponent serviceRegistry) {
    	boolean isAssociated = false;
    	
    	
    	if (null != serviceRegistry) {
    		try {

    			// The association is matched by FQID, not by object identity.
    			final String serviceComponentID = _service.getFQID();
	    		for (final Iterator<com.ralnoro.metadata.remote.NamedService> iter = serviceRegistry.getNamedServices().iterator(); iter.hasNext(); ) {
	    			final com.ralnoro.metadata.remote.NamedService namedService = iter.next();
	    			final DeployedComponent service = namedService.getNamedComponent();
	    			// if this named service does not resolve to a component, then delete it
	    			if (null == service) {
	    				// Side effect: just checking the association deletes named services of the
	    				// registry that no longer resolve to a component. This happens even while
	    				// the available list is only being filled.
	    				namedService.delete();
	    			} else if (Strings.equal(serviceComponentID, namedService.getNamedComponent().getFQID(), false, false)) {
		    			// match! we're all set
	    				isAssociated = true;
		    			// The loop stops at the first match, so dangling entries after it are not
		    			// deleted on this pass.
		    			break;
	    			} // if
	    		} // for
	        	
    		} catch (MdException me) {
    			// After an error the result is false, so the registry is offered as available.
    			MessageUtil.displayMessage(me.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            } catch (RemoteException re) {
    			MessageUtil.displayRemoteExceptionMessage(re);
            } // try/catch
    		
    		
    	} // if
    	
    	return isAssociated;
    } // method: isAssociatedToService
    
	
   	/**
     * Sets the service for this view.
     * @param service  A service component.
     * @throw IllegalArgumentException If service is null.
     */
    private void setService(final ServiceComponent service) throws IllegalArgumentException {
    	// A view without a service is refused, because every list operation reads _service.
    	if (null == service) {
    		throw new IllegalArgumentException(RB.getStringResource("ServiceNamesPropertyTab2.invalidService.ex.txt"));
    	}
    	_service = service;
    } // method: setService
    
	
    /**
     * Ensure at least one service registry is assigned.
     */
    @Override
    public boolean validateData() {
        boolean isValid = false;

    	final ListModel targetListModel = this.getTargetListModel();
        // A missing target model counts as invalid, the same as an empty one.
        isValid = (null == targetListModel) ? false : (0 < targetListModel.getSize());
        
        if (!isValid) {
            MessageUtil.displayMessage(RB.getStringResource("RemoteAccessView.invalid.ex.txt"), JOptionPane.ERROR_MESSAGE);
        }
        return isValid;
    }

    
    /**
     * Hooked to the new-action so that registries created from this view show up without a reload.
     */
    private final class NewServiceRegistryListener implements PropertyChangeListener {
    	
    	/**
    	 * Listens for ServiceRegistry creation and then adds the new service registry to the view.
    	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
    	 */
    	@Override
    	public void propertyChange(PropertyChangeEvent event) {
    		
    		// Only registry-added events are handled; other property changes from the action are
    		// ignored.
    		if (Strings.equal("NewServiceRegistryAction.RegistryAdded", event.getPropertyName(), false, false)) {
    			final Object newValue = event.getNewValue();
    			// Values that are not a ServiceRegistry are ignored.
    			if (newValue instanceof ServiceRegistry) {
    				final DeployedComponent deployedComponent = ((ServiceRegistry) newValue).getDeployedComponent(); 
    				// The new registry is sorted into the assigned or available list by whether it
    				// already names this service.
    				addServiceRegistry(deployedComponent);
    			}
    		} // if
    	} // method: propertyChange

    } // class: NewServiceRegistryListener
    
} // class: ServiceNamesPropertyTab2
