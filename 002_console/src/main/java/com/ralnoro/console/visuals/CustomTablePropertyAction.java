package com.ralnoro.console.visuals;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.folderview.visuals.BIAbstractNode;
import com.ralnoro.console.folderview.visuals.TableItem;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomTablePane;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.utils.ServerUtil;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ChildServerInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.visuals.Resources;
import com.ralnoro.wadmin.visuals.JOMANotesTab;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.plugins.PluginViewInterface;
import com.ralnoro.workspace.visuals.WAGeneralPropertyTab;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Displays the properties dialog for the selected row in a table.
 *
 */
public class CustomTablePropertyAction extends AbstractAction
{

   /** Serial version UID */
   private static final long serialVersionUID = 9200000001L;
	
   /** Reference to the custom table whose selected row is shown */
   protected CustomTableInterface m_customTable;

   /** Reference to the node of the selected element */
   protected NodeInterface m_node;

   /** Reference to the element for which to get the properties.*/
   protected ElementInterface m_element;

   /** Transaction for smart object based property dialogs */
   protected ChildServerInterface m_transaction;

   /** smartObject which will be fetched, if a smart object based property dialog
    *  should be shown. 
    **/
   protected MetadataInterface m_smartObject;

   /** Reference to the resource bundle */
   protected static WAdminResource bundle    = new WAdminResource( CustomTablePropertyAction.class );

   public CustomTablePropertyAction( CustomTableInterface customTable )
   {
      // "properties" is only the initial name; _initialize replaces it with the localized text.
      super( "properties" );
      m_customTable = customTable;
      _initialize();
   }


   /**
    * Initialize the properties.
    */
   protected void _initialize()
   {
      // prefix of the resource keys used by _getValueFromBundle
      putValue( "Default", "PropertyAction." );
      // This must come after the "Default" prefix is stored, because _getValueFromBundle reads it.
      // For example, "Long" becomes "PropertyAction.Long.txt".
      putValue( LONG_DESCRIPTION, _getValueFromBundle( "Long" ) );
      MnemonicModel.setActionTextAndMnemonic(this, _getValueFromBundle( "Name" ), 
       			  _getValueFromBundle( "Short" ), 
       			  Resources.getImageIcon(bundle.getString("PropertyAction.Icon.image"),16));
   }


   /**
    * Shows the properties dialog.
    *
    * @param e ActionEvent <<currently not used>>
    */
   public void actionPerformed( ActionEvent e ) {
      CustomTableColumnInterface m_column = m_customTable.getCurrentColumn();
      int rows[] = m_customTable.getSelectedRows();
      if (rows.length < 1)
      {
         //no rows are currently selected
         //nothing to do here
         return;
      }
      // With several rows selected, only the first one is shown.
      int m_selectedRow = rows[0];
      // get a reference to the element object that is displayed in the
      // current row
      m_element = m_column.getElementInterface(m_selectedRow);
      // m_node is kept for _getHelpProduct.
      m_node = m_element.getNode();
      m_smartObject = null;
      // list of the property tabs to show in the dialog
      List<WAPropertyTab> tabList                   = new ArrayList<WAPropertyTab>(0);
      Root                copyRoot = null;
      int                 currentViewType = ConsoleViewManager.getCurrentViewType();
      String strTitle = bundle.formatString("PropertyAction.Title.fmt.txt", 
                                        m_element.getName() );
      // An element with an empty name gets the generic title instead of the formatted one.
      if(m_element.getName().length() == 0) {
         strTitle = bundle.getString("PropertyAction.Title.txt");
      }
      WAPropertyDialog dialog = new WAPropertyDialog(MainConsole.getWorkspace(), strTitle,
                                                     true);
      // check, if this element is based on a smart object and a smart object based property dialog should be shown.
      if((currentViewType == 1 || 
            currentViewType == 2) && 
            m_element instanceof TableItem) {
         // get LogicalObjectInterface
         TableItem ti = (TableItem)m_element;
         // Smart-object tabs are tried only in views of type 1 or 2, and only for TableItem
         // elements.
         LogicalObjectInterface loi = ti.getLogicalObjectInterface();
         Factory loiFactory = Factory.getInstance();
         // check, if a property dialog must be shown for a smart object based logical object interface.
         if(loi != null && loiFactory.isSmartObjectBasedDialog(loi)) {
            // A new child transaction is opened on every invocation. The key is the ID, a slash
            // and the metadata type; for example, ID X1 and type Foo give "X1/Foo".
            try {
               // Get ServerInterface
               ServerInterface si = ServerUtil.getServerInterface();
               // Start new transaction
               ChildServerInterface transaction = si.newChild(true);
               // get smart object key of the element
               String smartObjectKey = loi.getID() + "/" + loi.getTypeInterface().getMetadataType();
               // fetch smart object
               MetadataInterface smartObject = transaction.fetch(smartObjectKey, true);
               // get smart object based property tabs
               List smartTabs = loiFactory.getPropertyTabs(loi, transaction, smartObject, (Root)smartObject.getRepositoryEntity(), null);
               // add smart object based property tabs
               tabList.addAll(smartTabs);
               m_smartObject = smartObject;
               // set metadata service object in property dialog
               dialog.setMetadataServiceObject(m_smartObject);
            } catch (RemoteException re) {
               // Failures are only logged. If no smart tabs were added, the element's own tabs are
               // used below.
               Workspace.getDefaultLogger().error("Failed to get properties for smart object:", re);
            } catch (ServiceException se) {
               Workspace.getDefaultLogger().error("Failed to get properties for smart object:", se);
            } catch (MdException me) {
               Workspace.getDefaultLogger().error("Failed to get properties for smart object:", me);
            }
        }
      }
      // if no smart object based tabs were added ....
      if(tabList.isEmpty()) {
         // get valid property tabs for the table properties dialog
         List lstPropTabs = m_element.getPropertyTabs();
         // The element's own tabs are used only when no smart-object tabs were added.
         if(lstPropTabs != null) {
            tabList.addAll(lstPropTabs);
         }
      }
      // get the metadata object for which properties will be shown
      Root metaObject = m_element.getMetadataObject();
      // without any tabs, fall back to the default tabs on an editable copy
      if(tabList == null || tabList.size() == 0) {
         // The default tabs edit an editable copy of the metadata object rather than the object
         // itself.
         if(metaObject != null) {
            copyRoot = Server.createNewEditableObject( metaObject );
         }
         // Without a copy there is nothing to show, so a message is displayed and the dialog is
         // never opened.
         if(copyRoot == null) {
            // null metadata object
            String strMessage = bundle.getString("PropertyAction.Message.NoProperties.txt");
            MessageUtil.displayMessage(strMessage, strTitle, 1);
            return;
         }
         // create the default tabs
         WAGeneralPropertyTab generalTab = new WAGeneralPropertyTab( copyRoot );
         JOMANotesTab notesTab = new JOMANotesTab( copyRoot );
         WAExtAttrPropertyTab extAttrTab = new WAExtAttrPropertyTab( copyRoot );
         // set names of the default tabs
         generalTab.setName( bundle.getString( "PropertyAction.GeneralTab.txt" ) );
         notesTab.setName( bundle.getString( "PropertyAction.NotesTab.txt" ) );
         extAttrTab.setName( bundle.getString( "PropertyAction.ExtAttrTab.txt" ) );
         // The tabs appear in the order they are added: general, notes, extended attributes.
         tabList.add( generalTab );
         tabList.add( notesTab );
         tabList.add( extAttrTab );
      }
      // _getHelpProduct never returns null, so the help product is always set, to "" for nodes
      // without a plug-in name.
      String helpProduct = _getHelpProduct();
      if (helpProduct != null) {
         dialog.setHelpProduct(helpProduct);
      }
      // When the default tabs were built, the dialog gets the same copy they edit. With a smart
      // object, the dialog already holds the smart object.
      if(m_smartObject == null) {
         if(copyRoot != null) {
            dialog.setMetadataObject( copyRoot );
         } else {
            dialog.setMetadataObject( metaObject );
         }
      }
      // Extended and extension-plug-in tabs are always appended after the others, on both paths.
      List  extendedTabList                         = getExtendedPropertyTabs(metaObject);
      tabList.addAll(extendedTabList);
      // Adding all property tabs to the dialog
      for(int index=0;index<tabList.size(); index++) {
         WAPropertyTab tab = tabList.get(index);
         // Tabs are added under their own names, which is why the default tabs are named above.
         dialog.addTab(tab.getName(), tab);
      }
      dialog.pack();
      // Center dialog
      WindowUtil.center(dialog);
      dialog.setVisible(true);
      if(dialog.getReturnValue() == 1) {
         CustomTablePane customTablePane = (CustomTablePane) m_customTable;
         // Need to refresh the view with the specific item.
         // Check if the index of the current selected row exists in the viewable row index array
         int itemIndex = customTablePane.convertRowIndexToView(m_selectedRow);
         if (itemIndex > -1)
         {
            m_customTable.refreshRow( m_selectedRow );
         }
      }
   }

   /**
    * Returns the resource string for the given value name under this action's key prefix.
    *
    * @param strValueName Name to find
    * @return Matching string from the resource bundle
    */
   protected String _getValueFromBundle( String strValueName )
   {
      // The key is the prefix, the value name and ".txt", for example "PropertyAction.Name.txt".
      return bundle.getRawString( getValue( "Default" ) + strValueName + ".txt" );
   }
   
   
   /**
    * Returns the lower-cased last package name of the selected node's plug-in,
    * or an empty string if there is no such plug-in.
    * This is used as the helpset ID when displaying help.
    *
    * @return Proper help product for the selected node.
    */
   protected String _getHelpProduct()
   {
       // Example: a plug-in class a.b.myplugin.MyPlugin yields "myplugin". BIAbstractNode nodes
       // and nodes without a plug-in yield "".
       if( (m_node != null) && (!(m_node instanceof BIAbstractNode)) &&m_node.getPlugin() != null) {
           String pluginName = m_node.getPlugin().getClass().getName();    
           int index = pluginName.lastIndexOf( "." );
           pluginName = pluginName.substring( 0, index );
           index = pluginName.lastIndexOf( "."  );
           pluginName = pluginName.substring( index + 1, pluginName.length() );
           pluginName = pluginName.toLowerCase();
           return pluginName;
       }
       return "";
   }

   
   
   /**
    * Retrieves the list of the extended properties tab
    * @param metaObject the corresponding metadata object
    * @return List the list of the properties tab
    */
   protected List getExtendedPropertyTabs( Root metaObject )
   {
      ConsoleInterface console = ConsoleViewManager.getConsole();
      // The returned list is appended to below, so the console must return a non-null, modifiable
      // list.
      List extraViewList = console.getExtendedPropertyTabs( m_element );
      MainConsole mainConsole = (MainConsole)console;
      List extensionPlugins = mainConsole.getExtensionPlugins();
	
      for (int i = 0; i < extensionPlugins.size(); i++)
      {
         Object extPlugin = extensionPlugins.get( i );
         // Only extension plug-ins implementing PluginViewInterface contribute tabs.
         if( extPlugin instanceof PluginViewInterface )
         {
            PluginViewInterface viewPlugin =  (PluginViewInterface) extPlugin;
            ArrayList metaPropTabs = viewPlugin.getPropertyTabs(metaObject);
            extraViewList.addAll(metaPropTabs);      
         }
      }
      return extraViewList;
   }


   /**
    * Handle an exception by displaying error text.
    *
    * @param e Exception which caused this problem
    */
   protected void handlePropertiesException( Exception e )
   {
      MessageUtil.displayDetailsMessage( "Properties could not be shown for this item",
                               e.getLocalizedMessage() );
   }
}
