// Stand-in for the vendor's New Resource Template wizard: one page of name, description and object type that makes a Prototype in a repository.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.Workspace;

import java.awt.Frame;
import java.awt.GridLayout;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class PrototypeWizard extends WAStandardDialog
{
   private static final long serialVersionUID = 1L;

   protected String m_reposFQID;
   protected WATextField m_name = new WATextField(30);
   protected WATextField m_desc = new WATextField(30);
   protected WATextField m_type = new WATextField(30);
   protected Map<String, Object> m_data = new HashMap<String, Object>();

   /** @param reposFQID the repository ("A0000001.XXXXXXXX") the template goes in */
   public PrototypeWizard(Frame owner, String reposFQID) throws RemoteException
   {
      super(owner, "New Resource Template", true);
      m_reposFQID = reposFQID;
      WAPanel panel = new WAPanel();
      panel.setLayout(new GridLayout(3, 2, 4, 4));
      panel.add(new JLabel("Name:"));
      panel.add(m_name);
      panel.add(new JLabel("Description:"));
      panel.add(m_desc);
      panel.add(new JLabel("Type of object:"));
      panel.add(m_type);
      setMainPanel(panel);
   }

   public void setPrototypeValues(String name, String desc, String metadataType)
   {
      m_name.setText(name);
      m_desc.setText(desc);
      m_type.setText(metadataType);
   }

   /** Makes the Prototype; the dialog closes with OK when the server took it. */
   public void onOK()
   {
      try
      {
         if (m_name.getText().trim().length() == 0 || m_type.getText().trim().length() == 0)
         {
            throw new MdException("A name and the type of object are required.");
         }
         MdObjectStore store = Workspace.getMdFactory().createObjectStore();
         String repos = m_reposFQID.indexOf('.') >= 0 ? m_reposFQID.substring(m_reposFQID.indexOf('.') + 1) : m_reposFQID;
         Prototype prototype = (Prototype)Workspace.getMdFactory().createComplexMetadataObject(store, null,
            m_name.getText().trim(), "Prototype", repos, null);
         prototype.setDesc(m_desc.getText().trim());
         prototype.setMetadataType(m_type.getText().trim());
         prototype.updateMetadataAll();
         m_data.put("Prototype", prototype);
      }
      catch (Exception e)
      {
         MessageUtil.displayMessage(e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
         return;
      }
      m_returnValue = OK;
      dispose();
   }

   /** "Prototype": the template made (after OK). */
   public Object getWizardData(String key)
   {
      return m_data.get(key);
   }
}
