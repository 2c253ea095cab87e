/*
 * Supplies the configuration property that this edit action works on. setConfigProperty records a
 * property, and getConfigProperty fetches it again by its FQID from the service component's object
 * store, so the result comes from that component's store rather than being the object that was
 * passed in. setConfigProperty has to be called before getConfigProperty, because the lookup reads
 * the recorded property.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.rmi.RemoteException;

/**
 * This action edits a ConfigProperty.
 */
final class EditConfigAction extends AbstractConfigAction
{
  private static final long serialVersionUID = 3257571715188930614L;

  private Property _property;

  EditConfigAction(String name, int mnemonic, String shortDescription, ServiceComponent serviceComponent, Component component) throws ServiceException
  {
    super(name, mnemonic, shortDescription, serviceComponent, component);
  }

  protected Property getConfigProperty(ServiceComponent serviceComponent) throws ServiceException
  {
    if (serviceComponent == null)
    {
      throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceComponent.ex.txt"));
    }
    
    Property property = null;
    String fqid = null;

    try
    {
      // The FQID is kept in a local so the not-found message below can name it.
      fqid = _property.getFQID();
      property = (Property)serviceComponent.getObjectStore().getObject(_property.getFQID());
    }
    catch (RemoteException e)
    {
      throw new ServiceException(e, RB.getStringResource("EditConfigAction.getConfigProperty.ex.txt"));
    }
    
    // A null result means the component's store holds no object with that FQID.
    if (property == null)
    {
      throw new ServiceException(Message.format(RB.getResources(), "EditConfigAction.getConfigProperty.ex.fmt.txt", fqid));
    }
    
    return property;
  }

  /**
   * @param property the configuration property to edit.
   */
  void setConfigProperty(Property property)
  {
    _property = property;
  }
}
