package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.scheduler.visuals.swing.TimeHourMinutePanel;
import com.ralnoro.svcs.metadata.mgmt.client.BackupConfiguration;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * This class builds a panel that allows users to edit the time for backups.
 */
public class BackupHourMinuteDialogPanel extends WAPanel {

	private static final long serialVersionUID = 9200000001L;

	/**
	 * An instance of {@link MdFactory} that is used to construct new instances
	 * based on objects in the metadata model.
	 */
	protected MdFactory m_Factory = null;
	
	protected BackupConfiguration backupConfiguration = null;

	protected MetadataBackupService backupService = null;
	
	/**
	 * The instance of ConsoleInterface used by this class
	 */
	protected ConsoleInterface m_console;
	
	protected TimeHourMinutePanel m_timePanel = null;

	// resource bundle containing message strings
	protected static WAdminResource bundle = new WAdminResource(BackupHourMinuteDialogPanel.class);

	/**
	 * Constructs an instance of the panel.
	 * 
	 * @param console The instance of ConsoleInterface used by this class
	 */
	public BackupHourMinuteDialogPanel(ConsoleInterface console) {
		// The console is stored first, then _initialize creates m_timePanel before _layoutWidgets
		// adds it. Reversing the two calls would lay out a null panel.
		m_console = console;
		_initialize();
		_layoutWidgets();
	}

	/**
	 * Initializes this panel. Loads the backup configuration and creates the
	 * time panel set to the current hour and minute.
	 */
	protected void _initialize() {
		m_Factory = Workspace.getMdFactory();
		backupService = MetadataServiceLoader.getBackupService();
		backupConfiguration = backupService.getBackupConfiguration();
		int m_currentHour = 0;
		int m_currentMinute = 0;
		// Reads the local clock in the default time zone and locale.
		Calendar m_currentDate = new GregorianCalendar(Locale.getDefault());
		m_currentHour = m_currentDate.get(Calendar.HOUR_OF_DAY);
		m_currentMinute = m_currentDate.get(Calendar.MINUTE);

		int minutes = m_currentMinute;
		// move to the next hour if the minutes exceed 59
		int hours = (minutes > 59) ? m_currentHour + 1 : m_currentHour;
		// The panel opens at the current time; at 14:37 it shows hour 14 and minute 37.
		m_timePanel = new TimeHourMinutePanel(hours, minutes, 1);

	}

	/**
	 * Lays out various widgets on the panel.
	 */
	protected void _layoutWidgets() {

		// layout the widgets
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();

		// add the time panel
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// Leaves 5 pixels above the time panel and none on the other sides.
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_timePanel, gbc);
		add(m_timePanel);

		// add an invisible "eater" panel
		JPanel eaterPanel = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Placed below the time panel; GridBagLayout collapses the empty rows in between.
		gbc.gridy = 5;
		gbc.weightx = 1.0;
		// With all the extra weight, this filler takes the spare space, keeping the time panel
		// pinned to the top left.
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(12, 12, 12, 12);
		gbl.setConstraints(eaterPanel, gbc);
		add(eaterPanel);
	}

	/**
	 * Removes all components from the panel.
	 */
	@Override
	public void removeAll() {
		super.removeAll();
	}

	/**
	 * Validates the data in the panel.
	 * 
	 * @return <code>true</code> always
	 */
	public boolean validateData() {
		return true;
	}

	/**
	 * Exchanges data between the widgets and the backup configuration object.
	 * No data is exchanged in this implementation.
	 *  
	 * @param saveToModel Is data moved from the widgets to the configuration
	 *        object or vice versa
	 * @return <code>true</code> always
	 */
	public boolean doDataExchange(boolean saveToModel) {
		return true;
	}
}
