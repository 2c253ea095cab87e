package com.ralnoro.console.visuals;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu whose items show no tool tips (an action's short description is its tool tip on
 * a tool bar, not in a menu).
 */
public class ToolTipStrippingJPopupMenu extends JPopupMenu
{
    private static final long serialVersionUID = 9200000001L;

    public ToolTipStrippingJPopupMenu()
    {
        super();
    }

    public JMenuItem add( Action action )
    {
        JMenuItem item = super.add( action );
        item.setToolTipText( null );
        return item;
    }
}
