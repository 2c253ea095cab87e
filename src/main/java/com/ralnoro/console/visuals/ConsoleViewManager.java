package com.ralnoro.console.visuals;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.Root.PluginSecurityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the console's views and which of them is showing.
 */
public class ConsoleViewManager
{
    private static ConsoleInterface s_console;
    private static List s_views = new ArrayList();
    private static ConsoleViewInterface s_currentView;

    private ConsoleViewManager()
    {
    }

    public static void setConsole( ConsoleInterface console )
    {
        s_console = console;
    }

    public static ConsoleInterface getConsole()
    {
        return s_console;
    }

    /**
     * Registers a view if the plug-in security lets it load.
     *
     * @return true when the view was registered
     */
    public static boolean registerView( ConsoleViewInterface view )
    {
        if ( view.getType() != 0 && !new PluginSecurityManager().shouldViewLoad( view ) )
        {
            return false;
        }
        s_views.add( view );
        if ( s_currentView == null )
        {
            s_currentView = view;
        }
        return true;
    }

    /**
     * @return the registered views in their order
     */
    public static List getViews()
    {
        return s_views;
    }

    /**
     * @param type 0 plug-ins, 1 folders, 2 search
     * @return the view of that type, or null
     */
    public static ConsoleViewInterface getView( int type )
    {
        for ( int i = 0; i < s_views.size(); i++ )
        {
            ConsoleViewInterface view = (ConsoleViewInterface) s_views.get( i );
            if ( view.getType() == type )
            {
                return view;
            }
        }
        return null;
    }

    public static ConsoleViewInterface getCurrentView()
    {
        return s_currentView;
    }

    public static int getCurrentViewType()
    {
        return s_currentView == null ? -1 : s_currentView.getType();
    }

    public static void setCurrentView( ConsoleViewInterface view )
    {
        s_currentView = view;
    }

    /**
     * Forgets all views, when the console closes.
     */
    public static void clear()
    {
        s_views.clear();
        s_currentView = null;
    }
}
