package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsMetadataTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A ServiceConfigTableModel is a WsAbstractTableModel compatible with the   
 * configuration data contained by a ServiceComponent.
 * 
 * @see com.ralnoro.metadata.remote.ServiceComponent
 * 
 */
final class ServiceConfigTableModel extends WsAbstractTableModel
{
   private static final long serialVersionUID = 3258407313994822454L;
   
   /** Constant denoting the maximum allowable length of a configuration's name */
   private static final int MAX_LENGTH_NAME = 200;
   
   /** Constant denoting the maximum allowable length of a configuration's last update date/time */
   private static final int MAX_LENGTH_LASTUPDATED = 100;
   
   /** Constant denoting the configuration name column index. */
   private static final int COLUMN_INDEX_NAME = 0;
      
   /** Constant denoting the configuration last updated column index. */
   private static final int COLUMN_INDEX_LASTUPDATED = 1;
   
   /** Constant denoting the configuration actual column index. */
   private static final int COLUMN_INDEX_ACTUAL = 2;
   
   /** Constant denoting the column width of the name column. */
   private static final int COLUMN_WIDTH_NAME = 100;
   
   /** Constant denoting the column width of the last updated column. */
   private static final int COLUMN_WIDTH_LASTUPDATED = 100;
   
   /** Constant denoting the number of visible columns in the table */
   private static final int TOTAL_COLS = 2;
   
   /**  Constant denoting the number of hidden columns in the table */ 
   private static final int TOTAL_HIDDEN_COLS = 1;
   
   /** The service component associated with the table. */
   private transient ServiceComponent _serviceComponent = null;
   
   /** A list of configurations residing on the table */
   private final List _propertyList;   
   
   /**
    * Constructs a ServiceConfigTableModel.
    *  
    * @param serviceComponent ServiceComponent associated with the table, 
    * cannot be null .
    * @throws MdException if an error occurs accessing the service 
    * component's data model.
    * 
    * @see com.ralnoro.metadata.remote.ServiceComponent
    */
   ServiceConfigTableModel(
      ServiceComponent serviceComponent)
      throws MdException
   {
      super();
      
      // Set the provider service data and create column definitions.
      _propertyList = new ArrayList(5);
      // _propertyList has to exist before this call, because setServiceComponent clears it and
      // then fills it.
      setServiceComponent(serviceComponent);
      // Columns are defined after the component is set, but they do not depend on it.
      createColumnDefinitions();
   }
   
   /**
    * Creates the column definitions (name, description, actual (Property object)) 
    * for the table model.
    */
   protected void createColumnDefinitions()
   {
      // The array is 2 visible plus 1 hidden, 3 in all, matching COLUMN_INDEX_NAME,
      // COLUMN_INDEX_LASTUPDATED and COLUMN_INDEX_ACTUAL.
      m_aColumns = new WsAbstractTableColumn[getColumnCount() + getHiddenColumnCount()];
      WsStringTableColumn tableColumnName = new WsStringTableColumn(
         COLUMN_INDEX_NAME,
         RB.getStringResource("Table.column.name.control.label"),    
         COLUMN_WIDTH_NAME,
         MAX_LENGTH_NAME);
      m_aColumns[COLUMN_INDEX_NAME] = tableColumnName;
      
      // This column uses the description label, and getListForRow fills it from
      // Property.getDesc().
      WsStringTableColumn tableColumnLastModified = new WsStringTableColumn(
         COLUMN_INDEX_LASTUPDATED,
         RB.getStringResource("Table.column.desc.control.label"),    
         COLUMN_WIDTH_LASTUPDATED,
         MAX_LENGTH_LASTUPDATED);
      m_aColumns[COLUMN_INDEX_LASTUPDATED] =tableColumnLastModified;
      
      /* Hidden column holding the row's Property object. */
      m_aColumns[COLUMN_INDEX_ACTUAL] =
         new WsMetadataTableColumn();
   }
   
   /**
    * Add the given property to the table
    * 
    * @param property property representing a configuration
    * @throws MdException
    */
   public void addServiceConfiguration(Property property)
      throws MdException
   {      
      // m_lData and _propertyList grow together, so table row i corresponds to entry i of
      // _propertyList.
      if (m_lData.add(getListForRow(property))) {      
         _propertyList.add(property);
         int index = _propertyList.indexOf(property);
         fireTableRowsInserted(index, index);
         // The row instance count is kept equal to the number of properties held.
         m_nRowInstances =  _propertyList.size();         
      }
   }
   
   /**
    * Obtains and caches the additional configuration properties of the 
    * given service component.
    * @param serviceComponent
    * @throws MdException
    */
   private void setServiceComponent(ServiceComponent serviceComponent)
      throws MdException
   {
      /* Save the service component. */
      if (serviceComponent == null) {
         // A null component is rejected before any state changes.
         throw new IllegalArgumentException();
      }
      _serviceComponent = serviceComponent;
      // The list is cleared first so that a repeated call does not pile up entries.
      _propertyList.clear();
      try {
         final Collection colSvcCfgs = _serviceComponent.getProperties();
         final Iterator iterCfgs = colSvcCfgs.iterator(); 
         boolean isBase = true;
         while (iterCfgs.hasNext()) {
            /*
             * The first INIT_DATA property is treated as the base
             * configuration; only the additional configurations are
             * added to the list.
             */
            final Property property = (Property) iterCfgs.next();
            /* Check if this is the base configuration */
            if ("INIT_DATA".equals(property.getPropertyName())){
               // Only INIT_DATA properties are considered, and the first one is skipped. Example:
               // [INIT_DATA a, X, INIT_DATA b, INIT_DATA c] yields [b, c].
               if (isBase){
                  isBase = false;
               } else {
                  _propertyList.add(property);
               }
            }
         }         
      } 
      catch (RemoteException e) {
         // A remote failure leaves _propertyList partly filled and reaches callers as MdException.
         throw new MdException(e);
      }
   }
   
   /**
    * Deletes a row from the table for supporting table model operations.  
    * This overrides the generic table model delete operation to delete 
    * from the list of configuration objects. 
    * 
    * @param iRow Index of the row to be removed.
    */ 
   public void deleteRow(int iRow)
   {
      // The same index is then removed from _propertyList, keeping it parallel to the table rows.
      super.deleteRow(iRow);
      _propertyList.remove(iRow);
   }
   
   /**
    * Returns the number of visible columns to show in the table model.
    * 
    * @return The number of visible columns.
    */
   public int getColumnCount()
   {
      return TOTAL_COLS;
   }
   
   /**
    * Returns the number of hidden columns the model needs for its operation.
    * 
    * @return The number of hidden columns.
    */
   public int getHiddenColumnCount()
   {
      return TOTAL_HIDDEN_COLS;
   }
   
   /**
    * Implements the abstract method defined by the parent to mark the 
    * underlying in-memory data model as populated.
    * */
   public void populateStore()
      throws MdException, RemoteException
   {      
      // Nothing is loaded here because the constructor has already read the properties; only the
      // flag is set.
      if (!isStorePopulated()) {
         setStorePopulated(true);
      }
   }
   
   /**
    * Implements the abstract method defined by the parent to move data 
    * from the underlying in-memory data model of a ServiceConfigTableModel
    * to its corresponding UI view.
    */
   public void moveDataToModel()
      throws MdException, RemoteException
   {
      // Empty the model
      clear();
      
      // Define the number of rows to add.
      final int nRows = _propertyList.size();
      
      // Iterate over all the configuration data linked to the service.
      for (int iRow = 0; iRow < nRows; iRow++) {
         // Rows are rebuilt in _propertyList order, each one shaped by getListForRow.
         m_lData.add(getListForRow((Property)_propertyList.get(iRow)));
      }
      
      // Notify the view that new rows have been populated.
      fireTableModelPopulated();
      
      // Update the row instances to match the quantity of rows.
      m_nRowInstances = nRows;
   }
   
   /** 
    * Implements the abstract method defined by the parent to move the
    * configuration list model into its in-memory state.
    * 
    */ 
   public void moveDataToStore()
      throws MdException, RemoteException
   {
      
      // Copy the current list of property objects into a new list.
      final int numItems = _propertyList.size();
      // A snapshot of the current properties is taken before the list is cleared.
      final List oldList = new ArrayList(numItems);
      for (int i = 0; i < numItems; i++ ) {
         oldList.add(_propertyList.get(i));
      }
      
      // Empty the in-memory data list.
      _propertyList.clear();
      
      Property property = null;
      
      // Define the number of rows on the table.
      final int nRows = m_lData.size();
      
      // Initialize index column.
      int iColumn = 0;
      
      for (int iRow = 0; iRow < nRows; iRow++) {
         
         // Get the index column properly whether or not the cell has been edited.
         iColumn =
            (null == m_aRowMappings) ? iRow : m_aRowMappings[iRow];
               
         // Get the modified property
         property = getServiceConfiguration(iColumn); 
      }
   }
   
   /** 
    * Defines the behavior for cell editing for the table model.
    * 
    * @param iRow The row location of the cell in the table.
    * @return Always false; the cells of this table are not editable.
    */ 
   public boolean isCellEditable(int iRow, int iCol)
   {
      // Every cell is read-only, whichever row or column is asked for.
      return false;
   }
    
   /**
    * Determines the row containing the column whose Root instance matches
    * the supplied Root instance.
    * 
    * @param metadata Reference to a Root instance whose index should to determined.
    * @return -1 if the instance does not matching the instance of any row, 
    *         if the row is found then the index value of the first row with a 
    *         matching is returned.
    */
   public int findColumnsRow(Root metadata)
   {
      // The result stays -1 when no row holds the given object.
      int index = -1;
      
      // Define the number of rows on the table.
      final int nRows = getRowCount();
      
      // Iterate through all the table's rows.
      for (int iRow = 0; iRow < nRows; iRow++) {
         // equals is called on the argument, so metadata must be non-null. The first matching row
         // wins.
         if (metadata.equals(getValueAt(iRow, COLUMN_INDEX_ACTUAL))) {
            index = iRow;
            break;
         }
      }
      return index;
   }
   
   /**
    * getListForRow
    * 
    * @param property Property representing a configuration
    * @return  a List
    * @throws MdException
    */
   public List getListForRow(Property property)      
      throws MdException
   {
      // Each row is name, description, then the Property itself, so the hidden column 2 always
      // holds the Property.
      final int numItems =
         getColumnCount() + getHiddenColumnCount(); 
      
      // Set row values
      final List lRowValues = new ArrayList(numItems);
      try {
         lRowValues.add(property.getName());
         lRowValues.add(property.getDesc());
         lRowValues.add(property);         
      } 
      catch (RemoteException e) {
         // The row is built in full or not at all; a remote failure comes back as MdException.
         throw new MdException(e);
      }      
      return lRowValues;
   }
   
   /**
    * Returns the configuration object for the table row corresponding to
    * the given row index.
    * 
    * 
    * @param rowIndex Row index of the configuration object of interest.
    * @return The configuration object corresponding to
    * the given row index or null if no object exists.
    */
   Property getServiceConfiguration(int rowIndex)
   {
      // This reads the hidden column, so it returns the same Property that getListForRow stored
      // for that row.
      return (Property)getValueAt(rowIndex, COLUMN_INDEX_ACTUAL);
   } 
   
}
