/*
 * Table view that lists the servers spawned for a node, in one of two modes chosen by the
 * constructor: spawner mode, fed by a spawner monitor, or server mode, fed by a single server
 * monitor. In both modes the view registers with the target's connection model. In server mode a
 * connection event refreshes the table directly; in spawner mode it subscribes to the spawner
 * model, whose server start and end events then trigger a refresh. Each refresh disposes the
 * previous column set, fetches the spawned servers from the node's managed server, wraps them as
 * items and rebuilds the columns, and dispose drops both listener registrations.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ConnectSpawnedServerItem;
import com.ralnoro.console.plugins.servers.ServerComponentNode;
import com.ralnoro.console.plugins.servers.models.columns.ConnectSpawnedServerColumn;
import com.ralnoro.console.plugins.servers.models.columns.ConnectSpawnedServerHostColumn;
import com.ralnoro.console.plugins.servers.models.columns.ConnectSpawnedServerIconColumn;
import com.ralnoro.console.plugins.servers.models.columns.ConnectSpawnedServerNameColumn;
import com.ralnoro.console.plugins.servers.models.columns.ConnectSpawnedServerUserColumn;
import com.ralnoro.console.plugins.servers.models.columns.ConnectSpawnedSpawnerNameColumn;
import com.ralnoro.management.servers.ConnectSpawnedServerInterface;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerConnectionListener;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.SpawnerInterface;
import com.ralnoro.management.servers.impl.ConnectSpawnedServerImpl;
import com.ralnoro.management.servers.monitor.ServerMonitorInterface;
import com.ralnoro.management.servers.monitor.SpawnerEvent;
import com.ralnoro.management.servers.monitor.SpawnerListener;
import com.ralnoro.management.servers.monitor.SpawnerModelInterface;
import com.ralnoro.management.servers.monitor.SpawnerMonitorInterface;
import com.ralnoro.workspace.Workspace;

import javax.swing.JTable;

public class SpawnedServerPanel extends GenericCustomTableView implements ServerConnectionListener, SpawnerListener
{
   private final static String SETTINGS_PREFIX = "ServerMgr.SpawnedServerPanel";

   /**
    * Each constructor sets one of these two. refresh tests m_server and stateChanged tests
    * m_spawner to choose the mode.
    */
   private SpawnerMonitorInterface m_spawner = null;
   private ServerMonitorInterface m_server = null;
   /**
    * Connection model this view is registered with. setSpawner and setServer replace it, and
    * dispose clears it.
    */
   private ServerConnectionModelInterface m_mdlConnState = null;
   /**
    * Set only in spawner mode, after a state-1 connection event; its start and end events drive
    * refresh.
    */
   private SpawnerModelInterface m_mdlSpawner = null;
   /**
    * Columns currently shown. refresh disposes them and builds a new set over each new list of
    * items.
    */
   private CustomTableColumnInterface[] m_columnModels = null;


   /**
    * Spawner mode. The given columns are kept, so the first refresh disposes them.
    */
   public SpawnedServerPanel(NodeInterface node, SpawnerMonitorInterface spawner, CustomTableColumnInterface[] columnModels, int rowCount)
   {
      super(node, columnModels, rowCount, SETTINGS_PREFIX);
      m_node = node;
      m_columnModels = columnModels;
      setSpawner(spawner);
      getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   }


   /**
    * Server mode. The given columns are not stored, so the first refresh has nothing to dispose.
    */
   public SpawnedServerPanel(NodeInterface node, ServerMonitorInterface server, CustomTableColumnInterface[] columnModels, int rowCount)
   {
      super(node, columnModels, rowCount, SETTINGS_PREFIX);
      m_node = node;
      setServer(server);
      getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   }


   public CustomTableInterface getTable()
   {
      return (CustomTableInterface)getComponent();
   }


   /**
    * Rebuilds the table from scratch: old columns are disposed, the node's managed server is asked
    * for its spawned servers, each one is wrapped as a table item, and new columns are built over
    * those items. The node must be a ServerComponentNode whose managed server is a
    * ConnectSpawnedServerImpl, or the casts fail.
    */
   public void refresh()
   {
	   ElementInterface[] m_connectSpawnedServerArray = null;
      disposeColumns();
      boolean isConnectSpawner = true;
      ConnectSpawnedServerImpl server = (ConnectSpawnedServerImpl)((ServerComponentNode)m_node).getManagedServer();
      SpawnerInterface spawner = server.getSpawner();
      try
      {
         ConnectSpawnedServerInterface spawnedServerArray[];
         // With a server set, only that server's spawned entry is listed and the last column shows
         // the spawner name. Otherwise all servers launched by the spawner are listed, with a
         // server name column.
         if (m_server != null)
         {
            spawnedServerArray = server.getSpawnedSingleServerArray(spawner);
            isConnectSpawner = false;
         }
         else
         {
            spawnedServerArray = server.getLaunchedServers(spawner);
         }
         
         m_connectSpawnedServerArray = new ElementInterface[spawnedServerArray.length];
         for (int serverIndex = 0; serverIndex < spawnedServerArray.length; serverIndex++)
         {
        	 ConnectSpawnedServerInterface spawnedServer = spawnedServerArray[serverIndex];
        	 m_connectSpawnedServerArray[serverIndex] = new ConnectSpawnedServerItem(m_node, spawnedServer);
         }
         m_columnModels = createSpawnedServerColumnModels(m_connectSpawnedServerArray, isConnectSpawner);
         getTable().refresh(m_columnModels, m_connectSpawnedServerArray.length);
      }
      catch (ServerException e)
      {
         // The error is only logged. The old columns are already disposed at this point, and the
         // table is not given new ones.
         Workspace.getDefaultLogger().error(e.getLocalizedMessage());
      }
   }


   /**
    * Unregisters from both the connection model and the spawner model, so neither one keeps
    * calling back into this view.
    */
   public void dispose()
   {
      removeServerConnectionListener();
      disposeSpawnerModel();
   }


   /**
    * Every column must be a ConnectSpawnedServerColumn or the cast fails. The field is then
    * cleared, so a second call does nothing.
    */
   public void disposeColumns()
   {
      if (m_columnModels != null)
      {
         for (int index = 0; index < m_columnModels.length; index++)
         {
            ConnectSpawnedServerColumn column = (ConnectSpawnedServerColumn)m_columnModels[index];
            column.dispose();
         }
         m_columnModels = null;
      }      
   }


   public void setSpawner(SpawnerMonitorInterface spawner)
   {
      m_spawner = spawner;
      // The old listener is removed first so that a model obtained for a previous target stops
      // sending events here.
      removeServerConnectionListener();
      m_mdlConnState = ServerFactory.getServerConnectionModel((ServerInterface)spawner);
      m_mdlConnState.addServerConnectionListener(this);
   }


   public void setServer(ServerMonitorInterface server)
   {
      m_server = server;
      removeServerConnectionListener();
      m_mdlConnState = ServerFactory.getServerConnectionModel((ServerInterface)server);
      m_mdlConnState.addServerConnectionListener(this);
   }


   private void removeServerConnectionListener()
   {
      if (m_mdlConnState != null)
      {
         m_mdlConnState.removeServerConnectionListener(this);
         m_mdlConnState = null;
      }
   }


   /**
    * On state 1, server mode refreshes at once, while spawner mode subscribes to the spawner model
    * and waits for serverStarted or serverEnded to refresh. State 0 drops the spawner
    * subscription.
    */
   public void stateChanged(ServerConnectionEvent event)
   {
      if (event.getState() == 1)
      {
         if (m_spawner == null)
         {
            refresh();
         }
         else
         {
            m_mdlSpawner = ServerFactory.getSpawnerModel(m_spawner);
            m_mdlSpawner.addSpawnerListener(this);
         }
      }
      if (event.getState() == 0)
      {
         disposeSpawnerModel();
      }
   }


   private void disposeSpawnerModel()
   {
      if (m_mdlSpawner != null)
      {
         m_mdlSpawner.removeSpawnerListener(this);
         m_mdlSpawner = null;
      }
   }


   public void serverStarted(SpawnerEvent event)
   {
      refresh();
   }


   public void serverEnded(SpawnerEvent event)
   {
      refresh();
   }


   /**
    * Failures leave the table as it is; only starts and ends trigger a refresh.
    */
   public void serverFailed(SpawnerEvent event)
   {
   }
   
   /**
    * Always returns four columns in a fixed order: icon, user, host, then either the server name
    * (spawner mode) or the spawner name (server mode).
    */
   private CustomTableColumnInterface[] createSpawnedServerColumnModels(ElementInterface[] servers, boolean isConnectSpawner) {
       CustomTableColumnInterface[] columnArray = new CustomTableColumnInterface[4];
       int i = 0;
       columnArray[i++] = new ConnectSpawnedServerIconColumn(m_node, servers);
       columnArray[i++] = new ConnectSpawnedServerUserColumn(m_node, servers);
       columnArray[i++] = new ConnectSpawnedServerHostColumn(m_node, servers);
       if (isConnectSpawner) {
       columnArray[i++] = new ConnectSpawnedServerNameColumn(m_node, servers);
       } else {
    	   columnArray[i++] = new ConnectSpawnedSpawnerNameColumn(m_node, servers);   
       }
       return columnArray;
    }
}
