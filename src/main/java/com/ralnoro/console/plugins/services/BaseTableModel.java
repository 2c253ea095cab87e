package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * A table model of graphical elements.
 */
public class BaseTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 4050769303450301495L;

    /** column number of the name */
    public static final int COLUMN_NAME = 0;

    /** column number of the description */
    public static final int COLUMN_DESC = 1;

    /** the names of the columns */
    private static final String[] COLUMN_NAMES = { RB.getStringResource("Table.column.name.control.label"),//$NON-NLS1$
                                                   RB.getStringResource("Table.column.desc.control.label")}; //$NON-NLS1$

    /** the underlying object to build the table from */
    protected transient NodeInterface _node;

    /** the list of objects used to construct this table model */
    protected List _itemsList;

    /** the actions offered by this model and it's collection of items */
    private ActionList _contextMenuActions;


    /**
     * Constructs a new table model using the specified node as the source for the model.
     * @param node    the underlying node backing this model. this is held only as reference. this may be null.  
     * @param itemsList the list of objects that make up the table model
     */
    public BaseTableModel(final NodeInterface node, final List itemsList ) {
        // Both node and list are kept by reference, so later changes to the list show in the
        // table. getRowCount and getSelectedObjects accept a null list. The action methods call
        // size() on it directly, so they need one.
        _node = node;
        _itemsList = itemsList;
    }


    /**
     * @return the node underlying this table model
     */
    public final NodeInterface getNode() {
        return _node;
    }


    /** Overridden from AbstractTableModel. {@inheritDoc} */
    @Override
    public int getColumnCount() {
        // Always 2: name and description.
        return null == COLUMN_NAMES ? 0 : COLUMN_NAMES.length;
    }


    /** get the context menu actions that represent a particular collection of selected
     * objects in this table.
     * @param selModel the selection model of objects selected in this table
     * @return the list of actions that act upon the selected objects.
     */
    public final List getContextMenuActions(final ListSelectionModel selModel) {

        ActionList actions = new ActionList(10);

        ElementInterface[] selObjects = getSelectedObjects(selModel);
        int numSelected = getSelectedObjects(selModel).length;
        
        int itemsSize = _itemsList.size();
        int leadSelIndex = selModel.getLeadSelectionIndex();
        int anchorSelIndex = selModel.getAnchorSelectionIndex();
        
        // Skips the action lookup when the lead or anchor index is at or past the item count, as
        // after the list shrinks. For example, with 3 items and lead 5 the result is an empty
        // list. The value -1 for no selection passes this test.
        if( leadSelIndex < itemsSize && anchorSelIndex < itemsSize ) {
            // operate on the selected object
            Object obj = null;
            
            // now if the number selected is equal to one
            // then we need to grab the object that is the lead selected object
            // then call getContextMenuActions on it
            if( numSelected == 1 ) {
                // With one item selected, the lead index is taken to be that item's row.
                int index = selModel.getLeadSelectionIndex();
                obj = _itemsList.get( index );

                try {
                    // delegate to the object in order to obtain context actions
                    actions = ((BaseElement) obj).getContextMenuActions(actions);
                } catch( ClassCastException ex ) {
                    MessageUtil.displayMessage( ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE );
                }
            }

            // when we have many objects possible do things like delete
            else if( numSelected > 1 ) {
                actions = getActionsForSelectedItems( true, selObjects );
            }
        }

        // Guards against a subclass whose getActionsForSelectedItems returns null.
        if( actions == null ) {
            actions = new ActionList(0);
        }


        // cache the list of actions
        _contextMenuActions = actions;

        return actions;
    }

    /**
     * get the list of actions that act upon a particular collection of selected
     * objects in this table represented as buttons in the toolbar.
     * @param selModel the selection model of objects selected in this table
     * @return the list of actions that act upon the selected objects. typically this would be
     *         a list of actions that would be represented in a toolbar like menu.
     */
    public final List getToolBarActions( final ListSelectionModel selModel ) {

        List actions = new ArrayList(5);

        ElementInterface[] selObjects = getSelectedObjects(selModel);
        int numSelected = selObjects.length;

        Object obj = null;

        int itemsSize = _itemsList.size();
        int leadSelIndex = selModel.getLeadSelectionIndex();
        int anchorSelIndex = selModel.getAnchorSelectionIndex();
        
        if ( leadSelIndex < itemsSize && anchorSelIndex < itemsSize ) {            
            // operate on the selected object
            if( numSelected == 1 ) {
                obj = _itemsList.get( leadSelIndex );

                try {
                    // Null when the element has no node; replaced by an empty list below.
                    actions = ((BaseElement) obj).getToolbarActions();
                } catch( ClassCastException ex ) {
                    MessageUtil.displayMessage( ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE );
                }
            }

            // when we have many objects possible do things like delete
            else if( numSelected > 1 ) {
                actions = getActionsForSelectedItems( false, selObjects );
            }
        }


        if( actions == null ) {
            actions = new ArrayList(0);
        }

        return actions;
    }


    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(final int column) {
        String name = "";//$NON-NLS1$
        // Out-of-range columns, including negative ones, give "".
        if ( column >= 0 && column < getColumnCount() ) {
            name = COLUMN_NAMES[column];
        }

        return name;
    }


    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     * {@inheritDoc}
     */
    @Override
    public Object getValueAt(final int row, final int column) {
        // Cells hold a JLabel, not plain text, so renderers must expect a component. An unknown
        // column yields an empty label.
        JLabel jLabel = new JLabel();
        Object value = jLabel;

        // align all cells of a table to the left
        jLabel.setHorizontalAlignment(SwingConstants.LEFT);

        Object obj = (_itemsList == null ? null : _itemsList.get(row));
        BaseElement item = null;
        try {
            item = (BaseElement) obj; // tables are made up of BaseElement
                                             // objects

            switch (column) {
                case COLUMN_NAME:
                    jLabel.setIcon(item.getIcon(16));
                    jLabel.setText(item.getName());
                    break;
                case COLUMN_DESC:
                    jLabel.setText(item.getDesc());
                    break;
                default:
                    // do nothing
                    break;
            }
        } catch( ClassCastException ex ) {
            MessageUtil.displayMessage( ex.getLocalizedMessage(),  JOptionPane.ERROR_MESSAGE );
        }

        return value;
    }


    /**
     * get the object for the respective index in this table model.
     * @param row  the row number of the object.
     * @return the object at that row, or null if the row is out of range.
     */
    public final Object getObjectAt(final int row) {

        Object value = null;

        try {
            // A negative row or one past the end gives null instead of an exception.
            value = _itemsList.get(row);
        } catch(IndexOutOfBoundsException ex) {
            value = null;
        }

        return value;
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     * {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        return null == _itemsList ? 0 : _itemsList.size();
    }

    /** 
     * @return the set of objects that are currently selected by a selection.
     *         model
     * @param selModel the selection model
     */
    public final ElementInterface[] getSelectedObjects(final ListSelectionModel selModel) {

        // A null list gives an empty array. Rows that are not ElementInterface are skipped, so the
        // array can be shorter than the selection.
        final int numItems = (_itemsList == null ? 0 : _itemsList.size());
        final List<ElementInterface> selectedItemList = new ArrayList<ElementInterface>(numItems);

        ElementInterface mentry = null;
        Object obj = null;

        for (int i = 0; i < numItems; i++) {
            if (selModel.isSelectedIndex(i)) {
                obj = _itemsList.get(i);
                if (obj instanceof ElementInterface) {
                    mentry = (ElementInterface) obj;
                    selectedItemList.add(mentry);
                }
            }
        }

        return selectedItemList.toArray(new ElementInterface[selectedItemList.size()]);
    }

    /**
     * Gets the default action of the context menu actions cached by the last call to
     * <code>getContextMenuActions</code>, so the target can use it as its double click behavior.
     * @param selModel the selection model containing the selected objects that act upon
     * @return the default action.  null, if there are no actions defined.
     */
     public AbstractAction getDefaultContextMenuAction(final ListSelectionModel selModel) {

        // selModel is ignored; the result comes from the cache. Null before the first
        // getContextMenuActions call, or when the default action is not an AbstractAction.
        AbstractAction action = null;

        try {
            action =
                _contextMenuActions == null
                    ? null
                    : (AbstractAction) _contextMenuActions.getDefaultAction();
        } catch (ClassCastException ex) {
            action = null;
        }

        return action;
    }

    /**
     * get the list of actions that act upon a particular collection of selected
     * objects in this table. this method is called by the 
     * <code>getContextMenuActions</code> and <code>getToolBarActions</code> methods
     * when more than one object is selected.
     * @param forContextMenu set to <code>true</code> if the requester requires a list of
     *                       actions to be used in a context menu; otherwise, set this value to
     *                       <code>false</code> if the requester is expecting a list of
     *                       actions to be placed in a toolbar.
     * @param selObjects     the array of selected objects
     * @return the list of actions that act upon the selected objects
     */
    protected ActionList getActionsForSelectedItems( boolean forContextMenu, ElementInterface[] selObjects ) {
        // Offers no multi-selection actions by default; subclasses override this.
        return new ActionList(0);
    }
    
}
