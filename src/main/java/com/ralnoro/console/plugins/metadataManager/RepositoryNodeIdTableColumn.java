/*
 * Column at index 0, 200 wide, showing the repository id of each RepositoryItem row. It falls back
 * to an empty string for a missing id or a non-RepositoryItem row.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import java.util.List;

public class RepositoryNodeIdTableColumn extends RepositoryNodeAbstractTableColumn {

    public RepositoryNodeIdTableColumn(NodeInterface parentNode, List categories) {
        super(parentNode, categories);
    }

    @Override
    public String getColumnName() {
        return bundle.getString("RepositoryNodeTableColumn.ColumnHeader.Id.txt");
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
     * The empty-string default also covers a null id, so the cell never shows null.
     */
    @Override
    public Object getDisplayValue(int row) {
        Object element = m_reposInfoList.get(row);
        String id = "";
        if (element instanceof RepositoryItem) {
            RepositoryItem repItem = (RepositoryItem) element;
            Repository repos = repItem.getRepository();
            if (repos.getId() != null) {
                id = repos.getId();
            }
        }
        return id;
    }
}
