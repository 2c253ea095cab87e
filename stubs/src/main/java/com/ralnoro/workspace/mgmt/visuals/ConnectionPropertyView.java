// Stand-in for the vendor's Connection property tab: protocol, host and port of a connection.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.GridBagLayout;
import java.rmi.RemoteException;

import javax.swing.JTextField;

import com.ralnoro.metadata.remote.COMConnection;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

public class ConnectionPropertyView extends WAPropertyTab
{
   protected Connection m_connection;
   protected JTextField m_txtProtocol = new JTextField(20);
   protected JTextField m_txtHost = new JTextField(30);
   protected JTextField m_txtPort = new JTextField(8);

   public ConnectionPropertyView(Root connection, int mode)
   {
      super("Connection", "C", "Connection settings");
      m_connection = (Connection) connection;
   }

   protected void layoutWidgets()
   {
      setLayout(new GridBagLayout());
      GeneralPropertyView.addRow(this, 0, "Protocol:", m_txtProtocol);
      GeneralPropertyView.addRow(this, 1, "Host:", m_txtHost);
      GeneralPropertyView.addRow(this, 2, "Port:", m_txtPort);
   }

   public void moveDataToView()
   {
      try
      {
         m_txtProtocol.setText(m_connection.getApplicationProtocol());
         if (m_connection instanceof TCPIPConnection)
         {
            m_txtHost.setText(((TCPIPConnection) m_connection).getHostName());
            m_txtPort.setText(String.valueOf(((TCPIPConnection) m_connection).getPort()));
         }
         else if (m_connection instanceof SASClientConnection)
         {
            m_txtHost.setText(((SASClientConnection) m_connection).getRemoteAddress());
            m_txtPort.setText(String.valueOf(((SASClientConnection) m_connection).getPort()));
         }
         else if (m_connection instanceof COMConnection)
            m_txtHost.setText(((COMConnection) m_connection).getHostName());
      }
      catch (RemoteException exc)
      {
         Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
      m_txtProtocol.setEditable(false);
      m_txtHost.setEditable(isEditable() && m_connection instanceof TCPIPConnection);
      m_txtPort.setEditable(isEditable() && m_connection instanceof TCPIPConnection);
   }

   public boolean validateData()
   {
      if (m_connection instanceof TCPIPConnection && !m_txtPort.getText().trim().matches("\\d{1,5}"))
      {
         MessageUtil.displayMessage("Enter a port number.");
         return false;
      }
      return true;
   }

   public void moveDataToStore()
   {
      if (!(m_connection instanceof TCPIPConnection))
         return;
      TCPIPConnection conn = (TCPIPConnection) m_connection;
      try
      {
         if (!m_txtHost.getText().trim().equals(conn.getHostName()))
            conn.setHostName(m_txtHost.getText().trim());
         if (Integer.parseInt(m_txtPort.getText().trim()) != conn.getPort())
            conn.setPort(m_txtPort.getText().trim());
      }
      catch (RemoteException exc)
      {
         Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
   }
}
