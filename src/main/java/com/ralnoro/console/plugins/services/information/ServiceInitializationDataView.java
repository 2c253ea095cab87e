package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.AbstractBIPServiceInitDataView;
import com.ralnoro.console.plugins.services.ConsumersPropertyTab;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.InformationServiceInitializer;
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
 * ServiceInitializationDataView is a container for all the property
 * tabs for Information Service configuration:
 * <br> Servers
 * <br> Repositories
 * <br> Repository groups
 * <br> Smart objects
 * <br> Factories
 * <br> Consumers
 *
 * <p>
 *   <br><b>getHelpTopic </b>method returns the help topic
 *   of the tabbed panel.
 *   <br><b>appendDOM</b> method - for writing XML out
 * </p>
 *
 * @see com.ralnoro.console.plugins.services.ConsumersPropertyTab
 */
public final class ServiceInitializationDataView extends AbstractBIPServiceInitDataView
{
  private static final long serialVersionUID = 3257006561934193207L;

  /**
   * We have several tabs in this view and they're put in WATabbedPanel
   */
  private final WATabbedPanel _tabbedPanel = new WATabbedPanel();

  /**
   * Reference to the repository factories, shared between the tabs.
   */
  private transient RepositoryFactories _repositoryFactories;

  /**
   * Constructs a new ServiceInitializationDataView object from a given ServiceConfig object.
   *
   * @param serviceConfig The ServiceConfig object.
   */
  public ServiceInitializationDataView(final ServiceAggregateConfig serviceConfig)
  {
    super(serviceConfig);
    // initialize() must run before layoutWidgets(), because every tab constructor there takes the
    // _repositoryFactories instance that initialize() creates.
    initialize();
    layoutWidgets();
  }


  /**
   * Initializes default properties.
   */
  @Override
  protected void initialize()
  {
    setHelpProduct(HelpKeys.get("p.newservice.help"));
    // One instance is created here and the same instance is passed to all five information tabs
    // built in layoutWidgets().
    _repositoryFactories = new RepositoryFactories(getInformationServiceConfig());
  }


  private InformationServiceInitObject getInformationServiceConfig()
  {
    // The config given to the constructor must be an InformationServiceInitObject. Since
    // initialize() calls this from the constructor, any other type fails construction with a
    // ClassCastException.
    return (InformationServiceInitObject)getServiceConfig();
  }
  

  /**
   * {@inheritDoc}
   */
  @Override
  public String getHelpTopic()
  {
    // Help topic and product are read from the tabbed panel, not from values stored on this view.
    return _tabbedPanel.getHelpTopic();
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public String getHelpProduct()
  {
    return _tabbedPanel.getHelpProduct();
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void setEditable(final boolean isEditable)
  {
    super.setEditable(isEditable);
    _tabbedPanel.setEditable(isEditable);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void populateStore()
  {
    // The tabs are populated only once. Later calls do nothing until the populated flag is
    // cleared.
    if (!isStorePopulated())
    {
      _tabbedPanel.populateStore();
      setStorePopulated(true);      
    }
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public String getDialogTitle()
  {
    return RB.getStringResource("ServiceInitializationDataView.title.txt");
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public boolean validateData()
  {
    return _tabbedPanel.validateData();
  }


  /**
   * Layout all widgets where the metadata of the ServiceConfig is instantiated - the method
   * contains all needed properties tabs.
   */
  protected void layoutWidgets()
  {
    // Only MdException and IllegalArgumentException are caught, and they are reported once in the
    // finally block. If a tab constructor throws, the tabs after it are not added and the panel
    // never reaches the layout.
    Exception exception = null;
    try
    {
      final InformationServiceInitObject serviceConfig = getInformationServiceConfig();
      final ServiceComponent serviceComponent = getServiceComponent();
      
      // Add the new tabs :
      final ServerPropertyTab serverPropertyTab = new ServerPropertyTab(_repositoryFactories);
      final RepositoryPropertyTab repositoryPropertyTab = new RepositoryPropertyTab(_repositoryFactories);
      final ReposGroupPropertyTab repositoryGroupPropertyTab = new ReposGroupPropertyTab(_repositoryFactories);
      final SmartObjectPropertyTab smartObjectPropertyTab = new SmartObjectPropertyTab(_repositoryFactories);
      final FactoryPropertyTab factoryPropertyTab = new FactoryPropertyTab(_repositoryFactories);
      
      _tabbedPanel.addTab(serverPropertyTab.getName(), serverPropertyTab);
      _tabbedPanel.addTab(repositoryPropertyTab.getName(), repositoryPropertyTab);
      _tabbedPanel.addTab(repositoryGroupPropertyTab.getName(), repositoryGroupPropertyTab);
      _tabbedPanel.addTab(smartObjectPropertyTab.getName(), smartObjectPropertyTab);
      _tabbedPanel.addTab(factoryPropertyTab.getName(), factoryPropertyTab);
      // Unlike the other tabs, the consumers tab works on the config and service component
      // directly, not on the shared factories.
      _tabbedPanel.addTab(RB.getStringResource("ServiceInitializationDataView.consumers.tab.title"), new ConsumersPropertyTab(serviceConfig, serviceComponent));

      /**
       * If the tabs are data changed then property 'data changed' for this panel has to be
       * 'data changed' too :
       */
      _tabbedPanel.addPropertyChangeListener("DataChanged", new PropertyChangeListener()
      {
        @Override
        public final void propertyChange(final PropertyChangeEvent evt)
        {
          // Only a true value is passed on, so a false event never clears this view's data-changed
          // flag.
          if (Boolean.TRUE.equals(evt.getNewValue()))
          {
            ServiceInitializationDataView.this.setDataChanged(true);
          }
        }
      });

      setLayout(new BorderLayout(5, 5));
      add(_tabbedPanel, BorderLayout.CENTER);
    }
    catch (MdException ex)
    {
      exception = ex;
    }
    catch (IllegalArgumentException ex)
    {
      exception = ex;
    }
    finally
    {
      if (exception != null)
      {
        MessageUtil.displayMessage(exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
      }
    }
  }


  /**
   * Moves data from all service property tabs to view. Populates the view as well.
   */
  @Override
  public void moveDataToView()
  {
    // The store is populated before the tabs fill their widgets from it.
    populateStore();
    _tabbedPanel.moveDataToView();
  }


  /**
   * Moves data from all property tabs to model.
   * @throws RemoteException
   * @throws MdException 
   */
  @Override
  public void moveDataToStore() throws MdException, RemoteException
  {
    // The tabs write their values first, so the superclass step runs against the updated config.
    _tabbedPanel.moveDataToStore();
    super.moveDataToStore();
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public DocumentFragment appendDOM(final Document smcDoc)
  {
    DocumentFragment fragment = null;

    // Returns null when the document or the config is null.
    if (smcDoc != null)
    {
      final InformationServiceInitObject informationServiceConfig = getInformationServiceConfig();
      if (informationServiceConfig != null)
      {
        fragment = informationServiceConfig.appendDOM(smcDoc);
      }
    }

    return fragment;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  protected AbstractServiceComponentConfig createConfigForDocument(Document doc) throws ServiceException
  {
    return InformationServiceInitializer.parse(doc);
  }
}
