package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.svcs.metadata.mgmt.client.AnalysisToolDescriptor;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAdminResource;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This wizard page concerns the analysis of metadata.
 *
 */
public class ToolAnalysisTab extends AbstractAnalysisRepairPanel
{
    private final static long serialVersionUID = 9200000001L;

    /** Reference to WAdminResource to access NLS values */
    protected static WAdminResource bundle = new WAdminResource(ToolAnalysisTab.class);

    /**
     * The root node for the analysis tree.
     */
    private DefaultMutableTreeNode _rootNode;

    /** Parent console for the page. */
    protected ConsoleInterface _console;

    /**
     * Names of tools.
     */
    protected String [] _toolNames;
    

    /** Hide default constructor. */
    private ToolAnalysisTab(ToolsWizard wizard)
    {
      // Supplies a new JTree to the parent; only reachable by chaining from the public
      // constructor.
      super(wizard, new JTree());
    }

	/**
	 * Creates a new ToolAnalysisTab.
     *
     * @param  wizard    The Wizard that instantiated this panel.
     * @param  console   The Console for the Plugin.
	 **/
    public ToolAnalysisTab(ToolsWizard wizard, ConsoleInterface console)
    {
        // The console is stored first, then the data model is set up, and only then are the
        // widgets laid out.
        this(wizard);

        _console = console;

        // First initialize the data model...
        _initialize();

        // then add the GUI widgets.
        _layoutWidgets();
    }

    /**
     * Set up the data model.
     */
    protected void _initialize()
    {
        // There should already be a tool handler instantiated...
        _toolHandler = _wizard.getToolHandler();


        /* panelHelpBroker initializations  */
        setHelpProduct("metadatamanager");

        /* Set description in NORTH section of the tab */
        setDescription(bundle.getString("ToolAnalysisTab.Description.txt"));

        /* Create the logging components to show messages, errors or exceptions */
        super.initialize(_toolHandler.getLogger());
    }


    /**
     * Layout the widgets for the page.
     */
    public void _layoutWidgets()
    {
        super.layoutWidgets();
    }


    /**
     * Create the JTree that carries the Model data (the distribution of tools across repositories).
     *
     */
    protected TreeNode createTree()
    {
        // A new root is created on each call, so any earlier tree contents are discarded.
        _rootNode = new DefaultMutableTreeNode();


        // One node per repository, with selected tools as the children.
        for (Repository repository : _toolHandler.getRepositorySelectedList())
        {
            // The tree has three levels, root, repository and tool, and every selected tool
            // appears under every selected repository; for example, 2 repositories and 3 tools
            // give 6 tool nodes.
            RepositoryTreeObjectNode repNode =
                new RepositoryTreeObjectNode(repository);
            _rootNode.add(repNode);

            for (AnalysisToolDescriptor tool : _toolHandler.getToolSelectedList())
            {
                AnalysisToolModel toolInstance =
                    _toolHandler.newToolModelInstance(tool, repository);
                // Each new tool model starts with the action "Analyze".
                toolInstance.setToolAction("Analyze");
                ToolTreeObjectNode toolNode = new ToolTreeObjectNode(toolInstance);
                repNode.add(toolNode);
            }
        }

        return _rootNode;
    }

    
    /**
     * Indicate the start of processing for the specified tool.
     *
     * @param  toolModel  The tool model about to be used for processing.
     */
    public void setToolStartedInfo(AnalysisToolModel toolModel)
    {
        // The status text is set to the repository message first; the tool name is appended below
        // only if a tree node is found.
        _statusBarLabel.setText(bundle.formatString(
            "ToolAnalysisTab.AnalyzingMetadata.txt", toolModel.getRepository().getName()));

        // Get the node for this tool from the tree...
        ToolTreeObjectNode toolNode = getRepositorySubToolTreeNode(toolModel);
        if (toolNode != null)
        {
            // Change the state of the node to running,
            // add information about the current task to the bar text
            toolNode.setToolState(ToolTreeObjectNode.RUNNING);
            // The action is set to "Analyze" again on the model every time the tool starts.
            toolNode.getToolModel().setToolAction("Analyze");
            String toolName = toolNode.getToolModel().getTool().getName();

            // Add to the text in the status bar to indicate the processing
            // this will be looks like:  "Checking Repository X  (tool-name)"
            StringBuffer sb = new StringBuffer();
            sb.append(_statusBarLabel.getText());
            // A null or empty tool name leaves the label with the repository message alone.
            if(toolName != null && toolName.length() > 0)
            {
                sb.append(' ');
                sb.append(DETAILS_START);
                sb.append(toolName);
                sb.append(DETAILS_END);
            }

            _statusBarLabel.setText(sb.toString());

            // Make sure path is visible or user can miss update.
            _tree.scrollPathToVisible(new TreePath(toolNode.getPath()));
        }
        
        // Repaints even when no node was found for the tool model.
        _tree.repaint();
    }
    

    /**
     * Disable the buttons.
     */
    public void disableButtons()
    {
        // All five wizard buttons are disabled while processing runs.
        _wizard.getHelpButton().setEnabled(false);
        _wizard.getNextButton().setEnabled(false);
        _wizard.getBackButton().setEnabled(false);
        _wizard.getCancelButton().setEnabled(false);
        _wizard.getFinishButton().setEnabled(false);
    }


    /**
     * Enable the buttons.  What buttons are enabled depends on the state of the analyze tools.
     */
    public void enableButtons()
    {
        // With no repair needed, Next keeps its current state and Cancel is disabled.
        if (_toolHandler.isRepairNeeded()) {
            _wizard.getHelpButton().setEnabled(true);
            _wizard.getNextButton().setEnabled(true);
            _wizard.getBackButton().setEnabled(true);
            _wizard.getCancelButton().setEnabled(true);
            _wizard.getFinishButton().setEnabled(true);
        } else {
            // nothing to repair, cancel is disabled
            _wizard.getHelpButton().setEnabled(true);
            _wizard.getBackButton().setEnabled(true);
            _wizard.getCancelButton().setEnabled(false);
            _wizard.getFinishButton().setEnabled(true);
        }

        // The Stop button is irrelevant.
        _stopButton.setEnabled(false);
    }

    /**
     * Update the page when processing has completed.
     */
    public void processingComplete()
    {
        /* Turn off the animation and set statusBarLabel statusLabel */
        _coloredBlocksLabel.setIcon(_emptyImage);
        // The running icon is cleared here and restored by onBack.
        _statusBarLabel.setIcon(null);


        /* Update statusBarLabel statusLabel with appropriate message */
        if (_toolFailure)
        {  // catastrophic failure, give generic message
            // A tool failure takes priority over both the repair-needed and stop-pressed states.
            _statusBarLabel
                .setText(bundle
                    .getString("ToolAnalysisTab.AnalysisFailure.txt"));
        }
        else if (_toolHandler.isRepairNeeded())
        {
            // Four outcomes in all: repair needed or not, combined with stop pressed or not.
            if (_stopPressed)
            {
                // there was issues, but the analysis was stopped
                _statusBarLabel
                    .setText(bundle
                        .getString("ToolAnalysisTab.AnalysisComplete4.txt"));
            }
            else
            {
                // there was issues, and everything was analyzed as requested
                _statusBarLabel
                    .setText(bundle
                        .getString("ToolAnalysisTab.AnalysisComplete2.txt"));
        	}
        }
        else
        {
            if (_stopPressed)
            {
                // everything stopped, no issues
                _statusBarLabel
                    .setText(bundle
                        .getString("ToolAnalysisTab.AnalysisComplete3.txt"));
            }
            else
            {
                // everything went as planned, no issues
                _statusBarLabel
                    .setText(bundle
                        .getString("ToolAnalysisTab.AnalysisComplete1.txt"));
            }
        }
    }

    /**
     * Go back to the tool selection page.
     */
    public void onBack()
    {
        // restore the label of the next button
        Util.configureMnemonicForButton(_wizard.getNextButton(),
            bundle.getString("ToolSelectionTab.AnalyzeButton.txt"));

        // restore the running status icon
        _statusBarLabel.setIcon(_runningArrow);

        // Cancel is re-enabled because enableButtons disables it when no repair is needed.
        _wizard.getCancelButton().setEnabled(true);

        // reset the tools.
        _toolHandler.resetTools();

        // switch back to the selection page.
        super.onBack();
    }
}
