// Stand-in for the vendor's server-management library: log handlers of a server's logger, level
// names, and the logger options of a server (hierarchical names, "root" at the top, "NULL" inherits).
package com.ralnoro.management.servers.log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.monitor.ServerMonitorInterface;
import com.ralnoro.management.servers.options.IOMServerOptionInterface;
import com.ralnoro.management.servers.options.ServerOptionInterface;

public class ServerLogUtil
{
   public static final String ROOT_LOGGER = "root";

   /** Handlers added through addHandler carry this marker so removeHandlers leaves the server's own. */
   private static final java.util.Set<Handler> s_added = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

   private ServerLogUtil()
   {
   }

   public static void addHandler(Logger logger, Handler handler)
   {
      s_added.add(handler);
      logger.addHandler(handler);
   }

   public static void removeHandlers(Logger logger)
   {
      for (Handler handler : logger.getHandlers())
      {
         if (s_added.remove(handler))
            logger.removeHandler(handler);
      }
   }

   /** The display name of a java.util.logging level value. */
   public static String getDisplayLogLevelValue(int level)
   {
      for (Level lvl : new Level[] {Level.OFF, Level.SEVERE, Level.WARNING, Level.INFO, Level.CONFIG, Level.FINE, Level.FINER, Level.FINEST, Level.ALL})
      {
         if (lvl.intValue() == level)
            return lvl.getLocalizedName();
      }
      return String.valueOf(level);
   }

   public static boolean isRootLoggerOption(IOMServerOptionInterface option) throws ServerException
   {
      return "Loggers".equals(option.getCategory()) && ROOT_LOGGER.equals(option.getName());
   }

   /** The option of the nearest existing ancestor logger of the named logger. */
   public static IOMServerOptionInterface getParentLoggerOption(ServerInterface server, String name) throws ServerException
   {
      ServerOptionInterface[] options = ((ServerMonitorInterface) server).getServerOptions();
      String strParent = name;
      while (true)
      {
         int iDot = strParent.lastIndexOf('.');
         strParent = iDot < 0 ? ROOT_LOGGER : strParent.substring(0, iDot);
         for (ServerOptionInterface option : options)
         {
            if (option instanceof IOMServerOptionInterface && "Loggers".equals(((IOMServerOptionInterface) option).getCategory())
               && option.getName().equals(strParent))
               return (IOMServerOptionInterface) option;
         }
         if (strParent.equals(ROOT_LOGGER))
            throw new ServerException("The server " + server.getName() + " has no root logger.");
      }
   }

   /** The level a logger works at: its own, or inherited from its ancestors when it is "NULL". */
   public static String getLoggerLevel(IOMServerOptionInterface option) throws ServerException
   {
      if (!"NULL".equals(option.getValue()) || isRootLoggerOption(option))
         return option.getValue();
      return getLoggerLevel(getParentLoggerOption(option.getServer(), option.getName()));
   }
}
