/*
 * Submits one or more flows for interactive scheduling, one at a time, through the plug-in's
 * interactiveSubmit. Each failure, whether a false return or an exception, is shown in its own
 * error dialog and the loop moves on to the next flow. The single-flow constructor also keeps the
 * flow's tree node so that its icons can be refreshed after each submission. Both constructors
 * share setMenuItem for the label, mnemonic, icon and tooltip.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ScheduleFlowAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ScheduleFlowAction.class);
	
	// The values that are being modified
	private Object[] m_elementList;
	
	/* Plug-in reference */
	private ScheduleManager m_schmgr;
	
	/* Alternate data node */
	private FlowNode m_node;
	
	/**
	 * The single flow is wrapped in a one-element array so that actionPerformed handles both
	 * constructors with the same loop.
	 */
	public ScheduleFlowAction(ServerFlowInfo info, ScheduleManager plugin, FlowNode node) {
		m_elementList = new Object[1];
		m_elementList[0] = info;
		
		m_schmgr = plugin;
		m_node = node;
		
		setMenuItem();
	}
	/**
	 * No node is stored here, so m_node stays null and the icon refresh is skipped. Elements that
	 * are not ServerFlowInfo fail the cast and are reported through the RuntimeException handler.
	 */
	public ScheduleFlowAction(Object[] flowList, ScheduleManager plugin) {
		m_elementList = flowList;
		m_schmgr = plugin;

		setMenuItem();
	}
	
	private void setMenuItem() {
				
		String nameText = m_bundle.getString("ScheduleFlowAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ScheduleFlow));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("ScheduleFlowAction.ShortDescription.txt"));		
	
	}

	public void actionPerformed(ActionEvent ae) {
		ServerFlowInfo info;
		int flows = m_elementList.length;
		for (int index = 0; index < flows; index++) {
			try {
				info = (ServerFlowInfo)m_elementList[index];
				// A false return means the flow was not scheduled, and the message is formatted
				// with the flow's name.
				if (!m_schmgr.interactiveSubmit(info)) {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle.messageString(
							"ScheduleFlowAction.CannotSchedule.Msg.fmt", info.getName()),
							m_bundle.getString("ScheduleFlowAction.CannotSchedule.Title.txt"), 
							JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				}	
				// The icon refresh runs whether or not submission succeeded. Its own try block
				// keeps refresh errors from being reported as scheduling failures.
				try {
					if(m_node != null)
						m_node.refreshIcons();
				} catch (Exception ex) {ex.printStackTrace();}
				
			} catch (SchedulerException ex) {
				// The same format is used as for a false return, but with the exception's message
				// in place of the flow name.
				String message = m_bundle.messageString("ScheduleFlowAction.CannotSchedule.Msg.fmt", ex.getMessage());
				MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, 
						m_bundle.getString("ScheduleFlowAction.CannotSchedule.Title.txt"), 
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			} catch (NullPointerException ex) {
				// This handler must precede the RuntimeException one because NullPointerException
				// is its subclass. It shows a fixed text with no format argument.
				ex.printStackTrace();
				String message = m_bundle.getString("ScheduleFlowAction.CannotSchedule.Msg.txt");
				MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, 
						m_bundle.getString("ScheduleFlowAction.CannotSchedule.Title.txt"), 
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			} catch (RuntimeException ex) {
				// ex.toString() is used here, so the message includes the exception's class name.
				String message = m_bundle.messageString("ScheduleFlowAction.CannotSchedule.Msg.fmt", ex.toString());
				MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, 
						m_bundle.getString("ScheduleFlowAction.CannotSchedule.Title.txt"), 
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION); 
			}
		
		}//end for
	}
}
