// Stand-in for the vendor's ServerUtilities: the Schedule Manager's repository of deployed jobs, flows and servers
// (held in process, seeded from a settings file) and its link to the in-process scheduling servers.
package com.ralnoro.scheduler.server;

import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DeployedJobCodeGenerationInterface;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;

import com.ralnoro.scheduler.model.CompareDisplayInfoObjects;

public class ServerUtilities
{
    public static final String INVALIDFILENAMECHARACTERS = "\\/:*?\"<>|";

    /** Characters a flow or job name may not hold. */
    public static final String INVALIDNAMECHARACTERS = "\"'<>&%;";

    /** Settings file read at first use; the system property names another. */
    public static final String SETTINGS_PROPERTY = "scheduler.repository";
    private static final String SETTINGS_RESOURCE = "com/ralnoro/scheduler/server/res/repository.properties";

    // ---- the repository (shared by every ServerUtilities, as a server would be) ----
    private static boolean s_loaded;
    static final Map<String, FlowInfo> s_flows = new LinkedHashMap<String, FlowInfo>();
    static final Map<String, JobInfo> s_jobs = new LinkedHashMap<String, JobInfo>();
    static final Map<String, Date[]> s_dates = new HashMap<String, Date[]>();
    static final List<SchedulerServerInfo> s_schedulers = new ArrayList<SchedulerServerInfo>();
    static final List<BatchServerInfo> s_batchServers = new ArrayList<BatchServerInfo>();
    static final List<SASAppServer> s_appServers = new ArrayList<SASAppServer>();
    static final Map<String, String> s_files = new HashMap<String, String>();
    private static final List<ServerUtilitiesListener> s_listeners = new ArrayList<ServerUtilitiesListener>();

    private SessionContextInterface m_session;
    private UserContextInterface m_userContext;
    private PromptCallbackInterface m_callback;
    private String m_defaultFolder = "/Shared Data";
    private String m_repository;
    private boolean m_flowPrefixForLogfile;
    private boolean m_appServerResource;
    private final Map<String, Scheduler> m_connected = new HashMap<String, Scheduler>();

    public ServerUtilities(SessionContextInterface session, UserContextInterface user) throws RemoteException, SchedulerException
    {
        m_session = session;
        m_userContext = user;
        load();
    }

    public ServerUtilities(PromptCallbackInterface callback)
    {
        m_callback = callback;
        load();
    }

    // ------------------------------------------------------------------ settings

    /** Reads the servers and deployed jobs of the settings file once per process. */
    static synchronized void load()
    {
        if (s_loaded)
            return;
        s_loaded = true;
        Properties p = new Properties();
        try
        {
            String file = System.getProperty(SETTINGS_PROPERTY);
            InputStream in = file != null ? new FileInputStream(file)
                                          : ServerUtilities.class.getClassLoader().getResourceAsStream(SETTINGS_RESOURCE);
            if (in != null)
                try { p.load(in); } finally { in.close(); }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        for (int i = 1; p.getProperty("SchedulingServer." + i) != null; i++)
        {
            String[] f = p.getProperty("SchedulingServer." + i).split("\\|");
            SchedulerServerInfo s = new SchedulerServerInfo(f[0].trim(), f[1].trim());
            s.setId("A5SCHED." + i);
            s_schedulers.add(s);
        }
        for (int i = 1; p.getProperty("BatchServer." + i) != null; i++)
        {
            String[] f = p.getProperty("BatchServer." + i).split("\\|");
            BatchServerInfo b = new BatchServerInfo(f[0].trim(), f[1].trim());
            b.setOperatingSystem(Integer.parseInt(f[2].trim()));
            b.setCommandLine(f[3].trim());
            s_batchServers.add(b);
        }
        for (int i = 1; p.getProperty("AppServer." + i) != null; i++)
            s_appServers.add(new SASAppServer(p.getProperty("AppServer." + i).trim()));
        for (int i = 1; p.getProperty("Directory." + i) != null; i++)
        {
            String[] f = p.getProperty("Directory." + i).split("\\|");
            SASAppServer a = findAppServer(f[0].trim());
            if (a != null)
                a.getDirectories().add(new DirectoryInfo(f[1].trim(), f[2].trim(), a));
        }
        for (int i = 1; p.getProperty("Job." + i) != null; i++)
        {
            String[] f = p.getProperty("Job." + i).split("\\|");
            JobInfo j = new JobInfo(f[0].trim(), null, findBatchServer(f[1].trim()));
            j.setCommandLine(f[2].trim(), true);
            j.setLocation(f.length > 3 ? f[3].trim() : "/Shared Data");
            j.setUserId(p.getProperty("DeployedBy", "sasadm"));
            s_jobs.put(j.getId(), j);
            touch(j.getId(), true);
        }
    }

    private static SASAppServer findAppServer(String name)
    {
        for (SASAppServer a : s_appServers)
            if (a.getName().equals(name))
                return a;
        return null;
    }

    static BatchServerInfo findBatchServer(String name)
    {
        for (BatchServerInfo b : s_batchServers)
            if (b.getName().equals(name))
                return b;
        return null;
    }

    static void touch(String id, boolean created)
    {
        Date now = new Date();
        Date[] d = s_dates.get(id);
        if (d == null || created)
            s_dates.put(id, new Date[] { now, now });
        else
            d[1] = now;
    }

    static Date[] dates(String id)
    {
        Date[] d = s_dates.get(id);
        if (d == null)
            s_dates.put(id, d = new Date[] { new Date(), new Date() });
        return d;
    }

    // ------------------------------------------------------------------ session

    public void setDefaultSessionContext(SessionContextInterface session) { m_session = session; }
    public void setDefaultUserContext() { }
    public UserContextInterface getDefaultUserContext() { return m_userContext; }
    public void setPromptCallbackInterface(PromptCallbackInterface cb) { m_callback = cb; }
    PromptCallbackInterface getPromptCallback() { return m_callback; }

    public void secondaryInitialization(boolean reset, boolean debug, String product, String repository)
    {
        m_repository = repository;
        if (reset)
            clearServerCaches();
    }

    public String getDefaultMdRepository() { return m_repository; }
    public void setDefaultFolder(String folder) { m_defaultFolder = folder; }
    public void setAllowFlowPrefixForLogfile(boolean b) { m_flowPrefixForLogfile = b; }
    boolean isFlowPrefixForLogfile() { return m_flowPrefixForLogfile; }
    public boolean isAppServerResource() { return m_appServerResource; }
    public void setAppServerResource(boolean b) { m_appServerResource = b; }
    public boolean clearChallengeCallbackHandler() { return true; }

    public void clearServerCaches()
    {
        m_connected.clear();
    }

    public void dispose()
    {
        m_connected.clear();
    }

    /** Returns true when the listener was not yet registered. */
    public boolean setFactoryListener(ServerUtilitiesListener l)
    {
        synchronized (s_listeners)
        {
            if (s_listeners.contains(l))
                return false;
            s_listeners.add(l);
            return true;
        }
    }

    public void removeFactoryListener(ServerUtilitiesListener l)
    {
        synchronized (s_listeners)
        {
            s_listeners.remove(l);
        }
    }

    /** Tells the listeners: 0 created (source the FlowInfo), 1 deleted (source the id), 2 modified (source the id). */
    static void fire(int type, Object source)
    {
        List<ServerUtilitiesListener> copy;
        synchronized (s_listeners)
        {
            copy = new ArrayList<ServerUtilitiesListener>(s_listeners);
        }
        EventObject e = new EventObject(source);
        for (ServerUtilitiesListener l : copy)
        {
            try
            {
                if (type == 0)
                    l.ObjectsCreated(e);
                else if (type == 1)
                    l.ObjectsDeleted(e);
                else
                    l.ObjectsModified(e);
            }
            catch (RemoteException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------ folders

    public SASFolder getMyFolder() { return new SASFolder("/My Folder"); }
    public SASFolder getFolder(String path) { return path == null ? getMyFolder() : new SASFolder(path); }
    public String getFolderLocation(SASFolder folder) throws RemoteException { return folder == null ? m_defaultFolder : folder.getPath(); }

    // ------------------------------------------------------------------ servers

    public List<SchedulerServerInfo> getSchedulingServers(int requestedtype) throws RemoteException
    {
        List<SchedulerServerInfo> list = new ArrayList<SchedulerServerInfo>(s_schedulers);
        return requestedtype >= 0 && requestedtype < list.size() && requestedtype != 100 ? list.subList(0, requestedtype) : list;
    }

    public List<BatchServerInfo> getBatchServers(int type, int subtype) throws RemoteException
    {
        return new ArrayList<BatchServerInfo>(s_batchServers);
    }

    /** Adds a server registered through the server wizard. */
    public static void register(Object server)
    {
        load();
        if (server instanceof SchedulerServerInfo)
            s_schedulers.add((SchedulerServerInfo) server);
        else if (server instanceof BatchServerInfo)
            s_batchServers.add((BatchServerInfo) server);
    }

    public boolean isValidScheduler(SchedulerServerInfo s) throws SchedulerException
    {
        if (s == null)
            return false;
        for (SchedulerServerInfo x : s_schedulers)
            if (x.getName().equals(s.getName()))
                return true;
        return false;
    }

    public boolean isValidBatchServer(BatchServerInfo b)
    {
        return b != null && findBatchServer(b.getName()) != null;
    }

    public Scheduler getSchedulingServer(SchedulerServerInfo s) throws SchedulerException
    {
        if (s == null)
            throw new SchedulerException("No scheduling server is set.");
        Scheduler sch = m_connected.get(s.getName());
        if (sch == null)
        {
            sch = s.isLSF() ? new LSFScheduler(s) : new Scheduler(s);
            m_connected.put(s.getName(), sch);
        }
        return sch;
    }

    public boolean isConnectionNeededForTimeEvents(SchedulerServerInfo s) throws SchedulerException { return s.isLSF(); }
    public boolean isConnectionNeededForAdvanceProperties(SchedulerServerInfo s) throws SchedulerException { return s.isLSF(); }
    public boolean isFileSystemAccessible(SchedulerServerInfo s) { return s != null && s.isLSF(); }
    public int getMaxJobPriorityFromScheduler(SchedulerServerInfo s) { return s != null && s.isLSF() ? 100 : 0; }

    public void resetSchedulerDefaults(ServerFlowInfo info, String tz, String out, String err, String dir, int maxHist, int maxPerFlow)
    {
        Scheduler sch = m_connected.get(info.getInfo().getScheduler().getName());
        if (sch instanceof LSFScheduler)
            ((LSFScheduler) sch).setDefaults(tz, out, err);
    }

    public boolean connectToSchedulingServer(ServerFlowInfo info, String tz, String out, String err, String dir, int maxHist, int maxPerFlow)
    {
        SchedulerServerInfo s = info.getInfo().getScheduler();
        if (s == null || !isValidSchedulerQuiet(s))
            return false;
        try
        {
            return makeSchedulerConnection(s, null, null, tz, out, err, dir, maxHist, maxPerFlow) == 1;
        }
        catch (SchedulerException e)
        {
            return false;
        }
    }

    private boolean isValidSchedulerQuiet(SchedulerServerInfo s)
    {
        try { return isValidScheduler(s); } catch (SchedulerException e) { return false; }
    }

    /** Returns 1 when connected. */
    public int makeSchedulerConnection(SchedulerServerInfo s, String user, String pw, String tz, String out, String err, String dir,
                                       int maxHist, int maxPerFlow) throws SchedulerException
    {
        Scheduler sch = getSchedulingServer(s);
        if (sch instanceof LSFScheduler)
            ((LSFScheduler) sch).setDefaults(tz, out, err);
        return 1;
    }

    // ------------------------------------------------------------------ names

    public boolean isValidFlowName(String name, SchedulerServerInfo ssi)
    {
        return name != null && name.trim().length() > 0 && indexOfAny(name, INVALIDNAMECHARACTERS) < 0;
    }

    public boolean isValidJobName(String name, SchedulerServerInfo ssi)
    {
        return name != null && name.trim().length() > 0 && indexOfAny(name, getInvalidCharsJob(ssi)) < 0;
    }

    public String getInvalidCharsJob(SchedulerServerInfo ssi) { return INVALIDNAMECHARACTERS; }

    public boolean isValidFilename(String name) { return name != null && name.length() > 0 && indexOfAny(name, INVALIDFILENAMECHARACTERS) < 0; }

    private static int indexOfAny(String s, String chars)
    {
        for (int i = 0; i < s.length(); i++)
            if (chars.indexOf(s.charAt(i)) >= 0)
                return i;
        return -1;
    }

    public boolean isUniqueFlow(String name, String id)
    {
        for (FlowInfo f : s_flows.values())
            if (f.getName().equalsIgnoreCase(name) && !f.getId().equals(id))
                return false;
        return true;
    }

    public boolean isJobSourceFile(JobInfo job)
    {
        return job.getBatchServer() != null && BatchServerInfo.requiresSourceFile(job.getBatchServer().getClassId());
    }

    public boolean isValidJobSourceFile(JobInfo job)
    {
        return !isJobSourceFile(job) || (job.getCommandLine() != null && job.getCommandLine().trim().length() > 0);
    }

    // ------------------------------------------------------------------ jobs

    public List<JobInfo> getDeployedJobs(List<?> filter) throws SchedulerException
    {
        List<JobInfo> list = new ArrayList<JobInfo>();
        for (JobInfo j : s_jobs.values())
            if (filter == null || filter.isEmpty() || filter.contains(j.getName()))
                list.add(j);
        return list;
    }

    JobInfo getDeployedJob(String id) { return s_jobs.get(id); }

    /** Every deployed job and every flow (as a subflow job). */
    public List<JobInfo> getAllJobsAndFlowsByRoles(boolean readFromServer) throws RemoteException, SchedulerException
    {
        List<JobInfo> list = new ArrayList<JobInfo>(s_jobs.values());
        for (FlowInfo f : s_flows.values())
        {
            JobInfo j = new JobInfo(f.getName(), f.getId(), null);
            j.setAsSubflow();
            j.setLocation(f.getLocation());
            list.add(j);
        }
        return list;
    }

    public SortedSet<DisplayInfo> getJobObjectsFromRepository() throws RemoteException, SchedulerException
    {
        SortedSet<DisplayInfo> set = new TreeSet<DisplayInfo>(new CompareDisplayInfoObjects());
        set.addAll(s_jobs.values());
        return set;
    }

    /** Deployed jobs that no flow uses. */
    public SortedSet<DisplayInfo> getNonAssociatedJobsFromRepository() throws RemoteException, SchedulerException
    {
        SortedSet<DisplayInfo> set = getJobObjectsFromRepository();
        for (FlowInfo f : s_flows.values())
            set.removeAll(f.getJobs());
        return set;
    }

    List<FlowInfo> flowsUsing(String jobId)
    {
        List<FlowInfo> list = new ArrayList<FlowInfo>();
        for (FlowInfo f : s_flows.values())
            if (f.getJob(jobId) != null)
                list.add(f);
        return list;
    }

    boolean deleteJob(JobInfo job)
    {
        if (s_jobs.remove(job.getId()) == null)
            return false;
        for (FlowInfo f : s_flows.values())
            f.removeJob(job);
        return true;
    }

    /**
     * Removes the deployed job's registration only, leaving the flows that use it unchanged, as a
     * client that deletes the job's metadata alone does (the flows then hold a broken job that
     * Set Job re-associates).
     */
    public boolean forgetDeployedJob(JobInfo job)
    {
        return s_jobs.remove(job.getId()) != null;
    }

    private static boolean s_flowWritesRefused;

    /**
     * Makes the repository refuse (true) or take again (false) the writes of flows, as a metadata
     * server does that the user can no longer write to: commitFlowToOMR then gives false.
     */
    public void refuseFlowWrites(boolean refuse)
    {
        s_flowWritesRefused = refuse;
    }

    void saveJob(JobInfo job)
    {
        if (s_jobs.containsKey(job.getId()))
        {
            s_jobs.put(job.getId(), job);
            touch(job.getId(), false);
        }
    }

    /** Renames the job or flow with this id in the repository. */
    public void renameInListForAllJobsAndFlows(String id, String name)
    {
        JobInfo j = s_jobs.get(id);
        if (j != null)
            j.setName(name);
        FlowInfo f = s_flows.get(id);
        if (f != null)
            f.setName(name);
    }

    public String getJobCommandline(JobInfo job) { return job.getCommandLine(); }

    /** Sets the job's description option (-Jd) on its command line to the flow name. */
    public boolean updateJobCommandline(JobInfo job, String flowname)
    {
        String cmd = job.getCommandLine();
        if (cmd == null)
            cmd = job.getBatchServer() != null && job.getBatchServer().getCommandLine() != null ? job.getBatchServer().getCommandLine() : "";
        cmd = cmd.replaceAll("\\s*-Jd=\"[^\"]*\"", "");
        job.setCommandLine((cmd + " -Jd=\"" + flowname + "\"").trim(), true);
        saveJob(job);
        return true;
    }

    /** Checks every deployed job's command line, shows the result and returns the problems found, one a line (empty when none). */
    public String validateJobCmdLine()
    {
        StringBuilder sb = new StringBuilder();
        for (JobInfo j : s_jobs.values())
        {
            if (j.getBatchServer() == null)
                sb.append(j.getName()).append(": no batch server.\n");
            else if (j.getCommandLine() == null || j.getCommandLine().trim().length() == 0)
                sb.append(j.getName()).append(": no command line.\n");
        }
        // Like the vendor's check, shows what it found.
        String text = sb.length() == 0 ? "Every deployed job has a batch server and a command line." : sb.toString().trim();
        com.ralnoro.scheduler.visuals.swing.MessageUtil.displayScrollableMessage(null, text, "Validate Command Lines",
                        javax.swing.JOptionPane.INFORMATION_MESSAGE, javax.swing.JOptionPane.DEFAULT_OPTION);
        return sb.toString();
    }

    // ------------------------------------------------------------------ flows

    public SortedSet<FlowInfo> getFlowsFromRepository(int grouping, boolean readFromServer)
    {
        SortedSet<FlowInfo> set = new TreeSet<FlowInfo>(new CompareDisplayInfoObjects());
        set.addAll(s_flows.values());
        return set;
    }

    FlowInfo getStoredFlow(String id) { return s_flows.get(id); }

    /** The flows whose name passes the filter's rules. */
    public List<ServerFlowInfo> getFlows(FilterSelector select, List<?> items)
    {
        List<ServerFlowInfo> list = new ArrayList<ServerFlowInfo>();
        for (Object o : items)
        {
            ServerFlowInfo f = o instanceof ServerFlowInfo ? (ServerFlowInfo) o : new ServerFlowInfo((FlowInfo) o, this, m_callback);
            if (select == null || passes(select, f))
                list.add(f);
        }
        return list;
    }

    /** Whether the flow's value in each rule's column passes the rule (Name, Scheduling Server, Location). */
    static boolean passes(FilterSelector select, ServerFlowInfo flow)
    {
        for (int i = 0; i < select.getRuleCount(); i++)
        {
            FilterRule r = select.getRule(i);
            String col = r.getColumnName() == null ? "" : r.getColumnName();
            String value = col.equals("Scheduling Server") ? flow.getApplicationName()
                         : col.equals("Location") ? String.valueOf(flow.getLocation()) : flow.getName();
            if (!passes(r, value))
                return false;
        }
        return true;
    }

    static boolean passes(FilterSelector select, String name)
    {
        for (int i = 0; i < select.getRuleCount(); i++)
            if (!passes(select.getRule(i), name))
                return false;
        return true;
    }

    private static boolean passes(FilterRule r, String name)
    {
        {
            String v = r.getValue() == null ? "" : r.getValue();
            boolean ok;
            switch (r.getCondition())
            {
            case 0: ok = name.matches(v); break;
            case 1: ok = name.startsWith(v); break;
            case 2: ok = name.endsWith(v); break;
            default: ok = name.contains(v); break;
            }
            return ok;
        }
    }

    public FlowInfo createFlow(String name, SchedulerServerInfo scheduler, SASFolder folder, List<DisplayInfo> jobs)
                    throws SchedulerException
    {
        if (!isValidFlowName(name, scheduler))
            throw new SchedulerException("The flow name \"" + name + "\" is not valid.");
        if (!isUniqueFlow(name, null))
            throw new SchedulerException("A flow named \"" + name + "\" already exists.");
        FlowInfo flow = new FlowInfo(name, null, scheduler);
        flow.setLocation(folder != null ? folder.getPath() : m_defaultFolder);
        if (jobs != null)
            for (DisplayInfo j : jobs)
                flow.addJob(j);
        s_flows.put(flow.getId(), flow);
        touch(flow.getId(), true);
        fire(0, flow);
        return flow;
    }

    public boolean commitFlowToOMR(FlowInfo flow) throws SchedulerException, RemoteException
    {
        if (s_flowWritesRefused)
            return false;
        boolean created = !s_flows.containsKey(flow.getId());
        if (created && !isUniqueFlow(flow.getName(), flow.getId()))
            throw new SchedulerException("A flow named \"" + flow.getName() + "\" already exists.");
        // the server keeps what it was sent: later edits of the sender's flow are not stored until it is sent again
        s_flows.put(flow.getId(), flow.copy());
        touch(flow.getId(), created);
        fire(created ? 0 : 2, created ? (Object) flow : flow.getId());
        return true;
    }

    public boolean deleteFlowFromMetadata(ServerFlowInfo flow)
    {
        FlowInfo f = s_flows.remove(flow.getId());
        if (f == null)
            return false;
        for (FlowInfo other : s_flows.values())
            other.removeJob(f);
        fire(1, f.getId());
        return true;
    }

    /** 0 okay, 1 not removed from the scheduling server, 2 not removed from the metadata. */
    public int deleteScheduledFlow(ServerFlowInfo flow)
    {
        try
        {
            Scheduler sch = getSchedulingServer(flow.getInfo().getScheduler());
            if (!sch.removeFlow(flow.getInfo()))
                return 1;
        }
        catch (SchedulerException e)
        {
            return 1;
        }
        return deleteFlowFromMetadata(flow) ? 0 : 2;
    }

    public int deleteUnscheduledFlow(ServerFlowInfo flow)
    {
        return deleteFlowFromMetadata(flow) ? 0 : 2;
    }

    public void checkCircularDependencies(FlowInfo flow, String subflowId) throws InvalidParameterException, SchedulerException
    {
        if (flow.getId().equals(subflowId))
            throw new InvalidParameterException(flow.getName());
        FlowInfo sub = s_flows.get(subflowId);
        if (sub != null && contains(sub, flow.getId(), new ArrayList<String>()))
            throw new InvalidParameterException(sub.getName());
    }

    private boolean contains(FlowInfo f, String id, List<String> seen)
    {
        if (seen.contains(f.getId()))
            return false;
        seen.add(f.getId());
        for (DisplayInfo d : f.getJobs())
        {
            if (d.getId().equals(id))
                return true;
            FlowInfo nested = s_flows.get(d.getId());
            if (nested != null && contains(nested, id, seen))
                return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ scheduling

    public SchedulerResultSet submitFlow(ServerFlowInfo info, boolean replace, boolean errorOnDelete)
    {
        FlowInfo flow = info.getInfo();
        try
        {
            Scheduler sch = getSchedulingServer(flow.getScheduler());
            if (sch.isFlowSubmitted(flow))
            {
                if (!replace)
                    return new SchedulerResultSet(2, "Flow " + flow.getName() + " is already scheduled.", info);
                if (!sch.removeFlow(flow) && errorOnDelete)
                    return new SchedulerResultSet(0, "Flow " + flow.getName() + " could not be replaced.", info);
            }
            sch.submitFlow(flow);
            fire(2, flow.getId());
            return new SchedulerResultSet(1, "Flow " + flow.getName() + " was scheduled on " + flow.getScheduler().getName() + ".",
                                          info);
        }
        catch (SchedulerException e)
        {
            return new SchedulerResultSet(0, e.getLocalizedMessage(), info);
        }
    }

    boolean isSubmitted(FlowInfo flow)
    {
        if (flow.getScheduler() == null)
            return false;
        try
        {
            return getSchedulingServer(flow.getScheduler()).isFlowSubmitted(flow);
        }
        catch (SchedulerException e)
        {
            return false;
        }
    }

    /** Fills list with the flows that are scheduled; returns it. */
    public List<FlowInfo> getSubmittedFlows(String message, String title, List<FlowInfo> list)
    {
        if (list == null)
            list = new ArrayList<FlowInfo>();
        for (FlowInfo f : s_flows.values())
            if (isSubmitted(f) && !list.contains(f))
                list.add(f);
        return list;
    }

    public SchedulerResultSet batchResubmit(ServerFlowInfo flow, boolean errorOnDelete) throws SchedulerException
    {
        return submitFlow(flow, true, errorOnDelete);
    }

    // ------------------------------------------------------------------ deployment

    /** The application servers that can hold deployment directories. */
    public List<SASAppServer> getAppServersWithDeployedDirectories() throws RemoteException
    {
        return new ArrayList<SASAppServer>(s_appServers);
    }

    public List<DirectoryInfo> getDirectories(SASAppServer server)
    {
        return server == null ? new ArrayList<DirectoryInfo>() : new ArrayList<DirectoryInfo>(server.getDirectories());
    }

    public boolean updateSASAppServerDirectories(SASAppServer server) throws SchedulerException
    {
        SASAppServer stored = findAppServer(server.getName());
        if (stored == null)
            s_appServers.add(server);
        else if (stored != server)
        {
            stored.getDirectories().clear();
            stored.getDirectories().addAll(server.getDirectories());
        }
        return true;
    }

    public boolean isUniqueDirectory(String name)
    {
        for (SASAppServer a : s_appServers)
            for (DirectoryInfo d : a.getDirectories())
                if (d.getName().equalsIgnoreCase(name))
                    return false;
        return true;
    }

    /** A directory holding deployed jobs may not be deleted. */
    public boolean okayToDeleteDirectory(DirectoryInfo dir)
    {
        for (JobInfo j : s_jobs.values())
            if (j.getCommandLine() != null && dir.getPath() != null && j.getCommandLine().contains(dir.getPath()))
                return false;
        return true;
    }

    public boolean deleteDirectory(DirectoryInfo dir)
    {
        return dir.getAppServer() != null && dir.getAppServer().getDirectories().remove(dir);
    }

    public JobDeployerInterface getDeployedJobUtilities(PromptCallbackInterface cb, DeployedJobCodeGenerationInterface codegen)
    {
        return new JobDeployer(this, codegen);
    }

    /** Deploys a job: writes its program into the directory and registers it. */
    static class JobDeployer implements JobDeployerInterface
    {
        final ServerUtilities su;
        final DeployedJobCodeGenerationInterface codegen;

        JobDeployer(ServerUtilities su, DeployedJobCodeGenerationInterface codegen)
        {
            this.su = su;
            this.codegen = codegen;
        }

        public SASFolder getFolder(String path) { return su.getFolder(path); }

        public JobInfo deploy(String name, BatchServerInfo server, String dir, String sourcePath, String folder)
                        throws SchedulerException
        {
            String fileName = sourcePath.substring(Math.max(sourcePath.lastIndexOf('/'), sourcePath.lastIndexOf('\\')) + 1);
            if (!su.isValidJobName(name, null))
                throw new SchedulerException("The job name \"" + name + "\" is not valid.");
            String path = (dir != null && dir.length() > 0 ? dir + "/" : "") + fileName;
            JobInfo job = null;
            for (JobInfo j : s_jobs.values())
                if (j.getName().equals(name))
                    job = j;
            if (job == null)
            {
                job = new JobInfo(name, null, server);
                s_jobs.put(job.getId(), job);
                touch(job.getId(), true);
            }
            else
            {
                job.setBatchServer(server);
                touch(job.getId(), false);
            }
            job.setLocation(folder);
            job.setCommandLine((server != null && server.getCommandLine() != null ? server.getCommandLine() + " " : "") + path, true);
            s_files.put(path, codegen != null ? codegen.generateCode(job, sourcePath) : "");
            return job;
        }
    }

    // ------------------------------------------------------------------ workspace server files

    /** A workspace-server session over this machine's files. */
    public IWorkspace checkConnectionToWorkspaceServer(Object server, PromptCallbackInterface cb)
                    throws InvalidParameterException, SchedulerException, com.ralnoro.services.user.CallbackCancelledException
    {
        if (server == null)
            throw new InvalidParameterException("No application server is selected.");
        return new LocalWorkspace(String.valueOf(server));
    }

    public IWorkspace checkConnectionToWorkspaceServer(BatchServerInfo server, PromptCallbackInterface cb)
                    throws InvalidParameterException, SchedulerException, com.ralnoro.services.user.CallbackCancelledException
    {
        return checkConnectionToWorkspaceServer((Object) server, cb);
    }

    public IWorkspace checkConnectionToWorkspaceServer(SASAppServer server, PromptCallbackInterface cb)
                    throws InvalidParameterException, SchedulerException, com.ralnoro.services.user.CallbackCancelledException
    {
        return checkConnectionToWorkspaceServer((Object) server, cb);
    }

    public IWorkspace checkConnectionToWorkspaceServer(SchedulerServerInfo server, PromptCallbackInterface cb)
                    throws InvalidParameterException, SchedulerException, com.ralnoro.services.user.CallbackCancelledException
    {
        return checkConnectionToWorkspaceServer((Object) server, cb);
    }

    static class LocalWorkspace implements IWorkspace
    {
        final String name;
        LocalWorkspace(String name) { this.name = name; }
        public void Close() { }
    }

    /** Reads a program file: a deployed one, else the local file; null when there is none. */
    public String readJCL(IWorkspace ws, String file)
    {
        String text = s_files.get(file);
        if (text != null)
            return text;
        try
        {
            return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        }
        catch (IOException | RuntimeException e)
        {
            return null;
        }
    }

    public boolean writeJCL(IWorkspace ws, String file, String text)
    {
        s_files.put(file, text);
        return true;
    }

    // ------------------------------------------------------------------ export and import (CSV: job;predecessor lines)

    private String export(ServerFlowInfo flow, String file, DirectoryInfo dir, int format) throws SchedulerException
    {
        FlowInfo f = flow.getInfo();
        StringBuilder sb = new StringBuilder();
        if (format == 0)
            sb.append("<Flow Name=\"").append(f.getName()).append("\">\n");
        for (DisplayInfo d : f.getJobs())
        {
            List<String> preds = new ArrayList<String>();
            for (DisplayInfo e : f.getEvents(d))
                if (e instanceof com.ralnoro.scheduler.model.JobEventInfo)
                    preds.add(((com.ralnoro.scheduler.model.JobEventInfo) e).getJobInfo().getName());
            if (format == 0)
                sb.append("  <Job Name=\"").append(d.getName()).append("\" Predecessors=\"").append(String.join(",", preds)).append("\"/>\n");
            else if (format == 1)
                sb.append("/* job ").append(d.getName()).append(" after ").append(String.join(",", preds)).append(" */\n");
            else
                sb.append(f.getName()).append(';').append(d.getName()).append(';').append(String.join(",", preds)).append('\n');
        }
        if (format == 0)
            sb.append("</Flow>\n");
        String path = (dir != null ? dir.getPath() + "/" : "") + file;
        s_files.put(path, sb.toString());
        return path;
    }

    public String XMLExport(IWorkspace ws, ServerFlowInfo flow, String file, SASAppServer server, DirectoryInfo dir) throws SchedulerException, IOException
    { return export(flow, file, dir, 0); }
    public String SASExport(IWorkspace ws, ServerFlowInfo flow, String file, SASAppServer server, DirectoryInfo dir) throws SchedulerException, IOException
    { return export(flow, file, dir, 1); }
    public String CSVExport(IWorkspace ws, ServerFlowInfo flow, String file, SASAppServer server, DirectoryInfo dir) throws SchedulerException, IOException
    { return export(flow, file, dir, 2); }

    /** Reads a CSV-form flow (flow;job;predecessors) into a new FlowInfo of deployed jobs, or null. */
    public FlowInfo CSVImport(IWorkspace ws, String file, int maxPred) throws RemoteException, IOException, SchedulerException
    {
        String text = readJCL(ws, file);
        if (text == null)
            throw new IOException("Cannot read " + file);
        FlowInfo flow = null;
        Map<String, DisplayInfo> byName = new HashMap<String, DisplayInfo>();
        for (JobInfo j : s_jobs.values())
            byName.put(j.getName(), j);
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : text.split("\n"))
        {
            String[] f = line.trim().split(";", -1);
            if (f.length < 2)
                continue;
            if (flow == null)
                flow = new FlowInfo(f[0], null, s_schedulers.isEmpty() ? null : s_schedulers.get(0));
            DisplayInfo job = byName.get(f[1]);
            if (job == null)
                return null;
            flow.addJob(job);
            rows.add(f);
        }
        if (flow == null)
            return null;
        for (String[] f : rows)
        {
            if (f.length < 3 || f[2].length() == 0)
                continue;
            String[] preds = f[2].split(",");
            if (preds.length > maxPred && maxPred > 0)
                throw new SchedulerException("Job " + f[1] + " has more than " + maxPred + " predecessors.");
            for (String p : preds)
                flow.addEvent(byName.get(f[1]), new com.ralnoro.scheduler.model.JobEventInfo((JobInfo) byName.get(p), 0));
        }
        return flow;
    }

    public FlowInfo XMLImport(IWorkspace ws, String file, int maxPred) throws RemoteException, IOException, SchedulerException
    {
        String text = readJCL(ws, file);
        if (text == null)
            throw new IOException("Cannot read " + file);
        StringBuilder csv = new StringBuilder();
        String flowName = null;
        for (String line : text.split("\n"))
        {
            line = line.trim();
            if (line.startsWith("<Flow "))
                flowName = attr(line, "Name");
            else if (line.startsWith("<Job "))
                csv.append(flowName).append(';').append(attr(line, "Name")).append(';').append(attr(line, "Predecessors")).append('\n');
        }
        String tmp = file + ".csv";
        s_files.put(tmp, csv.toString());
        try { return CSVImport(ws, tmp, maxPred); } finally { s_files.remove(tmp); }
    }

    private static String attr(String line, String name)
    {
        int i = line.indexOf(name + "=\"");
        if (i < 0)
            return "";
        i += name.length() + 2;
        return line.substring(i, line.indexOf('"', i));
    }

    public FlowInfo SASImport(IWorkspace ws, String file, int maxPred) throws RemoteException, IOException, SchedulerException
    {
        String text = readJCL(ws, file);
        if (text == null)
            throw new IOException("Cannot read " + file);
        StringBuilder csv = new StringBuilder();
        String name = new File(file).getName().replaceAll("\\..*$", "");
        for (String line : text.split("\n"))
        {
            line = line.trim();
            if (line.startsWith("/* job "))
            {
                String body = line.substring(7, line.length() - 2).trim();
                int after = body.indexOf(" after ");
                csv.append(name).append(';').append(body.substring(0, after)).append(';').append(body.substring(after + 7).trim()).append('\n');
            }
        }
        String tmp = file + ".csv";
        s_files.put(tmp, csv.toString());
        try { return CSVImport(ws, tmp, maxPred); } finally { s_files.remove(tmp); }
    }
}
