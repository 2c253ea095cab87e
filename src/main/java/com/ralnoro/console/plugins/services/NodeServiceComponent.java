/*
 * Represents one deployed service component as a leaf tree node in the console plugin, giving it
 * property tabs, menu and toolbar actions, and a way to delete itself. The constructor loads a
 * service factory by reflection from the component's factory class name, and that factory's
 * profile decides whether a configuration tab appears and which install, uninstall and export
 * configuration actions exist. Those actions are built lazily by isAdditiveConfigurable, which
 * getActions calls before it reads them, so the result is cached in _isAdditive and the action
 * fields. Each delete action gets this node as a listener, and a matching DELETED event makes
 * propertyChange remove the node.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.services.deployment.ExportServiceConfigAction;
import com.ralnoro.console.plugins.services.deployment.InstallServiceConfigAction;
import com.ralnoro.console.plugins.services.deployment.UninstallServiceConfigAction;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.ServiceProfile;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/**
 * This class wraps ServiceComponent objects.
 */
public class NodeServiceComponent extends NodeDeployedComponent implements PropertyChangeListener
{   
    /**
     * Help product shared by the property tabs below that call setHelpProduct; the dependency and
     * attribute tabs do not set it.
     */
    private static final String HELP_PRODUCT = HelpKeys.get("p.services.help");
    
    /**
     * True if the service is configurable via an additive service configuration file.
     */
    private Boolean _isAdditive;

    /**
     * Built once in the constructor and never replaced, so every profile lookup in this node goes
     * through the same factory instance.
     */
    private final ServiceFactoryInterface _serviceFactory;

    /*
     * Actions. These may be instantiated if the service supports certain
     * configuration types.
     */
    private InstallServiceConfigAction _installConfigAction;
    /**
     * Created together with the install action when the profile supports ACTION_INSTALL; stays
     * null until isAdditiveConfigurable has run.
     */
    private UninstallServiceConfigAction _uninstallConfigAction;
    /**
     * Created only when the profile supports ACTION_EXPORT; stays null until
     * isAdditiveConfigurable has run.
     */
    private ExportServiceConfigAction _exportConfigAction;

    /**
     * Create a new NodeServiceComponent.
     */
    public NodeServiceComponent(PluginNavigationInterface plugin, ServiceComponent serviceComponent) throws MdException
    {
        super(plugin, serviceComponent);

        // A factory that cannot be loaded or instantiated raises MdException here, so the node is
        // never constructed without a factory.
        _serviceFactory = createServiceFactory(serviceComponent);
    }

    /**
     * Gets the live service component.
     */
    public final ServiceComponent getServiceComponent()
    {
        // Passes false, so the object comes from getMetadataObject without asking for a copy;
        // getPropertyTabs asks for the copy instead.
        return this.getServiceComponent(false);
    }

    /**
     * Gets the service component.
     */
    public final ServiceComponent getServiceComponent(boolean isCopy)
    {
        return (ServiceComponent) getMetadataObject(isCopy);
    }

    /**
     * Passes true so getActions adds null separator entries between groups; if metadata access
     * fails, a message is shown and an empty list is returned instead of null.
     */
    public List getContextMenuActions()
    {
        List actions = null;
        try
        {
            actions = getActions(null, true);
        }
        catch (MdException e)
        {
            MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
        }

        return actions == null ? new ArrayList(0) : actions;
    }

    /**
     * Passes false, so only the separator inside the configuration submenu is added and none
     * appear between the top-level toolbar actions.
     */
    public List getToolBarActions()
    {
        List actions = null;
        try
        {
            actions = getActions(null, false);
        }
        catch (MdException e)
        {
            MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
        }

        return actions == null ? new ArrayList(0) : actions;
    }

    /**
     * Appends General, Service Type, an optional Init Data tab, Remote Access, Dependencies and
     * Attributes to the superclass tabs, all built on a copy of the component. If any of the five
     * caught exception types occurs, an error message is shown and null is returned instead of a
     * partial list.
     */
    public List getPropertyTabs()
    {
        List list = super.getPropertyTabs();

        Exception exception = null;
        try
        {
            ServiceComponent serviceComponent = getServiceComponent(true);
            if (serviceComponent != null)
            {
                serviceComponent.getServiceNames(true);

                Icon icon = Service.getIcon(48, false);

                String tabTitleGeneral = RB.getStringResource("General.tab.title");
                // Assumes the parent is a NodeGroup; the validator is given that group's tree.
                ValidateService validator = new ValidateService(((NodeGroup) getParent()).getTree());
                WAPropertyTab propertyTab = new GeneralPropertyView(serviceComponent, ViewType.TYPE_EDIT, icon, tabTitleGeneral, validator);
                propertyTab.setHelpProduct(HELP_PRODUCT);
                propertyTab.setHelpTopic(HelpKeys.get("t.servicegeneraltab.help"));
                list.add(propertyTab);

                // Service Type
                // Purpose: shows information on the BIP installed service that this service is an instance of.
                propertyTab = new BIPServiceTypeView(serviceComponent, ViewType.TYPE_EDIT);
                propertyTab.setHelpProduct(HELP_PRODUCT);
                propertyTab.setHelpTopic(HelpKeys.get("t.servicetypetab.help"));
                list.add(propertyTab);

                // Service Init Data********************************************

                boolean hasConfig = true;
                ServiceProfile serviceProfile = _serviceFactory.getServiceProfile();

                // Deprecated profiles check the configuration against the service component
                if (serviceProfile.isDeprecated())
                {
                    // Deprecated profiles need the component to decide whether configuration
                    // exists, while current profiles decide from the profile alone.
                    hasConfig = serviceProfile.hasServiceConfig(serviceComponent);
                }
                else
                {
                    hasConfig = serviceProfile.hasServiceConfig();
                }

                if (hasConfig)
                {
                    propertyTab = new BIPServiceInitDataView(serviceComponent, serviceProfile, ViewType.TYPE_EDIT);
                    propertyTab.setHelpProduct(HELP_PRODUCT);
                    propertyTab.setHelpTopic(HelpKeys.get("t.serviceconfigtab.help"));
                    list.add(propertyTab);
                }

                // Service Remote Access****************************************
                TreeNode parentNode = getParent();
                NodeGroup nodeGroup = null;
                try
                {
                    // When the parent is not a NodeGroup, RemoteAccessView receives null instead
                    // of a group.
                    nodeGroup = (NodeGroup) parentNode;
                }
                catch (ClassCastException e)
                {
                    // Parent is not a group node.
                    nodeGroup = null;
                }
                propertyTab = new RemoteAccessView(serviceComponent, ViewType.TYPE_EDIT, nodeGroup);
                propertyTab.setHelpProduct(HELP_PRODUCT);
                propertyTab.setHelpTopic(HelpKeys.get("t.serviceremotetab.help"));
                list.add(propertyTab);

                // Service Dependencies*****************************************
                propertyTab = new ServiceDependencyPropertyTab(serviceComponent, ViewType.TYPE_EDIT);
                list.add(propertyTab);

                // Service Attributes*******************************************
                list.add(new ServiceAttributesPropertyTab(serviceComponent));
            }
        }
        catch (InitializationException ie)
        {
            exception = ie;
        }
        catch (MdException me)
        {
            exception = me;
        }
        catch (RemoteException re)
        {
            exception = re;
        }
        catch (IllegalArgumentException iae)
        {
            exception = iae;
        }
        catch (ServiceException se)
        {
            exception = se;
        }
        finally
        {
            // The finally block also runs after normal completion; exception is then null and the
            // built list is returned unchanged.
            if (exception != null)
            {
                MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
                list = null;
            }
        }

        return list;
    }

    /**
     * Return the desired icon.
     * 
     * @param size
     *            The desired icon size
     */
    public Icon getIcon(int size)
    {
        // The icon depends only on the requested size; the same false flag is used for every
        // service node.
        return Service.getIcon(size, false);
    }

    /**
     * isLeaf is always true for this class.
     */
    public boolean isLeaf()
    {
        return true;
    }

    /**
     * Builds actions in a fixed order: configuration submenu (if any), cut, then delete when
     * deletion is allowed. A null actionList starts a new list; otherwise the actions are appended
     * to the given one. Null entries act as separators and are added after each group only for
     * context menus.
     */
    protected ActionList getActions(ActionList actionList, boolean isContextMenuActions) throws MdException
    {
        DeployedComponent deployedComponent = getDeployedComponent();

        /*
         * As a side effect of calling isAdditiveConfigurable(), associated configuration actions
         * are created.
         */
        isAdditiveConfigurable();

        // Create the list of actions to display.
        ActionList actions = actionList == null ? new ActionList(10) : actionList;

        // These fields are filled only by the isAdditiveConfigurable call above, so they reflect
        // the service profile.
        boolean hasConfigActions = _installConfigAction != null || _uninstallConfigAction != null || _exportConfigAction != null;
        if (hasConfigActions)
        {
            List<Action> configActions = new ArrayList<Action>(5);
            
            // Create a submenu for the associated configuration actions.
            String labelWithMnemonic = RB.getStringResource("NodeServiceComponent.configMenu.txt");
            // The mnemonic is read from the resource label, and the submenu gets the label with
            // the mnemonic marker removed.
            int mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);

            SubmenuAction submenuAction = new SubmenuAction(Util.getLabelWithoutMnemonic(labelWithMnemonic), Service.getIcon(16, false), configActions);
            submenuAction.putValue(Action.MNEMONIC_KEY, mnemonic);
            actions.add(submenuAction);

            // Add the configuration action that are enabled.
            // Install
            if (_installConfigAction != null)
            {
                configActions.add(_installConfigAction);
            }

            // Export
            if (_exportConfigAction != null)
            {
                configActions.add(_exportConfigAction);
            }
                
            // Uninstall
            if (_uninstallConfigAction != null)
            {
                // A null separator goes in only when install or export precede uninstall; with
                // uninstall alone the submenu holds just that one entry.
                if (!configActions.isEmpty())
                {
                    configActions.add(null);
                }
                configActions.add(_uninstallConfigAction);
            }

            // Separates the submenu from the cut action in context menus only.
            if (isContextMenuActions)
            {
                actions.add(null);
            }
        }
        
        // Allow the user to cut and paste the service if desired.
        final CutAction cutAction = new CutServiceAction(deployedComponent, ((NodeGroup) getParent()).getTree(), this);
        actions.add(cutAction);
        if (isContextMenuActions)
        {
            actions.add(null);
        }
        
        // Allow the user to delete the service.
        Set<ServiceComponent> servicesToDelete = new HashSet<ServiceComponent>(1);
        servicesToDelete.add(getServiceComponent());
        if (DeleteServiceAction.isOKToDelete(servicesToDelete))
        {
            DeleteServiceAction deleteAction = getDeleteAction();
            // getDeleteAction returns a fresh action on each call, so this node is registered on
            // the new action to receive its DELETED event in propertyChange.
            deleteAction.addChangeListener(this);
            actions.add(deleteAction);

            if (isContextMenuActions)
            {
                actions.add(null);
            }
        }

        return actions;
    }

    /**
     * Overridable factory method; each call constructs a new action for this node.
     */
    protected DeleteServiceAction getDeleteAction()
    {
        return new DeleteServiceAction(this);
    }

    /**
     * Detaches this node from its parent group and notifies the plugin with an (index, node) pair
     * so that listeners can locate the removed child.
     */
    public void delete()
    {
        AbstractNode parentNode = (AbstractNode) getParent();
        NodeGroup nodeGroup = (NodeGroup) parentNode;
        // The index must be read before remove, because afterwards the parent no longer holds this
        // node.
        int indexToRemove = parentNode.getIndex(this);
        nodeGroup.remove(this);

        List<IntObjPair> childList = new ArrayList<IntObjPair>(1);
        IntObjPair ioPair = new IntObjPair(indexToRemove, this);
        childList.add(ioPair);

        PluginInterface plugin = parentNode.getPlugin();
        plugin.firePluginChange(0, parentNode, childList);
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        // Only the delete action's DELETED event is handled; all other property changes are
        // ignored.
        if (Strings.equal("svc.plugin.DeleteServiceAction:DELETED", event.getPropertyName(), false, false))
        {
            ServiceComponent scThis = getServiceComponent();
            Object objOldValue = event.getOldValue();
            if (objOldValue instanceof ServiceComponent)
            {
                ServiceComponent serviceComponent = (ServiceComponent) objOldValue;
                // Events whose old value is a different component leave this node in place, so one
                // node is removed per matching deletion.
                if (scThis.equals(serviceComponent))
                {
                    removeNode();
                }
            }
        }
    }

    /**
     * Computes once and caches whether the profile supports ACTION_INSTALL, creating the matching
     * configuration actions as a side effect. Example: a profile that supports install and export
     * gives TRUE plus all three actions; a null profile gives FALSE and no actions.
     */
    protected final boolean isAdditiveConfigurable() throws MdException
    {
        if (_isAdditive == null)
        {
            try
            {
                ServiceComponent serviceComponent = getServiceComponent();
                ServiceProfile serviceProfile = _serviceFactory.getServiceProfile();
                _isAdditive = serviceProfile == null ? Boolean.FALSE : Boolean.valueOf(serviceProfile.supportsAction(ServiceProfile.ACTION_INSTALL));

                // Assumes the grandparent node is a NodeServiceDeployment, which supplies the
                // software component that the install and uninstall actions need.
                NodeServiceDeployment nodeServiceDeployment = (NodeServiceDeployment) getParent().getParent();
                com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = nodeServiceDeployment.getSoftwareComponent();

                if (serviceProfile != null)
                {
                    if (serviceProfile.supportsAction(ServiceProfile.ACTION_INSTALL))
                    {
                        _installConfigAction = new InstallServiceConfigAction(softwareComponent, serviceComponent, serviceProfile);
                        _uninstallConfigAction = new UninstallServiceConfigAction(softwareComponent, serviceComponent);
                    }

                    if (serviceProfile.supportsAction(ServiceProfile.ACTION_EXPORT))
                    {
                        _exportConfigAction = new ExportServiceConfigAction(serviceComponent, serviceProfile);
                    }
                }
            }
            finally
            {
                // If an exception ends the try block before _isAdditive is set, it is cached as
                // FALSE, so later calls return FALSE without retrying while the exception still
                // propagates.
                if (_isAdditive == null)
                {
                    _isAdditive = Boolean.FALSE;
                }
            }
        }

        return _isAdditive;
    }

    /**
     * Creates a service factory instance for the supplied service.
     */
    static final ServiceFactoryInterface createServiceFactory(ServiceComponent serviceComponent) throws MdException
    {
        ServiceFactoryInterface serviceFactory = null;

        Exception exception = null;
        try
        {
            String factoryClassName = serviceComponent.getFactoryClassName();

            // Load using the ClassLoader for this class.
            ClassLoader classLoader = NodeServiceComponent.class.getClassLoader();

            Class factory = classLoader.loadClass(factoryClassName);
            // A loaded class that does not implement ServiceFactoryInterface raises
            // ClassCastException here, which is caught and wrapped.
            serviceFactory = (ServiceFactoryInterface) factory.newInstance();
        }
        catch (RemoteException e)
        {
            exception = e;
        }
        catch (ClassNotFoundException e)
        {
            exception = e;
        }
        catch (IllegalAccessException e)
        {
            exception = e;
        }
        catch (InstantiationException e)
        {
            exception = e;
        }
        catch (ClassCastException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                // Throwing from finally replaces normal completion, so serviceFactory is returned
                // only when no listed exception was caught.
                throw new MdException(exception);
            }
        }

        return serviceFactory;
    }

    /**
     * Returns the factory built in the constructor, the same instance on each call.
     */
    protected ServiceFactoryInterface getServiceFactory() throws MdException
    {
        return _serviceFactory;
    }
}
