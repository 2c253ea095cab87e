// Stand-in for the vendor's table cell renderer: a DefaultTableCellRenderer (a label) that subclasses fill through setValue.
package com.ralnoro.workspace;

import javax.swing.table.DefaultTableCellRenderer;

public class WsDefaultTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;
}
