/*
 * Column at index 0, 200 wide, showing each RepositoryItem's repository name, with an empty string
 * for rows of any other type.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import java.util.List;

public class RepositoryNodeNameTableColumn extends RepositoryNodeAbstractTableColumn {

    public RepositoryNodeNameTableColumn(NodeInterface parentNode, List categories) {
        super(parentNode, categories);
    }

    @Override
    public String getColumnName() {
        return bundle.getString("RepositoryNodeTableColumn.ColumnHeader.Name.txt");
    }

    @Override
    public int getColumnType() {
        return 1;
    }

    @Override
    public int getDefaultWidth() {
        return 200;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    /**
     * Unlike the id and path columns, a null name is returned as is.
     */
    @Override
    public Object getDisplayValue(int row) {
        Object element = m_reposInfoList.get(row);
        String name = "";
        if (element instanceof RepositoryItem) {
            RepositoryItem repItem = (RepositoryItem) element;
            Repository repos = repItem.getRepository();
            name = repos.getName();
        }
        return name;
    }
}
