// Stand-in for the vendor's metadata management client: the session wiring every management service bean shares.
package com.ralnoro.svcs.metadata.mgmt.client;

import com.ralnoro.svcs.authentication.helper.SettableUserSessionFactory;

public abstract class AbstractMetadataService
{
  protected SettableUserSessionFactory m_userSessionFactory;

  public void setUserSessionFactory(SettableUserSessionFactory factory)
  {
    m_userSessionFactory = factory;
  }

  /** Refuses a call while there is no session (the bean was built without one). */
  protected void checkSession()
  {
    if (m_userSessionFactory == null || m_userSessionFactory.getSessionContext() == null)
    {
      throw new MetadataMgmtException("There is no session to the metadata server.");
    }
  }
}
