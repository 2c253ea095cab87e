/*
 * Supplies the icon cell for a narrow, untitled first column of a table whose rows are the
 * inherited m_categories list. It picks a 16-pixel icon based on each row element's runtime type.
 * Metadata server items get an icon from Images chosen by connection and status, while prototype
 * resource categories and all other elements supply their own icon.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.MUCategoryNodeElement;
import com.ralnoro.console.plugins.prototypeManager.ResourceTempCategory;

import java.util.List;

import javax.swing.Icon;

/**
 * <p/>
 * Gets and displays the value of the Resources Table.
 * This class displays the value of the table column whose index is zero.
 */
public class CategoryIconTableColumn extends CategoryAbstractTableColumn{

    public CategoryIconTableColumn(NodeInterface parentNode, List categories){
        super(parentNode, categories);
    }

    public String getColumnName(){
        // A single space keeps the 16-pixel column without a visible title.
        return " ";
    }

    public int getColumnType(){
        return 0;
    }

    public int getDefaultWidth() {
        return 16;
    }

    public int getIndex(){
        return 0;
    }

    /**
     * Row elements that are neither server items nor resource categories are cast to
     * MUCategoryNodeElement, so the list may hold only these three types.
     */
    public Object getDisplayValue(int row){
        Icon icon;
        Object element = m_categories.get(row);

        if ( element instanceof MDServerItem ){
            MDServerItem serveritem = (MDServerItem) element;
            MetadataServer server = serveritem.getServer();
            // A disconnected server is never asked for its status and always shows the normal
            // server icon.
            if(server.isConnected())
            {
                int status = server.serverStatus();
                // statuses 2, 3 and 4 are shown with the paused icon
                if((status == MetadataServer.STATUS_ADMIN) || (status == MetadataServer.STATUS_OFFLINE) ||
                           (status == MetadataServer.STATUS_READONLY))
                    icon = Images.getIcon(Images.PAUSED_METADATASERVER_ICON);
                else
                    icon = Images.getIcon(Images.METADATASERVER_ICON);
            }
            else
                icon = Images.getIcon(Images.METADATASERVER_ICON);            
        }
        else if ( element instanceof ResourceTempCategory ) {
            ResourceTempCategory resources = (ResourceTempCategory)element;
            icon = resources.getIcon(16);
        }
        else {
            MUCategoryNodeElement jobDef = (MUCategoryNodeElement)element;
            icon = jobDef.getIcon(16);
        }

        return icon;
    }

}
