package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.util.XMLUtil;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.WAPanel;

import java.rmi.RemoteException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * Base view for one service configuration dialog. Every configuration access goes through the
 * ServiceAggregateConfig given to the constructor, which is never null.
 */
public abstract 
class AbstractBIPServiceInitDataView
extends WAPanel
implements DocumentInterface
{

  // Construct an instance for the given configuration.
  
  // @param serviceConfig Composite holds the base and aggregate configurations,
  //                      as well as Service Component.
  // @exception IllegalArgumentException If serviceConfig is null.

  protected AbstractBIPServiceInitDataView(ServiceAggregateConfig serviceConfig)

  {
    // A null config is rejected here, so every accessor below can use _serviceConfig without a
    // check.
    if (serviceConfig == null)

      throw (new IllegalArgumentException());

    this._serviceConfig = (serviceConfig);

  } // constructor

  // Access methods...................

  public AbstractServiceComponentConfig getServiceConfig()

  {
    return this._serviceConfig.getServiceConfig();

  } // getServiceConfig



  // Returns an aggregate configuration whose properties were filled in by this
  // user interface.
  
  // @return Hierarchical configuration.
  // @exception ServiceException When an aggregate config cannot be created,
  //            populated, or marshalled.

  public AbstractServiceComponentConfig getAggregateServiceConfig()

  throws ServiceException

  {
    return this._serviceConfig.getAggregateServiceConfig();

  } // getAggregateServiceConfig



  // Returns the dialog title (clients may elect to append additional details).
  // By default, it returns the string from the resource bundle.

  public String getDialogTitle()

  {
    return RB.getStringResource("BSIDV.serviceConfiguration.tab.title");

  } // getDialogTitle



  // Returns an empty string; no validated XML is produced here.

  protected final String getValidatedXML()

  {

    // Final and constant: subclasses cannot make this return anything but an empty string.
    return ("");

  } // getValidatedXML



  // DocumentInterface methods.......................


  // Subclasses implement this method.
  
  // @param doc Contains DOM model of flattened AbstractConfig hierarchy.
  // @return Fragment containing additional DOM metadata for this view.
  // @exception ServiceException When the fragment cannot be created.

  public abstract DocumentFragment appendDOM(Document doc)

  throws ServiceException;



  // Returns the property from the metadata object store, which holds
  // configuration data for the service this user interface displays.

  public final Property getConfigProperty()

  {

    return 
      this._serviceConfig.getServiceConfigProperty();

  } // getConfigProperty



  // Returns true if references the base configuration; returns false
  // otherwise.

  protected boolean isBaseConfig()

  {

    return this._serviceConfig.isBaseConfig();

  } // isBaseConfig



  // Returns the SAS Service Component associated with this configuration, or
  // null if not yet available.

  public ServiceComponent getServiceComponent()

  {

    return 
      this._serviceConfig.getServiceComponent();

  } // getServiceComponent



  // Returns the repository ID of the engine hosting this service, which is a
  // platform FQID.
  // @return Platform repository ID, or null if not defined.
  // @exception MdException If the service component's identifier cannot be
  //            obtained.

  public String getRepositoryId()

  throws MdException

  {

    String 
      repositoryID = null;

    try
    {

      final ServiceComponent
        sc = this.getServiceComponent();

      // A fixed prefix is put before the component's repository ID, so an ID "X" becomes
      // "A0000001.X". Without a service component the result stays null.
      if (null != sc)

        repositoryID = "A0000001." + sc.getRepositoryID();

    }
    catch (RemoteException re)
    {

      // Report the remote failure as a metadata exception.

      throw new MdException(re);

    }

    return repositoryID;

  } // getRepositoryId



  // DataExchangable Interface methods................


  // Useful when the container wishes to perform a single action. Child
  // components which respond are responsible for storing back context data,
  // and then copying forward data from the model when requested to be
  // refreshed.
  
  // @param bValidating When true, this method copies data from the view to
  //        the store. When false, copies data from the store to the view.
  // @return A result code indicating whether the copy succeeded. This
  //         implementation always returns TRUE.
  // @exception RemoteException If the context data could not be copied.

  public boolean doDataExchange(boolean bValidating)

  throws MdException, RemoteException

  {

    // True writes view to store, false refreshes store to view. The result is always true;
    // failures arrive only as exceptions.
    if (bValidating == true)

      this.moveDataToStore();

    else

      this.moveDataToView();

    return true;

  } // doDataExchange



  // Provoked by the container, when this page is first realized in the user
  // interface. This implementation only sets the flag. Subclasses may
  // override to copy additional store data.
  
  // @exception MdException If the store data could not be copied.

  public void populateStore()

  throws MdException

  {

    // The flag makes every call after the first a no-op. Overrides that copy data should keep this
    // guard.
    if (this.isStorePopulated() == false)
    {

      // Nothing is done here. The model drives the user interface.

      this.setStorePopulated(true);

    }

    return;

  } // populateStore



  // Provoked by the container, when this user interface is to be rendered in
  // the visible user interface. This implementation populates the store.
  
  // @exception MdException If the model data could not be copied to the view.
  // @exception RemoteException If the view data could not be copied to model.

  public void moveDataToView()

  throws MdException, RemoteException

  {

    // Showing the view only marks the store populated; nothing is copied into widgets at this
    // level.
    this.populateStore();

  } // moveDataToView



  // Provoked when a request is made to write back data from the user
  // interface components into the model. Subclasses override as needed.
  
  // @exception MdException If the view data could not be updated to metadata
  //            objects.
  // @exception RemoteException If the view data could not be copied to model.

  public void moveDataToStore()

  throws MdException, RemoteException

  {

    // Move the data into the underlying model.

    try
    {

    	// Stuffs the XML for this specific user interface into the property.

    	final Property prop = 
    			this._serviceConfig.getServiceConfigProperty();

    	// With no property or no stored TextStore, nothing is written and no error is raised. A
    	// stored configuration that is not a TextStore throws ClassCastException from the cast.
    	if (prop != null)
    	{

    		final TextStore ts = 
    				(TextStore)prop.getStoredConfiguration();

    		if (ts != null)
    		{

    			// Uses the flattened XML string.

    			final String xml = 
    					this._serviceConfig
    					.getServiceConfig()
    					.toXMLString();


    			// The stored text is replaced by the XML of the base service configuration, not
    			// the aggregate one.
    			ts.setStoredText(xml);

    			// Sends the property's changes with updateMetadataAll once the new text is in
    			// place.
    			prop.updateMetadataAll();

    		} // ts
    	} // prop

    }
    catch (ServiceException se)
    {
    	// toXMLString failures are wrapped so callers only see the declared MdException and
    	// RemoteException.
    	throw new MdException(se);
    } 


    return;

  } // moveDataToStore



  // Returns the XML document for the property, or null if it has no stored
  // configuration.
  
  // @param prop Properties must be persistent.

  protected final Document getDocumentForProperty(Property prop)

  throws ServiceException

  {

    String
      propName = null;

    Document
      doc = null;

    // A null property yields a null document without an exception, as does a property with no
    // TextStore.
    if (prop != null)
    {

      Exception
        ex = null;

      try
      {

        propName = prop.getName();

        final TextStore
          ts = (TextStore)prop.getStoredConfiguration();

        if (ts != null)
        {

          final String xmlText = (ts.getStoredText());

          doc = XMLUtil.convertStringToDocument(xmlText);

        } // ts

      }
      catch (MdException me)
      {

        ex = (me);

      }
      catch (RemoteException re)
      {

        ex = (re);

      }
      finally
      {

        // Caught failures are rethrown here wrapped with the property name. propName is still null
        // in the message if getName itself failed.
        if (ex != null)

          throw (
            new ServiceException(
              ex, 
              Message.format(
                RB.getResources(), 
                "ABSIDV.getDocumentForProperty.ex.fmt.txt", 
                  propName)));

      } // ex

    } // prop

    return doc;

  } // getDocumentForProperty



  // Produces a new config from the given document. This implementation
  // returns null; subclasses may override.
  
  // @param doc Contains DOM model of flattened AbstractConfig hierarchy.
  // @return New config retrieved from the document.
  // @exception ServiceException When the document cannot be parsed.

  protected AbstractServiceComponentConfig createConfigForDocument(Document doc)

  throws ServiceException

  {

    // Default returns null; subclasses that parse documents override this.
    return null;

  } // createConfigForDocument


  /**
   * Serial Version ID
   */
  private static final long serialVersionUID = 
		  3977303222098540855L;


  // Instance data....................................


  // Holds the base and aggregate configurations and the service component.

  private final ServiceAggregateConfig
    _serviceConfig;

} // class AbstractBIPServiceInitDataView
