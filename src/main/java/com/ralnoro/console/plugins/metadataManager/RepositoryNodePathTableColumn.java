/*
 * Column at index 2, 200 wide, showing the repository path of each RepositoryItem row. A null path
 * or a non-RepositoryItem row gives an empty string.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import java.util.List;

public class RepositoryNodePathTableColumn extends RepositoryNodeAbstractTableColumn {

    public RepositoryNodePathTableColumn(NodeInterface parentNode, List categories) {
        super(parentNode, categories);
    }

    @Override
    public String getColumnName() {
        return bundle.getString("RepositoryNodeTableColumn.ColumnHeader.Path.txt");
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
        return 2;
    }

    /**
     * Only a non-null path replaces the empty default.
     */
    @Override
    public Object getDisplayValue(int row) {
        Object element = m_reposInfoList.get(row);
        String path = "";
        if (element instanceof RepositoryItem) {
            RepositoryItem repItem = (RepositoryItem) element;
            Repository repos = repItem.getRepository();
            if (repos.getPath() != null) {
                path = repos.getPath();
            }
        }
        return path;
    }
}
