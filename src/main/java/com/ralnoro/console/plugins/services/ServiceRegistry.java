package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdOMIUtil;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.Strings;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * This class represents an instance of a Service Registry (DeployedComponent).
 */
public final class ServiceRegistry extends Element {

	/**
	 * Returned unchanged by getContext(). In the creating constructor it is also where the folder
	 * Id comes from, so both constructors must set it.
	 */
	private final String _metadataId;

	/** The interface name of the ServiceType that identifies a Service Registry. */
	public static final String SERVICE_TYPE = "java.rmi.registry.Registry";

	/**
	 * Constructor used when creating a New Service Registry metadata object.
	 * <p>
	 * The specified &quot;tree&quot; is saved as a property of the metadata
	 * on the assumption that the new Service Registry is being created within
	 * that tree.
	 * </p>
	 * @param metadataId The Id of the folder (Tree) where the Service Registry
	 * is to be created.
	 * @param tree The &quot;owning&quot; Tree for this Service
	 * Registry.
     * @param childStore The store containing the new DeployedComponent that
     * represents the Service Registry.
	 * @throws IllegalArgumentException
	 */
	public ServiceRegistry(
		String metadataId,
		Tree tree,
		MdObjectStore childStore)
		throws IllegalArgumentException {
		// Java requires the super call first. The store is handed over before any argument is
		// checked, and the element starts out null until creation succeeds.
		super(null, childStore);
		if (null == metadataId) {
			// Developer error
			throw new IllegalArgumentException(
				"A metadata ID must be specifeid.");
		}
		if (null == tree) {
			throw new IllegalArgumentException(
				RB.getStringResource("ServiceRegistry.specifyTree.ex.txt"));
		}
        if (null == childStore) {
            throw new IllegalArgumentException();
        }
		try {
			_metadataId = metadataId;
			// Everything from index 9 on is used as the folder Id. An Id shorter than 9 characters
			// throws StringIndexOutOfBoundsException, which escapes the catches below. An Id of
			// exactly 9 characters gives an empty folder Id.
			String folderId = metadataId.substring(9);
			DeployedComponent deployedComponent =
				(DeployedComponent)Workspace
					.getMdFactory()
					.createComplexMetadataObject(
					childStore,
					null,
					"",
					"DeployedComponent",
					folderId,
					null);
			// The tree and the connection are attached before setElement. If either step throws,
			// the element stays null and the constructor fails, so this object never holds a
			// half-built component.
			this.associateTree(deployedComponent, tree);
			this.setTCPIPConnection(deployedComponent);
			setElement(deployedComponent);
		}
		catch (MdException ex) {
			// The constructor declares only IllegalArgumentException, so metadata and remote
			// failures are wrapped with their cause kept.
			throw new IllegalArgumentException(ex);
		}
		catch (RemoteException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	/**
	 * Constructor.
	 * @param metadataId The ID associated with this Service Registry.
	 * @param mdObjectStore The MdObjectStore containing the definitions
	 * for this Service Registry.
	 * @param deployedComponent Reference to the DeployedComponent metadata
	 * object.
	 */
	public ServiceRegistry(
		String metadataId,
		MdObjectStore mdObjectStore,
		DeployedComponent deployedComponent) {
		super(deployedComponent, mdObjectStore);
		_metadataId = metadataId;
	}

	/**
	 * Links the Service Registry to its specified (Service) Tree.
	 * @param deployedComponent The Service Registry.
	 * @param tree The specified Service Tree (may be <code>null</code>).
	 * @throws MdException if unable to associate the tree to the service
	 */
	private void associateTree(
		DeployedComponent deployedComponent,
		Tree tree)
		throws MdException {

		// A null tree or a null component is ignored silently rather than rejected.
		if ((null != tree) && (null != deployedComponent)) {
			try {
				// Get the Tree from the child store first.
				Tree childTree =
					(Tree)(getMdObjectStore()).getObject(tree.getFQID());
				// The Tree is looked up by FQID in this element's own object store, so the
				// association joins objects of the same store. If that store does not hold the
				// tree, nothing is linked and no error is raised.
				if (null != childTree) {
					// associate the folder as the tree for the service
					deployedComponent.getTrees().add(childTree);
				}
			}
			catch (RemoteException ex) {
    			throw new MdException(ex);
            }
		}
	}

	/**
	 * The flag picks between the two icon sets. Both read the same file name from the resource
	 * bundle.
	 */
	public static Icon getIcon(int sizeInPixels, boolean useNewIcon) {
		String iconFilename = getIconFileName();
		return (useNewIcon)
			? Util.getNewIcon(iconFilename, sizeInPixels)
			: Resources.getImageIcon(iconFilename, sizeInPixels);
	}

	public static String getIconFileName() {
		return RB.getStringResource("NamingRegistry.image");
	}

	/**
	 * Returns the DeployedComponent.
	 */
	public DeployedComponent getDeployedComponent() {
		DeployedComponent deployedComponent = null;
		Root root = getElement();
		if (root instanceof DeployedComponent) {
			deployedComponent = (DeployedComponent)root;
		}
		return deployedComponent;
	}

    /**
     * Tests whether the specified DeployedComponent has a ServiceType whose
     * interface name is the RMI registry interface.
     * @param deployedComponent The DeployedComponent to test.
     * @return <code>true</code> if it is a Naming Service.
     * @throws MdException if unable to read the ServiceTypes.
     */
	public static boolean isNamingService(DeployedComponent deployedComponent)
    throws MdException {
	    
        boolean isNamingService = false;
        
        // A null component, or one with no ServiceTypes, is reported as not a naming service.
        if (null != deployedComponent) {
            try {
                ServiceType serviceType = null;
                
                Iterator iter = deployedComponent.getServiceTypes().iterator();
                while (iter.hasNext()) {
                    serviceType = (ServiceType)iter.next();
                    // The constant is the receiver, so a ServiceType without an interface name
                    // simply does not match. The loop stops at the first match.
                    if (SERVICE_TYPE.equals(serviceType.getInterfaceName())) {
                        isNamingService = true;
                        break;
                    }
                }
            }
            catch (RemoteException ex) {
                throw new MdException(ex);
            }
        }
        
        return isNamingService;
    }

	/**
	 * Sets the DeployedComponent.
	 */
	public void setDeployedComponent(DeployedComponent deployedComponent) {
		setElement(deployedComponent);
	}

    /**
     * Returns the Prototype associated with the Service Registry.
     * @throws MdException if unable to get the Prototype.
     * @throws RemoteException if unable to get the Prototype.
     */
	public Prototype getPrototype() throws MdException, RemoteException {
		return getDeployedComponent().getUsingPrototype();
	}

	/**
	 * Returns the context for this NamingService.
	 * @return Returns the context for this NamingService.
	 */
	public String getContext() {
		return _metadataId;
	}

	/**
	 * Creates the TCPIPConnection associated with the Service Registry,
	 * making it the source.
     * @param deployedComponent The Service Registry to which the TCPIP connection
     * will be created.
     * @throws MdException if unable to set the Service Registry TCPIPConnection.
	 */
	private void setTCPIPConnection(DeployedComponent deployedComponent)
    throws MdException {
        
        // This check throws IllegalArgumentException, which the creating constructor does not
        // catch, so it reaches the caller directly.
        if (null == deployedComponent) {
            throw new IllegalArgumentException(
                "A non-null DeployedComponent must be specified.");
        }
        try {
			MdObjectStore mdStore =
				(MdObjectStore)
					deployedComponent.getObjectStore();
			String metadataId = deployedComponent.getFQID();
			// The new connection is created with the first eight characters of the component's
			// FQID. An FQID shorter than eight characters throws StringIndexOutOfBoundsException.
			TCPIPConnection tcpipconnection =
				(TCPIPConnection)
                    Workspace.getMdFactory().createComplexMetadataObject(
                    mdStore, 
                    null,
		            "",
                    "TCPIPConnection", 
                    metadataId.substring(0,8),
                    null);
            tcpipconnection.setApplicationProtocol("RMI");
            tcpipconnection.setSource(deployedComponent);
        }
        catch (RemoteException ex) {
            throw new MdException(ex);
        }
	}

    /**
     * Persists the Service Registry metadata to the SAS Metadata Server.
     */
    public void persist() {
        try {
        	// Update the metadata for the object
            DeployedComponent deployedComponent = getDeployedComponent();
            // Nothing is written when no DeployedComponent is held.
            if (null != deployedComponent) {
                deployedComponent.updateMetadataAll();
    
                MdObjectStore mdObjectStore = getMdObjectStore();
                if (null != mdObjectStore) {
                    // After the child store has been written, this object moves to the owning
                    // store. The element is re-read there by FQID and the store is replaced, so
                    // later calls work on the owning store's copy. If the owning store is not an
                    // MdObjectStore, the object stays on the child store.
                    MdStore repos = mdObjectStore.getOwningStore();
        			if (repos instanceof MdObjectStore) {
        				setElement(
        					(Root)repos.getObject(deployedComponent.getFQID()));
        				setMdObjectStore((MdObjectStore)repos);
        				repos.updatedMetadataAll();
        			}
                }
            }
        }
        catch (MdException ex) {
            MessageUtil.displayMessage(
                ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        catch (RemoteException ex) {
            MessageUtil.displayRemoteExceptionMessage(ex);
        }
    }

    /**
     * Gets a <code>Set</code> of <code>DeployedComponents</code> that represent
     * the Naming Services in the specified Service.  If the specified Service 
     * has <em>no</em> Service Registries, an empty <code>Set</code> is returned.
     * @param deployedComponent
     * @return A <code>Set</code> containing all Naming Services inside the
     * Service, or an empty set if the Service has no Naming Services.
     */
    public static Set getNamingServices(DeployedComponent deployedComponent) {
        // Every public gatherer starts with a fresh set. The private overloads add into that set
        // and return the same instance.
        return getDeployedComponents(
            new HashSet(5), deployedComponent, true);
    }

   /**
    * Gets the Naming Services found in the Trees of the specified deployment.
    * @param softwareComponent The deployment to search.
    * @return A <code>Set</code> of the Naming Services found.
    */
    public static Set getNamingServicesForDeployment(
        SoftwareComponent softwareComponent) {
        return getDeployedComponents(
            new HashSet(5), softwareComponent, true);
    }
   
    /**
     * Gets the Naming Services found in the specified Tree and its SubTrees.
     * @param tree The Tree to search.
     * @return A <code>Set</code> of the Naming Services found.
     */
     public static Set getNamingServices(Tree tree) {
        return getDeployedComponents(
            new HashSet(5), tree, true);
     }
    
    /**
     * Gets the Services found in the Trees of the specified deployment.
     * @param softwareComponent The deployment to search.
     * @return A <code>Set</code> of the Services found.
     */
	public static Set getServicesForDeployment(SoftwareComponent softwareComponent) {
        return getDeployedComponents(
            new HashSet(5), softwareComponent, false);
	}

    /**
     * Gets a <code>Set</code> of <code>DeployedComponents</code> that represent
     * the Services found in the deployments of the specified Service.  If none
     * are found, an empty <code>Set</code> is returned.
     * @param deployedComponent
     * @return A <code>Set</code> containing the Services found, or an empty
     * set if there are none.
     */
    public static Set getServices(DeployedComponent deployedComponent) {
        return getDeployedComponents(
            new HashSet(10), deployedComponent, false);
    }
    
    /**
     * Gathers the DeployedComponents found in the deployments of the
     * specified Service.
     * @param deployedComponents The Set of definitions tracking the answers.
     * @param deployedComponent The Service; must not be <code>null</code>.
     * @param findNamingServices <code>true</code> to gather Naming Services,
     * <code>false</code> to gather Services.
     * @return The populated Set.
     */
    private static Set getDeployedComponents(
        Set deployedComponents,
        DeployedComponent deployedComponent,
        boolean findNamingServices) {
        if (null == deployedComponent) {
             throw new IllegalArgumentException(
                 RB.getStringResource("Service.required.ex.txt"));
        }
        
        // A null set is replaced so callers may pass null. Otherwise the given set is filled and
        // returned.
        Set set = (null == deployedComponents)
            ? new HashSet(5) : deployedComponents;
        
       // Metadata and remote failures are shown to the user and not rethrown. Whatever was
       // gathered before the failure is still returned.
       try {
            // Gather the deployments for the service
           Set deploymentsSet = getServiceDeployments(deployedComponent);

           // Iterate over those deployments and find Naming Services that may be
           // defined for each deployment
           Iterator softwareComponentsIter = deploymentsSet.iterator();
           while (softwareComponentsIter.hasNext()) {
               SoftwareComponent softwareComponent = (SoftwareComponent)softwareComponentsIter.next();
               Iterator iter = softwareComponent.getSoftwareTrees().iterator();
               while (iter.hasNext()) {
                   // The set is threaded through each call, so the results of all deployments and
                   // all their trees accumulate in one set. The same instance reached through
                   // several trees is kept once.
                   set = getDeployedComponents(set, (Tree)iter.next(), 
                       findNamingServices);
               }
           }
       }
       catch (MdException ex) {
           MessageUtil.displayMessage(
               ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
       }
       catch (RemoteException ex) {
           MessageUtil.displayRemoteExceptionMessage(ex);
       }
       
       return set;
    }

    /**
     * Gathers the Naming Services (or Services) for the specified SoftwareComponent.
     * @param namingServices The Set of definitions tracking the answers.
     * @param softwareComponent The deployment for which the DeployedComponents
     * are to be gathered; must not be <code>null</code>.
     * @return The populated Set representing the DeployedComponents for the
     * deployment.
     */
    private static Set getDeployedComponents(
        Set namingServices,
        SoftwareComponent softwareComponent,
        boolean findNamingServices) {
        if (null == softwareComponent) {
            throw new IllegalArgumentException(
                RB.getStringResource(
                    "ServiceRegistry.specifySoftwareComponent.ex.txt"));
        }
        Set set = (null == namingServices) ? new HashSet(0)
            : namingServices;
        try {
            // For each Tree in to which the deployment resides, collect the
            // contained DeployedComponents that qualify.
            Iterator iter = softwareComponent.getSoftwareTrees().iterator();
            while (iter.hasNext()) {
                set = getDeployedComponents(
                    set, (Tree)iter.next(), findNamingServices);
            }
        }
        catch (MdException ex) {
            MessageUtil.displayMessage(
                ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        catch (RemoteException ex) {
            MessageUtil.displayRemoteExceptionMessage(ex);
        }
        return set;
    }
    
    /**
     * Gathers the DeployedComponents that are members of the specified Tree.
     * If searching for the Naming Services, only DeployedComponents that qualify as 
     * Naming Services will be included in the results, otherwise all instances
     * that qualify as Services will be included.
     * 
     * @param namingServices The Set of definitions tracking the answers.
     * @param tree The Tree for which the DeployedComponents are to be gathered.
     * @param findNamingServices Value is <code>true</code> if Service Registries
     * are to be gathered, <code>false</code> if Services are to be gathered.
     * @return The populated Set representing the DeployedComponents for the
     * Tree.
     */
    private static Set getDeployedComponents(
        Set namingServices, Tree tree, boolean findNamingServices) {
        if (null == tree) {
            throw new IllegalArgumentException(
                RB.getStringResource(
                    "ServiceRegistry.specifyTree.ex.txt"));
        }
        Set set = (null == namingServices) ? new HashSet(0)
                : namingServices;
        try {
            // Test each DeployedComponent member of the Tree and collect
            // each one that qualifies.
            Iterator iter = tree.getMembers().iterator();
            // Members that are not DeployedComponents are skipped. findNamingServices decides
            // which test a member must pass.
            while (iter.hasNext()) {                
                Object object = iter.next();
                if (object instanceof DeployedComponent) {
                    DeployedComponent serviceComponent =
                        (DeployedComponent)object;
                    if (findNamingServices) {
                        if (ServiceRegistry.isNamingService(serviceComponent)) {
                            set.add(serviceComponent);
                        }
                    }
                    else {
                        if (Service.isService(serviceComponent)) {
                            set.add(serviceComponent);
                        }
                    }
                }
            }

            // Gather Deployed Components from SubTrees as well
           Iterator subTreesIter = tree.getSubTrees().iterator(); 
           // The search is depth first: a tree's own members are added before those of its
           // subtrees, and every level below is searched.
           while (subTreesIter.hasNext()) {
                set = getDeployedComponents(
                    set, (Tree)subTreesIter.next(), findNamingServices);
            }
        }
        catch (MdException ex) {
            MessageUtil.displayMessage(
                ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        catch (RemoteException ex) {
            MessageUtil.displayRemoteExceptionMessage(ex);
        }
        return set;
    }

    /**
     * Gets the service registry deployments for the Trees of the specified
     * Service.
     * @param deployedComponent The Service.
     * @return A <code>Set</code> of the deployments found.
     */
    public static Set getServiceDeployments(DeployedComponent deployedComponent) {
        return getServiceDeployments(new HashSet(5), deployedComponent);
    }
    
    /**
     * Adds the service registry deployments for the Trees of the specified
     * Service to the given Set.
     * @param serviceDeployments The Set of deployments tracking the answers.
     * @param deployedComponent The Service; must not be <code>null</code>.
     * @return The populated Set.
     */
     private static Set getServiceDeployments(Set serviceDeployments,
        DeployedComponent deployedComponent) {
    	if (null == deployedComponent) {
    		throw new IllegalArgumentException(
    	            RB.getStringResource(
                    "IllegalArgument.specifyDeployedComponent.ex.txt"));
    	}
    	       
 		Iterator iter = null;
 		
 		try {
 			// Gather the Trees in which the Service has been defined
 			iter = deployedComponent.getTrees().iterator();
 	        while (iter.hasNext()) {
 	        	// Each Tree of the service is searched together with all of its ancestors. A
 	        	// non-Tree entry makes the cast throw ClassCastException, which is caught below
 	        	// and shown as an error.
 	        	getServiceDeployments(serviceDeployments, (Tree)iter.next());
 	        }
 		}
 		catch (ClassCastException castEx) {
 		    MessageUtil.displayMessage(
 	                castEx.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
    	}
        catch (MdException mdEx) {
            MessageUtil.displayMessage(
                mdEx.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        catch (RemoteException remoteEx) {
            MessageUtil.displayRemoteExceptionMessage(remoteEx);
        }
        return serviceDeployments;
    }

    /**
     * Adds the first service registry deployment of the specified Tree, and of
     * each of its parent Trees, to the given Set.
     * @param serviceDeployments The Set of deployments tracking the answers.
     * @param tree The Tree to search; must not be <code>null</code>.
     * @return The populated Set.
     */
    private static Set getServiceDeployments(Set serviceDeployments, Tree tree) {
    	if (null == tree) {
    		throw new IllegalArgumentException(
	                RB.getStringResource("ServiceRegistry.specifyTree.ex.txt"));
    	}
        try {
            // This will span the hierarchy looking for registry deployments
            Tree tmpTree = tree.getParentTree();
            // The parent chain is walked first, so the root's deployment is added before the
            // deployments of the trees below it. The recursion ends at a tree without a parent.
            if (null != tmpTree) {
                // Keep spanning the hierarchy looking for registry deployments
            	getServiceDeployments(serviceDeployments, tmpTree);
            }
            
            // Test each software component, looking for a service registry deployment
			Iterator iter = tree.getSoftwareComponents().iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				// At most one deployment is taken per tree, because the loop stops at the first
				// SoftwareComponent whose class identifier matches. Every entry must be a
				// SoftwareComponent, or the cast throws ClassCastException.
				if (Strings.equal("ABC1234567890",
						((SoftwareComponent)obj).getClassIdentifier(), false, false)) {
					serviceDeployments.add(obj);
					break;
				}
			}
 		}
 		catch (MdException mdEx) {
 		    MessageUtil.displayMessage(
         		mdEx.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
 		}
 		catch (RemoteException remoteEx) {
 			MessageUtil.displayRemoteExceptionMessage(remoteEx);
 		}
 		return serviceDeployments;
 	}

    /**
     * Counts the RMI registry DeployedComponents whose Trees contain the
     * specified deployment.
     * @param softwareComponent The deployment.
     * @return The number of RMI registries found.
     * @throws MdException
     */
   static int getRMIRegistryCount(SoftwareComponent softwareComponent)
        throws MdException {
        
        int numRegistries = 0;
        try {
            MdOMIUtil omiUtil = Workspace.getMdFactory().getOMIUtil();
            // The query selects DeployedComponents with the given class identifier that have a
            // SoftwareComponent with this deployment's Id in one of their Trees. The value from
            // doesObjectExist is returned as the count.
            String omiQuery = "<XMLSelect search=\"*[@ClassIdentifier='" +
                "ABC1313131313" + "']" +
                "[Trees/*/SoftwareComponents/*" + "[@Id='" +
                softwareComponent.getFQID() + "']]\"/>";
            // The query runs against the repository that holds the deployment.
            numRegistries = omiUtil.doesObjectExist(
                omiUtil.getReposIdFromMetadataObject(softwareComponent), 
                "DeployedComponent", omiQuery);
        }
        catch (RemoteException ex) {
            // Remote failures are wrapped so callers only handle MdException.
            throw new MdException(ex);
        }
        
        return numRegistries;
    }
}
