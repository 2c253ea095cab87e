package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.DependentServicesException;
import com.ralnoro.services.deployment.ServiceDeployments;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * A action that deletes one or more <code>Service</code> items in the
 * Navigation View.
 * <BR>
 * It can be constructed from a <code>NodeServiceComponent</code>, a
 * <code>ServiceComponent</code>, a single <code>ServiceItem</code> or a
 * list of <code>ServiceItem</code>s.
 */
public class DeleteServiceAction extends DeleteAction
{
	private static final long serialVersionUID = 3257288041306402866L;
	
    /**
     * Property name of the event sent after a delete. The old value is the deleted
     * ServiceComponent and the new value is null.
     */
    public static final String PROPERTYCHANGE_SERVICE_DELETED = "svc.plugin.DeleteServiceAction:DELETED";

    /**
     * Resolved once, at class load, and shared by every instance.
     */
    private static final String ACTION_SHORT_DESCRIPTION = RB.getStringResource("DeleteServiceAction.actionTooltip.txt");

    public static final String METADATA_DELETION_TEMPLATE = "<ServiceComponent><Properties>"+
    														"<Property><OwningType><PropertyType/></OwningType><StoredConfiguration><TextStore/></StoredConfiguration><Resources/></Property>"+
    														"</Properties></ServiceComponent>";

    /**
     * Not serialized; a deserialized action has no ServiceComponent until one is set again.
     */
    private transient ServiceComponent _serviceComponent;

    private List<ServiceItem> _items;

    public DeleteServiceAction( NodeServiceComponent node )
    {
        // Only this constructor sets the base node, which getConfirmPrompt falls back to.
        super( ACTION_SHORT_DESCRIPTION, node );
        setServiceComponent( node );
    }

    public DeleteServiceAction( ServiceComponent serviceComponent )
    {
        // The cast selects the ServiceItem constructor. Item, node and list stay null, so run
        // deletes _serviceComponent and the prompt uses the generic text.
        super( ACTION_SHORT_DESCRIPTION, (ServiceItem)null );
        _serviceComponent = serviceComponent;
    }

    /**
     * <p>Delete multiple nodes</p>
     * @param items
     * @throws IllegalArgumentException
     */
    public DeleteServiceAction( List<ServiceItem> items ) throws IllegalArgumentException
    {
        // The base class holds a copy, while _items keeps the caller's list. run walks _items, so
        // changes after construction affect run but not getElements.
        super( ACTION_SHORT_DESCRIPTION, new ArrayList(items) );

        // The list holds one or many items to delete.
       _items = items;
    }

    /**
     * Constructs a <code>DeleteServiceAction</code> with the specified
     * ServiceItem containing the data represented by a AbstractNode to delete.
     * @param item This must be an object that is associated with a
     *             AbstractNode.
     */
    public DeleteServiceAction( ServiceItem item )
    {
        super( ACTION_SHORT_DESCRIPTION, item );
        // _serviceComponent is set only when the deployed component is a ServiceComponent.
        if( item != null )
        {
         DeployedComponent deployedComponent = item.getDeployedComponent();
         if( deployedComponent instanceof ServiceComponent )
         {
             _serviceComponent = (ServiceComponent)deployedComponent;
         }
        }
    }

    /** 
     * Deletes the items represented by the <code>ServiceItem</code>(s) or the 
     * top-level <code>ServiceComponent</code>.
     */
    public void run()
    {
      // _items is set only by the list constructor; an empty list deletes nothing.
      if( _items != null )
      {
        if (_items.size() == 1) {
          ServiceItem serviceItem = _items.get(0);
          addChangeListener( (NodeServiceComponent) serviceItem.getNode() );
          DeployedComponent deployedComponent = serviceItem.getDeployedComponent();
          // A single item whose component is not a ServiceComponent is skipped without a message.
          if( deployedComponent instanceof ServiceComponent )
            // Delete Single Service. Validate dependent services since multiple services not being deleted
            deleteServiceItem( (ServiceComponent)deployedComponent, true );
        }
        else if (_items.size() > 1) {
          // The set merges items that share one ServiceComponent.
          Set<ServiceComponent> servicesToDelete = new HashSet<ServiceComponent>(_items.size());
          ServiceComponent serviceComponent;
          for(ServiceItem serviceItem : _items) {
            // This cast is unchecked; a component of another type throws ClassCastException out of
            // run.
            serviceComponent = (ServiceComponent)serviceItem.getDeployedComponent();
            servicesToDelete.add( serviceComponent );
          }
          // Verify no dependent services. Since this is a list of services, we know its only dependencies that are services external to this list that matter.
          if( !isOKToDelete( servicesToDelete ) ) {
            try {
              for( ServiceComponent selectedService : servicesToDelete )
                hasDependentServices( selectedService, servicesToDelete, true );
            } catch (MdException e) {
              MessageUtil.displayMessage( e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE );
            } catch (RemoteException e) {
              MessageUtil.displayRemoteExceptionMessage( e );
            }
            return;
          }

          // Delete Multiple Selected Services without validating each one again
          for(ServiceItem serviceItem : _items) {
            // Each item's node must be a NodeServiceComponent so it receives the deleted event. A
            // null node throws IllegalArgumentException. Running again registers it again, so it
            // is notified twice.
            addChangeListener( (NodeServiceComponent) serviceItem.getNode() );
            DeployedComponent deployedComponent = serviceItem.getDeployedComponent();
            if( deployedComponent instanceof ServiceComponent ) {
                serviceComponent = (ServiceComponent)deployedComponent;
                // Each service gets its own OpRequestUI and delete task.
                deleteServiceItem( serviceComponent, false );
            }
          }
        }
      }
      else
      {
          String name = null;
          try  
          {
              name = _serviceComponent.getName();
              final OpRequestUI opRequestUi = new OpRequestUI(
                                                        Workspace.getWorkspace(),
                                                        Message.format( RB.getResources(),
                                                                        "DeleteServiceAction.progressMsg.fmt.txt", 
                                                                        name),
                                                        RB.getStringResource("DeleteServiceAction.progressTitle.txt"));
              // Runs without dependency validation.
              final Runnable serviceDeleter = new ServiceDeleterRunnable( _serviceComponent, false );
              opRequestUi.execute(serviceDeleter,null);
          } 
          catch (IllegalArgumentException e) 
          {
              MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
          } 
          catch (RemoteException e) 
          {
              MessageUtil.displayRemoteExceptionMessage(e);
          }  
      }       
   }

    /**
     * <p>Deletes a service.</p>
     * The delete task runs as a separate thread in order to not freeze up the User Interface.
     * 
     * @param serviceComponent
     * @param isValidatingDependentServices flag to indicate whether to validate dependent services before deleting service.
     * Set to false if services not deleted individually.
     */
  public void deleteServiceItem( ServiceComponent serviceComponent, boolean isValidatingDependentServices )
  {
      String name = null;
      try
      {
          // getName may throw RemoteException, so the name is read inside the try.
          name = serviceComponent.getName();
          final OpRequestUI opRequestUi = new OpRequestUI(
                                                    Workspace.getWorkspace(),
                                                    Message.format( RB.getResources(), 
                                                                    "DeleteServiceAction.progressMsg.fmt.txt", 
                                                                    name),
                                                    RB.getStringResource("DeleteServiceAction.progressTitle.txt"));
          final Runnable serviceDeleter = new ServiceDeleterRunnable(serviceComponent, isValidatingDependentServices );
          opRequestUi.execute(serviceDeleter,null);
      }
      catch (IllegalArgumentException e)
      {
          MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
      }
      catch (RemoteException e)
      {
          MessageUtil.displayRemoteExceptionMessage(e);
      }  
  }

    /**
     * An inner class so that run can call the enclosing action's notifyListeners.
     */
    private class ServiceDeleterRunnable implements Runnable {
        private ServiceComponent _service;
        
        private boolean _isValidatingDependentServices;
 
        private ServiceDeleterRunnable() {
            
        }
        private ServiceDeleterRunnable( ServiceComponent serviceComponent, boolean isValidatingDependentServices ) {
            _service = serviceComponent;
            _isValidatingDependentServices = isValidatingDependentServices;
        }
        public void run() {
            String name = null;
            try {
                // With no service set, nothing is deleted and no event is sent.
                if( _service != null )
	            {	
                    name = _service.getName();
                    DeleteServiceAction.delete( _service, _isValidatingDependentServices );
                    // The event is built only after delete returns normally. Its source is this
                    // runnable, not the action.
                    final PropertyChangeEvent deleteEvent = new PropertyChangeEvent(
                                                    this,
                                                    DeleteServiceAction.PROPERTYCHANGE_SERVICE_DELETED, 
                                                    _service,
                                                    null );
                    notifyListeners( deleteEvent );
	            }
            }
            catch( DependentServicesException e )
            {
            	// Dependency conflicts are shown as a warning, not an error.
            	MessageUtil.displayMessage( e.getLocalizedMessage(),
                                            JOptionPane.WARNING_MESSAGE);
            }
            catch( ServiceException e ) {
                String msg = e.getLocalizedMessage();
                // A null message becomes empty so the formatted text does not show "null".
                if ((msg == null)) msg = ""; 
                MessageUtil.displayMessage(Message.format(RB.getResources(),
                        "DeleteServiceAction.delete.ex.fmt.txt", name, msg),
                        JOptionPane.ERROR_MESSAGE);
            }
            catch (RemoteException e) {
                MessageUtil.displayRemoteExceptionMessage(e);
            }           
        }
    }

    /**
     * For getting a hint to display in the confirmation dialog.
     * @see com.ralnoro.console.plugins.ConfirmActionInterface
     *          #getConfirmPrompt()
     */
    public String getConfirmPrompt()
    {
        String itemToDelete = null;
        ServiceItem item = getServiceItem();
        AbstractNode node = getNode();
        // The item name is preferred, then the node name. With neither, the plural generic prompt
        // is used, as for the list and ServiceComponent constructors.
        if( item != null )
        {
            itemToDelete = item.getName();
        }
        else if( node != null )
        {
            itemToDelete = node.getName();
        }

        return itemToDelete == null ? RB.getStringResource("DeleteServiceAction.ConfirmPrompt.services.txt") :
                                      Message.format( RB.getResources(),
                                                      "DeleteServiceAction.ConfirmPrompt.service.fmt.txt", 
                                                      itemToDelete);
    }
    
    /**
     * Static method to delete a service from the metadata repository,
     * validating dependent services first.
     * @param   root The <code>ServiceComponent</code> 
     *          representing the service to delete.
     * @throws DependentServicesException
     * @throws ServiceException
     * @see ServiceDeployments#deleteService( com.ralnoro.metadata.remote.ServiceComponent, boolean) 
     */
    public static void delete( Root root ) throws DependentServicesException, ServiceException   {
        // Validates dependent services before deleting.
        delete( root, true );
    }
    
    /**
     * Static method to delete a service from the metadata repository.
     * @param   root The <code>ServiceComponent</code> 
     *          representing the service to delete.
     * @param isValidatingDependentServices flag to indicate whether to validate dependent services before deleting service
     * @throws ServiceException if <code>root</code> is not a <code>ServiceComponent</code> or the deletion fails
     * @see ServiceDeployments#deleteService( com.ralnoro.metadata.remote.ServiceComponent, boolean) 
     */
    public static void delete( Root root, boolean isValidatingDependentServices ) throws ServiceException   {
        try {
            // A root that is not a ServiceComponent, and any IllegalArgumentException, are
            // rethrown as ServiceException. Callers then handle only ServiceException.
            ServiceDeployments.deleteService( (ServiceComponent)root,
                                              isValidatingDependentServices );
        } catch (ClassCastException e) {
            throw new ServiceException(e, e.getLocalizedMessage());
        } catch (IllegalArgumentException e) {
            throw new ServiceException(e, e.getLocalizedMessage());
        }
    }
 
    /**
     * <p>Checks whether the services to delete are depended upon by other
     * services not in this set.</p>
     *     
     * @param servicesToDelete - set of ServiceComponent(s) to see if any other 
     * 		  services depend on them
     * @return true if no service outside the set depends upon the services selected,
     *         false if another service depends upon them or the lookup fails
     */
    public static final boolean isOKToDelete(Set<ServiceComponent> servicesToDelete) 
    {
        // An empty set returns true.
        boolean isOKToDelete = true;
        
        Set<ServiceComponent> dependentServices = new HashSet<ServiceComponent>( servicesToDelete.size() );
        try {
            // Collect up all the dependent Services for the selected services
            Iterator<ServiceComponent>iter = servicesToDelete.iterator();
            while (iter.hasNext() ) {
                // Gathers the union of services that use any selected service.
                dependentServices.addAll( getDependentServices( iter.next() ) );
            }    
                   
            // Check to see if the dependent services are in the services selected
            iter = dependentServices.iterator();  
            while ( iter.hasNext() ) {
                // If the services to delete does not contain the dependent service
                if ( ! servicesToDelete.contains( iter.next() ) )  {
                    // Then we have services that are dependent on services selected but we ara not selecting,
                    //   so we cannot going to delete
                    isOKToDelete = false;
                    // Stops at the first user outside the set. For example, deleting {A, B} where
                    // only B uses A is allowed; if C also uses A, the result is false.
                    break;
                }              
            } 
        } catch (MdException e) {
            // A failed lookup is treated as not safe to delete.
            isOKToDelete = false;
        }
        
        return isOKToDelete;
    }

    /**
     * Checks to see if any services depend upon this service to be deleted.
     * @param serviceComponent service component
     * @param servicesToExclude list of services that should not be counted in the list of dependent services
     * @param isPresentWarningDialog true to present a warning dialog if there are depending services, false for no warning dialog.
     * @return true if another service depends upon service to be deleted
     * @throws com.ralnoro.metadata.remote.MdException
     * @throws RemoteException
     */
    public static final boolean hasDependentServices( ServiceComponent serviceComponent, Set<ServiceComponent> servicesToExclude, boolean isPresentWarningDialog )
        throws MdException, RemoteException {
        // Collect up all the dependent Services for this service
        Set<ServiceComponent> dependentServices = getDependentServices( serviceComponent );   
        
        // Remove services from dependent services list as we are going to delete them so they do not count.
        ServiceComponent excludedServiceComponent = null;
        // A null or empty exclusion set leaves every dependent counted.
        if ( servicesToExclude != null && !servicesToExclude.isEmpty() ) {
            Iterator<ServiceComponent> iter = servicesToExclude.iterator();
            while( iter.hasNext() ) {
                excludedServiceComponent = iter.next();
                Iterator<ServiceComponent> iter2 = dependentServices.iterator();
                while( iter2.hasNext() ) {
                     // Removal uses equals, so an excluded service matches any equal instance.
                     if( excludedServiceComponent.equals( iter2.next() ) ) {
                         iter2.remove();
                     }
                }
            }
        }

        final int numDependentServices = null == dependentServices ?
                                           0 : dependentServices.size();

        // If any depended services then return true. Else none so return false                                                                    
        final boolean hasDependentServices = numDependentServices > 0;
        // The dialog is shown only when dependents remain and the caller asked for it.
        if( hasDependentServices && isPresentWarningDialog ) {
            // Collect dependent service names for a list message.
        	final List<String> namesOfDependentServices = 
        		new ArrayList<String>( numDependentServices );
        	for (ServiceComponent dependentService : dependentServices)
        		namesOfDependentServices.add( dependentService.getName() ); 
            
            // The message gets the service name and the count of dependents left after exclusion.
            String msg = Message.format(RB.getResources(),
                                        "DeleteServiceAction.DependedUpon.fmt.txt",
                                        serviceComponent.getName(),
                                        Integer.valueOf( numDependentServices ) );
            MessageUtil.displayListMessage( msg, namesOfDependentServices, JOptionPane.WARNING_MESSAGE );
        }

        return hasDependentServices;
    }
    
    /**
     * Utility function to get the dependent services on the serviceComponent
     * @param serviceComponent
     * @return a set containing dependent service components
     * @throws com.ralnoro.metadata.remote.MdException
     */
    private static Set<ServiceComponent> getDependentServices( ServiceComponent serviceComponent) 
            throws MdException {
        // Only users that are ServiceComponents are counted; other kinds of users are ignored.
        Set<ServiceComponent> dependentList = new HashSet<ServiceComponent>(5);
        Object obj = null;
        try {
            final Iterator iter = serviceComponent.getUsedByComponents().iterator();
            while( iter.hasNext() ) {
                obj = iter.next();
                if (obj instanceof ServiceComponent) {
                   dependentList.add((ServiceComponent) obj);
                }
            }
        } catch (RemoteException e) {
            // RemoteException is wrapped so callers such as isOKToDelete handle a single exception
            // type.
            throw new MdException(e);
        }    
    
        return dependentList;
    }
    /**
     * Returns the ServiceComponent.
     */
    public final ServiceComponent getServiceComponent()
    {
        return _serviceComponent;
    }

    /**
     * @param nodeServiceComponent
     */
    private final void setServiceComponent( NodeServiceComponent nodeServiceComponent )
    {
         if( null != nodeServiceComponent )
         {
            _serviceComponent = nodeServiceComponent.getServiceComponent();
         }
    }

}
