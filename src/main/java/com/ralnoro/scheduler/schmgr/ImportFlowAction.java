/*
 * Runs a Swing action that imports a flow from a file the user picks. actionPerformed shows an
 * ImportFlowDialog and goes on only when the dialog returns 1. It takes the dialog's workspace, or
 * gets one from the schedule manager for the selected server. The dialog's report type then picks
 * the XML, SAS or CSV import on the schedule manager. On success the root node is refreshed and a
 * message shows the new flow name. Every failure, whether a null flow name or an exception, ends
 * in an error dialog, and the finally block closes whichever workspace was used.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.visuals.ImportFlowDialog;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ImportFlowAction  extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ImportFlowAction.class);

	private RootNode m_rootNode = null;
	private ScheduleManager m_schmgr = null;

	/**
	 * Takes the root node to refresh after an import and the schedule manager that runs the
	 * imports and owns the main frame for dialogs.
	 */
	public ImportFlowAction(RootNode rootNode, ScheduleManager sch) {
		super();
		m_rootNode = rootNode;
		m_schmgr = sch;

		String nameText = m_bundle.getString("ImportFlowAction.Name.txt"); //$NON-NLS-1$

		// NAME and MNEMONIC_KEY both come from the one bundle string, so the shown label and its
		// keyboard mnemonic stay in step when the text is translated.
		putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));

		putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ImportFlow));
		putValue(SHORT_DESCRIPTION, m_bundle.getString("ImportFlowAction.ShortDescription.txt")); //$NON-NLS-1$
	}

	/**
	 * Import flow callback for action.
	 */
	public void actionPerformed(ActionEvent ae) {

		IWorkspace iworkspace = null;

		try {
			ImportFlowDialog dia = new ImportFlowDialog(m_schmgr);
			dia.makeVisible();
			// Any result other than 1 returns at once, before a workspace is obtained, so the
			// finally block has nothing to close.
			int retValue = dia.getReturnValue();
			if (retValue != 1)
				return;

			// Use workspace, if not null. Otherwise, get ourselves one.
			iworkspace = dia.getWorkspace();

			if (iworkspace == null) {
				// Runs only when the dialog supplied no workspace. This one is opened for the
				// server chosen in the dialog.
				iworkspace = m_schmgr.checkConnectionToWorkspaceServer(dia.getSelectedServer());
			}

			String flowname = null;
			String file = dia.getInputFile();
			int format = dia.getReportType();

			// Report types 0, 1 and 2 map to XML, SAS data step and CSV. Any other value matches
			// no case, so nothing is imported and no message is shown, though the workspace is
			// still closed.
			switch (format) {
			case 0: // XML format 
				flowname = m_schmgr.XMLImport(iworkspace, file,m_bundle.getString("ImportFlowAction.Title.txt"));
				// A null flow name means the import failed without an exception. The node tree is
				// then not refreshed and only the generic failure text is shown.
				if (null != flowname) {

					// Refresh node list.
					m_rootNode.refresh();

					// Display success message.
					String message = null;
					// The success text is formatted with the imported flow name first and the
					// input file second.
					message = m_bundle.messageString("ImportFlowAction.Success.Message.fmt", new Object[] { flowname,file });
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							message,m_bundle.getString("ImportFlowAction.Title.txt"),
							JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				} else {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							m_bundle.getString("ImportFlowAction.Failed.txt"),
							m_bundle.getString("ImportFlowAction.Title.txt"),
							JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
				}
				return;
			case 1: // SAS DAta step source

				flowname = m_schmgr.SASImport(iworkspace, file,m_bundle.getString("ImportFlowAction.Title.txt"));
				if (null != flowname) {

					// Refresh node list.
					m_rootNode.refresh();

					// Display success message.
					String message = null;

					message = m_bundle.messageString("ImportFlowAction.Success.Message.fmt", new Object[] { flowname,file });
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							message,m_bundle.getString("ImportFlowAction.Title.txt"),
							JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				} else {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							m_bundle.getString("ImportFlowAction.Failed.txt"),
							m_bundle.getString("ImportFlowAction.Title.txt"),
							JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
				}
				return;

			case 2: // CSV format

				flowname = m_schmgr.CSVImport(iworkspace, file,m_bundle.getString("ImportFlowAction.Title.txt"));
				if (null != flowname) {

					// Refresh node list.
					m_rootNode.refresh();

					// Display success message.
					String message = null;

					message = m_bundle.messageString("ImportFlowAction.Success.Message.fmt", new Object[] { flowname,file });
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							message,m_bundle.getString("ImportFlowAction.Title.txt"),
							JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
				} else {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							m_bundle.getString("ImportFlowAction.Failed.txt"),
							m_bundle.getString("ImportFlowAction.Title.txt"),
							JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
				}
				return;
			}
		} catch (SchedulerException ex) { 
			// Display Scheduler errors
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					ex.getLocalizedMessage(),
					m_bundle.getString("ImportFlowAction.Title.txt"),
					JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);

		}catch (RemoteException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					ex.getLocalizedMessage(),
					m_bundle.getString("ImportFlowAction.Title.txt"),
					JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		} catch (IOException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					ex.getLocalizedMessage(),
					m_bundle.getString("ImportFlowAction.Title.txt"),
					JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		} catch (IllegalArgumentException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					ex.getLocalizedMessage(),
					m_bundle.getString("ImportFlowAction.Title.txt"),
					JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		} catch (RuntimeException ex) {
			// Unexpected runtime errors print a stack trace and show fixed text instead of the
			// exception message. This catch must follow the IllegalArgumentException one, because
			// Java rejects a catch for a subclass placed after its superclass.
			ex.printStackTrace();
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					m_bundle.getString("ImportFlowAction.RunTimeException.txt"),
					m_bundle.getString("ImportFlowAction.Title.txt"),
					JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
		} finally {
			// Runs on every path, including the returns inside the switch. The workspace is closed
			// even when it came from the dialog, and a GenericError from Close is swallowed so it
			// cannot hide the outcome already reported.
			if (iworkspace != null) {
				try {
					iworkspace.Close();
					iworkspace = null;
				} catch (GenericError ge) {
					iworkspace = null;
				}
			}
		}

	}
}
