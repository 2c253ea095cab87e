package com.ralnoro.console.plugins.services.logging;

import com.ralnoro.console.plugins.services.AbstractBIPServiceInitDataView;
import com.ralnoro.console.plugins.services.ConsumersPropertyTab;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.logging.LoggingServiceInitObject;
import com.ralnoro.services.logging.LoggingServiceInitializer;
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
 * Main visual class for the logging service configuration. Contains a tabbed pane with all tabs.
 * 
 * @deprecated This class has been deprecated.
 * 
 * 
 */
@Deprecated
public final class ServiceInitializationDataView extends AbstractBIPServiceInitDataView {

    private static final long serialVersionUID = 3906372614577795377L;

    /**
     * Tabbed panel containing all tabs.
     */
    private WATabbedPanel _tabbedPanel;

    /**
     * Creates a new {@code ServiceInitializationDataView} for the given service configuration.
     * 
     * @param serviceConfig
     *            The service configuration that represents the properties being displayed.
     */
    public ServiceInitializationDataView(final ServiceAggregateConfig serviceConfig) {
        // The base class keeps the configuration that getServiceConfig returns later.
        super(serviceConfig);

        // initialize creates _tabbedPanel, which layoutWidgets adds, so the order of these two
        // calls matters.
        initialize();
        layoutWidgets();
    }

    /**
     * Provides a localized title for this component, which is suitable for use on a configuration panel.
     * 
     * @return A localized decription of what this configuration is about.
     */
    @Override
    public String getDialogTitle() {
        return RB.getStringResource("ServiceInitializationDataView.title.txt");
    }

    /**
     * Initializes fields for this object.
     */
    @Override
    protected void initialize() {
        setHelpProduct(HelpKeys.get("p.logging.help"));

        Exception theCaughtException = null;

        try {
            // Created first in the try, so the panel exists for layout even if building a later
            // tab fails.
            _tabbedPanel = new WATabbedPanel();

            // A configuration of another type throws ClassCastException, which is not caught here.
            final LoggingServiceInitObject serviceConfig = getLoggingServiceConfig();

            // Tabs appear in the order they are added.
            _tabbedPanel.addTab(RB.getStringResource("ServiceInitializationDataView.contextsBorderTitle.txt"),
                    new ContextPanel(ML.CONFIG_VIEW_MODE_VIEW_ALL, serviceConfig));

            _tabbedPanel.addTab(RB.getStringResource("ServiceInitializationDataView.outputsBorderTitle.txt"),
                    new OutputPanel(ML.CONFIG_VIEW_MODE_VIEW_ALL, serviceConfig));

            _tabbedPanel.addTab(RB.getStringResource("ServiceInitializationDataView.renderersBorderTitle.txt"),
                    new RendererPanel(ML.CONFIG_VIEW_MODE_VIEW_ALL, serviceConfig));

            _tabbedPanel.addTab(RB.getStringResource("ServiceInitializationDataView.consumers.tab.title"),
                    new ConsumersPropertyTab(serviceConfig, getServiceComponent()));

            // Only a true DataChanged value is forwarded. A false value never clears this view's
            // flag.
            _tabbedPanel.addPropertyChangeListener("DataChanged", new PropertyChangeListener() {
                @Override
                public final void propertyChange(final PropertyChangeEvent e) {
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
     * Layout the widgets of this component.
     */
    protected void layoutWidgets() {
        setLayout(new BorderLayout(5, 5));
        add(_tabbedPanel, BorderLayout.CENTER);
    }

    /**
     * Provides the relative help topic for this control.
     * 
     * @return Relative help topic
     */
    @Override
    public String getHelpTopic() {
        return _tabbedPanel.getHelpTopic();
    }

    /**
     * Polls the service view for changes in data.
     * 
     * @return <code>true</code> if data in the service view has been changed since construction or the last invocation of
     *         moveDataToStore.<br>
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean hasDataChanged() {
        return _tabbedPanel.hasDataChanged();
    }

    /**
     * Polls child views so that their data can be stored in the data store.
     */
    @Override
    public void moveDataToStore() throws MdException {
        Exception theCaughtException = null;

        try {
            // Tabs write into the configuration before the base class stores it, so the stored
            // data includes the edits.
            _tabbedPanel.moveDataToStore();
            super.moveDataToStore();
            // Reached only when both calls above succeed.
            setDataChanged(true);
        } catch (final IllegalArgumentException ex) {
            theCaughtException = ex;
        } catch (final RemoteException ex) {
            theCaughtException = ex;
        } finally {
            // Wraps the other failures as MdException, the only checked type this method declares.
            // An MdException from the calls passes through unwrapped.
            if (theCaughtException != null)
                throw new MdException(theCaughtException);
        }
    }

    /**
     * Polls child views so that their data can be moved from the data store into the views.
     */
    @Override
    public void moveDataToView() {
        _tabbedPanel.moveDataToView();
    }

    /**
     * Overridden to store the data in the tabs.
     */
    @Override
    public void populateStore() {
        // The guard makes the tabs snapshot their original values only once.
        if (!isStorePopulated()) {
            _tabbedPanel.populateStore();
            setStorePopulated(true);
        }
    }

    /**
     * Write out the server-side contents of this configuration view.
     * 
     * @param doc
     *            Document object for the target stream.
     * @return The resulting XML document fragment.
     * @exception ServiceException
     *                If the configuration cannot be written.
     */
    @Override
    public DocumentFragment appendDOM(final Document doc) throws ServiceException {
        DocumentFragment docFrag = null;

        // A null document is rejected before the configuration is touched.
        if (doc == null)
            throw new IllegalArgumentException();

        docFrag = getLoggingServiceConfig().appendDOM(doc);

        return docFrag;
    }

    /**
     * Overridden to create the service configuration from the XML document.
     * 
     * @param doc
     *            The XML document to parse.
     * @return The parsed service configuration.
     */
    @Override
    protected AbstractServiceComponentConfig createConfigForDocument(final Document doc) throws ServiceException {
        return LoggingServiceInitializer.parse(doc);
    }

    /**
     * Helper method which returns the internal service configuration object, type-cast as a logging service initialization
     * object.
     * 
     * @return A {@link com.ralnoro.services.logging.LoggingServiceInitObject} instance.
     */
    private LoggingServiceInitObject getLoggingServiceConfig() {
        // Throws ClassCastException if the base configuration is not a logging service object.
        return (LoggingServiceInitObject) getServiceConfig();
    }

    /**
     * Validates the required data on the current panel.
     * 
     * @return true if the data is valid, false otherwise
     */
    @Override
    public boolean validateData() {
        return (_tabbedPanel.validateData());
    }
}
