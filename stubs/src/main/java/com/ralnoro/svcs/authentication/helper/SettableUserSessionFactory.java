// Stand-in for the vendor's authentication helper: hands the console's platform session to the management services.
package com.ralnoro.svcs.authentication.helper;

import com.ralnoro.services.session.SessionContextInterface;

public class SettableUserSessionFactory
{
  protected SessionContextInterface m_sessionContext;

  public void setSessionContext(SessionContextInterface sessionContext)
  {
    m_sessionContext = sessionContext;
  }

  public SessionContextInterface getSessionContext()
  {
    return m_sessionContext;
  }
}
