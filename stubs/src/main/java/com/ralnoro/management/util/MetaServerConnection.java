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
}
