package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.ServerDef;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.DigitPlainDocument;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAIntTextField;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;

/**
 * Panel for viewing and editing a server definition: host, port,
 * authentication domain, proxy and the secure flag.
 */
final public class DefaultServerPanel extends WAPanel
implements ServerInstancePanelInterface {
	private static final long serialVersionUID = 3257566209158689840L;
	private final static int MAX_PORT_NUMBER = 65535;
	//
	// Local variables
	//
	WATextField _hostTextField = new WATextField();
	WAIntTextField _portTextField = new WAIntTextField();
	JTextField _domainTextArea = new JTextField();
	JTextField _proxyTextField   = new JTextField();
	JCheckBox _secureCheckBox;

	int _viewType = ViewType.TYPE_VIEW;

	ServerDef _serverDef;
	//
	// Listener added to the panel's widgets to track changes of the data.
	private transient DataChangeListener _dataChangeListener;
	//------------------------------------------------------------------------
	// Constructor
	//------------------------------------------------------------------------
	/**
	 * Constructor.
	 * 
	 * @param viewType - the view type (NEW, MODIFY, OPEN)
	 */
	private DefaultServerPanel(int viewType) {
		super();

		// Set members
		setViewType(viewType);

		// Call the initialize method
		initialize();

		// Call the layoutWidgets method
		layoutWidgets();

		// Add the data change listener
		addChangeListener();
		
		// Set the help product
		setHelpProduct(HelpKeys.get("p.newservice.help"));
		setHelpTopic(HelpKeys.get("t.repository.help"));	
	}
	public DefaultServerPanel(int viewType, ServerDef serverDef) {
		this(viewType);
		_serverDef = serverDef;
		
		_hostTextField.setText(_serverDef.getHost());
		_portTextField.setText(_serverDef.getPort());
		_domainTextArea.setText(_serverDef.getDomain());
		_proxyTextField.setText(serverDef.getProxy());
		_secureCheckBox.setSelected(serverDef.getIsSecure());
		_dataChangeListener._origServerDef = new DataChangeListener(_serverDef)._origServerDef;
	}
	//------------------------------------------------------------------------
	/**
	 * This method sets the view type
	 * 
	 * @param viewType the view type (NEW, MODIFY, OPEN)
	 */
	//------------------------------------------------------------------------
	private void setViewType(int viewType) {
		boolean isValid = false;

		// Set view type	
		switch (viewType) {
			case ViewType.TYPE_NEW:
			case ViewType.TYPE_EDIT:
			case ViewType.TYPE_VIEW:
				isValid = true;
				_viewType = viewType;
				break;
		}

		// If the view type was not valid, complain
		if (!isValid) {
			String msg = Message.format(RB.getResources(),
					"RepositoryPanel.invalidViewType.ex.fmt.txt", 
					Integer.valueOf(viewType));
			throw new IllegalArgumentException(msg);
		}
	}

	//------------------------------------------------------------------------
	// public void populateStore()
	//------------------------------------------------------------------------
	/**
	 * Marks the store as populated.
	 */
	//------------------------------------------------------------------------
	public void populateStore() {
		// The flag is only ever set to true here, never reset.
		if (!isStorePopulated()) {
			setStorePopulated(true);
		}
	}

	//------------------------------------------------------------------------
	// public boolean doDataExchange(isExchangeFromViewToModel)
	//------------------------------------------------------------------------
	/**
	 * Transfers data between the model and the panel's widgets. When the
	 * boolean is true data is moved from view to model, otherwise
	 * moveDataToView is called.
	 * 
	 * @param isExchangeFromViewToModel true to move data to store, false to move
	 *          data to view widgets
	 * @return always true.
	 */
	//------------------------------------------------------------------------
	public boolean doDataExchange(boolean isExchangeFromViewToModel) {
		boolean isOK = true;
		// Either way the method returns true; problems are reported only through validateData().
		if (isExchangeFromViewToModel) {
			this.moveDataToStore();
		}
		else {
			this.moveDataToView();
		}

		return isOK;
	}
	//------------------------------------------------------------------------
	// public ServerDef getServerDefData()
	//------------------------------------------------------------------------
	/**
	 * This method is responsible for moving data out of view components to data
	 * model.
	 * 
	 * @return the server definition, created if none was set.
	 */
	//------------------------------------------------------------------------
	@Override
	public ServerDef getServerDefData() {
		String newDomain = _domainTextArea.getText().trim();
		String newHost = _hostTextField.getText().trim();
		String newPort = _portTextField.getText().trim();
		
		// With no definition yet, one is created with empty name and protocol and kept in
		// _serverDef, so later calls update that same object. Proxy and secure flag are not
		// carried over on this path.
		if (_serverDef == null) {
			_serverDef = new ServerDef("","",newHost, newPort);
			_serverDef.setDomain(newDomain);
		}
		else {
			_serverDef.setDomain(newDomain);
			_serverDef.setHost(newHost);
			_serverDef.setPort(newPort);
		}
		return _serverDef;
	}
	//------------------------------------------------------------------------
	// public void moveDataToStore()
	//------------------------------------------------------------------------
	/**
	 * This method is responsible for moving data out of view components to data
	 * model.
	 */
	//------------------------------------------------------------------------
	@Override
	public void moveDataToStore() {
		// Move the widget data into the server definition.
		if (_serverDef != null) {
			
			String newProtocol = "";
			String newDomain = _domainTextArea.getText().trim();
			String newHost = _hostTextField.getText().trim();
			String newPort = _portTextField.getText().trim();
			String newProxy = _proxyTextField.getText().trim();
			Boolean newIsSecure = _secureCheckBox.isSelected();
			
			_serverDef.setProtocol(newProtocol);
			_serverDef.setProxy(newProxy);
			_serverDef.setDomain(newDomain);
			_serverDef.setHost(newHost);
			_serverDef.setPort(newPort);
			_serverDef.setIsSecure(newIsSecure);
		}
	}
	//------------------------------------------------------------------------
	// public void moveDataToView()
	//------------------------------------------------------------------------
	/**
	 * Makes sure the data change listener is set up.
	 */
	//------------------------------------------------------------------------	
	public void moveDataToView() {
		addChangeListener();
	}
	//------------------------------------------------------------------------
	// private void addChangeListener()
	//------------------------------------------------------------------------
	/**
	 * Setup the data change listener.
	 */
	//------------------------------------------------------------------------	
	private void addChangeListener() {
		// The listener is built and registered only once. Repeated calls from moveDataToView()
		// then add no duplicate listeners to the widgets.
		if (_dataChangeListener == null) {
			// Create the data change listener object
			_dataChangeListener = new DataChangeListener(_serverDef);

			if (_hostTextField != null) {
				_hostTextField.getDocument().addDocumentListener(
						_dataChangeListener);
			}
			if (_portTextField != null) {
				_portTextField.getDocument().addDocumentListener(_dataChangeListener);            	
			}
			if (_domainTextArea != null) {
				_domainTextArea.getDocument().addDocumentListener(
						_dataChangeListener);
			}
			if (_proxyTextField!= null) {
				_proxyTextField.getDocument().addDocumentListener(
						_dataChangeListener);
			}
			_secureCheckBox.addItemListener(_dataChangeListener);
		}
	}
	//------------------------------------------------------------------------
	/**
	 * This method retrieves the panel's proxy
	 * 
	 * @return The proxy value in the panel
	 */
	//------------------------------------------------------------------------	
	String getProxy() {
		// An absent widget or null text yields "". Callers can then trim and measure length
		// without null checks.
		String proxy = (_proxyTextField  == null) ? "" : _proxyTextField.getText();
		if (proxy == null) {
			proxy = "";
		}
		return proxy;
	}
	//------------------------------------------------------------------------
	/**
	 * This method sets the panel's proxy
	 * 
	 * @param proxy The value to set in the panel
	 */
	//------------------------------------------------------------------------
	void setProxy(String proxy) {
		// A null argument clears the field instead of passing null to setText.
		String value = (proxy ==  null) ? "" : proxy;
		_proxyTextField.setText(value);
	}
	//------------------------------------------------------------------------
	/**
	 * This method retrieves the panel's secure flag
	 * 
	 * @return true if the secure check box is selected
	 */
	//------------------------------------------------------------------------
	boolean isSecure() {
		// A missing check box reads as not secure.
		return (_secureCheckBox  == null) ? false : _secureCheckBox.isSelected();
	}
	//------------------------------------------------------------------------
	/**
	 * This method retrieves the panel's authentication domain
	 * 
	 * @return The domain value in the panel
	 */
	//------------------------------------------------------------------------
	String getDomain() {
		String domain = (_domainTextArea  == null) ? "" : _domainTextArea.getText();
		if (domain == null) {
			domain = "";
		}
		return domain;
	}
	//------------------------------------------------------------------------
	/**
	 * This method sets the panel's secure flag
	 * 
	 * @param isSecure The value to set in the panel
	 */
	//------------------------------------------------------------------------
	void setSecure(boolean isSecure) {
		if (_secureCheckBox != null)
			_secureCheckBox.setSelected(isSecure);
	}	
	//------------------------------------------------------------------------
	/**
	 * This method sets the panel's authentication domain.
	 * 
	 * @param domain The authentication domain to set the panel to.
	 */
	//------------------------------------------------------------------------	
	void setDomain(String domain) {
		String value = (domain ==  null) ? "" : domain;
		_domainTextArea.setText(value);
	}	
	//------------------------------------------------------------------------
	/**
	 * This method gets the panel's host.
	 * 
	 * @return String value of the host from the panel.
	 */
	String getHost() {
		String host = (_hostTextField == null) ? "" : _hostTextField.getText();
		if (host == null) {
			host = "";
		}
		return host;
	}
	//------------------------------------------------------------------------
	/**
	 * This method sets the panel's host. 
	 * 
	 * @param host The host to set the panel to.
	 */
	//------------------------------------------------------------------------
	void setHost(String host) {
		String value = (host ==  null) ? "" : host;
		_hostTextField.setText(value);
	}
	//------------------------------------------------------------------------
	/**
	 * This method gets the panel's port.
	 * 
	 * @return String value of the port from the panel.
	 */
	String getPort() {
		String port = (_portTextField == null) ? "" : _portTextField.getText();
		if (port == null) {
			port = "";
		}
		return port;
	}
	//------------------------------------------------------------------------
	/**
	 * This method sets the panel's port. 
	 * 
	 * @param port The port to set the panel to.
	 */
	//------------------------------------------------------------------------
	void setPort(String port) {
		String value = (port ==  null) ? "" : port;
		_portTextField.setText(value);
	}
	//------------------------------------------------------------------------
	// public boolean validateData()
	//------------------------------------------------------------------------
	/**
	 * This method is responsible for validating panel data.
	 * 
	 * @return boolean true is successful, otherwise false.
	 */
	//------------------------------------------------------------------------
	@Override
	public boolean validateData() {
		boolean isValid = true;
		String msg = null;
		Component component = null;
		String host = "";
		String port = "";
		String domain = "";
		String proxy = "";

		domain = this.getDomain();
		host = this.getHost();
		port = this.getPort();
		proxy = this.getProxy();

		// Assure the host and port and domain are specified by user in User widgets
		if ((host == null) || (host.trim().length() == 0)) {
			msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefHost.ex.txt");
			component = _hostTextField;
		}
		if ((msg == null) && ((port == null) || (port.trim().length() == 0))) {
			msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefPort.ex.txt");
			component = _portTextField;
		}
		if ((msg == null) && ((domain == null) || (domain.trim().length() == 0))) {
			msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefDomain.ex.txt");
			component = _domainTextArea;
		}
		if (msg == null) {
			// An empty proxy is allowed. Any non-empty proxy must parse as a java.net.URL. The
			// text is taken untrimmed here, while moveDataToStore() stores it trimmed.
			if (proxy != null) {
				if (proxy.length() > 0) {
					try {
						new URL(proxy);
					}
					catch (MalformedURLException e) {
						msg = RB.getStringResource("RepositoryPanel.badProxyURL.ex.txt");
						component = _proxyTextField;
					}
				}
			}
		}

		// If there was an exception message issue warning and give focus to the
		// problem
		if (msg != null) {
			// Focus is requested on the first field that failed, so the user lands on the problem.
			isValid = false;
			MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
			if (component != null) {
				new ComponentFocusRequester(component);
			}
		}

		return isValid;
	}
	//------------------------------------------------------------------------
	// protected void initialize()
	//------------------------------------------------------------------------
	/**
	 * One-time initialization of the panel's widgets: tooltip text and
	 * editability depending on the view type.
	 */
	//------------------------------------------------------------------------
	@Override
	protected void initialize() {
		String tooltip = null;

		if (_proxyTextField  != null) {
			tooltip = RB.getStringResource("RepositoryPanel.proxyTooltip.txt");
			_proxyTextField.setToolTipText(tooltip);

			// NEW and MODIFY views are editable. OPEN view makes the field read-only.
			if (_viewType == ViewType.TYPE_NEW || _viewType == ViewType.TYPE_EDIT) {
				_proxyTextField.setEditable(true);
			}
			else if (_viewType == ViewType.TYPE_VIEW) {
				_proxyTextField.setEditable(false);
			}
		}
		if (_domainTextArea  != null) {
			tooltip = RB.getStringResource("RepositoryPanel.authenticationDomainTooltip.txt");
			_domainTextArea.setToolTipText(tooltip);

			if (_viewType == ViewType.TYPE_NEW || _viewType == ViewType.TYPE_EDIT) {
				_domainTextArea.setEditable(true);
			}
			else if (_viewType == ViewType.TYPE_VIEW) {
				_domainTextArea.setEditable(false);
			}
		}
	    String labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelSecure.txt");
	    String label  = Util.getLabelWithoutMnemonic(labelWithMnemonic);
	    _secureCheckBox = new JCheckBox(label);
	    int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
	    int mnemonic = 0;
	    // An index of -1 means the resource text carries no mnemonic. The box then gets none.
	    if (mnemonicIndex > -1) {
	      mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
	      _secureCheckBox.setMnemonic(mnemonic);
	      _secureCheckBox.setDisplayedMnemonicIndex(mnemonicIndex);
	    }		
		if (_secureCheckBox != null) {
			tooltip = RB.getStringResource("RepositoryPanel.secureTooltip.txt");
			_secureCheckBox.setToolTipText(tooltip);
			// The box is disabled rather than made read-only, since a check box has no editable
			// state. It can be toggled only in NEW and MODIFY views.
			boolean isEditable = _viewType == ViewType.TYPE_EDIT || _viewType == ViewType.TYPE_NEW;
			_secureCheckBox.setEnabled(isEditable);
		}
		if (_hostTextField  != null) {
			tooltip = RB.getStringResource("RepositoryPanel.hostTooltip.txt");
			_hostTextField.setToolTipText(tooltip);

			if (_viewType == ViewType.TYPE_NEW || _viewType == ViewType.TYPE_EDIT) {
				_hostTextField.setEditable(true);
			}
			else if (_viewType == ViewType.TYPE_VIEW) {
				// Read-only with the panel's background instead of disabled
				_hostTextField.setEditable(false);
				// In OPEN view host and port take the panel's background, so they look like
				// read-only text rather than an input.
				_hostTextField.setBackground(this.getBackground());
			}
		}
		if (_portTextField  != null) {
			tooltip = RB.getStringResource("RepositoryPanel.portTooltip.txt");
			_portTextField.setToolTipText(tooltip);

			int minPort = 1;
			int maxPort = MAX_PORT_NUMBER;
			// Replacing the document drops any listener on the old one. This has to stay ahead of
			// addChangeListener(), which registers on getDocument(). The document is limited to
			// digits in the range 1 to 65535.
			_portTextField.setDocument(new DigitPlainDocument(minPort, maxPort));
			// The width comes from the digit count of the maximum: "65535" gives 5 columns.
			_portTextField.setColumns(Integer.toString(MAX_PORT_NUMBER).length());

			// Pinning the minimum size to the preferred size keeps GridBagLayout from shrinking
			// the port field below five columns.
			_portTextField.setMinimumSize(_portTextField.getPreferredSize());

			if (_viewType == ViewType.TYPE_NEW || _viewType == ViewType.TYPE_EDIT) {
				_portTextField.setEditable(true);
			}
			else if (_viewType == ViewType.TYPE_VIEW) {
				// Read-only with the panel's background instead of disabled
				_portTextField.setEditable(false);
				_portTextField.setBackground(this.getBackground());
			}

		}
	}
	//------------------------------------------------------------------------
	// protected void layoutWidgets()
	//------------------------------------------------------------------------
	/**
	 * Lays out the widgets of the panel.
	 */
	//------------------------------------------------------------------------
	protected void layoutWidgets() {
		setLayout(new GridBagLayout());

		if (_hostTextField != null) {
			GridBagConstraints labelConstraints = RepositoryPanelConstraints
			.getLabelConstraints();
			GridBagConstraints textConstraints = RepositoryPanelConstraints
			.getTextConstraints();
			GridBagConstraints intConstraints = RepositoryPanelConstraints
			.getIntConstraints();
			GridBagConstraints fillConstraints = RepositoryPanelConstraints
			.getFillConstraints();
			GridBagConstraints checkConstraints = RepositoryPanelConstraints
			.getCheckboxConstraints();
			// REMAINDER makes the check box end the row, so it sits on a line of its own after the
			// proxy field.
			checkConstraints.gridwidth = GridBagConstraints.REMAINDER;

			String label = null;
			String labelWithMnemonic = null;

			labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelHost.txt");
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			JLabel jLabel = new JLabel(label);
			int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			int mnemonic = 0;
			// The label is tied to its field only when the text has a mnemonic. Without one, the
			// mnemonic key has no target to focus.
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
				jLabel.setDisplayedMnemonic(mnemonic);
				jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
				jLabel.setLabelFor(_hostTextField);
			}
			add(jLabel, labelConstraints);
			add(_hostTextField, textConstraints);

			labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelPort.txt");
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			jLabel = new JLabel(label);
			mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
				jLabel.setDisplayedMnemonic(mnemonic);
				jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
				jLabel.setLabelFor(_portTextField);
			}
			add(jLabel, labelConstraints);
			add(_portTextField, intConstraints);


			labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelDomain.txt");
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			jLabel = new JLabel(label);
			mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
				jLabel.setDisplayedMnemonic(mnemonic);
				jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
				jLabel.setLabelFor(_domainTextArea);
			}
			add(jLabel, labelConstraints);
			add(_domainTextArea, textConstraints);

			labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelProxy.txt");
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			jLabel = new JLabel(label);
			mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
				jLabel.setDisplayedMnemonic(mnemonic);
				jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
				jLabel.setLabelFor(_proxyTextField);
			}
			add(jLabel, labelConstraints);
			add(_proxyTextField, textConstraints);
			add(_secureCheckBox, checkConstraints);

			// An empty panel placed last takes the fill constraints, keeping the real rows packed
			// at the top.
			add(new JPanel(), fillConstraints);
		}
	}
	ServerDef getServerDef() {
		return _serverDef;
	}
	//------------------------------------------------------------------------
	// private class DataChangeListener
	//------------------------------------------------------------------------
	/**
	 * Listens to the panel's widgets and updates the panel's data changed
	 * flag.
	 */
	//------------------------------------------------------------------------
	private class DataChangeListener
	implements DocumentListener, ItemListener {
		private ServerDef _origServerDef;

		//////////////////////////////////////////////////////////////////
		// DocumentListener methods; every document change triggers a check.
		//////////////////////////////////////////////////////////////////
		/**
		 * Called when an attribute or set of attributes changed.
		 */
		@Override
		final public void changedUpdate(DocumentEvent documentEvent) {
			checkForChanges();
		}
		//////////////////////////////////////////////////////////////////
		/**
		 * Called when text was removed from the document.
		 */
		@Override
		final public void removeUpdate(DocumentEvent documentEvent) {
			checkForChanges();
		}
		//////////////////////////////////////////////////////////////////
		/**
		 * Called when text was inserted into the document.
		 */
		@Override
		final public void insertUpdate(DocumentEvent documentEvent) {
			checkForChanges();
		}
		//////////////////////////////////////////////////////////////////
		final public void contentsChanged(ListDataEvent listDataEvent) {
			checkForChanges();
		}
		//////////////////////////////////////////////////////////////////
		final public void intervalAdded(ListDataEvent listDataEvent) {
			checkForChanges();
		}
		//////////////////////////////////////////////////////////////////
		final public void intervalRemoved(ListDataEvent listDataEvent) {
			checkForChanges();
		}
		//////////////////////////////////////////////////////////////////
		/**
		 * This method is the implementation of the ItemListener interface method
		 * which is invoked when a check box changes state.
		 */
		@Override
		final public void itemStateChanged(ItemEvent itemEvent) {
			checkForChanges();
		}
		//////////////////////////////////////////////////////////////////
	    private DataChangeListener() {
	      // Only the snapshot constructor may be used.
	      throw new IllegalArgumentException();
	    }
	    private DataChangeListener(ServerDef serverDef) {
	    	// Keep a copy of the original values to compare against
	    	if (serverDef != null) {
	    		_origServerDef = new ServerDef(serverDef.getName(), serverDef.getProtocol(), serverDef.getHost(),serverDef.getPort());
	    		_origServerDef.setDomain(serverDef.getDomain());
	    		_origServerDef.setProxy(serverDef.getProxy());
	    		_origServerDef.setDescription(serverDef.getDescription());
	    		_origServerDef.setAuto(serverDef.getAuto());
	    		_origServerDef.setIsSecure(serverDef.getIsSecure());
	    	}
	      
	    }
		/**
		 * Sets the data changed flag: in MODIFY view when the widgets differ from
		 * the original values, in NEW view on every change.
		 */
		private final void checkForChanges() {
			try {
				// MODIFY view compares the trimmed widget text with the snapshot, so only edits
				// that survive trimming count. Typing a value back to its original clears the flag
				// again. NEW view marks every event as a change. OPEN view never touches the flag.
				if (_viewType == ViewType.TYPE_EDIT && _origServerDef != null) {

					boolean isChanged = 
						(_origServerDef.getIsSecure() != _secureCheckBox.isSelected()) ||
						(!Strings.equal(_origServerDef.getHost(), _hostTextField.getText().trim(), false, false)) ||
						(!Strings.equal(_origServerDef.getPort(), _portTextField.getText().trim(), false, false)) ||
						(!Strings.equal(_origServerDef.getDomain(), _domainTextArea.getText().trim(), false, false)) ||
						(!Strings.equal(_origServerDef.getProxy(), _proxyTextField.getText().trim(), false, false));
					setDataChanged(isChanged);
				}
				else if (_viewType == ViewType.TYPE_NEW) {
					setDataChanged(true);
				}
			}
			catch (ClassCastException e) {
				MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			}
		} // checkForChanges()
	} // end local data change listener class
} // end class DefaultServerPanel
