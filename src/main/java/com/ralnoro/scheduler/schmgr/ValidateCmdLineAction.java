/*
 * A Swing action that runs the job command-line validation of the manager's server utilities
 * behind a progress indicator owned by the main frame. The constructor takes label, mnemonic, icon
 * and tooltip from the resource bundle, and actionPerformed hands an inner Runnable to
 * ProgressIndicator.execute. A runtime failure while starting the indicator is shown as an error
 * dialog with the exception's own text, while a failure inside the validation is printed and shown
 * with a fixed localized message.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class ValidateCmdLineAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ValidateCmdLineAction.class);
	
    // parent
	private ScheduleManager m_schmgr = null;

    /**
     * Validate command line action.
     */
    public ValidateCmdLineAction (ScheduleManager plugin) {
    	// The manager must be non-null, since actionPerformed and the runnable dereference it.
    	super();
    	m_schmgr = plugin;

        String nameText = m_bundle.getString("ValidateCmdLineAction.Name.txt");
        // One bundle text yields both the label shown without its mnemonic marker and the mnemonic
        // key.
        putValue(Action.NAME, Util.getLabelWithoutMnemonic(nameText));
        putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
        putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ImportFlow));
        putValue(Action.SHORT_DESCRIPTION, 
        		m_bundle.getString("ValidateCmdLineAction.ShortDescription.txt"));
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
    	try {
    		String progressMessage = m_bundle.getString("ValidateCmdLineAction.ProgressIndicator.Message.txt");
    		String title = m_bundle.getString("ValidateCmdLineAction.Title.txt");
    		ProgressIndicator request = new ProgressIndicator(m_schmgr.getMainFrame(), 
    				progressMessage, title);
    		request.setDelayBeforeProgressCancelDialog(1200);
    		request.execute(new cRunnable());
    	} catch (RuntimeException ex) {
    		String message = ex.toString();
    		String lmessage = ex.getLocalizedMessage();
    		// Prefers the localized message when non-empty; otherwise shows toString, which also
    		// names the exception class.
    		if (lmessage != null && lmessage.length() > 0) {
    			MessageUtil.displayMessage(m_schmgr.getMainFrame(), lmessage, 
                    	m_bundle.getString("ValidateCmdLineAction.Title.txt"),
        				JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);	
    		} else {
                MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, 
                    	m_bundle.getString("ValidateCmdLineAction.Title.txt"),
        				JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);			
    		}
    	}
    }  

	/**
	 * Catches its own runtime failures, so the user gets a generic localized message instead of
	 * the exception text, and the stack trace goes to standard error.
	 */
	private class cRunnable implements Runnable {
		@Override
		public void run() {
			try {
				m_schmgr.getServerUtilities().validateJobCmdLine();
			} catch (RuntimeException ex) {
				ex.printStackTrace();
				MessageUtil.displayMessage(m_schmgr.getMainFrame(), 
                		m_bundle.getString("ValidateCmdLineAction.RunTimeException.txt"),
        		    	m_bundle.getString("ValidateCmdLineAction.Title.txt"), 
   				    	JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			}				
		}
	}
}
