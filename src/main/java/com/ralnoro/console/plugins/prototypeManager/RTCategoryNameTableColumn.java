/*
 * Name column of the prototype table built by ResourceTempCategory.createColumnModels: the header
 * text comes from the resource bundle, and each cell shows the name of the PrototypeItem at that
 * row.
 */
package com.ralnoro.console.plugins.prototypeManager;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

public class RTCategoryNameTableColumn
        extends RTCategoryAbstractTableColumn {


    public RTCategoryNameTableColumn(NodeInterface parentNode, List categories) {
        super(parentNode, categories);
    }


    public String getColumnName() {
        return bundle.getString("RTCategoryNameTableColumn.ColumnHeader.Name.txt");
    }

    public int getColumnType() {
        return 1;
    }


    public int getDefaultWidth() {
        return 200;
    }


    public int getIndex() {
        return 1;
    }


    public Object getDisplayValue(int row) {
        Object element = m_prototypes.get(row);
        String name = "";

        // Any other element type leaves the cell as the empty string, so the cast below runs only
        // on PrototypeItems.
        if (element instanceof PrototypeItem) {
            PrototypeItem prototypeItem = (PrototypeItem) element;
            name = prototypeItem.getName();
        }

        return name;
    }
}
