package com.ralnoro.console.plugins.services;

import java.util.List;

/**
 * Service description column for the deployment group table.
 */
class NodeGroupDescTableColumn extends NodeGroupAbstractTableColumn
{
    /**
     * Constructor for the column objects.
     * @param categories List of objects available for display in the table.
     */
    NodeGroupDescTableColumn(List<ServiceItem> categories)
    {
        // Column index 2 matches its position in NodeGroup.createColumnModels; the initial width
        // is 325 pixels.
        super(categories,
              RB.getStringResource("Table.column.desc.control.label"),
              1,
              2,
              325);
    }


    /**
     * Gets the value to display in the view. This value may be a
     * formatted representation of the underlying model value.
     *
     * @param row The row for which the display value is being requested.
     * @return The value to display in the table for the column of
     * interest.
     */
    @Override
    public Object getDisplayValue(int row)
    {
        ServiceItem item = getServiceItem(row);
        // A null item leaves the cell empty.
        return( item == null ? null : (Object)item.getDesc());
    }
}
