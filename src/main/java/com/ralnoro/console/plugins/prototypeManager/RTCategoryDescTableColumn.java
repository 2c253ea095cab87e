/*
 * Description column of the prototype table built by ResourceTempCategory.createColumnModels: the
 * header text comes from the resource bundle, and each cell shows the description of the
 * PrototypeItem at that row.
 */
package com.ralnoro.console.plugins.prototypeManager;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

public class RTCategoryDescTableColumn
        extends RTCategoryAbstractTableColumn {


    public RTCategoryDescTableColumn(NodeInterface parentNode, List categories) {
        super(parentNode, categories);
    }


    public String getColumnName() {
        return bundle.getString("RTCategoryDescTableColumn.ColumnHeader.Description.txt");
    }

    public int getColumnType() {
        return 1;
    }


    public int getDefaultWidth() {
        return 250;
    }


    public int getIndex() {
        return 2;
    }


    public Object getDisplayValue(int row) {
        Object element = m_prototypes.get(row);
        String desc = "";

        // Elements that are not PrototypeItems keep the empty string, so the cell shows blank
        // instead of failing a cast.
        if (element instanceof PrototypeItem) {
            PrototypeItem prototypeItem = (PrototypeItem) element;
            desc = prototypeItem.getDesc();
        }

        return desc;
    }

}
