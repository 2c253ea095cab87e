package com.ralnoro.console.plugins.services;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * This class represents an individual item in a (sub)tree.
 */
public class NodeServiceRegistry extends NodeDeployedComponent
        implements PropertyChangeListener {

    /**
     * Help views on this node share this product key, and each view adds its own topic key.
     */
    private static final String HELP_PRODUCT = HelpKeys
            .get("p.services.help"); //$NON-NLS-1$

    /**
     * Constructs the item.
     * 
     * @param plugin
     *            The plug-in that owns this node.
     * @param serviceRegistry
     *            The deployed component that this node represents.
     * @throws MdException
     *                 Thrown if there is a problem setting up the specified
     *                 <code>plugin</code>.
     */
    public NodeServiceRegistry(final PluginNavigationInterface plugin,
            DeployedComponent serviceRegistry) throws MdException {
        // The base class is set up first; if that throws MdException, this node is never
        // registered as a console listener.
        super(plugin, serviceRegistry);
        // Registers this node with the console so that consoleChange can refresh it.
        plugin.getConsole().addConsoleListener(this);
    }

    /**
     * This method provides the node with its property views. The views
     * supplied by the base class are extended with the general, service type,
     * TCP/IP connection and named services views.
     * 
     * @see com.ralnoro.console.plugins.AbstractNode#getPropertyTabs()
     */
    @Override
    public List getPropertyTabs() {

        // The base-class views come first. If the base returns null, a synchronized list is used
        // instead so this node's views can still be added.
        List list = super.getPropertyTabs();
        Exception exception = null;

        try {

            if (list == null) {
                list = Collections.synchronizedList(new ArrayList(5));
            }

            // Connect to the underlying DC.
            final DeployedComponent deployedComponent = this
                    .getDeployedComponent(true);

            // The list is never null by this point. If no deployed component is obtained, the
            // base-class views are returned unchanged.
            if (deployedComponent != null && list != null) {
                // Warm up the dc.
                deployedComponent.getNamedServices(true);

                // Create property views for this node (depends on the class of
                // the
                // node.).
                final Icon icon = ServiceRegistry.getIcon(48, false);
                final String title = RB.getStringResource("General.tab.title"); //$NON-NLS-1$
                // The parent must be a NodeGroup. Any other parent type throws ClassCastException,
                // which this method does not catch.
                final Tree tree = ((NodeGroup) this.getParent()).getTree();
                final GeneralPropertyView generalView = new GeneralPropertyView(
                        deployedComponent, ViewType.TYPE_EDIT, icon, title,
                        new ValidateServiceRegistry(tree));
                list.add(generalView);
                generalView.setHelpProduct(HELP_PRODUCT);
                generalView.setHelpTopic(HelpKeys
                        .get("t.serviceregistrygeneraltab.help")); //$NON-NLS-1$

                final BIPServiceTypeView serviceTypeView = new BIPServiceTypeView(
                        deployedComponent, ViewType.TYPE_EDIT);
                serviceTypeView.setHelpProduct(HELP_PRODUCT);
                serviceTypeView.setHelpTopic(HelpKeys
                        .get("t.serviceregistrytypetab.help")); //$NON-NLS-1$
                list.add(serviceTypeView);

                // Source connections

                List conns = deployedComponent.getSourceConnections();
                // If several source connections are TCPIPConnection objects, the last one in the
                // list is used. If there are none, the view is built with null.
                TCPIPConnection tcpipConnection = null;
                if (!conns.isEmpty()) {
                    Object conn = null;
                    final Iterator iter = conns.iterator();
                    while (iter.hasNext()) {
                        conn = iter.next();
                        if (conn instanceof TCPIPConnection) {
                            tcpipConnection = (TCPIPConnection) conn;
                        }
                    }
                }

                final TCPIPConnectionPropertyView tcpipView = new TCPIPConnectionPropertyView(
                        tcpipConnection, ViewType.TYPE_EDIT);
                tcpipView.setHelpProduct(HELP_PRODUCT);
                tcpipView.setHelpTopic(HelpKeys
                        .get("t.serviceregistrytciptab.help")); //$NON-NLS-1$
                list.add(tcpipView);

                // Named services view, depending on the class identifier

                String classIdentifier = deployedComponent.getClassIdentifier();

                if (Strings.equal("ABC1313131313", classIdentifier, //$NON-NLS-1$
                        false, false)) {

                    TreeNode parent = this.getParent();
                    // A parent that is not a NodeGroup gives the tab null instead of failing the
                    // cast.
                    NodeGroup parentGroup = (parent instanceof NodeGroup) ? ((NodeGroup) parent)
                            : null;
                    final NamedServicesPropertyTab2 namedServicesView = new NamedServicesPropertyTab2(
                            deployedComponent, ViewType.TYPE_EDIT,
                            parentGroup);

                    list.add(namedServicesView);
                }

                else if (Strings.equal("ABC1313131313", //$NON-NLS-1$
                        classIdentifier, false, false)) {

                    final NamedServicesPropertyTab namedServicesTab = new NamedServicesPropertyTab(
                            deployedComponent);
                    namedServicesTab.setHelpProduct(HELP_PRODUCT);
                    namedServicesTab.setHelpTopic(HelpKeys
                            .get("t.serviceregistrynamedservicetab.help")); //$NON-NLS-1$

                    list.add(namedServicesTab);
                }

            }
        }

        catch (InitializationException e) {
            exception = e;
        } catch (MdException e) {
            exception = e;
        }

        catch (RemoteException e) {
            exception = e;
        }

        finally {
            // Any caught failure shows an error dialog and returns null instead of a partial list.
            // The base-class views are dropped too.
            if (exception != null) {
                MessageUtil.displayMessage(exception.getLocalizedMessage(),
                        JOptionPane.ERROR_MESSAGE);
                list = null;
            }
        }

        return list;
    }

    /**
     * Returns the service registry icon of the requested size.
     * 
     * @param preferredSize
     *            The size of the icon.
     * @return The icon.
     */
    public Icon getIcon(final int preferredSize) {
        return ServiceRegistry.getIcon(preferredSize, false);
    }

    /**
     * This method returns the context that should be used when enumerating
     * named services.
     * 
     * @return The context that should be used when enumerating named services.
     * @throws MdException
     *             If the default OMR repository cannot be obtained.
     * 
     */
    public final String getContext() throws MdException {
        // An empty context is returned, with a warning logged, if the plug-in, console or default
        // repository is missing. Only a remote failure becomes an MdException.
        String context = ""; //$NON-NLS-1$
        try {
            final PluginNavigationInterface plugin = this.getPlugin();

            if (plugin == null) {
                Logger.getLogger(NodeServiceRegistry.class).warn(
                        RB.getStringResource("NodeServiceRegistry.unableToGetPlugin.txt")); //$NON-NLS-1$
            } else {
                final ConsoleInterface console = plugin.getConsole();
                if (console == null) {
                    Logger.getLogger(NodeServiceRegistry.class).warn(
                            RB.getStringResource("Plugin.noConsole.log")); //$NON-NLS-1$
                } else {
                    final CMetadata omrRepo = console.getDefaultRepository();
                    if (omrRepo == null) {
                        Logger.getLogger(NodeServiceRegistry.class).warn(
                                RB.getStringResource("NodeServiceRegistry.unableToGetDefaultOmrRepositoryFromConsole.txt")); //$NON-NLS-1$
                    } else {
                        context = omrRepo.getFQID();
                    }
                }
            }
        }

        catch (RemoteException e) {
            throw new MdException(e);
        }

        return context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.console.plugins.AbstractNode#getContextMenuActions() Overriding
     * this method provides the context menu.
     */
    @Override
    public List getContextMenuActions() {
        // The context menu and the toolbar are built from the same actions; only the context menu
        // gets separators.
        return this.getActions(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.AbstractNode#getToolBarActions()
     */
    @Override
    public List getToolBarActions() {
        return this.getActions(false);
    }

    /**
     * This method creates a list of our DeploymentActions that should add to
     * the toolbar or context menu.
     * 
     * @param isContextMenu
     *            True if the actions should be used to create a context menu;
     *            false to indicate that the combo box of a toolbar should be
     *            used.
     * @return A list of the DeploymentActions.
     */
    private final List getActions(final boolean isContextMenu) {
        final DeployedComponent depComponent = this.getDeployedComponent();
        // The order is always cut, then delete. In a context menu each action is followed by a
        // null entry, which acts as a separator.
        final List actions = new ArrayList(5);

        final CutServiceRegistryAction cutAction = new CutServiceRegistryAction(
                depComponent, ((NodeGroup) this.getParent()).getTree(), this);
        actions.add(cutAction);

        if (isContextMenu) {
            actions.add(null);
        }

        final DeleteServiceRegistryAction deleteServiceRegAction = new DeleteServiceRegistryAction(
                this);
        // This node listens to its own delete action so that propertyChange can remove it after a
        // delete.
        deleteServiceRegAction.addChangeListener(this);
        actions.add(deleteServiceRegAction);

        if (isContextMenu) {
            actions.add(null);
        }

        return actions;
    }

    /**
     * Identifies this node as not having children, so no expand symbol is
     * displayed next to it.
     * 
     * @see com.ralnoro.console.plugins.AbstractNode#isLeaf()
     */
    @Override
    public final boolean isLeaf() {
        // Always true, whatever the deployed component holds.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.console.ConsoleListener#consoleChange(com.ralnoro.console.ConsoleChangeEvent
     * )
     */
    public void consoleChange(final ConsoleChangeEvent changeEvent) {

        int eventType = changeEvent.getEventType();
        // Event types 0 and 3 refresh this node; every other type is ignored.
        switch (eventType) {
        case 0:
            refresh();
            break;
        case 3:
            refresh();
            break;
        default:
            break;
        }
    }

    /**
     * Removes this node from its parent group and notifies the plug-in.
     * 
     * @throws ServiceException
     *             The parent of this node is not an <code>AbstractNode</code>.
     * @see com.ralnoro.console.plugins.NodeInterface#delete()
     */
    public void delete() throws ServiceException {
        try {
            final AbstractNode parent = (AbstractNode) this.getParent();
            // If the parent is an AbstractNode but not a NodeGroup, nothing is removed and no
            // event is fired. If the parent is not an AbstractNode, the cast throws and the error
            // is rethrown as a ServiceException.
            if (parent instanceof NodeGroup) {
                final NodeGroup parentGroup = (NodeGroup) parent;

                // The index must be read before the node is removed. Listeners receive that old
                // index and the node with event type 0, sent against the parent.
                final int indexToRemove = parent.getIndex(this);
                parentGroup.remove(this);
                final List<IntObjPair> childList = new ArrayList<IntObjPair>(1);
                final IntObjPair ioPair = new IntObjPair(indexToRemove, this);
                childList.add(ioPair);
                final PluginInterface plugin = parent.getPlugin();
                final NodeInterface parentNode = parent;
                plugin.firePluginChange(0,
                        parentNode, childList);
            }
        } catch (ClassCastException e) {
            throw new ServiceException(e, RB
                    .getStringResource("NodeServiceRegistry.unableToDelete.ex.txt")); //$NON-NLS-1$
        }
    }

    /**
     * Listening to the delete event in order to remove this node from its
     * parent
     * 
     */
    public void propertyChange(final PropertyChangeEvent event) {

        // Only the delete notification is handled. A delete is acted on only when its old value
        // equals this node's component, so deletes of other registries are ignored.
        if (Strings
                .equal(
                        "svc.plugin.DeleteServiceRegistryAction:DELETED", event.getPropertyName(), false, false)) { //$NON-NLS-1$

            final DeployedComponent dcThis = this.getDeployedComponent();
            final Object objOldValue = event.getOldValue();
            if (objOldValue instanceof DeployedComponent) {
                final DeployedComponent deployedComponent = (DeployedComponent) objOldValue;

                if (dcThis.equals(deployedComponent)) {
                    // Alright, we are responsible for the delete, remove
                    // ourselves from the parent
                    this.removeNode();
                }
            }

        }
    }

}
