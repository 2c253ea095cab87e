package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.util.Names;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  This class represents the action of renaming a node.
 */
public class RenameAction
           extends    AbstractAction
{
   private static final long serialVersionUID = 9200000001L;
   
   protected Vector m_elements;
   protected NodeInterface m_parentNode;
   protected PluginNavigationInterface m_plugin;

   
   protected static WAdminResource bundle = new WAdminResource(RenameAction.class);

   /**
    *  Class constructor.
    *  @param    objects          The selected elements.
    */
   public RenameAction(ElementInterface[] objects) {
       MnemonicModel.setActionTextAndMnemonic(this,
           bundle.getString("RenameAction.Name.txt"),
           null,
           bundle.getImageIcon("RenameAction.BlankIcon.image"));
   
       m_elements = new Vector(1);
       for (int i = 0; i < objects.length; i++) {
          m_elements.add(objects[i]);
       }
       // The parent node and plugin come from the first element only, so the array must hold at
       // least one element.
       m_parentNode = objects[0].getNode();
       m_plugin = m_parentNode.getPlugin();
   }

      
   
   public void actionPerformed(ActionEvent event) {
      
      // Each selected element gets its own dialog, one after another. The dialog is modal, so
      // setVisible blocks until it closes.
      for (int i=0; i < m_elements.size(); i++) {
         ElementInterface element = (ElementInterface)m_elements.get(i);  
         RenameDialog dialog = new RenameDialog((Frame)m_plugin.getConsole(), element);
         dialog.setLocationRelativeTo((Component)m_plugin.getConsole());
         dialog.setVisible(true);
         // RenameDialog overrides getName to return the accepted new name. It returns null when
         // the dialog was cancelled or the last OK failed.
         String name = dialog.getName();
         if (name != null) {
            // The comparison is case-sensitive, so a case-only change is still written to
            // metadata.
            if (!name.equals(element.getName())) {
               try {
                  element.getMetadataObject().setName(name);
                  // setName only changes the local object, and updateMetadataAll writes the change
                  // to the server.
                  element.getMetadataObject().updateMetadataAll();
               } 
               catch (MdException e) {
                  String message = e.getLocalizedMessage();
                  // Some MdExceptions carry no message, so a generic bundle text is shown instead.
                  if (message == null) {
                     message = bundle.getString("Common.NullMdException.txt");
                  }
                  MessageUtil.displayMessage(message, bundle.formatString("Common.Title.fmt.txt", element.getName()),
                           JOptionPane.ERROR_MESSAGE);
               }
               catch(RemoteException re) {
                  // A remote failure is only logged, with no message to the user, and the loop
                  // moves on to the next element.
                  Workspace.getDefaultLogger().error("", re);
               }
            }
         }  
      }
             
   }
   
   /**
    *  This class represents the dialog to input a new 
    *  name for the selected object.
    */
   protected class RenameDialog
                   extends  JDialog
   {
      private static final long serialVersionUID = 9200000001L;
      
      
      /** Label describing the input */
      protected JLabel     m_description;
      
      /** Text field for the new name */
      protected JTextField m_nameField;
      
      /** Button containing the OK label and icon */
      protected JButton    m_okButton;
      
      /** Button containing the Cancel label and icon */
      protected JButton    m_cancelButton;
      
      /** library selected for rename */
      protected Library m_library;
      
      /** Schema selected for rename */
      protected Schema m_schema;
      
      /** The error message to be displayed, if any. */
      protected String     m_errorMsg;
      
      protected List m_schemaList;
      
      
      /** The new name of the object, if renamed. */
      protected String     m_name;
      
      /** The current name of the object to be renamed. */
      protected String     m_oldName;
      
      /**
       * Sentinel value for m_errorMsg. It means a message was already shown, so the OK handler
       * must not show a second one.
       */
      private static final String ERROR_HANDLED = "Error already handled";
      
      /**
       *  Class constructor.
       *  @param    owningFrame        The frame that owns this dialog box.
       *  @param    element            The selected element to be renamed.
       */
      public RenameDialog(Frame owningFrame, ElementInterface element) {
         super(owningFrame);
         
         // Only one of m_library and m_schema is set, and for other element types both stay null,
         // which skips the peer checks in onOk.
         if(element instanceof Library) {
           m_library = (Library)element;
          }
          if(element instanceof Schema) {
           m_schema = (Schema)element;
          }
          
         m_oldName = element.getName();
      
         setTitle(bundle.getString("RenameAction.Title.txt"));
         // Modality is what makes setVisible in the caller wait until the user closes the dialog.
         setModal(true);
         setSize(new Dimension(250, 130));
         
         _initialize();
         _layoutWidgets();
      }
      
      
      /**
       *  Initializes the widgets. 
       */
      protected void _initialize() {
         //  Create and configure the description.
         m_description = new JLabel(bundle.getString("RenameAction.Message.txt"));
         m_description.getAccessibleContext().setAccessibleName(bundle.getString("RenameAction.Message.notrans"));
         
         //  Create and configure the name field.
         m_nameField = new JTextField();
         m_nameField.getAccessibleContext().setAccessibleName(bundle.getString("RenameAction.TextField.notrans"));
         
         m_nameField.setText(m_oldName);
         // The old name is pre-filled and selected, so typing replaces it completely.
         m_nameField.selectAll();
         
         //  Set the error message.  This will have a value if the user entered a 
         //  name and it is either invalid or duplicates one of its peers.
         m_errorMsg = null;
         
         //  Create and configure the OK button.
         m_okButton = new JButton(bundle.getString("Common.OK.txt"));
         m_okButton.getAccessibleContext().setAccessibleName(bundle.getString("Common.OK.notrans"));

         m_okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               if (onOk()) {
                  dispose();
               }
               else if (m_errorMsg == null || !m_errorMsg.equals(ERROR_HANDLED)) {
                  MessageUtil.displayMessage(m_errorMsg,
                     bundle.getString("RenameAction.ErrorMsg.Title.txt"),
                     JOptionPane.ERROR_MESSAGE);
               }
            }
         });
         
         //  Create and configure the cancel button.
         m_cancelButton = new JButton(bundle.getString("Common.Cancel.txt"));
         m_cancelButton.getAccessibleContext().setAccessibleName(bundle.getString("Common.Cancel.notrans"));

         m_cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               dispose();
            }
         });
         
         //  Get each schema for the selected database.
          try {
              // Get all database schema objects 
              int flags = 8456;
              // The list of schemas is loaded only for schema elements and stays null for
              // libraries. onOk reads it only when m_schema is set.
              if (m_schema != null) {
                 // The lookup uses the console's default repository, so a rename compares against
                 // schemas in that repository only.
                 m_schemaList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
                             m_schema.getMetadataObject().getObjectStore(),
                             m_plugin.getConsole().getDefaultRepository().getFQID(),
                             "DatabaseSchema", flags, "");
              }
           } catch (MdException e) {
              e.printStackTrace();
           } catch (RemoteException re) {
              Workspace.getDefaultLogger().error("", re);
           }
          
            
      }
      
      
      /**
       *  Performs the layout of the widgets.
       */
      protected void _layoutWidgets() {
         GridBagLayout     gbl   = new GridBagLayout();
         GridBagConstraints gbc  = null;
         JPanel            renamePanel = new JPanel();
         
         renamePanel.setLayout(gbl);
         
         //  Add description label to first row of grid.
         gbc = new GridBagConstraints();
         gbc.gridx  = 0;
         gbc.gridy  = 0;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.insets = new Insets(12, 12, 0, 12);
         gbl.setConstraints(m_description, gbc);
         renamePanel.add(m_description);
         
         //  Add name text field to second row of grid.
         gbc = new GridBagConstraints();
         gbc.gridx   = 0;
         gbc.gridy   = 1;
         gbc.weightx = 1.0;
         gbc.fill    = GridBagConstraints.HORIZONTAL;
         gbc.insets  = new Insets(12, 12, 0, 12);
         gbl.setConstraints(m_nameField, gbc);
         renamePanel.add(m_nameField);
         
         JPanel buttonPanel = new JPanel();
         // A one-row, two-column grid gives OK and Cancel equal widths.
         GridLayout gl = new GridLayout(1,2);
         buttonPanel.setLayout(gl);
         
         //  Add button panel to fourth row of grid.
         buttonPanel.add(m_okButton);
         buttonPanel.add(m_cancelButton);
         gbc = new GridBagConstraints();
         gbc.gridx   = 0;
         // Row 2 holds no component, so it takes no height, and the buttons sit directly under the
         // text field.
         gbc.gridy   = 3;
         gbc.insets  = new Insets(12, 12, 12, 12);
         gbc.anchor  = GridBagConstraints.CENTER;
         gbl.setConstraints(buttonPanel, gbc);
         renamePanel.add(buttonPanel);
         
         //  Add label panel to dialog box.
         GridBagLayout gbl2 = new GridBagLayout();
         Container cp = getContentPane();
         cp.setLayout(gbl2);
         gbc = new GridBagConstraints();
         gbc.gridx   = 0;
         gbc.gridy   = 0;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         // The panel fills the content pane and grows along with the dialog.
         gbc.fill    = GridBagConstraints.BOTH;
         gbl2.setConstraints(renamePanel, gbc);
         cp.add(renamePanel);
      }
      
      
      /**
       *  Returns the error message, if any.  There will only
       *  be an error message if, when the OK button was pressed,
       *  the user entered a name and it was either invalid or 
       *  duplicated one of its peers.
       */
      public String getErrorMessage() {
         return m_errorMsg;
      }
      
      /**
       *  Called when the OK button is pressed.  Examines the name
       *  field to see if the name is valid and that it does not
       *  duplicate one of its peers.  If all checks pass, returns
       *  true; otherwise, sets the error message and returns false.
       */
      public boolean onOk() {
         boolean canCloseDialog = true;
         try{
         
         //  Clear the error message and get the name.
         m_errorMsg = null;
         // The name is trimmed, so surrounding blanks are neither stored nor compared.
         m_name     = m_nameField.getText().trim();
         
         //  Is the name valid?
         if (!Names.validateOMRObjectName(m_name, false)) {
            m_errorMsg = bundle.getString("RenameAction.ErrorMsg.Invalid.txt");
            canCloseDialog = false;
         }
         
         //  Trying to set the name to an empty string?
         else if (m_name.length() == 0) {
            m_errorMsg = bundle.getString("RenameAction.ErrorMsg.NoText.txt");
            canCloseDialog = false;
         }
         
         //  Does the name duplicate its peers?
         else {
                      
            //  compare name with sibling library names
            if (m_library != null && (!m_name.equalsIgnoreCase(m_library.getName())) && !m_name.equals(m_library.getName())) {
            	  try {
                  Tree tree = null;

                        // Only the first tree is used. A library with no trees passes null.
                        if (m_library.getMetadataObject().getTrees().size() > 0) {

                           tree = (Tree) m_library.getMetadataObject().getTrees().get(0);
                        }
                        
                        // A rejected name gets the sentinel, so the OK handler shows no message of
                        // its own for this case.
                        if (!com.ralnoro.workspace.mgmt.visuals.Library.validateLibraryName(m_library.getMetadataObject().getId(), this.m_name, tree, ((SASLibrary) m_library.getMetadataObject()).getDeployedComponents())) {
                         
                        	
                           m_errorMsg = RenameDialog.ERROR_HANDLED;
                           canCloseDialog = false;
                        }
               }
               catch (MdException mdex) {
                  Workspace.getDefaultLogger().error(mdex.getLocalizedMessage());
                  // The exception is already shown to the user here, hence the sentinel.
                  MessageUtil.displayMetadataExceptionMessage(mdex, "Reading");
                  m_errorMsg = RenameDialog.ERROR_HANDLED;
                  canCloseDialog = false;
               }
		           
            }
            //  compare database name with other schema names
            if (m_schema != null) {                	
	              
              // The new name is compared case-insensitively with every schema in the repository. A
              // match is allowed only when it equals the schema's own current name, which lets
              // case-only renames through.
              for (int i = 0; i < m_schemaList.size(); i++) {
                 DatabaseSchema schema = (DatabaseSchema)m_schemaList.get(i);
                 if (schema.getName().equalsIgnoreCase(m_name)) {
                    if (!m_name.equalsIgnoreCase(m_schema.getName())){
                       m_errorMsg = bundle.getString("RenameAction.ErrorMsg.Schema.txt");
                     canCloseDialog = false;
                     // The first conflict is enough, so the remaining schemas are not checked.
                     break;
		 		    }
                 }
              }
		          
            }
         }
         }catch(RemoteException ex){
           Workspace.handleRemoteException(ex);
           // A remote failure keeps the dialog open.
           canCloseDialog = false;
         }
         return canCloseDialog;

      }
      public String getName(){
         // When an error is recorded, no name is returned, so the caller treats the result like a
         // cancel.
         if (m_errorMsg == null) {
            return m_name;
         } 
         else {
            return null;
         }
      }
   }
}
