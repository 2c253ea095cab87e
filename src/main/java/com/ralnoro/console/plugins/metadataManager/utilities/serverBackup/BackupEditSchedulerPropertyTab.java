/*
 * Wraps one BackupEditSchedulerPanel as a workspace property tab and forwards its lifecycle calls
 * to that panel: populate, move to view, validate, move to store, settings cleanup, and the job
 * and operation. The constructor builds the panel before initialize and layoutWidgets run, because
 * both use it, and then sets the help topic. Store and view data live in the panel; the tab itself
 * keeps only the operation reference and the console.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.rmi.RemoteException;

/**
 * Property tab wrapping the backup scheduler panel.
 */
public class BackupEditSchedulerPropertyTab extends WAPropertyTab {
	private static final long serialVersionUID = 9200000001L;
    /**
     * Created in the constructor before any other call can reach it; every delegating method below
     * assumes it is non-null.
     */
    BackupEditSchedulerPanel m_pnlScheduler;

    Operation m_operation;

	/**
	 * Keeps the operation on the tab and pushes the same object into the panel.
	 */
	public void setOperation(Operation operation) {
		m_operation = operation;
		m_pnlScheduler.setOperation(operation);
	}


	protected MdFactory m_Factory = null;
	protected ConsoleInterface m_console = null;

	// ======================================================================
    // = Construction
    // ======================================================================

	public BackupEditSchedulerPropertyTab(String type, ConsoleInterface console) {
		m_console = console;
		// Must come before initialize and layoutWidgets, which both dereference the panel.
		m_pnlScheduler = new BackupEditSchedulerPanel(m_console);

		initialize();
		layoutWidgets();

		setHelpProduct("metadatamanager");
		setHelpTopic("backup_prop_repos");
	}

	// ======================================================================
	//	WAPropertyTab implementation
	// ======================================================================

	public boolean isStorePopulated ()
	{
		return m_pnlScheduler.isStorePopulated();
	}

	public void setStorePopulated ( boolean bStorePopulated)
	{
		m_pnlScheduler.setStorePopulated(bStorePopulated);
	}

	public void populateStore () throws MdException, RemoteException {
		m_pnlScheduler.populateStore();
    }

	public void moveDataToView() throws MdException, RemoteException {
		m_pnlScheduler.moveDataToView();
    }

	public boolean validateData() {
		return m_pnlScheduler.validateData();
    }

	public void moveDataToStore() throws MdException, RemoteException {
		m_pnlScheduler.moveDataToStore();
		// Reached only if the panel stored without throwing, so a failed store leaves the tab
		// marked as changed.
		setDataChanged(false);
    }

	/**
	 * The scheduler panel is always made non-editable, whatever is passed.
	 * @param bEditable
	 */
	public void setEditable(boolean bEditable) {
		m_pnlScheduler.setEditable(false);
    }

	public void updateWorkspaceUIComponents( boolean bActive)
	{
		m_pnlScheduler.updateWorkspaceUIComponents(bActive);
	}

	/**
	 * saveSettingsAndCleanUp
	 */
	public void saveSettingsAndCleanUp() {
		m_pnlScheduler.saveSettingsAndCleanUp();
    }

	public void setJob( Job job)
	{
		m_pnlScheduler.setJob(job);
	}

	public Job getJob()
	{
		return m_pnlScheduler.getJob();
	}

	// ======================================================================
	// = Helper Methods
	// ======================================================================
	/**
	 * initialize
	 */
	protected void initialize() {
		// Shares this tab's undo manager with the panel and registers the panel for data-change
		// notifications on this tab.
		m_pnlScheduler.setWAUndoManager(getWAUndoManager());

		listenForDataChangesTo(m_pnlScheduler);
    }

	protected void layoutWidgets() {
		m_pnlScheduler.setPreferredSize(new Dimension(350,400));
		setLayout(new BorderLayout());
		add(m_pnlScheduler, BorderLayout.CENTER);
	}
}
