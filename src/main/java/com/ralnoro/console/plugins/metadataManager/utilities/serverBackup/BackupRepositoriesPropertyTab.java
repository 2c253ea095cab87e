/*
 * A property tab that holds one BackupRepositoriesPanel and passes the store, view, validate,
 * save, job and operation calls through to it. initialize gives the panel the tab's undo manager
 * and registers the tab for the panel's data changes. layoutWidgets fills the tab with the panel
 * at a preferred size of 350 by 400.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.rmi.RemoteException;

public class BackupRepositoriesPropertyTab extends WAPropertyTab
{
	private static final long serialVersionUID = 9200000001L;
	
	/**
	 * The panel is built at field initialisation, so it already exists when the constructor calls
	 * initialize.
	 */
	BackupRepositoriesPanel m_pnlRepositories = new BackupRepositoriesPanel();
	
	Operation operation;
	
	public void setOperation (Operation operation)
	{
		this.operation = operation;
		
		m_pnlRepositories.setOperation(operation);
	}
	
	public BackupRepositoriesPropertyTab()
	{
		initialize();
		layoutWidgets();
		setHelpProduct("metadatamanager");
		setHelpTopic("backup_prop_repos");
	}

	public boolean isStorePopulated()
	{
		return m_pnlRepositories.isStorePopulated();
	}

	public void setStorePopulated(boolean bStorePopulated)
	{
		m_pnlRepositories.setStorePopulated(bStorePopulated);
	}

	public void populateStore() throws MdException, RemoteException
	{
		m_pnlRepositories.populateStore();
	}

	public void moveDataToView() throws MdException, RemoteException
	{
		m_pnlRepositories.moveDataToView();
	}

	public boolean validateData()
	{
		return m_pnlRepositories.validateData();
	}

	public void moveDataToStore() throws MdException, RemoteException
	{
		m_pnlRepositories.moveDataToStore();
		// The tab tracks the panel's changes through listenForDataChangesTo, so after the panel
		// saves, the tab clears its own flag as well.
		setDataChanged(false);
	}
	
	
	public void setEditable(boolean bEditable)
	{
		m_pnlRepositories.setEditable(false);
	}
	
	
	public void updateWorkspaceUIComponents(boolean bActive)
	{
		m_pnlRepositories.updateWorkspaceUIComponents(bActive);
	}

	public void saveSettingsAndCleanUp()
	{
		m_pnlRepositories.saveSettingsAndCleanUp();
	}

	public void setJob(Job job)
	{
		m_pnlRepositories.setJob(job);
	}

	public Job getJob()
	{
		return m_pnlRepositories.getJob();
	}

	protected void initialize()
	{
		m_pnlRepositories.setWAUndoManager(getWAUndoManager());
		// Data changes in the panel mark the tab as changed too, which lets the workspace see
		// unsaved repository edits.
		listenForDataChangesTo(m_pnlRepositories);
	}

	protected void layoutWidgets()
	{
		m_pnlRepositories.setPreferredSize(new Dimension(350, 400));
		setLayout(new BorderLayout());
		add(m_pnlRepositories, BorderLayout.CENTER);
	}

}
