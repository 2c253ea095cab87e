package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

/**
 * This is the abstract class  that provides common functionality
 */
public abstract class AbstractFoundationNode 
extends AbstractNode
implements MdFactoryListener
{

	// Construct an instance with the given parent.
	// @param plugin The associated plugin for this node, must be defined.
	// @param name The node's name, must be non-null.

	public 
	AbstractFoundationNode(
			PluginNavigationInterface plugin,
			String name)

					throws IllegalArgumentException

					{
		
	// Registers with the shared MdFactory so the Md* callbacks below are invoked. A
	// RemoteException goes to Workspace.handleRemoteException and construction still completes,
	// without the registration.
	super(plugin,name);

	// Register for metadata object changes.

	try
	{

		final MdFactory
		factory = Workspace.getMdFactory();

		// Before a login there is no factory: the console then makes this plug-in only to find
		// that it needs a connection, and the instance made after the login registers.
		if (factory != null)
			factory.addMdFactoryListener(this);

	}
	catch (RemoteException re)
	{

		Workspace.handleRemoteException(re);

	}

					}


	// Construct an instance with the given parent.
	// @param plugin The associated plugin for this node, must be defined.

	public 
	AbstractFoundationNode(PluginNavigationInterface plugin)

			throws IllegalArgumentException

			{
		
		// Same registration as the two-argument constructor, with the same handling when it fails.
		super(plugin);
		
		// Register for metadata object changes.

		try
		{

			final MdFactory
			factory = Workspace.getMdFactory();

			// Before a login there is no factory (see the other constructor).
			if (factory != null)
				factory.addMdFactoryListener(this);

		}
		catch (RemoteException re)
		{

			Workspace.handleRemoteException(re);

		}

			}


	// Component customization.

	public void refreshTableOnly()

	{
		// Default does nothing; subclasses override to refresh their table.
		return;

	}

	/*
	 * Remote Event Listener interface. Subclasses override as needed.
	 */

	/**
	 * MdObjectsDeleted function
	 * @param event: MdObjectsDeleted event
	 * @return void
	 * @throws RemoteException
	 */
	public void MdObjectsDeleted(MdFactoryEvent event)

			throws RemoteException

			{
		// do nothing
		return;

			} // MdObjectsDeleted

	/**
	 * MdObjectsCreated function
	 * @param event: Metadata factory event
	 * @return void
	 * @throws RemoteException
	 */
	public void MdObjectsCreated(MdFactoryEvent event)

			throws RemoteException

			{
		// do nothing
		return;

			} // MdObjectsCreated

	/**
	 * MdObjectsModified function
	 * @param event: MdObjectsModified event
	 * @return void
	 * @throws RemoteException
	 */
	public void MdObjectsModified(MdFactoryEvent event)

			throws RemoteException

			{
		//do nothing
		return;

			} // MdObjectsModified

	/**
	 * Field declaration for temporary child node
	 */
	public AbstractNode tmpChildNode;

}// AbstractFoundationNode
