// Stand-in for the vendor's Add Server wizard: defines a server component of a logical server.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Frame;
import java.rmi.RemoteException;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;

public class ServerInstanceWizard extends ComponentWizard
{
   private final LogicalServer m_logicalServer;

   public ServerInstanceWizard(Frame owner, String context, LogicalServer logicalServer)
   {
      super(owner, "Add Server", context);
      m_logicalServer = logicalServer;
      addField("Name:", m_txtName);
      addField("Description:", m_txtDesc);
      addField("Host:", m_txtHost);
      addField("Port:", m_txtPort);
      addField("Protocol:", m_cbxProtocol);
   }

   protected void create() throws MdException, RemoteException
   {
      LogicalServer ls = (LogicalServer) copy(m_logicalServer);
      DeployedComponent dc = serverComponent("ServerComponent", m_txtName.getText().trim(), ls.getClassIdentifier());
      ls.getUsingComponents().add(dc);
      dc.updateMetadataAll();
      m_data.put("DeployedComponent", dc);
      m_data.put("Server", new Server(m_store, m_strContext, dc));
   }
}
