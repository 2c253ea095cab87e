package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.bilineage.FolderNode;
import com.ralnoro.console.plugins.bilineage.RootNode;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/** 
 * Implements the common scan tree model table
 */
public class ScanTableModel extends AbstractTableModel {
    /**
     * Items are held in a raw list, and each must be a ScanElement for the casts in
     * getContextMenuActions and for getValueAt to show it.
     */
    static final long serialVersionUID = 1L;
    private static final WAdminResource bundle = new WAdminResource( ScanTableModel.class );
    private NodeInterface m_node = null; //this is the node we generated this table from
    private java.util.List m_itemsList = null; //this is the collection of ScanElements we are displaying
    
    /**
     * These indices must stay below getColumnCount, which returns 2, and match the cases in
     * getValueAt and getColumnName.
     */
    protected static final int NAME_COLUMN     = 0;
    protected static final int DIR_COLUMN      = 1;

    /**
     * Constructor for ScanTableModel
     * @param node the folder node this model contains
     * @param itemsList The list of ScanElements we are telling the model to bind to
     */
    public ScanTableModel(NodeInterface node, java.util.List itemsList) {
        m_node = node;
        m_itemsList = itemsList;
    }

    /**
     * Reset the list of items to a new list
     * @param newItems New list of items to clear the old items and replace with this
     */
    public void setItemsList(java.util.List newItems ){
        // The list given to the constructor is refilled in place, so the caller's list changes too
        // and must allow clear and addAll. Passing that same list here empties it, because clear
        // runs before addAll.
        m_itemsList.clear();
        m_itemsList.addAll(newItems);
    }
    
    /**
     * This helper method is passed from the table element class to the model and sent on to the element class so the element class knows what plugins it needs to pass or consult for context menu actions
     * @param selectionModel - model about what was selected in the table
     * @return List - list of actions appropriate for the selected files
     */
    public java.util.List getContextMenuActions( ListSelectionModel selectionModel ) {
        // Stays null when nothing is selected, or when several rows are selected and the node is
        // not a RootNode. Callers must accept a null list.
        java.util.List contextMenuActionsList = null;
        ElementInterface[] selectedFilesList = getSelectedObjects( selectionModel );
        switch( selectedFilesList.length ) {
            case 0:
                //do nothing
                break;
            case 1:
                // A single selection hands over the element's own actions, so every item must be a
                // ScanElement.
                contextMenuActionsList = new Vector();
                //only one selected - get the actions for that item
                contextMenuActionsList.addAll(((ScanElement)selectedFilesList[0]).getContextMenuActions());
                break;
            default: //more than one selected
                
                // A multiple selection gets a delete action only when this table was built from a
                // RootNode. For any other node it gets no actions.
                if (getNode() instanceof RootNode) {
                contextMenuActionsList = new Vector();
                //get the set of folderNodes that are associated with the list of items
                Vector folderNodes = new Vector();
                for ( int i=0; i < selectedFilesList.length; i++ ) {
                    NodeInterface selectedNode = ((ScanElement)selectedFilesList[i]).getNode();
                    folderNodes.add(selectedNode);
                }          
                //add the delete action for the selected folders
                DeleteAction cda = new DeleteAction((RootNode)getNode(), (FolderNode[])folderNodes.toArray(new FolderNode[0]));
                
    			// The action is still added for restricted users, but it is disabled, so it is
    			// shown without running.
    			boolean isUnrestricted = IdentityUtil.isUnrestricted( Workspace.getMdFactory() );
    			if( !isUnrestricted) {
    				cda.setEnabled( false );
    			}
                contextMenuActionsList.add(cda);
                }
        }
        return contextMenuActionsList;
    }


    public NodeInterface getNode() {
        return m_node;
    }

    /**
     * Gets all of the objects that are being referenced by the table
     * @param selectionModel selectionModel
     * @return ElementInterface[] 
     */
    public ElementInterface[] getSelectedObjects( ListSelectionModel selectionModel ) {
        // Only indices below the list size are checked, so selected indices past the end are
        // ignored. The result keeps list order, not selection order.
        java.util.List selectedItemList = new Vector();
        
        // Loop through and find all of the rows that have been selected
        for ( int index = 0; index < m_itemsList.size(); index++ ) {
            // When a row is selected, grab the information from the associated object
            if ( selectionModel.isSelectedIndex( index ) ) {
                ElementInterface item = (ElementInterface) m_itemsList.get( index );
                selectedItemList.add( item );
            }
        }

        // return the list of files
        return (ElementInterface[]) selectedItemList.toArray( new ElementInterface[0] );
    }
    
    /**
     * implements method to determine toolbar action calls and passes the selection model to the util method used by both context menu and toolbar to get toolbar action
     * @param selectionModel - reference to selection model
     * @return List - actions that are appropriate for the toolbar button
     */
    public java.util.List getToolBarActions( ListSelectionModel selectionModel ) {
        // The toolbar and the context menu share the same actions, including a null result.
        return getContextMenuActions( selectionModel );
    }

    /**
     * Returns the default action that should be associate to a selection model
     * @param selectionModel selection model
     * @return AbstractAction
     */
    public AbstractAction getDefaultContextMenuAction( ListSelectionModel selectionModel ) {
        // No default action is offered. This always returns null.
        return null;
    }
    
    /**
     * Returns the Object associated to the row
     * @param rowIndex
     * @return A tree element object
     */
    public Object getObjectAt(int rowIndex) {
        // An index outside the list throws from the list itself.
        return m_itemsList.get(rowIndex);
    }

    /**
     * Returns the number of columns in this model
     */
    public int getColumnCount() {
        return 2;
    }
    
    /**
     * Return a column name to be used in the view
     * @param column
     */
    public String getColumnName(int column) {
        // Any column other than NAME_COLUMN gets the location heading.
        return ( column==NAME_COLUMN ?
                        bundle.getString("Common.Name.txt") :
                        bundle.getString("Common.Location.txt"));
    }
    
    /**
     * Returns the number of rows in the model
     */
    public int getRowCount() {
        return m_itemsList.size();
    }

    /**
     *  Gets the value of a cell contained in this model
     *  @param  rowIndex
     *  @param  columnIndex
     *  @return Object  Cell value
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        JLabel label = new JLabel();
        // Rows past the end, columns from getColumnCount up, and non-ScanElement items give an
        // empty label rather than an exception. The cell value is a JLabel, not text.
        if ((rowIndex < m_itemsList.size()) && (columnIndex < getColumnCount()) && (m_itemsList.get(rowIndex) instanceof ScanElement)) {
            ScanElement scanElement = (ScanElement)m_itemsList.get(rowIndex);
            switch (columnIndex) {
                case NAME_COLUMN: {
                    label.setText(scanElement.getName());
                    label.setIcon(scanElement.getIcon(16));
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                    break;
                }
                case DIR_COLUMN: {
                    label.setText(scanElement.getPath());
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                    break;
                }
                default:
                    break;
            }
        }
        return label;
    }
}
