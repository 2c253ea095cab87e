/*
 * Runs a custom table's default action, bound to the enter key. It reads the current column's
 * context menu actions for the selected rows and picks one: an action named like the localized
 * Open action, else the only available action when the first selected element does not display
 * properties, else a properties action for the table. The chosen action is run as a ConsoleAction
 * with the same event.
 */
package com.ralnoro.console.plugins;

import com.ralnoro.console.visuals.ConsoleAction;
import com.ralnoro.console.visuals.CustomTablePropertyAction;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Default custom table action to be associated with the enter key.
 *
 */
class CustomTableDefaultAction extends AbstractAction
{

    private static final long serialVersionUID = 9200000001L;

    private CustomTableInterface m_customTable;
    /**
     * Supplies the localized Open action name that context menu action names are matched against,
     * ignoring case.
     */
    private static WAdminResource bundle = new WAdminResource( CustomTableDefaultAction.class );

    /**
     * Creates a new default action instance.
     *
     * @param customTable  custom table
     */
    CustomTableDefaultAction( CustomTableInterface customTable )
    {
        m_customTable = customTable;
        putValue( Action.NAME, "CustomTableDefaultAction" );
    }

    public void actionPerformed( ActionEvent evt )
    {

        CustomTableColumnInterface column = m_customTable.getCurrentColumn();
        // With no current column there are no actions to choose from, so the key press does
        // nothing.
        if ( column == null )
        {
            return;
        }

        int selectedRows[] = m_customTable.getSelectedRows();


        Action openAction = null;
        List nonNullActions = new ArrayList();
        List tmpActionList = column.getContextMenuActions( selectedRows );


        boolean showProperties = true;

        Action tmpAction;
        String actionName;
        {
            // Scans from the last action backward and stops at the first Open match, so
            // nonNullActions is complete only when no Open action exists, which is the only case
            // where its size is read.
            for ( int i = tmpActionList.size() - 1; i >= 0 && openAction == null; i-- )
            {
                tmpAction = (Action) tmpActionList.get( i );
                if ( tmpAction != null )
                {
                    nonNullActions.add( tmpAction );
                    actionName = (String) tmpAction.getValue( Action.NAME );

                    if ( actionName.equalsIgnoreCase( bundle.getString(
                            "Common.OpenAction.Name.txt" ) ) )
                    {
                        openAction = tmpAction;
                    }
                }
            }
        }

        ConsoleAction consoleAction;
        if ( openAction != null )
        {
            consoleAction = getConsoleAction( openAction );
            consoleAction.actionPerformed( evt );
            showProperties = false;
        }
        else if ( nonNullActions.size() == 1 && selectedRows.length > 0 )
        {
            // Only the first selected row is used.
            int selectedRow = selectedRows[0];
            // Reached only with exactly one non-null action and a selection, e.g. actions [null,
            // Delete, null]; Delete then runs instead of properties when the first selected
            // element does not display them.
            ElementInterface element = column.getElementInterface( selectedRow );
            // Requires the table to be a CustomTablePane; any other CustomTableInterface makes
            // this cast throw.
            CustomTablePane pane = (CustomTablePane) m_customTable;
            boolean displayProperties = pane.displaysProperties( element );
            if ( !displayProperties )
            {
                showProperties = false;
                Action action = (Action) nonNullActions.get( 0 );
                consoleAction = getConsoleAction( action );
                consoleAction.actionPerformed( evt );
            }
        }

        if ( showProperties )
        {
            consoleAction = getConsoleAction( new CustomTablePropertyAction( m_customTable ) );
            consoleAction.actionPerformed( evt );
        }
    }

    /**
     * Existing ConsoleActions are reused as they are; any other Action is wrapped in a new one.
     */
    private ConsoleAction getConsoleAction( Action action )
    {

        ConsoleAction consoleAction = null;
        if ( action instanceof ConsoleAction )
        {
            consoleAction = (ConsoleAction) action;
        }
        else
        {
            consoleAction = new ConsoleAction( action );
        }

        return consoleAction;

    }

}
