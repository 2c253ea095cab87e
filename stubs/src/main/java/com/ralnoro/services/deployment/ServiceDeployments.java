// Stand-in for the vendor's service deployments helper: finds the deployment, groups and services of metadata objects and deletes them with a dependency check.
package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.NamedService;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ServiceDeployments {

    private ServiceDeployments() {
    }

    /** @return the deployment of the group (of its top tree), or null when it has none. */
    public static SoftwareComponent getSoftwareComponentForGroup(final Tree tree) throws ServiceException {
        try {
            for (Tree t = tree; t != null; t = t.getParentTree()) {
                final List<SoftwareComponent> components = t.getSoftwareComponents();
                if (!components.isEmpty()) {
                    return components.get(0);
                }
            }
            return null;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the deployment of a group.");
        }
    }

    /** @return the deployment the service is in, or null when it is in none. */
    public static SoftwareComponent getSoftwareComponent(final DeployedComponent component) throws ServiceException {
        try {
            for (final Object tree : component.getTrees()) {
                if (tree instanceof Tree) {
                    final SoftwareComponent softwareComponent = getSoftwareComponentForGroup((Tree) tree);
                    if (softwareComponent != null) {
                        return softwareComponent;
                    }
                }
            }
            return null;
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the deployment of a service.");
        }
    }

    public static SoftwareComponent getSoftwareComponent(final ServiceComponent serviceComponent) throws ServiceException {
        return getSoftwareComponent((DeployedComponent) serviceComponent);
    }

    /** @return the services of every group of the deployment, in group order. */
    public static List<ServiceComponent> getServices(final SoftwareComponent softwareComponent) throws ServiceException {
        return new ArrayList<ServiceComponent>(getServices2(softwareComponent));
    }

    public static Set<ServiceComponent> getServices2(final SoftwareComponent softwareComponent) throws ServiceException {
        final Set<ServiceComponent> services = new LinkedHashSet<ServiceComponent>();
        try {
            for (final Tree tree : softwareComponent.getSoftwareTrees()) {
                addServices(tree, services);
            }
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the services of a deployment.");
        }
        return services;
    }

    private static void addServices(final Tree tree, final Set<ServiceComponent> services) throws Exception {
        for (final Object member : tree.getMembers()) {
            if (member instanceof ServiceComponent) {
                services.add((ServiceComponent) member);
            }
        }
        for (final Object subTree : tree.getSubTrees()) {
            addServices((Tree) subTree, services);
        }
    }

    /**
     * @throws DependentServicesException when a service outside the groups depends on a service inside them.
     */
    public static void verifyNoDependentServices(final List<Tree> trees) throws ServiceException {
        final Set<ServiceComponent> services = new LinkedHashSet<ServiceComponent>();
        try {
            for (final Tree tree : trees) {
                addServices(tree, services);
            }
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the services of a group.");
        }
        verifyNoDependentServices(services);
    }

    /**
     * @throws DependentServicesException when a service outside the set depends on a service inside it.
     */
    public static void verifyNoDependentServices(final Collection<ServiceComponent> services) throws ServiceException {
        final StringBuilder dependents = new StringBuilder();
        try {
            for (final ServiceComponent service : services) {
                for (final Object object : service.getUsedByComponents()) {
                    final ServiceComponent user = (ServiceComponent) object;
                    if (!services.contains(user)) {
                        dependents.append("\n").append(user.getName()).append(" depends on ").append(service.getName());
                    }
                }
            }
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to read the dependencies of a service.");
        }
        if (dependents.length() > 0) {
            throw new DependentServicesException("Other services depend on the services to delete:" + dependents);
        }
    }

    public static void deleteDeployment(final SoftwareComponent softwareComponent) throws ServiceException {
        try {
            final List<Tree> trees = new ArrayList<Tree>(softwareComponent.getSoftwareTrees());
            verifyNoDependentServices(trees);
            for (final Tree tree : trees) {
                deleteGroup(tree, false);
            }
            delete(softwareComponent);
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to delete the deployment.");
        }
    }

    public static void deleteGroup(final Tree tree, final boolean isValidatingDependentServices) throws ServiceException {
        try {
            if (isValidatingDependentServices) {
                final List<Tree> trees = new ArrayList<Tree>(1);
                trees.add(tree);
                verifyNoDependentServices(trees);
            }
            for (final Object subTree : new ArrayList<Object>(tree.getSubTrees())) {
                deleteGroup((Tree) subTree, false);
            }
            for (final Object member : new ArrayList<Object>(tree.getMembers())) {
                if (member instanceof ServiceComponent) {
                    deleteService((ServiceComponent) member, false);
                } else if (member instanceof DeployedComponent) {
                    deleteRegistry((DeployedComponent) member);
                }
            }
            delete(tree);
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to delete the group.");
        }
    }

    public static void deleteService(final ServiceComponent serviceComponent, final boolean isValidatingDependentServices)
            throws ServiceException {
        try {
            if (isValidatingDependentServices) {
                final List<ServiceComponent> services = new ArrayList<ServiceComponent>(1);
                services.add(serviceComponent);
                verifyNoDependentServices(services);
            }
            for (final Property property : new ArrayList<Property>(serviceComponent.getProperties())) {
                if (property.getStoredConfiguration() != null) {
                    delete(property.getStoredConfiguration());
                }
                if (property.getOwningType() != null) {
                    delete(property.getOwningType());
                }
                delete(property);
            }
            for (final NamedService namedService : new ArrayList<NamedService>(serviceComponent.getServiceNames())) {
                delete(namedService);
            }
            for (final Object serviceType : new ArrayList<Object>(serviceComponent.getServiceTypes())) {
                delete((CMetadata) serviceType);
            }
            delete(serviceComponent);
        } catch (final ServiceException e) {
            throw e;
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to delete the service.");
        }
    }

    public static void deleteRegistry(final DeployedComponent registry) throws ServiceException {
        try {
            for (final TCPIPConnection connection : new ArrayList<TCPIPConnection>(registry.getSourceConnections())) {
                delete(connection);
            }
            for (final Object serviceType : new ArrayList<Object>(registry.getServiceTypes())) {
                delete((CMetadata) serviceType);
            }
            delete(registry);
        } catch (final Exception e) {
            throw new ServiceException(e, "Unable to delete the service registry.");
        }
    }

    private static void delete(final CMetadata object) throws Exception {
        Workspace.getMdFactory().deleteMetadataObject(object);
    }
}
