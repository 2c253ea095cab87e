/*
 * Exports a flow to a file in a chosen deployment directory, as XML, SAS or CSV. The action first
 * loads every application server that has deployed directories; with none, it stops with an error.
 * It then refills the reused format, directory and file fields and shows a modal dialog. After the
 * dialog is confirmed, it adds the format's extension, validates the file name, and calls the
 * manager's export method for that format. The resulting path, or any error, is shown in a
 * message.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Reports (exports) a flow as XML, SAS code or CSV into a deployment directory of an application
 * server.
 */
public class ReportFlowAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ReportFlowAction.class);

	/* The export formats, in the order of the format list: 0 XML, 1 SAS, 2 CSV */
	private static final String[] EXTENSIONS = { ".xml", ".sas", ".csv" };

	private ServerFlowInfo m_info;
	private ScheduleManager m_schmgr;
	private FlowNode m_node;

	/* The dialog's fields, reachable before the dialog is shown */
	final JComboBox<String> m_format = new JComboBox<String>();
	final JComboBox<Object> m_directory = new JComboBox<Object>();
	final JTextField m_file = new JTextField(30);

	public ReportFlowAction(ServerFlowInfo info, ScheduleManager plugin, FlowNode node) {
		m_info = info;
		m_schmgr = plugin;
		m_node = node;

		String nameText = m_bundle.getString("ReportFlowAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ImportFlow));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("ReportFlowAction.ShortDescription.txt"));
	}

	public void actionPerformed(ActionEvent ae) {
		String title = m_bundle.getString("ReportFlowAction.Title.txt");
		List<SASAppServer> servers;
		try {
			servers = m_schmgr.getAppServersWithDeployedDirectories();
		} catch (RemoteException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		if (servers == null || servers.isEmpty()) {
			// Without at least one such server there would be no directory to choose, so the
			// dialog is never shown.
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle.getString("ReportFlowAction.NoDirectories.txt"), title,
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		// The fields outlive each opening, so both lists are emptied before they are refilled;
		// otherwise entries would pile up each time the action runs.
		m_format.removeAllItems();
		m_format.addItem(m_bundle.getString("ReportFlowAction.Format.XML.txt"));
		m_format.addItem(m_bundle.getString("ReportFlowAction.Format.SAS.txt"));
		m_format.addItem(m_bundle.getString("ReportFlowAction.Format.CSV.txt"));
		m_directory.removeAllItems();
		// The directories of all servers share one list. Each entry keeps its own server, which
		// the export reads later through getAppServer.
		for (SASAppServer server : servers)
			for (DirectoryInfo dir : m_schmgr.getDirectories(server))
				m_directory.addItem(dir);
		// The default file name is the flow name with spaces replaced by underscores, so "Daily
		// Load" becomes "Daily_Load".
		m_file.setText(m_info.getName().replace(' ', '_'));

		JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
		panel.add(new JLabel(m_bundle.getString("ReportFlowAction.Format.txt")));
		panel.add(m_format);
		panel.add(new JLabel(m_bundle.getString("ReportFlowAction.Directory.txt")));
		panel.add(m_directory);
		panel.add(new JLabel(m_bundle.getString("ReportFlowAction.File.txt")));
		panel.add(m_file);
		StandardDialog dialog = new StandardDialog(m_schmgr.getMainFrame(), title, true);
		dialog.setMainPanel(panel);
		dialog.setHelpProduct("scheduler");
		dialog.setHelpTopic("window_report_flow");
		dialog.makeVisible();
		// Any return value other than 1 ends the action without exporting.
		if (dialog.getReturnValue() != 1)
			return;

		// The selected index maps straight into EXTENSIONS; the three format items were added in
		// that same order.
		int format = m_format.getSelectedIndex();
		DirectoryInfo dir = (DirectoryInfo) m_directory.getSelectedItem();
		String file = m_file.getText().trim();
		// The check is case-insensitive. "Daily_Load" with SAS selected becomes "Daily_Load.sas",
		// while "out.XML" with XML selected stays "out.XML".
		if (!file.toLowerCase().endsWith(EXTENSIONS[format]))
			file += EXTENSIONS[format];
		// The name is validated after the extension has been added, so the name checked is the one
		// that will be written.
		if (!m_schmgr.isValidFilename(file)) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					m_bundle.messageString("ReportFlowAction.InvalidFile.fmt", file, m_schmgr.getInvalidCharsFile()), title,
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		try {
			String path;
			switch (format) {
			case 0:
				path = m_schmgr.XMLExport(m_info, file, dir, dir.getAppServer());
				break;
			case 1:
				path = m_schmgr.SASExport(m_info, file, dir, dir.getAppServer());
				break;
			// Index 2, CSV, falls through to the default branch.
			default:
				path = m_schmgr.CSVExport(m_info, file, dir, dir.getAppServer());
				break;
			}
			// The success message quotes the path returned by the export call.
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					m_bundle.messageString("ReportFlowAction.Success.fmt", m_info.getName(), path), title,
					JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		} catch (SchedulerException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		} catch (RuntimeException ex) {
			// Runtime failures are shown with toString, which includes the exception class.
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.toString(), title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}
	}
}
