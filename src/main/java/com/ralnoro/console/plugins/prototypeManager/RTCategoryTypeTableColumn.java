/*
 * Type column of the prototype table built by ResourceTempCategory.createColumnModels: the header
 * text comes from the resource bundle, and each cell shows the type of the PrototypeItem at that
 * row.
 */
package com.ralnoro.console.plugins.prototypeManager;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

public class RTCategoryTypeTableColumn
        extends RTCategoryAbstractTableColumn {


    public RTCategoryTypeTableColumn(NodeInterface parentNode, List categories) {
        super(parentNode, categories);
    }


    public String getColumnName() {
        return bundle.getString("RTCategoryTypeTableColumn.ColumnHeader.Type.txt");
    }

    public int getColumnType() {
        return 1;
    }


    public int getDefaultWidth() {
        return 100;
    }


    public int getIndex() {
        return 1;
    }


    public Object getDisplayValue(int row) {
        Object element = m_prototypes.get(row);
        String type = "";

        // Non-PrototypeItem elements fall through with the empty string, so the cast below never
        // fails.
        if (element instanceof PrototypeItem) {
            PrototypeItem prototypeItem = (PrototypeItem) element;
            type = prototypeItem.getType();
        }

        return type;
    }
}
