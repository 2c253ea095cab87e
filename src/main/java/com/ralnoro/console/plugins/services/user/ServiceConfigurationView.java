package com.ralnoro.console.plugins.services.user;

import com.ralnoro.console.plugins.services.AbstractBIPServiceInitDataView;
import com.ralnoro.console.plugins.services.ConsumersPropertyTab;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.user.UserServiceInitObject;
import com.ralnoro.services.user.UserServiceInitializer;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WATabbedPanel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * Main GUI management panel for the user Service. This class is capable of
 * generating GUI to manipulate the entire UserServiceInitObject object.
 */
public final class ServiceConfigurationView extends
		AbstractBIPServiceInitDataView {

	private static final long serialVersionUID = 3256726195059111475L;

	// Data Members

	// Properties Panel
	private final WATabbedPanel _tabbedPanel = new WATabbedPanel();

	// User Property Tab
	private final UsersPropertyTab _usersPropertyTab = new UsersPropertyTab();

	// profile property tab.
	private final ProfilesPropertyTab _profilesPropertyTab = new ProfilesPropertyTab();

	// Constructors

	// Construct a service configuration panel.
	public ServiceConfigurationView(ServiceAggregateConfig serviceConfig)
			throws MdException {
		super(serviceConfig);
		initialize();
		layoutWidgets();
	}

	// WAJPanel (intercept)

	// Return the help product name.
	public String getHelpProduct() {
		return _tabbedPanel.getHelpProduct();
	}

	// Return the help topic name.
	public String getHelpTopic() {
		return _tabbedPanel.getHelpTopic();
	}

	// Set whether this data panel and its tabs are editable.
	public void setEditable(boolean isEditable) {
		super.setEditable(isEditable);
		_tabbedPanel.setEditable(isEditable);
	}

	// Validate the view data.
	public boolean validateData() {
		return _tabbedPanel.validateData();
	}

	// Populate the component config data model.
	public void populateStore() throws MdException {

		// The config is handed to the tabs only once. If setServiceConfig rejects a null config,
		// the flag stays false and the next call tries again.
		if (!isStorePopulated()) {
			try {
				// Populate the service component config data model.
				UserServiceInitObject serviceConfig = (UserServiceInitObject) getServiceConfig();

				_usersPropertyTab.setServiceConfig(serviceConfig);
				_profilesPropertyTab.setServiceConfig(serviceConfig);

				_tabbedPanel.populateStore();
				setStorePopulated(true);
			} catch (IllegalArgumentException e) {
				// A null config from setServiceConfig reaches callers as an MdException carrying
				// the localized message.
				throw new MdException(e.getLocalizedMessage());
			}
		}
	}

	// Move view data to component config data model.
	public void moveDataToStore() throws MdException, RemoteException {
		// The tabs first write their view data into the shared config, and only then does the
		// superclass store it.
		_tabbedPanel.moveDataToStore();
		super.moveDataToStore();
	}

	// Move component config data model to view data.
	public void moveDataToView() throws MdException, RemoteException {
		// Populate the data model first
		populateStore();

		// This must follow populateStore, because each tab's moveDataToView does nothing while it
		// has no config.
		_tabbedPanel.moveDataToView();
	}

	// Return the dialog title for this panel.
	public String getDialogTitle() {
		return RB.getStringResource("ServiceConfigurationView.title.txt");
	}

	// Return whether or not the view data has changed.
	public boolean hasDataChanged() {
		return _tabbedPanel.hasDataChanged();
	}

	// Initialize

	// Initialize the view.
	protected void initialize() {
		try {
			_tabbedPanel
					.addPropertyChangeListener(
							"DataChanged",
							new PropertyChangeListener() {
								public final void propertyChange(
										PropertyChangeEvent propertyChangeEvent) {
									// Only a true value is passed up, so a tab reporting false
									// never clears this view's changed state.
									if (Boolean.TRUE.equals(propertyChangeEvent
											.getNewValue())) {
										setDataChanged(true);
									}
								}
							});

			_tabbedPanel.addTab(RB.getStringResource("SCV.users.tab.title"),
					_usersPropertyTab);

			_tabbedPanel.addTab(RB.getStringResource("SCV.profiles.tab.title"),
					_profilesPropertyTab);

			// Unlike the users and profiles tabs, which receive their config later in
			// populateStore, this tab gets the config when it is built.
			_tabbedPanel
					.addTab(RB.getStringResource("SCV.consumers.tab.title"),
							new ConsumersPropertyTab(getServiceConfig(),
									getServiceComponent()));

		} catch (IllegalArgumentException e) {
			// If a tab fails to build, the error is shown and any tabs already added stay in
			// place.
			MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		} catch (MdException e) {
			MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	// Layout

	// Layout the view.
	protected void layoutWidgets() {
		setLayout(new BorderLayout(5, 5));
		add(_tabbedPanel);
		new ComponentResizer(_tabbedPanel);
	}

	public DocumentFragment appendDOM(Document _document) {
		UserServiceInitObject serviceConfig = (UserServiceInitObject) getServiceConfig();
		if (serviceConfig != null && _document != null) {
			serviceConfig.appendDOM(_document);
		}
		// The config writes itself into the given document, and this method always returns null.
		return null;
	}

	@Override
	protected AbstractServiceComponentConfig createConfigForDocument(
			Document _document) throws ServiceException {
		return UserServiceInitializer.parse(_document);
	}

}
