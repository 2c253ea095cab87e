// Stand-in for the vendor's platform connection services: a host name and port pair.
package com.ralnoro.services.connection;

public class HostPortPair
{
  protected String m_host;
  protected int m_port;

  public HostPortPair(String host, int port)
  {
    m_host = host;
    m_port = port;
  }

  public String getHost() { return m_host; }
  public int getPort() { return m_port; }

  public boolean equals(Object o)
  {
    return (o instanceof HostPortPair) && m_port == ((HostPortPair)o).m_port
      && String.valueOf(m_host).equalsIgnoreCase(String.valueOf(((HostPortPair)o).m_host));
  }

  public int hashCode()
  {
    return String.valueOf(m_host).toLowerCase().hashCode() * 31 + m_port;
  }
}
