package com.ralnoro.console.plugins.services.security;

import com.ralnoro.console.plugins.services.AbstractBIPServiceInitDataView;
import com.ralnoro.console.plugins.services.ConsumersPropertyTab;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.security.AuthenticationServiceInitObject;
import com.ralnoro.services.security.AuthenticationServiceInitializer;
import com.ralnoro.services.smc.util.ComponentResizer;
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
 * A user interface to represent the authentication service configuration details.
 * 
 * 
 */
public final class ServiceConfigurationView extends AbstractBIPServiceInitDataView {

    private static final long serialVersionUID = 3257567325782684468L;

    /**
     * The tabbed panel in this view.
     */
    private final WATabbedPanel _tabbedPanel = new WATabbedPanel();

    /**
     * Creates a new {@code ServiceConfigurationView} for the given service configuration.
     * 
     * @param serviceConfig
     *            The authentication service configuration that represents the properties being displayed.
     */
    public ServiceConfigurationView(final ServiceAggregateConfig serviceConfig) {
        // The base class keeps the configuration that getServiceConfig returns later.
        super(serviceConfig);

        // _tabbedPanel is created at field initialization, so initialize can fill it before
        // layoutWidgets adds it.
        initialize();
        layoutWidgets();
    }

    @Override
    public void setEditable(final boolean isEditable) {
        super.setEditable(isEditable);

        // Passes editability to each tab. The general tab uses it to enable or disable its default
        // button.
        _tabbedPanel.setEditable(isEditable);
    }

    /**
     * Validates the required data in the current panel.
     * 
     * @return true if the data is valid, false otherwise.
     */
    @Override
    public boolean validateData() {
        return _tabbedPanel.validateData();
    }

    /**
     * Polls child views so that their data can be stored in the data store.
     */
    @Override
    public void moveDataToStore() throws MdException, RemoteException {
        // Tabs write into the configuration before the base class stores it, so the stored data
        // includes the edits.
        _tabbedPanel.moveDataToStore();

        super.moveDataToStore();

    }

    /**
     * Polls child views so that their data can be moved from the data store into the views.
     */
    @Override
    public void moveDataToView() throws MdException, RemoteException {
        try {
            // The store is populated first, so the tabs capture original values before their
            // fields are filled.
            populateStore();
            _tabbedPanel.moveDataToView();
        } catch (final IllegalArgumentException iae) {
            // Only the message is carried over; the original exception is not attached as the
            // cause.
            throw new MdException(iae.getLocalizedMessage());
        }
    }

    /**
     * Overridden to store the data in the tabs.
     */
    @Override
    public void populateStore() {
        if (!isStorePopulated()) {
            _tabbedPanel.populateStore();

            setStorePopulated(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDialogTitle() {
        return RB.getStringResource("SCV.title.txt");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractServiceComponentConfig createConfigForDocument(final Document doc) throws ServiceException {
        return AuthenticationServiceInitializer.parse(doc);
    }

    /**
     * Initializes fields for this object.
     */
    @Override
    protected void initialize() {
        // Set on the tabbed panel, because getHelpProduct reads it from there.
        _tabbedPanel.setHelpProduct(HelpKeys.get("p.authentication.help"));

        Exception theCaughtException = null;

        try {
            final AuthenticationServiceInitObject serviceConfig = getAuthenticationServiceConfig();

            // GeneralPropertyTab throws IllegalArgumentException for a null configuration, and the
            // catch below handles it.
            _tabbedPanel.addTab(RB.getStringResource("SVC.general.tab.title"), new GeneralPropertyTab(serviceConfig));
            _tabbedPanel.addTab(RB.getStringResource("SVC.consumers.tab.title"), new ConsumersPropertyTab(serviceConfig,
                    getServiceComponent()));

            _tabbedPanel.addPropertyChangeListener("DataChanged", new PropertyChangeListener() {
                @Override
                public final void propertyChange(final PropertyChangeEvent e) {
                    // Only a true DataChanged value is forwarded. A false value never clears this
                    // view's flag.
                    if (Boolean.TRUE.equals(e.getNewValue()))
                        setDataChanged(true);
                }
            });
        } catch (final MdException ex) {
            theCaughtException = ex;
        } catch (final IllegalArgumentException ex) {
            theCaughtException = ex;
        } finally {
            // Failures are shown in a dialog instead of thrown, so the view is still built with
            // the tabs added so far.
            if (theCaughtException != null)
                MessageUtil.displayMessage(theCaughtException.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHelpProduct() {
        return _tabbedPanel.getHelpProduct();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHelpTopic() {
        return _tabbedPanel.getHelpTopic();
    }

    /**
     * Layout the widgets of this component.
     */
    protected void layoutWidgets() {
        setLayout(new BorderLayout(5, 5));

        // With no constraint given, BorderLayout places the panel in the center.
        add(_tabbedPanel);

        // Created for its effect on _tabbedPanel; no reference is kept.
        new ComponentResizer(_tabbedPanel);
    }

    /**
     * Helper method which returns the internal service configuration object, type-cast as a authentication service
     * initialization object.
     * 
     * @return An {@link com.ralnoro.services.security.AuthenticationServiceInitObject} instance.
     */
    private AuthenticationServiceInitObject getAuthenticationServiceConfig() {
        // Throws ClassCastException if the base configuration is not an authentication service
        // object.
        return (AuthenticationServiceInitObject) getServiceConfig();
    }

    /**
     * Write out the server-side contents of this configuration view.
     * 
     * @param doc
     *            Document object for the target stream.
     * @return The resulting XML document fragment, or <code>null</code> if the document is <code>null</code>.
     */
    @Override
    public DocumentFragment appendDOM(final Document doc) {
        DocumentFragment docFrag = null;

        // A null document returns null instead of throwing.
        if (doc != null) {
            docFrag = getAuthenticationServiceConfig().appendDOM(doc);
        }

        return docFrag;
    }
}
