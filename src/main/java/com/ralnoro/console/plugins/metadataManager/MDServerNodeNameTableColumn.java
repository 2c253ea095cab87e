/*
 * Table column that shows each repository row's name, and a fixed localized label for the project
 * repository node row, reading rows from the list shared through the base class.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;

import java.util.List;

/**
 * Column showing each repository's name.
 */
public class MDServerNodeNameTableColumn extends MDServerNodeAbstractTableColumn {
    
    public MDServerNodeNameTableColumn(NodeInterface parentNode, List repositoryItems, 
    		MetadataRepositoryService repositoryService) {
        super(parentNode, repositoryItems, repositoryService);
    }

    public String getColumnName(){
        return bundle.getString("MDServerNodeTableColumn.ColumnHeader.Name.txt");
    }
    
    public int getColumnType(){
        return 1;
    }
    
    public int getDefaultWidth(){
        // Same default width, 200, as the description column; the access and status columns use
        // 100.
        return 200;
    }
    
    public int getIndex(){
        return 1;
    }
    
    /**
     * Rows that are not RepositoryItem show the fixed localized project repository node name
     * instead of a blank.
     */
    public Object getDisplayValue(int row){
        String name;
        // Rows index the shared list directly, so the row must be in range or List.get throws.
        Object element = m_repositoryItems.get(row);
        if ( element instanceof RepositoryItem) {
            RepositoryItem reposItem = (RepositoryItem) element;
            // The item's name is returned unchanged, with no localization applied.
            name = reposItem.getName();
        }
        else {
            name = bundle.getString("ProjectReposNode.Name.txt");
        }
        return name;
    }

}
