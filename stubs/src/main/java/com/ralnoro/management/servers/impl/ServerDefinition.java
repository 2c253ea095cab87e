// Stand-in for the vendor's server-management library: what a running server knows of its
// metadata definition (name, host, port, properties, logical server).
package com.ralnoro.management.servers.impl;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServerDefinition
{
   private String m_strName;
   private String m_strHost = "localhost";
   private int m_iPort = 0;
   private String m_strLogicalServerID = null;
   private long m_lngProcessID = ProcessHandle.current().pid();
   private String m_strProcessOwner = System.getProperty("user.name");
   private final Map<String, String> m_properties = new LinkedHashMap<>();

   public ServerDefinition(String name)
   {
      m_strName = name;
   }

   public String getName() { return m_strName; }
   public void setName(String name) { m_strName = name; }
   public String getHost() { return m_strHost; }
   public void setHost(String host) { m_strHost = host; }
   public int getPort() { return m_iPort; }
   public void setPort(int port) { m_iPort = port; }
   public String getLogicalServerID() { return m_strLogicalServerID; }
   public void setLogicalServerID(String id) { m_strLogicalServerID = id; }
   public long getProcessID() { return m_lngProcessID; }
   public void setProcessID(long pid) { m_lngProcessID = pid; }
   public String getProcessOwner() { return m_strProcessOwner; }
   public Map<String, String> getProperties() { return m_properties; }

   /** A copy for a launched process of the same server. */
   public ServerDefinition copy()
   {
      ServerDefinition def = new ServerDefinition(m_strName);
      def.m_strHost = m_strHost;
      def.m_iPort = m_iPort;
      def.m_strLogicalServerID = m_strLogicalServerID;
      def.m_properties.putAll(m_properties);
      return def;
   }
}
