/*
 * Wraps a metadata service component together with the repository id it belongs to and an optional
 * parent frame. It either creates a new component attached to a tree or adopts an existing one.
 * The static isService test decides whether a deployed component counts as a service from its
 * service types' interface names, and getProperty finds a property by name. persist writes the
 * component's metadata and, when the owning store is an object store, re-binds the wrapper to the
 * same object there so later calls use that store.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

public class Service extends Element
{
	// Interface name that identifies a service type.
	public static final String          SERVICE_TYPE = "com.ralnoro.services.RemoteServiceInterface";
	/**
	 * Set by both constructors and returned by getContext; the creating constructor also derives a
	 * creation argument from it.
	 */
	private String				 _repositoryId;
	private JFrame               _parentFrame;

	/**
	 * Constructs a new service component in the given tree.
	 * 
	 * @param repositoryId the repository identifier (context) in which this service is created.
	 * @param tree the tree to which the new service belongs.
	 * @throws IllegalArgumentException if the tree parameter is null.
	 * @throws MdException indicates an error occurred creating the service.
	 */
	public Service(String repositoryId, com.ralnoro.metadata.remote.Tree tree, MdObjectStore mdObjectStore) throws MdException
    {
		// The element is created below rather than passed in.
        super(null, mdObjectStore); 
        
        // A null tree is rejected before anything is created in the store.
        if (tree == null)
        {
            throw new IllegalArgumentException();
        }
        
        try
        {
        	_repositoryId = repositoryId;
    	    // The new component is made through the workspace's metadata factory in the given
    	    // store, linked by adding the tree to its trees, and only then set as this wrapper's
    	    // element.
    	    ServiceComponent serviceComponent = (ServiceComponent)Workspace.getMdFactory().createComplexMetadataObject(mdObjectStore, null, "", "ServiceComponent", _repositoryId.substring(9), null);
    	    serviceComponent.getTrees().add(tree);
    	    setElement(serviceComponent);
        }
        catch (RemoteException remExcep)
        {
            throw new MdException(remExcep);
        }
    }
	
	/**
	 * Adopts an existing component as is, with no checks.
	 */
	public Service(String repositoryId, MdObjectStore mdObjectStore, ServiceComponent serviceComponent)
	{
		super(serviceComponent, mdObjectStore);
		_repositoryId = repositoryId;
	}
	
	public static final String getIconFileName()
	{
		return RB.getStringResource("Service.image");
	}
	
	public static final Icon getIcon(int sizeInPixels, boolean isNew)
	{
		String iconName = getIconFileName();
		// isNew selects the variant from Util.getNewIcon; otherwise the plain image at the
		// requested size is used.
		return isNew ? Util.getNewIcon(iconName, sizeInPixels) : Resources.getImageIcon(iconName, sizeInPixels);
	}
	
	/**
	 * Returns null when the wrapped element is absent or is not a ServiceComponent.
	 */
	public final ServiceComponent getServiceComponent()
	{
		ServiceComponent serviceComponent = null;
		
		Root root = getElement();
		if (root instanceof ServiceComponent)
		{
			serviceComponent = (ServiceComponent) root;
		}
		
		return serviceComponent;
	}
	
	public final Property getProperty(String propertyName) throws MdException
    {
        return getProperty(propertyName, getServiceComponent());
    }
	
	
	/**
	 * Scans the component's properties in order and returns the first whose name equals
	 * propertyName; returns null when none matches, the component is null, or propertyName is
	 * null, since equals never matches null.
	 */
	public static final Property getProperty(String propertyName, ServiceComponent serviceComponent)  throws MdException
    {
        Property property = null;
        String aPropertyName = null;
        try
        {
            if (serviceComponent != null)
            {
                for (Iterator iter = serviceComponent.getProperties().iterator(); iter.hasNext();)
				{
					Object object = iter.next();
					if (object instanceof Property)
					{
						aPropertyName = ((Property)object).getPropertyName();
						if ((aPropertyName != null) && (aPropertyName.equals(propertyName)))
						{
							property = (Property)object;
							break;
						}
					}
				}
            }
        }
        catch (RemoteException remExcep)
        {
            throw new MdException(remExcep);
        }

        return property;
    }

	public final JFrame getParentFrame()
	{
		return _parentFrame;
	}
	
	public final void setParentFrame(JFrame jFrame)
	{
		_parentFrame = jFrame;
	}
    
    /**
     * @throws  MdException if there is an error extracting the object's prototype.
     * @see com.ralnoro.metadata.remote.Prototype
     */
    public Prototype getPrototype() throws MdException, RemoteException
    {
        return getServiceComponent().getUsingPrototype();
    }
    
	/**
	 * A context of a repository from which this service is created.
	 * 
	 * @return the repository identifier (context) in which this service is created.
	 */
	public final String getContext()
	{
		return _repositoryId;
	}
    
    /**
     * True only for a ServiceComponent with at least one service type whose interface name equals
     * SERVICE_TYPE; any other DeployedComponent, or null, gives false, and remote errors become
     * MdException.
     */
    public static final boolean isService(DeployedComponent deployedComponent) throws MdException
    {
        boolean isService = false;
        
        // First, is the deployedComponent an instance of a service.
        if (deployedComponent instanceof ServiceComponent)
        {
            try
            {
                for (Iterator iter = deployedComponent.getServiceTypes().iterator(); iter.hasNext();)
                {
                    Object object = iter.next();
                    if (object instanceof ServiceType)
                    {
                        ServiceType serviceType = (ServiceType) object;
                        String interfaceName = serviceType.getInterfaceName();
                        if (SERVICE_TYPE.equals(interfaceName))
                        {
                            isService = true;
                            break;
                        }
                    }
                }
            }
            catch (RemoteException ex1)
            {
                throw new MdException(ex1);
            }
        }
        
        return isService;
    }
    
	/**
	 * The component's metadata is written first. Then, if the owning store is an MdObjectStore,
	 * the element is replaced by the object with the same FQID from that store before the wrapper
	 * switches to the store and its metadata update runs. With no component, no store, or another
	 * kind of owning store, the later steps are skipped.
	 */
	public void persist() throws MdException
	{
		try
		{
			ServiceComponent serviceComponent = getServiceComponent();
			if (serviceComponent != null)
			{
				serviceComponent.updateMetadataAll();
				MdObjectStore mdObjectStore = getMdObjectStore();
				if (mdObjectStore != null)
				{
					MdStore rootStore = mdObjectStore.getOwningStore();
					if (rootStore instanceof MdObjectStore)
					{
						setElement((Root) (rootStore).getObject(serviceComponent.getFQID()));
						setMdObjectStore((MdObjectStore) rootStore);
						( rootStore ).updatedMetadataAll();
					}
				}
			}
		}
		catch (RemoteException ex1)
		{
			throw new MdException(ex1);
		}
	}
}
