package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.wadmin.model.ColumnsTableModel2;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsTable;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Opens the permissions tab of the authorization plugin for the first selected table column. It
 * works on a copy of that column's metadata held in a child object store.
 */
public class ColumnAuthorizationAction extends AbstractAction {

	private static final long serialVersionUID = 9200000001L;
	
	/** the table panel */
    protected TableColumnPanel m_panel;

    /** the resource bundle */
    protected static WAdminResource bundle = new WAdminResource(ColumnAuthorizationAction.class);

    /**
     * Constructor
     */
    public ColumnAuthorizationAction (TableColumnPanel panel) {
        super();
        m_panel = panel;
        initialize();
    }

    /**
     * Initialize the action.
     */
    protected void initialize() {
    	MnemonicModel.setActionTextAndMnemonic(this,
    			bundle.getString("ColumnAuthorizationAction.Name.txt"),
    			bundle.getString("ColumnAuthorizationAction.ShortDescription.txt"),
    			bundle.getImageIcon("ColumnAuthorizationAction.Icon.image"));
    }

    /**
     * Action processing
     */
    public void actionPerformed(ActionEvent e) {

        try {
        	WsTable columnTable = m_panel.getColumnTable();
            // If the pending cell edit cannot be committed, the action does nothing.
            if (!columnTable.stopCellEditing()) {
                return;
            }
            
            // get selected rows
            ColumnsTableModel2 columnTableModel;
            columnTableModel = m_panel.getColumnTableModel();
            // At least one row must be selected. Only the first selected row is used.
            int[] aSelectedRows = columnTable.getSelectedRowsFromSelectedCells();
            // The view row is converted to a model row, so sorting or filtering the table does not
            // pick the wrong column.
            int iSelectedRow = columnTable.convertRowIndexToModel(aSelectedRows[0]);
            // Model column 14 holds the Column metadata object and column 0 holds its display
            // name.
            Column oColumn = (Column) columnTableModel.getValueAt(iSelectedRow, 14);
            String sName = (String) columnTableModel.getValueAt(iSelectedRow, 0);

            // Populate a new OMR Column object with the selected database column
	    	MdObjectStore parentStore = (MdObjectStore)oColumn.getObjectStore();
	    	// The copy lives in a new child store of the column's own store, named "ColumnStore".
	    	MdObjectStore newStore = Workspace.getMdFactory().createObjectStore(parentStore, "ColumnStore");
	    	Column columnCopy = (Column) Workspace.getMdFactory().createComplexMetadataObject(newStore, oColumn);
	    	
	    	// setup the node to hold the column metadata object and retrieve its property tabs
        	MainConsole mainConsole = (MainConsole) m_panel.getNode().getPlugin().getConsole();
        	// Tabs are requested for a temporary element wrapping the copy, not the original
        	// column.
        	List metaPropTabs = mainConsole.getExtendedPropertyTabs(new ColumnElement(columnCopy));
        	
        	// look for the authorization manager's permissions tab
        	WAPropertyTab authTab = null;
    		for (int index = 0; index < metaPropTabs.size(); index++) {
				// The tab is matched by class name, ignoring case, rather than by type, so this
				// class has no import dependency on the authorization plugin.
				if (metaPropTabs.get(index).getClass().getName().equalsIgnoreCase("com.ralnoro.console.plugins.authmgr.visuals.MdISecAdminPermissionsTab")) {
					authTab = (WAPropertyTab) metaPropTabs.get(index);
					break;
				}
			}

    		if (authTab != null) {
            	String sTitle = bundle.formatString("ColumnAuthorizationAction.AuthDialog.Title.fmt.txt", sName);
            	WAPropertyDialog propertyDialog = new WAPropertyDialog(Workspace.getWorkspace(), sTitle, true);
            	propertyDialog.setEditable(true);
            	propertyDialog.setMetadataObject(columnCopy);
            	propertyDialog.addTab(authTab.getName(), authTab);
            	propertyDialog.show();
            	if (propertyDialog.getReturnValue() == 1) {
            		// auth info saved
            		MessageUtil.displayMessage(bundle.getString("ColumnAuthorizationAction.AuthSettingsSaved.txt"), 1);
            	}
            	newStore.dispose();
    		} else {
    			MessageUtil.displayMessage(bundle.getString("ColumnAuthorizationAction.TabWarning.txt"));
    	    	// When no permissions tab exists, the warning is shown and the temporary store is
    	    	// disposed, since no dialog will use it.
    	    	newStore.dispose();
    		}

        	
        } catch (RemoteException ex) {
            // A remote failure at any step goes to the workspace handler, and no dialog or
            // confirmation is shown.
            Workspace.handleRemoteException(ex);
        }
        
  
    }
    
	/**
	 * This class holds a temporary Column object to allow us to attach the new store to a temporary 
	 * ElementInterface object and retrieve the Authorizations Tab so we can associate it with this 
	 * temporary Column object. 
	 */
    private class ColumnElement implements ElementInterface {  	
    	
        Root newColumnElement;

        /**
         * Constructor.
         * 
         * @param root
         *                the column metadata object
         */
        public ColumnElement(Root root) {
            newColumnElement = root;
        }

       /**
        * Return the metadata object
        * @return Root -- the column metadata object held by this element.
        */
        public Root getMetadataObject() {
            return newColumnElement;
        }
        
        /**
         * Returns the name of the object.
         * 
         * @return the name
         */
        public String getName() {
            // If reading the name fails remotely, the error is handled and null is returned.
            try {
                return newColumnElement.getName();
            } catch (RemoteException re) {
                Workspace.handleRemoteException(re);
            }
            return null;
        }

        /**
         * Sets the name of this element.
         * 
         * @param strName
         *                name to be set on this element
         */
        public void setName(String strName) {
        }

        /**
         * returns the nodeInterface. Not used in this class
         */
        public NodeInterface getNode() {
            // This element belongs to no node, and supplies no property tabs or icon of its own.
            return null;
        }
        
        /**
         * Returns a list of WAPropertyTabs
         */
        public List getPropertyTabs() {
            return null;
        }

        public void delete() {
            // no-op. Only here to satisfy interface.
        }

        public void persist() {
            // no-op. Only here to satisfy interface.
        }

        /**
         * Returns the icon. Not used in this class
         */
        public Icon getIcon(int size) {
            return null;
        }
    };
}
