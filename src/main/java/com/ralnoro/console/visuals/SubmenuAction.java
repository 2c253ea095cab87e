package com.ralnoro.console.visuals;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * An action that stands for a submenu of other actions.
 */
public class SubmenuAction extends AbstractAction
{
    private static final long serialVersionUID = 9200000001L;

    protected List m_actions;

    /**
     * @param name the submenu's name
     * @param icon its icon, or null
     * @param actions its actions; a null entry is a separator
     */
    public SubmenuAction( String name, Icon icon, List actions )
    {
        super( name, icon );
        m_actions = actions;
    }

    public List getActions()
    {
        return m_actions;
    }

    /**
     * A submenu does nothing by itself.
     */
    public void actionPerformed( ActionEvent e )
    {
    }

    /**
     * @return the menu of the action's actions, each run through a ConsoleAction
     */
    public static JMenu generateSubmenu( SubmenuAction submenuAction )
    {
        JMenu menu = new JMenu( submenuAction );
        addActions( menu, submenuAction.getActions() );
        return menu;
    }

    /**
     * Adds a separator to a popup menu unless it is empty or already ends with one.
     */
    public static void addSeparator( JPopupMenu menu )
    {
        int count = menu.getComponentCount();
        if ( count > 0 && !( menu.getComponent( count - 1 ) instanceof JPopupMenu.Separator ) )
        {
            menu.addSeparator();
        }
    }

    /**
     * Adds actions to a menu or popup menu: a null entry is a separator, a SubmenuAction a
     * submenu, and any other action runs through a ConsoleAction.
     */
    public static void addActions( JComponent menu, List actions )
    {
        for ( int i = 0; actions != null && i < actions.size(); i++ )
        {
            Action action = (Action) actions.get( i );
            if ( action == null )
            {
                // no separator at the top of a menu or after another one
                addSeparator( menu instanceof JMenu ? ( (JMenu) menu ).getPopupMenu() : (JPopupMenu) menu );
            }
            else if ( action instanceof SubmenuAction )
            {
                menu.add( generateSubmenu( (SubmenuAction) action ) );
            }
            else
            {
                Action run = action instanceof ConsoleAction ? action : new ConsoleAction( action );
                if ( menu instanceof JMenu )
                {
                    ( (JMenu) menu ).add( run );
                }
                else
                {
                    ( (JPopupMenu) menu ).add( run );
                }
            }
        }
    }
}
