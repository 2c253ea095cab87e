package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomTablePane;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.metadataManager.Images;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.MUTypeNodeElement;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.svcs.metadata.mgmt.client.Recovery;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsTable;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;

/**
 * This class contains a collection of information that is the elements that control the workspace content
 * when a node associated with this class is selected in the hierarchy navigator
 */
public class BackupHistoryTypeNodeElement extends MUTypeNodeElement {

	/**
	 * Holds the same text as the preference key passed literally when the table view is built in
	 * getCustomView.
	 */
	protected static final String HISTORY_PREFERENCE_KEY = "MetadataManager.BackupHistoryTypeNodeElement";

	// resource bundle containing message strings
	protected static WAdminResource bundle = new WAdminResource(BackupHistoryTypeNodeElement.class);

	/**
	 * An instance of {@link MdFactory} from which objects from the metadata
	 * model can be created.
	 */
	protected MdFactory m_Factory = null;

	/**
	 * The plugin navigation element associated with this type element
	 */
	protected NodeInterface m_node;

	protected BackupNodeIconTableColumn nodeIcon = null;
	protected BackupJobDefinition m_backupDefinition = null;
	protected MetadataBackupService backupService;
	/**
	 * Last history list read from the backup service by refresh or _populateNode; null until the
	 * first of them runs.
	 */
	private List<Operation> m_backupHistory;

	/**
	 * Constructor for type elements.
	 * 
	 * @param plugin
	 *            The plugin navigation element that is responsible for creating
	 *            and managing the display of workspace content relative to this
	 *            object instance.
	 * @param parent
	 *            The plugin navigation element that represents the parent node.
	 *            This object instance will be the parent.
	 * @param displayName
	 *            The name to appear in the navigation panel hierarchy.
	 * @param type
	 *            The string type associated with this element.
	 */
	public BackupHistoryTypeNodeElement(PluginNavigationInterface plugin, NodeInterface parent, String displayName, String type) {
		super(plugin, parent, displayName, type);
		m_plugin = plugin;
		m_node = parent;
		m_type = type;
		// The service is looked up once here, and every later refresh reads history through this
		// same instance.
		backupService = MetadataServiceLoader.getBackupService();
	}

	/**
	 * Implements the method of the same name inherited from
	 * {@link NodeInterface}.
	 * 
	 * @return A localized string description of this node type.
	 */
	@Override
	public String getDesc() {
		return bundle.getString("BackupHistoryTypeNodeElement.Desc.txt");
	}

	/**
	 * Indicates whether the SAS Management Console properties are displayed
	 * instead of the properties defined by this class.
	 * 
	 * @return <code>Boolean.FALSE</code>
	 */
	public Boolean displaysSASMCProperties() {
		return Boolean.FALSE;
	}

	/**
	 * Implements the method of the same name inherited from
	 * {@link NodeInterface}. This function always returns <code>true</code>
	 * because no children are generated from this node type.
	 */
	@Override
	public boolean isLeaf() {
		return true;
	}

	/**
	 * Implements the method of the same name inherited from
	 * {@link NodeInterface}. This function always returns <code>false</code>
	 * because this type of node cannot ever contain a child.
	 * 
	 * @return <code>false</code>
	 */
	@Override
	public boolean getAllowsChildren() {
		return false;
	}

	/**
	 * Implements the method of the same name inherited from
	 * {@link NodeInterface}.
	 * 
	 * @param size
	 *            Not used in this implementation.
	 * @return <code>null</code>
	 */
	@Override
	public Icon getIcon(int size) {
		return null;
	}

	/**
	 * Removes all job items from the collection shown in the table.
	 */
	public void _clearCustomTable() {
		// The list is cleared in place rather than replaced, so the column models created over
		// m_jobItemsList keep seeing the same list.
		if (m_jobItemsList.size() > 0)
			m_jobItemsList.removeAllElements();
	}

	List<Operation> getBackupHistory() {
		return m_backupHistory;
	}

	/**
	 * This method refreshes the table. This function does the actual work of
	 * re-populating all the rows of job data in the table from the current
	 * backup history.
	 */
	@Override
	public void refresh() {
		m_Factory = Workspace.getMdFactory();

		List<Operation> backupHistory = null;
		if (backupHistory == null) {
			backupHistory = backupService.getHistory();
		}
		m_backupHistory = backupHistory;

		// First, clear all the nodes from the collection. This prepares us to
		// receive an update.
		_clearCustomTable();

		// Second, repopulate all the jobs in this type collection.
		// This method may go out and query the server.
		_populateNode();

		// Next, refresh the table view with new column models.
		if (m_tableView != null) {
			CustomTableInterface customTable = (CustomTableInterface) m_tableView.getComponent();
			CustomTableColumnInterface[] columnModels = createColumnModels();
			customTable.refresh(columnModels, m_jobItemsList.size());

			// Set the table to the top.
			setTableToTop(m_tableView);
		}
	}

	/**
	 * This method populates the collection of job items from the backup and
	 * recovery operations in the backup history.
	 */
	@Override
	public void _populateNode() {

		// A new client is made on each populate, bound to this node's type string.
		BackupRecoveryClient backupClient = new BackupRecoveryClient(m_console, this.m_type);
		Icon m_icon = null;
		String m_type = "";
		String m_jobName = "";
		Date m_dateTime = null;
		double m_timeZoneOffset = 0.0;
		String m_location = "";
		String m_requestedBy = "";
		String m_status = "";
		String m_backupSize = "";
		String m_comment = "";
		int m_retention = 0;

		m_Factory = Workspace.getMdFactory();

		List<Operation> backupHistory = null;
		if (backupHistory == null) {
			backupHistory = backupService.getHistory();
		}
		m_backupHistory = backupHistory;

		Backup m_backupObject = null;

		BackupHistoryTypeNodeElement typeNode = this;
		// This method's first task is to "flush" the current
		// collection of contained nodes and start over from scratch.
		typeNode._clearCustomTable();

		int j = 0;

		// PHASE 1:
		// Process all BACKUP operations in the history.

		for (Iterator<Operation> iter = backupHistory.iterator(); iter.hasNext();) {
			Operation operation = iter.next();

			if (operation instanceof Backup) {

				// Cast the operation to a backup job
				m_backupObject = (Backup) operation;

				// Create a job definition and initialize to all
				// the data as known.
				if (m_backupObject != null) {
					// Verify if an available backup is available
					BackupUtilities.verifyBackupAvailable(m_backupObject);

					m_dateTime = m_backupObject.getStartedDate();
					m_timeZoneOffset = m_backupObject.getTimeZoneOffset();
					m_location = m_backupObject.getDirectory();
					m_requestedBy = m_backupObject.getUser();

					// Complete icon only for a SUCCESS status on an available backup; any other
					// status, or a successful backup that is not available, gets the error icon.
					if (m_backupObject.getStatus().equals(Operation.Status.SUCCESS) && m_backupObject.isAvailable()) {
						m_icon = Images.getIcon(Images.COMPLETE_ICON);
					} else {
						m_icon = Images.getIcon(Images.ERROR_ICON);
					}

					// Checked last so it overrides both: a successful but offline backup shows the
					// warning icon.
					if (m_backupObject.isOffline()) {
						m_icon = Images.getIcon(Images.WARNINGMESSAGE_ICON);
					}

					m_status = m_backupObject.getStatus().toString();

					m_type = "Backup";
					m_jobName = m_backupObject.getName();
					// A backup with no name is shown with an empty name.
					if (m_jobName == null)
						m_jobName = "";

					m_comment = m_backupObject.getComment();

					double fileSize = m_backupObject.getSize();
					m_backupSize = BackupFileSizeFormatter.formatFileSize(fileSize);
					BackupJobDefinition m_jobDef = backupClient.createBackupJobDefinition(m_backupObject, m_icon, m_type, m_jobName, m_dateTime, m_timeZoneOffset, m_location, m_requestedBy,
							m_status, m_backupSize, m_comment, m_retention);
					// A null job definition adds no row, but the backup is still counted in j
					// below.
					if (m_jobDef != null) {
						typeNode.addJobItem(m_type, m_jobDef);
					}

					// Per-row values are reset so the next backup starts from the same defaults as
					// the first.
					m_icon = null;
					m_type = "";
					m_jobName = "";
					m_dateTime = null;
					m_timeZoneOffset = 0.0;
					m_location = "";
					m_requestedBy = "";
					m_status = "";
					m_retention = 0;
					// Counts backups seen, including those that produced no row.
					j++;

				}

			}
		}

		System.out.println("DEBUG: Processed Available Backups cnt=" + j);

		// PHASE 2:
		// Process all RECOVERY operations in the history.

		m_icon = null;
		// Resets the per-row values before recoveries are read, matching the state the first
		// backup started from.
		m_type = "";
		m_jobName = "";
		m_dateTime = null;
		m_timeZoneOffset = 0.0;
		m_location = "";
		m_requestedBy = "";
		m_status = "";
		m_retention = 0;

		Recovery m_recoverObject = null;

		j = 0;

		for (Iterator<Operation> iter = backupHistory.iterator(); iter.hasNext();) {
			Operation operation = iter.next();

			// Going through Object keeps the test and the cast below compiling whatever the
			// declared relation between Recovery and Operation.
			if ((Object) operation instanceof Recovery) {

				// Cast the operation to a recovery
				m_recoverObject = (Recovery) (Object) operation;

				if (m_recoverObject != null) {
					m_dateTime = m_recoverObject.getStartedDate();
					m_timeZoneOffset = m_recoverObject.getTimeZoneOffset();
					m_location = m_recoverObject.getDirectory();
					m_requestedBy = m_recoverObject.getUser();

					// Recoveries get their icon from status alone; there is no availability or
					// offline check as for backups.
					if (m_recoverObject.getStatus().equals(Operation.Status.SUCCESS)) {
						m_icon = Images.getIcon(Images.COMPLETE_ICON);
					} else {
						m_icon = Images.getIcon(Images.ERROR_ICON);
					}

					m_status = m_recoverObject.getStatus().toString();

					m_type = "Recover";
					m_jobName = m_recoverObject.getName();

					m_comment = m_recoverObject.getComment();

					double fileSize = m_recoverObject.getSize();
					m_backupSize = BackupFileSizeFormatter.formatFileSize(fileSize);
					BackupJobDefinition m_jobDef = backupClient.createRecoverJobDefinition(m_recoverObject, m_icon, m_type, m_jobName, m_dateTime, m_timeZoneOffset, m_location,
							m_requestedBy, m_status, m_backupSize, m_comment, m_retention);
					if (m_jobDef != null) {
						typeNode.addJobItem(m_type, m_jobDef);
					}

					m_icon = null;
					m_type = "";
					m_jobName = "";
					m_dateTime = null;
					m_timeZoneOffset = 0.0;
					m_location = "";
					m_requestedBy = "";
					m_status = "";
					m_retention = 0;
					j++;
				}
			}
		}

		// PHASE 3: SORTING
		// Sort jobs by date/time, newest first.
		Collections.sort(m_jobItemsList, new DateTimeSorter());

		System.out.println("DEBUG: Processed Available Recoveries cnt=" + j);

		// Remote failures while disposing the object store are passed to the workspace handler and
		// not thrown to the caller.
		try {
			if (m_objectStore != null)
				m_objectStore.dispose();
		} catch (RemoteException re) {
			Workspace.handleRemoteException(re);
		}

	}

	/**
	 * Wraps a job definition in a {@link BackupJobItem} of the given type and
	 * adds it to the collection.
	 * 
	 * @param type
	 *            the string type to add to the job item in the collection.
	 * @param job
	 *            the job to be added.
	 * @return the job item that was added to the collection representing the
	 *         job and type report requested.
	 */
	public JobItemInterface addJobItem(String type, BackupJobDefinition job) {
		// Rows are appended in call order; only the sort in _populateNode reorders them.
		BackupJobItem jobItem = new BackupJobItem(this, type, job);
		m_jobItemsList.add(jobItem);
		return jobItem;
	}

	/**
	 * Implements the method of the same name inherited from
	 * {@link NodeInterface}.
	 * 
	 * @return The list of context menu actions for this node.
	 */
	@Override
	public List getContextMenuActions() {
		List contextMenuActionsList = new Vector();

		// -----Run Backup Now -------------
		BackupRunBackupNowAction runBackupNowAction = new BackupRunBackupNowAction(this, m_console, "Backup");
		contextMenuActionsList.add(runBackupNowAction);

		// -----Edit Scheduler -------------
		BackupEditSchedulerAction editSchedulerAction = new BackupEditSchedulerAction(m_node, m_console);
		contextMenuActionsList.add(editSchedulerAction);

		// -----Edit Backup Job Configuration Parameters Action -------------
		BackupEditConfigurationAction editConfigurationAction = new BackupEditConfigurationAction(this, m_console, "Backup");
		contextMenuActionsList.add(editConfigurationAction);

		boolean enableRegisterBackup = false;

		// Register Existing Backup is offered only when this system property starts with t, y or
		// 1, ignoring case. For example "true", "Yes" and "1" turn it on; "false", "no", "0", an
		// empty value or no property leave it off.
		String enableRegisterBackupValue = System.getProperty("com.ralnoro.smc.metamgr.serverBackup.enableRegisterBackup");
		if (enableRegisterBackupValue != null && !enableRegisterBackupValue.isEmpty()) {
			// The empty check above ensures a first character exists here.
			String tf = enableRegisterBackupValue.toLowerCase().substring(0, 1);
			if ((new String("ty1")).indexOf(tf) > -1) {
				enableRegisterBackup = true;
			}
		}
		if (enableRegisterBackup) {
			// Add the register an existing backup file when that feature is enabled
			// -----Register Existing Backup Action -------------
			BackupRegisterBackupAction registerBackupAction = new BackupRegisterBackupAction(this, m_console, "Backup");
			contextMenuActionsList.add(registerBackupAction);
		}

		// ----- Recover From Path Action -------------
		BackupRecoverFromPathAction recoverFromPathAction = new BackupRecoverFromPathAction(this, m_console, "Backup");
		contextMenuActionsList.add(recoverFromPathAction);

		return contextMenuActionsList;
	}

	/**
	 * Implements the method of the same name inherited from
	 * {@link NodeInterface}. Creates the table view of the backup history on
	 * first use and returns it.
	 */
	@Override
	public CustomViewInterface getCustomView() {
		// Once built, the view is returned unchanged; reloading its rows is left to refresh.
		if (m_tableView != null) {
			// Perform refresh outside. See refresh()
			return m_tableView;
		}

		// The first request loads data only when no rows exist yet. At this point no view exists,
		// so refresh fills the list without touching a table.
		if (m_jobItemsList.size() == 0) {
			refresh();
		}

		if (m_tableView == null) {
			CustomTableColumnInterface[] columnModels;
			columnModels = createColumnModels();

			// The initial row count is taken from the list as it stands now.
			m_tableView = new GenericCustomTableView(this, columnModels, m_jobItemsList.size(), "MetadataManager.BackupHistoryTypeNodeElement");

			CustomTableInterface customTable = (CustomTableInterface) m_tableView.getComponent();
			customTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

			// Don't allow multiple selection
			WsTable wsTable = getWsTable(m_tableView);
			if (wsTable != null) {
				wsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}

			// Set the table to the top.
			setTableToTop(m_tableView);
		}

		return m_tableView;
	}

	/**
	 * Get the WsTable object contained in the given table view.
	 * 
	 * @return The table object in the view, or <code>null</code> if none is found.
	 */
	private WsTable getWsTable(GenericCustomTableView customView) {

		// Assumes the view's component is a CustomTablePane and any other type fails the cast.
		// Only viewports directly in the pane are searched, one level deep.
		CustomTablePane pane = (CustomTablePane) customView.getComponent();
		for (int i = 0; i < pane.getComponentCount(); i++) {
			Component tmpcomp = pane.getComponent(i);
			if (tmpcomp instanceof JViewport) {
				JViewport tmpViewport = (JViewport) tmpcomp;
				for (int j = 0; j < tmpViewport.getComponentCount(); j++) {
					tmpcomp = tmpViewport.getComponent(j);
					if (tmpcomp instanceof WsTable) {
						return (WsTable) tmpcomp;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Sets the top entry in the table to the visible row 0.
	 */
	private void setTableToTop(GenericCustomTableView customView) {

		Component tmpComp = customView.getComponent();
		if (tmpComp != null && tmpComp instanceof CustomTablePane) {
			JScrollBar scrollBar = ((CustomTablePane) tmpComp).getVerticalScrollBar();
			if (scrollBar != null)
				scrollBar.setValue(0);
		}
	}

	/**
	 * This method returns an array of table columns used for presenting
	 * the backup and recovery job items.
	 */
	@Override
	protected CustomTableColumnInterface[] createColumnModels() {

		// The array order sets the column order on screen. Every column reads the shared
		// m_jobItemsList, so rows change with the list.
		CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[6];
		// Initialize the column models for the table
		columnModels[0] = new BackupNodeIconTableColumn(this, m_jobItemsList);
		columnModels[1] = new BackupNodeTypeTableColumn(this, m_jobItemsList);
		columnModels[2] = new BackupNodeDateTimeWsTableColumn(this, m_jobItemsList);
		columnModels[3] = new BackupNodeRequestedByTableColumn(this, m_jobItemsList);
		columnModels[4] = new BackupNodeSizeTableColumn(this, m_jobItemsList);
		columnModels[5] = new BackupNodeCommentTableColumn(this, m_jobItemsList);

		return columnModels;

	}

	/**
	 * Sorts {@link BackupJobItem} instances by the name of the backup job.
	 */
	private class NameSorter implements Comparator<BackupJobItem> {
		/**
		 * Compare two {@link BackupJobItem}s by the name of the backup,
		 * without regard to case, in descending order. A null first name
		 * sorts before the second item; otherwise a null second name sorts
		 * after the first item.
		 * 
		 * @param item1
		 *            The first {@link BackupJobItem} to compare.
		 * @param item2
		 *            The second backup job object to compare
		 * @return The result of comparing the second name to the first.
		 */
		@Override
		public int compare(BackupJobItem item1, BackupJobItem item2) {
			String name1 = item1.getName();
			if (name1 == null)
				return -1;

			String name2 = item2.getName();
			if (name2 == null)
				return 1;

			return name2.compareToIgnoreCase(name1);
		}
	}

	/**
	 * Sorts {@link BackupJobItem} instances by the date/time of the backup
	 * job, newest first.
	 */
	private class DateTimeSorter implements Comparator<BackupJobItem> {
		/**
		 * Compare two {@link BackupJobItem}s by the date/time of the job in
		 * descending order. A null first date/time sorts before the second
		 * item; otherwise a null second date/time sorts after the first item.
		 * 
		 * @param item1
		 *            The first {@link BackupJobItem} to compare.
		 * @param item2
		 *            The second backup job object to compare
		 * @return The result of comparing the second date/time to the first.
		 */
		@Override
		public int compare(BackupJobItem item1, BackupJobItem item2) {
			// The cast holds because addJobItem only accepts BackupJobDefinition jobs.
			Date date1 = ((BackupJobDefinition) item1.getJob()).getDateTime();
			Date date2 = ((BackupJobDefinition) item2.getJob()).getDateTime();
			// A null first date returns -1, unless both dates are null, which compare equal.
			if (date1 == null)
				return (date2 == null) ? 0 : -1;

			if (date2 == null)
				return 1;

			return date2.compareTo(date1);

		}
	}

	// Called when a backup or recovery operation changes; reloads the table.
	public void operationCallback(com.ralnoro.svcs.metadata.mgmt.client.Operation operation) {
		System.out.println("Oh boy!! Something happened to " + operation);
		// Each callback reloads the whole history from the service, whatever the operation was.
		refresh();
	}

}
