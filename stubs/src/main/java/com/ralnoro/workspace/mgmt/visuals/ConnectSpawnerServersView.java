// Stand-in for the vendor's connect-spawner tab: the servers a connect spawner starts for clients.
package com.ralnoro.workspace.mgmt.visuals;

import java.rmi.RemoteException;
import java.util.List;

import com.ralnoro.metadata.remote.MdException;

public class ConnectSpawnerServersView extends AssociationListView
{
   public ConnectSpawnerServersView(Server server, int mode)
   {
      super(server, "Servers", "Servers the connect spawner starts:");
   }

   protected List objects() throws RemoteException, MdException
   {
      return m_server.getDeployedComponent().getUsingComponents();
   }
}
