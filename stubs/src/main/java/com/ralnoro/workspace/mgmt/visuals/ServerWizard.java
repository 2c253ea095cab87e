// Stand-in for the vendor's New Server wizard: defines a server component, a logical server (with
// its first server component) in an application server context of its own, or an application
// server context.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Frame;
import java.rmi.RemoteException;

import javax.swing.JComboBox;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;

public class ServerWizard extends ComponentWizard
{
   public final JComboBox<String> m_cbxKind = new JComboBox<>(new String[] {"ServerComponent", "LogicalServer", "ServerContext"});
   /** The kinds of server that the Server Manager knows: a name and, in brackets, the class identifier it is made with. */
   public final JComboBox<String> m_cbxClass = new JComboBox<>(new String[] {
      "Metadata Server (0217e202-b560-11db-ad91-001083ff6836)", "Workspace Server (440196d4-90f0-11d0-9f41-00a024bb830c)",
      "Pooled Workspace Server (620963ee-32bf-4128-bf5f-4b0df8ff90eb)", "Stored Process Server (15931e31-667f-11d5-8804-00c04f35ac8c)",
      "OLAP Server (f3f46472-1e31-11d5-87c2-00c04f38f9f6)", "Object Spawner (IOM Spawner)", "Connect Spawner (Connect Spawner)",
      "Grid Monitoring Server (C646B1C6-7994-4379-BC93-7DCB14C9799C)", "Web Server (DAC0D7F0-10DA-11D6-8816-AA0004006D06)",
      "DATA Step Batch Server (e20e54b3-e5f4-47ed-b21d-03109bf9a4b8)", "Java Batch Server (0069e914-b58c-4094-a686-a87df433ec4b)"});

   public ServerWizard(Frame owner, String context)
   {
      super(owner, "New Server", context);
      m_cbxClass.setEditable(true);
      m_cbxClass.setSelectedIndex(-1);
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
      String strClass = m_cbxClass.getSelectedItem() == null ? "" : m_cbxClass.getSelectedItem().toString().trim().replaceFirst("^.+ \\((.+)\\)$", "$1");
      DeployedComponent dc;
      if (strKind.equals("ServerContext"))
      {
         dc = (DeployedComponent) newObject("ServerContext", strName);
         dc.setDesc(m_txtDesc.getText().trim());
         dc.setClassIdentifier(strClass);
      }
      else if (strKind.equals("LogicalServer"))
      {
         // The Server Manager expects every logical server in an application server: one of the name holds it.
         dc = (DeployedComponent) newObject("ServerContext", strName);
         dc.setDesc(m_txtDesc.getText().trim());
         dc.setClassIdentifier(strName);
         DeployedComponent ls = logicalServer(strName, strClass);
         ls.setName(strName + " - Logical Server", 0);
         dc.getUsingComponents().add(ls);
      }
      else
         dc = serverComponent("ServerComponent", strName, strClass);
      dc.updateMetadataAll();
      m_data.put("DeployedComponent", dc);
      m_data.put("Server", new Server(m_store, m_strContext, dc));
   }
}
