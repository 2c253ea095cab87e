package com.ralnoro.console.plugins.services;

import java.util.List;

/**
 * This class provides logic to display the "name" in the NodeRoot  table 
 * column. The "name" column is the 2nd column.
 * 
 */
class NodeRootNameTableColumn extends NodeRootAbstractTableColumn {

    /**
     * Class constructor.
     * @param categories A list of ServiceDeploymentItem objects.  
     */
    NodeRootNameTableColumn(List<ServiceDeploymentItem> categories){
        // Index 1 places this right after the icon column, matching NodeRoot.createColumnModels.
        super(categories, RB.getStringResource("Table.column.name.control.label"),
                1,
                1,
                150);
    }
    
    /**
     * Method will return the service deployment name value for a given row. 
     * @param row The row for which the display name is to be returned. 
     * @return The name to be displayed.  
     */
    public Object getDisplayValue(final int row){
        Object name;
        ServiceDeploymentItem item;
        item = getServiceDeploymentItem(row);
        // An empty string instead of null when the row has no item.
        name = (null == item ? "" : item.getName());        
        return name;
    }
    
}
