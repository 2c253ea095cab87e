package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Shared base for the library table columns. Each subclass supplies the header, type, width,
 * position and cell value, while menu and toolbar actions are shared. A row number is used
 * directly as a position in m_libraries.
 */
public abstract class LibraryAbstractTableColumn implements CustomTableColumnInterface {

	/**
	 * The list is kept as given, not copied, so every row lookup reads its current contents and
	 * casts the element to Library.
	 */
	List m_libraries;
	NodeInterface m_node;

	protected static WAdminResource bundle = new WAdminResource(
			CategoryAbstractTableColumn.class);

	/**
	 * Constructs a LibraryAbstractTableColumn object
	 * 
	 * @param parentNode the node associated with this LibraryAbstractTableColumn object
	 * @param libraries the libraries represented by this LibraryAbstractTableColumn object
	 */
	public LibraryAbstractTableColumn(NodeInterface parentNode, List libraries) {
		m_node = parentNode;
		m_libraries = libraries;
	}

	/**
	 * Returns the column head text
	 * 
	 * @return the column head text
	 */
	public abstract String getColumnName();

	/**
	 * Returns the column type
	 * 
	 * @return the column type
	 */
	public abstract int getColumnType();

	/**
	 * Returns the default width
	 * 
	 * @return the default width
	 */
	public abstract int getDefaultWidth();

	/**
	 * Returns the index
	 * 
	 * @return the index
	 */
	public abstract int getIndex();

	/**
	 * Returns the text to display at the specified row
	 * 
	 * @param row the row in question
	 * @return the text to display at the specified row
	 */
	public abstract Object getDisplayValue(int row);

	/**
	 * Returns the context menu entries for the selected elements
	 *
	 * @param selectedRows the selected rows
	 * @return the context menu entries for the selected elements
	 */
	public List getContextMenuActions(int[] selectedRows) {

		List contextMenuActionsList = new Vector();

		// With no libraries there is nothing to act on, so an empty list is returned before the
		// view or table is fetched.
		if (m_libraries.size() == 0)
			return contextMenuActionsList;

		CustomViewInterface tableView = m_node.getCustomView();
		CustomTableInterface table = (CustomTableInterface) tableView
				.getComponent();

		// only display the single-library actions if one row is selected
		if (selectedRows.length == 1) {

			// selectedRows[0] must be a valid position in m_libraries; anything else throws.
			Library library = (Library) m_libraries.get(selectedRows[0]);

			// The designer action is offered only when os.name starts with "Win" or equals
			// "Linux", ignoring case.
			String platform = System.getProperty("os.name");
			// if Windows or Linux then display the designer action
			if (platform.startsWith("Win") || platform.equalsIgnoreCase("Linux")) {
				contextMenuActionsList.add(new DesignerAction(library));
			}

			DisplayLibnameAction displayAction = new DisplayLibnameAction(
					(SASLibrary) library.getMetadataObject(), m_node.getPlugin()
							.getConsole());
			contextMenuActionsList.add(displayAction);

			EditAssignmentsAction assignAction = new EditAssignmentsAction(
					(SASLibrary) library.getMetadataObject(), m_node.getPlugin()
							.getConsole());
			contextMenuActionsList.add(assignAction);

			// A null entry ends the single-library group, ahead of the delete and rename group.
			contextMenuActionsList.add(null);

		}

		// Delete and rename take the whole selection, so they appear for one or many rows.
		if (selectedRows.length > 0) {
			ElementInterface[] selectionList = getSelectedElements(selectedRows);

			DeleteAction deleteAction = new DeleteAction(table, selectionList);
			contextMenuActionsList.add(deleteAction);

			RenameAction renameAction = new RenameAction(selectionList);
			contextMenuActionsList.add(renameAction);
			contextMenuActionsList.add(null);
		}

		return contextMenuActionsList;
	}

	/**
	 * Returns a list of toolbar buttons based on the selected rows
	 * 
	 * @param selectedRows the selected rows
	 * @return the list of toolbar buttons based on the selected rows
	 */
	public List getToolbarActions(int[] selectedRows) {

		List actions = new Vector();

		// The toolbar offers only delete, and only when rows are selected and the list is not
		// empty.
		if (selectedRows.length > 0 && m_libraries.size() > 0) {

			ElementInterface[] selectionList = getSelectedElements(selectedRows);
			CustomViewInterface tableView = m_node.getCustomView();
			CustomTableInterface table = (CustomTableInterface) tableView
					.getComponent();

			DeleteAction deleteAction = new DeleteAction(table, selectionList);
			actions.add(deleteAction);
		}

		return actions;
	}

	/**
	 * Returns the context menu for the column header
	 * 
	 * @return the context menu for the column header
	 */
	public List getHeaderContextMenuActions() {
		
		List actions = new Vector();

		try {
			// Without a default repository, no new-library entry is added. m_node is cast to
			// SASLibraryCategory, so another node type throws here.
			if (m_node.getPlugin().getConsole().getDefaultRepository() != null) {
				actions.add(new NewLibraryAction(
						(SASLibraryCategory) m_node, m_node.getPlugin()
						.getConsole().getDefaultRepository().getFQID()));
			}
		} catch  (RemoteException ex) {
			// A remote failure goes to the workspace handler, and the list built so far is still
			// returned.
			Workspace.handleRemoteException(ex);
		}
		
		return actions;
	}

	/**
	 * Returns a list of context menu actions for the specified row header
	 * 
	 * @param selectedRows selected rows.
	 * @return the list of context menu items
	 */
	public List getRowHeaderContextMenuActions(int[] selectedRows) {
		// Callers must accept null here, not an empty list.
		return null;
	}

	/**
	 * Returns the element at the given row
	 * 
	 * @param row the row in question
	 * @return the element interface
	 */
	public ElementInterface getElementInterface(int row) {

		return (Library) m_libraries.get(row);
	}

	/**
	 * Returns an array of selected elements
	 * 
	 * @param selectedRows the selected rows
	 * @return the array of selected elements
	 */
	public ElementInterface[] getSelectedElements(int[] selectedRows) {

		List selectedItems = new Vector();

		// Elements follow the order of selectedRows. A repeated row yields the same library twice.
		for (int i = 0; i < selectedRows.length; i++) {
			Library thisone = (Library) m_libraries.get(selectedRows[i]);
			selectedItems.add(thisone);
		}

		return (ElementInterface[]) selectedItems
				.toArray(new ElementInterface[0]);
	}

	/**
	 * Returns a comparator 
	 * 
	 * @return null 
	 */
	public Comparator getComparator() {
		return null;
	}

	/**
	 * Returns whether the column should initially be hidden 
	 * 
	 * @return false
	 */
	public boolean isInitiallyHidden() {
		return false;
	}

}
