/*
 * Locale column of the prototype table built by ResourceTempCategory.createColumnModels: the
 * header text comes from the resource bundle, and each cell shows the locale of the PrototypeItem
 * at that row.
 */
package com.ralnoro.console.plugins.prototypeManager;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

public class RTCategoryLocaleTableColumn
        extends RTCategoryAbstractTableColumn {


    public RTCategoryLocaleTableColumn(NodeInterface parentNode, List categories) {
        super(parentNode, categories);
    }


    public String getColumnName() {
        return bundle.getString("RTCategoryLocaleTableColumn.ColumnHeader.Locale.txt");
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
        String locale = "";

        // A row whose element is not a PrototypeItem shows the empty string instead of failing a
        // cast.
        if (element instanceof PrototypeItem) {
            PrototypeItem prototypeItem = (PrototypeItem) element;
            locale = prototypeItem.getLocale();
        }

        return locale;
    }
}
