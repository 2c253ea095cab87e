/*
 * Lets the user view, add and delete the deployment directories of each application server in one
 * modal dialog. Each time the action fires it reloads the servers into the reused combo box, and
 * selecting a server refills the list through showDirectories. The Add and Delete buttons call
 * addDirectory and deleteDirectory; both change the data through the schedule manager and then
 * refill the list, so the list always reflects the manager's current answer for the selected
 * server.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Manages the deployment directories of the application servers: lists them, adds a new one
 * (with a unique name) and deletes one that may be deleted.
 */
public class DeploymentDirectoriesAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DeploymentDirectoriesAction.class);

	/**
	 * Supplies the servers, their directories, the uniqueness and delete checks, and the main
	 * frame that owns every message and dialog.
	 */
	private ScheduleManager m_schmgr;

	/* The dialog's fields */
	final JComboBox<SASAppServer> m_server = new JComboBox<SASAppServer>();
	/**
	 * Backs m_list. Only showDirectories fills it, always from scratch, so it never holds entries
	 * from a server that is no longer selected.
	 */
	final DefaultListModel<DirectoryInfo> m_dirs = new DefaultListModel<DirectoryInfo>();
	final JList<DirectoryInfo> m_list = new JList<DirectoryInfo>(m_dirs);
	/**
	 * Kept in a field so that the same listener instance can be removed before the combo box is
	 * refilled and added again afterwards.
	 */
	private final transient ActionListener m_serverListener = e -> showDirectories();

	public DeploymentDirectoriesAction(ScheduleManager plugin) {
		m_schmgr = plugin;

		String nameText = m_bundle.getString("DeploymentDirectoriesAction.Name.txt");

		// The bundle text carries its mnemonic marker; Util splits it into the plain label and the
		// mnemonic key.
		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Options));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("DeploymentDirectoriesAction.ShortDescription.txt"));
	}

	private void showDirectories() {
		// Clearing first means that with no server selected, for example when the server list is
		// empty, the list shows nothing.
		m_dirs.clear();
		SASAppServer server = (SASAppServer) m_server.getSelectedItem();
		if (server != null)
			for (DirectoryInfo d : m_schmgr.getDirectories(server))
				m_dirs.addElement(d);
	}

	/**
	 * Adds a directory to the selected application server. Returns false when the name is not
	 * unique or a field is empty.
	 */
	public boolean addDirectory(String name, String path) {
		String title = m_bundle.getString("DeploymentDirectoriesAction.Title.txt");
		SASAppServer server = (SASAppServer) m_server.getSelectedItem();
		// Blank input is rejected without a message. A name of "   " trims to length 0 and returns
		// false, just as a missing server selection does.
		if (server == null || name.trim().length() == 0 || path.trim().length() == 0)
			return false;
		// Uniqueness is checked on the trimmed name with no server argument. The error message
		// quotes the name as it was typed.
		if (!m_schmgr.isUniqueDirectory(name.trim())) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					m_bundle.messageString("DeploymentDirectoriesAction.NotUnique.fmt", name), title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return false;
		}
		// The new entry goes into the server's own directory list first; the next call hands that
		// whole server to the manager, and the list is then refilled from it.
		server.getDirectories().add(new DirectoryInfo(name.trim(), path.trim(), server));
		m_schmgr.updateAppServerDirectories(server);
		showDirectories();
		return true;
	}

	/** Deletes the directory when the user may delete it. */
	public boolean deleteDirectory(DirectoryInfo dir) {
		String title = m_bundle.getString("DeploymentDirectoriesAction.Title.txt");
		if (!m_schmgr.okayToDeleteDirectory(dir)) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					m_bundle.messageString("DeploymentDirectoriesAction.CannotDelete.fmt", dir.getName()), title,
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return false;
		}
		// The manager's result is passed through unchanged, and the list is refreshed whether or
		// not the delete succeeded.
		boolean rc = m_schmgr.delete(dir);
		showDirectories();
		return rc;
	}

	public void actionPerformed(ActionEvent ae) {
		String title = m_bundle.getString("DeploymentDirectoriesAction.Title.txt");
		List<SASAppServer> servers;
		try {
			servers = m_schmgr.getAppServersWithDeployedDirectories();
		} catch (RemoteException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		// With the listener detached, removeAllItems and each addItem cannot trigger
		// showDirectories once per change. The single explicit call below then shows the
		// directories of the first server.
		m_server.removeActionListener(m_serverListener);
		m_server.removeAllItems();
		for (SASAppServer s : servers)
			m_server.addItem(s);
		m_server.addActionListener(m_serverListener);
		showDirectories();

		final JTextField name = new JTextField(15), path = new JTextField(25);
		JButton add = new JButton(m_bundle.getString("DeploymentDirectoriesAction.Add.txt"));
		add.addActionListener(e -> {
			// The fields are cleared only on success, so a rejected name or path stays in place to
			// be corrected.
			if (addDirectory(name.getText(), path.getText())) {
				name.setText("");
				path.setText("");
			}
		});
		JButton delete = new JButton(m_bundle.getString("DeploymentDirectoriesAction.Delete.txt"));
		delete.addActionListener(e -> {
			// With no row selected, Delete does nothing.
			if (m_list.getSelectedValue() != null)
				deleteDirectory(m_list.getSelectedValue());
		});

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(m_bundle.getString("DeploymentDirectoriesAction.Server.txt")));
		top.add(m_server);
		// A three-column grid: the first row holds the two labels and Delete, the second the name
		// and path fields and Add, so each label sits above its field.
		JPanel bottom = new JPanel(new GridLayout(0, 3, 4, 4));
		bottom.add(new JLabel(m_bundle.getString("DeploymentDirectoriesAction.DirName.txt")));
		bottom.add(new JLabel(m_bundle.getString("DeploymentDirectoriesAction.DirPath.txt")));
		bottom.add(delete);
		bottom.add(name);
		bottom.add(path);
		bottom.add(add);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(top, BorderLayout.NORTH);
		panel.add(new JScrollPane(m_list), BorderLayout.CENTER);
		panel.add(bottom, BorderLayout.SOUTH);

		StandardDialog dialog = new StandardDialog(m_schmgr.getMainFrame(), title, true);
		dialog.setMainPanel(panel);
		dialog.setHelpProduct("scheduler");
		dialog.setHelpTopic("window_deployment_directories");
		dialog.makeVisible();
	}
}
