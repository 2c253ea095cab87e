// Stand-in for the vendor's ServerFlowInfo: a flow of the repository with its scheduling state, as the Schedule Manager shows it.
package com.ralnoro.scheduler.server;

import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.model.CompareDisplayInfoObjects;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.visuals.swing.IconUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.Icon;

public class ServerFlowInfo extends DisplayInfo implements ServerInfoInterface
{
    private FlowInfo m_info;
    private ServerUtilities m_su;
    private PromptCallbackInterface m_callback;
    private boolean m_gathered;
    private Icon m_icon;
    private final MdObjects.Listeners m_listeners = new MdObjects.Listeners();

    public ServerFlowInfo(FlowInfo info, ServerUtilities su, PromptCallbackInterface callback)
    {
        super(info.getName(), info.getId());
        m_info = info;
        m_su = su;
        m_callback = callback;
    }

    public FlowInfo getInfo() { return m_info; }
    public ServerUtilities getServerUtil() { return m_su; }
    public String getName() { return m_info.getName(); }
    public void setName(String name) { m_info.setName(name); }
    public String getId() { return m_info.getId(); }
    public String getLocation() { return m_info.getLocation(); }
    public List<DisplayInfo> getJobs() { return m_info.getJobs(); }
    public boolean areJobs() { return !m_info.getJobs().isEmpty(); }
    public int getJobCount() { return m_info.getJobs().size(); }
    public boolean hasScheduler() { return m_info.getScheduler() != null; }

    public List<String> getJobNames()
    {
        List<String> names = new ArrayList<String>();
        for (DisplayInfo d : m_info.getJobs())
            names.add(d.getName());
        return names;
    }

    public boolean isFlowSubmitted() { return m_su.isSubmitted(m_info); }

    /** An error: a job without a batch server. A critical error: no scheduling server, or no jobs. */
    public boolean hasErrors()
    {
        for (DisplayInfo d : m_info.getJobs())
            if (d instanceof JobInfo && !((JobInfo) d).isSubflow() && ((JobInfo) d).getBatchServer() == null)
                return true;
        return hasCriticalErrors();
    }

    public boolean hasCriticalErrors() { return !hasScheduler() || !areJobs(); }
    public void reevaluateErrors() { refreshIcon(); }

    public Icon getIcon()
    {
        if (m_icon == null)
            refreshIcon();
        return m_icon;
    }

    public void refreshIcon() { m_icon = IconUtil.getIcon(FlowInfo.getIconName(isFlowSubmitted(), hasErrors())); }

    public Date getDateCreated() { return ServerUtilities.dates(getId())[0]; }
    public Date getDateModified() { return ServerUtilities.dates(getId())[1]; }
    public String getApplicationName() { return hasScheduler() ? m_info.getScheduler().getName() : ""; }

    public void generateAllInformation(boolean force) throws SchedulerException, RemoteException { m_gathered = true; }
    public boolean isDataGathered() { return m_gathered; }

    /** Re-reads the flow from the repository: a copy of the stored flow, which edits leave as it is until a save. */
    public void refresh() throws RemoteException, SchedulerException
    {
        FlowInfo stored = m_su.getStoredFlow(getId());
        if (stored != null)
            m_info = stored.copy();
        m_icon = null;
    }

    /** The jobs and subflows of the flow, by name. */
    public SortedSet<ServerInfoInterface> getListOfJobs(int grouping) throws RemoteException, SchedulerException
    {
        SortedSet<ServerInfoInterface> set = new TreeSet<ServerInfoInterface>(new CompareDisplayInfoObjects());
        for (DisplayInfo d : m_info.getJobs())
        {
            if (d instanceof FlowInfo)
                set.add(new ServerFlowInfo((FlowInfo) d, m_su, m_callback));
            else if (d instanceof JobInfo && ((JobInfo) d).isSubflow() && m_su.getStoredFlow(d.getId()) != null)
                set.add(new ServerFlowInfo(m_su.getStoredFlow(d.getId()), m_su, m_callback));
            else
                set.add(new ServerJobInfo(d, this, m_su));
        }
        return set;
    }

    /** The jobs and subflows whose names pass the filter (none when they cannot be read). */
    public List<ServerInfoInterface> getJobsForFlow(FilterSelector filter)
    {
        List<ServerInfoInterface> list = new ArrayList<ServerInfoInterface>();
        try
        {
            for (ServerInfoInterface s : getListOfJobs(0))
                if (filter == null || ServerUtilities.passes(filter, s.getName()))
                    list.add(s);
        }
        catch (RemoteException | SchedulerException e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /** Writes the flow's triggers (the flow and its jobs' events) to the repository. */
    public boolean updateTriggers() throws SchedulerException
    {
        try
        {
            return m_su.commitFlowToOMR(m_info);
        }
        catch (RemoteException e)
        {
            throw new SchedulerException(e.getLocalizedMessage());
        }
    }

    /** Replaces the stored flow with (a copy of) the edited one. */
    public boolean resetInfo(FlowInfo info) throws SchedulerException
    {
        m_info = info;
        return updateTriggers();
    }

    public void resetPFD() { m_info.setPFD(null); }

    public boolean commitChangesToOMR() throws SchedulerException { return updateTriggers(); }

    public void addMetaDataListener(MdObjectListener l) throws RemoteException { m_listeners.add(l); }

    private Root m_object;

    /** The flow's metadata object (the same one each time). */
    public Root getMetadataObject(ServerUtilities su)
    {
        if (m_object == null)
            m_object = MdObjects.flowObject(this, m_listeners);
        return m_object;
    }

    public String toString() { return getName(); }
}
