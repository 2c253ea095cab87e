/*
 * Swing action that closes a flow diagram view, offering first to save when the panel reports
 * unsaved changes. The action only chooses which caller-supplied listener to invoke and in what
 * order: the save listener, then the close listener. After saving, it checks the panel's dirty
 * flag again to learn whether the save worked. Its label, mnemonic, icon and tooltip come from the
 * package's PropertyBundle, and m_flow is only held for getInfo and setInfo.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * 
 * Swing action for Save and Close action
 * 
 */
public class ActionSaveAndClose extends AbstractAction {
	
	private static final long serialVersionUID = 1L;

	private static final ResourceBundle m_bundle;
	/**
	 * Parent for both message dialogs; it is transient, so it is not serialized with the action.
	 */
	private transient Frame m_frame=null;
	private FlowInfo m_flow=null;
	private FlowPFDView m_panel=null;
	private ActionListener m_saveListener = null;
	private ActionListener m_closeListener = null;
	/**
	 * Built once, with the panel as its source, so the close listener gets the panel rather than
	 * the source of the triggering event.
	 */
	private ActionEvent m_closeEvent = null;

	static {
		// Loads PropertyBundle from this class's package, here
		// com.ralnoro.scheduler.pfd.PropertyBundle, for the default locale. A missing bundle makes
		// class initialisation fail.
		String strClassName = ActionSaveAndClose.class.getName();
		String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
		String strBundlePath = strPackageName + ".PropertyBundle";
		m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
	}
	
	public ActionSaveAndClose(Frame frame,
							  FlowPFDView panel,
							  FlowInfo flow,
							  ActionListener saveListener,
							  ActionListener closeListener) {
		m_frame = frame;
		m_flow = flow;
		m_panel = panel;
		m_saveListener = saveListener;
		m_closeListener = closeListener;
		m_closeEvent = new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, null);
		
		String nameString = m_bundle.getString("ActionSaveAndClose.Name.txt");
		// One bundle string supplies both the NAME and MNEMONIC_KEY values.
		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameString));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameString));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Close));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("ActionSaveAndClose.ShortDescription.txt"));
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
		// A clean panel is closed at once, with no prompt.
		if (m_panel.isDirty()) {
			String message = m_bundle.getString("ActionSaveAndClose.SaveChanges.Msg.txt");
			String title = m_bundle.getString("ActionSaveAndClose.Title.txt");
			int rc = MessageUtil.displayMessage(m_frame, message, title, JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);
			// Only a return of 1 from displayMessage leads to saving; any other return closes
			// without saving.
			if (rc == 1) {
				// The save listener receives the original event ae, not m_closeEvent.
				m_saveListener.actionPerformed(ae);
				
				// Close only if save succeeded
				if (!m_panel.isDirty()) {
					m_closeListener.actionPerformed(m_closeEvent);
				}
				else {
					// The panel is still dirty, so the view stays open and only a notice is shown.
					message=m_bundle.getString("ActionSaveAndClose.SaveChanges.Failed.Msg.txt");
					MessageUtil.displayMessage(m_frame, message, title, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
				}
			}
			else {
				m_closeListener.actionPerformed(m_closeEvent);
			}
		}
		else {
			m_closeListener.actionPerformed(m_closeEvent);
		}
	}
}
