/*
 * Date and time column of the backup table, built on WsAbstractTableColumn so that it can use its
 * own Calendar renderer. The node and list constructor creates a private
 * BackupNodeAbstractTableColumn subclass as a delegate. That delegate supplies row actions and
 * elements, and it forwards column details back to this class. getDisplayValue gives each row a
 * Calendar in the job's time zone. The renderer formats it with a shared DateFormat set to that
 * zone and shows epoch zero as blank. The numeric constructors set no rows and no delegate.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsDefaultTableCellRenderer;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class BackupNodeDateTimeWsTableColumn extends WsAbstractTableColumn implements CustomTableColumnInterface {
	BackupNodeAbstractTableColumn m_abstractBackupTablecolumn = null;

	protected static WAdminResource bundle = new WAdminResource(BackupNodeAbstractTableColumn.class);

	/**
	 * Default width used by the numeric constructors and returned by getDefaultWidth.
	 */
	static int DEFAULT_WIDTH = 175;

	protected List m_jobs;

	protected NodeInterface m_node;

	/**
	 * One formatter shared by all rendered cells; its time zone is reset before each format.
	 */
	protected DateFormat m_df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

	/**
	 * Constructor
	 */
	public BackupNodeDateTimeWsTableColumn() {
		// The numeric constructors chain down to the three-argument one. None of them sets m_jobs
		// or the delegate, so display values fall back to epoch zero and the action lists are
		// empty.
		this(0);
	}

	/**
	 * Constructor
	 */
	public BackupNodeDateTimeWsTableColumn(int iModelIndex) {
		this(iModelIndex, DEFAULT_WIDTH);
	}

	/**
	 * Constructor
	 */
	public BackupNodeDateTimeWsTableColumn(int iModelIndex, int cxWidth) {
		this(iModelIndex, "", cxWidth);
	}

	/**
	 * Constructor
	 */
	public BackupNodeDateTimeWsTableColumn(int iModelIndex, String sName, int cxWidth) {
		super(iModelIndex, sName, cxWidth);
		// Declares Calendar as the column class, matching what getDisplayValue returns.
		setColumnClass(Calendar.class);
	}

	/**
	 * Constructor
	 */
	public BackupNodeDateTimeWsTableColumn(NodeInterface parentNode, List categories) {
		// The delegate gives this column the same row actions as the other backup columns; the
		// model index is fixed at 2, which getIndex reports.
		m_abstractBackupTablecolumn = new BackupAbsClass(parentNode, categories);
		m_node = parentNode;
		m_jobs = categories;
		setModelIndex(2);
		setColumnClass(Calendar.class);
	}

	/**
	 * @see com.ralnoro.workspace.WsAbstractTableColumn#isEditable()
	 */
	public boolean isEditable() {
		return false;
	}

	/**
	 * @see com.ralnoro.workspace.WsTableColumnInterface#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
		// Not supported
	}

	/**
	 * @see com.ralnoro.workspace.WsAbstractTableColumn#createDefaultValue()
	 */
	public Object createDefaultValue() {
		// Current time in the default zone.
		return Calendar.getInstance();
	}

	/**
	 * @see com.ralnoro.workspace.WsAbstractTableColumn#createCellEditor()
	 */
	public TableCellEditor createCellEditor() {
		return null;
	}

	/**
	 * @see com.ralnoro.workspace.WsAbstractTableColumn#createCellRenderer()
	 */
	protected TableCellRenderer createCellRenderer() {
		return new cTableCellRenderer();
	}

	public String getColumnName() {
		return bundle.getString("BackupNodeTableColumn.ColumnHeader.DateTime.txt");
	}

	public int getColumnType() {
		return 1;
	}

	/**
	 * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDefaultWidth()
	 */
	public int getDefaultWidth() {
		return DEFAULT_WIDTH;
	}

	public int getIndex() {
		return getModelIndex();
	}

	/**
	 * Builds a Calendar in the job's own time zone so the renderer can format it in that zone.
	 * When there is no list, or the row is not a JobItemInterface, the result is a Calendar at
	 * epoch zero, which the renderer shows as blank. A job whose date is exactly epoch zero also
	 * shows as blank.
	 */
	public Object getDisplayValue(int row) {
		Calendar returnItem = null;
		if (m_jobs != null) {
			Object element = m_jobs.get(row);
			if (element instanceof JobItemInterface) {
				JobItemInterface jobItem = (JobItemInterface) element;
				BackupJobDefinition job = (BackupJobDefinition) jobItem.getJob();
				returnItem = Calendar.getInstance(job.getTimeZone());
				returnItem.setTime(job.getDateTime());
			}
		}
		if (returnItem == null) {
			returnItem = Calendar.getInstance();
			returnItem.setTime(new Date(0));
		}

		return returnItem;
	}

	protected class cTableCellRenderer extends WsDefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		protected void setValue(Object value) {
			// Values that are not a Calendar leave the label text unchanged.
			if (value != null && value instanceof Calendar) {
				Calendar cal = (Calendar) value;

				// a zero time marks a row without a date
				if (cal.getTimeInMillis() == 0) {
					setText("");
				}
				else {
					// The zone must be set before formatting, because the same instant formats as
					// a different wall-clock time in each zone.
					m_df.setTimeZone(cal.getTimeZone());
					setText(m_df.format(cal.getTime()));
				}
			}
		}
	}

	/**
	 * Forwards name, value, width and index to the outer column, so the base class's action logic
	 * works on the same rows; the column type stays 1.
	 */
	private class BackupAbsClass extends BackupNodeAbstractTableColumn {
		BackupAbsClass(NodeInterface parentNode, List categories) {
			super(parentNode, categories);
		}

		public String getColumnName() {
			return BackupNodeDateTimeWsTableColumn.this.getColumnName();
		}

		public Object getDisplayValue(int i) {
			return BackupNodeDateTimeWsTableColumn.this.getDisplayValue(i);
		}

		/**
		 * @see com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupNodeAbstractTableColumn#getColumnType()
		 */
		public int getColumnType() {
			return 1;
		}

		public int getDefaultWidth() {
			return BackupNodeDateTimeWsTableColumn.this.getDefaultWidth();
		}

		public int getIndex() {
			return BackupNodeDateTimeWsTableColumn.this.getIndex();
		}
	}

	public List getContextMenuActions(int[] selectedRows) {
		// With no delegate, as after the numeric constructors, an empty list is returned instead.
		return m_abstractBackupTablecolumn == null ? Collections.EMPTY_LIST : m_abstractBackupTablecolumn.getContextMenuActions(selectedRows);
	}

	public ElementInterface getElementInterface(int row) {
		return m_abstractBackupTablecolumn.getElementInterface(row);
	}

	public List getHeaderContextMenuActions() {
		return m_abstractBackupTablecolumn == null ? Collections.EMPTY_LIST : m_abstractBackupTablecolumn.getHeaderContextMenuActions();
	}

	public List getRowHeaderContextMenuActions(int[] selectedRows) {
		return m_abstractBackupTablecolumn == null ? Collections.EMPTY_LIST : m_abstractBackupTablecolumn.getRowHeaderContextMenuActions(selectedRows);
	}

	public List getToolbarActions(int[] selectedRows) {
		return m_abstractBackupTablecolumn == null ? Collections.EMPTY_LIST : m_abstractBackupTablecolumn.getToolbarActions(selectedRows);
	}
	
	public boolean isInitiallyHidden() {
		return false;
	}
}
