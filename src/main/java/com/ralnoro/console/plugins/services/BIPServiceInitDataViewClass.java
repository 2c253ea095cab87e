/*
 * Provides a settings panel where the user picks either the default view or a custom view class
 * for a service component, and stores a custom choice as a Property of that component. The
 * constructor re-fetches the component and the optional Property from a private object store, then
 * builds the radio buttons, the text areas and a card panel that shows the class-name editor when
 * the custom option is selected. validateData checks the entered class and records it in
 * _validatedCustomViewClass. doDataExchange then either fills the widgets from the Property or
 * writes, updates or deletes the Property. The view-to-model direction writes a custom class only
 * after validateData has accepted one.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.TextPlainDocument;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BIPServiceInitDataViewClass extends WAPanel  {
	//------------------------------------------------------------
	//                      Serialization
	//------------------------------------------------------------
	private static final long serialVersionUID = 3256446914844374834L;
	//------------------------------------------------------------
	//                          Fields
	//------------------------------------------------------------
	private static final String CARD_DEFAULT = "Default";
	/**
	 * Card names used both when the cards are added in layoutWidgets and when the radio listener
	 * switches cards, so the two uses must match.
	 */
	private static final String CARD_CUSTOM  = "Custom";
	/**
	 * Rows and columns for both text areas; their minimum and preferred sizes are taken from the
	 * viewport size these values give.
	 */
	private static final int	TEXTAREA_ROWS	= 3;
	private static final int	TEXTAREA_COLS	= 40;
	//------------------------------------------------------------
	private transient MdObjectStore _mdObjectStore;
	/**
	 * Copies fetched from this panel's own object store, not the instances passed to the
	 * constructor; transient, so they are not serialized with the panel.
	 */
	private transient ServiceComponent _serviceComponent;
	private transient Property _property;
	//------------------------------------------------------------
	private String _validatedCustomViewClass;
	private JRadioButton _defaultViewRadioBtn;
	private JRadioButton _customViewRadioBtn;
	/**
	 * Initialized at declaration so it exists before the constructor runs initialize, whose
	 * listener switches its cards.
	 */
	JPanel _cardPanel = new JPanel(new CardLayout());
	private WATextArea _customViewPromptTextArea;
	private WATextArea _customViewTextArea;
	
	/**
	 * Order matters: the component lookup creates the shared object store that the Property lookup
	 * then reuses, and layoutWidgets places the widgets that initialize creates. Throws
	 * IllegalArgumentException if the component is null or cannot be fetched, or if a non-null
	 * property cannot be fetched.
	 */
	public BIPServiceInitDataViewClass (
			ServiceComponent serviceComponent,
			Property property
			) throws IllegalArgumentException {
		super();
		setHelpTopic("serv_config_int");
		setServiceComponent(serviceComponent);
		setProperty(property);
		initialize();
		layoutWidgets();
	}

	/**
	 * Replaces the given component with the object of the same FQID from this panel's object
	 * store. Any ClassCastException, ServiceException or RemoteException is rethrown from the
	 * finally block as IllegalArgumentException; a null argument leaves the field unset, which the
	 * final check rejects.
	 */
	private final void setServiceComponent(
			ServiceComponent serviceComponent
			) throws IllegalArgumentException {
		if(null != serviceComponent) {
			Exception exception = null;
			try {
				// Get ServiceComponent from own object store.
				MdObjectStore tmpObjectStore = getObjectStore(serviceComponent);
				CMetadata cMetadata = tmpObjectStore.getObject(serviceComponent.getFQID());
				_serviceComponent = (ServiceComponent) cMetadata;
			} 
			catch (ClassCastException e) {
				exception = e;
			} 
			catch (ServiceException e) {
				exception = e;
			} 
			catch (RemoteException e) {
				exception = e;
			}
			finally {
				if(exception != null) {
					throw new IllegalArgumentException(exception);
				}
			}
		}
		if(_serviceComponent == null) {
			throw new IllegalArgumentException();
		}
	}	
	
	/**
	 * Same lookup as setServiceComponent, but a null property is allowed and means no custom view
	 * is stored. The finally block runs on every exit from the labeled block, so each of the three
	 * caught exceptions ends in an IllegalArgumentException.
	 */
	private final void setProperty(
			Property property
			) throws IllegalArgumentException {
		_property = null;
		if(null != property) {
			Exception exception = null;
			propertyLookup: {
				try {
					// Get Property from own object store.
					MdObjectStore tmpObjectStore = getObjectStore(property);
					CMetadata cMetadata = tmpObjectStore.getObject(property.getFQID());
					_property = (Property) cMetadata;
				} 
				catch (ClassCastException e) {
					exception = e;
					break propertyLookup;
				} 
				catch (ServiceException e) {
					exception = e;
				} 
				catch (RemoteException e) {
					exception = e;
				}
				finally {
					if(exception != null) {
						throw new IllegalArgumentException(exception);
					}
				}
			}
		}
	}

	/**
	 * Creates the store on the first call only, from the given object's store and this class's
	 * name; later calls return that same store whatever object is passed. A RemoteException during
	 * creation becomes a ServiceException with a localized message.
	 */
	private final MdObjectStore getObjectStore(
			Root root
			) throws ServiceException {
		if(_mdObjectStore == null) {
			try {
				/* try to create a new object store object using the name of the current class */
				_mdObjectStore =
					Workspace.getMdFactory().createObjectStore(root.getObjectStore(),
							getClass().getName());
			} //end of try
			catch (java.rmi.RemoteException e) {
				throw new ServiceException(e, RB.getStringResource("Error.createObjectStore.ex.txt"));
			}
		}
		return _mdObjectStore;
	}

	// *************************************************************************
	// Plugin Use Methods
	// *************************************************************************

	public boolean doDataExchange(
			boolean isExchangeFromViewToModel
			) throws java.rmi.RemoteException {
		// true writes the widget state into the metadata, false loads the metadata into the
		// widgets.
		return isExchangeFromViewToModel ? exchangeDataFromViewToModel()
				: exchangeDataFromModelToView();
	}
	
	// ************************************************************************
	// Private Methods
	// ************************************************************************

	private final boolean exchangeDataFromViewToModel() {
		// get data
		boolean isOK = true;
		// Three outcomes: custom and validated writes the class name into a new or the existing
		// Property; custom but not validated changes nothing; default removes an existing
		// Property. Returns false after showing a message if the metadata layer fails.
		try {
			// Transfer UI data to model:
			boolean isCustomView = _customViewRadioBtn.isSelected();
			if(isCustomView) {
				// Property is needed iff a custom view has been validated.
				if(_validatedCustomViewClass != null) {
					if(_property == null) {
						// create a new Property using a special factory
						String repositoryId = _serviceComponent.getFQID().substring(0,8);
						Property property = 
							PropertyInitDataViewClass.newProperty((MdObjectStore)_serviceComponent.getObjectStore(),
									repositoryId);
						property.setDefaultValue(_validatedCustomViewClass);
						// add Property to ServiceComponent
						_serviceComponent.getProperties().add(property);
						// propagate changes to the metadata
						_serviceComponent.getObjectStore().updatedMetadataAll();
					}
					else {
						// update existing Property
						_property.setDefaultValue(_validatedCustomViewClass);
						_property.updateMetadataAll();
					}
				}
			}
			else if(_property != null) {
				// remove obsolete Property from ServiceComponent
				List<Property> properties = _serviceComponent.getProperties();
				// The Property is detached from the component and that change propagated before
				// the object itself is removed from its store.
				properties.remove(_property);
				// propagate changes to the metadata
				_serviceComponent.getObjectStore().updatedMetadataAll();
				// delete Property from metadata
				((MdObjectStore) _property.getObjectStore()).removeObjectFromStore(_property, null);
			}
		} catch (MdException e) {
			MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			// Returning false tells the caller the exchange failed, after the user has already
			// seen the message.
			isOK = false;
		} catch (RemoteException e) {
			MessageUtil.displayRemoteExceptionMessage(e);
			isOK = false;
		}
		return isOK;
	}

	/**
	 * A missing or whitespace-only default value selects the default view; otherwise the custom
	 * button is selected. When this changes the selection, the item listener on the default button
	 * swaps the card. The caret is moved to the start so a long class name shows its beginning.
	 */
	private final boolean exchangeDataFromModelToView() throws java.rmi.RemoteException {
		String customViewClassName = _property == null ? null : _property.getDefaultValue();
		boolean isDefaultView = (customViewClassName == null || customViewClassName.trim().length() == 0);
		JRadioButton jRadioBtn = isDefaultView ? _defaultViewRadioBtn : _customViewRadioBtn;
		jRadioBtn.setSelected(true);
		// Null becomes empty text, so the text area is cleared when no Property exists.
		if(customViewClassName == null) {
			customViewClassName = "";
		}
		_customViewTextArea.setText(customViewClassName);
		if(customViewClassName.length() > 0) {
			_customViewTextArea.setCaretPosition(0);
		}
		return true;
	}

	/**
	 * Clears any previously accepted class first, so a failed or default outcome leaves
	 * _validatedCustomViewClass null. The default view is valid. For a custom view, the trimmed
	 * text must name a class loadable by this class's loader that has
	 * AbstractBIPServiceInitDataView as a proper ancestor; empty text shows an error message and
	 * returns false.
	 */
	@Override
	public boolean validateData() {
		boolean isValid = true;
		_validatedCustomViewClass = null;
		String customViewClass = null;
		String msg = null;
		if(_customViewRadioBtn.isSelected()) {
			isValid = false;
			customViewClass = _customViewTextArea.getText().trim();
			if(customViewClass.length() > 0) {
				// can not load view - it might be acceptable
				try {
					// check specified view class
					Class<?> viewClass = getClass().getClassLoader().loadClass(customViewClass);
					// Walks up starting from the superclass, so AbstractBIPServiceInitDataView
					// itself is not accepted; for a class C that directly extends it, the first
					// step already matches. The loop ends when getSuperclass returns null above
					// Object.
					while(viewClass != null) {
						viewClass = viewClass.getSuperclass();
						if(AbstractBIPServiceInitDataView.class.equals(viewClass)) {
							isValid = true;
							_validatedCustomViewClass = customViewClass;
							break; 
						}
					} // while
					// The class loaded but is not a subclass: only a warning is shown, and isValid
					// stays false.
					if(!isValid) {
						// bad view class specified
						String warningMsg = Message.format(RB.getResources(),
						"BIPServiceInitDataViewClass.msgViewClassDoesNotExtendAbstractView.fmt.txt",
						customViewClass,
						AbstractBIPServiceInitDataView.class.getName());
						MessageUtil.displayMessage(warningMsg, JOptionPane.WARNING_MESSAGE);
					}
				}
				catch (ClassNotFoundException e) {
					// class cannot be loaded here, so let the user decide.
					String confirmationMsg = Message.format(RB.getResources(),
							"BIPServiceInitDataViewClass.msgUnableToValidateCustomView.fmt.txt",
							customViewClass);
					// A class this loader cannot find is accepted only if the user answers yes;
					// any other answer leaves the data invalid.
					String title = RB.getStringResource("BIPServiceInitDataViewClass.titleInvalidViewClass.txt");
					int choice = JOptionPane.showConfirmDialog(
							// use this panel as parent
							this,
							confirmationMsg,
							title,
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if(choice == JOptionPane.YES_OPTION) {
						isValid = true;
						_validatedCustomViewClass = customViewClass;
					}
				}
			}
			else {
				// trivial case: custom view, but no view class specified!
				msg = RB.getStringResource("BIPServiceInitDataViewClass.nonNullCustomViewClassRequired.txt");
			}
			
		}
		// Only the empty-name case sets msg; the other failures have already shown their own
		// dialogs.
		if(msg != null) {
			MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
			new ComponentFocusRequester(_customViewTextArea);
		}
		return isValid;
	}	// validateData
	
	/**
	 * Creates the widgets only; layoutWidgets adds them to the panel. The default button is
	 * selected before its listener is registered, so no card switch fires here; the card panel
	 * starts on CARD_DEFAULT because that card is added first.
	 */
	@Override
	protected void initialize() {
		String defaultViewLbl = RB.getStringResource("BIPServiceInitDataViewClass.labelDefaultView.txt");
		String customViewLbl = RB.getStringResource("BIPServiceInitDataViewClass.labelCustomView.txt");
		_defaultViewRadioBtn = new JRadioButton(defaultViewLbl);
		_customViewRadioBtn = new JRadioButton(customViewLbl);
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(_defaultViewRadioBtn);
		buttonGroup.add(_customViewRadioBtn);
		_defaultViewRadioBtn.setSelected(true);
		String customViewPrompt = Message.format(RB.getResources(),
				"BIPServiceInitDataViewClass.promptCustomView.fmt.txt",
				AbstractBIPServiceInitDataView.class.getName());
		_customViewPromptTextArea = new WATextArea(customViewPrompt, TEXTAREA_ROWS, TEXTAREA_COLS);
		_customViewPromptTextArea.setWrapStyleWord(true);
		_customViewPromptTextArea.setLineWrap(true);
		_customViewPromptTextArea.setBehavior(1);
		// Fixing the minimum and preferred size to the viewport size for the given rows and
		// columns keeps GridBagLayout from shrinking the area below that.
		Dimension dimension = _customViewPromptTextArea.getPreferredScrollableViewportSize();
		_customViewPromptTextArea.setMinimumSize(dimension);

		_customViewPromptTextArea.setPreferredSize(dimension);
		// show the card matching the selected radio button
		_defaultViewRadioBtn.addItemListener(new ItemListener() {
			// Registered on the default button only; because both buttons share a ButtonGroup,
			// choosing the custom button deselects the default one and fires this with DESELECTED,
			// which shows the custom card.
			public void itemStateChanged(final ItemEvent itemEvent) {
				int state = itemEvent.getStateChange();
				boolean isCustom = state == ItemEvent.DESELECTED;
				String card = isCustom ? CARD_CUSTOM : CARD_DEFAULT;
				CardLayout cardLayout = (CardLayout) _cardPanel.getLayout();
				cardLayout.show(_cardPanel, card);
			}
		});
		_customViewTextArea = new WATextArea("", TEXTAREA_ROWS, TEXTAREA_COLS);
		// Installed before any text is set, so every later setText goes through this document.
		_customViewTextArea.setDocument(new TextPlainDocument(120));
		_customViewTextArea.setBehavior(0);
		_customViewTextArea.setWrapStyleWord(true);
		_customViewTextArea.setLineWrap(true);
		_customViewTextArea.setBorder(BorderFactory.createLoweredBevelBorder());
		// set sizes
		dimension = _customViewTextArea.getPreferredScrollableViewportSize();
		_customViewTextArea.setMinimumSize(dimension);

		_customViewTextArea.setPreferredSize(dimension);
		
	}

	/**
	 * Stacks the two radio buttons and the card panel in one GridBag column; only the card panel
	 * has weighty 1, so it takes all extra height while the buttons keep their natural size. The
	 * default card is an empty JPanel, so the default choice shows nothing beneath the buttons.
	 */
	protected final void layoutWidgets() {
		JPanel jPanel = new JPanel(new GridBagLayout());
		String borderTitle = RB.getStringResource("BIPServiceInitDataViewClass.borderTitle.txt");
		jPanel.setBorder(BorderFactory.createTitledBorder(borderTitle));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 5);

		jPanel.add(_defaultViewRadioBtn, gbc);
		
		gbc.gridy++;
		gbc.insets = new Insets(0, 5, 0, 5);
		jPanel.add(_customViewRadioBtn, gbc);
		
		JPanel customPnl = getCustomViewPanel();
		_cardPanel.add(CARD_DEFAULT, new JPanel());
		_cardPanel.add(CARD_CUSTOM, customPnl);
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridy++;
		
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 5, 5);

		jPanel.add(_cardPanel, gbc);
		
		// The titled panel fills this panel through the BorderLayout center.
		setLayout(new java.awt.BorderLayout());
		add(jPanel, BorderLayout.CENTER);
	}

	/**
	 * Builds a two-column grid: the prompt spans both columns in row 0, and row 1 holds the label
	 * and the class-name text area, which alone gets weightx and weighty 1 and so takes all extra
	 * space.
	 */
	private final WAPanel getCustomViewPanel() {
		WAPanel customViewPnl = new WAPanel();
		customViewPnl.setLayout(new GridBagLayout());
		String borderTitle = RB.getStringResource("BIPServiceInitDataViewClass.customPanelTitle.txt");
		customViewPnl.setBorder(BorderFactory.createTitledBorder(borderTitle));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 0d;
		gbc.weighty = 0d;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		customViewPnl.add(_customViewPromptTextArea, gbc);
		
		String customViewLabel = RB.getStringResource("BIPServiceInitDataViewClass.labelCustomViewClass.txt");
		JLabel customViewLbl = new JLabel(customViewLabel);
		gbc.gridwidth = 1;
		gbc.weightx = 0d;
		gbc.gridy++;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		customViewPnl.add(customViewLbl, gbc);
		
		gbc.gridx++;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1d;
		gbc.weightx = 1d;
		gbc.insets = new Insets(5, 5, 5, 5);
		customViewPnl.add(_customViewTextArea, gbc);

        return customViewPnl;
	}

}
