/*
 * Flow-diagram node for a time event, backed by a TimeEventInfo whose text becomes the node title
 * and the label of its first outgoing link. It only starts links: no source types are accepted,
 * and its input port is marked invalid as a drop target. Its default output port is replaced by a
 * plain FlowPort. Edits arrive through setInfo, which swaps the model reference, or updateInfo,
 * which copies fields into the existing one. customize hands editing to an external listener when
 * one is set, else it runs a built-in modal dialog. cloneObject builds a new model object so the
 * copy's event is separate from the original's.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.TimeEventPanel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Time extends PFDCompositeNode
{
    private final static long serialVersionUID = 1L;

    private static final ResourceBundle m_bundle;

    static {
        /* Load the Localization based on the fully qualified class name. */
        String strClassName = Time.class.getName();
        // Derives the package from the class name, so the bundle is
        // "com.ralnoro.scheduler.pfd.PropertyBundle".
        String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
        String strBundlePath = strPackageName + ".PropertyBundle";
        m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
    }

    private TimeEventInfo m_info;           // Time event model object
    private transient Frame m_frame;

    /**
     * When set, customize fires this listener instead of its own dialog. Being transient, it is
     * null after deserialization until set again.
     */
    private transient ActionListener m_timePropertiesListener;

    public Time(TimeEventInfo time, final Frame frame) {
        this.m_info = time;
        this.m_frame = frame;

        this.setTitleText(time.toString());
        this.setNodeType("Time");
        // An empty array accepts no node type as a link source, so nothing links into a time node.
        this.setSupportedFromNodeTypes(new String[] {});
        this.setToolTipText(time.toString());   // Set tool tip text to the event text
        this.setNodeStyleContext("NodeStyle1"); // Use user-defined styles
        this.setNodeIcon(IconUtil.getIcon(time.getIconName()));

        this.getInputPort().setValidToPort(false);  // Keep users from trying to drag links to the start
        this.removeAllOutputPorts();
        // The output is a plain FlowPort rather than a JobPort; cloneObject casts it back to
        // FlowPort and relies on this.
        FlowPort outPort= new FlowPort();
        this.addOutputPort(outPort);
    }

    public void setPropertiesListener(final ActionListener actL) {
        this.m_timePropertiesListener = actL;
    }

    /**
     * Setter
     */
    public void setFrame(final Frame frame) {
        this.m_frame = frame;
    }

    /**
     * Public getter method
     * @return The DateTime info associated with the parent component
     */
    public TimeEventInfo getInfo() {
        return this.m_info;
    }

    /**
     * Other holders of the old TimeEventInfo keep the old values, because the reference is
     * replaced rather than copied into.
     */
    public void setInfo(TimeEventInfo info) {
        this.m_info = info;
        this.setTitleText(this.m_info.toString());

        try {
            // Only the label of the first outgoing link is refreshed. If the lookup throws
            // ArrayIndexOutOfBoundsException, the catch leaves just the title change in place.
            final PFDLink link = getOutputPort().getFromLinks().get(0);
            if (link != null) {
                link.setMiddleLabel(this.m_info.toString());
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            // NO-OP
        }
    }

    /**
     * Fields are written into the existing TimeEventInfo, so every holder of that object sees
     * them. Equal input skips the copy, yet the title and link label below are still refreshed.
     */
    public void updateInfo(TimeEventInfo info) {
        if (!this.m_info.equals(info)) {
            this.m_info.setName(info.getName());
            this.m_info.setRecurrence(info.getRecurrence());
            this.m_info.setHours(info.getHours());
            this.m_info.setMinutes(info.getMinutes());
            this.m_info.setDuration(info.getDuration());
            this.m_info.setUser(info.getUser());
            this.m_info.setScheduler(info.getScheduler());
            this.m_info.setTimezone(info.getTimezone());
            this.m_info.setDescription(info.getDescription());
        }

        this.setTitleText(this.m_info.toString());

        try {
            final PFDLink link = getOutputPort().getFromLinks().get(0);
            if (link != null) {
                link.setMiddleLabel(this.m_info.toString());
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            // NO-OP
        }
    }


    @Override
    public void customize(PFDView view) {
        if (this.m_timePropertiesListener != null) {
            // The event's source is this node, so the listener can tell which time node asked to
            // be edited.
            this.m_timePropertiesListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        } else {
            final TimeEventPanel panel = new TimeEventPanel(this.m_frame, true);
            // The panel is filled with the current event only when one exists; otherwise it starts
            // from its own defaults.
            if (this.m_info != null) {
                panel.setEvent(this.m_info);
            }

            StandardDialog dlg = new StandardDialog(this.m_frame,
                                                    m_bundle.getString("Time.Properties.Title.txt"), true);
            dlg.setMainPanel(panel);
            dlg.setHelpProduct("scheduler");
            dlg.setHelpTopic("window_new_time_event");
            dlg.makeVisible();

            // The panel's event replaces the model through setInfo, so the node stops sharing its
            // old TimeEventInfo with any other holder.
            this.setInfo(panel.getEvent());
        }
    }

    @Override
    public List<JComponent> getMenuItems() {
        List supers = super.getMenuItems();
        List<JComponent> menuItems = new ArrayList<JComponent>(supers.size() + 2);

        menuItems.addAll((List<JComponent>)supers);
        menuItems.add(new JPopupMenu.Separator());

        PropertyAction action = new PropertyAction(this, null);
        final JMenuItem item = new JMenu().add(action);
        item.setToolTipText(null);
        menuItems.add(item);

        return menuItems;
    }

    public Object cloneObject(Hashtable table) {
        // A fresh TimeEventInfo is built from the original's values, so a later updateInfo on
        // either node changes only that node's event.
        TimeEventInfo i = new TimeEventInfo(this.m_info.getRecurrence(),
                                            this.m_info.getUser(),
                                            this.m_info.getHours(),
                                            this.m_info.getMinutes(),
                                            this.m_info.getDuration(),
                                            this.m_info.getOccur(),
                                            this.m_info.getTimezone());
        Time clone = new Time(i, this.m_frame);
        // The properties listener is shared by reference, so both nodes hand editing to the same
        // handler.
        clone.setPropertiesListener(this.m_timePropertiesListener);

        table.put(this, clone);
        this.copyObject(clone);

        FlowPort oldPort = (FlowPort)this.getOutputPort();
        // The port is cloned with the same table and replaces the FlowPort the Time constructor
        // made for the clone.
        FlowPort newPort = (FlowPort)oldPort.cloneObject(table);

        clone.setOutputPort(newPort);
        return clone;
    }
}
