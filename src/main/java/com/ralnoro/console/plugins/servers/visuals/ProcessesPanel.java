/*
 * Shows a table of spawned processes for a host server node and keeps it in step with spawner
 * events. setServer registers the panel with the server's connection model. When that model
 * reports state 1 for a spawned server, stateChanged subscribes to the spawner model, and state 0
 * unsubscribes. serverStarted and serverEnded then add or remove a ProcessItem in every column
 * model and insert or delete the matching table row, matching IDs without regard to case. dispose
 * drops both subscriptions.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.HostServerComponentNode;
import com.ralnoro.console.plugins.servers.InstanceHostServerComponentNode;
import com.ralnoro.console.plugins.servers.ProcessItem;
import com.ralnoro.console.plugins.servers.models.columns.ProcessColumn;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerConnectionListener;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.SpawnedServerInterface;
import com.ralnoro.management.servers.monitor.ServerMonitorInterface;
import com.ralnoro.management.servers.monitor.SpawnerEvent;
import com.ralnoro.management.servers.monitor.SpawnerListener;
import com.ralnoro.management.servers.monitor.SpawnerModelInterface;
import com.ralnoro.management.servers.monitor.SpawnerMonitorInterface;
import com.ralnoro.management.servers.options.ServerOptionInterface;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

public class ProcessesPanel extends GenericCustomTableView implements SpawnerListener,
ServerConnectionListener
{
	private ServerMonitorInterface m_server = null;
	/**
	 * Stays null until a connected event arrives for a spawned server; stateChanged checks it so
	 * that a repeated connected event does not subscribe again.
	 */
	private SpawnerModelInterface m_mdlSpawner = null;
	/**
	 * The connection model this panel is registered with; removeServerConnectionListener sets it
	 * back to null.
	 */
	private ServerConnectionModelInterface m_mdlConnState = null;
	
	private static final String SETTINGS_PREFIX = "ServerMgr.ProcessesPanel";

	public ProcessesPanel(NodeInterface node, ServerMonitorInterface server, CustomTableColumnInterface[] columnModels, int rowCount)
	{
		super(node, columnModels, rowCount,SETTINGS_PREFIX);
		// Only connection events are subscribed here; spawner events follow later, once a
		// connected state is reported.
		this.setServer(server);
		
		/*
		 * Disable auto-resizing until the user saves a setting
		 */ 
		 getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * Sets the server this panel is displaying information for. 
	 */
	public void setServer(ServerMonitorInterface server)
	{
		m_server = server;
		// Unhooks from any earlier connection model before subscribing to the new one, so
		// switching servers does not leave the panel registered twice. On the constructor's call
		// the model is still null and this does nothing.
		this.removeServerConnectionListener();
		// The monitor is cast to ServerInterface, so the server passed in must implement both
		// interfaces.
		m_mdlConnState = ServerFactory.getServerConnectionModel((ServerInterface)server);
		m_mdlConnState.addServerConnectionListener(this);
	}

	public CustomTableInterface getTable()
	{
		// The base view's component must be the custom table; the cast fails otherwise.
		return (CustomTableInterface)this.getComponent();
	}
		
	public void refresh()
	{
		// Do nothing.
	}

	/** 
	 * SpawnerListener.serverEnded implementation.
	 * 
	 * This method updates the table in the main panel by removing the row associated
	 * with the server that ended.
	 */	
	public void serverEnded(SpawnerEvent event)
	{
		String strID = event.getID();
				
		/*
		 * Find the entry for the server in the model.
		 */
		getTable().setCurrentColumn(0);
		// Column 0's process list is searched, and a match's index in it is used as the table row
		// to delete, so row order must follow that list.
		ElementInterface[] processArray = ((ProcessColumn)this.getTable().getCurrentColumn()).getProcesses();
		for (int processIndex = 0; processIndex < processArray.length; processIndex++)
		{
			ProcessItem item = (ProcessItem)processArray[processIndex];
			if (item.getUUID().equalsIgnoreCase(strID))
			{
				// The item is removed from every column model before its row is deleted, so the
				// models and the table agree. Only the first match is handled.
				for (int colIndex = 0; colIndex < m_columnModels.length; colIndex++)
				{
					((ProcessColumn)m_columnModels[colIndex]).removeProcess(item);
				}
				getTable().deleteRow(processIndex);
				break;
			}
		}
	}

	/** 
	 * SpawnerListener.serverFailed implementation.
	 * 
	 * This method is a no-op.
	 */	
	public void serverFailed(SpawnerEvent event)
	{
	}

	/** 
	 * SpawnerListener.serverStarted implementation.
	 * 
	 * This method adds a row to the table in the main panel for the server that
	 * was started.
	 */	
	public void serverStarted(SpawnerEvent event)
	{
		String strID = event.getID();
		
		getTable().setCurrentColumn(0);
		// Counted before the new item is added to the column models below.
		int iRowCount = ((ProcessColumn)this.getTable().getCurrentColumn()).getProcesses().length;
		
		/*
		 * Find the server associated with the event.
		 */
		List instanceList = ((HostServerComponentNode)this.getNode()).getInstanceNodes(); 
		for (int processIndex = 0; processIndex < instanceList.size(); processIndex++)
		{
			InstanceHostServerComponentNode node = (InstanceHostServerComponentNode)instanceList.get(processIndex);
			// Node UUIDs are turned into strings so they can be compared with the event ID in the
			// same case-insensitive way as in serverEnded.
			if (!ServerUtil.convertUUIDToString(node.getUUID()).equalsIgnoreCase(strID))
			{
				continue;
			}
			
			try
			{
				/*
				 * Get the server.
				 */
				ServerInterface server=(ServerInterface)node.getManagedServer();
				
				/*
				 * Get the processid.
				 */
				ServerOptionInterface[] optionArray = ((ServerMonitorInterface)server).getServerOptions();
				String strProcessID=null;
				String strProcessOwner=null;
				int iPort=-1;
	
				// If an option name repeats, the last value wins; options that are missing leave
				// the ID and owner null and the port at -1.
				for(int optionIndex = 0; optionIndex < optionArray.length; optionIndex++)
			    {
			      ServerOptionInterface option = optionArray[optionIndex];
			      if (option.getName().equalsIgnoreCase("Server.ProcessIdentifier"))
			      {
			    	  strProcessID = option.getValue();
			      }
			      if (option.getName().equalsIgnoreCase("Server.ProcessOwner"))
			      {
			    	  strProcessOwner = option.getValue();
			      }
			      if (option.getName().equalsIgnoreCase("IOM.ServerPort"))
			      {
			    	  iPort = Integer.parseInt(option.getValue());
			      }
			    }
				ProcessItem item = new ProcessItem(this.getNode(), strProcessID, strID, strProcessOwner);
				// Port -1 means no port option was found, so the item gets no port and the row
				// gets no port cell.
				if (iPort != -1) {
					item.setPort(iPort);
				}
				for (int colIndex = 0; colIndex < m_columnModels.length; colIndex++)
				{
					((ProcessColumn)m_columnModels[colIndex]).addProcess(item);
				}
				// Row cells in order: a 16-pixel process icon, the process ID, the owner and, when
				// found, the port.
				ArrayList list = new ArrayList();
				list.add(IconUtil.getProcessIcon(16));
				list.add(strProcessID);
				list.add(strProcessOwner);
				if (iPort != -1) {
					list.add(Integer.valueOf(iPort));
				}
				getTable().insertRow(iRowCount - 1, list);
			}
			catch (ServerException exc)
			{
				// A failure to get the server or its options is only logged, and no item or row is
				// added.
				Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
			}
			// Stops after the first node whose UUID matches, whether or not building its row
			// succeeded.
			break;
		}
		
	}
	
	/**
	 * ServerConnectionListener.stateChanged implementation.
	 * 
	 * This method starts up the model to listen to spawner events.
	 */
	public void stateChanged(ServerConnectionEvent event)
	{
		// State 1: connected
		if ((event.getState() == 1) && (this.m_mdlSpawner == null)) {
			// Only a spawned server has a spawner to watch; other servers never subscribe to
			// spawner events.
			if (m_server instanceof SpawnedServerInterface) {
				m_mdlSpawner = ServerFactory.getSpawnerModel((SpawnerMonitorInterface)((ServerInterface)m_server).getSpawner());
				m_mdlSpawner.addSpawnerListener(this);
			}
		}
		// State 0: disconnected
		if (event.getState() == 0)
		{
			// Dropping the spawner model on disconnect lets the next connected event subscribe
			// afresh.
			this.disposeSpawnerModel();
		}
	}

	public void dispose()
	{
		// Both subscriptions are released, so no further events of either kind reach the panel.
		this.disposeSpawnerModel();
		this.removeServerConnectionListener();
	}
	private void disposeSpawnerModel()
	{
		if (m_mdlSpawner != null)
		{
			m_mdlSpawner.removeSpawnerListener(this);
			m_mdlSpawner = null;
		}
	}
	private void removeServerConnectionListener()
	{
		if (m_mdlConnState != null) {
			m_mdlConnState.removeServerConnectionListener(this);
			m_mdlConnState = null;
		}
	}
}
