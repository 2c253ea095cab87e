/*
 * Builds a modal dialog that shows and edits a job's advanced scheduling properties, then writes
 * the edits back into the JobInfo passed in. When the scheduler's class id matches a fixed id,
 * initialize looks up an LSFScheduler and shows either a read-only template panel or a
 * JFJobDefinitionBean loaded from the job's stored definition. Otherwise, or when neither LSF
 * panel could be built, it shows the inner BasicAdvJobPropertiesPanel. On OK, validateData checks
 * the edited job name, then moveViewToData copies the definition, command line, run-as user,
 * resources and name back into the job. Both methods branch on the same class id and on which
 * panel field initialize set, so those fields act as shared state across the calls.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFHost;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFTemplateJob;
import com.platform.LSFJobFlow.ui.JFJobDefinitionBean;
import com.platform.LSFJobFlow.ui.JFTemplateJobDefinitionBean;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.CommandUtilities;
import com.ralnoro.scheduler.api.oma.DeployedFlow;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.api.servers.SchedulerIMPL;
import com.ralnoro.scheduler.api.servers.lsf.LSFJob;
import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.api.servers.os.OSJob;
import com.ralnoro.scheduler.model.GeneralUtilities;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdvancePropertiesDialog extends StandardDialog {
	private static final long serialVersionUID = 1L;

	// ----------------------------------
	// Class Members
	// ----------------------------------

	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(
			AdvancePropertiesDialog.class);

	// ----------------------------------
	// Instance Members
	// ----------------------------------

	private StandardPanel m_pnlMain;
	/**
	 * Scroll pane around whichever panel initialize chose; it is the only component added to the
	 * main panel.
	 */
	private JScrollPane m_pane;

	/**
	 * Passed on to the chosen panel, and also decides whether validateData runs any checks at all.
	 */
	private boolean m_editable;
	private JobInfo m_djob;
	private String m_flowname;
	private SchedulerServerInfo m_scheduler;
	private String m_schedulingUser;
	/**
	 * Command line given by the caller. It is pushed into the panel at start, compared with the
	 * edited value on save, and replaced after a change so later saves compare against the new
	 * value.
	 */
	private String m_txtsascommand;

	private ScheduleManager m_schmgr;

	/**
	 * LSF job definition built in initialize and read back in moveViewToData; it is only built on
	 * the non-template LSF path.
	 */
	private JFJob m_lsfJFJob;
	/**
	 * Holds either a JFJobDefinitionBean or a BasicAdvJobPropertiesPanel; validateData and
	 * moveViewToData cast it according to the class id test.
	 */
	private JPanel m_jobDefinitionPanel;
	/**
	 * Non-null only on the template path, and then it takes precedence: validateData and
	 * moveViewToData return true at once without touching the job.
	 */
	private JFTemplateJobDefinitionBean m_templateDefinitionPanel;

	// ----------------------------------
	// Constructors
	// ----------------------------------

	public AdvancePropertiesDialog(ScheduleManager plugin, String title, SchedulerServerInfo scheduler, String userid, boolean editable,
			String flowname, JobInfo djob, String sascmd) {

		// The dialog is modal and parented on the schedule manager's main frame.
		super(plugin.getMainFrame(), title, true);

		// Save parameters.
		m_schmgr = plugin;
		m_scheduler = scheduler;
		m_schedulingUser = userid;
		m_djob = djob;
		m_editable = editable;
		m_flowname = flowname;
		m_txtsascommand = sascmd;

		// Initialize the dialog
		initialize();

		setHelpProduct("scheduler");
		setHelpTopic("window_advanced");

	}

	// ----------------------------------
	// Instance Methods
	// ----------------------------------

	private void initialize() {

		m_pnlMain = new StandardPanel();

		// The same class id comparison recurs in validateData and moveViewToData, so all three
		// must agree on which panel type is in use.
		if (m_scheduler.getClassId().compareTo("a1661499-5d7d-4fcc-8fc3-c6509853e116") == 0) {
			JFJobDefinitionBean jobDefinitionPanel = null;
			LSFScheduler sch = null;
			try {
				// Look up the LSF scheduling server
				sch = (LSFScheduler) m_schmgr.getServerUtilities().getSchedulingServer(m_scheduler);

				// A job without a batch server gets -1, which always leads to the editable job
				// bean path below.
				int os = m_djob.getBatchServer() != null ? m_djob.getBatchServer().getOperatingSystem() : -1;
				// mainframe batch servers get a read-only template job panel
				if (os == 2) {
					// Create the Job Definition Panel and configure it
					// according to Parameters you have been handed
					m_templateDefinitionPanel = new JFTemplateJobDefinitionBean();
					JFTemplateJob templateJob = sch.getMainframeJob(m_djob);
					m_templateDefinitionPanel.setTemplateJob(templateJob);
				}
				else {
					// Create the Job Definition Panel and configure it
					// according to Parameters you have been handed
					jobDefinitionPanel = new JFJobDefinitionBean();
					jobDefinitionPanel.setJobNameEditable(false);

					m_jobDefinitionPanel = (JPanel) jobDefinitionPanel;

					// get details from job
					String details = m_djob.getSchedulerProperties();
					// Starts from an empty definition named after the job; it is kept as is when
					// the job has no stored properties.
					m_lsfJFJob = new JFJob(m_djob.getName());

					if (details != null) {
						try {
							m_lsfJFJob.initFromDefinition(details);
							// Reapplies the job's name after loading, so the name inside the
							// stored definition never wins over the job's own name.
							m_lsfJFJob.setName(m_djob.getName());
						}
						catch (JFException jfe) {
							// An unreadable stored definition is dropped and replaced by a fresh
							// one with the job's name, so the dialog still opens.
							m_lsfJFJob = new JFJob(m_djob.getName());
						}
					}

					// set RunAs account
					String runas = m_djob.getUserId();
					// A null run-as user is written as an empty string, so the UserName attribute
					// always has a value when moveViewToData reads it back.
					if (runas != null)
						m_lsfJFJob.setAttribute("UserName", runas);
					else
						m_lsfJFJob.setAttribute("UserName", "");

					// set std out and std error locations
					String stdout = sch.getStdout(m_flowname, m_lsfJFJob.getName());
					// Output locations come from the scheduler for this flow and job name; a null
					// result keeps whatever the loaded definition had.
					if (stdout != null)
						m_lsfJFJob.setAttribute("Stdout", stdout);

					String stderr = sch.getStderr(m_flowname, m_lsfJFJob.getName());
					if (stderr != null)
						m_lsfJFJob.setAttribute("Stderr", stderr);

					// set resource usage
					String resource = LSFJob.genResourceSyntax(m_djob.getSchedulerResources());

					// Resources set on the job override the definition's requirement string; with
					// none, the stored requirement is kept unless it is the special value checked
					// below.
					if (resource != null)
						m_lsfJFJob.setAttribute("ResReqStr", resource);
					else {
						String res = m_lsfJFJob.getAttribute("ResReqStr");
						// The comparison value is the job's application server name with spaces
						// replaced by SchedulerIMPL.SUBCHAR.
						if (res != null
								&& res.compareTo(CommandUtilities.getAppServerName(m_djob).replace(' ', SchedulerIMPL.SUBCHAR)) == 0) {
							// a requirement equal to the application server name is cleared
							m_lsfJFJob.setAttribute("ResReqStr", "");
						}
					}

				}

			}
			catch (SchedulerException se) {
				// fall back on whatever panel was set up
			}
			catch (IOException ioe) {
				// fall back on whatever panel was set up
			}
			finally { // Fall through
				// Runs even after a SchedulerException or IOException, and picks the panel in
				// order: template, then job bean, then the basic fallback when neither was
				// created.
				if (m_templateDefinitionPanel != null) {
					m_templateDefinitionPanel.setEditable(false);
					m_pane = new JScrollPane(m_templateDefinitionPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				}
				else if (jobDefinitionPanel != null) {
					// The caller's command line is written into the definition last, so it
					// overrides any command stored in the job's properties.
					m_lsfJFJob.setAttribute("JobCmdLine", m_txtsascommand);
					jobDefinitionPanel.setJFAdmin(true);
					// Host, host-spec and queue lists are filled before the definition is loaded
					// into the bean.
					_populateLSF(jobDefinitionPanel, sch);
					jobDefinitionPanel.setJobDefinition(m_lsfJFJob);
					jobDefinitionPanel.setEditable(m_editable);
					m_pane = new JScrollPane(m_jobDefinitionPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				}
				// ok, something hosed, lets go basic.
				else {
					// Fallback when the scheduler lookup failed before any LSF panel was created.
					BasicAdvJobPropertiesPanel basicPanel = new BasicAdvJobPropertiesPanel(m_djob);
					m_jobDefinitionPanel = (JPanel) basicPanel;
					basicPanel.setCommandLine(m_txtsascommand);
					basicPanel.setRunAs(m_djob.getUserId());
					basicPanel.setJobDefinition(m_djob.getSchedulerProperties());
					basicPanel.setEditable(m_editable);
					m_pane = new JScrollPane(m_jobDefinitionPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				}
			}
		}
		else {
			// Non-LSF schedulers always get the basic panel, loaded from the job's stored
			// properties.
			BasicAdvJobPropertiesPanel jobDefinitionPanel = new BasicAdvJobPropertiesPanel(m_djob);
			m_jobDefinitionPanel = (JPanel) jobDefinitionPanel;
			jobDefinitionPanel.setCommandLine(m_txtsascommand);
			jobDefinitionPanel.setRunAs(m_djob.getUserId());
			jobDefinitionPanel.setJobDefinition(m_djob.getSchedulerProperties());
			jobDefinitionPanel.setEditable(m_editable);
			m_pane = new JScrollPane(m_jobDefinitionPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}

		// Add the main panel
		this.setMainPanel(m_pnlMain);

		// Set up the dialog size
		m_pnlMain.setLayout(new GridBagLayout());
		// A single cell with weights of 1.0 and BOTH fill, so the scroll pane grows with the
		// resizable dialog.
		m_pnlMain.add(m_pane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0,
				0), 0, 0));
		setResizable(true);

	}

	private boolean _populateLSF(JFJobDefinitionBean jobbean, LSFScheduler sch) {
		// The wait cursor is shown on the main frame while the admin manager is queried, and the
		// finally block restores the default cursor on every exit path, including a failed query.
		m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		JFAdminManager adminMgr = null;

		try {

			// Setup the host, queue, and host spec list

			try {
				adminMgr = sch.getAdminManager();
			}
			catch (SchedulerException sche) {
				// When the scheduler cannot supply an admin manager, a new one is created so the
				// lists can still be filled.
				adminMgr = new JFAdminManager();
			}

			JFHost[] hosts = adminMgr.getAgentHosts();
			int numHosts = hosts.length;
			// Both arrays get one slot more than the host count, and every slot not filled below
			// stays null.
			String list[] = new String[numHosts + 1];
			String modelList[] = new String[numHosts + 1];

			//
			// Fill the lists with the equivalent data
			//
			int index = 0;

			// Null and non-server entries are skipped without advancing index, so server host
			// names are packed at the front. For example, hosts [server h1 model M, null,
			// non-server h2, server h3 model UNKNOWN_AUTO_DETECT] give names [h1, h3, null, null,
			// null] and models [M, null, null, null, null].
			for (int i = 0; i < numHosts; i++) {
				if (hosts[i] == null)
					continue; // not a host
				if (hosts[i].isServerHost() == false) {
					continue; // not a server host
				}
				else {
					list[index] = hosts[i].getHostName();
					String hostModel = hosts[i].getHostModel();
					// An auto-detect model leaves a null in modelList, so each model stays at the
					// same index as its host name.
					if (!hostModel.equalsIgnoreCase("UNKNOWN_AUTO_DETECT")) {
						modelList[index] = hostModel;
					}
				}
				index++;
			}

			jobbean.setHostList(list);
			jobbean.setHostSpecList(modelList);
			String tmpqueues[] = adminMgr.getQueues();
			int numqueues = tmpqueues.length;
			// Queues are copied into an array one longer than the source, so it always ends with a
			// null; with no queues it is a single null entry.
			String queues[] = new String[numqueues + 1];
			if (numqueues > 0) {
				for (int i = 0; i < numqueues; i++) {
					queues[i] = tmpqueues[i];
				}
			}

			jobbean.setQueueList(queues);

		}
		catch (JFException jfe) {
			return false;
		}
		catch (IOException ioe) {
			return false;
		}
		finally { // Fall through
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		return true;
	}

	/**
	 * Moves the values entered in the dialog into the job.
	 * 
	 * @return Returns a boolean indicating success.
	 */
	public boolean moveViewToData() throws SchedulerException {
		if (m_scheduler.getClassId().compareTo("a1661499-5d7d-4fcc-8fc3-c6509853e116") == 0) {
			try {
				// Template jobs are read-only, so nothing is written back and the save counts as a
				// success.
				if (m_templateDefinitionPanel != null) {
					return true;
				}
				else if (m_jobDefinitionPanel == null)
					return false;

				// Pull the edited values from the panel into the job definition
				((JFJobDefinitionBean) m_jobDefinitionPanel).updateDefinition();

				// Set the definition
				String details = m_lsfJFJob.generateDefinition();
				// The full definition is stored before the separate fields below are compared, so
				// it holds the bean's values even when those fields are unchanged.
				m_djob.setSchedulerProperties(details);

				// update command line if changed
				String tempcmdline = m_lsfJFJob.getAttribute("JobCmdLine");

				if (m_txtsascommand.compareTo(tempcmdline) != 0) {
					m_djob.setCommandLine(tempcmdline, false);
					m_txtsascommand = tempcmdline;
				}

				// update runas if changed
				String temprunas = m_lsfJFJob.getAttribute("UserName");

				// The connected user is the scheduling user if one was given, else the server's
				// user name, else an empty string.
				String runas = m_djob.getUserId();
				String connectedUser = "";
				if (m_schedulingUser != null)
					connectedUser = m_schedulingUser;
				else if (m_scheduler != null && m_scheduler.getUsername() != null)
					connectedUser = m_scheduler.getUsername();

				// When the job has a run-as user and it was edited, a blank value, the connected
				// user or "guest" clears it to null; any other value replaces it. Example: job
				// run-as userA edited to the connected user gives null.
				if (runas != null && temprunas.compareTo(runas) != 0) {
					if (temprunas.trim().length() == 0 || connectedUser.compareTo(temprunas) == 0 || temprunas.compareTo("guest") == 0)
						m_djob.setUserId(null);
					else
						m_djob.setUserId(temprunas);
				}
				else {
					// When the job had no run-as user, or it is unchanged, a value is set only if
					// it is non-blank, not the connected user and not "guest".
					if (connectedUser.compareTo(temprunas) != 0 && temprunas.trim().length() > 0 && temprunas.compareTo("guest") != 0)
						m_djob.setUserId(temprunas);
				}

				String resource = m_lsfJFJob.getAttribute("ResReqStr");
				// The job's current resources are turned into the same syntax as the edited
				// ResReqStr so the two can be compared; a null edited value counts as empty.
				String res = LSFJob.genResourceSyntax(m_djob.getSchedulerResources());
				if (res != null && res.compareTo(resource != null ? resource : "") != 0) {
					// An emptied requirement clears the job's resources instead of storing an
					// empty string.
					if (resource == null || resource.length() == 0)
						m_djob.setSchedulerResources(null);
					else
						m_djob.setSchedulerResources(resource);
				}
				else if (res == null && resource != null) {
					// The job had no resources, so any edited requirement is stored as given,
					// including an empty one.
					m_djob.setSchedulerResources(resource);
				}

				// Names are compared ignoring case; on a rename the definition is regenerated
				// after it, so the stored properties carry the job's new name.
				if (!m_lsfJFJob.getName().equalsIgnoreCase(m_djob.getName())) {
					m_djob.setName(m_lsfJFJob.getName());
					m_lsfJFJob.setName(m_djob.getName());
					m_djob.setSchedulerProperties(m_lsfJFJob.generateDefinition());
				}

			}
			catch (Exception ex) {
				// Any failure, including a missing attribute in the definition, reaches the caller
				// as a SchedulerException with the original localized message.
				throw new SchedulerException(ex.getLocalizedMessage());
			}
		}
		else {
			try {
				// Basic path: the definition string is rebuilt from the panel's text field and the
				// job's current fields.
				String details = ((BasicAdvJobPropertiesPanel) m_jobDefinitionPanel).getJobDefinition();

				m_djob.setSchedulerProperties(details);

				// update command line if changed
				String tempcmdline = ((BasicAdvJobPropertiesPanel) m_jobDefinitionPanel).getCommandLine();

				// Same rule as the LSF path: the job's command line is set only when the edited
				// text differs from the last known one.
				if (m_txtsascommand.compareTo(tempcmdline) != 0) {
					m_djob.setCommandLine(tempcmdline, false);
					m_txtsascommand = tempcmdline;
				}

				// update runas if changed
				String runas = ((BasicAdvJobPropertiesPanel) m_jobDefinitionPanel).getRunAs();
				// The basic panel's run-as value is read from the job itself, so this block
				// changes the job only when the two differ, and a null on either side skips it.
				String ras = m_djob.getUserId();
				if (ras != null && runas != null) {
					if (runas.compareTo(ras) != 0) {
						if (runas.length() == 0)
							m_djob.setUserId(null);
						else
							m_djob.setUserId(runas);
					}
				}

				// The panel's getName reads the job's name, so this comparison only differs if
				// something renamed the panel's job.
				if (!((BasicAdvJobPropertiesPanel) m_jobDefinitionPanel).getName().equalsIgnoreCase(m_djob.getName()))
					m_djob.setName(((BasicAdvJobPropertiesPanel) m_jobDefinitionPanel).getName());

			}
			catch (Exception ex) {
				throw new SchedulerException(ex.getLocalizedMessage());
			}
		}
		return true;
	}

	/**
	 * Handler for the dialog's ok button. Validates the contents and moves them into the job.
	 * 
	 * @return Returns a boolean indicating that the ok was successful. If it returns true, the dialog will be closed with the
	 *         "Ok" option.
	 */
	protected boolean onOK() throws SchedulerException {

		// Validation runs first; a false result from it keeps the dialog open without a message,
		// while a false result from moveViewToData shows the error dialog.
		try {
			// Validate the contents of the dialog
			if (validateData() == false)
				return false;

			// Move the view contents to the data
			if (moveViewToData() == false) {
				JOptionPane.showMessageDialog(this, m_bundle.getString("AdvanceJobPropertiesDialog.ErrorMessage.UnableToSaveContents.txt"), m_bundle
						.getString("AdvanceJobPropertiesDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// Set only after the data has been moved, just before the success result is returned.
			m_eReturnValue = 1;
			return true;
		}
		catch (SchedulerException ex) {
			throw ex;
		}

	}

	public boolean validateData() throws SchedulerException {
		// A read-only dialog skips all checks and always validates.
		if (m_editable) {
			if (m_scheduler.getClassId().compareTo("a1661499-5d7d-4fcc-8fc3-c6509853e116") == 0) {
				try {
					if (m_templateDefinitionPanel != null) {
						return true;
					}
					else if (m_jobDefinitionPanel == null)
						return false;

					JFJobDefinitionBean bean = null;
					// Only the job bean is validated here; a basic panel on the LSF path makes
					// validation fail.
					if (m_jobDefinitionPanel instanceof JFJobDefinitionBean) {
						bean = (JFJobDefinitionBean) m_jobDefinitionPanel;

						// Pull the edited values from the panel into the job definition
						bean.updateDefinition();

						// Get the job definition
						JFJob newJob = bean.getJobDefinition();
						// The edited values are pulled into the definition before the name check,
						// so the check sees the name just typed.
						if (!LSFJob.isValidName(newJob.getName())) {
							SchedulerException ex = new SchedulerException(m_bundle.messageString(
									"AdvanceJobPropertiesDialog.InvalidChars.Message.fmt", DeployedFlow.getInvalidChars()), LSFJob.class,
									"AdvanceJobPropertiesDialog.InvalidChars.Message.fmt", new Object[] { DeployedFlow.getInvalidChars() });
							throw ex;
						}
					}
					else
						return false;

					return true;
				}
				catch (Exception e) {
					// The invalid-name exception thrown above is also caught here and rethrown as
					// a new SchedulerException carrying only its message.
					throw new SchedulerException(e.getMessage());
				}
			}
			else {
				try {
					// For the basic panel, getName returns the job's name, which is checked
					// against DeployedJob's naming rule.
					if (!DeployedJob.isValidName(m_jobDefinitionPanel.getName())) {
						SchedulerException ex = new SchedulerException(m_bundle.messageString(
								"AdvanceJobPropertiesDialog.InvalidChars.Message.fmt", DeployedFlow.getInvalidChars()), OSJob.class,
								"AdvanceJobPropertiesDialog.InvalidChars.Message.fmt", new Object[] { DeployedFlow.getInvalidChars() });
						throw ex;
					}
					return true;
				}
				catch (Exception e) {
					throw new SchedulerException(e.getMessage());
				}
			}
		}

		return true;
	}

	/**
	 * Minimal editor for non-LSF jobs: only the command line is an input field, while name, run-as
	 * and resources are read from and written to the wrapped job directly. It also converts the
	 * job to and from the tagged definition string stored in the job's scheduler properties.
	 */
	private class BasicAdvJobPropertiesPanel extends StandardPanel {
		private static final long serialVersionUID = 1L;
		private JobInfo mc_job = null;
		private JTextField mc_command = new JTextField();

		/**
		 * Definition format: this prefix, then sections each made of a key such as "Name:", one
		 * XML element and the "||" separator.
		 */
		private final static String OSJobTag = "OSJobV1:";
		private final static String OSJobDefinitionSeparator = "||";

		private final static String OSJobName = "Name:";
		private final static String OSJobCommand = "Command:";
		private final static String OSJobRunAs = "RunAs:";
		private final static String OSJobResource = "Resource:";

		public BasicAdvJobPropertiesPanel(JobInfo job) {
			mc_job = job;
			initialize();
		}

		public String getName() {
			return mc_job.getName();
		}

		public void setName(String text) {
			mc_job.setName(text);
		}

		public String getCommandLine() {
			return mc_command.getText();
		}

		public boolean setCommandLine(String text) {
			mc_command.setText(text);
			return true;
		}

		public String getRunAs() {
			return mc_job.getUserId();
		}

		public boolean setRunAs(String text) {
			mc_job.setUserId(text);
			return true;
		}

		public String getJobDefinition() {
			// Name and command sections are always written; run-as and resource sections only when
			// the job has those values. Example: name J1, command "run a", neither optional value
			// gives OSJobV1:Name:<job Name="J1"/>||Command:<command Value="run a"/>||.
			StringBuffer jobDefinition = new StringBuffer(OSJobTag);

			jobDefinition.append(OSJobName);
			jobDefinition.append("<job Name=\"" + escapeXmlAttribute(mc_job.getName()) + "\"/>");
			jobDefinition.append(OSJobDefinitionSeparator);

			jobDefinition.append(OSJobCommand);
			jobDefinition.append("<command Value=\"" + escapeXmlAttribute(mc_command.getText()) + "\"/>");
			jobDefinition.append(OSJobDefinitionSeparator);

			if (mc_job.getUserId() != null) {
				jobDefinition.append(OSJobRunAs);
				jobDefinition.append("<runas Value=\"" + escapeXmlAttribute(mc_job.getUserId()) + "\"/>");
				jobDefinition.append(OSJobDefinitionSeparator);
			}

			if (mc_job.getSchedulerResources() != null) {
				jobDefinition.append(OSJobResource);
				jobDefinition.append("<resource Value=\"" + escapeXmlAttribute(mc_job.getSchedulerResources()) + "\"/>");
				jobDefinition.append(OSJobDefinitionSeparator);
			}

			return jobDefinition.toString();
		}

		// Escapes a value for use inside a double-quoted XML attribute
		private String escapeXmlAttribute(String value) {
			if (value == null)
				return null;
			// The ampersand is replaced first so the entities added afterward are not escaped
			// again. For example, a<b"c becomes a&lt;b&quot;c.
			return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
		}

		/**
		 * Null input or a missing name or command section returns false before anything is
		 * changed.
		 */
		public boolean setJobDefinition(String text) {
			if (text == null)
				return false;

			String nameString = getString(text, OSJobName);
			if (nameString == null)
				return false;

			String commandString = getString(text, OSJobCommand);
			if (commandString == null)
				return false;

			// Run-as and resource sections are optional and stay null when absent.
			String runasString = null;
			String resourceString = null;

			String name = null;
			String command = null;
			String runas = null;
			String resource = null;

			// Each section is parsed on its own; a parse failure, or a NullPointerException from a
			// missing element, returns false before any value is applied, so a failed load leaves
			// the job and text field as they were.
			try {
				Document doc = GeneralUtilities.parseXML(nameString);
				NodeList nodes = doc.getElementsByTagName("job");
				Node node = nodes.item(0);
				NamedNodeMap map = node.getAttributes();
				Node node1 = map.getNamedItem("Name");
				if (node1 != null)
					name = node1.getNodeValue();
			}
			catch (SchedulerException ex) {
				return false;
			}
			catch (NullPointerException ex) {
				return false;
			}

			try {
				Document doc = GeneralUtilities.parseXML(commandString);
				NodeList nodes = doc.getElementsByTagName("command");
				Node node = nodes.item(0);
				NamedNodeMap map = node.getAttributes();
				Node node1 = map.getNamedItem("Value");
				if (node1 != null)
					command = node1.getNodeValue();
			}
			catch (SchedulerException ex) {
				return false;
			}
			catch (NullPointerException ex) {
				return false;
			}

			try {
				runasString = getString(text, OSJobRunAs);
				if (runasString != null) {
					Document doc = GeneralUtilities.parseXML(runasString);
					NodeList nodes = doc.getElementsByTagName("runas");
					Node node = nodes.item(0);
					NamedNodeMap map = node.getAttributes();
					Node node1 = map.getNamedItem("Value");
					if (node1 != null)
						runas = node1.getNodeValue();
				}
			}
			catch (SchedulerException ex) {
				return false;
			}
			catch (NullPointerException ex) {
				return false;
			}

			try {
				resourceString = getString(text, OSJobResource);
				if (resourceString != null) {
					Document doc = GeneralUtilities.parseXML(resourceString);
					NodeList nodes = doc.getElementsByTagName("resource");
					Node node = nodes.item(0);
					NamedNodeMap map = node.getAttributes();
					Node node1 = map.getNamedItem("Value");
					if (node1 != null)
						resource = node1.getNodeValue();
				}
			}
			catch (SchedulerException ex) {
				return false;
			}
			catch (NullPointerException ex) {
				return false;
			}

			// Values are applied only after all four sections parsed; absent run-as or resource
			// sections clear those job fields.
			mc_job.setUserId(runas);
			mc_job.setSchedulerResources(resource);

			mc_command.setText(command);
			// A RuntimeException from renaming is swallowed, so the other values, already applied,
			// still count as a successful load.
			try {
				mc_job.setName(name);
			}
			catch (RuntimeException ex) {
			}

			return true;
		}

		public void setEditable(boolean flag) {
			// Writes the enclosing dialog's m_editable field; the panel itself has no editable
			// state.
			m_editable = flag;
		}

		private void initialize() {
			GridBagConstraints gbc1;
			GridBagConstraints gbc2;

			// The bundle text supplies both the label text and its mnemonic, and the label is
			// bound to the command field so the mnemonic focuses it.
			String text = m_bundle.getString("AdvanceJobPropertiesDialog.CommandLabel.txt");
			JLabel label = new JLabel(Util.getLabelWithoutMnemonic(text));
			label.setDisplayedMnemonic(Util.getDisplayedMnemonic(text));
			label.setLabelFor(mc_command);

			// Label in column 0; the command field starts in column 1, spans 10 columns and
			// stretches horizontally.
			gbc1 = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
			gbc2 = new GridBagConstraints(1, 0, 10, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

			this.setLayout(new GridBagLayout());

			mc_command.setPreferredSize(new Dimension(300, 20));

			add(label, gbc1);
			add(mc_command, gbc2);
		}

		public boolean onParentOK() {
			// Drops the job reference only after the superclass accepts OK, and returns the
			// superclass result.
			if (super.onParentOK() == true) {
				// Destroy main data object
				mc_job = null;
				return true;
			}
			else {
				return false;
			}
		}

		public boolean onParentCancel() {
			// Same as onParentOK, but for cancel.
			if (super.onParentCancel() == true) {
				// Destroy main data object
				mc_job = null;
				return true;
			}
			else {
				return false;
			}
		}

		private String getString(String definition, String type) {
			int start;
			int end;
			String result;

			// Uses the first occurrence of the key anywhere in the definition.
			start = definition.indexOf(type, 0);
			if (start < 0)
				return null;

			// The section ends at the next separator after the key; without one the section is
			// treated as missing.
			end = definition.indexOf(OSJobDefinitionSeparator, start);
			if (end < 0)
				return null;

			// Returns the trimmed text between the key and the separator. Example: key "Name:" in
			// OSJobV1:Name:<job Name="J1"/>||... gives <job Name="J1"/>.
			result = definition.substring(start + type.length(), end).trim();
			return result;
		}

	}

}
