/*
 * Table column that turns each repository row's effective access mode into a localized label, and
 * shows a blank for other rows; the constructor only passes its arguments to the base class, which
 * holds the shared row list.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import java.util.List;

/**
 * Column showing each repository's effective access mode as localized text.
 */
public class MDServerNodeAccessTableColumn extends MDServerNodeAbstractTableColumn {
    
    public MDServerNodeAccessTableColumn(NodeInterface parentNode, List repositoryItems, 
    		MetadataRepositoryService repositoryService) {
        super(parentNode, repositoryItems, repositoryService);
    }

    public String getColumnName(){
        return bundle.getString("MDServerNodeTableColumn.ColumnHeader.Access.txt");
    }
    
    public int getColumnType(){
        // Type 1 is the value the text columns return; the icon column returns 0.
        return 1;
    }
    
    public int getDefaultWidth(){
        return 100;
    }
    
    public int getIndex(){
        // Returns 1, the same index as the name and status columns.
        return 1;
    }
    
    /**
     * Rows that are not RepositoryItem show a single space, as do access values not listed here,
     * rather than empty text.
     */
    public Object getDisplayValue(int row){
        String access;
        // The row indexes the shared list directly, so an out-of-range row makes List.get throw.
        Object element = m_repositoryItems.get(row);
        if ( element instanceof RepositoryItem ) {
            RepositoryItem reposItem = (RepositoryItem) element;
            Repository repository = reposItem.getRepository();
            Repository.Access accessMode = repository.getEffectiveAccess( );
            // A null access mode would make this enum switch throw NullPointerException. Example:
            // ONLINE shows the Full text and OFFLINE shows the None text.
            switch (accessMode) {
            case ONLINE: access = bundle.getString("RepositoryAccess.AccessMode.Full.txt");
            	break;
            case READONLY: access = bundle.getString("RepositoryAccess.AccessMode.ReadOnly.txt");
            	break;
            case ADMIN: access = bundle.getString("RepositoryAccess.AccessMode.Admin.txt");
	        	break;
            case OFFLINE: access = bundle.getString("RepositoryAccess.AccessMode.None.txt");
            	break;
            default: access = " ";
            	break;
            }
        }
        else {
            // Must be a Project repository node
            access =" ";
        }
        return access;
    }
}
