// Stand-in for the vendor's New Server wizard: defines a server component, a logical server (with
// its first server component) or an application server context.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Frame;
import java.rmi.RemoteException;

import javax.swing.JComboBox;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;

public class ServerWizard extends ComponentWizard
{
   public final JComboBox<String> m_cbxKind = new JComboBox<>(new String[] {"ServerComponent", "LogicalServer", "ServerContext"});
   public final JComboBox<String> m_cbxClass = new JComboBox<>();

   public ServerWizard(Frame owner, String context)
   {
      super(owner, "New Server", context);
      m_cbxClass.setEditable(true);
      addField("Name:", m_txtName);
      addField("Description:", m_txtDesc);
      addField("Kind:", m_cbxKind);
      addField("Class identifier:", m_cbxClass);
      addField("Host:", m_txtHost);
      addField("Port:", m_txtPort);
      addField("Protocol:", m_cbxProtocol);
   }

   /** True when made with a list of server types (020 schmgr): then the return value after Finish is 1. */
   private boolean m_bTyped;

   /**
    * A wizard offering only the given server types (class identifiers), for a repository given as
    * its id or its full id "A0000001.reposid" (added for 020 schmgr).
    */
   public ServerWizard(Frame owner, String repository, String title, String[] typeIds) throws RemoteException
   {
      this(owner, repository != null && repository.indexOf('.') < 0 ? "A0000001." + repository : repository);
      m_bTyped = true;
      setTitle(title);
      m_cbxClass.removeAllItems();
      for (String id : typeIds)
         if (id != null)
            m_cbxClass.addItem(id);
   }

   public int getReturnValue()
   {
      int rc = super.getReturnValue();
      return m_bTyped && rc != CANCELLED ? 1 : rc;
   }

   protected void create() throws MdException, RemoteException
   {
      String strName = m_txtName.getText().trim();
      String strKind = (String) m_cbxKind.getSelectedItem();
      String strClass = m_cbxClass.getSelectedItem() == null ? "" : m_cbxClass.getSelectedItem().toString().trim();
      DeployedComponent dc;
      if (strKind.equals("ServerContext"))
      {
         dc = (DeployedComponent) newObject("ServerContext", strName);
         dc.setDesc(m_txtDesc.getText().trim());
         dc.setClassIdentifier(strClass);
      }
      else if (strKind.equals("LogicalServer"))
         dc = logicalServer(strName, strClass);
      else
         dc = serverComponent("ServerComponent", strName, strClass);
      dc.updateMetadataAll();
      m_data.put("DeployedComponent", dc);
      m_data.put("Server", new Server(m_store, m_strContext, dc));
   }
}
