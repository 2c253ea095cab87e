/*
 * Table column that turns each repository row's pause state text into a localized label. The text
 * is compared against four known state strings before a default label is used, and rows that are
 * not repository items get a blank.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import java.util.List;

/**
 * Column showing each repository's pause state as localized text.
 */
public class MDServerNodeStatusTableColumn extends MDServerNodeAbstractTableColumn {
    
    public MDServerNodeStatusTableColumn(NodeInterface parentNode, List repositoryItems, 
    		MetadataRepositoryService repositoryService) {
        super(parentNode, repositoryItems, repositoryService);
    }

    public String getColumnName(){
        return bundle.getString("MDServerNodeTableColumn.ColumnHeader.ReposState.txt");
    }
    
    public int getColumnType(){
        return 1;
    }
    
    public int getDefaultWidth(){
        return 100;
    }
    
    public int getIndex(){
        return 1;
    }
    
    /**
     * Matching ignores case and compares the whole string. A null state or any unrecognized value
     * is shown as online. Rows that are not RepositoryItem show a single space.
     */
    public Object getDisplayValue(int row){
        String pauseState;
        // The row indexes the shared list directly; an out-of-range row makes List.get throw.
        Object element = m_repositoryItems.get(row);
        if (element instanceof RepositoryItem ) {
	        RepositoryItem reposItem = (RepositoryItem) element;
	        Repository repository = reposItem.getRepository();
	        // This reads the repository's state text, while the access column reads
	        // getEffectiveAccess.
	        String strPauseState = repository.getState();
	        if(strPauseState != null) {
	            // Because each test compares the whole string, "ADMIN(READONLY)" never matches the
	            // plain "ADMIN" or "READONLY" tests, so the order of these branches does not
	            // change the result.
	            if(strPauseState.equalsIgnoreCase("ADMIN(READONLY)")) {
	                pauseState = bundle.getString("ServerState.AdminReadOnly.txt");
	            }                      
	            else if(strPauseState.equalsIgnoreCase("READONLY")) {
	                pauseState = bundle.getString("ServerState.ReadOnly.txt");
	            }
	            else if(strPauseState.equalsIgnoreCase("ADMIN")) {
	                pauseState = bundle.getString("ServerState.Admin.txt");
	            }
	            else if(strPauseState.equalsIgnoreCase("OFFLINE")) {
	                pauseState = bundle.getString("ServerState.Offline.txt");
	            }
	            else {
	                // Example: a state of "Paused" matches none of the four tests and lands here,
	                // showing the online text.
	                pauseState = bundle.getString("ServerState.Online.txt");
	            }
	        }
	        else {
	            pauseState = bundle.getString("ServerState.Online.txt");
	        }
        }
        else { // Must be a Project repository
            pauseState=" ";
        }
    	
        return pauseState;
    }
}
