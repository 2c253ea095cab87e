package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.ServiceAggregateConfig;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Component;
import java.rmi.RemoteException;

/**
 * <b>Serializable</b>.  An action which creates a new configuration property for a service component.  On
 * completion it either fires a property change event for the new property or deletes it again.
 *
 * <p>Usage example:</p>
 * 
 * <blockquote><code><pre>   Action newAction = new NewConfigAction("New", KeyEvent.VK_N, _theSubjectService, _uiComponent);</pre></code></blockquote>
 * 
 * @see java.beans.PropertyChangeEvent
 * @see com.ralnoro.metadata.remote.Property
 * @see com.ralnoro.metadata.remote.PropertyType
 */
final class NewConfigAction extends AbstractConfigAction
{

    private static final long serialVersionUID = 3257571715188930614L;

    
    /**
     * Delegate constructor.
     *
     * @param actionMapKey Use as the <em>Name</em> property on a <tt>javax.swing.Action</tt>.
     * @param mnemonic Set this mnemonic on the action.
     * @param serviceComponent
     * @param ancestorDialog
     * @throws com.ralnoro.services.ServiceException
     */
    NewConfigAction(String actionMapKey, int mnemonic, ServiceComponent serviceComponent, java.awt.Component ancestorDialog) 
            throws ServiceException
    {
        // The tooltip comes from resources. The component and ancestor dialog are passed to the
        // superclass.
        super(actionMapKey, mnemonic, RB.getStringResource("BSIDV.action.NewAppConfig.tip.txt"), serviceComponent, ancestorDialog);

    } // end 4-arg constructor
    

    /**
     * By overriding this method, the action always starts with a <em>new</em> property.
     *
     * @param serviceComponent The service component for which the property is created.
     * @return A <em>new</em> property object.
     * @throws com.ralnoro.services.ServiceException If no service factory is available.
     * @see com.ralnoro.metadata.remote.Property
     */
    @Override
    protected Property getConfigProperty(ServiceComponent serviceComponent) throws ServiceException
    {
        // A null component fails with IllegalArgumentException, not ServiceException.
        if (serviceComponent == null)
        {
            throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceComponent.ex.txt"));
        }
        
        Property newProp = null;

        // Without a service factory, no property can be created, so the action fails.
        ServiceFactoryInterface serviceFactory = getServiceFactory();
        if (serviceFactory == null)
        {
            throw new ServiceException(RB.getStringResource("NewConfigAction.getServiceFactory.ex.txt"));
        }
        else
        {
            // Every call creates a fresh property, so this action never edits an existing one.
            newProp = serviceFactory.getServiceProfile().createServiceConfigProperty(
                                        serviceComponent,
                                        "",
                                        "",
                                        null,
                                        true);
            
        }

        return newProp;
        
    } // end getConfigProperty


    /**
     * When the configuration is updated, fires a "DataChanged" event to <tt>_propertyChangeSupport</tt> with the
     * stored property; otherwise deletes the new property together with its type and stored configuration.
     *
     * @param newConfig The newly created <tt>ServiceConfig</tt>.
     * @param bFireEvent Whether the configuration is being updated.
     * @throws com.ralnoro.services.ServiceException If deleting the property fails.
     */
    @Override
    protected void uponCompletion(ServiceAggregateConfig newConfig, boolean bFireEvent) throws ServiceException
    {
        // When there is no property, nothing happens: no event fires and nothing is deleted.
        Property theProp = newConfig.getServiceConfigProperty();
        if (theProp != null)
        {
            if (bFireEvent)
            {
                // The superclass handling runs before the event fires.
                super.uponCompletion(newConfig, true);
                
                try
                {
                    MdObjectStore mostOwner = (MdObjectStore)theProp.getObjectStore().getOwningStore();
                    // The event carries the object looked up by FQID in the owning store, not
                    // theProp itself.
                    _propertyChangeSupport.firePropertyChange("DataChanged", null, mostOwner.getObject(theProp.getFQID()));

                }
                catch (RemoteException rx)
                {
                    // A remote failure is only shown. The superclass step above has already run.
                    MessageUtil.displayRemoteExceptionMessage(rx);
                }
            }
            else
            {
                Exception exThrow = null;

                try
                {
                    PropertyType propertyType = theProp.getOwningType();  // must secure type before any delete action!!
                    if (propertyType != null)
                    {
                        propertyType.delete();
                    }

                    // The stored configuration is read from theProp before theProp is deleted.
                    CMetadata mdStored = theProp.getStoredConfiguration();
                    if (mdStored != null)
                    {
                        mdStored.delete();
                    }
                    
                    // The property is deleted last, after its type and stored configuration.
                    theProp.delete();

                }
                catch (MdException mex)
                {
                    exThrow = mex;
                }
                catch (RemoteException rx)
                {
                    exThrow = rx;
                }
                finally
                {
                    // The first failure skips the remaining deletes and is rethrown as a
                    // ServiceException.
                    if (exThrow != null)
                    {
                        throw new ServiceException(exThrow, RB.getStringResource("BSIDV.deleteOnCancel.ex.txt"));
                    }
                }
                
            }

        } // endif prop exists

    } // end uponCompletion

} // end class NewConfigAction
