package com.ralnoro.console.plugins.services;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.ISecurity;
import com.ralnoro.meta.SASOMI.ISecurityHelper;
import com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidCredHandle;
import com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidResourceSpec;
import com.ralnoro.meta.SASOMI.ISecurityPackage.NotTrustedUser;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.MergePolicy;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceProfile;
import com.ralnoro.services.deployment.MergePolicyReplace;
import com.ralnoro.services.deployment.ServiceDeployment;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.StringHolder;

/**
 * BIPServiceInitDataView displays a "Service Configuration" tab in any 
 * <a href="com.ralnoro.metadata.remote.ServiceType.html"><code>ServiceType</code></a> dialog: 
 * the Service dialog (when viewing the service),
 * the Service creation wizard, and a Task dialog (when viewing the task). 
 * <p>
 * The BIPServiceInitDataView panel includes the following controls: 
 * <ul>
 *   <li>"Configuration" group box, which contains a button that invokes the 
 *     <a href="com.ralnoro.console.plugins.services.EditConfigAction.html">EditConfigAction</a>. 
 *   <li>"Last Updated" group box (if the service configuration property is not new), which
 *     indicates the date and time when the 
 *     server configuration for the service was last updated. 
 * </ul>  
 */
public class BIPServiceInitDataView extends WsDescriptionWizardTab 
{
  /** Serialization ID. */
  private static final long serialVersionUID = 3977303222098540855L;
  
  /** Temporary field <code>SoftwareComponent</code> object containing the
      SoftwareComponent variable value. The field is an object.
   */
  transient com.ralnoro.metadata.remote.SoftwareComponent _softwareComponent;
  /** Temporary field <code>ServiceComponent</code> object containing the
   ServiceComponent variable value. The field is an object.
   */
  transient ServiceComponent _serviceComponent;

  /** Variable that displays the view type as an integer. */
  private int                     _viewType;
  /** Variable to hold the date and time when the 
   server configuration for the service was last updated. 
   */
  private final WATextField _lastUpdatedTf;
  /** Indicates that the service configuration property is new.
 */
  private boolean _isNewProperty;
  /** The action that edits the base configuration; held so that it can be enabled or disabled.
 */
  private EditConfigAction _editConfigurationAction;
  /** Variable that includes responses to property changes and notifies the WSD that
   the data has changed. 
   */
  private final transient PropertyChangeListener _propertyChangeListener;
  /** Variable that includes configurations for a service profile
 */
  private ServiceProfile         _serviceProfile;

  /**
   * Creates a new instance of BIPServiceInitDataView
   *
   * @param serviceComponent the service component.
   * @param serviceProfile the ServiceProfile that is queried for the service configuration.
   * @param viewType the View Type (being NEW, EDIT modes)
   * @throws ServiceException if a service exception occurs.
   * @throws IllegalArgumentException if serviceComponent is null
   */
  public BIPServiceInitDataView(final ServiceComponent serviceComponent, final ServiceProfile serviceProfile, final int viewType)
                                               throws ServiceException
  {
    super(RB.getStringResource("BSIDV.prompt.txt"));
    // This start value is always overwritten by setViewType, which accepts only 0 or 1.
    _viewType = ViewType.TYPE_EDIT;
    _lastUpdatedTf = new WATextField();
    _propertyChangeListener = new DataPropertyChangeListener();
    this.setName(RB.getStringResource("BSIDV.serviceConfiguration.tab.title"));
    this.setViewType(viewType);
    // The profile must be set before the component, because setServiceComponent reads
    // _serviceProfile to decide _isNewProperty and whether to merge.
    this.setServiceProfile(serviceProfile);
    this.setServiceComponent(serviceComponent);
    // initialize needs _serviceComponent for the EditConfigAction, and layoutWidgets needs that
    // action for its button. It also needs _isNewProperty, so this order is fixed.
    this.initialize();
    this.layoutWidgets();
  }

  /**
 * Sets the service profile.
 * @param serviceProfile the service profile queried for the service configuration
 * @throws IllegalArgumentException if the parameter is null
 */
  void setServiceProfile(final ServiceProfile serviceProfile) throws IllegalArgumentException  
  {
    if ( null == serviceProfile )
    {
      throw new IllegalArgumentException
      (RB.getStringResource("IllegalArgument.specifyServiceProfile.ex.txt"));
    }
    
    _serviceProfile = serviceProfile;
  }
  
  /**
   * Method to set view type.
   *
   * @param viewType the view type.
   * @throws  ServiceException if a ServiceException occurs.
   */
  private final void setViewType(int viewType) throws ServiceException
  {
    // Any view type other than 0 or 1 is rejected with a ServiceException rather than an
    // IllegalArgumentException.
    if ( (viewType == ViewType.TYPE_EDIT) || (viewType == ViewType.TYPE_NEW) )
    {
      _viewType = viewType;
    }
    else
    {
      throw new ServiceException
          (Message.format(RB.getResources(), "IllegalArgument.specifyViewType.ex.fmt.txt", Integer.valueOf(viewType)));
    }
  }

  /**
   * Transfers data between the store and the view.
   * @param editableDataInView true to move the data from the view to the store,
   *        false to move it from the store to the view.
   * @return always true.
   * @throws MdException if there is a metadata exception.
   * @throws RemoteException if there is a remote exception.
   */
  public final boolean doDataExchange(final boolean editableDataInView) 
                                  throws MdException, 
                                         RemoteException
  {
    if (editableDataInView)
    {
      moveDataToStore();
    }
    else
    {
      moveDataToView();
    }

    return true;
  }

  /*
   * Moves data from the tree to the view.
   * @throws  MdException if there is a metadata exception.
   * @throws  RemoteException if there is a remote exception.
   */

  public final void moveDataToView() 
                            throws MdException, 
                                   RemoteException
  {
    try
    {
      if (_viewType == ViewType.TYPE_NEW)
      {
        // Walks the service types; nothing is taken from them.
        for ( Iterator<ServiceType> serviceTypesIter = _serviceComponent.getServiceTypes().iterator(); serviceTypesIter.hasNext(); )
        {
          serviceTypesIter.next();
        }
      }

      // there may be more than one property - setProperty picks the base configuration.
      for ( Iterator<Property> iter = _serviceComponent.getProperties().iterator(); iter.hasNext(); )
      {
        // Every property is passed on, and setProperty ignores anything that is not a base
        // INIT_DATA configuration. If several qualify, the last one stays set on the action.
        this.setProperty(iter.next());
      }
    }
    catch (ServiceException ex)
    {
      // The ServiceException is wrapped so that callers see only the checked exceptions this
      // method declares.
      throw new MdException(ex);
    }
  }

  @Override
  public final void moveDataToStore() throws MdException, RemoteException
  {
  }
  

  /**
   * if the property is not a Service_Config property, ignore and return
   * @param property <code>Property</code> metadata object.
   * @throws ServiceException if a ServiceException occurs.
   */
  private final void setProperty(Property property)
      throws ServiceException
  {
    if (property != null)
    {
      String propName = null;
      Exception mdException = null; // holder
      try
      {
        propName = property.getPropertyName();
        if ("INIT_DATA".equals(propName) && AbstractServiceComponentConfig.isBaseConfiguration(property))
        {
          // set the current configuration property (its stored configuration may be null for a new service component)
          _editConfigurationAction.setConfigProperty(property);

          // help determine if editconfig action should be enabled
          boolean hasConfiguration = true;
          
          ServiceProfile updatedServicesProfile = _editConfigurationAction.getServiceFactory().getServiceProfile();
          // A deprecated profile is checked against this service component; otherwise the
          // profile's own configuration decides.
          if (updatedServicesProfile.isDeprecated())
          {
            hasConfiguration = updatedServicesProfile.hasServiceConfig(_serviceComponent);
          }
          else
          {
            hasConfiguration = updatedServicesProfile.hasServiceConfig();
          }
          _editConfigurationAction.setEnabled( hasConfiguration );
                    
          // _isNewProperty is set only in setServiceComponent, and only when a profile was
          // present. A new property has no server timestamp to show.
          if (!this._isNewProperty)
          {
            TextStore configStore = (TextStore) property.getStoredConfiguration();
            if (configStore != null)
            {
              String metadataUpdatedStamp = this.getMetadataUpdated(configStore);
              this._lastUpdatedTf.setText(metadataUpdatedStamp);
            }
          }
        }
      }
      catch (MdException mde)
      {
        mdException = mde;
      }
      catch (RemoteException rte)
      {
        mdException = rte;
      }
      finally
      {
        if (mdException != null)
        {
          // propName is still null here if getPropertyName itself failed.
          throw new ServiceException(mdException, Message.format(RB.getResources(), "BSIDV.setProperty.ex.fmt.txt", propName));
        }
      }
    }
  }

  public final void populateStore() throws MdException, RemoteException
  {
    if (!this.isStorePopulated())
    {

      // The flag is set only once; later calls do nothing.
      this.setStorePopulated(true);
    }
  }

  /*
   * Validating the data.
   */
  public final boolean validateData()
  {
    return true;
  }

  /*
   * Set the Next transition.
   * @see WsDescriptionWizardTab#onNext()
   */
  public final void onNext()
  {
    onTransition();
  }

  /*
   * Set the Back transition.
   * @see WsDescriptionWizardTab#onBack()
   */
  public final void onBack()
  {
    onTransition();
  }

  /*
   * Event handling upon transition to another tab.
   */
  private final void onTransition()
  {
    try
    {
      // moveDataToStore has an empty body, so neither catch is reached at present.
      this.moveDataToStore();
    }
    catch (MdException mde)
    {
      // Writing initData metadata failed.
      MessageUtil.displayMetadataExceptionMessage(mde, "Writing");
    }
    catch (RemoteException re)
    {
      // Writing initData metadata failed.
      MessageUtil.displayRemoteExceptionMessage(re);
    }
  }

  /**
   * Sets the editable of the view.
   * @param editable <code>true</code> or <code>false</code>.
   */
  public final void setEditable(final boolean editable)
  {
    super.setEditable(editable);
    
    // The EditConfig action is editable only when the service profile has a service configuration.

    Exception mdException = null;
    try
    {
      boolean hasConfiguration = true;
      if (null != _serviceProfile)    
      {
        if (_serviceProfile.isDeprecated()) // a deprecated profile is checked against the service component
        {
          hasConfiguration = _serviceProfile.hasServiceConfig(_serviceComponent);
        }
        else
        {
          hasConfiguration = _serviceProfile.hasServiceConfig();
        }
      }
      
      // With a profile, the action is editable only when the view is editable and a configuration
      // exists. Without a profile, view editability alone decides.
      boolean editConfigEnabled = editable && ( (null != _serviceProfile) ? hasConfiguration : true );
      _editConfigurationAction.setEditable(editConfigEnabled);
    }
    catch (MdException mde)
    {
      mdException = mde;
    }
    catch (RemoteException rte)
    {
      mdException = rte;
    }
    finally
    {
      if (mdException != null)
      {
        // This is wrapped in an unchecked exception because setEditable declares no checked
        // exceptions.
        throw new IllegalArgumentException(mdException);

      }

    }
  }

  /*
   * @see WsDescriptionWizardTab#initialize()
   */
  protected final void initialize()
  {
    try
    {
      this.setHelpTopic(HelpKeys.get("t.servicedetails.help"));

      _lastUpdatedTf.setBehavior(WATextField.READ_ONLY);

      // Create EditConfigurationAction to edit the INIT_DATA property
      final String labelWithMnemonic = RB.getStringResource("BSIDV.action.EditBaseConfig.name.txt");
      final String label = com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(labelWithMnemonic);
      final int index = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(labelWithMnemonic);
      // When the label marks no mnemonic character, 0 is passed, meaning no mnemonic.
      final int mnemonic = (index > -1) ? com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(labelWithMnemonic) : 0;
      _editConfigurationAction = new EditConfigAction(label, mnemonic, 
                                              RB.getStringResource("BSIDV.action.EditBaseConfig.tip.txt"), 
                                              _serviceComponent, this);
      // default the configuration action to disabled - it is enabled when the base configuration property is found. 
      _editConfigurationAction.setEnabled(false);

      // Only "DataChanged" events reach the listener, and only a Boolean.TRUE value marks the tab
      // changed.
      _editConfigurationAction.addPropertyChangeListener("DataChanged", _propertyChangeListener);
    }
    catch (ServiceException ex)
    {
      throw new IllegalArgumentException(ex.getLocalizedMessage());
    }
  }

  /*
   * Lays out the service configuration tab.
   * @see WsDescriptionWizardTab#layoutWidgets()
   */
  protected final void layoutWidgets()
  {
    this.setLayout(new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(5, 5, 0, 5);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1.0;

    // The last-updated row appears only for an existing property, above the configuration row.
    if (!_isNewProperty)
    {
      add(this.createLastUpdatedPanel(), gbc);
      gbc.gridy++;
    }

    add(this.createConfigPanel(), gbc);
    gbc.gridy++;

    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1.0;

    // This empty filler takes all the extra vertical space (weighty 1.0), so the rows above stay
    // at the top.
    add(new JPanel(), gbc);
  }

  /*
   * Creates the configuration panel.
   * @return WAPanel the configuration panel.
   */
  private final WAPanel createConfigPanel()
  {
    WAPanel panel = new WAPanel();
    panel.setLayout(new GridBagLayout());

    panel.setBorder(BorderFactory.createTitledBorder(RB
        .getStringResource("BSIDV.configuration.groupbox.title")));

    JButton tempButton = new JButton(_editConfigurationAction);
    com.ralnoro.swing.visuals.util.Util.configureMnemonicForButton(tempButton, RB
        .getStringResource("BSIDV.action.EditBaseConfig.name.txt"));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(5, 5, 5, 5);
    panel.add(tempButton, gbc);

    return panel;
  }

  /*
   * Create a panel holding the server dateTime text field.
   */
  private WAPanel createLastUpdatedPanel()
  {
    WAPanel lastupdatedPnl = new WAPanel();
    lastupdatedPnl.setLayout(new GridBagLayout());

    lastupdatedPnl.setBorder(BorderFactory.createTitledBorder(RB
        .getStringResource("BSIDV.lastUpdated.groupbox.title")));

    GridBagConstraints gbc = new GridBagConstraints();

    JLabel label = new JLabel();
    com.ralnoro.swing.visuals.util.Util.configureMnemonicForLabel(label, RB
        .getStringResource("BSIDV.lastUpdated.txt"));
    label.setLabelFor(_lastUpdatedTf);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0;
    gbc.insets = new Insets(5, 5, 5, 0);
    lastupdatedPnl.add(label, gbc);

    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx++;
    gbc.weightx = 1.0;

    lastupdatedPnl.add(_lastUpdatedTf, gbc);

    return lastupdatedPnl;
  }

  /*
   * setSoftwareComponent
   */
  private final void setSoftwareComponent(final com.ralnoro.metadata.remote.SoftwareComponent softwareComp)
      throws ServiceException
  {
    if (softwareComp == null)
    {
      throw new IllegalArgumentException
      (RB.getStringResource("IllegalArgument.specifySoftwareComponent.ex.txt"));
    }
    
    _softwareComponent = softwareComp;
  }
  
  /**
   * Purpose: Get the metadataUpdated time stamp of the cmetadata
   */
  private String getMetadataUpdated(CMetadata cmd)
      throws MdException, RemoteException
  {
    String mu = "";
    // A new object has no stored timestamp, so the empty string is returned.
    if (!cmd.isNewObject())
    {
      List<String> attributeList = new ArrayList<String>(1);
      attributeList.add("MetadataUpdated");
      CMetadata cmd2 = Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(cmd, attributeList, null, "", 0);
      mu = cmd2.getMetadataUpdated();
    }
    return mu;
  }


  /**
   * Sets the service component.
   * 
   * @param serviceComponent ServiceComponent metadata obj.
   */
  private final void setServiceComponent(final ServiceComponent serviceComponent) throws ServiceException
  {
    // 1. Check that the ServiceComponent is non-null.
    if (serviceComponent == null)
    {
      throw new IllegalArgumentException
      (RB.getStringResource("BIPServiceInitDataView.nonNullServiceComponentRequired.ex.txt"));
    }
    else
    {
      String sName = null;
      Exception mdException = null;
      try
      {
        sName = serviceComponent.getName();
        // 2. Check that the ServiceComponent has a SoftwareComponent.
        // As long as there is a Tree*, one could obtain the SoftwareComponent.
        List<com.ralnoro.metadata.remote.Tree> trees = serviceComponent.getTrees();
        com.ralnoro.metadata.remote.SoftwareComponent sc = null;

        // A software component is recorded only when there is exactly one tree holding exactly one
        // software component. Otherwise sc stays null and the merge below returns at once.
        if (trees.size() == 1)
        {

          com.ralnoro.metadata.remote.Tree tree = trees.get(0);

          List<com.ralnoro.metadata.remote.SoftwareComponent> scList = tree.getSoftwareComponents();

          if (scList.size() == 1)
          {
            sc = scList.get(0);
            this.setSoftwareComponent(sc);
          }
        }

        // 3. Set the serviceComponent.
        _serviceComponent = serviceComponent;

        // 4. For an existing service configuration property, merge the additional configurations.
        if (this._serviceProfile != null)
        {
          final Property service_config_property = AbstractServiceComponentConfig.getServiceConfigProperty(serviceComponent);
          // This must run after _serviceComponent is set, because the merge reads
          // _serviceComponent.
          this._isNewProperty = service_config_property.isNewObject();
          if (!this._isNewProperty)
          {
              this.merge913ApplicationConfigurations(this._serviceProfile, serviceComponent, sc);
          }
        }
        
      }
      // 5. Was there MdException or RemoteException thrown while initializing the view with the service component?
      catch (MdException mde)
      {
        mdException = mde;
      }
      catch (RemoteException re)
      {
        mdException = re;
      }
      finally
      {
        if (mdException != null)
        {
          // sName is null here if getName itself failed.
          throw new ServiceException(mdException, 
            Message.format(RB.getResources(), "BSIDV.setServiceComponent.ex.fmt.txt", sName));
        }
      }
    }
  }

  /**
   * Merges the INIT_DATA configurations of the service component, other than those with the
   * "Application Configuration" role and other than the first (base) one, into the service
   * deployment with a replace merge policy. Only configurations the user may write are merged;
   * errors are logged.
   * @param serviceProfile service profile used to create the service configurations.
   * @param serviceComp bips service component metadata
   * @param srcSoftwareComponent service component software component
   */
  private void merge913ApplicationConfigurations(final ServiceProfile serviceProfile, final ServiceComponent serviceComp, final com.ralnoro.metadata.remote.SoftwareComponent srcSoftwareComponent)
  {
    // Any null argument skips the merge silently; this is the usual path when no single software
    // component was found.
    if ( (null == serviceComp) || (null == serviceProfile) || (null == srcSoftwareComponent) )
    {
      return;
    }    
    
    Exception mdException = null;
    String serviceName = "";
    String compName = "";
    try
    {
      serviceName = serviceComp.getName();
      compName  = srcSoftwareComponent.getName();
      ServiceDeployment serviceDeployment = new ServiceDeployment(srcSoftwareComponent);
      
      // there may be more than one INIT_DATA property - any other than the 'application configuration' role
      List<Property> cp_list = this._serviceComponent.getProperties();
      List<Property> servicePropertyList = new ArrayList<Property>(cp_list.size());
      for (Property p : cp_list)
      {
        if ("INIT_DATA".equals(p.getPropertyName()))
        {
          String roleName = p.getPropertyRole();
          if (!com.ralnoro.util.Strings.equal("Application Configuration", roleName, false, false))
          {
            servicePropertyList.add(p);
          }              
        }
      }
      
      // With only one configuration there is nothing beyond the base one to merge.
      if (servicePropertyList.size() > 1) //multiple configs exist, merge each (other than the base one)
      {
        TextStore bipService_text_store_record   = null;
        Property servicePropertyRecord = null;
        
        //the first in the list is taken as the base one; it is only checked for write access.
        Iterator<Property> iterServiceProps = servicePropertyList.iterator();
        servicePropertyRecord = iterServiceProps.next();
        bipService_text_store_record = (TextStore)servicePropertyRecord.getStoredConfiguration();
        // Write access to the base configuration's store gates the whole merge. A null store fails
        // the check, so nothing is merged.
        if (BIPServiceInitDataView.this.isAuthorized(bipService_text_store_record, "WriteMetadata"))
        {
          MergePolicy policy = new MergePolicyReplace();
          bipService_text_store_record = null;
          while(iterServiceProps.hasNext())
          {
            servicePropertyRecord = iterServiceProps.next();
            
            // Both the property and its stored configuration must pass the WriteMetadata check
            // before the configuration is installed.
            if (!BIPServiceInitDataView.this.isAuthorized(servicePropertyRecord, "WriteMetadata"))
            {
              continue;
            }
            
            bipService_text_store_record = (TextStore)servicePropertyRecord.getStoredConfiguration();
                          
            if ( (null != bipService_text_store_record) && BIPServiceInitDataView.this.isAuthorized(bipService_text_store_record, "WriteMetadata") )
            {                        
              serviceDeployment.installServiceConfiguration(serviceProfile, serviceComp, serviceProfile.createServiceConfigForProperty(servicePropertyRecord), policy);
            }
          }
        }
      }
    }
    catch (MdException mde)
    {
      mdException = mde;
    }
    catch (RemoteException re)
    {
      mdException = re;
    }
    catch (ServiceException serviceEx)
    {
      mdException = serviceEx;
    }    
    finally
    {
      if ( mdException != null )
      {
        // Failures are only logged. The caller goes on and the view is still built.
        Logger logger = Logger.getLogger(ServiceDeployment.class);
        logger.error(Message.format(RB.getResources(), "BSIDV.mergeConfigurations.ex.fmt.txt", serviceName, compName), mdException);
      }
    }
  }
 
  /**
   * Determine if the credentials of the logged on user have the given permission on this CMetadata object
   * @param cmd the cmetadata to test
   * @param mdPermissionName the metadata permission name to query against the sas security infrastructure ("WriteMetadata" is used for updates)
   * @return true if the permission is granted; false if not or if the query failed
   */
  private boolean isAuthorized(CMetadata cmd, java.lang.String mdPermissionName)
  {
    boolean result = false;
    Exception mdException = null;
    if (cmd != null)
    {
      try
      {
        IOMI server = cmd.getObjectStore().getFactory().getConnection().getCMRHandle();
        ISecurity security_handle = ISecurityHelper.narrow(server);
        // The resource name has the form "OMSOBJ:" + metadata type + "/" + FQID.
        String resource = "OMSOBJ:" + cmd.getCMetadataType() + '/' + cmd.getFQID();
        
        StringHolder rights_inherited = new StringHolder();
        BooleanHolder is_authorized = new BooleanHolder();
        
        //INTERFACE QUERY
        String cred_handle = ""; //empty credential handle
        security_handle.IsAuthorized(cred_handle, resource, mdPermissionName, rights_inherited, is_authorized);
  
        // Any of the caught failures leaves result false, so a failed query counts as not
        // authorized; the exception is not reported.
        result = is_authorized.value;
      }
      catch (RemoteException re)
      {
        mdException = re;
      }
      catch (NotTrustedUser ntu)
      {
        mdException = ntu;
      }
      catch (InvalidResourceSpec irs)
      {
        mdException = irs;
      }
      catch (InvalidCredHandle ich)
      {
        mdException = ich;
      }
      catch (GenericError ge)
      {
        mdException = ge;
      }      
    }
    return result;
  }

  /**
   * The DataPropertyChangeListener object catches property change events from
   * any UI gadget that has registered its listeners with this class.
   */
  private class DataPropertyChangeListener implements PropertyChangeListener
  {
    public void propertyChange(final PropertyChangeEvent event)
    {
      Object value = event.getNewValue();

      // A false or null value never resets the changed flag; only a true value sets it.
      if (Boolean.TRUE.equals(value))
      {
        BIPServiceInitDataView.this.setDataChanged(true);
      }
    }
  }
}
