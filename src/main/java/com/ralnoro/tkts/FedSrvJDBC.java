package com.ralnoro.tkts;

import com.ralnoro.tkts.logging.AbstractLogger;
import com.ralnoro.tkts.sql.LocalizedErrorHandler;
import com.ralnoro.tkts.sql.LocalizedMessageHandler;

import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * Base for driver objects: each instance gets a process-wide unique id, and the helpers route
 * errors through LocalizedErrorHandler.
 */
public class FedSrvJDBC
{
   /**
    * On by default, so debugConsole prints unless this is cleared.
    */
   protected static boolean debugConsole = true;
   private static long uniqueID = 0;

   /**
    * A general String find that must match any of the strings
    * @param targetString
    * @param searchStrings
    * @return
    */
   public static boolean findStrings(String targetString, String[] searchStrings)
   {
      // True on the first substring match; an empty array gives false, an empty search string
      // always matches, and a null target or element throws NullPointerException once the loop
      // reaches it.
      boolean found = false;
      int numStrings = searchStrings.length;
      int si;
      for (si = 0; si < numStrings; si++)
      {
         int index = targetString.indexOf(searchStrings[si]);
         if (index > -1)
         {
            found = true;
            break;
         }
      }
      return found;
   }

   /**
    * When an issued id equals this, getNextID prints a notice; -1 never matches since ids start at
    * 1.
    */
   private static long debugUniqueID = -1; // Add a check in synchronized method
   /**
    * Returns the next unique object id
    * @return
    */
   private synchronized static long getNextID()
   {
      // Runs under the class lock, so concurrent constructors never share an id; the first id
      // issued is 1.
      uniqueID++;
      long out = uniqueID;
      if ( debugUniqueID == out )
         System.out.println("debugUniqueID Hit");
      return uniqueID;
   }

   /**
    * static exception thrower
    * @param ei
    * @param logger
    * @throws SQLException
    */
   protected static void staticThrowException(String ei, AbstractLogger logger)
      throws SQLException
   {
      LocalizedErrorHandler.throwLocalizedException(ei, logger);
   }

   public void  debugConsole(String debugStr)
   {
      if ( debugConsole )
         System.out.println(debugStr);
   }
   protected void throwException(String ei, AbstractLogger logger)
         throws SQLException
   {
      LocalizedErrorHandler.throwLocalizedException(ei, logger);
   }

   protected void throwException(String ei, String[] args, AbstractLogger logger)
         throws SQLException
   {
      LocalizedErrorHandler.throwLocalizedException(ei, args, logger);
   }

   protected void throwException(String messageKey, Exception theException, Object wrapperObject, AbstractLogger logger, Object ... args)
      throws SQLException
   {
      // The handler takes the arguments before the exception, the reverse of this method's
      // parameter order.
      LocalizedErrorHandler.throwLocalizedException(messageKey, args, theException, wrapperObject, logger);
   }

   public void throwException(String ei, AbstractLogger logger, String ... strings)
      throws SQLException
   {
      LocalizedErrorHandler.throwLocalizedException(ei, strings, logger);
   }

   /**
    * Always returns the warning and never throws; it is logged only when a logger is given and
    * AbstractLogger.isWarn is set.
    */
   protected SQLWarning createAndLogWarning(String ei, String[] args, String sqlSate, AbstractLogger logger)
   {
      SQLWarning sw;
      String     warningStr = LocalizedErrorHandler.getLocalizedError(ei, args);
      sw = new SQLWarning(warningStr, sqlSate);
      if ( ( logger != null ) &&
            AbstractLogger.isWarn )
         logger.warn(warningStr);
      return sw;
   }

   protected String getLocalizedError(String messageKey, Object ... args)
   {
      String lem = LocalizedErrorHandler.getLocalizedError(messageKey, args);
      return lem;
   }

   protected void logInfoMessage(String method, String messageKey,  AbstractLogger logger, Object ... args)
   {
      LocalizedMessageHandler.logInfoMessage(method, logger, messageKey, args);
   }

   /**
    * Function to process the Java Exception
    * into a SQLException
    * @param m
    * @param ex                    The original exception
    * @param wo                    Possibly where the error occurred
    * @throws SQLException
    */
   public static void throwFunctionException(String m, Exception ex, Object wo, AbstractLogger l)
      throws SQLException
   {
      LocalizedErrorHandler.handleExceptionsInFunction(m, ex, wo, l);
   }

   /**
    * Function to process the Java Exception and return the SQLException
    *
    * @param m
    * @param ex
    * @param wo
    * @param l
    * @return
    * @throws SQLException
    */
   public static SQLException createFunctionException(String m, Exception ex, Object wo, AbstractLogger l)
      throws SQLException
      {
      // Returns the SQLException instead of throwing it, unlike throwFunctionException.
      SQLException se = LocalizedErrorHandler.createExceptionsInFunction(m, ex, wo, l);
      return se;
      }

   /**
    * Returns true if the parameter type represents a character value
    *
    * @param sqlType
    * @return
    */
   protected static boolean isCharType(int sqlType)
   {
      boolean out = false;
      if     (( sqlType == java.sql.Types.CHAR        ) ||
              ( sqlType == java.sql.Types.VARCHAR     ) ||
              ( sqlType == java.sql.Types.LONGVARCHAR )
             )
         out = true;
      return out;
   }
   /**
    * Returns true if the parameter type represents an NChar character value
    *
    * @param sqlType
    * @return
    */
   protected static boolean isNCharType(int sqlType)
   {
      boolean out = false;
      if     (( sqlType == java.sql.Types.NCHAR        ) ||
              ( sqlType == java.sql.Types.NVARCHAR     ) ||
              ( sqlType == java.sql.Types.LONGNVARCHAR )
             )
         out = true;
      return out;
   }
   /**
    * Returns true if the parameter type represents a Binary value
    *
    * @param sqlType
    * @return
    */
   protected static boolean isBinaryType(int sqlType)
   {
      boolean out = false;
      if     (( sqlType == java.sql.Types.BINARY          ) ||
              ( sqlType == java.sql.Types.VARBINARY       ) ||
              ( sqlType == java.sql.Types.LONGVARBINARY   )
             )
         out = true;
      return out;
   }
   /**
    * Returns true if the parameter type represents a LongVar type, Binary or Character 
    *
    * @param sqlType
    * @return
    */
   protected static boolean isLongVar(int sqlType)
   {
      // Covers LONGVARCHAR and LONGVARBINARY only; LONGNVARCHAR returns false.
      boolean out = false;
      if     (( sqlType == java.sql.Types.LONGVARCHAR     ) ||
              ( sqlType == java.sql.Types.LONGVARBINARY   )
             )
         out = true;
      return out;
   }
   /**
    * static check for a Timeout message in the exception
    * @param ex
    * @return
    */
   protected static boolean isTimeout(Exception ex)
   {
      // A null message counts as no timeout; the match is case-sensitive on the literal text.
      String tMsg = ex.getMessage();
      if ( tMsg == null )
         return false;
      int index = tMsg.indexOf("Timeout expired");
      if ( index == -1 )
         return false;
      return true;
   }
   /**
    * Prints the formatted message to System.err if the exception is a timeout
    * @param ex
    * @param messageFormat
    * @param args
    */
   public static void timeOutError(Exception ex, String messageFormat, Object ... args)
   {
      // Prints only for timeout exceptions; messageFormat uses String.format syntax, e.g. "%s
      // failed" with one argument.
      if ( isTimeout(ex) )
      {
         String finalMessage = String.format(messageFormat, args);
         System.err.println(finalMessage);
         System.err.flush();
      }
   }
   protected long myID;
   protected FedSrvJDBC()
   {
      // Assigned once per instance; TrackResource keys its map on this id.
      myID = getNextID();
   }
   public long getMyID()
   {
      return myID;
   }
}
