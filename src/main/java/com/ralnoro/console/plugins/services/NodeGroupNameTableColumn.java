package com.ralnoro.console.plugins.services;

import java.util.List;

/**
 * This class provides logic to display the name of a NodeGroup in a table column. 
 */
class NodeGroupNameTableColumn extends NodeGroupAbstractTableColumn {


    /**
     * Class constructor.
     * @param categories A list of ServiceItem objects.  
     */
    NodeGroupNameTableColumn(List<ServiceItem> categories){
        // Title, type 1, index 1 and width 150 are the same values the NodeRoot name column
        // passes.
        super(categories, RB.getStringResource("Table.column.name.control.label"),
                1,
                1,
                150);
    }
    
    /**
     * Method will return the Node Group  name value for a given row. 
     * @param row The row for which the display name is to be returned. 
     * @return The name to be displayed.  
     */
    public Object getDisplayValue(final int row){
        Object name;
        ServiceItem item;
        item = getServiceItem(row);
        // A missing item yields null here, while the NodeRoot columns return an empty string.
        name = (null == item ? null : item.getName());        
        return name;
    }
    
}
