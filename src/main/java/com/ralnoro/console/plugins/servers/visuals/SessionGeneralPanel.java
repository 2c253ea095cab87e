/*
 * Shows a read-only General tab for one server session: ID, owner, state, idle-since time, start
 * time and end time. The constructor keeps the session, initialize builds the widgets and
 * layoutWidgets places them in a two-column grid. moveDataToView then reads the session each time
 * it is called and fills the fields. The state code selects the state text and also decides
 * whether the idle-since and end-time fields are filled.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.sessions.ServerSessionInterface;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SessionGeneralPanel extends WAPropertyTab
{
	/**
	 * The session interface.
	 */
	private ServerSessionInterface m_session;
		
	/**
	 * The ID, owner, state, idle since, start time, and end time widgets.
	 */	
	private JLabel m_lblID;
	private WATextField m_txtID;
	private JLabel m_lblOwner;
	private WATextField m_txtOwner;
	private JLabel m_lblState;
	private WATextField m_txtState;
	private JLabel m_lblIdleSince;
	private WATextField m_txtIdleSince;
	private JLabel m_lblStartTime;
	private WATextField m_txtStartTime;
	private JLabel m_lblEndTime;
	private WATextField m_txtEndTime;
	
	/* Convenience global variable */
	static WAdminResource m_bundle = new WAdminResource(SessionGeneralPanel.class);
	
	/**
	 * Current SSVUID
	 */
	private static final long serialVersionUID = 6939803981756337591L;

	/**
	 * Constructor.
	 */
	public SessionGeneralPanel(ServerSessionInterface session)
	{
		super();
		// The session is read again on each moveDataToView call, so the fields show its values as
		// of that call.
		m_session = session;
		// initialize must run first, because layoutWidgets sets constraints on the widgets it
		// creates.
		initialize();
		layoutWidgets();
	}

	public void moveDataToView()
	{
		m_txtID.setText(m_session.getID());
		m_txtOwner.setText(m_session.getOwner());
		// Any state code other than 0, 1 or 2 keeps this unknown text.
		String strState = m_bundle.getString("Common.Unknown.txt");
		// Session states: 0 active, 1 inactive, 2 ended
		if (m_session.getState() == 0)
		{
			strState = m_bundle.getString("SessionGeneralPanel.State.Active.txt");
		}
		else if (m_session.getState() == 1)
		{
			strState = m_bundle.getString("SessionGeneralPanel.State.Inactive.txt");
		}
		else if (m_session.getState() == 2)
		{
			strState = m_bundle.getString("SessionGeneralPanel.State.Ended.txt");
		}
		m_txtState.setText(strState);
		// Cleared first so that a value from an earlier call does not remain once the session is
		// no longer inactive.
		m_txtIdleSince.setText("");{
			// Only inactive sessions get an idle-since time: the idle seconds are truncated to a
			// whole number, multiplied by 1000 and subtracted from now. For example, an idle time
			// of 90.7 seconds gives now minus 90,000 ms.
			if (m_session.getState() == 1) {
				// Idle time is reported in seconds
				long lngIdleSince = System.currentTimeMillis() - (Double.valueOf(Double.toString(m_session.getIdleTime())).longValue() * 1000);
				Calendar cdr = Calendar.getInstance();
				cdr.setTimeInMillis(lngIdleSince);
				m_txtIdleSince.setText(ServerUtil.formatCalendar(cdr));
			}
		}
		// The start time stays unknown unless the session reports one.
		m_txtStartTime.setText(m_bundle.getString("Common.Unknown.txt"));
		if (m_session.getStartTime() != null)
		{
			m_txtStartTime.setText(ServerUtil.formatCalendar(m_session.getStartTime()));
		}
		m_txtEndTime.setText("");
		// The end time is filled only for state 2; every other state leaves the field blank.
		if (m_session.getState() == 2)
		{
			m_txtEndTime.setText(ServerUtil.formatCalendar(m_session.getEndTime()));
		}
	}

	protected void initialize()
	{
		// The tab name and every label text are looked up in this class's resource bundle by key.
		this.setName(m_bundle.getString("Common.General.txt"));
		// Add the help information
		setHelpProduct("servers");
		setHelpTopic("session_general");

		// Behavior 2 makes the fields read-only

		/*
		 * The ID widget.
		 */
		this.m_lblID = new JLabel(m_bundle.getString("SessionGeneralPanel.ID.txt"));
		this.m_txtID = new WATextField(30);
		this.m_txtID.setBehavior(2);
		
		/*
		 * The owner.
		 */
		this.m_lblOwner = new JLabel(m_bundle.getString("SessionGeneralPanel.Owner.txt"));
		this.m_txtOwner = new WATextField(30);
		this.m_txtOwner.setBehavior(2);
		
		/*
		 * Session state.
		 */
		this.m_lblState = new JLabel(m_bundle.getString("SessionGeneralPanel.State.txt"));
		this.m_txtState = new WATextField(30);
		this.m_txtState.setBehavior(2);
		
		/*
		 * The Idle since time.
		 */
		this.m_lblIdleSince = new JLabel(m_bundle.getString("SessionGeneralPanel.IdleSince.txt"));
		this.m_txtIdleSince = new WATextField(30);
		this.m_txtIdleSince.setBehavior(2);
		
		/*
		 * The start time.
		 */
		this.m_lblStartTime = new JLabel(m_bundle.getString("SessionGeneralPanel.StartTime.txt"));
		this.m_txtStartTime = new WATextField(30);
		this.m_txtStartTime.setBehavior(2);
		
		/*
		 * The end time.
		 */
		this.m_lblEndTime = new JLabel(m_bundle.getString("SessionGeneralPanel.EndTime.txt"));
		this.m_txtEndTime = new WATextField(30);
		this.m_txtEndTime.setBehavior(2);
	}

	protected void layoutWidgets()
	{
		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		// Six rows, numbered 0 to 5, one for each label/field pair; gridy ends at 6, which is
		// where the filler goes.
		int gridy = 0;

		GridBagConstraints gbc = new GridBagConstraints();
		// Labels sit in column 0 with no weight, so they keep their preferred width.
		gbc.gridx = 0;
		gbc.gridy = gridy;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 0);
		gridBagLayout.setConstraints(this.m_lblID, gbc);
		this.add(m_lblID);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = gridy;
		// Only the field column has horizontal weight, so extra width goes to the fields, and
		// REMAINDER closes the row.
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 12);
		gridBagLayout.setConstraints(this.m_txtID, gbc);
		this.add(m_txtID);
		gridy++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = gridy;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 0);
		gridBagLayout.setConstraints(this.m_lblOwner, gbc);
		this.add(m_lblOwner);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 12);
		gridBagLayout.setConstraints(this.m_txtOwner, gbc);
		this.add(m_txtOwner);
		gridy++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = gridy;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 12);
		gridBagLayout.setConstraints(this.m_lblState, gbc);
		this.add(m_lblState);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 12);
		gridBagLayout.setConstraints(this.m_txtState, gbc);
		this.add(this.m_txtState);
		gridy++;
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = gridy;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 0);
		gridBagLayout.setConstraints(this.m_lblIdleSince, gbc);
		this.add(m_lblIdleSince);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 12);
		gridBagLayout.setConstraints(this.m_txtIdleSince, gbc);
		this.add(m_txtIdleSince);
		gridy++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = gridy;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 0);
		gridBagLayout.setConstraints(this.m_lblStartTime, gbc);
		this.add(m_lblStartTime);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 12);
		gridBagLayout.setConstraints(this.m_txtStartTime, gbc);
		this.add(m_txtStartTime);
		gridy++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = gridy;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 0);
		gridBagLayout.setConstraints(this.m_lblEndTime, gbc);
		this.add(m_lblEndTime);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 12, 0, 12);
		gridBagLayout.setConstraints(this.m_txtEndTime, gbc);
		this.add(m_txtEndTime);
		// This final increment leaves gridy on the row just below the end-time pair.
		gridy++;

		// The filler has the only vertical weight and spans all remaining cells, so it absorbs
		// extra height and the six rows stay at the top.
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
		this.add(eaterPanel);
	}

}
