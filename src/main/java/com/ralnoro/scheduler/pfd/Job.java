package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.JobPropertiesPanel;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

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

/**
 * Class used to describe the node that represents a SAS job in the diagram
 *
 * 
 */
public class Job extends PFDCompositeNode {

	private static final long serialVersionUID = 1L;

	private static final ResourceBundle m_bundle;
	private JobInfo m_info = null;
	private transient Frame m_frame=null;
	private transient ActionListener m_jobPropertiesListener = null;
	
	static {
		final String strClassName = Job.class.getName();
		final String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
		final String strBundlePath = strPackageName + ".PropertyBundle";
		m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
	}
	
	/**
	 * Creates a new node to represent a job using the properties passed in the information objects
	 * @param info The information describing the job to be represented by this node
	 * @param frame The parent frame
	 */
	public Job(JobInfo info, Frame frame) {
		m_info = info;
		m_frame = frame;
		// No listener until setPropertiesListener is called, so customize falls back to the
		// built-in dialog.
		m_jobPropertiesListener = null;

		//Basic initialization of the parent node class
		setTitleText(info.getName());
		setContentText(info.getDescription());
		setNodeType("Job");
		setSupportedFromNodeTypes(new String[]{"File", "Time", "Job", "Gate", "Subflow"});
		setToolTipText(info.getName());
		setNodeStyleContext("NodeStyle1");
		setNodeIcon(IconUtil.getIcon(info.getIconName()));
		
		// The default ports are replaced. The input accepts one link and the output any number, so
		// a job has at most one incoming link but can feed many nodes.
		removeAllInputPorts();
		removeAllOutputPorts();
		
		final JobPort inPort = new JobPort();
		inPort.setMaxNumLinks(1);
		addInputPort(inPort);
		
		final JobPort outPort = new JobPort();
		outPort.setMaxNumLinks(Integer.MAX_VALUE);
		addOutputPort(outPort);
	}
	
	public void setFrame(Frame frame) {
		m_frame = frame;
	}
	
	public void setPropertiesListener(final ActionListener actL) {
		m_jobPropertiesListener = actL;
	}
	
	public JobInfo getInfo() {
		return m_info;
	}
	
	/**
	 * Method setInfo.
	 * @param info JobInfo
	 * @return boolean
	 */
	public boolean setInfo(JobInfo info) {
		// Only stores the info. Unlike File and Gate, title, content text and tooltip are not
		// refreshed here.
		m_info = info;
		return true;
	}

	/**
	 * Shows Job property UI for this Job node.
	 * @param view A PFDView describing this node's current view. This is not used
	 */
	public void customize(PFDView view) {
		// With a listener set, no dialog is shown and the title is not refreshed here.
		if (m_jobPropertiesListener != null) {
			m_jobPropertiesListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
		}
		else {
			final JobPropertiesPanel panel = new JobPropertiesPanel(m_info);
			final StandardDialog dlg = new StandardDialog(m_frame, m_bundle.getString("Job.Properties.Title.txt"), true);
			dlg.setMainPanel(panel);
			dlg.setHelpProduct("scheduler");
            dlg.setHelpTopic("window_job_properties");
			dlg.makeVisible();
			// The panel received m_info itself, and only the title is re-read afterwards. Content
			// text and tooltip keep their earlier values.
			setTitleText(m_info.getName());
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
		
		PropertyAction pa = new PropertyAction(this,null);
		JMenuItem item = new JMenu().add(pa);
		item.setToolTipText(null);
		menuItems.add(item);
		
		return menuItems;
	}
	
	/**
	 * Copying of job nodes is not supported.
	 * @param table
	 * @return always null
	 */
	public Object cloneObject(Hashtable table) {
		// Callers cloning a selection must handle a null result for job nodes.
		return null;
	}
}
