package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.ListModel;

/**
 * A ServiceDependency validates service dependencies for a given service.
 *
 */
public final class ServiceDependency
{
   /**
    * Prevents default construction.
    */
   private ServiceDependency()
   {
      // Utility class of static methods; it is never instantiated.
      super();
   }
   
   /**
    * Determines if the given service component's dependency requirements are 
    * satisfied or not by the given list model of service components.
    * 
    * @param caller Object used to load the service factory class.
    * @param serviceComponent A ServiceComponent which represents the service 
    * for which the dependencies must be validated.
    * @param listModel ListModel of ServiceComponent instances. 
    * @return Returns true if each service interface dependency defined by the 
    * ServiceComponent's ServiceFactoryInterface implementation is satisifed 
    * by one of the given services, false otherwise.
    *
    * @throws MdException thrown if the metadata model cannot be traversed.
    */
   @SuppressWarnings("unchecked")
public static boolean checkDependencies(Object caller, ServiceComponent serviceComponent,
                                           ListModel listModel)
      throws MdException
   {
      // listModel must be non-null, and every element must be a ServiceComponent or the cast
      // fails.
      final int count = listModel.getSize();
      // Duplicate components in the list model collapse into one entry in the set.
      final Set<ServiceComponent> services = new HashSet(count);
      for (int i = 0; i < count; i++ ) {
         services.add((ServiceComponent) listModel.getElementAt(i));
      }
      
      // Delegate
      return checkDependencies(caller, serviceComponent, services);
   }
   
   /**
    * Determines if the given service component's dependency requirements are 
    * satisfied or not by the <CODE>Set</CODE> object of service components.
    * 
    * @param caller Object used to load the service factory class.
    * @param serviceComponent A ServiceComponent which represents the service 
    * for which the dependencies must be validated.
    * @param services <CODE>Set</CODE> of ServiceComponent objects.
    * @return Returns true if each service interface dependency defined by the 
    * ServiceComponent's ServiceFactoryInterface implementation is satisifed 
    * by one of the given services, false otherwise.
    *
    * @throws MdException thrown if the metadata model cannot be traversed.
    * 
    * @see com.ralnoro.services.ServiceFactoryInterface
    */
   public static boolean checkDependencies(
      Object caller,
      ServiceComponent serviceComponent,
      Set<ServiceComponent> services)
      throws MdException
   {
      // The result stays true when the component is null or its factory is not a
      // ServiceFactoryInterface; no message is shown in those cases.
      boolean isValid = true;
      ServiceFactoryInterface serviceFactory;
      
      // Initialize error-related variables.
      List<String> unsatisfiedInterfaces = null;
      String serviceFactoryClassName = null;
      Exception exception = null;
      
      try {
         if (null != serviceComponent) {
            
            // Get the service implementation's associated service factory object.
            serviceFactoryClassName = serviceComponent.getFactoryClassName();
            
            // The factory is loaded through the caller's class loader, so caller must be non-null
            // and the factory class visible to that loader.
            final Class factoryClass =
               caller.getClass().getClassLoader().loadClass(serviceFactoryClassName);
            // The factory class needs an accessible no-argument constructor. Otherwise
            // InstantiationException or IllegalAccessException is raised and handled below.
            final Object factoryObj = factoryClass.newInstance();
            
            if (factoryObj instanceof ServiceFactoryInterface) {
               serviceFactory = (ServiceFactoryInterface)factoryObj;
               
               final String[] depServices =
                  serviceFactory.getServiceProfile().getDependentServiceInterfaces();
               // A null dependency array counts as having no dependencies.
               final int numDeps = (null == depServices) ? 0 : depServices.length;
               String requiredServiceInterface = null;
               
               // Check each service dependency to make sure it is satisfied.
               for (int i = 0; i < numDeps; i++ ) {
                  requiredServiceInterface = depServices[i];
                  // The loop continues past a failure, so all missing interfaces appear together
                  // in one message.
                  if (!satisfiesDependency(requiredServiceInterface, services)) {
                     
                     isValid = false;
                     
                     // Managed collection for each unsatisfied dependency.
                     if (null == unsatisfiedInterfaces) {
                        unsatisfiedInterfaces = new ArrayList<String>(1);
                     }
                     
                     // Record the unsatisfied interface for error display.
                     unsatisfiedInterfaces.add(requiredServiceInterface);
                  }
               }
               
               /* 
                * Display an error message containing a list of the 
                * unsatisfied service interface dependencies.
                */
               if (null != unsatisfiedInterfaces) {
                  final String msg = RB.getStringResource("ServiceDependency.needServices.ex.txt");
                  // At most one message is shown, and only when at least one dependency is
                  // missing.
                  MessageUtil.displayListMessage(msg, unsatisfiedInterfaces, JOptionPane.WARNING_MESSAGE);
               }
            }
         }
      }
      /* Catch exceptions that indicate the service factory could not be located. */
      catch (ClassNotFoundException e) {
         // Each failure is only recorded here; the finally block decides the outcome.
         exception = e;
      }
      catch (InstantiationException e) {
         exception = e;
      }
      catch (IllegalAccessException e) {
         exception = e;
      }
      catch (RemoteException e) {
         exception = e;
      }
      finally {
         /*
          * If a dependent service factory could not be found, notify the user
          * allowing the option to continue deployment or cancel it.
          */
         if (null != exception) {
            // When the failure came before the class name was read, the generic message without a
            // name is shown.
            final String msg = (null == serviceFactoryClassName) ? 
                                  RB.getStringResource("ServiceDependency.unableToValidate.ex.txt") :
                                  Message.format(RB.getResources(),     
                                                 "ServiceDependency.unableToValidate.ex.fmt.txt", 
                                                 serviceFactoryClassName);                              
            final String title =
               RB.getStringResource("ServiceDependency.unableToValidateTitle.txt");
            // The user's answer replaces the result: OK lets deployment continue (true), and any
            // other choice gives false.
            isValid =
               (MessageUtil.displayMessage(
                  msg, title, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION);
         }
      }
      
      return isValid;
   }

   

	/**
	 * Get a Set of the unsatisfied dependencies for this service component.
	 * 
	 * This method is similar to checkDependencies expect that this method only checks 
	 * for service dependencies instead of returning a boolean indicator of whether the 
	 * service dependencies are violated. Unlike the checkDependencies method, this 
	 * method will not generate any graphical (UI) messages describing the actual 
	 * unsatisfied dependencies. In addition, any exceptions raised while creating 
	 * the Set of unsatisfied dependencies will be added to the top-level MdException.
	 * 
	 * Returns null if there are no unsatisfied dependencies.
	 * 
	 * @param caller Object used to load the service factory class.
	 * @param serviceComponent A ServiceComponent which represents the service 
	 * for which the dependencies must be validated.
	 * @param listModel ListModel of ServiceComponent instances. 
	 * @return A <CODE>Set</CODE> object representing the unsatisfied service interfaces.
	 * 
	 * @throws MdException thrown if the metadata model cannot be traversed or 
	 * the service factory class is not available with the runtime.
	 * @see com.ralnoro.services.ServiceFactoryInterface
	 */
	public static Set<String> getUnsatisfiedInterfaces(Object caller,  
											   ServiceComponent serviceComponent,
											   ListModel listModel)
	throws MdException
	{
	 final int count = listModel.getSize();
		// A negative size is turned into 0, because HashSet rejects a negative initial capacity.
		final Set<ServiceComponent> services =  
			new HashSet(count > 0 ? count : 0);		
		for (int i = 0; i < count; i++) {
			services.add((ServiceComponent)listModel.getElementAt(i));
		}
		return getUnsatisfiedInterfaces(caller,  
										  serviceComponent,
										  services);
	}
	
	/**
	 * Get a Set of the unsatisfied dependencies for this service Component.
	 *  
	 * This method is similar to checkDependencies expect that this method only checks 
	 * for service dependencies instead of returning a boolean indicator of whether the 
	 * service dependencies are violated. Unlike the checkDependencies method, this 
	 * method will not generate any graphical (UI) messages describing the actual 
	 * unsatisfied dependencies. In addition, any exceptions raised while creating 
	 * the Set of unsatisfied dependencies will be added to the top-level MdException.
	 * 
	 * 
	 * Returns null if there are no unsatisfied dependencies.
	 * 
	 * @param caller Object used to load the service factory class.
	 * @param serviceComponent A ServiceComponent which represents the service 
	 * for which the dependencies must be validated.
	 * @param services Set of ServiceComponent instances.
     * @return A <CODE>Set</CODE> object representing the unsatisfied service interfaces.
	 * 
	 * @throws MdException thrown if the metadata model cannot be traversed or 
	 * the service factory class is not available with the runtime.
	 * @see com.ralnoro.services.ServiceFactoryInterface
	 */
	public static Set<String> getUnsatisfiedInterfaces(Object caller, 
										 ServiceComponent serviceComponent,
			                             Set<ServiceComponent> services)
		throws MdException
	{
			
		// The method returns null, never an empty set, when nothing is missing, including for a
		// null component or a factory that is not a ServiceFactoryInterface.
		Set<String> unsatisfiedInterfaces = null;
		
		// Initialize error-related variables.
		String serviceFactoryClassName = null;
		Exception exception = null;
		
		try {
			if (null != serviceComponent) {
				
				// Get the service implementation's associated service factory object.
				serviceFactoryClassName = serviceComponent.getFactoryClassName();
				
				final Class factoryClass =
					caller.getClass().getClassLoader().loadClass(serviceFactoryClassName);
				final Object factoryObj = factoryClass.newInstance();
				
				if (factoryObj instanceof ServiceFactoryInterface) {
					final ServiceFactoryInterface serviceFactory = 
						(ServiceFactoryInterface)factoryObj;
					final String[] depServices =
						serviceFactory.getServiceProfile().getDependentServiceInterfaces();
					final int numDeps = 
						(null == depServices) ? 0 : depServices.length;
					String requiredServiceInterface = null;
					
					// Check each service dependency to make sure it is satisfied.
					for (int i = 0; i < numDeps; i++) {
						requiredServiceInterface = depServices[i];
						if (!satisfiesDependency(requiredServiceInterface, services)) {
		
							// Managed collection for each unsatisfied dependency.
							 if (null == unsatisfiedInterfaces) {
								 // A set is used, so an interface named twice is reported only
								 // once.
								 unsatisfiedInterfaces = new HashSet<String>(1);
							 }								
							 // Record the unsatisfied interface.
							 unsatisfiedInterfaces.add(requiredServiceInterface);
						}
					}
				}
			}
		}
		/* Catch exceptions that indicate the service factory could not be located. */
		catch (ClassNotFoundException e) {
		exception = e;
		}
		catch (InstantiationException e) {
		  exception = e;
		}
		catch (IllegalAccessException e) {
		   exception = e;
		}
		catch (RemoteException e) {
		exception = e;
		}
		finally  {
			// Every failure reaches the caller as MdException wrapping the cause; this method
			// never shows a message.
			if (null != exception){
				//re-throw 
				throw new MdException(exception);
			}
		}
		return unsatisfiedInterfaces;
	}

   /**
    * Determines if the given dependent service interface is satisfied by the 
    * given <CODE>ServiceComponent</CODE> object.
    * 
    * @param requiredServiceInterface A String representing the interface name 
    * which must be satisfied.
    * @param serviceComponent ServiceComponent which must satisfy the given 
    * requiredServiceInterface.
    * @return Returns true if the requiredServiceInterface is satisfied by 
    * the given serviceComponent, false otherwise.
    *
    * @throws MdException thrown if the metadata model cannot be traversed.
    */
   public static boolean satisfiesDependency(String requiredServiceInterface, 
                                             ServiceComponent serviceComponent)
      throws MdException
   {
      // A null component is allowed here, because the set-based overload skips null entries.
      final Set<ServiceComponent> services = new HashSet<ServiceComponent>(1);
      services.add(serviceComponent);
      
      // Delegate
      return satisfiesDependency(requiredServiceInterface, services);
   }
   
   /**
    * Determines if the given dependent service interface is satisfied by 
    * the collection of given <CODE>ServiceComponent</CODE> objects.
    * 
    * @param requiredServiceInterface A String representing the interface name 
    * which must be satisfied.
    * @param services <CODE>Set</CODE> of ServiceComponent objects.
    * @return Returns true if the requiredServiceInterface is satisfied by 
    * one of the given services, false otherwise.
    *
    * @throws MdException thrown if the metadata model cannot be traversed.
    * 
    * @see com.ralnoro.metadata.remote.ServiceType
    */
   public static boolean satisfiesDependency(
      String requiredServiceInterface,
      Set<ServiceComponent> services)
      throws MdException
   {
      // An empty set never satisfies a dependency.
      boolean isSatisfied = false;
      
      try {
         // The flags passed to Strings.equal ask for trimming and no case-folding.
         final boolean isTrimStrings = true;
         final boolean isIgnoreCase = false;
         ServiceType serviceType;
         Iterator<ServiceType> iterServiceType;
         for (ServiceComponent serviceComponent : services) {
            if (null != serviceComponent) {
               
               // Get the collection of service types for the given service component.
               iterServiceType = serviceComponent.getServiceTypes().iterator();
               
               // Iterate through the service interface names for equivalence.
               while (iterServiceType.hasNext()) {
                  serviceType = iterServiceType.next();
                  if (Strings.equal(
                        requiredServiceInterface, 
                        serviceType.getInterfaceName(), 
                        isTrimStrings, isIgnoreCase)) {
                     
                     isSatisfied = true;
                     // This break leaves only the inner loop; the remaining services are still
                     // visited, but the result stays true.
                     break;
                  }
               }
            }
         }
      }
      catch (RemoteException e) {
         // Remote failures reach callers as MdException.
         throw new MdException(e);
      }
      
      return isSatisfied;
   }
}
