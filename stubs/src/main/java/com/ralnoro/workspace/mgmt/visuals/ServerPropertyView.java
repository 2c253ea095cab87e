// Stand-in for the vendor's Server property tab: the class identifier, version and host of a
// server component, and its properties (one "name=value" per line, editable).
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

public class ServerPropertyView extends WAPropertyTab
{
   protected Server m_server;
   protected JTextField m_txtClass = new JTextField(30);
   protected JTextField m_txtVersion = new JTextField(30);
   protected JTextField m_txtHost = new JTextField(30);
   protected JTextArea m_txtProperties = new JTextArea(6, 30);

   public ServerPropertyView(Server server, int mode)
   {
      super("Server", "S", "Server component settings");
      m_server = server;
   }

   protected void layoutWidgets()
   {
      setLayout(new GridBagLayout());
      GeneralPropertyView.addRow(this, 0, "Class identifier:", m_txtClass);
      GeneralPropertyView.addRow(this, 1, "Version:", m_txtVersion);
      GeneralPropertyView.addRow(this, 2, "Host:", m_txtHost);
      GeneralPropertyView.addRow(this, 3, "Properties:", new JScrollPane(m_txtProperties));
      m_txtClass.setEditable(false);
      m_txtVersion.setEditable(false);
      m_txtHost.setEditable(false);
   }

   public void moveDataToView()
   {
      DeployedComponent dc = m_server.getDeployedComponent();
      try
      {
         m_txtClass.setText(dc.getClassIdentifier());
         m_txtVersion.setText(dc.getMajor() + "." + dc.getMinor());
         m_txtHost.setText(dc.getAssociatedMachine() == null ? "" : dc.getAssociatedMachine().getName());
         StringBuffer sbf = new StringBuffer();
         for (Property prop : dc.getProperties())
            sbf.append(prop.getPropertyName()).append('=').append(prop.getDefaultValue()).append('\n');
         m_txtProperties.setText(sbf.toString());
      }
      catch (MdException exc)
      {
         MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
      }
      catch (RemoteException exc)
      {
         Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
      m_txtProperties.setEditable(isEditable());
   }

   public boolean validateData()
   {
      for (String strLine : m_txtProperties.getText().split("\n"))
      {
         if (strLine.trim().length() > 0 && strLine.indexOf('=') < 1)
         {
            MessageUtil.displayMessage("Each property line must read name=value: " + strLine);
            return false;
         }
      }
      return true;
   }

   /** Changes, adds and removes the component's properties to match the text. */
   public void moveDataToStore()
   {
      DeployedComponent dc = m_server.getDeployedComponent();
      try
      {
         List<Property> lstProps = dc.getProperties();
         List<String> lstNames = new ArrayList<>();
         for (String strLine : m_txtProperties.getText().split("\n"))
         {
            if (strLine.trim().length() == 0)
               continue;
            String strName = strLine.substring(0, strLine.indexOf('=')).trim();
            String strValue = strLine.substring(strLine.indexOf('=') + 1).trim();
            lstNames.add(strName);
            Property prop = null;
            for (Property p : lstProps)
            {
               if (p.getPropertyName().equals(strName))
                  prop = p;
            }
            if (prop == null)
            {
               prop = (Property) Workspace.getMdFactory().createComplexMetadataObject(dc.getObjectStore(), null, strName,
                  "Property", dc.getFQID().substring(0, 8));
               prop.setPropertyName(strName);
               lstProps.add(prop);
            }
            if (!strValue.equals(prop.getDefaultValue()))
               prop.setDefaultValue(strValue);
         }
         for (Property p : new ArrayList<>(lstProps))
         {
            if (!lstNames.contains(p.getPropertyName()))
               lstProps.remove(p);
         }
      }
      catch (MdException exc)
      {
         MessageUtil.displayMetadataExceptionMessage(exc, "Updating");
      }
      catch (RemoteException exc)
      {
         Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
   }
}
