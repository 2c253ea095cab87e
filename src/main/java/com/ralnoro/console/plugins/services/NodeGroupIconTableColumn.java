package com.ralnoro.console.plugins.services;

import java.util.List;

/**
 * Service icon column for the deployment group table.
 */
class NodeGroupIconTableColumn extends NodeGroupAbstractTableColumn
{
    /**
     * Constructor for the column objects.
     * @param categories List of objects available for display in the table.
     */
    NodeGroupIconTableColumn(List<ServiceItem> categories)
    {
        // Untitled and first, at index 0; 25 pixels leaves room for the 16-pixel icon returned
        // below.
        super(categories,
              "",
              0,
              0,
              25);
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
    public Object getDisplayValue(final int row)
    {
        final ServiceItem item = getServiceItem(row);
        return(null == item ? null : (Object)item.getIcon(16));
    }
}
