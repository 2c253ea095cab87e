package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.svcs.metadata.mgmt.client.AnalysisResult;
import com.ralnoro.svcs.metadata.mgmt.client.AnalysisToolDescriptor;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataAnalysisService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.WAdminResource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * Runs the selected analysis and repair tools against the selected metadata
 * repositories and notifies the registered tool listeners of the progress of
 * <code>analyzeMetadata</code> and <code>repairMetadata</code>.
 * 
 */
public final class ToolHandler2 {
    private static WAdminResource bundle = new WAdminResource(ToolHandler2.class);
    
    // convenient data members for comparing current processing action
    public static final String ANALYZE = "Analyze";
    public static final String REPAIR = "Repair";

    // list of registered interested parties
    private EventListenerList _toolListenerList = new EventListenerList();
    
    // reference to log4j logger
    private Logger _log = Logger.getLogger(ToolHandler2.class);
    
    // list of selected repositories and tools to perform analysis and repair on.
    protected List<Repository> _selectedReposList;
    protected List<AnalysisToolDescriptor> _selectedToolList;
    
    // this is the list of all the tools and the repositories that are to have
    // tools applied to them.
    protected List<AnalysisToolModel> _tools = null;
    
    // list of tools that are to have repair ran on them.
    private List<AnalysisToolModel> _repairTools = null;
    
    // the current session using the tool handler.
    private SessionContextInterface _session = null;
    
    // declares if repair is needed to be ran
    private boolean _repairNeeded = false;
    
    // declares how the tool is being used (e.g., Analysis vs. Repair).
    private String _action = ANALYZE;
    
    // Determines if we wanted to run repair immediately after the analysis tool
    // completed and it is determined that repair is needed.
    protected boolean _repairImmediately = false;
    
    // Keeping track of when the stop button is pressed so we will stop tool processing.
    protected boolean _stopButtonPressed = false;

    // Pointer the abstracted service interface to metadata analysis
    protected MetadataAnalysisService _analysisService;
    
    
     /**
     * This constructor creates the Tool Handler for keeping track of all processing.
     * 
     * @param session - The active console session
     * @param analysisService - The service that runs the analysis and repair tools
     */
    public ToolHandler2(SessionContextInterface session, MetadataAnalysisService analysisService) {
       	_session = session;       
        _analysisService = analysisService;         
    }

    public SessionContextInterface getSessionContext() {
        return _session;
    }

    /**
     * Only the exact, case-sensitive constants are accepted. Null or any other value throws
     * IllegalArgumentException.
     */
    public void setAction(String action) {
        if (action != null && (action.equals(ANALYZE) || action.equals(REPAIR))) {
            _action = action;
        } else {
            throw new IllegalArgumentException("Invalid argument to ToolHandler.setAction(): " + action);
        }
    }    
    public String getAction() {
        return _action;
    }

   
    public boolean isRepairNeeded() {
        return(_repairNeeded);
    }

    public Logger getLogger() {
        return _log;
    }

    /**
     * The lists passed to setToolSelectedList and setRepairTools are held by reference, so this
     * also empties the caller's lists. _selectedReposList is left as it is.
     */
    public void dispose() {
        // Release the lists and arrays.
        // note: Called Thread must not reference any of the Tool Handler data after
        // calling this method.  Doing so may cause a NPE.
        _log.debug(bundle.getString("ToolHandler.Disposal.txt"));
        resetTools();
        if(_tools != null) {
            _tools.clear();
        }
        if(_repairTools != null) {
            _repairTools.clear();
        }
        if(_selectedToolList != null) {
            _selectedToolList.clear();
        }
    }
 
	/**
	 * Accepts the list of selected repositories.
	 * 
	 * @param selectedReposList Array of repository objects the user selected
	 * to have a tool applied to.
	 */
	public void setRepositorySelectedList(List<Repository> selectedReposList) {
		// Stored by reference, not copied.
		_selectedReposList = selectedReposList;
	}
    public List<Repository> getRepositorySelectedList() {
        return(_selectedReposList);
    }
    
    public void setToolSelectedList(List<AnalysisToolDescriptor> selectedToolList) {
        _selectedToolList = selectedToolList;    
    }
    public List<AnalysisToolDescriptor> getToolSelectedList() {
        return(_selectedToolList);
    }

    /**
     * Clear out the old tool configurations.
     */
    public void resetTools() {
        if (_tools != null) {
            _tools.clear();
            _tools = null;
        }
    }
    
    /**
     * Creates and appends a new tool model to the current list of tool models and returns the new instance.
     * @param tool The tool that will be configured and run
     * @param repository The repository that the tool will be run on
     * @return The AnalysisToolModel instance appended to the list of tools.
     */
    public AnalysisToolModel newToolModelInstance(AnalysisToolDescriptor tool, Repository repository) {
        // Created lazily; 40 is only an initial capacity.
        if (_tools == null) {
            _tools = new ArrayList<AnalysisToolModel>(40);
        }
        AnalysisToolModel toolInstance = new AnalysisToolModel(tool, repository);
        _tools.add(toolInstance);
        return(toolInstance);
    }

    public void setRepairImmediately(boolean value) {
        _repairImmediately = value;
    }

    public boolean getRepairImmediately() {
        return _repairImmediately;
    }

    
    /**
     * Actually perform the work of running the analysis on the requested Metadata Repositories
     * using the requested analysis tools.
     */
    public void analyzeMetadata() {
        // Per-run state is reset so that a previous stop or repair need does not carry over.
        _stopButtonPressed = false;
        _repairNeeded = false;
        boolean toolAborted = false;
        String abortedToolReposId = null;
        String abortedToolName = null;
        // Used to log each tool only once.
        Set<String> toolNames = new HashSet<String>();
        
        _log.info(bundle.getString("ToolHandler.AnalyzeTools.log.txt"));
        // Precondition: _tools must have been filled through newToolModelInstance. It is null
        // before that and after resetTools or dispose. A tool selected for several repositories is
        // logged only once.
        for (AnalysisToolModel toolModel:_tools) {
            String name = toolModel.getTool().getName();
            if (!toolNames.contains(name)) {
                String toolInfo = bundle.formatString("ToolHandler.AnalyzeTool.log.fmt.txt", name, toolModel.getTool().getDescription());

                _log.info(toolInfo);
                toolNames.add(name);
            }
        }
        
        for (AnalysisToolModel toolModel:_tools) {
            String reposName = toolModel.getRepository().getName();
            String toolId = toolModel.getTool().getId();
            String toolName = toolModel.getTool().getName();
            
            AnalysisResult result = null;
            // Once a tool reports CANCELLED, the remaining models for the same repository id are
            // skipped, and the first model for another repository clears the flag. This relies on
            // _tools being grouped by repository. With R1/A, R1/B, R2/A, R1/C and R1/A cancelled,
            // R1/B is skipped but R2/A and R1/C run.
            if (toolAborted) {
                if (Objects.equals(toolModel.getRepository().getId(), abortedToolReposId)) {
                    // Skip this tool so the metadata does not get corrupted.
                    _log.warn(bundle.formatString("ToolHandler.AnalyzeToolNotRun.Log.txt", toolName, reposName, abortedToolName));
                    continue;
                } else {
                    toolAborted = false;
                }
            }
            _log.info(bundle.formatString("ToolHandler.AnalyzeBegin.Log.txt", reposName, toolName));

            // Update Panel to show which repository we are working on.
            fireToolStartedEvent(toolModel);

            try {
                // Call the tool
                result = _analysisService.analyze(toolModel.getRepository(), toolId);
            } catch(Throwable t) {
                _log.error(bundle.formatString("ToolHandler.AnalyzeError.Log.txt", reposName, toolName));
                // When the throwable wraps a cause, the cause's message is logged instead of the
                // wrapper's.
                if (t.getCause() == null) {
                    _log.error(bundle.formatString("ToolHandler.Error.Msg.txt", t.getLocalizedMessage()));
                } else {
                    _log.error(bundle.formatString("ToolHandler.Error.Msg.txt", t.getCause().getLocalizedMessage()));
                }
                // The stack trace is logged only at debug level.
                if (_log.isDebugEnabled()) {
                    _log.debug("Analyze failed", t);
                }
            }
            // Only the analysis status is checked here, before any immediate repair replaces the
            // result.
            if (result != null && result.getStatus() == Operation.Status.CANCELLED) {
                abortedToolName = toolName;
                abortedToolReposId = toolModel.getRepository().getId();
                toolAborted = true;
            }
            
            if (result != null && result.isRepairNeeded()) {
                if (_repairImmediately) {
                    try {
                        // Cleared first so that a repair that throws leaves null as the stored
                        // result, not the analysis result that asked for repair.
                        result = null;
                        result = _analysisService.repair(toolModel.getRepository(), toolId);
                    } catch(Throwable t) {
                        _log.error(bundle.formatString("ToolHandler.RepairError.Log.txt", reposName, toolName));
                        if (t.getCause() == null) {
                            _log.error(bundle.formatString("ToolHandler.Error.Msg.txt", t.getLocalizedMessage()));
                        } else {
                            _log.error(bundle.formatString("ToolHandler.Error.Msg.txt", t.getCause().getLocalizedMessage()));
                        }
                    }
                } else {
                    // Only set when repair is deferred; an immediate repair leaves it false.
                    _repairNeeded = true;
                }
            }

            // Holds the analysis result, the immediate repair result, or null if the service call
            // threw.
            toolModel.setAnalyzeResult(result);
            
            // Update Panel with the result of the tool.
            fireToolFinishedEvent(toolModel);
            
            // Stop is only checked after a tool finishes and the listeners are told. The service
            // call in progress runs to its end and the remaining models are left unrun.
            if (_stopButtonPressed) {
                return;
            }
        }
    }

    
    /**
     * Get the list of repair tools.  This will be passed into the RepairOptionsTab.
     * @return List of AnalysisToolModels
     */
    public List<AnalysisToolModel> getRepairTools() {
        // Rebuilt on every call. Each selected repository is paired with each selected tool, with
        // repository as the outer loop, so the list comes out grouped by repository as the tree
        // builders and the abort skip expect. Example: 2 repositories and 3 tools give 6 models,
        // and newToolModelInstance also appends each one to _tools.
        if (_repairImmediately) {
            // We ran the repair when we ran the analysis.
            _repairNeeded = false; 
            // Sized to the tool count; the list grows when more than one repository is selected.
            _repairTools = new ArrayList<AnalysisToolModel>(getToolSelectedList().size());
            for (Repository repository: getRepositorySelectedList()) {
                for (AnalysisToolDescriptor tool: getToolSelectedList()) {
                    AnalysisToolModel tm = newToolModelInstance(tool, repository);
                    tm.setToolAction(REPAIR.toUpperCase());
                    _repairTools.add(tm);
                }
            } 
        } else if (_repairTools == null && _repairNeeded) {
            _repairTools = new ArrayList<AnalysisToolModel>(_tools.size());
            // Find the tools (and thus, the Repositories) that need repair ran against them.
            for (AnalysisToolModel toolModel: _tools) {
                AnalysisResult result = toolModel.getAnalyzeResult();
                if (result != null && result.isRepairNeeded()) {
                    _repairTools.add(toolModel);
                }
            }
        }
        return(_repairTools);
    }

    /**
     * Set the list of repair tools that are to be run.  This is called from the ToolRepairOptionsTab.
     * @param repairTools List of tools to repair
     */
    public void setRepairTools(List<AnalysisToolModel> repairTools) {
        _repairTools = repairTools;
    }

    
    
    /**
     * Performs the actual repairing of the necessary tools.
     */
    public void repairMetadata() {
        _stopButtonPressed = false;

        boolean toolAborted = false;
        String abortedToolReposId = null;
        String abortedToolName = null;

        // Builds the list from the analysis results if none was supplied through setRepairTools.
        if (_repairTools == null && _repairNeeded) {
            getRepairTools();
        }
        // Nothing to repair, so this returns without firing any listener events.
        if (_repairTools == null) {
            // nothing to do
            return;
        }

        // After an immediate repair, _tools also holds the models appended by getRepairTools.
        // Names are not deduplicated here as they are in analyzeMetadata.
        if (_repairImmediately) {
            _log.info(bundle.getString("ToolHandler.RepairTools.log.txt"));
            for (AnalysisToolModel toolModel:_tools) {
                String toolInfo = bundle.formatString("ToolHandler.AnalyzeTool.log.fmt.txt", toolModel.getTool().getName(), toolModel.getTool().getDescription());

                _log.info(toolInfo);
            }
        }

        for (AnalysisToolModel toolModel:_repairTools) {
            String reposName = toolModel.getRepository().getName();
            String toolId = toolModel.getTool().getId();
            String toolName = toolModel.getTool().getName();

            AnalysisResult result = null;

            // Same skip rule as in analyzeMetadata, applied to repair results.
            if (toolAborted) {
                if (Objects.equals(toolModel.getRepository().getId(), abortedToolReposId)) {
                    // Skip this tool so the metadata does not get corrupted.
                    _log.warn(bundle.formatString("ToolHandler.RepairToolNotRun.Log.txt", toolName, reposName, abortedToolName));

                    continue;
                } else {
                    toolAborted = false;
                }
            }
            _log.info(bundle.formatString("ToolHandler.RepairBegin.Log.txt", reposName, toolName));
            
            // Update Panel to show which repository we are working on.
            fireToolStartedEvent(toolModel);
            
            try {
                // Call the tool
                result = _analysisService.repair(toolModel.getRepository(), toolId);
            } catch(Throwable t) {
                _log.error(bundle.formatString("ToolHandler.RepairError.Log.txt", reposName, toolName));
                if (t.getCause() == null) {
                    _log.error(bundle.formatString("ToolHandler.Error.Msg.txt", t.getLocalizedMessage()));
                } else {
                    _log.error(bundle.formatString("ToolHandler.Error.Msg.txt", t.getCause().getLocalizedMessage()));
                }
            }
            // The result is stored before listeners are told, so they read the current repair
            // result. It is null if the call threw.
            toolModel.setRepairResult(result);
            
            // Update Panel with the result of the tool.
            fireToolFinishedEvent(toolModel);

            if (result != null && result.getStatus() == Operation.Status.CANCELLED) {
                abortedToolName = toolName;
                abortedToolReposId = toolModel.getRepository().getId();
                toolAborted = true;
            }

            if (_stopButtonPressed) {
                return;
            }

        }
    }

    /*
     * Shutdown the analysis or repair when the user presses "STOP".
     */
    public void stop() {
        // The flag is set first, then listeners are told. The loops see the flag after the current
        // tool finishes.
        _stopButtonPressed = true;
        fireStopToolsEvent();
    }
    
    /*
     * Loops through each listener to physically update the panels information.
     */
    private void fireToolStartedEvent(AnalysisToolModel toolModel) {
        // Get the Listener List
        Object[] listeners = _toolListenerList.getListenerList();
        
        // EventListenerList stores pairs of class and listener, so the walk goes from the last
        // pair down in steps of 2. Listeners hear events in reverse order of registration.
        // Example: three listeners give a length of 6 and i = 4, 2, 0.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ToolListener.class) {
                ((ToolListener)listeners[i+1]).setToolStartedInfo(toolModel);                
            } 
        }
    }
    
    /*
     * Loops through each listener to physically update the panels information.
     */    
    private void fireToolFinishedEvent(AnalysisToolModel toolModel) {
        // Get the Listener List
        Object[] listeners = _toolListenerList.getListenerList();
        
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ToolListener.class) {
                ((ToolListener)listeners[i+1]).updateToolStatus(toolModel);
            } 
        }
    } 
    
    
    /*
     * Loops through each listener to physically update the panels information.
     */    
    private void fireStopToolsEvent() {
        // Get the Listener List
        Object[] listeners = _toolListenerList.getListenerList();
        
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ToolListener.class) {
                ((ToolListener)listeners[i+1]).stopTools();
            } 
        }
    }        

    public void removeToolListener(ToolListener listener) {
        _toolListenerList.remove(ToolListener.class, listener);
    }
    
    public void addToolListener(ToolListener listener) {
        _toolListenerList.add(ToolListener.class, listener);
    }
}
