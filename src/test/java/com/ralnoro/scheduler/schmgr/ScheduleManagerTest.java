/*
 * Exercises the Schedule Manager plug-in inside a logged-in console. open sets the MessageUtil
 * answer hook, clears the recorded messages, logs in, fires console event 3 and takes the
 * plug-in's root node. close clears both static hooks and exits. Dialogs are driven in two ways. A
 * hook set on StandardDialog receives dialogs as the code opens them, fills their panels found by
 * type and presses OK or Cancel. Other dialogs are found by title, through ConsoleFixture watcher
 * threads or the local dialog helper. Most tests first build a flow with newFlow, then run one
 * action on it and check the flow's info, its node's children, the diagram model or the recorded
 * messages.
 */
package com.ralnoro.scheduler.schmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.pfd.FlowPFDView;
import com.ralnoro.scheduler.pfd.Job;
import com.ralnoro.scheduler.schmgr.visuals.NewFlowDialog;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.NewFlowPanel;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.BatchServerPanel;
import com.ralnoro.scheduler.visuals.swing.DeployedJobDialog;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.model.JobInfo;

import java.awt.Component;
import java.awt.Container;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Schedule Manager in the logged-in console, over the stand-in scheduling services: flows are
 * created through the New Flow dialog, shown as nodes, drawn, scheduled and deleted.
 */
public class ScheduleManagerTest
{
    private MainConsole m_console;
    private ScheduleManager m_schmgr;
    private RootNode m_root;

    @BeforeEach
    public void open() throws Exception
    {
        // The answer hook is set before the login so that questions asked while the plug-ins load
        // are covered too. Tests that want the other answer swap in 0 for a while.
        MessageUtil.testAnswer = msg -> 1; // Yes to every question
        MessageUtil.shown.clear();
        m_console = ConsoleFixture.startConnected();
        // The console announces the connection (event 3) to the plug-ins loaded at the login.
        ConsoleFixture.onEdt(() -> m_console.fireConsoleChange(3));
        // A null here means the console did not load the plug-in, and every test would then fail
        // in open.
        m_schmgr = ScheduleManager.getScheduleManager();
        assertNotNull(m_schmgr, "the console loads the Schedule Manager");
        m_root = (RootNode) m_schmgr.getRootNode();
        // The result is discarded. The call is made only for its effect on the root before tests
        // read its children.
        m_root.getListViewData();
    }

    @AfterEach
    public void close() throws Exception
    {
        // Both hooks are static. Left set, they would drive the dialogs of the next test.
        StandardDialog.testHook = null;
        MessageUtil.testAnswer = null;
        ConsoleFixture.exit(m_console);
    }

    /** Creates a flow of two deployed jobs on the Process Manager server through the New Flow dialog. */
    private FlowNode newFlow(final String name) throws Exception
    {
        return newFlow(name, "Load Customers", "Load Orders");
    }

    private FlowNode newFlow(final String name, final String... jobs) throws Exception
    {
        // The hook fills the New Flow panel with the name, the Process Manager Server and the
        // given job names, then presses OK.
        StandardDialog.testHook = dialog -> {
            NewFlowPanel panel = find(dialog, NewFlowPanel.class);
            panel.setFlowName(name);
            panel.setServer("Process Manager Server");
            panel.selectJobs(jobs);
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> new NewFlowAction(m_schmgr, null).actionPerformed(null));
        // Cleared right away so that the test's next dialog does not receive the new-flow answers.
        StandardDialog.testHook = null;
        // Looks for the new flow among the root's children by name and returns null if the dialog
        // did not create it. The first match wins, so each test gives its flows distinct names.
        for (int i = 0; i < m_root.getChildCount(); i++)
            if (((FlowNode) m_root.getChildAt(i)).getName().equals(name))
                return (FlowNode) m_root.getChildAt(i);
        return null;
    }

    /**
     * Returns the first component of the type, depth first, or null. The unchecked cast matches
     * the isInstance check before it.
     */
    @SuppressWarnings("unchecked")
    private static <T> T find(Container c, Class<T> type)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                return (T) child;
            if (child instanceof Container)
            {
                T found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void newFlowIsBrowsedWithItsJobs() throws Exception
    {
        FlowNode flow = newFlow("Nightly Load");
        assertNotNull(flow, "the new flow's node appears under the Schedule Manager " + MessageUtil.shown);
        // The default flow holds Load Customers and Load Orders, in that order, so child 0 is Load
        // Customers.
        assertEquals(2, flow.getChildCount());
        assertEquals("Load Customers", flow.getChildAt(0).toString());
        assertEquals(2, flow.getListViewData().getRowCount());
    }

    @Test
    public void toolBarActsOnTheChosenJobRow() throws Exception
    {
        FlowNode flow = newFlow("Nightly Load");
        // Selecting the flow's path makes the console show the flow's jobs table as its custom
        // view.
        ConsoleFixture.onEdt(() -> m_console.getTree().setSelectionPath(flow.getTreePath()));
        javax.swing.JTable table = find((Container) m_console.getCustomView().getComponent(), javax.swing.JTable.class);
        // another row chosen after the first: the tool bar's Properties opens that row's job
        for (int row : new int[] { 1, 0 })
        {
            // Row 1 is chosen first, then row 0. The second pass checks that the tool bar's
            // Properties follows the latest choice and not the first.
            ConsoleFixture.onEdt(() -> table.setRowSelectionInterval(row, row));
            // The button is found by its action's NAME anywhere in the content pane, because the
            // tool bar belongs to the console window and not to the table.
            javax.swing.AbstractButton properties = find(m_console.getContentPane(), javax.swing.AbstractButton.class,
                b -> b.getAction() != null && "Properties".equals(b.getAction().getValue(javax.swing.Action.NAME)));
            assertNotNull(properties, "the chosen row's Properties is on the tool bar");
            final String[] title = new String[1];
            Thread closer = ConsoleFixture.onDialog("Properties", d -> { title[0] = d.getTitle(); d.dispose(); });
            // invokeLater lets this thread go on to join the watcher while the dialog the click
            // opens is still showing.
            javax.swing.SwingUtilities.invokeLater(properties::doClick);
            closer.join();
            // The empty runnable returns only after the event thread has handled everything queued
            // before it, including what is left of the click.
            ConsoleFixture.onEdt(() -> { });
            // The expected title is the row's first cell followed by " Properties".
            assertEquals(table.getValueAt(row, 0) + " Properties", title[0]);
        }
    }

    @Test
    public void flowIsScheduledAndUnscheduled() throws Exception
    {
        FlowNode flow = newFlow("Daily Sales");
        // Every StandardDialog that scheduling opens is simply confirmed with OK.
        StandardDialog.testHook = StandardDialog::pressOK;
        ConsoleFixture.onEdt(() -> new ScheduleFlowAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        assertTrue(flow.getFlowInfo().isFlowSubmitted(), "the flow is on its scheduling server");
        ConsoleFixture.onEdt(() -> new UnScheduleFlowAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        assertFalse(flow.getFlowInfo().isFlowSubmitted());
    }

    @Test
    public void diagramLinksJobsAndRefusesALoop() throws Exception
    {
        FlowNode flow = newFlow("Ordered Load");
        // Edit Flow Diagram replaces the flow's custom view with a FlowPFDScrollView, which holds
        // the diagram.
        ConsoleFixture.onEdt(() -> new EditFlowDiagramAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        FlowPFDScrollView view = (FlowPFDScrollView) flow.getCustomView();
        FlowPFDView pfd = find((Container) view.getComponent(), FlowPFDView.class);
        Job first = null, second = null;
        // With two jobs, the one named Load Customers becomes first and the other becomes second.
        // With more jobs, second would be the last job that is not Load Customers.
        for (PFDAbstractNode node : pfd.getModel().getAllNodes())
        {
            if (node instanceof Job && ((Job) node).getInfo().getName().equals("Load Customers"))
                first = (Job) node;
            else if (node instanceof Job)
                second = (Job) node;
        }
        final Job from = first, to = second;
        StandardDialog.testHook = StandardDialog::pressOK;
        // connect can open a StandardDialog for the link, and the hook answers it with OK.
        ConsoleFixture.onEdt(() -> pfd.connect(from, to));
        // The tool bar's save action holds the flow info the diagram edits, so the link can be
        // checked there before any save.
        FlowInfo info = action(pfd, com.ralnoro.scheduler.pfd.ActionSave.class).getInfo();
        assertTrue(info.getEvent(to.getInfo()) instanceof JobEventInfo, "the drawn link makes a job event");
        // The reverse link would close a loop, so it must be refused, and from must have no event.
        ConsoleFixture.onEdt(() -> pfd.connect(to, from));
        assertNull(info.getEvent(from.getInfo()), "a link closing a loop is refused");
    }

    @Test
    public void deletedFlowLeavesTheTree() throws Exception
    {
        FlowNode flow = newFlow("Old Flow");
        // Counted after the flow exists, so the delete must remove exactly one node.
        int before = m_root.getChildCount();
        ConsoleFixture.onEdt(() -> new DeleteFlowAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        assertEquals(before - 1, m_root.getChildCount());
    }

    @Test
    public void savedFlowFilterIsListedAgain() throws Exception
    {
        // A filter named Loads with one rule on Name whose value is Load. The rule's code 3 is
        // passed through as it is.
        FilterSelector filter = new FilterSelector("Loads", new FilterRule("Name", 3, "Load"));
        // The filter is removed at the end so that the options file does not carry it into later
        // tests.
        assertTrue(m_schmgr.writeFlowFilter(filter));
        boolean found = false;
        for (FilterSelector f : m_schmgr.getFlowFilters())
            found |= f.toString().equals("Loads") && f.getRule(0).getValue().equals("Load");
        assertTrue(found, "the saved filter comes back from the options file");
        assertTrue(m_schmgr.removeFlowFilter(filter));
    }

    @Test
    public void lastSchedulingServerIsRemembered()
    {
        // Both values are set before either is read, so each must be kept apart and not
        // overwritten by the other.
        m_schmgr.setLastBatchServer("SASApp - Java Batch Server");
        m_schmgr.setLastSchedulingServer("Process Manager Server");
        assertEquals("Process Manager Server", m_schmgr.getLastSchedulingServer());
        assertEquals("SASApp - Java Batch Server", m_schmgr.getLastBatchServer());
    }

    @Test
    public void renamingAScheduledFlowAsksFirst() throws Exception
    {
        FlowNode flow = newFlow("Weekly Load");
        StandardDialog.testHook = StandardDialog::pressOK;
        ConsoleFixture.onEdt(() -> new ScheduleFlowAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        // The property tabs are fetched as opening the flow's Properties would. The rename then
        // goes through the flow's metadata object.
        flow.getPropertyTabs();
        // Started before the rename because the question is modal and would block the runnable on
        // the event thread.
        Thread no = ConsoleFixture.pressWhenShown("No");
        ConsoleFixture.onEdt(() -> {
            try
            {
                flow.getMetadataObject(m_schmgr.getServerUtilities()).setName("Renamed Load");
            }
            catch (java.rmi.RemoteException ex)
            {
                throw new IllegalStateException(ex);
            }
        });
        // The join waits at most 5 seconds. The watcher stops by itself after about 10 seconds if
        // no dialog with No shows.
        no.join(5000);
        assertEquals("Weekly Load", flow.getFlowInfo().getName(), "answering No keeps the scheduled flow's name");
        assertTrue(flow.getFlowInfo().isFlowSubmitted());
    }

    @Test
    public void rescheduleAllFlowsShowsTheResults() throws Exception
    {
        FlowNode flow = newFlow("Hourly Load");
        StandardDialog.testHook = StandardDialog::pressOK;
        ConsoleFixture.onEdt(() -> new ScheduleFlowAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        // Cleared after the scheduling so that the check sees only the reschedule's messages.
        MessageUtil.shown.clear();
        ConsoleFixture.onEdt(() -> new RescheduleAllFlowsAction(m_schmgr).actionPerformed(null));
        assertTrue(MessageUtil.shown.toString().contains("Hourly Load was scheduled"), MessageUtil.shown.toString());
    }

    @Test
    public void jobGetsAnotherBatchServer() throws Exception
    {
        FlowNode flow = newFlow("Batch Change");
        assertEquals(2, flow.getChildCount());
        // The first job's node. Its ServerJobInfo is the object the action changes and the assert
        // reads.
        ServerJobInfo job = ((JobNode) flow.getChildAt(0)).getJobInfo();
        StandardDialog.testHook = dialog -> {
            find(dialog, BatchServerPanel.class).setSelectedServer("SASApp - Java Batch Server");
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> new SetBatchServerAction(job, m_schmgr, null).actionPerformed(null));
        assertEquals("SASApp - Java Batch Server", job.getBatchServerName());
    }

    @Test
    public void dataStepProgramIsDeployedAsAJob(@org.junit.jupiter.api.io.TempDir java.io.File dir) throws Exception
    {
        // JUnit creates the TempDir directory for this test and removes it afterwards.
        java.io.File program = new java.io.File(dir, "cleanup.sas");
        java.nio.file.Files.write(program.toPath(), "data _null_; run;".getBytes());
        StandardDialog.testHook = dialog -> {
            DeployedJobDialog deploy = (DeployedJobDialog) dialog;
            deploy.setJobName("Cleanup");
            deploy.setDefaultSourcePath(program.getPath());
            // The job's command line is expected to join this directory and the program's file
            // name, giving /opt/sas/jobs/cleanup.sas.
            deploy.setDefaultDirectory("/opt/sas/jobs");
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> new DataStepProgramDeployerAction(m_schmgr).actionPerformed(null));
        boolean found = false;
        for (JobInfo j : m_schmgr.getDeployedJobs(null))
            found |= j.getName().equals("Cleanup") && j.getCommandLine().endsWith("/opt/sas/jobs/cleanup.sas");
        assertTrue(found, "the deployed job is registered with its program");
        // Reading the deployed copy back must give exactly the program text written above.
        assertEquals("data _null_; run;", m_schmgr.readJCL(null, "/opt/sas/jobs/cleanup.sas"));
    }

    @Test
    public void optionsAreSavedToTheApplicationDefaults() throws Exception
    {
        java.io.File file = new java.io.File(m_schmgr.getUserOptions().getFileName());
        // Deleted first, so the file read below must have been written by this Options run.
        file.delete();
        // OK is pressed by a watcher because the Options dialog is modal and is not driven through
        // the StandardDialog hook.
        Thread ok = ConsoleFixture.pressWhenShown("OK");
        ConsoleFixture.onEdt(() -> new OptionsAction(m_schmgr).actionPerformed(null));
        ok.join(5000);
        String saved = new String(java.nio.file.Files.readAllBytes(file.toPath()));
        assertTrue(saved.contains("UserSetting_AutoReschedule") && saved.contains("UserSetting_OSScheduler_MaxHistory"), saved);
    }

    /** The flow's diagram view, opened through Edit Flow Diagram. */
    private FlowPFDView openDiagram(FlowNode flow) throws Exception
    {
        // Opens the diagram on the event thread, then takes the FlowPFDView out of the flow's new
        // custom view.
        ConsoleFixture.onEdt(() -> new EditFlowDiagramAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        FlowPFDScrollView view = (FlowPFDScrollView) flow.getCustomView();
        return find((Container) view.getComponent(), FlowPFDView.class);
    }

    /**
     * Returns the first Job node whose info has the name, or null when the diagram has none.
     */
    private static Job jobNode(FlowPFDView pfd, String name)
    {
        for (PFDAbstractNode node : pfd.getModel().getAllNodes())
            if (node instanceof Job && ((Job) node).getInfo().getName().equals(name))
                return (Job) node;
        return null;
    }

    /**
     * Returns the first tool bar action of the class, or null. The cast matches the isInstance
     * check.
     */
    @SuppressWarnings("unchecked")
    private static <T> T action(FlowPFDView pfd, Class<T> type)
    {
        for (Object a : pfd.getToolBarActions())
            if (type.isInstance(a))
                return (T) a;
        return null;
    }

    @Test
    public void diagramGateJoinsJobsAndIsSaved() throws Exception
    {
        FlowNode flow = newFlow("Gated Load");
        FlowPFDView pfd = openDiagram(flow);
        int before = pfd.getModel().getAllNodes().size();
        StandardDialog.testHook = dialog -> {
            // setOr(false) picks an AND gate, as the assert below names it.
            find(dialog, com.ralnoro.scheduler.visuals.swing.GroupingPanel.class).setOr(false);
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionAddGroupingEvent.class).actionPerformed(null));
        assertEquals(before + 1, pfd.getModel().getAllNodes().size(), "the AND gate is on the diagram");
        com.ralnoro.scheduler.pfd.Gate gate = null;
        // The last Gate found is kept. Only one exists here.
        for (PFDAbstractNode node : pfd.getModel().getAllNodes())
            if (node instanceof com.ralnoro.scheduler.pfd.Gate)
                gate = (com.ralnoro.scheduler.pfd.Gate) node;
        final com.ralnoro.scheduler.pfd.Gate and = gate;
        Job first = jobNode(pfd, "Load Customers"), second = jobNode(pfd, "Load Orders");
        StandardDialog.testHook = StandardDialog::pressOK;
        ConsoleFixture.onEdt(() -> pfd.connect(first, and));
        ConsoleFixture.onEdt(() -> pfd.connect(and, second));
        // The links make the diagram dirty, and Save must clear that.
        assertTrue(pfd.isDirty());
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionSave.class).actionPerformed(null));
        assertFalse(pfd.isDirty(), "Save writes the diagram " + MessageUtil.shown);
        // Events are looked up by job info. Load Orders should now wait on the gate.
        Object event = flow.getFlowInfo().getInfo().getEvent(second.getInfo());
        assertTrue(event instanceof com.ralnoro.scheduler.model.GroupingEventInfo, "the second job waits on the gate: " + event);
    }

    @Test
    public void flowIsReportedToADeploymentDirectory() throws Exception
    {
        FlowNode flow = newFlow("Reported Load");
        StandardDialog.testHook = StandardDialog::pressOK;
        MessageUtil.shown.clear();
        ConsoleFixture.onEdt(() -> new ReportFlowAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        // The expected file name is the flow name with its space replaced by an underscore, so
        // Reported Load gives Reported_Load.xml.
        String path = "/opt/sas/config/SASApp/SASEnvironment/SASCode/Jobs/Reported_Load.xml";
        assertTrue(MessageUtil.shown.toString().contains(path), MessageUtil.shown.toString());
        String xml = m_schmgr.readJCL(null, path);
        // The report must name the flow and its second job.
        assertTrue(xml.contains("Reported Load") && xml.contains("Load Orders"), xml);
    }

    @Test
    public void jobLogFileIsRead() throws Exception
    {
        FlowNode flow = newFlow("Logged Load");
        assertEquals(2, flow.getChildCount());
        ServerJobInfo job = ((JobNode) flow.getChildAt(0)).getJobInfo();
        // genLogFile gives the job a log file path. The text is written there so the Read action
        // has something to show.
        job.genLogFile(flow.getFlowInfo(), m_schmgr);
        assertTrue(job.isLogFileAvailable());
        m_schmgr.getServerUtilities().writeJCL(null, job.getLogFile(), "NOTE: The job ran.");
        MessageUtil.shown.clear();
        ConsoleFixture.onEdt(() -> new ReadLogfileAction(new Object[] { job }, m_schmgr).actionPerformed(null));
        // Exactly one message is expected, and it is the log's text.
        assertEquals("[NOTE: The job ran.]", MessageUtil.shown.toString());
    }

    @Test
    public void newSchedulingServerIsRegistered() throws Exception
    {
        // The wizard is found by title and filled through its fields, then finished with its
        // Finish button.
        Thread wizard = ConsoleFixture.onDialog("New Scheduling Server", dialog -> {
            com.ralnoro.workspace.mgmt.visuals.ServerWizard w = (com.ralnoro.workspace.mgmt.visuals.ServerWizard) dialog;
            w.m_txtName.setText("Night Scheduler");
            w.m_txtPort.setText("8779");
            ConsoleFixture.find(dialog, javax.swing.JButton.class, "Finish").doClick();
        });
        NewSchedulingServerAction action = new NewSchedulingServerAction(m_schmgr);
        // runWizard is called on the event thread. Meanwhile the watcher fills the wizard on its
        // own thread.
        ConsoleFixture.onEdt(action::runWizard);
        wizard.join(5000);
        assertNotNull(action.getServerInfo(), "the wizard registers the server");
        assertEquals("Night Scheduler", action.getServerInfo().getName());
        // The class id is compared as a fixed string.
        assertEquals("a1661499-5d7d-4fcc-8fc3-c6509853e116", action.getServerInfo().getClassId());
    }

    @Test
    public void aboutBoxFromTheHelpMenu() throws Exception
    {
        // The last menu on the bar is taken as Help.
        javax.swing.JMenu help = m_console.getJMenuBar().getMenu(m_console.getJMenuBar().getMenuCount() - 1);
        javax.swing.JMenuItem about = null;
        // Null items are skipped, since JMenu.getItem gives null for entries such as separators.
        // The last item naming the Schedule Manager wins.
        for (int i = 0; i < help.getItemCount(); i++)
            if (help.getItem(i) != null && help.getItem(i).getText().contains("Schedule Manager"))
                about = help.getItem(i);
        assertNotNull(about, "the Help menu names the Schedule Manager");
        final boolean[] described = { false };
        Thread box = ConsoleFixture.onDialog("Schedule Manager", dialog -> {
            // Needs at least one label and the description text somewhere among the box's labels
            // and text components.
            described[0] = ConsoleFixture.find(dialog.getContentPane(), javax.swing.JLabel.class, null) != null
                && text(dialog.getContentPane()).contains("Creates, schedules and maintains flows");
            javax.swing.JButton ok = ConsoleFixture.find(dialog, javax.swing.JButton.class, "OK");
            if (ok != null)
                ok.doClick();
        });
        final javax.swing.JMenuItem item = about;
        ConsoleFixture.onEdt(item::doClick);
        box.join(5000);
        assertTrue(described[0], "the About box shows the plug-in's description");
    }

    /**
     * Joins the text of every label and text component depth first, one per line. Every container
     * is also searched whether or not it matched.
     */
    private static String text(Container c)
    {
        StringBuilder sb = new StringBuilder();
        for (Component child : c.getComponents())
        {
            if (child instanceof javax.swing.JLabel)
                sb.append(((javax.swing.JLabel) child).getText()).append('\n');
            else if (child instanceof javax.swing.text.JTextComponent)
                sb.append(((javax.swing.text.JTextComponent) child).getText()).append('\n');
            if (child instanceof Container)
                sb.append(text((Container) child));
        }
        return sb.toString();
    }

    @Test
    public void jobIsAddedToAFlowAndRemovedAgain() throws Exception
    {
        FlowNode flow = newFlow("Growing Load");
        assertEquals(2, flow.getChildCount());
        StandardDialog.testHook = dialog -> {
            // Build Sales Mart is a deployed job outside this flow, and the Add Job panel selects
            // it by name.
            find(dialog, com.ralnoro.scheduler.visuals.swing.AddJobPanel.class).select("Build Sales Mart");
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> new AddJobAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        assertEquals(3, flow.getFlowInfo().getJobCount(), "the added job is in the flow");
        assertEquals(3, flow.getChildCount(), "and under the flow's node");
        JobNode added = null;
        for (int i = 0; i < flow.getChildCount(); i++)
            if (flow.getChildAt(i).toString().equals("Build Sales Mart"))
                added = (JobNode) flow.getChildAt(i);
        assertNotNull(added);
        final JobNode node = added;
        // setRemoveOnly(true) asks only to take the job out of the flow, leaving it deployed.
        StandardDialog.testHook = dialog -> {
            ((com.ralnoro.scheduler.schmgr.visuals.DeleteJobDialog) dialog).setRemoveOnly(true);
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> new DeleteJobAction(node.getJobInfo(), m_schmgr, node).actionPerformed(null));
        assertEquals(2, flow.getFlowInfo().getJobCount(), "Remove takes the job out of the flow");
        assertEquals(2, flow.getChildCount());
        boolean stillDeployed = false;
        for (JobInfo j : m_schmgr.getDeployedJobs(null))
            stillDeployed |= j.getName().equals("Build Sales Mart");
        assertTrue(stillDeployed, "a removed job stays a deployed job");
    }

    /**
     * Collects text fields depth first, in component order. A JTextField's own children are not
     * searched.
     */
    private static void textFields(Container c, java.util.List<javax.swing.JTextField> out)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof javax.swing.JTextField)
                out.add((javax.swing.JTextField) child);
            else if (child instanceof Container)
                textFields((Container) child, out);
        }
    }

    @Test
    public void flowPropertiesAreEditedAndSaved() throws Exception
    {
        FlowNode flow = newFlow("Described Load");
        Thread props = ConsoleFixture.onDialog("Described Load Properties", dialog -> {
            com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesGeneralTab general =
                find(dialog, com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesGeneralTab.class);
            java.util.List<javax.swing.JTextField> fields = new java.util.ArrayList<javax.swing.JTextField>();
            textFields(general, fields);
            // Field 1 of the General tab is taken to be the description, as the assert below
            // shows.
            fields.get(1).setText("Loads the warehouse every night");
            ConsoleFixture.find(dialog, javax.swing.JButton.class, "OK").doClick();
        });
        PropertyAction action = new PropertyAction(flow, m_schmgr, true);
        ConsoleFixture.onEdt(() -> action.actionPerformed(null));
        props.join(5000);
        // isDirty is read as the sign that OK closed the dialog.
        assertTrue(action.isDirty(), "OK closes the Properties dialog");
        assertEquals("Loads the warehouse every night", flow.getFlowInfo().getInfo().getDescription());
    }

    @Test
    public void deploymentDirectoryIsAddedOnceAndDeleted() throws Exception
    {
        final DeploymentDirectoriesAction action = new DeploymentDirectoriesAction(m_schmgr);
        // Holds the list size before any Add, after the first Add and after the second Add with
        // the same name.
        final int[] listed = new int[3];
        StandardDialog.testHook = dialog -> {
            java.util.List<javax.swing.JTextField> fields = new java.util.ArrayList<javax.swing.JTextField>();
            textFields(dialog.getContentPane(), fields);
            // The same JList is read after each Add. For example, sizes 0, 1 and 1 show that the
            // duplicate was refused.
            javax.swing.JList<?> list = find(dialog, javax.swing.JList.class);
            listed[0] = list.getModel().getSize();
            fields.get(0).setText("Nightly");
            fields.get(1).setText("/opt/sas/jobs/nightly");
            ConsoleFixture.find(dialog, javax.swing.JButton.class, "Add").doClick();
            listed[1] = list.getModel().getSize();
            fields.get(0).setText("Nightly");
            fields.get(1).setText("/tmp/other");
            ConsoleFixture.find(dialog, javax.swing.JButton.class, "Add").doClick();
            listed[2] = list.getModel().getSize();
            dialog.pressOK();
        };
        MessageUtil.shown.clear();
        ConsoleFixture.onEdt(() -> action.actionPerformed(null));
        assertEquals(listed[0] + 1, listed[1], "Add lists the new directory");
        assertEquals(listed[1], listed[2], "a second directory of the same name is refused");
        assertTrue(MessageUtil.shown.toString().contains("Nightly already exists"), MessageUtil.shown.toString());
        // The first application server with deployment directories is expected to hold Nightly.
        com.ralnoro.scheduler.model.SASAppServer server = m_schmgr.getAppServersWithDeployedDirectories().get(0);
        com.ralnoro.scheduler.model.DirectoryInfo nightly = null;
        for (com.ralnoro.scheduler.model.DirectoryInfo d : m_schmgr.getDirectories(server))
            if (d.getName().equals("Nightly"))
                nightly = d;
        assertNotNull(nightly, "the directory is stored with the application server");
        final com.ralnoro.scheduler.model.DirectoryInfo dir = nightly;
        final boolean[] deleted = { false };
        // deleteDirectory runs on the event thread and returns true when the directory was
        // deleted.
        ConsoleFixture.onEdt(() -> deleted[0] = action.deleteDirectory(dir));
        assertTrue(deleted[0]);
        for (com.ralnoro.scheduler.model.DirectoryInfo d : m_schmgr.getDirectories(server))
            assertFalse(d.getName().equals("Nightly"));
    }

    @Test
    public void commandLinesAreValidated() throws Exception
    {
        MessageUtil.shown.clear();
        ConsoleFixture.onEdt(() -> new ValidateCmdLineAction(m_schmgr).actionPerformed(null));
        // With the server's deployed jobs as they are, validation is expected to show exactly this
        // one message.
        assertEquals("[Every deployed job has a batch server and a command line.]", MessageUtil.shown.toString());
    }

    @Test
    public void diagramTimeEventStartsAJobAndSaveAndCloseKeepsIt() throws Exception
    {
        FlowNode flow = newFlow("Timed Load");
        FlowPFDView pfd = openDiagram(flow);
        StandardDialog.testHook = dialog -> {
            // Daily at 2:30, so the saved time event's hours read back as 2.
            find(dialog, com.ralnoro.scheduler.visuals.swing.TimeEventPanel.class).setTime("Daily", 2, 30);
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionAddTimeEvent.class).actionPerformed(null));
        com.ralnoro.scheduler.pfd.Time time = null;
        for (PFDAbstractNode node : pfd.getModel().getAllNodes())
            if (node instanceof com.ralnoro.scheduler.pfd.Time)
                time = (com.ralnoro.scheduler.pfd.Time) node;
        assertNotNull(time, "the time event is on the diagram " + MessageUtil.shown);
        final com.ralnoro.scheduler.pfd.Time at = time;
        final Job first = jobNode(pfd, "Load Customers");
        StandardDialog.testHook = StandardDialog::pressOK;
        ConsoleFixture.onEdt(() -> pfd.connect(at, first));
        MessageUtil.shown.clear();
        // Save and Close asks about saving the changes. The answer 1 from open saves before
        // closing.
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionSaveAndClose.class).actionPerformed(null));
        assertTrue(MessageUtil.shown.toString().contains("Save the changes"), MessageUtil.shown.toString());
        assertFalse(pfd.isDirty(), "Save and Close saves " + MessageUtil.shown);
        // Closing replaces the diagram view, so the flow's custom view is no longer a
        // FlowPFDScrollView.
        assertFalse(flow.getCustomView() instanceof FlowPFDScrollView, "and closes the diagram: the flow shows its jobs table again");
        Object event = flow.getFlowInfo().getInfo().getEvent(first.getInfo());
        assertTrue(event instanceof com.ralnoro.scheduler.model.TimeEventInfo, "the job waits for the time: " + event);
        assertEquals(2, ((com.ralnoro.scheduler.model.TimeEventInfo) event).getHours());
    }

    /**
     * Adds Build Sales Mart through the diagram's Add Job action, selecting it in the dialog and
     * pressing OK.
     */
    private void addSalesMart(FlowPFDView pfd) throws Exception
    {
        StandardDialog.testHook = dialog -> {
            find(dialog, com.ralnoro.scheduler.visuals.swing.AddJobPanel.class).select("Build Sales Mart");
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionAddJob.class).actionPerformed(null));
    }

    @Test
    public void diagramAddsAJobThatSaveAndCloseKeepsWithItsLink() throws Exception
    {
        FlowNode flow = newFlow("Extended Load");
        FlowPFDView unsaved = openDiagram(flow);
        addSalesMart(unsaved);
        // 0 declines the save, so the diagram closes without writing. 1 is restored right after.
        MessageUtil.testAnswer = msg -> 0; // No to saving the changes
        ConsoleFixture.onEdt(() -> action(unsaved, com.ralnoro.scheduler.pfd.ActionSaveAndClose.class).actionPerformed(null));
        MessageUtil.testAnswer = msg -> 1;
        assertEquals(2, flow.getChildCount(), "No leaves the tree as it was");
        // The reopened diagram is built from the stored flow, so the unsaved job is gone.
        FlowPFDView pfd = openDiagram(flow);
        assertNull(jobNode(pfd, "Build Sales Mart"), "and the reopened diagram");
        addSalesMart(pfd);
        Job orders = jobNode(pfd, "Load Orders"), mart = jobNode(pfd, "Build Sales Mart");
        StandardDialog.testHook = StandardDialog::pressOK;
        ConsoleFixture.onEdt(() -> pfd.connect(orders, mart));
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionSaveAndClose.class).actionPerformed(null));
        // Child 2 is the third node, after the two default jobs.
        assertEquals("Build Sales Mart", flow.getChildAt(2).toString(), "the tree lists the added job " + MessageUtil.shown);
        FlowPFDView reopened = openDiagram(flow);
        assertNotNull(jobNode(reopened, "Build Sales Mart"), "the reopened diagram shows the job");
        // One link, Load Orders to Build Sales Mart. The declined session added none.
        assertEquals(1, reopened.getModel().getAllLinks().size(), "and its link");
    }

    @Test
    public void diagramGrowsToAFifthNode() throws Exception
    {
        FlowNode flow = newFlow("Gated Twice");
        ConsoleFixture.onEdt(() -> m_console.getTree().setSelectionPath(flow.getTreePath()));
        FlowPFDView pfd = openDiagram(flow);
        StandardDialog.testHook = StandardDialog::pressOK;
        // Three gates added to the two jobs make five nodes, so index 4 below is the fifth.
        for (int i = 0; i < 3; i++)
            ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionAddGroupingEvent.class).actionPerformed(null));
        // Drains the event queue so that the work queued by the additions has run before positions
        // are read.
        ConsoleFixture.onEdt(() -> { });
        PFDAbstractNode fifth = pfd.getModel().getAllNodes().get(4);
        // The node's box is its location with NODE_WIDTH and NODE_HEIGHT. It must lie inside the
        // view's size, so the view has to grow for the fifth node.
        java.awt.Rectangle node = new java.awt.Rectangle(fifth.getLocation(), new java.awt.Dimension(FlowPFDView.NODE_WIDTH, FlowPFDView.NODE_HEIGHT));
        assertTrue(new java.awt.Rectangle(pfd.getSize()).contains(node), node + " lies inside the view's " + pfd.getSize());
    }

    /**
     * Returns the first component of the type that passes the test, searching depth first, or
     * null.
     */
    private static <T> T find(Container c, Class<T> type, java.util.function.Predicate<T> test)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && test.test(type.cast(child)))
                return type.cast(child);
            if (child instanceof Container)
            {
                T found = find((Container) child, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Polls up to 200 times with 50 ms pauses, about 10 seconds, for a showing dialog with exactly
     * this title, then fails with an AssertionError.
     */
    private static javax.swing.JDialog dialog(String title) throws InterruptedException
    {
        for (int tries = 0; tries < 200; tries++)
        {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof javax.swing.JDialog && w.isShowing() && title.equals(((javax.swing.JDialog) w).getTitle()))
                    return (javax.swing.JDialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog \"" + title + "\" was shown");
    }

    /** Presses the button later on the event thread, so that a modal dialog it opens does not block the test. */
    private static void press(Container c, String text)
    {
        // Matches by the button's text, and fails the test when no such button exists.
        javax.swing.JButton button = find(c, javax.swing.JButton.class, b -> text.equals(b.getText()));
        assertNotNull(button, "a button " + text);
        javax.swing.SwingUtilities.invokeLater(button::doClick);
    }

    private static void closed(javax.swing.JDialog dialog) throws Exception
    {
        // Waits up to 200 times 20 ms, 4 seconds, for the dialog to close. It does not fail if the
        // dialog is still showing, and it drains the event queue after.
        for (int tries = 0; tries < 200 && dialog.isShowing(); tries++)
            Thread.sleep(20);
        ConsoleFixture.onEdt(() -> { });
    }

    private java.util.List<String> flowFilterNames()
    {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (FilterSelector f : m_schmgr.getFlowFilters())
            names.add(f.toString());
        return names;
    }

    @Test
    public void flowListFilterIsSavedFromTheFilterDialogAndDeleted() throws Exception
    {
        newFlow("Nightly Load");
        // Texts are read from the filter dialog's own resource bundle, so titles and button labels
        // match whatever the bundle gives.
        com.ralnoro.workspace.WAdminResource texts =
            new com.ralnoro.plugins.PluginResourceBundle(com.ralnoro.console.filter.visuals.FilterManagementDialog.class);
        final Component[] view = new Component[1];
        ConsoleFixture.onEdt(() -> view[0] = m_root.getCustomView().getComponent());
        com.ralnoro.console.filter.visuals.FilterSelectorPanel selector =
            find((Container) view[0], com.ralnoro.console.filter.visuals.FilterSelectorPanel.class, p -> true);
        assertNotNull(selector, "the flows list has the filter bar");
        String title = texts.getString("FilterManagementDialog.Title.txt");
        // The options button's label without its mnemonic marker, because press compares with
        // getText.
        String options = com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(texts.getString("FilterSelectorPanel.OptionButton.txt"));
        press(selector, options);
        javax.swing.JDialog filters = dialog(title);
        press(filters.getContentPane(), texts.getString("FilterManagementDialog.Button.SaveAs.txt"));
        javax.swing.JDialog name = dialog(texts.getString("FilterManagementDialog.FilterName.Title.txt"));
        // The name dialog's first text field receives the filter name.
        ConsoleFixture.onEdt(() -> find(name.getContentPane(), javax.swing.JTextField.class, f -> true).setText("Loads"));
        press(name.getContentPane(), "OK");
        closed(name);
        press(filters.getContentPane(), "OK");
        closed(filters);
        // After OK, the filter bar must have the saved filter selected.
        assertEquals("Loads", selector.getSelectedFilter().toString());
        assertTrue(flowFilterNames().contains("Loads"), "saved with the Schedule Manager's options: " + flowFilterNames());
        press(selector, options);
        javax.swing.JDialog again = dialog(title);
        press(again.getContentPane(), texts.getString("FilterManagementDialog.Button.Delete.txt"));
        // Drains the queue so the Delete's work finishes before OK is pressed.
        ConsoleFixture.onEdt(() -> { });
        press(again.getContentPane(), "OK");
        closed(again);
        assertFalse(flowFilterNames().contains("Loads"), "Delete removes it: " + flowFilterNames());
    }

    @Test
    public void reportedFlowIsImportedBackWhenTheOptionIsOn() throws Exception
    {
        FlowNode flow = newFlow("Round Trip");
        StandardDialog.testHook = StandardDialog::pressOK;
        ConsoleFixture.onEdt(() -> new ReportFlowAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        ConsoleFixture.onEdt(() -> new DeleteFlowAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        // The flow is deleted, but the reported XML file stays and is imported below.
        assertNull(flowNode("Round Trip"));
        try
        {
            // Both options are switched on, then event 3 rebuilds the root's menu. The finally
            // block turns them off so that later tests see the default options.
            m_schmgr.getUserOptions().setImportActivated(true);
            m_schmgr.getUserOptions().setValidateCmdlineActivated(true);
            ConsoleFixture.onEdt(() -> m_console.fireConsoleChange(3));
            ImportFlowAction importAction = null;
            boolean validate = false;
            for (Object a : m_root.getContextMenuActions())
            {
                if (a instanceof ImportFlowAction)
                    importAction = (ImportFlowAction) a;
                validate |= a instanceof ValidateCmdLineAction;
            }
            assertNotNull(importAction, "Import Flow is on the menu when its option is on");
            assertTrue(validate, "so is Validate Command Lines");
            StandardDialog.testHook = dialog -> {
                com.ralnoro.scheduler.schmgr.visuals.ImportFlowDialog d = (com.ralnoro.scheduler.schmgr.visuals.ImportFlowDialog) dialog;
                // Report type 0 is passed as it is, together with the file the earlier report
                // wrote.
                d.setReportType(0);
                d.setInputFile("/opt/sas/config/SASApp/SASEnvironment/SASCode/Jobs/Round_Trip.xml");
                dialog.pressOK();
            };
            MessageUtil.shown.clear();
            final ImportFlowAction run = importAction;
            ConsoleFixture.onEdt(() -> run.actionPerformed(null));
            FlowNode back = flowNode("Round Trip");
            assertNotNull(back, "the imported flow is listed again " + MessageUtil.shown);
            // The imported flow brings back its two jobs.
            assertEquals(2, back.getChildCount());
        }
        finally
        {
            m_schmgr.getUserOptions().setImportActivated(false);
            m_schmgr.getUserOptions().setValidateCmdlineActivated(false);
        }
    }

    /**
     * Returns the first child flow with this name, or null.
     */
    private FlowNode flowNode(String name)
    {
        for (int i = 0; i < m_root.getChildCount(); i++)
            if (((FlowNode) m_root.getChildAt(i)).getName().equals(name))
                return (FlowNode) m_root.getChildAt(i);
        return null;
    }

    /**
     * Deploys a job of the name for this test only, puts it in a new flow beside Load Customers and
     * removes its registration, so the flow's job no longer has its deployed job.
     */
    private JobNode brokenJob(String flowName, String jobName) throws Exception
    {
        // The temporary program's file name begins with the job name. It is removed when the JVM
        // exits.
        java.io.File program = java.io.File.createTempFile(jobName, ".sas");
        program.deleteOnExit();
        StandardDialog.testHook = dialog -> {
            DeployedJobDialog deploy = (DeployedJobDialog) dialog;
            deploy.setJobName(jobName);
            deploy.setDefaultSourcePath(program.getPath());
            deploy.setDefaultDirectory("/opt/sas/jobs");
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> new DataStepProgramDeployerAction(m_schmgr).actionPerformed(null));
        FlowNode flow = newFlow(flowName, "Load Customers", jobName);
        assertEquals(2, flow.getChildCount());
        JobNode node = null;
        for (int i = 0; i < flow.getChildCount(); i++)
            if (flow.getChildAt(i).toString().equals(jobName))
                node = (JobNode) flow.getChildAt(i);
        assertNotNull(node);
        // forgetDeployedJob drops the deployed job's registration while the flow keeps its job,
        // which leaves that job without an association.
        m_schmgr.getServerUtilities().forgetDeployedJob(node.getJobInfo().getJobInfo());
        return node;
    }

    @Test
    public void brokenJobIsReassociatedWithADeployedJob() throws Exception
    {
        final JobNode scratch = brokenJob("Broken Load", "Scratch");
        FlowNode flow = (FlowNode) scratch.getParent();
        ServerJobInfo job = scratch.getJobInfo();
        assertTrue(job.isJobAssociationError(), "the flow's job lost its deployed job");
        StandardDialog.testHook = dialog -> {
            // Only the SetJobDialog gets the job selection. Any other StandardDialog opened along
            // the way is just confirmed.
            if (dialog instanceof com.ralnoro.scheduler.schmgr.visuals.SetJobDialog)
                find(dialog, com.ralnoro.scheduler.visuals.swing.AssociatedJobPanel.class).select("Build Sales Mart");
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> new SetJobAction(job, m_schmgr, scratch).actionPerformed(null));
        assertFalse(job.isJobAssociationError(), "the job is associated again " + MessageUtil.shown);
        // After the association the job carries the chosen deployed job's name.
        assertEquals("Build Sales Mart", job.getName());
        boolean inFlow = false;
        for (com.ralnoro.scheduler.model.DisplayInfo j : flow.getFlowInfo().getJobs())
            inFlow |= j.getName().equals("Build Sales Mart");
        assertTrue(inFlow, "the flow now runs the chosen deployed job");
    }

    @Test
    public void manageJobsListsTheDeployedJobsWithTheirFlows() throws Exception
    {
        newFlow("Managed Load");
        final java.util.Map<String, java.util.List<String>> inFlows = new java.util.HashMap<String, java.util.List<String>>();
        final java.util.List<String> notInFlow = new java.util.ArrayList<String>();
        StandardDialog.testHook = dialog -> {
            // The dialog's tree root has two children. Index 0 lists jobs in flows, each with its
            // flows as children, and index 1 lists jobs in no flow.
            javax.swing.JTree tree = find(dialog, javax.swing.JTree.class);
            javax.swing.tree.TreeNode top = (javax.swing.tree.TreeNode) tree.getModel().getRoot();
            javax.swing.tree.TreeNode used = top.getChildAt(0), unused = top.getChildAt(1);
            for (int i = 0; i < used.getChildCount(); i++)
            {
                java.util.List<String> flows = new java.util.ArrayList<String>();
                for (int j = 0; j < used.getChildAt(i).getChildCount(); j++)
                    flows.add(used.getChildAt(i).getChildAt(j).toString());
                inFlows.put(used.getChildAt(i).toString(), flows);
            }
            for (int i = 0; i < unused.getChildCount(); i++)
                notInFlow.add(unused.getChildAt(i).toString());
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> new ManageJobsAction(m_schmgr).actionPerformed(null));
        assertTrue(inFlows.containsKey("Load Orders") && inFlows.get("Load Orders").contains("Managed Load"),
                   "a job in a flow is listed with its flows: " + inFlows + " " + MessageUtil.shown);
        // Export Report is in no flow, so it must be listed under the second branch.
        assertTrue(notInFlow.contains("Export Report"), "a job in no flow is listed apart: " + notInFlow);
    }

    @Test
    public void repositoryAndConsoleEventsKeepTheFlowListInStep() throws Exception
    {
        newFlow("Local Flow");
        final com.ralnoro.scheduler.server.ServerUtilities su = m_schmgr.getServerUtilities();
        // A flow info named Made Elsewhere, with null for the other two arguments.
        final FlowInfo elsewhere = new FlowInfo("Made Elsewhere", null, null);
        int before = m_root.getChildCount();
        // another client stores a flow: the repository event adds its node
        ConsoleFixture.onEdt(() -> {
            try
            {
                // The flow is committed straight through ServerUtilities and not through a plug-in
                // action, so only the repository event can add its node.
                su.commitFlowToOMR(elsewhere);
            }
            catch (Exception ex)
            {
                throw new IllegalStateException(ex);
            }
        });
        assertEquals(before + 1, m_root.getChildCount());
        assertNotNull(flowNode("Made Elsewhere"));
        // and deletes it again: the node goes
        ConsoleFixture.onEdt(() -> su.deleteFlowFromMetadata(new ServerFlowInfo(elsewhere, su, m_schmgr)));
        assertEquals(before, m_root.getChildCount());
        assertNull(flowNode("Made Elsewhere"));
        // the repository closes (console event 12): the flows go; connected again (3): they come back
        ConsoleFixture.onEdt(() -> m_console.fireConsoleChange(12));
        assertEquals(0, m_root.getChildCount());
        ConsoleFixture.onEdt(() -> m_console.fireConsoleChange(3));
        // the user expands the Schedule Manager again
        ConsoleFixture.onEdt(() -> {
            try
            {
                // willExpand is called directly with a null path, as an expansion of the root
                // would call it.
                m_root.willExpand(new javax.swing.event.TreeExpansionEvent(m_root, null));
            }
            catch (javax.swing.tree.ExpandVetoException ex)
            {
                throw new IllegalStateException(ex);
            }
        });
        assertNotNull(flowNode("Local Flow"), "the flows are read again after the new connection");
    }

    @Test
    public void newBatchServerIsRegistered() throws Exception
    {
        Thread wizard = ConsoleFixture.onDialog("New Batch Server", dialog -> {
            com.ralnoro.workspace.mgmt.visuals.ServerWizard w = (com.ralnoro.workspace.mgmt.visuals.ServerWizard) dialog;
            w.m_txtName.setText("Night Batch");
            // LogicalServer is chosen, so the registered name is the server's first component,
            // Night Batch - Server.
            w.m_cbxKind.setSelectedItem("LogicalServer");
            w.m_txtPort.setText("8591");
            ConsoleFixture.find(dialog, javax.swing.JButton.class, "Finish").doClick();
        });
        NewBatchServerAction action = new NewBatchServerAction(m_schmgr);
        ConsoleFixture.onEdt(action::runWizard);
        wizard.join(5000);
        assertNotNull(action.getServerInfo(), "the wizard registers the server");
        assertEquals("Night Batch - Server", action.getServerInfo().getName(), "the logical server's first component");
    }

    @Test
    public void flowIsAddedAsASubflowAndBrowsed() throws Exception
    {
        newFlow("Inner Load");
        FlowNode outer = newFlow("Outer Load");
        assertEquals(2, outer.getChildCount());
        StandardDialog.testHook = dialog -> {
            find(dialog, com.ralnoro.scheduler.visuals.swing.AddJobPanel.class).select("Inner Load");
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> new AddJobAction(outer.getFlowInfo(), m_schmgr, outer).actionPerformed(null));
        assertEquals(3, outer.getChildCount(), "the subflow is under the flow " + MessageUtil.shown);
        JobNode sub = null;
        for (int i = 0; i < outer.getChildCount(); i++)
            if (outer.getChildAt(i).toString().equals("Inner Load"))
                sub = (JobNode) outer.getChildAt(i);
        assertNotNull(sub);
        // The added entry must be a subflow, not an ordinary job.
        assertTrue(sub.getJobInfo().getJobInfo().isSubflow(), "it is a subflow, not a job");
        boolean stored = false;
        for (com.ralnoro.scheduler.model.DisplayInfo j : outer.getFlowInfo().getJobs())
            stored |= j.getName().equals("Inner Load") && ((JobInfo) j).isSubflow();
        assertTrue(stored, "the flow holds the subflow");
    }

    @Test
    public void diagramFileEventStartsAJob() throws Exception
    {
        FlowNode flow = newFlow("File Load");
        FlowPFDView pfd = openDiagram(flow);
        StandardDialog.testHook = dialog -> {
            // The file event waits for /data/in/orders.csv, and Load Orders is linked to it below.
            find(dialog, com.ralnoro.scheduler.visuals.swing.FileEventPanel.class).setFileName("/data/in/orders.csv");
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionAddFileEvent.class).actionPerformed(null));
        com.ralnoro.scheduler.pfd.File file = null;
        for (PFDAbstractNode node : pfd.getModel().getAllNodes())
            if (node instanceof com.ralnoro.scheduler.pfd.File)
                file = (com.ralnoro.scheduler.pfd.File) node;
        assertNotNull(file, "the file event is on the diagram " + MessageUtil.shown);
        final com.ralnoro.scheduler.pfd.File arrives = file;
        final Job second = jobNode(pfd, "Load Orders");
        StandardDialog.testHook = StandardDialog::pressOK;
        ConsoleFixture.onEdt(() -> pfd.connect(arrives, second));
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionSave.class).actionPerformed(null));
        assertFalse(pfd.isDirty(), "Save writes the diagram " + MessageUtil.shown);
        Object event = flow.getFlowInfo().getInfo().getEvent(second.getInfo());
        assertTrue(event instanceof com.ralnoro.scheduler.model.FileEventInfo, "the job waits for the file: " + event);
    }

    @Test
    public void diagramOffersAJobTakenOffItAfterASave() throws Exception
    {
        FlowNode flow = newFlow("Offered Load");
        FlowPFDView pfd = openDiagram(flow);
        StandardDialog.testHook = dialog -> {
            find(dialog, com.ralnoro.scheduler.visuals.swing.AddJobPanel.class).select("Build Sales Mart");
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionAddJob.class).actionPerformed(null));
        StandardDialog.testHook = StandardDialog::pressOK;
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionSave.class).actionPerformed(null));
        // the user takes the saved job off the diagram again (the Delete key)
        ConsoleFixture.onEdt(() -> pfd.getModel().removePrimitive(jobNode(pfd, "Build Sales Mart")));
        // Collects every entry the Add Job list offers, then cancels so that nothing is added.
        final java.util.List<String> offered = new java.util.ArrayList<String>();
        StandardDialog.testHook = dialog -> {
            javax.swing.JList<?> list = find(dialog, javax.swing.JList.class);
            for (int i = 0; i < list.getModel().getSize(); i++)
                offered.add(String.valueOf(list.getModel().getElementAt(i)));
            dialog.pressCancel();
        };
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionAddJob.class).actionPerformed(null));
        assertTrue(offered.contains("Build Sales Mart"), "Add Job offers the job taken off: " + offered);
        // saved without it, the job is in no flow again
        ConsoleFixture.onEdt(() -> action(pfd, com.ralnoro.scheduler.pfd.ActionSave.class).actionPerformed(null));
    }

    @Test
    public void renamingAFlowAsksOnceAfterItsPropertiesWereOpenedTwice() throws Exception
    {
        FlowNode flow = newFlow("Twice Opened Load");
        StandardDialog.testHook = StandardDialog::pressOK;
        ConsoleFixture.onEdt(() -> new ScheduleFlowAction(flow.getFlowInfo(), m_schmgr, flow).actionPerformed(null));
        flow.getPropertyTabs();
        flow.getPropertyTabs();
        // Both are shared with the watcher thread, so they are atomic.
        final java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        // answers No to each question, counting them, until the rename has been handled
        Thread no = new Thread(() -> {
            // Each pass clicks No in any showing dialog through invokeLater and counts it, then
            // waits for that dialog to close before looking on, so one dialog is counted once.
            // Pauses last 20 ms.
            while (!done.get())
            {
                for (java.awt.Window w : java.awt.Window.getWindows())
                {
                    javax.swing.JButton b = w instanceof javax.swing.JDialog && w.isShowing()
                        ? find((Container) w, javax.swing.JButton.class, x -> "No".equals(x.getText())) : null;
                    if (b != null)
                    {
                        asked.incrementAndGet();
                        javax.swing.SwingUtilities.invokeLater(b::doClick);
                        while (w.isShowing())
                            java.util.concurrent.locks.LockSupport.parkNanos(20000000L);
                    }
                }
                java.util.concurrent.locks.LockSupport.parkNanos(20000000L);
            }
        });
        no.start();
        ConsoleFixture.onEdt(() -> {
            try
            {
                flow.getMetadataObject(m_schmgr.getServerUtilities()).setName("Renamed Twice");
            }
            catch (java.rmi.RemoteException ex)
            {
                throw new IllegalStateException(ex);
            }
        });
        // Set only after the rename's runnable returns. The watcher then leaves its loop on its
        // next check.
        done.set(true);
        no.join(5000);
        // Even after the property tabs were fetched twice, the rename must raise a single
        // question.
        assertEquals(1, asked.get(), "the rename of the scheduled flow is asked once");
    }

    @Test
    public void lastExecutedCellIsUpdatedWhenItsDetailsArrive() throws Exception
    {
        FlowNode flow = newFlow("Pending Load");
        final com.ralnoro.scheduler.schmgr.model.JobsTableModel model =
            (com.ralnoro.scheduler.schmgr.model.JobsTableModel) flow.getListViewData();
        final int column = 7; // Last Executed
        final java.util.concurrent.CountDownLatch updated = new java.util.concurrent.CountDownLatch(1);
        // The listener is added before the cell is read, so an update arriving right after the
        // read still counts. Only row 0 in column 7 counts down.
        model.addTableModelListener(e -> {
            if (e.getFirstRow() == 0 && e.getColumn() == column)
                updated.countDown();
        });
        assertEquals("Pending...", model.getValueAt(0, column));
        // Waits up to 5 seconds for the cell's details to arrive.
        assertTrue(updated.await(5, java.util.concurrent.TimeUnit.SECONDS), "the pending cell is updated");
        assertFalse("Pending...".equals(model.getValueAt(0, column)));
    }

    @Test
    public void brokenJobThatDeleteCannotRemoveStaysUnderItsFlow() throws Exception
    {
        final JobNode node = brokenJob("Kept Load", "Kept");
        FlowNode flow = (FlowNode) node.getParent();
        // setRemoveOnly(false) asks to delete the job and not just remove it, which fails for a
        // job no longer deployed.
        StandardDialog.testHook = dialog -> {
            ((com.ralnoro.scheduler.schmgr.visuals.DeleteJobDialog) dialog).setRemoveOnly(false);
            dialog.pressOK();
        };
        ConsoleFixture.onEdt(() -> new DeleteJobAction(node.getJobInfo(), m_schmgr, node).actionPerformed(null));
        assertEquals(2, flow.getFlowInfo().getJobCount(), "a job that is no longer deployed cannot be deleted");
        assertEquals(2, flow.getChildCount(), "so its node stays under the flow");
    }

    @Test
    public void jobRemovedWhileTheFlowCannotBeWrittenStaysInTheFlow() throws Exception
    {
        FlowNode flow = newFlow("Unwritable Load");
        // the flow as the repository holds it (the new flow's node holds the object it created)
        ConsoleFixture.onEdt(flow::refresh);
        assertEquals(2, flow.getChildCount());
        final JobNode node = (JobNode) flow.getChildAt(1);
        // setRemoveOnly(true) would normally take the job out, but the writes are refused below.
        StandardDialog.testHook = dialog -> {
            ((com.ralnoro.scheduler.schmgr.visuals.DeleteJobDialog) dialog).setRemoveOnly(true);
            dialog.pressOK();
        };
        MessageUtil.shown.clear();
        // Flow writes are refused only while the delete runs, and finally turns them back on for
        // later tests.
        m_schmgr.getServerUtilities().refuseFlowWrites(true);
        try
        {
            ConsoleFixture.onEdt(() -> new DeleteJobAction(node.getJobInfo(), m_schmgr, node).actionPerformed(null));
        }
        finally
        {
            m_schmgr.getServerUtilities().refuseFlowWrites(false);
        }
        // Exactly one message names the flow that could not be written.
        assertEquals("[The flow Unwritable Load could not be written to the metadata.]", MessageUtil.shown.toString());
        assertEquals(2, flow.getFlowInfo().getJobCount(), "the flow keeps the job the metadata keeps");
        assertEquals(2, flow.getChildCount(), "and so does its node");
    }
}
