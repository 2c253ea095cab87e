// Stand-in for the vendor's server-management library: rules by server class identifier, keys,
// dates and hosts.
package com.ralnoro.management.servers;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import com.ralnoro.iom.SASIOMDefs.UUID;
import com.ralnoro.management.servers.impl.RunningServer;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;

public class ServerUtil
{
   /**
    * Object spawners, and the workspace, pooled workspace and stored process servers they launch, run
    * on each of their hosts.
    */
   private static final String[] MULTIPLE_HOST_TYPES = {"IOM Spawner",
      "440196d4-90f0-11d0-9f41-00a024bb830c", "620963ee-32bf-4128-bf5f-4b0df8ff90eb", "15931e31-667f-11d5-8804-00c04f35ac8c"};

   private ServerUtil()
   {
   }

   public static String getServerMapKey(String serverID, String hostID)
   {
      return hostID == null ? serverID : serverID + ":" + hostID;
   }

   /** The repository FQID ("A0000001.reposid") of an object id "reposid.objectid". */
   public static String getReposID(String id)
   {
      return "A0000001." + id.substring(0, id.indexOf('.'));
   }

   public static boolean supportsMultipleHosts(String classID)
   {
      for (String strType : MULTIPLE_HOST_TYPES)
      {
         if (strType.equalsIgnoreCase(classID))
            return true;
      }
      return false;
   }

   /** A component can be managed when it runs on a host behind a bridge connection or is spawned there. */
   public static boolean canBeManaged(ServerComponent component)
   {
      try
      {
         if (component instanceof LogicalServer)
            return false;
         if (supportsMultipleHosts(component.getClassIdentifier()))
            return true;
         for (Object conn : component.getSourceConnections())
         {
            String strProtocol = ((Connection) conn).getApplicationProtocol();
            if ("Bridge".equalsIgnoreCase(strProtocol) || "Operator".equalsIgnoreCase(strProtocol))
               return true;
         }
      }
      catch (RemoteException | MdException exc)
      {
         Logger.getLogger(ServerUtil.class.getName()).warning(exc.getLocalizedMessage());
      }
      return false;
   }

   /** Logical servers and components with a connection can be validated. */
   public static boolean canBeValidated(ServerComponent component)
   {
      try
      {
         return component instanceof LogicalServer || !component.getSourceConnections().isEmpty();
      }
      catch (RemoteException | MdException exc)
      {
         Logger.getLogger(ServerUtil.class.getName()).warning(exc.getLocalizedMessage());
         return false;
      }
   }

   /** A web server supports DAV when its properties say so. */
   public static boolean supportsDAV(ServerComponent component) throws RemoteException, MdException
   {
      for (Object prop : component.getProperties())
      {
         com.ralnoro.metadata.remote.Property property = (com.ralnoro.metadata.remote.Property) prop;
         if (property.getPropertyName().toUpperCase().contains("DAV"))
            return "true".equalsIgnoreCase(property.getDefaultValue());
      }
      return false;
   }

   /** The hosts a component runs on. */
   public static Machine[] getHosts(DeployedComponent component) throws RemoteException, MdException
   {
      List<Machine> lst = new ArrayList<>();
      if (component.getAssociatedMachine() != null)
         lst.add(component.getAssociatedMachine());
      return lst.toArray(new Machine[0]);
   }

   /** True when both names are the same host. */
   public static boolean compareHosts(String host1, String host2)
   {
      if (host1 == null || host2 == null)
         return false;
      if (host1.equalsIgnoreCase(host2))
         return true;
      try
      {
         return InetAddress.getByName(host1).equals(InetAddress.getByName(host2));
      }
      catch (java.net.UnknownHostException exc)
      {
         return false;
      }
   }

   public static int getBridgePort(ServerInterface server)
   {
      return server instanceof RunningServer ? ((RunningServer) server).getPort() : 0;
   }

   public static String getServerURI(ServerInterface server)
   {
      return "iom://" + server.getHost() + ":" + getBridgePort(server) + ";Bridge;CLSID=" + server.getType();
   }

   public static String formatCalendar(Calendar calendar)
   {
      return formatCalendar(calendar.getTime());
   }

   public static String formatCalendar(Date date)
   {
      return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date);
   }

   /** Parses text written by formatCalendar. */
   public static Date parseDate(String text) throws ParseException
   {
      return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).parse(text);
   }

   public static UUID newUUID()
   {
      java.util.UUID uuid = java.util.UUID.randomUUID();
      return new UUID(ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array());
   }

   public static String convertUUIDToString(UUID uuid)
   {
      ByteBuffer buf = ByteBuffer.wrap(uuid.data);
      return new java.util.UUID(buf.getLong(), buf.getLong()).toString().toUpperCase();
   }

   /** True when the user cancelled a login prompt. */
   public static boolean isCallbackCancelledException(ServerException exc)
   {
      for (Throwable cause = exc; cause != null; cause = cause.getCause())
      {
         if (cause instanceof javax.security.auth.callback.UnsupportedCallbackException
            || cause instanceof java.util.concurrent.CancellationException)
            return true;
      }
      return false;
   }

   /** Logs the failure to the server's logger and wraps it. */
   public static ServerException logServerException(Throwable exc, Logger logger)
   {
      logger.severe(exc.getLocalizedMessage());
      return new ServerException(exc);
   }
}
