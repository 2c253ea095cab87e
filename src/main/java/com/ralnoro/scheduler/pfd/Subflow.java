/*
 * Flow-diagram node for a subflow, backed by a JobInfo that supplies its title, description and
 * tooltip. The constructor fixes the node type and the accepted source types. It also swaps the
 * default ports for one input JobPort taking a single link and one output JobPort taking any
 * number of links. The node's context menu adds a Properties entry whose action calls customize,
 * which opens a modal dialog showing the JobInfo with its name locked.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.SubflowPropertiesPanel;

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

public class Subflow extends PFDCompositeNode
{
    private final static long serialVersionUID = 1L;

    private static final ResourceBundle m_bundle;

    static {
        /* Load the Localization based on the fully qualified class name. */
        String strClassName = Subflow.class.getName();
        // Derives the package from the class name, so the bundle is
        // "com.ralnoro.scheduler.pfd.PropertyBundle".
        String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
        String strBundlePath = strPackageName + ".PropertyBundle";
        m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
    }

    private JobInfo m_info;              // Flow model object
    private transient Frame m_frame;


    /**
     * The flow argument must be non-null, since its name and description are read at once.
     */
    public Subflow(JobInfo flow, final Frame frame) {
        this.m_info = flow;
        this.m_frame = frame;

        setTitleText(this.m_info.getName());
        setContentText(this.m_info.getDescription());
        setNodeType("Subflow");
        setNodeType("Subflow");
        // Lists the node types, Subflow itself included, accepted as sources for links into this
        // node.
        setSupportedFromNodeTypes(new String[] {"File", "Time", "Job", "Gate", "Subflow"});
        setToolTipText(flow.getName());      // Set tool tip text equal to name
        setNodeStyleContext("NodeStyle1");   // Use user-defined styles
        setNodeIcon( IconUtil.getIcon(FlowInfo.getIconName(false, false)) );

        // Both port lists are cleared so the two JobPorts added below become the node's ports; a
        // drag from either starts a JobEventLink.
        this.removeAllInputPorts();
        this.removeAllOutputPorts();

        JobPort inPort= new JobPort();
        // A subflow accepts exactly one incoming link.
        inPort.setMaxNumLinks(1);
        this.addInputPort(inPort);

        JobPort outPort= new JobPort();
        // Integer.MAX_VALUE serves as "no practical limit" on links leaving the node.
        outPort.setMaxNumLinks(Integer.MAX_VALUE);  // Allow multiple outgoing links
        this.addOutputPort(outPort);
    }

    /**
     * Setter
     */
    public void setFrame(final Frame frame) {
        this.m_frame = frame;
    }

    /**
     * Public getter method
     * @return the associated JobInfo object
     */
    public JobInfo getInfo() {
        return this.m_info;
    }

    /**
     * The reference is swapped without refreshing the title, content text or tooltip set in the
     * constructor, and the result is always true.
     */
    public boolean setInfo(JobInfo info) {
        this.m_info = info;
        return true;
    }

    @Override
    public void customize(PFDView view) {
        SubflowPropertiesPanel panel = new SubflowPropertiesPanel(this.m_info);
        // Locks the name field while the rest of the JobInfo stays on view in the panel.
        panel.setNameEditable(false);

        StandardDialog dlg = new StandardDialog(this.m_frame,
                                                m_bundle.getString("Subflow.Properties.Title.txt"), true);
        dlg.setMainPanel(panel);
        dlg.setHelpProduct("scheduler");
        dlg.setHelpTopic("window_job_properties");
        // The dialog is modal, so this call does not return until the user closes it.
        dlg.makeVisible();
    }

    @Override
    public List<JComponent> getMenuItems() {
        List supers = super.getMenuItems();
        List<JComponent> menuItems = new ArrayList<JComponent>(supers.size() + 2);

        menuItems.addAll((List<JComponent>)supers);
        menuItems.add(new JPopupMenu.Separator());

        // The action holds this node and a null view, so choosing the item calls customize(null);
        // customize here does not use the view.
        PropertyAction action = new PropertyAction(this, null);
        // JMenu.add(Action) builds a JMenuItem from the action's name, mnemonic and icon. It also
        // copies the action's short description as a tooltip, which the next line clears.
        final JMenuItem item = new JMenu().add(action);
        item.setToolTipText(null);
        menuItems.add(item);

        return menuItems;
    }

    public Object cloneObject(Hashtable table) {
        return null;
    }
}
