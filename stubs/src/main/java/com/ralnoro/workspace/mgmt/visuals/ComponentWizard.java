// Stand-in for the vendor's wizards: a dialog of fields that, on Finish, writes new server metadata
// (components, machines, connections) to the repository. getReturnValue is 2 after Cancel.
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdOMIHandle;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

abstract class ComponentWizard extends WAStandardDialog
{
   /** Return value after Cancel. */
   public static final int CANCELLED = 2;

   protected final String m_strContext;
   protected final MdObjectStore m_store;
   protected final Map<String, Object> m_data = new HashMap<>();
   protected final WAPanel m_panel = new WAPanel();
   private int m_iRows = 0;
   private boolean m_bFinished = false;

   public final JTextField m_txtName = new JTextField(30);
   public final JTextField m_txtDesc = new JTextField(30);
   public final JTextField m_txtHost = new JTextField("localhost", 30);
   public final JTextField m_txtPort = new JTextField(8);
   public final JComboBox<String> m_cbxProtocol = new JComboBox<>(new String[] {"Bridge", "Operator", "TCP", "COM"});

   ComponentWizard(Frame owner, String title, String context)
   {
      super(owner, title, true);
      m_strContext = context;
      m_store = newStore();
      m_panel.setLayout(new GridBagLayout());
      m_okButton.setText("Finish");
      setMainPanel(m_panel);
   }

   private static MdObjectStore newStore()
   {
      try
      {
         return Workspace.getMdFactory().createObjectStore();
      }
      catch (RemoteException exc)
      {
         throw new IllegalStateException(exc.getLocalizedMessage(), exc);
      }
   }

   protected void addField(String label, java.awt.Component field)
   {
      GeneralPropertyView.addRow(m_panel, m_iRows++, label, field);
   }

   /** The repository id (8 characters) of the context "A0000001.reposid". */
   protected String reposId()
   {
      return m_strContext.substring(9);
   }

   public Object getWizardData(String key)
   {
      return m_data.get(key);
   }

   public int getReturnValue()
   {
      return m_bFinished ? 0 : CANCELLED;
   }

   public void onOK()
   {
      if (finish())
         dispose();
   }

   /** Checks the fields and writes the metadata; false (with a message) when it cannot. */
   public boolean finish()
   {
      if (m_txtName.getText().trim().length() == 0)
      {
         MessageUtil.displayMessage("Enter a name.");
         return false;
      }
      if (m_txtPort.getText().trim().length() > 0 && !m_txtPort.getText().trim().matches("\\d{1,5}"))
      {
         MessageUtil.displayMessage("Enter a port number.");
         return false;
      }
      try
      {
         create();
         m_bFinished = true;
         return true;
      }
      catch (MdException exc)
      {
         MessageUtil.displayMetadataExceptionMessage(exc, "Creating");
      }
      catch (RemoteException exc)
      {
         MessageUtil.displayMessage(exc.getLocalizedMessage());
      }
      return false;
   }

   /** Writes the new metadata and fills the wizard data. */
   protected abstract void create() throws MdException, RemoteException;

   protected Root newObject(String type, String name) throws MdException, RemoteException
   {
      return Workspace.getMdFactory().createComplexMetadataObject(m_store, null, name, type, reposId());
   }

   /** The working copy, in this wizard's store, of an object already written. */
   protected Root copy(Root object) throws MdException, RemoteException
   {
      return Workspace.getMdFactory().createComplexMetadataObject(m_store, object);
   }

   /** The machine of the host field: an existing one of that name, else a new one. */
   protected Machine machine() throws MdException, RemoteException
   {
      String strHost = m_txtHost.getText().trim();
      if (strHost.length() == 0)
         return null;
      List lst = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(m_store, m_strContext, "Machine", MdOMIHandle.OMI_XMLSELECT,
         "<XMLSELECT search=\"Machine[@Name='" + strHost.replace("'", "") + "']\"/>");
      return lst.isEmpty() ? (Machine) newObject("Machine", strHost) : (Machine) lst.get(0);
   }

   /** A connection of the port, protocol and host fields, or null without a port. */
   protected TCPIPConnection connection(String name) throws MdException, RemoteException
   {
      if (m_txtPort.getText().trim().length() == 0)
         return null;
      TCPIPConnection conn = (TCPIPConnection) newObject("TCPIPConnection", name);
      conn.setApplicationProtocol((String) m_cbxProtocol.getSelectedItem());
      conn.setHostName(m_txtHost.getText().trim());
      conn.setPort(m_txtPort.getText().trim());
      return conn;
   }

   /** A logical server of the fields, made from the repository's logical-server prototype, with its first server component. */
   protected DeployedComponent logicalServer(String name, String classID) throws MdException, RemoteException
   {
      DeployedComponent ls = (DeployedComponent) newObject("LogicalServer", name);
      ls.setDesc(m_txtDesc.getText().trim());
      ls.setClassIdentifier(classID);
      List lst = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(m_store, m_strContext, "Prototype", MdOMIHandle.OMI_XMLSELECT,
         "<XMLSELECT search=\"Prototype[@MetadataType='LogicalServer']\"/>");
      if (!lst.isEmpty())
         ls.setUsingPrototype((Prototype) lst.get(0));
      ls.getUsingComponents().add(serverComponent("ServerComponent", name + " - Server", classID));
      return ls;
   }

   /** A server component of the fields, on the host machine, with its connection. */
   protected DeployedComponent serverComponent(String type, String name, String classID) throws MdException, RemoteException
   {
      DeployedComponent dc = (DeployedComponent) newObject(type, name);
      dc.setDesc(m_txtDesc.getText().trim());
      dc.setClassIdentifier(classID);
      Machine machine = machine();
      if (machine != null)
         dc.setAssociatedMachine(machine);
      TCPIPConnection conn = connection("Connection: " + name);
      if (conn != null)
         dc.getSourceConnections().add(conn);
      return dc;
   }
}
