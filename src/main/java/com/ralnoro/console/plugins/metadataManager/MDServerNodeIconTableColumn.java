/*
 * Supplies the icon column of the metadata server node's repository table, a narrow column whose
 * cells hold an icon for each row. Column layout comes from the fixed values below, while menus,
 * toolbar actions and row selection come from the abstract base class.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import java.util.List;

import javax.swing.Icon;

public class MDServerNodeIconTableColumn extends MDServerNodeAbstractTableColumn {
    
    public MDServerNodeIconTableColumn(NodeInterface parentNode, List repositoryItems, 
    		MetadataRepositoryService repositoryService) {
        super(parentNode, repositoryItems, repositoryService);
    }

    public String getColumnName(){
        return " ";
    }
    
    public int getColumnType(){
        return 0;
    }
    
    public int getDefaultWidth(){
        return 16;
    }
    
    public int getIndex(){
        return 0;
    }
    
    /**
     * The row indexes the shared repository items list directly. A RepositoryItem gets the project
     * icon when its repository is a project and the plain repository icon otherwise, and any other
     * item gets the folder icon.
     */
    public Object getDisplayValue(int row){
    	Object element = m_repositoryItems.get(row);
    	Icon icon;
    	if (element instanceof RepositoryItem ) {
	        RepositoryItem reposItem = (RepositoryItem) element;
	        Repository repository = reposItem.getRepository();
	    	if (repository.isProject()) {
	    		icon = Images.getIcon(Images.PROJECT_REPOSITORY_ICON );
	    	}
	    	else {
	    		icon = Images.getIcon(Images.REPOSITORY_ICON);
	    	}
    	}
    	else {
    		icon = Images.getIcon(Images.FOLDER_ICON);
    	}
    	
        return icon;

    }
}
