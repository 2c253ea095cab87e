package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.console.plugins.services.XMLFileFilter;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.deployment.Configuration;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * 
 * Panel for the configuration "URL" property.
 * 
 */
final class URLPropertyTab extends AbstractPropertyTab {
	private static final long serialVersionUID = 7766330304872599862L;
	/**
	 * Set once by the static initializer below, before any BrowseFileAction is built. The mnemonic
	 * stays 0 when the label defines none.
	 */
	static String ACTION_NAME_BROWSE = null;
	static int ACTION_MNEMONIC_BROWSE = 0;
	private final WATextField _urlTf = new WATextField();
	private BrowseFileAction _browseFileAction;

	/**
	 * 
	 * A key for retrieving and saving the default file location for the
	 * "URL" property.
	 * 
	 */
	private static final String DEFAULT_FILE_KEY = "com.ralnoro.console.plugins.services.directory.url";

	/**
	 * 
	 * The prefix for a file-based URL.
	 * 
	 */
	private static final String FILE_PREFIX = "file:///";

	/*
	 * Initialize action name into the appropriate format for mnemonics.
	 */
	static {
		String labelWithMnemonic = RB
				.getStringResource("URLPropertyTab.browseFileAction.name.txt");
		ACTION_NAME_BROWSE = Util
				.getLabelWithoutMnemonic(labelWithMnemonic);
		// Get the mnemonic, if the label has one.
		final int mnemonicIndex = Util
				.getDisplayedMnemonicIndex(labelWithMnemonic);
		// A negative index means the resource label has no mnemonic marker, so
		// ACTION_MNEMONIC_BROWSE keeps 0.
		if (mnemonicIndex > -1) {
			ACTION_MNEMONIC_BROWSE = Util
					.getDisplayedMnemonic(labelWithMnemonic);
		}
	}

	URLPropertyTab(Configuration config) {
		super(config, RB.getStringResource("URLPropertyTab.prompt.txt"));
		setHelpTopic(HelpKeys.get("t.url.help")); //$NON-NLS-1$
		initialize();
		layoutWidgets();
	} // URLPropertyTab

	/**
	 * 
	 * Layout the components onto this panel.
	 * 
	 */
	protected void layoutWidgets() {
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;

		_urlTf.setBehavior(WATextField.EDITABLE);
		_urlTf
				.setToolTipText(RB
						.getStringResource("URLPropertyTab.urlTooltip.txt"));
		final JLabel jLabel = new JLabel();
		Util.configureMnemonicForLabel(jLabel, RB
				.getStringResource("URLPropertyTab.urlLabel.txt"));
		jLabel.setLabelFor(_urlTf);
		_browseFileAction = new BrowseFileAction(this);
		final JButton browseBtn = new JButton(_browseFileAction);
		gbc.insets = new Insets(5, 5, 0, 0);

		setLayout(new GridBagLayout());
		gbc.gridx = GridBagConstraints.RELATIVE;
		add(jLabel, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		add(_urlTf, gbc);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.insets = new Insets(5, 5, 0, 5);
		// REMAINDER ends the first row after the browse button, so the filler panel below starts a
		// new row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(browseBtn, gbc);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// This empty panel takes all spare width and height with weights of 1, which keeps the URL
		// row pinned to the top left.
		add(new WAPanel(), gbc);
	} // layoutWidgets

	/**
	 * 
	 * Validate the contents of the view.
	 * 
	 * @return - true if data verifies, otherwise false.
	 */
	@Override
	public boolean validateData() {
		boolean isValid = true;
		final String urlString = _urlTf.getText();
		String msg = null; // validation error, if any
		// Whitespace-only text counts as empty and gets the same specify-URL message as a blank
		// field.
		if (urlString.trim().length() > 0) {
			try {
				final URL url = new URL(urlString);
				// The extension test runs on the raw string and accepts only ".xml" or ".XML", so
				// "a.Xml" is rejected.
				if ((!urlString.endsWith(".xml") && !urlString
						.endsWith(".XML"))) {
					msg = RB
							.getStringResource("URLPropertyTab.specifyURL.ex.txt");
				} else if (url.getProtocol().equals("file")) {
					// Only file URLs are checked on disk, and only an existing directory is
					// rejected. A file that does not exist yet passes.
					final File file = new File(url.getPath());
					if (file.exists() && file.isDirectory()) {
						msg = Message.format(RB.getResources(),
								"URLPropertyTab.directory.ex.fmt.txt", file
										.getAbsolutePath());
					}
				}
			} catch (MalformedURLException mue) {
				msg = Message
						.format(RB.getResources(),
								"URLPropertyTab.malformedURL.ex.fmt.txt",
								urlString);
			}
		} else {
			msg = RB.getStringResource("URLPropertyTab.specifyURL.ex.txt");
		}
		// Only one message is shown, and focus goes back to the URL field.
		if (msg != null) {
			isValid = false;
			MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
			new ComponentFocusRequester(_urlTf);
		}
		return isValid;
	} // validateData

	/**
	 * 
	 * Exchange data either to or from the view components and the data store.
	 * 
	 * @param isExchangeFromViewToModel
	 * @throws MdException
	 */
	public boolean doDataExchange(boolean isExchangeFromViewToModel)
			throws MdException {
		if (isExchangeFromViewToModel) { // to data store
			moveDataToStore();
		} else { // from data store
			moveDataToView();
		}
		// it cannot fail
		return true;
	} // doDataExchange

	/**
	 * 
	 * Exchange the data from the view components into the data store.
	 * 
	 * @throws MdException
	 */
	@Override
	public void moveDataToStore() throws MdException {
		final Configuration config = getConfiguration();
		// The stored value is trimmed, while validateData parsed the untrimmed text.
		final String urlValue = _urlTf.getText().trim();
		config.setURL(urlValue);
		// setURL has already run, so the configuration keeps the value even if parsing here
		// throws. A malformed URL is rethrown wrapped in an MdException.
		try {
			// Save the file location for later use.
			setDefaultFile(DEFAULT_FILE_KEY, new File(new URL(urlValue)
					.getPath()));
		} catch (MalformedURLException mue) {
			throw new MdException(mue);
		}
	} // moveDataToStore

	/**
	 * 
	 * Exchange the data from the data store into the view components.
	 * 
	 * @throws MdException
	 */
	public void moveDataToView() throws MdException {
		// The field is filled from the configuration URL, or from the saved default file when the
		// configuration has none. With neither, the current text is left as it is.
		populateStore();
		final Object configUrl = getConfiguration().getURL();
		if (configUrl != null && configUrl.toString().length() > 0) {
			_urlTf.setText(configUrl.toString());
			return;
		}
		final File file = getDefaultFile(DEFAULT_FILE_KEY);
		if (file != null) {
			try {
				_urlTf.setText(new URL(FILE_PREFIX + file.getAbsolutePath())
						.toExternalForm());
			} catch (MalformedURLException mue) {
				Logger
						.getLogger(URLPropertyTab.class)
						.error(
								RB.getStringResource("URLPropertyTab.getDefaultFile.ex.txt"),
								mue);
				// If the path cannot form a URL, the error is logged and the field is cleared
				// instead of keeping stale text.
				_urlTf.setText("");
			} // try
		} // if (file != null)
	} // moveDataToView

	/**
	 * 
	 * Marks the data store as populated.
	 * 
	 * @throws MdException
	 */
	public void populateStore() throws MdException {
		if (!isStorePopulated()) {
			setStorePopulated(true);
		}
	} // populateStore

	/**
	 * 
	 * Invokes the file chooser dialog for selecting the XML file.
	 * 
	 */
	private class BrowseFileAction extends AbstractAction implements Runnable {
		private static final long serialVersionUID = 3691040958791758135L;
		private final Component _parentComponent;

		BrowseFileAction(final Component parentComponent) {
			super(ACTION_NAME_BROWSE, ACTION_MNEMONIC_BROWSE, RB
					.getStringResource("URLPropertyTab.browseFileAction.desc.txt"));
			_parentComponent = parentComponent;
		} // BrowseFileAction

		@Override
		public void actionPerformed(final ActionEvent ae) {
			run();
		} // actionPerformed

		@Override
		public void run() {
			File currentDir = null;
			final File file = URLPropertyTab.this
					.getDefaultFile(DEFAULT_FILE_KEY);
			if (file != null) {
				// The chooser opens in the saved file's folder, or in the saved path itself if
				// that is a directory. A folder that no longer exists falls back to null, which
				// gives the chooser's default directory.
				if (!file.isDirectory()) {
					currentDir = file.getParentFile();
				} else {
					currentDir = file;
				}
				if (!currentDir.exists()) {
					currentDir = null;
				}
			} // if (file != null)
			final JFileChooser fileChooser = new JFileChooser(currentDir);
			fileChooser.setFileFilter(new XMLFileFilter());
			// A save dialog is used so the user can type the name of a file that does not exist
			// yet.
			final int returnState = fileChooser.showSaveDialog(_parentComponent);
			if (returnState == JFileChooser.APPROVE_OPTION) {
				File chosenFile = fileChooser.getSelectedFile();
				if (chosenFile != null) {
					final String fileName = chosenFile.getName();
					// The check is case-sensitive, so a name ending in ".XML" becomes "a.XML.xml".
					if (!fileName.endsWith(".xml")) {
						final String path = chosenFile.getAbsolutePath();
						chosenFile = new File(path + ".xml");
					}
					final String filePath = FILE_PREFIX
							+ chosenFile.getAbsolutePath();
					try {
						_urlTf.setText(new URL(filePath).toExternalForm());
					} catch (MalformedURLException mue) {
						// If the path cannot form a URL, the raw string is shown so that
						// validateData reports it.
						_urlTf.setText(filePath);
					} // try
				} // if (chosenFile != null)
			} // if (returnState == JFileChooser.APPROVE_OPTION)
		} // run

	} // private class BrowseFileAction

} // final class URLPropertyTab
