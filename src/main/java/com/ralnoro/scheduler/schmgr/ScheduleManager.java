package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.api.servers.ip.DIPServiceProxy;
import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DeployedJobCodeGenerationInterface;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.schmgr.visuals.AdvancePropertiesDialog;
import com.ralnoro.scheduler.schmgr.visuals.LSFTimeEventDialog;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.server.ServerUtilities;
import com.ralnoro.scheduler.visuals.swing.DeployedJobDialog;
import com.ralnoro.scheduler.visuals.swing.FileEventDialog;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.LoginDialog;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.scheduler.visuals.swing.RedeployedJobDialog;
import com.ralnoro.scheduler.visuals.swing.TimeEventDialog;
import com.ralnoro.scheduler.visuals.swing.TimeEventInterface;
import com.ralnoro.scheduler.visuals.swing.TriggerEventDialog;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.CallbackCancelledException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.security.authentication.omr.client.AuthenticationClientHelper;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.IFileServiceSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.ServerWizard;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.IOException;
import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Implementation class for the Schedule Manager console plug-in. The Schedule Manager
 * manages flows, time events, and file dependencies for remote schedulers.
 */
public class ScheduleManager extends AbstractNavigationPlugin implements
                                                              PromptCallbackInterface, ConsoleChangeListener
{
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(
                                                               ScheduleManager.class);

    private static ScheduleManager m_this = null;

    private ConsoleInterface m_sasmc = null;

    private ServerUtilities m_serverUtil = null;

    private UserOptions m_userOptions = null;

    private List<JobInfo> m_fulljfjoblist = null;

    private static Object critsect = new Object();

    boolean m_listAvailable;
    
    private static final Logger LOGGER = Logger.getLogger(ScheduleManager.class);

    public static final int OKAY = 0;

    public static final int NOT_REMOVED_FROM_SCHEDULER = 1;

    public static final int NOT_REMOVED_FROM_METADATA = 2;

    public static final String Tzclient = "client";

    public static final String Tzserver = "server";

    
    /**
     * Constructor. Note that the order of initialization is important here. For example,
     * the call to setRootNode() references fields that are initialized before it.
     */
    public ScheduleManager(ConsoleInterface cons)
    {
        super(cons);
        
        // Set before anything else in the constructor, so code that reads this system property
        // during setup already sees "true".
        System.setProperty("DIP_RunningInsideScheduleManager", Boolean.toString(true)); 

        // The static reference is set this early so getScheduleManager works for code called from
        // the rest of this constructor. The last instance constructed wins.
        m_this = this;

        SessionContextInterface m_scInterface = null;
        try
        {
            // m_console was set by the superclass constructor. With no session context, or if
            // reading it fails, the utilities are built with this object as the prompt callback
            // instead of a session.
            m_scInterface = m_console.getSessionContext();
            if (m_scInterface != null)
            {
                UserContextInterface serverConnectionUC = m_scInterface.getUserContext();
                m_serverUtil = new ServerUtilities(m_scInterface, serverConnectionUC);
                m_serverUtil.setDefaultSessionContext(m_scInterface);
            }
            else
                m_serverUtil = new ServerUtilities(this);
        }
        catch (RemoteException re)
        {
            m_serverUtil = new ServerUtilities(this);
        }
        catch (SchedulerException re)
        {
            m_serverUtil = new ServerUtilities(this);
        }
        // The user options must exist before setRootNode and before the log-file prefix setting
        // below, both of which read them.
        m_userOptions = new UserOptions();
        m_userOptions.setManager(this);
        m_sasmc = cons;

        setName(m_bundle.getString("ScheduleManager.PluginNode.txt"));
        setDescription(m_bundle.getString("ScheduleManager.PluginNodeDescription.txt"));
        _setCategoryID("Environment");
        setIcon(IconUtil.getImageIcon(IconUtil.NODE_Schmgr));

        setRootNode(new RootNode(this, this.getName()));

        // Registered only after the root node exists, so a console event cannot arrive before the
        // tree is built.
        m_sasmc.addConsoleListener(this);

        // This takes the option value at construction time. Later changes go through
        // setAllowFlowPrefixForLogfile.
        m_serverUtil.setAllowFlowPrefixForLogfile(m_userOptions.isLogfilePrefixedWithFlowname());

        if (isDebug())
        {
            String message = MessageUtil.messageString("{0} ({1})", m_bundle.getString("AboutScheduler.Name.txt"),
                    m_bundle.getString("AboutScheduler.Version.txt"));
            System.out.println(message);
        }
    }

    /**
     * Returns the default folder in which to store job and flow objects.
     * <p>
     * Currently, the default folder is a folder called "/Shared Data". Use Folder
     * Manager, or another utility, to change this value.
     */
    public static String getDefaultFolder()
    {
        // A fixed path. secondaryInitialization compares the saved flow folder against it.
        return "/Shared Data";
    }

    /**
     * Returns SASFolder object for the My Favorites folder (for default purposes).
     * <p>
     * The concept of folders does not currently apply to the Schedule Manager.
     * 
     * @return The "My Favorites" folder or null for failure.
     */
    public SASFolder getMyFolder()
    {
        return m_serverUtil.getMyFolder();
    }

    /**
     * Returns SASFolder object for the My Favorites folder or the default folder (for
     * default purposes).
     * 
     * @param defaultDefaultFolder The default folder (optional). If this value is null, the
     *        My Favorites folder will be returned.
     * @return The default folder or null for failure.
     */
    public SASFolder getFolder(String defaultDefaultFolder)
    {
        return m_serverUtil.getFolder(defaultDefaultFolder);
    }

    
    /**
     * <p>
     * Called in ConsolePlugin to do work that cannot be done in the constructor because
     * members have not yet been setup.
     * 
     */
    public void secondaryInitialization(boolean reset)
    {
        if (reset)
        {
            // A null repository id means no repository connection. The server utilities are then
            // not re-initialised, and the rest of the setup still runs.
            String repos = getRepositoryID(m_sasmc);
            if (repos != null)
                m_serverUtil.secondaryInitialization(reset, isDebug(), "ScheduleManager", repos);
        }

        String defaultDefaultFolder = ScheduleManager.getDefaultFolder();

        // If the User Options folder matches the default folder,
        // set the m_serverUtil default folder to that value.
        String userDefaultFolder = m_userOptions.getLastFlowFolderLocation();
        // The saved folder is applied only when it equals the fixed default. Any other saved
        // folder, or none, leaves the server utilities' default unchanged. Calling equals on the
        // constant also handles a null option.
        if (defaultDefaultFolder.equals(userDefaultFolder))
            m_serverUtil.setDefaultFolder(userDefaultFolder);

        m_serverUtil.setDefaultUserContext();

        m_serverUtil.setAppServerResource(m_userOptions.isAppServerResource());
    }

    /**
     * Returns this schedule manager.
     */
    public static ScheduleManager getScheduleManager()
    {
        return m_this;
    }

    /**
     * Returns the main frame for this plug-in.
     */
    public Frame getMainFrame()
    {
        return Workspace.getWorkspace();
    }

    /**
     * Sets the status text for the main frame for this plug-in.
     */
    public static void setStatusText(String message)
    {
        Workspace.getWorkspace().setStatusText(message);
    }

    /**
     * Clears the challenge callback handler for the schedule server. When the schedule
     * server is connected to the WebAppServer, we specify a handler so that we can provide
     * user identification. If the credentials change (e.g. because the user logs off
     * workspace server), a new handler must be specified for the authentication process.
     */
    public boolean clearChallengeCallbackHandler()
    {
        return m_serverUtil.clearChallengeCallbackHandler();
    }

    /**
     * Refreshes the tree node corresponding to a Flow or Job. The actual refresh is the
     * removing and re-adding of the node, which causes a re-execution of the "get
     * children" method.
     */
    public boolean refreshNodeFromInfo(DisplayInfo info)
    {
        // Only server-side flow and job objects are looked up. Other types return false without
        // refreshing anything.
        if (info instanceof ServerFlowInfo)
        {
            ServerFlowInfo finfo = (ServerFlowInfo) info;
            FlowNode node = this.getNodeFromInfo(finfo);
            return refreshNodeFromInfo(node, info);
        }

        if (info instanceof ServerJobInfo)
        {
            JobNode node = this.getNodeFromInfo((ServerJobInfo) info);
            return refreshNodeFromInfo(node, info);
        }

        return false;
    }

    public boolean refreshNodeFromInfo(AbstractNode node, DisplayInfo info)
    {
        // The Server* types are tested before plain FlowInfo, so a server-side object takes those
        // branches even if it also implements FlowInfo.
        if (info instanceof ServerFlowInfo)
        {
            ServerFlowInfo finfo = (ServerFlowInfo) info;
            if (node != null)
            {
                node.refresh();
                // The node is refreshed before any automatic resubmission, and true is returned
                // even if the resubmit fails. Such a failure is only shown as a warning. A
                // SchedulerException is printed only in debug mode.
                if (this.isAutoReschedule() && finfo.isFlowSubmitted())
                {
                    try
                    {
                        if (!interactiveAutoSubmit(finfo))
                        {
                            MessageUtil.displayMessage(getMainFrame(), m_bundle.messageString(
                                    "ScheduleManager.ErrorMsg.ReSubmitFlowFailed.msg.fmt", finfo.getName()),
                                    m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
                                    JOptionPane.WARNING_MESSAGE);
                        }
                    }
                    catch (SchedulerException se)
                    {
                        if (this.isDebug())
                            se.printStackTrace();
                    }
                }
                return true;
            }
        }
        else if (info instanceof ServerJobInfo)
        {
            if (node != null)
            {
                node.refresh();

                try
                {
                    // Changing a job resubmits its parent flow, not the job itself. The parent of
                    // a job node is taken to be a FlowNode.
                    NodeInterface parentNode = (NodeInterface) node.getParent();
                    if (parentNode != null)
                    {
                        ServerFlowInfo parent_info = ((FlowNode) parentNode).getFlowInfo();
                        if (this.isAutoReschedule() && parent_info != null && parent_info.isFlowSubmitted())
                        {
                            if (!interactiveAutoSubmit(parent_info))
                            {
                                MessageUtil.displayMessage(getMainFrame(), m_bundle.messageString(
                                        "ScheduleManager.ErrorMsg.ReSubmitFlowFailed.msg.fmt", parent_info.getName()),
                                        m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
                                        JOptionPane.WARNING_MESSAGE);
                            }
                        }
                    }
                }
                catch (SchedulerException se)
                {
                    if (this.isDebug())
                        se.printStackTrace();
                }
                return true;
            }
        }
        else if (node != null) // FlowInfo
        {
            // For a plain FlowInfo, the flow info held by the node is used rather than the passed
            // object. Any other info type still refreshes the node but returns false.
            node.refresh();
            if (info instanceof FlowInfo)
            {
                ServerFlowInfo finfo = ((FlowNode) node).getFlowInfo();
                if (this.isAutoReschedule() && finfo.isFlowSubmitted())
                {
                    try
                    {
                        if (!interactiveAutoSubmit(finfo))
                        {
                            MessageUtil.displayMessage(getMainFrame(), m_bundle.messageString(
                                    "ScheduleManager.ErrorMsg.ReSubmitFlowFailed.msg.fmt", finfo.getName()),
                                    m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
                                    JOptionPane.WARNING_MESSAGE);
                        }
                    }
                    catch (SchedulerException se)
                    {
                        if (this.isDebug())
                            se.printStackTrace();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a RootNode node child corresponding to the passed ServerFlowInfo object.
     * Its parent is a RootNode object.
     * 
     * @return The FlowNode (or subclass). Null if not found.
     */
    public FlowNode getNodeFromInfo(ServerFlowInfo info)
    {
        return getNodeFromInfo(info, null);
    }

    /**
     * Returns a descendant node corresponding to the passed ServerFlowInfo object.
     * 
     * @param parent The parent is either RootNode, or the passed parent node (typically a
     *        FlowNode node). Set to null to search all descendants.
     * @return The FlowNode (or subclass). Null if not found.
     */
    public FlowNode getNodeFromInfo(ServerFlowInfo info, NodeInterface parent)
    {
        // Nodes are matched by id alone, so an info without an id cannot be located.
        if (info.getId() == null)
            return null;

        RootNode root = (RootNode) getRootNode();
        for (int x = 0; x < root.getChildCount(); x++)
        {
            // This first lookup passes false, so it only compares the root child itself and never
            // descends. With parent null or the root, only direct children of the root can match.
            AbstractNode node = findNode(info.getId(), (AbstractNode) root.getChildAt(x), false);
            if (parent != null && parent != root)
            {
                // When parent is a root child, that child's whole subtree is searched, including
                // the child itself. A parent deeper than the root's children is never equal to a
                // root child, so the result is null.
                if (parent == root.getChildAt(x))
                {
                    AbstractNode subnode = findNode(info.getId(), (AbstractNode) root.getChildAt(x));
                    if (subnode != null && subnode instanceof FlowNode)
                        return (FlowNode) subnode;
                }
            }
            else if (node != null && node instanceof FlowNode)
                return (FlowNode) node;
        }
        return null;
    }

    /**
     * Returns a RootNode node child corresponding to the passed ServerJobnInfo object.
     * Its parent is a RootNode object.
     * 
     * @return The JobNode (or subclass). Null if not found.
     */
    public JobNode getNodeFromInfo(ServerJobInfo info)
    {
        return getNodeFromInfo(info, null);
    }

    /**
     * Returns a descendant node corresponding to the passed ServerJobInfo object.
     * 
     * @param parent The parent is RootNode (or a FlowNode by extension of the scheduler
     *        design). Set to null to search all descendants.
     * @return The JobNode (or subclass). Null if not found.
     */
    public JobNode getNodeFromInfo(ServerJobInfo info, NodeInterface parent)
    {
        if (info.getId() == null)
            return null;

        RootNode root = (RootNode) getRootNode();
        for (int x = 0; x < root.getChildCount(); x++)
        {
            // parent must be a direct child of the root; otherwise no subtree is searched and null
            // is returned.
            if (parent != null)
            {
                AbstractNode flownode = (AbstractNode) root.getChildAt(x);
                if (parent == flownode)
                {
                    AbstractNode node = findNode(info.getId(), flownode);

                    if (node != null && node instanceof JobNode)
                        return (JobNode) node;
                }
            }
            else
            {
                // With no parent, each root child's subtree is searched in turn. A match that is a
                // FlowNode rather than a JobNode is skipped, and the next root child is tried.
                AbstractNode node = findNode(info.getId(), (AbstractNode) root.getChildAt(x));
                if (node != null)
                {
                    if (node instanceof JobNode)
                        return (JobNode) node;
                }
            }
        }
        return null;
    }

    private AbstractNode findNode(String jfjobId, AbstractNode node)
    {
        return findNode(jfjobId, node, true);
    }

    /**
     * Recursively walking nodes, return a JobNode or FlowNode matching the passed
     * argument. Watch out for infinite loops.
     */
    private AbstractNode findNode(String jfjobId, AbstractNode node, boolean checkSubNodes)
    {
        // Recursion follows getChildAt and only ends because the node tree has no cycles. Descent
        // goes through FlowNodes only; a JobNode is compared but never descended into.
        if (node instanceof FlowNode)
        {
            String id = ((FlowNode) node).getFlowInfo().getId();
            if (jfjobId.compareTo(id) == 0)
                return node;

            if (checkSubNodes)
            {
                for (int x = 0; x < node.getChildCount(); x++)
                {
                    // The two-argument overload always descends, so every level below the first is
                    // searched fully.
                    AbstractNode cnode = findNode(jfjobId, (AbstractNode) node.getChildAt(x));
                    if (cnode != null)
                        return cnode;
                }
            }
        }
        else if (node instanceof JobNode)
        {
            // A JobNode without job info compares as the literal "missing". This avoids comparing
            // against a null id, and such a node only matches a search for exactly that string.
            String id = "missing";
            DisplayInfo d = ((JobNode) node).getJobInfo();
            if (d != null)
                id = d.getId();

            if (jfjobId.compareTo(id) == 0)
                return node;
        }
        return null;
    }

    /**
     * Discovers and returns App Server (workspace server) information from those servers
     * in the SAS Management Console server tree that have the WORKSPACE_SERVER service and
     * a context attribute set to DirectoryList. The context attribute points go a
     * directory where input and output files associated with that server are located.
     * <p>
     * 
     * @return The array of cached batch servers or null for failure. This is typically a
     *         SASAppServer[] array (or subclass).
     */
    public List<SASAppServer> getAppServersWithDeployedDirectories() throws RemoteException
    {
        return m_serverUtil.getAppServersWithDeployedDirectories();
    }

    /**
     * Walking registered servers, return DirectoryInfo objects for all deployed
     * directories on the specified application server.
     * 
     * @param appserver The server to query.
     * @return List of DirectoryInfo objects (never null).
     */
    public List<DirectoryInfo> getDirectories(SASAppServer appserver)
    {
        return m_serverUtil.getDirectories(appserver);
    }

    /**
     * Determines whether a user can delete a deployed directory. User must have WriteMetadata,
     * Write and Delete permissions for the directory object itself.
     * 
     * @param dinfo A deployed directory object.
     * @return True if user has permission otherwise false;
     */
    public boolean okayToDeleteDirectory(DirectoryInfo dinfo)
    {
        return m_serverUtil.okayToDeleteDirectory(dinfo);
    }
    
    /**
     * Checks to see that a deployed directory name is unique.
     * 
     * @param name The name to check for uniqueness.
     * @return True if the directory is unique, false otherwise or for failure.
     */
    public boolean isUniqueDirectory(String name)
    {
        return m_serverUtil.isUniqueDirectory(name);
    }

    
    
    /**
     * Returns the help product as registered in the ConsolePlugin.properties file.
     * <p>
     * The value is "scheduler".
     */
    public String getHelpProduct()
    {
        return "scheduler";
    }

    /**
     * Sets the ServerUtilities object to use in this object. A new POM cache object will
     * be initialized in the helper.
     * 
     */
    public void setServerUtilities(ServerUtilities serverUtil)
    {
        // May need to dispose of old server util
        if (m_serverUtil != null && m_serverUtil != serverUtil)
            m_serverUtil.dispose();
        m_serverUtil = serverUtil;
        // The new utilities must get this manager as their prompt callback so their login and
        // message prompts reach the UI.
        m_serverUtil.setPromptCallbackInterface(this);
    }

    /**
     * Returns the ServerUtilities object of this plug-in.
     */
    public ServerUtilities getServerUtilities()
    {
        return m_serverUtil;
    }

    /**
     * Returns an array of JobInfo objects (tree order) for all Job objects that can be
     * associated with a flow. Therefore, the list does NOT include any Job objects that
     * are already associated as flows themselves!
     * <p>
     * This set also does not include any flows. This call sets the system folder based on
     * the Job folder preference (user option Associate Job Folder),
     */
    public SortedSet<DisplayInfo> getNonAssociatedJobsFromRepository() throws RemoteException,
                                                                                             SchedulerException
    {
        return m_serverUtil.getNonAssociatedJobsFromRepository();
    }

    /**
     * Returns an array of JobInfo objects (tree order) for all Job objects that reside in
     * the systemFolder directory. In general, these results should be decorated with a
     * ServerJobInfo object to provide the additional LSF access info. If systemfolder is
     * null, all job objects are extracted from the repository.
     */
    public SortedSet<DisplayInfo> getJobObjectsFromRepository() throws RemoteException,
                                                                                 SchedulerException
    {
        return m_serverUtil.getJobObjectsFromRepository();
    }

    /**
     * Deletes the indicated object (including all dependency associations) from the
     * scheduling server and the associated object from the metadata repository.
     */
    public boolean delete(DisplayInfo info)
    {
        // Widening to Object first lets this check compile however DirectoryInfo relates to
        // DisplayInfo.
        if (((Object) info) instanceof DirectoryInfo)
            return m_serverUtil.deleteDirectory((DirectoryInfo) (Object) info);
        else if (info instanceof JobInfo)
            return false;
        else if (info instanceof FlowInfo)
            return m_serverUtil.deleteFlowFromMetadata(new ServerFlowInfo((FlowInfo) info, m_serverUtil,
                    this));
        return false;
    }

    /**
     * Returns (unorganized) FlowInfo and JobInfo objects for any deployed job and/or flow
     * recognized by the scheduler.
     */
    public List<JobInfo> getDeployedJobs(List filter)
                                                                                                                         throws SchedulerException
    {
        return m_serverUtil.getDeployedJobs(filter);
    }

    /**
     * Returns true if the next valid jobname, based on the passed name, is unique on the
     * server (i.e does not exist in metadata).
     */
    public boolean isValidJobName(JobInfo jinfo, SchedulerServerInfo ssi)
    {
        return m_serverUtil.isValidJobName(jinfo.getName(), ssi);
    }

    /**
     * Returns true if the jobname of the passed object is a source file.
     */
    public boolean isJobSourceFile(JobInfo jinfo)
    {
        return m_serverUtil.isJobSourceFile(jinfo);
    }

    /**
     * Returns true if the jobname of the passed object can be a legal filename.
     */
    public boolean isValidJobSourceFile(JobInfo jinfo)
    {
        return m_serverUtil.isValidJobSourceFile(jinfo);
    }

    /**
     * Returns a list of characters that are illegal for the name of a job.
     */
    public String getInvalidCharsJob(SchedulerServerInfo ssi)
    {
        return m_serverUtil.getInvalidCharsJob(ssi);
    }

    /**
     * Returns a list of characters that are illegal for the name of a flow name, filename,
     * or directory.
     */
    public String getInvalidCharsFile()
    {
        // A shared constant, the same for every server, unlike the job-name characters, which
        // depend on the scheduler.
        return ServerUtilities.INVALIDFILENAMECHARACTERS;
    }

    /**
     * Returns the maximum integer value that a scheduler allows when define priority. This
     * function simply returns the scheduler bwpm. Unlike LSF this function is not used to
     * refresh the priority field in the command line.
     */
    public int getMaxJobPriority(SchedulerServerInfo ssi)
    {
        return m_serverUtil.getMaxJobPriorityFromScheduler(ssi);
    }

    /**
     * Returns true of the workspace currently is in DeBug mode.
     */
    public static boolean isDebug()
    {
        return Workspace.isDebug();
    }

    // ---------------------------------------------------------------
    // WorkspaceFile object API
    // ---------------------------------------------------------------

    public WorkspaceFile getWorkspaceFile()
    {
        return m_userOptions;
    }

    public boolean isImportActivated()
    {
        return m_userOptions.isImportActivated();
    }

    public boolean isValidateCmdlineActivated()
    {
        return m_userOptions.isValidateCmdlineActivated();
    }

    public boolean showWarnings()
    {
        return m_userOptions.showWarnings();
    }

    public boolean errorOnFlowDeletionFailure()
    {
        return m_userOptions.errorOnDeletionFromScheduler();
    }

    public int getMaximumPredecessorsPerJob()
    {
        return m_userOptions.getMaximumPredecessorsPerJob();
    }

    public List<FilterSelector> getFlowFilters()
    {
        return m_userOptions.getFlowFilters();
    }

    public FilterSelector getFlowFilter(String name)
    {
        return m_userOptions.getFlowFilter(name);
    }

    public List<FilterSelector> getJobFilters()
    {
        return m_userOptions.getJobFilters();
    }

    public FilterSelector getJobFilter(String name)
    {
        return m_userOptions.getJobFilter(name);
    }

    public FilterSelector getDefaultFlowsRule()
    {
        return m_userOptions.getDefaultFlowsRule();
    }

    public FilterSelector getDefaultJobsRule()
    {
        return m_userOptions.getDefaultJobsRule();
    }

    public boolean writeFlowFilter(FilterSelector filter)
    {
        // Flow filters are stored under the simple name "RootNode" and job filters under
        // "FlowNode". Renaming either class changes the key, and previously saved filters would no
        // longer be found.
        return m_userOptions.writeFilter(filter, RootNode.class.getSimpleName());
    }

    public boolean updateFlowFilter(FilterSelector filter)
    {
        return m_userOptions.updateFilter(filter, RootNode.class.getSimpleName());
    }

    public boolean writeJobFilter(FilterSelector filter)
    {
        return m_userOptions.writeFilter(filter, FlowNode.class.getSimpleName());
    }

    public boolean updateJobFilter(FilterSelector filter)
    {
        return m_userOptions.updateFilter(filter, FlowNode.class.getSimpleName());
    }

    public boolean removeFlowFilter(FilterSelector filter)
    {
        return m_userOptions.removeFilter(filter, RootNode.class.getSimpleName());
    }

    public boolean removeJobFilter(FilterSelector filter)
    {
        return m_userOptions.removeFilter(filter, FlowNode.class.getSimpleName());
    }

    /**
     * Returns last cached value of the default job server for a new flow, or null if none
     * was set.
     */
    public String getLastSchedulingServer()
    {
        return m_userOptions.getLastSchedulingServer();
    }

    /**
     * Sets the last cached job server (user must call saveExistingInLibrary() for it to
     * remain persistent)
     */
    public boolean setLastSchedulingServer(String sschedulingserver)
    {
        m_userOptions.setLastSchedulingServer(sschedulingserver);
        return true;
    }

    /**
     * Returns last cached value of the default job server for a new flow, or null if none
     * was set.
     */
    public String getLastBatchServer()
    {
        return m_userOptions.getLastBatchServer();
    }

    /**
     * Sets the last cached job server (user must call saveExistingInLibrary() for it to
     * remain persistent)
     */
    public boolean setLastBatchServer(String batchserver)
    {
        m_userOptions.setLastBatchServer(batchserver);
        return true;
    }

    /**
     * Returns last cached value for the deployed job directory, or null if none was set.
     */
    public String getLastDeploymentDirectory()
    {
        return m_userOptions.getLastDeploymentDirectory();
    }

    /**
     * Sets the last cached value for the deployed job directory.
     */
    public boolean setLastDeploymentDirectory(String directory)
    {
        m_userOptions.setLastDeploymentDirectory(directory);
        return true;
    }

    /**
     * Returns last saved source directory, or null if none was set.
     */
    public String getLastSourceDirectory()
    {
        return m_userOptions.getLastSourceDirectory();
    }

    /**
     * Sets the last saved source directory.
     */
    public boolean setLastSourceDirectory(String directory)
    {
        m_userOptions.setLastSourceDirectory(directory);
        return true;
    }

    /**
     * Returns last cached value for the default flow folder, or null if none was set.
     */
    public String getLastFlowFolderLocation()
    {
        return m_userOptions.getLastFlowFolderLocation();
    }

    /**
     * Sets the last cached value for the default flow folder.
     */
    public boolean setLastFlowFolderLocation(String folder)
    {
        m_userOptions.setLastFlowFolderLocation(folder);
        return true;
    }

    /**
     * Returns the last cached value for the saved output and JCL folder, or null if none
     * was set.
     */
    public String getLastFolderLocation()
    {
        return m_userOptions.getLastFolderLocation();
    }

    /**
     * Sets the cached value for the folder.
     */
    public boolean setLastFolderLocation(String folder)
    {
        m_userOptions.setLastFolderLocation(folder);
        return true;
    }

    /**
     * Sets the user option setting for whether the generated Logfile includes the flowname
     * as a prefix to the jobname when the specified attributes do not specify a Logfile
     * directory
     */
    public boolean setAllowFlowPrefixForLogfile(UserOptions userOptions)
    {
        m_serverUtil.setAllowFlowPrefixForLogfile(userOptions.isLogfilePrefixedWithFlowname());
        return true;
    }

    /**
     * Returns true if to use SAS Application Server resource directories to determine
     * input and outputfiles locations.
     */
    public boolean isAppServerResource()
    {
        return m_serverUtil.isAppServerResource();
    }

    /**
     * 
     * Set if to use SAS Application Server resource directories to determine input and
     * outputfiles locations.
     */
    public void setAppServerResource(boolean flag)
    {
        m_serverUtil.setAppServerResource(flag);
    }

    public boolean usePortableTimeEvent()
    {
        return this.m_userOptions.usePortableTimeEvent();
    }

    public void setPortableTimeEvent(boolean b)
    {
        this.m_userOptions.setPortableTimeEvent(b);
    }

    /**
     * This call returns the UserOptions object associated with this instance of the
     * scheduler.
     */
    public UserOptions getUserOptions()
    {
        return m_userOptions;
    }

    /**
     * Save any existing changes to the workspace file.
     */
    public boolean saveUserOptions()
    {
        return m_userOptions.saveExisting();
    }

    // ---------------------------------------------------------------
    // Multiple batch objects API
    // ---------------------------------------------------------------

    /**
     * Asks if user wants to deploy job(s). The latter are passed in the callback object.
     */
    public int deploy(DeployedJobCodeGenerationInterface codegen)
                                                                                                                           throws RemoteException,
                                                                                                                           SchedulerException
    {
        Frame frame = this.getMainFrame();

        JobDeployerInterface deployjobutil = m_serverUtil.getDeployedJobUtilities(this, codegen);

        List<BatchServerInfo> batchservers = m_serverUtil.getBatchServers(1, 0);
        String folder = getLastFolderLocation();
        SASFolder defaultFolder = null;
        if (folder != null)
            defaultFolder = deployjobutil.getFolder(folder);

        // Call no-frills generic dialog without a default branch machine name.
        DeployedJobDialog dialog = new DeployedJobDialog(frame, "", DeployedJobDialog.Default_Title, batchservers,
                deployjobutil, this, false, defaultFolder, null);

        // The dialog is seeded from the last saved choices. Each is applied only when one was
        // saved.
        if (this.getLastBatchServer() != null)
            dialog.setDefaultBatchServer(this.getLastBatchServer());
        if (this.getLastDeploymentDirectory() != null)
            dialog.setDefaultDirectory(this.getLastDeploymentDirectory());
        if (this.getLastSourceDirectory() != null)
            dialog.setDefaultSourcePath(this.getLastSourceDirectory());

        // This call carries out all the deploy functionality via the callback interface.
        dialog.makeVisible();

        int rc = dialog.getReturnValue();
        // The choices are remembered and written to the workspace file only when the dialog
        // returns 1. Any other outcome leaves the saved options unchanged.
        if (rc == 1)
        {
            if (dialog.getBatchServer() != null)
                setLastBatchServer(dialog.getBatchServer().getName());
            if (dialog.getDirectoryName() != null)
                setLastDeploymentDirectory(dialog.getDirectoryName());
            if (dialog.getSourcePath() != null)
                setLastSourceDirectory(dialog.getSourcePath());
            if (dialog.getFolder() != null)
                setLastFolderLocation(dialog.getFolder());
            saveUserOptions();
        }
        return rc;
    }

    /**
     * Asks if user wants to redeploy a job. The latter is passed as a parameter.
     */
    public int redeploy(ServerJobInfo info, DisplayInfo jinfo,
                                                                                                                           DeployedJobCodeGenerationInterface codegen)
                                                                                                                                                                      throws RemoteException,
                                                                                                                                                                      SchedulerException
    {
        Frame frame = this.getMainFrame();

        JobDeployerInterface deployjobutil = m_serverUtil.getDeployedJobUtilities(this, codegen);

        List<BatchServerInfo> batchservers = m_serverUtil.getBatchServers(1, 0);

        RedeployedJobDialog dialog = new RedeployedJobDialog(frame, (JobInfo) jinfo, "", deployjobutil, this,
                batchservers);

        // This call carries out all the deploy functionality via the callback interface.
        dialog.makeVisible();

        return dialog.getReturnValue();
    }

    /**
     * Asks if user wants to redeploy jobs. The latter are passed as a parameter.
     */
    public int redeploy(List<?> djobs, DeployedJobCodeGenerationInterface codegen)
                                                                                                                                                                      throws RemoteException,
                                                                                                                                                                      SchedulerException
    {
        Frame frame = this.getMainFrame();

        JobDeployerInterface deployjobutil = m_serverUtil.getDeployedJobUtilities(this, codegen);

        List<BatchServerInfo> batchservers = m_serverUtil.getBatchServers(1, 0);

        // The saved folder location is resolved to a folder object before the dialog opens, so it
        // is preselected.
        SASFolder defaultFolder = deployjobutil.getFolder(getLastFolderLocation());

        RedeployedJobDialog dialog = new RedeployedJobDialog(frame, (List) djobs, deployjobutil, (PromptCallbackInterface) this, batchservers, defaultFolder);

        // This call carries out all the deploy functionality via the callback interface.
        dialog.makeVisible();

        return dialog.getReturnValue();
    }

    // ---------------------------------------------------------------
    // Multiple flow objects API
    // ---------------------------------------------------------------

    /**
     * Clear the cached Job and Flow objects. This call should be done when flows or jobs
     * added/deleted.
     */
    public void clearJobsAndFlows()
    {
        // Clearing only drops the reference; the next getAllJobsAndFlows call rebuilds the list.
        m_fulljfjoblist = null;
    }

    /**
     * Adds a job or flow (as a subflow job) to the cached list of all jobs and flows, when that
     * list has been built.
     */
    public void addFlowToList(JobInfo job)
    {
        synchronized (critsect)
        {
            if (m_fulljfjoblist != null)
                m_fulljfjoblist.add(job);
        }
    }

    /**
     * Removes the job or flow with this id from the cached list of all jobs and flows.
     */
    public void removeJobFromList(String id)
    {
        synchronized (critsect)
        {
            if (m_fulljfjoblist != null)
            {
                for (Iterator<JobInfo> i = m_fulljfjoblist.iterator(); i.hasNext();)
                {
                    if (i.next().getId().equals(id))
                        i.remove();
                }
            }
        }
    }

    public void clearServerCaches()
    {
        if (m_serverUtil != null)
            m_serverUtil.clearServerCaches();
    }

    /**
     * Returns an array of unrelated JobInfo and FlowInfo objects for any job and/or flow
     * associated with the assigned server list.
     */
    public List<JobInfo> getAllJobsAndFlows() throws RemoteException, Exception
    {
        // The lock is static, so every ScheduleManager instance shares it. The list load runs
        // while the lock is held. A second caller therefore waits and then reuses the cached list
        // instead of starting another load.
        synchronized (critsect)
        {
            if (m_fulljfjoblist == null) // Create this array only if it is needed.
            {
                String msg = m_bundle.getString("Common.BuildMetadataProgressIndicator.Message.txt");
                String title = m_bundle.getString("Common.BuildMetadataProgressIndicator.Title.txt");
                ProgressIndicator request = new ProgressIndicator(Workspace.getWorkspace(), msg, title);
                request.setDelayBeforeProgressCancelDialog(200); // Stop displaying the progress indicator

                cRunnable_getJFJobs getJFJobs;
                // Always true here, so every rebuild of the cache reads from the server.
                getJFJobs = new cRunnable_getJFJobs(true);
                request.execute(getJFJobs);

                // The result is read straight after execute, so this depends on execute having run
                // the task to completion before it returns. If the load fails, the exception is
                // rethrown and the cache stays null, so the next call tries again. A null list
                // with no exception is returned as null.
                m_fulljfjoblist = getJFJobs.getList();
                if (m_fulljfjoblist == null && getJFJobs.getException() != null)
                    throw getJFJobs.getException();
            }
        }
        return m_fulljfjoblist;
    }

    /**
     * Simple class to support the progress dialog/getAllJobsAndFlows functionality.
     */
    private class cRunnable_getJFJobs implements Runnable
    {
        List<JobInfo>  mc_fulljfjoblist = null;

        boolean        mc_readFromServer = false;

        Exception      mc_exception = null;

        /**
         * Calls getAllJobsAndFlows from metadata
         */
        public cRunnable_getJFJobs(boolean readFromServer)
        {
            this.mc_readFromServer = readFromServer;
        }

        public List<JobInfo> getList()
        {
            return mc_fulljfjoblist;
        }

        public Exception getException()
        {
            return mc_exception;
        }

        public void run()
        {
            try
            {
                // Any failure is kept rather than thrown, because run() cannot throw checked
                // exceptions. getAllJobsAndFlows rethrows it on the calling thread.
                mc_fulljfjoblist = m_serverUtil.getAllJobsAndFlowsByRoles(mc_readFromServer);
            }
            catch (Exception e)
            {
                mc_fulljfjoblist = null;
                mc_exception = e;
            }
        }
    }

    /**
     * Creates a new flow with the passed jobs.
     */
    public FlowInfo createFlow(String flowname, SchedulerServerInfo scheduler, SASFolder folder,
                               List<DisplayInfo> listofJobs) throws SchedulerException
    {
        return m_serverUtil.createFlow(flowname, scheduler, folder, listofJobs);
    }

    /**
     * Writes the passed flow to the metadata repository.
     */
    public boolean commitFlowToOMR(FlowInfo flow) throws SchedulerException, RemoteException
    {
        return m_serverUtil.commitFlowToOMR(flow);
    }

    /**
     * Returns the flows selected by the passed filter.
     */
    public List<ServerFlowInfo> getFlows(FilterSelector select, List<?> itemsList)
    {
        return m_serverUtil.getFlows(select, itemsList);
    }

    /**
     * Deletes a scheduled flow. The cached jobs and flows are cleared on success.
     */
    public int deleteScheduledFlow(ServerFlowInfo flow)
    {
        int rc = m_serverUtil.deleteScheduledFlow(flow);
        if (rc == ScheduleManager.OKAY)
            clearJobsAndFlows();
        return rc;
    }

    /**
     * Deletes an unscheduled flow. The cached jobs and flows are cleared on success.
     */
    public int deleteUnscheduledFlow(ServerFlowInfo flow)
    {
        int rc = m_serverUtil.deleteUnscheduledFlow(flow);
        if (rc == ScheduleManager.OKAY)
            clearJobsAndFlows();
        return rc;
    }

    /**
     * Deletes a flow from metadata. The cached jobs and flows are cleared on success.
     */
    public boolean deleteFlowFromMetadata(ServerFlowInfo flow)
    {
        // The cache is cleared only after a successful metadata delete.
        if (m_serverUtil.deleteFlowFromMetadata(flow))
        {
            clearJobsAndFlows();
            return true;
        }
        return false;
    }

    /**
     * Asks if user wants to browse for folder(s).
     * 
     * @param defaultSASFolder The default folder (optional).
     * @param mdFolder The folder to highlight in browse results. Supersedes default
     *        folder.
     * @param title The title of the dialog.
     * @return The folder or null for none.
     * @throws RemoteException
     */
    public SASFolder selectFolders(String defaultSASFolder, SASFolder mdFolder, String title)
                                                                                                                                                      throws RemoteException
    {
        LinkedHashMap mapFileTypes = new LinkedHashMap();

        // The folder object seeds the browse only when no path string is given. A given path
        // string takes precedence.
        if (defaultSASFolder == null && mdFolder != null)
            defaultSASFolder = m_serverUtil.getFolderLocation(mdFolder);

        InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel(defaultSASFolder, m_serverUtil.getDefaultUserContext(),
                mapFileTypes, true);
        panel.setSelectionMode(InformationServicesSelectorPanel.DIRECTORIES_ONLY);
        panel.setMultiSelectionEnabled(false);
        panel.setRootFolderSelectable(false);

        RemoteFileSelectorDialog dialog = null;
        dialog = new RemoteFileSelectorDialog(this.getMainFrame(), title, true, JOptionPane.OK_CANCEL_OPTION, panel);
        dialog.setAllowNonExistentSelections(false);
        // Results are read right after setVisible returns, so this depends on the dialog being
        // modal.
        dialog.setVisible(true);

        try
        {

            if (panel.isCancelled())
                return null;

            List lReturnedItems = panel.getReturnedInformation(true);
            if (lReturnedItems == null || lReturnedItems.isEmpty())
                return null;

            // Multi-selection is off, so only the first returned item matters. Its display path is
            // looked up again through the server utilities, which may give null.
            String value = lReturnedItems.get(0).toString();
            PathUrl pathUrl = new PathUrl(value);
            String folder = pathUrl.getDisplayPath();
            return m_serverUtil.getFolder(folder);
        }
        finally
        {
            // The dialog is disposed on every exit, including cancel, an empty selection and
            // exceptions.
            dialog.dispose();
        }
    }

    /**
     * Returns the string representation of the folder location from a folder object
     *
     * @return null if no result
     * @throws RemoteException 
     */
    public  String getFolderLocation( SASFolder finfo) throws RemoteException
    {
        return m_serverUtil.getFolderLocation(finfo);
    }
    
    
    /**
     * Export the specified flow to an XML file. The XML schema is governed by MD_Flowvw.dtd
     * 
     * @param flow A populated ServerFlowInfo object.
     * @param xmlfile The pathname of the XML file (usually resolves as a server-side
     *        pathname).
     * @return Null for success, otherwise error message.
     * @throws InvalidParameterException
     * @throws SchedulerException
     */
    public String XMLExport(ServerFlowInfo flow, String xmlfile, DirectoryInfo dir, SASAppServer appserver) throws InvalidParameterException, SchedulerException
    {
        try
        {
            IWorkspace workspace = m_serverUtil.checkConnectionToWorkspaceServer(appserver, this);
            return m_serverUtil.XMLExport(workspace, flow, xmlfile, appserver, dir);        
        }
        catch (IOException e)
        {
            // I/O errors and a cancelled login are both rethrown as SchedulerException with the
            // original as cause. Callers handle one exception type and can still reach the
            // underlying error.
            SchedulerException se = new SchedulerException(e.getLocalizedMessage());
            se.initCause(e);
            throw se;
        } catch (CallbackCancelledException e) {
            SchedulerException se = new SchedulerException(e.getLocalizedMessage());
            se.initCause(e);
            throw se;
        }    
    }

    /**
     * Reads the XML input file and creates a flow object. The XML schema is governed by MD_Flowvw.dtd
     * <p>
     * The flow is initially created in the FlowNode.class because generating and running
     * flows is THE critical part of what this tool does and it is anticipated that
     * everything is based on FlowNode objects subsequent to this method call.
     * 
     * @param file The XML file name (on the server file system).
     * @return Null if the parsing failed for some reason, otherwise the absolute pathname
     *         of the newly imported flow.
     * @throws RemoteException if IWorkspace reference goes stale
     */
    public String XMLImport(IWorkspace workspace, String file, String title) throws RemoteException,
                                                                                       IOException, SchedulerException
    {
        FlowInfo info = m_serverUtil.XMLImport(workspace, file, this.getMaximumPredecessorsPerJob());
        // A parse failure is shown to the user and gives null. A failed commit to metadata also
        // gives null, but shows nothing.
        if (info == null)
        {
            String errMsg = m_bundle.messageString("ScheduleManager.CannotReadFromFile.Msg.fmt", file);
            MessageUtil.displayScrollableMessage(this.getMainFrame(), errMsg, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return null;
        }

        // On success the flow's name is returned.
        if (commitFlowToOMR(info))
            return info.getName();
        else
            return null;
    }

    /**
     * Export the specified flow to an SAS file. The SAS schema is governed by MD_Flowvw.sas
     * 
     * @param flow A populated ServerFlowInfo object.
     * @param sasfile The pathname of the SAS file (usually resolves as a server-side
     *        pathname).
     * @return Null for success, otherwise error message.
     * @throws InvalidParameterException
     * @throws SchedulerException
     */
    public String SASExport(ServerFlowInfo flow, String sasfile, DirectoryInfo dir, SASAppServer appserver) throws InvalidParameterException, SchedulerException
    {
        try
        {
            IWorkspace workspace = m_serverUtil.checkConnectionToWorkspaceServer(appserver, this);
            return m_serverUtil.SASExport(workspace, flow, sasfile, appserver, dir);
        }
        catch (IOException e)
        {
            SchedulerException se = new SchedulerException(e.getLocalizedMessage());
            se.initCause(e);
            throw se;
        } catch (CallbackCancelledException e) {
            SchedulerException se = new SchedulerException(e.getLocalizedMessage());
            se.initCause(e);
            throw se;
        }    
    }

    /**
     * Reads the SAS input file and creates a flow object. The SAS schema is governed by MD_Flowvw.sas
     * <p>
     * 
     * @param file The file name (on the server file system).
     * @return Null if the parsing failed for some reason, otherwise the absolute pathname
     *         of the newly imported flow.
     * @throws RemoteException if IWorkspace reference goes stale
     */
    public String SASImport(IWorkspace workspace, String file, String title) throws RemoteException,
                                                                                                IOException,
                                                                                                SchedulerException
    {
        FlowInfo info = m_serverUtil.SASImport(workspace, file,this.getMaximumPredecessorsPerJob());
        if (info == null)
        {
            String errMsg = m_bundle.messageString("ScheduleManager.CannotReadFromFile.Msg.fmt", file);
            MessageUtil.displayScrollableMessage(this.getMainFrame(), errMsg, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return null;
        }

        if (commitFlowToOMR(info))
            return info.getName();
        else
            return null;
    }

    /**
     * Export the specified flow to an CSV file. The CSV file does not conform to a schema.
     * 
     * @param flow A populated ServerFlowInfo object.
     * @param csvfile The pathname of the CSV file (usually resolves as a server-side
     *        pathname).
     * @return Null for success, otherwise error message.
     * @throws InvalidParameterException
     * @throws SchedulerException
     */
    public String CSVExport(ServerFlowInfo flow, String csvfile, DirectoryInfo dir, SASAppServer appserver) throws InvalidParameterException,
                                                                                                  SchedulerException
    {
        try
        {
            IWorkspace workspace = m_serverUtil.checkConnectionToWorkspaceServer(appserver, this);
            return m_serverUtil.CSVExport(workspace, flow, csvfile, appserver, dir);
        }
        catch (IOException e)
        {
            SchedulerException se = new SchedulerException(e.getLocalizedMessage());
            se.initCause(e);
            throw se;
        } catch (CallbackCancelledException e) {
            SchedulerException se = new SchedulerException(e.getLocalizedMessage());
            se.initCause(e);
            throw se;
        }
    }

    /**
     * Reads the CSV input file and creates a flow object. The CSV file does not conform to a schema.
     * <p>
     * 
     * @param file The file name (on the server file system).
     * @return Null if the parsing failed for some reason, otherwise the absolute pathname
     *         of the newly imported flow.
     * @throws RemoteException if IWorkspace reference goes stale
     */
    public String CSVImport(IWorkspace workspace, String file, String title) throws RemoteException, IOException, SchedulerException
    {
        FlowInfo info = m_serverUtil.CSVImport(workspace, file,this.getMaximumPredecessorsPerJob());
        if (info == null)
        {
            // Unlike the XML and SAS imports, the message shown is just the file name.
            MessageUtil.displayScrollableMessage(this.getMainFrame(), file, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return null;
        }

        if (this.commitFlowToOMR(info))
            return info.getName();
        else
            return null;
    }

    /**
     * Returns an array of unrelated JobInfo and FlowInfo objects that might be associated
     * with a the passed flow. This array is derived from all jobs that are not associated
     * with the flow, and this array has had all subflows removed from circularity
     * potential.
     * <p>
     * If readFromServer is true, the cached jobs and flows are cleared and rebuilt.
     * 
     * @param flowid The UUID of the flow being created.
     * @param flowjoblist The array of jobnames associated with the flow or null for
     *        "nothing is yet associated". It is expected the set of jobs from the name set
     *        is removed from the returned list (because they are already associated with
     *        the flow).
     * @return A list with 2 items (The first item of the list is the jobs list, the second
     *         item of the list is the flows list.)
     */
    public List<List<DisplayInfo>> getJobAndSubflowLists(String flowid,
                                                                              List<DisplayInfo> flowjoblist, boolean readFromServer)
    {
        List<List<DisplayInfo>> list = new ArrayList<List<DisplayInfo>>();

        List<DisplayInfo> joblist = new ArrayList<DisplayInfo>();
        List<DisplayInfo> flowlist = new ArrayList<DisplayInfo>();

        try
        {
            // Clearing first forces getAllJobsAndFlows to rebuild from the server. Without it, the
            // cached list from an earlier call is reused.
            if (readFromServer) this.clearJobsAndFlows();
            List<JobInfo> fulljfjoblist = getAllJobsAndFlows();
            int listsize = fulljfjoblist.size();
            for (int i = 0; i < listsize; i++)
            {
                JobInfo job = fulljfjoblist.get(i);
                if (job.isSubflow())
                {
                    if (flowjoblist != null)
                    {
                        // Subflows are offered as candidates except the flow being edited. That
                        // keeps a flow from being added to itself.
                        if (!flowjoblist.contains(job.getName()) && job.getId().compareTo(flowid) != 0)
                            flowlist.add(job);
                    }
                    else

                    {
                        // flowid must be non-null whenever the list holds a subflow. Otherwise the
                        // NullPointerException lands in the generic catch below, and the job list
                        // comes back null.
                        if (job.getId().compareTo(flowid) != 0)
                            flowlist.add(job);
                    }
                }
                else
                    // Job
                {
                    if (flowjoblist != null)
                    {
                        if (!flowjoblist.contains(job.getName()))
                            joblist.add(job);
                    }
                    else
                    {
                        joblist.add(job);
                    }
                }
            }
        }
        catch (RemoteException re)
        {
            // On failure only the job list is nulled. The flow list keeps whatever was collected
            // before the exception, so callers get a null first entry and a possibly partial
            // second entry.
            joblist = null;
        }
        catch (Exception mde)
        {
            joblist = null;
        }
        // The result always has exactly two entries: jobs at index 0 and subflows at index 1.
        list.add(joblist);
        list.add(flowlist);
        return list;
    }

    /**
     * Checks the scheduler for uniqueness of the flow name as well as for legal
     * characters.
     * <p>
     * Certain illegal characters are allowed but stripped from the Name field.
     * 
     * @param name The flow name.
     * @param ssi The scheduler server for the flow.
     */
    public boolean isValidFlowName(String name, SchedulerServerInfo ssi)
    {
        return m_serverUtil.isValidFlowName(name, ssi);
    }

    /**
     * 
     * Check to see if the FlowName exists.
     * 
     * @param flowName - String : The selected flow.
     * @param flowId - String : the flow id flow.
     * @return boolean : returns true if flow is unique
     * 
     */
    public boolean isUniqueFlow(String flowName, String flowId)
    {
        return m_serverUtil.isUniqueFlow(flowName, flowId);
    }

    /**
     * Checks for circular dependencies in the flow. The passed subflow is the process used
     * for discovery.
     * 
     * @param flow The master flow to check.
     * @param subflow The subflow to check. If this is null, all associated subflows must
     *        be checked (such as during creation).
     * @throws InvalidParameterException Thrown if a recursive subflow is discovered.
     * @throws SchedulerException Generic exception.
     */
    public void checkCircularDependencies(FlowInfo flow, String subflow)
                                                                                                                                        throws InvalidParameterException,
                                                                                                                                        SchedulerException
    {
        this.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            m_serverUtil.checkCircularDependencies(flow, subflow);
        }
        catch (InvalidParameterException ex)
        {
            // InvalidParameterException signals a recursive subflow and is passed through
            // unchanged. It must be caught before the generic handler, which would otherwise wrap
            // it.
            throw ex;
        }
        catch (Exception ex)
        {
            SchedulerException se = new SchedulerException(ex.getLocalizedMessage());
            se.initCause(ex);
            throw se;
        }
        finally
        {
            // The wait cursor is restored on every path, including the rethrows above.
            this.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Returns a new BatchServerInfo object from the supplied server type.
     * <p>
     * If cluster or Array, the decorating ArrayInfo is returned (if available)
     */
    public BatchServerInfo newBatchServer(String title)
    {
        BatchServerInfo sinfo = null;
        try
        {
            String listofServerTypes[] = new String[4];
            listofServerTypes[0] = "e20e54b3-e5f4-47ed-b21d-03109bf9a4b8"; // Batch
                                                                           // Server
            listofServerTypes[1] = "0069e914-b58c-4094-a686-a87df433ec4b"; // Cluster
            listofServerTypes[3] = "d6644527-7a09-4fe2-8bac-1caca2f6a46c"; // Grid
            listofServerTypes[2] = "a1ff485f-9e44-4c82-90b5-062916cfa9b9"; // LSF
                                                                           // Server
            ServerWizard wizard = new ServerWizard(Workspace.getWorkspace(), m_serverUtil.getDefaultMdRepository(), title,
                    listofServerTypes);
            wizard.show();

            Server server = (Server) wizard.getWizardData("Server");
            // Only wizard results 1 and 3 produce a server. Any other result, or a metadata or
            // remote error, gives null without a message.
            if (wizard.getReturnValue() == 1 || wizard.getReturnValue() == 3)
            {
                ServerComponent deployedServerComponent = (ServerComponent) server.getDeployedComponent();
                // A deployed ServerContext is walked to its first using LogicalServer, and that
                // server to its first using component. The returned info describes that last
                // component.
                if (deployedServerComponent instanceof ServerContext)
                    deployedServerComponent = (LogicalServer) deployedServerComponent.getUsingComponents().get(0);
                if (deployedServerComponent instanceof LogicalServer)
                    deployedServerComponent = (ServerComponent) deployedServerComponent.getUsingComponents().get(0);
                if (deployedServerComponent != null)
                {
                    sinfo = new BatchServerInfo(deployedServerComponent.getName(), deployedServerComponent.getClassIdentifier());
                    MetaUtilities.setBatchServerProperties(sinfo, deployedServerComponent);
                }
                else
                    sinfo = null;
            }
        }
        catch (MdException ex)
        {
        }
        catch (RemoteException ex)
        {
        }
        return sinfo;
    }

    /**
     * Returns a new SchedulerServerInfo object from the supplied server type.
     * <p>
     * If cluster or Array, the decorating ArrayInfo is returned (if available)
     */
    public SchedulerServerInfo newSchedulerServer(String title)
    {
        SchedulerServerInfo sinfo = null;
        try
        {
            String listofServerTypes[] = new String[4];
            listofServerTypes[0] = "a1661499-5d7d-4fcc-8fc3-c6509853e116"; // LSF
                                                                           // Server
            listofServerTypes[1] = "b379c9c1-89e0-4e72-ba43-6a416899b5dd"; // pre LSF
                                                                           // Server
            listofServerTypes[2] = "c8b4baf0-5f9f-488e-ba76-1201e1e81aef"; // LSF Server
            listofServerTypes[3] = "c8b4baf0-5f9f-471e-ba76-1201e1e81aef"; // LSF Server
            ServerWizard wizard = new ServerWizard(Workspace.getWorkspace(), m_serverUtil.getDefaultMdRepository(), title,
                    listofServerTypes);
            wizard.show();

            Server server = (Server) wizard.getWizardData("Server");
            if (wizard.getReturnValue() == 1 || wizard.getReturnValue() == 3)
            {
                ServerComponent sc = (ServerComponent) server.getDeployedComponent();
                // A LogicalServer is replaced by its first using component. The id stored is that
                // component's FQID.
                if (sc instanceof LogicalServer)
                    sc = (ServerComponent) sc.getUsingComponents().get(0);
                if (sc != null)
                {
                    sinfo = new SchedulerServerInfo(sc.getName(), sc.getClassIdentifier());
                    sinfo.setId(sc.getFQID());
                }
                else
                    sinfo = null;
            }
        }
        catch (MdException ex)
        {
        }
        catch (RemoteException ex)
        {
        }
        return sinfo;
    }

    /**
     * Checks to see that the passed user credentials can connect to the passed workspace
     * server. This call can generate a dialog. If information is successful, both the file
     * service and note pad service are returned in valid objects.
     * <p>
     * Note that we have not provided the capability to store the credentials, so for now
     * we ignore these values. We should attempt to resolve whether the credentials can be
     * stored in the interact batch server object.
     */
    public IWorkspace checkConnectionToWorkspaceServer(BatchServerInfo batchserver)
                                                                                                                  throws RemoteException,
                                                                                                                  InvalidParameterException,
                                                                                                                  SchedulerException
    {
        try
        {
            return m_serverUtil.checkConnectionToWorkspaceServer(batchserver, this);
        }
        catch (CallbackCancelledException e)
        {
            // A cancelled login returns null rather than throwing, so callers must treat null as
            // cancel.
            e.printStackTrace();
            return null;
        }
    }
   
    /**
     * Checks to see that the passed user credentials can connect to the passed workspace
     * server. This call can generate a dialog. If information is successful, both the file
     * service and note pad service are returned in valid objects.
     */
    public IWorkspace checkConnectionToWorkspaceServer(SASAppServer server)
                                                                                                                  throws RemoteException,
                                                                                                                  InvalidParameterException,
                                                                                                                  SchedulerException
    {
        try
        {
            return m_serverUtil.checkConnectionToWorkspaceServer(server, this);
        }
        catch (CallbackCancelledException e)
        {
            e.printStackTrace();
            return null;
        }
    }
   
    
    /**
     * In support of the advanced properties, note that we need userid and host info and
     * that intially we expose the deployed components using metadata. As this method is
     * called repeatedly, we want to limit the amount of times we get the actual poms.
     */
    public boolean checkSchedulerConnectionForProperties(ServerFlowInfo info)
    {
        SchedulerServerInfo sinfo = info.getInfo().getScheduler();
        if (sinfo == null)
            return false;

        try
        {
            // When the scheduler needs no connection for advanced properties, true is returned
            // without connecting.
            if (!m_serverUtil.isConnectionNeededForAdvanceProperties(sinfo))
                return true;

            this.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            boolean rc = connectToSchedulingServer(info);
            this.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            return rc;
        }
        catch (SchedulerException ex)
        {
            return false;
        }
    }

    /**
     * In support of connecting to time and file event servers.
     */
    public boolean checkSchedulerConnectionForFlowEvents(ServerFlowInfo info)
    {
        SchedulerServerInfo sinfo = info.getInfo().getScheduler();
        if (sinfo == null)
            return false;

        try
        {
            // When no connection is needed for time and file events, true is returned without
            // connecting.
            if (!m_serverUtil.isConnectionNeededForTimeEvents(sinfo))
                return true;

            return connectToSchedulingServer(info);
        }
        catch (SchedulerException ex)
        {
            return false;
        }
    }

    /**
     * Connects to the scheduling server. No failure processing is provided by this
     * routine, the calling process must use the isConnected() method of the scheduler.
     * 
     * @return true for success, false otherwise.
     */
    public boolean connectToSchedulingServer(ServerFlowInfo info)
    {
        // Read user options in case they have changed since the last connection
        UserOptions userOptions = new UserOptions();
        // Options are read again on every connection, so a change saved since construction takes
        // effect.
        m_userOptions.setManager(this);
        String timeZone = userOptions.getTimezoneOrientation();
        String stdout = userOptions.getDefaultStandardOutfile();
        String stderr = userOptions.getDefaultStandardErrfile();
        String flowDefDir = userOptions.getFlowDefinitionDirectory();
        int maxHistory = userOptions.getMaxFlowHistory();
        int maxHistoryPerFlow = userOptions.getMaxHistoryForFlow();
        
        return m_serverUtil.connectToSchedulingServer(info, timeZone, stdout, stderr, flowDefDir, maxHistory, maxHistoryPerFlow);
    }

    /**
     * Asks the user if the generated flow should be submitted. Returns indication to
     * caller. The flow is submitted for execution by interactive request.
     * 
     * @return false if there is no scheduler, the flow is empty or no connection could be
     *         made, otherwise true.
     */
    public boolean interactiveSubmit(ServerFlowInfo info) throws SchedulerException
    {
        return interactiveSubmit(info, false);
    }

    /**
     * Asks the user if the generated flow should be submitted. The "modified" parameter
     * indicates whether the caller is checking for changes. Returns indication to caller.
     * The flow is submitted for execution by interactive request.
     * 
     * @param modified if true and the flow has not been submitted, nothing is submitted
     * @return false if there is no scheduler, the flow is empty or no connection could be
     *         made, otherwise true.
     */
    public boolean interactiveSubmit(ServerFlowInfo info, boolean modified)
                                                                                                                            throws SchedulerException
    {
        SchedulerServerInfo scheduler = info.getInfo().getScheduler();
        if (scheduler == null)
            return false;

        String errorMsg;
        Frame frame = this.getMainFrame();

        // When the caller is only checking for changes, an unsubmitted flow needs no work and
        // counts as success.
        if (modified && !info.isFlowSubmitted())
            return true;

        // get number of jobs in flow
        int jobCount = info.getJobCount();
        // An empty flow is reported through showResults with return value 0, and nothing is sent
        // to the scheduler.
        if (jobCount <= 0)
        {
            this.showResults(m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"), new SchedulerResultSet(0, m_bundle.getString("ScheduleManager.ErrorMsg.EmptyFlowErrorMessage.txt"),info));
            return false;
        }

        // Read user options in case they have changed since the last connection
        UserOptions userOptions = new UserOptions();
        m_userOptions.setManager(this);
        String timeZone = userOptions.getTimezoneOrientation();
        String stdout = userOptions.getDefaultStandardOutfile();
        String stderr = userOptions.getDefaultStandardErrfile();
        String flowDefDir = userOptions.getFlowDefinitionDirectory();
        int maxHistory = userOptions.getMaxFlowHistory();
        int maxHistoryPerFlow = userOptions.getMaxHistoryForFlow();
        // Defaults are reset from freshly read user options before connecting, so the connection
        // and the submit use the current settings.
        m_serverUtil.resetSchedulerDefaults(info, timeZone, stdout, stderr, flowDefDir, maxHistory, maxHistoryPerFlow);
        
        // Connect to the scheduling server
        boolean connected = m_serverUtil.connectToSchedulingServer(info, timeZone, stdout, stderr, flowDefDir, maxHistory, maxHistoryPerFlow);

        if (!connected)
        {
            // Could not connect to scheduler
            errorMsg = m_bundle.messageString("ScheduleManager.ErrorMsg.UnableToConnectToScheduler.msg.fmt", scheduler.getName());
            MessageUtil.displayMessage(frame, errorMsg, m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        FlowInfo finfo = info.getInfo();
        TriggerEventDialog dlg = new TriggerEventDialog(frame, finfo, m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),this);
        // The trigger dialog gets a time event editor matched to the flow's scheduler type. The
        // editor starts from an empty TimeEventInfo.
        TimeEventInterface timeDlg = getTimeEventDialog("", new TimeEventInfo(), finfo.getScheduler());
        if(timeDlg != null)
            dlg.setTimeEventDialog(timeDlg);
        dlg.makeVisible();
        // A cancelled trigger dialog returns true, so the caller does not treat cancel as a
        // failure.
        if (JOptionPane.CANCEL_OPTION == dlg.getReturnValue())
            return true;

        String flowname = info.getName();
        String message = null;

        // Submit the bsub command set to the LSF server for execution
        // 0 = failed to submit, 1 =successfully submitted, 2 = no submit required (user
        // cancelled)
        // The triggers are written BEFORE the submit takes place.
        String msg = m_bundle.messageString("ScheduleManager.SubmitProgressIndicator.Message.fmt", info.getName());
        ProgressIndicator request = new ProgressIndicator(this.getMainFrame(), msg, m_bundle.getString("ScheduleManager.PluginNode.txt"));
        request.setDelayBeforeProgressCancelDialog(200); // Stop displaying the progress
                                                         // indicator

        cRunnable_batchSubmit binit;
        // Submission runs inside the progress indicator. The triggers are written first, and the
        // flow is submitted only when that write succeeds.
        binit = new cRunnable_batchSubmit(info, userOptions.errorOnDeletionFromScheduler());
        request.execute(binit);
        boolean changesWritten = binit.triggerChanges();
        SchedulerResultSet rc = binit.getResults();

        // A missing result set is treated as a failed submit (0). In every case below the outcome
        // is shown in a message, and the method still returns true.
        int value = rc != null ? rc.getReturnValue() : 0;
        String text = rc != null ? rc.getMessage() : "UNKNOWN ERROR"; // This should
                                                                      // never appear.
        switch (value)
        {
        case 0:
            // Failed submit
            if (!changesWritten)
                message = text + "\n" + m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt", flowname);
            else
                message = text;
            errorMsg = m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Parms.msg.fmt", flowname, message);
            MessageUtil.displayMessage(frame, errorMsg, m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"), JOptionPane.ERROR_MESSAGE);
            break;

        case 1:
            // Successful submit
            if (!changesWritten)
            {
                message = m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt", flowname);
                message = m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.Warning.msg.fmt", flowname, scheduler.getName(), message);
                MessageUtil.displayMessage(frame, message, m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"), JOptionPane.WARNING_MESSAGE);
            }
            else
            {
                errorMsg = m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.msg.fmt", flowname, scheduler.getName());
                MessageUtil.displayMessage(frame, errorMsg, m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"), JOptionPane.INFORMATION_MESSAGE);
            }
            break;

        case 2:
            // Flow not submitted but no failure occurred - used by the scheduler manager
            // for UI logic
            if (!changesWritten)
                message = text + "\n" + m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt", flowname);
            else
                message = text;
            errorMsg = m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.Warning.msg.fmt", flowname, scheduler.getName(), message);
            MessageUtil.displayMessage(frame, errorMsg, m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"), JOptionPane.WARNING_MESSAGE);
            break;

        }
        return true;
    }

    /**
     * Simple class (uses callback interface) to execute the batch operation.
     */
    private class cRunnable_batchSubmit implements Runnable
    {
        private ServerFlowInfo     mc_info;

        private boolean            mc_errorOnDelete;

        private SchedulerResultSet mc_results;

        private boolean            mc_changesWritten;

        public cRunnable_batchSubmit(ServerFlowInfo info, boolean errorOnDelete)
        {
            mc_info = info;
            mc_errorOnDelete = errorOnDelete;
        }

        public SchedulerResultSet getResults()
        {
            return mc_results;
        }

        public boolean triggerChanges()
        {
            return mc_changesWritten;
        }

        public void run()
        {
            try
            {
                // If the trigger write returns false without throwing, no submit happens and
                // mc_results stays null. The caller then takes the failure path.
                mc_changesWritten = mc_info.updateTriggers();
                if (mc_changesWritten) // Submit only if changes written
                    mc_results = m_serverUtil.submitFlow(mc_info, true, mc_errorOnDelete);
            }
            catch (SchedulerException e)
            {
                // On an exception the triggers count as unwritten, and the message becomes the
                // exception text with return value 0.
                mc_changesWritten = false;
                mc_results = new SchedulerResultSet(0, e.toString(), mc_info);
            }
        }
    }

    /**
     * Resubmits a flow that has already been submitted. Returns indication to caller.
     * 
     * @return false if there is no scheduler, the flow is empty or no connection could be
     *         made, otherwise true.
     */
    public boolean interactiveAutoSubmit(ServerFlowInfo info) throws SchedulerException
    {
        SchedulerServerInfo scheduler = info.getInfo().getScheduler();
        if (scheduler == null)
            return false;

        String errorMsg;
        boolean submitted = info.isFlowSubmitted();

        // get number of jobs in flow
        int jobCount = info.getJobCount();
        boolean empty = jobCount <= 0;

        Frame frame = this.getMainFrame();

        // An unsubmitted flow is left alone and reported as success. This check comes before the
        // empty-flow check, so an empty unsubmitted flow produces no message.
        if (!submitted)
            return true;

        if (empty)
        {
            this.showResults(m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"), new SchedulerResultSet(0, m_bundle.getString("ScheduleManager.ErrorMsg.EmptyFlowErrorMessage.txt"),info));
            return false;
        }

        // Read user options in case they have changed since the last connection
        UserOptions userOptions = new UserOptions();
        m_userOptions.setManager(this);
        String timeZone = userOptions.getTimezoneOrientation();
        String stdout = userOptions.getDefaultStandardOutfile();
        String stderr = userOptions.getDefaultStandardErrfile();
        String flowDefDir = userOptions.getFlowDefinitionDirectory();
        int maxHistory = userOptions.getMaxFlowHistory();
        int maxHistoryPerFlow = userOptions.getMaxHistoryForFlow();
        m_serverUtil.resetSchedulerDefaults(info, timeZone, stdout, stderr, flowDefDir, maxHistory, maxHistoryPerFlow);
        
        
        // Connect to the scheduling server
        boolean connected = m_serverUtil.connectToSchedulingServer(info, timeZone, stdout, stderr, flowDefDir, maxHistory, maxHistoryPerFlow);
        
        if (!connected)
        {
            errorMsg = m_bundle.messageString("ScheduleManager.ErrorMsg.UnableToConnectToScheduler.msg.fmt", scheduler.getName());
            MessageUtil.displayMessage(frame, errorMsg, m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
                    JOptionPane.ERROR_MESSAGE);

            return false;
        }

      String flowname = info.getName();
        String message = null;

        // Submit the bsub command set to the LSF server for execution
        // 0 = failed to submit, 1 =successfully submitted, 2 = no submit required (user
        // cancelled)
        // The changes are committed BEFORE the submit takes place.
        boolean changesWritten = info.commitChangesToOMR();
        SchedulerResultSet rc = m_serverUtil.submitFlow(info, true, userOptions.errorOnDeletionFromScheduler());
        int value = rc != null ? rc.getReturnValue() : 0;
        String text = rc != null ? rc.getMessage() : "UNKNOWN ERROR"; // This should
                                                                      // never appear.

        switch (value)
        {
        case 0:
            // Failed submit
            if (!changesWritten)
                message = text + "\n" + m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt", flowname);
            else
                message = text;
            errorMsg = m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Parms.msg.fmt", flowname, message);
            MessageUtil.displayMessage(frame, errorMsg, m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"), JOptionPane.ERROR_MESSAGE);
            break;

        case 1:
            // Successful submit
            if (!changesWritten)
            {
                message = m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt", flowname);
                message = m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.Warning.msg.fmt", flowname, scheduler.getName(), message);
                MessageUtil.displayMessage(frame, message, m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"), JOptionPane.WARNING_MESSAGE);
            }
            else
            {
                errorMsg = m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.msg.fmt", flowname, scheduler.getName());
                MessageUtil.displayMessage(frame, errorMsg, m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"), JOptionPane.INFORMATION_MESSAGE);
            }
            break;

        case 2:
            // Flow not submitted but no failure occurred - used by the scheduler manager
            // for UI logic
            if (!changesWritten)
                message = text + "\n" + m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt", flowname);
            else
                message = text;
            errorMsg = m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.Warning.msg.fmt", flowname, scheduler.getName(), message);
            MessageUtil.displayMessage(frame, errorMsg, m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"), JOptionPane.WARNING_MESSAGE);
            break;

        }
        return true;
    }

    /**
     * Returns a list of the resubmitted flows.
     */
    public List<FlowInfo> getSubmittedFlows(String message, String title,
                                                                     List<FlowInfo> m_tosubmit)
                                                                                                                                           throws RemoteException,
                                                                                                                                           SchedulerException
    {
        return m_serverUtil.getSubmittedFlows(message, title, m_tosubmit);
    }

    /**
     * Attempts to resubmit the flow to the scheduler.
     * <p>
     * 
     * @param info The flow being submitted.
     * @return SchedulerResultSet object in case of errors
     */
    public SchedulerResultSet batchResubmit(FlowInfo info) throws SchedulerException
    {
        String msg = m_bundle.messageString("ScheduleManager.ResubmitProgressIndicator.Message.fmt", info.getName());
        ProgressIndicator request = new ProgressIndicator(this.getMainFrame(), msg, m_bundle.getString("ScheduleManager.PluginNode.txt"));
        request.setDelayBeforeProgressCancelDialog(200); // Stop displaying the progress
                                                         // indicator

        cRunnable_batchResubmit binit;
        // The user option decides whether a failed deletion from the scheduler counts as an error
        // during the resubmit.
        binit = new cRunnable_batchResubmit(info, this, errorOnFlowDeletionFailure());
        request.execute(binit);
        return binit.getResults();
    }

    private class cRunnable_batchResubmit implements Runnable
    {
        private FlowInfo               mc_info;

        private PromptCallbackInterface mc_callback;

        private boolean                mc_errorOnDelete;

        private SchedulerResultSet     mc_results;

        public cRunnable_batchResubmit(FlowInfo info, PromptCallbackInterface callback,
                                       boolean errorOnDelete)
        {
            mc_info = info;
            mc_callback = callback;
            mc_errorOnDelete = errorOnDelete;
        }

        public SchedulerResultSet getResults()
        {
            return mc_results;
        }

        public void run()
        {
            ServerFlowInfo flow = new ServerFlowInfo(mc_info, m_serverUtil, mc_callback);
            try
            {
                mc_results = m_serverUtil.batchResubmit(flow, mc_errorOnDelete);
            }
            catch (SchedulerException e)
            {
                // A failed resubmit gives null rather than an error result set, so callers of
                // batchResubmit must check for null.
                mc_results = null;
            }
        }
    }

    // ---------------------------------------------------------------
    // Generic API
    // ---------------------------------------------------------------

    /**
     * Returns true if the filename is valid (no illegal characters).
     */
    public boolean isValidFilename(String filename)
    {
        return m_serverUtil.isValidFilename(filename);
    }

    /**
     * Returns the location (i.e. the filename) of the JCL input file by extracting the
     * information from metadata.
     * 
     * @param job The server job info object.
     * @return null if no such file.
     */
    public String getJCLFile(ServerJobInfo job)
    {
        return job.getJCLFile();
    }

    /**
     * Writes the contents of the passed text buffer to the indicated file. The call forces
     * the modify and access times to be updated.
     * 
     * @param workspace IWorkspace server
     * @param jclfile The JCL file name
     * @param text The JCL text
     * @return true for success, false for failure.
     */
    public boolean writeJCL(IWorkspace workspace, String jclfile, String text)
    {
        return m_serverUtil.writeJCL(workspace, jclfile, text);
    }

    /**
     * Reads the text from a text file and returns in a String buffer.
     * 
     * @return The JCL text or null for failure
     */
    public String readJCL(IWorkspace workspace, String filename)
    {
        return m_serverUtil.readJCL(workspace, filename);
    }

    /**
     * Return the command line for an object. This call may use metadata, but can result in
     * a server request depending on the host and method name.
     */
    public String getJobCommandline(JobInfo info)
    {
        return m_serverUtil.getJobCommandline(info);
    }

    /**
     * Shows a simple job properties dialog (does NOT allow editing!).
     * 
     * @param title The title of the dialog.
     * @param job The job for which to show the properties.
     * 
     */
    public void showJobProperties(String title, ServerJobInfo job, ServerFlowInfo flow)
    {
        WAPropertyDialog propertydlg = new WAPropertyDialog(this.getMainFrame(), title, true);

        List<WAPropertyTab> tabs = JobNode.getPropertyTabs(this, job, flow);
        Iterator<WAPropertyTab> i = tabs.iterator();
        while (i.hasNext())
        {
            WAPropertyTab tab = i.next();
            propertydlg.addTab(tab.getName(), tab);
        }
        propertydlg.pack();
        propertydlg.setEditable(false);
        WindowUtil.center(propertydlg);
        propertydlg.show();
    }

    /**
     * Shows a simple subflow properties dialog (does NOT allow editing!).
     */
    public void showSubflowProperties(String title, ServerFlowInfo subflow, ServerFlowInfo flow)
    {
        WAPropertyDialog propertydlg = new WAPropertyDialog(this.getMainFrame(), title, true);

        List<WAPropertyTab> tabs = JobNode.getPropertyTabs(this, subflow, flow);
        Iterator<WAPropertyTab> i = tabs.iterator();
        while (i.hasNext())
        {
            WAPropertyTab tab = i.next();
            propertydlg.addTab(tab.getName(), tab);
        }
        propertydlg.pack();
        propertydlg.setEditable(false);
        WindowUtil.center(propertydlg);
        propertydlg.show();
    }

    /**
     * Shows the advanced job properties dialog. Allows editing as well as access to other
     * low-level properties of the scheduler. The user can allowed access to these
     * properties based on the values of the Job object (some jobs may not allow complete
     * access).
     * 
     * @param title The title to show in the dialog.
     * @param job The job for which to show the properties.
     * @param scheduler The scheduling server connection info.
     * @return Yes if the user made changes and the user hit OK
     */
    public int showJobAdvanceProperties(String title, JobInfo job, ServerFlowInfo flow,
                                                                             SchedulerServerInfo scheduler)
    {
        String userid = scheduler.getUsername();
        String cmdline = job.getCommandLine();
        if (cmdline == null)
        {
            if (job.isCommandLineDerived())
            {
                // Derive the command line for jobs whose command line is derived
                updateJobCommandline(job, flow.getName());
                // The derived command line is written into the job itself, so the dialog and later
                // callers see it.
                cmdline = job.getCommandLine();
            }
        }
        AdvancePropertiesDialog dia = new AdvancePropertiesDialog(this, title, scheduler, userid, true,
                flow.getName(), job, cmdline);
        dia.makeVisible();
        return dia.getReturnValue();
    }

    /**
     * This call queries the LSF application server for the associated BSUB command
     * segment. The call only works if there are "registered" batch servers and at leas one
     * of these batch servers is accessible. The app server is selected and connected
     * interactivel by the user (but this is subsequently handled with a workspace object).
     * <p>
     * This call is simply an update to the existing command line that adds the
     * -Jd="..................DESCRIPTION" parameter, where the "..." is replaced by the
     * flow name. After it is written out, it can be edited by the developer. The BSUB
     * command string contains the DESCRIPTION/-Jd value and is updated if changed.
     * 
     * @param job The JobInfo object
     * @param flowname The flow associated with the job
     */
    public void updateJobCommandline(JobInfo job, String flowname)
    {
        m_serverUtil.updateJobCommandline(job, flowname);
    }

    /**
     * This call queries the SAS application server for configured information. This is
     * used to initialize a Job object prior to insertion in the LSF server.
     * <p>
     * The call only works if there are "registered" app servers and at least one of these
     * app servers is accessible. The app server is selected and connected interactively by
     * the user.
     * 
     * @param server The app server info object to update.
     */
    public void updateAppServerDirectories(SASAppServer server)
    {
        try
        {
            // Failures are swallowed, and printed only in debug mode, so the server may be left
            // without updated directories and no error is shown.
            this.m_serverUtil.updateSASAppServerDirectories(server);
        }
        catch (SchedulerException e)
        {
            if (isDebug())
                e.printStackTrace();
        }
    }

    /**
     * Shows the time event dialog responsible for obtaining Time Dependency information
     * from the scheduler.
     * 
     * @return JoptionPane values.
     */
    public int showTimeEvent(String title, TimeEventInfo info, SchedulerServerInfo scheduler) throws SchedulerException
    {
        // The dialog built below is never null, so it can be shown directly.
        TimeEventInterface dlg = this.getTimeEventDialog(title, info, scheduler);
        dlg.makeVisible();
        return dlg.getReturnValue();
    }

    /**
     * returns correct TimeEventDialog. There are currently two time event dialogs
     * 1)LSFTimeEventDialog, 2)TimeEventDialog
     */
    private TimeEventInterface getTimeEventDialog(String title, TimeEventInfo info,
                                                                                SchedulerServerInfo scheduler)
                                                                                                              throws SchedulerException
    {
        // This class id is the same one listed first in newSchedulerServer. Only servers with that
        // id get the LSF-specific time event handling.
        if (scheduler.getClassId().compareTo("a1661499-5d7d-4fcc-8fc3-c6509853e116") == 0)
        {
            Scheduler sch = m_serverUtil.getSchedulingServer(scheduler);
            LSFScheduler lsf = null;
            // When the server object is not already an LSFScheduler, one is built from the server
            // info so the LSF dialog or time zone setting still has a scheduler to read.
            if (sch instanceof LSFScheduler)
            {
                lsf = (LSFScheduler) sch;
            }
            else
            // non-jaws scheduler
            {
                lsf = new LSFScheduler(scheduler);
            }
            
            /* 
             * if UserOption says to use portable time event
             * use cross platform dialog
             */
            if(usePortableTimeEvent() == false)
            {
                return new LSFTimeEventDialog(this, title, lsf, info);
            }
            else
            {
                //check if we need to show time zone
                boolean showTimeZone = lsf.getTimeZoneOrientation().compareTo(ScheduleManager.Tzclient) == 0;
                return new TimeEventDialog(this.getMainFrame(), title, info, showTimeZone);
            }
        }
        else
        {
            // Non-LSF schedulers always get the portable dialog without a time zone field. So in
            // the shown code this method never returns null.
            return new TimeEventDialog(this.getMainFrame(), title, info, false);
        }
    }

    /**
     * Shows the file event dialog responsible for obtaining File Dependency information
     * from the scheduler.
     * 
     * @return JoptionPane values.
     */
    public int showFileEvent(String title, FileEventInfo info) throws SchedulerException
    {
        FileEventDialog dlg = new FileEventDialog(this.getMainFrame(), title, info, this);
        dlg.makeVisible();
        return dlg.getReturnValue();
    }

    /**
     * Forces node firing for the specific change event.
     * 
     * @param eventType The type of the change event.
     * @param parentNode The node event source within this plugin.
     */
    public void firePluginChange(int eventType, NodeInterface parentNode, List pairList)
    {
        // With no source node no event is built, so listeners are never told about a change
        // without a node.
        if (parentNode != null)
        {
            if (m_pluginListenerList != null)
            {
                Vector targets;
                // The listener list is copied under the lock and notified outside it. A listener
                // that adds or removes listeners during pluginChange then does not disturb this
                // loop, and no lock is held during callbacks.
                synchronized (this)
                {
                    targets = (Vector) m_pluginListenerList.clone();
                }

                PluginChangeEvent event = new PluginChangeEvent(this, eventType, parentNode, pairList);
                for (int index = 0; index < targets.size(); index++)
                {
                    PluginChangeListener target = (PluginChangeListener) targets.elementAt(index);
                    target.pluginChange(event);
                }
            }
        }
    }

    /**
     * Returns an array of scheduling servers.
     * <p>
     * The call only works if there are "registered" servers and at least one of these
     * servers is accessible. There is no way of connecting to an non-registered server.
     * 
     * @return Returns a List of SchedulerServerInfo objects configured in metadata, or
     *         null for failure.
     */
    public List<SchedulerServerInfo> getSchedulerServers(int requestedtype)
    {

        try
        {
            // Any exception becomes null, so callers must check for null before using the list.
            return m_serverUtil.getSchedulingServers(requestedtype);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * calls to client-side to see if the server is also a valid scheduler.
     * 
     * @throws SchedulerException
     */
    public boolean isValidScheduler(SchedulerServerInfo scheduler) throws SchedulerException
    {
        return m_serverUtil.isValidScheduler(scheduler);
    }

    /**
     * Tries to connect to the scheduling server with the passed user name and password
     * (up to 3 times). The password is never cached or saved in a property file.
     * <p>
     * I had to use a different method because exceptions thrown by calling connect_LSF
     * cannot be extracted by ScheduleManager (because LSF classes don't exist on this
     * classpath).
     */
    public boolean connectToSchedulingServer(SchedulerServerInfo scheduler, String user, String password)
    {
        // Maximum number of connection attempts
        int MaxCount = 3;

        // ---------------------
        ClassLoader classloader = ScheduleManager.class.getClassLoader();
        // The plug-in's own class loader becomes the context class loader of the calling thread
        // before connecting. Classes looked up through the context loader during the connection
        // then come from this plug-in's classpath. The setting stays on that thread after the
        // method returns.
        Thread currThread = Thread.currentThread();
        currThread.setContextClassLoader(classloader);
        // ---------------------

        int rc = 0;

        // Read user options in case they have changed since the last connection
        UserOptions userOptions = new UserOptions();
        m_userOptions.setManager(this);
        String timeZone = userOptions.getTimezoneOrientation();
        String stdout = userOptions.getDefaultStandardOutfile();
        String stderr = userOptions.getDefaultStandardErrfile();
        String flowDefDir = userOptions.getFlowDefinitionDirectory();
        int maxHistory = userOptions.getMaxFlowHistory();
        int maxHistoryPerFlow = userOptions.getMaxHistoryForFlow();
        
        int count = 0;
        // Up to MaxCount (3) attempts are made while rc stays 0. A SchedulerException also uses up
        // an attempt, so three failures in a row give false. An InvalidParameterException stops at
        // once after showing its message, with no further attempts. Any nonzero rc ends the loop,
        // and only rc == 1 is reported as success.
        while (rc == 0 && count < MaxCount)
        {
            try
            {
                rc = m_serverUtil.makeSchedulerConnection(scheduler, user, password, timeZone, stdout, stderr, flowDefDir, maxHistory, maxHistoryPerFlow);
                count++;
            }
            catch (InvalidParameterException ex)
            {
                // Catch an exception for reporting purposes to user
                MessageUtil.displayMessage(Workspace.getWorkspace(), ex.getLocalizedMessage(),
                        m_bundle.getString("ScheduleManager.CannotConnectToSchedulerTitle.txt"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            catch (SchedulerException ex)
            {
                count++;
            }
        }

        if (rc == 1)
            return true;
        else
            return false;
    }

    /**
     * Returns true if the flow (by default) should be automatically resubmitted after a
     * change (add, update, delete) of an associated object.
     * <p>
     * Does NOT work on Manual flows.
     */
    public boolean isAutoReschedule()
    {
        // A fresh UserOptions is read on each call, so a change saved since construction is picked
        // up.
        UserOptions userOptions = new UserOptions();
        m_userOptions.setManager(this);

        return userOptions.isAutoRescheduleFlow();
    }

    /**
     * Returns an array of scheduling servers.
     * <p>
     * The call only works if there are "registered" servers and at least one of these
     * servers is accessible. There is no way of connecting to an non-registered server.
     * 
     * @param requestedtype - either BatchServerInfo.DEFAULTSERVERS or
     *        BatchServerInfo.ALLSERVERS.
     * @param requestedsubtype. Ignored.
     * @return Returns a List of BatchServerInfo objects configured in metadata (the last
     *         batch server is also ordered first in the list). Note that if
     *         requestedtype is "Array", only the ArrayInfo derived objects are returned
     *         along with server definitions that indicate any configured clusters
     *         matching the first indicated cluster name. Or null if connecting or
     *         browsing of scheduling server is not enabled.
     * 
     */
    public List<BatchServerInfo> getBatchServers(int requestedtype, int requestedsubtype)
    {
        try
        {
            // Any exception becomes null, so callers must check for null before using the list.
            return m_serverUtil.getBatchServers(requestedtype, requestedsubtype);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Determines if an LSF component is either not defined in the metadata repository or
     * is currently down.
     */
    public boolean isValidBatchServer(BatchServerInfo batchserver) throws RemoteException
    {
        return m_serverUtil.isValidBatchServer(batchserver);
    }

    /**
     * Returns the repository object associated with the m_console. Get the GUID associated with a plug-in through
     * sasmc.getDefaultRepository().getFQID().
     *
     * @param console The ConsoleInterface object from which to extract the repository UUID.
     * @return The current repository UUID or null for no connection.
     */
    private static String getRepositoryID(ConsoleInterface console)
    {
        try
        {
            // The first nine characters of the FQID are dropped. A shorter FQID, or a missing
            // repository, ends in the catch and gives null.
            return (console.getDefaultRepository().getFQID()).substring(9);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Drop operations are not supported by this plug-in.
     */
    public boolean supportsDropOperations()
    {
        return false;
    }

    public boolean needsConnection()
    {
        return true;
    }

    public AboutInterface getAbout()
    {
        return new AboutScheduler();
    }

    public void dispose()
    {
        // The utilities and the options file are released after the superclass. m_serverUtil is
        // always non-null after construction, so no null check is needed.
        super.dispose();
        m_serverUtil.dispose();
        m_userOptions.closeExisting();
    }

  public SASFolder browseSASFolders(String defaultSASFolder)
  {
      LinkedHashMap mapFileTypes = new LinkedHashMap();
      InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel(defaultSASFolder, m_serverUtil.getDefaultUserContext(), mapFileTypes, true);
      panel.setSelectionMode(InformationServicesSelectorPanel.DIRECTORIES_ONLY);
      panel.setMultiSelectionEnabled(false);
      panel.setRootFolderSelectable(false);

      RemoteFileSelectorDialog dialog = null;
      dialog = new RemoteFileSelectorDialog((Frame)null, m_bundle.getString("ScheduleManager.BrowseFolder.txt"), true, JOptionPane.OK_CANCEL_OPTION, panel);
      dialog.setAllowNonExistentSelections(false);
      dialog.setVisible(true);

      try
      {
          if (panel.isCancelled())
              return null;

          List lReturnedItems = panel.getReturnedInformation(true);
          if (lReturnedItems == null || lReturnedItems.isEmpty())
              return null;

          String value = lReturnedItems.get(0).toString();
          try
          {
          PathUrl pathUrl = new PathUrl(value);
          String folder = pathUrl.getDisplayPath();
          // Unlike selectFolders, the folder is built from the display path without a repository
          // lookup. A path that fails to parse gives null.
          return new SASFolder(folder);
          }
          catch (Exception e)
          {
          }
          return null;
      }
      finally
      {
          dialog.dispose();
      }
  }
    
    /**
     * Checks to see that the application server has a complete "deployed components" definition
     * in the defining metadata. This definition is segmented into an IOM Server and a 
     * File Transfer Server. The file transfer server acts as the file system interface for an app server.
     */
    public boolean isFileSystemAccessible(SchedulerServerInfo sinfo)
    {
        return m_serverUtil.isFileSystemAccessible(sinfo);
    }

    
    /**
     * Invokes a dialog to enter/select the workspace application server and walk the file
     * system. This programming interface is needed because of POMs that are not valid and
     * not listed in the standard browse dialogs (e.g. missing file transfer service).
     * <p>
     * The browse does its own configuration/validation to determine if the server is
     * accepting connection requests.
     * 
     * @param sinfo The server object to be walked.
     * @param title The name to be associated with the dialog.
     * @param initpath The initial full pathname to show in the dialog or null for "don't
     *        show anything".
     * @param fileFolderSeparator The separator placed between multiple selected files.
     * @param allowMultiItemSelections If true, the user can select multiple files,
     *        otherwise no.
     * @return The selected pathname or null for error. If multiple files are selected,
     *         they are joined with the passed separator.
     */
    public String browseFileSystem(SchedulerServerInfo sinfo, String title, String initpath,
                                      String fileFolderSeparator, boolean allowMultiItemSelections)
    {
        Frame frame = this.getMainFrame();

        LinkedHashMap<String, String> fileTypes = new LinkedHashMap<String, String>();
        fileTypes.put(m_bundle.getString("ScheduleManager.RemoteFileSelectorFileTypeText.txt"), "*");

        // Establish connection to IWorkspace
        IWorkspace iworkspace = null;
        try
        {
            iworkspace = m_serverUtil.checkConnectionToWorkspaceServer(sinfo, this);
            // Here a null workspace is reported to the user. The BatchServerInfo overload below
            // returns null silently in the same case.
            if (iworkspace == null)
            {
                String message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
                MessageUtil.displayMessage(frame, message, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                return null;
            }
        }
        catch (RuntimeException ex)
        {
            String message = ex.getLocalizedMessage();
            if (message == null || message.length() == 0)
                message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
            MessageUtil.displayMessage(frame, message, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return null;
        }
        catch (SchedulerException e)
        {
            String message = e.getLocalizedMessage();
            if (message == null || message.length() == 0)
                message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
            MessageUtil.displayMessage(frame, message, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return null;
        }
        catch (CallbackCancelledException e)
        {
            e.printStackTrace();
            return null;
        }

        // -1 is passed as the operating system, so the file panel is always built with the boolean
        // constructor variant.
        return _browseFileSystem(iworkspace, -1, title, initpath, fileFolderSeparator, fileTypes, allowMultiItemSelections);
    }
    
    /**
     * Invokes a dialog to enter/select the workspace server and walk the file system.
     * This programming interface is needed because of POMs that are not valid and not
     * listed in the standard browse dialogs (e.g. missing file transfer service).
     * <p>
     * The browse does its own configuration/validation to determine if the server is
     * accepting connection requests
     * 
     * @param bsinfo The server object to be walked.
     * @param title The name to be associated with the dialog.
     * @param initpath The initial full pathname to show in the dialog or null for "don't
     *        show anything".
     * @param filesepchar The separator placed between multiple selected files.
     * @param multiselect If true, the user can select multiple files, otherwise no.
     * 
     * @return The selected pathname or null for error. If multiple files are selected,
     *         they are joined with the passed separator.
     */
    public String browseFileSystem(BatchServerInfo bsinfo, String title, String initpath,
                                      String filesepchar, boolean multiselect)
    {
        Frame frame = this.getMainFrame();
        
        LinkedHashMap<String, String> fileTypes = new LinkedHashMap<String, String>();
        fileTypes.put(m_bundle.getString("ScheduleManager.FileTypeDesc.txt"),
                m_bundle.getString("ScheduleManager.FileTypePattern.lcl"));

        // Establish connection to IWorkspace
        IWorkspace iworkspace = null;
        try
        {
            iworkspace = m_serverUtil.checkConnectionToWorkspaceServer(bsinfo, this);
            if (iworkspace == null)
                return null;
        }
        catch (RuntimeException ex)
        {
            String message = ex.getLocalizedMessage();
            if (message == null || message.length() == 0)
                message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
            MessageUtil.displayMessage(frame, message, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return null;
        }
        catch (SchedulerException e)
        {
            String message = e.getLocalizedMessage();
            if (message == null || message.length() == 0)
                message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
            MessageUtil.displayMessage(frame, message, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return null;
        }
        catch (CallbackCancelledException e)
        {
            e.printStackTrace();
            return null;
        }

        return _browseFileSystem(iworkspace, bsinfo.getOperatingSystem(), title, initpath, filesepchar,
                fileTypes, multiselect);
    }

    private String _browseFileSystem(IWorkspace iworkspace, int os, String title,
                                     String initpath, String filesepchar,
                                    LinkedHashMap<String, String> fileTypes, boolean multiselect)
    {
        Frame frame = this.getMainFrame();

        // ProgressIndicator
        String msg = m_bundle.getString("ScheduleManager.BuildFileSelectorProgressIndicator.Message.txt");
        ProgressIndicator request = new ProgressIndicator(frame, msg, title);
        request.setDelayBeforeProgressCancelDialog(200);
        cRunnable_Files fileselector = new cRunnable_Files(iworkspace, os, initpath, fileTypes);
        request.execute(fileselector);
        // Errors while building the panel are shown; without a selector no dialog is attempted.
        if (request.hasErrors())
            MessageUtil.displayMessage(frame, request.getErrors(), title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);

        IFileServiceSelectorPanel pnlSelector = fileselector.getSelector();
        if (pnlSelector == null)
            return null;
        if (multiselect)
            pnlSelector.setMultiSelectionEnabled(true);
        else
            pnlSelector.setMultiSelectionEnabled(false);

        // The dialog repeats until the user cancels, showing it fails, or a non-empty path
        // results. An empty selection re-opens it without a message.
        while (true)
        {
            ArrayList alFileList = null;
            try
            {
                alFileList = (ArrayList) IFileServiceSelectorPanel.showDialog(frame,
                        m_bundle.getString("ScheduleManager.FileSelection.txt"), true,
                        0, "", iworkspace, true, false,
                        pnlSelector);
            }
            catch (Exception ex)
            {
                MessageUtil.displayMessage(frame, ex.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                return null;
            }

            if (pnlSelector.isCancelled())
                return null;

            if (alFileList != null && alFileList.size() > 0)
            {
                String file = (String) alFileList.get(0);
                // Multiple selections are joined with the separator; for example "a.sas" and
                // "b.sas" with ";" give "a.sas;b.sas".
                for (int x = 1; x < alFileList.size(); x++)
                    file += filesepchar + alFileList.get(x);
                if (file != null && file.length() > 0)
                    return file;
                else
                {
                    String errorMsg = m_bundle.getString("ScheduleManager.ErrorMsg.MissingProgram.txt");
                    MessageUtil.displayMessage(frame, errorMsg, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                }
            }
        }
    }

    public String launchDirChooser(BatchServerInfo bsinfo, String title)
    {
        Frame frame = this.getMainFrame();

        // Establish connection to IWorkspace
        IWorkspace iworkspace = null;
        try
        {
            iworkspace = m_serverUtil.checkConnectionToWorkspaceServer(bsinfo, this);
            if (iworkspace == null)
                return null;
        }
        catch (SchedulerException ex)
        {
            MessageUtil.displayMessage(frame, ex.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return null;
        }
        catch (RuntimeException ex)
        {
            String errorMsg = ex.getLocalizedMessage();
            if (errorMsg == null || errorMsg.length() == 0)
                errorMsg = ex.toString();
            MessageUtil.displayMessage(frame, errorMsg, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return null;
        }
        catch (CallbackCancelledException e)
        {
            e.printStackTrace();
            return null;
        }

        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try
        {
            LinkedHashMap<String, String> fileTypes = new LinkedHashMap<String, String>();
            fileTypes.put(m_bundle.getString("ScheduleManager.RemoteFileSelectorFileTypeText.txt"), "*");
            IFileServiceSelectorPanel pnlSelector = null;
            // An operating-system code of 2 uses the constructor variant that takes the code.
            // Every other value uses the boolean form.
            if (bsinfo.getOperatingSystem() == 2)
                pnlSelector = new IFileServiceSelectorPanel(null, iworkspace, fileTypes, 2);
            else
                pnlSelector = new IFileServiceSelectorPanel(null, iworkspace, fileTypes, true);
            pnlSelector.setSelectionMode(BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY);
            pnlSelector.setMultiSelectionEnabled(false);
            ArrayList alFileList = (ArrayList) IFileServiceSelectorPanel.showDialog(frame,
                    m_bundle.getString("ScheduleManager.RemoteFileSelectorTitle.txt"), true,
                    0, "", iworkspace, true, true, pnlSelector);

            // An empty selection falls through to the cursor reset below and gives null.
            if (alFileList != null && alFileList.size() > 0)
            {
                frame.setCursor(Cursor.getDefaultCursor());
                return (String) alFileList.get(0);
            }
        }
        catch (RuntimeException e)
        {
            frame.setCursor(Cursor.getDefaultCursor());
            String errorMsg = e.getLocalizedMessage();
            if (errorMsg == null || errorMsg.length() == 0)
                errorMsg = e.toString();
            MessageUtil.displayMessage(frame, errorMsg, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        }

        // The wait cursor is reset on every exit after it was set, including the runtime-error
        // path.
        frame.setCursor(Cursor.getDefaultCursor());

        return null;
    }

    protected static class cRunnable_Files implements Runnable
    {
        IWorkspace                     mc_workspace     = null;

        int                            mc_os            = -1;

        String                         mc_initialpath   = null;

        IFileServiceSelectorPanel      mc_fileList      = null;

        LinkedHashMap<String, String>  mc_fileTypes     = null;

        cRunnable_Files(IWorkspace iworkspace, int operatingsystem, String initpath,
                           LinkedHashMap<String, String> fileTypes)
        {
            mc_workspace = iworkspace;
            mc_os = operatingsystem;
            mc_initialpath = initpath;
            mc_fileTypes = fileTypes;
        }

        public IFileServiceSelectorPanel getSelector()
        {
            return mc_fileList;
        }

        public void run()
        {
            try
            {
                // This runs inside the progress indicator. If building the panel fails,
                // getSelector returns null.
                if (mc_os == 2)
                    mc_fileList = new IFileServiceSelectorPanel(mc_initialpath, mc_workspace,
                            mc_fileTypes, 2);
                else
                    mc_fileList = new IFileServiceSelectorPanel(mc_initialpath, mc_workspace,
                            mc_fileTypes, false);
                mc_fileList.setSelectionMode(BaseRemoteFileSelectorPanel.FILES_ONLY);
            }
            catch (Exception ex)
            {
                mc_fileList = null;
            }
        }
    }
    
    /**
     * Calls a combination of MessageUtil.displayMessage and MessageUtil.displayScrollableMessage,
     * depending on the count of elements in the resultset. A count of 1 or less (and return value
     * is not CANCEL) will cause little wasted space underneath the static text message field in
     * details section.
     */
    public void showResults(String title, SchedulerResultSet results)
    {
        Frame frame = this.getMainFrame();
        int rc = results.getReturnValue();
        // A CANCEL return value suppresses the message entirely. The return value is also passed
        // on as the message type.
        if (rc != JOptionPane.CANCEL_OPTION)
        {
            int count = results.getCount();
            switch (count)
            {
            // With zero or one result a plain message avoids the empty space a scrollable pane
            // leaves under the text. More results use the scrollable form.
            case 0:
            case 1:
                MessageUtil.displayMessage(frame, results.getMessage(), title, results.getReturnValue(), JOptionPane.DEFAULT_OPTION);
                break;
                
                default:
                    MessageUtil.displayScrollableMessage(frame, results.getMessage(), title, results.getReturnValue(), JOptionPane.DEFAULT_OPTION);
                    break;
            }
        }
    }
    
    public int warningMessageOKCancel(String message, String title)
    {
        return MessageUtil.displayMessage(this.getMainFrame(), message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Prompts user with the specified prompt message and supplied buttons.
     * 
     * @param prompt The message prompt.
     * @param title The dialog title.
     * @param options The labels to place on the buttons as an object array.
     * @return The index into the array of the selected button (e.g if yes is pressed and
     *         the OK is the first button, return 0)
     */
    public int promptMessage(String prompt, String title, Object[] options)
    {
        // options must hold at least one entry, because the first is the default button. Closing
        // the dialog returns JOptionPane.CLOSED_OPTION (-1) rather than a button index.
        int n = JOptionPane.showOptionDialog(this.getMainFrame(), prompt, title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
                options[0]);
        return n;
    }

    /**
     * Prompts the user for UserId and Password
     * 
     * @param title The title of the dialog
     * @param initUser The default value of the user field.
     * @param initPassword The default value of the password field (can be null)
     * @return The answer to the challenge as a string array. The format is
     *         {returncode(JOptionPane values),UserId,Password}. Note that the password
     *         is NEVER an encrypted form.
     */
    public String[] promptLogin(String title, String initUser, String initPassword)
    {
        LoginDialog dia = new LoginDialog(this.getMainFrame(), title);
        dia.setUserName(initUser);
        dia.setPassword(initPassword);
        dia.makeVisible();
        // The dialog's return code is stored as a string in slot 0, with the user id and plain
        // password in slots 1 and 2.
        String[] rc = { String.valueOf(dia.getReturnValue()), dia.getUserName(), dia.getPassword() };
        return rc;
    }

    public void consoleChange(final ConsoleChangeEvent event)
    {
        // The security context setup runs on a new thread so that changing the
        // session context is not slowed down.
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    switch (event.getEventType())
                    {
                    // Type 3 installs authentication from the workspace session context and clears
                    // the app context for the server user. Type 4 clears the authentication. All
                    // other types are ignored.
                    case 3:
                        AuthenticationClientHelper.setAuthentication(Workspace.getWorkspace().getSessionContext());
                        DIPServiceProxy.clearAppContext(m_console.getServerUserId(),
                                Workspace.getWorkspace().getSessionContext());
                        break;
                    case 4:
                        AuthenticationClientHelper.clearAuthentication();

                        break;
                    default:
                        break;
                    }
                }
                catch (Exception e)
                {
                    // Failures are logged only and never reach the console, since this runs on its
                    // own thread.
                    LOGGER.error("Error setting security context", e);
                }
            }
        });
        t.start();
    }


}
