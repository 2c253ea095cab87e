// Stand-in for the vendor's OLAP schema tab: the data packages (schemas) an OLAP server serves.
package com.ralnoro.workspace.mgmt.visuals;

import java.rmi.RemoteException;
import java.util.List;

import com.ralnoro.metadata.remote.MdException;

public class OLAPSchemaView extends AssociationListView
{
   public OLAPSchemaView(Server server, int mode)
   {
      super(server, "OLAP Schema", "Schemas the server serves:");
   }

   protected List objects() throws RemoteException, MdException
   {
      return m_server.getDeployedComponent().getDataPackages();
   }
}
