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
import com.ralnoro.metadata.logical.LogicalObjectPropertyDialogInterface;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.logical.TypeInterface;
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
import com.ralnoro.workspace.WAStandardDialog;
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
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * This action intends to be the default action for properties. This
 * action is used to show a property dialog. Whatever is returned from
 * the element's getPropertyTabs will be used in place of the defaults. 
 * If no tabs are returned, default General, Notes and Extended
 * Attributes tabs will be used. 
 * 
 */
public class CustomTablePropertyAction extends AbstractAction{
	
	private static final long serialVersionUID = 9200000001L;
	protected CustomTableInterface m_customTable;
	protected NodeInterface m_node;
	protected ElementInterface m_element;
	protected ChildServerInterface m_transaction;
	protected MetadataInterface m_smartObject;
	
    protected static WAdminResource bundle = new WAdminResource(CustomTablePropertyAction.class);

    /**
     * This constructor should be called to create this action.
     * @param customTable the table whose selected item is shown
     */
    public CustomTablePropertyAction(CustomTableInterface customTable) {
    	// This name is replaced by the bundle text set in _initialize.
    	super("properties");
        m_customTable = customTable;
        _initialize();
    }

    /**
     * Action.DEFAULT holds the key prefix read by _getValueFromBundle. It must be stored before
     * the three lookups below.
     */
    protected void _initialize() {
        putValue(Action.DEFAULT, "PropertyAction.");
        putValue(Action.LONG_DESCRIPTION, _getValueFromBundle("Long"));       
        MnemonicModel.setActionTextAndMnemonic(this,
        		_getValueFromBundle("Name"),
                _getValueFromBundle("Short"),
	            Resources.getImageIcon(bundle.getString("PropertyAction.Icon.image"), 16));
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
		// The column is read before the selection check, so getCurrentColumn must work even when
		// no row is selected.
		CustomTableColumnInterface m_column = m_customTable.getCurrentColumn();
		
		int[] rows = m_customTable.getSelectedRows();

		// With no selected row, nothing is shown.
		if (rows.length <1) return;
		
		// Only the first selected row is used, and any further selected rows are ignored.
		int m_selectedRow = rows[0]; // Assume 1 row at time
		m_element = m_column.getElementInterface(m_selectedRow);
		m_node = m_element.getNode();
		// the smart object of a previously shown item must not be reused
		m_smartObject = null;
		
		List<WAPropertyTab> tabList = new ArrayList<WAPropertyTab>(0);
		Root copyRoot = null;
		// Obtaining foldertview/sharedItems information
	    int currentViewType = ConsoleViewManager.getCurrentViewType();
	    String strTitle = bundle.formatString("PropertyAction.Title.fmt.txt", m_element.getName());
		// An element with an empty name gets the plain title instead of the formatted one.
		if (m_element.getName().length() == 0) { strTitle = bundle.getString("PropertyAction.Title.txt"); } 
		// This default dialog may be replaced below by one from the object factory.
		WAPropertyDialog dialog = new WAPropertyDialog(MainConsole.getWorkspace(),
				strTitle,
				true);
		
		 // smart object specific code
	    if ((currentViewType == 1
				|| currentViewType == 2)
				&& m_element instanceof TableItem) {
			// objects like data items, reports, information maps and shared items
			LogicalObjectInterface loi = ((TableItem) m_element).getLogicalObjectInterface();
			Factory loiFactory = Factory.getInstance();
			// The smart object path runs only for a present logical object whose factory reports a
			// smart object based dialog.
			if (loi != null && loiFactory.isSmartObjectBasedDialog(loi)) {
				List<WAPropertyTab> smartTabs = new ArrayList<WAPropertyTab>();
				ObjectFactoryInterface ofi = null;
				TypeInterface typei = loi.getTypeInterface();
				if (typei!=null) {
				ofi = typei.getObjectFactory(); 
				}
				try {
					ServerInterface si = ServerUtil.getServerInterface();
					// The transaction is passed to the tabs below and is not stored in
					// m_transaction.
					final ChildServerInterface transaction = si.newChild(true);
					// The key is the ID, a slash and the metadata type, e.g. ID "ABC" with type
					// "Report" gives "ABC/Report".
					final String smartObjectKey = loi.getID() + "/"
							+ loi.getTypeInterface().getMetadataType();

					MetadataInterface smartObject = transaction
							.fetch(smartObjectKey, true);

					if (ofi != null && ofi instanceof LogicalObjectPropertyDialogInterface) {
						// The factory's dialog replaces the default one only when the factory
						// implements LogicalObjectPropertyDialogInterface. This happens before any
						// tab is added.
						dialog = ((LogicalObjectPropertyDialogInterface)ofi).getPropertyDialog(MainConsole.getWorkspace(), strTitle, true, loi);
					}
					smartTabs = loiFactory.getPropertyTabs(loi, transaction,
							smartObject,
							(Root) smartObject.getRepositoryEntity(), null);
					tabList.addAll(smartTabs);
					m_smartObject = smartObject;

					dialog.setMetadataServiceObject(m_smartObject);
				} catch (RemoteException re) {
					Workspace.getDefaultLogger().error("Failed to get properties for smart object:", re);
				} catch (ServiceException se) {
					Workspace.getDefaultLogger().error("Failed to get properties for smart object:", se);
				} catch (MdException me) {
					Workspace.getDefaultLogger().error("Failed to get properties for smart object:", me);
				}
			} 
		}


		// The element's own tabs are used only when the smart object path added none.
		if (tabList.isEmpty()) {
			List lstPropTabs = m_element.getPropertyTabs();
			if (lstPropTabs != null) {
				tabList.addAll(lstPropTabs);
			}
		}
		
		// This is read in every case. It is also passed, possibly null, to the extension plugins
		// for their tabs.
		Root metaObject = m_element.getMetadataObject();
		/*
		 * If no tabsList, grab the default tabs; note we copy the object, to allow
		 * cache editing. For the default, WAGeneralPropertyTab will deal with
		 * changing the name and description.
		 */
		if ((tabList == null) || (tabList.size() == 0)) {
			if (metaObject != null) {
				copyRoot = Server
						.createNewEditableObject(metaObject);
			}
			// Without an editable copy there is nothing to edit, so a message is shown and the
			// dialog is never displayed.
			if (copyRoot == null) {
				String strMessage = bundle
						.getString("PropertyAction.Message.NoProperties.txt");
				MessageUtil.displayMessage(strMessage, strTitle,
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			WAGeneralPropertyTab generalTab = new WAGeneralPropertyTab(copyRoot);
			JOMANotesTab notesTab = new JOMANotesTab(copyRoot);
			WAExtAttrPropertyTab extAttrTab = new WAExtAttrPropertyTab(copyRoot);
			generalTab.setName(bundle
					.getString("PropertyAction.GeneralTab.txt"));
			notesTab.setName(bundle.getString("PropertyAction.NotesTab.txt"));
			extAttrTab.setName(bundle
					.getString("PropertyAction.ExtAttrTab.txt"));
			// The order of these adds fixes the tab order: General, Notes, Extended Attributes.
			tabList.add(generalTab);
			tabList.add(notesTab);
			tabList.add(extAttrTab);
		}

		// setHelpProduct
		String helpProduct = _getHelpProduct();
		// _getHelpProduct never returns null, so this runs every time, with "" when there is no
		// plugin.
		if (helpProduct != null)
			dialog.setHelpProduct(helpProduct);

		// this is the ROOT which is ref'ed by the dialog. Changes intended for
		// properties must be made to this object
		if (m_smartObject == null) {
			// When a copy exists, the dialog edits the copy rather than the original.
			if (copyRoot != null) {
				dialog.setMetadataObject(copyRoot);
			} else {
				dialog.setMetadataObject(metaObject);
			}
		}
		
		// Queries the console and the extension plugins for additional
		// property tabs to be added to the dialog for a meta object.
		
		List extendedTabList = getExtendedPropertyTabs(metaObject);	
		// Extended tabs are appended after the main ones, so they appear last.
		tabList.addAll(extendedTabList);
        
		// Tabs are added in list order, each titled with its own name.
		for (int index = 0; index < tabList.size(); index++) {
			WAPropertyTab tab = tabList.get(index);
			dialog.addTab(tab.getName(), tab);
		}
		dialog.pack();
		

		WindowUtil.center(dialog);
		dialog.setVisible(true);   
		// The row is refreshed only when the dialog reports a return value of 1.
		if (dialog.getReturnValue() == WAStandardDialog.OK) {
        	// The table must be a CustomTablePane, or this cast fails.
        	CustomTablePane customTablePane = (CustomTablePane) m_customTable;
            // A negative view index skips the refresh. refreshRow still receives the model row.
            int itemIndex = customTablePane.convertRowIndexToView(m_selectedRow);
            if (itemIndex>-1) {
				m_customTable.refreshRow(m_selectedRow);
			}
        }
	}
    
    
    /**
     * Returns a resource value from the bundle. This assists internationalization
     * for strings which have a prefix (Name, Short) which is appended to the end of 
     * the string to create the resource key.
     */
    protected String _getValueFromBundle(String strValueName) {
        // The key is the Action.DEFAULT prefix, the value name and ".txt", e.g. "PropertyAction."
        // with "Name" gives "PropertyAction.Name.txt".
        return bundle.getRawString(getValue(Action.DEFAULT) + strValueName + ".txt");
    }

	protected String _getHelpProduct() {
		// use the classname of the plugin for the helpProduct
		// special cases were MR/BI items will be handled
		// e.g. com.ralnoro.console.plugins.xyz.visuals is help
		// product xyz
		if (m_node == null || m_node instanceof BIAbstractNode
				|| m_node.getPlugin() == null)
			return "";
		// The plugin's class must be in a named package. For "a.b.xyz.XyzPlugin" the result is
		// "xyz", and for a class in package "a.b.xyz.visuals" it is "visuals".
		String pluginName = m_node.getPlugin().getClass().getName();
		int index = pluginName.lastIndexOf(".");
		pluginName = pluginName.substring(0, index);
		index = pluginName.lastIndexOf(".");
		pluginName = pluginName.substring(index + 1, pluginName.length());
		pluginName = pluginName.toLowerCase();
		return pluginName;
	}
	
	protected List getExtendedPropertyTabs(Root metaObject) {
		//Get the property tabs contributed through the console
		ConsoleInterface console  = ConsoleViewManager.getConsole();
		// Extension plugin tabs are added to the list the console returns, so that list must
		// accept additions.
		List extraViewList = console.getExtendedPropertyTabs(m_element);
		
		/*
		 * Add the property tabs of every extension plugin
		 * that provides views for the meta object.
		 */
		
		List extensionPlugins = ((MainConsole)console).getExtensionPlugins();
        for(int i = 0; i < extensionPlugins.size(); i++){
			Object extPlugin = extensionPlugins.get(i);
			// Only plugins implementing PluginViewInterface contribute tabs.
			if(extPlugin instanceof PluginViewInterface){
				extraViewList.addAll(((PluginViewInterface)extPlugin).getPropertyTabs(metaObject));
			}			
		}	
		return extraViewList;
	}


	/**
	 * this method can be used to handle a thrown exception in this
	 * classes catch blocks; override to provide for more specific
	 * behavior depending on the exception
	 */
	protected void handlePropertiesException(Exception e) {
		MessageUtil.displayDetailsMessage(
				"Properties could not be shown for this item",
				e.getLocalizedMessage());
	}
	    
    
    
}
