/*
 * Shows a block of log text in a read-only, monospaced, scrolling area under a title, with an OK
 * button that disposes the dialog. The constructor stores the title and text, builds the widgets
 * in initialize, then places them in layoutWidgets. doDataExchange with false loads the text into
 * the area, using a single space when it is null, and focuses OK.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.swing.visuals.util.LayoutConstants;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;

public class ResultsPanel extends WAStandardDialog {

	private static final long serialVersionUID = 9200000001L;

	/**
	 * static resource bundle for localization
	 */
	protected static WAdminResource bundle = new WAdminResource(
			ResultsPanel.class);

	/** Title of dialog */
	private String _title;

	/** Formatted text to display */
	private String _logText;

	/** Text area to hold the log text */
	private WATextArea _textArea;

	/** Scroll pane to hold text area. */
	private JScrollPane _scrollPane;

	/** OK Button */
	private JButton _okButton;

	public ResultsPanel(String title, String logText, Dialog dlgOwner) {
		super(dlgOwner, true);
		_title = title;
		_logText = logText;
		// Must run before layoutWidgets, which adds _scrollPane and _okButton; reversed, those
		// fields would still be null when added.
		initialize();
		layoutWidgets();
	}

	@Override
	protected void initialize() {
		setTitle(_title);
		setResizable(true);

		_okButton = new JButton();
		Util.configureMnemonicForButton(_okButton, bundle.getString("Common.OK.txt"));
		_okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ResultsPanel.this.dispose();
			}
		});

		_textArea = new WATextArea();
		_textArea.setEditable(false);
		_textArea.setBackground(getBackground());
		_textArea.setAutoSelect(false);
		_textArea.setMargin(new Insets(5, 5, 5, 5));
		_textArea.setBehavior(0);

		// Use a monospaced font
		Font fnt = _textArea.getFont();
		// Only the family changes; style and size carry over so columns in the log line up.
		fnt = new Font("Courier", fnt.getStyle(), fnt.getSize());
		_textArea.setFont(fnt);

		_scrollPane = new JScrollPane(_textArea);
		// 500 by 350 is only the starting size; the weights of 1.0 in layoutWidgets let the pane
		// grow with the dialog.
		_scrollPane.setPreferredSize(new Dimension(500, 350));
	}

	@Override
	protected void layoutWidgets() {
		WAPanel panel = new WAPanel();
		panel.setLayout(new GridBagLayout());

		panel.add(_scrollPane, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				LayoutConstants.EMPTY_INSETS, 0, 0));
		// Weighty 0.0 keeps the button row at its own height while the scroll pane takes all extra
		// height.
		panel.add(_okButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 0, 5, 0), 0, 0));

		setMainPanel(panel);
	}

	public boolean doDataExchange(boolean bSaveToModel) {
		if (!bSaveToModel) {
			// Text is loaded only in the load direction; saving writes nothing back, and both
			// directions return true.
			_textArea.setText(getSearchResults());
			_okButton.requestFocus();
		}
		return true;
	}

	/**
	 * Get the text to display in the dialog, or a single space if there is none
	 */
	public String getSearchResults() {
		String searchResultsSummary = _logText;
		if (searchResultsSummary == null) {
			searchResultsSummary = " ";
		}
		return searchResultsSummary;
	}

}
