/*
 * Opens a modal dialog for editing the permissions of a copy of the column selected in the panel's
 * column table. actionPerformed commits any pending cell edit and reads the selected row's Column
 * object and name from the table model. It copies the column into a new child object store and
 * wraps the copy in ColumnElement so the console can build its extended property tabs. Only the
 * tab whose class name matches the permissions tab is shown. The temporary store is disposed once
 * the dialog closes, or when no such tab exists, and remote errors go to the workspace handler.
 */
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
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsTable;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * An action for editing the authorization of a column. This class is an
 * additional action presented by TableColumnPanel; it opens a dialog with
 * the permissions tab for a copy of the selected column.
 */
public class ColumnAuthorizationAction extends AbstractAction
{
   private static final long serialVersionUID = 9200000001L;
   
    /**
     * Panel that supplies the column table, its model and the node used to reach the console; set
     * once in the constructor and read on every action.
     */
    protected TableColumnPanel m_panel;

    /**
     * Shared resource bundle giving the action's text, icon, dialog title format and messages.
     */
    protected static WAdminResource bundle = 
        new WAdminResource(ColumnAuthorizationAction.class);

    /**
     * Constructor
     * 
     * @param panel  The panel whose selected column is to be authorized
     */
    public ColumnAuthorizationAction(TableColumnPanel panel)
    {
        m_panel = panel;

        // Sets the action's name, mnemonic, short description and icon from the bundle, so the
        // action is ready to display as soon as it is constructed.
        initialize();
    }
    
    /*
     * Initialize this action.
     */
    protected void initialize()
    {
        MnemonicModel.setActionTextAndMnemonic(this,
            bundle.getString("ColumnAuthorizationAction.Name.txt"),
            bundle.getString("ColumnAuthorizationAction.ShortDescription.txt"),
            bundle.getImageIcon("ColumnAuthorizationAction.Icon.image"));
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            WsTable columnTable = m_panel.getColumnTable();

            // If the current cell edit cannot be stopped, the action returns without opening
            // anything, so the dialog never works from an uncommitted table value.
            if (!columnTable.stopCellEditing())
            {
                return;
            }

            ColumnsTableModel2 columnTableModel = m_panel.getColumnTableModel();

            // Only the first selected row is used, and it is converted to the model index so that
            // sorting or filtering in the view does not pick the wrong column; at least one
            // selected cell is required.
            int[] aSelectedRows = columnTable.getSelectedRowsFromSelectedCells();
            int iSelectedRow = columnTable.convertRowIndexToModel(aSelectedRows[0]);
 
            // Model column 14 is read as the Column metadata object and column 0 as the name used
            // in the dialog title.
            com.ralnoro.metadata.remote.Column oColumn = (com.ralnoro.metadata.remote.Column) columnTableModel.getValueAt(iSelectedRow, 14);
            String sName = (String) columnTableModel.getValueAt(iSelectedRow,
                0);
 		// The copy is made in a new store created from the column's own store, so the dialog edits
 		// the copy, and disposing newStore afterwards discards it.
 		MdObjectStore parentStore = (MdObjectStore)oColumn.getObjectStore();
            MdObjectStore newStore = Workspace.getMdFactory().createObjectStore(
                parentStore, "ColumnStore");
		com.ralnoro.metadata.remote.Column columnCopy =
                    (com.ralnoro.metadata.remote.Column) Workspace.getMdFactory().createComplexMetadataObject(newStore, oColumn);

            MainConsole mainConsole = (MainConsole)m_panel.getNode().getPlugin().getConsole();
            List metaPropTabs = mainConsole.getExtendedPropertyTabs(new ColumnElement(columnCopy));
            
            WAPropertyTab  authTab = null;
            // Scans the tabs for the first one whose class name equals the permissions tab name,
            // ignoring case; every other tab is dropped.
            for (int index=0; index < metaPropTabs.size(); index++)
            {
            	if (metaPropTabs.get(index).getClass().getName().equalsIgnoreCase("com.ralnoro.console.plugins.authmgr.visuals.MdISecAdminPermissionsTab"))
            	{
            		authTab = (WAPropertyTab)metaPropTabs.get(index);
            		break;
            	}
            }
            
            if (authTab != null)
            {
                String sTitle = bundle.formatString("ColumnAuthorizationAction.AuthDialog.Title.fmt.txt", sName);
                WAPropertyDialog propertyDialog = new WAPropertyDialog(Workspace.getWorkspace(), sTitle, true);
                propertyDialog.setEditable(true);
                propertyDialog.setMetadataObject( columnCopy );
                propertyDialog.addTab(authTab.getName(), authTab);
            
                propertyDialog.show();
                // The return value is read after show(); on OK this method only displays a
                // confirmation message.
                if (propertyDialog.getReturnValue() == WAStandardDialog.OK)
                {
					MessageUtil.displayMessage(bundle.getString("ColumnAuthorizationAction.AuthSettingsSaved.txt"), JOptionPane.INFORMATION_MESSAGE);
                }
                // The temporary store is disposed on both OK and cancel.
                newStore.dispose();
                return;
            }
    
        	// No permissions tab was offered, so a warning is shown and the temporary store is
        	// released.
        	MessageUtil.displayMessage(bundle.getString("ColumnAuthorizationAction.TabWarning.txt"));
    		newStore.dispose();
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
        }
    }

    /**
     * Implements a dummy Element interface to present the column authorization to the 
     * permission tab
     */
    private class ColumnElement implements ElementInterface
    {

		/**
		 * Metadata object handed to the permissions tab; here it is always the column copy.
		 */
		Root newColumnElement;

		public ColumnElement(Root root)
		{
			this.newColumnElement = root;
		}
    	
		@Override
		public Root getMetadataObject()
		{
			return this.newColumnElement;
		}
		@Override
		public String getName()
		{
            try
            {
                // Returns the copy's name, or null after passing a remote failure to the workspace
                // handler.
                return this.newColumnElement.getName();
            }
            catch (RemoteException re)
            {
                Workspace.handleRemoteException(re);
            }
            return null;
			
		}
		/**
		 * The remaining members do nothing or return null; the permissions tab is given this
		 * element only to reach the metadata object.
		 */
		public void delete()
		{
			
		}
		public Icon getIcon(int size)
		{
			return null;
		}
		@Override
		public NodeInterface getNode()
		{
			return null;
		}
		public List getPropertyTabs()
		{
			return null;
		}
		public void persist()
		{
			
		}
		public void setName(String strName)
		{
			
		}
    	
    }
}
