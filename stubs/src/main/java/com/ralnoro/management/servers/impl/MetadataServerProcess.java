// Stand-in for the vendor's server-management library: the running server of the metadata server
// the console itself is connected to (the in-process metadata server stand-in); its state is that
// server's state (Running = ONLINE, Paused = OFFLINE, Stopped = STOPPED).
package com.ralnoro.management.servers.impl;

import java.util.Properties;

import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.metadata.remote.MdServerAdmin;
import com.ralnoro.services.user.UserContextInterface;

public class MetadataServerProcess extends RunningServer
{
   public MetadataServerProcess(String id, String hostID, String type, ServerDefinition def, UserContextInterface userContext)
   {
      super(id, hostID, type, def, userContext);
   }

   /** True when the definition names the host and port the metadata server stand-in answers at. */
   public static boolean isConsoleServer(ServerDefinition def)
   {
      Properties settings = MdServer.getSettings();
      return ServerUtil.compareHosts(def.getHost(), settings.getProperty("host", "localhost"))
         && String.valueOf(def.getPort()).equals(settings.getProperty("port", "8561").trim());
   }

   public String getState() throws ServerException
   {
      String strState = MdServerAdmin.getState();
      if (strState.equals("ONLINE") || strState.equals("READONLY"))
         return "Running";
      if (strState.equals("STOPPED"))
         return "Stopped";
      return "Paused";
   }

   protected void setState(String state, String message)
   {
      MdServerAdmin.setState(state.equals("Paused") ? "OFFLINE" : state.equals("Stopped") ? "STOPPED" : "ONLINE");
      super.setState(state, message);
   }
}
