package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * Creates <code>NodeDeployedComponent</code> instances based on the interface
 * names of the service types of a <code>DeployedComponent</code>.
 */

public final class NodeDeployedComponentFactory {

	/**
	 * Only the static factory method is used, so no instances are created.
	 */
	private NodeDeployedComponentFactory() {
	}

	/**
	 * Returns an instance of the subclass of <code>NodeDeployedComponent</code>
	 * that is used to represent the kind of service given in
	 * <code>deployedComponent</code>.
	 * <p>
	 * A component with an RMI registry service type is represented by a
	 * <code>NodeServiceRegistry</code>; a <code>ServiceComponent</code> with a
	 * remote service type by a <code>NodeServiceComponent</code>. Otherwise, or
	 * if <code>deployedComponent</code> is null, null is returned.
	 * @param deployedComponent
	 *            the <code>DeployedComponent</code> to represent in the tree
	 *            view.
	 * @param plugin
	 *            the plugin to be used.
	 * @return a <code>NodeDeployedComponent</code> that handles this type of
	 *         service or null if it's not a known service.
	 * @throws MdException
	 *             if a metadata exception occurs or the component has no
	 *             service types.
	 */
	public static NodeDeployedComponent getNodeDeployedComponent(
			DeployedComponent deployedComponent, PluginNavigationInterface plugin)
			throws MdException {
		// Remains null for a null component or one whose service types match neither known
		// interface.
		NodeDeployedComponent node = null;

		try {
			// iterate over all of the service types that the deployed component
			// has registered.
			boolean isService = false;

			if (deployedComponent != null) {
				List<ServiceType> serviceTypes = deployedComponent.getServiceTypes(true);
				// A component without service types cannot be classified, so this is reported as
				// an error rather than returning null.
				if (serviceTypes.isEmpty() == true) {
					throw (new MdException(Message.format(RB.getResources(),
							"NodeDeployedComponentFactory.deployedComponentHasNoServiceTypes.ex.fmt.txt",
							deployedComponent)));
				}

				for (Iterator<ServiceType> iterator = serviceTypes.iterator(); iterator
						.hasNext() == true;) {
					ServiceType serviceType = iterator.next();

					String interfaceName = serviceType.getInterfaceName();
					// Service types without an interface name are skipped.
					if (interfaceName != null) {
						if ("java.rmi.registry.Registry".equals(interfaceName) == true) {
							// if it's an rmi registry, then handle it as a registry
							// no matter what else it has
							node = new NodeServiceRegistry(plugin, deployedComponent);
							// Stops scanning the remaining service types.
							break;
						} else if ("com.ralnoro.services.RemoteServiceInterface".equals(interfaceName) == true) {
							// if it's a service, then remember that for later
							isService = true;
						}
					}
				}

				// if we found that the component is a service by its service type
				// and it is a service component, then instantiate a node to
				// represent it.
				if (isService == true && node == null && deployedComponent instanceof ServiceComponent) {
					node = new NodeServiceComponent(plugin, (ServiceComponent) deployedComponent);
				}
			}
		} catch (RemoteException e) {
			// Wraps the RemoteException, so callers only have to handle MdException.
			throw (new MdException(e));
		}

		return (node);
	}
}
