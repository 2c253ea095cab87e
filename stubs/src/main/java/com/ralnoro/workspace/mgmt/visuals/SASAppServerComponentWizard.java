// Stand-in for the vendor's Add Application Server Component wizard: defines a logical server (with
// its first server component) in an application server context.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerContext;

public class SASAppServerComponentWizard extends ComponentWizard
{
   private final ServerContext m_context;
   public final JComboBox<String> m_cbxClass = new JComboBox<>();

   public SASAppServerComponentWizard(Frame owner, String context, ServerContext serverContext)
   {
      super(owner, "Add Application Server Component", context);
      m_context = serverContext;
      m_cbxClass.setEditable(true);
      addField("Name:", m_txtName);
      addField("Description:", m_txtDesc);
      addField("Class identifier:", m_cbxClass);
      addField("Host:", m_txtHost);
      addField("Port:", m_txtPort);
      addField("Protocol:", m_cbxProtocol);
   }

   protected void create() throws MdException, RemoteException
   {
      String strName = m_txtName.getText().trim();
      String strClass = m_cbxClass.getSelectedItem() == null ? "" : m_cbxClass.getSelectedItem().toString().trim();
      ServerContext ctx = (ServerContext) copy(m_context);
      DeployedComponent ls = logicalServer(strName, strClass);
      ctx.getUsingComponents().add(ls);
      ls.updateMetadataAll();
      List lst = new ArrayList();
      lst.add(ls);
      m_data.put("LogicalServersList", lst);
      m_data.put("Server", new Server(m_store, m_strContext, ls));
   }
}
