package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.metadata.remote.ServiceComponent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;

/**
 * Abstract base class for service deployment group column models.
 */
abstract class NodeGroupAbstractTableColumn extends AbstractTableColumn
{
    /** Service item list. */
    private final List<ServiceItem> m_categories;

    /**
     * Constructor for the column object.
     *
     * @param categories List of objects available for display in the table.
     * @param columnTitle The title of the column.
     * @param columnType The column type.
     * @param index The index of the column.
     * @param defaultWidth Initial default width of the column in pixels.
     */
    NodeGroupAbstractTableColumn(List<ServiceItem> categories,
                                  String columnTitle,
                                  int columnType,
                                  int index,
                                  int defaultWidth)
    {
        super(columnTitle, columnType, index, defaultWidth);
        // Keeps the caller's list itself, not a copy, so rows follow later changes to it; row
        // numbers index straight into it.
        m_categories = categories;
    }

    /**
     * Gets actions to add to the context menu for the selected rows.
     *
     * @param selectedRows array of selected table rows.
     * @return The actions to add to the popup menu for this object.
     */
    public List<Action> getContextMenuActions(int[] selectedRows)
    {
        ActionList actions = new ActionList(0);

        if (m_categories.isEmpty())
        {
            return actions;
        }

        int selCount = 0;
        List<ServiceItem> selectedItems = new ArrayList<>(selectedRows.length);
        for (int i = 0; i < selectedRows.length; i++)
        {
            // Rows at or past the end of the list are dropped; rows {0, 5} on a three-item list
            // select only item 0.
            if (selectedRows[i] < m_categories.size())
            {
                selectedItems.add(m_categories.get(selectedRows[i]));
                selCount++;
            }
        }
        if (selectedItems.isEmpty())
        {
            return actions;
        }

        // A single selection gets that item's own actions; several selections get only the shared
        // delete actions.
        if (selCount == 1)
        {
            ServiceItem serviceItem = selectedItems.get(0);
            actions = serviceItem.getContextMenuActions(actions);
        }
        else if (selCount > 1)
        {
            actions = getActionsForSelectedItems(true, selectedItems);
        }
        if (actions == null)
        {
            actions = new ActionList(0);
        }
        return actions;
    }

    /**
     * Returns actions for a list of selected objects.
     *
     * @param isContextMenu Boolean flag indicating if the actions are
     * to be used in a context menu.
     * @param elements List of elements for which to get actions.
     * @return Actions for the list of selected elements.
     */
    protected ActionList getActionsForSelectedItems(final boolean isContextMenu,
                                                    final List<ServiceItem> elements)
    {
        final ActionList actions = new ActionList(1);

        // Loop through selected items and separate services from service registries.
        final int numItems = elements.size();
        final List<ServiceItem> servicesList = new ArrayList<>(numItems);
        final List<ServiceRegistryItem> serviceRegistryList = new ArrayList<>(1);
        for (final ServiceItem element : elements)
        {
            if (element instanceof ServiceRegistryItem)
            {
                serviceRegistryList.add((ServiceRegistryItem)element);
            }
            else
            {
                servicesList.add(element);
            }
        }
        // If we have the same number of the original list as we do the services list,
        // then we can delete those services.
        if (numItems == servicesList.size())
        {
            final Set<ServiceComponent> servicesToDelete = new HashSet<>(servicesList.size());
            for (final ServiceItem serviceItem : servicesList)
            {
                // Each plain item's deployed component must be a ServiceComponent, or this cast
                // throws.
                servicesToDelete.add((ServiceComponent)serviceItem.getDeployedComponent());
            }
            if (DeleteServiceAction.isOKToDelete(servicesToDelete))
            {
                final DeleteServiceAction deleteAction = new DeleteServiceAction(servicesList);
                actions.add(deleteAction);
            }
        }
        // Other option is that we have selected a single service registry for deletion
        else if (1 == numItems && 1 == serviceRegistryList.size())
        {
            final DeleteServiceRegistryAction deleteAction = new DeleteServiceRegistryAction(serviceRegistryList.get(0));
            actions.add(deleteAction);
        }

        return actions;
    }

    /**
     * Gets the actions to add to the toolbar for the selected rows.
     *
     * @param selectedRows array of selected table rows.
     * @return The actions to add to the toolbar.
     */
    public List<Action> getToolbarActions(int[] selectedRows)
    {
        ActionList actions = new ActionList(0);

        if (m_categories.isEmpty())
        {
            return actions;
        }

        List<ServiceItem> selectedItems = new ArrayList<>(selectedRows.length);
        for (int i = 0; i < selectedRows.length; i++)
        {
            if (selectedRows[i] < m_categories.size())
            {
                selectedItems.add(m_categories.get(selectedRows[i]));
            }
        }

        if (selectedItems.isEmpty())
        {
            return actions;
        }
        // Unlike the context menu, a single selection also goes through getActionsForSelectedItems
        // here, so the toolbar shows only delete actions.
        actions = getActionsForSelectedItems(true, selectedItems);

        if (actions == null)
        {
            actions = new ActionList(0);
        }
        return actions;

    }

    /**
     * Get the element that defines the row specified by rowIndex.
     *
     * @param row The row specified by index.
     * @return the row element.
     */
    public ElementInterface getElementInterface(int row)
    {
        // No range check: row must lie within the list.
        return m_categories.get(row);
    }

    /**
     * Gets the selected objects for the supplied array of rows.
     * @param selectedRows array of rows representing the selected objects.
     * @return the selected objects.  Will return an empty
     * array if there are no selected objects.
     */
    public ElementInterface[] getSelectedElements(int[] selectedRows)
    {
        List<ServiceItem> selectedItems = new ArrayList<>(selectedRows.length);
        for (int i = 0; i < selectedRows.length; i++)
        {
            if (selectedRows[i] < m_categories.size())
            {
                ServiceItem thisone = m_categories.get(selectedRows[i]);
                selectedItems.add(thisone);
            }
        }
        return selectedItems.toArray(new ElementInterface[selectedItems.size()]);
    }

    /**
     * Returns the {@code ServiceItem} instance at the indicated row.
     *
     * @param row Row from which the {@code ServiceItem} instance is to be returned.
     * @return {@code ServiceItem} instance at the indicated row; may return {@code null}.
     */
    protected ServiceItem getServiceItem(int row)
    {
        // Null only when no list was given; an out-of-range row throws from List.get.
        return (m_categories == null ? null : m_categories.get(row));

    }
}
