// Stand-in for the vendor's metadata management client: the session wiring every management service bean shares.
package com.ralnoro.svcs.metadata.mgmt.client;

import com.ralnoro.svcs.authentication.helper.SettableUserSessionFactory;

import org.apache.log4j.Logger;

public abstract class AbstractMetadataService
{
  /** The management services' log, which the console captures while a tool or an upgrade runs. */
  protected static final Logger s_logger = Logger.getLogger("com.ralnoro.svcs.metadata.mgmt");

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
