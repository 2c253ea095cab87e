package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.swing.visuals.CheckBoxTree;
import com.ralnoro.swing.visuals.util.TreeUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAbstractAction;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ToolRepairOptionsTab extends AbstractCheckBoxTreePanel {
    private static final long serialVersionUID = 9200000001L;
    
    protected static WAdminResource bundle = new WAdminResource (com.ralnoro.console.plugins.metadataManager.ToolRepairOptionsTab.class);

    /** reference to the parent wizard */
    private ToolsWizard _wizard;

    /** reference to the console object */
    protected ConsoleInterface _console;
    
    /** Reference to the Tool Handler object that is working with the thread to do all the actual work */
    protected ToolHandler2 _toolHandler;

    protected JButton _logButton;
   /*================================================================================
    * INSTANCE METHODS
    ================================================================================*/


    /**
     * This constructor creates the repair options tab for the tools wizard.
     * @param wizard - Reference to parent wizard
     */
    private ToolRepairOptionsTab(ToolsWizard wizard) {
        super(new CheckBoxTree());
        _wizard = wizard;
    }

    /**
     * This constructor creates the repair options tab for the tools wizard.
     * @param wizard - Reference to parent wizard
     * @param console - Reference to the admin server
     */
    public ToolRepairOptionsTab(ToolsWizard wizard, ConsoleInterface console) {
        // This sets _wizard first, because _initialize reads the tool handler from it. Widgets are
        // laid out after the log button is on the toolbar.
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
        setDescription(bundle.getString("ToolRepairOptionsTab.Description.txt"));

        super.initialize(_toolHandler.getLogger());

        ImageIcon logIcon = bundle.getImageIcon("AbstractAnalysisRepairPanel.Log.Icon.image");
        _logButton = VisualsUtil.createRolloverButton(new ViewLogAction(), 
                logIcon, bundle.getString("AbstractAnalysisRepairPanel.Log.txt"));
        _toolBar.addSeparator(new Dimension(5, 0));
        _toolBar.add(_logButton);
    }

    /**
     * Layout all the widgets in this panel.
     */
    public void _layoutWidgets() {
        super.layoutWidgets();
        // The filler panel in row 3 has weights 1,1, so it takes the spare space. A width and
        // height of 0 are GridBagConstraints.REMAINDER.
        add(new JPanel(), new GridBagConstraints(0,3,0,0,1,1,
            GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(10,10,10,10), 0,0));
    }
    
    /**
     * When the back button is hit, reset the button's name and the action it calls
     */
    @Override
    public void onBack() { 
        Util.configureMnemonicForButton(_wizard.getNextButton(), bundle.getString("Common.Next.txt"));
    }
    
    /**
     * When next is hit, change the name on the button and notify the wizard of the 
     * different state.
     */
     public void onNext() { 
        Util.configureMnemonicForButton(_wizard.getNextButton(), bundle.getString("Common.Next.txt"));
        setConditionState("REPAIR");
    }
        
    @Override
    public void moveDataToView() {
        // While this tab is shown, the Next button carries the repair label. onBack and onNext put
        // the Next label back.
        Util.configureMnemonicForButton(_wizard.getNextButton(), bundle.getString("ToolSelectionTab.RepairButton.txt"));
        
        super.moveDataToView();
        
        TreeUtil.expandAllNodes(_tree);
    }        

    @Override
    protected TreeNode createTree() throws MdException, RemoteException {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
        Repository repository = null;
        RepositoryTreeObjectNode repNode = null;

        // A repository node is added only when the repository differs from the previous model's.
        // So getRepairTools must return a non-null list grouped by repository; a repository that
        // reappears later gets a second node.
        for (AnalysisToolModel toolModel: _toolHandler.getRepairTools()) {
            if (!toolModel.getRepository().equals(repository)) {
                repository = toolModel.getRepository();
                repNode = new RepositoryTreeObjectNode(repository);
                rootNode.add(repNode);
            }
            ToolTreeObjectNode toolNode = new ToolTreeObjectNode(toolModel);
            repNode.add(toolNode);
        }
        return(rootNode);
    }

   /*============================================================
     * Validating Data
     *============================================================*/
   /**
    * This validates all the information in the wizard.
    * @return True if data if Ok. False if there is a problem with 
    * the data in the wizard.
    */	
    public boolean validateData() {
        List<AnalysisToolModel> selectedRepairToolsList = validateToolsObjects();
        
        // This would tell us an error occurred so we don't want to do any further processing.
        if (selectedRepairToolsList == null) {
            return(false);
        }
        
        if (selectedRepairToolsList.size() == 0) {
            MessageUtil.displayMessage(bundle.getString("ToolRepairOptionsTab.SelectItems.txt"), 
                                bundle.getString("ToolsWizard.WizardError.txt"), //$NON-NLS-1$ 
                                JOptionPane.ERROR_MESSAGE);
                return(false);
        }
        
        // The backup warning must be confirmed. Any answer but Yes, including closing the dialog,
        // keeps the user on this tab.
        int rc = MessageUtil.displayMessage(bundle.getString("ToolsWizard.BackupSuggested.Warning.txt"), 
                                        bundle.getString("ToolsWizard.WizardWarning.txt"),         //$NON-NLS-1$
                                        JOptionPane.WARNING_MESSAGE,
                                        JOptionPane.YES_NO_OPTION); 
        if (rc!=JOptionPane.YES_OPTION) {
            return(false);
        }
        
        // Pass this to the Tool Handler, which will pass it to the panel.
        _toolHandler.setAction(ToolHandler2.REPAIR);
        // Replaces the handler's repair list with only the checked tools, so repairMetadata runs
        // just these.
        _toolHandler.setRepairTools(selectedRepairToolsList);
        
        // Return 'true' if everything was OK.
    	return(true);
    }

    /**
     * Gets the checked nodes in the tree that represent a tool.
     * These are the only tools the user has decided to select to run against the repositories.
     * @return - The selected tool models, or null if the user can not proceed yet.
     */
    private List<AnalysisToolModel> validateToolsObjects() {
        // Returns null rather than an empty list, so validateData can tell "not allowed yet" (no
        // message) from "nothing checked" (error message).
        if (!_canClickNext) {
        	return(null);
        }
        List<AnalysisToolModel> selectedToolsArray = new ArrayList<AnalysisToolModel>();

        // Go through the checked objects to obtain the selected tools.
        Object[] selectedItems = _tree.getCheckedObjects();
        for (int i = 0, size = selectedItems.length; i < size; i++) {
            Object obj = selectedItems[i];
            // Checked repository nodes are skipped; only tool nodes add a model.
            if (obj instanceof ToolTreeObjectNode) {
                ToolTreeObjectNode toolNode = (ToolTreeObjectNode)obj;
                AnalysisToolModel tool = toolNode.getToolModel();
                selectedToolsArray.add(tool);
            }
        }
        return(selectedToolsArray);
    }
    
    protected String getLogfileName() {
        // Null when the wizard holds no LOGFILE entry, in which case viewLog does nothing.
        return( (String)_wizard.getWizardData("LOGFILE"));
    }
    
    private void viewLog() {
        String logFileName = getLogfileName();
        if (logFileName != null) {
            File log = new File(logFileName);
            String title = bundle.getString("ToolsWizard.LogTitle.txt");
            ToolsLogPanel panel = new ToolsLogPanel(title, log, _wizard);
            panel.show();
            panel.dispose();
        }
    }
    protected class ViewLogAction extends WsAbstractAction {
        private static final long serialVersionUID = 92000001L;

        @Override
        public void actionPerformed(ActionEvent e) {

            setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );   // wait cursor
            AbstractButton button = (AbstractButton)e.getSource();
            // Only the log button opens the log; the event source is cast to AbstractButton.
            if (button==_logButton) {
                viewLog();
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        }
    }
}
