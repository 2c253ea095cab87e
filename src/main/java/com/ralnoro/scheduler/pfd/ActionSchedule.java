/*
 * Swing action that schedules the current flow, saving the diagram first when the panel reports
 * unsaved changes. Both steps are delegated to caller-supplied listeners, which receive the same
 * new ActionEvent whose source is the held FlowInfo. The constructor's frame argument is not
 * stored. Display text, mnemonic, icon and tooltip come from the package's PropertyBundle.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * 
 * Swing action for scheduling a flow
 * 
 */
public class ActionSchedule extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private static final ResourceBundle m_bundle;
	private FlowPFDView m_panel=null;
	/**
	 * Serves as the source of each event the listeners receive, so setInfo changes which flow
	 * later runs report.
	 */
	private FlowInfo m_flow=null;
	private ActionListener m_schListener = null;
	private ActionListener m_saveListener = null;
	
	static {
		// Same lookup as the other actions: PropertyBundle in this class's package, for the
		// default locale.
		String strClassName = ActionSchedule.class.getName();
		String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
		String strBundlePath = strPackageName + ".PropertyBundle";
		m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
	}
	
	public ActionSchedule(Frame frame,
						  FlowPFDView panel,
						  FlowInfo flow,
						  ActionListener scheduleListener,
						  ActionListener saveListener) {
		m_panel = panel;
		m_flow = flow;
		m_schListener = scheduleListener;
		m_saveListener = saveListener;
		
		String nameString = m_bundle.getString("ActionSchedule.Name.txt");
		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameString));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameString));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ScheduleFlow));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("ActionSchedule.ShortDescription.txt"));
	}
	
	public FlowInfo getInfo() {
		return m_flow;
	}

	/**
	 * Always returns true.
	 */
	public boolean setInfo(FlowInfo flow) {
		m_flow = flow;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		/*
		 * Persist current diagram if dirty
		 */
		final ActionEvent actionevent = new ActionEvent(m_flow, ActionEvent.ACTION_PERFORMED, null);
		// Saving comes before scheduling so that the scheduled flow reflects the current diagram.
		if (m_panel.isDirty()) {
			m_saveListener.actionPerformed(actionevent);
		}
		// Runs on every invocation, whether or not a save ran; the dirty flag is not checked again
		// between the two listeners.
		m_schListener.actionPerformed(actionevent);
	}
}
