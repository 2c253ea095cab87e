/*
 * Column at index 1 and, at 100, narrower than the others. It shows the RepositoryItem's localized
 * type, or an empty string when that is null or the row is another type.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

public class RepositoryNodeTypeTableColumn extends RepositoryNodeAbstractTableColumn {

    public RepositoryNodeTypeTableColumn(NodeInterface parentNode, List categories) {
        super(parentNode, categories);
    }

    @Override
    public String getColumnName() {
        return bundle.getString("RepositoryNodeTableColumn.ColumnHeader.Type.txt");
    }

    @Override
    public int getColumnType() {
        return 1;
    }

    @Override
    public int getDefaultWidth() {
        return 100;
    }

    @Override
    public int getIndex() {
        return 1;
    }

    @Override
    public Object getDisplayValue(int row) {
        Object element = m_reposInfoList.get(row);
        String type = "";
        if (element instanceof RepositoryItem) {
            RepositoryItem repItem = (RepositoryItem) element;
            if (repItem.getLocalizedType() != null) {
                type = repItem.getLocalizedType();
            }
        }
        return type;
    }
}
