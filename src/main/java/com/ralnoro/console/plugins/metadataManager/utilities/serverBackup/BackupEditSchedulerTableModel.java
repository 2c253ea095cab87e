/*
 * Converts a BackupConfiguration's per-day BackupSchedule entries into table rows and back again.
 * moveDataToModel reads the schedules and folds each run of neighbouring entries with equal time
 * and reorganize flag into one row. A row holds a time, a reorganize flag, seven day check boxes
 * and a hidden placeholder. moveDataToStore expands each row into one schedule per checked day and
 * writes the array back to the configuration. Times are Dates on the epoch day in GMT, matching
 * the GMT HH:mm format of the time column, so hour and minute survive the round trip.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.svcs.metadata.mgmt.client.BackupConfiguration;
import com.ralnoro.svcs.metadata.mgmt.client.BackupSchedule;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.svcs.metadata.mgmt.client.ServerState;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsBooleanTableColumn;
import com.ralnoro.workspace.WsDateTableColumn;
import com.ralnoro.workspace.WsMetadataTableColumn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Table model holding the weekly backup schedule, one row per time and
 * reorganize setting.
 */
public class BackupEditSchedulerTableModel extends WsAbstractTableModel {

	private static final long serialVersionUID = 9200000001L;

	private static WAdminResource bundle = WAdminResource
			.getBundle(BackupEditSchedulerTableModel.class);

	/* variables for managing metadata server */
	protected MetadataServerService serverService;

	Operation m_operation;

	public void setOperation(Operation operation) {
		m_operation = operation;
	}

	/**
	 * These indices define the columns, and moveDataToStore reads cells with the literals 0 to 8
	 * in the same order, so reordering columns means changing both places.
	 */
	public static final int TIME_COLUMN = 0;
	public static final int REORG_COLUMN = 1;
	public static final int SUNDAY_COLUMN = 2;
	public static final int MONDAY_COLUMN = 3;
	public static final int TUESDAY_COLUMN = 4;
	public static final int WEDNESDAY_COLUMN = 5;
	public static final int THURSDAY_COLUMN = 6;
	public static final int FRIDAY_COLUMN = 7;
	public static final int SATURDAY_COLUMN = 8;
	public static final int EXTENSION_COLUMN = 9;

	/* Column Widths */
	protected static final int UNIQ_WIDTH = 90;
	protected static final int TIME_WIDTH = 60;
	protected static final int REORG_WIDTH = 70;
	protected static final int SUNDAY_WIDTH = 70;
	protected static final int MONDAY_WIDTH = 70;
	protected static final int TUESDAY_WIDTH = 70;
	protected static final int WEDNESDAY_WIDTH = 70;
	protected static final int THURSDAY_WIDTH = 70;
	protected static final int FRIDAY_WIDTH = 70;
	protected static final int SATURDAY_WIDTH = 70;

	// TOTAL_COLS is also the location of the hidden metadata column in the list
	protected static final int TOTAL_COLS = 9;
	protected static final int TOTAL_HIDDEN_COLS = 1;

	protected Root m_oData;
	protected Job m_job;
	protected int[] m_aRowMappings;

	protected String m_dateTimeValue = "";

	protected MdFactory m_Factory = null;
	protected BackupConfiguration m_backupConfiguration = null;
	protected ConsoleInterface m_console = null;

	protected boolean saveToModel = true;

	/**
	 * Scratch state shared by both move methods; each method sets these before reading them, so
	 * between calls they hold only the last row or schedule processed.
	 */
	protected Date dayScheduledTime = null;
	protected boolean bDay1CheckBox = false;
	protected boolean bDay2CheckBox = false;
	protected boolean bDay3CheckBox = false;
	protected boolean bDay4CheckBox = false;
	protected boolean bDay5CheckBox = false;
	protected boolean bDay6CheckBox = false;
	protected boolean bDay7CheckBox = false;
	protected boolean bReorgCheckBox = false;

	/**
	 * Set when any schedule or row carries the reorganize flag; moveDataToStore clears it before
	 * scanning rows, and it drives both isReorgOptionSpecified and the cluster warning.
	 */
	protected boolean foundReorgInSchedule = false;

	public BackupEditSchedulerTableModel(ConsoleInterface console,
			BackupConfiguration backupConfiguration) {
		m_console = console;
		m_backupConfiguration = backupConfiguration;
		m_Factory = Workspace.getMdFactory();
		// Builds the ten column objects (nine visible plus one hidden) once; row data is filled
		// later by moveDataToModel.
		createColumnDefinitions();
	}

	protected void createColumnDefinitions() {
		m_aColumns = new WsAbstractTableColumn[getColumnCount()
				+ getHiddenColumnCount()];

		m_aColumns[TIME_COLUMN] = new WsDateTableColumn(TIME_COLUMN, bundle
				.getString("BackupEditSchedulerTableModel.Time.txt"),
				TIME_WIDTH);

		// The time column formats and parses HH:mm in GMT, with a calendar pinned to the epoch
		// day, so an edited 07:45 becomes the same kind of Date that moveDataToModel builds;
		// non-lenient parsing rejects 25:00 instead of rolling it over.
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("HH:mm");
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.set(1970, 0, 1, 0, 0, 0);
		sdf.setCalendar(calendar);
		sdf.setLenient(false);
		((WsDateTableColumn) m_aColumns[TIME_COLUMN]).setDateFormat(sdf);
		((WsDateTableColumn) m_aColumns[TIME_COLUMN])
				.setDefaultDate(calendar.getTime());
		((JLabel) ((WsDateTableColumn) m_aColumns[TIME_COLUMN])
				.getCellRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

		// The reorganize column and the seven day columns are all built with the same trailing
		// flags, so a change there normally applies to all eight.
		m_aColumns[REORG_COLUMN] = new WsBooleanTableColumn(REORG_COLUMN,
				bundle.getString("BackupEditSchedulerTableModel.Reorg.txt"),
				REORG_WIDTH, false, true);

		m_aColumns[SUNDAY_COLUMN] = new WsBooleanTableColumn(SUNDAY_COLUMN,
				bundle.getString("BackupEditSchedulerTableModel.Sunday.txt"),
				SUNDAY_WIDTH, false, true);

		m_aColumns[MONDAY_COLUMN] = new WsBooleanTableColumn(MONDAY_COLUMN,
				bundle.getString("BackupEditSchedulerTableModel.Monday.txt"),
				MONDAY_WIDTH, false, true);

		m_aColumns[TUESDAY_COLUMN] = new WsBooleanTableColumn(TUESDAY_COLUMN,
				bundle.getString("BackupEditSchedulerTableModel.Tuesday.txt"),
				TUESDAY_WIDTH, false, true);

		m_aColumns[WEDNESDAY_COLUMN] = new WsBooleanTableColumn(
				WEDNESDAY_COLUMN, bundle
						.getString("BackupEditSchedulerTableModel.Wednesday.txt"),
				WEDNESDAY_WIDTH, false, true);

		m_aColumns[THURSDAY_COLUMN] = new WsBooleanTableColumn(THURSDAY_COLUMN,
				bundle.getString("BackupEditSchedulerTableModel.Thursday.txt"),
				THURSDAY_WIDTH, false, true);

		m_aColumns[FRIDAY_COLUMN] = new WsBooleanTableColumn(FRIDAY_COLUMN,
				bundle.getString("BackupEditSchedulerTableModel.Friday.txt"),
				FRIDAY_WIDTH, false, true);

		m_aColumns[SATURDAY_COLUMN] = new WsBooleanTableColumn(SATURDAY_COLUMN,
				bundle.getString("BackupEditSchedulerTableModel.Saturday.txt"),
				SATURDAY_WIDTH, false, true);

		// Hidden column at index 9; moveDataToModel fills it with a single-space placeholder in
		// every row.
		m_aColumns[EXTENSION_COLUMN] = new WsMetadataTableColumn();
	}

	// ======================================================================
	// = Implementation to get object when the UndoableEditEvent occurs
	// ======================================================================

	public void setMetadataObject(Root oData) {
		m_oData = oData;
	}

	public Root getMetadataObject() {
		return m_oData;
	}

	// ======================================================================
	// = Set/get mappings
	// ======================================================================

	public void setRowMappings(int[] aRowMappings) {
		m_aRowMappings = aRowMappings;
	}

	public int[] getRowMappings() {
		return m_aRowMappings;
	}

	/**
	 * getColumnCount
	 * 
	 * @return the number of visible columns
	 */
	public int getColumnCount() {
		// Only the nine visible columns; code that sizes rows or the column array adds
		// getHiddenColumnCount for the extra one.
		return TOTAL_COLS;
	}

	public int getHiddenColumnCount() {
		return TOTAL_HIDDEN_COLS;
	}

	public void setJob(Job job) {
		m_job = job;
	}

	public Job getJob() {
		return m_job;
	}

	public boolean isReorgOptionSpecified() {
		return foundReorgInSchedule;
	}

	// ======================================================================
	// = DoF
	// ======================================================================

	/**
	 * populateStore
	 */
	public void populateStore() throws MdException 
	{
	}

	/**
	 * moveDataToModel
	 */
	public void moveDataToModel() {

		// Only hour and minute are overwritten per schedule, so every row time within this call is
		// a Date on the same day and can be compared with getTime.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.set(1970, 0, 1, 0, 0, 0);

		// The old rows are removed and reported first, so views drop them before the new rows are
		// inserted.
		int nRows = m_lData.size();
		if (nRows > 0) {
			m_lData.clear();
			fireTableRowsDeleted(0, nRows - 1);
		}

		nRows = 0;

		// A null schedule array is treated as empty, which yields an empty table.
		BackupSchedule[] schedules = m_backupConfiguration.getScheduledBackups();

		Date currentScheduleTime = null;
		boolean currentReorgValue = false;
		bDay1CheckBox = false;
		bDay2CheckBox = false;
		bDay3CheckBox = false;
		bDay4CheckBox = false;
		bDay5CheckBox = false;
		bDay6CheckBox = false;
		bDay7CheckBox = false;

		int size = 0;
		if (schedules == null) {
			size = 0;
		} else {
			size = schedules.length;
		}

		// consecutive schedules with the same time and reorganize setting share a row
		ArrayList alRow = new ArrayList(getColumnCount()
				+ getHiddenColumnCount());
		// Example: Sun 02:00 no-reorg, Mon 02:00 no-reorg, Tue 03:00 reorg give two rows, [02:00,
		// false, Sun, Mon] and [03:00, true, Tue]; a following Wed 02:00 no-reorg would open a
		// third row.
		for (int i = 0; i < size; i++) {

			BackupSchedule schedule = schedules[i];

			calendar.set(Calendar.HOUR_OF_DAY, schedule.getHour());
			calendar.set(Calendar.MINUTE, schedule.getMinute());

			dayScheduledTime = calendar.getTime();

			bReorgCheckBox = schedule.isReorganizeRepositories();

			if (bReorgCheckBox)
				foundReorgInSchedule = true;

			// The first schedule opens the row and sets the current time and flag, so the equality
			// test just below matches and marks its day in the same pass.
			if (i == 0) {
				alRow.add(dayScheduledTime);
				alRow.add(Boolean.valueOf(bReorgCheckBox));
				currentScheduleTime = dayScheduledTime;
				currentReorgValue = bReorgCheckBox;
			}

			if ((currentScheduleTime.getTime() == dayScheduledTime.getTime())
					&& (currentReorgValue == bReorgCheckBox)) {

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.SUNDAY)) {
					bDay1CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.MONDAY)) {
					bDay2CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.TUESDAY)) {
					bDay3CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.WEDNESDAY)) {
					bDay4CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.THURSDAY)) {
					bDay5CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.FRIDAY)) {
					bDay6CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.SATURDAY)) {
					bDay7CheckBox = true;
				}

			} else {

				// A different time or flag closes the open row by appending its seven day flags
				// and the placeholder, ten entries in all, before a new row starts for this
				// schedule.
				alRow.add(Boolean.valueOf(bDay1CheckBox));
				alRow.add(Boolean.valueOf(bDay2CheckBox));
				alRow.add(Boolean.valueOf(bDay3CheckBox));
				alRow.add(Boolean.valueOf(bDay4CheckBox));
				alRow.add(Boolean.valueOf(bDay5CheckBox));
				alRow.add(Boolean.valueOf(bDay6CheckBox));
				alRow.add(Boolean.valueOf(bDay7CheckBox));
				alRow.add(" ");
				m_lData.add(alRow);

				nRows++;

				alRow = new ArrayList(getColumnCount()
						+ getHiddenColumnCount());
				alRow.add(dayScheduledTime);
				alRow.add(Boolean.valueOf(bReorgCheckBox));
				currentScheduleTime = dayScheduledTime;
				currentReorgValue = bReorgCheckBox;

				// The new row's day flags start from false; only this schedule's own day is then
				// set.
				bDay1CheckBox = false;
				bDay2CheckBox = false;
				bDay3CheckBox = false;
				bDay4CheckBox = false;
				bDay5CheckBox = false;
				bDay6CheckBox = false;
				bDay7CheckBox = false;

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.SUNDAY)) {
					bDay1CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.MONDAY)) {
					bDay2CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.TUESDAY)) {
					bDay3CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.WEDNESDAY)) {
					bDay4CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.THURSDAY)) {
					bDay5CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.FRIDAY)) {
					bDay6CheckBox = true;
				}

				if (schedule.getDayOfweek().equals(
						BackupSchedule.DayOfWeek.SATURDAY)) {
					bDay7CheckBox = true;
				}
			}
		}

		// The last open row is never closed inside the loop, so it is flushed here whenever at
		// least one schedule was read.
		if (size > 0) {
			alRow.add(Boolean.valueOf(bDay1CheckBox));
			alRow.add(Boolean.valueOf(bDay2CheckBox));
			alRow.add(Boolean.valueOf(bDay3CheckBox));
			alRow.add(Boolean.valueOf(bDay4CheckBox));
			alRow.add(Boolean.valueOf(bDay5CheckBox));
			alRow.add(Boolean.valueOf(bDay6CheckBox));
			alRow.add(Boolean.valueOf(bDay7CheckBox));
			alRow.add(" ");
			m_lData.add(alRow);

			nRows++;
		}

		if (nRows > 0) {
			fireTableRowsInserted(0, nRows - 1);
		}

		m_nRowInstances = nRows;
	}

	/**
	 * moveDataToStore
	 */
	public void moveDataToStore() {

		// Every scratch flag and the reorganize indicator are reset, so the result depends only on
		// the current table rows.
		bDay1CheckBox = false;
		bDay2CheckBox = false;
		bDay3CheckBox = false;
		bDay4CheckBox = false;
		bDay5CheckBox = false;
		bDay6CheckBox = false;
		bDay7CheckBox = false;
		bReorgCheckBox = false;
		foundReorgInSchedule = false;

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.set(1970, 0, 1, 0, 0, 0);

		List<BackupSchedule> schedule = new ArrayList<BackupSchedule>();

		// Cells are read by position: time, reorganize, then Sunday to Saturday; the hidden column
		// is not read.
		for (int r = 0; r < getRowCount(); r++) {

			dayScheduledTime = (Date) getValueAt(r, 0);
			bReorgCheckBox = ((Boolean) getValueAt(r, 1)).booleanValue();
			bDay1CheckBox = ((Boolean) getValueAt(r, 2)).booleanValue();
			bDay2CheckBox = ((Boolean) getValueAt(r, 3)).booleanValue();
			bDay3CheckBox = ((Boolean) getValueAt(r, 4)).booleanValue();
			bDay4CheckBox = ((Boolean) getValueAt(r, 5)).booleanValue();
			bDay5CheckBox = ((Boolean) getValueAt(r, 6)).booleanValue();
			bDay6CheckBox = ((Boolean) getValueAt(r, 7)).booleanValue();
			bDay7CheckBox = ((Boolean) getValueAt(r, 8)).booleanValue();

			// The cell Date comes from the GMT time column and this calendar is also GMT, so
			// HOUR_OF_DAY and MINUTE give back the hour and minute shown.
			calendar.setTime(dayScheduledTime);

			if (bReorgCheckBox)
				foundReorgInSchedule = true;

			// Emits one schedule per checked day, in enum order; a 02:30 row with Monday and
			// Wednesday checked gives MONDAY 2:30 and WEDNESDAY 2:30, both with the row's
			// reorganize flag, and a row with no day checked gives nothing.
			for (BackupSchedule.DayOfWeek dayOfWeek : BackupSchedule.DayOfWeek
					.values()) {

				// && binds tighter than ||, so each day flag pairs only with its own day test.
				if ((bDay1CheckBox)
						&& (dayOfWeek.equals(BackupSchedule.DayOfWeek.SUNDAY))
						|| (bDay2CheckBox)
						&& (dayOfWeek.equals(BackupSchedule.DayOfWeek.MONDAY))
						|| (bDay3CheckBox)
						&& (dayOfWeek.equals(BackupSchedule.DayOfWeek.TUESDAY))
						|| (bDay4CheckBox)
						&& (dayOfWeek
								.equals(BackupSchedule.DayOfWeek.WEDNESDAY))
						|| (bDay5CheckBox)
						&& (dayOfWeek
								.equals(BackupSchedule.DayOfWeek.THURSDAY))
						|| (bDay6CheckBox)
						&& (dayOfWeek.equals(BackupSchedule.DayOfWeek.FRIDAY))
						|| (bDay7CheckBox)
						&& (dayOfWeek.equals(BackupSchedule.DayOfWeek.SATURDAY))) {

					BackupSchedule daySchedule = new BackupSchedule();

					daySchedule.setDayOfWeek(dayOfWeek);
					daySchedule.setHour(calendar
							.get(java.util.Calendar.HOUR_OF_DAY));
					daySchedule.setMinute(calendar.get(java.util.Calendar.MINUTE));
					daySchedule.setReorganizeRepositories(bReorgCheckBox);

					schedule.add(daySchedule);
				}
			}
		}

		// Replaces the whole schedule list; an empty table stores a zero-length array.
		m_backupConfiguration.setScheduledBackups(schedule
				.toArray(new BackupSchedule[schedule.size()]));

		// warn when a reorganization is scheduled on a multiple node cluster
		boolean isCluster = false;
		isCluster = isServerAMultipleNodeCluster();

		// Only a warning: the schedules have already been written to the configuration above.
		if (isCluster == true && foundReorgInSchedule == true) {
			MessageUtil
					.displayMessage(bundle
							.getString("BackupEditSchedulerTableModel.ReorgWarning.txt"),
							bundle.getString("BackupEditSchedulerPanel.ShortDescription.txt"),
							JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}

	}

	/**
	 * Determines if the currently selected server is a multi-node cluster,
	 * i.e. whether it reports more than one defined node.
	 * */
	protected boolean isServerAMultipleNodeCluster() {

		int nodeCount = 0;
	
		serverService = MetadataServiceLoader.getServerService();

		/* get the server state */
		ServerState serverState = serverService.getServerState();
		String definedNodeCount = serverState.getDefinedNodes();

		try {
			// The defined node count arrives as text: "3" gives true and "1" gives false, while
			// text that is not an integer falls back to 0, which also gives false.
			nodeCount = Integer.parseInt(definedNodeCount);
		} catch (NumberFormatException ne) {
			// this is probably not a multi-node configuration
			nodeCount = 0;
		}

		if (nodeCount > 1)
			return true;

		return false;
	}

}
