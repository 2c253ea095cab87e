/*
 * Opens SetBatchServerDialog for one job or an array of elements. When the dialog's return value
 * is 1, every element that is a ServerJobInfo re-evaluates its errors. The array constructor
 * accepts any objects: all of them are passed to the dialog, but only ServerJobInfo instances are
 * re-evaluated. Both constructors share setMenuItem for the label, mnemonic, icon and tooltip.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.SetBatchServerDialog;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class SetBatchServerAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(SetBatchServerAction.class);
	
	// The values that are being modified
	private Object[] m_elementList;
	
	/* Plug-in reference */
	private ScheduleManager m_schmgr;
	
	/**
	 * The job is wrapped in a one-element array so that actionPerformed treats single and multiple
	 * selections alike.
	 */
	public SetBatchServerAction(ServerJobInfo job, ScheduleManager plugin, JobNode node) {
		m_elementList = new Object[1];
		m_elementList[0] = job;
		
		m_schmgr = plugin;
		
		setMenuItem();
	}
	
	public SetBatchServerAction(Object[] flowlist, ScheduleManager plugin) {
		m_elementList = flowlist;
		
		m_schmgr = plugin;
		
		setMenuItem();
	}
	
	private void setMenuItem() {
				
		String nameText = m_bundle.getString("SetBatchServerAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_SetBatchServer));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("SetBatchServerAction.ShortDescription.txt"));		
	
	}

	public void actionPerformed(ActionEvent ae) {
		
		try {
			
			SetBatchServerDialog dialog = new SetBatchServerDialog(m_schmgr, m_elementList);
			dialog.makeVisible();
			// The return value is read right after makeVisible. Only 1 triggers re-evaluation, and
			// any other value leaves the elements untouched.
			if (dialog.getReturnValue() == 1) {
        		// fix the job errors
        		for (int i = 0; i < m_elementList.length; i++) {
        			// The type check lets mixed arrays through, and elements of other types are
        			// skipped.
        			if (m_elementList[i] instanceof ServerJobInfo) {
        				(((ServerJobInfo)m_elementList[i])).reevaluateErrors();
        			}
        		}
            }
		} catch (RuntimeException ex) {
			// Runtime failures are shown with toString, which includes the class name. Other
			// exceptions use the localized message, which may be null.
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.toString(), 
					m_bundle.getString("SetBatchServerAction.CannotSchedule.Title.txt"), 
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		} catch (Exception e) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), e.getLocalizedMessage(), 
					m_bundle.getString("SetBatchServerAction.CannotSchedule.Title.txt"), 
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}

	}
}
