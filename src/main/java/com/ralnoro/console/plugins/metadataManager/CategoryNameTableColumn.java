package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * <p/>
 * Gets and displays the value of the Resources Table.
 * This class displays the value of the table column whose index is one.
 */
public class CategoryNameTableColumn extends CategoryAbstractTableColumn{

    public CategoryNameTableColumn(NodeInterface parentNode, List categories){
        super(parentNode, categories);
    }

    public String getColumnName(){
        // The header text comes from the resource bundle, so it follows the user's locale.
        return bundle.getString("SubCategoryTableModel.Column.Name.txt");
    }

    public int getColumnType(){
        return 1;
    }

    public int getDefaultWidth() {
        return 200;
    }

    public int getIndex(){
        return 1;
    }

    /**
     * Every row element must implement ElementInterface, or the cast throws ClassCastException.
     * The name is returned as is, even when it is null.
     */
    public Object getDisplayValue(int row){
        ElementInterface element = (ElementInterface)m_categories.get(row);
        return element.getName();
    }

}
