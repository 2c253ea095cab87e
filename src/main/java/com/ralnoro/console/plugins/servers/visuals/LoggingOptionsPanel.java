/*
 * Provides a property tab for editing server logging defaults: a message level, a threshold level,
 * and optional start and end times. The constructor builds the widgets and then lays them out.
 * moveDataToView fills them from the workspace's application defaults file, and moveDataToStore
 * writes them back and saves that file. Levels travel as Integer values of java.util.logging.Level
 * and are displayed through MessageLevelCellRenderer. Times are picked in a CalendarPopupDialog
 * whose window listener writes the chosen date into a read-only text field and into the start or
 * end Calendar; storing a time needs both that text and that Calendar.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.log.ServerLogUtil;
import com.ralnoro.swing.visuals.CalendarPanel;
import com.ralnoro.swing.visuals.CalendarPopupDialog;
import com.ralnoro.workspace.WAComboBox;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * A class that represents the logging options that affect Servers in general.
 */
public class LoggingOptionsPanel extends WAPropertyTab
{
	// Property Names used to persist the Logging Options 
	private static final String LEVEL_THRESHOLD = "ServerMgr.Logging.DefaultThresholdLevel.Property"; //$NON-NLS-1$
	/**
	 * The level keys hold a level's integer value as text. The time keys hold milliseconds since
	 * the epoch as text, or an empty string when no time is set.
	 */
	private static final String LEVEL_MESSAGE = "ServerMgr.Logging.DefaultMessageLevel.Property"; //$NON-NLS-1$
	private static final String TIME_START = "ServerMgr.Logging.DefaultStartTime.Property"; //$NON-NLS-1$
	private static final String TIME_END = "ServerMgr.Logging.DefaultEndTime.Property"; //$NON-NLS-1$
	/**
	 * Written for an unset time and used to empty the time fields; an empty text field is what
	 * marks a time as unset when storing.
	 */
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	// Calendar objects for keeping track of start/end dates 
	private Calendar   m_cdrStartTime = null;
	/**
	 * These hold the last chosen or loaded times. They can stay set after the text is cleared, or
	 * become null after an OK with no date, so storing checks them together with the text.
	 */
	private Calendar   m_cdrEndTime = null;
	
	// Combo Boxes for selecting various logging options
	private WAComboBox m_cbxMessageLevel = null;
	/**
	 * Both combos hold Integer level values rather than Level objects, so selection and storage
	 * work with intValue() numbers.
	 */
	private WAComboBox m_cbxThresholdLevel = null;
	
	// Start time controls
	WATextField m_txtStartTime = null;
	/**
	 * Opens the calendar popup for the start time; the clear button beside it only empties the
	 * text field.
	 */
	private JButton m_btnStartTime = null;
	private JButton m_btnStartClear = null;

	// End time controls
	WATextField m_txtEndTime = null;
	private JButton m_btnEndTime = null;
	private JButton m_btnEndClear = null;


	/** Resource bundle used for I18N. */
	static WAdminResource m_bundle = new WAdminResource(LoggingOptionsPanel.class);

	/** Serial version UID. */
	private static final long serialVersionUID = 8967974635287457285L;

    /**
     * Build the UI.
     */
    public LoggingOptionsPanel()
    {
        // initialize must run before layoutWidgets, because layout adds the combos, fields and
        // buttons that initialize creates and would otherwise be handed null components.
        super();
    	initialize();
    	layoutWidgets();
    }
    
    /**
     * Initializes the data on this panel
     */
    public void moveDataToView()
    {
    	// Initialize the logging level
    	String strLevel = Workspace.getWorkspace().getAppDefaultsFile().getPropertyString(LEVEL_MESSAGE);
    	// A stored value such as "1000" goes through Level.parse, which accepts a level name or an
    	// integer, giving SEVERE with intValue 1000, and that Integer is selected; text that is
    	// neither throws IllegalArgumentException, and no stored value selects OFF.
    	if ((strLevel != null) && (strLevel.length() > 0))
    		m_cbxMessageLevel.setSelectedItem(new Integer(Level.parse(strLevel).intValue()));
    	else
    		m_cbxMessageLevel.setSelectedItem(new Integer(Level.OFF.intValue()));

    	// Initialize the threshold level
    	String strThresholdLevel = Workspace.getWorkspace().getAppDefaultsFile().getPropertyString(LEVEL_THRESHOLD);
    	// With nothing stored, the threshold falls back to SEVERE.
    	if ((strThresholdLevel != null) && (strThresholdLevel.length() > 0))
    		m_cbxThresholdLevel.setSelectedItem(new Integer(Level.parse(strThresholdLevel).intValue()));
    	else
    		m_cbxThresholdLevel.setSelectedItem(new Integer(Level.SEVERE.intValue()));
    	
    	// Enable/Disable threshold level based on message level
    	onMessageLevelChanged();
    	
    	// Initialize the start/end times
    	String strStartTime = Workspace.getWorkspace().getAppDefaultsFile().getPropertyString(TIME_START);
    	// Stored times are epoch milliseconds; Long.parseLong throws NumberFormatException on any
    	// other text, and Calendar.getInstance builds the Calendar in the default time zone and
    	// locale.
    	if ((strStartTime != null) && (strStartTime.length() > 0))
    	{
    		// First set the calendar object
    		long lTime = Long.parseLong(strStartTime);
    		Calendar cdr = Calendar.getInstance();
    		cdr.setTimeInMillis(lTime);
    		// The Calendar is set as well as the text, so storing again without touching the
    		// controls writes the same millisecond value back.
    		setStartTime(cdr);
    		
    		// Now update the text control
    		m_txtStartTime.setText(ServerUtil.formatCalendar(cdr));
    	}
    	else
    		m_txtStartTime.setText(EMPTY_STRING);
    	
    	String strEndTime = Workspace.getWorkspace().getAppDefaultsFile().getPropertyString(TIME_END);
    	// Same steps as the start time, filling m_cdrEndTime and m_txtEndTime.
    	if ((strEndTime != null) && (strEndTime.length() > 0))
    	{
    		// First set the calendar object
    		long lTime = Long.parseLong(strEndTime);
    		Calendar cdr = Calendar.getInstance();
    		cdr.setTimeInMillis(lTime);
    		setEndTime(cdr);
    		
    		// Now update the text control
    		m_txtEndTime.setText(ServerUtil.formatCalendar(cdr));
    	}
    	else
    		m_txtEndTime.setText(EMPTY_STRING);
    }

    /**
     * Stores the data on this panel.
     */
    public void moveDataToStore()
    {
    	// Store the message level
    	Workspace.getWorkspace().getAppDefaultsFile().setPropertyString(LEVEL_MESSAGE, String.valueOf(m_cbxMessageLevel.getSelectedItem()));

    	// Store the threshold level
    	Workspace.getWorkspace().getAppDefaultsFile().setPropertyString(LEVEL_THRESHOLD, String.valueOf(m_cbxThresholdLevel.getSelectedItem()));
    	
    	// Store the start/end time
    	String strStartTime = EMPTY_STRING;
    	// A time is stored only when the field shows text and a Calendar exists. After the clear
    	// button empties the field, the empty string is written even though m_cdrStartTime still
    	// holds its old value.
    	if ((m_txtStartTime.getText().length() > 0) &&
    		(m_cdrStartTime != null))
    			strStartTime = String.valueOf(m_cdrStartTime.getTimeInMillis());
    	Workspace.getWorkspace().getAppDefaultsFile().setPropertyString(TIME_START, strStartTime);
    	
    	String strEndTime = EMPTY_STRING;
    	// Same rule for the end time, using m_txtEndTime and m_cdrEndTime.
    	if ((m_txtEndTime.getText().length() > 0) &&
    		(m_cdrEndTime != null))
    			strEndTime = String.valueOf(m_cdrEndTime.getTimeInMillis());
    	Workspace.getWorkspace().getAppDefaultsFile().setPropertyString(TIME_END, strEndTime);
    	
    	// Save the file
    	Workspace.getWorkspace().getAppDefaultsFile().saveExisting();
    }
    
    /**
     * Handles the case when the message level changes.
     */
    void onMessageLevelChanged()
    {
    	//Disable or enable the threshold level, depending on message level
    	m_cbxThresholdLevel.setEnabled(((Integer)m_cbxMessageLevel.getSelectedItem()).intValue() == Level.OFF.intValue());    	
    }

    /**
     * Creates the widgets on this pane.
     */
    protected void initialize()
    {
        // The tab name comes from the bundle, and the help product and topic select this tab's
        // help page.
        setName(m_bundle.getString("LoggingOptionsPanel.Name.txt"));//$NON-NLS-1$
        setHelpProduct("servers"); //$NON-NLS-1$
        setHelpTopic("logging_options"); //$NON-NLS-1$

        // Construct the message and threshold levels
        List lstLevel = new Vector();
        // The shared list runs from SEVERE down to FINEST. The message list puts OFF in front of
        // it and the threshold list adds ALL at the end, so OFF can only be chosen as a message
        // level and ALL only as a threshold.
        lstLevel.add(new Integer(Level.SEVERE.intValue()));
        lstLevel.add(new Integer(Level.WARNING.intValue()));
        lstLevel.add(new Integer(Level.INFO.intValue()));
        lstLevel.add(new Integer(Level.CONFIG.intValue()));
        lstLevel.add(new Integer(Level.FINEST.intValue()));
        	
        List lstMessageLevel = new Vector();
        lstMessageLevel.add(new Integer(Level.OFF.intValue()));
        lstMessageLevel.addAll(lstLevel);
        	
        List lstThresholdLevel = new Vector();
        lstThresholdLevel.addAll(lstLevel);
        lstThresholdLevel.add(new Integer(Level.ALL.intValue()));
    	
    	// Construct the combo boxes
    	m_cbxMessageLevel = new WAComboBox(lstMessageLevel.toArray());
    	m_cbxThresholdLevel = new WAComboBox(lstThresholdLevel.toArray());
    	
    	// Add a listener to update the threshold level based on the message level
    	m_cbxMessageLevel.addItemListener(new ItemListener()
		{
			// An item event arrives for the deselected item and again for the selected one, so
			// this runs twice per change; onMessageLevelChanged only reads the current selection,
			// so repeated calls give the same result.
			public void itemStateChanged(ItemEvent evt)
			{
				onMessageLevelChanged();
				
			}
		});
    	
    	// Set the combo box renderers 
    	m_cbxMessageLevel.setRenderer(new MessageLevelCellRenderer());
    	m_cbxThresholdLevel.setRenderer(new MessageLevelCellRenderer());
    	
    	// Construct the text fields
    	m_txtStartTime = new WATextField(20);
    	// The time fields are read-only, so their text changes only through the calendar popup,
    	// the clear buttons or moveDataToView.
    	m_txtStartTime.setEditable(false);
    	
    	m_txtEndTime = new WATextField(20);
    	m_txtEndTime.setEditable(false);
    	
    	// Start Time button
    	m_btnStartTime = new JButton(IconUtil.getDateTimeIcon(16));
    	// Zero margins keep each button tight around its 16-pixel icon.
    	m_btnStartTime.setMargin(new Insets(0, 0, 0, 0));
    	m_btnStartTime.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// true makes onTimePressed and its window listener work with the start Calendar.
				onTimePressed(m_txtStartTime, true);
			}
		});
    	
    	m_btnStartClear = new JButton(IconUtil.getDeleteIcon(16));
    	m_btnStartClear.setMargin(new Insets(0, 0, 0, 0));
    	m_btnStartClear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				onClearPressed(m_txtStartTime);
			}
		});
    	
    	// End Time button
    	m_btnEndTime = new JButton(IconUtil.getDateTimeIcon(16));
    	m_btnEndTime.setMargin(new Insets(0, 0, 0, 0));
    	m_btnEndTime.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// false routes the picked date to the end Calendar.
				onTimePressed(m_txtEndTime, false);
			}
		});
    	
    	m_btnEndClear = new JButton(IconUtil.getDeleteIcon(16));
    	m_btnEndClear.setMargin(new Insets(0, 0, 0, 0));
    	m_btnEndClear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				onClearPressed(m_txtEndTime);
			}
		});
    	
    }
    
	/**
	 * Pops up the Calendar Dialog when the time button is pushed.
	 */
	void onTimePressed(WATextField field, boolean bStartTime)
	{
		// construct the popup panel
		CalendarPanel panel = new CalendarPanel();
		panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// The time panel lets hours and minutes be chosen along with the date, and the OK button
		// is what okClicked reports when the window closes.
		panel.showTimePanel(true);
		panel.showOKButton(true);

		// Set the selected date on the window
		if (bStartTime)
			panel.setSelectedDate((GregorianCalendar)m_cdrStartTime);
		else
			panel.setSelectedDate((GregorianCalendar)m_cdrEndTime);

		// Create a dialog window to display the panel
		WAPropertyDialog parentDialog = (WAPropertyDialog)this.getTopLevelAncestor();
		// The cast requires this tab to sit inside a WAPropertyDialog, which becomes the popup's
		// owner.
		CalendarPopupDialog dialog = new CalendarPopupDialog(parentDialog, "", panel); //$NON-NLS-1$

		// Add a listener for when the window is closed
		dialog.addWindowListener(new PopupCalendarWindowListener(panel, field, bStartTime));

		// Locate the dialog right below the text field
		Point pntFieldOnScreen = field.getLocationOnScreen();
		// Using the field's screen x and its bottom edge puts the popup just under the field;
		// getLocationOnScreen requires the field to be showing. The chosen date is applied later
		// by the window listener, not here.
		dialog.setLocation(pntFieldOnScreen.x, pntFieldOnScreen.y + field.getHeight());

		// Make the dialog visible
		dialog.setVisible(true);
	}
	
	void onClearPressed(WATextField field)
	{
		// Only the text is emptied and the matching Calendar keeps its value; moveDataToStore
		// treats the empty text as no time.
		field.setText(EMPTY_STRING);
	}

	void setStartTime(Calendar calendar)
	{
		// Keeps the reference as given, so later changes to that Calendar object are seen here;
		// null means no start time.
		m_cdrStartTime = calendar;
	}

	void setEndTime(Calendar calendar)
	{
		// Same as setStartTime, for the end time.
		m_cdrEndTime = calendar;
	}
	
	/**
     * Lay out the widgets.
     */
    protected void layoutWidgets()
    {
        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        // gridy counts rows: message level, threshold level, start time, end time, then a filler.
        int gridy = 0;

        GridBagConstraints gbc = null;

        // Lay out the message level row
        JLabel lblMessageLevel = new JLabel(m_bundle.getString("LoggingOptionsPanel.MessageLevel.txt"));//$NON-NLS-1$
        // The label is built with the bundle text and then handed to MnemonicModel, which sets its
        // text and mnemonic from that same string.
        MnemonicModel.setLabelTextAndMnemonic(lblMessageLevel, m_bundle.getString("LoggingOptionsPanel.MessageLevel.txt"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 0);
        gridBagLayout.setConstraints(lblMessageLevel, gbc);
        add(lblMessageLevel);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbc.weightx = 1.0;
        // REMAINDER lets the combo span all remaining columns, covering the width taken below by a
        // time field and its two buttons.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 12);
        gridBagLayout.setConstraints(m_cbxMessageLevel, gbc);
        add(m_cbxMessageLevel);
        ++gridy;

        JLabel lblThresholdLevel = new JLabel(m_bundle.getString("LoggingOptionsPanel.ThresholdLevel.txt"));//$NON-NLS-1$
        MnemonicModel.setLabelTextAndMnemonic(lblThresholdLevel, m_bundle.getString("LoggingOptionsPanel.ThresholdLevel.txt"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 0);
        gridBagLayout.setConstraints(lblThresholdLevel, gbc);
        add(lblThresholdLevel);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 12);
        gridBagLayout.setConstraints(m_cbxThresholdLevel, gbc);
        add(m_cbxThresholdLevel);
        ++gridy;

        JLabel lblStartTime = new JLabel(m_bundle.getString("LoggingOptionsPanel.StartTime.txt"));//$NON-NLS-1$
        MnemonicModel.setLabelTextAndMnemonic(lblStartTime, m_bundle.getString("LoggingOptionsPanel.StartTime.txt"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 0);
        gridBagLayout.setConstraints(lblStartTime, gbc);
        add(lblStartTime);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        // The time field carries the horizontal weight, so extra width goes to it while both
        // buttons stay at their preferred size.
        gbc.insets = new Insets(12, 12, 0, 0);
        gridBagLayout.setConstraints(m_txtStartTime, gbc);
        add(m_txtStartTime);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 0);
        gridBagLayout.setConstraints(m_btnStartTime, gbc);
        add(m_btnStartTime);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        // Only the last button in a row gets a right inset of 12, which lines it up with the
        // combos' right margin.
        gbc.insets = new Insets(12, 12, 0, 12);
        gridBagLayout.setConstraints(m_btnStartClear, gbc);
        add(m_btnStartClear);
        ++gridy;

        JLabel lblEndTime = new JLabel(m_bundle.getString("LoggingOptionsPanel.EndTime.txt"));//$NON-NLS-1$
        MnemonicModel.setLabelTextAndMnemonic(lblEndTime, m_bundle.getString("LoggingOptionsPanel.EndTime.txt"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 0);
        gridBagLayout.setConstraints(lblEndTime, gbc);
        add(lblEndTime);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 0);
        gridBagLayout.setConstraints(m_txtEndTime, gbc);
        add(m_txtEndTime);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 0);
        gridBagLayout.setConstraints(m_btnEndTime, gbc);
        add(m_btnEndTime);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 12);
        gridBagLayout.setConstraints(m_btnEndClear, gbc);
        add(m_btnEndClear);
        ++gridy;

        // The filler panel takes all leftover width and height, which pushes the rows to the
        // top-left instead of letting GridBagLayout center them.
        JPanel eaterPanel = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gridBagLayout.setConstraints(eaterPanel, gbc);
        add(eaterPanel);
    }
    
    /**
     * Herein lies the implementation of a method used to render each cell of a Log Level combo box.
     *
     */
    class MessageLevelCellRenderer extends DefaultListCellRenderer 
    {
    	 	
		/** Serial version UID. */
		private static final long serialVersionUID = 2648282080263895007L;

		public MessageLevelCellRenderer() 
 		{
 			super(); 			
 		}
 	
	    /**
	     *  Supporting ListCellRenderer
	     */
	 	public Component getListCellRendererComponent(JList list,
	 												  Object value, 
													  int index, 
													  boolean isSelected,
	 							  					  boolean cellHasFocus) 
		{		    
			// The superclass call sets colors, font and border for selection and focus; only the
			// text is replaced afterwards.
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Integer values are shown as the display name ServerLogUtil gives for that level; any
			// other value keeps the text set by the superclass.
			if (value instanceof Integer)
			{
				int numValue = ((Integer)value).intValue();
				this.setText(ServerLogUtil.getDisplayLogLevelValue(numValue));
			}
			return comp;
	 	}
    }

   	/**
	 * Window listener that gets the date selected and sets the text field.
	 */
    private class PopupCalendarWindowListener extends WindowAdapter
	{
		/**
		 * Each popup gets its own listener holding its panel, the text field to update and which
		 * Calendar to set.
		 */
		private CalendarPanel m_pnl = null;
		private WATextField m_txt = null;
		private boolean m_bStartTime = false;
		
		public PopupCalendarWindowListener(CalendarPanel panel, WATextField field, boolean startTime)
		{
			this.m_pnl = panel;
			this.m_txt = field;
			this.m_bStartTime = startTime;
		}
		
		/**
		 * On dialog close, check if the <code>OK</code> button was clicked.
		 * If it was, get the <code>Calendar</code> date and set the text field.
		 */
		public void windowClosed(WindowEvent evt)
		{
			// Runs once the dialog has been disposed, and nothing changes unless OK was clicked.
			if (m_pnl.okClicked())
			{
				Calendar cdr = m_pnl.getSelectedDate();
				// The text is updated only for a non-null date, but the Calendar is set either
				// way. A null date therefore leaves the old text while the null Calendar makes
				// moveDataToStore write an empty value.
				if (cdr != null)
					m_txt.setText(ServerUtil.formatCalendar(cdr));
				
				// Routes the date to the enclosing panel's start or end Calendar.
				if (m_bStartTime)
					setStartTime(cdr);
				else
					setEndTime(cdr);
			}
		}
	}

}
