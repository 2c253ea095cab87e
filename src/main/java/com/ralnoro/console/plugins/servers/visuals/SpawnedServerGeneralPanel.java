/*
 * Property tab that shows a spawned server's user, host and server name as three rows of label and
 * text field, with the host turned into a resolved host name where possible. The constructor
 * stores the server interface, then calls initialize to create the widgets and then layoutWidgets
 * to place them; this order matters because the layout adds fields that must already exist.
 * moveDataToView reads the server again on each call and copies its values into the fields.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.management.servers.ConnectSpawnedServerInterface;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SpawnedServerGeneralPanel extends WAPropertyTab
{
   /**
    * Source of every value shown. It is set once by the constructor and read again on each
    * moveDataToView call.
    */
   private ConnectSpawnedServerInterface m_spawnedServer;

   private JLabel m_lblUser;
   private WATextField m_txtUser;
   private JLabel m_lblHost;
   private WATextField m_txtHost;
   private JLabel m_lblServerName;
   private WATextField m_txtServerName;

   /**
    * Static, so all instances share it; it looks up the tab title and label texts by key relative
    * to this class.
    */
   static WAdminResource m_bundle = new WAdminResource(SpawnedServerGeneralPanel.class);

   private static final long serialVersionUID = -4242260784943301586L;


   public SpawnedServerGeneralPanel(ConnectSpawnedServerInterface spawnedServer)
   {
      super();
      this.m_spawnedServer = spawnedServer;
      initialize();
      layoutWidgets();
   }


   /**
    * Fills the three fields from the server. The host string may carry a port, so the bare name is
    * cut out before the lookup: for "[::1]:5000" the bracket branch keeps "::1", and for
    * "srv01:7000" the colon branch keeps "srv01".
    */
   public void moveDataToView()
   {
      m_txtUser.setText(m_spawnedServer.getUser());
      String strHost = m_spawnedServer.getHost();
      try
      {
         String strName = strHost;
         if (strHost.indexOf('[') != -1)
         {
            strName = strHost.substring(1, strHost.indexOf(']'));
         }
         else if (strHost.indexOf(':') != -1)
         {
            strName = strHost.substring(0, strHost.indexOf(':'));
         }
         // getByName accepts either a host name or an address literal, and getHostName then yields
         // a name, doing a reverse lookup for a literal. Only a non-empty result replaces the host
         // text.
         InetAddress address = InetAddress.getByName(strName);

         if (address.getHostName().length() > 0)
         {
            strHost = address.getHostName();
         }
      }
      catch (UnknownHostException exc)
      {
         // When the name cannot be resolved the error is only logged, and the field shows the host
         // string exactly as the server reported it, port included.
         Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
      m_txtHost.setText(strHost);
      m_txtServerName.setText(m_spawnedServer.getServerName());
   }


   protected void initialize()
   {
      setName(m_bundle.getString("Common.General.txt"));
      setHelpProduct("servers");
      setHelpTopic("spawnedServer_general");

      m_lblUser = new JLabel(m_bundle.getString("ClientGeneralPanel.User.txt"));

      // Each field is 30 columns wide, and all three get the same behavior setting.
      m_txtUser = new WATextField(30);
      m_txtUser.setBehavior(2);

      m_lblHost = new JLabel(m_bundle.getString("ClientGeneralPanel.Host.txt"));

      m_txtHost = new WATextField(30);
      m_txtHost.setBehavior(2);
      
      m_lblServerName = new JLabel(m_bundle.getString("SpawnedServerGeneralPanel.spawnedServer.txt"));
      
      m_txtServerName = new WATextField(30);
      m_txtServerName.setBehavior(2);
   }


   /**
    * Builds a two-column grid. Labels sit in column 0, anchored west, and fields sit in column 1,
    * where weightx 1.0 and horizontal fill give them all extra width. gridy counts the rows 0 to
    * 2, and a fresh GridBagConstraints is made for each component so that no setting carries over
    * to the next one.
    */
   protected void layoutWidgets()
   {
      GridBagLayout gridBagLayout = new GridBagLayout();
      setLayout(gridBagLayout);

      int gridy = 0;
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = gridy;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(12, 12, 0, 0);
      gridBagLayout.setConstraints(m_lblUser, gbc);
      add(m_lblUser);

      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = gridy;
      gbc.weightx = 1.0d;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(12, 12, 0, 12);
      gridBagLayout.setConstraints(m_txtUser, gbc);
      add(m_txtUser);

      gridy++;
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = gridy;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(12, 12, 0, 0);
      gridBagLayout.setConstraints(m_lblHost, gbc);
      add(m_lblHost);

      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = gridy;
      gbc.weightx = 1.0d;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(12, 12, 0, 12);
      gridBagLayout.setConstraints(m_txtHost, gbc);
      add(m_txtHost);

      gridy++;
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = gridy;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(12, 12, 0, 12);
      gridBagLayout.setConstraints(m_lblServerName, gbc);
      add(m_lblServerName);

      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = gridy;
      gbc.weightx = 1.0d;
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(12, 12, 0, 12);
      gridBagLayout.setConstraints(m_txtServerName, gbc);
      add(m_txtServerName);

      // eater panel - hogs all remaining space.
      gridy++;
      // Placed at row 3 with weighty 1.0 and fill in both directions, so the three rows stay
      // packed at the top instead of being centred vertically.
      JPanel eaterPanel = new JPanel();
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = gridy;
      gbc.weightx = 1.0d;
      gbc.weighty = 1.0d;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gridBagLayout.setConstraints(eaterPanel, gbc);
      add(eaterPanel);
   }
}
