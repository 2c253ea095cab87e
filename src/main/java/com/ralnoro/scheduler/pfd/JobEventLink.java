package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.JobEventPanel;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * JobEventLink coordinates information across the pane edits and the PFD provided Link editing.
 */
public class JobEventLink extends FlowEventLink
{
    private final static long serialVersionUID = 1L;

    private static final ResourceBundle m_bundle;

    static {
        /* Load the Localization based on the fully qualified class name. */
        String strClassName = JobEventLink.class.getName();
        // Derives the package from the class name, e.g. "com.ralnoro.scheduler.pfd.JobEventLink" gives
        // "com.ralnoro.scheduler.pfd", so the bundle is "com.ralnoro.scheduler.pfd.PropertyBundle".
        String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
        String strBundlePath = strPackageName + ".PropertyBundle";
        // A missing bundle throws MissingResourceException here, so the class fails to initialize.
        m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
    }

    private JobEventInfo m_info;
    private FlowInfo m_flow;
    private DisplayInfo m_targetJob;
    /**
     * The frame is not serialized, so after deserialization setFrame must be called before
     * customize opens a dialog.
     */
    private transient Frame m_frame;


    /**
     * Constructor
     */
    public JobEventLink() {
        // Built with no ports, as when JobPort creates a link during a drag; info, flow, target
        // and frame stay null until set.
        super(null, null);
        // Every constructor installs the validator, so a link that would close a loop is rejected
        // however the link was made.
        this.addValidator(new JobEventLinkValidator());
    }


    /**
     * Constructor
     * @param fout		the originating port
     * @param fin		the destination port
     * @param info		the JobEventInfo object
     * @param flow		the flow to which this event belongs
     * @param job		the job to which this event belongs
     * @param frame		the application frame which will contain dialogs involving this link
     */
    public JobEventLink(PFDPort fout, PFDPort fin, JobEventInfo info, FlowInfo flow, JobInfo job, final Frame frame) {
        // The cast picks the DisplayInfo constructor; without it this would call itself.
        this(fout, fin, info, flow, (DisplayInfo) job, frame);
    }

    /**
     * Constructor
     * @param fout		the originating port
     * @param fin		the destination port
     * @param info		the JobEventInfo object
     * @param flow		the flow to which this event belongs
     * @param subflow	the subflow to which this event belongs
     * @param frame		the application frame which will contain dialogs involving this link
     */
    public JobEventLink(PFDPort fout, PFDPort fin, JobEventInfo info, FlowInfo flow, FlowInfo subflow, final Frame frame) {
        this(fout, fin, info, flow, (DisplayInfo) subflow, frame);
    }

    /**
     * Constructor
     * @param fout		the originating port
     * @param fin		the destination port
     * @param info		the JobEventInfo object
     * @param flow		the flow to which this event belongs
     * @param target	the job/subflow to which this event belongs
     * @param frame		the application frame which will contain dialogs involving this link
     */
    public JobEventLink(PFDPort fout, PFDPort fin, JobEventInfo info, FlowInfo flow, DisplayInfo target, final Frame frame) {
        // Ports go to the superclass before the validator and model fields are set.
        super(fout, fin);
        this.addValidator(new JobEventLinkValidator());
        this.m_info = info;
        this.m_flow = flow;
        this.m_targetJob = target;
        this.m_frame = frame;
    }

    /**
     * Setter
     */
    public void setFrame(final Frame frame) {
        this.m_frame = frame;
    }

    /**
     * Getter
     * @return	the underlying JobEventInfo object
     */
    public JobEventInfo getInfo() {
        return this.m_info;
    }

    /**
     * Setter
     * @param flow	the flow to which this event is associated
     */
    public void setFlow(FlowInfo flow) {
        this.m_flow = flow;
    }

    /**
     * Setter<br/>
     * Merely associates the input with this link.
     * @param info
     */
    public void setInfo(JobEventInfo info) {
        this.m_info = info;

        // The label is hidden while its text changes, then put back to the visibility it had
        // before.
        final boolean visible = isMiddleLabelVisible();
        setMiddleLabelVisible(false);
        setMiddleLabel(this.m_info.toString());
        setMiddleLabelVisible(visible);
    }

    /**
     * Setter<br/>
     * Updates the specified contents onto the underlying event
     * @param info
     */
    public void updateInfo(JobEventInfo info) {
        // An equal event changes nothing, and the label is not refreshed either.
        if (this.m_info.equals(info)) {
            return;
        }

        // The fields are copied into the existing event instead of replacing it, so every other
        // holder of that object sees the change.
        this.m_info.setEventType(info.getEventType());
        this.m_info.setOperator(info.getOperator());
        this.m_info.setValue(info.getValue());
        this.m_info.setJobInfo(info.getJobInfo());
        this.m_info.setDescription(info.getDescription());

        final boolean visible = isMiddleLabelVisible();
        setMiddleLabelVisible(false);
        setMiddleLabel(this.m_info.toString());
        setMiddleLabelVisible(visible);
    }

    /**
     * Setter<br/>
     * Changes the connected target.
     * @param job
     */
    public void setTargetJob(JobInfo job) {
         // The cast sends the call to the DisplayInfo overload; without it this method would call
         // itself endlessly.
         this.m_targetJob = (DisplayInfo) job;
    }

    /**
     * Setter<br/>
     * Changes the connected target.
     * @param subflow
     */
    public void setTargetJob(FlowInfo subflow) {
         this.m_targetJob = (DisplayInfo) subflow;
    }

    /**
     * Setter<br/>
     * Changes the connected target.
     * @param job
     */
    public void setTargetJob(DisplayInfo job) {
        this.m_targetJob = job;
    }

    @Override
    public void customize(PFDView view) {
        // The label is hidden before the dialog and put back to its earlier visibility afterwards.
        final boolean labelVisible = isMiddleLabelVisible();
        setMiddleLabelVisible(false);

        /* Determine the source job (if any). Note that it should not have a source subflow. */
        JobInfo fromInfo = this.m_info.getJobInfo();

        /* Create the panel of settings to be customized. */
        final JobEventPanel panel = new JobEventPanel(this.m_frame, this.m_info,
                                                      fromInfo, this.m_flow,
                                                      this.m_flow.getEvents(this.m_targetJob));

        /* Create the dialog, supply the settings panel and display the dialog. Control will not return
         * from this method invocation until the user dismisses this dialog.*/
        StandardDialog dia = new StandardDialog(this.m_frame,
                                                m_bundle.getString("JobEventLink.EditJobEvent.Title.txt"), true);
        // The panel lists the flow's events for the current target, so m_flow and m_targetJob must
        // be set before customize runs.
        dia.setMainPanel(panel);
        dia.setHelpProduct("scheduler");
        dia.setHelpTopic("window_newjob");
        dia.makeVisible();

        /* If the user did not press on the Cancel button, update the event with the contents of the panel. */
        if (dia.getReturnValue() == 1) {
            // A return value of 1 means the dialog was accepted; any other value leaves the event
            // untouched.
            this.updateInfo(panel.getJobEvent());
        }
        setMiddleLabelVisible(labelVisible);
    }

    @Override
    public List<JComponent> getMenuItems() {
        List supers = super.getSuperMenuItems();
        // Capacity covers the inherited items plus the separator and the properties item.
        List<JComponent> menuItems = new ArrayList<JComponent>(supers.size() + 2);

        menuItems.addAll((List<JComponent>)supers);
        menuItems.add(new JPopupMenu.Separator());

        PropertyAction action = new PropertyAction(this, null);
        // The JMenu is used only to build a JMenuItem bound to the action and is then discarded.
        JMenuItem item = new JMenu().add(action);
        // Clears the tooltip that the item takes from the action's short description.
        item.setToolTipText(null);
        menuItems.add(item);

        return menuItems;
    }

    @Override
    public Object cloneObject(Hashtable table) {
        JobEventLink clone = new JobEventLink();
        // The clone is registered before copyObject so references back to this link resolve to the
        // clone.
        table.put(this, clone);
        this.copyObject(clone);
        return clone;
    }
}
