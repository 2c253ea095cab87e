package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDCompositeNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.visuals.swing.FileEventPanel;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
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
 * Class used to describe the node that represents files in the diagram
 *
 * 
 */
public class File extends PFDCompositeNode {
	
	private static final long serialVersionUID = 1L;

	private static final ResourceBundle m_bundle;
	private FileEventInfo m_info = null;
	private transient Frame m_frame=null;
	private transient ActionListener m_filePropertiesListener = null;

	static {
		String strClassName = File.class.getName();
		String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
		String strBundlePath = strPackageName + ".PropertyBundle";
		m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
	}
	
	/**
	 * Creates a new node to represent a file using the properties passed in the information objects
	 * @param info The information describing the file to be represented by this node
	 * @param frame The parent frame
	 */
	public File(FileEventInfo info, Frame frame) {
		m_info = info;
		m_frame = frame;

		//Basic initialization of the parent node class
		setTitleText(info.toString());
		setNodeType("File");
		// No node types are accepted as link sources into a file node. Together with the input
		// port refusing links below, a file node can only start links.
		setSupportedFromNodeTypes(new String[0]);
		setToolTipText(info.toString());
		setNodeStyleContext("NodeStyle1");
		setNodeIcon(IconUtil.getIcon(info.getIconName()));
		getInputPort().setValidToPort(false);
		// The default output ports are replaced by a single FlowPort. cloneObject casts the output
		// port to FlowPort and depends on this.
		removeAllOutputPorts();
		addOutputPort(new FlowPort());
	}
	
	public void setPropertiesListener(final ActionListener actL) {
		m_filePropertiesListener = actL;
	}

	public void setFrame(Frame frame) {
		m_frame = frame;
	}
	
	public FileEventInfo getInfo() {
		return m_info;
	}
	
	/**
	 * Method setInfo.
	 * @param info FileEventInfo
	 */
	public void setInfo(FileEventInfo info) {
		m_info = info;
		setTitleText(m_info.toString());
		// Only the first outgoing link is relabelled, with the same text as the title. If the
		// first link cannot be fetched by index, only the title changes.
		try {
			PFDLink link = this.getOutputPort().getFromLinks().get(0);
			if (link != null) {
				link.setMiddleLabel(m_info.toString());
			}
		}
		catch (ArrayIndexOutOfBoundsException aioobe) {
			//do nothing
		}
	}
	
	/**
	 * Copies the fields into the existing info object rather than replacing it, so holders of
	 * getInfo() see the new values. Title and link label are refreshed even when the infos are
	 * equal.
	 */
	public void updateInfo(FileEventInfo info) {
		if (!m_info.equals(info)) {
			m_info.setName(info.getName());
			m_info.setFileName(info.getFileName());
			m_info.setEventType(info.getEventType());
			m_info.setOperator(info.getOperator());
			m_info.setValue(info.getValue());
			m_info.setScheduler(info.getScheduler());
			m_info.setDescription(info.getDescription());
		}
		
		setTitleText(m_info.toString());
		try {
			PFDLink link = this.getOutputPort().getFromLinks().get(0);
			if (link != null) {
				link.setMiddleLabel(m_info.toString());
			}
		}
		catch (ArrayIndexOutOfBoundsException aioobe) {
			//do nothing
		}
	}

	/**
	 * Notifies the properties listener, or if none is set, brings up the file event panel
	 * to edit information about this particular node
	 * @param view A PFDView describing this nodes current view. This is not used
	 */
	public void customize(PFDView view) {
		// A set listener takes over completely: no dialog is shown and this node's info is not
		// refreshed here.
		if (m_filePropertiesListener != null) {
			m_filePropertiesListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
		}
		else {
			FileEventPanel panel = new FileEventPanel(m_info);
			StandardDialog dlg = new StandardDialog(m_frame, m_bundle.getString("File.Properties.Title.txt"), true);
			dlg.setMainPanel(panel);
			dlg.setHelpProduct("scheduler");
            dlg.setHelpTopic("window_new_file_event");	
			dlg.makeVisible();
			// The edited event is read back only after makeVisible returns and replaces m_info
			// through setInfo.
			setInfo(panel.getEvent());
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
		// JMenu.add(Action) builds a JMenuItem configured from the action. The throwaway menu is
		// discarded, and the tooltip is cleared so none shows on the item.
		JMenuItem item = new JMenu().add(action);
		item.setToolTipText(null);
		menuItems.add(item);
		
		return menuItems;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.components.pfd.PFDAbstractNode#cloneObject(java.util.Hashtable)
	 */
	public Object cloneObject(Hashtable table) {
		// The clone's info carries only file name, event type, operator and value. Name, scheduler
		// and description are not copied.
		final FileEventInfo i = new FileEventInfo(m_info.getFileName(),m_info.getEventType(),
				 								  m_info.getOperator(),m_info.getValue());
		final File clone = new File(i, m_frame);
		clone.setPropertiesListener(m_filePropertiesListener);
		// The table maps originals to clones. The entry is added before the output port is cloned
		// with the same table.
		table.put(this, clone);
        copyObject(clone);
		final FlowPort oldPort = (FlowPort) getOutputPort();
		final FlowPort newPort = (FlowPort) oldPort.cloneObject(table);
		clone.setOutputPort(newPort);
		return clone;
	}
}
