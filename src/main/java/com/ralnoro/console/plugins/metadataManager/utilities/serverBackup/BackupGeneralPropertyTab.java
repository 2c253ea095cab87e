/*
 * Builds a read-only property tab that shows one backup or recovery job: its type, name, status,
 * time, comment, location, requester, size and manifest path, plus a validity line and an error
 * log. The constructor reads everything from the job definition in _initialize, which creates the
 * widgets, and then _layoutWidgets places them on a GridBagLayout, so that order must be kept.
 * Validity, errors and the full report are empty at construction and are filled later by
 * setOperation, which also pushes them into the widgets created earlier. The manifest path comes
 * from the backup or server service and is rewritten to use one consistent separator style.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomTablePane;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.mgmt.BackupHistory;
import com.ralnoro.metadata.mgmt.MetadataManager;
import com.ralnoro.metadata.mgmt.MetadataManagerFactory;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.svcs.metadata.mgmt.client.Recovery;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.apache.commons.io.FilenameUtils;

public class BackupGeneralPropertyTab extends WAPropertyTab
{
	private static final long serialVersionUID = 9200000001L;
	
	/**
	 * Reset in _initialize to whether the job's object is a Backup, and read by _layoutWidgets to
	 * decide whether the validity row is added to the panel.
	 */
	boolean supportsValidation = true;

	protected JLabel    m_validLabel  = null;
	protected WATextField    m_validField  = null;

	protected JLabel    m_typeLabel  = null;
	protected WATextField    m_typeField  = null;
	
	protected JLabel    m_jobNameLabel  = null;
	protected WATextField    m_jobNameField  = null;
	
	protected JLabel    m_statusLabel  = null;
	protected WATextField    m_statusField  = null;
	
	protected JLabel    m_dateTimeLabel  = null;
	protected WATextField    m_dateTimeField  = null;
	
	protected JLabel    m_commentLabel  = null;
	protected WATextField    m_commentField  = null;
	
	protected JLabel    m_locationLabel  = null;
	protected WATextField    m_locationField  = null;
	
	protected JLabel    m_userIDLabel  = null;
	protected WATextField    m_userIDField  = null;
	
	protected JLabel    m_sizeLabel  = null;
	protected WATextField    m_sizeField  = null;
	
	protected JLabel    m_manifestPathLabel  = null;
	protected WATextField    m_manifestPathField  = null;
	
	protected JLabel    m_errorsLabel  = null;
	protected WATextArea    m_errorsArea  = null;
    protected JScrollPane m_errorsPane  = null;
    
    /**
     * Created only for Backup jobs, so every other use checks it for null first.
     */
    JButton m_fullReportButton;
	
    protected Icon m_icon = null;

    protected String m_type = "";

    protected String m_jobName = "";

    protected String m_status = "";

    protected String m_dateTime = "";

    protected String m_location = "";

    protected String m_userID = "";

    /**
     * Starts as an empty string and is replaced only by setOperation with a localized valid,
     * offline or not-valid text.
     */
    protected String m_valid = "";

    protected String m_manifestPath = "";

    /**
     * Starts empty; setOperation fills it from a matching backup history entry's error log or, if
     * it is still empty, from the operation's own log.
     */
    protected String m_errors = "";

    /**
     * Read when the full report button is clicked, not when it is created, so a value set later by
     * setOperation is the one shown.
     */
    protected String m_fullReport = "";

    protected String m_backupSize = "";

    protected String m_comment = "";

    protected long m_fileCount = 0l;

    /**
     * Taken from the Backup or Recovery object in _initialize and passed to
     * BackupFileSizeFormatter for the Size field.
     */
    protected double m_fileSize = 0d;

	/**
	 * The view that contains the logs custom table.
	 */
	protected GenericCustomTableView m_tableView = null;
	
	/**
	 * The custom table containing the backup/recover logs.
	 */
	protected CustomTableInterface m_customTable;

	/**
	 * The node which invoked this tab.
	 */
	protected NodeInterface m_node;

	/**
	 * Static resource bundle shared by all instances for label, message and tab-name lookups keyed
	 * by this class.
	 */
	protected static WAdminResource bundle = 
		new WAdminResource(BackupGeneralPropertyTab.class);

	protected ConsoleInterface m_console = null;

	/**
	 * Sole data source for _initialize; its m_backupObject and m_recoverObject fields are read
	 * directly.
	 */
	protected BackupJobDefinition m_jobDef;
	
	/**
	 * Both services are fetched by field initializers, which run before the constructor body, so
	 * they are already set when _initialize calls the manifest path helpers.
	 */
	MetadataBackupService backupService = MetadataServiceLoader.getBackupService();
	MetadataServerService serverService = MetadataServiceLoader.getServerService();
	
	
	/**
	 * Constructor.
	 */
	public BackupGeneralPropertyTab(NodeInterface node, BackupJobDefinition job)
	{
		super();

		// The node must have a plugin with a console; the console is reached through it and stored
		// for the tab.
		m_console = node.getPlugin().getConsole();

		m_jobDef = job;
		m_node = node;
		// Widgets must exist before _layoutWidgets registers constraints for them, so _initialize
		// has to run first.
		_initialize();
		_layoutWidgets();
		
		// Tab title and help topic come after the widgets are built and do not depend on them.
		setName(bundle.getString("BackupGeneralPropertyTab.RegistrationTab.Name.txt"));
		setHelpProduct("metadatamanager");
        setHelpTopic("backup_prop_job");

        
	    return;
	}


	/**
	 * Reads the job definition and creates the widgets.
	 */
	protected void _initialize()
	{
	    EmptyBorder eb = new EmptyBorder(new Insets(0, 0, 0, 0));
	    
	    // The icon ...
	    m_icon = m_jobDef.getIcon();

	    // The type
	    m_type = BackupUtilities.substituteTypeValues(m_jobDef.getJobType());

		// The name ...
		m_jobName = m_jobDef.getName();

	    // The status
	    m_status = BackupUtilities.substituteStatusValues(m_jobDef.getStatus());

	    // The date time ...
	    m_dateTime = m_jobDef.getDateTimeString();

	    // The location
	    m_location = m_jobDef.getLocation();

	    // The user ID
	    m_userID = BackupUtilities.substituteUseridValues(m_jobDef.getRequestedBy());

		// The comment and backup size
		m_comment = m_jobDef.getComment();
		m_backupSize = m_jobDef.getBackupSize();
		
		// A job carries either a backup or a recovery object; the backup one is preferred and the
		// recovery one is the fallback when it is null.
		Object m_backupObject = m_jobDef.m_backupObject;
		if (m_backupObject == null)
			m_backupObject = m_jobDef.m_recoverObject;
		
		// Any object that is not a Backup is handled as a Recovery, which decides both the size
		// source and which manifest helper builds the path.
		if (m_backupObject instanceof Backup)
		{
			m_fileSize = ((Backup) m_backupObject).getSize();
			m_manifestPath = getBackupManifestPath((Backup) m_backupObject);
		}
		else
		{
			m_fileSize = ((Recovery) m_backupObject).getSize();
			m_manifestPath = getRecoveryManifestPath((Recovery) m_backupObject);
		}

		// Use the separator that appears first in the manifest path
		int backSlashIndex = m_manifestPath.indexOf('\\');
		int frwdSlashIndex = m_manifestPath.indexOf('/');
		// Example: "C:\data/x" has a backslash at 2 and a slash at 7, so backslashes win; "/srv\x"
		// has a slash at 0, so slashes win; a path with no separators, including the empty path of
		// an offline backup, falls to the forward slash branch.
		boolean useBackSlash = false;
		if (backSlashIndex >= 0) 
		{
		    if (frwdSlashIndex >= 0)
		    {
                if (backSlashIndex < frwdSlashIndex)
                    useBackSlash = true;
		    }
			else
                 useBackSlash = true;
		}
		 
		if (useBackSlash)
		{
            // The location is normalized with the manifest path's style so both fields show the
            // same separators; a non-path message returned by the recovery helper is rewritten the
            // same way.
            m_location = m_location.replace('/', '\\');
            m_manifestPath = m_manifestPath.replace('/', '\\');		 
		}
        else
        {
            m_location = m_location.replace('\\', '/');
            m_manifestPath = m_manifestPath.replace('\\', '/');         
        }
		
	    // Only backups support validation
		supportsValidation = m_backupObject instanceof Backup;

		// "Valid"
		if (m_valid != null)
		{
			// m_valid still holds its initial empty string here, so this field is created for
			// backups and recoveries alike; its text is replaced later by setOperation.
			m_validField = new WATextField();
			m_validField.setEditable(false);
			m_validField.setBorder(eb);
			m_validField.setText(m_valid);
			
			m_validLabel =
				new JLabel(bundle.getString("BackupGeneralPropertyTab.ValidLabel.txt"));
			MnemonicModel.setLabelTextAndMnemonic(m_validLabel,
				bundle.getString("BackupGeneralPropertyTab.ValidLabel.txt"));
			m_validLabel.setLabelFor(m_validField);
		}

		// "Type"
		m_typeField = new WATextField(50);
		// Every value field is non-editable with an empty border, so the tab reads as plain labels
		// that can still be selected and scrolled.
		m_typeField.setEditable(false);
		m_typeField.setBorder(eb);
		m_typeField.setText(m_type);
		
		m_typeLabel = new JLabel(bundle.getString("BackupGeneralPropertyTab.TypeLabel.txt"));
		MnemonicModel.setLabelTextAndMnemonic(m_typeLabel,
			bundle.getString("BackupGeneralPropertyTab.TypeLabel.txt"));
		m_typeLabel.setLabelFor(m_typeField);
		
		// "Job Name"
		m_jobNameField = new WATextField();
		m_jobNameField.setEditable(false);
		m_jobNameField.setBorder(eb);
		m_jobNameField.setText(m_jobName);
		
		m_jobNameLabel =
			new JLabel(bundle.getString("BackupGeneralPropertyTab.JobNameLabel.txt"));
		MnemonicModel.setLabelTextAndMnemonic(m_jobNameLabel,
			bundle.getString("BackupGeneralPropertyTab.JobNameLabel.txt"));
		m_jobNameLabel.setLabelFor(m_jobNameField);

		// "Status"
		m_statusField = new WATextField();
		m_statusField.setEditable(false);
		m_statusField.setBorder(eb);
		m_statusField.setText(m_status);
		
		m_statusLabel = new JLabel(bundle.getString("BackupGeneralPropertyTab.StatusLabel.txt"));
		MnemonicModel.setLabelTextAndMnemonic(m_statusLabel,
			bundle.getString("BackupGeneralPropertyTab.StatusLabel.txt"));
		m_statusLabel.setLabelFor(m_statusField);

		// "Date/Time"
		m_dateTimeField = new WATextField();
		// Caps the date/time text at 60 characters through WATextField.
		m_dateTimeField.setMaxCharacters(60);
		m_dateTimeField.setEditable(false);
		m_dateTimeField.setBorder(eb);
		m_dateTimeField.setText(m_dateTime);

		m_dateTimeLabel =
			new JLabel(bundle.getString("BackupGeneralPropertyTab.DateTimeLabel.txt"));
		MnemonicModel.setLabelTextAndMnemonic(m_dateTimeLabel,
			bundle.getString("BackupGeneralPropertyTab.DateTimeLabel.txt"));
		m_dateTimeLabel.setLabelFor(m_dateTimeField);

		// "The comment"
		m_commentField = new WATextField();
		m_commentField.setEditable(false);
		m_commentField.setBorder(eb);
		m_commentField.setText(m_comment);
		
		Dimension shortdim = m_commentField.getPreferredSize(); 
		// Fixing the preferred width at 100 keeps a long comment from setting the column's
		// preferred width; the HORIZONTAL fill in the layout still stretches the field to the
		// available space.
		shortdim.setSize(100, shortdim.getHeight());
		m_commentField.setPreferredSize(shortdim);
		// Caret at 0 makes the start of the text visible when it is wider than the field.
		m_commentField.setCaretPosition(0);
		
		m_commentLabel =
			new JLabel(bundle.getString("BackupGeneralPropertyTab.CommentLabel.txt"));
		MnemonicModel.setLabelTextAndMnemonic(m_commentLabel,
			bundle.getString("BackupGeneralPropertyTab.CommentLabel.txt"));
		m_commentLabel.setLabelFor(m_commentField);

		// "Location"			
		m_locationField = new WATextField();
		m_locationField.setEditable(false);
		m_locationField.setBorder(eb);
		m_locationField.setText(m_location);
		
		shortdim = m_locationField.getPreferredSize(); 
		shortdim.setSize(100, shortdim.getHeight());
		m_locationField.setPreferredSize(shortdim);
		m_locationField.setCaretPosition(0);
		
		m_locationLabel =
			new JLabel(bundle.getString("BackupGeneralPropertyTab.LocationLabel.txt"));
		MnemonicModel.setLabelTextAndMnemonic(m_locationLabel,
			bundle.getString("BackupGeneralPropertyTab.LocationLabel.txt"));
		m_locationLabel.setLabelFor(m_locationField);
		
		// "User ID"
		m_userIDField = new WATextField();
		m_userIDField.setEditable(false);
		m_userIDField.setBorder(eb);
		m_userIDField.setText(m_userID);

		m_userIDLabel =
			new JLabel(bundle.getString("BackupGeneralPropertyTab.UserIDLabel.txt"));
		MnemonicModel.setLabelTextAndMnemonic(m_userIDLabel,
			bundle.getString("BackupGeneralPropertyTab.UserIDLabel.txt"));
		m_userIDLabel.setLabelFor(m_userIDField);

		// "Size"
		m_sizeField = new WATextField();
		m_sizeField.setEditable(false);
		m_sizeField.setBorder(eb);
		// The size text is derived from m_fileSize, not from the backup size string read from the
		// job definition.
		String sizeText = BackupFileSizeFormatter.formatFileSize(m_fileSize);
		m_sizeField.setText(sizeText);
		
		m_sizeLabel = new JLabel(bundle.getString("BackupGeneralPropertyTab.SizeLabel.txt"));
		MnemonicModel.setLabelTextAndMnemonic(m_sizeLabel,
			bundle.getString("BackupGeneralPropertyTab.SizeLabel.txt"));
		m_sizeLabel.setLabelFor(m_sizeField);
		
		// "Manifest path"
		m_manifestPathField = new WATextField();
		m_manifestPathField.setEditable(false);
		m_manifestPathField.setBorder(eb);
		m_manifestPathField.setText(m_manifestPath);
		
		shortdim = m_manifestPathField.getPreferredSize(); 
		shortdim.setSize(100, shortdim.getHeight());
		m_manifestPathField.setPreferredSize(shortdim);
		m_manifestPathField.setCaretPosition(0);
		
		m_manifestPathLabel =
			new JLabel(bundle.getString("BackupGeneralPropertyTab.ManifestPathLabel.txt"));
		MnemonicModel.setLabelTextAndMnemonic(m_manifestPathLabel,
			bundle.getString("BackupGeneralPropertyTab.ManifestPathLabel.txt"));
		m_manifestPathLabel.setLabelFor(m_manifestPathField);

		// m_errors is the empty string at this point, so the errors area and its scroll pane are
		// always created; setOperation writes into m_errorsArea without a null check and relies on
		// this.
		if (m_errors != null)
		{
			m_errorsArea = new WATextArea();
			m_errorsArea.setEditable(false);
			// Matching the tab's background makes the read-only error area blend in with the
			// panel.
			m_errorsArea.setBackground(this.getBackground());
			m_errorsArea.setRows(10);
			m_errorsArea.setLineWrap(true);
			m_errorsArea.setWrapStyleWord(true);
			m_errorsArea.setText(m_errors);

	        
			m_errorsPane = new JScrollPane(m_errorsArea);
			
			m_errorsLabel =
				new JLabel(bundle.getString("BackupGeneralPropertyTab.ErrorsLabel.txt"));
			MnemonicModel.setLabelTextAndMnemonic(m_errorsLabel,
				bundle.getString("BackupGeneralPropertyTab.ErrorsLabel.txt"));
			m_errorsLabel.setLabelFor(m_errorsArea);
		}
		
		// Only backups get a full report button; recoveries have no report.
		if (m_backupObject instanceof Backup)
		{
			m_fullReportButton = new JButton();
			Util.configureMnemonicForButton(m_fullReportButton, bundle.getString("BackupGeneralPropertyTab.FullReportButton.Name.txt"));
			
			m_fullReportButton.addActionListener(new ActionListener() 
			{
				
				public void actionPerformed(ActionEvent event) 
				{
					// The tab must be hosted in a Dialog, because the top-level ancestor is cast
					// to Dialog to parent the report window.
					Container container = BackupGeneralPropertyTab.this.getTopLevelAncestor();
					Dialog parentDialog = (Dialog)container;
					
					ResultsPanel panel = new ResultsPanel(bundle.getString("BackupGeneralPropertyTab.FullReportDialog.Name.txt"), m_fullReport, parentDialog);
					panel.show();
					// The results panel is disposed as soon as show returns, so a new one is built
					// on each click.
					panel.dispose();
				}
			});
			
		}
		
	    return;
	}


	/**
	 * Lays out and adds the widgets.
	 */
	protected void _layoutWidgets()
	{
	    // Create a grid baq constraints layout manager for 
		// this panel.
	    GridBagLayout gbl = new GridBagLayout();
		// Constraints are registered on the layout with setConstraints before the components are
		// added at the end; GridBagLayout applies the stored constraints when each add happens.
		this.setLayout(gbl);
		
		GridBagConstraints gbc;
		// Next free grid row; each label/field pair takes one row and increments it, so optional
		// rows shift later rows up without gaps in the indices.
		int cumulativeGridY = 0;

		// "Valid"
		if (m_validField != null)
		{
			// Labels go in column 0 with no fill; fields go in column 1 spanning two columns,
			// filling horizontally with zero weight.
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = cumulativeGridY;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(5, 0, 0, 0);
			gbl.setConstraints(m_validLabel, gbc);
			
		// Zero weight on every field leaves all extra space to the eater panel at the bottom.
		gbc = new GridBagConstraints();                           
			gbc.gridx = 1;                                            
			gbc.gridy = cumulativeGridY;                              
			gbc.anchor = GridBagConstraints.NORTHWEST;                
			gbc.fill = GridBagConstraints.HORIZONTAL;                 
			gbc.weightx = 0.0d;                                       
			gbc.gridwidth = 2;   
			gbc.weighty = 0.0d;                                       
			gbc.insets = new Insets(5, 5, 0, 0);                      
			gbl.setConstraints(m_validField, gbc);                    
			
			cumulativeGridY++;
		}

		// "Type"
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_typeLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;                 
		gbc.weightx = 0.0d;
		gbc.gridwidth = 2;   
		gbc.weighty = 0.0d;                                       
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(m_typeField, gbc);
		
		cumulativeGridY++;

		// "Job Name"
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_jobNameLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;                 
		gbc.weightx = 0.0d;
		gbc.gridwidth = 2;                                      
		gbc.weighty = 0.0d; 
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(m_jobNameField, gbc);
   
		cumulativeGridY++;
   
		// "Status"
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_statusLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;                 
		gbc.weightx = 0.0d;
		gbc.gridwidth = 2;                                        
		gbc.weighty = 0.0d;               
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(m_statusField, gbc);
		
		cumulativeGridY++;

		// "Date/Time"
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_dateTimeLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;                 
		gbc.weightx = 0.0d;
		gbc.gridwidth = 2;
		gbc.weighty = 0.0d;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(m_dateTimeField, gbc);
   
		cumulativeGridY++;
		
		// "Location"
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_locationLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;                 
		gbc.weightx = 0.0d;
		gbc.gridwidth = 2;
		gbc.weighty = 0.0d; 
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(m_locationField, gbc);
   
		cumulativeGridY++;
		
		// "Comment"
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_commentLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;                 
		gbc.weightx = 0.0d;
		gbc.gridwidth = 2;
		gbc.weighty = 0.0d; 
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(m_commentField, gbc);
   
		cumulativeGridY++;		

		// "User ID"
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_userIDLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;                 
		gbc.weightx = 0.0d;
		gbc.gridwidth = 2;                                      
		gbc.weighty = 0.0d; 
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(m_userIDField, gbc);
   
		cumulativeGridY++;
	   		
		// "Size"
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_sizeLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;                 
		gbc.weightx = 0.0d;
		gbc.gridwidth = 2;                                      
		gbc.weighty = 0.0d; 
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(m_sizeField, gbc);
   
		cumulativeGridY++;
		
		// "Manifest path"
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbl.setConstraints(m_manifestPathLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = cumulativeGridY;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;                 
		gbc.weightx = 0.0d;
		gbc.gridwidth = 2;                                      
		gbc.weighty = 0.0d; 
		gbc.insets = new Insets(5, 5, 0, 0);
		gbl.setConstraints(m_manifestPathField, gbc);
   
		cumulativeGridY++;		
		
		// "Errors"
		if (m_errorsPane != null)
		{
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = cumulativeGridY;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(5, 0, 0, 0);
			gbl.setConstraints(m_errorsLabel, gbc);
			
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = cumulativeGridY;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 0.0d;
			gbc.gridwidth = 2;
			gbc.weighty = 0.0d; 
			gbc.insets = new Insets(5, 5, 0, 0);
			gbl.setConstraints(m_errorsPane, gbc);
			
			cumulativeGridY++;
		}
		
        // The "Full Report" button
		if (m_fullReportButton != null)
		{
	        // The button sits under the value column without fill, so it keeps its natural width.
	        gbc = new GridBagConstraints();
	        gbc.gridx = 1;
	        gbc.gridy = cumulativeGridY;
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.weightx = 0.0d; 
	        gbc.weighty = 0.0d; 
	        gbc.gridwidth = 2; 
	        gbc.insets = new Insets(5, 5, 0, 0);
	        gbl.setConstraints(m_fullReportButton, gbc); 
	                                                    
	        cumulativeGridY++;
		}

		// Provide the eater panel.
		JPanel eaterPanel = new JPanel();
		// The eater panel takes every remaining row and column with full weight in both
		// directions, absorbing spare space so the rows above stay packed against the top left
		// instead of spreading out.
		gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = cumulativeGridY;
        gbc.weightx = 1.0d;
        gbc.weighty = 1.0d;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(12, 12, 12, 12);
        gbl.setConstraints(eaterPanel, gbc);
        this.add(eaterPanel);
        
        cumulativeGridY++;
		
		// Add the widgets.
		if (supportsValidation)
		{
			// Constraints were registered when the validity field exists, which is always, but the
			// components are added only for backups, so recoveries show no validity row.
			this.add(m_validLabel);
			this.add(m_validField);
		}

		this.add(m_typeLabel);
		this.add(m_typeField);

		this.add(m_jobNameLabel);
		this.add(m_jobNameField);
		
		this.add(m_statusLabel);
		this.add(m_statusField);
		
		this.add(m_dateTimeLabel);
		this.add(m_dateTimeField);
		
		// Add order does not set position; the gridy values set above place Location above Comment
		// even though Comment is added first.
		this.add(m_commentLabel);
		this.add(m_commentField);

		this.add(m_locationLabel);
		this.add(m_locationField);

		this.add(m_userIDLabel);
		this.add(m_userIDField);

		this.add(m_sizeLabel);
		this.add(m_sizeField);

		this.add(m_manifestPathLabel);
		this.add(m_manifestPathField);
		
		if (m_errorsPane != null)
		{
			this.add(m_errorsLabel);
			this.add(m_errorsPane);
		}
		
		if (m_fullReportButton != null)
		    this.add(m_fullReportButton);		

	    return;
	}

	
	  /**
	   * Must run after construction, since it writes into m_validField and m_errorsArea; for a
	   * Backup it settles validity and may pull errors and a full report from the backup history,
	   * and for any operation it falls back to the operation log when no errors were found.
	   */
	  public void setOperation(Operation operation)
	  {
	    if ((operation instanceof Backup))
	    {
	      Backup backupOperation = (Backup)operation;
	      
	      // The service validates the backup first, and availability is read afterwards, so the
	      // availability check sees the validation result.
	      this.backupService.validateBackup(backupOperation);
	      if (backupOperation.isAvailable())
	      {

	        this.m_valid = bundle.getString("BackupGeneralPropertyTab.BackupIsValid.txt");
	      }
	      else
	      {
	        try {
	          // The history is searched only when the backup is not available; a ServiceException
	          // is logged as a warning and the validity text is still set below.
	          MetadataManager mm = MetadataManagerFactory.getMetadataManager(Workspace.getMdFactory());
	          BackupHistory history = mm.getBackupHistory();
	          for (com.ralnoro.metadata.mgmt.Backup bkup : history.getBackups()) {
	            String backupPath = bkup.getPath();
	            // Matches the history entry whose path equals the operation's directory; only the
	            // first match is validated and used, and entries with a null path are skipped.
	            if ((backupPath != null) && (backupPath.equals(backupOperation.getDirectory())))
	            {
	              bkup.validate();
	              this.m_errors = bkup.getErrorLog();
	              this.m_fullReport = bkup.getFullReport();
	              break;
	            }
	          }
	        } catch (ServiceException e) {
	          Workspace.getDefaultLogger().warn(e.getMessage());
	        }
	        
	        // Offline takes priority over not-valid when choosing the message for an unavailable
	        // backup.
	        if (backupOperation.isOffline()) {
	          this.m_valid = bundle.getString("BackupGeneralPropertyTab.BackupIsOffline.txt");
	        } else {
	          this.m_valid = bundle.getString("BackupGeneralPropertyTab.BackupIsNotValid.txt");
	        }
	      }
	      
	      this.m_validField.setText(this.m_valid);
	    }
	    
	    // History errors, when found, win over the operation log; the log is used only when
	    // m_errors is still the empty string.
	    if (this.m_errors.equals("")) 
	      this.m_errors = operation.getLog();
	    this.m_errorsArea.setText(this.m_errors);
	    
	    // A missing or empty report disables the button rather than removing it, so the layout is
	    // unchanged.
	    if ((this.m_fullReportButton != null) && ((this.m_fullReport == null) || (this.m_fullReport.length() == 0)))
	      this.m_fullReportButton.setEnabled(false);
	  }
	  
	/**
	 * Always accepts, since the tab has no editable fields to check.
	 */
	public boolean validateData()
	{
		return true;
	}


	/**
	 * Refreshes the selected row when the property tab (dialog) is cancelled.
	 */
	public void onParentCancel()
	{
		// The node's custom view must be a GenericCustomTableView whose component is a
		// CustomTableInterface; the local variable shadows the field of the same name, so only
		// m_tableView is stored on the instance.
		m_tableView = (GenericCustomTableView) m_node.getCustomView();
		CustomTableInterface m_customTable = 
		    (CustomTableInterface)m_tableView.getComponent();

		// Get the selected row index.
		int[] rows = m_customTable.getSelectedRows();
		// No selection means nothing to refresh; otherwise only the first selected row is used.
		if (rows.length < 1)
			return;
		int m_selectedRow = rows[0];
	
    	// Only update the selected row.
	    CustomTablePane customTablePane = (CustomTablePane)m_customTable;
	    // The table must also be a CustomTablePane; the row is refreshed only when it maps to a
	    // view index, that is, not -1.
	    int itemIndex = customTablePane.convertRowIndexToView(m_selectedRow);
	    if (itemIndex > -1)
	    {
	    	m_customTable.refreshRow(m_selectedRow);
	    }
	    
		return;
	}


	/**
	 * Ignored.
	 */
	public void onParentOK()
	{
		// OK needs no action because nothing on this tab can be changed.
		return;
	}


	/**
	 * Ignored.
	 */
	public boolean doDataExchange(boolean saveToModel)
	{
		// Returns true in both directions, since there is no model data to save or load.
		return true;
    }
    
    /**
     * Returns the recovery manifest file path for the most recent recovery, or a localized message
     * instead of a path for any older recovery.
     */
    private String getRecoveryManifestPath(Recovery recovery)
    {
      String path = null;
      
      if (this.backupService.isMostRecentRecovery(recovery)) {
        String directory = backupService.getBackupConfiguration().getBackupPath();
        // The server path, when known, is prefixed to the configured backup path;
        // FilenameUtils.concat returns the second part on its own when it is already absolute.
        String serverPath = this.serverService.getServerState().getServerPath();

        if (serverPath != null) {
          directory = FilenameUtils.concat(serverPath, directory);
        }
        // The manifest file name is appended to the directory using FilenameUtils.concat.
        path = FilenameUtils.concat(directory, "MetadataServerRecoveryManifest.xml");

        String windowsSeperator = "\\";
        String unixSeperator = "/";

        if (serverPath != null) {
          // Windows separators are chosen only when the server path has no '/' and a '\' after its
          // first character; for example "D:\srv" gives Windows and "\srv" gives Unix. With no
          // server path the separators are left as concat produced them.
          if ((serverPath.indexOf(unixSeperator) < 0) && (serverPath.indexOf(windowsSeperator) > 0)) {
            path = FilenameUtils.separatorsToWindows(path);
          } else {
            path = FilenameUtils.separatorsToUnix(path);
          }
        }
      } else {
        // This message flows into m_manifestPath and still passes through the separator rewriting
        // in _initialize.
        path = bundle.getString("BackupGeneralPropertyTab.Recovery.OnlyMostRecentRecoveryManifestIsAvailable.txt");
      }
      return path;
    }

    /**
     * Builds the backup manifest path from the service's absolute backup directory, or returns an
     * empty string for an offline backup, which _initialize then leaves unchanged.
     */
    private String getBackupManifestPath(Backup backup)
    {
      String path = null;
      
      if (backup.isOffline()) {
        return "";
      }
      
      String directory = this.backupService.getAbsoluteBackupDirectory(backup);
      path = FilenameUtils.concat(directory, "MetadataServerBackupManifest.xml");

      String windowsSeperator = "\\";
      String unixSeperator = "/";

      // Same separator rule as for recoveries, applied to the backup directory: Windows only when
      // it has no '/' and a '\' past index 0, otherwise Unix.
      if ((directory.indexOf(unixSeperator) < 0) && (directory.indexOf(windowsSeperator) > 0)) {
        path = FilenameUtils.separatorsToWindows(path);
      } else {
        path = FilenameUtils.separatorsToUnix(path);
      }
      return path;
    }

}
