// Stand-in for the vendor's grid provider bridge: an in-process LSF-type grid. Its hosts, queues
// and jobs come from a settings file (the "settings=<file>" entry of the server's options; else the
// class-path resource com/ralnoro/grid/provider/impl/grid.properties), read once and kept for the
// life of the process, so that every connection answers from the same grid. Each connection
// checks the host, port, user and password against the settings.
package com.ralnoro.grid.provider.impl;

import com.ralnoro.grid.provider.AbstractJobSubmission;
import com.ralnoro.grid.provider.AuthenticationException;
import com.ralnoro.grid.provider.Connection;
import com.ralnoro.grid.provider.GridActionException;
import com.ralnoro.grid.provider.GridActionInfo;
import com.ralnoro.grid.provider.GridException;
import com.ralnoro.grid.provider.GridIOException;
import com.ralnoro.grid.provider.GridNumber;
import com.ralnoro.grid.provider.GridTimeAbsolute;
import com.ralnoro.grid.provider.GridTimeInterval;
import com.ralnoro.grid.provider.Host;
import com.ralnoro.grid.provider.InvalidGridClassException;
import com.ralnoro.grid.provider.JobStatus;
import com.ralnoro.grid.provider.JobSubmission;
import com.ralnoro.grid.provider.Queue;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class Bridge
{
    public static final String DEFAULT_SETTINGS = "com/ralnoro/grid/provider/impl/grid.properties";

    private static final Map<String, String[]> s_refs = new HashMap<String, String[]>();
    private static final Map<String, GridConnection> s_connections = new HashMap<String, GridConnection>();
    private static final Map<String, GridConnection> s_grids = new HashMap<String, GridConnection>();
    private static int s_next = 1;
    private static boolean s_debug;

    public static void enableDebug(boolean debug) { s_debug = debug; }

    /** Registers a provider module of a vendor; returns its reference id. */
    public static synchronized String initialize(String module, String vendor) throws GridException
    {
        if (vendor == null || vendor.trim().length() == 0)
            throw new InvalidGridClassException("No grid provider vendor is given.");
        String ref = "REF" + (s_next++);
        s_refs.put(ref, new String[] { module, vendor.trim() });
        return ref;
    }

    /** Opens a session on the grid; returns its connection id. */
    public static synchronized String connect(String ref, String host, int port, String user, String password, int timeout,
                                              String options, boolean wait) throws GridException
    {
        String[] provider = s_refs.get(ref);
        if (provider == null)
            throw new GridException("The grid provider was not initialized.");
        String file = settingsFile(options);
        Properties settings = readSettings(file);
        if (!provider[1].equalsIgnoreCase(settings.getProperty("vendor", "").trim()))
            throw new InvalidGridClassException("The grid has no provider of vendor " + provider[1] + ".");
        try
        {
            InetAddress.getByName(host);
        }
        catch (UnknownHostException e)
        {
            throw new GridIOException(host + ": unknown host", e);
        }
        if (port != Integer.parseInt(settings.getProperty("port", "0").trim()))
            throw new GridIOException("Connection refused: connect", new ConnectException("Connection refused: connect"));
        if (user == null || !user.equals(settings.getProperty("user")) || password == null
            || !password.equals(settings.getProperty("password")))
            throw new AuthenticationException("The user name or password is not valid for the grid.");
        String conn = "CONN" + (s_next++);
        String source = String.valueOf(file);
        if (!s_grids.containsKey(source))
            s_grids.put(source, new GridConnection(settings));
        s_connections.put(ref + "/" + conn, s_grids.get(source));
        if (s_debug)
            System.err.println("Grid: " + user + " connected to " + host + ":" + port);
        return conn;
    }

    public static synchronized Connection getConnection(String ref, String conn)
    {
        return s_connections.get(ref + "/" + conn);
    }

    public static synchronized void close(String ref, String conn)
    {
        s_connections.remove(ref + "/" + conn);
    }

    /** Starts every grid again from its settings, as a new process would. */
    public static synchronized void reset()
    {
        s_grids.clear();
    }

    private static String settingsFile(String options)
    {
        String file = null;
        if (options != null)
            for (String part : options.split("[;\\s]+"))
                if (part.startsWith("settings="))
                    file = part.substring("settings=".length());
        return file;
    }

    private static Properties readSettings(String file) throws GridException
    {
        Properties p = new Properties();
        try
        {
            InputStream in = file != null ? new FileInputStream(file) : Bridge.class.getClassLoader().getResourceAsStream(DEFAULT_SETTINGS);
            if (in == null)
                throw new GridException("The grid settings cannot be found.");
            try { p.load(in); } finally { in.close(); }
        }
        catch (IOException e)
        {
            throw new GridIOException("The grid settings cannot be read: " + e.getLocalizedMessage(), e);
        }
        return p;
    }

    /** The fields of the n-th entry of a kind ("Host.1 = a | b | c"), or null after the last. */
    private static String[] fields(Properties p, String kind, int n)
    {
        String v = p.getProperty(kind + "." + n);
        if (v == null)
            return null;
        String[] f = v.split("\\|", -1);
        for (int i = 0; i < f.length; i++)
            f[i] = f[i].trim();
        return f;
    }

    private static Date date(String s)
    {
        if (s == null || s.length() == 0)
            return new Date(0);
        try
        {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s);
        }
        catch (ParseException e)
        {
            return new Date(0);
        }
    }

    /** The grid as the settings describe it, which every connection to it shares. */
    static class GridConnection implements Connection
    {
        final List<GridHost> hosts = new ArrayList<GridHost>();
        final List<GridQueue> queues = new ArrayList<GridQueue>();
        final List<GridJob> jobs = new ArrayList<GridJob>();

        GridConnection(Properties p)
        {
            String[] f;
            for (int i = 1; (f = fields(p, "Host", i)) != null; i++)
                hosts.add(new GridHost(f));
            for (int i = 1; (f = fields(p, "Queue", i)) != null; i++)
                queues.add(new GridQueue(f));
            for (int i = 1; (f = fields(p, "Job", i)) != null; i++)
                jobs.add(new GridJob(f));
        }

        public Host[] getHosts() { return hosts.toArray(new Host[0]); }
        public Queue[] getQueues() { return queues.toArray(new Queue[0]); }
        public JobSubmission[] getSubmittedJobs() { return jobs.toArray(new JobSubmission[0]); }
    }

    /** Host = name | status | type | model | max jobs | running jobs | CPU factor */
    static class GridHost implements Host
    {
        final String[] f;

        GridHost(String[] fields) { f = fields; }

        public String getName() { return f[0]; }

        public Map<String, Object> getProperties(Locale locale)
        {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Host Name", f[0]);
            m.put("Status", f[1]);
            m.put("Type", f[2]);
            m.put("Model", f[3]);
            m.put("Max Jobs", new GridNumber(Long.parseLong(f[4])));
            m.put("Running Jobs", new GridNumber(Long.parseLong(f[5])));
            m.put("CPU Factor", new GridNumber(Double.parseDouble(f[6])));
            return m;
        }

        public String[] getDefaultColumnLabels(Locale locale) { return new String[] { "Host Name", "Status", "Max Jobs", "Running Jobs" }; }
        public GridActionInfo[] getActions(Locale locale) { return new GridActionInfo[0]; }
        public void performAction(GridActionInfo action) throws GridActionException
        {
            throw new GridActionException("A host offers no action " + action.getName() + ".");
        }
    }

    /** Queue = name | status | priority | max jobs | pending jobs | running jobs */
    static class GridQueue implements Queue
    {
        final String[] f;

        GridQueue(String[] fields) { f = fields; }

        public String getName() { return f[0]; }

        public Map<String, Object> getProperties(Locale locale)
        {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Queue Name", f[0]);
            m.put("Status", f[1]);
            m.put("Priority", new GridNumber(Long.parseLong(f[2])));
            m.put("Max Jobs", new GridNumber(Long.parseLong(f[3])));
            m.put("Pending Jobs", new GridNumber(Long.parseLong(f[4])));
            m.put("Running Jobs", new GridNumber(Long.parseLong(f[5])));
            return m;
        }

        public String[] getDefaultColumnLabels(Locale locale) { return new String[] { "Queue Name", "Status", "Priority", "Running Jobs" }; }
        public GridActionInfo[] getActions(Locale locale) { return new GridActionInfo[0]; }
        public void performAction(GridActionInfo action) throws GridActionException
        {
            throw new GridActionException("A queue offers no action " + action.getName() + ".");
        }
    }

    /** Job = id | name | user | queue | status | submit time | start time | end time | execution host */
    static class GridJob extends AbstractJobSubmission
    {
        final String[] f;
        JobStatus status;
        Date end;

        GridJob(String[] fields)
        {
            f = fields;
            status = JobStatus.valueOf(f[4]);
            end = date(f[7]);
        }

        public JobStatus getStatus() { return status; }
        public String getUniqueJobName() { return f[1] + " <" + f[0] + ">"; }
        public Date getSubmitTime(Locale locale) { return date(f[5]); }
        public Date getStartTime(Locale locale) { return date(f[6]); }
        public Date getEndTime(Locale locale) { return end; }
        public String getExecutionHost() { return f[8].length() == 0 ? null : f[8]; }

        public Map<String, Object> getProperties(Locale locale)
        {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Job ID", new GridNumber(Long.parseLong(f[0])));
            m.put("Job Name", f[1]);
            m.put("User", f[2]);
            m.put("Queue", f[3]);
            m.put("Status", status.toString());
            m.put("Submit Time", new GridTimeAbsolute(getSubmitTime(locale)));
            m.put("Start Time", new GridTimeAbsolute(getStartTime(locale)));
            m.put("End Time", new GridTimeAbsolute(end));
            m.put("Execution Host", f[8]);
            long start = getStartTime(locale).getTime();
            long stop = end.getTime() != 0 ? end.getTime() : System.currentTimeMillis();
            m.put("Run Time", new GridTimeInterval(start == 0 ? 0 : stop - start));
            return m;
        }

        public String[] getDefaultColumnLabels(Locale locale)
        {
            return new String[] { "Job ID", "Job Name", "User", "Queue", "Status", "Submit Time" };
        }

        public GridActionInfo[] getActions(Locale locale)
        {
            if (status == JobStatus.PENDING || status == JobStatus.RUNNING || status == JobStatus.SUSPENDED)
                return new GridActionInfo[] { new GridActionInfo("Kill", "End the job") };
            return new GridActionInfo[0];
        }

        /** Kill ends a pending, running or suspended job with an error. */
        public void performAction(GridActionInfo action) throws GridActionException
        {
            if (!"Kill".equals(action.getName()) || getActions(null).length == 0)
                throw new GridActionException("The job " + f[1] + " cannot do " + action.getName() + " now.");
            status = JobStatus.ERROR;
            end = new Date();
        }
    }
}
