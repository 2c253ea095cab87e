// Stand-in for the vendor's New Connection wizard: defines a connection of a server component.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Frame;
import java.rmi.RemoteException;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.workspace.MessageUtil;

public class ConnectionWizard extends ComponentWizard
{
   private final ServerComponent m_component;

   public ConnectionWizard(Frame owner, String context, ServerComponent component)
   {
      super(owner, "New Connection", context);
      m_component = component;
      addField("Name:", m_txtName);
      addField("Protocol:", m_cbxProtocol);
      addField("Host:", m_txtHost);
      addField("Port:", m_txtPort);
   }

   public boolean finish()
   {
      if (m_txtPort.getText().trim().length() == 0)
      {
         MessageUtil.displayMessage("Enter a port number.");
         return false;
      }
      return super.finish();
   }

   protected void create() throws MdException, RemoteException
   {
      DeployedComponent dc = (DeployedComponent) copy(m_component);
      TCPIPConnection conn = connection(m_txtName.getText().trim());
      dc.getSourceConnections().add(conn);
      dc.updateMetadataAll();
      m_data.put("Connection", conn);
   }
}
