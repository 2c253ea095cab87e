package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.ServerDef;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.smc.util.DigitPlainDocument;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAIntTextField;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;

/**
 * This panel provides a view for defining and editing DAV server definitions. It
 * can be used in both editable and read-only format.
 */
public final class DAVServerPanel extends WAPanel implements ServerInstancePanelInterface

{
	private static final long serialVersionUID = 3257566209158689840L;
    /**
	 * The maximum port number value to assign in this server definition. This value is
	 * 65535, the highest TCP port.
	 */
	private static final int MAX_PORT_NUMBER = 65535;

	/**
	 * The host of this domain instance.
	 */
	WATextField _hostTextField = new WATextField();
	/**
	 * The port of this domain instance.
	 */
	WAIntTextField _portTextField = new WAIntTextField();
 	/**
	 * The domain for this domain instance.
	 */
	JTextField _domainTextArea = new JTextField();
	
    /**
	 * The proxy for this domain instance.
	 */
	JTextField _proxyTextField = new JTextField();
	/**
	 * The secure for this domain instance.
	 */
	final JCheckBox _secureCheckBox = new JCheckBox();
	
	
 	/**
	 * The button that opens the base locations dialog.
	 */
	JButton _baseButton;

	/**
	 * The view type of this panel.
	 */
	int _viewType = ViewType.TYPE_VIEW;

	/**
	 * The data from which this panel was opened, or will make data from.
	 */
	ServerDef _serverDef;


	/**
	 * The optional change listener for this panel.
	 */
	transient private DataChangeListener _dataChangeListener;

	/**
	 * Creates an instance of this view with the specified view type.
	 *
	 * @param viewType The view type to use for this view.
	 */

	private DAVServerPanel(int viewType)
	{
		super();
		// The view type is set before initialize() because initialize() reads _viewType to decide
		// which fields are editable. Values other than 0, 1 or 2 throw IllegalArgumentException
		// before any widget is set up.
		setViewType(viewType);
		initialize();
		layoutWidgets();
		setHelpProduct(HelpKeys.get("p.newservice.help"));
		setHelpTopic(HelpKeys.get("t.davserver.help"));
	}

	/**
	 * Creates an instance of this view with the specified view type that will
	 * read data from the specified <code>ServerDef</code> object.
	 *
	 * @param viewType       The view type to use for this view.
	 * @param serverDef The ServerDef object from which to read values
	 *                            for this view.
	 */
	public DAVServerPanel(int viewType, ServerDef serverDef)
	{
		this(viewType);
		_serverDef = serverDef;
		// serverDef must be non-null because its getters are called directly. The fields are
		// filled only after initialize() has installed the digit-only port document. No change
		// listener is attached yet, so these setText calls do not mark the data as changed.
		_hostTextField.setText(_serverDef.getHost());
		_portTextField.setText(_serverDef.getPort());
		_domainTextArea.setText(_serverDef.getDomain());
		_proxyTextField.setText(serverDef.getProxy());
		_secureCheckBox.setSelected(serverDef.getIsSecure());
	}

	/**
	 * Checks to see that the specified view type is valid.
	 *
	 * @param viewType The view type to check.
	 */
	private void setViewType(int viewType)
	{
		boolean isValid = false;
		switch (viewType)
		{
			case ViewType.TYPE_NEW :
			case ViewType.TYPE_EDIT :
			case ViewType.TYPE_VIEW :
			{
				_viewType = viewType;
				isValid = true;
				break;
			}
		}
		if (!isValid)
		{
			String msg = Message.format(RB.getResources(),
				"RepositoryPanel.invalidViewType.ex.fmt.txt",
				Integer.valueOf(viewType));
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * Populates my store with data from the UI
	 */
	public void populateStore()
	{
		// Only the populated flag is set. No field values are copied.
		if(!isStorePopulated())
		{
			setStorePopulated(true);
		}
	}

	/**
	 * Move data to and from the view and the data store.
	 *
	 * @param isExchangeFromViewToModel <code>true</code> to move data
	 * from the view to the data store. <code>false</code> to move data
	 * to the view from the data store.
	 * @return value Always returns <code>true</code>.
	 */
	public boolean doDataExchange(boolean isExchangeFromViewToModel)
	{
		boolean isOK = true;
		if (isExchangeFromViewToModel)
		{
			moveDataToStore();
		}
		else
		{
			moveDataToView();
		}
		// The result is true in both directions.
		return true;
	}


	/**
	 * Returns the instance of ServerDef that this panel uses.
	 * Creates one if necessary.
	 *
	 * @return the ServerDef used by this panel.
	 */
	public ServerDef getServerDefData()
	{
        // Only domain, host and port are copied here. Proxy and secure reach the ServerDef only
        // through moveDataToStore().
        final String newDomain   = _domainTextArea.getText().trim();
        final String newHost = _hostTextField.getText().trim();
        final String newPort = _portTextField.getText().trim();

		if(_serverDef==null)
		{
			 // A new definition gets an empty name and the protocol "dav".
			 _serverDef =new ServerDef("", "dav" , newHost, newPort);
			 _serverDef.setDomain(newDomain);
		}
		else
		{
			_serverDef.setDomain(newDomain);
			_serverDef.setHost(newHost);
			_serverDef.setPort(newPort);
		}
		return _serverDef;
	}


	/**
	 * Moves the data in this view to the data store.
	 */
	public void moveDataToStore()
	{
		// Nothing is stored when there is no ServerDef. Unlike getServerDefData(), this method
		// never creates one.
		if (_serverDef != null)
		{
			_serverDef.setProtocol("dav");
			_serverDef.setProxy(_proxyTextField.getText().trim());
			_serverDef.setDomain(_domainTextArea.getText().trim());
			_serverDef.setHost(_hostTextField.getText().trim());
			_serverDef.setPort(_portTextField.getText().trim());
			_serverDef.setIsSecure(_secureCheckBox.isSelected());
		}
	}

	/**
	 * Moves data to the view from the data store.
	 */
	public void moveDataToView()
	{
		// Only listeners are attached here. Field values come from the constructor or from
		// repositoryDefChanged().
		addChangeListener();
	}

	/**
	 * Adds a data change listener to this view if it does not already have one.
	 */
	private void addChangeListener()
	{
		// The guard keeps listeners from being attached twice, which would run checkForChanges
		// twice per edit. The comparison baseline is taken on the first call only, so later calls
		// keep the original snapshot.
		if (_dataChangeListener == null)
		{
			// The listener snapshots _serverDef as it is at this moment.
			_dataChangeListener = new DataChangeListener(_serverDef);
			if (_hostTextField != null)
			{

				_hostTextField.getDocument().addDocumentListener(_dataChangeListener);
			}
			if (_portTextField != null)
			{

				_portTextField.getDocument().addDocumentListener(_dataChangeListener);
			}
			if (_domainTextArea != null)
			{

				_domainTextArea.getDocument().addDocumentListener(_dataChangeListener);
			}
			if (_proxyTextField != null)
			{
			   	_proxyTextField.getDocument().addDocumentListener(_dataChangeListener);
			}
			_secureCheckBox.addItemListener(_dataChangeListener);
		}
	}
	
	/**
	 * Returns the proxy of this domain instance.
	 *
	 * @return The proxy of this domain instance.
	 */
	String getProxy()
	{

	    // Returns "" rather than null when the field or its text is missing.
	    String proxy = (_proxyTextField == null) ? "" : _proxyTextField.getText();
		if (proxy == null)
		{
			proxy = "";
		}
		return proxy;
	}

		/**
	 * Sets the proxy of this domain instance.
	 *
	 * @param proxy The proxy of this domain instance.
	 */
	void setProxy(String proxy)
	{
		// Null is shown as an empty field.
		String value = (proxy == null) ? "" : proxy;
		_proxyTextField.setText(value);
	}

	/**
	 * Returns whether or not this domain instance is secure.
	 *
	 * @return <code>true</code> if this domain instance is secure.
	 * <code>false</code> otherwise.
	 */
	boolean isSecure()
	{
		return _secureCheckBox.isSelected();
	}


	/**
	 * Returns the domain of this domain instance.
	 *
	 * @return The domain of this domain instance.
	 */
	String getDomain()
	{
		String domain = (_domainTextArea == null) ? "" : _domainTextArea.getText();
		if (domain == null)
		{
			domain = "";
		}
		return domain;
	}

	/**
	 * Sets whether or not this domain instance is secure.
	 *
	 * @param isSecure <code>true</code> if this domain instance is to be
	 *                  secure; <code>false</code> otherwise.
	 */
	void setSecure(boolean isSecure)
	{
		_secureCheckBox.setSelected(isSecure);
	}


	void setDomain(String domain)
	{
		String value = (domain == null) ? "" : domain;
		_domainTextArea.setText(value);
	}

	/**
	 * Returns the host of this domain instance.
	 *
	 * @return The host of this domain instance.
	 */
	String getHost()
	{
		String host = (_hostTextField == null) ? "" : _hostTextField.getText();
		if (host == null)
		{
			host = "";
		}
		return host;
	}

	/**
	 * Sets the host of this domain instance.
	 *
	 * @param host The host of this domain instance.
	 */
	void setHost(String host)
	{
		String value = (host == null) ? "" : host;
		_hostTextField.setText(value);
	}

	/**
	 * Returns the port of this domain instance.
	 *
	 * @return The port of this domain instance.
	 */
	String getPort()
	{
		String port = (_portTextField == null) ? "" : _portTextField.getText();
		if (port == null)
		{
			port = "";
		}
		return port;
	}

	/**
	 * Sets the port of this domain instance.
	 *
	 * @param port The port of this domain instance.
	 */
	void setPort(String port)
	{
		String value = (port == null) ? "" : port;
		_portTextField.setText(value);
	}

	/**
	 * This validates the data in this panel. If invalid data is found, it returns
	 * <code>false</code> and displays an error message. If no invalid findings occur,
	 * <code>true</code> is returned.
	 *
	 * @return <code>true</code> if no invalid data is found.
	 * <code>false</code> otherwise.
	 */
	public boolean validateData()
	{
		// The checks run in order host, port, domain, proxy, and the first failure wins. Only that
		// message is shown, and only that field is passed on for focus.
		boolean isValid = true;
		// error processing
		String msg = null;
		Component component = null;
		// get data
		String host = getHost();
		String port = getPort();
		String domain = getDomain();
		String proxy = getProxy();
		// check host
		if ((host == null) || (host.trim().length() == 0))
		{
			msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefHost.ex.txt");
			component = _hostTextField;
		}
		// check port
		if (msg == null)
		{
			if ((port == null) || (port.trim().length() == 0))
			{
				msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefPort.ex.txt");
				component = _portTextField;
			}
		}
		// check domain
		if (msg == null)
		{
			if ((domain == null) || (domain.trim().length() == 0))
			{
				msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryDefDomain.ex.txt");
				component = _domainTextArea;
			}
		}
		// check proxy
		if (msg == null)
		{
			if (proxy != null && proxy.length() > 0)
			{
				try
				{
					URL proxyURL = new URL(proxy);
				}
				catch (MalformedURLException mux)
				{
					msg = RB.getStringResource("RepositoryPanel.badProxyURL.ex.txt");
					component = _proxyTextField;
				}
			}
		}
		// else, generate an error message to the user
		if (msg != null)
		{
			isValid = false;
			MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
			if (component != null)
			{
				new ComponentFocusRequester(component);
			}
		}
		return isValid;
	}

	/**
	 * This instantiates the widgets for the panel.
	 */
	protected void initialize()
	{
		// set tooltip for proxy
		String tooltip = null;
		if (_proxyTextField != null)
		{
			tooltip = RB.getStringResource("RepositoryPanel.proxyTooltip.txt");
			_proxyTextField.setToolTipText(tooltip);
			if ((_viewType == ViewType.TYPE_NEW) ||
				(_viewType == ViewType.TYPE_EDIT))
			{
				_proxyTextField.setEditable(true);
			}
			else if (_viewType == ViewType.TYPE_VIEW)
			{
				_proxyTextField.setEditable(false);
			}

		}
		// set tooltip for domain
		if (_domainTextArea != null)
		{
			tooltip = RB.getStringResource("RepositoryPanel.authenticationDomainTooltip.txt");
			_domainTextArea.setToolTipText(tooltip);
			if ((_viewType == ViewType.TYPE_NEW) ||
				(_viewType == ViewType.TYPE_EDIT))
			{
				_domainTextArea.setEditable(true);
			}
			else if (_viewType == ViewType.TYPE_VIEW)
			{
				_domainTextArea.setEditable(false);
			}
		}
		// set tooltip for secure check box
		_secureCheckBox.setToolTipText(RB.getStringResource("RepositoryPanel.secureTooltip.txt"));
		boolean isEditable = ((_viewType == ViewType.TYPE_NEW) ||
			(_viewType == ViewType.TYPE_EDIT));
		_secureCheckBox.setEnabled(isEditable);
		// set tooltip for host
		if (_hostTextField != null)
		{
			tooltip = RB.getStringResource("RepositoryPanel.hostTooltip.txt");
			_hostTextField.setToolTipText(tooltip);
			if ((_viewType == ViewType.TYPE_NEW) ||
				(_viewType == ViewType.TYPE_EDIT))
			{
				_hostTextField.setEditable(true);
			}
			else if (_viewType == ViewType.TYPE_VIEW)
			{
				_hostTextField.setEditable(false);
				// The background is matched to the panel so read-only fields look uneditable.
				_hostTextField.setBackground(getBackground());
			}
		}
		// set tooltip for port
		if (_portTextField != null)
		{
			tooltip = RB.getStringResource("RepositoryPanel.portTooltip.txt");
			_portTextField.setToolTipText(tooltip);
			int minPort = 1;
			int maxPort = MAX_PORT_NUMBER;
			// The port document limits entry to the range 1 to 65535.
			_portTextField.setDocument(new DigitPlainDocument(minPort, maxPort));
			// The port field is five columns wide because "65535" has five characters.
			_portTextField.setColumns(Integer.toString(MAX_PORT_NUMBER).length());
			// The minimum size is pinned to the preferred size so GridBagLayout cannot shrink the
			// port field below five columns.
			_portTextField.setMinimumSize(_portTextField.getPreferredSize());
			if ((_viewType == ViewType.TYPE_NEW) ||
				(_viewType == ViewType.TYPE_EDIT))
			{
				_portTextField.setEditable(true);
			}
			else if (_viewType == ViewType.TYPE_VIEW)
			{
				_portTextField.setEditable(false);
				_portTextField.setBackground(getBackground());
			}
		}

		// Handle the "Base" button
		String labelWithMnemonic = RB.getStringResource("ServerPanel.labelBaseLocations.txt");
		// The mnemonic stays 0 when the label has no mnemonic marker.
		int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
		int mnemonic = 0;
		if (mnemonicIndex > -1)
		{
			mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
		}

		BaseLocationAction baseAction = new BaseLocationAction(
			Util.getLabelWithoutMnemonic(labelWithMnemonic),
			mnemonic,
			RB.getStringResource("ServerPanel.baseToolTip.txt"));

		// The button must exist before layoutWidgets() runs, because that method adds _baseButton
		// to the panel.
		_baseButton = new JButton(baseAction);
	}

	/**
	 * This lays out the widgets on the panel.
	 */
	protected void layoutWidgets()
	{
		setLayout(new GridBagLayout());

		// Every widget is added only when the host field exists.
		if (_hostTextField != null)
		{
			// set constraints
			GridBagConstraints labelConstraints = RepositoryPanelConstraints.getLabelConstraints();
			GridBagConstraints textConstraints = RepositoryPanelConstraints.getTextConstraints();
			GridBagConstraints intConstraints = RepositoryPanelConstraints.getIntConstraints();
			GridBagConstraints fillConstraints = RepositoryPanelConstraints.getFillConstraints();
			GridBagConstraints checkConstraints = RepositoryPanelConstraints.getCheckboxConstraints();
			// Both the secure checkbox and the base button end their rows with these constraints,
			// so the button sits on its own row.
			checkConstraints.gridwidth = GridBagConstraints.REMAINDER;
			String label = null;
			String labelWithMnemonic = null;
			// Add the host label
			labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelHost.txt");
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			JLabel jLabel = new JLabel(label);
			int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			int mnemonic = 0;
			if (mnemonicIndex > -1)
			{
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
				jLabel.setDisplayedMnemonic(mnemonic);
				jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
				jLabel.setLabelFor(_hostTextField);
			}
			add(jLabel, labelConstraints);
			add(_hostTextField, textConstraints);
			// Add the port label
			labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelPort.txt");
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			jLabel = new JLabel(label);
			mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			if (mnemonicIndex > -1)
			{
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
				jLabel.setDisplayedMnemonic(mnemonic);
				jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
				jLabel.setLabelFor(_portTextField);
			}
			add(jLabel, labelConstraints);
			add(_portTextField, intConstraints);
			// Add the domain label
			labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelDomain.txt");
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			jLabel = new JLabel(label);
			mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			if (mnemonicIndex > -1)
			{
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
				jLabel.setDisplayedMnemonic(mnemonic);
				jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
				jLabel.setLabelFor(_domainTextArea);
			}
			add(jLabel, labelConstraints);
			add(_domainTextArea, textConstraints);
			/* Add the proxy label */
			labelWithMnemonic = RB.getStringResource("RepositoryPanel.labelProxy.txt");
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			jLabel = new JLabel(label);
			mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			if (mnemonicIndex > -1)
			{
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
				jLabel.setDisplayedMnemonic(mnemonic);
				jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
				jLabel.setLabelFor(_proxyTextField);
			}
			add(jLabel, labelConstraints);
			add(_proxyTextField, textConstraints);
			jLabel = new JLabel();
			// The secure label gets its text and mnemonic from one helper instead of the manual
			// steps used above.
			Util.configureMnemonicForLabel(jLabel,
			    RB.getStringResource("RepositoryPanel.labelSecure.txt"));
		    jLabel.setLabelFor(_secureCheckBox);
			add(jLabel, labelConstraints);
			add(_secureCheckBox, checkConstraints);
			add(_baseButton, checkConstraints);
			// add a filler panel to the bottom row
			// so that the fields group together at top
			add(new JPanel(), fillConstraints);
		}
	}



	/**
	 * Returns the instance of ServerDef that this panel uses.
	 *
	 * @return the instance of ServerDef that this panel uses.
	 */
	ServerDef getServerDef()
	{
		return _serverDef;
	}

	/**
	 * Sets the instance of ServerDef that this panel uses.
	 *
	 * @param serverDef A ServerDef for use by this panel.
	 */
	void setServerDef(ServerDef serverDef)
	{
		_serverDef = serverDef;
	}

	/**
	 * Notifies the panel that the ServerDef instance has been modified in some way.
	 */
	void repositoryDefChanged()
	{
		// Without a ServerDef the fields are cleared and secure is unchecked. When a change
		// listener is attached, these setters also trigger change checks.
		String domain = "";
		String host = "";
		String port = "";
		String proxy = "";
		boolean isSecure = false;

		if (_serverDef != null)
		{
			domain = _serverDef.getDomain();
			host = _serverDef.getHost();
			port = _serverDef.getPort();
			isSecure = _serverDef.getIsSecure();	
			proxy = _serverDef.getProxy();
			}
		setDomain(domain);
		setHost(host);
		setPort(port);
		setSecure(isSecure);
		setProxy(proxy);
		
		
	}

	/**
	 * This inner class listens for data changes and notifies its parent
	 * of the changes.
	 */
	private class DataChangeListener implements DocumentListener, ItemListener
	{

		/**
		 * ServerDef to use for comparison with edited data
		 */
		private ServerDef _origServerDef;

		/**
		 * It doesn't make sense to create this object with no ServerDef.
		 *
		 * @exception IllegalArgumentException will always be thrown.
		 */
		private DataChangeListener()
		{
			// A listener always needs a ServerDef, so this constructor always throws.
			throw new IllegalArgumentException();
		}

		/**
		 * Constructor that accepts the ServerDef to use for comparison with edited data
		 *
		 * @param serverDef ServerDef to use for comparison with edited data
		 */
		private DataChangeListener(ServerDef serverDef)
		{
			super();
			// save a copy of the ServerDef that this panel is working from
			if (serverDef != null)
			{
				// This copy is the baseline for change detection, so later writes to the live
				// ServerDef do not move the baseline. Base locations are not copied. A null
				// ServerDef leaves the baseline null.
				_origServerDef
				= new ServerDef(serverDef.getName(),
				                                   serverDef.getProtocol(),
					                               serverDef.getHost(),
					                               serverDef.getPort());
				_origServerDef.setDomain(serverDef.getDomain());
				_origServerDef.setProxy(serverDef.getProxy());
				_origServerDef.setDescription(serverDef.getDescription());
				_origServerDef.setAuto(serverDef.getAuto());
				_origServerDef.setIsSecure(serverDef.getIsSecure());

			}
		}

		public final void changedUpdate(DocumentEvent documentEvent)
		{
			checkForChanges();
		}

		public final void removeUpdate(DocumentEvent documentEvent)
		{
			checkForChanges();
		}

		public final void insertUpdate(DocumentEvent documentEvent)
		{
			checkForChanges();
		}

		public final void contentsChanged(ListDataEvent listDataEvent)
		{
			checkForChanges();
		}

		public final void intervalAdded(ListDataEvent listDataEvent)
		{
			checkForChanges();
		}

		public final void intervalRemoved(ListDataEvent listDataEvent)
		{
			checkForChanges();
		}

		public final void itemStateChanged(ItemEvent itemEvent)
		{
			checkForChanges();
		}

		/**
		 * Check to see if the UI representation of the data store has
		 * been modified. If it has, then a data changed flag is sent
		 * to the parent panel.
		 */
		private final void checkForChanges()
		{
			try
			{
				// In edit mode the fields are compared with the snapshot, so typing a value back
				// to its original clears the changed flag. In add mode any event marks the data
				// changed. Read-only mode never sets the flag. Field text is trimmed but snapshot
				// values are not.
				if (_viewType == ViewType.TYPE_EDIT)
				{
					boolean isChanged = (_origServerDef.getIsSecure() != _secureCheckBox.isSelected()) ||

						                              !Strings.equal(_origServerDef.getHost(), _hostTextField.getText().trim(), false, false) ||
						                              !Strings.equal(_origServerDef.getPort(), _portTextField.getText().trim(), false, false) ||
						                              !Strings.equal(_origServerDef.getDomain(), _domainTextArea.getText().trim(), false, false) ||
						                              !Strings.equal(_origServerDef.getProxy(), _proxyTextField.getText().trim(), false, false);


					setDataChanged(isChanged);

				}
				else if (_viewType == ViewType.TYPE_NEW)
				{
					setDataChanged(true);
				}
			}
			catch (ClassCastException cce)
			{
				MessageUtil.displayMessage(cce.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * This class encapsulates the "Base Locations" action.
	 */
	private class BaseLocationAction extends AbstractAction
	{
		private static final long serialVersionUID = 3545240228098226484L;
        /**
		 * Sets up the base locations action button.
		 *
		 * @param name the name label of the action button.
		 * @param mnemonic mnemonic for the action button.
		 * @param shortDescription tooltip for the action button.
		 */
		private BaseLocationAction(String name, int mnemonic, String shortDescription)
		{
			super(name, mnemonic, shortDescription);
		}

		/**
		 * Brings up the BaseLocationPanel
		 *
		 * @param actionEvent ActionEvent
		 * @see com.ralnoro.console.plugins.services.information.BaseLocationPanel
		 * @see com.ralnoro.console.plugins.services.information.DAVServerPanel
		 * @see com.ralnoro.services.information.ServerDef
		 */
		public final void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
				// create a dummy ServerDef and default the Base Locations if previously set
				ServerDef mydef = new ServerDef(_serverDef.getName(), _serverDef.getProtocol(), _serverDef.getHost(),
					_serverDef.getPort());
				mydef.setDomain(_serverDef.getDomain());
				mydef.setAuto(_serverDef.getAuto());
				mydef.setDescription(_serverDef.getDescription());
				List myList = _serverDef.getBaseLocations();
				mydef.setBaseLocations(myList);
				BaseLocationPanel baseLocationPanel =
					new BaseLocationPanel(_viewType, mydef);
				String title = RB.getStringResource("ServerPanel.baseWindowTitle.txt");
				boolean isModal = true;
				Container container = getTopLevelAncestor();
				// The dialog is owned by the enclosing Dialog when there is one. Otherwise it is
				// created with a null owner.
				Dialog parentDialog = (container instanceof Dialog) ? (Dialog) container : null;
				WAStandardDialog dlg = new WAStandardDialog(parentDialog, title, true, baseLocationPanel);
				// A read-only view offers no cancel because nothing can be changed.
				if (_viewType == ViewType.TYPE_VIEW)
				{
					dlg.setCancelButtonVisible(false);

				}
				dlg.setResizable(true);
				dlg.doLayout();
				dlg.addComponentListener(new ComponentResizer(dlg));
				// The dialog is modal, so getReturnValue() below is read only after it closes.
				dlg.show();
				// keep the changes only if the view is editable and the dialog was not cancelled (2)
				if ((_viewType != ViewType.TYPE_VIEW) &&
					dlg.getReturnValue() != WAStandardDialog.CANCEL)
				{
					// The dialog panel writes into mydef, and then mydef's list is copied back
					// onto the live ServerDef.
					baseLocationPanel.moveDataToStore();
					// pick up data from dialog model
					myList = mydef.getBaseLocations();
					_serverDef.setBaseLocations(myList);
				}

			}
			catch (IllegalArgumentException iax)
			{
				String cause = iax.getLocalizedMessage();
				// A null message is replaced with "" so the format always has an argument.
				if (cause == null) cause = "";
				MessageUtil.displayMessage(
					Message.format(RB.getResources(),
					               "RepositoryPropertyTab.newRepository.ex.fmt.txt",
					               cause),
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
