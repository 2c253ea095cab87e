// Stand-in for the vendor's tree tab: the pooling trees of a logical server and their types.
package com.ralnoro.workspace.mgmt.visuals;

import java.rmi.RemoteException;
import java.util.List;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;

public class TreePropertyView extends AssociationListView
{
   public TreePropertyView(Server server, int mode)
   {
      super(server, "Pooling", "Trees of the server:");
   }

   protected List objects() throws RemoteException, MdException
   {
      return m_server.getDeployedComponent().getSoftwareTrees();
   }

   protected String label(Root object) throws RemoteException, MdException
   {
      return ((Tree) object).getTreeType() + ": " + object.getName();
   }
}
