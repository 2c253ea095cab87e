package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.svcs.metadata.mgmt.client.ConnectedIdentityInfo;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataAnalysisService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.svcs.metadata.mgmt.client.ServerState;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WATransitionWizardModel;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WizardTabInfo;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.NewReposWizard;

import java.awt.Cursor;
import java.awt.Dimension;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Container for the wizard tabs. 
 */
public class ToolsWizard extends WAWizardDialog 
{

	private static final long serialVersionUID = 9200000001L;

	protected static WAdminResource bundle = new WAdminResource(ToolsWizard.class);

    /**
     * Bundle for NewReposWizard resources (not ToolsWizard).
     */
    protected static WAdminResource bundle2 = new WAdminResource(NewReposWizard.class);
    
    private static final String MGMTSVCS_PACKAGE = "com.ralnoro.svcs.metadata.mgmt";
    
    private static final String METADATAMGR_PACKAGE = "com.ralnoro.console.plugins.metadataManager"; 
    
    protected String _title;
    protected String _description;
    protected WATransitionWizardModel _model;
    protected ConsoleInterface _console;
    
    protected String _reposName   = null;
    protected Repository repository = null;
    
    protected MetadataServerService serverService = null;
    protected MetadataAnalysisService analysisService = null;
    protected MetadataRepositoryService repositoryService = null;
    
    protected ServerState serverStartState      = null;
   
    protected boolean _isRepositorySelected = false;
    protected boolean _isUnrestrictedUser   = false;
    
    /**
     * Action logger object for the wizard's log file.
     */ 
    protected ActionLogger _analyzeLogger;
    
    /**
     * List of all loggers used by Analyze/Repair wizards. 
     */
    List<Logger> _loggers = null;

    /**
     * Handler for SAS tools to analyze/repair metadata
     */
    private ToolHandler2 _toolHandler;
    
    /**
     * Log4j logger.
     */
    private Logger logger = Logger.getLogger(ToolsWizard.class);
    
    /**
     * Flag to indicate if the ToolsWizard has been initialized.
     */
    private boolean _initialized = false;

    /**
     * Default date/time formatter
     */
    private static final DateFormat _dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
    
    /**
     * Constructor.
     * 
     * @param console console interface from metadatamanager plugin
     * @param reposName name of selected repository
     */
   public ToolsWizard(ConsoleInterface console, String reposName)
   {
	// The dialog is built modal, because the third argument is true.
	super(Workspace.getWorkspace(), null, true, null, false);  
	_title  = bundle.getString("ToolsWizard.Title.txt");
	setTitle(_title);
	_console       = console;
	_reposName     = reposName;
	// This must be set before _initialize(), since it decides whether the repository selection tab
	// and its transition are added.
	_isRepositorySelected = (_reposName != null);

        // Logging is set up after _initialize() and only when _initialize() completed, since
        // otherwise the wizard is never shown and cleanUp never closes the log.
        _initialize();
        
        if (_initialized) _setupLog();
    }
        
    /**
     * Initialize the logging mechanisms for the AnalyzeRepairWizard
     */
    private void _setupLog()
    {
        // Set up loggers to be used to log exceptions
        _loggers = new ArrayList<Logger>();
        _loggers.add(Logger.getLogger(METADATAMGR_PACKAGE));
        _loggers.add(Logger.getLogger(MGMTSVCS_PACKAGE));
        
        // Set up the wizard's log messages using the same loggers 
        // (i.e. com.ralnoro.console.plugins.metadataManager, com.ralnoro.svcs.metadata.mgmt). 
        _analyzeLogger = new ActionLogger("AnalyzeMetadata", _loggers);
        _analyzeLogger.setTimestampsEnabled(false);
        _analyzeLogger.setConsoleEnabled(false);
        
        // set the log level for the ActionLogger
        String value = System.getProperty("analyze.log.level");
        if (value == null) {
            _analyzeLogger.setLogLevel(Level.INFO);
        } else {
            // Level.toLevel falls back to INFO when the property names no known level, so a typo
            // gives INFO rather than an error.
            _analyzeLogger.setLogLevel(Level.toLevel(value, Level.INFO));
        }

        // Check properties to set the log directory.
        String dir = System.getProperty("analyze.log.dir");
        if (dir != null) _analyzeLogger.setLogFileDirectory(dir);

        // Check properties to set the log file name. 
        String filenm = System.getProperty("analyze.log.filename");
        if (filenm != null) _analyzeLogger.setLogFileName(filenm);
        
        try {
            // If the log cannot be opened, the stack trace is printed and the wizard goes on;
            // LOGFILE is still added below.
            _analyzeLogger.open();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Place the log file in the wizard data for use throughout the wizard.
        addWizardData("LOGFILE", _analyzeLogger.getLogFile());
        
        // Add the following message so that the log file is not empty.
        if (_analyzeLogger != null) {
            Date dt = new Date();
            String formattedDateTime = _dateTimeFormat.format(dt);
            // This logger's name is a child of METADATAMGR_PACKAGE, one of the loggers handed to
            // the ActionLogger above.
            logger.info(bundle.formatString("ToolsWizard.StartToolsWizard.txt", formattedDateTime));
        }
        
    }

    /**
     * Sets up the wizard model, services and tabs
     */
    protected void _initialize()
    {
        // Create the model
        _model = new WATransitionWizardModel();
        setWizardModel(_model);
        
        // set resizable
        setResizable(true);

        // setup dialog close operation
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                
        // Set the help topic id
        setHelpProduct("metadatamanager");        

        // Put the metadatamanager console in the wizard data
		replaceWizardData("CONSOLE", _console);
			
		// The services are fetched before the try block, so their failures are not caught by it
		// and reach the caller of the constructor.
		serverService = MetadataServiceLoader.getServerService();
		analysisService = MetadataServiceLoader.getAnalysisService();
		repositoryService = MetadataServiceLoader.getRepositoryService();

		_toolHandler = new ToolHandler2(Workspace.getWorkspace().getSessionContext(), analysisService);
					
	    try
	    {
	    	// The selected repository is handed to the tool handler as a one-element list only
	    	// when the name resolves to a repository.
	    	if (_isRepositorySelected) {
	    		repository = repositoryService.getRepositoryByName(_reposName);
	    		if (repository != null) {
			    	List<Repository> selectedReposList = new ArrayList<Repository>(1);
			    	selectedReposList.add(repository);
			    	_toolHandler.setRepositorySelectedList(selectedReposList);	    			
	    		}
	    	}

	    	// A restricted user, or any exception here, returns before tabs are added, so
	    	// _initialized stays false and show() never displays the dialog.
	    	_isUnrestrictedUser = isUnrestricted(_console);   
			if (!_isUnrestrictedUser) {
		    	MessageUtil.displayMessage(bundle.getString("ToolsWizard.UserNotUnrestricted.Error.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;				
			}
	    	
	    }
	    catch (Exception  e1)
	    {
	    	MessageUtil.displayMessage("Error intializing wizard: " + e1.getMessage(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
	    	return;
	    }
	     
		WizardTabInfo newTab;

		// add the Repository Selection tab
		if (!_isRepositorySelected) {

			// This tab exists only when no repository name was passed in, and _setUpTransitions()
			// mirrors this condition.
			newTab = addTab (_title, "ReposSelectionTab", 
				new ToolRepositorySelectionTab(this, _console), 
				"ReposSelectionImage", bundle2.getImageIcon("NewReposWizard.TypeTab.image"),
				false);
			newTab.getTab().setHelpTopic("meta_analysis_repositories");
		}
		
		newTab = addTab (_title, "ToolSelectionTab", 
				new ToolSelectionTab(this, _console), 
				false);
		newTab.getTab().setHelpTopic("meta_analysis_tools");
		
		newTab = addTab (_title, "ToolAnalysisTab", 
				new ToolAnalysisTab(this, _console), 
				false);
		newTab.getTab().setHelpTopic("meta_analysis_result");
		
		newTab = addTab (_title, "ToolRepairOptionsTab", 
				new ToolRepairOptionsTab(this, _console), 
				false);
		newTab.getTab().setHelpTopic("meta_repair_tools");
		
		// The final argument is true only for this last tab.
		newTab = addTab (_title, "ToolRepairTab", 
				new ToolRepairTab(this, _console), 
				true);
		newTab.getTab().setHelpTopic("meta_repair_result");
		
		// setup transitions
		_setUpTransitions();
		
		_initialized = true;
		// The starting server state is captured after the tabs exist. cleanUp() restores it.
		serverStartState = serverService.getServerState();
    }


    /**
     * Set up the tab transitions
     */
    protected void _setUpTransitions()
    {
    	// Each tab name used here must match a name passed to addTab in _initialize(). The first
    	// array adds a NEXT step from the repository selection tab. The second array has no such
    	// step, because that tab is never added.
    	if (!isRepositorySelected()) {
	        String[][] Transitions = {
	    	        { "ReposSelectionTab",      "NEXT",     "ToolSelectionTab"      },
	        		{ "ToolSelectionTab",       "ANALYZE",  "ToolAnalysisTab"  },
	        		{ "ToolSelectionTab",       "REPAIR",  "ToolRepairTab"  },
	        		{ "ToolAnalysisTab",       "NEXT",     "ToolRepairOptionsTab"  },
	        		{ "ToolRepairOptionsTab",   "REPAIR",   "ToolRepairTab"  }
	        };
	        _model.addTransitions(Transitions);
    	} else {
    		String[][] Transitions = {
        		{ "ToolSelectionTab",       "ANALYZE",  "ToolAnalysisTab"  },
        		{ "ToolSelectionTab",       "REPAIR",  "ToolRepairTab"  },
        		{ "ToolAnalysisTab",       "NEXT",     "ToolRepairOptionsTab"  },
        		{ "ToolRepairOptionsTab",   "REPAIR",   "ToolRepairTab"  }
    		};
    		_model.addTransitions(Transitions);
    	}
    }


    /**
     * Sets the preferred size
     */
    public void setPreferredSize(Dimension dimension)
	{
		getMainPanel().setPreferredSize(dimension);
	}

    /**
     * Sets the wizard description.
     * 
     * @param description description text string
     */
    public void setDescription(String description)
    {
	 _description = description;
    }
    
    /**
     * Gets the wizard description
     * @return 
     */
    public String getDescription()
    {
	 return _description;
    }

    /**
     * Returns the MetadataAnalysisService 
     * 
     * @return
     */
    public MetadataAnalysisService getAnalysisService() {
    	return analysisService;
    }
    
    /**
     * Returns the MetadataRepositoryService
     * 
     * @return
     */
    public MetadataRepositoryService getRepositoryService() {
    	return repositoryService;
    }
    
    /**
     * Returns the current Repository
     * @return repository
     */
    public Repository getRepository(){
    	return repository;
    }

    public Logger getLogger() {
    	return logger;
    }
    
    /**
     * Returns the ToolHandler given to this wizard
     * 
     * @return
     */
    public ToolHandler2 getToolHandler() {
    	return _toolHandler;
    }
    
    public boolean isRepositorySelected() {
    	return _isRepositorySelected;
    }
    
    public boolean isUnrestrictedUser() {
    	return _isUnrestrictedUser;
    }
    
    /**
     * Clears the wizard data, restores the server state and closes the log
     * @param cancelling true if the wizard was cancelled; false if not
     */
    protected void cleanUp(boolean cancelling) {
    	
    	if (cancelling) {
    		// Log the cancel
    		logger.info(bundle.getString("ToolsWizard.Cancel.Log.txt"));
    	}
        
        // Show wait cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
    	// Clearing the wizard data drops the CONSOLE and LOGFILE entries, so nothing may read them
    	// after cleanUp.
    	m_wizardData.clear();
    	
    	// Restoring is skipped when there was no captured state or when the wizard started with
    	// ADMIN access.
    	if (serverStartState != null && !serverStartState.getAccess().equals(ServerState.Access.ADMIN)) {
    		
    		Runnable stateRunnable = new Runnable() {
    			public void run() {
    				try {
    					// An IllegalArgumentException from the restore is printed and does not
    					// stop cleanup.
    					serverService.setServerState(serverStartState);
						
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			};
			
			// The restore runs through OpRequestUI. Its progress/cancel dialog appears only if the
			// call takes longer than 1000 ms.
			OpRequestUI request = new OpRequestUI(SwingUtilities.getWindowAncestor(this), 
                    bundle.getString("AnalyzeRepairAction.ResumingServerState.Message.txt"), 
                    bundle.getString("AnalyzeRepairAction.SettingServerState.Dialog.Title.txt"));
	        request.setDelayBeforeProgressCancelDialog(1000);
	        request.execute(stateRunnable);
	        
	        
    	}

        // Close the log
        _analyzeLogger.close();
    	 // Reset mouse cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void onCancel()
    {
    	super.onCancel();
    	// Clean up the wizard data
		cleanUp(true);
    }
    
    public boolean validateData() {
    	return true;
    }
    
    public boolean finish()
    {
    	// cleanUp runs only after the base class accepts the finish.
    	if (!super.finish()) return false;

    	// Clean up the wizard data
		cleanUp(false);
		return true;
    }
    
	public void show()
	{
		// This suppresses the dialog when initialization failed or the user is restricted, and
		// supplies a default description if none was set.
		if(_initialized && isUnrestrictedUser())
		{
			if(getDescription() ==  null)
				setDescription(bundle.getString("ToolsWizard.Desc.txt"));
			super.show();
		}
	}

	/**
	 * @return Returns the next Button.
	 */
	public JButton getNextButton() {
		return super.m_btnNext;
	}
	
	/**
	 * @return Returns the back Button.
	 */
	public JButton getBackButton() {
		return super.m_btnBack;
	}
	
	/**
	 * @return Returns the cancel Button.
	 */
	public JButton getCancelButton() {
		return super.m_btnCancel;
	}
	
	/**
	 * @return Returns the help Button.
	 */
	public JButton getHelpButton() {
		return super.m_btnHelp;
	}
	
	/**
	 * @return Returns the finish Button.
	 */
	public JButton getFinishButton() {
		return super.m_btnFinish;
	}

	private boolean isUnrestricted(ConsoleInterface console) throws Exception
	{
		// The console argument is not read. An exception from the service goes to the caller's
		// catch block.
		ConnectedIdentityInfo connectedIdentity = serverService
		.getConnectedIdentityInfo();
		if(connectedIdentity.isUnrestricted())
			return true;
		else
			return false;		
	}

	
}
