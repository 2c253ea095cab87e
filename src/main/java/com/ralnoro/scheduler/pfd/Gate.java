package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDLogicalOperatorNode;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.GroupingEventInfo;
import com.ralnoro.scheduler.visuals.swing.GroupingPanel;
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
 * Decorator class that implements an AND or OR type node
 *
 * 
 */
public class Gate extends PFDLogicalOperatorNode {
	
	private static final long serialVersionUID = 1L;

	private static final ResourceBundle m_bundle;
	private GroupingEventInfo m_info = null;
	private transient Frame m_frame=null;
	
	static {
		String strClassName = Gate.class.getName();
		String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
		String strBundlePath = strPackageName + ".PropertyBundle";
		m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
	}
	
	/**
	 * Creates a new Gate Node using grouping information passed in an information object
	 *
	 * @param grouping The grouping information describing the gate.  This must describe either AND or OR
	 * @param f The parent frame
	 */
	public Gate(GroupingEventInfo grouping, Frame f) {
		// The same mapping setInfo applies.
		super(grouping.getEventType() == 0 ? PFDLogicalOperatorNode.AND : PFDLogicalOperatorNode.OR);
		
		//Basic initialization of the parent node class
		setNodeType("Gate");
		setSupportedFromNodeTypes(new String[]{"File", "Time", "Job", "Gate", "Subflow"});
		FlowPort inputPort=new FlowPort();
		// The input port takes any number of links, so any number of events can be combined. The
		// output port keeps its default limit.
		inputPort.setMaxNumLinks(Integer.MAX_VALUE);
		setInputPort(inputPort);
		setOutputPort(new FlowPort());
		
		// Must run after the ports are set, because setInfo reads the output port to relabel its
		// first link.
		setInfo(grouping);
		setFrame(f);
	}
	
	public void setFrame(Frame frame) {
		m_frame = frame;
	}
	
	public GroupingEventInfo getInfo() {
		return m_info;
	}
	
	/**
	 * Method setInfo.
	 * @param info GroupingEventInfo
	 * @return boolean
	 */
	public boolean setInfo(GroupingEventInfo info) {
		m_info = info;
		int type = PFDLogicalOperatorNode.OR;
		if (m_info.getEventType() == 0) {
			type = PFDLogicalOperatorNode.AND;
		}
		setOperatorType(type);
		setTitleText(m_info.toString());
		setToolTipText(m_info.toString());
		
		try {
			final PFDLink link = this.getOutputPort().getFromLinks().get(0);
			if (link != null) {
				link.setMiddleLabel(m_info.toString());
			}
		}
		catch (ArrayIndexOutOfBoundsException aioobe) {
			//do nothing
		}
		return true;
	}

	/**
	 * Brings up the GroupingPanel to allow editing of the properties of this particular node
	 */
    public void customize(PFDView view) {
		// The panel starts from the current event type. Only results 31 and 32 change the gate,
		// setting event and operator type to 0 or 1 respectively. Any other result leaves both
		// unchanged, though title, tooltip and link label are still refreshed.
		final GroupingPanel panel = new GroupingPanel(m_info.getEventType());
    	final StandardDialog dlg = new StandardDialog(m_frame, m_bundle.getString("Gate.Properties.Title.txt"), true);
		dlg.setMainPanel(panel);
		dlg.setHelpProduct("scheduler");
        dlg.setHelpTopic("window_grouping_node");
		dlg.makeVisible();
		switch (panel.getGroupingType()) {
			case 31 : {
				m_info.setEventType(0);
				setOperatorType(PFDLogicalOperatorNode.AND);
				break;
			}
			case 32 : {
				m_info.setEventType(1);
				setOperatorType(PFDLogicalOperatorNode.OR);
				break;
			}
		}
		setTitleText(m_info.toString());
		setToolTipText(m_info.toString());
		
		try {
			final PFDLink link = this.getOutputPort().getFromLinks().get(0);
			if (link != null) {
				link.setMiddleLabel(m_info.toString());
			}
		}
		catch (ArrayIndexOutOfBoundsException aioobe) {
			//do nothing
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.components.pfd.PFDAbstractNode#getMenuItems()
	 */
	public List<JComponent> getMenuItems() {
		final List<JComponent> supers = super.getMenuItems();
		final ArrayList<JComponent> menuItems = new ArrayList<JComponent> (supers.size() + 2);
		menuItems.addAll(supers);
		menuItems.add(new JPopupMenu.Separator());
		
		PropertyAction action = new PropertyAction(this,null);
		JMenuItem item = new JMenu().add(action);
		item.setToolTipText(null);
		menuItems.add(item);
		
		return menuItems;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.components.pfd.PFDAbstractNode#cloneObject(java.util.Hashtable)
	 */
	public Object cloneObject(Hashtable table) {
		// The clone's info has a null first argument and copies only the event type.
		GroupingEventInfo i = new GroupingEventInfo(null,m_info.getEventType());
		final Gate clone = new Gate(i,m_frame);
		table.put(this, clone);
		copyObject(clone);
		// Unlike File, both input and output ports are cloned through the shared table.
		clonePorts(table, clone);
		return clone;
	}
}
