package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.information.SmartDef;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the <code>SmartDef.ActionDef</code> objects
 * that belong to a top-level <code>SmartDef</code> object.
 */
public final class SmartActionsTableModel extends AbstractTableModel
                                       {
  private static final long serialVersionUID = 3257568408148391733L;
  private static final int COLUMN_PROTOCOL = 0, COLUMN_TYPE = 1, COLUMN_CLASS = 2, COLUMN_FILTER = 3;
  
  private static final int[] COLUMNS = {COLUMN_PROTOCOL, COLUMN_TYPE, COLUMN_CLASS, COLUMN_FILTER};
  private final List<String> COLUMN_NAMES = new ArrayList<String>(COLUMNS.length);
  private final List<SmartDef.ActionDef> _smartActionList = new ArrayList<SmartDef.ActionDef>(5);
  private SmartDef _smartDef;
  
  public SmartActionsTableModel(final SmartDef smartDef) {
    super();
    // setupColumns must run only once; a second run would append the names again.
    setupColumns();
    setSmartDef(smartDef);
  }
  
  // Core Table Model Methods
  
  /**
   * Sets the <code>SmartDef</code> whose actions the
   * <code>SmartActionsTableModel</code> uses as its source of data.
   * @param smartDef Top-level <code>SmartDef</code> object.
   */
  void setSmartDef(final SmartDef smartDef) {
    final int numActions = _smartActionList.size();
    if (numActions > 0) {
      _smartActionList.clear();
      // The list is emptied before the event, since Swing expects the rows to be gone when
      // listeners hear of the deletion. For 4 old rows the event covers 0 to 3.
      fireTableRowsDeleted(0, numActions - 1);  // table model event
    }
    if (smartDef != null) {
      _smartDef = smartDef;
      // Starts at -1 so that after n actions it holds n - 1, the last new row. For 3 actions the
      // event covers rows 0 to 2; with no actions no event fires.
      int numRows = -1;
      final Map<String, List<SmartDef.ActionDef>> actionMap = smartDef.getActions();
      final Collection<List<SmartDef.ActionDef>> actions = actionMap.values();
      for (List<SmartDef.ActionDef> actionDefList : actions) {
        for (SmartDef.ActionDef actionDef : actionDefList) {
          if (actionDef != null) {
            _smartActionList.add(actionDef);
            ++numRows;
          }
        }
      }
      if (numRows > -1) {
        fireTableRowsInserted(0, numRows); // table model event
      }
    }
  }
  
  /**
   * Gets the <code>ActionDef</code> from the <code>SmartDef</code> data 
   * that is displayed by the row at the given index in the table.
   * @param index Index of row in the table.
   * @return <code>ActionDef</code> from the 
   *         <code>SmartDef</code> data displayed
   *         by the row, if index is valid,
   *         else <code>null</code>
   */
  SmartDef.ActionDef getSmartDefAction(final int index) {
    SmartDef.ActionDef smartDefAction = null;
    // Indices outside 0 to size - 1 give null rather than throwing.
    if (index > -1 && index < _smartActionList.size()) {
      smartDefAction = _smartActionList.get(index);
    }
    return smartDefAction;
  }
  
  // AbstractTableModel Methods
  
  private void setupColumns () {
    // List.add(index, element) needs an index no greater than the current size, so these calls
    // must stay in ascending column order. The indices must also match the cases in getValueAt and
    // setValueAt.
    COLUMN_NAMES.add(COLUMN_PROTOCOL, Util.getLabelWithoutMnemonic(RB.getStringResource("FactoryActionsTableModel.columnProtocol.txt")));
    COLUMN_NAMES.add(COLUMN_TYPE,     Util.getLabelWithoutMnemonic(RB.getStringResource("FactoryActionsTableModel.columnType.txt")));
    COLUMN_NAMES.add(COLUMN_CLASS,    Util.getLabelWithoutMnemonic(RB.getStringResource("FactoryActionsTableModel.columnClass.txt")));
    COLUMN_NAMES.add(COLUMN_FILTER,    Util.getLabelWithoutMnemonic(RB.getStringResource("FactoryActionsTableModel.columnFilter.txt")));
  }
  
  /** @return Top-level <code>SmartDef</code> object. */
  public SmartDef getSmartDef() { return _smartDef; }
  
  /**
   * Adds an <code>ActionDef</code> as a new row of this table model.
   *  
   * @param actionDef <code>ActionDef</code> object to be added
   */
  public void addAction (final SmartDef.ActionDef actionDef) {
    // Null actions are ignored. Each added action fires its own single-row insert event at the new
    // last index.
    if (actionDef != null && _smartActionList != null) {
      _smartActionList.add(actionDef);
      final int rowIndex = _smartActionList.size() - 1;
      fireTableRowsInserted(rowIndex, rowIndex); // table model event
    }
  }
  
  /**
   * Removes an <code>ActionDef</code> from the rows of this table model.
   *  
   * @param actionDef <code>ActionDef</code> object to be removed.
   * @return removed <code>ActionDef</code>, or <code>null</code> if not found.
   * @see SmartDef
   * @see SmartDef.ActionDef
   */
  public SmartDef.ActionDef removeAction (final SmartDef.ActionDef actionDef) {
    SmartDef.ActionDef removedSmartAction = null;
    if (actionDef != null && _smartActionList != null) {
      // remove actionDef
      final int index = _smartActionList.indexOf(actionDef);
      if (index > -1) {
        removedSmartAction = _smartActionList.remove(index);
        if (removedSmartAction != null) {
          // table model event
          fireTableRowsDeleted(index,index);
        }
      }
    }
    return removedSmartAction;
  }
  
  /**
   * Removes all the <code>ActionDef</code>s represented by the 
   * given selected rows in the actions table.
   * 
   * @param rows Selected <code>int</code> rows of actions table.
   */
  public void removeActions (final int[] rows) {
    if (rows != null && rows.length > 0 
        && _smartActionList != null) {
      SmartDef.ActionDef smartAction;
      int indexDelRow = -1;
      // Rows are removed from last to first so that deleting one row does not shift the indices of
      // rows still to be removed. This holds only when rows is in ascending order, as
      // JTable.getSelectedRows returns it.
      for (int i = rows.length - 1; i > -1; i--) {
        indexDelRow = rows[i];
        smartAction = getDefAtRow(indexDelRow);
        _smartActionList.remove(smartAction);
        // table model event
        fireTableRowsDeleted(indexDelRow,indexDelRow);
      }
    }
  }
  
  /**
   * No cells are editable in this table model.
   * @return <code>false</code>
   */
  public boolean isCellEditable (final int rowIndex, final int colIndex) {
    // Because this is always false, a JTable never starts a cell editor, and setValueAt changes
    // data only when called directly.
    return false;
  }
  
  /**
   * Gets the value at a given cell of the table.
   * 
   * @param rowIndex Cell's row index.
   * @param colIndex Cell's column index.
   * @return
   *  <p><code>String</code> of the chosen data if <code>colIndex</code> is valid.</p>
   *  <p>Otherwise, empty
   *     <code>String</code>.</p>
   */
  public Object getValueAt (final int rowIndex, final int colIndex) {
    // Out-of-range rows and unknown columns yield the empty string.
    Object object = "";
    if (_smartActionList != null 
        && rowIndex > -1
        && _smartActionList.size() > rowIndex) {
      final SmartDef.ActionDef factoryAction = _smartActionList.get(rowIndex);
      switch (colIndex) {
        case COLUMN_PROTOCOL :
          object = factoryAction.getProtocol();
          break;
        case COLUMN_TYPE :
          object = factoryAction.getType();
          break;
        case COLUMN_CLASS :
          object = factoryAction.getAction().getActionClassName();
          break;
        case COLUMN_FILTER :
          object = factoryAction.getAction().getFilter();
          break;
      }
    }
    return object;
  }
  
  /**
   * Gets a <code>SmartDef.ActionDef</code> object
   * represented at the given row of the action table.
   * 
   * @param row Model row index.
   * @return corresponding <code>SmartDef.ActionDef</code> object. 
   */
  public SmartDef.ActionDef getDefAtRow (final int row) {
    SmartDef.ActionDef action = null;
    if (_smartActionList != null 
        && _smartActionList.size() > row
        && row > -1) {
      action = _smartActionList.get(row);
    }
    return action;
  }
    
  /**
   * Sets the value in the model for the chosen cell in the renderer table.
   * 
   * @param object Data object.
   * @param rowIndex Cell row index.
   * @param colIndex Cell column index.
   */
  public void setValueAt (final Object object, final int rowIndex, final int colIndex)
  {
    if (_smartActionList != null) {
      final int numItems = _smartActionList.size();
      if (numItems > rowIndex && rowIndex > -1) {
        Object smartDefAction = _smartActionList.get(rowIndex);
        final SmartDef.ActionDef factoryAction = (SmartDef.ActionDef) smartDefAction;
        // The value must be a String or null, or the cast throws ClassCastException. Protocol has
        // no case, so it cannot be changed here. The update event fires only after a setter
        // returns without throwing.
        switch (colIndex) {
          case COLUMN_TYPE :
            try {
              factoryAction.setType((String) object);
              fireTableCellUpdated(rowIndex, COLUMN_TYPE);
            } catch (IllegalArgumentException e) {
              // A rejected type shows the exception's own text, while a rejected class name below
              // shows a fixed resource message. No cell event fires for either.
              MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
            break;
          case COLUMN_CLASS :
            try {
              factoryAction.getAction().setActionClassName((String) object);
              fireTableCellUpdated(rowIndex, COLUMN_CLASS);
            } catch (IllegalArgumentException e) {
              MessageUtil.displayMessage(
                  RB.getStringResource("FactoryActionsTableModel.invalidClassName.ex.txt"),
                  JOptionPane.WARNING_MESSAGE);
            }
            break;
          case COLUMN_FILTER :
            factoryAction.getAction().setFilter((String) object);
            fireTableCellUpdated(rowIndex, COLUMN_FILTER);
            break;
        }
      }
    }
  }
  
  /**
   * Gets the number of rows in this data table.
   * @return  0 if no rows, else total number of rows.
   * @see ActionDef
   * @see SmartDef
   */
  public int getRowCount() {
    return (_smartActionList == null) ? 0 : _smartActionList.size();
  }
    
  /** @return Number of columns. */
  public int getColumnCount () {
    return (COLUMN_NAMES == null) ? 0 : COLUMN_NAMES.size();
  }
  
  /**
   * Gets the column name at the specified column index.
   * @param colIndex Index of column in table.
   * @return 
   *   <p><code>String</code> of column name if 
   *   <code>colIndex</code> is valid.</p> 
   *   
   *   <p>empty <code>String</code> if <code>colIndex</code> is not valid.</p>
   */
  public String getColumnName (final int colIndex)
  {
    String columnName = "";
    if (colIndex >= 0 && colIndex < COLUMN_NAMES.size()) {
      final Object obj = COLUMN_NAMES.get(colIndex);
      columnName = (String)obj;
    }
    return columnName;
  }
  
  /**
   * Gets the <code>List</code> of <code>ActionDef</code> objects
   * shown in this table model.
   * @return List of <code>ActionDef</code>s. 
   */
  List<SmartDef.ActionDef> getFactoryActionsList() {
    // Returns the backing list itself; changes made through it fire no table model events.
    return _smartActionList;
  }
  
  /**
   * Determines whether the given <code>ActionDef</code> 
   * action is valid because no other <code>ActionDef</code> 
   * objects in this table model have the same action or filter values.
   * 
   * @param smartAction Smart Type <code>ActionDef</code> object.
   * @return <code>true</code> if valid , else <code>false</code>.
   */
  boolean isValidAction(final SmartDef.ActionDef smartAction) {
    
    // Valid only if there is no matching action/filter
    // in any other ActionDef of this SmartDef.
    
    boolean isValid = true;
    // smartAction and its getAction() must be non-null.
    final String resourceID = smartAction.getResourceID();
    final String filter = smartAction.getAction().getFilter(); 
    final boolean hasFilter = !(filter == null || filter.length() == 0);
    String nextFilter;
    final int numActions = getRowCount();
    for (int i=0; i<numActions; i++) {
      final SmartDef.ActionDef nextSmartAction = getDefAtRow(i);
      // only actions with a different resourceID are compared
      if (!Strings.equal(resourceID, nextSmartAction.getResourceID(), false, false)) {
        if (nextSmartAction.equals(smartAction)) {
          isValid = false;
          break;
        }
        else {
          nextFilter = nextSmartAction.getAction().getFilter();
          // Empty or null filters never conflict; two filters clash only when String.equals
          // matches them exactly.
          if (nextFilter != null && nextFilter.length() > 0 && hasFilter) {
            // both actions have filters and they match: duplicates
            if (filter.equals(nextFilter)) {
              isValid = false;
              break;
            }
          }
        }
      }
    }
    return isValid;
  }
}
