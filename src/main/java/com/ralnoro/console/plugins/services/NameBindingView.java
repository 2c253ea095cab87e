package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides a view through which a user can view, add, remove and edit a
 * service's named services.
 * 
 */
abstract class NameBindingView extends WsDescriptionWizardTab implements
		PropertyChangeListener {
	/** Class's serial version unique id */
	private static final long serialVersionUID = 1L;
	transient DeployedComponent _deployedComponent;
	private AbstractAction _actionAdd;
	private AbstractAction _actionRemove;
	private AbstractAction _actionEdit;
	NameBindingPanel _nameBindingPanel;
	/** Named service list selection listener */
	private final ListSelectionListener _namedServiceListSelectionListener = new NamedServiceListSelectionListener();
	/**
	 * Whether the currently edited deployed component allows for named services
	 * to be created
	 */
	private boolean _isOKToCreateNamedService;
	/** Edit action i18n name */
	static String EDIT_ACTION_NAME = null;
	/** New action i18n name */
	static String NEW_ACTION_NAME = null;
	/** Remove action i18n name */
	static String REMOVE_ACTION_NAME = null;
	/** Edit action mnemonic */
	static int EDIT_ACTION_MNEMONIC = 0;
	/** New action mnemonic */
	static int NEW_ACTION_MNEMONIC = 0;
	/** Remove action mnemonic */
	static int REMOVE_ACTION_MNEMONIC = 0;

	static {
		// Set up the action fields
		String labelWithMnemonic = RB.getStringResource("NameBindingView.edit.txt");
		EDIT_ACTION_NAME = Util
				.getLabelWithoutMnemonic(labelWithMnemonic);
		int mnemonicIndex = Util
				.getDisplayedMnemonicIndex(labelWithMnemonic);

		// A negative index means the label has no mnemonic, and 0 then stands for none.
		if (mnemonicIndex > -1) {
			EDIT_ACTION_MNEMONIC = Util
					.getDisplayedMnemonic(labelWithMnemonic);
		} else {
			EDIT_ACTION_MNEMONIC = 0;
		}

		labelWithMnemonic = RB.getStringResource("NameBindingView.new.txt");
		NEW_ACTION_NAME = Util.getLabelWithoutMnemonic(labelWithMnemonic);
		mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

		if (mnemonicIndex > -1) {
			NEW_ACTION_MNEMONIC = Util.getDisplayedMnemonic(labelWithMnemonic);
		} else {
			NEW_ACTION_MNEMONIC = 0;
		}

		labelWithMnemonic = RB.getStringResource("NameBindingView.remove.txt");
		REMOVE_ACTION_NAME = Util.getLabelWithoutMnemonic(labelWithMnemonic);
		mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

		if (mnemonicIndex > -1) {
			REMOVE_ACTION_MNEMONIC = Util
					.getDisplayedMnemonic(labelWithMnemonic);
		} else {
			REMOVE_ACTION_MNEMONIC = 0;
		}
	}

	NameBindingView(final DeployedComponent deployedComponent,
			final String title, final String prompt, String labelList)
			throws MdException {
		// The order matters. The component must be set before initialize builds the panel from it,
		// and layoutWidgets needs the actions that initialize creates.
		super(prompt);

		setName(title);
		// A null component throws IllegalArgumentException before any widget is built.
		setDeployedComponent(deployedComponent);
		initialize(labelList);
		layoutWidgets();
	}

	public boolean doDataExchange(boolean isExchangeFromViewToModel)
			throws MdException, RemoteException {
		if (isExchangeFromViewToModel) {
			moveDataToStore();
		} else {
			moveDataToView();
		}
		// This always reports success; failures surface as exceptions.
		return true;
	}

	public void moveDataToStore() throws MdException, RemoteException {
		if (_nameBindingPanel != null) {
			_nameBindingPanel.moveDataToStore();
		}
	}

	/**
	 * Marks the store as populated.
	 */
	public final void populateStore() {
		// Calling this again does nothing once the store is marked populated.
		if (!isStorePopulated()) {
			setStorePopulated(true);
		}
	}

	public void moveDataToView() throws MdException, RemoteException {
		populateStore();

		if (_nameBindingPanel != null) {
			_nameBindingPanel.moveDataToView();
		}

		enableActions();
	}

	public final String getRepositoryId() throws RemoteException {
		// The repository id is the first eight characters of the component's FQID; with no
		// component it is "". For example, an FQID of 17 characters yields characters 0 to 7.
		return _deployedComponent == null ? "" : _deployedComponent
				.getFQID().substring(0, 8);
	}

	@Override
	public boolean validateData() {
		return _nameBindingPanel.validateData();
	}

	public void onNext() {
		onTransition();
	}

	public void onBack() {
		onTransition();
	}

	/**
	 * Both Next and Back write the view to the store. Errors are shown here and not rethrown.
	 */
	private void onTransition() {
		try {
			moveDataToStore();
		} catch (MdException e) {
			MessageUtil.displayMetadataExceptionMessage(e, "Writing");
		} catch (RemoteException e) {
			MessageUtil.displayRemoteExceptionMessage(e);
		}
	}

	@Override
	public void setEditable(boolean isEditable) {
		super.setEditable(isEditable);
		enableActions();
	}

	/**
	 * Listens for changes to the model object's properties that might affect the view. 
	 * @param propertyChangeEvent the associated property changed event.
	 */
	public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		final String propertyName = propertyChangeEvent.getPropertyName();
		// Only the "DataChanged" property is handled. A change to false is ignored, so the flag is
		// never cleared here.
		if ("DataChanged".equals(propertyName)) {
			final Object newValue = propertyChangeEvent.getNewValue();
			
			// Only a change to true marks this view as changed.
			if (Boolean.TRUE.equals(newValue)) {
				setDataChanged(true);
			}
		}
	}

	protected final DeployedComponent getDeployedComponent() {
		return _deployedComponent;
	}


	private final void setDeployedComponent(
			final DeployedComponent deployedComponent) throws MdException {
		if (deployedComponent == null) {
			throw new IllegalArgumentException(
					RB.getStringResource("IllegalArgument.specifyServiceComponent.ex.txt"));
		} else {
			_deployedComponent = deployedComponent;

			// Decide whether or not we can add new named services. (Only allow
			// when there are services in the deployed component to reference).
			final Set services = Service.isService(deployedComponent) ? ServiceRegistry
					.getNamingServices(deployedComponent)
					: ServiceRegistry.getServices(deployedComponent);

			// Add is allowed only when the component has services to reference. This is decided
			// once, when the component is set, and is not recomputed later.
			_isOKToCreateNamedService = !(services.isEmpty());
		}
	}


	/**
	 * Creates the name binding panel and the remove and edit actions.
	 * Called from this class's constructor.
	 */
	protected void initialize(String labelList) {
		try {
			_nameBindingPanel = new NameBindingPanel(_deployedComponent, labelList);
			// The panel starts read-only.
			_nameBindingPanel.setEditable(false);
			_nameBindingPanel
					.addListSelectionListener(_namedServiceListSelectionListener);
			_actionRemove = new RemoveAction();
			// Remove and Edit stay disabled until something is selected.
			_actionRemove.setEnabled(false);
			// This view is passed in as the listener, so DataChanged events from the property tabs
			// mark the view changed.
			_actionEdit = new EditAction(this);
			_actionEdit.setEnabled(false);
		} catch (IllegalArgumentException e) {
			// A rejected argument is shown as a message instead of propagating, and the
			// constructor carries on.
			MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Adds and lays out widgets for the panel.
	 */
	protected final void layoutWidgets() {
		JPanel jPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// gridy becomes 1, so the list and the buttons share row 1.
		gbc.gridy++;
		gbc.weighty = 1.0;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		// The right inset is 0 because the button panel's own left inset of 5 supplies the gap.
		gbc.insets = new Insets(5, 5, 5, 0); // Spacing between components
		jPanel.add(_nameBindingPanel, gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// gridx becomes 1, which puts the buttons to the right of the list; REMAINDER ends the
		// row.
		gbc.gridx++;
		gbc.insets = new Insets(5, 5, 5, 5); // Spacing between components
		JPanel buttonPanel = this.getButtonPanel();
		jPanel.add(buttonPanel, gbc);
		setLayout(new BorderLayout());
		add(jPanel, BorderLayout.CENTER);
	}

	/**
	 * Creates the panel containing New, Remove, Edit buttons.
	 */
	private final JPanel getButtonPanel() {
		JPanel btnPanel = new JPanel(new BorderLayout());
		// _actionAdd exists only after layoutWidgets has run, and enableActions dereferences it
		// without a check.
		_actionAdd = new NewAction();
		final Component[] buttons = { new JButton(_actionAdd),
				new JButton(_actionRemove), new JButton(_actionEdit) };
		final int numButtons = buttons.length;
		// The buttons form a single column with 5-pixel gaps.
		final JPanel buttonPanel = new JPanel(new GridLayout(numButtons, 1, 5,
				5));

		for (int i = 0; i < numButtons; i++) {
			buttonPanel.add(buttons[i]);
		}

		btnPanel.add(buttonPanel);
		return btnPanel;
	}

	final void enableActions() {
		final boolean isEditable = isEditable();

		// Enable the Add and Edit actions
		final boolean enableAdd = isEditable && _isOKToCreateNamedService;
		// A missing panel counts as zero selections.
		final int numSelections = _nameBindingPanel == null ? 0
				: _nameBindingPanel.getSelectedNamedServices().size();
		// Edit works on exactly one selection.
		final boolean enableEdit = isEditable && numSelections == 1;
		final boolean enableRemove = numSelections > 0;
		_actionAdd.setEnabled(enableAdd);
		_actionEdit.setEnabled(enableEdit);

		// Ask subclass if it is valid to remove the named services.
		final int numItems = _nameBindingPanel == null ? 0
				: _nameBindingPanel.getNamedServicesCount();
		// Remove needs the view to be editable and the subclass to approve, given the selected
		// count and the total count.
		final boolean enableRemove2 = isEditable
				&& isOKToRemoveNameBinding(numSelections, numItems);
		_actionRemove.setEnabled(enableRemove2);
	}

	abstract protected boolean isOKToRemoveNameBinding(int numSelections, int numItems);

	/**
	 * Listens for changes to service selection, firing the enable/disable update method.
	 */
	private class NamedServiceListSelectionListener implements
			ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			// Intermediate events fired while a selection is still adjusting are skipped; the
			// actions update once the selection settles.
			if (!event.getValueIsAdjusting()) {
				enableActions();
			}
		}
	}

	/**
	 * The "New" a named service button action.
	 */
	private final class NewAction extends AbstractAction {
		private static final long serialVersionUID = 3618981191584264497L;

		NewAction() {
			super(NEW_ACTION_NAME, NEW_ACTION_MNEMONIC, RB
					.getStringResource("NameBindingView.newTooltip.txt"));
		}

		public void actionPerformed(ActionEvent actionEvent) {

			// A namedService will be created in a tmp object store which will
			// then be handed off to the named service wizard.
			Exception e = null;
			MdObjectStore mdObjectStore = null;

			try {
				// Create a temp object store to hold the new named service
				mdObjectStore = Workspace.getMdFactory()
						.createObjectStore(
								_deployedComponent.getObjectStore(),
								getClass().getName());

				// Now create the named service connected to the tmp object
				// store
				final String fqid = _deployedComponent.getFQID();
				final DeployedComponent deployedComponent = (DeployedComponent) mdObjectStore
						.getObject(fqid);
				com.ralnoro.metadata.remote.NamedService namedService = (com.ralnoro.metadata.remote.NamedService) Workspace
						.getMdFactory().createComplexMetadataObject(
								mdObjectStore, null, "", "NamedService",
								fqid.substring(0, 8), null);
				NamedServiceWizard wizard = null;

				Container container = getTopLevelAncestor();
				// The wizard is parented to the top-level Dialog if there is one, else to the
				// JFrame, else to null.
				final Dialog dialog = container instanceof Dialog ? (Dialog) container
						: null;

				if (dialog == null) {
					final JFrame jframe = container instanceof JFrame ? (JFrame) container
							: null;
					wizard = new NamedServiceWizard(jframe, namedService,
							deployedComponent, mdObjectStore);
				} else {
					wizard = new NamedServiceWizard(dialog, namedService,
							deployedComponent, mdObjectStore);
				}

				wizard.setResizable(true);
				wizard.setVisible(true);
				// A wizard return value of 2 counts as cancel; any other value commits the new
				// named service.
				final boolean isOpCancelled = wizard.getReturnValue() == WAStandardDialog.CANCEL;

				// When operation cancelled, try to roll back changes...
				boolean deleteNamedService = isOpCancelled;
				// On cancel, the objects created for the wizard are deleted. Otherwise the
				// temporary store is pushed with updatedMetadataAll before the panel reloads.
				if (deleteNamedService) {
					deleteNamedService(namedService);
				} else {
					// Now update the main object store and update the view
					setDataChanged(true);
					mdObjectStore.updatedMetadataAll();
					_nameBindingPanel.moveDataToView();
				}
			} catch (IllegalArgumentException ex) {
				e = ex;
			} catch (MdException ex) {
				e = ex;
			} catch (RemoteException ex) {
				e = ex;
			} finally {
				// The temporary store is always disposed, whether the wizard was cancelled,
				// committed or failed. A failed dispose is only logged, so it never hides an
				// earlier error.
				if (mdObjectStore != null) {
					try {
						mdObjectStore.dispose();
					} catch (RemoteException ex) {
						// Log it and continue
						Workspace.handleRemoteException(ex);
					}
				}

				// Only IllegalArgumentException, MdException and RemoteException are reported
				// here; any other exception propagates.
				if (e != null) {
					MessageUtil.displayMessage(
							e.getLocalizedMessage(),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Remove the named service from the panel using a button action.
	 */
	private final class RemoveAction extends AbstractAction {

		private static final long serialVersionUID = 3690193244034447664L;

		/**
		 * Instantiates the remove action with i18n strings.
		 */
		private RemoveAction() {
			super(REMOVE_ACTION_NAME, REMOVE_ACTION_MNEMONIC,
					RB.getStringResource("NameBindingView.removeTooltip.txt"));
		}

		/**
		 * Checks for selected instances and if any are found, will remove them from view.
		 */
		public void actionPerformed(ActionEvent actionEvent) {
			try {
				// If no name binding panel in hand then exit...
				if (_nameBindingPanel != null) {
					final Collection namedServices = _nameBindingPanel
							.getSelectedNamedServices();

					if (namedServices != null) {
						// Give user a chance to back out.
						final int numItems = namedServices.size();
						int confirmResult = 0;
						String msg = null;
						String title = null;
						
						// With one selection, the prompt uses the service's name when it is not
						// blank and falls back to a generic text otherwise. Several selections get
						// the plural text.
						if (numItems == 1) {
							com.ralnoro.metadata.remote.NamedService namedService = (com.ralnoro.metadata.remote.NamedService) namedServices
									.iterator().next();

							if (null != namedService) {
								final String name = namedService.getName();
								msg = name != null && name.trim().length() > 0 ? Message
										.format(
												RB.getResources(),
												"NameBindingView.confirmMessageRemoveNamedService.fmt.txt",
												name)
										: RB
												.getStringResource("NameBindingView.confirmMessageRemoveNamedService.txt");
								title = RB.getStringResource("NameBindingView.confirmTitleRemoveNamedService.txt");
							}
						} else if (numItems > 1) {
							msg = RB
									.getStringResource("NameBindingView.confirmMessageRemoveNamedServices.txt");
							title = RB.getStringResource("NameBindingView.confirmTitleRemoveNamedServices.txt");
						}

						confirmResult = MessageUtil.displayMessage(msg,
								title, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

						// A result of 0 means the user confirmed. The view is flagged as changed
						// before the services are removed.
						if (confirmResult == JOptionPane.OK_OPTION) {
							setDataChanged(true);
							_nameBindingPanel
									.removeNamedServices(namedServices);
						}
					}
				}
			} catch (RemoteException e) {
				// A RemoteException is wrapped in an MdException so that the metadata error dialog
				// can report it.
				MessageUtil.displayMetadataExceptionMessage(
						new MdException(e), "Accessing");
			}
		}
	}

	/**
	 * Edits the selected named service from the panel through a button action.
	 */
	private class EditAction extends AbstractAction {
		private static final long serialVersionUID = 3258411750763607345L;
		private transient PropertyChangeListener _propertyChangeListener;

		/**
		 * Instantiates the edit action with i18n strings.
		 */
		private EditAction() {
			super(EDIT_ACTION_NAME, EDIT_ACTION_MNEMONIC,
					RB.getStringResource("NameBindingView.editTooltip.txt"));
		}

		/**
		 * Instantiates the edit action with i18n strings and the property change listener.
		 * @param propertyChangeListener the property change listener for this action.
		 */
		private EditAction(final PropertyChangeListener propertyChangeListener) {
			this();
			_propertyChangeListener = propertyChangeListener;
		}

		/**
		 * Checks for selected instances and , if one is found, will allow it to be edited in a modal window which allows access
		 * to its properties.
		 */
		public final void actionPerformed(final ActionEvent actionEvent) {
			// The name starts as "" so the error message can still be formatted if a failure
			// happens before the name is read.
			String namedServiceName = "";
			Exception exception = null;
			MdObjectStore tmpObjectStore = null;
			try {
				// If no name binding panel in hand then exit...
				if (_nameBindingPanel != null) {
					Collection namedServices = _nameBindingPanel
							.getSelectedNamedServices();

					if (namedServices != null && namedServices.size() == 1) {
						com.ralnoro.metadata.remote.NamedService origNamedService = (com.ralnoro.metadata.remote.NamedService) namedServices
								.iterator().next();

						if (null != origNamedService) {
							// We reference the named service name, which is
							// used to report an error should one arise.
							namedServiceName = origNamedService.getName();
							// The properties dialog edits copies held in a temporary store opened
							// from the named service's own store.
							tmpObjectStore = Workspace.getMdFactory()
									.createObjectStore(
											origNamedService.getObjectStore(),
											getClass().getName());

							com.ralnoro.metadata.remote.NamedService namedService = (com.ralnoro.metadata.remote.NamedService) tmpObjectStore
									.getObject(origNamedService.getFQID());
							final DeployedComponent deployedComponent = (DeployedComponent) tmpObjectStore
									.getObject(_deployedComponent
											.getFQID());

							// Use it to create the window.
							Container container = getTopLevelAncestor();
							final Dialog parentDialog = container instanceof Dialog ? (Dialog) container
									: null;
							WAPropertyDialog wad = null;
							final String title = Message.format(RB
									.getResources(), "Properties.window.title.fmt",
									namedService.getName());
							final boolean isModal = true;
							// The dialog is modal, and its parent is null when the top-level
							// ancestor is not a Dialog.
							wad = new WAPropertyDialog(parentDialog, title,
									isModal);						
							wad.setMetadataObject(namedService);

							// Add tabs for the named service
							GeneralPropertyView generalPropertyView = new GeneralPropertyView(namedService,
									ViewType.TYPE_EDIT, null);
							String helpProduct = HelpKeys.get("p.services.help");
							generalPropertyView.setHelpProduct(helpProduct);
							generalPropertyView.setHelpTopic(HelpKeys
									.get("t.namedservicegeneral.help"));
							generalPropertyView.addPropertyChangeListener(
									_propertyChangeListener);
							NamedServicePropertyTab namedServicePropertyTab = new NamedServicePropertyTab(
									namedService, deployedComponent,
									ViewType.TYPE_EDIT);
							namedServicePropertyTab.setHelpProduct(helpProduct);
							namedServicePropertyTab.setHelpTopic(HelpKeys
									.get("t.namedservicedetails.help"));
							namedServicePropertyTab
									.addPropertyChangeListener(_propertyChangeListener);

							wad.addTab(RB.getStringResource("General.tab.title"), generalPropertyView);
							wad.addTab(RB.getStringResource("Details.tab.title"), namedServicePropertyTab);
							
							wad.pack();
							wad.setResizable(true);
							wad.show();
							// As with the wizard, 2 means cancelled; any other result refreshes
							// the list.
							final boolean isOpCancelled = wad.getReturnValue() == WAStandardDialog.CANCEL;
							if (!isOpCancelled) {
								// Update the view
								setDataChanged(true);
								_nameBindingPanel.moveDataToView();
							}
						}
					}
				}
			} catch (IllegalArgumentException e) {
				exception = e;
			} catch (MdException e) {
				exception = e;
			} catch (RemoteException e) {
				exception = e;
			} finally {
				if (tmpObjectStore != null) {
					try {
						tmpObjectStore.dispose();
					} catch (RemoteException e) {
						// Log it and continue
						Workspace.handleRemoteException(e);
					}
				}

				if (exception != null) {
					String cause = exception.getLocalizedMessage();
					// A null exception message becomes "" so the formatted text never shows
					// "null".
					if (cause == null) {
						cause = "";
					}

					MessageUtil
							.displayMessage(
									Message.format(
											RB.getResources(),
											"NameBindingView.editNamedService.ex.fmt.txt",
											namedServiceName, cause),
									JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Deletes the named service and its properties from the remote object store.
	 *
	 * @param namedService  The named service to delete.
	 */
	private static final void deleteNamedService(final com.ralnoro.metadata.remote.NamedService namedService)
			throws MdException, RemoteException {
		if (namedService != null) {

			Property property = null;
			// The loop walks a snapshot of the properties, so the deletes made inside it do not
			// run against the named service's own list.
			for (final Iterator iter = new ArrayList(namedService
					.getProperties()).iterator(); iter.hasNext();) {
				property = (Property) iter.next();
				// Each property's owning type is deleted before the property itself, and the named
				// service is deleted only after all of its properties.
				Workspace.getMdFactory().deleteMetadataObject(
						property.getOwningType());
				Workspace.getMdFactory().deleteMetadataObject(property);
			}

			Workspace.getMdFactory().deleteMetadataObject(namedService);
		}
	}	
}
