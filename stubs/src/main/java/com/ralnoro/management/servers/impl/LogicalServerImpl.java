// Stand-in for the vendor's server-management library: a logical server, validated through the
// running servers of its components.
package com.ralnoro.management.servers.impl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import com.ralnoro.management.CredentialsInterface;
import com.ralnoro.management.ValidatorException;
import com.ralnoro.management.servers.ApplicationServerInterface;
import com.ralnoro.management.servers.LogicalServerInterface;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.validator.ServerValidatorInterface;
import com.ralnoro.services.user.UserContextInterface;

public class LogicalServerImpl implements LogicalServerInterface, ServerValidatorInterface, CredentialsInterface
{
   private final String m_strID;
   private final String m_strType;
   private final ServerDefinition m_def;
   private final List<String> m_componentIDs;
   private final UserContextInterface m_userContext;
   private final Logger m_logger;

   public LogicalServerImpl(String id, String type, ServerDefinition def, List<String> componentIDs, UserContextInterface userContext)
   {
      m_strID = id;
      m_strType = type;
      m_def = def;
      m_componentIDs = new ArrayList<>(componentIDs);
      m_userContext = userContext;
      m_logger = Logger.getLogger("com.ralnoro.management.servers." + id);
      m_logger.setUseParentHandlers(false);
   }

   public String getID() { return m_strID; }
   public String getName() { return m_def.getName(); }
   public String getType() { return m_strType; }
   public Logger getLogger() { return m_logger; }

   public UserContextInterface getUserContext() throws RemoteException
   {
      return m_userContext;
   }

   public ApplicationServerInterface getApplicationServer()
   {
      final String strName = m_def.getProperties().get("ApplicationServer");
      return strName == null ? null : new ApplicationServerInterface()
      {
         public String getName()
         {
            return strName;
         }
      };
   }

   /** Valid when it has a component and every running server of its components validates. */
   public void validate() throws ValidatorException
   {
      if (m_componentIDs.isEmpty())
      {
         String strMessage = "Validation of " + getName() + " failed: the logical server has no server components.";
         m_logger.severe(strMessage);
         throw new ValidatorException(strMessage);
      }
      for (String strID : m_componentIDs)
      {
         Object server = ServerFactory.getServers().get(ServerUtil.getServerMapKey(strID, null));
         if (server instanceof ServerValidatorInterface)
         {
            try
            {
               ((ServerValidatorInterface) server).validate();
            }
            catch (ValidatorException exc)
            {
               m_logger.severe(exc.getLocalizedMessage());
               throw exc;
            }
         }
      }
      m_logger.info("Validation of " + getName() + " succeeded.");
   }
}
