package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ListSelectionModel;

/**
 * The custom WsTable model
 *
 */
public class CustomTableModel extends WsAbstractTableModel implements TableModelInterface {
	private static final long serialVersionUID = 1L;
	Vector elements;
	Class  elementClass;
	int mode;
		
	/**
	 * {@inheritDoc}
	 */
	public boolean isCellEditable(int row, int col) { return false; }

	/**
	 * {@inheritDoc}
	 */
	public void moveDataToModel() { }

	/**
	 * {@inheritDoc}
	 */
	public void moveDataToStore() { }

	/**
	 * {@inheritDoc}
	 */
	public void populateStore() { }

	/**
	 * {@inheritDoc}
	 */
	public void setupColumns(){
		// This 3-element placeholder stays in place if the reflective lookup below fails.
		m_aColumns = new WsAbstractTableColumn[3];
		Class tmpArgs[] = new Class[1];
		tmpArgs[0] = Integer.TYPE;
		Object[] parms = {new Integer(mode)};
		try 
		{
			// elementClass must implement CustomElementInterface and have a public constructor
			// taking an int. A throwaway instance built with mode supplies the column definitions;
			// for example, mode 2 gives new X(2).getColumns().
			m_aColumns = ((CustomElementInterface)(elementClass.getConstructor(tmpArgs)).newInstance(parms)).getColumns();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * This method returns a list of JComponent for the context menu options.
	 * 
	 * @param selectionModel
	 */
	public List getContextMenuActions(ListSelectionModel selectionModel) {
		// The model supplies no menu. Per-row context actions come from the elements themselves
		// through CustomTable.
		return null;
	}

	/**
	 * This method constructs the TableModel
	 * 
	 * @param _v the elements to display
	 * @param _c the element class used to build the columns
	 * @param _mode the mode passed to the element class constructor
	 */
	public CustomTableModel(Vector _v, Class _c, int _mode) {
		elements = _v;
		elementClass = _c;
		mode = _mode;
		// Must run after elementClass and mode are assigned, since setupColumns reads both.
		setupColumns();
	}

	/**
	 * This is a dummy stub to meet the needs of ToolBarManager
	 */
	public AbstractAction getDefaultContextMenuAction(
			ListSelectionModel selectionModel) {
		return null;
	}

	/**
	 * This is a dummy stub to meet the needs of ToolBarManager
	 */
	public NodeInterface getNode() {
		return null;
	}

	/**
	 * This method returns the actual Scout objects associated with the current
	 * selection.
	 * 
	 * @param selectionModel
	 *            The ListSelectionModel defining the current selection state
	 * @return ElementInterface[]
	 */
	public ElementInterface[] getSelectedObjects(
			ListSelectionModel selectionModel) {

		// create a List to hold the selected elements
		List selectedItemList = new Vector();

		// loop through the selections in the model matching them with the
		// associated element
		for (int index = 0; index < elements.size(); index++) {
			// Selection indices are taken as element indices, and each selected element must
			// implement ElementInterface or the cast throws.
			if (selectionModel.isSelectedIndex(index)) {
				ElementInterface item = (ElementInterface) elements
						.get(index);
				selectedItemList.add(item);
			}
		}

		return (ElementInterface[]) selectedItemList
				.toArray(new ElementInterface[0]);
	}

	/**
	 * This is a dummy stub to meet the needs of ToolBarManager
	 */
	public List getToolBarActions(ListSelectionModel selectionModel) {
		return new Vector();
	}

	/**
	 * {@inheritDoc}
	 */
	public void pluginChange(PluginChangeEvent evt) {}

	/**
	 * elements must not be null.
	 */
	public int getRowCount() { return elements.size(); }

	/**
	 * {@inheritDoc}
	 */
	public Object getValueAt(int row, int col) { return ((CustomElementInterface)elements.get(row)).getColumnValue(col); }

	/**
	 * This method returns the element object that is associated with the specified row
	 *
	 * @param row
	 * @return The element at the row
	 */
	public Object getObjectAt(int row) {
		return elements.get(row);
	}
	

	/**
	 * This method returns the object wrapped by the element at the specified row
	 *
	 * @param row
	 * @return The wrapped object
	 */
	public Object getScoutObject(int row) {
		return ((CustomElementInterface)elements.get(row)).getObject();
	}
}
