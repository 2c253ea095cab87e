// Stand-in for the vendor's transformation tab: the initialization / load-balancing
// transformations of a server, with their roles.
package com.ralnoro.workspace.mgmt.visuals;

import java.rmi.RemoteException;
import java.util.List;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Transformation;

public class TransformPropertyView extends AssociationListView
{
   public TransformPropertyView(Server server, int mode)
   {
      super(server, "Initialization", "Transformations run when the server starts:");
   }

   protected List objects() throws RemoteException, MdException
   {
      return m_server.getDeployedComponent().getInitProcesses();
   }

   protected String label(Root object) throws RemoteException, MdException
   {
      return ((Transformation) object).getTransformRole() + ": " + object.getName();
   }
}
