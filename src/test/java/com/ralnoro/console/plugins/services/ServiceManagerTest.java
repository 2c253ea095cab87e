/*
 * Drives the Service Manager plug-in of a logged-in console from end to end: each test builds
 * deployments, groups, services and registries through the plug-in's own wizards, context-menu
 * actions, dialogs and configuration views, then checks both the tree nodes and what the metadata
 * server has stored. Each test starts by resetting the server, starting a connected console and
 * finding the plug-in among the navigation plug-ins, and ends by exiting that console. Helpers
 * walk Swing component trees to reach text fields, lists, buttons and, by reflection, named widget
 * fields, so forms are filled by position or field name rather than by input events. All Swing
 * work goes through ConsoleFixture.onEdt, and modal dialogs are answered by timers that are armed
 * before the call that opens them, because that call blocks until the dialog closes. Saved state
 * is read back through separately created object stores, so assertions see what reached the server
 * rather than objects the nodes already hold.
 */
package com.ralnoro.console.plugins.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.workspace.WAWizardDialog;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Service Manager plug-in in the logged-in console, over the stand-in metadata server.
 */
public class ServiceManagerTest
{
    /**
     * The console of the current test; it is created before each test and exited after it.
     */
    private MainConsole m_console;
    /**
     * Set during login to the plug-in instance found in the console; every test reaches the
     * Service Manager's root node through it.
     */
    private ServiceManagerPlugin m_plugin;

    /**
     * Runs before every test, so each test sees a server that has just been reset, and counts such
     * as the root's child count or the first element of a deployment list depend on that.
     */
    @BeforeEach
    public void login() throws Exception
    {
        // Reset comes first, before the console connects, so deployments made by an earlier test
        // are not read into this console's tree.
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        // The console change with code 3 is fired on the event thread before the plug-ins are
        // searched; the assertion below expects the Service Manager to be loaded once it has run.
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 3 ) );
        // Keeps the last ServiceManagerPlugin in the navigation list; other plug-ins leave the
        // field as it was, and JUnit Jupiter makes a new instance for each test by default, so the
        // field starts null.
        for ( Object plugin : m_console.getNavigationPlugins() )
        {
            m_plugin = plugin instanceof ServiceManagerPlugin ? (ServiceManagerPlugin) plugin : m_plugin;
        }
        // With no matching plug-in the field is still null here and the setup fails before the
        // test body runs.
        assertNotNull( m_plugin, "the Service Manager loads after the login" );
    }

    /**
     * Runs after each test, also after a failed one, so no console of an earlier test stays open.
     */
    @AfterEach
    public void logoff() throws Exception
    {
        ConsoleFixture.exit( m_console );
    }

    /** The node's action of the class, taken from its context menu. */
    static <T> T action( com.ralnoro.console.plugins.NodeInterface node, Class<T> type )
    {
        // Passes the node's context-menu actions to the list form, with the node as the owner
        // named in the failure message.
        return action( node.getContextMenuActions(), type, node );
    }

    /**
     * The same lookup for a row element of a view, which has its own context-menu actions.
     */
    static <T> T action( BaseElement element, Class<T> type )
    {
        return action( element.getContextMenuActions(), type, element );
    }

    /**
     * Returns the first action in list order that is an instance of the type, so subclasses match
     * too; because a miss throws, a bare call also serves as an assertion that the action is
     * offered.
     */
    static <T> T action( List<?> actions, Class<T> type, Object owner )
    {
        for ( Object action : actions )
        {
            if ( type.isInstance( action ) )
            {
                return type.cast( action );
            }
        }
        // The message names the wanted type by simple name and the owner by its string form, for
        // example "no DeleteServiceAction on" followed by the node.
        throw new AssertionError( "no " + type.getSimpleName() + " on " + owner );
    }

    /** The text fields of the component, in layout order. */
    static List<JTextComponent> fields( Container container )
    {
        // Collects depth first in the order getComponents gives; a text component ends the
        // descent, so its own children are not searched, and any other container is searched in
        // place.
        List<JTextComponent> list = new ArrayList<JTextComponent>();
        for ( Component c : container.getComponents() )
        {
            if ( c instanceof JTextComponent )
            {
                list.add( (JTextComponent) c );
            }
            else if ( c instanceof Container )
            {
                // Nested fields are added where their container stands: a panel holding a field
                // and then a subpanel with two fields yields the list field, sub-field one,
                // sub-field two, and index 0 is the "first field" the tests fill.
                list.addAll( fields( (Container) c ) );
            }
        }
        return list;
    }

    /** On a prototype page, selects the prototype of the name; false on any other page. */
    static boolean selectPrototype( Container page, String name )
    {
        // Any page that is not a prototype view returns false so that the caller types the name
        // into the page's first field instead.
        if ( !( page instanceof AbstractPrototypeView ) )
        {
            return false;
        }
        // Every list on the page is searched in component order, and the first item whose string
        // form equals the name is selected.
        for ( Component c : allComponents( page ) )
        {
            if ( c instanceof javax.swing.JList )
            {
                javax.swing.JList list = (javax.swing.JList) c;
                for ( int i = 0; i < list.getModel().getSize(); i++ )
                {
                    Object item = list.getModel().getElementAt( i );
                    // The comparison uses String.valueOf on the item, so an item's toString must
                    // equal the name exactly, including case.
                    if ( name.equals( String.valueOf( item ) ) )
                    {
                        list.setSelectedIndex( i );
                        return true;
                    }
                }
            }
        }
        // A prototype page that offers no item of that name fails the test instead of returning
        // false, so a name that is not a prototype never falls through to being typed.
        throw new AssertionError( "the wizard offers no prototype " + name );
    }

    static List<Component> allComponents( Container container )
    {
        // Pre-order: each component is added before its own children, so the first match of a
        // search is the outermost one in layout order.
        List<Component> list = new ArrayList<Component>();
        for ( Component c : container.getComponents() )
        {
            list.add( c );
            // Unlike fields, every container is descended into, text components included.
            if ( c instanceof Container )
            {
                list.addAll( allComponents( (Container) c ) );
            }
        }
        return list;
    }

    /** Runs a wizard action: the first page gets the name, then Next to the end, Finish, run. */
    static void runWizard( final Action action, final String name ) throws Exception
    {
        // The whole wizard run is one task on the event thread, so no other queued event runs
        // between the pages.
        ConsoleFixture.onEdt( () -> {
            // The action must implement CustomActionInterface and its view must be a
            // WAWizardDialog; a view of another type fails with a ClassCastException.
            WAWizardDialog wizard = (WAWizardDialog) ( (com.ralnoro.console.plugins.CustomActionInterface) action ).getView();
            // The console's messages are put in the failure text so a wizard that did not open
            // shows why.
            assertNotNull( wizard, "the wizard opens " + com.ralnoro.workspace.MessageUtil.getMessages() );
            // The name selects a prototype when the first page is a prototype page, otherwise it
            // goes into the first text field of that page.
            if ( !selectPrototype( wizard.getCurrentTab(), name ) )
            {
                fields( wizard.getCurrentTab() ).get( 0 ).setText( name );
            }
            // Each page is worked before next() is called; the loop ends when next() returns
            // false, either on the last page or on a page that refuses to go on, and finish then
            // tells these apart.
            do
            {
                // On a dependencies page every available item is moved to the target side, so a
                // new service depends on all services already offered to it.
                if ( wizard.getCurrentTab() instanceof ServiceDependencyPropertyTab )
                {
                    for ( Component c : allComponents( wizard.getCurrentTab() ) )
                    {
                        if ( c instanceof com.ralnoro.swing.visuals.dualselector.DualListSelector )
                        {
                            com.ralnoro.swing.visuals.dualselector.DualListSelector d = (com.ralnoro.swing.visuals.dualselector.DualListSelector) c;
                            // The model's items are first copied into an array and then handed to
                            // addToTarget in one call.
                            Object[] all = new Object[d.getModel().getSize()];
                            for ( int i = 0; i < all.length; i++ )
                            {
                                all[i] = d.getModel().getElementAt( i );
                            }
                            d.addToTarget( all );
                        }
                    }
                }
                // On a connection page the first two text fields are taken as host and port, in
                // that order.
                if ( wizard.getCurrentTab() instanceof TCPIPConnectionPropertyView )
                {
                    List<JTextComponent> hostPort = fields( wizard.getCurrentTab() );
                    hostPort.get( 0 ).setText( "localhost" );
                    hostPort.get( 1 ).setText( "1099" );
                }
            }
            while ( wizard.next() );
            // Finish must return true; only then is the action, which must also implement
            // Runnable, run, and the tests' node counts after runWizard rely on both steps.
            assertTrue( wizard.finish(), "the wizard finishes on " + wizard.getCurrentTabId() + " " + com.ralnoro.workspace.MessageUtil.getMessages() );
            ( (Runnable) action ).run();
        } );
        // let the console handle what the action queued (tree events, a view that reloads its node)
        ConsoleFixture.onEdt( () -> {
        } );
    }

    /**
     * Creates a deployment from the root's context menu and checks the new node, its stored name
     * and class identifier, and that updating the prototypes keeps their number.
     */
    @Test
    public void newServiceDeploymentIsListed() throws Exception
    {
        NodeRoot root = (NodeRoot) m_plugin.getRootNode();
        // The count is read before the wizard so that the new deployment can be expected at index
        // before, appended at the end.
        int before = root.getChildCount();
        runWizard( action( root, NewServiceDeploymentAction.class ), "Test Deployment" );
        assertEquals( before + 1, root.getChildCount() );
        NodeServiceDeployment node = (NodeServiceDeployment) root.getChildAt( before );
        assertEquals( "Test Deployment", node.getSoftwareComponent().getName() );
        // The class identifier is compared with the literal the server gives a new deployment.
        assertEquals( "ABC1234567890", node.getSoftwareComponent().getClassIdentifier() );

        // the first deployment imported the service prototypes; an update replaces them
        int prototypes = com.ralnoro.console.plugins.services.util.ServicePrototypes.getPrototypes( "A0000001.A5000001",
            com.ralnoro.workspace.Workspace.getMdFactory().createObjectStore() ).size();
        // At least one prototype must exist for the update below to show anything.
        assertTrue( prototypes > 0 );
        // The update runs on the event thread with a null event; the same count afterwards means
        // the prototypes were replaced, where an added second set would have raised it.
        ConsoleFixture.onEdt( () -> action( root, UpdatePrototypesAction.class ).actionPerformed( null ) );
        assertEquals( prototypes, com.ralnoro.console.plugins.services.util.ServicePrototypes.getPrototypes( "A0000001.A5000001",
            com.ralnoro.workspace.Workspace.getMdFactory().createObjectStore() ).size() );
    }

    /**
     * Unlike newDeploymentWithGroup, the root's children are not read before the wizard runs, so
     * the first read happens after the deployment exists, and it must list the deployment once,
     * not once from loading and once more from the creation.
     */
    @Test
    public void aDeploymentMadeBeforeTheRootWasShownIsListedOnce() throws Exception
    {
        NodeRoot root = (NodeRoot) m_plugin.getRootNode();
        runWizard( action( root, NewServiceDeploymentAction.class ), "Unshown Root" );
        // The server's names are only used in the failure message, to show what was stored.
        List<String> names = deploymentNames();
        int count = 0;
        for ( int i = 0; i < root.getChildCount(); i++ )
        {
            // Each child counts one when its software component has the name; every child is cast
            // to NodeServiceDeployment.
            count += "Unshown Root".equals( ( (NodeServiceDeployment) root.getChildAt( i ) ).getSoftwareComponent().getName() ) ? 1 : 0;
        }
        assertEquals( 1, count, "" + names );
    }

    /** Creates a deployment with one group through the wizards; returns the group node. */
    private NodeGroup newDeploymentWithGroup( String deployment, String group ) throws Exception
    {
        // Builds a deployment and one group through the same wizards as a user and returns the
        // group's node.
        NodeRoot root = (NodeRoot) m_plugin.getRootNode();
        root.getChildCount(); // shown in the tree: populated
        runWizard( action( root, NewServiceDeploymentAction.class ), deployment );
        // The new deployment is taken as the root's last child, which holds as long as a new node
        // is appended.
        NodeServiceDeployment node = (NodeServiceDeployment) root.getChildAt( root.getChildCount() - 1 );
        runWizard( action( node, NewGroupAction.class ), group );
        // The group is likewise taken as the last child of its deployment.
        return (NodeGroup) node.getChildAt( node.getChildCount() - 1 );
    }

    /**
     * Goes through a whole life cycle in one deployment: create a service and a registry, move the
     * service to a second group, then delete the registry and the deployment.
     */
    @Test
    public void groupsServicesAndRegistriesAreCreatedMovedAndDeleted() throws Exception
    {
        NodeGroup group = newDeploymentWithGroup( "Deployment", "Group A" );
        // The group node's tree carries the name typed in the wizard.
        assertEquals( "Group A", group.getTree().getName() );
        // the first deployment imported the service prototypes: a new service takes one
        runWizard( action( group, NewServiceAction.class ), "Authentication Service" );
        // One child after the service wizard, which is the service node at index 0.
        assertEquals( 1, group.getChildCount() );
        NodeServiceComponent service = (NodeServiceComponent) group.getChildAt( 0 );
        assertTrue( service.getDeployedComponent() instanceof com.ralnoro.metadata.remote.ServiceComponent );
        runWizard( action( group, NewServiceRegistryAction.class ), "Service Registry" );
        // The registry is added after the service, as the second child.
        assertEquals( 2, group.getChildCount() );
        boolean offered = false;
        // OR-ing each test over all actions gives true if any action is a
        // NewServiceRegistryAction.
        for ( Object a : group.getContextMenuActions() )
        {
            offered |= a instanceof NewServiceRegistryAction;
        }
        assertTrue( !offered, "a group with a registry offers no second one" );

        // Cut the service and paste it into a second group of the same deployment
        NodeServiceDeployment deployment = (NodeServiceDeployment) group.getParent();
        runWizard( action( deployment, NewGroupAction.class ), "Group B" );
        // Group A is the first group of the deployment, so the new Group B is at index 1.
        final NodeGroup groupB = (NodeGroup) deployment.getChildAt( 1 );
        final NodeServiceComponent moving = service;
        // Cut and paste run in one event-thread task and in this order: the paste takes what the
        // cut put aside.
        ConsoleFixture.onEdt( () -> {
            action( moving, CutAction.class ).actionPerformed( null );
            action( groupB, PasteAction.class ).actionPerformed( null );
        } );
        // After the move Group B has the service and Group A keeps only the registry, so both show
        // one child.
        assertEquals( 1, groupB.getChildCount() );
        assertEquals( 1, group.getChildCount() );
        // The group's own members, not only its nodes, must hold the moved service.
        assertEquals( 1, groupB.getTree().getMembers().size() );

        // Delete the registry, then the deployment with its groups
        final NodeServiceRegistry registry = (NodeServiceRegistry) group.getChildAt( 0 );
        // With the service gone the registry is Group A's only child, at index 0; the action is
        // run directly as a Runnable.
        ConsoleFixture.onEdt( () -> ( (Runnable) action( registry, DeleteServiceRegistryAction.class ) ).run() );
        // Zero children means the registry node went away.
        assertEquals( 0, group.getChildCount() );
        // The deployment's FQID is read before the delete, while the node still has its software
        // component.
        String id = deployment.getSoftwareComponent().getFQID();
        NodeRoot root = (NodeRoot) m_plugin.getRootNode();
        int before = root.getChildCount();
        // The deployment is deleted together with its groups, and the root then has one child
        // less.
        ConsoleFixture.onEdt( () -> ( (Runnable) action( deployment, DeleteServiceDeploymentAction.class ) ).run() );
        assertEquals( before - 1, root.getChildCount() );
        // A deleted object reads back as null through a new object store.
        assertEquals( null, deletedOrNull( id ), "the deployment is deleted on the server" );
    }

    /**
     * Deletes one of two services through the group view's tool bar and checks that only that node
     * goes away.
     */
    @Test
    public void theToolBarsDeleteOfOneServiceRemovesItsNode() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Tool Bar Delete", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Logging Service" );
        // runWizard gives the second service the first as a dependency: only the second may be deleted
        runWizard( action( group, NewServiceAction.class ), "Authentication Service" );
        // The group's custom view is created on the event thread before its service items and
        // column models are read.
        ConsoleFixture.onEdt( () -> group.getCustomView() );
        // The row is looked up by name, not assumed: 0 if the first service item is the
        // Authentication Service, otherwise 1.
        final int row = "Authentication Service".equals( group.getServiceItems().get( 0 ).getName() ) ? 0 : 1;
        // the tool bar's actions for the row: a delete built from a list of one item
        ConsoleFixture.onEdt( () -> ( (Runnable) action( group.createColumnModels()[1].getToolbarActions( new int[] { row } ),
            DeleteServiceAction.class, group ) ).run() );
        // One child must remain, and its name shows which service was deleted.
        assertEquals( 1, group.getChildCount(), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
        assertEquals( "Logging Service", ( (NodeServiceComponent) group.getChildAt( 0 ) ).getDeployedComponent().getName() );
    }

    /**
     * Deletes a service, its group and its deployment and checks on which thread the plug-in
     * reports the changes.
     */
    @Test
    public void theDeletesChangeTheNodesOnTheEventThread() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Event Thread", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Logging Service" );
        final NodeServiceDeployment deployment = (NodeServiceDeployment) group.getParent();
        // OpRequestUI runs each delete on a worker; the tree's node changes come on the event thread
        final List<Boolean> onEventThread = new java.util.concurrent.CopyOnWriteArrayList<Boolean>();
        // The list is a CopyOnWriteArrayList because events might be added from threads other than
        // the test thread; each entry records whether its event came on the event dispatch thread.
        m_plugin.addPluginChangeListener( e -> onEventThread.add( javax.swing.SwingUtilities.isEventDispatchThread() ) );
        // The three deletes run children first, service then group then deployment, each in its
        // own event-thread task.
        ConsoleFixture.onEdt( () -> ( (Runnable) action( (NodeServiceComponent) group.getChildAt( 0 ), DeleteServiceAction.class ) ).run() );
        ConsoleFixture.onEdt( () -> ( (Runnable) action( group, DeleteGroupAction.class ) ).run() );
        ConsoleFixture.onEdt( () -> ( (Runnable) action( deployment, DeleteServiceDeploymentAction.class ) ).run() );
        // At least three events must arrive and none off the event thread; the failure message
        // shows the recorded list.
        assertTrue( onEventThread.size() >= 3 && !onEventThread.contains( false ), "" + onEventThread );
    }

    /** The object of the id as the server now has it (null when it was deleted). */
    private static Object deletedOrNull( String id ) throws Exception
    {
        // Opens a new object store for each call and asks it for the id, so the result reflects
        // the server rather than objects already held by the nodes; callers also use it to read
        // renamed objects back, cast to Root.
        return com.ralnoro.workspace.Workspace.getMdFactory().createObjectStore( null, "check" ).getObject( id, true );
    }

    /** The property tabs' classes of a node, with its tabs filled as the property dialog fills them. */
    private static List<com.ralnoro.workspace.WAPanel> tabs( com.ralnoro.console.plugins.NodeInterface node )
    {
        // Each tab is filled from its data, exchange with false, before it is returned, as the
        // property dialog does before it shows them.
        List<com.ralnoro.workspace.WAPanel> tabs = new ArrayList<com.ralnoro.workspace.WAPanel>();
        for ( Object tab : node.getPropertyTabs() )
        {
            // Every property tab must be a WAPanel, otherwise the cast fails.
            com.ralnoro.workspace.WAPanel.exchange( (com.ralnoro.workspace.WAPanel) tab, false );
            tabs.add( (com.ralnoro.workspace.WAPanel) tab );
        }
        return tabs;
    }

    private static boolean hasTab( List<com.ralnoro.workspace.WAPanel> tabs, Class<?> type )
    {
        // True as soon as one tab is an instance of the type, subclasses included; false for an
        // empty list.
        for ( Object tab : tabs )
        {
            if ( type.isInstance( tab ) )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks which property tabs a deployment, group, service and registry offer, and saves a
     * renamed deployment through a property dialog built by hand.
     */
    @Test
    public void propertiesOfDeploymentServiceAndRegistryAreShownAndSaved() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Props", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Authentication Service" );
        runWizard( action( group, NewServiceRegistryAction.class ), "Service Registry" );
        final NodeServiceDeployment deployment = (NodeServiceDeployment) group.getParent();
        ConsoleFixture.onEdt( () -> {
            List<com.ralnoro.workspace.WAPanel> tabs = tabs( deployment );
            // The first tab of a deployment must be the general one, because its first field is
            // the one renamed below.
            assertTrue( tabs.get( 0 ) instanceof GeneralPropertyView );
            assertTrue( hasTab( tabs, ServiceAttributesPropertyTab.class ) );
            fields( tabs.get( 0 ) ).get( 0 ).setText( "Renamed" );
            // The dialog is created but never shown; calling onOK directly saves through the tabs
            // added to it.
            com.ralnoro.workspace.WAPropertyDialog dialog = new com.ralnoro.workspace.WAPropertyDialog( m_console, "Properties", true );
            for ( com.ralnoro.workspace.WAPanel tab : tabs )
            {
                // Each tab is added under its own name and must also be a WAPropertyTab.
                dialog.addTab( tab.getName(), (com.ralnoro.workspace.WAPropertyTab) tab );
            }
            // The dialog needs the deployment's metadata object before onOK, which saves into it.
            dialog.setMetadataObject( (com.ralnoro.metadata.remote.Root) deployment.getMetadataObject() );
            dialog.onOK();
            assertTrue( hasTab( tabs( group ), GeneralPropertyView.class ) );
            NodeDeployedComponent service = null;
            NodeDeployedComponent registry = null;
            // The group holds one service and one registry, so a child that is not a registry is
            // the service.
            for ( Object child : java.util.Collections.list( group.children() ) )
            {
                if ( child instanceof NodeServiceRegistry )
                {
                    registry = (NodeDeployedComponent) child;
                }
                else
                {
                    service = (NodeDeployedComponent) child;
                }
            }
            List<com.ralnoro.workspace.WAPanel> serviceTabs = tabs( service );
            // Service tabs also include the type view and, for an authentication service, its
            // configuration view.
            assertTrue( hasTab( serviceTabs, BIPServiceTypeView.class ) );
            assertTrue( hasTab( serviceTabs, BIPServiceInitDataView.class ), "an authentication service has a configuration" );
            List<com.ralnoro.workspace.WAPanel> registryTabs = tabs( registry );
            // A registry shows a connection tab and a named-services tab.
            assertTrue( hasTab( registryTabs, TCPIPConnectionPropertyView.class ) );
            assertTrue( hasTab( registryTabs, NamedServicesPropertyTab2.class ) );
        } );
        // Read back after the event-thread task ended, the server's deployment must carry the name
        // saved by onOK.
        assertEquals( "Renamed", ( (com.ralnoro.metadata.remote.Root) deletedOrNull( deployment.getSoftwareComponent().getFQID() ) ).getName() );
    }

    /**
     * Renames a group to the empty string through its properties dialog and expects the dialog to
     * refuse.
     */
    @Test
    public void aGroupRenamedToNothingIsRefusedWithAMessage() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Renaming", "Group" );
        // The message count is taken first so that exactly one new message can be expected.
        final int messages = com.ralnoro.workspace.MessageUtil.getMessages().size();
        // A one-element array lets the dialog step, a lambda, hand its result back.
        final boolean[] open = new boolean[1];
        ConsoleFixture.onEdt( () -> {
            // The timer is armed before the properties action because that action shows a modal
            // dialog and does not return until it closes; the step empties the name, presses OK
            // and records whether the dialog stayed open.
            whenDialogShows( 1, dialog -> {
                fields( dialog ).get( 0 ).setText( "" );
                dialog.onOK();
                open[0] = dialog.isShowing();
            } );
            // Blocks in the dialog's modal loop, where the timer runs the step; the timer's own
            // cancel then closes the dialog that OK left open.
            com.ralnoro.console.visuals.PropertiesAction.forNode( m_console, group ).actionPerformed( null );
        } );
        assertTrue( open[0], "OK keeps the dialog open" );
        // Exactly one new message from the General tab explains the refusal.
        assertEquals( messages + 1, com.ralnoro.workspace.MessageUtil.getMessages().size(), "the General tab says why" );
        // The server still has the group under its old name.
        assertEquals( "Group", ( (com.ralnoro.metadata.remote.Root) deletedOrNull( group.getTree().getFQID() ) ).getName() );
    }

    /**
     * Opens a deployment row from the root's view and checks what the console's change events do
     * to the tree.
     */
    @Test
    public void rowsOpenTheirNodeAndTheConsoleEventsRefreshAndClear() throws Exception
    {
        final NodeRoot root = (NodeRoot) m_plugin.getRootNode();
        // After the server reset this is the only deployment, so the root later holds exactly one
        // child.
        newDeploymentWithGroup( "Open", "Group" );
        assertEquals( "Service Manager", m_plugin.getAbout().getFormalName() );
        final List<com.ralnoro.console.plugins.PluginChangeEvent> events = new ArrayList<com.ralnoro.console.plugins.PluginChangeEvent>();
        // Every plug-in change from here on is collected; the last one is the one checked.
        m_plugin.addPluginChangeListener( e -> events.add( e ) );
        ConsoleFixture.onEdt( () -> {
            // Row 0 of the root's view is the only deployment; it must be a BaseElement to give
            // its context menu.
            Object row = root.getElementInterface( 0 );
            action( (BaseElement) row, OpenAction.class ).actionPerformed( null );
        } );
        // Only the last event counts; the assertion message ties type 4 to Open selecting the
        // row's node.
        assertEquals( 4, events.get( events.size() - 1 ).getEventType(), "Open selects the row's node" );
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 0 ) );
        // The change code 0 is expected to make the root read the deployments again, leaving the
        // one deployment.
        assertEquals( 1, root.getChildCount(), "a refresh reads the deployments again" );
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 12 ) );
        // The change code 12 is expected to empty the root.
        assertEquals( 0, root.getChildCount(), "a disconnect drops the nodes" );
    }

    /** The names of the deployments the server holds. */
    private static List<String> deploymentNames() throws Exception
    {
        // Lists the software components of the given type through a new object store, so the names
        // are those on the server, whatever the tree shows.
        List<String> names = new ArrayList<String>();
        for ( Object sc : SoftwareComponents.getSoftwareComponents(
            com.ralnoro.workspace.Workspace.getMdFactory().createObjectStore( null, "check" ), "A0000001.A5000001" ) )
        {
            names.add( ( (com.ralnoro.metadata.remote.SoftwareComponent) sc ).getName() );
        }
        return names;
    }

    /** The number of members that the first group of the named deployment shows in the tree, as the tree reads it. */
    private int shownMembers( String deployment ) throws Exception
    {
        // Looks for the deployment by name among the root's children, reading them as the tree
        // would.
        NodeRoot root = (NodeRoot) m_plugin.getRootNode();
        for ( int i = 0; i < root.getChildCount(); i++ )
        {
            NodeServiceDeployment node = (NodeServiceDeployment) root.getChildAt( i );
            // A leaf deployment has no group to count, so it is skipped and the search goes on
            // with the next child of that name.
            if ( deployment.equals( node.getSoftwareComponent().getName() ) && !node.isLeaf() )
            {
                // children() lets the group node load its members; the size of that enumeration is
                // the count returned.
                return java.util.Collections.list( node.getChildAt( 0 ).children() ).size();
            }
        }
        // Reached when no non-leaf deployment has the name.
        throw new AssertionError( "no deployment " + deployment );
    }

    /**
     * Exports a deployment with two services to a file, imports it under a new name, duplicates
     * it, and checks both the server and the tree.
     */
    @Test
    public void deploymentsAreExportedImportedAndDuplicated() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Original", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Authentication Service" );
        runWizard( action( group, NewServiceAction.class ), "Logging Service" );
        final NodeServiceDeployment deployment = (NodeServiceDeployment) group.getParent();
        final java.io.File file = java.io.File.createTempFile( "deployment", ".xml" );
        // The temporary file is deleted at once, so the export writes a new file rather than
        // replacing one, which would ask first.
        file.delete();
        exportDeployment( deployment, file );
        // A file of any length above zero counts as written.
        assertTrue( file.length() > 0, "the deployment is written to the file" );

        importDeployment( "Imported", file );
        // Both deployments must be on the server; the failure message lists what is there.
        assertTrue( deploymentNames().containsAll( List.of( "Original", "Imported" ) ), "" + deploymentNames() );
        // the import refreshed the tree: both groups show their two services, read from the server
        assertEquals( 2, shownMembers( "Original" ) );
        assertEquals( 2, shownMembers( "Imported" ) );

        ConsoleFixture.onEdt( () -> {
            try
            {
                // The duplicate dialog is created but not shown; its first field takes the name of
                // the copy.
                com.ralnoro.console.plugins.services.deployment.DuplicateServiceDeploymentDialog dup =
                    new com.ralnoro.console.plugins.services.deployment.DuplicateServiceDeploymentDialog( m_console, "A0000001.A5000001", deployment );
                fields( dup.getMainPanel() ).get( 0 ).setText( "Copy" );
                // validateData comes first, and because of the && the save, doDataExchange with
                // true, runs only if validation passed.
                assertTrue( dup.validateData() && dup.doDataExchange( true ), "duplicate " + com.ralnoro.workspace.MessageUtil.getMessages() );
            }
            catch ( com.ralnoro.metadata.remote.MdException e )
            {
                // The lambda cannot throw the checked MdException, so it is wrapped in an
                // AssertionError.
                throw new AssertionError( e );
            }
        } );
        assertTrue( deploymentNames().contains( "Copy" ), "" + deploymentNames() );
        // A refresh makes the tree read the copy, which the duplicate dialog put on the server
        // only.
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 0 ) );
        assertEquals( 2, shownMembers( "Copy" ) );
        assertEquals( 2, shownMembers( "Original" ) );
        // No deployment may have an empty name on the server after these steps.
        assertTrue( !deploymentNames().contains( "" ) );
    }

    /**
     * Edits the authentication service's configuration in its view and checks the saved XML.
     */
    @Test
    public void serviceConfigurationIsEditedThroughItsView() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Config", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Authentication Service" );
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( 0 );
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent();
                // The action gets a throwaway panel; only its factory method for the configuration
                // view is used here.
                EditConfigAction edit = new EditConfigAction( "Edit", 0, "", sc, new javax.swing.JPanel() );
                com.ralnoro.services.ServiceAggregateConfig config = new com.ralnoro.services.ServiceAggregateConfig( sc );
                // The configuration wraps the service and takes the service's stored configuration
                // property before the view is made from it.
                config.setServiceConfigProperty( com.ralnoro.services.AbstractServiceComponentConfig.getServiceConfigProperty( sc ) );
                AbstractBIPServiceInitDataView view = edit.createServiceConfigUI( config );
                // exchange with false fills the view's widgets from the configuration before a
                // field is changed.
                com.ralnoro.workspace.WAPanel.exchange( view, false );
                fields( view ).get( 0 ).setText( "ChangedValue" );
                // exchange with true saves the widgets back and must report success.
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ) );
                String xml = com.ralnoro.services.AbstractServiceComponentConfig.getStoredXML(
                    com.ralnoro.services.AbstractServiceComponentConfig.getServiceConfigProperty( sc ) );
                // The stored XML of the service's configuration property must now hold the new
                // text.
                assertTrue( xml.contains( "ChangedValue" ), xml );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /** Opens the configuration view of a service as the Edit action does, with the data moved into it. */
    private static AbstractBIPServiceInitDataView openConfigView( com.ralnoro.metadata.remote.ServiceComponent sc ) throws Exception
    {
        // Follows the same order as the Edit action: the action, a configuration around the
        // service, its stored property, the view, and then a load into the widgets.
        EditConfigAction edit = new EditConfigAction( "Edit", 0, "", sc, new javax.swing.JPanel() );
        com.ralnoro.services.ServiceAggregateConfig config = new com.ralnoro.services.ServiceAggregateConfig( sc );
        config.setServiceConfigProperty( com.ralnoro.services.AbstractServiceComponentConfig.getServiceConfigProperty( sc ) );
        AbstractBIPServiceInitDataView view = edit.createServiceConfigUI( config );
        com.ralnoro.workspace.WAPanel.exchange( view, false );
        return view;
    }

    /**
     * Adds a repository to an information service's configuration, reads it back into a new view,
     * deletes it there and saves again.
     */
    @Test
    public void informationServiceRepositoriesAreSavedShownAndDeleted() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Information", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Information Service" );
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( 0 );
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent();
                AbstractBIPServiceInitDataView view = openConfigView( sc );
                // The full class name shows that an information service gets its own configuration
                // view.
                assertEquals( "com.ralnoro.console.plugins.services.information.ServiceInitializationDataView", view.getClass().getName() );
                // The view's configuration object of an information service is an
                // InformationServiceInitObject.
                com.ralnoro.services.information.InformationServiceInitObject init =
                    (com.ralnoro.services.information.InformationServiceInitObject) view.getServiceConfig();
                // The repository is added to the model rather than through the widgets, so the
                // view is marked changed by hand before the save.
                init.addReposDef( "Warehouse", new com.ralnoro.services.information.RepositoryDef( "dbhost", "8561", "DefaultAuth",
                    "Warehouse", "OMI", "Warehouse" ) );
                view.setDataChanged( true );
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                String xml = com.ralnoro.services.AbstractServiceComponentConfig.getStoredXML(
                    com.ralnoro.services.AbstractServiceComponentConfig.getServiceConfigProperty( sc ) );
                // Both the repository's name and its host must reach the stored XML.
                assertTrue( xml.contains( "Warehouse" ) && xml.contains( "dbhost" ), xml );

                // A new view reads the definition back into the repository tab's table.
                view = openConfigView( sc );
                // The tab is found by simple class name; if several match, the last one in
                // component order is kept.
                Component tab = null;
                for ( Component c : allComponents( view ) )
                {
                    if ( c.getClass().getSimpleName().equals( "RepositoryPropertyTab" ) )
                    {
                        tab = c;
                    }
                }
                assertNotNull( tab );
                com.ralnoro.workspace.WsTable table = null;
                javax.swing.JButton delete = null;
                for ( Component c : allComponents( (Container) tab ) )
                {
                    if ( c instanceof com.ralnoro.workspace.WsTable )
                    {
                        table = (com.ralnoro.workspace.WsTable) c;
                    }
                    // The delete button is the one whose action's class has that simple name; a
                    // button without an action is skipped.
                    if ( c instanceof javax.swing.JButton && ( (javax.swing.JButton) c ).getAction() != null
                        && ( (javax.swing.JButton) c ).getAction().getClass().getSimpleName().equals( "DeleteRepositoryDefAction" ) )
                    {
                        delete = (javax.swing.JButton) c;
                    }
                }
                assertNotNull( table );
                assertNotNull( delete );
                // The new view shows exactly the one saved repository, its name in the first
                // column.
                assertEquals( 1, table.getRowCount() );
                assertEquals( "Warehouse", String.valueOf( table.getValueAt( 0, 0 ) ) );

                // Deleting it (the confirmation answered yes) and saving takes it out of the configuration.
                table.setRowSelectionInterval( 0, 0 );
                // The action gets an event from the delete button, with id 0 and an empty command.
                delete.getAction().actionPerformed( new java.awt.event.ActionEvent( delete, 0, "" ) );
                // The table empties at once, before any save.
                assertEquals( 0, table.getRowCount() );
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                xml = com.ralnoro.services.AbstractServiceComponentConfig.getStoredXML(
                    com.ralnoro.services.AbstractServiceComponentConfig.getServiceConfigProperty( sc ) );
                // After the second save the stored XML must no longer contain the repository.
                assertTrue( !xml.contains( "Warehouse" ), xml );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /**
     * Creates one service of each listed type and checks that each configuration view opens, saves
     * without messages and stores XML.
     */
    @Test
    public void everyServiceTypeOpensAndSavesItsConfigurationView() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Every Type", "Group" );
        // The order matters: the session service comes after the user service, which it needs.
        final String[] types = { "Logging Service", "User Service", "Session Service", "Authentication Service", "Information Service" };
        for ( String type : types )
        {
            runWizard( action( group, NewServiceAction.class ), type );
        }
        assertEquals( types.length, group.getChildCount() );
        ConsoleFixture.onEdt( () -> {
            try
            {
                for ( int i = 0; i < group.getChildCount(); i++ )
                {
                    com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent)
                        ( (NodeServiceComponent) group.getChildAt( i ) ).getDeployedComponent();
                    // The message count is taken per service, so each save is checked on its own.
                    int messages = com.ralnoro.workspace.MessageUtil.getMessages().size();
                    AbstractBIPServiceInitDataView view = openConfigView( sc );
                    assertNotNull( view, sc.getName() );
                    // Marked changed so that the save writes even though nothing was edited.
                    view.setDataChanged( true );
                    assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), sc.getName() + " " + com.ralnoro.workspace.MessageUtil.getMessages() );
                    // A save that adds any message fails, and the message names the service.
                    assertEquals( messages, com.ralnoro.workspace.MessageUtil.getMessages().size(),
                        sc.getName() + " " + com.ralnoro.workspace.MessageUtil.getMessages() );
                    String xml = com.ralnoro.services.AbstractServiceComponentConfig.getStoredXML(
                        com.ralnoro.services.AbstractServiceComponentConfig.getServiceConfigProperty( sc ) );
                    // Every service must have stored XML that is neither null nor empty.
                    assertTrue( xml != null && xml.length() > 0, sc.getName() );
                }
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /** The shown service dialogs, the outermost first. */
    private static List<com.ralnoro.workspace.WAStandardDialog> shownDialogs()
    {
        // Collects showing WAStandardDialogs from all windows; other window types and hidden
        // dialogs are skipped.
        List<com.ralnoro.workspace.WAStandardDialog> shown = new ArrayList<com.ralnoro.workspace.WAStandardDialog>();
        for ( java.awt.Window w : java.awt.Window.getWindows() )
        {
            if ( w instanceof com.ralnoro.workspace.WAStandardDialog && w.isShowing() )
            {
                // A dialog owned by another service dialog is appended, any other is put at the
                // front: from windows inner then outer, inner goes in at 0 and outer then at 0,
                // giving outer, inner.
                shown.add( w.getOwner() instanceof com.ralnoro.workspace.WAStandardDialog ? shown.size() : 0,
                    (com.ralnoro.workspace.WAStandardDialog) w );
            }
        }
        return shown;
    }

    /**
     * Once the number of shown dialogs reaches depth, runs step on the innermost one (from the
     * modal loop of the dialog). After ten seconds it cancels every dialog, so a failing test
     * does not hang.
     */
    private static void whenDialogShows( final int depth, final java.util.function.Consumer<com.ralnoro.workspace.WAStandardDialog> step )
    {
        // The deadline is ten seconds after the timer is armed, not after the dialog shows.
        final long deadline = System.currentTimeMillis() + 10000;
        // A Swing timer fires on the event thread every 50 milliseconds, so the step runs inside
        // the modal loop of whatever dialog the caller opened.
        final javax.swing.Timer timer = new javax.swing.Timer( 50, null );
        timer.addActionListener( e -> {
            List<com.ralnoro.workspace.WAStandardDialog> shown = shownDialogs();
            // The count must equal the depth exactly; while more or fewer dialogs show, the timer
            // keeps polling until the deadline.
            if ( shown.size() == depth )
            {
                timer.stop();
                // With the outermost first, index depth minus 1 is the innermost dialog at that
                // depth.
                com.ralnoro.workspace.WAStandardDialog dialog = shown.get( depth - 1 );
                try
                {
                    step.accept( dialog );
                }
                finally
                {
                    // a step that could not close its dialog (a check failed) cancels it: the test fails, not hangs
                    if ( dialog.isShowing() )
                    {
                        // Only a dialog still showing is cancelled, so a step that closed it with
                        // OK is not undone.
                        dialog.onCancel();
                    }
                }
            }
            else if ( System.currentTimeMillis() > deadline )
            {
                timer.stop();
                for ( com.ralnoro.workspace.WAStandardDialog d : shown )
                {
                    d.onCancel();
                }
            }
        } );
        // Started before the caller's action; the first tick comes only after the action has
        // opened its dialog, because the action's call blocks the event-thread task that armed the
        // timer.
        timer.start();
    }

    /**
     * Adds a consumer through two nested dialogs opened by the Edit Configuration action and
     * checks the stored XML.
     */
    @Test
    public void aConsumerIsAddedThroughTheEditConfigurationDialog() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Consumers", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Information Service" );
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( 0 );
        final List<String> added = new ArrayList<String>();
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent();
                // The outer step arms a second timer for depth two, then opens the inner dialog;
                // the inner step names the consumer and presses OK before the outer step goes on.
                whenDialogShows( 1, outer -> {
                    whenDialogShows( 2, inner -> {
                        fields( inner ).get( 0 ).setText( "Reporting Clients" );
                        inner.onOK();
                    } );
                    for ( Component c : allComponents( outer ) )
                    {
                        // Every button whose action is a ConsumerAddAction opens its dialog and is
                        // counted, so the count below shows how many such buttons the dialog has.
                        if ( c instanceof javax.swing.JButton && ( (javax.swing.JButton) c ).getAction() instanceof ConsumerAddAction )
                        {
                            ( (ConsumerAddAction) ( (javax.swing.JButton) c ).getAction() ).showDialog();
                            added.add( "add" );
                        }
                    }
                    // OK on the outer dialog saves the configuration with the new consumer.
                    outer.onOK();
                } );
                EditConfigAction edit = new EditConfigAction( "Edit", 0, "", sc, new javax.swing.JPanel() );
                // The action is given the service's stored configuration property before it runs.
                edit.setConfigProperty( com.ralnoro.services.AbstractServiceComponentConfig.getServiceConfigProperty( sc ) );
                // Blocks while the outer dialog is shown; both timers run inside its modal loop.
                edit.actionPerformed( null );
                assertEquals( 1, added.size(), "the consumers tab has one Add button" );
                // The service is fetched again by FQID through a new store, so the XML is the one
                // the server now holds.
                String xml = com.ralnoro.services.AbstractServiceComponentConfig.getStoredXML(
                    com.ralnoro.services.AbstractServiceComponentConfig.getServiceConfigProperty(
                        (com.ralnoro.metadata.remote.ServiceComponent) com.ralnoro.workspace.Workspace.getMdFactory()
                            .createObjectStore( null, "check" ).getObject( sc.getFQID(), true ) ) );
                assertTrue( xml.contains( "Reporting Clients" ), xml + " " + com.ralnoro.workspace.MessageUtil.getMessages() );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /**
     * Drags the node onto the other through the console tree's transfer (the drop point being the
     * selected node); false when the tree refuses the drop.
     */
    private boolean dragInTree( final com.ralnoro.console.plugins.NodeInterface node,
                                final com.ralnoro.console.plugins.NodeInterface onto ) throws Exception
    {
        // A one-element array carries the drop result out of the event-thread lambda.
        final boolean[] dropped = new boolean[1];
        ConsoleFixture.onEdt( () -> {
            javax.swing.JTree tree = m_console.getTree();
            // A private clipboard stands between export and import, so the system clipboard is not
            // used.
            java.awt.datatransfer.Clipboard drag = new java.awt.datatransfer.Clipboard( "drag" );
            // The source must be selected before the export, because the handler exports the
            // selection.
            tree.setSelectionPath( node.getTreePath() );
            tree.getTransferHandler().exportToClipboard( tree, drag, javax.swing.TransferHandler.MOVE );
            // Selecting the target afterwards makes it the drop point, as the javadoc above says.
            tree.setSelectionPath( onto.getTreePath() );
            // importData returns the handler's answer, which is what the method returns.
            dropped[0] = tree.getTransferHandler().importData( new javax.swing.TransferHandler.TransferSupport( tree, drag.getContents( null ) ) );
        } );
        return dropped[0];
    }

    /**
     * Drags a service onto several targets and checks that it moves only to another group of its
     * own deployment.
     */
    @Test
    public void aServiceDroppedOnAGroupMovesWithinItsDeploymentOnly() throws Exception
    {
        final NodeGroup groupA = newDeploymentWithGroup( "Dragging", "Group A" );
        runWizard( action( groupA, NewServiceAction.class ), "Logging Service" );
        final NodeServiceDeployment deployment = (NodeServiceDeployment) groupA.getParent();
        runWizard( action( deployment, NewGroupAction.class ), "Group B" );
        final NodeGroup groupB = (NodeGroup) deployment.getChildAt( 1 );
        final NodeGroup elsewhere = newDeploymentWithGroup( "Elsewhere", "Group C" );
        final NodeServiceComponent service = (NodeServiceComponent) groupA.getChildAt( 0 );

        // onto a plug-in that takes no drops (the tree's category node): refused by the tree
        assertTrue( !dragInTree( service, (com.ralnoro.console.plugins.NodeInterface) m_plugin.getRootNode().getParent() ) );

        // onto its own group: refused with a warning
        int messages = com.ralnoro.workspace.MessageUtil.getMessages().size();
        // The result of this drop is not checked; one child in Group A and one new message show
        // the refusal.
        dragInTree( service, groupA );
        assertEquals( 1, groupA.getChildCount() );
        assertEquals( messages + 1, com.ralnoro.workspace.MessageUtil.getMessages().size(), "the refusal is shown" );

        // onto a group of another deployment: nothing moves (silently, as the console does)
        dragInTree( service, elsewhere );
        // The group of the other deployment stays empty and Group A keeps the service.
        assertEquals( 0, elsewhere.getChildCount() );
        assertEquals( 1, groupA.getChildCount() );

        // onto the other group of its deployment: moved
        assertTrue( dragInTree( service, groupB ) );
        // Moved: Group A is empty and Group B has the service, both as nodes and as group members.
        assertEquals( 0, groupA.getChildCount() );
        assertEquals( 1, groupB.getChildCount() );
        assertEquals( 1, groupB.getTree().getMembers().size() );
        assertEquals( 0, groupA.getTree().getMembers().size() );
    }

    /** The service's stored configuration XML, as the server has it. */
    private static String storedXml( com.ralnoro.metadata.remote.ServiceComponent sc ) throws Exception
    {
        // The service is fetched again by FQID through a new store before its configuration
        // property is read, so the caller's object, which may hold older data, is not used.
        return com.ralnoro.services.AbstractServiceComponentConfig.getStoredXML(
            com.ralnoro.services.AbstractServiceComponentConfig.getServiceConfigProperty(
                (com.ralnoro.metadata.remote.ServiceComponent) com.ralnoro.workspace.Workspace.getMdFactory()
                    .createObjectStore( null, "check" ).getObject( sc.getFQID(), true ) ) );
    }

    /** The first button of the container whose action's class has the simple name. */
    private static javax.swing.JButton button( Container container, String actionClass )
    {
        // Searches in pre-order and returns the first button whose action is not null and whose
        // class has the given simple name.
        for ( Component c : allComponents( container ) )
        {
            if ( c instanceof javax.swing.JButton && ( (javax.swing.JButton) c ).getAction() != null
                && ( (javax.swing.JButton) c ).getAction().getClass().getSimpleName().equals( actionClass ) )
            {
                return (javax.swing.JButton) c;
            }
        }
        // Reached when no button matches, which fails the test with the name asked for.
        throw new AssertionError( "no button for " + actionClass );
    }

    /**
     * Saves a session service's user context and timeout and reads them back in a new view.
     */
    @Test
    public void theSessionServiceKeepsItsUserContextAndTimeout() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Sessions", "Group" );
        // the session service is offered once the deployment has the user service it needs
        runWizard( action( group, NewServiceAction.class ), "User Service" );
        runWizard( action( group, NewServiceAction.class ), "Session Service" );
        // The user service is the first child, so the session service is at index 1.
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( 1 );
        assertEquals( "Session Service", node.getDeployedComponent().getName() );
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent();
                AbstractBIPServiceInitDataView view = openConfigView( sc );
                // The first two text fields of the view are taken as context and timeout.
                fields( view ).get( 0 ).setText( "WebContext" );
                fields( view ).get( 1 ).setText( "45" );
                // Saving must succeed; the messages explain a failure.
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                assertTrue( storedXml( sc ).contains( "WebContext" ), storedXml( sc ) );
                // A new view loaded from the saved data must show both values in the same fields.
                view = openConfigView( sc );
                assertEquals( "WebContext", fields( view ).get( 0 ).getText() );
                assertEquals( "45", fields( view ).get( 1 ).getText() );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /**
     * Adds a user through the user service's Add dialog, with name, password, confirmation and
     * domain.
     */
    @Test
    public void aUserIsAddedToTheUserServiceWithPasswordAndDomain() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Users", "Group" );
        runWizard( action( group, NewServiceAction.class ), "User Service" );
        // The new service is the last child of the group.
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( group.getChildCount() - 1 );
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent();
                AbstractBIPServiceInitDataView view = openConfigView( sc );
                // The dialog's four fields are filled in order: name, password, the same password
                // again, and domain.
                whenDialogShows( 1, dialog -> {
                    List<JTextComponent> f = fields( dialog );
                    f.get( 0 ).setText( "jdoe" );
                    f.get( 1 ).setText( "Secret123" );
                    f.get( 2 ).setText( "Secret123" );
                    f.get( 3 ).setText( "WebDomain" );
                    dialog.onOK();
                } );
                // The Add action shows the dialog and blocks until the timer's step has pressed
                // OK.
                button( view, "AddUserAction" ).getAction().actionPerformed( null );
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                String xml = storedXml( sc );
                // Only the name and the domain are searched for in the stored XML.
                assertTrue( xml.contains( "jdoe" ) && xml.contains( "WebDomain" ), xml + " " + com.ralnoro.workspace.MessageUtil.getMessages() );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /** Runs step (from the modal loop of whatever dialog shows) once ready holds; after ten seconds cancels every dialog. */
    private static void when( final java.util.function.BooleanSupplier ready, final Runnable step )
    {
        // Polls like whenDialogShows, but waits for any condition; the step runs on the event
        // thread, and no dialog is cancelled after it.
        final long deadline = System.currentTimeMillis() + 10000;
        final javax.swing.Timer timer = new javax.swing.Timer( 50, null );
        timer.addActionListener( e -> {
            if ( ready.getAsBoolean() )
            {
                timer.stop();
                step.run();
            }
            else if ( System.currentTimeMillis() > deadline )
            {
                timer.stop();
                // On timeout every service dialog still shown is cancelled, so a modal call that
                // is waiting returns.
                for ( com.ralnoro.workspace.WAStandardDialog d : shownDialogs() )
                {
                    d.onCancel();
                }
            }
        } );
        timer.start();
    }

    private static javax.swing.JList firstList( Container container )
    {
        // Returns the first list in pre-order, that is the outermost and earliest one; a container
        // without a list fails the test.
        for ( Component c : allComponents( container ) )
        {
            if ( c instanceof javax.swing.JList )
            {
                return (javax.swing.JList) c;
            }
        }
        throw new AssertionError( "no list" );
    }

    /**
     * The export, install and uninstall dialogs of a service configuration (offered by the node's
     * Configuration submenu), driven shown modeless.
     */
    @Test
    public void aServiceConfigurationIsExportedInstalledForAConsumerAndUninstalled() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Configured", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Logging Service" );
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( 0 );
        // The exported file is deleted so the export writes a new one; the consumer file is kept,
        // because the configuration is written into it below.
        final java.io.File exported = java.io.File.createTempFile( "logging", ".xml" );
        final java.io.File consumerFile = java.io.File.createTempFile( "consumer", ".xml" );
        exported.delete();
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent();
                // the node offers the three actions in its Configuration submenu
                List<?> config = action( node, com.ralnoro.console.visuals.SubmenuAction.class ).getActions();
                // Called only for their check: each throws if the submenu lacks that action.
                action( config, com.ralnoro.console.plugins.services.deployment.ExportServiceConfigAction.class, node );
                action( config, com.ralnoro.console.plugins.services.deployment.InstallServiceConfigAction.class, node );
                // The profile comes from the service factory named by the service's factory class.
                com.ralnoro.services.ServiceProfile profile = com.ralnoro.services.deployment.ServiceDeployment
                    .getServiceFactory( sc.getFactoryClassName() ).getServiceProfile();
                com.ralnoro.workspace.Workspace workspace = com.ralnoro.workspace.Workspace.getWorkspace();

                // Install a configuration file that names its consumer
                com.ralnoro.services.AbstractServiceComponentConfig fileConfig = profile.createConfig( "file", null );
                // The configuration written to the file names one consumer, which the install
                // dialog should offer.
                fileConfig.getConsumerUsage().addConsumer( new com.ralnoro.services.deployment.Consumer( "Web Apps" ), false );
                fileConfig.writeServiceConfigToFile( consumerFile );
                NodeServiceDeployment deployment = (NodeServiceDeployment) group.getParent();
                com.ralnoro.console.plugins.services.deployment.InstallServiceConfigDialog install =
                    new com.ralnoro.console.plugins.services.deployment.InstallServiceConfigDialog( workspace,
                        deployment.getSoftwareComponent(), sc, profile );
                // Made modeless before setVisible, so showing it returns at once instead of
                // blocking this event-thread task.
                install.setModal( false );
                install.setVisible( true );
                fields( install ).get( 0 ).setText( consumerFile.getPath() );
                // The file names one consumer, so the install list has one entry, which is
                // selected before OK.
                assertEquals( 1, firstList( install ).getModel().getSize() );
                firstList( install ).setSelectedIndex( 0 );
                install.onOK();
                // The return value must be OK; the messages explain a failure.
                assertEquals( com.ralnoro.workspace.WAStandardDialog.OK, install.getReturnValue(), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                // The service object is updated from the server before its stored XML is checked.
                sc.updateMetadataAll();
                assertTrue( storedXml( sc ).contains( "Web Apps" ), storedXml( sc ) + " " + com.ralnoro.workspace.MessageUtil.getMessages() );

                // Export the consumer's configuration to a file
                com.ralnoro.console.plugins.services.deployment.ExportServiceConfigDialog export =
                    new com.ralnoro.console.plugins.services.deployment.ExportServiceConfigDialog( workspace, sc, profile );
                export.setModal( false );
                export.setVisible( true );
                fields( export ).get( 0 ).setText( exported.getPath() );
                // The export dialog starts with one entry selected in its list.
                assertEquals( 1, firstList( export ).getSelectedIndices().length );
                export.onOK();
                assertEquals( com.ralnoro.workspace.WAStandardDialog.OK, export.getReturnValue(), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                String text = new String( java.nio.file.Files.readAllBytes( exported.toPath() ), "UTF-8" );
                // The file read as UTF-8 must name the service's factory and the consumer.
                assertTrue( text.contains( "LoggingService" ) && text.contains( "Web Apps" ), text );

                // Uninstall the consumer's configuration
                config = action( node, com.ralnoro.console.visuals.SubmenuAction.class ).getActions();
                // The Uninstall action is looked for only now, after a configuration has been
                // installed.
                action( config, com.ralnoro.console.plugins.services.deployment.UninstallServiceConfigAction.class, node );
                // The installed configuration is made from the service's first configuration
                // property.
                com.ralnoro.services.AbstractServiceComponentConfig installed = profile.createServiceConfigForProperty(
                    com.ralnoro.services.deployment.ServiceDeployment.getServiceConfigProperties( sc ).get( 0 ) );
                com.ralnoro.console.plugins.services.deployment.UninstallServiceConfigDialog uninstall =
                    new com.ralnoro.console.plugins.services.deployment.UninstallServiceConfigDialog( workspace,
                        deployment.getSoftwareComponent(), sc, installed );
                uninstall.setModal( false );
                uninstall.setVisible( true );
                javax.swing.JList list = firstList( uninstall );
                // The uninstall list has one entry, the consumer installed above.
                assertEquals( 1, list.getModel().getSize() );
                list.setSelectedIndex( 0 );
                uninstall.onOK();
                assertEquals( com.ralnoro.workspace.WAStandardDialog.OK, uninstall.getReturnValue(), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                sc.updateMetadataAll();
                // After the update the consumer is gone from the stored XML.
                assertTrue( !storedXml( sc ).contains( "Web Apps" ), storedXml( sc ) + " " + com.ralnoro.workspace.MessageUtil.getMessages() );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /**
     * Adds an output and then two logging contexts with different priorities to a logging service
     * and checks the view and the stored XML.
     */
    @Test
    public void aLoggingContextIsAddedToTheLoggingService() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Logging", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Logging Service" );
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( 0 );
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent();
                AbstractBIPServiceInitDataView view = openConfigView( sc );
                // a context writes to at least one output: make one first
                whenDialogShows( 1, dialog -> {
                    fields( dialog ).get( 0 ).setText( "WebOut" );
                    dialog.onOK();
                } );
                int messages = com.ralnoro.workspace.MessageUtil.getMessages().size();
                button( view, "NewOutputAction" ).getAction().actionPerformed( null );
                // Creating the output must add no message.
                assertEquals( messages, com.ralnoro.workspace.MessageUtil.getMessages().size(), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                Component contexts = null;
                for ( Component c : allComponents( view ) )
                {
                    // The last component named ContextPanel is kept.
                    contexts = c.getClass().getSimpleName().equals( "ContextPanel" ) ? c : contexts;
                }
                String[] names = { "com.example.web", "com.example.batch" };
                for ( int i = 0; i < names.length; i++ )
                {
                    // Priorities 1 and 2 for the two contexts, used as combo-box indexes.
                    final int priority = i + 1;
                    final String name = names[i];
                    // In each context dialog the name goes into the first field, every combo box
                    // gets the priority index, and every dual selector moves its first item, the
                    // output, to the target.
                    whenDialogShows( 1, dialog -> {
                        fields( dialog ).get( 0 ).setText( name );
                        for ( Component c : allComponents( dialog ) )
                        {
                            if ( c instanceof javax.swing.JComboBox )
                            {
                                ( (javax.swing.JComboBox) c ).setSelectedIndex( priority );
                            }
                            if ( c instanceof com.ralnoro.swing.visuals.dualselector.DualListSelector )
                            {
                                com.ralnoro.swing.visuals.dualselector.DualListSelector d = (com.ralnoro.swing.visuals.dualselector.DualListSelector) c;
                                d.addToTarget( new Object[] { d.getModel().getElementAt( 0 ) } );
                            }
                        }
                        dialog.onOK();
                    } );
                    // Blocks until the step has pressed OK in the context dialog.
                    button( view, "NewContextAction" ).getAction().actionPerformed( null );
                    // the new context is listed once and chosen: its priority shows and Edit acts on it
                    javax.swing.JList list = (javax.swing.JList) widget( contexts, "_contextJList" );
                    // After the first pass one context is listed, after the second two.
                    assertEquals( i + 1, list.getModel().getSize() );
                    // Only the new context is selected: "[0]" after the first pass, "[1]" after
                    // the second.
                    assertEquals( "[" + i + "]", java.util.Arrays.toString( list.getSelectedIndices() ) );
                    // The priority combo box of the panel shows the new context's priority.
                    assertEquals( priority, ( (javax.swing.JComboBox) widget( contexts, "_priorityComboBox" ) ).getSelectedIndex() );
                    // The edit action, read from a field, must be enabled while a context is
                    // selected.
                    assertTrue( ( (Action) widget( contexts, "_editContextAction" ) ).isEnabled() );
                }
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                // Both context names and the output's id must reach the stored XML.
                assertTrue( storedXml( sc ).contains( "com.example.web" ) && storedXml( sc ).contains( "com.example.batch" ) && storedXml( sc ).contains( "WebOut" ),
                    storedXml( sc ) + " " + com.ralnoro.workspace.MessageUtil.getMessages() );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /**
     * Adds, renames and removes a consumer on an authentication service's Consumers tab, saving
     * after the rename and after the removal.
     */
    @Test
    public void aConsumerIsAddedRenamedAndRemovedOnTheConsumersTab() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Consumer Tab", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Authentication Service" );
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( 0 );
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent();
                AbstractBIPServiceInitDataView view = openConfigView( sc );
                ConsumersPropertyTab tab = null;
                for ( Component c : allComponents( view ) )
                {
                    // The last component that is a ConsumersPropertyTab is kept.
                    tab = c instanceof ConsumersPropertyTab ? (ConsumersPropertyTab) c : tab;
                }
                assertNotNull( tab );
                javax.swing.JList consumers = firstList( tab );
                // A new service has no consumers.
                assertEquals( 0, consumers.getModel().getSize() );

                whenDialogShows( 1, dialog -> {
                    fields( dialog ).get( 0 ).setText( "Batch Jobs" );
                    dialog.onOK();
                } );
                button( tab, "ConsumerAddAction" ).getAction().actionPerformed( null );
                // One consumer is listed after the Add dialog's OK.
                assertEquals( 1, consumers.getModel().getSize(), "" + com.ralnoro.workspace.MessageUtil.getMessages() );

                // The consumer is selected first, because Edit acts on the selection.
                consumers.setSelectedIndex( 0 );
                whenDialogShows( 1, dialog -> {
                    fields( dialog ).get( 0 ).setText( "Nightly Jobs" );
                    dialog.onOK();
                } );
                button( tab, "ConsumerEditAction" ).getAction().actionPerformed( null );
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                String xml = storedXml( sc );
                // The rename replaces the name in the stored XML instead of adding a second
                // consumer.
                assertTrue( xml.contains( "Nightly Jobs" ) && !xml.contains( "Batch Jobs" ), xml );

                // A new view is opened so that the removal starts from the saved data.
                view = openConfigView( sc );
                for ( Component c : allComponents( view ) )
                {
                    tab = c instanceof ConsumersPropertyTab ? (ConsumersPropertyTab) c : tab;
                }
                consumers = firstList( tab );
                assertEquals( 1, consumers.getModel().getSize() );
                consumers.setSelectedIndex( 0 );
                // The removal dialog selects every entry of its list before OK.
                whenDialogShows( 1, dialog -> {
                    javax.swing.JList list = firstList( dialog );
                    list.setSelectionInterval( 0, list.getModel().getSize() - 1 );
                    dialog.onOK();
                } );
                button( tab, "ConsumerRemoveAction" ).getAction().actionPerformed( null );
                // The tab's list is empty before the save.
                assertEquals( 0, consumers.getModel().getSize(), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                // After the save the consumer is gone from the stored XML.
                assertTrue( !storedXml( sc ).contains( "Nightly Jobs" ), storedXml( sc ) );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /** The named field of the object (or of its superclasses), for package-private widgets. */
    private static Object widget( Object owner, String name ) throws Exception
    {
        // Starts at the object's runtime class and walks up; a null owner throws a
        // NullPointerException here.
        for ( Class<?> c = owner.getClass(); c != null; c = c.getSuperclass() )
        {
            try
            {
                // getDeclaredField finds only fields declared by that exact class, hence the walk;
                // a field of a subclass hides one of the same name higher up.
                java.lang.reflect.Field f = c.getDeclaredField( name );
                // Made accessible so private and package-private widget fields can be read.
                f.setAccessible( true );
                return f.get( owner );
            }
            catch ( NoSuchFieldException e )
            {
                // look further up
            }
        }
        // Reached after Object without a match.
        throw new AssertionError( "no field " + name + " in " + owner.getClass() );
    }

    /**
     * Adds a server of the OMI protocol to an information service through the New Server dialog
     * and checks the stored XML.
     */
    @Test
    public void anOMIServerIsAddedToTheInformationService() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Servers", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Information Service" );
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( 0 );
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent();
                AbstractBIPServiceInitDataView view = openConfigView( sc );
                final List<String> panels = new ArrayList<String>();
                whenDialogShows( 1, dialog -> {
                    try
                    {
                        Object serverPanel = dialog.getMainPanel();
                        javax.swing.JComboBox protocols = (javax.swing.JComboBox) widget( serverPanel, "_protocolJComboBox" );
                        // Selects the last item whose text contains "omi", ignoring case.
                        for ( int i = 0; i < protocols.getItemCount(); i++ )
                        {
                            if ( String.valueOf( protocols.getItemAt( i ) ).toLowerCase().contains( "omi" ) )
                            {
                                protocols.setSelectedIndex( i );
                            }
                        }
                        ( (JTextComponent) widget( serverPanel, "_nameTextField" ) ).setText( "Main Server" );
                        // The OMI server panel is searched for after the protocol is chosen, and
                        // each one found is counted and filled.
                        for ( Component c : allComponents( dialog ) )
                        {
                            if ( c.getClass().getSimpleName().equals( "OMIServerPanel" ) )
                            {
                                panels.add( "OMI" );
                                ( (JTextComponent) widget( c, "_hostTextField" ) ).setText( "meta.example.com" );
                                ( (JTextComponent) widget( c, "_portTextField" ) ).setText( "8561" );
                                ( (JTextComponent) widget( c, "_domainTextArea" ) ).setText( "DefaultAuth" );
                            }
                        }
                    }
                    catch ( Exception e )
                    {
                        throw new AssertionError( e );
                    }
                    // OK comes after the try, so a failed lookup throws first and whenDialogShows
                    // cancels the dialog instead.
                    dialog.onOK();
                } );
                button( view, "NewServerDefAction" ).getAction().actionPerformed( null );
                // Exactly one OMI panel must have been in the dialog.
                assertEquals( 1, panels.size(), "the OMI protocol shows the OMI server panel" );
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                String xml = storedXml( sc );
                // Name, host and port must all reach the stored XML.
                assertTrue( xml.contains( "Main Server" ) && xml.contains( "meta.example.com" ) && xml.contains( "8561" ),
                    xml + " " + com.ralnoro.workspace.MessageUtil.getMessages() );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /**
     * Writes a deployment descriptor through the wizard without extra steps and checks that it
     * names the deployment and the service's factory.
     */
    @Test
    public void deploymentDescriptorIsWrittenByTheWizard() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Described", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Authentication Service" );
        final NodeServiceDeployment deployment = (NodeServiceDeployment) group.getParent();
        // An empty step list runs the wizard on its defaults.
        String descriptor = writeDescriptor( deployment, wizard -> { } );
        assertTrue( descriptor.contains( "Described" ) && descriptor.contains( "AuthenticationServiceFactory" ), descriptor );
    }

    @Test
    public void theDescriptorKeepsTheGroupsChosenBeforeGoingBack() throws Exception
    {
        // Builds a deployment with an authentication service in Group A and a logging service in
        // Group B.
        final NodeGroup groupA = newDeploymentWithGroup( "Restricted", "Group A" );
        runWizard( action( groupA, NewServiceAction.class ), "Authentication Service" );
        final NodeServiceDeployment deployment = (NodeServiceDeployment) groupA.getParent();
        runWizard( action( deployment, NewGroupAction.class ), "Group B" );
        runWizard( action( (NodeGroup) deployment.getChildAt( 1 ), NewServiceAction.class ), "Logging Service" );
        // Restricting to Group A leaves out the logging service of Group B.
        String descriptor = writeDescriptor( deployment, wizard -> chooseGroupA( wizard, false ) );
        assertTrue( descriptor.contains( "AuthenticationServiceFactory" ) && !descriptor.contains( "LoggingServiceFactory" ), descriptor );
        // back past the groups to all services: the groups chosen before are dropped
        descriptor = writeDescriptor( deployment, wizard -> chooseGroupA( wizard, true ) );
        // With all services chosen again, both factories are in the descriptor.
        assertTrue( descriptor.contains( "AuthenticationServiceFactory" ) && descriptor.contains( "LoggingServiceFactory" ), descriptor );
    }

    /** Picks the radio button of a wizard page that is not selected. */
    private static void pickOtherChoice( WAWizardDialog wizard )
    {
        // Selects the first radio button of the page that is not selected; with two buttons in one
        // group this switches the choice, and with none it does nothing.
        for ( Component c : allComponents( wizard.getCurrentTab() ) )
        {
            if ( c instanceof javax.swing.JRadioButton && !( (javax.swing.JRadioButton) c ).isSelected() )
            {
                ( (javax.swing.JRadioButton) c ).setSelected( true );
                // Stops after one button, so a page with more choices changes only one.
                return;
            }
        }
    }

    /**
     * Restricts the descriptor wizard to Group A, goes on to the metadata source and back to the
     * groups, and, if allServices, back again to choose all services.
     */
    private static void chooseGroupA( WAWizardDialog wizard, boolean allServices ) throws Exception
    {
        // The first next leaves the opening page for the page that chooses between all services
        // and those of selected groups.
        wizard.next();
        // only the services of the selected groups
        pickOtherChoice( wizard );
        // On to the page that lists the groups.
        wizard.next();
        for ( Component c : allComponents( wizard.getCurrentTab() ) )
        {
            if ( c instanceof javax.swing.JList )
            {
                javax.swing.JList groups = (javax.swing.JList) c;
                for ( int i = 0; i < groups.getModel().getSize(); i++ )
                {
                    // Every list item is taken as CMetadata and compared by name; the matching one
                    // is selected.
                    if ( "Group A".equals( ( (com.ralnoro.metadata.remote.CMetadata) groups.getModel().getElementAt( i ) ).getName() ) )
                    {
                        groups.setSelectedIndex( i );
                    }
                }
            }
        }
        // on to the metadata source and back to the groups, which keep their selection
        wizard.next();
        // Back from the metadata source page to the groups, which must keep Group A selected.
        wizard.back();
        if ( allServices )
        {
            // Back once more to the choice page, where the other choice is all services again.
            wizard.back();
            pickOtherChoice( wizard );
        }
    }

    /** Steps taken in a wizard. */
    private interface WizardSteps
    {
        /**
         * Unlike a Consumer, take may throw checked exceptions, which chooseGroupA needs.
         */
        void take( WAWizardDialog wizard ) throws Exception;
    }

    /** Runs the descriptor wizard of the deployment, steps first, to its end; returns the descriptor. */
    private String writeDescriptor( NodeServiceDeployment deployment, WizardSteps steps ) throws Exception
    {
        // The temporary file is deleted so the wizard writes a new one at that path.
        final java.io.File file = java.io.File.createTempFile( "descriptor", ".xml" );
        file.delete();
        ConsoleFixture.onEdt( () -> {
            try
            {
                // The wizard is built directly for the deployment's software component and never
                // shown.
                WAWizardDialog wizard = new com.ralnoro.console.plugins.services.deployment.ioc.DeploymentFileWizard( m_console,
                    deployment.getSoftwareComponent() );
                // The steps run first; the loop then goes on from wherever they left the wizard.
                steps.take( wizard );
                do
                {
                    // The summary page is found by simple class name, and its first field takes
                    // the path of the descriptor file.
                    if ( wizard.getCurrentTab().getClass().getSimpleName().equals( "SummaryPropertyTab" ) )
                    {
                        fields( wizard.getCurrentTab() ).get( 0 ).setText( file.getPath() );
                    }
                }
                while ( wizard.next() );
                // Finish must succeed; otherwise the page id and messages say where it stopped.
                assertTrue( wizard.finish(), "on " + wizard.getCurrentTabId() + " " + com.ralnoro.workspace.MessageUtil.getMessages() );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
        // The file is read as UTF-8 once the event-thread task has finished.
        return new String( java.nio.file.Files.readAllBytes( file.toPath() ), "UTF-8" );
    }

    @Test
    public void aDeploymentNameWithQuotesAndAnAmpersandIsAcceptedOnce() throws Exception
    {
        final NodeRoot root = (NodeRoot) m_plugin.getRootNode();
        // Reading the child count loads the root before the new deployment is made.
        root.getChildCount();
        // Quotes and an ampersand have special meaning in XML, so the name must survive being
        // stored and read back unchanged.
        final String name = "Sales \"East\" R&D";
        runWizard( action( root, NewServiceDeploymentAction.class ), name );
        // The last child must carry the exact name.
        assertEquals( name, ( (NodeServiceDeployment) root.getChildAt( root.getChildCount() - 1 ) ).getSoftwareComponent().getName(),
            "" + com.ralnoro.workspace.MessageUtil.getMessages() );
        // a second deployment of the same name is refused on its General page
        ConsoleFixture.onEdt( () -> {
            // A second wizard is only opened, not run through runWizard, so the refusal can be
            // checked on the first page.
            WAWizardDialog wizard = (WAWizardDialog) ( (com.ralnoro.console.plugins.CustomActionInterface) action( root,
                NewServiceDeploymentAction.class ) ).getView();
            fields( wizard.getCurrentTab() ).get( 0 ).setText( name );
            // next() must return false while the name is taken.
            assertTrue( !wizard.next(), "the name is taken" );
            // Cancel closes the wizard without creating anything.
            wizard.onCancel();
        } );
    }

    /**
     * Checks that a named component picked after a reload in which the named service had none is
     * stored.
     */
    @Test
    public void aNamedComponentPickedAfterAReloadWithoutOneIsStored() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Naming", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Logging Service" );
        runWizard( action( group, NewServiceAction.class ), "Authentication Service" );
        runWizard( action( group, NewServiceRegistryAction.class ), "Service Registry" );
        ConsoleFixture.onEdt( () -> {
            try
            {
                NodeServiceRegistry registry = null;
                for ( int i = 0; i < group.getChildCount(); i++ )
                {
                    // The last registry child is kept; the group holds one.
                    registry = group.getChildAt( i ) instanceof NodeServiceRegistry ? (NodeServiceRegistry) group.getChildAt( i ) : registry;
                }
                com.ralnoro.metadata.remote.DeployedComponent dc = registry.getDeployedComponent();
                com.ralnoro.metadata.remote.NamedService namedService = (com.ralnoro.metadata.remote.NamedService) com.ralnoro.workspace.Workspace
                    .getMdFactory().createComplexMetadataObject( dc.getObjectStore(), null, "Bound", "NamedService", dc.getFQID().substring( 0, 8 ), null );
                // The tab is made for a new named service of the registry's deployed component.
                SelectNamedComponentPropertyTab tab = new SelectNamedComponentPropertyTab( namedService, dc, ViewType.TYPE_NEW );
                tab.doDataExchange( false );
                // Index 1 is picked, so the list must have at least two entries, here the two
                // services.
                tab._namedComponentsJList.setSelectedIndex( 1 );
                // The picked entry is read from the list's model, which must be a
                // DefaultListModel.
                com.ralnoro.metadata.remote.DeployedComponent picked = (com.ralnoro.metadata.remote.DeployedComponent) ( (javax.swing.DefaultListModel) tab._namedComponentsJList.getModel() ).get( 1 );
                namedService.setNamedComponent( picked );
                // Loading again with the component set shows it as picked.
                tab.doDataExchange( false );
                // the service lost its named component; the tab reloads and the same entry is picked
                namedService.setNamedComponent( null );
                // Loading with no named component is the reload the test is about.
                tab.doDataExchange( false );
                tab._namedComponentsJList.setSelectedIndex( 1 );
                // The save must store the entry picked after that reload.
                tab.doDataExchange( true );
                // FQIDs are compared, and a null named component fails with null as the actual
                // value.
                assertEquals( picked.getFQID(), namedService.getNamedComponent() == null ? null : namedService.getNamedComponent().getFQID() );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /**
     * Checks that the user service, which the session service depends on, offers no delete while
     * the session service does.
     */
    @Test
    public void aServiceOthersDependOnIsNotOfferedForDeletion() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Dependencies", "Group" );
        runWizard( action( group, NewServiceAction.class ), "User Service" );
        // the session service needs a user service: the wizard assigns it on the Dependencies page
        runWizard( action( group, NewServiceAction.class ), "Session Service" );
        assertEquals( 2, group.getChildCount() );
        NodeServiceComponent user = (NodeServiceComponent) group.getChildAt( 0 );
        NodeServiceComponent session = (NodeServiceComponent) group.getChildAt( 1 );
        assertEquals( "User Service", user.getDeployedComponent().getName() );
        boolean userDeletable = false;
        // OR-ing over the user service's actions gives true if any of them is a delete.
        for ( Object a : user.getContextMenuActions() )
        {
            userDeletable |= a instanceof DeleteServiceAction;
        }
        assertTrue( !userDeletable, "the session service uses the user service" );
        // The lookup throws if the session service offers no delete, so this line is the check.
        action( session, DeleteServiceAction.class );
    }

    /**
     * Deletes the registry through the group view's tool bar.
     */
    @Test
    public void theToolBarsDeleteOfTheRegistryRemovesItsNode() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Registry Tool Bar", "Group" );
        runWizard( action( group, NewServiceRegistryAction.class ), "Service Registry" );
        // The custom view is created on the event thread before the column models are read.
        ConsoleFixture.onEdt( () -> group.getCustomView() );
        // the tool bar's delete for the registry's row is built from the row's item
        ConsoleFixture.onEdt( () -> ( (Runnable) action( group.createColumnModels()[1].getToolbarActions( new int[] { 0 } ),
            DeleteServiceRegistryAction.class, group ) ).run() );
        // The registry was the only child, so none must remain.
        assertEquals( 0, group.getChildCount(), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
    }

    @Test
    public void aDeploymentNameWithAnApostropheIsAccepted() throws Exception
    {
        NodeRoot root = (NodeRoot) m_plugin.getRootNode();
        // Counted before the wizard so that exactly one new deployment is expected.
        int before = root.getChildCount();
        runWizard( action( root, NewServiceDeploymentAction.class ), "Joe's Services" );
        // An apostrophe in the name must not stop the deployment being made.
        assertEquals( before + 1, root.getChildCount(), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
    }

    @Test
    public void aRegistryPortAboveTheTCPRangeIsRefused() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Ports", "Group" );
        ConsoleFixture.onEdt( () -> {
            // The wizard is worked by hand, so the port can be set to a value that must be
            // refused.
            WAWizardDialog wizard = (WAWizardDialog) ( (com.ralnoro.console.plugins.CustomActionInterface) action( group,
                NewServiceRegistryAction.class ) ).getView();
            selectPrototype( wizard.getCurrentTab(), "Service Registry" );
            // Goes on until the connection page or until next() refuses; the empty body is
            // intended.
            while ( !( wizard.getCurrentTab() instanceof TCPIPConnectionPropertyView ) && wizard.next() )
            {
            }
            // Fails with the page id if the connection page was never reached.
            assertTrue( wizard.getCurrentTab() instanceof TCPIPConnectionPropertyView, wizard.getCurrentTabId() );
            List<JTextComponent> hostPort = fields( wizard.getCurrentTab() );
            hostPort.get( 0 ).setText( "localhost" );
            hostPort.get( 1 ).setText( "70000" );
            // 70000 is above 65535, the largest TCP port, so next() must return false.
            assertTrue( !wizard.next(), "a TCP port ends at 65535" );
        } );
    }

    /** Exports the deployment to the file through the export dialog, as its OK does. */
    private void exportDeployment( final NodeServiceDeployment deployment, final java.io.File file ) throws Exception
    {
        // The export dialog is created for the deployment and never shown.
        ConsoleFixture.onEdt( () -> {
            com.ralnoro.console.plugins.services.deployment.ExportServiceDeploymentDialog export =
                new com.ralnoro.console.plugins.services.deployment.ExportServiceDeploymentDialog( m_console, "A0000001.A5000001",
                    deployment.getSoftwareComponent() );
            // Loading first fills the dialog before its first field takes the file path.
            export.doDataExchange( false );
            fields( export.getMainPanel() ).get( 0 ).setText( file.getPath() );
            // validateData first, and only if it passes the save with true, which writes the file.
            assertTrue( export.validateData() && export.doDataExchange( true ), "export " + com.ralnoro.workspace.MessageUtil.getMessages() );
        } );
    }

    /** Imports a deployment under the name through the import dialog, its file given in turn as each of files. */
    private void importDeployment( final String name, final java.io.File... files ) throws Exception
    {
        // The root is passed to the import dialog, which it updates.
        final NodeRoot root = (NodeRoot) m_plugin.getRootNode();
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.console.plugins.services.deployment.ImportServiceDeploymentDialog imp =
                    new com.ralnoro.console.plugins.services.deployment.ImportServiceDeploymentDialog( m_console, "A0000001.A5000001",
                        com.ralnoro.workspace.Workspace.getMdFactory().createObjectStore(), root );
                List<JTextComponent> f = fields( imp.getMainPanel() );
                // Each file is set in turn into the first field, so the last one given is the one
                // the import reads.
                for ( java.io.File file : files )
                {
                    f.get( 0 ).setText( file.getPath() );
                }
                // The second field takes the new deployment's name.
                f.get( 1 ).setText( name );
                assertTrue( imp.validateData() && imp.doDataExchange( true ), "import " + com.ralnoro.workspace.MessageUtil.getMessages() );
            }
            catch ( InitializationException | java.rmi.RemoteException e )
            {
                throw new AssertionError( e );
            }
        } );
        // An empty task on the event thread runs after anything the import queued, so the tree is
        // up to date before the caller reads it.
        ConsoleFixture.onEdt( () -> { } );
    }

    @Test
    public void anExportToANameWithoutExtensionAsksBeforeReplacingItsXmlFile() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Replacing", "Group" );
        // The temporary file exists, so the export must ask before replacing it.
        final java.io.File file = java.io.File.createTempFile( "replacing", ".xml" );
        // Drops the last four characters, ".xml": a path ending in "replacing123.xml" becomes one
        // ending in "replacing123".
        final java.io.File bare = new java.io.File( file.getPath().substring( 0, file.getPath().length() - 4 ) );
        final int messages = com.ralnoro.workspace.MessageUtil.getMessages().size();
        exportDeployment( (NodeServiceDeployment) group.getParent(), bare );
        // One new message, the confirmation to replace the file.
        assertEquals( messages + 1, com.ralnoro.workspace.MessageUtil.getMessages().size(), "replacing " + file.getName() + " is confirmed" );
        // The deployment goes into the file with the extension, and no file with the bare name is
        // made.
        assertTrue( file.length() > 0 && !bare.exists(), "the deployment is written to " + file.getName() + " only" );
    }

    @Test
    public void anImportReadsTheFileLastGivenWhenBothHoldTheSameDeployment() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Exported Twice", "Group" );
        final java.io.File before = java.io.File.createTempFile( "before", ".xml" );
        final java.io.File after = java.io.File.createTempFile( "after", ".xml" );
        // Both files are deleted so that each export writes a new one.
        before.delete();
        after.delete();
        // The first export holds the group without services.
        exportDeployment( (NodeServiceDeployment) group.getParent(), before );
        runWizard( action( group, NewServiceAction.class ), "Logging Service" );
        // The second export holds the group with its logging service.
        exportDeployment( (NodeServiceDeployment) group.getParent(), after );
        // Both files are given, the later export last, so the import must read that one.
        importDeployment( "Reimported", before, after );
        // One member shows that the later file was read.
        assertEquals( 1, shownMembers( "Reimported" ), "the deployment of " + after.getName() + " holds the service" );
    }

    /**
     * Edits a server whose protocol has no panel of its own and checks that the edit dialog shows
     * the default panel and saves the new host.
     */
    @Test
    public void aServerOfAProtocolWithoutItsOwnPanelIsEdited() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Server Edit", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Information Service" );
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( 0 );
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent();
                AbstractBIPServiceInitDataView view = openConfigView( sc );
                // The server uses the protocol "hib", for which, as the comment below says, there
                // is no own panel.
                com.ralnoro.services.information.ServerDef server = new com.ralnoro.services.information.ServerDef( "Mapping Server", "hib", "dbhost", "8561" );
                server.setDomain( "DefaultAuth" );
                ( (com.ralnoro.services.information.InformationServiceInitObject) view.getServiceConfig() ).addServerDef( server );
                // Made in the model, not in the widgets, so the view is marked changed before the
                // save.
                view.setDataChanged( true );
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );

                // The hib protocol has no server panel of its own: Edit shows the default one.
                view = openConfigView( sc );
                for ( Component c : allComponents( view ) )
                {
                    // The server list lies in the tab's server panel, so two field lookups are
                    // chained to select its first entry.
                    if ( c.getClass().getSimpleName().equals( "ServerPropertyTab" ) )
                    {
                        ( (javax.swing.JList) widget( widget( c, "_serverPanel" ), "_serverDefJList" ) ).setSelectedIndex( 0 );
                    }
                }
                final List<String> panels = new ArrayList<String>();
                whenDialogShows( 1, dialog -> {
                    try
                    {
                        for ( Component c : allComponents( dialog ) )
                        {
                            if ( c.getClass().getSimpleName().equals( "DefaultServerPanel" ) )
                            {
                                // Each default panel is counted, and its host is changed.
                                panels.add( "Default" );
                                ( (JTextComponent) widget( c, "_hostTextField" ) ).setText( "maphost" );
                            }
                        }
                    }
                    catch ( Exception e )
                    {
                        throw new AssertionError( e );
                    }
                    // OK comes after the try, so a failed lookup leaves the dialog to be cancelled
                    // by whenDialogShows.
                    dialog.onOK();
                } );
                button( view, "EditServerDefAction" ).getAction().actionPerformed( null );
                // Exactly one default panel must have been shown.
                assertEquals( 1, panels.size(), "the edit dialog shows the default server panel" );
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
                // The new host must reach the stored XML.
                assertTrue( storedXml( sc ).contains( "maphost" ), storedXml( sc ) + " " + com.ralnoro.workspace.MessageUtil.getMessages() );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /**
     * Saves a smart object whose Summary actions share one filter and expects its edit dialog's OK
     * to report it.
     */
    @Test
    public void twoCreationActionsWithOneFilterAreRefused() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Smart Objects", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Information Service" );
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( 0 );
        ConsoleFixture.onEdt( () -> {
            try
            {
                com.ralnoro.metadata.remote.ServiceComponent sc = (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent();
                AbstractBIPServiceInitDataView view = openConfigView( sc );
                com.ralnoro.services.information.SmartDef report = new com.ralnoro.services.information.SmartDef( "Report", "com.example.Report" );
                // Only the Report action has no filter; the two Summary actions, of "omi" and of
                // "dav", both use "monthly".
                report.addAction( "omi", "Report", new com.ralnoro.services.information.FactoryAction( "ctor", "com.example.ReportMaker", "", null ) );
                report.addAction( "omi", "Summary", new com.ralnoro.services.information.FactoryAction( "ctor", "com.example.SummaryMaker", "", "monthly" ) );
                report.addAction( "dav", "Summary", new com.ralnoro.services.information.FactoryAction( "ctor", "com.example.DavSummaryMaker", "", "monthly" ) );
                ( (com.ralnoro.services.information.InformationServiceInitObject) view.getServiceConfig() ).addSmartDef( report );
                // Added to the model directly, so the view is marked changed before the save.
                view.setDataChanged( true );
                // This first save must succeed; the check runs in the edit dialog.
                assertTrue( com.ralnoro.workspace.WAPanel.exchange( view, true ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );

                // OK on the smart object's edit dialog checks that each filter has one action.
                view = openConfigView( sc );
                for ( Component c : allComponents( view ) )
                {
                    if ( c.getClass().getSimpleName().equals( "SmartObjectPropertyTab" ) )
                    {
                        ( (javax.swing.JList) widget( widget( c, "_smartPanel" ), "_smartDefJList" ) ).setSelectedIndex( 0 );
                    }
                }
                int messages = com.ralnoro.workspace.MessageUtil.getMessages().size();
                // The step only presses OK; whenDialogShows cancels the dialog if OK leaves it
                // open.
                whenDialogShows( 1, dialog -> dialog.onOK() );
                button( view, "EditSmartDefAction" ).getAction().actionPerformed( null );
                List<Object> shown = com.ralnoro.workspace.MessageUtil.getMessages();
                // Only messages added since the count was taken are searched, and one of them must
                // name the shared filter.
                assertTrue( String.valueOf( shown.subList( messages, shown.size() ) ).contains( "monthly" ), "" + shown );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
    }

    /** Runs the output action of the view; in its dialog, step works the output panel, then OK. */
    private static void outputDialog( Container view, String action, java.util.function.Consumer<Object> step )
    {
        // The step gets the dialog's main panel, where the output widgets live, and OK follows.
        whenDialogShows( 1, dialog -> {
            step.accept( dialog.getMainPanel() );
            dialog.onOK();
        } );
        // Arms the dialog step first and then runs the action, which blocks while its dialog is
        // shown.
        button( view, action ).getAction().actionPerformed( null );
    }

    /** Clicks the named button of the panel, or sets (text given) and returns the named field's text. */
    private static String use( Object panel, String name, String text )
    {
        try
        {
            // The widget is read by field name; a text component is handled as a field, anything
            // else as a button.
            Object w = widget( panel, name );
            if ( w instanceof JTextComponent )
            {
                // With null text the field is only read, so the same call serves to set and to
                // read.
                if ( text != null )
                {
                    ( (JTextComponent) w ).setText( text );
                }
                return ( (JTextComponent) w ).getText();
            }
            ( (javax.swing.AbstractButton) w ).doClick();
            return null;
        }
        catch ( Exception e )
        {
            throw new AssertionError( e );
        }
    }

    /**
     * Switches a file output's rollover from size to none and back with a new size, then checks
     * which size the edit dialog shows.
     */
    @Test
    public void aFileOutputShowsTheSizeLastSavedAfterItsRolloverWasOff() throws Exception
    {
        final NodeGroup group = newDeploymentWithGroup( "Rollover", "Group" );
        runWizard( action( group, NewServiceAction.class ), "Logging Service" );
        final NodeServiceComponent node = (NodeServiceComponent) group.getChildAt( 0 );
        // A one-element array carries the size read in the last dialog out of the lambdas.
        final String[] shown = new String[1];
        ConsoleFixture.onEdt( () -> {
            try
            {
                AbstractBIPServiceInitDataView view = openConfigView( (com.ralnoro.metadata.remote.ServiceComponent) node.getDeployedComponent() );
                // A new file output, with its id, file name, size rollover and a maximum size of
                // 5MB.
                outputDialog( view, "NewOutputAction", panel -> {
                    use( panel, "_idTextField", "Rolling" );
                    use( panel, "_typeFileButton", null );
                    use( panel, "_fileTextField", "rolling.log" );
                    use( panel, "_rolloverSizeButton", null );
                    use( panel, "_maxFileSizeTextField", "5MB" );
                } );
                // The next edit only turns the rollover off.
                outputDialog( view, "EditOutputAction", panel -> use( panel, "_rolloverNoneButton", null ) );
                // Then size rollover again, with 9MB.
                outputDialog( view, "EditOutputAction", panel -> {
                    use( panel, "_rolloverSizeButton", null );
                    use( panel, "_maxFileSizeTextField", "9MB" );
                } );
                // A last edit only reads the size shown, and its OK saves nothing new.
                outputDialog( view, "EditOutputAction", panel -> shown[0] = use( panel, "_maxFileSizeTextField", null ) );
            }
            catch ( Exception e )
            {
                throw new AssertionError( e );
            }
        } );
        // The last size saved, 9MB, must be shown, not the first one.
        assertEquals( "9MB", shown[0], "" + com.ralnoro.workspace.MessageUtil.getMessages() );
    }

    // ---- The export dialog's list of deployments, filled from the repository when no list is given

    /** The export dialog's deployment list. */
    private static javax.swing.JList exportList( com.ralnoro.console.plugins.services.deployment.ExportServiceDeploymentDialog export )
    {
        // Returns the first list in the dialog's main panel, which is the deployment list.
        for ( Component c : allComponents( export.getMainPanel() ) )
        {
            if ( c instanceof javax.swing.JList )
            {
                return (javax.swing.JList) c;
            }
        }
        throw new AssertionError( "the export dialog shows no list" );
    }

    @Test
    public void anExportDialogWithoutDeploymentOrListOffersTheRepositorysDeployments() throws Exception
    {
        newDeploymentWithGroup( "Queried", "Group" );
        ConsoleFixture.onEdt( () -> {
            // No deployment is given, so the dialog must query the repository for its list.
            com.ralnoro.console.plugins.services.deployment.ExportServiceDeploymentDialog export =
                new com.ralnoro.console.plugins.services.deployment.ExportServiceDeploymentDialog( m_console, "A0000001.A5000001", null );
            // Loading must succeed without a given deployment.
            assertTrue( export.doDataExchange( false ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
            // After the server reset this is the only deployment, so it is the list's first
            // element.
            assertEquals( "Queried", exportList( export ).getModel().getElementAt( 0 ) );
        } );
    }

    @Test
    public void anExportDialogLaidOutBeforeItsQueryShowsTheQueriedDeployments() throws Exception
    {
        // Creates one deployment so the query has a row to show.
        final NodeGroup group = newDeploymentWithGroup( "Shown", "Group" );
        ConsoleFixture.onEdt( () -> {
            com.ralnoro.console.plugins.services.deployment.ExportServiceDeploymentDialog export =
                new com.ralnoro.console.plugins.services.deployment.ExportServiceDeploymentDialog( m_console, "A0000001.A5000001",
                    ( (NodeServiceDeployment) group.getParent() ).getSoftwareComponent() );
            // Asking for the preferred size lays the panel out before any data is loaded.
            export.getMainPanel().getPreferredSize();
            assertTrue( export.doDataExchange( false ), "" + com.ralnoro.workspace.MessageUtil.getMessages() );
            // The row must have a height above zero once the query has filled the list.
            assertTrue( exportList( export ).getCellBounds( 0, 0 ).height > 0, "the queried deployment has a row in the list" );
        } );
    }
}
