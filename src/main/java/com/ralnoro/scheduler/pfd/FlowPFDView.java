/*
 * Presents one FlowInfo as an editable process-flow diagram and keeps the diagram and the FlowInfo
 * in step in both directions. Construction and refresh build a fresh PFDModel from the flow: each
 * job or subflow becomes a node, and processFlowEventInfo expands the event attached to it into
 * Time, File and Gate nodes joined by FlowEventLink and JobEventLink edges, laid out by a layered
 * strategy. After that, edits flow back into the FlowInfo. The view listener turns added or
 * reconnected links into flow events, asks the user for job-event details, and undoes any change
 * that checkCircularDependencies rejects. The model listener marks the diagram dirty and, for one
 * event type, removes the matching jobs and events from the flow. A lazily built list of action
 * objects, filtered by what the flow's scheduler supports, backs both the context menu and the
 * toolbar.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDModelEvent;
import com.ralnoro.graphics.components.pfd.PFDModelListener;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.components.pfd.PFDViewEvent;
import com.ralnoro.graphics.components.pfd.PFDViewListener;
import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.GroupingEventInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.visuals.swing.JobEventPanel;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Class that extends PFDView adding additional schedule logic and navigation.
 */
public class FlowPFDView extends PFDView
{
    private static final long serialVersionUID = 1L;
    /**
     * Shared by every instance and loaded once in the static initializer below; it supplies dialog
     * titles under keys such as FlowPFDView.Title.txt and FlowPFDView.NewJobEvent.Title.txt.
     */
    private static final ResourceBundle m_bundle;
    /**
     * Flow direction names for the layered layout; the constructor hands only
     * LAYOUT_DIRECTION_RIGHT to the LayeredLayoutStrategy.
     */
    public static final String LAYOUT_DIRECTION_RIGHT = "Right";
    public static final String LAYOUT_DIRECTION_DOWN = "Down";
    public static final String LAYOUT_DIRECTION_LEFT = "Left";
    public static final String LAYOUT_DIRECTION_UP = "Up";

    public static final String NODETYPE_File = "File";
    public static final String NODETYPE_Gate = "Gate";
    public static final String NODETYPE_Job = "Job";
    public static final String NODETYPE_Subflow = "Subflow";
    public static final String NODETYPE_Time = "Time";

    // Instance Members
    private PFDModel m_pfdModel;
    /**
     * Transient, so Java serialization skips it. It is the owner of every dialog and is passed by
     * value into each node, link and action built here, so reassigning it later does not change
     * what those objects already hold.
     */
    private transient Frame m_frame;
    /**
     * The flow being edited. Every link change and every removal handled below is mirrored into it
     * through addEvent, removeEvent or removeJob, so the diagram and this object must always be
     * changed together.
     */
    private FlowInfo m_flow;
    /**
     * Jobs offered by the add-job action. The model listener appends a job's info here, without a
     * duplicate check, when that job's node is removed from the diagram.
     */
    private List<JobInfo> m_jobList;
    /**
     * Subflows offered by the add-subflow action. The model listener appends a subflow's info here
     * when that subflow's node is removed.
     */
    private List<JobInfo> m_flowList;
    /**
     * Callbacks supplied by the owner and passed into action objects when they are constructed.
     * Replacing a field later only affects actions and nodes created afterwards.
     */
    private ActionListener m_schListener;
    private ActionListener m_saveListener;
    private ActionListener m_closeListener;
    private ActionListener m_deleteListener;
    private ActionListener m_jobPropertiesListener;
    /**
     * Time and file event callbacks use FlowEventActionListener rather than a plain
     * ActionListener; they are read only when ActionAddTimeEvent or ActionAddFileEvent objects are
     * constructed.
     */
    private FlowEventActionListener m_timeEventListener;
    private ActionListener m_timePropertiesListener;
    private FlowEventActionListener m_fileEventListener;
    private ActionListener m_filePropertiesListener;
    private ActionListener m_flowPropertiesListener;

    // list of all ActionListeners
    private ArrayList<ActionListener> m_actionList = null;
    // Pointer to the SubFlow Action used later in setting callback listener for when a circular dependency occurs
    private ActionAddSubflow m_addSubflowAction = null;
    /**
     * Set by addNode, markDirty, the model listener, and processFlowEventInfo while it builds
     * events. It is reset only by clearDirty and at the end of the constructor.
     */
    private boolean m_dirty;
    /**
     * Held so that refresh can detach it from the current model before _initializePFD builds a
     * replacement model and attaches the same listener again.
     */
    private myPFDModelListener m_pfdModellistener;

    static
    {
        // The bundle is named after this class's package, for example
        // com.ralnoro.scheduler.pfd.PropertyBundle, and loaded for the default locale.
        String strClassName = FlowPFDView.class.getName();
        String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
        String strBundlePath = strPackageName + ".PropertyBundle";
        // ResourceBundle.getBundle throws MissingResourceException when no bundle is found; here
        // that would make initialization of the FlowPFDView class itself fail.
        m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
    }

    /**
     * Creates an instance of the Flow PFD object based on the passed in Flow Object
     *
     * @param frame        The parent frame to be used in calling the adding/removal of Jobs
     * @param flow         The Flow Object that this PFD views
     * @param jobList      A list of all stand alone Jobs
     * @param flowList     A list of all Subflow Jobs
     * @param scheduleListener The Action Listener to be called when performing the Schedule action
     * @param saveListener The Action Listener to be called when performing the Save action
     * @param closeListener The Action Listener to be called when performing the Close action
     * @param deleteListener The Action Listener to be called when performing the Delete Flow action
     */
    public FlowPFDView(Frame frame, FlowInfo flow, List<JobInfo> jobList, List<JobInfo> flowList, ActionListener scheduleListener, ActionListener saveListener, ActionListener closeListener, ActionListener deleteListener)
    {
        // Delegates with null for all five optional listeners. They can be supplied later through
        // the setters, but nodes built during this constructor keep whatever listener they
        // received here.
        this(frame, flow, jobList, flowList, scheduleListener, saveListener, closeListener, deleteListener, null, null, null, null, null);
    }

    /**
     * Creates an instance of the Flow PFD object based on the passed in Flow Object
     *
     * @param frame        The parent frame to be used in calling the adding/removal of Jobs
     * @param flow         The Flow Object that this PFD views
     * @param jobList      A list of all stand alone Jobs
     * @param flowList     A list of all Subflow Jobs
     * @param scheduleListener The Action Listener to be called when performing the Schedule action
     * @param saveListener The Action Listener to be called when performing the Save action
     * @param closeListener The Action Listener to be called when performing the Close action
     * @param deleteListener The Action Listener to be called when performing the Delete Flow action
     * @param jobPropertiesListener The Action Listener to be called when performing the Job Properties action (can be null)
     * @param timeEventListener The Action Listener to be called when performing the Time Event action (can be null)
     * @param timePropertiesListener The Action Listener to be called when performing the Time Event Properties action (can be null)
     * @param fileEventListener The Action Listener to be called when performing the File Event action (can be null)
     * @param filePropertiesListener The Action Listener to be called when performing the File Event Properties action (can be null)
     */
    public FlowPFDView(Frame frame, FlowInfo flow, List<JobInfo> jobList, List<JobInfo> flowList, ActionListener scheduleListener, ActionListener saveListener, ActionListener closeListener, ActionListener deleteListener, ActionListener jobPropertiesListener, FlowEventActionListener timeEventListener, ActionListener timePropertiesListener, FlowEventActionListener fileEventListener, ActionListener filePropertiesListener)
    {
        // Every listener is stored before _initializePFD runs. Node creation there and in
        // processFlowEventInfo reads m_jobPropertiesListener, m_timePropertiesListener and
        // m_filePropertiesListener.
        m_frame = frame;
        m_flow = flow;
        m_jobList = jobList;
        m_flowList = flowList;
        m_schListener = scheduleListener;
        m_saveListener = saveListener;
        m_closeListener = closeListener;
        m_deleteListener = deleteListener;
        m_jobPropertiesListener = jobPropertiesListener;
        m_timeEventListener = timeEventListener;
        m_timePropertiesListener = timePropertiesListener;
        m_fileEventListener = fileEventListener;
        m_filePropertiesListener = filePropertiesListener;

        try
        {
            // The layered layout with flow direction Right is installed before the model exists;
            // doPFDLayout at the end of _initializePFD applies it to the new nodes.
            LayeredLayoutStrategy layout = new LayeredLayoutStrategy();
            layout.setFlowDirection(LAYOUT_DIRECTION_RIGHT);
            this.setPFDLayout(layout);

            // The view listener converts link edits into FlowInfo events, and the mouse listener
            // shows or hides link labels. Both stay registered across refreshes because they are
            // attached to the view, not to the model.
            addPFDViewListener(new myPFDViewListener());
            addMouseListener(new myMouseListener());
            // The model listener is only created here. _initializePFD attaches it after all
            // initial nodes and links have been added, so building the diagram does not trigger
            // its removal handling.
            m_pfdModellistener = new myPFDModelListener();

            _initializePFD(m_pfdModellistener);
        }
        catch (SchedulerException exp)
        {
            // Initialization failures are ignored.
        }
        // Cleared after the build because processFlowEventInfo sets m_dirty while turning the
        // flow's existing events into nodes and links; a freshly opened flow therefore starts
        // clean. The flag is also cleared when initialization threw and was ignored.
        m_dirty = false;
    }


    /**
     * Sets the method {@link java.awt.event.ActionListener} to process requests to view
     * the properties of a job.  The listener is responsible for determining whether the
     * job is a stand alone job (job) or a subflow flow (flow).
     *
     * @param jobPropertiesListener
     */
    public void setJobPropertyListener(ActionListener jobPropertiesListener)
    {
        // Only stores the listener. Job nodes already in the diagram keep the one they got when
        // built, and an ActionAddJob created earlier by getContextMenuActions keeps the value it
        // was constructed with.
        m_jobPropertiesListener = jobPropertiesListener;
    }

    /**
     * Sets the method {@link com.ralnoro.scheduler.pfd.FlowEventActionListener} to process requests to
     * add a time event to a flow.
     *
     * @param timeEventListener
     */
    public void setTimeEventListener(FlowEventActionListener timeEventListener)
    {
        // Read only when an ActionAddTimeEvent is constructed: either when the action list is
        // first built, or when resetActions re-adds the action because the scheduler now supports
        // time events.
        m_timeEventListener = timeEventListener;
    }

    /**
     * Sets the method {@link java.awt.event.ActionListener} to process requests to view
     * the properties of a time event.
     *
     * @param timePropertiesListener
     */
    public void setTimePropertyListener(ActionListener timePropertiesListener)
    {
        // Handed to Time nodes created afterwards in processFlowEventInfo and to newly constructed
        // ActionAddTimeEvent objects; existing ones are unaffected.
        m_timePropertiesListener = timePropertiesListener;
    }

    /**
     * Sets the method {@link com.ralnoro.scheduler.pfd.FlowEventActionListener} to process requests to
     * add a file event to a flow.
     *
     * @param fileEventListener
     */
    public void setFileEventListener(FlowEventActionListener fileEventListener)
    {
        // Read only when an ActionAddFileEvent is constructed, either on the first build of the
        // action list or when resetActions re-adds it.
        m_fileEventListener = fileEventListener;
    }

    /**
     * Sets the method {@link java.awt.event.ActionListener} to process requests to view
     * the properties of a file event.
     *
     * @param filePropertiesListener
     */
    public void setFilePropertyListener(ActionListener filePropertiesListener)
    {
        // Handed to File nodes created afterwards in processFlowEventInfo and to newly constructed
        // ActionAddFileEvent objects.
        m_filePropertiesListener = filePropertiesListener;
    }

    /**
     * Sets the method {@link java.awt.event.ActionListener} to process requests to view
     * the properties of a FlowInfo object.
     *
     * @param flowPropertiesListener
     */
    public void setFlowPropertyListener(ActionListener flowPropertiesListener)
    {
        // Read on every getMenuItems call, so a new value takes effect with the next menu. While
        // it is null, no flow-properties item is added.
        m_flowPropertiesListener = flowPropertiesListener;
    }

    /**
     * Passes in the parent frame.
     *
     * @param frame The parent frame.
     */
    public void setFrame(Frame frame)
    {
        // Replaces only the field; nodes, links and actions already built still hold the frame
        // they were given.
        m_frame = frame;
    }

    /**
     * Called when the flow is about to get destroyed
     */
    public void saveSettingsAndCleanUp()
    {
        // dispose comes from PFDView. Afterwards the view must not be used again: areOrphanEvents,
        // getContextMenuActions, refresh and the listeners dereference m_pfdModel or m_flow, which
        // are nulled here. The property and event listener fields are left as they are.
        dispose();
        m_pfdModel = null;
        m_frame = null;
        m_flow = null;
        m_actionList = null;
        m_jobList = null;
        m_flowList = null;
        m_schListener = null;
        m_saveListener = null;
        m_closeListener = null;
        m_deleteListener = null;
    }

    /**
     * Syncs the model to the data Object of the PFD
     */
    public void saveModel()
    {
        // Only clears the PFD reference held by the FlowInfo by passing null; this method writes
        // nothing from m_pfdModel into the flow.
        m_flow.setPFD(null);
    }

    /**
     * Returns true if there are orphan events in the PFD View
     */
    public boolean areOrphanEvents()
    {
        // Scans every node and returns on the first orphan found; an empty model gives false. Time
        // and File nodes count as orphans when they have no child, a Gate when it has no child or
        // no parent, and Job and Subflow nodes are never reported.
        for (Iterator<?> i = m_pfdModel.getAllNodes().iterator(); i.hasNext();)
        {
            PFDPrimitive node = (PFDPrimitive) i.next();
            if (node instanceof Time)
            {
                int count = ((Time)node).getChildCount();
                if (count == 0)
                    return true;
            }
            else if (node instanceof File)
            {
                int count = ((File)node).getChildCount();
                if (count == 0)
                    return true;
            }
            else if (node instanceof Gate)
            {
                Gate gnode = (Gate)node;
                int ccount = gnode.getChildCount();
                int pcount = gnode.getParentCount();
                if ((ccount == 0) || (pcount == 0))
                    return true;
            }
        }
        return false;
    }

    /**
     * Removes all the orphan events in the PFD View
     */
    public boolean removeOrphanEvents()
    {
        // Applies the same orphan rules as areOrphanEvents, but removes each orphan from the model
        // instead of stopping; the result is true in every case.
        for (Iterator<?> i = m_pfdModel.getAllNodes().iterator(); i.hasNext();)
        {
            PFDPrimitive node = (PFDPrimitive) i.next();
            if (node instanceof Time)
            {
                int count = ((Time)node).getChildCount();
                if (count == 0)
                    m_pfdModel.removePrimitive(node);
            }
            else if (node instanceof File)
            {
                int count = ((File)node).getChildCount();
                if (count == 0)
                    m_pfdModel.removePrimitive(node);
            }
            else if (node instanceof Gate)
            {
                Gate gnode = (Gate)node;
                int ccount = gnode.getChildCount();
                int pcount = gnode.getParentCount();
                // A childless Gate with exactly one parent first has that single incoming link
                // (link 0 of its input port) removed explicitly before the node. With two or more
                // parents, only the node is removed here.
                if (ccount == 0)
                {
                    if (pcount == 1)
                    {
                        PFDLink link = gnode.getInputPort().getLink(0);
                        if (link != null)
                            m_pfdModel.removePrimitive(link);
                    }
                    m_pfdModel.removePrimitive(node);
                }
                else if (pcount == 0)
                {
                    // The mirror case: a parentless Gate with exactly one child has link 0 of its
                    // output port removed before the node itself.
                    if (ccount == 1)
                    {
                        PFDLink link = gnode.getOutputPort().getLink(0);
                        if (link != null)
                            m_pfdModel.removePrimitive(link);
                    }
                    m_pfdModel.removePrimitive(node);
                }
            }
        }
        return true;
    }

    /**
     * Returns the toolbar info for the actions supported by the PFD.  The toolbar
     * lists the same actions and order of actions as the pop up menu
     *
     * @return the actions for the toolbar
     */
    public List<ActionListener> getToolBarActions()
    {
        // Returns the very same list object as the context menu, so changes made by resetActions
        // appear in both places.
        return getContextMenuActions();
    }

    /**
     * Updates the actions for the given flow, adding or removing those the scheduler supports.
     */
    private void resetActions(FlowInfo flow)
    {
        // On the first call there is nothing to update yet, so getContextMenuActions builds the
        // list from m_flow. Both callers either set m_flow to this flow first or pass m_flow
        // itself.
        if (m_actionList == null)
        {
            getContextMenuActions();
        }
        else
        {
            SchedulerServerInfo scheduler = flow.getScheduler();
            // A flow without a scheduler still gets support flags, read from a newly constructed
            // SchedulerServerInfo.
            if (scheduler == null)
                scheduler = new SchedulerServerInfo("BOGUS");
            boolean timeEventsAllowed = scheduler.isTimeEventSupported();
            boolean fileEventsAllowed = scheduler.isFileEventSupported();
            boolean subflowsAllowed = scheduler.isSubflowSupported();

            boolean timeEventsFound = false;
            boolean fileEventsFound = false;
            boolean subflowsFound = false;

            int numActions = m_actionList.size();
            // Iterates over a copy because unsupported event and subflow actions are removed from
            // m_actionList inside the loop. Removing from the list being indexed would shift the
            // entries after it and skip one.
            ArrayList<ActionListener> actionList = new ArrayList<ActionListener>(m_actionList);
            // Each existing action is pointed at the flow, and add-job and add-subflow also get
            // the current lists. The found flags record which optional actions already exist so
            // the step below does not add them twice.
            for (int i=0; i<numActions; i++)
            {
                Object action = actionList.get(i);
                if (action instanceof ActionAddFileEvent)
                {
                    fileEventsFound = true;
                    if (fileEventsAllowed)
                        ((ActionAddFileEvent)action).setInfo(flow);
                    else
                        m_actionList.remove(action);
                }
                else if (action instanceof ActionAddGroupingEvent)
                {
                    ((ActionAddGroupingEvent)action).setInfo(flow);
                }
                else if (action instanceof ActionAddJob)
                {
                    ((ActionAddJob)action).resetInfo(flow, m_jobList);
                }
                else if (action instanceof ActionAddSubflow)
                {
                    subflowsFound = true;
                    if (subflowsAllowed)
                        ((ActionAddSubflow)action).resetInfo(flow, m_flowList);
                    else
                        m_actionList.remove(action);
                }
                else if (action instanceof ActionAddTimeEvent)
                {
                    timeEventsFound = true;
                    if (timeEventsAllowed)
                        ((ActionAddTimeEvent)action).setInfo(flow);
                    else
                        m_actionList.remove(action);
                }
                else if (action instanceof ActionDeleteFlow)
                {
                    ((ActionDeleteFlow)action).setInfo(flow);
                }
                else if (action instanceof ActionSave)
                {
                    ((ActionSave)action).setInfo(flow);
                }
                else if (action instanceof ActionSaveAndClose)
                {
                    ((ActionSaveAndClose)action).setInfo(flow);
                }
                else if (action instanceof ActionSchedule)
                {
                    ((ActionSchedule)action).setInfo(flow);
                }
            }
            // Optional actions that became supported are recreated. Time and file actions are
            // inserted at index 1, right after add-job, and because the file insert runs second it
            // ends up ahead of time, e.g. [AddJob, Group, ...] becomes [AddJob, AddFileEvent,
            // AddTimeEvent, Group, ...].
            if (timeEventsAllowed && !timeEventsFound)
                m_actionList.add(1, new ActionAddTimeEvent(m_frame, this, flow, m_timeEventListener, m_timePropertiesListener));
            if (fileEventsAllowed && !fileEventsFound)
                m_actionList.add(1, new ActionAddFileEvent(m_frame, this, flow, m_fileEventListener, m_filePropertiesListener));
            if (subflowsAllowed && !subflowsFound)
            {
                // A recreated subflow action goes to the end of the list. It also replaces
                // m_addSubflowAction, which setCircularListener configures.
                m_addSubflowAction = new ActionAddSubflow(m_frame, this, flow, m_flowList);
                m_actionList.add(m_addSubflowAction);
            }
        }
    }

    /**
     * Rebuilds the PFD from the given flow so that the display properties of the jobs are up to date.
     *
     * @param flow The FlowInfo object that needs to be syncronized on the nodes with the PFD
     * @throws SchedulerException
     */
    public void refresh(FlowInfo flow) throws SchedulerException
    {
        // m_flow is replaced first so that resetActions and _initializePFD both work on the new
        // flow.
        m_flow = flow;
        resetActions(flow);
        // Detaches the listener from the old model; _initializePFD then creates a new PFDModel and
        // attaches the same listener to it. Because m_dirty is not reset here, the rebuild's own
        // event processing can leave the view dirty.
        m_pfdModel.removePFDModelListener(m_pfdModellistener);
        _initializePFD(m_pfdModellistener);

    }
    
    /**
     * Gets all the Job/Subflow in the PFD
     */
    public List<Object> getJobs(){
    	// Returns the Job and Subflow node objects themselves, not their infos, in the model's
    	// node order; Time, File and Gate nodes are left out.
    	Vector<Object> nodes = new Vector<Object>();
        for(Iterator<?> i = m_pfdModel.getAllNodes().iterator(); i.hasNext();)
        {
            Object obj = i.next();
            if (obj instanceof Job || obj instanceof Subflow) 
            	nodes.add(obj);
        }
        return nodes;
    }
    
    /**
     * Removes the node from the FlowInfo object and PFD
     */
    public boolean removeJob(PFDCompositeNode node){
    	// The info is removed from the flow before the node leaves the model. Other node types are
    	// ignored and give false; otherwise the result is whatever removePrimitive reports.
    	if(node instanceof Job){
    		Job job = (Job)node;
    		m_flow.removeJob(job.getInfo());
    		return m_pfdModel.removePrimitive(job);
    	}
    	else if(node instanceof Subflow){
    		Subflow subflow = (Subflow)node;
    		m_flow.removeJob(subflow.getInfo());
    		return m_pfdModel.removePrimitive(subflow);
    	}
    	return false;
    }
    /**
     * Called when the stand alone or subflow Job is added or removed.
     *
     * @param joblist The input list is used in creating the JobInfo menu
     * @param flowlist The input list is used in creating the SubflowInfo menu
     */
    public void updateLists(List<JobInfo> joblist, List<JobInfo> flowlist)
    {
        // Replaces both lists, then re-points the add-job and add-subflow actions at them through
        // resetActions.
        m_jobList = joblist;
        m_flowList = flowlist;
        resetActions(m_flow);
    }

    /**
     * Returns the contextual actions for the menu item that gives you choice of add Job or delete node depending on right mouse placement
     *
     * @return The contextual action codes.
     */
    public List<ActionListener> getContextMenuActions()
    {
        // Built once and then cached. Later calls return the same list even if the scheduler's
        // support changes, until resetActions adjusts it or saveSettingsAndCleanUp sets it to
        // null.
        if (m_actionList == null)
        {
            // Same fallback as in resetActions when the flow has no scheduler.
            SchedulerServerInfo scheduler = m_flow.getScheduler();
            if (scheduler == null)
                scheduler = new SchedulerServerInfo("BOGUS");
            boolean timeEventsAllowed = scheduler.isTimeEventSupported();
            boolean fileEventsAllowed = scheduler.isFileEventSupported();
            boolean subflowsAllowed = scheduler.isSubflowSupported();

            // Order is fixed: add-job first, then the optional subflow, file-event and time-event
            // actions, then grouping, schedule, save, save-and-close and delete-flow. resetActions
            // depends on add-job being at index 0 when it inserts at index 1.
            m_actionList = new ArrayList<ActionListener>();
            m_actionList.add(new ActionAddJob(m_frame, this, m_flow, m_jobList, m_jobPropertiesListener));
            if (subflowsAllowed)
            {
                m_addSubflowAction = new ActionAddSubflow(m_frame, this, m_flow, m_flowList);
                m_actionList.add(m_addSubflowAction);
            }

            if (fileEventsAllowed)
                m_actionList.add(new ActionAddFileEvent(m_frame, this, m_flow, m_fileEventListener, m_filePropertiesListener));
            if (timeEventsAllowed)
                m_actionList.add(new ActionAddTimeEvent(m_frame, this, m_flow, m_timeEventListener, m_timePropertiesListener));

            m_actionList.add(new ActionAddGroupingEvent(m_frame, this, m_flow));
            m_actionList.add(new ActionSchedule(m_frame, this, m_flow, m_schListener, m_saveListener));
            // The same save action instance is passed to the save-and-close action, and the
            // schedule action also gets the save listener.
            ActionListener mysaveAction = new ActionSave(m_frame, this, m_flow, m_saveListener);
            m_actionList.add(mysaveAction);
            m_actionList.add(new ActionSaveAndClose(m_frame, this, m_flow, mysaveAction, m_closeListener));
            m_actionList.add(new ActionDeleteFlow(m_flow, m_deleteListener));
        }
        return m_actionList;
    }

    /**
     * Gets all the menu items of the flow.
     *
     * @return A list of menu items for the context menu.
     */
    @Override
    public List getMenuItems()
    {
        // Builds a fresh list on every call: the superclass items, a separator, one item per
        // cached action, then an optional flow-properties item.
        List<ActionListener> actions = getContextMenuActions();
        List supers = super.getMenuItems();
        // The capacity counts the separator; the optional properties item may grow the list beyond
        // it, which ArrayList handles.
        ArrayList<JComponent> list = new ArrayList<JComponent>(supers.size() + actions.size() + 1);
        list.addAll(supers);
        list.add(new JPopupMenu.Separator());
        for (Iterator<ActionListener> i = actions.iterator(); i.hasNext();)
        {
            // Every cached action must be an AbstractAction, or this cast throws
            // ClassCastException. The tooltip a JMenuItem takes from its action is cleared so menu
            // entries show none.
            JMenuItem item = new JMenuItem((AbstractAction) i.next());
            item.setToolTipText(null);
            list.add(item);
        }

        if (m_flowPropertiesListener != null)
        {
            // A new PropertyAction wrapping the flow-properties listener and this view is created
            // each time the menu is built.
            JMenuItem item = new JMenuItem(new PropertyAction(m_flowPropertiesListener, this));
            item.setToolTipText(null);
            list.add(item);
        }

        return list;
    }

    /**
     * Sets the ActionListener to be notified when a circular dependency error occurs
     * so that a message can be displayed
     *
     * @param al The ActionListener
     */
    public void setCircularListener(ActionListener al)
    {
        // Forces the action list to exist so that m_addSubflowAction is set whenever the scheduler
        // supports subflows; without subflow support the listener is simply dropped.
        if (m_actionList == null)
            getContextMenuActions();
        if (m_addSubflowAction != null)
            m_addSubflowAction.setCircularCallbackListener(al);
    }

	/**
	 * Adds a job or subflow the diagram
	 *
	 * @param node The node to be added to the model.
	 * @return true if successful.
	 */
	public boolean addNode(PFDAbstractNode node)
	{
		// The dirty flag is set even when addPrimitive returns false.
		boolean rc = m_pfdModel.addPrimitive(node);
        m_dirty = true;
		return rc;
	}

    /**
     * Checks whether or not the flow's PFD has been modified.
     * @return true if the PFD has been modified
     */
    public boolean isDirty()
    {
        return m_dirty;
    }

    /**
     * Marks the PFD as being modified.
     */
    public void markDirty()
    {
        m_dirty = true;
    }

    /**
     * Marks the PFD as not being modified.
     */
    public void clearDirty()
    {
        m_dirty = false;
    }

	/**
	 * Intializes the PFD and creates the model.
	 * Also, creates the proper node and connects it to the specified job
	 *
	 * @param modelListener The listener added to the model once it is built
	 * @throws SchedulerException Thrown if setting the model or laying it out fails.
	 */
	private void _initializePFD(myPFDModelListener modelListener) throws SchedulerException
	{
		boolean restore = false;

		if (restore)  // If we can restore the PFD
		{
			m_pfdModel = getModel();
			m_pfdModel.disableChangeUpdate();

			// Update all the Job info in case the display info has change
			for (Iterator<?> i = m_pfdModel.getAllNodes().iterator(); i.hasNext();)
			{
				PFDPrimitive node = (PFDPrimitive) i.next();
				if (node instanceof Job)
				{
					Job jobnode = (Job)node;
					jobnode.setFrame(m_frame);
					JobInfo jobinfo = m_flow.getJob(jobnode.getInfo().getId());
					if (jobinfo != null)
					{
						m_pfdModel.enableChangeUpdate();
						jobnode.setInfo(jobinfo);
						m_pfdModel.disableChangeUpdate();
					}
				}
				else if (node instanceof Subflow)
				{
					Subflow sflownode = (Subflow)node;
					sflownode.setFrame(m_frame);
					JobInfo jobinfo = m_flow.getJob(sflownode.getInfo().getId());
					if (jobinfo != null)
					{
						m_pfdModel.enableChangeUpdate();
						sflownode.setInfo(jobinfo);
						m_pfdModel.disableChangeUpdate();
					}
				}
				else if (node instanceof Gate)
				{
					Gate gnode = (Gate)node;
                    gnode.setFrame(m_frame);

                    String id = gnode.getInfo().getId();
                    if (id == null)
                    {
                        try
                        {
                            id = gnode.getInfo().getTarget().getId();
                        }
                        catch (NullPointerException npe)
                        {
                            id = null;
                        }
                    }
                    GroupingEventInfo ginfo = m_flow.getLogicalGrouping(id);
					if (ginfo != null)
					{
						m_pfdModel.enableChangeUpdate();
						gnode.setInfo(ginfo);
						m_pfdModel.disableChangeUpdate();
					}
				}
				else if (node instanceof Time)
				{
					Time tnode = (Time)node;
					tnode.setFrame(m_frame);
					DisplayInfo tinfo = m_flow.getEvent(tnode.getInfo().getId());
					if (tinfo != null && tinfo instanceof TimeEventInfo)
					{
						m_pfdModel.enableChangeUpdate();
						tnode.setInfo((TimeEventInfo)tinfo);
						m_pfdModel.disableChangeUpdate();
					}
				}
				else if (node instanceof File)
				{
					File fnode = (File)node;
					fnode.setFrame(m_frame);

                    DisplayInfo finfo = m_flow.getEvent(fnode.getInfo().getId());
					if (finfo != null && finfo instanceof FileEventInfo)
					{
						m_pfdModel.enableChangeUpdate();
						fnode.setInfo((FileEventInfo)finfo);
						m_pfdModel.disableChangeUpdate();
					}
				}
			}
			for (Iterator<?> i = getModel().getAllLinks().iterator(); i.hasNext();)
			{
				PFDPrimitive node = (PFDPrimitive) i.next();
                if (node instanceof JobEventLink)
                {
                    JobEventLink jlink = (JobEventLink)node;
                    jlink.setFrame(m_frame);
                    DisplayInfo jinfo = m_flow.getEvent(jlink.getInfo().getId());
                    if (jinfo != null && jinfo instanceof JobEventInfo)
                    {
                        m_pfdModel.enableChangeUpdate();
                        jlink.setInfo((JobEventInfo)jinfo);
                        m_pfdModel.disableChangeUpdate();
                    }
                }
            }
            m_pfdModel.addPFDModelListener(modelListener);
            m_pfdModel.enableChangeUpdate();
        }
        else
        {
            // A new model is filled while change updates are disabled. Updates are enabled again
            // only after the listener is attached below.
            m_pfdModel = new PFDModel();
            m_pfdModel.disableChangeUpdate();

            // Maps each job, subflow and gate id to its node so processFlowEventInfo can find both
            // ends of each link. A gate id stored here can later be looked up as the source of a
            // job event.
            HashMap<String, PFDAbstractNode> nodes = new HashMap<String, PFDAbstractNode>();

            List<DisplayInfo> jobs = new ArrayList<DisplayInfo>();
            for (Iterator<DisplayInfo> i = m_flow.getJobs().iterator(); i.hasNext();)
            {
                DisplayInfo info = i.next();
                JobInfo job = null;

                // A nested FlowInfo is wrapped in a new JobInfo carrying its name, id and, when
                // present, its location, and is flagged as a subflow so it is drawn as a Subflow
                // node. Entries that are neither FlowInfo nor JobInfo are skipped.
                if (info instanceof FlowInfo)
                {
                    job = new JobInfo(info.getName(), info.getId(), null);
                    job.setAsSubflow();
                    String folder = info.getLocation();
                    if (folder != null)
                        job.setLocation(folder);
                }
                else if (info instanceof JobInfo)
                {
                    job = (JobInfo) info;
                }
                else
                {
                    continue; //unsupported type
                }
                // jobs keeps the JobInfo actually used for each node, including the wrappers made
                // for nested flows, so the second loop can fetch each one's event.
                jobs.add(job);
                if (job.isSubflow())
                {
                    Subflow jnode = new Subflow(job, m_frame);
                    m_pfdModel.addPrimitive(jnode);
                    nodes.put(job.getId(), jnode);
                }
                else
                {
                    // Only plain job nodes get the job properties listener; subflow nodes are
                    // built without one.
                    Job jnode = new Job(job, m_frame);
                    if (m_jobPropertiesListener != null)
                        jnode.setPropertiesListener(m_jobPropertiesListener);
                    m_pfdModel.addPrimitive(jnode);
                    nodes.put(job.getId(), jnode);
                }
            }
            // Events are processed only after every job node exists, because a job event or
            // grouping may refer to a job that appears later in the flow's list.
            for (Iterator<DisplayInfo> i = jobs.iterator(); i.hasNext();)
            {
                JobInfo job = (JobInfo) i.next();
                // The event attached to this job is expanded recursively; a null result adds
                // nothing.
                DisplayInfo dinfo = m_flow.getEvent(job);
                processFlowEventInfo(dinfo, job, nodes);
            }
            try
            {
                // The listener is attached and updates re-enabled before setModel, so later edits
                // made on the shown model reach the listener.
                m_pfdModel.addPFDModelListener(modelListener);
                m_pfdModel.enableChangeUpdate();
                setModel(m_pfdModel);

                // Lays out the new nodes with the layered strategy installed in the constructor.
                doPFDLayout(!restore);
            }
            catch (Exception ex)
            {
                // Any failure in setModel or layout is rethrown as a SchedulerException with the
                // original as its cause. The constructor ignores it, while refresh passes it to
                // its caller.
                SchedulerException se = new SchedulerException();
                se.initCause(ex);
                throw se;
            }
        }
    }

    /**
     * Takes the event passed in a 'pinfo' and determines the type of node to add to it's parent node
     *
     * @param pinfo    This is the info for the event
     * @param sinfo    This is the target job info
     * @param nodes    A HashMap of the Job Nodes to be referenced
     */
    private void processFlowEventInfo(DisplayInfo pinfo, DisplayInfo sinfo, HashMap<String, PFDAbstractNode> nodes)
    {
        // A job with no event adds nothing.
        if (pinfo == null)
            return;

        if (pinfo instanceof GroupingEventInfo)
        {
            // sinfo's node is looked up by id, so it must already be in nodes: a job from the
            // first build loop, or a gate registered by an outer recursive call.
            PFDAbstractNode snode = nodes.get(sinfo.getId());
            Gate gnode = new Gate((GroupingEventInfo) pinfo, m_frame);
            m_pfdModel.addPrimitive(gnode);
            // The new gate's id is registered so job events named after it can be redirected to
            // its downstream node.
            nodes.put(pinfo.getId(), gnode);

            // The label text is stored but hidden; the mouse listener reveals it on a single click
            // and hides it again on a right release or when the pointer exits.
            FlowEventLink link = new FlowEventLink(gnode.getOutputPort(), snode.getInputPort());
            link.setMiddleLabelVisible(false);
            link.setMiddleLabel(pinfo.toString());
            m_pfdModel.addPrimitive(link);

            GroupingEventInfo ginfo = (GroupingEventInfo) pinfo;
            // Dependencies are processed in list order. A nested grouping recurses with this
            // gate's info as the target, so a chain such as Gate to Gate to Job is built outward
            // from the job.
            List<?> list = ginfo.getDependencies();
            int numEvents = list.size();
            for (int x = 0; x < numEvents; x++)
            {
                DisplayInfo ai = (DisplayInfo) list.get(x);
                if (ai instanceof GroupingEventInfo)
                    processFlowEventInfo(ai, pinfo, nodes);
                else
                {
                    if (ai instanceof JobEventInfo)
                    {
                        JobEventInfo jei = (JobEventInfo) ai;
                        // The job event's source is looked up by id. If that id maps to a Gate,
                        // the link starts instead from the node reached by the gate's first
                        // outgoing link.
                        DisplayInfo pjob = jei.getJobInfo();
                        PFDAbstractNode jnode = nodes.get(pjob.getId());
                        if (jnode instanceof Gate)
                        {
                            PFDAbstractNode temp = jnode.getOutputPort().getLink(0).getToPort().getParentNode();
                            if (temp != null)
                                jnode = temp;
                        }
                        if (jnode != null)
                        {
                            // The link's target job is sinfo itself, or the target of a grouping.
                            // Assigning a JobEventLink to this FlowEventLink variable compiles
                            // only because JobEventLink extends FlowEventLink.
                            if (sinfo instanceof JobInfo)
                                link = new JobEventLink(jnode.getOutputPort(), gnode.getInputPort(), jei, m_flow, (JobInfo)sinfo, m_frame);
                            else if (sinfo instanceof GroupingEventInfo)
                            {
                                DisplayInfo dinfo = ((GroupingEventInfo)sinfo).getTarget();
                                link = new JobEventLink(jnode.getOutputPort(), gnode.getInputPort(), jei, m_flow, dinfo, m_frame);
                            }
                            if(link != null){
	                            link.setMiddleLabelVisible(false);
	                            link.setMiddleLabel(ai.toString());
	                            m_pfdModel.addPrimitive(link);
                            }
                        }
                    }
                    else if (ai instanceof TimeEventInfo)
                    {
                        // Each time dependency gets its own new Time node linked straight into
                        // this gate's input, with the time properties listener attached when one
                        // is set.
                        Time tnode = new Time((TimeEventInfo) ai, m_frame);
                        if (m_timePropertiesListener != null)
                            tnode.setPropertiesListener(m_timePropertiesListener);
                        m_pfdModel.addPrimitive(tnode);
                        link = new FlowEventLink(tnode.getOutputPort(), gnode.getInputPort());
                        if (link != null)
                        {
                            link.setMiddleLabelVisible(false);
                            link.setMiddleLabel(ai.toString());
                            m_pfdModel.addPrimitive(link);
                        }
                    }
                    else if (ai instanceof FileEventInfo)
                    {
                        // Each file dependency gets its own new File node linked into the gate,
                        // with the file properties listener attached when one is set.
                        File fnode = new File((FileEventInfo) ai, m_frame);
                        if (m_filePropertiesListener != null)
                            fnode.setPropertiesListener(m_filePropertiesListener);
                        m_pfdModel.addPrimitive(fnode);
                        link = new FlowEventLink(fnode.getOutputPort(), gnode.getInputPort());
                        if (link != null)
                        {
                            link.setMiddleLabelVisible(false);
                            link.setMiddleLabel(ai.toString());
                            m_pfdModel.addPrimitive(link);
                        }
                    }
                }

                // Set once per dependency processed, so a grouping with at least one dependency
                // marks the view dirty.
                m_dirty = true;
            }
        }
        else if (pinfo instanceof JobEventInfo)
        {
            JobEventInfo jei = (JobEventInfo) pinfo;
            DisplayInfo pjob = jei.getJobInfo();
            // A source job that is not in nodes leaves jnode null, and then no link is made and
            // the view is not marked dirty.
            PFDAbstractNode jnode = nodes.get(pjob.getId());
            if (jnode instanceof Gate)
            {
                PFDAbstractNode temp = jnode.getOutputPort().getLink(0).getToPort().getParentNode();
                if (temp != null)
                    jnode = temp;
            }

            FlowEventLink link = null;
            if (jnode != null)
            {
                // snode is where the link ends: the node registered under sinfo's id.
                PFDAbstractNode snode = nodes.get(sinfo.getId());

                if (sinfo instanceof JobInfo)
                    link = new JobEventLink(jnode.getOutputPort(), snode.getInputPort(), jei, m_flow, (JobInfo)sinfo, m_frame);
                else if (sinfo instanceof GroupingEventInfo)
                {
                    DisplayInfo dinfo2 = ((GroupingEventInfo)sinfo).getTarget();
                    // When the target is a grouping, a link is made only if that grouping's target
                    // is a JobInfo.
                    if (dinfo2 instanceof JobInfo)
                        link = new JobEventLink(jnode.getOutputPort(), snode.getInputPort(), jei, m_flow, (JobInfo)dinfo2, m_frame);
                }
            }
            if(link != null){
            	link.setMiddleLabelVisible(false);
	            link.setMiddleLabel(pinfo.toString());
	            m_pfdModel.addPrimitive(link);

                m_dirty = true;
            }
        }
        else if (pinfo instanceof TimeEventInfo)
        {
            // A time event directly on a job becomes a new Time node linked straight into the
            // job's input port.
            Time tnode = new Time((TimeEventInfo) pinfo, m_frame);
            if (m_timePropertiesListener != null)
                tnode.setPropertiesListener(m_timePropertiesListener);
            m_pfdModel.addPrimitive(tnode);

            PFDAbstractNode snode = nodes.get(sinfo.getId());

            FlowEventLink link = new FlowEventLink(tnode.getOutputPort(), snode.getInputPort());
            link.setMiddleLabelVisible(false);
            link.setMiddleLabel(pinfo.toString());
            m_pfdModel.addPrimitive(link);

            m_dirty = true;
        }
        else if (pinfo instanceof FileEventInfo)
        {
            // A file event directly on a job becomes a new File node linked straight into the
            // job's input port.
            File fnode = new File((FileEventInfo) pinfo, m_frame);
            if (m_filePropertiesListener != null)
                fnode.setPropertiesListener(m_filePropertiesListener);
            m_pfdModel.addPrimitive(fnode);

            PFDAbstractNode snode = nodes.get(sinfo.getId());

            FlowEventLink link = new FlowEventLink(fnode.getOutputPort(), snode.getInputPort());
            link.setMiddleLabelVisible(false);
            link.setMiddleLabel(pinfo.toString());
            m_pfdModel.addPrimitive(link);

            m_dirty = true;
        }
    }

    /**
     * The inner listener class used for processing view updates
     */
    private class myPFDViewListener
        implements PFDViewListener
    {
        /**
         * Called when the PFD View has changed.
         *
         * @param e The event information.
         */
        public void viewChanged(PFDViewEvent e)
        {
            // View event types are compared as plain integers; each case below handles one kind of
            // event.
            switch (e.getType())
            {
                case 6:
                {
                    // The value is walked only when it is an Enumeration. Each FlowEventLink in it
                    // that ends at a Gate, JobEventLinks included, adds its Time, File or Gate
                    // source info to the gate's dependencies and has its label reset.
                    Object value = e.getValue();
                    if (value instanceof Enumeration)
                    {
                        for (; ((Enumeration)value).hasMoreElements();)
                        {
                            Object obj = ((Enumeration)value).nextElement();
                            if (obj instanceof FlowEventLink)
                            {
                                FlowEventLink link = (FlowEventLink)obj;
                                PFDAbstractNode toNode = link.getToNode();
                                PFDAbstractNode fromNode = link.getFromNode();
                                if (toNode instanceof Gate)
                                {
                                    GroupingEventInfo info = ((Gate)toNode).getInfo();
                                    if (fromNode instanceof Time)
                                    {
                                        DisplayInfo timeInfo = ((Time)fromNode).getInfo();
                                        info.addDependency(timeInfo);
                                    }
                                    else if (fromNode instanceof File)
                                    {
                                        DisplayInfo fileInfo = ((File)fromNode).getInfo();
                                        info.addDependency(fileInfo);
                                    }
                                    else if (fromNode instanceof Gate)
                                    {
                                        DisplayInfo gateInfo = ((Gate)fromNode).getInfo();
                                        info.addDependency(gateInfo);
                                    }
                                    setLabelOnFlowEventLink(link, fromNode);
                                }
                            }
                        }
                    }
                    break;
                }
                case 9:
                {
                    // Handles the single link carried by the event; a link with no source node is
                    // ignored.
                    PFDLink link = e.getLink();
                    PFDAbstractNode toNode = link.getToNode();
                    PFDAbstractNode fromNode = link.getFromNode();
                    if (fromNode == null)
                        return;
                    // JobEventLink must be tested before FlowEventLink because it is the subtype;
                    // with the order swapped, job-event links would fall into the plain event
                    // handling below.
                    if (link instanceof JobEventLink) // this is coming from a job or subflow
                    {
                        JobInfo fromInfo = null;
                        if (fromNode instanceof Subflow)
                            fromInfo = ((Subflow)fromNode).getInfo();
                        else
                            fromInfo = ((Job)fromNode).getInfo();

                        // Opens the job-event dialog. If the user cancels or the event creates a
                        // cycle, the link is taken out of the model again and the method returns
                        // before any grouping check.
                        boolean okay = createNewJobEvent((JobEventLink)link, fromInfo, toNode);
                        if (!okay)
                        {
                            m_pfdModel.removeLink(link);
                            return;
                        }
                    }
                    else if (link instanceof FlowEventLink)
                    {
						// info is the receiving side: a gate's grouping info, or the job's or
						// subflow's info. Time and File sources attach their own info to it
						// directly.
						DisplayInfo info = null;
						if (toNode instanceof Gate)
							info = ((Gate)toNode).getInfo();
						else if (toNode instanceof Job)
							info = ((Job)toNode).getInfo();
						else if (toNode instanceof Subflow)
							info = ((Subflow)toNode).getInfo();
						if (fromNode instanceof Time)
							m_flow.addEvent(info, ((Time)fromNode).getInfo());
						else if (fromNode instanceof File)
							m_flow.addEvent(info, ((File)fromNode).getInfo());
						else if (fromNode instanceof Gate)
						{
							// A Gate feeding another node takes over that node's target, either
							// the downstream gate's target or the job itself. For example, Gate A
							// linked into Gate B, whose target is job X, gets target X, so both
							// groupings point at X.
							Gate gNode = (Gate)fromNode;
							if (info instanceof GroupingEventInfo)
							{
								DisplayInfo temp = ((GroupingEventInfo)info).getTarget();
								if (temp instanceof JobInfo)
								{
									gNode.getInfo().setTarget((JobInfo)temp);
								}
								else
								{
									gNode.getInfo().setTarget((FlowInfo)temp);
								}
							}
							else if (info instanceof JobInfo)
							{
								gNode.getInfo().setTarget((JobInfo)info);
							}
							m_flow.addEvent(info, gNode.getInfo());

							try
							{
								// The event is added first and then validated. On
								// InvalidParameterException each change is undone in turn: the
								// event is removed, the target cleared and the link removed. A
								// warning built from the exception message is then shown, and the
								// break leaves the switch, skipping labelling and the grouping
								// check.
								m_flow.checkCircularDependencies();
							}
							catch(InvalidParameterException ipe)
							{
								// Remove the Job Event info if circular
								m_flow.removeEvent(info, gNode.getInfo());
								// The cast picks the JobInfo overload of setTarget so that null
								// can be passed.
								gNode.getInfo().setTarget((JobInfo)null);
								m_pfdModel.removeLink(link);
								try
								{
									String message = FlowInfo.createCircularDependencyMessage(null, ipe.getMessage(), m_flow);
									String title = m_bundle.getString("FlowPFDView.Title.txt");
									MessageUtil.displayMessage(m_frame, message, title, JOptionPane.WARNING_MESSAGE);
								}
								catch(SchedulerException se)
								{
									se.printStackTrace();
								}
								break;
							}
						}
                        setLabelOnFlowEventLink((FlowEventLink) link, fromNode);
                    }
				    // After a successful link, a job or subflow that now has two or more incoming
				    // links gets a Gate inserted in front of it.
				    PFDAbstractNode node = link.getToNode();
				    if (node != null)
				    	checkToNodeForGrouping(node);
                    break;
                }
                case 10:
                {
                    // Handles a link whose endpoints were moved; the event carries both the old
                    // and the new from and to nodes.
                    PFDLink link = e.getLink();
                    PFDAbstractNode newfrom = e.getNewFromNode();
                    PFDAbstractNode newto = e.getNewToNode();
                    PFDAbstractNode oldfrom = e.getOldFromNode();
                    PFDAbstractNode oldto = e.getOldToNode();
                    // A side counts as changed only when its new node is non-null and not equal to
                    // the old one. For example, dragging only the arrow head from job A to job B
                    // gives newTo true and newFrom false.
                    boolean newTo = newto != null ? !((Object)newto).equals(oldto) : false;
					boolean newFrom = newfrom != null ? !((Object)newfrom).equals(oldfrom) : false;
					if (link instanceof JobEventLink)
					{
						// A job-event link whose source moved onto a Time, File or Gate is no
						// longer a job event, so it is replaced by a plain FlowEventLink between
						// the same new endpoints.
						if (newFrom && newfrom != null && newto != null &&
							!(newfrom instanceof Job) && !(newfrom instanceof Subflow))
						{
                            FlowEventLink newLink = createNewFlowEventLink(newfrom.getOutputPort(), newto.getInputPort(), newfrom);
                            m_pfdModel.disableChangeUpdate();
                            m_pfdModel.removeLink(link);
                            m_pfdModel.addPrimitive(newLink);
                            setLabelOnFlowEventLink(newLink, newfrom);
                            m_pfdModel.enableChangeUpdate();

                            // For Time and File sources, the job event is removed from the old
                            // target's info and the time or file info is attached to the new
                            // target's info.
                            if (newfrom instanceof Time || newfrom instanceof File)
                            {
                                DisplayInfo oldinfo = null;
                                DisplayInfo newinfo = null;
                                if (oldto instanceof Gate)
                                    oldinfo = ((Gate)oldto).getInfo();
                                else if (oldto instanceof Job)
                                    oldinfo = ((Job)oldto).getInfo();
                                else if (oldto instanceof Subflow)
                                    oldinfo = ((Subflow)oldto).getInfo();
                                if (newto instanceof Gate)
                                    newinfo = ((Gate)newto).getInfo();
                                else if (newto instanceof Job)
                                    newinfo = ((Job)newto).getInfo();
                                else if (newto instanceof Subflow)
                                    newinfo = ((Subflow)newto).getInfo();
                                m_flow.removeEvent(oldinfo, ((JobEventLink)link).getInfo());
                                if (newfrom instanceof Time)
                                    m_flow.addEvent(newinfo, ((Time)newfrom).getInfo());
                                else
                                    m_flow.addEvent(newinfo, ((File)newfrom).getInfo());
                            }
                            else if (newfrom instanceof Gate)
                            {
                                // For a Gate source, the gate takes over the new target's target,
                                // as in the link-added case. Any event already on that target is
                                // removed so the gate's grouping can replace it, and then the
                                // cycle check runs.
                                DisplayInfo info = null;
                                if (newto instanceof Gate)
                                    info = ((Gate)newto).getInfo();
                                else if (newto instanceof Job)
                                    info = ((Job)newto).getInfo();
                                else if (newto instanceof Subflow)
                                    info = ((Subflow)newto).getInfo();
                                Gate gNode = (Gate)newfrom;
                                // hold saves the gate's previous target so that a rejected change
                                // can restore it.
                                DisplayInfo hold = gNode.getInfo().getTarget();
                                if (info instanceof GroupingEventInfo)
                                {
                                    DisplayInfo temp = ((GroupingEventInfo)info).getTarget();
                                    if (temp instanceof JobInfo)
                                        gNode.getInfo().setTarget((JobInfo)temp);
                                    else
                                        gNode.getInfo().setTarget((FlowInfo)temp);
                                }
                                else if (info instanceof JobInfo)
                                    gNode.getInfo().setTarget((JobInfo)info);

                                // info stays null when the new end is not a Job, Subflow or Gate,
                                // and then no existing event is looked up.
                                DisplayInfo old = info != null ? m_flow.getEvent(info.getId()) : null;
                                if (old != null)
                                    m_flow.removeEvent(info, old);

                                m_flow.addEvent(info, gNode.getInfo());
                                try
                                {
                                    m_flow.checkCircularDependencies();
                                }
                                catch(InvalidParameterException ipe)
                                {
                                    m_flow.removeEvent(info, gNode.getInfo());
                                    if (hold instanceof JobInfo)
                                    	gNode.getInfo().setTarget((JobInfo)hold);
                                    else
                                    	gNode.getInfo().setTarget((FlowInfo)hold);
                                    // Removes the replacement link just added; the original
                                    // job-event link was already taken out above. The break then
                                    // leaves the switch, skipping the grouping check.
                                    m_pfdModel.removeLink(newLink);
                                    try
                                    {
                                        String message = FlowInfo.createCircularDependencyMessage(null, ipe.getMessage(), m_flow);
                                        String title = m_bundle.getString("FlowPFDView.Title.txt");
                                        MessageUtil.displayMessage(m_frame, message, title, JOptionPane.WARNING_MESSAGE);
                                    }
                                    catch(SchedulerException se)
                                    {
                                        se.printStackTrace();
                                    }
                                    break;
                                }
                            }
						}
                        else if (newFrom)
						{
                            // The source moved to another Job or Subflow. info is the new source's
                            // JobInfo.
                            JobInfo info = null;
                            if (newfrom instanceof Job)
                                info = ((Job)newfrom).getInfo();
                            else if (newfrom instanceof Subflow)
                                info = ((Subflow)newfrom).getInfo();

                            // Switching between a Job and a Subflow source creates a new job event
                            // through the dialog. The old event is removed first and added back
                            // when no new link comes back (a cancel or a cycle). A successful new
                            // link replaces the old one.
                            if ((oldfrom instanceof Job && newfrom instanceof Subflow) || (oldfrom instanceof Subflow && newfrom instanceof Job))
                            {
                                DisplayInfo oldinfo = null;
                                if (oldto instanceof Job)
                                    oldinfo = ((Job)oldto).getInfo();
                                else if (oldto instanceof Subflow)
                                    oldinfo = ((Subflow)oldto).getInfo();
                                else if (oldto instanceof Gate)
                                    oldinfo = ((Gate) oldto).getInfo();

                                JobEventInfo jeinfo = ((JobEventLink)link).getInfo();
                                m_flow.removeEvent(oldinfo, jeinfo);
                                JobEventLink neolink = createNewJobEvent(link.getFromPort(), link.getToPort(), info, newto);
                                if (neolink != null)
                                {
                                    m_pfdModel.disableChangeUpdate();
                                    m_pfdModel.removeLink(link);
                                    m_pfdModel.addPrimitive(neolink);
                                    m_pfdModel.enableChangeUpdate();
                                }
                                else
                                    m_flow.addEvent(oldinfo, jeinfo);
                            }
                            else
                            {
                                // For the same kind of source, the existing event is kept and only
                                // its source job is changed.
                                JobEventInfo jeinfo = ((JobEventLink)link).getInfo();
                                jeinfo.setJobInfo(info);
                                ((JobEventLink)link).setInfo(jeinfo);
                            }
						}
						// Target moved: the link's target job becomes the new job or subflow, or
						// for a Gate the gate's own target. The event is then moved from the old
						// receiving info to the new one.
						if (newTo)
						{
							DisplayInfo newinfo = null;
							DisplayInfo oldinfo = null;
							DisplayInfo job = null;
							if (newto instanceof Job)
							{
								newinfo = ((Job)newto).getInfo();
								job = newinfo;
							}
							else if (newto instanceof Subflow)
							{
								newinfo = ((Subflow)newto).getInfo();
								job = newinfo;
							}
							else if (newto instanceof Gate)
							{
								Gate gnode = (Gate)newto;
								newinfo = gnode.getInfo();
								job = gnode.getInfo().getTarget();
							}
							((JobEventLink)link).setTargetJob(job);
							if (oldto instanceof Gate)
								oldinfo = ((Gate)oldto).getInfo();
							else if (oldto instanceof Job)
								oldinfo = ((Job)oldto).getInfo();
							else if (oldto instanceof Subflow)
								oldinfo = ((Subflow)oldto).getInfo();
							JobEventInfo event = ((JobEventLink)link).getInfo();
							m_flow.removeEvent(oldinfo, event);
							m_flow.addEvent(newinfo, event);
						}
					}
					else if (link instanceof FlowEventLink)
					{
						// A plain flow link whose source moved onto a Job or Subflow must become a
						// job event, so the dialog is shown. The old event is removed first and
						// restored when no link is created.
						if (newFrom && !(newfrom instanceof Time) && !(newfrom instanceof File) && !(newfrom instanceof Gate))
						{
							DisplayInfo oldinfo = null;
							DisplayInfo oldevent = null;
							JobInfo info = null;

							if (newfrom instanceof Job)
								info = ((Job)newfrom).getInfo();
							else if (newfrom instanceof Subflow)
								info = ((Subflow)newfrom).getInfo();
							if (oldto instanceof Gate)
								oldinfo = ((Gate)oldto).getInfo();
							else if (oldto instanceof Job)
								oldinfo = ((Job)oldto).getInfo();
							else if (oldto instanceof Subflow)
								oldinfo = ((Subflow)oldto).getInfo();
							if (oldfrom instanceof Gate)
								oldevent = ((Gate)oldfrom).getInfo();
							else if (oldfrom instanceof Job)
								oldevent = ((Job)oldfrom).getInfo();
							else if (oldfrom instanceof Subflow)
								oldevent = ((Subflow)oldfrom).getInfo();
							else if (oldfrom instanceof Time)
								oldevent = ((Time)oldfrom).getInfo();
							else if (oldfrom instanceof File)
								oldevent = ((File)oldfrom).getInfo();

							m_flow.removeEvent(oldinfo, oldevent);
							JobEventLink neolink = createNewJobEvent(link.getFromPort(), link.getToPort(), info, newto);
							if (neolink != null)
							{
								m_pfdModel.disableChangeUpdate();
								m_pfdModel.removeLink(link);
								m_pfdModel.addPrimitive(neolink);
								m_pfdModel.enableChangeUpdate();
							}
							else
								m_flow.addEvent(oldinfo, oldevent);
						}
						else if (newFrom)
						{
							// The source moved to another Time, File or Gate. The receiving info
							// is read from newto, with the cast chosen by the type of oldto, and
							// the old source's info is swapped for the new one on it.
							DisplayInfo node = null;
							DisplayInfo newinfo = null;
							DisplayInfo oldinfo = null;


							if (oldto instanceof Job)
							{
								if (newto != null)
									node = ((Job)newto).getInfo();
							}
							else if (oldto instanceof Subflow)
							{
								if (newto != null)
									node = ((Subflow)newto).getInfo();
							}
							else if (oldto instanceof Gate)
							{
								if (newto != null)
									node = ((Gate)newto).getInfo();
							}
							if (newfrom instanceof Job)
								newinfo = ((Job)newfrom).getInfo();
							else if (newfrom instanceof Subflow)
								newinfo = ((Subflow)newfrom).getInfo();
							else if (newfrom instanceof Gate)
								newinfo = ((Gate)newfrom).getInfo();
							else if (newfrom instanceof Time)
								newinfo = ((Time)newfrom).getInfo();
							else if (newfrom instanceof File)
								newinfo = ((File)newfrom).getInfo();

							if (oldfrom instanceof Gate)
								oldinfo = ((Gate)oldfrom).getInfo();
							else if (oldfrom instanceof Job)
								oldinfo = ((Job)oldfrom).getInfo();
							else if (oldfrom instanceof Subflow)
								oldinfo = ((Subflow)oldfrom).getInfo();
							else if (oldfrom instanceof Time)
								oldinfo = ((Time)oldfrom).getInfo();
							else if (oldfrom instanceof File)
								oldinfo = ((File)oldfrom).getInfo();

							m_flow.removeEvent(node, oldinfo);
							m_flow.addEvent(node, newinfo);
						}
						// Target moved. For a Gate target, the gate's own target is what a moving
						// Gate source is re-pointed to.
						if (newTo)
						{
							DisplayInfo newinfo = null;
							DisplayInfo oldinfo = null;
							DisplayInfo event = null;
							DisplayInfo temp = null;
							if (newto instanceof Job)
							{
								newinfo = ((Job)newto).getInfo();
								temp = newinfo;
							}
							else if (newto instanceof Subflow)
							{
								newinfo = ((Subflow)newto).getInfo();
								temp = newinfo;
							}
							else if (newto instanceof Gate)
							{
								newinfo = ((Gate)newto).getInfo();
								temp = ((GroupingEventInfo)newinfo).getTarget();

							}
							// When the old end was a Gate, the event is the moving source's own
							// info. When it was a Job or Subflow, the event is the one the flow
							// holds for that old target's id.
							if (oldto instanceof Gate)
							{
								oldinfo = ((Gate)oldto).getInfo();
								PFDAbstractNode node = link.getFromNode();
								if (node instanceof Time)
									event = ((Time)node).getInfo();
								else if (node instanceof File)
									event = ((File)node).getInfo();
								else if (node instanceof Gate)
								{
									event = ((Gate)node).getInfo();
									if (temp instanceof JobInfo)
										((GroupingEventInfo)event).setTarget((JobInfo)temp);
									else
										((GroupingEventInfo)event).setTarget((FlowInfo)temp);
								}
							}
							else if (oldto instanceof Job)
							{
								oldinfo = ((Job)oldto).getInfo();
								event = m_flow.getEvent(oldinfo.getId());
							}
							else if (oldto instanceof Subflow)
							{
								oldinfo = ((Subflow)oldto).getInfo();
								event = m_flow.getEvent(oldinfo.getId());
							}
							m_flow.removeEvent(oldinfo, event);
							m_flow.addEvent(newinfo, event);
						}
					}
					// Runs after every endpoint move that did not break out early; a null newto is
					// ignored by checkToNodeForGrouping.
					checkToNodeForGrouping(newto);
					break;
                }
				default:
					break;
			}
		}
	}

    /**
     * Gets the DisplayInfo from a PFDNode
     *
     * @param node The node to get the display info
     * @return The display info from the node
     */
    private DisplayInfo getTargetInfo(PFDAbstractNode node)
    {
        // A Gate yields its grouping's target rather than the grouping itself; any other node type
        // gives null.
        if (node instanceof Job)
            return ((Job)node).getInfo();
        else if (node instanceof Subflow)
            return ((Subflow)node).getInfo();
        else if (node instanceof Gate)
            return ((Gate)node).getInfo().getTarget();
        return null;
    }

    /**
     * The inner listener class used for processing model updates
     */
    private class myPFDModelListener
        implements PFDModelListener
    {
        /**
         * Called when the PFD model is changed.
         *
         * @param e The model event that occurred.
         */
        public void modelChanged(PFDModelEvent e)
        {
            // Model event types are compared as plain integers. Each handled type marks the view
            // dirty, and type 11 also removes flow data for the primitives in the event.
            switch (e.getType())
            {
                case 4:
                {
                    m_dirty = true;
                    if (e.getPrimitive() instanceof Job)
                    {
                    }
                    break;
                }
                case 8:
					m_dirty = true;
                    break;

                case 9:
                    m_dirty = true;
                    break;
                case 11:
                {
                    m_dirty = true;

                    List<PFDPrimitive> primatives = null;
                    // A collapsable group contributes all of its nested primitives; any other
                    // primitive is handled on its own.
                    if (e.getPrimitive() instanceof PFDCollapsableNodeGroup)
                    {
                        PFDCollapsableNodeGroup group = (PFDCollapsableNodeGroup) e.getPrimitive();
                        primatives = group.getNestedGroupPrimitives();

                    }
                    else
                    {
                        primatives = new ArrayList<PFDPrimitive>();
                        primatives.add(e.getPrimitive());
                    }

                    Iterator<PFDPrimitive> it = primatives.iterator();
                    while (it.hasNext())
                    {
                        PFDPrimitive object = it.next();

                        // JobEventLink is tested before FlowEventLink because it is the subtype.
                        // Its event is removed from whichever Job, Subflow or Gate the link ended
                        // at.
                        if (object instanceof JobEventLink)
                        {
                            JobEventLink jel = (JobEventLink) object;
                            JobEventInfo jei = jel.getInfo();
                            PFDAbstractNode node = jel.getToNode();


                            if (node instanceof Job)
                                m_flow.removeEvent(((Job)node).getInfo(), jei);
                            if (node instanceof Subflow)
                                m_flow.removeEvent(((Subflow)node).getInfo(), jei);
                            if (node instanceof Gate)
                                m_flow.removeEvent(((Gate)node).getInfo(), jei);
                        }
                        else if (object instanceof Job)
                        {
                            // The job leaves the flow, and its info is appended to m_jobList, the
                            // list handed to the add-job action.
                            Job job = (Job) object;
                            JobInfo jobInfo = job.getInfo();
                            m_flow.removeJob(jobInfo);

                            m_jobList.add(jobInfo);
                        }
                        else if (object instanceof Subflow)
                        {
                            Subflow subflow = (Subflow) object;
                            JobInfo sflowInfo = subflow.getInfo();
                            m_flow.removeJob(sflowInfo);

                            m_flowList.add(sflowInfo);
                        }
                        else if (object instanceof Time)
                        {
                            PFDAbstractNode node = null;
                            Time time = (Time) object;
                            // Time and File nodes feed at most their first child here. With no
                            // child, node stays null and removeEvent does nothing.
                            if (time.getChildCount() > 0)
                                node = time.getChildAt(0);

                            removeEvent(node, time.getInfo());
                        }
                        else if (object instanceof File)
                        {
                            PFDAbstractNode node = null;
                            File file = (File) object;
                            if (file.getChildCount() > 0)
                                node = file.getChildAt(0);

                            removeEvent(node, file.getInfo());

                        }
                        else if (object instanceof Gate)
                        {
                            Gate node = (Gate) object;
                            GroupingEventInfo gei = node.getInfo();
                            List<?> deps = gei.getDependencies();
                            int num = deps.size();
                            // Walks backwards so that, if removeEvent shrinks this same dependency
                            // list, the indices not yet visited stay valid. For example, with
                            // three dependencies it visits indices 2, 1 and 0.
                            for (int i = num - 1; i >= 0; i--)
                            {
                                DisplayInfo x = (DisplayInfo) deps.get(i);
                                m_flow.removeEvent(gei, x);
                            }
                        }
                        else if (object instanceof FlowEventLink)
                        {
                            // The source info of a plain flow link (File, Time or Gate) is removed
                            // from the node the link ended at; any other source gives null info.
                            FlowEventLink link = (FlowEventLink) object;
                            PFDAbstractNode eventNode = link.getFromNode();
                            DisplayInfo info = null;

                            if (eventNode instanceof File)
                                info = ((File) eventNode).getInfo();
                            else if (eventNode instanceof Time)
                                info = ((Time) eventNode).getInfo();
                            else if (eventNode instanceof Gate)
                                info = ((Gate) eventNode).getInfo();

                            PFDAbstractNode node = link.getToNode();
                            removeEvent(node, info);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Creates a job event link
     *
     * @param link The Link from the parent to the child
     * @param fromInfo  The JobInfo of the parent
     * @param toNode  The node in the model that we are linking to
     * @return true if the job event was created
     */
    private boolean createNewJobEvent(JobEventLink link, JobInfo fromInfo, PFDAbstractNode toNode)
    {
        // Works out the receiving info and the events already on the eventual target, which
        // prefill the JobEventPanel. For a Gate, toInfo is the gate's grouping, while the existing
        // events come from the node reached by the gate's first outgoing link, or from that gate's
        // target when it is another Gate.
        DisplayInfo toInfo = null;
        List<?> events = null;
        if (toNode instanceof Job)
        {
            toInfo = ((Job)toNode).getInfo();
            events = m_flow.getEvents(toInfo);
        }
        else if (toNode instanceof Gate)
        {
            toInfo = ((Gate)toNode).getInfo();
            Vector<?> vector = ((Gate)toNode).getOutputPort().getFromLinks();
            if (vector.size() > 0)
            {
                PFDLink tlink = (PFDLink)vector.get(0);
                if (tlink != null)
                {
                    PFDAbstractNode tNode = tlink.getToNode();
                    if (tNode instanceof Job)
                        events = m_flow.getEvents(((Job)tlink.getToNode()).getInfo());
                    else if (tNode instanceof Subflow)
                        events = m_flow.getEvents(((Subflow)tlink.getToNode()).getInfo());
                    else if (tNode instanceof Gate)
                        events = m_flow.getEvents(((Gate)tlink.getToNode()).getInfo().getTarget());
                }
            }
        }
        else if (toNode instanceof Subflow)
        {
            toInfo = ((Subflow)(toNode)).getInfo();
            events = m_flow.getEvents(toInfo);
        }
        JobEventPanel panel = null;
        // The dialog result is read right after makeVisible, and only return value 1 leads to an
        // event being created. Any other value returns false, so the caller removes the link.
        panel = new JobEventPanel(m_frame, fromInfo, m_flow, (List)events);
        StandardDialog dia = new StandardDialog(m_frame, m_bundle.getString("FlowPFDView.NewJobEvent.Title.txt"), true);
        dia.setMainPanel(panel);
        dia.setHelpProduct("scheduler");
        dia.setHelpTopic("window_newjob");
        dia.makeVisible();

        JobEventInfo info = null;
        if (dia.getReturnValue() == 1)
        {
            info = panel.getJobEvent();
            // The event is added before the cycle check and removed again on
            // InvalidParameterException. Only an accepted event is stored on the link together
            // with the flow and frame.
            m_flow.addEvent(toInfo, info);
            try
            {
                m_flow.checkCircularDependencies();
                link.setInfo(info);
                link.setFlow(m_flow);
                link.setFrame(m_frame);
            }
            catch(InvalidParameterException ipe)
            {
                m_flow.removeEvent(toInfo, info);
                try
                {
                    String message = FlowInfo.createCircularDependencyMessage(null, ipe.getMessage(), m_flow);
                    String title = m_bundle.getString("FlowPFDView.Title.txt");
                    MessageUtil.displayMessage(m_frame, message, title, JOptionPane.WARNING_MESSAGE);
                }
                catch(SchedulerException se)
                {
                    se.printStackTrace();
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Creates a job event link to be used in changing the source job of an already existing JobEventInfo
     *
     * @param fromPort The Port of the parent
     * @param toPort  The Port of the child
     * @param fromInfo  JobInfo of the source job
     * @param toNode The child node
     * @return the new JobEventLink, or null if none was created
     */
    private JobEventLink createNewJobEvent(PFDPort fromPort, PFDPort toPort, JobInfo fromInfo, PFDAbstractNode toNode)
    {
        DisplayInfo toInfo = null;
        DisplayInfo target = null;
        // For a job or subflow, the target is the node itself. A gate's target is taken from the
        // node its first output link reaches.
        if (toNode instanceof Job)
            target = toInfo = ((Job)toNode).getInfo();
        else if (toNode instanceof Subflow)
            target = toInfo = ((Subflow)toNode).getInfo();
        else if (toNode instanceof Gate)
        {
            Vector<?> vector = ((Gate)toNode).getOutputPort().getFromLinks();
            if (vector.size() > 0)
            {
                PFDLink tlink = (PFDLink)vector.get(0);
                if (tlink != null)
                {
                    PFDAbstractNode tNode = tlink.getToNode();
                    if (tNode instanceof Job)
                    {
                        toInfo = ((Job)tlink.getToNode()).getInfo();
                        target = (JobInfo)toInfo;
                    }
                    else if (tNode instanceof Subflow)
                    {
                        toInfo = ((Subflow)tlink.getToNode()).getInfo();
                        target = (JobInfo)toInfo;
                    }
                    else if (tNode instanceof Gate)
                    {
                        // For a gate that feeds another gate, the event is stored on this gate's
                        // grouping, while the target is the downstream gate's target.
                        toInfo = ((Gate)toNode).getInfo();
                        target = ((Gate)tlink.getToNode()).getInfo().getTarget();
                    }
                }
            }
        }
        JobEventPanel panel = null;
        // Unlike the other overload, existing events are read from target. If the gate has no
        // outgoing link, target and toInfo stay null.
        panel = new JobEventPanel(m_frame, fromInfo, m_flow, m_flow.getEvents(target));
        StandardDialog dia = new StandardDialog(m_frame, m_bundle.getString("FlowPFDView.NewJobEvent.Title.txt"), true);
        dia.setMainPanel(panel);
        dia.setHelpProduct("scheduler");
        dia.setHelpTopic("window_newjob");
        dia.makeVisible();

        JobEventInfo info = null;
        if (dia.getReturnValue() == 1)
        {
            info = panel.getJobEvent();
            m_flow.addEvent(toInfo, info);
            try
            {
                m_flow.checkCircularDependencies();
                // The new link is returned only after the cycle check passes. Callers swap it in
                // for the old link, and on null they restore the event they removed.
                return new JobEventLink(fromPort, toPort, info, m_flow, target, m_frame);

            }
            catch(InvalidParameterException ipe)
            {
                m_flow.removeEvent(toInfo, info);
                try
                {
                    String message = FlowInfo.createCircularDependencyMessage(null, ipe.getMessage(), m_flow);
                    String title = m_bundle.getString("FlowPFDView.Title.txt");
                    MessageUtil.displayMessage(m_frame, message, title, JOptionPane.WARNING_MESSAGE);
                }
                catch(SchedulerException se)
                {
                    se.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Sets the label of the link based on the type of its parent node
     *
     * @param link The link to determine the proper parent node label
     * @param fromNode  This is the type of node that be used as the parent
     * @return always true
     */
    private boolean setLabelOnFlowEventLink(FlowEventLink link, PFDAbstractNode fromNode)
    {
        // The label text comes from the Time, File or Gate source's info; any other source gets an
        // empty label. The label stays hidden until a click shows it.
        String label = null;

        if (fromNode instanceof Time)
            label = ((Time)fromNode).getInfo().toString();
        else if (fromNode instanceof File)
            label = ((File)fromNode).getInfo().toString();
        else if (fromNode instanceof Gate)
            label = ((Gate)fromNode).getInfo().toString();
        else
            label = "";
        link.setMiddleLabelVisible(false);
        link.setMiddleLabel(label);
        return true;
    }

    /**
     * Used in creating a FlowEventLink when connecting a new JobEvent link
     *
     * @param fromPort The Port of the parent
     * @param toPort   The Port of the child
     * @param fromNode  The NewFromNode of the JobEventLink that is being changed
     * @return the new FlowEventLink
     */
    private FlowEventLink createNewFlowEventLink(PFDPort fromPort, PFDPort toPort, PFDAbstractNode fromNode)
    {
        // Uses the same labelling rule as setLabelOnFlowEventLink. The new link is returned
        // without being added to the model; the caller adds it.
        String label = null;

        if (fromNode instanceof Time)
            label = ((Time)fromNode).getInfo().toString();
        else if (fromNode instanceof File)
            label = ((File)fromNode).getInfo().toString();
        else if (fromNode instanceof Gate)
            label = ((Gate)fromNode).getInfo().toString();
        else
            label = "";

        FlowEventLink newLink = new FlowEventLink(fromPort, toPort);
        newLink.setMiddleLabelVisible(false);
        newLink.setMiddleLabel(label);
        return newLink;
    }
	
	/**
	 * Inserts a Gate Node in front of a job or subflow that has more than one incoming link
	 *
	 * @param node The node that the event is pointed to 
	 */
	private void checkToNodeForGrouping(PFDAbstractNode node)
	{
		// Only jobs and subflows get a gate, and only once they have two or more incoming links.
		// Example: job C fed by a Time node and a Gate gets a new Gate G. Both FlowEventLinks are
		// re-pointed to G's input, any other link into C is removed, and a single link from G to C
		// is added.
		if (node instanceof Job || node instanceof Subflow)
		{
			Vector<?> toLinks = node.getInputPort().getToLinks();
			if (toLinks.size() > 1)
			{
				DisplayInfo tinfo = getTargetInfo(node);
				GroupingEventInfo info = null;
				// Jobs pass event type 1 to the constructor; other targets use the FlowInfo
				// constructor and then set the same type separately.
				if (tinfo instanceof JobInfo)
					info = new GroupingEventInfo((JobInfo)tinfo, 1);
				else
				{
					info = new GroupingEventInfo((FlowInfo)tinfo);
					info.setEventType(1);
				}
				Gate gnode = new Gate(info, m_frame);
				m_pfdModel.addPrimitive(gnode);
				for (int x = 0; x < toLinks.size(); x++)
				{
					PFDLink temp = (PFDLink)toLinks.get(x);
					if (temp instanceof FlowEventLink)
					{
						// reset the top end to link to our new Gate
						temp.setToPort(gnode.getInputPort());
					}
					else
						m_pfdModel.removeLink(temp);
				}
				// Clears whatever remains on the node's input before the gate's link is attached,
				// so the node ends up with exactly one incoming link.
				node.getInputPort().removeAllLinks();

				FlowEventLink addLink = new FlowEventLink(gnode.getOutputPort(), node.getInputPort());
				addLink.setMiddleLabelVisible(false);
				addLink.setMiddleLabel(info.toString());
				m_pfdModel.addPrimitive(addLink);
			}
		}
	}

	/**
     * Removes the event from the info of the target node
     */
    private void removeEvent(PFDAbstractNode targetNode, DisplayInfo event)
    {
        // A null target is ignored. For each node type, the event is removed from that node's own
        // info.
        if (targetNode != null)
        {
            if (targetNode instanceof Job)
                m_flow.removeEvent(((Job)targetNode).getInfo(), event);
            else if (targetNode instanceof Subflow)
                m_flow.removeEvent(((Subflow)targetNode).getInfo(), event);
            else if (targetNode instanceof Gate)
                m_flow.removeEvent(((Gate)targetNode).getInfo(), event);
            else if (targetNode instanceof Time)
                m_flow.removeEvent(((Time)targetNode).getInfo(), event);
            else if (targetNode instanceof File)
                m_flow.removeEvent(((File)targetNode).getInfo(), event);
        }
    }

    /**
     * Private inner class for processing mouse clicks on the graph.
     */
    private class myMouseListener
        implements MouseListener
    {
        /**
         * Mouse pressed listener
         *
         * @param e
         */
        public void mousePressed(MouseEvent e)
        {
            if (SwingUtilities.isRightMouseButton(e))
            {
            }
        }

        /**
         * Mouse release listener; hides the label of a flow event link on a right click.
         *
         * @param e
         */
        public void mouseReleased(MouseEvent e)
        {
            if (SwingUtilities.isRightMouseButton(e))
            {
                // pickPrimitive from PFDView finds the primitive under the pointer; releasing the
                // right button over a link hides its label.
                PFDPrimitive object = pickPrimitive(e.getPoint().x, e.getPoint().y);
                if (object instanceof FlowEventLink)
                {
                    ((FlowEventLink) object).setMiddleLabelVisible(false);
                }
            }
        }

        /**
         * Mouse clicked listener.
         * <p>
         * Shows the label of a flow event link on a single click.
         *
         * @param e
         */
        public void mouseClicked(MouseEvent e)
        {
            if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
            {
            }
            else if (e.getClickCount() == 1)
            {
                // A single click with any button on a link reveals its hidden label.
                PFDPrimitive object = pickPrimitive(e.getPoint().x, e.getPoint().y);
                if (object instanceof FlowEventLink)
                {
                    ((FlowEventLink) object).setMiddleLabelVisible(true);
                }
            }
        }


        /**
         * Mouse entered listener.
         *
         * @param e
         */
        public void mouseEntered(MouseEvent e)
        {
        }

        /**
         * Mouse exited listener.
         *
         * @param e
         */
        public void mouseExited(MouseEvent e)
        {
            // Leaving the view hides the label of any link lying under the exit point.
            PFDPrimitive object = pickPrimitive(e.getPoint().x, e.getPoint().y);
            if (object instanceof FlowEventLink)
            {
                ((FlowEventLink) object).setMiddleLabelVisible(false);
            }
        }
    }


}
