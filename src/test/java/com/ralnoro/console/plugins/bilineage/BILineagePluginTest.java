/*
 * Tests the BI Lineage navigation plug-in inside a connected console. Scans are made through the
 * root node's New Scan wizard and are then browsed, searched, drawn as lineage graphs, exported to
 * database tables and deleted. Login is not part of the per-test setup, so a test can first change
 * the server (remove the lineage repository, add OLAP content, delete a table) before the plug-in
 * sees it. Setup and teardown both call MetadataUtility.clearBILineageRepository, so what it holds
 * from one test is not carried into the next. newScan is the shared path that makes a scan and
 * returns its node.
 */
package com.ralnoro.console.plugins.bilineage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.metadata.remote.MdServerAdmin;
import com.ralnoro.workspace.MessageUtil;

import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The BI Lineage plug-in in the logged-in console, over the stand-in metadata server (its starting
 * content holds a report, an information map and their libraries in /Users/BI Demo).
 */
@SuppressWarnings( { "rawtypes" } )
public class BILineagePluginTest
{
    // Set by login; tests that never log in leave it null.
    private MainConsole m_console;
    private Plugin m_plugin;

    // Starts a connected console, fires the console change on the event thread and keeps the last
    // navigation plug-in that is a Plugin. The server reset has already happened in reset, so
    // changes a test makes before calling this are what the plug-in finds.
    private void login() throws Exception
    {
        m_console = ConsoleFixture.startConnected();
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 3 ) );
        for ( Object plugin : m_console.getNavigationPlugins() )
        {
            if ( plugin instanceof Plugin )
                m_plugin = (Plugin) plugin;
        }
        assertNotNull( m_plugin, "BI Lineage loads after the login" );
    }

    // Runs before any login, so each test that logs in sees the server's starting content.
    @BeforeEach
    public void reset()
    {
        MdServer.reset();
        MetadataUtility.clearBILineageRepository();
    }

    // The console is exited first, then the lineage state is cleared again so that it does not
    // leak into the next test.
    @AfterEach
    public void exit() throws Exception
    {
        ConsoleFixture.exit( m_console );
        MetadataUtility.clearBILineageRepository();
    }

    private RootNode root()
    {
        return (RootNode) m_plugin.getRootNode();
    }

    /** Runs New Scan from the root node's menu: the wizard gets a name and location, the count is confirmed. */
    private ScanNode newScan( final String name, final String location ) throws Exception
    {
        // The first action of the root node's context menu is New Scan.
        final Action action = (Action) root().getContextMenuActions().get( 0 );
        // Inside the wizard, the first showing text field gets the name and the second the
        // location. Finish is pressed only if Next lands on the scanSummary page.
        ConsoleFixture.onDialog( "Scan", ( JDialog d ) ->
        {
            // Only showing fields are collected, so fields on pages not being displayed do not
            // shift the positions 0 and 1.
            List fields = new java.util.ArrayList();
            collect( d.getContentPane(), fields );
            ( (JTextField) fields.get( 0 ) ).setText( name );
            ( (JTextField) fields.get( 1 ) ).setText( location );
            // Next leads to the summary page (the wizard defines no transitions); Finish there
            com.ralnoro.workspace.WAWizardDialog wizard = (com.ralnoro.workspace.WAWizardDialog) d;
            if ( wizard.next() && "scanSummary".equals( wizard.getCurrentTabId() ) )
                wizard.finish();
        } );
        // A Yes watcher is started before the action to answer the confirmation that follows the
        // wizard.
        Thread yes = ConsoleFixture.pressWhenShown( "Yes" );
        // The child count is taken before the scan runs, so the assertion below checks that
        // exactly one scan was added.
        int before = root().getChildCount();
        ConsoleFixture.onEdt( () -> action.actionPerformed( null ) );
        // Waits at most 20 seconds; if Yes never appeared, the count assertion reports it.
        yes.join( 20000 );
        assertEquals( before + 1, root().getChildCount(), "the new scan is listed" );
        // The new scan is taken to be the root's last child.
        return (ScanNode) root().getChildAt( root().getChildCount() - 1 );
    }

    // Walks the container depth first in getComponents order and adds each showing JTextField, so
    // the fields come back in layout order.
    private static void collect( java.awt.Container c, List fields )
    {
        for ( java.awt.Component child : c.getComponents() )
        {
            if ( child instanceof JTextField && child.isShowing() )
                fields.add( child );
            if ( child instanceof java.awt.Container )
                collect( (java.awt.Container) child, fields );
        }
    }

    @Test
    public void theRepositoryIsCreatedWhenMissingAndTheScanListShows() throws Exception
    {
        // Removes any repository named BILineage before logging in, so the plug-in must create it
        // during login.
        for ( Map<String, String> r : MdServerAdmin.getRepositories() )
        {
            if ( "BILineage".equals( r.get( "Name" ) ) )
                MdServerAdmin.removeRepository( r.get( "Id" ) );
        }
        login();
        assertNotNull( Constants.getBILineageRepositoryID(), "an unrestricted user creates the repository" );
        boolean found = false;
        // The loop covers every repository, and found becomes true only if one is both named
        // BILineage and of type CUSTOM.
        for ( Map<String, String> r : MdServerAdmin.getRepositories() )
            found |= "BILineage".equals( r.get( "Name" ) ) && "CUSTOM".equals( r.get( "RepositoryType" ) );
        assertTrue( found );
        assertNotNull( root().getListViewData(), "the scan list" );
        // With the repository present, the root node shows the scan list and no custom view.
        assertNull( root().getCustomView(), "no 'no repository' view once it exists" );
        assertEquals( 0, root().getChildCount() );
        // Console view 1 is cast to the folder tree, and the lookup finds the root folder of the
        // new repository.
        assertNotNull( ( (com.ralnoro.console.folderview.visuals.ConsoleFolderTree) m_console.getConsoleView( 1 ).getComponent() )
            .getRootFolderNode( "BILineage" ), "the Folders view shows the created repository's root folder" );
    }

    @Test
    public void newScanThenBrowseItsFolders() throws Exception
    {
        login();
        ScanNode scan = newScan( "Weekly", "/Users/BI Demo" );
        assertEquals( "Weekly", scan.toString() );
        // Keeps the last child named Reports, one of the category folders under the scan.
        NodeInterface reports = null;
        for ( int i = 0; i < scan.getChildCount(); i++ )
            if ( scan.getChildAt( i ).toString().equals( "Reports" ) )
                reports = (NodeInterface) scan.getChildAt( i );
        assertNotNull( reports, "the scan has its category folders" );
        NodeInterface folder = reports;
        // Walks down SAS Folders, Users and BI Demo under Reports. On each folder getCustomView is
        // called for its effect before the children are listed, and its return is ignored.
        for ( String name : new String[] { "SAS Folders", "Users", "BI Demo" } )
        {
            folder.getCustomView();
            NodeInterface next = null;
            for ( int i = 0; i < ( (javax.swing.tree.TreeNode) folder ).getChildCount(); i++ )
                if ( ( (javax.swing.tree.TreeNode) folder ).getChildAt( i ).toString().equals( name ) )
                    next = (NodeInterface) ( (javax.swing.tree.TreeNode) folder ).getChildAt( i );
            assertNotNull( next, "folder " + name );
            folder = next;
        }
        assertNotNull( folder.getCustomView(), "the folder's contents" );
        // The status line text is compared literally, including the plural items for a single
        // entry.
        assertEquals( "1 items", folder.getStatusLineText(), "the Reports category holds the report" );
        // The location is read from the folder's first member and, as given, ends with a slash.
        assertEquals( "SAS Folders/Users/BI Demo/", MetadataUtility.getLocation(
            (com.ralnoro.metadata.remote.Root) ( (FolderNode) folder ).getTree().getMembers( false ).get( 0 ) ),
            "the report's Location in its Properties, after the folders were read" );
    }

    @Test
    public void theScanListDrawsTheScansNames() throws Exception
    {
        login();
        newScan( "Weekly", "/Users/BI Demo" );
        // Selecting the root node makes the console table show the scan list.
        ConsoleFixture.onEdt( () -> m_console.getTree().setSelectionPath( root().getTreePath() ) );
        javax.swing.JTable table = m_console.getTable();
        javax.swing.JLabel[] drawn = new javax.swing.JLabel[1];
        // The renderer for row 0, column 0 is prepared on the event thread, and the one-element
        // array carries the label out of the lambda.
        ConsoleFixture.onEdt( () -> drawn[0] = (javax.swing.JLabel) table.prepareRenderer( table.getCellRenderer( 0, 0 ), 0, 0 ) );
        assertEquals( "Weekly", drawn[0].getText() );
        assertNotNull( drawn[0].getIcon() );
    }

    /** The groups of the scan of that type (the engine of Search: regular expression, type, broken only). */
    private java.util.Vector search( ScanNode scan, String regex, com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum type,
                                     boolean brokenOnly ) throws Exception
    {
        // searchTree fills the vector with the matching groups of the scan's tree; brokenOnly
        // keeps only those marked broken.
        java.util.Vector found = new java.util.Vector();
        MetadataUtility.searchTree( scan.getTree(), found, java.util.regex.Pattern.compile( regex ), type, brokenOnly );
        return found;
    }

    @Test
    public void scanPropertiesSearchAndObjectProperties() throws Exception
    {
        login();
        ScanNode scan = newScan( "Props", "/Users/BI Demo" );
        // A scan element for the scan at position 0, whose property tabs hold only General.
        com.ralnoro.console.plugins.bilineage.visuals.ScanElement element = new com.ralnoro.console.plugins.bilineage.visuals.ScanElement( scan, 0 );
        List tabs = element.getPropertyTabs();
        assertEquals( 1, tabs.size(), "the scan's General tab" );
        Map<String, String> props = new java.util.HashMap<String, String>();
        // Collects the scan tree's properties by name, with each count kept as a string in the
        // description, so REPORTS_FOUND must be "1".
        for ( Object o : scan.getTree().getProperties() )
            props.put( ( (com.ralnoro.metadata.remote.Property) o ).getName(), ( (com.ralnoro.metadata.remote.Property) o ).getDesc() );
        assertEquals( "1", props.get( "REPORTS_FOUND" ) );
        assertEquals( "1", props.get( "MAPS_FOUND" ) );
        assertEquals( "2", props.get( "TABLES_FOUND" ) );

        java.util.Vector reports = search( scan, "Sales.*", com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum.REPORT, false );
        assertEquals( 1, reports.size() );
        // The same search with brokenOnly finds nothing, because the report's sources all exist.
        assertEquals( 0, search( scan, "Sales.*", com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum.REPORT, true ).size(),
            "the report is not broken" );
        assertEquals( 2, search( scan, ".*", com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum.PHYSICAL_TABLE, false ).size() );

        // Wraps the first report found in a list element, to check its name and that its context
        // menu has actions.
        com.ralnoro.console.plugins.bilineage.visuals.MetadataElement report =
            new com.ralnoro.console.plugins.bilineage.visuals.MetadataElement( (com.ralnoro.metadata.remote.Root) reports.get( 0 ), 0 );
        // Only a prefix is checked, so any text after Sales Summary in the name does not matter.
        assertTrue( report.getName().startsWith( "Sales Summary" ) );
        assertTrue( report.getContextMenuActions( m_console.getRootPane() ).size() > 0, "lineage and properties actions" );
    }

    @Test
    public void forwardAndReverseLineageShowTheReportAndTheGraph() throws Exception
    {
        login();
        ScanNode scan = newScan( "Lineage", "/Users/BI Demo" );
        // Uses the first information map that matches Orders Map.
        com.ralnoro.metadata.remote.Group map = (com.ralnoro.metadata.remote.Group) search( scan, "Orders Map",
            com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum.INFORMATION_MAP, false ).get( 0 );
        for ( boolean forward : new boolean[] { true, false } )
        {
            // Forward lineage starts at the map and reaches the report; reverse lineage reaches
            // the two tables the map reads.
            List names = lineage( map, forward );
            if ( forward )
                assertTrue( names.toString().contains( "Sales Summary" ), "the report reads the map: " + names );
            else
                assertTrue( names.contains( "ORDERS" ) && names.contains( "CUSTOMERS" ), "the map reads both tables: " + names );
        }
    }

    /** The names of the objects the lineage graph of the group shows. */
    private static List lineage( com.ralnoro.metadata.remote.Group group, boolean forward ) throws Exception
    {
        // Builds the impact view for the group in the given direction. The view must have two
        // tabs, and the graph is tab 1. Its store is populated and moved to the view on the event
        // thread, with checked exceptions wrapped so that they fail the test. The names of the
        // graph's node models are returned.
        com.ralnoro.console.plugins.bilineage.visuals.wadmin.ImpactAnalysisOMAView view =
            new com.ralnoro.console.plugins.bilineage.visuals.wadmin.ImpactAnalysisOMAView( group, forward );
        com.ralnoro.workspace.WAPropertyTabGroup tabs = view.createView();
        assertEquals( 2, tabs.getTabCount(), "the report and the graph" );
        final com.ralnoro.workspace.WAPropertyTab graph = tabs.getTabAt( 1 );
        ConsoleFixture.onEdt( () ->
        {
            try
            {
                graph.populateStore();
                graph.moveDataToView();
            }
            catch ( Exception e )
            {
                throw new RuntimeException( e );
            }
        } );
        com.ralnoro.wadmin.pfd.PFDPanel panel =
            ( (com.ralnoro.console.plugins.bilineage.visuals.wadmin.ImpactAnalysisGraphTab) graph ).getPFDPanel();
        List names = new java.util.ArrayList();
        for ( Object model : panel.getNodeModels() )
            names.add( ( (com.ralnoro.wadmin.pfd.WAPFDNodeModel) model ).getMetadataObject().getName() );
        return names;
    }

    /** Names of the objects of a list. */
    private static List names( List objects ) throws Exception
    {
        // The names of the objects, in list order; each one must be a Root, or the cast fails.
        List names = new java.util.ArrayList();
        for ( Object o : objects )
            names.add( ( (com.ralnoro.metadata.remote.Root) o ).getName() );
        return names;
    }

    @Test
    public void aCubeOfAnOLAPMapAndOfAReportIsScannedWithItsMeasuresAndHierarchies() throws Exception
    {
        login();
        // A report with two sections: the first reads the OLAP map by folder path, the second
        // names the cube directly by id.
        String report = "<Report name='Cube Report'><Section name='S1' label='Sales by year'>"
                        + "<Query informationMap='/Users/OLAP Demo/Sales Cube Map'><ResultItem label='Year'/></Query></Section>"
                        + "<Section name='S2' label='The cube'><Cube id='A5000001.BSALESCB'/></Section></Report>";
        // The map's data source is the cube, and its items point at the cube's Years, Sales and
        // Sales Share members.
        String map = "<InformationMap><DataSource id='SALES' cube='A5000001.BSALESCB'/>"
                     + "<DataItem id='Year' column='SALES.Years'/><DataItem id='Sales' column='SALES.Sales'/>"
                     + "<DataItem id='Share' column='SALES.Sales Share'/></InformationMap>";
        // Adds an OLAP Demo folder holding the map and the report, whose XML uses single quotes so
        // it fits inside the double-quoted StoredText once each '<' is escaped. It also adds a
        // library with table SALESFACT, whose columns have the local ids $year and $amount, and a
        // schema whose cube maps the Years level to $year and the Sales measure to $amount and
        // computes Sales Share from [Measures].[Sales].
        m_console.getOMIConnection().AddMetadata( "<Tree Name='OLAP Demo' TreeType='BIP Folder' PublicType='Folder'>"
            + "<ParentTree><Tree ObjRef='A5000001.BUSERS01'/></ParentTree><Members>"
            + "<Transformation Name='Sales Cube Map' PublicType='InformationMap.OLAP'><Notes><TextStore StoredText=\""
            + map.replace( "<", "&lt;" ) + "\"/></Notes></Transformation>"
            + "<Transformation Name='Cube Report' PublicType='Report'><Notes><TextStore StoredText=\""
            + report.replace( "<", "&lt;" ) + "\"/></Notes></Transformation></Members></Tree>"
            + "<SASLibrary Name='Sales Library' Libref='SALES' Engine='BASE'>"
            + "<DeployedComponents><ServerContext ObjRef='A5000001.BSASAPP1'/></DeployedComponents><Tables>"
            + "<PhysicalTable Name='SALESFACT' SASTableName='SALESFACT'><Columns>"
            + "<Column Id='$year' Name='YEAR' SASColumnName='YEAR' SASColumnType='N'/>"
            + "<Column Id='$amount' Name='AMOUNT' SASColumnName='AMOUNT' SASColumnType='N'/></Columns></PhysicalTable>"
            + "</Tables></SASLibrary>"
            + "<OLAPSchema Name='Sales Schema'><DeployedComponents><ServerContext ObjRef='A5000001.BSASAPP1'/></DeployedComponents>"
            + "<Cubes><Cube Id='A5000001.BSALESCB' Name='Sales Cube'><Dimensions><Dimension Name='Time'><Hierarchies>"
            + "<Hierarchy Name='Years'><Levels><Level Name='Year'><TargetFeatureMaps><FeatureMap Name='Year'>"
            + "<FeatureSources><Column ObjRef='$year'/></FeatureSources></FeatureMap></TargetFeatureMaps></Level></Levels>"
            + "</Hierarchy></Hierarchies></Dimension></Dimensions><Measures>"
            + "<Measure Name='Sales' Statistic='SUM'><TargetFeatureMaps><FeatureMap Name='Sales'>"
            + "<FeatureSources><Column ObjRef='$amount'/></FeatureSources></FeatureMap></TargetFeatureMaps></Measure>"
            + "<CalculatedMeasure Name='Sales Share' Statistic='SUM' StoredText='[Measures].[Sales]/100'/>"
            + "</Measures></Cube></Cubes></OLAPSchema>",
            m_console.getDefaultRepository().getFQID(), new org.omg.CORBA.StringHolder(), "SAS", 268435456, "" );
        ScanNode scan = newScan( "Cubes", "/Users/OLAP Demo" );
        Map<String, String> props = new java.util.HashMap<String, String>();
        for ( Object o : scan.getTree().getProperties() )
            props.put( ( (com.ralnoro.metadata.remote.Property) o ).getName(), ( (com.ralnoro.metadata.remote.Property) o ).getDesc() );
        assertEquals( "1", props.get( "CUBES_FOUND" ) );
        java.util.Vector cubes = search( scan, ".*", com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum.CUBE, false );
        assertEquals( 1, cubes.size() );
        com.ralnoro.metadata.remote.Group cube = (com.ralnoro.metadata.remote.Group) cubes.get( 0 );
        assertEquals( "Sales Cube", cube.getName() );
        // Keys each cube member as description plus name; for example, a feature with description
        // Measure and name Sales becomes Measure Sales.
        Map<String, com.ralnoro.metadata.remote.Feature> members = new java.util.HashMap<String, com.ralnoro.metadata.remote.Feature>();
        for ( Object o : cube.getMembers() )
            members.put( ( (com.ralnoro.metadata.remote.Feature) o ).getDesc() + " " + ( (com.ralnoro.metadata.remote.Feature) o ).getName(),
                (com.ralnoro.metadata.remote.Feature) o );
        // TreeSets compare the keys regardless of the order of the members.
        assertEquals( new java.util.TreeSet( java.util.Arrays.asList( "Hierarchy Years", "Measure Sales", "Measure Sales Share" ) ),
            new java.util.TreeSet( members.keySet() ) );
        // Each member's first target feature map lists its sources: Years reads YEAR, Sales reads
        // AMOUNT, and Sales Share reads the Sales measure.
        assertEquals( java.util.Arrays.asList( "YEAR" ), names( ( (com.ralnoro.metadata.remote.FeatureMap) members.get( "Hierarchy Years" )
            .getTargetFeatureMaps().get( 0 ) ).getFeatureSources() ), "the hierarchy's level reads the column" );
        assertEquals( java.util.Arrays.asList( "AMOUNT" ), names( ( (com.ralnoro.metadata.remote.FeatureMap) members.get( "Measure Sales" )
            .getTargetFeatureMaps().get( 0 ) ).getFeatureSources() ) );
        assertEquals( java.util.Arrays.asList( "Sales" ), names( ( (com.ralnoro.metadata.remote.FeatureMap) members.get( "Measure Sales Share" )
            .getTargetFeatureMaps().get( 0 ) ).getFeatureSources() ), "the calculated measure reads the measure" );
        com.ralnoro.metadata.remote.Group reportGroup = (com.ralnoro.metadata.remote.Group) search( scan, ".*",
            com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum.REPORT, false ).get( 0 );
        // The report's first target transformation lists both the map, from section one, and the
        // cube, from section two.
        assertEquals( new java.util.TreeSet( java.util.Arrays.asList( "Sales Cube", "Sales Cube Map" ) ), new java.util.TreeSet( names(
            ( (com.ralnoro.metadata.remote.ClassifierMap) reportGroup.getTargetTransformations().get( 0 ) ).getTransformationSources() ) ),
            "the report reads the map and, in its second section, the cube" );
        // Forward lineage from the cube reaches the map, and reverse lineage reaches the table
        // under its measures and levels.
        assertTrue( lineage( cube, true ).contains( "Sales Cube Map" ), "the map reads the cube" );
        assertTrue( lineage( cube, false ).contains( "SALESFACT" ), "the cube reads the table" );
    }

    @Test
    public void exportThenDeleteTheScan() throws Exception
    {
        login();
        ScanNode scan = newScan( "ToExport", "/Users/BI Demo" );
        com.ralnoro.metadata.remote.MdObjectStore store = com.ralnoro.workspace.Workspace.getMdFactory().createObjectStore();
        // Looks up the BI Lineage Export library by name in the default repository, to serve as
        // the export target.
        List libs = com.ralnoro.workspace.Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset( store, "A5000001",
            "SASLibrary", 384, "<XMLSELECT search=\"@Name='BI Lineage Export'\"/>" );
        ExportData exporter = new ExportData();
        // Writes the scan's lineage into the library's tables, here with null as the third
        // argument.
        exporter.export( (com.ralnoro.metadata.remote.SASLibrary) libs.get( 0 ), scan.getTree(), null );
        assertTrue( exporter.finishedCorrectly() );
        try ( java.sql.Connection c = com.ralnoro.workspace.WsAppServer.connectDatabase() )
        {
            java.sql.ResultSet rs = c.createStatement().executeQuery( "SELECT COUNT(*) FROM BILOUT.ARTIFACTS WHERE TYPE = 'Report'" );
            rs.next();
            assertEquals( 1, rs.getInt( 1 ) );
            rs = c.createStatement().executeQuery( "SELECT COUNT(*) FROM BILOUT.HIGHLEVEL" );
            rs.next();
            // Four lineage rows: the report reads the map and a table, and the map reads two
            // tables.
            assertEquals( 4, rs.getInt( 1 ), "report <- map, table; map <- two tables" );
        }

        // The Yes watcher answers the delete confirmation that the action opens on the event
        // thread.
        Thread yes = ConsoleFixture.pressWhenShown( "Yes" );
        final com.ralnoro.console.plugins.bilineage.visuals.DeleteAction delete =
            new com.ralnoro.console.plugins.bilineage.visuals.DeleteAction( root(), scan );
        ConsoleFixture.onEdt( () -> delete.actionPerformed( null ) );
        yes.join( 10000 );
        assertEquals( 0, root().getChildCount(), "the scan is removed from the list" );
        // Both are cleared before the lookup, and locateTree must then find no ScanRoot tree named
        // ToExport.
        MetadataUtility.clearBILineageRepository();
        ImpactDriver.clearPrimaryStore();
        assertNull( MetadataUtility.locateTree( Constants.getBILineageRepositoryID(), ImpactDriver.getPrimaryObjectStore(),
            "<XMLSELECT search=\"@Name='ToExport' and @TreeType='ScanRoot'\"/>" ), "and deleted on the server" );
    }

    @Test
    public void anExportAgainReplacesTheTablesWhenOneWasRemoved() throws Exception
    {
        login();
        ScanNode scan = newScan( "Again", "/Users/BI Demo" );
        List libs = com.ralnoro.workspace.Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
            com.ralnoro.workspace.Workspace.getMdFactory().createObjectStore(), "A5000001", "SASLibrary", 384,
            "<XMLSELECT search=\"@Name='BI Lineage Export'\"/>" );
        ExportData exporter = new ExportData();
        exporter.export( (com.ralnoro.metadata.remote.SASLibrary) libs.get( 0 ), scan.getTree(), null );
        try ( java.sql.Connection c = com.ralnoro.workspace.WsAppServer.connectDatabase() )
        {
            // Removes one of the exported tables between two exports of the same scan.
            c.createStatement().execute( "DROP TABLE BILOUT.ARTIFACTS" );
        }
        exporter.export( (com.ralnoro.metadata.remote.SASLibrary) libs.get( 0 ), scan.getTree(), null );
        // The second export must still finish even though ARTIFACTS is missing; the last error
        // message is shown if it does not.
        assertTrue( exporter.finishedCorrectly(), exporter.getLastErrorMessage() );
    }

    private static void set( Object tab, String field, String value ) throws Exception
    {
        // getDeclaredField finds only fields declared in the tab's own class, not in its
        // superclasses. The field must hold a JTextComponent, which includes password fields.
        java.lang.reflect.Field f = tab.getClass().getDeclaredField( field );
        f.setAccessible( true );
        ( (javax.swing.text.JTextComponent) f.get( tab ) ).setText( value );
    }

    @Test
    public void aDeployedJobHoldsTheDriverCommandLine() throws Exception
    {
        login();
        // The second action of the root node's context menu creates a deployed job.
        final Action create = (Action) root().getContextMenuActions().get( 1 );
        // Failures inside the dialog callback are caught, stored, and the dialog is disposed so
        // the test thread is not left waiting; they are rethrown after the join.
        final java.util.concurrent.atomic.AtomicReference<Throwable> failure = new java.util.concurrent.atomic.AtomicReference<Throwable>();
        Thread wizard = ConsoleFixture.onDialog( "Deployed Job", ( JDialog d ) ->
        {
            try
            {
                com.ralnoro.workspace.WAWizardDialog w = (com.ralnoro.workspace.WAWizardDialog) d;
                // The first Next leads to the page whose private text fields are filled by
                // reflection.
                w.next();
                Object tab = w.getCurrentTab();
                set( tab, "jobNameField", "Nightly Scan" );
                set( tab, "jobLocationField", "/Users/BI Demo" );
                set( tab, "scanNameField", "Nightly" );
                set( tab, "startingDirField", "/Users/BI Demo" );
                set( tab, "userNameField", "admin" );
                set( tab, "passwordField", "admin123" );
                assertTrue( w.next(), "the new-scan page is valid" );
                assertTrue( w.finish(), "the summary creates the job" );
            }
            catch ( Throwable t )
            {
                failure.set( t );
                d.dispose();
            }
        } );
        ConsoleFixture.onEdt( () -> create.actionPerformed( null ) );
        wizard.join( 20000 );
        if ( failure.get() != null )
            throw new AssertionError( failure.get() );
        List jobs = com.ralnoro.workspace.Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
            com.ralnoro.workspace.Workspace.getMdFactory().createObjectStore(), "A5000001", "JFJob", 384,
            "<XMLSELECT search=\"@Name='Nightly Scan'\"/>" );
        assertEquals( 1, jobs.size(), "the deployed job" );
        String args = ( (com.ralnoro.metadata.remote.JFJob) jobs.get( 0 ) ).getJobArgs();
        // The job arguments start with -type new -host, quote the scan name and the location, and
        // do not contain the password in plain form.
        assertTrue( args.startsWith( "-type new -host " ) && args.contains( "-scanName \"Nightly\"" )
                    && args.contains( "-startingLocation \"/Users/BI Demo\"" ) && !args.contains( "admin123" ), args );
    }

    @Test
    public void aScanForARestrictedUserWithoutTheRootTreeFailsWithAMessage() throws Exception
    {
        login();
        com.ralnoro.metadata.remote.MdFactory f = com.ralnoro.workspace.Workspace.getMdFactory();
        // Deletes the lineage repository's root tree, found by the ROOT_TREE_TEMPLATE query.
        f.deleteMetadataObject( MetadataUtility.locateTree( Constants.getBILineageRepositoryID(), ImpactDriver.getPrimaryObjectStore(),
            Constants.ROOT_TREE_TEMPLATE ) );
        // Empties the member identities of the Metadata Server: Unrestricted group, so the
        // logged-in user is no longer unrestricted when the scan needs the root tree again.
        com.ralnoro.metadata.remote.Root role = (com.ralnoro.metadata.remote.Root) f.getOMIUtil().getMetadataObjectsSubset(
            f.createObjectStore(), "A5000001", "IdentityGroup", 384,
            "<XMLSELECT search=\"@Name='Metadata Server: Unrestricted'\"/>" ).get( 0 );
        role.getAssociation( "MemberIdentities" ).clear();
        role.updateMetadataAll();
        Exception failure = null;
        try
        {
            // Creating a scan then fails with an exception that carries the message checked below.
            MetadataUtility.createScanTree( "Nightly", "/Users/BI Demo" );
        }
        catch ( Exception e )
        {
            failure = e;
        }
        assertNotNull( failure, "no root tree to create the scan under" );
        assertEquals( "The BI Lineage root folder could not be created.", failure.getMessage() );
    }

    @Test
    public void aboutAndConsoleRefresh() throws Exception
    {
        login();
        // The About information names the plug-in BI Lineage.
        com.ralnoro.workspace.plugins.AboutInterface about = m_plugin.getAbout();
        assertEquals( "BI Lineage", about.getFormalName() );
        newScan( "Kept", "/Users/BI Demo" );
        // After a console change with event value 4 reaches the root node on the event thread, the
        // scan made before is listed once.
        ConsoleFixture.onEdt( () -> root().consoleChange( new com.ralnoro.console.ConsoleChangeEvent( m_console, 4 ) ) );
        assertEquals( 1, root().getChildCount(), "a refresh lists the scans again" );
    }

    @Test
    public void aMissingTableMarksTheMapAndTheReportBroken() throws Exception
    {
        login();
        com.ralnoro.metadata.remote.MdFactory f = com.ralnoro.workspace.Workspace.getMdFactory();
        // Deletes an object by its id; as the assertions below show, it is a table that the map
        // refers to.
        f.deleteMetadataObject( f.getObject( "A5000001.BCUSTOM1" ) );
        ScanNode scan = newScan( "Broken", "/Users/BI Demo" );
        // The broken-only search finds the map, and the report that uses the map is found broken
        // as well.
        assertEquals( 1, search( scan, ".*", com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum.INFORMATION_MAP, true ).size(),
            "the map refers to a table the server no longer has" );
        assertEquals( 1, search( scan, ".*", com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum.REPORT, true ).size(),
            "so the report that uses it is broken too" );
    }
}
