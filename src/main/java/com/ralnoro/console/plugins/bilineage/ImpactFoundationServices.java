/*
 * Starts the platform services from a deployment descriptor bundled with this class, holds one
 * process-wide session context and connects it to a metadata repository. startServices installs
 * the descriptor as the services configuration, starts the core services and looks up the
 * stored-process service, which validateServices later requires along with the other services. The
 * public newSessionContext disposes any current context, registers a single repository definition
 * with the information service, has the protected overload log the user in and create the session,
 * then connects to the repository. The current context sits in a static field guarded by
 * SYNCH_OBJECT. Lock tokens handed out by lockSessionContext are tracked in SESSION_CONTEXT_LOCKS
 * until the context is released or disposed.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.PlatformServices;
import com.ralnoro.services.deployment.PlatformServicesConfiguration;
import com.ralnoro.services.deployment.URLMetadataSource;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.security.AuthenticationServiceInterface;
import com.ralnoro.services.security.LoginServiceException;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.storedprocess.StoredProcessServiceInterface;
import com.ralnoro.services.user.ProfileDomain;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.services.user.UserUnknownException;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.ILogger;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.net.URL;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.security.auth.login.Configuration;
import javax.swing.JOptionPane;

public class ImpactFoundationServices extends CorePlatformServices
{
    /**
     * The one shared session context. It is assigned only inside the protected newSessionContext,
     * read through getSessionContext and set back to null by disposeSessionContext.
     */
    private static SessionContextInterface m_sessionContext = null;

    /**
     * Lock token passed along with the current context when it is disposed; disposal resets it to
     * null.
     */
    private static Object m_sessionContextLock = null;

    /**
     * Found once in startServices and null when that lookup fails; validateServices turns a null
     * here into an error, and terminateServices clears it.
     */
    private static StoredProcessServiceInterface m_storedProcessService = null;

    /**
     * Maps each token returned by lockSessionContext to its session context. Every access
     * synchronizes on the map itself because HashMap is not thread-safe.
     */
    private static final Map SESSION_CONTEXT_LOCKS = new HashMap(5);

    /**
     * Monitor for reading and creating m_sessionContext. Java monitors are reentrant, so the
     * public newSessionContext can call the protected overload while already holding it.
     */
    private static final Object SYNCH_OBJECT = new Object();

    private static WAdminResource bundle = new WAdminResource(
	    ImpactFoundationServices.class);

    private static final String SERVICE_DEPLOYMENT_FILENAME = "foundation_services.xml";

    /**
     * No instances are made; every member is static.
     */
    private ImpactFoundationServices()
    {
    }

    public static void startServices() throws ServiceException
    {
	// The relative path resolves against this class's package, so the descriptor must ship in a
	// "res" folder next to the class.
	URL url = ImpactFoundationServices.class
		.getResource("res/foundation_services.xml");
	// A missing descriptor fails at once, with the file name added to the message.
	if (url == null)
	{
	    throw new ServiceException(bundle
		    .getString("FoundationServices.NoXML.txt")
		    + " " + "foundation_services.xml");
	}
	MetadataSourceInterface[] localServiceDeployment = new MetadataSourceInterface[] { new URLMetadataSource(
		url) };
	// The local descriptor is installed as the services configuration before the core start below;
	// the second argument is null.
	PlatformServices
		.setServicesConfiguration(new PlatformServicesConfiguration(
			localServiceDeployment, null));
	CorePlatformServices.startServices();
	try
	{
	    // A lookup failure here is not fatal: it only leaves the field null and logs at debug
	    // level. validateServices reports the missing service later.
	    m_storedProcessService = (StoredProcessServiceInterface) PlatformServices
		    .findService(new ServiceTemplate(
			    new Class[] { StoredProcessServiceInterface.class }));
	}
	catch (ServiceException e)
	{
	    m_storedProcessService = null;
	    ILogger logger = Workspace.getDefaultLogger();
	    if (logger != null && logger.isDebugEnabled())
	    {
		// A null message becomes an empty string so the formatted log text has no "null" in it.
		String detail = e.getLocalizedMessage();
		if (detail == null)
		{
		    detail = "";
		}
		logger.debug(bundle.formatString(
			"FoundationServices.findServiceStoredProcess.ex.fmt.txt",
			new Object[] { detail }));
	    }
	}
    }

    public static void terminateServices() throws ServiceException
    {
	// The current context is disposed before the core services stop. The stored-process reference
	// is cleared last.
	if (m_sessionContext != null)
	{
	    disposeSessionContext(m_sessionContext, m_sessionContextLock);
	}
	CorePlatformServices.terminateServices();
	m_storedProcessService = null;
    }

    /**
     * Returns a snapshot taken under SYNCH_OBJECT; it is null when no context has been created.
     */
    private static final SessionContextInterface getSessionContext()
    {
	SessionContextInterface sessionContext = null;
	synchronized (SYNCH_OBJECT)
	{
	    sessionContext = m_sessionContext;
	}
	return sessionContext;
    }

    /**
     * Failures are logged and never thrown, so callers must treat a null result as failure. Null
     * is returned when the user service is missing, the repository is null, the password is null,
     * or any caught exception occurs. It is also null when login falls back to an unknown user.
     */
    public static final SessionContextInterface newSessionContext(
	    CMetadata cMetadataRepository, String domain, String useridParm,
	    String password, String serverName, String portNumber)
    {
	// Working copies of the credentials, so that the finally block can blank them whatever the
	// outcome.
	String userCredential = password;
	String userid = useridParm;
	String userDomain = domain;
	SessionContextInterface sessionContext = null;

	// The protected overload throws if a context still exists, so any earlier one has to be
	// disposed first.
	if (m_sessionContext != null)
	{
	    disposeSessionContext(m_sessionContext, m_sessionContextLock);
	}
	synchronized (SYNCH_OBJECT)
	{
	    Thread currentThread = Thread.currentThread();
	    // Saved so that the outer finally can put it back after the switch made before the service
	    // calls.
	    ClassLoader origClassLoader = currentThread.getContextClassLoader();
	    ILogger logger = Workspace.getDefaultLogger();

	    boolean isDebugLogEnabled = (logger != null && logger
		    .isDebugEnabled());
	    try
	    {
		if (isDebugLogEnabled)
		{
		    logger.debug(bundle
			    .getString("FoundationServices.determiningUserContext.txt"));
		}
		UserServiceInterface userSvc = getUserService();
		if (userSvc != null)
		{
		    Exception ex = null;
		    try
		    {
			// With a null repository nothing is attempted and the method returns null.
			if (cMetadataRepository != null)
			{
			    userDomain = domain;

			    if (isDebugLogEnabled)
			    {
				logger.debug(Message
					.format(bundle
						.getString("FoundationServices.metadataProfile.fmt.txt"),
						new Object[] { serverName,
							portNumber, userid,
							userDomain }));
			    }
			    boolean isOk = true;

			    // A null password stops the attempt with two warnings. A null domain is only noted
			    // at debug level and the login goes ahead.
			    if (userCredential == null)
			    {
				isOk = false;
				if (logger != null)
				{
				    logger.warn(bundle
					    .getString("FoundationServices.invalidUserCredential.ex.txt"));
				}
			    }
			    if (userDomain == null && isDebugLogEnabled)
			    {
				logger.debug(bundle
					.formatString(
						"FoundationServices.noUserAuthDomain.fmt.txt",
						new Object[] { userid }));
			    }
			    if (!isOk)
			    {
				if (logger != null)
				{
				    logger.warn(bundle
					    .getString("FoundationServices.unableToObtainUserContext.ex.txt"));
				}
			    }
			    else
			    {
				// The service calls run with this class's loader as the context loader; the outer
				// finally restores the original.
				currentThread
					.setContextClassLoader(ImpactFoundationServices.class
						.getClassLoader());
				String repositoryName = cMetadataRepository
					.getName();
				// The definition uses protocol "omi" and passes the repository name twice.
				RepositoryDef repositoryDef = new RepositoryDef(
					serverName, portNumber, userDomain,
					repositoryName, "omi", repositoryName);

				// Register the repositoryDef with the
				// InformationService.
				reconfigureInformationService(repositoryDef); // Step 1

				String globalProfile = "global";
				ProfileDomain profileDomain = userSvc
					.getProfileDefinition(globalProfile);
				if (profileDomain != null)
				{
				    profileDomain.setUrl("omi://" + serverName + ':'
					    + portNumber);
				}
				else if (logger != null)
				{
				    logger.warn(bundle
					    .formatString(
						    "FoundationServices.profileDomainUndefined.ex.fmt.txt",
						    new Object[] { globalProfile }));
				}
				long startTimeUserContext = System
					.currentTimeMillis();
				UserContextInterface userContext = null;
				try
				{
				    // Allowing anonymous login lets an unknown user still get a context through
				    // isAnonymousUser.
				    boolean isAnonymousLoginAllowed = true;
				    newSessionContext(userid, userCredential,
					    userDomain,
					    isAnonymousLoginAllowed,
					    repositoryDef);
				    // The overload stores its result in m_sessionContext instead of returning it,
				    // so the context is read back here.
				    sessionContext = getSessionContext();
				    if (sessionContext == null)
				    {
					throw new ServiceException(bundle
						.getString("FoundationServices.newSessionContext.ex.txt"));
				    }
				    userContext = sessionContext
					    .getUserContext();
				}
				catch (UserInitializationException uie)
				{
				    // The exception is accepted only when its first nested exception is a
				    // UserUnknownException, it carries a user, and a logger exists. Otherwise it
				    // is rethrown and the outer catch logs it. Once accepted, sessionContext stays
				    // null, so null is returned even though Step 2 still connects with that user.
				    boolean isOK = false;
				    Exception[] exceptions = uie
					    .getExceptions();
				    Exception userContextException = null;
				    if (exceptions.length > 0)
				    {
					userContextException = exceptions[0];
					if (userContextException instanceof UserUnknownException)
					{
					    UserUnknownException e = (UserUnknownException) userContextException;
					    userContext = uie.getUser();
					    if (userContext != null)
					    {
						isOK = true;
					    }
					}
				    }
				    if (!isOK || logger == null)
				    {
					throw uie;
				    }
				    logger.warn(bundle
					    .getString("FoundationServices.unknownUser.txt"));
				}
				catch (IllegalStateException e)
				{
				    // Rethrown as a ServiceException, which the outer catch logs.
				    throw new ServiceException(e,
					    e.getLocalizedMessage());
				}
				if (isDebugLogEnabled)
				{
				    logger.debug(bundle
					    .formatString(
						    "FoundationServices.obtainingUserContextTook.fmt.txt",
						    new Object[] {
							    new Long(
								    System
									    .currentTimeMillis()
									    - startTimeUserContext),
							    userid }));
				}

				// Try to connect to the Metadata Repository
				// using the repository definition in the
				// InformationService.
				InformationServiceInterface informationSvc = ImpactFoundationServices
					.getInformationService();
				// Connection failures do not end the method. An access-control failure logs and
				// shows a warning dialog at once. Service and remote failures are shown by the
				// finally below with a generic message naming the user.
				if (informationSvc != null)
				{
				    Exception exConnect = null;
				    try
				    {
					informationSvc.connect(userContext,
						repositoryDef); // Step 2
				    }
				    catch (AccessControlException e)
				    {
					String msg = bundle
						.formatString(
							"FoundationServices.unableToConnectAccessControl.ex.fmt.txt",
							new Object[] {
								userContext
									.getName(),
								e.getMessage() });
					if (logger != null)
					{
					    logger.error(msg, e);
					}
					MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
				    }
				    catch (ServiceException e)
				    {
					exConnect = e;
				    }
				    catch (RemoteException e)
				    {
					exConnect = e;
				    }
				    finally
				    {
					// This finally also runs on success; exConnect is set only by the two catches
					// above.
					if (exConnect != null)
					{
					    String cause = exConnect
						    .getLocalizedMessage();
					    if (cause == null)
					    {
						cause = "";
					    }
					    String msg = bundle
						    .formatString(
							    "FoundationServices.unableToConnect.ex.fmt.txt",
							    new Object[] { userContext
								    .getName(), cause });
					    if (logger != null)
					    {
						logger.error(msg, exConnect);
					    }
					    MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
					}
				    }
				}
			    }
			}
		    }
		    catch (PatternSyntaxException e)
		    {
			ex = e;
		    }
		    catch (RemoteException e)
		    {
			ex = e;
		    }
		    catch (LoginServiceException e)
		    {
			ex = e;
		    }
		    catch (UserInitializationException e)
		    {
			ex = e;
		    }
		    catch (ServiceException e)
		    {
			ex = e;
		    }
		    finally
		    {
			// The captured error is logged first. The credential, user id and domain locals are
			// then blanked on every path.
			if (ex != null && logger != null)
			{
			    logger.error(ex, ex.getMessage());
			}
			userCredential = "";
			userid = "";
			userDomain = "";
		    }
		}
		else
		{
		    if (logger != null)
		    {
			logger.error(bundle
				.getString("FoundationServices.userServiceNotAvailable.ex.txt"));
		    }
		}
	    }
	    finally
	    {
		// The loader is reset only if the one saved above was replaced.
		if (!origClassLoader.equals(currentThread.getContextClassLoader()))
		{
		    currentThread.setContextClassLoader(origClassLoader);
		}
	    }
	}

	return sessionContext;
    }

    /**
     * Creates and validates a new session context.
     * 
     * @param userID
     *                The userID
     * @param userCredential
     *                The user password
     * @param userDomain
     *                The userDomain
     * @param isAnonymousUserAllowed
     *                <code>true</code> if login is successful for anonymous
     *                and known user. <code>false</code> if login is allowed for
     *                known users only.
     * @param repositoryDef
     *                The repositoryDef that is used to connect to the
     *                Metadata Repository of the new session context.
     * @exception ServiceException
     *                    if the session context cannot be created.
     */
    protected static final void newSessionContext(String userID,
	    String userCredential, String userDomain,
	    boolean isAnonymousUserAllowed, RepositoryDef repositoryDef)
	    throws ServiceException
    {
	// This method requires that no context exists; the caller must dispose the old one first. On
	// success, the new context is stored in m_sessionContext.
	synchronized (SYNCH_OBJECT)
	{
	    if (m_sessionContext != null)
	    {
		throw new ServiceException(
			bundle
				.getString("FoundationServices.sessionContextMustBeDisposed.ex.txt"));
	    }

	    ILogger logger = Workspace.getDefaultLogger();
	    Exception ex = null;
	    UserContextInterface userContext = null;

	    try
	    {
		UserServiceInterface userService = getUserService();
		if (userService != null)
		{
		    long startTimeUserContext = System.currentTimeMillis();
		    try
		    {
			// Installs a JVM-wide JAAS login configuration built from the repository host, port,
			// domain and name, just before the login call.
			Configuration
				.setConfiguration(new ImpactConfiguration(
					repositoryDef.getHost(), repositoryDef
						.getPort(), userDomain,
					repositoryDef.getName()));
			userContext = userService.newUser(userID, userCredential,
				userDomain);
		    }
		    catch (UserInitializationException uie)
		    {
			if (logger != null)
			{
			    logger.warn(uie, uie.getMessage());
			}
			// The fallback accepts the failure only when anonymous login is allowed and
			// isAnonymousUser finds the "unknown" user, whose context is then used. Otherwise the
			// original exception is rethrown from the finally, and that also happens when
			// isAnonymousUser itself throws.
			boolean isOK = false;
			try
			{
			    isOK = isAnonymousUserAllowed
				    && (isAnonymousUser(uie, logger));
			    if (isOK)
			    {
				userContext = uie.getUser();
			    }
			}
			catch (ServiceException e)
			{
			    isOK = false;
			}
			finally
			{
			    if (!isOK)
			    {
				throw uie;
			    }
			}
		    }
		    finally
		    {
			// Elapsed login time is logged at debug level whether or not the login succeeded.
			if (logger != null && logger.isDebugEnabled())
			{
			    logger.debug(bundle
				    .formatString(
					    "FoundationServices.obtainingUserContextTook.fmt.txt",
					    new Object[] {
						    new Long(
							    System
								    .currentTimeMillis()
								    - startTimeUserContext),
						    userID }));
			}
		    }

		    // A null definition skips the connect. A connect failure throws a ServiceException,
		    // which the catch below wraps.
		    if (repositoryDef != null)
		    {
			connectRepository(userContext, repositoryDef, logger);
		    }

		    // A missing session service leaves m_sessionContext null and only logs an error; no
		    // exception is thrown.
		    SessionServiceInterface sessionSvc = getSessionService();
		    if (sessionSvc != null)
		    {
			SessionContextInterface sessionContext = sessionSvc
				.newSessionContext(userContext);
			m_sessionContext = sessionContext;
		    }
		    else if (logger != null)
		    {
			logger
				.error(bundle
					.getString("FoundationServices.sessionServiceNotAvailable.ex.txt"));
		    }
		}
	    }
	    catch (ServiceException e)
	    {
		ex = e;
	    }
	    catch (RemoteException e)
	    {
		ex = e;
	    }
	    catch (IllegalArgumentException e)
	    {
		ex = e;
	    }
	    finally
	    {
		// Each caught failure is rethrown as one ServiceException with a generic message and the
		// original exception as its cause.
		if (ex != null)
		{
		    throw new ServiceException(ex, bundle
			    .getString("FoundationServices.newSessionContext.ex.txt"));
		}
	    }
	}
    }

    /**
     * Clears the existing repositoryDefs of the InformationService and adds
     * the given repositoryDef.
     * 
     * @param repositoryDef
     * @see InformationServiceInterface#clearRepositoryDefs()
     * @see InformationServiceInterface#addRepositoryDef(RepositoryDef)
     */
    private static final void reconfigureInformationService(
	    RepositoryDef repositoryDef)
    {
	ILogger logger = Workspace.getDefaultLogger();
	try
	{
	    InformationServiceInterface infoSvc = getInformationService();
	    if (infoSvc != null)
	    {
		if (logger != null && logger.isDebugEnabled())
		{
		    logger
			    .debug(bundle
				    .formatString(
					    "FoundationServices.reconfigureInfoService.fmt.txt",
					    new Object[] {
						    repositoryDef.getHost(),
							    repositoryDef.getPort(),
							    repositoryDef.getDomain(),
							    repositoryDef.getProtocol() }));
		}
		// Clearing first leaves exactly one registered definition. A refused add throws; that
		// exception is caught and only logged, so the caller carries on.
		infoSvc.clearRepositoryDefs();
		if (!infoSvc.addRepositoryDef(repositoryDef))
		{
		    throw new ServiceException(
			    bundle
				    .formatString("FoundationServices.unableToAddRepositoryDef.ex.fmt.txt",
					    new Object[] { repositoryDef
						    .getUrl() }));
		}
	    }
	}
	catch (ServiceException e)
	{
	    if (logger != null)
	    {
		logger.error(e.getLocalizedMessage());
	    }
	}
	catch (RemoteException e)
	{
	    if (logger != null)
	    {
		logger.error(e.getLocalizedMessage());
	    }
	}
    }

    /**
     * Returns <code>true</code> if the UserInitializationException contains a
     * UserUnknownException and its user is the "unknown" user. Returns
     * <code>false</code> otherwise.
     * 
     * @param userInitializationException
     *                The UserInitializationException
     * @param logger
     *                The logger
     * @exception ServiceException
     *                    If a RemoteException occurs.
     */
    private static final boolean isAnonymousUser(
	    UserInitializationException userInitializationException,
	    ILogger logger) throws ServiceException
    {
	// Scans every nested exception and stops at the first UserUnknownException when the outer
	// exception's user is named "unknown". With no nested exceptions the result is false.
	boolean isAnonymousUser = false;
	try
	{
	    Exception ex = null;
	    Exception[] exceptions = userInitializationException
		    .getExceptions();
	    final int numExceptions = exceptions.length;
	    UserUnknownException uue = null;
	    if (numExceptions > 0)
	    {
		for (int i = 0; i < numExceptions; i++)
		{
		    ex = exceptions[i];
		    if (ex instanceof UserUnknownException)
		    {
			uue = (UserUnknownException) ex;
			if (uue != null)
			{
			    UserContextInterface userContext = userInitializationException
				    .getUser();
			    if (userContext != null
				    && "unknown".equals(userContext.getName()))
			    {
				isAnonymousUser = true;
				if (logger != null)
				{
				    logger
					    .warn(bundle
						    .formatString(
							    "FoundationServices.unknownUser.ex.fmt.txt",
							    new Object[] {
								    userContext
									    .getName(),
								    ex
									    .getLocalizedMessage() }));
				}
				break;
			    }
			}
		    }
		}
	    }
	}
	catch (RemoteException e)
	{
	    // A RemoteException from reading the user name is turned into a ServiceException.
	    throw new ServiceException(
		    e,
		    bundle
			    .getString("FoundationServices.isAnonymousUser.ex.txt"));
	}
	return isAnonymousUser;
    }

    /**
     * Does nothing when the definition is null or the information service is missing.
     * Access-control, remote and argument failures are logged and rethrown as a ServiceException
     * naming the user and the cause. A ServiceException thrown by connect propagates unchanged.
     */
    private static final void connectRepository(
	    UserContextInterface userContext, RepositoryDef repositoryDef,
	    ILogger logger) throws ServiceException
    {
	if (repositoryDef != null)
	{
	    InformationServiceInterface informationService = ImpactFoundationServices
		    .getInformationService();
	    if (informationService != null)
	    {
		Exception ex = null;
		try
		{
		    informationService.connect(userContext, repositoryDef);
		}
		catch (AccessControlException e)
		{
		    ex = e;
		}
		catch (RemoteException e)
		{
		    ex = e;
		}
		catch (IllegalArgumentException e)
		{
		    ex = e;
		}
		finally
		{
		    if (ex != null)
		    {
			String cause = ex.getLocalizedMessage();
			if (cause == null)
			{
			    cause = "";
			}
			// The user name falls back to an empty string if it cannot be read, so the message can
			// still be formatted.
			String userContextName = "";
			try
			{
			    userContextName = userContext.getName();
			}
			catch (RemoteException e)
			{
			    userContextName = "";
			}
			String msg = bundle
				.formatString(
					"FoundationServices.unableToConnect.ex.fmt.txt",
					new Object[] { userContextName, cause });
			if (logger != null)
			{
			    logger.error(msg, ex);
			}
			throw new ServiceException(ex, msg);
		    }
		}
	    }
	}
    }

    /**
     * Disposes the sessionContext and sessionContextLock parameters.
     * 
     * @param sessionContext
     *                The session context to dispose.
     * @param sessionContextLock
     *                The session context lock to dispose.
     * @see ImpactFoundationServices#lockSessionContext(SessionContextInterface,
     *      String)
     */
    public static final void disposeSessionContext(
	    SessionContextInterface sessionContext, Object sessionContextLock)
    {
	// The static fields are cleared before the release, so a later newSessionContext sees no
	// context even if the release fails.
	m_sessionContext = null;
	m_sessionContextLock = null;
	try
	{
	    releaseSessionContext(sessionContext, sessionContextLock);
	}
	catch (ClassCastException e)
	{
	}
	finally
	{
	    synchronized (SESSION_CONTEXT_LOCKS)
	    {
		// The token is also removed here in case the release returned early, for example with a
		// null context; a repeated removal is harmless.
		SESSION_CONTEXT_LOCKS.remove(sessionContextLock);
	    }
	}
    }

    /**
     * Locks the current session context and returns the lock token.
     * 
     * @param sessionContext
     *                The session context
     * @param applicationName
     *                The name or identifier of the application requesting the
     *                lock.
     * @return The session context lock object or <code>null</code> if none was
     *         obtained.
     * @exception ServiceException
     *                    if an error occurs locking the session context.
     * @exception IllegalStateException
     *                    if the session context has not been created.
     * @see ImpactFoundationServices#disposeSessionContext(SessionContextInterface,
     *      Object)
     */
    public static final Object lockSessionContext(
	    SessionContextInterface sessionContext, String applicationName)
	    throws ServiceException, IllegalStateException
    {
	// A null context returns null without locking anything. Each token obtained is recorded so
	// that release and disposal can remove it.
	Object sessionContextLock = null;
	if (sessionContext != null)
	{
	    try
	    {
		sessionContextLock = sessionContext.lock(applicationName);
		synchronized (SESSION_CONTEXT_LOCKS)
		{
		    SESSION_CONTEXT_LOCKS.put(sessionContextLock,
			    sessionContext);
		}
	    }
	    catch (RemoteException e)
	    {
		throw new ServiceException(
			e,
			bundle
				.formatString(
					"FoundationServices.lockSessionContext.ex.fmt.txt",
					new Object[] { applicationName }));
	    }
	}

	return sessionContextLock;
    }

    public static void validateServices() throws ServiceException
    {
	// Services are checked in a fixed order and the first missing one throws. The stored-process
	// check reads the field set by startServices, so that method must run first.
	AuthenticationServiceInterface authenticationSvc = getAuthenticationService();
	if (authenticationSvc == null)
	{
	    throw new ServiceException(bundle
		    .getString("FoundationServices.NoAuthSvc.txt"));
	}
	UserServiceInterface userSvc = getUserService();
	if (userSvc == null)
	{
	    throw new ServiceException(bundle
		    .getString("FoundationServices.NoUserSvc.txt"));
	}
	SessionServiceInterface sessionSvc = getSessionService();
	if (sessionSvc == null)
	{
	    throw new ServiceException(bundle
		    .getString("FoundationServices.NoSessionSvc.txt"));
	}
	InformationServiceInterface informationSvc = getInformationService();
	if (informationSvc == null)
	{
	    throw new ServiceException(bundle
		    .getString("FoundationServices.NoInfoSvc.txt"));
	}
	if (m_storedProcessService == null)
	{
	    throw new ServiceException(bundle
		    .getString("FoundationServices.NoStoredProcSvc.txt"));
	}
    }

    /**
     * Releases the session context lock and destroys the session context.
     * 
     * @param sessionContext
     *                The session context
     * @param sessionContextLock
     *                The lock object used to unlock the session context.
     * @see SessionContextInterface#unlock(Object)
     */
    public static final void releaseSessionContext(
	    SessionContextInterface sessionContext, Object sessionContextLock)
    {
	ILogger logger = Workspace.getDefaultLogger();
	// The context is unlocked and destroyed only when both the context and the token are non-null.
	if (sessionContext != null)
	{
	    synchronized (sessionContext)
	    {
		try
		{
		    if (sessionContextLock != null)
		    {
			boolean isContextDestroyed = false;
			Exception ex = null;
			try
			{
			    sessionContext.unlock(sessionContextLock);
			}
			catch (IllegalArgumentException e)
			{
			    // Argument and remote failures during unlock are logged, and the context is still
			    // destroyed afterwards.
			    ex = e;
			}
			catch (RemoteException e)
			{
			    ex = e;
			}
			catch (IllegalStateException e)
			{
			    // An IllegalStateException on unlock is taken to mean the context is already
			    // destroyed, so destroy is skipped.
			    isContextDestroyed = true;
			}
			finally
			{
			    if (ex != null && logger != null)
			    {
				logger.error(ex.getLocalizedMessage());
			    }
			    synchronized (SESSION_CONTEXT_LOCKS)
			    {
				SESSION_CONTEXT_LOCKS.remove(sessionContextLock);
			    }
			    if (!isContextDestroyed)
			    {
				sessionContext.destroy();
			    }
			}
		    }
		}
		catch (LockingException e)
		{
		}
		catch (IllegalStateException e)
		{
		}
		catch (RemoteException e)
		{
		    if (logger != null)
		    {
			logger.error(e.getLocalizedMessage());
		    }
		}
	    }
	}
    }
}
