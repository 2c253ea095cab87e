/*
 * Table column that shows each repository row's description, reading rows from the list held by
 * the base class and showing a blank for rows of any other type.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;

import java.util.List;

/**
 * Column showing each repository's description, default width 200.
 */
public class MDServerNodeDescTableColumn extends MDServerNodeAbstractTableColumn {
    
    public MDServerNodeDescTableColumn(NodeInterface parentNode, List repositoryItems, 
    		MetadataRepositoryService repositoryService) {
        super(parentNode, repositoryItems, repositoryService);
    }

    public String getColumnName(){
        return bundle.getString("MDServerNodeTableColumn.ColumnHeader.Description.txt");
    }
    
    public int getColumnType(){
        return 1;
    }
    
    public int getDefaultWidth(){
        return 200;
    }
    
    public int getIndex(){
        // Returns 2, unlike the name, access and status columns, which return 1.
        return 2;
    }
    
    /**
     * Rows that are not RepositoryItem show a single space instead of a description.
     */
    public Object getDisplayValue(int row){
        String desc;
        // The row indexes the shared list directly, so an out-of-range row makes List.get throw.
        Object element = m_repositoryItems.get(row);
        if ( element instanceof RepositoryItem) {
            RepositoryItem reposItem = (RepositoryItem) element;
            // The description is returned exactly as the item gives it, with no blank put in its
            // place.
            desc = reposItem.getDesc();
        }
        else {
            desc = " ";
        }
       
        return desc;
    }

}
