package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A tab that helps specify whether a stored process
 * is remotely accessible.
 *
 */
public class RemoteAccessView extends WsDescriptionWizardTab {
	private static final long serialVersionUID = 3689347719592620082L;

	/**This tab allows you to set the access capability of the service.
	 * Use <code>setIsRemotelyAccessible(int newIsRemotelyAccessible)</code> to 
	 * change this property.*/
	transient ServiceComponent _serviceComponent;

	/**The type of view that should be constructed (<code>0</code> or <code>1</code>).*/
	private int _viewType = ViewType.TYPE_EDIT;

	/**
	 * Specifies whether the stored process is remotely accessible.
	 * <ul>
	 * <li><code>true</code>: Remote access.</li>
	 * <li><code>false</code>: Local access only.</li>
	 * </ul>
	 */
	private JCheckBox _remoteAccessCb;

	/**Opens the dialog listing the service names.*/
	private JButton _serviceNamesButton;

	/**
	 * Set to this instance in the constructor; the action listener uses it to find the enclosing
	 * dialog for its own modal dialog.
	 */
	RemoteAccessView _self;
	private transient NodeGroup _nodeGroup;

	/**
	 * The remote accessibility of the service when the store was populated.
	 */
	private boolean _origIsRemotelyAccessible;
	/**
	 * Starts as the stored value in populateStore and is then replaced by the checkbox state in
	 * setServiceAccessibility.
	 */
	private boolean _isRemotelyAccessible;

	/**
	 * Contains a panel used to update the service names of the service. 
	 */
	private ServiceNamesPropertyTab2 _serviceNamesPropertyTab2;

	/**
	 * Layout of _cardPanel; setCard chooses which card it shows.
	 */
	private final CardLayout _cardLayout = new CardLayout();

	private final JPanel _cardPanel = new JPanel(_cardLayout);
	
	/**
	 * Constructs a <code>RemoteAccessView</code> for the specified <code>ServiceComponent</code>.
	 * @param serviceComponent The service component whose remote access is edited.
	 * @param viewType The type of view that should be constructed.
	 * @throws InitializationException If the specified type of view is not supported or if <code>serviceComponent</code> is <code>null</code>.
	 */
	public RemoteAccessView(final ServiceComponent serviceComponent, final int viewType) throws InitializationException {
		this(serviceComponent, viewType, null);
	}

	/**
	 * Constructs a <code>RemoteAccessView</code> for the specified <code>ServiceComponent</code>.
	 * @param serviceComponent The service component whose remote access is edited.
	 * @param viewType The type of view that should be constructed.
	 * @param nodeGroup <code>NodeGroup</code> containing stored processes.
	 * @throws InitializationException If the specified type of view is not supported or if <code>serviceComponent</code> is <code>null</code>.
	 */
	public RemoteAccessView(final ServiceComponent serviceComponent, final int viewType, final NodeGroup nodeGroup) throws InitializationException {
		// The private constructor sets the prompt, the name and the view type, so an unsupported
		// view type fails before the service component is checked.
		this(viewType, RB.getStringResource("RemoteAccessView.defaultTabLabel.txt"));
		setServiceComponent(serviceComponent);

		// Must be set before layoutWidgets, which passes it to the ServiceNamesPropertyTab2 built
		// there.
		_nodeGroup = nodeGroup;
		// initialize creates the checkbox and button, and layoutWidgets adds them to panels, so
		// this order must stay.
		initialize();
		layoutWidgets();
	}

	/**
	 * Constructs a <code>RemoteAccessView</code> with the specified view type and tab title.
	 * @param viewType The type of view that should be constructed.
	 * @param tabTitle The title of the tab containing the view.
	 * @throws InitializationException If the specified type of view is not supported.
	 */
	private RemoteAccessView(final int viewType, final String tabTitle) throws InitializationException{
		super(RB.getStringResource("RemoteAccessView.prompt.txt"));
		_self = this;
		setName(tabTitle);
		setViewType(viewType);
	}

	/**
	 * Populates the store.
	 */
	public final void populateStore() throws MdException, RemoteException {
		// The stored value is read only once, so later moveDataToView calls keep the value last
		// taken from the checkbox instead of rereading the server.
		if (!isStorePopulated()) {
			// Only 1 counts as remote access; any other stored value is treated as local only.
			_origIsRemotelyAccessible = (_serviceComponent.getIsRemotelyAccessible() == 1);
			_isRemotelyAccessible = _origIsRemotelyAccessible;
			if (_serviceNamesPropertyTab2 != null)
				_serviceNamesPropertyTab2.populateStore();

			setStorePopulated(true);
		}
	}

	/**
	 * This method is synchronized between the view and the model based on the value of a boolean.
	 * @param isExchangeFromViewToModel A value of <code>true</code> transfers from the view to the model, while
	 * <code>false</code> goes from the model to the view.
	 * @return <code>true</code> if succeeded. <code>false</code> otherwise.
	 */
	public final boolean doDataExchange(final boolean isExchangeFromViewToModel)
	throws MdException, RemoteException {
		// Always returns true; failures reach the caller as MdException or RemoteException.
		if (isExchangeFromViewToModel) {
			moveDataToStore();
		} else {
			moveDataToView();
		}
		return true;
	}

	/**
	 * Transfers the data in the view to the store.
	 */
	@Override
	public final void moveDataToStore() throws MdException, RemoteException {
		// setViewType admits only 0 and 1, and both are handled the same way.
		switch (_viewType) {
		case ViewType.TYPE_NEW:
		case ViewType.TYPE_EDIT:
			setServiceAccessibility();
			if (_serviceNamesPropertyTab2 != null)
				_serviceNamesPropertyTab2.moveDataToStore();
			break;
		}
	}

	/**
	 * Sets the service accessibility.
	 */
	private void setServiceAccessibility() throws MdException, RemoteException {
		// Kept in the field so a later moveDataToView shows the user's choice.
		_isRemotelyAccessible = _remoteAccessCb.isSelected();

		setServiceAccessibility(_serviceComponent, _isRemotelyAccessible);
	}

	/**
	 * Sets the accessibility of serviceComponent to isRemotelyAccessible
	 * @param serviceComponent
	 * @param isRemotelyAccessible
	 * @throws MdException
	 * @throws RemoteException
	 */
	static final void setServiceAccessibility(ServiceComponent serviceComponent, boolean isRemotelyAccessible) throws MdException, RemoteException {
		// Stored as an integer, 1 for remote and 0 for local.
		int isRemoteAccess = isRemotelyAccessible ? 1 : 0;
		// Nothing is written and no prompt is shown unless the stored value actually changes.
		if( serviceComponent.getIsRemotelyAccessible() != isRemoteAccess ) { 
			serviceComponent.setIsRemotelyAccessible(isRemoteAccess);

			// Only turning remote access off can delete named services.
			if( !isRemotelyAccessible ) {
				// changing from remotely accessible to not remotely accessible.
				// delete any named services attached to this stored process.
				final int numNamedServices = serviceComponent.getServiceNames().size();
				// Asks only when named services exist, and deletes only if the dialog returns 0.
				// If the user declines, access is still set to local and the named services stay.
				if( numNamedServices > 0 && MessageUtil.displayMessage( RB.getStringResource("RemoteAccessView.isOKToDeleteNamedServices.txt"), RB.getStringResource("RemoteAccessView.isOKToDeleteNamedServicesTitle.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {		            
					for (Iterator iter = serviceComponent.getServiceNames().iterator(); iter.hasNext();) {
						Object object = iter.next();
						if (object instanceof com.ralnoro.metadata.remote.NamedService) {
							// Removed through the iterator so the collection can shrink during
							// iteration; entries that are not NamedService instances are left in
							// place.
							iter.remove();
							((com.ralnoro.metadata.remote.NamedService)object).delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Transfers the data in the store to the view.
	 */
	public final void moveDataToView() throws MdException, RemoteException {
		// Ensures _isRemotelyAccessible holds the stored value on the first call.
		populateStore();
		switch (_viewType) {
		case ViewType.TYPE_NEW:
		case ViewType.TYPE_EDIT:
			if (_remoteAccessCb != null)
				_remoteAccessCb.setSelected(_isRemotelyAccessible);

			if (_serviceNamesButton != null)
				_serviceNamesButton.setEnabled(_isRemotelyAccessible);

			if (_serviceNamesPropertyTab2 != null) {
				_serviceNamesPropertyTab2.moveDataToView();
				// The names tab is editable only while remote access is on, matching the button's
				// enabled state.
				_serviceNamesPropertyTab2.setEditable(_isRemotelyAccessible);
			}

			setCard();
			break;
		}
	}

	/**
	 * Shows the card matching the class identifier of the service component. 
	 */
	private final void setCard() throws MdException {
		try {
			final String serviceClassID = (null == _serviceComponent) ? null : _serviceComponent.getClassIdentifier();
			final String cardName = (Strings.equal(serviceClassID, "ABC1212121212", false, false)) ? "ABC1212121212" : "ABC1212121212";
			_cardLayout.show(_cardPanel, cardName);
		} catch (RemoteException e) {
			// Wrapped so callers deal only with MdException.
			throw new MdException(e);
		} 
	}

	/** 
	 * Checks to see whether the data entered into the dialog is valid.
	 *
	 * @return <code>true</code> if the data is valid; <code>false</code> otherwise.
	 */
	@Override
	public final boolean validateData() {
		// Valid unless the checkbox is selected and the class identifier matches. In that case at
		// least one NamedService must have a non-empty set of naming services, so an empty service
		// name list is invalid.
		boolean isValid = true;
		try {
			// When remote access is selected, at least one named service must have a naming service.
			if (_remoteAccessCb.isSelected() && Strings.equal(_serviceComponent.getClassIdentifier(), "ABC1212121212", false, false)) {
				isValid = false;
				com.ralnoro.metadata.remote.NamedService namedService = null;
				for (Iterator iterServiceNames = _serviceComponent.getServiceNames().iterator();iterServiceNames.hasNext();) {
					Object object = iterServiceNames. next();
					if (!(object instanceof com.ralnoro.metadata.remote.NamedService)) {
						continue;
					}
					namedService = ((com.ralnoro.metadata.remote.NamedService) object);
					if (namedService.getNamingServices().size() > 0) {
						isValid = true;
						break;
					}
				}

				if (!isValid) {
					String msg = RB.getStringResource("RemoteAccessView.invalid.ex.txt");
					MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
				}
			}
		} catch (com.ralnoro.metadata.remote.MdException e) { 
			// Any metadata or remote failure makes the data invalid, and the error is shown to the
			// user.
			isValid = false;
			MessageUtil.displayMessage( e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE );
		} catch (java.rmi.RemoteException e) {
			isValid = false;
			MessageUtil.displayRemoteExceptionMessage(e);
		}
		
		return isValid;
	}

	/**
	 * Perform any actions required here before the dialog navigates forward to the next tab.
	 */
	public final void onNext() {
		// Going forward and going back both store the view data, so entries are kept either way.
		onTransition();
	}

	/**
	 * Perform any actions required here before the dialog navigates backward to the previous tab.
	 */
	public final void onBack() {
		onTransition();
	}

	/**
	 * This method moves the data in the view to the store.  The store can then flush the
	 * data to the metadata server.  Errors are displayed to the user.
	 */
	private final void onTransition() {
		// Errors are shown but not rethrown, so navigation goes ahead even when storing fails.
		try {
			moveDataToStore();
		} catch ( MdException e ) {
			MessageUtil.displayMessage( e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE );
		} catch ( RemoteException e ) {
			MessageUtil.displayRemoteExceptionMessage( e );
		}
	}

	/**
	 * Sets whether this tab should be editable.
	 * @param isEditable If <code>true</code>, then editable.  If <code>false</code>, view only; edit boxes are disabled.
	 */
	@Override
	public final void setEditable(boolean isEditable) {
		// Requires initialize to have created the checkbox.
		_remoteAccessCb.setEnabled(isEditable);
		_cardPanel.setEnabled(isEditable);
		super.setEditable(isEditable);
	}

	/** 
	 * Generates all the GUI elements. 
	 */
	@Override
	protected final void initialize() {
		// The resource text carries a mnemonic marker. The label shows the text without it, and an
		// index of -1 means no mnemonic is set.
		String labelWithMnemonic = RB.getStringResource("RemoteAccessView.remoteAccessLabel.txt");
		String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
		_remoteAccessCb = new JCheckBox(label);

		int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
		int mnemonic = 0;
		if( mnemonicIndex > -1 ) {
			mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
			
			_remoteAccessCb.setMnemonic(mnemonic);
			_remoteAccessCb.setDisplayedMnemonicIndex(mnemonicIndex);
		}

		labelWithMnemonic = RB.getStringResource("RemoteAccessView.serviceNames.button.label.txt");
		label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
		_serviceNamesButton = new JButton(label);
		// Disabled until moveDataToView or the checkbox listener enables it for remote access.
		_serviceNamesButton.setEnabled(false);
		mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
		mnemonic = 0;
		if( mnemonicIndex > -1 ) {
			mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
			
			_serviceNamesButton.setMnemonic(mnemonic);
			_serviceNamesButton.setDisplayedMnemonicIndex(mnemonicIndex);
		}

		final String tooltip = RB.getStringResource("RemoteAccessView.tipServiceNamesButton.txt");
		_serviceNamesButton.setToolTipText(tooltip);

		_serviceNamesButton.addActionListener(new ServiceNamesActionListener());
	}

	/** 
	 * Adds all items from the GUI widgets to the component.
	 */
	protected final void layoutWidgets() {
		// A single stretched column placed at NORTH, so the panel does not grow vertically.
		final JPanel jPanel = new JPanel( new GridBagLayout() );
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 5, 5, 5, 5 );

		try {
			final JPanel checkBoxPnl = getRemoteAccessCheckBoxPanel();
			jPanel.add( checkBoxPnl, gbc );
		} catch ( MdException e ) {
			// On failure the error is logged and the tab is laid out without the remote access
			// panel.
			Logger.getLogger(RemoteAccessView.class).error( RB.getStringResource( "Error.layoutWidgets.ex.txt" ), e );
		}

		this.setLayout( new BorderLayout() );
		this.add( jPanel, BorderLayout.NORTH );
	}

	/**
	 * Returns a panel containing a checkbox to indicate whether remote access is enabled
	 * and a button to edit the names used to access the service.
	 */
	private final JPanel getRemoteAccessCheckBoxPanel() throws MdException {
		final JPanel checkBoxPnl = new JPanel( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		final String borderTitle = RB.getStringResource("RemoteAccessView.borderTitle.txt");
		checkBoxPnl.setBorder(BorderFactory.createTitledBorder( borderTitle ));

		checkBoxPnl.add(_remoteAccessCb, gbc);

		// Built here, after _nodeGroup has been set by the constructor.
		_serviceNamesPropertyTab2 = new ServiceNamesPropertyTab2(_serviceComponent, _viewType, _nodeGroup);
		// Keeps the button's enabled state in step with the checkbox.
		_remoteAccessCb.addItemListener(new RemoteAccessItemListener(_serviceNamesButton, _serviceNamesPropertyTab2));
		final WAPanel nameButtonPnl = new ServiceNamesPanel( _serviceNamesPropertyTab2 );
		nameButtonPnl.setLayout( new GridBagLayout() );
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.fill = GridBagConstraints.NONE;
		// Without weights the layout centres the cell, whatever the anchor.
		gbc2.weightx = 1;
		gbc2.weighty = 1;
		nameButtonPnl.add( _serviceNamesButton, gbc2 );

		_cardPanel.add( new EmptyWAPanel(), "ABC1212121212" );
		_cardPanel.add( nameButtonPnl, "ABC1212121212" );

		// The card panel takes all remaining space below the checkbox.
		gbc.insets = new Insets(0, 5, 5, 5);     
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		checkBoxPnl.add(_cardPanel, gbc);

		return checkBoxPnl;
	}

	/**
	 * This class responds to the user enabling/disabling the
	 * remote access options.
	 */
	private static final class RemoteAccessItemListener implements ItemListener {

		private WAPanel _serviceNamesPnl;
		private JButton _serviceNamesBtn;

		/**
		 * Default constructor not publicly accessible.
		 */
		private RemoteAccessItemListener() {
			// Always throws, so a listener can only be built through the constructor that takes a
			// button.
			throw new IllegalArgumentException(RB.getStringResource("RemoteAccessView.specifyButton.ex.txt"));
		}

		/**
		 * Constructor.
		 * @param serviceNamesBtn Button to enable or disable; must not be <code>null</code>.
		 * @param serviceNamesPnl Panel to make editable or not; may be <code>null</code>.
		 */
		private RemoteAccessItemListener(JButton serviceNamesBtn, WAPanel serviceNamesPnl){
			if (serviceNamesBtn == null) {
				String msg = RB.getStringResource("RemoteAccessView.specifyButton.ex.txt");
				throw new IllegalArgumentException(msg);
			}
			else {
				_serviceNamesBtn = serviceNamesBtn;
				_serviceNamesPnl = serviceNamesPnl;
			}
		}

		/**
		 * Enables or disables the serviceNamesBtn and serviceNamesPnl objects based upon the event.
		 */
		@Override
		public void itemStateChanged(ItemEvent itemEvent) {
			// SELECTED enables the button and the panel; DESELECTED disables them.
			final boolean isRemoteAccessEnabled = (itemEvent.getStateChange() == ItemEvent.SELECTED);

			_serviceNamesBtn.setEnabled(isRemoteAccessEnabled);

			if (_serviceNamesPnl != null) {
				_serviceNamesPnl.setEditable(isRemoteAccessEnabled);
			}
		}
	}

	/**
	 * The _serviceNamesPnl may have no definition.  Therefore, instances of ServiceNamesPnl
	 * will check that the _serviceNamesPnl is not null before calling validateData().
	 */
	private static final class ServiceNamesPanel extends WAPanel {
		

		private static final long serialVersionUID = 3257008765269062193L;
		private final WAPanel _serviceNamesPnl;

		/**
		 * Constructor.
		 * @param serviceNamesPnl Panel that may have no definition.  Null check prior to
		 * use.
		 */
		private ServiceNamesPanel ( WAPanel serviceNamesPnl ) {
			_serviceNamesPnl = serviceNamesPnl;
		}

		/**
		 * Returns false if there is no service names panel; otherwise
		 * the result of validating that panel.
		 */
		@Override
		public boolean validateData() {
			// With no panel the data counts as invalid.
			return ( null == _serviceNamesPnl ) ? false : _serviceNamesPnl.validateData();
		}
	}

	/**
	 * Presents the list of named services.
	 */
	private class ServiceNamesActionListener implements ActionListener {
		/**
		 * @see ActionListener#actionPerformed
		 * @param actionEvent The event that prompted this method invocation.
		 */
		@Override
		public void actionPerformed( ActionEvent actionEvent ) {
			// With no naming services, only a message is shown and no dialog opens.
			Set namingServicesSet = ServiceRegistry.getNamingServices(_serviceComponent);		    
			if (namingServicesSet.isEmpty()) {
				String msg = RB.getStringResource("RemoteAccessView.noNamingServicesDefined.ex.txt");
				MessageUtil.displayMessage(msg, JOptionPane.INFORMATION_MESSAGE);
			} else {
				MdObjectStore tmpObjectStore = null;
				ServiceComponent metadata=null;
				try {
					// The dialog edits a copy loaded into a temporary store by FQID, so changes
					// reach metadata only when the dialog is confirmed. The store is disposed in
					// finally.
					tmpObjectStore = Workspace.getMdFactory().createObjectStore( _serviceComponent.getObjectStore(), getClass().getName() );
					metadata = (ServiceComponent)tmpObjectStore.getObject(_serviceComponent.getFQID());

					final Container container = _self.getTopLevelAncestor();
					// The parent is used only if the top-level ancestor is a Dialog; otherwise it
					// is null.
					final Dialog parentDialog = (container instanceof Dialog) ? (Dialog)container : null;
					final WAStandardDialog dialog = new WAStandardDialog( parentDialog, RB.getStringResource( "ServiceNamesView.tab.name.txt" ), true, new ServiceNamesPropertyTab( metadata ));
					dialog.setResizable( true );
					dialog.setEditable( isEditable() );
					dialog.pack();
					dialog.show();

					// Read after show returns. Every value except 2 commits all changes in the
					// temporary store and marks this tab as changed.
					if ( dialog.getReturnValue() != WAStandardDialog.CANCEL ) {
						try {                        
							tmpObjectStore.updatedMetadataAll();
							setDataChanged(true);
						} catch( MdException e ) {
							final String msg = Message.format( RB.getResources(), "RemoteAccessView.metadataUpdate.ex.fmt.txt", e.getLocalizedMessage() );
							MessageUtil.displayMessage( msg, JOptionPane.ERROR_MESSAGE );
						} catch( RemoteException e ) {
							Workspace.handleRemoteException( e );
						}
					}
				} catch( MdException e ) {
					MessageUtil.displayMetadataExceptionMessage( e, "Accessing" );
				} catch( RemoteException e ) {
					MessageUtil.displayRemoteExceptionMessage( e );
				} catch( IllegalArgumentException e ) {
					String cause = e.getLocalizedMessage();
					// A null message is replaced by an empty string so the formatted text still
					// reads correctly.
					if( cause == null )
						cause = "";

					final String msg = Message.format( RB.getResources(), "RemoteAccessView.presentServiceNamesDialog.ex.fmt.txt", cause);
					MessageUtil.displayMessage( msg, JOptionPane.ERROR_MESSAGE);
				} finally {
					// Runs on every path once the store exists, including after failures.
					try {
						if( tmpObjectStore != null )
							tmpObjectStore.dispose();
					} catch( RemoteException e ) {
						Workspace.handleRemoteException( e );
					}
				}
			}
		}
	}

	/**
	 * Sets the Service of this <code>RemoteAccessView</code> to the specified Service.
	 * @param serviceComponent The <code>ServiceComponent</code> whose remote access is edited.
	 */
	private final void setServiceComponent(final ServiceComponent serviceComponent) throws InitializationException {
		// A null service component is rejected at construction time.
		if ( serviceComponent == null )
			throw new InitializationException(RB.getStringResource("IllegalArgument.specifyServiceComponent.ex.txt"));

		_serviceComponent = serviceComponent;
	}

	/**
	 * Sets the view type of this <code>RemoteAccessView</code> to the specified type.
	 * @param viewType The type of view (<code>0</code> or <code>1</code>) that should be constructed.
	 * @throws InitializationException If the specified view type is not supported.
	 */
	private final void setViewType(final int viewType) throws InitializationException {
		// msg stays null for 0 and 1; any other value is formatted into the message and thrown.
		String msg = null;
		switch (viewType) {
		case ViewType.TYPE_NEW:
		case ViewType.TYPE_EDIT:
			_viewType = viewType;
			break;
		default:
			msg = Message.format(RB.getResources(), "IllegalArgument.specifyViewType.ex.fmt.txt", Integer.valueOf(viewType));
			break;
		}

		if (msg != null)
			throw new InitializationException(msg);
	}

	/**
	 * This WAPanel is used as a place holder in the <code>CardLayout</code>.
	 */
	private static final class EmptyWAPanel extends WAPanel {
		/**
		 * A placeholder card that always validates.
		 */
		private static final long serialVersionUID = 3688782583417091127L;

		/**
		 * Returns true.
		 */
		@Override
		public boolean validateData() {
			return true;
		}
	}
}
