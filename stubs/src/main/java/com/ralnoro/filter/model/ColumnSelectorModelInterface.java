// Stand-in for the vendor's filter model: the columns a filtered table may show and their widths.
package com.ralnoro.filter.model;

import java.util.ArrayList;

public interface ColumnSelectorModelInterface
{
    void refresh(ArrayList<String> keyList);
    void setColumnCount(int count);
    void setColumnWidth(String columnKey, int width);
    String getColumnNameByKey(int modelIndex);
    boolean addColumnToDisplay(int columnKey, boolean hide);
    int getColumnWidth(int columnKey);
}
