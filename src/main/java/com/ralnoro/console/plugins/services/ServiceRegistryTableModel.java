package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.MessageUtil;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Defines the model for displaying the data for the Service Registries
 * that are defined to a Service.
 */
public class ServiceRegistryTableModel 
    extends BaseTableModel {
    
    /**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 3258692104753264433L;
	
	/**
	 * These are offsets after the inherited columns, not absolute column indexes. With 2 inherited
	 * columns, the host is column 2 and the port is column 3.
	 */
	public static final int COLUMN_HOST =  0;
    public static final int COLUMN_PORT =  1;
    
    private static final String[] COLUMN_NAMES =
    {
        RB.getStringResource("ServiceRegistryTableModel.columnHeaderHost.txt"),
        RB.getStringResource("ServiceRegistryTableModel.columnHeaderPort.txt")
    };

	/**
	 * Constructor.
    */
	public ServiceRegistryTableModel 
        (NodeInterface node, List itemsList) {
		super(node, itemsList);
	}
     
	/**
	 * Returns the number of columns for the table.  The column count is
	 * equal to the number of inherited columns plus those added by this model.
	 */
	@Override
	public int getColumnCount() {
		int numInheritedColumns = super.getColumnCount();
		int numAdditionalColumns =
			(null == COLUMN_NAMES) ? 0 : COLUMN_NAMES.length;
		return numInheritedColumns + numAdditionalColumns;
	}

	/**
	 * Returns the column name at the specified index.  The <code>index</code>
	 * value is used as an ordinal to identify the column coresponding to the
	 * record
	 * 
	 * @param index The offset coresponding to the specific column.
	 * @return Returns the name as a <code>String</code>.
	 */
	@Override
	public String getColumnName(int index) {
		String columnName = "";
		// Negative indexes, and indexes past the last column of this model, give an empty name.
		if (index >= 0) {
			int numInheritedColumns = super.getColumnCount();
			if (index < numInheritedColumns) {
				columnName = super.getColumnName(index);
			} else {
				/*
	             * Convert the specified index to an offset into the array
	             * containing the column names defined by this model.  This
	             * is done by subtracting the number of inherited columns from
	             * index.  Reject if the actual offset is out of bounds.
	             */
				int thisIndex = index - numInheritedColumns;
				if (thisIndex >= 0 && thisIndex < COLUMN_NAMES.length) {
					columnName = COLUMN_NAMES[thisIndex];
				}
			}
		}
		return columnName;
	}

	/**
	 * Gets the value at <code>rowIndex</code> and <code>colIndex</code>.  The
	 * value returned by this method is an object that must be a graphical
	 * <code>Component</code>.
	 */
	@Override
	public Object getValueAt(int rowIndex, int colIndex) {
	    // This stays a blank label when the row holds something other than a ServiceRegistryItem,
	    // or when reading the host or port fails.
	    Object object = new JLabel();
		try {
	        // Intercept any columns that may be inherited as a result of this
			// model's <code>BaseTableModel</code> superclass instance
			int numInheritedColumns = super.getColumnCount();
			if (colIndex < numInheritedColumns) {
			    object = super.getValueAt(rowIndex, colIndex);
             }
			// If the column is not handled by the superclass, the host or
			// port of the ServiceRegistryItem in that row is displayed.
			else if (_itemsList.get(rowIndex) instanceof ServiceRegistryItem) {
			    // Get the item and the column offset based on the specified row and column
			    ServiceRegistryItem item =
			        (ServiceRegistryItem)_itemsList.get(rowIndex);
			    // The host and port are read through the item on every call rather than cached in
			    // the model.
			    int relativeIndex = colIndex - numInheritedColumns;
			    // Use the relative index to populate the record
			    JLabel label;
                switch (relativeIndex) {
					case COLUMN_HOST:
					    label = new JLabel();
                        label.setText(item.getHost());
                        label.setHorizontalAlignment(SwingConstants.LEFT);
                        object = label;
                        break;  
					case COLUMN_PORT:
					    label = new JLabel();
                        // The port is shown right-aligned as a number. A value of 0 means the item
                        // found no registry connection.
                        label.setText(Integer.toString(item.getPort()));
                        label.setHorizontalAlignment(SwingConstants.RIGHT);
                        object = label;
                        break;
					default:
					    // Columns beyond the port yield null instead of a label.
					    object = null;
                        break;
				}
			}
		}
		catch (MdException mdEx) {
            MessageUtil.displayMetadataExceptionMessage(mdEx, "Accessing");
        }
		return object;
	}
    
}
