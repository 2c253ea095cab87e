/*
 * Shows a read-only General tab with a process's ID, owner and, when one is known, its port. The
 * constructor stores the three values, initialize builds the labels and fields, and layoutWidgets
 * places them in a two-column grid. moveDataToView copies the stored values into the fields, so it
 * can only run after the constructor has created them. A port of -1 leaves the port row off the
 * panel, and a trailing filler panel takes the spare space so the rows stay packed at the top.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProcessGeneralPanel extends WAPropertyTab
{
	/**
	 * The process information.
	 */
	private String m_strID;
	private String m_strOwner;
	/**
	 * -1 means no port; layoutWidgets checks for this value to decide whether the port row is
	 * added.
	 */
	private int m_iPort = -1;
	
	/**
	 * The ID, owner and port widgets.
	 */
	private JLabel m_lblID;
	private WATextField m_txtID;
	private JLabel m_lblOwner;
	private WATextField m_txtOwner;
	private JLabel m_lblPort;
	private WATextField m_txtPort;
	
	/* Convenience global variable */
	static WAdminResource m_bundle = new WAdminResource(ProcessGeneralPanel.class);
	
	/**
	 * Current SSVUID
	 */
	private static final long serialVersionUID = 7641621377868571175L;

	/**
	 * Constructor.
	 */
	public ProcessGeneralPanel(String ID, String owner, int port)
	{
		m_strID = ID;
		m_strOwner = owner;
		m_iPort = port;
		// initialize must run before layoutWidgets, because layout sets constraints on the widgets
		// that initialize creates. Both run after the fields above are set, so m_iPort already
		// decides the port row here.
		initialize();
		layoutWidgets();
	}

	public void moveDataToView()
	{
		m_txtID.setText(m_strID);
		m_txtOwner.setText(m_strOwner);
		// When the port is -1 the field is not on the panel, but it still receives the text "-1".
		m_txtPort.setText(String.valueOf(m_iPort));
	}

	protected void initialize()
	{
		// The tab name and every label text are looked up in this class's resource bundle by key.
		this.setName(m_bundle.getString("Common.General.txt"));
		// Add the help information
		setHelpProduct("servers");
		setHelpTopic("process_general");

		// Behavior 2 makes the fields read-only
		this.m_lblID = new JLabel(m_bundle.getString("ProcessGeneralPanel.ID.txt"));
		this.m_txtID = new WATextField(30);
		this.m_txtID.setBehavior(2);
		this.m_lblOwner = new JLabel(m_bundle.getString("ProcessGeneralPanel.Owner.txt"));
		this.m_txtOwner = new WATextField(30);
		this.m_txtOwner.setBehavior(2);
		this.m_lblPort = new JLabel(m_bundle.getString("ProcessGeneralPanel.Port.txt"));
		this.m_txtPort = new WATextField(30);
		this.m_txtPort.setBehavior(2);
		
	}

	protected void layoutWidgets()
	{
		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		// gridy counts rows and goes up after each label/field pair, so its final value puts the
		// filler directly below the last row that was actually added.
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

		// With port -1 this block is skipped and gridy stays at 2, so the filler lands in row 2
		// instead of row 3.
		if (m_iPort != -1)
		{
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = gridy;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(12, 12, 0, 12);
			gridBagLayout.setConstraints(this.m_lblPort, gbc);
			this.add(m_lblPort);
	
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = gridy;
			gbc.weightx = 1.0;
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(12, 12, 0, 12);
			gridBagLayout.setConstraints(this.m_txtPort, gbc);
			this.add(this.m_txtPort);
			gridy++;
		}
		// The filler has the only vertical weight and spans all remaining cells, so it absorbs
		// extra height and the rows above are not spread out or centred.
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
