package com.ralnoro.console.plugins.services.session;

import com.ralnoro.console.plugins.services.AbstractBIPServiceInitDataView;
import com.ralnoro.console.plugins.services.ConsumersPropertyTab;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionServiceInitObject;
import com.ralnoro.services.session.SessionServiceInitializer;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.text.Message;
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
 * <p>
 * The editor panel used to edit the session service configuration. It holds a
 * General property tab and a tab for the service consumers.
 * </p>
 * 
 * <p>
 * For details of how to edit the consumers, see
 * {@link com.ralnoro.console.plugins.services.ConsumersPropertyTab ConsumersPropertyTab}.
 * </p>
 */

public final class ServiceConfigurationView
  extends AbstractBIPServiceInitDataView {
  private static final long serialVersionUID = 3257567325782684468L;

  /**
   * General property tab holders.
   */
  private final WATabbedPanel _tabbedPanel;

  /**
   * The constructor for this panel that uses the specified contained object,
   * aggregateInfo, which has valid service info and service component values.
   * Note that this contained object is assumed to be modifiable, and, thus, to
   * be the resulting value of anything performed by this class.
   * 
   * @param aggregateInfo
   *        The containing pane that lets editing of this panel result in
   *        changes to the associated aggregate info object.
   */
  public ServiceConfigurationView(final ServiceAggregateConfig aggregateInfo) {
    super(aggregateInfo);

    // Instantiate control.
    _tabbedPanel = new WATabbedPanel();

    // This runs after the tabbed panel exists because it adds the tabs to it; layoutWidgets then
    // places the panel in this view.
    initialize();
    layoutWidgets();

  } // constructor(ServiceAggregateConfig)

  /**
   * Sets the edit mode.
   * 
   * @param isEditable
   *        Whether editable or not.
   */
  public void setEditable(final boolean isEditable) {
    super.setEditable(isEditable);
    // The mode is also applied to the tabbed panel holding both tabs.
    _tabbedPanel.setEditable(isEditable);
  } // setEditable(boolean)

  /**
   * Takes the data from the tabs in the underlying view panel and writes those
   * to the store within the aggregate.
   * 
   * @throws MdException
   *         If there is a failure updating the store.
   * @see AbstractBIPServiceInitDataView#moveDataToStore()
   */
  public void moveDataToStore()
    throws MdException {
    try {
      // The tabs write their values first, then the superclass store step runs; RemoteException is
      // rethrown wrapped as the declared MdException.
      _tabbedPanel.moveDataToStore();
      super.moveDataToStore();
    } catch (RemoteException ex) {
      throw new MdException(ex);
    }
  } // moveDataToStore()

  /**
   * Copies the information in the store to the data property tab panel that is
   * displayed in the GUI.
   * 
   * @see AbstractBIPServiceInitDataView#moveDataToView()
   */
  public void moveDataToView() {
    // Only the tabs are loaded; no superclass load step runs here.
    _tabbedPanel.moveDataToView();
  } // moveDataToView()

  /**
   * Populates the store for each property tab panels.
   * 
   * @see AbstractBIPServiceInitDataView#populateStore()
   */
  public void populateStore() {
    // If store has not been populated...
    if (!isStorePopulated()) {
      // The flag is set only after the tabs populate, so later calls do nothing.
      _tabbedPanel.populateStore();
      setStorePopulated(true);
    }
  } // populateStore()

  /**
   * Returns the name of this panel for the dialog's title.
   * 
   * @return name of this panel.
   * @see AbstractBIPServiceInitDataView#getDialogTitle()
   */
  public String getDialogTitle() {
    return RB.getStringResource("ServiceConfigurationView.window.title");
  } // getDialogTitle()

  /**
   * Validates components of the Console window.
   * 
   * @return <code>true</code> if all components are valid; otherwise
   *         <code>false</code>.
   * @see AbstractBIPServiceInitDataView#validateData()
   */
  public boolean validateData() {
    return _tabbedPanel.validateData();
  } // validateData()

  /**
   * This is a factory method that provides the service configuration object
   * within this view panel with the given configuration document parsed and
   * provided by this method.
   * 
   * @param configDocument
   *        The document that provides the configuration information.
   * @return the service configuration object that represents the implementation
   *         specific configuration information parsed from the provided
   *         document.
   * @throws ServiceException
   *         If the document is believed to be associated with this service, but
   *         parse provides some issue that indicates that the contents of the
   *         document may not be correct or valid for this service.
   */
  protected AbstractServiceComponentConfig createConfigForDocument(final Document configDocument)
    throws ServiceException {
    // The document is parsed by the session service parser; parse problems surface as
    // ServiceException.
    return SessionServiceInitializer.parse(configDocument);
  } // createConfigForDocument(Document)

  /**
   * Initializes the state of included General property tab, with its initial
   * control values and the listener for the tabbed panel.
   * 
   * @see AbstractBIPServiceInitDataView#initialize()
   */
  protected void initialize() {
    // Get keys for focused help.
    setHelpProduct(HelpKeys.get("p.session.help"));
    setHelpTopic(HelpKeys.get("t.details.help"));

    // Provide catch for Metadata exceptions or IllegalArgumentException
    Exception exception = null;

    // A failure here is shown to the user and construction still completes, with only the tabs
    // added before it and possibly no change listener.
    try {
      // Now populate the tabs.
      final SessionServiceInitObject serviceConfig = getSessionServiceConfig();

      // GeneralPropertyTab throws IllegalArgumentException for a null config, which is caught
      // below.
      _tabbedPanel.addTab(RB.getStringResource("SCV.general.tab.title"),
        new GeneralPropertyTab(serviceConfig));

      _tabbedPanel.addTab(RB.getStringResource("SCV.consumers.tab.title"),
        new ConsumersPropertyTab(serviceConfig, getServiceComponent()));

      // Only a change to true is passed on; a DataChanged event to false leaves this view's flag
      // as it is.
      _tabbedPanel.addPropertyChangeListener(
        "DataChanged", new PropertyChangeListener() {
          public final void propertyChange(final PropertyChangeEvent evt) {
            if (Boolean.TRUE.equals(evt.getNewValue())) {
              ServiceConfigurationView.this.setDataChanged(true);
            }
          }
        });
    } // try
    catch (MdException ex) {
      exception = ex;
    } // catch

    catch (IllegalArgumentException ex) {
      exception = ex;
    } // catch

    finally {
      // A message appears only for the two caught types; any other exception propagates without
      // one.
      if (exception != null) {
        MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
      }
    }
  } // initialize()

  /**
   * Lays out the various widgets.
   */
  protected void layoutWidgets() {
    this.setLayout(new BorderLayout(5, 5));
    this.add(_tabbedPanel);

    // The resizer is constructed for its effect on the tabbed panel; no reference is kept.
    new ComponentResizer(_tabbedPanel);
  } // layoutWidgets()

  /**
   * Gets the configuration/initialization object.
   * 
   * @return The configuration object.
   */
  private SessionServiceInitObject getSessionServiceConfig() {
    // The cast throws ClassCastException if the config is not a SessionServiceInitObject.
    return (SessionServiceInitObject) getServiceConfig();
  } // getSessionServiceConfig()

  /**
   * Appends the service configuration specifics to the given document.
   * 
   * @param document
   *        The document to which the additional nodes may be appended
   * @return Returns the nodes that were appended or added to the document.
   * @see com.ralnoro.services.ServiceComponentConfig#appendDOM(Document)
   */
  public DocumentFragment appendDOM(final Document document) {
    // A null document is rejected before the config is consulted; the message names
    // "SessionService".
    if (document == null) {
      throw new IllegalArgumentException(Message.format(RB.getResources(),
        "IllegalArgument.configurationDocument.ex.fmt.txt", "SessionService"));
    }

    return getSessionServiceConfig().appendDOM(document);
  } // appendDOM(Document)
}
