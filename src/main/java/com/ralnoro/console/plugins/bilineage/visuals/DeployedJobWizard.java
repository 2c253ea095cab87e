/*
 * Builds a modal five-tab wizard that collects settings for one of three scan jobs (new scan,
 * export or delete) and saves the result in metadata as a deployed job. The constructor first
 * loads batch servers, existing scan names and authentication domains, because the tabs' combo
 * boxes are filled from those lists when the tabs are built. TypeTab sets a condition string, and
 * the transition model uses it to pick one of the three data tabs. Each data tab's validateData
 * checks its own fields, copies them into the wizard's shared fields and rebuilds SummaryTab.
 * SummaryTab.validateData then encodes the password, builds a command line for the chosen action
 * and passes it to CreateDeployedJob together with the static metadata store.
 */
package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.bilineage.Constants;
import com.ralnoro.console.plugins.bilineage.CreateDeployedJob;
import com.ralnoro.console.plugins.bilineage.FactoryUtility;
import com.ralnoro.console.plugins.bilineage.ImpactDriver;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.AuthenticationDomain;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.SasPasswordString;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATransitionWizardModel;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsDescriptionWizardTab;
import com.ralnoro.workspace.WsRepositoryUtil;
import com.ralnoro.workspace.metadata.WsMetadataNameUtil;
import com.ralnoro.workspace.mgmt.MnemonicModel;
import com.ralnoro.workspace.mgmt.visuals.FolderUtil;
import com.ralnoro.workspace.models.SimpleObject;
import com.ralnoro.workspace.visuals.objectselector.ObjectSelectorPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.PasswordAuthentication;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The Create Deployed Job Wizard. This wizard allows the user to create a new
 * deployed job in metadata.
 */
public class DeployedJobWizard extends WAWizardDialog {
    static final long serialVersionUID = 1L;

    /**
     * Resource bundle for internationalization
     */
    private static WAdminResource bundle = new WAdminResource(DeployedJobWizard.class);

    /**
     * Action that the user selected on the first tab
     */
    private String action = null;

    /**
     * The name for the deployed job
     */
    private String jobName = null;

    /**
     * The parent of the new DeployedJob
     */
    private PathUrl jobLocationPathUrl = null;
    
    /**
     * Tree of the job location
     */
    private Tree jobLocation = null;

    /**
     * The name for the scan
     */
    private String scanName = null;

    /**
     * The starting directory for the scan
     */
    private String startingDir = null;

    /**
     * The authentication domain for the job
     */
    private String domain = null;
    
    /**
     * The user name for the job
     */
    private String userName = null;

    /**
     * The password for the job
     */
    private PasswordAuthentication m_pwAuth = null;

     /**
     * The OMR Library for exporting spreadsheet
     */
    private String library = null;

    /**
     * The metadata ID of the selected library
     */
    String m_strLibraryID = null;

    /**
     * The Batch Server for the job
     */
    private ServerComponent batchServer = null;

    /**
     * Data model/factory related to the jobs server connection.
     */
    private static MdFactory factory = null;   // general MD factory
    /**
     * Both factory and store are static, so every wizard instance shares one pair and each
     * construction reassigns them through setupFactory. store is the object store passed to the
     * server, library and domain queries and to CreateDeployedJob.createDeployedJob, so it must be
     * set before any of those run.
     */
    private static MdStore store = null; // general MD store

    /**
     * The parent frame of the wizard
     */
    private Frame parent = null;

    /**
     * List of Batch Servers
     */
    private Vector batchServers = null;

    /**
     * The list of scans
     */
    private Vector scans = null;

    /**
     * The list of authentication domains.
     */
    private Vector domains = null;

    /**
     * The wizard tab which displays the summary of the wizards choices and
     * actually performs the job creation
     */
    private SummaryTab summaryTab = new SummaryTab();

    /**
     * Constructs a new <code>DeployedJobWizard</code>.
     *
     * @param _frame
     *            The <code>Frame</code> of the parent.
     */
    public DeployedJobWizard(Frame _frame, String title, NodeInterface _node) {
        // Modal dialog.
        super(_frame, title, true);

        // A failed factory setup only shows an error dialog. Construction continues, and the later
        // metadata lookups run with whatever factory and store hold at that point.
        if (!setupFactory()) {
            JOptionPane.showMessageDialog(this, bundle
                    .getString("DeployedJobWizard.FactoryCreationFailed.txt"), bundle
                    .getString("DeployedJobWizard.Error.txt"), JOptionPane.ERROR_MESSAGE);
        }
        
        // These lists must be loaded before the tabs are created below. The tabs' field
        // initializers pass batchServers, scans and domains straight into JComboBox constructors,
        // so building a tab first would hand those combo boxes null lists.
        batchServers = getBatchServers();
        scans = getScans();
        // getScans returns null when the workspace is not connected, when no lineage repository ID
        // is configured, or when the root tree is not found. Using an empty Vector instead lets
        // the export and delete scan combo boxes start empty, and lets NewScanTab's duplicate-name
        // loop run zero times instead of failing on size().
        if (scans == null)
            scans = new Vector();
        // getDomains always returns a Vector, empty if the query failed, so no null check is
        // needed here, unlike for scans.
        domains = getDomains();

        // parent is the owner frame for the folder prompts and the invalid-name warnings that the
        // tabs show. It is set after the lists are loaded but before any tab exists, so every tab
        // listener sees it.
        parent = _frame;

        // Names the help product; each tab then picks its own topic inside it through
        // setHelpTopic.
        setHelpProduct("bilineage");
        // Initialize wizard model to the transition wizard model.
        WATransitionWizardModel model = new WATransitionWizardModel();
        // The transition model decides which tab follows which. The rules are added at the end of
        // the constructor, once every tab name they refer to exists.
        setWizardModel(model);

        // Add wizard tabs.
        addTab(bundle.getString("DeployedJobWizard.JobTypeTabTitle.txt"),
                "TypeTab", new TypeTab(), null, null, false);
        // The second argument of each addTab call is the tab's internal name. These names must
        // match the first and third entries of the Transitions rows exactly, or the model cannot
        // route to the tab.
        addTab(bundle.getString("DeployedJobWizard.NewScanTabTitle.txt"),
                "NewScanTab", new NewScanTab(), null, null, false);
        addTab(bundle.getString("DeployedJobWizard.ExportScanTabTitle.txt"),
                "ExportScanTab", new ExportScanTab(), null, null, false);
        addTab(bundle.getString("DeployedJobWizard.DeleteScanTabTitle.txt"),
                "DeleteScanTab", new DeleteScanTab(), null, null, false);
        // summaryTab is the instance held in the field rather than a new one. The data tabs call
        // summaryTab.layoutTab() on this same object, so the summary they rebuild is the one the
        // wizard shows.
        addTab(bundle.getString("DeployedJobWizard.SummaryTabTitle.txt"),
                "SummaryTab", summaryTab, null, null, false);

        // Setup the wizard model.
        String[][] Transitions = { { "TypeTab", bundle
                .getString("DeployedJobWizard.NewScan.txt"), "NewScanTab" },
                { "TypeTab", bundle.getString("DeployedJobWizard.ExportScan.txt"),
                        "ExportScanTab" },
                { "TypeTab", bundle.getString("DeployedJobWizard.DeleteScan.txt"),
                        "DeleteScanTab" }, { "NewScanTab", "NEXT", "SummaryTab" },
                { "ExportScanTab", "NEXT", "SummaryTab" },
                { "DeleteScanTab", "NEXT", "SummaryTab" } };
        // Each row reads {from tab, condition, to tab}. For example, if TypeTab sets the condition
        // to the localized NewScan label, the wizard goes to NewScanTab. From any of the three
        // data tabs, NEXT goes to SummaryTab. The three TypeTab conditions are the same bundle
        // strings the radio buttons display, so the keys used here and in TypeTab.validateData
        // must stay identical.
        model.addTransitions(Transitions);
    }

    /**
     * The Type Tab of the Wizard. This tab asks the user what type of job they
     * would like to create.
     */
    private class TypeTab extends WsDescriptionWizardTab {
        /**
         * The inner tabs each declare their own serialVersionUID because they are serializable
         * Swing components in their own right.
         */
        static final long serialVersionUID = 1L;

        /**
         * The New Scan radio button
         */
        private JRadioButton newScanButton = new JRadioButton(bundle
                .getString("DeployedJobWizard.NewScan.txt"));

        /**
         * The Export Spreadsheet radio button
         */
        private JRadioButton exportScanButton = new JRadioButton(bundle
                .getString("DeployedJobWizard.ExportScan.txt"));

        /**
         * The Delete Entry radio button
         */
        private JRadioButton deleteScanButton = new JRadioButton(bundle
                .getString("DeployedJobWizard.DeleteScan.txt"));

        /**
         * The button group for the buttons.
         */
        private ButtonGroup buttonGroup = new ButtonGroup();

        /**
         * Constructs a new <code>TypeTab</code>.
         */
        public TypeTab() {
            // The bundle string passed to super is the description shown above the tab's controls;
            // the radio buttons and their labels are then added by layoutTab.
            super(bundle.getString("DeployedJobWizard.ChooseJobType.txt"));
            layoutTab();
            // Help topic used when the user asks for help while this tab is showing.
            setHelpTopic("lineagedeploy2");

        }

        /**
         * Create a panel and lay out the controls.
         */
        private void layoutTab() {
            // Set up panel.
            setLayout(new GridBagLayout());

            // ypos is the GridBag row index. Each radio button and its description share a row:
            // the button is in column 0 and the label in column 1.
            int ypos = 0;

            // Selecting New Scan by default, and putting all three buttons in one ButtonGroup,
            // means exactly one button is always selected. That is why validateData can treat
            // every case that is neither New Scan nor Export as Delete.
            newScanButton.setSelected(true);
            buttonGroup.add(newScanButton);
            buttonGroup.add(exportScanButton);
            buttonGroup.add(deleteScanButton);

            // Add New Scan button.
            add(newScanButton, new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                            10, 8, 10, 0), 0, 0));
            // The description label has a horizontal weight of 1.0, so it takes all spare width
            // and keeps the buttons pinned to the left column.
            add(new JLabel(bundle.getString("DeployedJobWizard.NewScanJobDesc.txt")),
                    new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add Export Spreadsheet button.
            add(exportScanButton, new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                            10, 8, 10, 0), 0, 0));
            add(new JLabel(bundle.getString("DeployedJobWizard.ExportScanJobDesc.txt")),
                    new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add Delete Entry button.
            add(deleteScanButton, new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                            10, 8, 10, 0), 0, 0));
            // Only the Delete description is wrapped. VisualUtils.wrapText splits it at about 60
            // characters and the HTML wrapper lets the JLabel show the breaks, so this longer text
            // does not widen the dialog.
            add(new JLabel("<HTML>" + VisualUtils.wrapText(bundle
                    .getString("DeployedJobWizard.DeleteScanJobDesc.txt"), 60)
                    + "</HTML>"), new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
                            8, 10, 0), 0, 0));
            ypos++;

            // Add vertical space.
            add(Box.createVerticalStrut(10), new GridBagConstraints(1, ypos, 2, 1,
                    1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(10, 8, 10, 0), 0, 0));
            // The strut's row has a vertical weight of 1.0, so it absorbs the extra height and
            // keeps the three choices at the top of the tab.
            ypos++;
        }

        /**
         * Set the condition based on their choice. This condition will determine
         * the tabs that come next on the wizard.
         */
        public boolean validateData() {
            // The condition string set here is what the transition model matches against the
            // Transitions table. The bundle keys must be the same as those used there, or Next
            // finds no target tab. This method always returns true because a choice is always
            // selected.
            if (newScanButton.isSelected())
                setConditionState(bundle
                        .getString("DeployedJobWizard.NewScan.txt"));
            else if (exportScanButton.isSelected())
                setConditionState(bundle
                        .getString("DeployedJobWizard.ExportScan.txt"));
            else
                setConditionState(bundle
                        .getString("DeployedJobWizard.DeleteScan.txt"));
            return true;
        }

    }

    /**
     * Tab for asking the user for the parameters required to perform a delete
     * entry job.
     */
    private class DeleteScanTab extends WsDescriptionWizardTab {
        /**
         * Unlike the other data tabs, the delete tab asks for no library, domain or starting
         * directory, only job name, location, batch server, scan and credentials.
         */
        static final long serialVersionUID = 1L;

        /**
         * Field for the jobs name
         */
        private JTextField jobNameField = new JTextField();

        /**
         * Field and button for specifying the parent location of the job
         */
        private JTextField jobLocationField = new JTextField();
        /**
         * Each data tab has its own location field and browse button. The chosen folder stays in
         * this tab's tabLocationPathUrl until validateData copies it into the wizard-level
         * jobLocationPathUrl.
         */
        private JButton jobLocationBrowseButton = new JButton(bundle
                .getString("Common.Browse.txt"));

        /**
         * Password field for the user
         */
        private JPasswordField passwordField = new JPasswordField();

        /**
         * Drop down box for the name of the scan
         */
        private JComboBox scanNameField = new JComboBox(scans);

        /**
         * Field for the user name of the job
         */
        private JTextField userNameField = new JTextField();

        /**
         * Drop down box for the batch server
         */
        private JComboBox batchServerField = new JComboBox(batchServers);

        /**
         * The job location chosen on this tab
         */
        private PathUrl tabLocationPathUrl = null;

        /**
         * Constructs a new <code>DeleteScanTab</code>.
         */
        public DeleteScanTab() {
            // All three data tabs share the same Info description text.
            super(bundle.getString("DeployedJobWizard.Info.txt"));
            // Fills the location field with the user's home folder and, as a side effect, sets the
            // wizard-level jobLocationPathUrl. The copy into tabLocationPathUrl below depends on
            // this call having run first.
            setDefaultJobLocation(jobLocationField);
            // The browse action can only change this tab's location. The shared jobLocationPathUrl
            // is updated later, when validateData succeeds.
            jobLocationBrowseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    try
			{
                   
                    	// The default repository's FQID limits the folder prompt to that
                    	// repository, which is also where the write-permission check in
                    	// validateData looks.
                    	String reposId = Workspace.getWorkspace().getDefaultRepository().getFQID();
                    	PathUrl selectedPath = MetadataUtility.promptForFolder(parent, jobLocationField
                        .getText(),reposId);
                    	// A null result means the prompt was cancelled. Both the text field and
                    	// tabLocationPathUrl then keep their previous values, so the two stay
                    	// consistent.
                    	if (selectedPath != null)
                    	{
                    			jobLocationField.setText(selectedPath.getDisplayPath());
                    			tabLocationPathUrl = selectedPath;
                    	}
                   	
                    		
					}
			catch (RemoteException e)
			{
				// If the repository ID cannot be read, no prompt is shown and the current location
				// is kept; the stack trace is the only record of the failure.
				e.printStackTrace();
			}
					
                }
            });
            // layoutTab adds every component defined in the field initializers. It runs once,
            // because the tab never rebuilds itself.
            layoutTab();
            // Seeds this tab's location with the default home folder set a few lines earlier. If
            // setDefaultJobLocation failed, the value is null and the location field is left
            // empty.
            tabLocationPathUrl = jobLocationPathUrl;
            setHelpTopic("lineagedeploy3_delete");
           
        }

        /**
         * Create a panel and lay out the controls.
         */
        private void layoutTab() {
            // Set up panel.
            setLayout(new GridBagLayout());

            // Column 0 holds labels. Column 1 holds inputs. Column 2 holds the browse button.
            // Inputs without a button span two columns so all rows line up on the right.
            int ypos = 0;

            // Add JobName label and text field.
            add(new JLabel(bundle.getString("DeployedJobWizard.JobNameLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(jobNameField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
         
            ypos++;

            // Add JobLocation label, text field, and browse button.
            add(new JLabel(bundle.getString("DeployedJobWizard.JobLocationLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            // The location field is read-only, so the only way to change it is the browse button.
            // That keeps the displayed text and tabLocationPathUrl in step.
            jobLocationField.setEditable(false);
            add(jobLocationField, new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            // The browse button has no horizontal weight, so it keeps its preferred width while
            // the location field stretches.
            add(jobLocationBrowseButton, new GridBagConstraints(2, ypos, 1, 1, 0.0,
                    0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add Batch Server label and drop down field.
            add(new JLabel(bundle.getString("DeployedJobWizard.BatchServerLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(batchServerField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add ScanName label and drop down field.
            add(new JLabel(bundle.getString("DeployedJobWizard.ScanNameLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(scanNameField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add User label, user text field, and password text field.
            add(new JLabel(bundle.getString("DeployedJobWizard.UserNameLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(userNameField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;
            add(new JLabel(bundle.getString("DeployedJobWizard.PasswordLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(passwordField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add vertical space.
            add(Box.createVerticalStrut(10), new GridBagConstraints(1, ypos, 2, 1,
                    1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;
        }

        /**
         * Checks the supplied information for validity. If the supplied information
         * is valid, DeployedJobWizard is updated to reflect the given data and user
         * is allowed to proceed. If the supplied information is not valid, the
         * problem is indicated to the user and they are not allowed to proceed.
         *
         * @return true if the supplied values are valid, false otherwise allowing
         *         the user to examine the tab.
         */
        public boolean validateData() {
            // Perform sanity checks on the values entered.
			String jName = jobNameField.getText();

            // Checks run in a fixed order and the first failure returns false, so only one error
            // is shown per Next click. The name is checked first because a suggested rename may
            // rewrite jobNameField before the location checks use it.
            if (jName.equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.JobNameNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            } else if (!WsMetadataNameUtil.isNameValid(jName))
                return false;
	    else if (!DeployedJob.isValidName(jName))
	    {
		// When the name passes the general metadata rule but not DeployedJob's own rule, a
		// corrected name is proposed. The user sees both the original and the suggested name in a
		// warning dialog.
		String newname = MetaUtilities.makeValidJobName(jName);
		int response = MessageUtil.displayMessage(parent, bundle.formatString("DeployedJobWizard.InvalidJobNameWarning.fmt", jName, newname), bundle.getString("DeployedJobWizard.Warning.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		    // Only a response code of 2 adopts the suggested name. It is written back to
		    // jobNameField so the user sees it, and jName continues through the later checks. Any
		    // other response leaves the tab in place.
		    if (response == 2)
		    {
		    	jName = newname;
		    	jobNameField.setText(jName); 
		    }
	    	else return false;
	    }

            // The field can be empty only if the home-folder lookup in setDefaultJobLocation
            // failed and the user has not browsed to a folder since.
            if (jobLocationField.getText().equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.JobLocationNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // getSelectedItem returns null when the batch server list was empty, so no job could
            // be assigned to a server.
            if (batchServerField.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.BatchServerNeeded.txt"),
                        bundle.getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // With no scans found in metadata, this combo box has nothing to select and the check
            // stops here; a delete job needs an existing scan.
            if (scanNameField.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.ScanNameNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (userNameField.getText().equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.UserNameNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // JPasswordField.getPassword returns a char array, so an empty password is detected by
            // length instead of by string comparison.
            if (passwordField.getPassword().length == 0) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.PasswordNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            // The location chosen on this tab becomes the wizard-wide location. Because all three
            // data tabs write the same field, the tab validated last decides where the job is
            // created.
            jobLocationPathUrl = tabLocationPathUrl;
            try
			{
				// Resolves the chosen path to its repository entity through the information
				// service. The entity is cast to Root and then to Tree, so the later permission
				// and uniqueness checks can use its FQID and contents.
				MetadataInterface metadataObject = Workspace.getWorkspace().getInformationService().getObjectByPath(Workspace.getWorkspace().getUserContext(),jobLocationPathUrl);	
				Root object = (Root) metadataObject.getRepositoryEntity();
				jobLocation = (Tree)object;
			}
            catch (ServiceException e)
		{
			// A path that cannot be resolved keeps the user on the tab; the only report is the
			// printed stack trace.
			e.printStackTrace();
			return false;
		}
            catch (RemoteException re)
		{
			re.printStackTrace();
			return false;
		}
            
            try
		{
            	// The write-permission check is skipped when the default repository's type is
            	// PROJECT, compared case-insensitively. For any other repository type, the user
            	// must have write authorization on the target folder, or an error naming the
            	// folder is shown.
            	if ((!WsRepositoryUtil.getRepositoryType(factory, Workspace.getWorkspace().getDefaultRepository().getFQID()).equalsIgnoreCase("PROJECT")) &&
        	    (!factory.getSecurityUtil().isFolderWriteAuthorized(jobLocation.getFQID())))
        	    {
            		JOptionPane.showMessageDialog(this, bundle
            				.formatString("DeployedJobWizard.NoWriteAccessToLocationError.fmt", jobLocationField.getText()), bundle
            				.getString("DeployedJobWizard.Error.txt"),
            				JOptionPane.ERROR_MESSAGE);
				return false; 
        	    }     

		}
			catch (MdException mdex)
		{
			mdex.printStackTrace();
		     	 return false;
		}
			catch (RemoteException re)
		{
			re.printStackTrace();
			return false;
		}
              

            // The name must be free among DeployedJob objects in the target folder; the error
            // message names both the job and the folder.
            if (!WsMetadataNameUtil
                    .isNameUniqueInFolder(jName, jobLocation, "DeployedJob")) {
                JOptionPane.showMessageDialog(this, bundle
                        .formatString("DeployedJobWizard.DeployedJobNameAlreadyExistsError.Location.fmt",jName, jobLocationField.getText()), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // the name has to be unique among both deployed jobs and jobs
            if (!WsMetadataNameUtil.isNameUniqueInFolder(jName, jobLocation, "Job"))
            {
        	JOptionPane.showMessageDialog(this, bundle
                        .formatString("DeployedJobWizard.JobNameAlreadyExistsError.Location.fmt",jName, jobLocationField.getText()), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
        	return false;
            }

            // Update data from tab
            jobName = jName;
            // The scans Vector holds plain names, so the selected item can be cast directly to
            // String.
            scanName = (String) scanNameField.getSelectedItem();
            userName = userNameField.getText();
            // Wraps the raw characters without a user name. The clear text stays in the wizard
            // field until SummaryTab encodes a copy.
            m_pwAuth = getPassword(passwordField.getPassword());
            // The combo box holds ServerItem wrappers so the servers display by name, and
            // getServer unwraps the ServerComponent that createDeployedJob needs.
            batchServer = ((ServerItem) batchServerField.getSelectedItem())
                    .getServer();
            // action stores the localized label itself. SummaryTab picks its summary sections and
            // command line by comparing action against these same bundle strings.
            action = bundle.getString("DeployedJobWizard.DeleteScan.txt");

            // The summary is rebuilt only after every shared field above is set, because layoutTab
            // reads them all. Calling it earlier would show the previous tab's values.
            summaryTab.layoutTab();

            return true;
        }

    }

    /**
     * The Export Scan Tab. Here the user specifies the parameters required for
     * creating an export scan job.
     */
    private class ExportScanTab extends WsDescriptionWizardTab {
        /**
         * The export tab collects the same job fields as the delete tab, plus a library chosen
         * through SelectLibraryAction and an authentication domain.
         */
        static final long serialVersionUID = 1L;

        /**
         * Field for the jobs name
         */
        private JTextField jobNameField = new JTextField();

        /**
         * Field and button for the jobs parent folder
         */
        private JTextField jobLocationField = new JTextField();
        /**
         * As on the delete tab, the browse button feeds this tab's private tabLocationPathUrl, not
         * the shared location.
         */
        private JButton jobLocationBrowseButton = new JButton(bundle
                .getString("Common.Browse.txt"));

        /**
         * Password field for the user
         */
        private JPasswordField passwordField = new JPasswordField();

        /**
         * Drop down box for the name of the scan
         */
        private JComboBox scanNameField = new JComboBox(scans);

        /**
         * Drop down box for the authentication domain
         */
        private JComboBox domainField = new JComboBox(domains);

        /**
         * Field for the user name of the job
         */
        private JTextField userNameField = new JTextField();

        /**
         * Field for the name of the library
         */
        private JTextField libraryField = new JTextField();
        /**
         * Button for selecting the library
         */
        private JButton librarySelectButton = new JButton(new SelectLibraryAction(libraryField));

        /**
         * Drop down box for the batch server
         */
        private JComboBox batchServerField = new JComboBox(batchServers);

        /**
         * The job location chosen on this tab
         */
        private PathUrl tabLocationPathUrl = null;

        /**
         * Constructs a new <code>ExportScanTab</code>.
         */
        public ExportScanTab() {
            // The constructor order matches the delete tab: default location, browse listener,
            // layout, then seeding tabLocationPathUrl from the shared default.
            super(bundle.getString("DeployedJobWizard.Info.txt"));

            // Sets the shared jobLocationPathUrl again to the home folder; the seeding on a later
            // line relies on this.
            setDefaultJobLocation(jobLocationField);
            // This listener works like the delete tab's: it uses the default repository, ignores a
            // cancelled prompt, and only prints a failure to read the repository ID.
            jobLocationBrowseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    try
			{
                    	    String reposId = Workspace.getWorkspace().getDefaultRepository().getFQID();
                    	    // The current field text is passed as the starting folder, so the
                    	    // prompt opens at the default home folder or the last folder chosen.
                    	    PathUrl selectedPath = MetadataUtility.promptForFolder(parent, jobLocationField.getText(), reposId);
                    	    if (selectedPath != null)
                    	    {
                    		jobLocationField.setText(selectedPath.getDisplayPath());
				tabLocationPathUrl = selectedPath;
                    	    }
                    		
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
					
                }
            });
            // Lays out job name, location, batch server, scan, library, domain, user and password,
            // in that order from top to bottom.
            layoutTab();
            // Runs after setDefaultJobLocation so the tab starts with the home folder as its
            // location.
            tabLocationPathUrl = jobLocationPathUrl;
            setHelpTopic("lineagedeploy3_export");
        }

        /**
         * Create a panel and lay out the controls.
         */
        private void layoutTab() {
            // Set up panel.
            setLayout(new GridBagLayout());

            // Row counter for the GridBag layout, advanced once per label-and-input row.
            int ypos = 0;

            // Add JobName label and text field.
            add(new JLabel(bundle.getString("DeployedJobWizard.JobNameLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(jobNameField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add JobLocation label, text field, and browse button.
            add(new JLabel(bundle.getString("DeployedJobWizard.JobLocationLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            jobLocationField.setEditable(false);
            add(jobLocationField, new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            add(jobLocationBrowseButton, new GridBagConstraints(2, ypos, 1, 1, 0.0,
                    0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add Batch Server label and drop down field.
            add(new JLabel(bundle.getString("DeployedJobWizard.BatchServerLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(batchServerField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add ScanName label and drop down field.
            add(new JLabel(bundle.getString("DeployedJobWizard.ScanNameLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(scanNameField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add Library label, text field, and browse button.
            add(new JLabel(bundle.getString("DeployedJobWizard.LibraryLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            // The library field is read-only. SelectLibraryAction is the only writer, and it also
            // records m_strLibraryID, so the displayed name and the stored ID always come from the
            // same selection.
            libraryField.setEditable(false);
            add(libraryField, new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            // The select button sits in column 2, like the browse buttons, so the library field
            // spans only column 1.
            add(librarySelectButton, new GridBagConstraints(2, ypos, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add Domain label and drop down field.
            add(new JLabel(bundle.getString("DeployedJobWizard.DomainLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            // The domain combo box holds AuthenticationDomain objects sorted by name; validateData
            // later reads the selected domain's name.
            add(domainField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add User label, user text field, and password text field.
            add(new JLabel(bundle.getString("DeployedJobWizard.UserNameLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(userNameField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;
            add(new JLabel(bundle.getString("DeployedJobWizard.PasswordLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(passwordField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;
        }

        /**
         * Checks the supplied information for validity. If the supplied information
         * is valid, DeployedJobWizard is updated to reflect the given data and user
         * is allowed to proceed. If the supplied information is not valid, the
         * problem is indicated to the user and they are not allowed to proceed.
         *
         * @return true if the supplied values are valid, false otherwise allowing
         *         the user to examine the tab.
         */
        public boolean validateData() {
            // Perform sanity checks on the values entered.
	    String jName = jobNameField.getText();

            // The same ordered checks as the delete tab, with library and domain checks added
            // between the scan and user checks.
            if (jName.equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.JobNameNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            } else if (!WsMetadataNameUtil.isNameValid(jName))
                return false;
	    else if (!DeployedJob.isValidName(jName))
	    {
		String newname = MetaUtilities.makeValidJobName(jName);
		int response = MessageUtil.displayMessage(parent, bundle.formatString("DeployedJobWizard.InvalidJobNameWarning.fmt", jName, newname), bundle.getString("DeployedJobWizard.Warning.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		    // A response code of 2 accepts the proposed name and writes it back into the field;
		    // any other response cancels the move to the next tab.
		    if (response == 2)
		    {
		    	jName = newname;
		    	jobNameField.setText(jName); 
		    }
	    	else return false;
	    }

            // Empty only when the home-folder default failed and the user has not browsed to a
            // folder.
            if (jobLocationField.getText().equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.JobLocationNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (batchServerField.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.BatchServerNeeded.txt"),
                        bundle.getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // An empty scan list leaves nothing to select, so the export cannot continue.
            if (scanNameField.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.ScanNameNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // The library text is set only by SelectLibraryAction, so an empty field means no
            // library has been chosen yet.
            if (libraryField.getText().equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.LibraryNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Null when the domain query found nothing or failed, because getDomains then returns
            // an empty list.
            if (domainField.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.DomainNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (userNameField.getText().equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.UserNameNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (passwordField.getPassword().length == 0) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.PasswordNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            // Publishes this tab's location to the shared field that SummaryTab and
            // createDeployedJob read.
            jobLocationPathUrl = tabLocationPathUrl;
            try
			{
				// Looks up the metadata object at the chosen path and takes its entity as the
				// folder Tree. Each failure returns false so the wizard stays on this tab.
				MetadataInterface metadataObject = Workspace.getWorkspace().getInformationService().getObjectByPath(Workspace.getWorkspace().getUserContext(),jobLocationPathUrl);	
				Root object = (Root) metadataObject.getRepositoryEntity();
				jobLocation = (Tree)object;
			}
            catch (ServiceException e)
		{
			e.printStackTrace();
			return false;
		}
            catch (RemoteException re)
		{
			re.printStackTrace();
			return false;
		}
            
            try
		{
            	// The same PROJECT-repository exemption as the delete tab; other repository types
            	// require write authorization on the resolved folder's FQID.
            	if ((!WsRepositoryUtil.getRepositoryType(factory, Workspace.getWorkspace().getDefaultRepository().getFQID()).equalsIgnoreCase("PROJECT")) &&
        	    (!factory.getSecurityUtil().isFolderWriteAuthorized(jobLocation.getFQID())))
        	    {
            		JOptionPane.showMessageDialog(this, bundle
            				.formatString("DeployedJobWizard.NoWriteAccessToLocationError.fmt", jobLocationField.getText()), bundle
            				.getString("DeployedJobWizard.Error.txt"),
            				JOptionPane.ERROR_MESSAGE);
				return false; 
        	    }     

		}
			catch (MdException mdex)
		{
			mdex.printStackTrace();
		     	 return false;
		}
			catch (RemoteException re)
		{
			re.printStackTrace();
			return false;
		}
                        
            
            // Names are checked against both DeployedJob and Job objects in the folder, each with
            // its own message.
            if (!WsMetadataNameUtil.isNameUniqueInFolder(jName, jobLocation, "DeployedJob")) {
                JOptionPane.showMessageDialog(this, bundle
                        .formatString("DeployedJobWizard.DeployedJobNameAlreadyExistsError.Location.fmt",jName, jobLocationField.getText()), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // the name has to be unique among both deployed jobs and jobs
            if (!WsMetadataNameUtil.isNameUniqueInFolder(jName, jobLocation, "Job"))
            {
        	JOptionPane.showMessageDialog(this, bundle
                        .formatString("DeployedJobWizard.JobNameAlreadyExistsError.Location.fmt",jName, jobLocationField.getText()), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
        	return false;
            }

            // Update data from tab
            try
			{
				// Only the domain's name is kept for the command line. If reading the name throws,
				// the error is printed and domain keeps its earlier value.
				domain = ((AuthenticationDomain) domainField.getSelectedItem()).getName();
			} catch (RemoteException e)
			{
				e.printStackTrace();
			}
            jobName = jName;
            scanName = (String) scanNameField.getSelectedItem();
            userName = userNameField.getText();
            m_pwAuth = getPassword(passwordField.getPassword());
            // library holds only the display name; the metadata ID in m_strLibraryID is what
            // SummaryTab uses to find the library's folder path.
            library = libraryField.getText();
            batchServer = ((ServerItem) batchServerField.getSelectedItem())
                    .getServer();
            // Setting the Export label here makes SummaryTab add the library and domain sections
            // and build the export command line.
            action = bundle.getString("DeployedJobWizard.ExportScan.txt");

            // Rebuilt last so the summary shows the domain, library and credentials just stored.
            summaryTab.layoutTab();

            return true;
        }
    }

    /**
     * The New Scan Tab. Here the user supplies the parameters for what scan
     * should be done.
     */
    private class NewScanTab extends WsDescriptionWizardTab {
        /**
         * The new-scan tab takes a free-text scan name and a starting directory instead of picking
         * an existing scan.
         */
        static final long serialVersionUID = 1L;

        /**
         * Field for the jobs name
         */
        private JTextField jobNameField = new JTextField();

        /**
         * Field and button for the jobs parent folder
         */
        private JTextField jobLocationField = new JTextField();
        /**
         * Job location browse button; a second button, browseButton, chooses the starting
         * directory.
         */
        private JButton jobLocationBrowseButton = new JButton(bundle
                .getString("Common.Browse.txt"));

        /**
         * Password field for the user name
         */
        private JPasswordField passwordField = new JPasswordField();

        /**
         * Field for the name of the scan
         */
        private JTextField scanNameField = new JTextField();

        /**
         * Field for the starting directory of the scan
         */
        private JTextField startingDirField = new JTextField();

        /**
         * Field for the user name for the job
         */
        private JTextField userNameField = new JTextField();

        /**
         * Drop down box for the list of batch servers
         */
        private JComboBox batchServerField = new JComboBox(batchServers);

        /**
         * Browse button for choosing the starting directory of the scan
         */
        private JButton browseButton = new JButton(bundle
                .getString("Common.Browse.txt"));

        /**
         * The job location chosen on this tab
         */
        private PathUrl tabLocationPathUrl = null;

        /**
         * Constructs a new <code>NewScanTab</code>.
         */
        public NewScanTab() {
            // Shares the Info description with the other data tabs.
            super(bundle.getString("DeployedJobWizard.Info.txt"));
            // Must run before tabLocationPathUrl is seeded at the end of the constructor.
            setDefaultJobLocation(jobLocationField);
            // The starting-directory prompt passes null for the repository ID, unlike the job
            // location prompt, which is limited to the default repository. A cancelled prompt
            // leaves the field unchanged.
            browseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    PathUrl selectedPath = MetadataUtility.promptForFolder(parent,
                            startingDirField.getText(),null);
                    if (selectedPath != null) {
                        // Only the display path is kept. startingDir is later quoted into the
                        // command line as text, with no PathUrl stored.
                        startingDirField.setText(selectedPath.getDisplayPath());
                    }
                }
            });
            // The job location listener matches the other tabs': it uses the default repository,
            // ignores a cancelled prompt and records the chosen folder in tabLocationPathUrl.
            jobLocationBrowseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    try {
			String reposId = Workspace.getWorkspace().getDefaultRepository().getFQID();
                        PathUrl selectedPath = MetadataUtility.promptForFolder(parent, jobLocationField.getText(), reposId);
                        if (selectedPath != null) {
                                jobLocationField.setText(selectedPath.getDisplayPath());
				tabLocationPathUrl = selectedPath;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            });
            // Adds the rows top to bottom: job name, location, batch server, scan name, starting
            // directory, user and password.
            layoutTab();

            // Seeds this tab's location from the shared default set by setDefaultJobLocation
            // above.
            tabLocationPathUrl = jobLocationPathUrl;
            setHelpTopic("lineagedeploy3_scan");
        }


        /**
         * Create a panel and lay out the controls.
         */
        private void layoutTab() {
            // Set up panel.
            setLayout(new GridBagLayout());

            // GridBag row counter; the two rows with browse buttons use columns 1 and 2
            // separately, and the rest span both.
            int ypos = 0;

            // Add JobName label and text field.
            add(new JLabel(bundle.getString("DeployedJobWizard.JobNameLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(jobNameField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
          
            ypos++;

            // Add JobLocation label, text field, and browse button.
            add(new JLabel(bundle.getString("DeployedJobWizard.JobLocationLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            // Read-only, so the location can only come from the browse prompt.
            jobLocationField.setEditable(false);
            add(jobLocationField, new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            add(jobLocationBrowseButton, new GridBagConstraints(2, ypos, 1, 1, 0.0,
                    0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add Batch Server label and drop down field.
            add(new JLabel(bundle.getString("DeployedJobWizard.BatchServerLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(batchServerField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add ScanName label and text field.
            add(new JLabel(bundle.getString("DeployedJobWizard.ScanNameLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            // A plain text field, because a new scan needs a name that does not exist yet.
            add(scanNameField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add Starting Directory label, text field, and browse button.

            add(new JLabel(bundle.getString("DeployedJobWizard.ScanLocationLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            // The starting directory is read-only, so it can only be filled through browseButton.
            startingDirField.setEditable(false);
            add(startingDirField, new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            add(browseButton, new GridBagConstraints(2, ypos, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Add User label, user text field, and password text field.
            add(new JLabel(bundle.getString("DeployedJobWizard.UserNameLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(userNameField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;
            add(new JLabel(bundle.getString("DeployedJobWizard.PasswordLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(10, 8, 10, 0), 0, 0));
            add(passwordField, new GridBagConstraints(1, ypos, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 8, 10, 0), 0, 0));
            ypos++;
        }

        /**
         * Checks the supplied information for validity. If the supplied information
         * is valid, DeployedJobWizard is updated to reflect the given data and user
         * is allowed to proceed. If the supplied information is not valid, the
         * problem is indicated to the user and they are not allowed to proceed.
         *
         * @return true if the supplied values are valid, false otherwise allowing
         *         the user to examine the tab.
         */
        public boolean validateData() {
            // Perform sanity checks on the values entered.
    	    String jName = jobNameField.getText();

            // Job name checks come first, because a suggested rename may change the name that the
            // folder uniqueness checks test later.
            if (jName.equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.JobNameNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            } else if (!WsMetadataNameUtil.isNameValid(jName))
                return false;
	    else if (!DeployedJob.isValidName(jName))
	    {
		String newname = MetaUtilities.makeValidJobName(jName);
		int response = MessageUtil.displayMessage(parent, bundle.formatString("DeployedJobWizard.InvalidJobNameWarning.fmt", jName, newname), bundle.getString("DeployedJobWizard.Warning.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		// Response code 2 takes the suggested name; any other response returns false and leaves
		// the name unchanged.
		if (response == 2)
		{
			jName = newname;
			jobNameField.setText(jName);  
		}
		else return false;
	    }

            if (jobLocationField.getText().equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.JobLocationNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (batchServerField.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.BatchServerNeeded.txt"),
                        bundle.getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // The scan name goes through the general metadata name check but not the deployed-job
            // rename offer.
            String sName = scanNameField.getText();
            if (sName.equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.ScanNameNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            } else if (!WsMetadataNameUtil.isNameValid(sName))
                return false;
            // Compares the new name against every existing scan without regard to case. For
            // example, if the scans list holds "Scan1", entering "scan1" shows the already-exists
            // error. With the empty list from the constructor, the loop does nothing.
            for (int s = 0; s < scans.size(); s++) {
                if (sName.equalsIgnoreCase((String) scans.get(s))) {
                    JOptionPane.showMessageDialog(this, bundle
                            .formatString("DeployedJobWizard.ScanNameAlreadyExistsError.fmt",sName), bundle
                            .getString("DeployedJobWizard.Error.txt"),
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }

            // Empty until the starting-directory browse prompt returns a folder.
            if (startingDirField.getText().equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.StartingDirNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (userNameField.getText().equals("")) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.UserNameNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (passwordField.getPassword().length == 0) {
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.PasswordNeeded.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            // Copies this tab's location into the shared field before resolving it, so the lookup
            // below and SummaryTab both use the same folder.
            jobLocationPathUrl = tabLocationPathUrl;
            try
			{
				// Resolves the chosen path to its repository Tree; a service or remote failure
				// keeps the user on the tab.
				MetadataInterface metadataObject = Workspace.getWorkspace().getInformationService().getObjectByPath(Workspace.getWorkspace().getUserContext(),jobLocationPathUrl);	
				Root object = (Root) metadataObject.getRepositoryEntity();
				jobLocation = (Tree)object;
			}
            catch (ServiceException e)
		{
			e.printStackTrace();
			return false;
		}
            catch (RemoteException re)
		{
			re.printStackTrace();
			return false;
		}
            
            try
		{
            	// Folder write permission is enforced only outside PROJECT repositories.
            	if ((!WsRepositoryUtil.getRepositoryType(factory, Workspace.getWorkspace().getDefaultRepository().getFQID()).equalsIgnoreCase("PROJECT")) &&
        	    (!factory.getSecurityUtil().isFolderWriteAuthorized(jobLocation.getFQID())))
        	    {
            		JOptionPane.showMessageDialog(this, bundle
            				.formatString("DeployedJobWizard.NoWriteAccessToLocationError.fmt", jobLocationField.getText()), bundle
            				.getString("DeployedJobWizard.Error.txt"),
            				JOptionPane.ERROR_MESSAGE);
				return false; 
        	    }     

		}
			catch (MdException mdex)
		{
			mdex.printStackTrace();
		     	 return false;
		}
			catch (RemoteException re)
		{
			re.printStackTrace();
			return false;
		}
            
            // The job name must be new among DeployedJob objects in the chosen folder.
            if (!WsMetadataNameUtil
                    .isNameUniqueInFolder(jName, jobLocation, "DeployedJob")) {
                JOptionPane.showMessageDialog(this, bundle
                        .formatString("DeployedJobWizard.DeployedJobNameAlreadyExistsError.Location.fmt",jName, jobLocationField.getText()), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // the name has to be unique among both deployed jobs and jobs
            if (!WsMetadataNameUtil.isNameUniqueInFolder(jName, jobLocation, "Job"))
            {
        	JOptionPane.showMessageDialog(this, bundle
                        .formatString("DeployedJobWizard.JobNameAlreadyExistsError.Location.fmt",jName, jobLocationField.getText()), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
        	return false;
            }

            // Update data from tab
            jobName = jName;
            // Stores the validated free-text scan name, not a selection from the existing scans
            // list.
            scanName = sName;
            // startingDir is used only by the new-scan summary section and command line.
            startingDir = startingDirField.getText();
            userName = userNameField.getText();
            m_pwAuth = getPassword(passwordField.getPassword());
            batchServer = ((ServerItem) batchServerField.getSelectedItem())
                    .getServer();
            // The NewScan label makes SummaryTab add the starting-directory section and build the
            // command line for a new scan.
            action = bundle.getString("DeployedJobWizard.NewScan.txt");

            // Rebuilds the summary after the shared fields hold this tab's values.
            summaryTab.layoutTab();

            return true;

        }

    }

    /**
     * The final tab of the wizard. This tab provides a summary of the choices
     * the user has made on the wizard and actually performs the final job
     * creation.
     */
    private class SummaryTab extends WsDescriptionWizardTab {
        /**
         * SummaryTab is built empty; its content comes from layoutTab, which the data tabs call
         * every time they validate.
         */
        static final long serialVersionUID = 1L;

        /**
         * Constructs a new <code>SummaryTab</code>.
         */
        public SummaryTab() {
            // The constructor adds no components, because no choices exist when the wizard is
            // built.
            super(bundle.getString("DeployedJobWizard.SummaryText.txt"));
            setHelpTopic("lineagedeploy4");
        }

        /**
         * Create a panel and lay out the controls.
         */
        public void layoutTab() {
            // Set up panel.
            removeAll();
            // removeAll on the line above clears the previous summary. Without it, going back and
            // pressing Next again would stack a second text area on top of the first.
            setLayout(new GridBagLayout());

            // Only one row is used, since the whole summary is a single text area.
            int ypos = 0;

            // The summary is put in a TextArea.
            String batchServerName = "";
            // If the batch server name cannot be read, the summary shows an empty server name and
            // the error is printed.
            try {
                batchServerName = batchServer.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            JTextArea summary = new JTextArea();
            // The first section always lists action, job name, location display path, batch server
            // and scan name, in that order, for every action.
            summary
                    .setText(bundle
                            .formatString("DeployedJobWizard.Summary.FirstSection.txt",action,
                                    jobName, jobLocationPathUrl.getDisplayPath(),
                                    batchServerName, scanName));
            // The extra sections depend on action. New Scan adds the starting directory. Export
            // adds the library, then the domain and user name. Delete adds nothing after the first
            // section.
            if (action.equals(bundle.getString("DeployedJobWizard.NewScan.txt"))) {
                summary
                        .append(bundle
                                .formatString("DeployedJobWizard.Summary.NewScanSection.txt",startingDir));
            } else if (action.equals(bundle
                    .getString("DeployedJobWizard.ExportScan.txt"))) {
                summary.append(bundle
                        .formatString("DeployedJobWizard.Summary.ExportScanSection.txt",library));
                summary.append(bundle
                        .formatString("DeployedJobWizard.Summary.LastSection.txt",domain,userName));
            }
            // Read-only and non-opaque, so the summary looks like part of the tab rather than an
            // input field.
            summary.setEditable(false);
            summary.setOpaque(false);
            // The scroll pane takes all the tab's space, with both weights at 1.0, so a long
            // summary scrolls instead of growing the dialog.
            add(new JScrollPane(summary), new GridBagConstraints(0, ypos, 1, 1,
                    1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(10, 8, 10, 0), 0, 0));
        }

        /**
         * Takes the values that the user has specified in the wizard and performs
         * the action to create the job in metadata.
         *
         * @return true the job was created without error, false otherwise
         */
        public boolean validateData() {
            // result stays false unless createDeployedJob succeeds; every early return above that
            // call also reports false, which keeps the wizard open.
            boolean result = false;
            // encode a copy so the entered password is kept if creation fails
            PasswordAuthentication m_pwAuth = DeployedJobWizard.this.m_pwAuth;
        
            // Filled by exactly one of the three branches below, chosen by action.
            String commandLine = "";
            // encode the password
            try {
                // The local variable shadows the field. A new PasswordAuthentication holding the
                // encoded text replaces the local, while the field keeps the clear-text password.
                // If this creation fails and the user retries, the original is encoded again, not
                // an already encoded value.
                m_pwAuth = new PasswordAuthentication(null, (SasPasswordString.encode("sas002", String.valueOf(m_pwAuth.getPassword()))).toCharArray());
            } catch (Exception e) {
                // If encoding fails, no command line is built and no job is created.
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.PasswordEncodeFailed.txt"), bundle
                        .getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
                return false;
            }

            // find OMR Library storage location in meta data
            String strLibraryPath = new String();
            // The library lookup runs for every action, not only Export, whenever m_strLibraryID
            // holds an earlier selection. A failed lookup therefore stops new-scan and delete jobs
            // too.
            if (m_strLibraryID != null) { // this will be null if the user did not explicitly choose a Library
                try {
                    // Selects the one library whose Id attribute equals the stored metadata ID.
                    String strXMLSelect = "<XMLSELECT search=\"*[@Id='" + m_strLibraryID + "']\" />";
                    // The library is searched in the foundation repository, the same repository
                    // used for the batch server query.
                    String strReposID = MetadataUtility.getFoundationRepository().getFQID();
                    // Same flags value that getBatchServers passes to getMetadataObjectsSubset.
                    int flags = 8584;
                    List libraryList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, strReposID, "SASLibrary", flags, strXMLSelect, true);
                    // Only the first matching library and its first tree are used. If either list
                    // is empty, strLibraryPath stays an empty string and the export command line
                    // gets an empty quoted path.
                    if (libraryList.size() > 0) {
                        Root library = (Root)libraryList.get(0);
                        List treeList = library.getTrees();
                        if (treeList.size() > 0) {
                            strLibraryPath = FolderUtil.getDisplayPathFromTree((Tree)treeList.get(0));
                        }
                    }
                } catch (MdException exc) {
                    // Metadata and remote errors are shown with their localized messages, and the
                    // job is not created.
                    JOptionPane.showMessageDialog(this, exc.getLocalizedMessage(), bundle.getString("DeployedJobWizard.Error.txt"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } catch (RemoteException exc) {
                    JOptionPane.showMessageDialog(this, exc.getLocalizedMessage(), bundle.getString("DeployedJobWizard.Error.txt"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }

            // Each branch joins bundle argument keys with values using single spaces. User name,
            // scan name, starting directory, library and library path are wrapped in double
            // quotes; server name, port, domain and password are not. For example, a new scan with
            // user analyst, scan Scan1 and start /Data gives: Arg7 new Arg1 host Arg2 port Arg3
            // "analyst" Arg4 encoded-password Arg5 "Scan1" Arg6 "/Data".
            if (action.equals(bundle
                    .getString("DeployedJobWizard.NewScan.txt"))) {
                // Server name and port come from the workspace, cast to MainConsole. The generated
                // job therefore points at the server the console is connected to now.
                commandLine = bundle.getString("BatchDriver.Arg7.notrans")
                        + " new "
                        + bundle.getString("BatchDriver.Arg1.notrans")
                        + " "
                        + ((MainConsole) (Object) Workspace.getWorkspace())
                                .getServerName()
                        + " "
                        + bundle.getString("BatchDriver.Arg2.notrans")
                        + " "
                        + ((MainConsole) (Object) Workspace.getWorkspace())
                                .getServerPort()
                        + " "
                        + bundle.getString("BatchDriver.Arg3.notrans")
                        + " \""
                        + userName
                        + "\" "
                        + bundle.getString("BatchDriver.Arg4.notrans")
                        + " "
                        + String.valueOf(m_pwAuth.getPassword())
                        + " "
                        + bundle.getString("BatchDriver.Arg5.notrans")
                        + " \""
                        + scanName
                        + "\" "
                        + bundle.getString("BatchDriver.Arg6.notrans")
                        + " \""
                        + startingDir
                        + "\"";
            } else if (action.equals(bundle
                    .getString("DeployedJobWizard.ExportScan.txt"))) {
                // Export adds the unquoted domain name after the port, and after the scan name
                // adds the library display name and the library's folder path found above, each
                // under its own ExportDriver argument key.
                commandLine = bundle.getString("BatchDriver.Arg7.notrans")
                        + " export "
                        + bundle.getString("BatchDriver.Arg1.notrans")
                        + " "
                        + ((MainConsole) (Object) Workspace.getWorkspace())
                                .getServerName()
                        + " "
                        + bundle.getString("BatchDriver.Arg2.notrans")
                        + " "
                        + ((MainConsole) (Object) Workspace.getWorkspace())
                                .getServerPort()
                        + " "
                        + bundle.getString("BatchDriver.Arg0.notrans")
                        + " "
                        + domain
                        + " "
                        + bundle.getString("BatchDriver.Arg3.notrans")
                        + " \""
                        + userName
                        + "\" "
                        + bundle.getString("BatchDriver.Arg4.notrans")
                        + " "
                        + String.valueOf(m_pwAuth.getPassword())
                        + " "
                        + bundle.getString("BatchDriver.Arg5.notrans")
                        + " \""
                        + scanName
                        + "\" "
                        + bundle.getString("ExportDriver.Arg6.notrans")
                        + " \""
                        + library
                        + "\" "
                        + bundle.getString("ExportDriver.Arg7.notrans")
                        + " \""
                        + strLibraryPath
                        + "\"";
            } else {
                // Every action other than New Scan and Export falls through to the delete command.
                // It carries only the connection, the credentials and the quoted scan name.
                commandLine = bundle.getString("BatchDriver.Arg7.notrans")
                        + " delete "
                        + bundle.getString("BatchDriver.Arg1.notrans")
                        + " "
                        + ((MainConsole) (Object) Workspace.getWorkspace())
                                .getServerName()
                        + " "
                        + bundle.getString("BatchDriver.Arg2.notrans")
                        + " "
                        + ((MainConsole) (Object) Workspace.getWorkspace())
                                .getServerPort()
                        + " "
                        + bundle.getString("BatchDriver.Arg3.notrans")
                        + " \""
                        + userName
                        + "\" "
                        + bundle.getString("BatchDriver.Arg4.notrans")
                        + " "
                        + String.valueOf(m_pwAuth.getPassword())
                       + " "
                        + bundle.getString("BatchDriver.Arg5.notrans")
                        + " \"" + scanName + "\"";
            }

            // The job is created in the Tree resolved by the last validated data tab, on the
            // chosen batch server, using the shared static store.
            result = CreateDeployedJob.createDeployedJob(jobName, jobLocation,
                    commandLine, store, batchServer);
            // On failure the wizard stays on the summary tab, so the user can go back and change
            // settings.
            if (!result)
                JOptionPane.showMessageDialog(this, bundle
                        .getString("DeployedJobWizard.JobCreationFailed.txt"),
                        bundle.getString("DeployedJobWizard.Error.txt"),
                        JOptionPane.ERROR_MESSAGE);

            // The clear-text password is dropped only after success; after a failure it is kept so
            // the user can retry without typing it again.
            if (result)
                DeployedJobWizard.this.m_pwAuth = null; // clean up the password
            
            // Returning true from the last tab lets the wizard finish.
            return result;
        }
        
    }

    /**
     * Transforms the value found in a <code>passwordField</code> into a
     * <code>PasswordAuthentication</code>.
     *
     * @param password
     *            The "clear text" form of the password.
     * @return The <code>PasswordAuthentication</code> for the
     *         <code>password</code>.
     */
    private PasswordAuthentication getPassword(char[] password) {
        // Return PasswordAuthentication without a username.
        return new PasswordAuthentication(null, password);
    }

    /**
     *
     * Initializes Data model/factory related to the jobs server connection.
     *
     */
    private static boolean setupFactory()
    {
    	// Any failure while getting the factory or creating the store is caught, printed and
    	// returned as false; the constructor turns that into a message dialog.
    	try
	{
    		// Assigns the static factory, which the data tabs' permission checks and
    		// repository-type lookups use.
    		factory = FactoryUtility.getMdFactory();
		// A new named object store is created each time a wizard is built, replacing the static
		// store that earlier instances used.
		store = factory.createObjectStore(null, "CreateDeployedJob");
		return true;
	}
	catch (Exception e)
	{
		e.printStackTrace();
		return false;
	}
    }

    
    /**
     * Returns a list of <code>ServerItem</code> objects from the metadata. Each entry
     * in this list represents a Batch Server for a user to run the job on.
     *
     * @return The list of available Batch Servers.
     */
    public Vector getBatchServers() {
			// Any exception makes this method return null rather than a partial list.
			try
			{
				// Collects ServerItem wrappers rather than raw ServerComponents, so the combo
				// boxes can show and sort servers by name.
				Vector serverList = new Vector();
					// Selects components by class identifier that also have a SubType property
					// whose default value is BILineage.
					String xmlSelect =
						"<XMLSELECT search=\"*[@ClassIdentifier='0069e914-b58c-4094-a686-a87df433ec4b'][Properties/Property[@PropertyName='SubType' AND @DefaultValue='BILineage']]\" />";
					// Servers are looked up in the foundation repository, not in the default
					// repository used for the job location.
					String repositoryID = MetadataUtility.getFoundationRepository().getFQID();
					int flags = 8584;
                    // Uses the static store, so setupFactory must have run first.
                    List serverComponentList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, repositoryID, "ServerComponent", flags, xmlSelect, true);
                    Iterator serverIterator = serverComponentList.iterator();
                    while (serverIterator.hasNext()) {
                        ServerComponent server = (ServerComponent)serverIterator.next();
                        serverList.add(new ServerItem(server));
                    }
					// Sorting relies on ServerItem.compareTo, which compares server names as
					// strings. For example, "Batch2" sorts before "batchA" because uppercase
					// letters come before lowercase.
					Collections.sort(serverList);
					return serverList;

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Returning null here instead of an empty Vector is passed straight to the batch
			// server combo boxes.
			return null;
		}
				
    }

    
    /**
     * Retrieves the names of the scans from metadata.
     *
     * @return List of names of scans found in metadata
     */
    private Vector getScans() {
        // This local Vector shadows the field of the same name; the constructor assigns the result
        // to the field.
        Vector scans = new Vector();
        // Fixed flags value passed to getMetadataAllDepths when loading the subtrees.
        int flags = 2056; // set the flags
        // Only the SubTrees association is requested, so only the immediate child trees needed for
        // the names are loaded.
        List subTreesList = new ArrayList(1);
        subTreesList.add("SubTrees");
        // A disconnected console or a missing lineage repository ID gives null, not an empty list,
        // and the constructor then substitutes an empty Vector.
        if (((MainConsole) (Object) Workspace.getWorkspace()).isConnected()
                && Constants.getBILineageRepositoryID() != null) {
            // The repository's root tree is initialized before the lookup, so locateTree can
            // search it.
            MetadataUtility.initBILRepositoryRootTree();
            // The scan names are the child trees of the tree named ImpactRoot, found in the
            // lineage repository through the primary object store.
            Tree tree = MetadataUtility.locateTree(Constants
                    .getBILineageRepositoryID(), ImpactDriver
                    .getPrimaryObjectStore(),
                    "<XMLSELECT search=\"@Name='ImpactRoot' and @TreeType='ImpactRoot'\"/>"); // get the impact root tree, which contains the scans
            // Returns null rather than an empty list when the root tree does not exist.
            if (tree == null)
                return null;
            try {
                // Loads the root's subtrees before they are read; without this, getSubTrees may
                // not include them.
                Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(tree,
                        null, subTreesList, "", flags, false);
                for (Iterator it = tree.getSubTrees().iterator(); it.hasNext();) {
                    Tree subTree = (Tree) it.next();
                    scans.add(subTree.getName()); // each subtree underneath the impact root is a scan
                }

            } catch (Exception e) {
                // Any failure while loading or reading subtrees is printed, and the names gathered
                // so far are still returned.
                e.printStackTrace();
            }
            return scans;
        } else
            return null;
    }

     /**
      * Retrieves the authentication domains from metadata, sorted by name.
      *
      * @return List of authentication domains
      */
     private Vector getDomains() {
        // Stays null if the query throws, which the line after the catches turns into an empty
        // Vector.
        List domains = null;

        try {
            int flags = 8456;
            // The repository ID passed to the query is the console's default repository ID with a
            // fixed prefix added in front.
            String reposID = "A0000001." + ((MainConsole) (Object) Workspace.getWorkspace()).getDefaultRepositoryId();
            // No XML filter is given, so every AuthenticationDomain in that repository is
            // returned.
            domains = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, reposID, "AuthenticationDomain",flags, "");

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (MdException e) {
            e.printStackTrace();
        }
        // A null result becomes an empty Vector, so callers never get null here.
        Vector returnList = (domains != null) ? new Vector(domains) : new Vector();
	// Sorted by domain name for the export tab's combo box.
	Collections.sort(returnList, new DeployedJobWizard.AuthenticationDomainComparator());
        return returnList;
    }

    /**
     * Sets the deployed job location to the users home folder
     * @param text
     */
    private void setDefaultJobLocation(JTextField text) {
        // Any failure is logged and leaves both the text field and jobLocationPathUrl as they
        // were, so on first use the field stays empty and the tab's location stays null.
        try {
            UserContextInterface user = Workspace.getWorkspace().getUserContext();
	    // The user's home folder path fills the field as the default location.
	    String strUserHomeFolderPath = MetadataUtility.getUserHomeFolder(user);
	    text.setText(strUserHomeFolderPath);
	    // The same path is turned into a PathUrl on the user's authentication server. This writes
	    // the shared wizard field, not the calling tab's own tabLocationPathUrl.
	    jobLocationPathUrl = PathUrl.newPathUrlFromAbsolutePath(user.getAuthServer(), strUserHomeFolderPath);
	    // Marks the PathUrl as a folder; the validateData methods resolve it through
	    // getObjectByPath and cast the result to Tree.
	    jobLocationPathUrl.setType("Folder");
	} catch (ServiceException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        } catch (MdException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }

    /**
     * Orders AuthenticationDomain objects by name with case-sensitive String.compareTo, so "Zeta"
     * sorts before "alpha".
     */
    class AuthenticationDomainComparator implements Comparator {
        public int compare(Object domain1, Object domain2) {
            try {
                String name1 = ((AuthenticationDomain) domain1).getName();
                String name2 = ((AuthenticationDomain) domain2).getName();
                return name1.compareTo(name2);
            } catch (RemoteException e) {
                // If either name cannot be read remotely, the two domains compare as equal and
                // keep their relative order in the sort.
                return 0;
            }
        }
    }

    /**
     * Swing action behind the export tab's library button. It writes the chosen library's name
     * into the given text field and its ID into the wizard's m_strLibraryID.
     */
    class SelectLibraryAction extends AbstractAction {
        private static final long serialVersionUID = 8913881843935776683L;

        /**
         * The text field that receives the selected library's display name.
         */
        private JTextField target;

        SelectLibraryAction(JTextField target) {
            this.target = target;
            // Sets the action's button text and mnemonic from the localized Select label.
            MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("Common.Select.txt"), null, null);
        }

        public void actionPerformed(ActionEvent event) {
            ObjectSelectorPanel selectorPanel;

            // The selector panel is built for the current user's context; the second argument is
            // passed through as given.
            selectorPanel = new ObjectSelectorPanel(Workspace.getWorkspace().getUserContext(), 2);
            // disable the OK button unless the user has selected a Library
            selectorPanel.setSelectionOptional(false);
            // The dialog is modal and owned by the wizard, so it stays in front of the wizard
            // until closed.
            WAStandardDialog selectorDialog = new WAStandardDialog(DeployedJobWizard.this, bundle.getString("DeployedJobWizard.SelectLibraryDialogTitle.txt"), true, selectorPanel);
            selectorDialog.setHelpButtonVisible(false);
            // A modal dialog's show blocks until it closes, so the return value read next reflects
            // the user's choice.
            selectorDialog.show();

            // Cancel or close leaves both the field and m_strLibraryID unchanged.
            if (selectorDialog.getReturnValue() == WAStandardDialog.OK) {
                SimpleObject simpleObject = selectorPanel.getSelectedObject();
                target.setText(simpleObject.getName());
                // The ID is saved in the wizard, not the tab, and SummaryTab uses it to look up
                // the library's folder path.
                m_strLibraryID = simpleObject.getID();
            }
        }
    }
    /**
     * A wrapper class for a <code>ServerComponent</code>. This class implements
     * the compareTo interface. This method allows a result list of
     * <code>ServerComponent</code> to be sorted.
     */
    private class ServerItem implements Comparable {
        /**
         * The actual ServerComponent that is being wrapped.
         */
        private ServerComponent server = null;

        /**
         * Constructs a new <code>ServerItem</code>.
         *
         * @param _server
         *            The <code>ServerComponent</code> to wrap.
         */
        public ServerItem(ServerComponent _server) {
            // Keeps a reference to the component; the name is read from it each time toString is
            // called.
            server = _server;
        }


        /**
         * Override of the toString method. This method is used to display the
         * name of the server.
         *
         * @return The name of the ServerComponent.
         */
        @Override
        public String toString() {
            // toString reads the name remotely on every call. The combo box display and compareTo
            // both go through it, so the name is fetched each time a server is shown or compared.
            try {
                return server.getName();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed name lookup returns null after printing the error.
                return null;
            }
        }

        /**
         * Gets the actual <code>ServerComponent</code> that this class is wrapping.
         * @return the actual <code>ServerComponent</code>
         */
        public ServerComponent getServer() {
            return server;
        }

        /**
         * Orders wrappers by their toString names, which is what Collections.sort uses in
         * getBatchServers; the argument must be another ServerItem.
         */
        public int compareTo(Object o) {
            return toString().compareTo( ( (ServerItem) o).toString());
        }

    }

}
