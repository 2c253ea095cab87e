package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.NamedService;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The NameBindingPanel is a panel that lists the NamedServices of a
 * DeployedComponent and shows the description and binding of the selected
 * NamedService.
 */
public class NameBindingPanel extends WAPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 3834032441705836851L;

	private static final int MAX_LENGTH_DESCRIPTION = 200;
	private static final int TEXTAREA_ROWS = 5;
	private static final int TEXTAREA_COLS = 40;
	private static final int SCROLL_PANE_WIDTH = 80;
	private static final int SCROLL_PANE_HEIGHT = 40;

	private final NamedServiceListModel _namedServiceListModel = new NamedServiceListModel();
	private final JLabel _listLbl = new JLabel();

	JList _jList;
	private final WATextArea _descriptionTextArea = new WATextArea(TEXTAREA_ROWS, TEXTAREA_COLS);

	private final NamedServiceBindingPanel _namedServiceBindingPanel = new NamedServiceBindingPanel(false);

	private transient DeployedComponent _deployedComponent;

	private final ListSelectionListener _namedServiceListSelectionListener = new NamedServiceListSelectionListener();
	private final ListDataListener _namedServiceListDataListener = new NamedServiceListDataListener();

	private JCheckBox _deleteNamedServiceCb;

	/**
	 * Constructor
	 * 
	 */
	public NameBindingPanel(DeployedComponent deployedComponent, String labelList) throws IllegalArgumentException {
		super();
		// Reject a null component before any widgets are built; initialize and the other methods
		// rely on _deployedComponent being non-null.
		setDeployedComponent(deployedComponent);
		// Here a service means an instance of ServiceComponent; elsewhere the check goes through
		// Service.isService.
		final boolean isService = deployedComponent instanceof ServiceComponent;
		initialize(labelList, isService);
		layoutWidgets();
	}

	/**
	 * Returns whether the data of the binding panel has changed.
	 * 
	 * @return true if the data has changed
	 */
	@Override
	public final boolean hasDataChanged() {
		boolean hasDataChanged = false;
		// Only the binding panel's state is reported, not the flag kept by the superclass.
		if (_namedServiceBindingPanel != null)
			hasDataChanged = _namedServiceBindingPanel.hasDataChanged();

		return hasDataChanged;

	}

	/**
	 * Moves data from the view to the store or from the store to the view.
	 * 
	 * @param isExchangeFromViewToModel
	 * @return true
	 */
	public boolean doDataExchange(boolean isExchangeFromViewToModel) throws MdException, RemoteException {
		if (isExchangeFromViewToModel)
			moveDataToStore();
		else
			moveDataToView();
		// Always true; failures surface as the declared exceptions.
		return true;
	}

	/**
	 * Updates the metadata store from values specified on panel.
	 * 
	 * @throws MdException
	 * @throws RemoteException
	 */
	@Override
	public final void moveDataToStore() throws MdException, RemoteException {
		if (_namedServiceBindingPanel != null)
			_namedServiceBindingPanel.moveDataToStore();
	}

	/**
	 * Updates the view with the NamedServices of the deployed component.
	 * 
	 * @throws MdException
	 */
	public final void moveDataToView() throws MdException, RemoteException {
		if (_deployedComponent != null) {
			populateNamedServices();
		}
	}

	/**
	 * Populates list of NamedServices based on deployed Component for this
	 * service. Ensure listSelectionListener is removed so that changing the
	 * selected list does not actually move data from view to Store.<br>
	 * For each NamedService:
	 * <ol>
	 * <li>If the NamedService has no name, then set name from ServiceName</li>
	 * <li>Add NamedService to this panels List</li>
	 * </ol>
	 * 
	 * @return true if success
	 * @throws MdException
	 */
	private final boolean populateNamedServices() throws MdException, RemoteException {

		boolean isOK = false;
		if (_deployedComponent != null) {
			// Capture the selection before the model is cleared, because clearing empties it; the
			// first previously selected object is reselected after the refill.
			Object[] selObjs = _jList.getSelectedValues();

			// Detach the binding panel's property listener and the list selection listener while
			// the model is rebuilt, so the refill does not feed back through propertyChange or
			// valueChanged. The list data listener stays attached, so clearing and adding still
			// reach namedServiceChanged.
			_namedServiceBindingPanel.removePropertyChangeListener(this);
			removeListSelectionListener(_namedServiceListSelectionListener);
			_namedServiceListModel.clear();

			// getNamedServices is up in DeployedComponent,
			// but getServiceNames is down in ServiceComponent.
			// Invoke based on whether we have Service or not
			final boolean isService = Service.isService(_deployedComponent);
			List<NamedService> namedServices = isService ? ((ServiceComponent) _deployedComponent).getServiceNames() : _deployedComponent
					.getNamedServices();

			NamedService namedService = null;
			Iterator<NamedService> iter = namedServices.iterator();
			while (iter.hasNext()) {
				namedService = iter.next();
				String name = namedService.getName();
				// A blank or whitespace-only name is replaced by the service name and written to
				// the metadata server, so filling the view can itself update the store.
				if (name == null || name.trim().length() == 0) {
					// use service name if one not set.
					namedService.setName(namedService.getServiceName());
					namedService.updateMetadataAll();
				} // end
				_namedServiceListModel.addElement(namedService);
			}

			// Reset the binding panel to no NamedService before the listeners are reattached; the
			// selection set below then drives it through the selection listener.
			_namedServiceBindingPanel.setNamedService(null);
			_namedServiceBindingPanel.addPropertyChangeListener(this);
			addListSelectionListener(_namedServiceListSelectionListener);
			_namedServiceBindingPanel.moveDataToView();
			// With items: reselect the earlier first selection, or select row 0 if nothing was
			// selected and nothing is selected now. With no items, clear the selection.
			if (_namedServiceListModel.getSize() > 0) {
				if (selObjs.length > 0)
				_jList.setSelectedValue(selObjs[0], true);
			else {
				if (_jList.getSelectedIndex() == -1)
						_jList.setSelectedIndex(0);
				}
			} else
				_jList.clearSelection();

			isOK = true;
		}
		return isOK;
	}

	/**
	 * Validates data specified on view.
	 * 
	 * @return true if all fields are valid.
	 * @see com.ralnoro.workspace.WAPanel#validateData()
	 */
	@Override
	public final boolean validateData() {
		String msg = null;

		if (_namedServiceListModel.getSize() == 0) {
			msg = RB.getStringResource("NameBindingPanel.mustSpecifyNameBinding.ex.txt");
		} // end

		else {
			// check duplicate service Name Bindings by serviceName/namePair
			final int numNamedService = _namedServiceListModel.getSize();
			// keep track of duplicates for later error if need be
			final Set<DeployedComponent> set = new HashSet<DeployedComponent>(numNamedService);
			try {

				DeployedComponent deployedComponent = null;
				// The duplicate check runs only for a service; for any other deployed component, a
				// non-empty list is always valid.
				if (Service.isService(_deployedComponent)) {
					NamedService namedService = null;
					for (int i = 0; i < numNamedService; i++) {
						namedService = _namedServiceListModel.getNamedService(i);
						Iterator iter = namedService.getNamingServices().iterator();
						while (iter.hasNext()) {
							deployedComponent = (DeployedComponent) iter.next();
							// A naming component may appear only once across all NamedServices of
							// a service. Each later duplicate overwrites msg, so only the last
							// duplicate found is reported. Matching relies on equals and hashCode
							// of DeployedComponent.
							if (set.contains(deployedComponent)) {
								msg = Message.format(RB.getResources(),
										"NameBindingPanel.noMultipleBindings.ex.fmt.txt", deployedComponent.getName());

							}
							else {
								set.add(deployedComponent);
							}

						} // end iterator

					} // end
				}// end if service case
			} // end try
			catch (MdException e) {
				// A metadata or remote failure during the check also fails validation, with the
				// exception text in the warning.
				msg = Message.format(RB.getResources(), "NameBindingPanel.mdException.ex.fmt.txt",
						e.getLocalizedMessage());
			}
			catch (RemoteException e) {
				msg = Message.format(RB.getResources(), "NameBindingPanel.mdException.ex.fmt.txt",
						e.getLocalizedMessage());
			}// end
		}

		if (msg != null)
			MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);

		return (msg == null);
	}

	/*
	 * Creates the list, sets up the labels, the description area and the
	 * delete check box.
	 */
	private final void initialize(String labelWithMnemonic, boolean isService) {

		_jList = new JList(_namedServiceListModel);

		String label = null;
		int mnemonic = 0;
		int mnemonicIndex = -1;

		// Initialize the list label
		if (_listLbl != null) {
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			_listLbl.setText(label);

			mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			// A negative index means the label text carries no mnemonic marker.
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
				_listLbl.setDisplayedMnemonic(mnemonic);
				_listLbl.setDisplayedMnemonicIndex(mnemonicIndex);
			} // end
		}

		if (_descriptionTextArea != null) {
			// The description is limited to MAX_LENGTH_DESCRIPTION (200) characters and wraps at
			// word boundaries.
			_descriptionTextArea.setMaxCharacters(MAX_LENGTH_DESCRIPTION);
			_descriptionTextArea.setLineWrap(true);
			_descriptionTextArea.setWrapStyleWord(true);
			_descriptionTextArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			_descriptionTextArea.setBehavior(1);
		}

		_jList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		addListSelectionListener(_namedServiceListSelectionListener);

		if (_jList != null && _namedServiceListDataListener != null)
			_namedServiceListModel.addListDataListener(_namedServiceListDataListener);

		if (_jList != null) {
			_jList.setCellRenderer(new NamedServiceListCellRenderer());
		}// end

		// Only offer the delete NamedService check box if not a service
		if (!isService) {
			final String cbLabelWithMnemonic = RB.getStringResource("NameBindingPanel.labelIsDeleteNamedService.txt");
			label = Util.getLabelWithoutMnemonic(cbLabelWithMnemonic);
			_deleteNamedServiceCb = new JCheckBox(label);

			mnemonicIndex = Util.getDisplayedMnemonicIndex(cbLabelWithMnemonic);
			mnemonic = 0;
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(cbLabelWithMnemonic);
				_deleteNamedServiceCb.setMnemonic(mnemonic);
				_deleteNamedServiceCb.setDisplayedMnemonicIndex(mnemonicIndex);
			} // end
		} // end
	}

	/**
	 * Set to true to indicate that the data on the panel has changed since it
	 * was last saved to the metadata server.
	 * 
	 * @param isChanged
	 * @see com.ralnoro.workspace.WAPanel#setDataChanged(boolean)
	 */
	@Override
	public void setDataChanged(boolean isChanged) {
		if (_namedServiceBindingPanel != null)
			_namedServiceBindingPanel.setDataChanged(isChanged);

		super.setDataChanged(isChanged);
	}

	/**
	 * The NamedServiceListCellRenderer is a private inner class that provides a
	 * ListCellRender for NamedService objects.
	 */
	private static final class NamedServiceListCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 3977297720194904114L;

		/**
		 * Show the name of the NamedService specified by value.
		 * 
		 * @param list
		 * @param value
		 * @param index
		 * @param isSelected
		 * @param cellHasFocus
		 * @return a JLabel containing the name of the NamedService
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
		 *      java.lang.Object, int, boolean, boolean)
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if (value instanceof NamedService) {
				try {
					((JLabel) component).setText(((NamedService) value).getName());
				}
				catch (RemoteException e) {
					Workspace.handleRemoteException(e);
				}
			}
			return component;
		}
	}

	public final void addListSelectionListener(ListSelectionListener listSelectionListener) {
		if (_jList != null && listSelectionListener != null)
			_jList.addListSelectionListener(listSelectionListener);
	}

	public final void removeListSelectionListener(ListSelectionListener listSelectionListener) {
		if (_jList != null && listSelectionListener != null)
			_jList.removeListSelectionListener(listSelectionListener);
	}

	/**
	 * Layout the widgets
	 */
	protected final void layoutWidgets() {
		setLayout(new GridBagLayout());

		if (_descriptionTextArea != null) {

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.NORTHWEST;

			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridwidth = GridBagConstraints.REMAINDER - 1;

			gbc.anchor = GridBagConstraints.WEST;
			final Insets insetsTopLeft = new Insets(5, 5, 0, 0);
			String label = null;

			// Add ListLabel followed by JList then followed by CheckBox
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(_listLbl, gbc);

			JScrollPane jScrollPane = new JScrollPane(_jList);
			jScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT));
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(jScrollPane, gbc);

			_listLbl.setLabelFor(_jList);

			if (_deleteNamedServiceCb != null) {
				gbc.weightx = 0;
				gbc.weighty = 0;
				gbc.fill = GridBagConstraints.NONE;
				add(_deleteNamedServiceCb, gbc);
			} // end

			// Add Label for text area.
			String labelWithMnemonic = RB.getStringResource("NameBindingPanel.labelDescription.txt");
			label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
			JLabel jLabel = new JLabel(label);

			int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
			int mnemonic = 0;
			if (mnemonicIndex > -1) {
				mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
				jLabel.setDisplayedMnemonic(mnemonic);
				jLabel.setDisplayedMnemonicIndex(mnemonicIndex);
				// The description label is tied to the text area only when it has a mnemonic.
				jLabel.setLabelFor(_descriptionTextArea);
			}

			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.fill = GridBagConstraints.NONE;
			// RELATIVE then REMAINDER places the description label and its text area on one row.
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			gbc.insets = insetsTopLeft;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			add(jLabel, gbc);

			gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);

			JScrollPane descScrollPane = new JScrollPane(_descriptionTextArea);

			add(descScrollPane, gbc);

			gbc.weighty = 0;
			gbc.insets = new Insets(5, 5, 5, 5);

			// The binding panel reuses the text area's row constraints, with a bottom inset added.
			add(_namedServiceBindingPanel, gbc);

		}

	}

	/**
	 * Return the number of NamedServices in the JList
	 * 
	 * @return the number of Named Services in the list, 0 if none.
	 * @see javax.swing.ListModel#getSize()
	 */
	public final int getNamedServicesCount() {
		return _namedServiceListModel.size();
	}

	public final Collection<NamedService> getSelectedNamedServices() {
		Collection<NamedService> namedServices = null;
		if (_jList != null) {
			int[] selIndices = _jList.getSelectedIndices();
			if (selIndices != null) {
				int numSels = selIndices.length;
				namedServices = new ArrayList<NamedService>(numSels);
				Object object = null;
				for (int i = 0; i < numSels; i++) {
					object = _namedServiceListModel.get(selIndices[i]);
					if (object instanceof NamedService) {
						namedServices.add((NamedService) object);
					}
				}
			}
		}

		// Never returns null; with no selection the collection is empty.
		if (namedServices == null) {
			namedServices = new ArrayList<NamedService>(0);
		}

		return namedServices;
	}

	/**
	 * Removes the given NamedServices. For a service, or if the delete check
	 * box is selected, the NamedService is removed from the store; otherwise
	 * only the association with the deployed component is removed.
	 * 
	 * @param namedServices
	 * @return true if the last association removal succeeded
	 */
	public final boolean removeNamedServices(Collection<NamedService> namedServices) {
		boolean wasRemoved = false;
		try {
			if (namedServices != null) {
				final boolean isService = _deployedComponent instanceof ServiceComponent;
				List<DeployedComponent> serviceComponents = new ArrayList<DeployedComponent>(namedServices.size());
				NamedService namedService = null;
				boolean isLocal = true;
				DeployedComponent deployedComponent = null;
				Iterator iter = namedServices.iterator();
				ServiceComponent service = null;
				Iterator iterServiceNames = null;
				while (iter.hasNext()) {
					namedService = (NamedService) iter.next();
					serviceComponents.add(namedService.getNamedComponent());

					boolean isDelete = _deleteNamedServiceCb == null ? false : _deleteNamedServiceCb.isSelected();
					// Remove Service, else just remove association between
					// NamedService and
					// serviceComponent
					if (isService || isDelete) {
						((MdObjectStore) namedService.getObjectStore()).removeObjectFromStore(namedService, null);
					}
					else {
						wasRemoved = namedService.getNamingServices().remove(_deployedComponent);
						if (wasRemoved) {
							deployedComponent = namedService.getNamedComponent();
							if (deployedComponent instanceof ServiceComponent) {
								service = (ServiceComponent) deployedComponent;

								// if we are no longer visible in registry,
								// update both server component and service to be
								// consistent
								if (service.getIsRemotelyAccessible() == 1) {
									isLocal = true;
									iterServiceNames = service.getServiceNames().iterator();
									while (iterServiceNames.hasNext()) {
										// This reuses namedService. It does not affect the warning
										// below, which runs only when nothing was removed and this
										// loop did not run.
										namedService = (NamedService)iterServiceNames.next();
										if (namedService.getNamingServices().size() > 0) {
											isLocal = false;
											break;
										}
									}
									if (isLocal)
										service.setIsRemotelyAccessible(0);
								}
							}
						} // end
						else {
							String msg = Message.format(RB.getResources(),
									"NameBindingPanel.disassociateRegistry.ex.fmt.txt", _deployedComponent.getName(),
									namedService.getName());
							MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
						}
					}

				}
				// All removals and flag changes are written in one update, and the list is then
				// rebuilt from the store.
				_deployedComponent.getObjectStore().updatedMetadataAll();
				populateNamedServices();
			}
		}
		catch (MdException e) {
			MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}
		catch (RemoteException e) {
			MessageUtil.displayRemoteExceptionMessage(e);
		}
		// Reflects only the last association removal. It is always false when every NamedService
		// was deleted outright or when a failure occurred before any removal.
		return wasRemoved;
	}

	/**
	 * Attempts to add NamedService to model. If the deployed component is not
	 * a service, the NamedService is only added if it is already one of the
	 * deployed component's NamedServices.
	 * 
	 * @param namedService
	 * @throws MdException
	 * @return true if the NamedService is added.
	 */
	public final boolean addNamedService(NamedService namedService) throws MdException {
		boolean bAdd = true;
		// For a non-service, only a NamedService already associated with the deployed component,
		// matched by FQID, may be added.
		if (!Service.isService(_deployedComponent)) {
			boolean bFound = false;
			String fqid = null;
			try {
				fqid = namedService.getFQID();
				Iterator namedServicesIter = _deployedComponent.getNamedServices().iterator();
				NamedService nextNamedService;
				while (namedServicesIter.hasNext()) {
					nextNamedService = (NamedService) namedServicesIter.next();
					if (nextNamedService.getFQID().equals(fqid)) {
						bFound = true;
						break; // end loop
					}
				}
			}
			catch (RemoteException e) {
				// Remote failures are rethrown as MdException, so callers handle a single
				// exception type.
				throw new MdException(e);
			}

			// only add if this namedService is a valid association
			if (!bFound)
				bAdd = false;
		}

		if (bAdd) {
			_namedServiceListModel.addElement(namedService);
			// The newly added row becomes the selection, which drives the description and binding
			// panel.
			_jList.setSelectedIndex(_namedServiceListModel.getSize() - 1);
		}
		return bAdd;
	}

	private final void setDeployedComponent(DeployedComponent deployedComponent) throws IllegalArgumentException {
		if (deployedComponent == null)
			throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyDeployedComponent.ex.txt"));
		_deployedComponent = deployedComponent;

	}// end

	/**
	 * This method will be called whenever the list of NamedServices changes
	 * (NamedServiceListDataListener) or the selection in the list changes
	 * (NamedServiceListSelectionListener.valueChanged).
	 */
	void namedServiceChanged() {
		try {
			String description = "";
			NamedService namedService = null;
			if (_jList != null) {
				int[] selIndices = _jList.getSelectedIndices();
				// Description and binding are shown only for exactly one selected row. With none
				// or several, the text is blank and the binding panel gets null.
				if (selIndices.length == 1) {
					Object object = _namedServiceListModel.get(selIndices[0]);
					if (object instanceof NamedService) {
						namedService = (NamedService) object;
						description = namedService.getDesc();
					}
				}
			}
			_descriptionTextArea.setText(description);
			_namedServiceBindingPanel.setNamedService(namedService);
			_namedServiceBindingPanel.moveDataToView();

			// Every list or selection change marks the panel changed, including a plain change of
			// selection.
			setDataChanged(true);
		}
		catch (MdException e) {
			MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
		}
		catch (RemoteException e) {
			MessageUtil.displayRemoteExceptionMessage(e);
		}

	}

	/**
	 * The NamedServiceListDataListener is a private class that listens for
	 * changes to a list of NamedService.
	 */
	private final class NamedServiceListDataListener implements ListDataListener {

		/*
		 * If the list has changed, update the view from the selected
		 * NamedService.
		 * 
		 * @see
		 * javax.swing.event.ListDataListener#contentsChanged(javax.swing.event
		 * .ListDataEvent)
		 */
		@Override
		public void contentsChanged(ListDataEvent listDataEvent) {
			namedServiceChanged();
		}

		@Override
		public void intervalAdded(ListDataEvent listDataEvent) {
			namedServiceChanged();
		}

		@Override
		public void intervalRemoved(ListDataEvent listDataEvent) {
			// After a removal the first remaining row is selected, or the selection is cleared
			// when the list is empty.
			if (_jList != null) {
				ListModel listModel = _jList.getModel();

				if (listModel.getSize() > 0) {
					Object selObject = listModel.getElementAt(0);
					_jList.setSelectedValue(selObject, true);

				} // end
				else
					_jList.clearSelection();
			} // end
			namedServiceChanged();
		}
	}

	/**
	 * The NamedServiceListSelectionListener is a private class for listening
	 * for changes in the selection of namedServices in the list of named
	 * services associated with a deployed component.
	 */
	private final class NamedServiceListSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent event) {
			// Intermediate events while a selection is still being adjusted are skipped, so the
			// panel updates once per final selection.
			if (!event.getValueIsAdjusting()) {
				namedServiceChanged();
			}
		}
	}

	/**
	 * The NamedServiceListModel is a private inner class that provides a list
	 * model for NamedService objects.
	 */
	private static final class NamedServiceListModel extends DefaultListModel {

		private static final long serialVersionUID = 3978985453364196665L;

		/**
		 * Adds the item to the end of the list, if not null
		 * 
		 * @param namedService
		 *            the NamedService to add to the end of the list
		 */
		public void addElement(NamedService namedService) {
			// This overloads rather than overrides addElement(Object). The null check applies only
			// when the argument's static type is NamedService.
			if (namedService != null) {
				super.addElement(namedService);
			}
		}

		/**
		 * This method returns the NamedService at index
		 * 
		 * @param index
		 *            the index of the NamedService to return
		 * @return nameService at the given index
		 */
		@Override
		public Object getElementAt(int index) {
			return getNamedService(index);
		}

		/**
		 * This method returns the NamedService at the given index.
		 * 
		 * @param index
		 *            The index of the NamedService
		 * @return The NamedService or null
		 */
		public NamedService getNamedService(int index) {
			NamedService namedService = null;
			int numItems = getSize();
			// Only the upper bound is checked. An index past the end yields null, but a negative
			// index still reaches get.
			if (numItems > index) {
				Object object = get(index);
				if (object instanceof NamedService) {
					namedService = (NamedService) object;
				}
			}
			return namedService;
		}
	}

	/**
	 * Handles property changes of _namedServiceBindingPanel; properties not
	 * handled here are passed on to the namedServiceBindingPanel.
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		if (propertyChangeEvent != null) {
			String propertyName = propertyChangeEvent.getPropertyName();
			if (propertyName != null) {
				Object propertyNewValue = propertyChangeEvent.getNewValue();
				// Only events whose new value is a String are handled; all others are ignored.
				if (propertyNewValue instanceof String) {
					String newValue = (String) propertyNewValue;
					if ("DataChanged".equals(propertyName)) {
						// Set the data changed to true.
						setDataChanged(true);
					}
					else if ("Root.Desc".equals(propertyName)) {
						_descriptionTextArea.setText(newValue);

					}

					// Name changes are ignored
					else if (!"Root.Name".equals(propertyName)) {
						// A change of naming services repopulates the list only for a non-service.
						// Other unhandled properties go back to the binding panel.
						if ("NAMINGSERVICES".equals(propertyName)) {
							try {

								if (!Service.isService(_deployedComponent)) {
									populateNamedServices();
								} // end
							}
							catch (MdException e) {
								MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
							}
							catch (RemoteException e) {
								MessageUtil.displayRemoteExceptionMessage(e);
							}
						} // end
						else {
							_namedServiceBindingPanel.propertyChange(propertyChangeEvent);
						}
					} // end else if not Root.Name
				} // end if propertyNewValue
			}// end if propertyName
		}// end propertyChangeEvent

	}

}
