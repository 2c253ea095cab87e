package com.ralnoro.console.plugins.services;

import java.util.List;

import javax.swing.Icon;

/**
 * Implementation of a TableColumn which will be used in the display of the
 * NodeRoot table view.This class keeps the icon of the 
 * item corresponding to a table cell.
 * 
 */
class NodeRootIconTableColumn extends NodeRootAbstractTableColumn {


    /**
     * Class constructor.
     * @param categories A list of ServiceDeploymentItem objects.  
     */
    NodeRootIconTableColumn(List<ServiceDeploymentItem> categories) {
        // No title and type 0, unlike the text columns' type 1; the 25-pixel width holds the
        // 16-pixel icon asked for below.
        super(categories, "",
                0,
                0,
                25);
    }

    /**
     * Method will retrieve the value which will be displayed in the icon column,
     * the 16 pixel icon of the item in the given row.
     * 
     * @param rowIndex  The row index to retrieve.
     * @return the value to be displayed
     */
    public Object getDisplayValue(final int rowIndex) {
        ServiceDeploymentItem item;
        Icon icon;
        item = getServiceDeploymentItem(rowIndex);
        if (item == null) {
            icon = null;
        } else {            
            // Each row shows the 16-pixel icon; null when there is no item.
            icon = item.getIcon(16);
        }
        return icon;
    }
}
