// Stand-in for the vendor's server-management library: the metadata server connection (and
// repository) the running servers are read through.
package com.ralnoro.management.util;

import com.ralnoro.meta.SASOMI.IOMI;

public class MetaServerConnection
{
   private IOMI m_omi;
   private String m_strReposId;

   public MetaServerConnection(IOMI omi)
   {
      m_omi = omi;
   }

   public IOMI getOMIConnection()
   {
      return m_omi;
   }

   /** The repository FQID, or null when none was set. */
   public String getReposId()
   {
      return m_strReposId;
   }

   public void setReposId(String reposId)
   {
      m_strReposId = reposId;
   }

   // ---- added for 011 bilineage: the vendor's connection of a factory to the metadata server at host:port

   private com.ralnoro.metadata.remote.MdFactory m_factory;
   private String m_host;
   private String m_port;
   private String m_user;
   private String m_password;

   public MetaServerConnection(com.ralnoro.metadata.remote.MdFactory factory, String host, String port, String user,
                               String password, String reposId)
   {
      m_factory = factory;
      m_host = host;
      m_port = port;
      m_user = user;
      m_password = password;
      m_strReposId = reposId;
   }

   /** Logs the factory on with the password as given (the server accepts its encoded form too). */
   public void connect() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
   {
      ((com.ralnoro.metadata.remote.MdFactoryImpl) m_factory).connect(m_host, m_port, m_user, m_password);
      m_omi = m_factory.getConnection().getCMRHandle();
   }

   /** The OMI handle of the connection, null before connect. */
   public IOMI getConnection()
   {
      return m_omi;
   }

   public void disconnect()
   {
      try
      {
         if (m_factory != null && m_omi != null)
            m_factory.getConnection().closeOMRConnection();
      }
      catch (java.rmi.RemoteException e)
      {
         // already closed
      }
      m_omi = null;
   }
}
