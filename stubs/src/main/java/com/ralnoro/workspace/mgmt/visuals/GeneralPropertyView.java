// Stand-in for the vendor's General property tab: edits the name and description of a metadata
// object (a server's deployed component, a connection, ...).
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

public class GeneralPropertyView extends WAPropertyTab
{
   protected Root m_object;
   protected int m_iMode;
   public final JTextField m_txtName = new JTextField(30);
   public final JTextArea m_txtDesc = new JTextArea(4, 30);

   public GeneralPropertyView(Server server, int mode)
   {
      this(server.getDeployedComponent(), mode);
   }

   public GeneralPropertyView(Library library, int mode)
   {
      this(library.getDeployedDataPackage(), mode);
   }

   public GeneralPropertyView(Root object, int mode)
   {
      super("General", "G", "Name and description");
      m_object = object;
      m_iMode = mode;
   }

   protected void layoutWidgets()
   {
      setLayout(new GridBagLayout());
      addRow(this, 0, "Name:", m_txtName);
      addRow(this, 1, "Description:", new JScrollPane(m_txtDesc));
   }

   /** Adds a label and its field as one row of a GridBagLayout panel. */
   static void addRow(java.awt.Container panel, int row, String label, java.awt.Component field)
   {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridy = row;
      gbc.insets = new Insets(4, 4, 4, 4);
      gbc.anchor = GridBagConstraints.NORTHWEST;
      panel.add(new JLabel(label), gbc);
      gbc.gridx = 1;
      gbc.weightx = 1.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(field, gbc);
   }

   public void moveDataToView()
   {
      try
      {
         m_txtName.setText(m_object.getName());
         m_txtDesc.setText(m_object.getDesc());
      }
      catch (RemoteException exc)
      {
         Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
      m_txtName.setEditable(isEditable());
      m_txtDesc.setEditable(isEditable());
   }

   public boolean validateData()
   {
      if (m_txtName.getText().trim().length() == 0)
      {
         MessageUtil.displayMessage("Enter a name.");
         return false;
      }
      return true;
   }

   public void moveDataToStore()
   {
      try
      {
         if (!m_txtName.getText().trim().equals(m_object.getName()))
            m_object.setName(m_txtName.getText().trim());
         if (!m_txtDesc.getText().equals(m_object.getDesc()))
            m_object.setDesc(m_txtDesc.getText());
      }
      catch (RemoteException exc)
      {
         Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
   }
}
