// Stand-in for the vendor's metadata management client: what the logged-in identity may do on the server.
package com.ralnoro.svcs.metadata.mgmt.client;

public class ConnectedIdentityInfo
{
  protected boolean m_unrestricted;
  protected boolean m_operator;
  protected boolean m_adminGroupMember;

  public ConnectedIdentityInfo(boolean unrestricted, boolean operator, boolean adminGroupMember)
  {
    m_unrestricted = unrestricted;
    m_operator = operator;
    m_adminGroupMember = adminGroupMember;
  }

  public boolean isUnrestricted() { return m_unrestricted; }
  public boolean isOperator() { return m_operator; }
  public boolean isSASAdministratorGroupMember() { return m_adminGroupMember; }
}
