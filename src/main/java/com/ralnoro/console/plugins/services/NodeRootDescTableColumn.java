package com.ralnoro.console.plugins.services;

import java.util.List;

/**
 * This class provides logic to display the "description" in the NodeRoot  table 
 * column. The "description" column is the 3rd column.
 * 
 */
class NodeRootDescTableColumn extends NodeRootAbstractTableColumn {

    /**
     * Class constructor.
     * @param categories A list of ServiceDeploymentItem objects.  
     */
    NodeRootDescTableColumn(List<ServiceDeploymentItem> categories){
        // Index 2 matches this column's place in NodeRoot.createColumnModels; the width is wider
        // than the name column's.
        super(categories, RB.getStringResource("Table.column.desc.control.label"),
                1,
                2,
                325);
    }
    
    /**
     * Method will return the service deployment description for a given row. 
     * @param row The row for which the description is to be returned. 
     * @return The description to be displayed.  
     */
    public Object getDisplayValue(final int row){
        Object desc;
        ServiceDeploymentItem item;
        item = getServiceDeploymentItem(row);
        // A missing item shows as an empty cell rather than null.
        desc = (null == item ? "" : item.getDesc());        
        return desc;
    }
    
}
