package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsMetadataTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.rmi.RemoteException;

/**
 * A ServiceAttributeTableModel is a RootTableModel compatible with the 
 * "Keywords" folder of ServiceComponent.
 * 
 * @see com.ralnoro.metadata.remote.ServiceComponent
 * 
 */
final class ServiceAttributeTableModel extends RootTableModel
{
   private static final long serialVersionUID = 3258131366725367096L;
   
   /**
    * Creates a ServiceAttributeTableModel.
    * 
    * @param folder A folder associated with the table model.
    * 
    * @throws MdException if the metadata model cannot be accessed.
    */
   ServiceAttributeTableModel(Root folder)
      throws MdException, RemoteException
   {
      // The folder's keywords are the rows this model shows.
      super(folder, folder.getKeywords());
   }
   
   /**
    * Creates the column definitions (name, value, actual (Root object)) 
    * for the table model.
    */
   protected void createColumnDefinitions()
      throws MdException
   {
      try {
         final Root root = getMetadata();
         // Sized from the visible plus hidden counts; indices 0 and 1 are the visible columns and
         // 2 is the hidden one, so the total must be at least 3.
         m_aColumns = new WsAbstractTableColumn[getColumnCount() + 
                                                getHiddenColumnCount()];
         
         WsStringTableColumn tableColumnName =
            new WsStringTableColumn(
               0, 
               RB.getStringResource("Table.column.name.control.label"), 175, 
               root.getNameMaxLength());
         // Name and value are display-only in this table.
         tableColumnName.setEditable(false);
         m_aColumns[0] = tableColumnName;
         
         WsStringTableColumn tableColumnValue =
            new WsStringTableColumn(
               1, 
               RB.getStringResource("Table.column.value.control.label"), 250, 
               root.getDescMaxLength());
         tableColumnValue.setEditable(false);
         m_aColumns[1] = tableColumnValue;
         
         /* Hidden column holding the row's metadata object. */
         m_aColumns[2] =
            new WsMetadataTableColumn();
         
         // The table starts out sorted by the name column.
         tableColumnName.setSorted(true);
      } 
      catch (RemoteException e) {
         // Callers only ever see MdException; the remote failure is kept as its cause.
         throw new MdException(e);
      }
   }
}
