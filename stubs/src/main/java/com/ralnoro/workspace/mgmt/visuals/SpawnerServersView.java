// Stand-in for the vendor's spawned-servers tab: the servers an object spawner launches.
package com.ralnoro.workspace.mgmt.visuals;

import java.rmi.RemoteException;
import java.util.List;

import com.ralnoro.metadata.remote.MdException;

public class SpawnerServersView extends AssociationListView
{
   public SpawnerServersView(Server server, int mode)
   {
      super(server, "Servers", "Servers the spawner launches:");
   }

   protected List objects() throws RemoteException, MdException
   {
      return m_server.getDeployedComponent().getUsingComponents();
   }
}
