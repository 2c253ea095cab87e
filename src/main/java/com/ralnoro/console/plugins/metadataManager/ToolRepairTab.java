package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.WAdminResource;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ToolRepairTab extends AbstractAnalysisRepairPanel  {
    private static final long serialVersionUID = 9200000001L;
    
    protected static WAdminResource bundle = new WAdminResource (com.ralnoro.console.plugins.metadataManager.ToolRepairTab.class);

    /** reference to the console object */
    protected ConsoleInterface _console;
    
    /** Reference to the Tool Handler object that is working with the thread to do all the actual work */
    protected ToolHandler2 _toolHandler;

    /** Reference to the root tree node object */
    private DefaultMutableTreeNode _rootNode;

   /*================================================================================
    * INSTANCE METHODS
    ================================================================================*/


    /**
     * This constructor creates the repair tab for the tools wizard.
     * @param wizard - Reference to parent wizard
     */
    private ToolRepairTab(ToolsWizard wizard) {
        super(wizard, new JTree());
    }

    /**
     * This constructor creates the repair tab for the tools wizard.
     * @param wizard - Reference to parent wizard
     * @param console - Reference to the admin server
     */
    public ToolRepairTab(ToolsWizard wizard, ConsoleInterface console) {
        this(wizard);
        _console = console;
        _initialize();
        _layoutWidgets();

    }

    /**
     * Initialize all the class variables.
     */
    protected void _initialize() {
        // Obtain a reference to the ToolHandler
        _toolHandler = _wizard.getToolHandler() ;

        // Match the help book id specified in the .properties file
        setHelpProduct("metadatamanager");
        setDescription(bundle.getString("ToolRepairTab.Description.txt"));
        
        super.initialize(_toolHandler.getLogger());
    }

    /**
     * Layout all the widgets in this panel.
     */
    public void _layoutWidgets() {
        super.layoutWidgets();
    }
    
    
    @Override
    protected  TreeNode createTree() {
        _rootNode = new DefaultMutableTreeNode();
        Repository repository = null;
        RepositoryTreeObjectNode repNode = null;

        // Same grouping rule as the options tab: models must arrive grouped by repository. The
        // root is kept in _rootNode.
        for (AnalysisToolModel toolModel: _toolHandler.getRepairTools()) {
            if (!toolModel.getRepository().equals(repository)) {
                repository = toolModel.getRepository();
                repNode = new RepositoryTreeObjectNode(repository);
                _rootNode.add(repNode);
            }
            ToolTreeObjectNode toolNode = new ToolTreeObjectNode(toolModel);
            repNode.add(toolNode);
        }
        return(_rootNode);
    }
    
    /**
     * Called by the ToolListener when a repair is started.  Displays the repository
     * and tool name in the status bar and scrolls the tool into view.
     */
    @Override
    public void setToolStartedInfo(AnalysisToolModel toolModel) {
        // The status text is rebuilt from the repository name on each start. The tool name is then
        // appended between DETAILS_START and DETAILS_END when it is not empty.
        _statusBarLabel.setText(bundle.formatString("ToolRepairTab.RepairingMetadata.txt", toolModel.getRepository().getName()));         

        ToolTreeObjectNode toolNode = getRepositorySubToolTreeNode(toolModel);
        
        // Null when the model has no node in this tree; then only a repaint happens.
        if (toolNode != null) {
            toolNode.setToolState(ToolTreeObjectNode.RUNNING);
            toolNode.getToolModel().setToolAction(ToolHandler2.REPAIR);
            
            String toolName = toolNode.getToolModel().getTool().getName();
            
            StringBuffer sb = new StringBuffer();
            sb.append(_statusBarLabel.getText());
            if (toolName != null && toolName.length() > 0) {
                sb.append(' ');
                sb.append(DETAILS_START);
                sb.append(toolName);
                sb.append(DETAILS_END);
            }
            _statusBarLabel.setText(sb.toString());
            _tree.scrollPathToVisible(new TreePath(toolNode.getPath()));
        }
        _tree.repaint();
    }    

    
    @Override
    public void disableButtons() {
        // Every wizard button is off while the repair runs.
        _wizard.getHelpButton().setEnabled(false);
        _wizard.getNextButton().setEnabled(false);
        _wizard.getBackButton().setEnabled(false);
        _wizard.getCancelButton().setEnabled(false);
        _wizard.getFinishButton().setEnabled(false);
    }
    
    @Override
    public void enableButtons() {
        _wizard.getHelpButton().setEnabled(true);
        // After a run only Help and Finish are enabled. Next, Back, Cancel and Stop stay off, so a
        // finished repair can only be closed.
        _wizard.getCancelButton().setEnabled(false);
        _wizard.getFinishButton().setEnabled(true);
        _stopButton.setEnabled(false);
    }

    @Override
    public void processingComplete() {
        _coloredBlocksLabel.setIcon(_emptyImage);
        _statusBarLabel.setIcon(null);
        // _toolFailure chooses the failure text over the completion text.
        if(_toolFailure) {
            _statusBarLabel.setText(bundle.getString("ToolRepairTab.RepairFailure.txt"));
        } else {
            _statusBarLabel.setText(bundle.getString("ToolRepairTab.RepairComplete.txt"));
        }
    }
}
