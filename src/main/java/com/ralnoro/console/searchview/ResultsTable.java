package com.ralnoro.console.searchview;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.folderview.visuals.FolderViewUtil;
import com.ralnoro.console.folderview.visuals.TableAbstractColumn;
import com.ralnoro.console.folderview.visuals.TableItem;
import com.ralnoro.console.folderview.visuals.TableView;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomTablePane;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The ResultsTable is the table view for a list of search results.
 */
public class ResultsTable extends TableView implements ConsoleChangeListener, MdFactoryListener
{

    /**
     * Kept so this table can remove itself from the console's listeners.
     */
    protected ConsoleInterface m_console;

    /**
     * Constructor
     * 
     * @param console
     * @param columnModels
     * @param visibleColumns
     * @param itemList
     * @param settingsPrefix
     */
    public ResultsTable(ConsoleInterface console, TableAbstractColumn[] columnModels, int visibleColumns, Vector itemList, String settingsPrefix)
    {
        super(null, columnModels, visibleColumns, itemList, settingsPrefix);

        // Runs before m_console is assigned, so an override must not use m_console. A subclass
        // override also runs before the subclass's own fields are initialised.
        registerMetadataListener();
        m_console = console;
        m_console.addConsoleListener(this);
    }

    /**
     * Adds a listener to <code>MdFactoryEvent</code> events and can be overridden
     * to only listen to specific events.
     */
    public void registerMetadataListener()
    {
    	// Register to handle metadata edit.
        Factory logicalObjectFactory = Factory.getInstance();

        try
        {
            // Listens for every metadata type the logical factory supports. The names array has
            // one entry per type, in the same order.
            TypeInterface[] typesArray = logicalObjectFactory.getTypesSupported();
            String[] typeNamesArray = new String[typesArray.length];
            for (int i = 0; i < typesArray.length; i++)
            {
                typeNamesArray[i] = typesArray[i].getMetadataType();
            }
            Workspace.getMdFactory().addMdFactoryListener(this, typeNamesArray);

        }
        catch (RemoteException re)
        {
            // Registration failures are only printed; the table then receives no metadata events.
            re.printStackTrace();
        }
        catch (LogicalTypeException re)
        {
            re.printStackTrace();
        }
    }

    /*
     * Unregisters this class as a listener to MdFactoryEvent events.
     */
    public void unregisterMetadataListener()
    {
        try
        {
            Workspace.getMdFactory().removeMdFactoryListener(this);

        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /*
     * Callback method invoked when notifications are received that objects have been
     * created.
     * 
     * @param MdFactoryEvent e - The event information.
     */
    public void MdObjectsCreated(MdFactoryEvent e) throws RemoteException
    {
    }

    /*
     * Callback method invoked when notifications are received that objects have been
     * deleted.
     * 
     * @param MdFactoryEvent e - The event information.
     */
    public void MdObjectsDeleted(MdFactoryEvent e) throws RemoteException
    {
        String[] deleteList = e.getObjectIDs();
        // remove each deleted object from the table.
        for (int i = 0; i < deleteList.length; i++)
        {
            String deletedId = deleteList[i];
            // IDs not present in the table are ignored by deleteItemInVisual.
            deleteItemInVisual(deletedId);
        }
    }

    /*
     * Callback method invoked when notifications are received that object have been
     * modified.
     * 
     * @param MdFactoryEvent e - The event information.
     */
    public void MdObjectsModified(MdFactoryEvent e) throws RemoteException
    {
        String[] modifyList = e.getObjectIDs();
        for (int i = 0; i < modifyList.length; i++)
        {
            String modId = modifyList[i];
            // IDs not present in the table are ignored by updateItemInVisual.
            updateItemInVisual(modId);
        }
    }

    /**
     * Refresh the item that has been changed.
     */
    protected void updateItemInVisual(String fqid)
    {
        //find item containing the id.
        ResultsTableItem changedItem = findItemInTable(fqid);
        if (changedItem == null)
        {
            return; // item not found in table just return.
        }
        try
        {
            // The fetch key is the item's identifier, a "/", and its metadata type.
            PublicObjectInterface refreshedObject = FolderViewUtil.getServerInterface().fetch(
                    changedItem.getPublicObjectInterface().getIdentifier() + "/" + changedItem.getPublicObjectInterface().getTypeDescriptor().getMetadataType(), true);
            changedItem.setPublicObjectInterface(refreshedObject);
            CustomTablePane customTable = (CustomTablePane) this.getComponent();
            // The row passed is the item's position in _itemList.
            customTable.refreshRow(_itemList.indexOf(changedItem));

        }
        catch (ServiceException e)
        {
            MessageUtil.displayServiceExceptionMessage(e);
            e.printStackTrace();
        }
        catch (RemoteException e)
        {
            MessageUtil.displayRemoteExceptionMessage(e);
        }
    }

    protected ResultsTableItem findItemInTable(String fqid)
    {
        for (int i = 0; i < _itemList.size(); i++)
        {
            ResultsTableItem item = (ResultsTableItem) _itemList.get(i);
            try
            {
                // Matching ignores case and returns the first hit. An item whose identifier cannot
                // be read is skipped instead of ending the search.
                if (item.getPublicObjectInterface().getIdentifier().equalsIgnoreCase(fqid))
                {
                    return item; // item found got out
                }
            }
            catch (ServiceException e)
            {
            }
            catch (RemoteException e)
            {
            }
        }
        // Returns null when no item matches.
        return null;
    }

    /**
     * Returns the context menu actions of the table, or an empty list when the
     * table has no items.
     */
    @Override
    public List getContextMenuActions()
    {
        // Gives an empty list rather than null when there are no items, so callers can always
        // iterate.
        if (_itemList.size() > 0)
        {
            return _customTable.getContextMenuActions();
        }
        else
        {
            return new ArrayList();
        }
    }

    protected void deleteItemInVisual(String fqid)
    {
        ResultsTableItem resultItem = findItemInTable(fqid);
        // indexOf(null) is -1, so an ID not found in the table skips the whole removal.
        int indexOfItemBeforeDelete = _itemList.indexOf(resultItem);

        if (indexOfItemBeforeDelete > -1)
        {
            // The item leaves the list before its row is located. The row is then found by name
            // and type, not by list position.
            _itemList.remove(resultItem);
            CustomTablePane customTable = (CustomTablePane) this.getComponent();
            TableItem tableItem = resultItem;
            try
            {
                String type = tableItem.getPublicObjectInterface().getTypeDescriptor().getType();
                int deleteRow = customTable.getRow(resultItem.getName(), type);
                // The row from getRow is converted to a model index before deletion.
                customTable.deleteRow(customTable.convertRowIndexToModel(deleteRow));
            }
            catch (ServiceException e)
            {
                e.printStackTrace();
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Notifies the listener that a Console Change event occurred.
     * <P>
     * <BR>
     * 
     * 
     * @param event
     *            <code>ConsoleChangeEvent</code>
     * 
     */
    public void consoleChange(ConsoleChangeEvent event)
    {
        int eventType = event.getEventType();

        switch (eventType)
        {
        // save settings and null out this component.
        case 8:
        case 13:
            Component table = getComponent();
            // The table's settings are saved before the component reference is released.
            if (getComponent() != null)
            {
                ((CustomTableInterface) table).saveSettings();
                table = null;
            }
            break;

        case 12:
             // Detaches from both the metadata factory and the console, so the table receives no
             // further events.
             unregisterMetadataListener();
             m_console.removeConsoleListener(this);
            break;
        default:

        }
    }
}
