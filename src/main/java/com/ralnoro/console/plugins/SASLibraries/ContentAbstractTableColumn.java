package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.logical.UtilMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SASCatalog;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * 
 * ContentAbstractTableColumn is an abstract implementation of the
 * CustomTableColumnInterface interface which is used to define columns in a
 * table. This class contains methods that all the library content columns have
 * in common. Subclasses must implement those methods that are specific to that
 * table column.
 * 
 */

public abstract class ContentAbstractTableColumn implements
		CustomTableColumnInterface {

	/**
	 * The list of content elements for the library content list
	 */
	List m_contentElements;

	/**
	 * The node
	 */
	NodeInterface m_node;

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 *            -- Parent node
	 * @param contentElements
	 *            -- List of ContentElements
	 */
	public ContentAbstractTableColumn(NodeInterface parentNode,
			List contentElements) {
		m_node = parentNode;
		m_contentElements = contentElements;
	}

	/**
	 * Return the column name.
	 * 
	 * @return String - The column name.
	 */
	public abstract String getColumnName();

	/**
	 * Returns the column type for rendering the cell. It can return one of the
	 * following: ElementInterface.ICON_COLUMN_TYPE (to render table cell as
	 * icon) ElementInterface.STRING_COLUMN_TYPE (to render table cell as
	 * String)
	 * 
	 * @return int - The column type.
	 */
	public abstract int getColumnType();

	/**
	 * Returns the default width of the column.
	 * 
	 * @return int - The default width of the column.
	 */
	public abstract int getDefaultWidth();

	/**
	 * Returns the column index which will be the sequence in a list of columns
	 * from left to right. The console is responsible for maintaining these
	 * indices and using them to determine the order of the columns.
	 * 
	 * @return int - The column index number.
	 */
	public abstract int getIndex();

	/**
	 * Returns the object to display in the table.It can be an icon or string.
	 * If this table column is of type icon then an image should be returned.
	 * Otherwise a String will be handled.
	 * 
	 * @return Object - the object to display.
	 */
	public abstract Object getDisplayValue(int row);

	/**
	 * Is called to determine which actions to return for the popup menu. The
	 * plugin can access the metadata for the list of selected indices. The node
	 * will call the linked nodes if there is more than one selection.
	 * 
	 * @param selectedRows
	 *            Indices of selected rows in the table
	 * @return List -- List of actions for the popup menu
	 */
	public List getContextMenuActions(int[] selectedRows) {
		// An empty content list yields an empty action list without looking at the selection.
		if (m_contentElements.size() == 0) {
			return new Vector(1);
		}
		ElementInterface selectionList[] = getSelectedElements(selectedRows);
		List contextMenuActionsList = new Vector();

		// Nothing is offered when the selection is empty or contains any catalog.
		if (selectionList.length > 0 && !isCatalogInList(selectionList)) {
			// Gets the Delete action and adds it to the context menu
			contextMenuActionsList.add(new DeleteTableAction(selectionList,
					m_contentElements, m_node));
			// For a single selection the Update action is only added when the
			// table is not in a project repository
			
			if (selectionList.length == 1) {
				try {
					// The 8-character repository id is taken from the table's FQID and turned back
					// into a repository FQID, so the repository type can be checked.
					String reposIdOfTable = UtilMetadata.get8CharReposidFromFQID(selectionList[0].getMetadataObject().getFQID());
					boolean objectInProjectRepository = Workspace.getMdFactory().getRepositoryUtil().isProjectType(UtilMetadata.makeRepositoryFQIDFromRoot(reposIdOfTable));
					// For a single table, Update is offered only outside project repositories.
					if(!objectInProjectRepository)
					{
						// Add a separator and an update action
						contextMenuActionsList.add(null);
						UpdateMetadataAction updateAction = new UpdateMetadataAction(
							selectionList);
						contextMenuActionsList.add(updateAction);
					}
				} catch (RemoteException e) {
					// If the repository lookup fails, the error is logged and the menu keeps only
					// Delete.
					Workspace.getDefaultLogger().error(e.getLocalizedMessage());
				} catch (MdException e) {
					Workspace.getDefaultLogger().error(e.getLocalizedMessage());
				}
			} else {
				// Add a separator and an update action
				contextMenuActionsList.add(null);
				// A multi-selection always gets Update, without the project repository check.
				UpdateMetadataAction updateAction = new UpdateMetadataAction(
						selectionList);
				contextMenuActionsList.add(updateAction);
			}
		}
		return contextMenuActionsList;
	}

	/**
	 * Determines if a catalog is in the selection list 
	 * @param selectionList the selected elements
	 * @return true if a catalog is found in the list
	 */
	protected boolean isCatalogInList(ElementInterface selectionList[]) {
		boolean catalogsFound = false;
		for (int i = 0; i < selectionList.length; i++) {
			// Every selected element must be a ContentElement, or this cast throws
			// ClassCastException.
			ContentElement element = (ContentElement)selectionList[i];
			if (element.getMetadataObject() instanceof SASCatalog) {
				catalogsFound = true;
				// The first catalog found settles the result, so the loop stops there.
				break;
			}
		}
		return catalogsFound;
	}
	
	/**
	 * Is called to determine which actions to return for the tool bar. The
	 * plugin can access the metadata for the list of selected indices. The node
	 * will call the linked nodes if there is more than one selection.
	 * 
	 * @param selectedRows
	 *            Indices of selected rows in the table
	 * @return List -- List of actions for the tool bar
	 */

	public List getToolbarActions(int[] selectedRows) {
		ElementInterface selectionList[] = getSelectedElements(selectedRows);
		List toolBarActionsList = new Vector(1);
		// The toolbar offers only Delete, under the same rule as the context menu: a non-empty
		// selection with no catalogs.
		if (selectionList.length > 0 && !isCatalogInList(selectionList)) {
			// Gets the Delete action and adds it to the tool bar
			DeleteTableAction deleteAction = new DeleteTableAction(selectionList,
					m_contentElements, m_node);
			toolBarActionsList.add(deleteAction);
		}
		return toolBarActionsList;
	}

	/**
	 * Is called to determine which actions to return for a header of a table
	 * column. The plugin can return null as the toolbar items unless a menu or
	 * special action is required for a particular column header.
	 * 
	 * @return List -- List of actions for the header of a table column
	 */
	public List getHeaderContextMenuActions() {
		return null;
	}

	/**
	 * Is called to determine which actions to return for the popup menu of the
	 * specified row header. The plugin can access the metadata for the item of
	 * the table.
	 * 
	 * @param selectedRows
	 *            -- List of selected row header indices
	 * @return List -- List of actions for the popup menu
	 */

	public List getRowHeaderContextMenuActions(int[] selectedRows) {
		return null;
	}

	/**
	 * Returns the ElementInterface at the specifed row
	 * 
	 * @param row
	 *            -- current row being processed
	 * @return Metadata object
	 */
	public ElementInterface getElementInterface(int row) {
		// Every entry in the content list must implement ElementInterface.
		return (ElementInterface) m_contentElements.get(row);
	}

	/**
	 * Get an array of selected elements from the table
	 * 
	 * @param selectedRows
	 *            Indices of selected rows in the table
	 * @return ElementInterface[] -- Element objects for row indices
	 */
	public ElementInterface[] getSelectedElements(int[] selectedRows) {
		List selectedItems = new Vector();
		for (int i = 0; i < selectedRows.length; i++) {
			// The lookup goes through getElementInterface, so a subclass overriding it also
			// changes which elements count as selected. Order and duplicates follow selectedRows.
			ElementInterface thisone = getElementInterface(selectedRows[i]);
			selectedItems.add(thisone);
		}
		return (ElementInterface[]) selectedItems
				.toArray(new ElementInterface[0]);
	}

	/**
	 * Returns if the column has any sorting logic associated with it. If there
	 * is no sorting needed then simply return null. The plugin can define how
	 * the table is sorted within each column.
	 * 
	 * @return Comparator -- The comparator to use for sorting data in the column
	 */

	public Comparator getComparator() {
		return null;
	}

	/**
	 * Returns whether or not this column should be hidden in the table
	 * initially. If it should be hidden, then it will also be disabled so it
	 * cannot be enabled like other columns.
	 * 
	 * @return boolean -- True if the column should be hidden
	 */
	public boolean isInitiallyHidden() {
		// Not hidden, so the column stays enabled and can be toggled like other columns.
		return false;
	}

}
