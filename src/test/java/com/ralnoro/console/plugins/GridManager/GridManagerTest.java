/*
 * Drives the Grid Manager plug-in of a connected console through JUnit 5 tests, and drives its
 * command-line program by capturing what it prints. Each test starts from an empty settings folder
 * and reset back ends, connects the console and picks up the plug-in's root node; teardown closes
 * extra frames and the console. Helpers walk Swing component trees to find tables, buttons and
 * combo boxes, and wait for dialogs by title. Buttons are pressed later on the event thread, so a
 * modal dialog they open never blocks the test thread. Tests act through node views, context-menu
 * actions and dialogs, then check the tables, filters, charts and timers that result.
 */
package com.ralnoro.console.plugins.GridManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.filter.visuals.FilterManagementDialog;
import com.ralnoro.console.filter.visuals.FilterSelectorPanel;
import com.ralnoro.console.plugins.GridManager.Action.CreateChangeLoginAction;
import com.ralnoro.console.plugins.GridManager.Action.CreateGraphAction;
import com.ralnoro.console.plugins.GridManager.Action.GridServerOptionAction;
import com.ralnoro.console.plugins.GridManager.GridUtil.Test.TestGridServerData;
import com.ralnoro.console.plugins.GridManager.model.GridTableModel;
import com.ralnoro.console.plugins.GridManager.visual.GridGanttChart;
import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.AboutAction;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.grid.provider.impl.Bridge;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsTable;
import com.ralnoro.workspace.visuals.LogonView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.StringHolder;

/**
 * The Grid Manager in the logged-in console, over the stand-in grid provider (its hosts, queues
 * and jobs come from com/ralnoro/grid/provider/impl/grid.properties), and its command-line test
 * program.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class GridManagerTest
{
    // Started in start and closed in exit; tests reach the metadata connection, the menus and the
    // plug-ins through it.
    private MainConsole m_console;
    // Children are the grid server nodes. Reassigned after a reconnect, because the plug-in then
    // hands out a new root.
    private RootNode m_root;

    // JUnit makes a new folder for each test, so settings written by one test never reach another.
    @TempDir
    File m_dir;

    // The order matters: the settings property is set and both back ends are reset before the
    // console starts. The plug-in therefore reads its settings from the empty folder and sees only
    // the shipped content.
    @BeforeEach
    public void start() throws Exception
    {
        // app.gridmgr (filters, table settings) goes to a fresh folder
        System.setProperty("console.settings.dir", m_dir.getPath());
        MdServer.reset();
        Bridge.reset();
        m_console = ConsoleFixture.startConnected();
        // the Connect action tells the plug-ins that the console is connected
        ConsoleFixture.onEdt(() -> m_console.fireConsoleChange(3));
        // Every navigation plug-in is scanned; if none is a Grid Manager plug-in, m_root stays
        // null and the assertion below fails the setup.
        for (Object p : m_console.getNavigationPlugins())
            if (p instanceof Plugin)
                m_root = (RootNode) ((Plugin) p).getRootNode();
        assertNotNull(m_root, "the console loads the Grid Manager after the login");
    }

    @AfterEach
    public void exit() throws Exception
    {
        // Only frames other than the console are disposed, such as the Gantt chart windows a test
        // opens; dialogs are left to close themselves.
        for (Window w : Window.getWindows())
            if (w instanceof JFrame && w != m_console)
                w.dispose();
        ConsoleFixture.exit(m_console);
        // Cleared after the console exits, so the temporary folder does not leak into the next
        // test's settings.
        System.clearProperty("console.settings.dir");
    }

    /**
     * The grid monitoring server of the shipped starting content; with a stored login, gives admin
     * a login for its domain, as the User Manager does.
     */
    private GridServerNode gridServer(boolean storedLogin) throws Exception
    {
        // Precondition for every caller: exactly one server node, so child 0 is always the shipped
        // server.
        assertEquals(1, m_root.getChildCount(), "the shipped content holds one grid server");
        if (storedLogin)
        {
            // The login is stored as metadata whose Domain is the server's authentication domain
            // and whose associated identity is admin. The plug-in can then find a login for that
            // domain instead of prompting.
            String repository = m_console.getDefaultRepository().getFQID();
            // Finds admin's Person id by name; get(0) throws if no such person exists, so the
            // shipped content must contain admin.
            String admin = (String) ((Map) Workspace.getMdFactory().getOMIUtil()
                .getMetadataObjectsNoCache("Person", repository, "<XMLSELECT search=\"@Name='admin'\"/>", 128).get(0)).get("Id");
            String domain = ((GridServerNode) m_root.getChildAt(0)).getDomain().getFQID();
            m_console.getOMIConnection().AddMetadata("<Login Name=\"grid login\" UserID=\"gridadm\" Password=\"Grid123\">"
                + "<Domain><AuthenticationDomain ObjRef=\"" + domain + "\"/></Domain>"
                + "<AssociatedIdentity><Person ObjRef=\"" + admin + "\"/></AssociatedIdentity></Login>",
                repository, new StringHolder(), "SAS", 268435456, "");
        }
        // The same node is returned with or without the stored login; only the metadata around it
        // differs.
        return (GridServerNode) m_root.getChildAt(0);
    }

    /** Opens a child view of the server (0 jobs, 1 hosts, 2 queues) with a stored login and returns its table. */
    private JTable open(GridServerNode server, int child) throws Exception
    {
        // Building the custom view is what connects on first open, so it runs on the event thread
        // through the fixture. The one-element array carries the component out of the lambda.
        final GridServerNode node = (GridServerNode) server.getChildAt(child);
        final Component[] view = new Component[1];
        ConsoleFixture.onEdt(() -> view[0] = node.getCustomView().getComponent());
        // The first table in the view, or null if none; callers treat null as a failed connection.
        return find((Container) view[0], JTable.class, t -> true);
    }

    // Depth-first search in component order. A matching container is returned before its children
    // are searched, and the first match wins. The predicate only sees components of the given
    // type; the result is null when nothing matches.
    private static <T> T find(Container c, Class<T> type, Predicate<T> test)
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

    private static JButton button(Container c, String text)
    {
        // Compares the exact text, so labels that carry a mnemonic must be passed through
        // Util.getLabelWithoutMnemonic first, as the filter tests do.
        return find(c, JButton.class, b -> text.equals(b.getText()));
    }

    private static JDialog dialog(String title) throws InterruptedException
    {
        // Polls every 50 ms up to 200 times, about ten seconds. Only a showing dialog counts, so a
        // hidden one left from earlier is never returned.
        for (int tries = 0; tries < 200; tries++)
        {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog \"" + title + "\" was shown");
    }

    /** Presses the button later on the event thread, as a user does, so that a modal dialog it opens does not block the test. */
    private static void press(AbstractButton button)
    {
        assertNotNull(button);
        SwingUtilities.invokeLater(button::doClick);
    }

    private static void closed(JDialog dialog) throws Exception
    {
        // Waits with no time limit until the dialog is hidden.
        while (dialog.isShowing())
            Thread.sleep(20);
        // The empty task runs after everything already queued on the event thread, so work started
        // by the closing dialog has finished when this returns.
        ConsoleFixture.onEdt(() -> { });
    }

    /** The editor of a filter rule's column: a combo box listing the table's columns. */
    private static JComboBox columnOfRule(JDialog dialog)
    {
        // The first non-editable combo box whose model holds "Status". The cast requires a
        // DefaultComboBoxModel; any other model type throws ClassCastException.
        return find(dialog.getContentPane(), JComboBox.class,
            b -> !b.isEditable() && ((javax.swing.DefaultComboBoxModel) b.getModel()).getIndexOf("Status") >= 0);
    }

    private static int item(JComboBox box, String text)
    {
        // Linear search on string forms; -1 when absent. Callers use it both to pick an index and,
        // with >= 0, as a match test.
        for (int i = 0; i < box.getItemCount(); i++)
            if (text.equals(String.valueOf(box.getItemAt(i))))
                return i;
        return -1;
    }

    private static void logOn(String user, String password) throws Exception
    {
        // The caller must have started the action that opens this dialog with invokeLater; on the
        // test thread, the modal dialog would block before this runs.
        JDialog logon = dialog("Log on to localhost");
        // The logon view is filled on the event thread before OK is pressed; then the method waits
        // for the dialog to close.
        ConsoleFixture.onEdt(() -> {
            LogonView view = find(logon.getContentPane(), LogonView.class, v -> true);
            view.setUserName(user);
            view.setPassword(password);
        });
        press(button(logon.getContentPane(), "OK"));
        closed(logon);
    }

    private static String printed(Runnable program) throws Exception
    {
        // System.out is global, so the original is saved and restored in the finally even when the
        // program throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush on, written as UTF-8, and decoded below with the same charset, so all printed
        // text reaches the buffer.
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try
        {
            program.run();
        }
        finally
        {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }

    @Test
    public void commandLineProgramPrintsTheGridFromFlags() throws Exception
    {
        // All connection values are given as flags. The output must name a host, a job and a queue
        // row written as a Column element.
        String printed = printed(() -> TestGridServerData.main(new String[] { "-host=localhost", "-port=1966",
            "-user=gridadm", "-password=Grid123", "-provider=Platform" }));
        assertTrue(printed.contains("localhost-node2"), printed);
        assertTrue(printed.contains("build_sales_mart"), printed);
        assertTrue(printed.contains("<Column name=\"Queue Name\" value=\"priority\" />"), printed);
    }

    @Test
    public void commandLineProgramPrintsTheGridOfEachPropertyFile() throws Exception
    {
        File good = new File(m_dir, "grid.properties"), bad = new File(m_dir, "bad.properties");
        // The two files differ only in the password. The good one is passed twice around the bad
        // one, to show that a failed file does not stop the files after it.
        Files.write(good.toPath(), "host=localhost\nport=1966\nuser=gridadm\npassword=Grid123\nprovider=Platform\n"
            .getBytes(StandardCharsets.UTF_8));
        Files.write(bad.toPath(), "host=localhost\nport=1966\nuser=gridadm\npassword=wrong\nprovider=Platform\n"
            .getBytes(StandardCharsets.UTF_8));
        String printed = printed(() -> TestGridServerData.main(new String[] { good.getPath(), bad.getPath(), good.getPath() }));
        // Counting by split with limit -1: n occurrences yield n+1 pieces, even at the end of the
        // text. Example: "aXbX".split("X", -1) gives three pieces, so 3 - 1 = 2. One failure is
        // expected, for the bad file.
        assertEquals(1, printed.split("Grid Connection failed.", -1).length - 1, printed);
        // The job appears once per successful run, so twice: first and third file.
        assertEquals(2, printed.split("<Column name=\"Job Name\" value=\"nightly_backup\" />", -1).length - 1, printed);
    }

    @Test
    public void gridServersOfTheMetadataAreListedWithTheirRow() throws Exception
    {
        GridServerNode server = gridServer(false);
        Component[] views = new Component[2];
        // Both views are built in one event-thread task: the server list from the root and the
        // single-row table from the server node.
        ConsoleFixture.onEdt(() -> {
            views[0] = m_root.getCustomView().getComponent();
            views[1] = server.getCustomView().getComponent();
        });
        JTable servers = find((Container) views[0], JTable.class, t -> true);
        // Only the shipped server is listed; columns 1 to 4 hold name, description, host and port.
        assertEquals(1, servers.getRowCount());
        assertEquals("Grid Monitoring Server", servers.getValueAt(0, 1));
        assertEquals("Monitors the hosts, queues and jobs of the grid", servers.getValueAt(0, 2));
        assertEquals("localhost", servers.getValueAt(0, 3));
        // String.valueOf lets the port compare as text whether the model keeps it as a number or a
        // string.
        assertEquals("1966", String.valueOf(servers.getValueAt(0, 4)));
        JTable row = find((Container) views[1], JTable.class, t -> true);
        assertEquals(1, row.getRowCount());
        // The server's own row shows the provider in column 4 and the value "lsf" in column 5.
        assertEquals("Platform", row.getValueAt(0, 4));
        assertEquals("lsf", row.getValueAt(0, 5));
        assertEquals(3, server.getChildCount(), "Jobs, Hosts and Queues");
    }

    @Test
    public void firstOpenConnectsWithTheStoredLoginAndShowsTheThreeTables() throws Exception
    {
        GridServerNode server = gridServer(true);
        // The helper thread presses Cancel if any prompt shows. It is interrupted right after the
        // open, so later dialogs are left alone. If a prompt did appear, the check below reports
        // the console messages.
        Thread cancel = ConsoleFixture.pressWhenShown("Cancel"); // a prompt would mean the stored login was not used
        JTable jobs = open(server, 0);
        cancel.interrupt();
        assertNotNull(jobs, "connected without a prompt: " + MessageUtil.getMessages());
        // The shipped grid holds five jobs, two hosts and three queues.
        assertEquals(5, jobs.getRowCount());
        assertEquals(6, jobs.getColumnCount(), "the provider's default job columns; the others are hidden");
        assertEquals(2, open(server, 1).getRowCount());
        JTable queues = open(server, 2);
        assertEquals(3, queues.getRowCount());
        // The column is looked up by header name, because the shown column order need not match
        // the model's.
        assertEquals("normal", queues.getValueAt(0, queues.getColumnModel().getColumnIndex("Queue Name")));
    }

    @Test
    public void refusedLoginIsReportedAndAskedAgain() throws Exception
    {
        GridServerNode server = gridServer(false);
        GridJobNode jobs = (GridJobNode) server.getChildAt(0);
        // Opening without a stored login shows a logon dialog, so it is started later on the event
        // thread. The first logon is refused, the second accepted.
        SwingUtilities.invokeLater(() -> jobs.getCustomView());
        logOn("gridadm", "wrong");
        logOn("gridadm", "Grid123");
        // Waits until the loading that follows the accepted logon has been queued through.
        ConsoleFixture.onEdt(() -> { });
        assertTrue(MessageUtil.getMessages().toString().contains("not valid"), MessageUtil.getMessages().toString());
        assertEquals(5, jobs.getTableModel().getRowCount());
    }

    @Test
    public void filtersAreSavedRenamedCheckedByColumnTypeAndDeleted() throws Exception
    {
        // Button and dialog texts are read from the dialog's own resource bundle, so the test
        // follows their wording.
        WAdminResource texts = new PluginResourceBundle(FilterManagementDialog.class);
        GridServerNode server = gridServer(true);
        JTable jobs = open(server, 0);
        FilterSelectorPanel selector = find((Container) ((GridJobNode) server.getChildAt(0)).getGridTableView().getComponent(),
            FilterSelectorPanel.class, p -> true);
        String title = texts.getString("FilterManagementDialog.Title.txt");
        // The option button of the filter selector opens the filter management dialog.
        press(button(selector, Util.getLabelWithoutMnemonic(texts.getString("FilterSelectorPanel.OptionButton.txt"))));
        JDialog options = dialog(title);
        // Save As copies the selected filter (All) under a new name
        press(button(options.getContentPane(), texts.getString("FilterManagementDialog.Button.SaveAs.txt")));
        JDialog name = dialog(texts.getString("FilterManagementDialog.FilterName.Title.txt"));
        ConsoleFixture.onEdt(() -> find(name.getContentPane(), JTextField.class, f -> true).setText("Running"));
        press(button(name.getContentPane(), "OK"));
        closed(name);
        // a rule on a number column needs a number
        ConsoleFixture.onEdt(() -> columnOfRule(options).setSelectedItem("Job ID"));
        // The message count before OK lets the check below see that a new message was added.
        int messages = MessageUtil.getMessages().size();
        press(button(options.getContentPane(), "OK"));
        ConsoleFixture.onEdt(() -> { });
        // The refusal keeps the dialog open rather than closing it.
        assertTrue(options.isShowing(), "an empty value of Job ID is refused");
        assertTrue(MessageUtil.getMessages().size() > messages, "with a message");
        // Status matches RUNNING, picked from the column's values; then the filter is renamed by typing its new name
        ConsoleFixture.onEdt(() -> columnOfRule(options).setSelectedItem("Status"));
        ConsoleFixture.onEdt(() -> {
            // The value editor is the first combo box that lists RUNNING.
            JComboBox values = find(options.getContentPane(), JComboBox.class, b -> item(b, "RUNNING") >= 0);
            values.setSelectedIndex(item(values, "RUNNING"));
        });
        // The editable combo box holds the filter's name; setting it renames "Running" to "Active"
        // when OK is pressed.
        ConsoleFixture.onEdt(() -> find(options.getContentPane(), JComboBox.class, JComboBox::isEditable).setSelectedItem("Active"));
        press(button(options.getContentPane(), "OK"));
        closed(options);
        assertEquals("Active", selector.getSelectedFilter().toString());
        assertEquals("[All, Active]", server.getFilters(0).toString(), "saved under the server's settings");
        // The Now button applies the selected filter, which should leave only the running jobs.
        press(button(selector, Util.getLabelWithoutMnemonic(texts.getString("FilterSelectorPanel.NowButton.txt"))));
        ConsoleFixture.onEdt(() -> { });
        assertEquals(2, jobs.getRowCount(), "the two running jobs");
        // Delete drops the selected filter
        press(button(selector, Util.getLabelWithoutMnemonic(texts.getString("FilterSelectorPanel.OptionButton.txt"))));
        JDialog again = dialog(title);
        // Delete removes the selected filter. The empty event-thread task lets the dialog update
        // before OK confirms.
        press(button(again.getContentPane(), texts.getString("FilterManagementDialog.Button.Delete.txt")));
        ConsoleFixture.onEdt(() -> { });
        press(button(again.getContentPane(), "OK"));
        closed(again);
        // Only the built-in All filter is left in the server's saved settings.
        assertEquals("[All]", server.getFilters(0).toString());
    }

    @Test
    public void deletingADescribedFilterShowsTheNextFiltersDescription() throws Exception
    {
        WAdminResource texts = new PluginResourceBundle(FilterManagementDialog.class);
        GridServerNode server = gridServer(true);
        open(server, 0);
        FilterSelectorPanel selector = find((Container) ((GridJobNode) server.getChildAt(0)).getGridTableView().getComponent(),
            FilterSelectorPanel.class, p -> true);
        press(button(selector, Util.getLabelWithoutMnemonic(texts.getString("FilterSelectorPanel.OptionButton.txt"))));
        JDialog options = dialog(texts.getString("FilterManagementDialog.Title.txt"));
        press(button(options.getContentPane(), texts.getString("FilterManagementDialog.Button.SaveAs.txt")));
        JDialog name = dialog(texts.getString("FilterManagementDialog.FilterName.Title.txt"));
        ConsoleFixture.onEdt(() -> find(name.getContentPane(), JTextField.class, f -> true).setText("Running"));
        press(button(name.getContentPane(), "OK"));
        closed(name);
        // the description is kept in the filter when its pane loses the focus
        ConsoleFixture.onEdt(() -> {
            JTextPane description = find(options.getContentPane(), JTextPane.class, p -> true);
            description.setText("Jobs now running");
            // focusLost is fired on every listener directly, so the description is stored without
            // moving real keyboard focus.
            for (FocusListener l : description.getFocusListeners())
                l.focusLost(new FocusEvent(description, FocusEvent.FOCUS_LOST));
        });
        // Deleting Running selects All, and the description pane is reloaded from it.
        press(button(options.getContentPane(), texts.getString("FilterManagementDialog.Button.Delete.txt")));
        ConsoleFixture.onEdt(() -> { });
        assertEquals("", find(options.getContentPane(), JTextPane.class, p -> true).getText(), "All has no description");
        // Cancel leaves the saved filters as they were before the dialog opened.
        press(button(options.getContentPane(), "Cancel"));
        closed(options);
    }

    @Test
    public void sortOnTheFirstColumnIsSavedAtLogOffAndRestored() throws Exception
    {
        GridServerNode server = gridServer(true);
        open(server, 1); // the hosts stay unsorted
        JTable jobs = open(server, 0);
        // Sorts model column 0 with direction -1; the check below expects the highest Job ID
        // first.
        ConsoleFixture.onEdt(() -> ((WsTable) jobs).sort(0, -1));
        // Disconnecting is when the table settings are written to the settings folder.
        ConsoleFixture.onEdt(() -> m_console.disconnect());
        ConsoleFixture.onEdt(() -> m_console.connectToRepositoryServer(ConsoleFixture.USER, ConsoleFixture.PASSWORD));
        // The same change event as in setup, so the plug-in builds a new root, which is then
        // looked up again.
        ConsoleFixture.onEdt(() -> m_console.fireConsoleChange(3));
        for (Object p : m_console.getNavigationPlugins())
            if (p instanceof Plugin)
                m_root = (RootNode) ((Plugin) p).getRootNode();
        JTable again = open((GridServerNode) m_root.getChildAt(0), 0);
        // "105" in the first row shows that the descending sort was read back from the settings.
        assertEquals("105", String.valueOf(again.getValueAt(0, 0)), "the jobs come back sorted down by Job ID");
    }

    @Test
    public void changeLoginReconnectsAndReloads() throws Exception
    {
        GridServerNode server = gridServer(true);
        open(server, 1);
        GridHostNode hosts = (GridHostNode) server.getChildAt(1);
        // Kept so the identity check below can tell that a new grid data object replaced it.
        GridData before = server.getGriddata();
        // The first context-menu action of the hosts node is Change Login; the cast throws if that
        // ever changes.
        CreateChangeLoginAction change = (CreateChangeLoginAction) hosts.getContextMenuActions().get(0);
        // Started later on the event thread, because the action shows a modal logon dialog that
        // logOn answers.
        SwingUtilities.invokeLater(() -> change.actionPerformed(null));
        logOn("gridadm", "Grid123");
        ConsoleFixture.onEdt(() -> { });
        // Reference comparison: equal contents would still fail the test if the object were
        // reused.
        assertFalse(before == server.getGriddata(), "the new login has its own grid data");
        assertFalse(server.GRID_NOT_CONNECTED);
        assertEquals(2, hosts.getTableModel().getRowCount());
    }

    @Test
    public void killFromARowMenuShowsTheJobsNewStatus() throws Exception
    {
        GridServerNode server = gridServer(true);
        JTable jobs = open(server, 0);
        int status = jobs.getColumnModel().getColumnIndex("Status"), row = 0;
        // Finds the first RUNNING row; if there were none, the loop would run past the rows and
        // the table would throw.
        while (!"RUNNING".equals(jobs.getValueAt(row, status)))
            row++;
        // the row's menu, as the table's pane asks the model for it
        List actions = ((GridTableModel) jobs.getModel()).getContextMenuActions(new int[] { jobs.convertRowIndexToModel(row) });
        Action kill = (Action) actions.get(0);
        assertEquals("Kill", kill.getValue(Action.NAME));
        // Runs on the event thread; afterward the same view row must show ERROR without a reload.
        ConsoleFixture.onEdt(() -> kill.actionPerformed(null));
        assertEquals("ERROR", jobs.getValueAt(row, status), "the shown row reads the killed job's status");
        // a new login (Change Login) answers from the same grid: the job stays killed
        int idColumn = jobs.getColumnModel().getColumnIndex("Job ID");
        // The id is kept because the reloaded table may order rows differently, so the row is
        // found again by id.
        String id = String.valueOf(jobs.getValueAt(row, idColumn));
        CreateChangeLoginAction change = (CreateChangeLoginAction) ((GridJobNode) server.getChildAt(0)).getContextMenuActions().get(0);
        SwingUtilities.invokeLater(() -> change.actionPerformed(null));
        logOn("gridadm", "Grid123");
        // Opening again after the new login reads the jobs through the new grid data.
        JTable again = open(server, 0);
        row = 0;
        while (!id.equals(String.valueOf(again.getValueAt(row, idColumn))))
            row++;
        assertEquals("ERROR", again.getValueAt(row, status), "the new login reads the killed job's status");
    }

    @Test
    public void ganttChartsByHostAndByStatus() throws Exception
    {
        GridServerNode server = gridServer(true);
        open(server, 0);
        List actions = ((GridJobNode) server.getChildAt(0)).getContextMenuActions();
        // Actions 1 and 2 of the jobs node each open a Gantt chart window; both must be graph
        // actions or the cast throws.
        for (int i = 1; i <= 2; i++)
        {
            CreateGraphAction action = (CreateGraphAction) actions.get(i);
            ConsoleFixture.onEdt(() -> action.actionPerformed(null));
        }
        GridGanttChart byHost = null, byStatus = null;
        // Only showing frames are searched. The two charts are told apart by whether their second
        // title mentions "host".
        for (Frame f : Frame.getFrames())
        {
            GridGanttChart chart = f.isShowing() ? find(f, GridGanttChart.class, c -> true) : null;
            if (chart != null && chart.getTitle2().getText().contains("host"))
                byHost = chart;
            else if (chart != null)
                byStatus = chart;
        }
        assertNotNull(byHost);
        assertNotNull(byStatus);
        // four started jobs give a job bar, a waiting bar and a running bar; the pending one a single bar
        assertEquals(4 * 2 + 1, byStatus.getDrawnRows().size());
        // The status chart's legend lists states, with RUNNING second; the host chart has no
        // legend categories.
        assertEquals("RUNNING", byStatus.getGraphModel().getLegendModel().getCategories()[1]);
        assertNull(byHost.getGraphModel().getLegendModel().getCategories());
        // The host chart colours its bars by the Execution Host column.
        assertEquals(byHost.getDataModel().getStyleByVariable().getColumnName(), "Execution Host");
    }

    @Test
    public void autoRefreshRunsAtTheIntervalUntilTheEnd() throws Exception
    {
        GridServerNode server = gridServer(true);
        // The first context-menu action of the server node opens the server options dialog.
        GridServerOptionAction options = (GridServerOptionAction) server.getContextMenuActions().get(0);
        for (int round = 0; round < 2; round++)
        {
            final int r = round;
            SwingUtilities.invokeLater(() -> options.actionPerformed(null));
            JDialog dialog = dialog("Grid Server Options");
            ConsoleFixture.onEdt(() -> {
                List<JComboBox> boxes = new java.util.ArrayList<JComboBox>();
                // Collects every combo box: the predicate adds each box and returns false, because
                // add returns true, so the search never stops and visits them all in order.
                find(dialog.getContentPane(), JComboBox.class, b -> !boxes.add(b));
                assertTrue(boxes.get(0).isShowing() && boxes.get(0).getWidth() > 0, "the dialog shows its choices");
                boxes.get(0).setSelectedIndex(r == 0 ? 1 : 2); // every 15, then 30 seconds
                if (r == 0)
                    boxes.get(1).setSelectedIndex(2); // for 2 hours; kept the second time
            });
            // Taken just before OK, so the stop time should be now plus two hours, within a
            // five-second tolerance.
            long now = System.currentTimeMillis();
            press(button(dialog.getContentPane(), "OK"));
            ConsoleFixture.onEdt(() -> { });
            assertNotNull(server.getAutoRefreshTimer());
            // The timer interval is in milliseconds: 15 seconds in the first round, 30 in the
            // second.
            assertEquals(r == 0 ? 15000 : 30000, server.getSelectedTimer());
            // In the second round only the interval changed, yet the two-hour duration still
            // applies from the new press.
            assertTrue(Math.abs(server.getStopTime() - now - 2 * 3600 * 1000) < 5000, "refreshing ends 2 hours later");
        }
        // Cancelled so the refresh timer does not keep running into later tests.
        server.getAutoRefreshTimer().cancel();
    }

    @Test
    public void aboutBoxFromTheHelpMenu() throws Exception
    {
        JMenuItem about = null;
        // The help menu is taken to be the last menu of the console's menu bar.
        JMenu help = m_console.getJMenuBar().getMenu(m_console.getJMenuBar().getMenuCount() - 1);
        // JMenu.getItem returns null for separators, hence the null check. If several items match,
        // the last one wins.
        for (int i = 0; i < help.getItemCount(); i++)
            if (help.getItem(i) != null && help.getItem(i).getAction() instanceof AboutAction
                && help.getItem(i).getText().contains("Grid Manager"))
                about = help.getItem(i);
        // press fails the test if no About item for the Grid Manager was found.
        press(about);
        // The dialog is titled by the plug-in's name, and its label carries the server description
        // text.
        JDialog dialog = dialog("Grid Manager");
        assertNotNull(find(dialog.getContentPane(), JLabel.class, l -> l.getText().contains("Monitors the hosts")));
        press(button(dialog.getContentPane(), "OK"));
    }

    @Test
    public void metadataAndConsoleEventsUpdateTheServerList() throws Exception
    {
        // No stored login is needed, because the test only watches the server list.
        GridServerNode first = gridServer(false);
        // the list is loaded: the creation event adds a second one
        m_console.getOMIConnection().AddMetadata("<ServerComponent Name=\"Second grid\" Vendor=\"Platform\""
            + " ClassIdentifier=\"" + RootNode.GRID_MONITOR_CLASSID + "\"/>", m_console.getDefaultRepository().getFQID(),
            new StringHolder(), "SAS", 268435456, "");
        // The count is checked right after AddMetadata, so the creation event must have been
        // handled before the call returns.
        assertEquals(2, m_root.getChildCount());
        // Only the name is updated, by the first server's id; the node is read again rather than
        // patched.
        m_console.getOMIConnection().UpdateMetadata("<ServerComponent Id=\"" + first.server.getFQID()
            + "\" Name=\"Renamed grid\"/>", new StringHolder(), "SAS", 268435456, "");
        assertEquals("Renamed grid", ((GridServerNode) m_root.getChildAt(0)).getName(), "a changed server is read again");
        // Deleting the server object must remove its node, leaving only the second server.
        Workspace.getMdFactory().deleteMetadataObject(first.server);
        assertEquals(1, m_root.getChildCount(), "a deleted grid server leaves the list");
        // After the disconnect, the root keeps no server nodes at all.
        ConsoleFixture.onEdt(() -> m_console.disconnect());
        assertTrue(m_root.getServerNodesList().isEmpty(), "a disconnect drops the grid servers");
    }
}
