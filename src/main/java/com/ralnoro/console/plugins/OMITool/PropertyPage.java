package com.ralnoro.console.plugins.OMITool;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

/**
 * This class represents the property tab for metadata objects.
 *
 */
public class PropertyPage extends WAPropertyTab {

   //======================================
   // Private Constants
   //======================================

   /** Defines a stable serial version UID for this class. Change if necessary. */
   private static final long serialVersionUID = 9200000001L;

   //======================================
   // Protected member variables
   //======================================

   /** The name field. */
   protected JTextField m_nameField;
   /** The description field. */
   protected JTextField m_descriptionField;
   /** The choice that lets the user select from a list of authors. */
   protected JComboBox m_authorChoice;
   /** The icon displayed in this tab. */
   protected ImageIcon m_icon;
   /** Reference to the encapsulated metadata object handled by this tab. */
   protected Root m_metadata;

   /** A locale-specific resource bundle for this class obtained from the default message catalog. */
   protected static final WAdminResource bundle = new WAdminResource(PropertyPage.class);

   //======================================
   // Constructors
   //======================================

   /**
    * Construct a new property tab for the given metadata object.
    *
    * @param resource the metadata resource for which this tab will display properties.
    */
   public PropertyPage(Root resource) {
      setName(bundle.getString("PropertyPage.Label.Tab.txt"));
      m_metadata = resource;
      // The border and preferred size are set before the widgets are added and laid out.
      _initialize();
      _layoutWidgets();
   }

   //======================================
   // WAPropertyTab Implementation
   //======================================

   /**
    * Validates the data shown in this tab.
    * @return always <code>true</code>.
    */
   public boolean validateData() {
      return true;
   }

   /**
    * Exchanges data between the values displayed in this tab and the encapsulated
    * metadata object. No data is exchanged.
    *
    * @param bSaveToModel the direction of the exchange; not used.
    * @return always <code>true</code>.
    */
   public boolean doDataExchange(boolean bSaveToModel) {
      // Both directions return true, so this tab never blocks a save and never writes to
      // m_metadata.
      return true;
   }

   /**
    * Sets up the border and preferred size of this tab.
    */
   protected void _initialize() {
      setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      // The preferred size of 340 by 300 is only a request to the enclosing container; the weights
      // below decide how extra space is used.
      setPreferredSize(new Dimension(340, 300));
   }

   /**
    * This method lays out the widgets displayed in this tab.
    */
   protected void _layoutWidgets() {
      // Set up the encapsulating container.
      GridBagLayout gbl = new GridBagLayout();
      setLayout(gbl);

      // Create a list of names.
      String[] tempList = new String[1];
      tempList[0] = bundle.getString("PropertyPage.EveryoneItem.txt");
      JList nameList = new JList(tempList);
      nameList.setBorder(BorderFactory.createLoweredBevelBorder());

      GridBagConstraints gbc = new GridBagConstraints();
      // Column 0 holds the two lists and the label, and column 1 holds the buttons. Rows 0 and 1
      // hold the name list, row 2 the label, and row 3 the permission list.
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;    // Need to set the weightx so if user resizes, the size of the tab changes.
      gbc.weighty = 1.0;
      // Spanning two rows keeps the name list level with both the Add button in row 0 and the
      // Remove button in row 1.
      gbc.gridheight = 2;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbl.setConstraints(nameList, gbc);
      add(nameList);

      // Add button.
      JButton type = new JButton(bundle.getString("PropertyPage.AddButton.txt"));
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      // These insets leave an 8-pixel gap between the button and the list, on its right side, and
      // between the Add and Remove buttons.
      gbc.insets = new Insets(0, 8, 8, 8);
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbl.setConstraints(type, gbc);
      add(type);

      // Remove button.
      JButton removeButton = new JButton(bundle.getString("PropertyPage.RemoveButton.txt"));
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.insets = new Insets(0, 8, 8, 8);
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbl.setConstraints(removeButton, gbc);
      add(removeButton);

      // Permission label.
      JLabel nameLabel = new JLabel(bundle.getString("PropertyPage.PermissionLabel.txt"));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      // The label has weightx but no fill, so it keeps its natural width and stays at the left of
      // its cell.
      gbc.weightx = 1.0;
      gbc.insets = new Insets(4, 0, 0, 0);
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbl.setConstraints(nameLabel, gbc);
      add(nameLabel);

      // Permission list.
      tempList = new String[5];
      tempList[0] = bundle.getString("PropertyPage.PermissionItem.FullControl.txt");
      tempList[1] = bundle.getString("PropertyPage.PermissionItem.Modify.txt");
      tempList[2] = bundle.getString("PropertyPage.PermissionItem.ReadExecute.txt");
      tempList[3] = bundle.getString("PropertyPage.PermissionItem.Read.txt");
      tempList[4] = bundle.getString("PropertyPage.PermissionItem.Write.txt");
      JList permissionList = new JList(tempList);
      permissionList.setBorder(BorderFactory.createLoweredBevelBorder());
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.weightx = 1.0;
      // Both lists have weighty 1.0, so extra height is split evenly between them, while the label
      // and buttons keep their natural height.
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbl.setConstraints(permissionList, gbc);
      add(permissionList);
   }
}
