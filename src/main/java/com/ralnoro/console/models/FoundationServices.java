package com.ralnoro.console.models;

import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.deployment.Environment;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.PlatformServices;
import com.ralnoro.services.deployment.PlatformServicesConfiguration;
import com.ralnoro.services.deployment.URLMetadataSource;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.security.LoginServiceException;
import com.ralnoro.services.security.login.LoginPropertyConstants;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.util.Encryption;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;

import java.net.URL;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.security.auth.login.AppConfigurationEntry;
import javax.swing.JOptionPane;

/** The Foundation Services subsystem of the SAS System.
*/
public class FoundationServices extends CorePlatformServices {
    /**
     * Set by setConsole. The five-argument newSessionContext dereferences it without a check.
     */
    private static MainConsole m_console = null;
    private static com.ralnoro.services.session.SessionContextInterface m_sessionContext = null;
    /**
     * Paired with m_sessionContext; disposeSessionContext clears both together.
     */
    private static Object m_sessionContextLock = null;
    private static com.ralnoro.services.storedprocess.StoredProcessServiceInterface m_storedProcessService = null;

    /**
     * Maps each lock token to the session context it locks. HashMap is not thread-safe, so every
     * access is made while holding this map's monitor.
     */
    private static final Map SESSION_CONTEXT_LOCKS = new HashMap(5);
    private static final Object SYNCH_OBJECT = new Object();
    private static WAdminResource bundle = WAdminResource.getBundle(FoundationServices.class);
// this demonstrates that a custom name can be used for the the startup XML file.
    private static final String SERVICE_DEPLOYMENT_FILENAME = "foundation_services.xml";

/** The default is for all service startups to be private. There is no need for
public constructors in Services classes.
*/
    private FoundationServices() {
        // no implementation needed
    } //endconstructor

/** Start the SAS Platform Services with additional configuration.

@exception       ServiceException  Thrown when an error occurred during service startup.

@see com.ralnoro.services.ServiceException
*/
    public static void startServices() throws ServiceException {

// obtain a handle to the configuration file
        URL url = FoundationServices.class.getResource("res/" + SERVICE_DEPLOYMENT_FILENAME);
        // getResource with a relative name resolves against this class's package, so the file is
        // looked for as com/ralnoro/console/models/res/foundation_services.xml on the class path.
        if(url == null) {
            throw new ServiceException(bundle.getString("FoundationServices.NoXML.txt") + " " + SERVICE_DEPLOYMENT_FILENAME);
        } // endif no URL, nothing to do.

// create a metadata source on the URL
        MetadataSourceInterface[] localServiceDeployment =
            { new URLMetadataSource(url) };

// tell w/the platform services we have a configuration we'd like to use
        PlatformServices.setServicesConfiguration(
                                                 new PlatformServicesConfiguration(localServiceDeployment, null));

// create and set the local environment for our future services
        CorePlatformServices.setEnvironment(new Environment());

// start the services.
        CorePlatformServices.startServices();
        // Runs after the core services have started. A RemoteException here is only logged, and
        // startup continues.
        try {
            getInformationService().setOption(3, new Boolean(false));
            CorePlatformServices.getUserService().setGroupLoginEnabled(true);
        } catch (RemoteException re) {
            com.ralnoro.services.logging.LoggerInterface logger = getLogger(FoundationServices.class.getName());
            if(logger != null) {
                String detail = re.getLocalizedMessage();
                if(detail == null) {
                    detail = "";
                }
                logger.error(detail, re);
            }
        }
        try {
            m_storedProcessService =
                (com.ralnoro.services.storedprocess.StoredProcessServiceInterface) PlatformServices.findService(
                                                                                                           new com.ralnoro.services.discovery.ServiceTemplate(new Class[] {
                                                                                                                                                                                   com.ralnoro.services.storedprocess.StoredProcessServiceInterface.class }));
        } catch (ServiceException e) {
            // A missing stored process service does not fail startup. It leaves the field null,
            // which validateServices then rejects.
            m_storedProcessService = null;
            LoggerInterface logger = getLogger(FoundationServices.class.getName());
            if (logger != null && logger.isDebugEnabled()) {
                String detail = e.getLocalizedMessage();
                if(detail == null) {
                    detail = "";
                } // endif empty detail
                logger.debug(bundle.formatString("FoundationServices.findServiceStoredProcess.ex.fmt.txt",
                                                 detail));
            } // endif logger showing debug
        } // endtry-catch find services
    } //endstartServices

/** Validate the SAS Platform Services after starting the services and after the
correct configuration is loaded.

@exception       ServiceException  thrown when an error occurred during service startup.

@see com.ralnoro.services.ServiceException
*/
    public static void validateServices() throws ServiceException {
        // Make sure everything started ok before continuing
        com.ralnoro.services.security.AuthenticationServiceInterface authenticationSvc = getAuthenticationService();
        // Checks stop at the first missing service. The stored process service is checked through
        // the field set by startServices, not looked up again.
        if (authenticationSvc == null) {
            throw new ServiceException(bundle.getString("FoundationServices.NoAuthSvc.txt"));
        }
        com.ralnoro.services.logging.LoggingServiceInterface loggingSvc = getLoggingService();
        if (loggingSvc == null) {
            throw new ServiceException(bundle.getString("FoundationServices.NoLoggingSvc.txt"));
        }
        com.ralnoro.services.user.UserServiceInterface userSvc = getUserService();
        if (userSvc == null) {
            throw new ServiceException(bundle.getString("FoundationServices.NoUserSvc.txt"));
        }
        com.ralnoro.services.session.SessionServiceInterface sessionSvc = getSessionService();
        if (sessionSvc == null) {
            throw new ServiceException(bundle.getString("FoundationServices.NoSessionSvc.txt"));
        }
        com.ralnoro.services.information.InformationServiceInterface informationSvc = getInformationService();
        if (informationSvc == null) {
            throw new ServiceException(bundle.getString("FoundationServices.NoInfoSvc.txt"));
        }
        if (m_storedProcessService == null) {
            throw new ServiceException(bundle.getString("FoundationServices.NoStoredProcSvc.txt"));
        }
    } //endvalidateServices

/** Stop the SAS Platform Services, disposing of the current session context first.

@exception       com.ralnoro.services.ServiceException  Thrown when an error occurred during service shutdown.

@see com.ralnoro.services.ServiceException
*/
    public static void terminateServices() throws ServiceException {
        // dispose of the session context (and workspace)
        if (m_sessionContext != null) {
            // The context is disposed whenever one is held. The dispose
            // comes before the services stop, because releaseSessionContext still asks for a
            // logger.
            disposeSessionContext(m_sessionContext, m_sessionContextLock);
        }
        CorePlatformServices.terminateServices();
        // Cleared so that validateServices fails until startServices runs again.
        m_storedProcessService = null;
    } //endterminateServices

    /** Set the console so action is known.
     @param console the console to session context of this console
     @see com.ralnoro.console.visuals.MainConsole
     */
    public static final void setConsole(MainConsole console) {
        m_console = console;
    } //endsetConsole

    /** Get the existing session context.
     * @return the existing session context or null if none exist
     @see com.ralnoro.services.session.SessionContextInterface
     */
    private static final com.ralnoro.services.session.SessionContextInterface getSessionContext() {
        com.ralnoro.services.session.SessionContextInterface sessionContext = null;
        // Reads the field under the same monitor that newSessionContext holds while it sets it.
        synchronized(SYNCH_OBJECT) {
            sessionContext = m_sessionContext;
        } //endsynchronized
        return sessionContext;
    } //endgetSessionContext

    /** Use the given name space to get a logger for logging (diagnostic) messages for the console.
     * @param logCategory the name space qualifier
     * @return the logger, or null if the logging service is not available
     @see com.ralnoro.services.logging.LoggerInterface
    */
    static final com.ralnoro.services.logging.LoggerInterface getLogger(String logCategory) {
        // Returns null when the logging service is missing or the remote call fails, so callers
        // must check before logging.
        com.ralnoro.services.logging.LoggerInterface logger = null;
        com.ralnoro.services.logging.LoggingServiceInterface loggingSvc = getLoggingService();
        if (loggingSvc != null) {
            try {
                logger = loggingSvc.getLogger(logCategory);
            } catch (RemoteException e) {
                logger = null;
            }
        } // endif we have a service
        return logger;
    } //endgetLogger

    /** Start a new session.
     * @param userId the sas userid for the session being dealt with
     * @param userCredential the prompted for password
     * @return the new session context, or null if none could be created
     @see com.ralnoro.services.session.SessionContextInterface
    */
    public static final com.ralnoro.services.session.SessionContextInterface newSessionContext(String userId,
                                                                                    String userCredential) {
        com.ralnoro.services.session.SessionContextInterface sessionContext = null;
        if (m_sessionContext != null) {
            disposeSessionContext(m_sessionContext, m_sessionContextLock);
        } //endif there is an active session

        // Both overloads and getSessionContext lock SYNCH_OBJECT. Java monitors are reentrant, so
        // the nested calls made from inside this block do not deadlock. The dispose above runs
        // before the lock is taken.
        synchronized (SYNCH_OBJECT) {
            // Temporarily set the current class loader so that the
            // security service login module will work
            Thread currentThread = Thread.currentThread();
            // Captured here and put back in the outer finally, because the login branch switches
            // the thread's context class loader for JAAS.
            ClassLoader origClassLoader = currentThread.getContextClassLoader();
            com.ralnoro.services.logging.LoggerInterface logger = getLogger(FoundationServices.class.getName());
            boolean isDebugLogEnabled = logger != null && logger.isDebugEnabled();

            try {
                if (isDebugLogEnabled) {
                    // "Entering newSessionContext routine"
                    logger.debug(bundle.getString("FoundationServices.determiningUserContext.txt"));
                } // endif logging at debug level
                com.ralnoro.services.user.UserServiceInterface userSvc = getUserService();
                if (userSvc != null) {
                    String userDomain = null;
                    String hostPort = null;
                    String hostName = null;
                    Exception ex = null;
                    try {
                        // Interactive users must have Metadata savvy profile
                        if (m_console != null && m_console.isConnected()) {
                            CMetadata cMetadataRepository;
                            // A session is only attempted when a console has been set, is
                            // connected and has a default repository. Otherwise the method returns
                            // null, and only the entry debug message is logged.
                            if ((cMetadataRepository = m_console.getDefaultRepository()) != null) {
                                WorkspaceFile workspaceFile = m_console.getWorkspaceFile();

                                hostName = workspaceFile.getPropertyString("host");
                                hostPort = workspaceFile.getPropertyString("port");
                                userDomain = workspaceFile.getPropertyString("authenticationdomain"); // This
                                // may
                                // be
                                // null..
                                String strSecurityPackage = workspaceFile.getPropertyString("SecurityPackage", "Negotiate");
                                String strServicePrincipalName = workspaceFile.getPropertyString("ServicePrincipalName", "");
                                String strSecurityPackageList = workspaceFile.getPropertyString
                                    ("SecurityPackageList", "Kerberos,NTLM");

                                // A configured domain that is not blank is kept as is. A missing
                                // or blank domain (whitespace only counts as blank) becomes
                                // "DefaultAuth", or "InternalAuth" when the InternalAccount
                                // property is true.
                                if ((userDomain != null) && (userDomain.trim().length() != 0)) {
                                } else if (!workspaceFile.getPropertyBoolean("InternalAccount", false)) {
                                    userDomain = "DefaultAuth";
                                } else {
                                    userDomain = "InternalAuth";
                                }

                                // Specify the authentication parameters for
                                // obtaining a user context
                                Map optionsMap = new HashMap(5);
                                optionsMap.put("host", hostName);
                                optionsMap.put("port", hostPort);
                                optionsMap.put("domain", userDomain);

                                // Trigger logging within the OMI connection.
                                optionsMap.put("debug", "true");
                                // connection persistence
                                optionsMap.put("holdopenconnection",
                                               LoginPropertyConstants.PROPERTYVALUE_TRUE);
                                // With single sign-on the login uses SSPI identity propagation,
                                // and the package list option is only added when it is needed.
                                // SecurityPackage "Negotiate" with list "Kerberos,NTLM" adds
                                // nothing. "Negotiate" with list "NTLM" adds "NTLM".
                                // SecurityPackage "Kerberos" adds "Kerberos", whatever the list
                                // says.
                                if (m_console.isSingleSignOn()) {
                                    // client domain user only.. flag, this leads to the below option
                                    // check, if it was not found..
                                    optionsMap.put("idpropagation", "sspi");
                                    // Ensure supportability.
                                    if (strSecurityPackage.equals("Negotiate")) {
                                        // The package list is only passed on when it differs
                                        // from the "Kerberos,NTLM" default.
                                        if (!strSecurityPackageList.equals("Kerberos,NTLM")) {
                                            optionsMap.put("sspisecuritypackagelist", strSecurityPackageList);
                                        }
                                    } else if (!strSecurityPackage.equals("Negotiate")) {
                                        // Not negotiate, set the value.
                                        optionsMap.put("sspisecuritypackagelist", strSecurityPackage);
                                    }
                                    // The service principal name is only sent when one is
                                    // configured, since the default is the empty string.
                                    if (strServicePrincipalName.length() > 0) {
                                        optionsMap.put("sspispn", strServicePrincipalName);
                                    }
                                } // endif SSO logon
                                AppConfigurationEntry[] appConfigurationEntries = { 
                                    // Pass anonymous authentication exception
                                    new AppConfigurationEntry("com.ralnoro.services.security.login.OMILoginModule",
                                            AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL, optionsMap) };
                                // This JAAS entry must be in place before the five-argument
                                // newSessionContext asks the user service for a user context,
                                // because that login uses these options.
                                PlatformServices.setJAASAppConfigurationEntry(appConfigurationEntries);

                                // "logging on to metadata repository with host={0}, port={1}, user={2},
                                // domain={3}"
                                if (isDebugLogEnabled) {
                                    logger.debug(Message.format(bundle.getString("FoundationServices.metadataProfile.fmt.txt"),
                                                                hostName, hostPort, userId, userDomain));
                                } // endif logging debug messages

                                // overriding need for credential
                                boolean isOk = true;
                                // A null credential stops the attempt here and the method returns
                                // null. An empty string is not rejected and is passed on.
                                if (userCredential == null) {
                                    isOk = false;
                                    // "Invalid user credential detected"
                                    if(logger != null) {
                                        logger.warn(bundle.getString("FoundationServices.invalidUserCredential.ex.txt"));
                                    } // endif we have a valid logger
                                } // endif password (why string to char [])

                                if (userDomain == null) {  // if they don't specify a domain, use the default for user
                                    if (isDebugLogEnabled) {
                                        // "User {0} has no authentication domain; default to local domain"
                                        logger.debug(bundle.formatString("FoundationServices.noUserAuthDomain.fmt.txt",
                                                                         userId));
                                    } // endif log debug messages
                                } // endif user authentication domain is null

                                if (!isOk) {
                                    if (logger != null) {
                                        logger.warn(bundle.getString("FoundationServices.unableToObtainUserContext.ex.txt"));
                                    } // endif we have a valid logger
                                } else {
                                    // We must reset the class loader so that the JAAS security service will work
                                    // properly
                                    currentThread.setContextClassLoader(FoundationServices.class.getClassLoader());
                                    
                                    // The repository definition uses the OMI protocol on the configured host and port
                                    String repositoryName = cMetadataRepository.getName();
                                    // The repository name is passed both as the fourth and as the
                                    // last argument, and the protocol is always "omi".
                                    RepositoryDef repositoryDef = new RepositoryDef(hostName, hostPort, userDomain,
                                                                                    repositoryName,
                                                                                    "omi",
                                                                                    repositoryName);
                                    // establish the base repository for this discussion
                                    reconfigureInformationService(repositoryDef);
                                    // establish a profile for everyone to use
                                    String globalProfile = "global";
                                    com.ralnoro.services.user.ProfileDomain profileDomain = userSvc.getProfileDefinition(globalProfile);
                                    if (profileDomain != null) {
                                        profileDomain.setUrl("omi://" + hostName + ':' + hostPort);
                                    } // endif we have a global profile
                                    else // error
                                    if(logger != null) {
                                        // "the profile domain {0} is not defined"
                                        logger.warn(bundle.formatString("FoundationServices.profileDomainUndefined.ex.fmt.txt",
                                                                        globalProfile));
                                    } // endif logger

                                    long startTimeUserContext = System.currentTimeMillis();
                                    // Context to be used for this series of connections:
                                    com.ralnoro.services.user.UserContextInterface userContext = null;
                                    try {
                                        boolean isAnonymousLoginAllowed = true;
                                        // Anonymous login is allowed on this interactive path, so
                                        // a user context named "unknown" can still be accepted.
                                        newSessionContext(userId, userCredential, userDomain, isAnonymousLoginAllowed,
                                                          repositoryDef);
                                        // save the session context for subsequent requests by other clients
                                        sessionContext = getSessionContext();
                                        // Reached only when the five-argument overload returns
                                        // normally. When it throws, sessionContext stays null and
                                        // this method returns null, even if an unknown user is
                                        // accepted below.
                                        userContext = sessionContext.getUserContext();
                                    } catch (com.ralnoro.services.user.UserInitializationException uie) {
                                        // Confirm whether this was not-yet-defined user
                                        boolean isOK = false;
                                        // First try to discern the reason for this msg
                                        Exception[] exceptions = uie.getExceptions();
                                        Exception userContextException = null;
                                        // Only the first nested exception is examined
                                        /// @note This will throw the UserInitializationException if the exception is not UserUnknownException
                                        if (exceptions.length > 0) {
                                            userContextException = exceptions[0];
                                            if (userContextException instanceof com.ralnoro.services.user.UserUnknownException) {
                                                com.ralnoro.services.user.UserUnknownException uu = (com.ralnoro.services.user.UserUnknownException) userContextException;

                                                // Unknown user is okay only if there is a user context
                                                userContext = uie.getUser();
                                                if (userContext != null) {
                                                    isOK = true;
                                                } // endif user context is valid
                                            } // endif we have an user unknown exception
                                        } // endif we have exceptions
                                        // Without a logger an unknown user is never accepted, and
                                        // the exception is rethrown. It then ends the login in the
                                        // outer catch, whose finally clears the local credentials.
                                        if (!isOK || logger == null) { // throw the exception on
                                            // let the outside know this could not be fully processed
                                            throw uie;
                                        } // endif it is not ok or there is no logger.
                                        // "Unknown user has been detected"
                                        logger.warn(bundle.getString("FoundationServices.unknownUser.txt"));
                                    } catch (IllegalStateException e) { // no internal connection, so wrap the exception
                                        // Wrapped so that the outer ServiceException catch logs
                                        // it. The method then returns null.
                                        throw new ServiceException(e, e.getLocalizedMessage());
                                    } // endtry-catch - No implementation needed
                                    if (isDebugLogEnabled) {
                                        // "Obtaining user context took {0}ms for user: {1}"
                                        logger.debug(bundle.formatString("FoundationServices.obtainingUserContextTook.fmt.txt",
                                                                         new Long(System.currentTimeMillis() -
                                                                                  startTimeUserContext), userId));
                                    } // endif logger expecting a debug message

                                    com.ralnoro.services.information.InformationServiceInterface informationSvc =
                                        getInformationService();
                                    if (informationSvc != null) {
                                        Exception exConnect = null;
                                        try {
                                            // A failed connect is reported in the log and in a
                                            // warning dialog, but it does not end the method. The
                                            // session context, if there is one, is still returned.
                                            informationSvc.connect(userContext, repositoryDef);
                                        } catch (AccessControlException e) {
                                            // "Unable to connect user {0} to information service; {1}"
                                            String msg = bundle.formatString("FoundationServices.unableToConnectAccessControl.ex.fmt.txt",
                                                                             userContext.getName(), e.getMessage());
                                            if(logger != null) {
                                                logger.error(msg, e);
                                            } // endif logger
                                            // tell them it is happening.
                                            com.ralnoro.workspace.MessageUtil.displayMessage(msg,
                                                                                         JOptionPane.WARNING_MESSAGE);
                                        } catch (ServiceException e) {
                                            // take up to the general logger and models
                                            exConnect = e;
                                        } catch (RemoteException e) {
                                            exConnect = e;
                                        } // endtry-catch what kind of issue?
                                        finally {
                                            // Only ServiceException and RemoteException reach this
                                            // point, because an AccessControlException has already
                                            // been reported above.
                                            if (exConnect != null) {
                                                String cause = exConnect.getLocalizedMessage();
                                                if(cause == null) {
                                                    cause = "";
                                                } // endif empty cause
                                                // "Unable to connect user {0} to information service; exception {1}"
                                                String msg = bundle.formatString("FoundationServices.unableToConnect.ex.fmt.txt",
                                                                                 userContext.getName(), cause);
                                                if (logger != null) {
                                                    logger.error(msg, exConnect);
                                                } // endif logger
                                                // tell them it is happening.
                                                com.ralnoro.workspace.MessageUtil.displayMessage(msg,
                                                                                             JOptionPane.WARNING_MESSAGE);
                                            }// endif we captured an exception.
                                        } // endtry-catch what kind of issue?
                                    } // endif we have an information service.
                                } // endif it is ok.
                            } // endif we have a repository.
                        } // endif the console is connected.
                    } // endtry catch for what kind of exception
                    catch (PatternSyntaxException e) {
                        ex = e;
                    } catch (RemoteException e) {
                        ex = e;
                    } catch (LoginServiceException e) {
                        ex = e;
                    } catch (com.ralnoro.services.user.UserInitializationException e) {
                        ex = e;
                    } catch (ServiceException e) {
                        ex = e;
                    } finally {
                        // capture the messages for subsequent check
                        if (ex != null && logger != null) {
                            // Only the exception types caught above are logged here. Anything else
                            // propagates once this finally block has run.
                            logger.error(ex, ex.getMessage());
                        } // endif error of any sort to capture
                        // These assignments only replace the method's own parameter copies; the
                        // caller's strings are not changed.
                        userCredential = "";
                        userId = "";
                        userDomain = "";
                    } // endtry-catch-finally set user context.
                } // endif the user service is available.
                else { // service not available
                    // "The user service is not available"
                    if (logger != null) {
                        logger.error(bundle.getString("FoundationServices.userServiceNotAvailable.ex.txt"));
                    } // endif we have a logger
                } // endif we have the user service
            } finally {
                // Restore the original class loader
                if (!origClassLoader.equals(currentThread.getContextClassLoader())) {
                    currentThread.setContextClassLoader(origClassLoader);
                } // endif class loader is different
            } // endtry finally restore the class loader
        } // endsynchronized
        return sessionContext;
    } //endnewSessionContext

    /** Start a new session.
     * @param userID the sas userid for the session being dealt with
     * @param userCredential the prompted for password
     * @param userDomain the authentication domain of the user
     * @param isAnonymousUserAllowed true if we allow an anonymous user (i.e. called when creating the first
     * connection to the repository, until that is authenticated, we cannot know if the user is valid).
     * @param repositoryDef the definition of the repository to connect
     @exception com.ralnoro.services.ServiceException thrown if parameters are incorrect or other service issue.
      @see com.ralnoro.services.session.SessionContextInterface
      */
    protected static final void newSessionContext(String userID, String userCredential, String userDomain,
                                                  boolean isAnonymousUserAllowed, RepositoryDef repositoryDef)
        throws ServiceException {
        synchronized (SYNCH_OBJECT) {
            // Precondition: the previous context must already be disposed. The two-argument
            // overload does this before calling in.
            if (m_sessionContext != null) { // a session context already exists
                throw new ServiceException(bundle.getString("FoundationServices.sessionContextMustBeDisposed.ex.txt"));
            } // endif session context exists.
// fetch the log utility
            com.ralnoro.services.logging.LoggingServiceInterface loggingService = getLoggingService();
            com.ralnoro.services.logging.LoggerInterface logger = null;
            if (loggingService != null) {
                try {
                    logger = loggingService.getLogger(FoundationServices.class.getName());
                } catch (RemoteException e) {
                    logger = null;
                } //endtry-catch logger
            } //endif logging service is available

            Exception ex = null;
            com.ralnoro.services.user.UserContextInterface userContext = null;
            try {
                com.ralnoro.services.user.UserServiceInterface userService = getUserService();
                if (userService != null) {
                    long startTimeUserContext = System.currentTimeMillis();
                    try {
                        // m_console is dereferenced without a null check, so setConsole must have
                        // been called before this overload runs.
                        if (m_console.isSingleSignOn()) {
                            // Obtaining user context through single sign-on
                            userContext = userService.newUser(null, null);
                        } else {
                            userContext = userService.newUser(userID, userCredential, userDomain);
                        } // endif singlesignon logic
                    } catch (com.ralnoro.services.user.UserInitializationException uie) {
                        if (logger != null) {
                            // "UserInitializationException detected while fetching user context context.  Checking
                            // if it is an anonymous user"
                            logger.warn(uie, uie.getMessage());
                        } // endif logger
                        boolean isOK = false;
                        try {
                            // When anonymous users are not allowed, every
                            // UserInitializationException is rethrown.
                            if (isAnonymousUserAllowed) {
                                isOK = isAnonymousUser(uie, logger);
                                if (isOK) {
                                    userContext = uie.getUser();
                                } // endif anonymous user
                            } // endif anonymous user allowed
                        } catch (ServiceException e) { // something else is wrong
                            isOK = false;
                        } finally {
                            // The rethrow sits in finally, so it also covers a ServiceException
                            // raised by isAnonymousUser. Either way, it is the original
                            // UserInitializationException that leaves this block.
                            if (!isOK) { // something else is wrong; throw the exception on; let outside handle
                                throw uie;
                            } // endif it is an anonymous user (never a guest user for the console)
                        } // endtry-catch-finally determine anonymous user.
                    } finally {
                        if (logger != null && logger.isDebugEnabled()) {
                            // "Obtaining user context took {0}ms for user: {1}"
                            logger.debug(bundle.formatString("FoundationServices.obtainingUserContextTook.fmt.txt",
                                                             new Long(System.currentTimeMillis() -
                                                                      startTimeUserContext), userID));
                        } // endif logger will take a debugging message            
                    } //endtry-catch asking for a user context and log the time taken
                    // The repository is connected before the session context is created. A failed
                    // connect throws, so m_sessionContext stays null.
                    if (repositoryDef != null) {
                        connectRepository(userContext, repositoryDef, logger);
                    } //endif we have a repository to connect

                    com.ralnoro.services.session.SessionServiceInterface sessionSvc = getSessionService();
                    if (sessionSvc != null) {
                        com.ralnoro.services.session.SessionContextInterface sessionContext = sessionSvc.newSessionContext(userContext);
                        // Without a session service the method returns normally and
                        // m_sessionContext stays null.
                        m_sessionContext = sessionContext;
                    } else if (logger != null) {
                        // "The session service is not available"
                        logger.error(bundle.getString("FoundationServices.sessionServiceNotAvailable.ex.txt"));
                    } // endif session service is available
                } //endif userService is available.
            } catch (ServiceException e) {
                ex = e;
            } catch (RemoteException e) {
                ex = e;
            } catch (IllegalArgumentException e) {
                ex = e;
            } //endtry-catch around newSessionContext
            finally {
                if (ex != null) {
                    // Service, remote and illegal-argument failures all leave as one
                    // ServiceException with a generic message and the original as its cause. Other
                    // exceptions pass through unchanged.
                    throw new ServiceException(ex, bundle.getString("FoundationServices.newSessionContext.ex.txt"));
                } // endif exception
            } //endtry-catch-finally translate to a service exception
        } // endsynchronized
    } //endnewSessionContext

    /** Reconfigure the Information Service to use a different definition.  All previous repository
     * definitions are cleared, so the given one becomes the only one.
     * @param repositoryDef the metadata definition for the repository to be connected.
      @see com.ralnoro.services.information.RepositoryDef
     */
    private static final void reconfigureInformationService(RepositoryDef repositoryDef) {
        com.ralnoro.services.logging.LoggerInterface logger = getLogger(FoundationServices.class.getName());
        try {
            com.ralnoro.services.information.InformationServiceInterface infoSvc = getInformationService();
            if (infoSvc != null) {
                if (logger != null && logger.isDebugEnabled()) {
                    logger.debug(bundle.formatString("FoundationServices.reconfigureInfoService.fmt.txt",
                                                     repositoryDef.getHost(), repositoryDef.getPort(),
                                                     repositoryDef.getDomain(), repositoryDef.getProtocol()));
                } // endif logger
                // If the add below fails, the service is left with no repository definition at
                // all. The ServiceException is caught below and only logged.
                infoSvc.clearRepositoryDefs();
                if (!infoSvc.addRepositoryDef(repositoryDef)) {
                    // "unable to add repository definition {0}"
                    throw new ServiceException(bundle.formatString
                                               ("FoundationServices.unableToAddRepositoryDef.ex.fmt.txt",
                                                repositoryDef.getUrl()));
                } //endif adding the repository definition
            } //endif we connected to the repository
        } //endtry log the reconfiguration
        catch (ServiceException e) {
            if (logger != null) {
                logger.error(e.getLocalizedMessage());
            } //endif logger debug or not
        } catch (RemoteException e) {
            if (logger != null) {
                logger.error(e.getLocalizedMessage());
            } //endif logger debug or not
        } //endcatch logging the reconfiguration
    } //reconfigureInformationService

    /**
     * Determines whether the account is an anonymous account.
     * @param userInitializationException  The exception thrown
     * when we attempted to obtain a UserContextInterface.
     * @param logger the logger the indicator is being used for logging
     *
     * @return true if the exception includes a UserUnknownException for an
     * anonymous user; false otherwise
     *
     * @exception com.ralnoro.services.ServiceException Thrown if any errors occur
     during the operation.
     */
    private static final boolean isAnonymousUser(com.ralnoro.services.user.UserInitializationException
                                                 userInitializationException,
                                                 com.ralnoro.services.logging.LoggerInterface logger)
        throws ServiceException {
        boolean isAnonymousUser = false;
        try {
            Exception ex = null;
            Exception[] exceptions = userInitializationException.getExceptions();
            int numExceptions = exceptions.length;
            com.ralnoro.services.user.UserUnknownException uue = null;
            if(numExceptions > 0)  {
                // The first UserUnknownException in the array is used, wherever it appears.
                for(int i = 0; i < numExceptions; i++) {
                    ex = exceptions[i];
                    if(ex instanceof com.ralnoro.services.user.UserUnknownException) {
                        uue = (com.ralnoro.services.user.UserUnknownException) ex;
                        break;
                    } // endif we have a user unknown exception
                } // endloop
                if (uue != null) {
                    com.ralnoro.services.user.UserContextInterface userContext = userInitializationException.getUser();
                    // The user counts as anonymous only when the user context carries exactly the
                    // name "unknown". A null context or any other name gives false.
                    if (userContext != null && "unknown".equals(userContext.getName())) {
                        isAnonymousUser = true;
                        if(logger != null) {
                            // "user {0} is an unknown user and may be treated as a guest with limited privileges; {1}
                            logger.warn(bundle.formatString("FoundationServices.unknownUser.ex.fmt.txt",
                                                            userContext.getName(), ex.getLocalizedMessage() ));
                        } // endif logger
                    }
                } // endif we have a UUE.
            } // endif we have exceptions.
        } catch (RemoteException e) {
            // A remote failure while reading the name becomes a ServiceException, which the caller
            // treats as not anonymous.
            throw new ServiceException(e, bundle.getString("FoundationServices.isAnonymousUser.ex.txt"));
        } //endtry-catch around RemoteException
        return isAnonymousUser;
    } //endisAnonymousUser

    /** Find the information service and apply the connection.
     * @param userContext the user context that has already been established
     * @param repositoryDef the repository for this context
     * @param logger to write any diagnostic messages
     @exception com.ralnoro.services.ServiceException thrown if problem occurs connecting
     @see com.ralnoro.services.information.RepositoryDef
     @see com.ralnoro.services.user.UserContextInterface
    */
    private static final void connectRepository(com.ralnoro.services.user.UserContextInterface userContext,
                                                RepositoryDef repositoryDef,
                                                com.ralnoro.services.logging.LoggerInterface logger)
        throws ServiceException {
        if (repositoryDef != null) { // try to connect it
            com.ralnoro.services.information.InformationServiceInterface informationService = getInformationService();
            if (informationService != null) {
                Exception ex = null;
                try {
                    // A ServiceException from connect propagates unchanged and is not logged here.
                    // Only the three types caught below are logged and wrapped.
                    informationService.connect(userContext, repositoryDef);
                } catch (AccessControlException e) {
                    ex = e;
                } catch (RemoteException e) {
                    ex = e;
                } catch (IllegalArgumentException e) {
                    ex = e;
                } finally {
                    if (ex != null) {
                        String cause = ex.getLocalizedMessage();
                        if(cause == null) {
                            cause = "";
                        } //endif empty exception
                        String userContextName = "";
                        try {
                            // The name is read only for the message; if it cannot be read, the
                            // message shows an empty name.
                            userContextName = userContext.getName();
                        } catch (RemoteException e) {
                            userContextName = "";
                        } // endtry-catch-finally userContext name safety
                        // "Unable to connect user {0} to information service; exception {1}"
                        String msg = bundle.formatString("FoundationServices.unableToConnect.ex.fmt.txt",
                                                         userContextName, cause);
                        if (logger != null) {
                            logger.error(msg, ex);
                        } // endif we have a logger
                        // tell them it is happening.
                        throw new ServiceException(ex, msg);
                    }// endif we captured an exception.
                } // endtry-catch information connect
            }// endif informationService is available
        }// endif we have a repository definition
    } //endconnectRepository

    /** Release a session context.
     @param sessionContext the context to be disposed of
     @param sessionContextLock used by transaction support
     @see com.ralnoro.services.session.SessionContextInterface
    */
    public static final void disposeSessionContext(com.ralnoro.services.session.SessionContextInterface sessionContext,
                                                   Object sessionContextLock) {

        // The static references are cleared before the release is attempted, so this class no
        // longer holds the context even if the release fails. The five-argument newSessionContext
        // refuses to run while m_sessionContext is still set.
        m_sessionContext = null;
        m_sessionContextLock = null;

        try {
            // releaseSessionContext handles its own checked exceptions, so only an unchecked
            // ClassCastException is caught here. The finally block removes the lock entry on every
            // path, and removing an absent key from the map is a no-op.
            releaseSessionContext(sessionContext, sessionContextLock);
        } catch (ClassCastException e) {
            synchronized (SESSION_CONTEXT_LOCKS) { // Removal from hash map is not guaranteed at this point
                SESSION_CONTEXT_LOCKS.remove(sessionContextLock);
            } //endsynchronized
        } finally {
            synchronized (SESSION_CONTEXT_LOCKS) { // Ensure that removal from hash map is done
                SESSION_CONTEXT_LOCKS.remove(sessionContextLock);
            } //endsynchronized
        } //endtry-catch-finally around unexpected situation
    } //enddisposeSessionContext

    /** Lock the given session context on behalf of an application and remember the lock.
     *
     * @param sessionContext
     *            the context being locked
     * @param applicationName
     *            the name of the application requesting the lock
     * @exception com.ralnoro.services.ServiceException Thrown if there is a
     *            problem obtaining a lock for the session context.
     * @return the lock that can be used to unlock, or null if there is no session context
     * @see com.ralnoro.services.session.SessionContextInterface
    */
    public static final Object lockSessionContext(com.ralnoro.services.session.SessionContextInterface sessionContext,
                                                  String applicationName) throws ServiceException,
        IllegalStateException {
        Object sessionContextLock = null;
        // A null context gives a null lock, and nothing is recorded.
        if (sessionContext != null) {
            try {
                sessionContextLock = sessionContext.lock(applicationName);
                synchronized (SESSION_CONTEXT_LOCKS) {
                    SESSION_CONTEXT_LOCKS.put(sessionContextLock, sessionContext);
                } // endsynchronized
            } catch (RemoteException e) {
                // "Unable to lock session context for {0}"
                throw new ServiceException(e, bundle.formatString("FoundationServices.lockSessionContext.ex.fmt.txt",
                                                                  applicationName));
            } //endtry-catch locking the session context.
        }// endif we have a session context
        return sessionContextLock;
    } //endlockSessionContext

    /** Unlock the associated session context, forget its lock and destroy the context
     unless it was already destroyed.
     @param sessionContext the session being dealt with.
     @param sessionContextLock the token given to allow the locking of this session.
     @see com.ralnoro.services.session.SessionContextInterface
    */
    public static final void releaseSessionContext(com.ralnoro.services.session.SessionContextInterface sessionContext,
                                                   Object sessionContextLock) {
        com.ralnoro.services.logging.LoggerInterface logger = getLogger(FoundationServices.class.getName());
        if (sessionContext != null) {
            // Other code that synchronizes on this context object is held off until unlock, lock
            // removal and destroy are all done.
            synchronized (sessionContext) { // Don't let another thread use this session context in the middle of a
                // session release
                try {
                    // Only a non-null lock leads to unlock and destroy. With a null lock this
                    // method leaves the context as it is, so disposing with a null lock only drops
                    // the static reference.
                    if (sessionContextLock != null) {
                        // Unlock up to specified level
                        boolean isContextDestroyed = false;
                        Exception ex = null;

                        try {
                            sessionContext.unlock(sessionContextLock);
                        } catch (IllegalArgumentException e) {
                            ex = e;
                        } catch (RemoteException e) {
                            ex = e;
                        } catch (IllegalStateException e) {
                            // An IllegalStateException from unlock is taken to mean the context is
                            // no longer active, so destroy is skipped for it.
                            isContextDestroyed = true; // Don't try to destroy if not active:
                        } finally {
                            if (ex != null && logger != null) {
                                logger.error(ex.getLocalizedMessage());
                            }
                            // The lock entry is removed before destroy runs, so it is forgotten
                            // even when destroy throws.
                            synchronized (SESSION_CONTEXT_LOCKS) { // Ensure that removal from hash map is done
                                SESSION_CONTEXT_LOCKS.remove(sessionContextLock);
                            }
                            if (!isContextDestroyed) {
                                // Exceptions from destroy, and a LockingException from unlock,
                                // leave this finally block and are handled by the outer catches
                                // below.
                                sessionContext.destroy();
                            }
                        } //endtry-catch-finally
                    } //endif we have a lock to deal with
                } catch (LockingException e) {
                    // Assume session has been discarded.
                } catch (IllegalStateException e) {
                    // something already happened, we need not say anything more.
                } catch (RemoteException e) {
                    // this was an unusual situation and needs to be logged
                    if (logger != null) {
                        logger.error(e.getLocalizedMessage());
                    }
                } //endtry-catch around unlocking the session context.
            } // endsynchronized
        } //We had a session context to deal with
    } //endreleaseSessionContext

    /**
     * Log on to the metadata server and open a connection to it.
     * A null user means single sign-on through the client domain user.
     * @param host Server host name
     * @param port server port
     * @param domain Login domain for authentication to server
     * @param user user name, or null for single sign-on
     * @param password encrypted password of user
     * @return the connection, or null if connecting to the server was unsuccessful
     * @see com.ralnoro.workspace.Workspace
     */
    public static MdOMRConnection connectToOMRServer(String host, String port, String domain, String user,
                                                     String password) {
        MdOMRConnection connection = null;
        com.ralnoro.services.user.UserContextInterface userContext = null;
        com.ralnoro.services.user.UserServiceInterface userService = getUserService();
        com.ralnoro.services.information.InformationServiceInterface informationService = getInformationService();
        if (userService != null && informationService != null) {
            try {
                // -------------------------------------------------------
                // If there already is a session context, dispose of it
                // -------------------------------------------------------
                if (m_sessionContext != null) {
                    // Any existing session context is disposed before logging in again. This
                    // method never creates a new one, so m_sessionContext is null afterwards.
                    disposeSessionContext(m_sessionContext, m_sessionContextLock);
                }
                // ------------------------------
                // Get a new user context
                // ------------------------------
                if (domain == null || domain.trim().length() == 0) {
                    // A null or blank domain becomes "DefaultAuth". Unlike newSessionContext,
                    // there is no "InternalAuth" choice here, and holdopenconnection is not set.
                    domain = "DefaultAuth";
                } //endif we need a default domain

                Map optionsMap = new HashMap(5);
                optionsMap.put("host", host);
                optionsMap.put("port", port);
                optionsMap.put("domain", domain);
                optionsMap.put("debug", "true"); // Trigger logging within the OMI connection.
                // A null user selects single sign-on through SSPI, and the password is then not
                // used.
                if (user == null) {
                    optionsMap.put("idpropagation", "sspi"); // client domain user only
                }
                AppConfigurationEntry[] appConfigurationEntries = { new AppConfigurationEntry(
                                                                     "com.ralnoro.services.security.login.OMILoginModule",
                                                                     AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL,
                                                                     optionsMap) };
                PlatformServices.setJAASAppConfigurationEntry(appConfigurationEntries);
                try {
                    // The password arrives encrypted and is decrypted only for this call.
                    userContext = (user == null) ? userService.newUser(null, null) : 
                        userService.newUser(user, Encryption.decrypt(password), domain);
                } catch (com.ralnoro.services.user.UserInitializationException ex) {
                    // An unknown user yields the failed login's user context. Any other nested
                    // exception is thrown and ends in the generic catch below as an error dialog.
                    userContext = handleUserInitializationException(ex);
                }
                // --------------------------------
                // Get the metadata server
                // --------------------------------
                com.ralnoro.services.information.ServerInterface server = userContext.getAuthServer();
                // Only an OMIServer supplies the MdFactory used to create the connection.
                if (!(server instanceof com.ralnoro.services.information.OMIServer)) {
                    com.ralnoro.workspace.MessageUtil.displayMessage(bundle.getString("FoundationServices.UnexpectedServer.txt"),
                                                                 JOptionPane.ERROR_MESSAGE);
                    return (null);
                }
                // --------------------
                // Create a connection
                // --------------------
                com.ralnoro.services.information.OMIServer metadataServer = (com.ralnoro.services.information.OMIServer) server;
                connection = metadataServer.getMdFactory().getConnection();
            } catch (ServiceException ex) {
                com.ralnoro.workspace.MessageUtil.displayMessage(ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
                return (null);
            } catch (RemoteException ex) {
                com.ralnoro.workspace.MessageUtil.displayMessage(ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
                return (null);
            } catch (Exception ex) {
                com.ralnoro.workspace.MessageUtil.displayMessage(ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
                return (null);
            }
        } else {
            com.ralnoro.workspace.MessageUtil.displayMessage(bundle.getString("FoundationServices.NoServices.txt"),
                                                         JOptionPane.ERROR_MESSAGE);
            return (null);
        }
        // Reached only on success, because every failure path shows a dialog and returns null
        // before this.
        Workspace.getDefaultLogger().debug("Finishing connectToOMRServer");
        return connection;
    } //end connectToOMRServer

    /** Return the user context of a failed login when all nested exceptions are
     * UserUnknownExceptions; otherwise rethrow the first other nested exception. */
    protected static UserContextInterface handleUserInitializationException
        (com.ralnoro.services.user.UserInitializationException ex) throws Exception {
        com.ralnoro.services.user.UserContextInterface userContext = null;
        Exception[] exceptions = ex.getExceptions();
        // The first nested exception that is not a UserUnknownException is thrown as it is.
        for(int index = 0; index < exceptions.length; index++) {
            if(!(exceptions[index] instanceof com.ralnoro.services.user.UserUnknownException)) {
                throw exceptions[index];
            } // endif this is not a user unknown exception
        } // endloop
        // An empty exception array gives null.
        if( exceptions.length > 0 && (exceptions[0] instanceof com.ralnoro.services.user.UserUnknownException) ) {
            userContext = ex.getUser();
        } // endif the first is a user unresolved exception
        return userContext;
    } // endhandleUserInitializationException

} //endclass FoundationServices
