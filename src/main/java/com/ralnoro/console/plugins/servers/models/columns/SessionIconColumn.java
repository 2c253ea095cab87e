/*
 * Shows the row element's 16-pixel icon at position 0, in a column 16 wide. The header is a single
 * space, not the empty string.
 */
package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

public class SessionIconColumn extends SessionColumn {

    public SessionIconColumn(NodeInterface node, ElementInterface[] sessions) {
        super(node, sessions);
    }

    @Override
    public String getColumnName() {
        return " ";
    }

    @Override
    public int getColumnType() {
        return ElementInterface.ICON_COLUMN_TYPE;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public Object getDisplayValue(int nRow) {
        // The requested icon size, 16, matches the column's default width.
        return getSessions()[nRow].getIcon(16);
    }

    @Override
    public int getDefaultWidth() {
        return 16;
    }

}
