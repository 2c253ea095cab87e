package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.svcs.metadata.mgmt.client.AnalysisToolDescriptor;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.svcs.metadata.mgmt.client.ServerState;
import com.ralnoro.swing.visuals.CheckBoxTree;
import com.ralnoro.swing.visuals.LabelView;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Wizard tab for choosing analysis tools and whether to repair at once; the check box also
 * relabels the Next button as Repair or Analyze.
 */
public class ToolSelectionTab extends AbstractCheckBoxTreePanel
  implements TreeSelectionListener
{
  private static final long serialVersionUID = 9200000001L;
  protected static WAdminResource bundle = new WAdminResource(ToolSelectionTab.class);

  // Details text shown when no single tool is selected
  private static final String DEFAULT_DETAILS =
    bundle.getString("ToolSelectionTab.DefaultDetails.txt");

  private ToolsWizard _wizard;
  private DefaultMutableTreeNode _rootNode;
  private List<AnalysisToolDescriptor> _treeObjectsList;
  protected ConsoleInterface _console;
  protected JCheckBox _repairNowCheckBox;
  protected ToolHandler2 _toolHandler;
  protected JLabel _detailsLabel;
  protected LabelView _toolDetailsLabel;
  protected ServerState serverState;
  MetadataServerService serverService = null;
  // No default constructor.
  private ToolSelectionTab(ToolsWizard wizard)
  {
    super(new CheckBoxTree());
    _wizard = wizard;
  }

  public ToolSelectionTab(ToolsWizard wizard, ConsoleInterface console)
  {
    this(wizard);
    _console = console;
    _initialize();
    _layoutWidgets();
  }

  protected void _initialize()
  {
    // _toolHandler must be set before super.initialize, which is given its logger.
    _toolHandler = _wizard.getToolHandler();
    setHelpProduct("metadatamanager");
    setDescription(bundle.getString("ToolSelectionTab.Description.txt"));
    super.initialize(_toolHandler.getLogger());
    
    // Fetched once here; validateData later uses it to read the server state and pause the server.
    serverService =  MetadataServiceLoader.getServerService();
    
    // The listener is registered before _toolDetailsLabel is created below, and valueChanged
    // writes to that label, so no selection event may fire before this method ends.
    _tree.addTreeSelectionListener(this);
    _detailsLabel = new JLabel(bundle.getString("ToolSelectionTab.Details.txt"));
    _toolDetailsLabel = new com.ralnoro.swing.visuals.LabelView();
    _toolDetailsLabel.setVerticalAlignment(SwingConstants.TOP);
    _toolDetailsLabel.setText(DEFAULT_DETAILS);
    _toolDetailsLabel.setLineWrap(true);
    _toolDetailsLabel.setWrapStyleWord(true);
    _toolDetailsLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    _toolDetailsLabel.setVerticalTextPosition(SwingConstants.TOP);
    _repairNowCheckBox =
      new JCheckBox(bundle.getString("ToolSelectionTab.repairImmediately.txt"));
    MnemonicModel.setButtonTextAndMnemonic(_repairNowCheckBox,
      bundle.getString("ToolSelectionTab.repairImmediately.txt"));
    // Unchecked by default, so a run is an analysis unless the user opts in to repair.
    _repairNowCheckBox.setSelected(false);
    _repairNowCheckBox
        .addActionListener(new java.awt.event.ActionListener()
        {
          public void actionPerformed (java.awt.event.ActionEvent evt)
          {
            onRepairCheckBoxChanged();
          }
        });
  }

  public void _layoutWidgets()
  {
    super.layoutWidgets();

    //Create a panel with grid bag layout and add the components to it
    JPanel detailsPanel = new JPanel();
    // A width of 0 leaves the width to the GridBag weights; 100 sets the panel's preferred height.
    detailsPanel.setPreferredSize(new Dimension(0, 100));
    detailsPanel.setLayout(new GridBagLayout());
    detailsPanel.add(_detailsLabel, new GridBagConstraints(0, 0, 1, 0, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
    detailsPanel.add(_toolDetailsLabel, new GridBagConstraints(1, 0, GridBagConstraints.RELATIVE, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 5, 5, 5), 0, 0));
    //add that panel at the appropriate place
    this.add(detailsPanel, new GridBagConstraints(0, 3, 0, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH, new Insets(15, 5, 5, 0), 0, 0));

    this.add(_repairNowCheckBox, new GridBagConstraints(0, 5, 0, 0, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5,5,0,0), 0, 0));    
  }

  /**
   * Is called when the repair check box changes values.
   */
  public void onRepairCheckBoxChanged()
  {
    // Only the Next button's label changes here; the handler's action is recorded in onNext.
    if (isRepairImmediatelyChecked())
    {
      Util.configureMnemonicForButton(_wizard.getNextButton(),
        bundle.getString("ToolSelectionTab.RepairButton.txt"));
    }
    else
    {
      Util.
        configureMnemonicForButton(_wizard.getNextButton(),
          bundle.getString("ToolSelectionTab.AnalyzeButton.txt"));
    }
  }

  /**
   * Resets the Next button text to "Next".
   *
   */
  public void onBack()
  {
    Util.configureMnemonicForButton(_wizard.getNextButton(), bundle.getString(
            "Common.Next.txt"));
  }

  /**
   * Sets the next condition state, and the next button text when the
   * analyze and repair check box changes.
   */
  public void onNext()
  {
    // The Repair or Analyze label belongs to this tab only, so Next is restored before moving on.
    Util.configureMnemonicForButton(_wizard.getNextButton(),
      bundle.getString("Common.Next.txt"));

    if (isRepairImmediatelyChecked())
    {
      // pull the repair immediately button value into the data model
      _toolHandler.setRepairImmediately(true);
      // record the action as repair
      _toolHandler.setAction("Repair");
      // The condition string matches the action recorded just above.
      setConditionState("REPAIR");
    }
    else
    {
      // default repair immediately button value to false.
      _toolHandler.setRepairImmediately(false);
      // record the action as analyze
      _toolHandler.setAction("Analyze");
      setConditionState("ANALYZE");
    }
  }
  
  /**
   * Move data from model to view.
   */
  public void moveDataToView()
  {
    // If the Next button does not exist yet, the label is set on a later event-queue pass; the
    // deferred code still calls getNextButton and expects the button by then.
    if (_wizard.getNextButton() == null)
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          if (isRepairImmediatelyChecked())
          {
            Util.configureMnemonicForButton(_wizard.getNextButton(),
              bundle.getString("ToolSelectionTab.RepairButton.txt"));
          }
          else
          {
            Util.configureMnemonicForButton(_wizard.getNextButton(),
              bundle.getString("ToolSelectionTab.AnalyzeButton.txt"));            
          }
        }
      });
    }
    else if (isRepairImmediatelyChecked())
    {
      Util.configureMnemonicForButton(_wizard.getNextButton(),
        bundle.getString("ToolSelectionTab.RepairButton.txt"));
    }
    else
    {
      Util.configureMnemonicForButton(_wizard.getNextButton(),
        bundle.getString("ToolSelectionTab.AnalyzeButton.txt"));         
    }

    super.moveDataToView(); // call as last line in this method
  }  
  
  // Return whether the repair immediately flag was selected
  public boolean isRepairImmediatelyChecked()
  {
    return _repairNowCheckBox.isSelected();
  }

  /**
   * Builds the tree of available tools and returns its root node.
   *
   * @return the root node of the tree
   */
  protected TreeNode createTree() throws MdException, RemoteException
  {
    // Tools are fetched only on the first call; the list is reused afterwards.
    if (_treeObjectsList == null)
    {
      _treeObjectsList = new ArrayList<AnalysisToolDescriptor>();

      // get the objects to put in the tree
      _populateToolsList();
    }

    // With no tools no root is built, and _rootNode is returned unchanged, which is null on the
    // first call.
    if (_treeObjectsList.size() > 0)
    {
      // create the root node
      _rootNode = new DefaultMutableTreeNode();

      // now add the objects to the tree
      for (AnalysisToolDescriptor tool : _treeObjectsList)
      {
        AnalysisToolModel toolModel = new AnalysisToolModel(tool, null);
        ToolTreeObjectNode node = new ToolTreeObjectNode(toolModel);
        _rootNode.add(node);
      }
    }

    return _rootNode;
  }
  
  /**
   * A null result is treated like an empty one: nothing is added and the no-tools message is
   * shown.
   */
  protected void _populateToolsList()
  {
    String strType = bundle.getString("ToolsWizard.WizardError.txt");
    List<AnalysisToolDescriptor> availableTools = null;
    availableTools =  _wizard.getAnalysisService().getAnalysisTools();   
    // Generate an array of tools from the tools list we got from the service
    if (availableTools != null)
    {
      for (AnalysisToolDescriptor tool:availableTools)
      {
        _treeObjectsList.add(tool);
      }
    }
              
    if ((availableTools == null) || (availableTools.size() <= 0))
    {
      // There are no tools available
      MessageUtil.displayMessage(bundle.getString("ToolSelectionTab.NoTools.txt"),
        strType, JOptionPane.ERROR_MESSAGE);
    }
  }
  
  public boolean validateData()
  {
    List<AnalysisToolDescriptor> selectedToolsList = validateToolsObjects();

    if (selectedToolsList == null)
    {
      // An error occurred, or the next function is not allowed
      return false;
    }

    if (selectedToolsList.size() == 0)
    {
      // there were no objects selected
      MessageUtil.displayMessage(
        bundle.getString("ToolSelectionTab.SelectItems.txt"),
        bundle.getString("ToolsWizard.WizardError.txt"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    
    // A repair needs the user to accept the backup warning; any answer other than 0 keeps the
    // wizard on this tab.
    if (isRepairImmediatelyChecked())
    {
      // Make sure user is aware of the need to have a backup prior to repair
      int rc = MessageUtil.displayMessage(
                  bundle.getString("ToolsWizard.BackupSuggested.Warning.txt"),
                  bundle.getString("ToolsWizard.WizardWarning.txt"),
                  JOptionPane.WARNING_MESSAGE,
                  JOptionPane.YES_NO_OPTION);

      if (rc != JOptionPane.YES_OPTION)
      {
        return false;
      }
    }

    _toolHandler.setToolSelectedList(selectedToolsList);
    
    //Before getting to the next panel, pause the server
    //  unless it is already in admin state
    ServerState startState = serverService.getServerState();
    // A server already in ADMIN state is left alone, so no second pause is requested.
    if(!startState.getAccess().equals(ServerState.Access.ADMIN))
    {

      Runnable pauseRunnable = new Runnable()
        {
          public void run()
          {
            serverService.pauseAdmin("Pause to run analysis tools");
          }
        };

        OpRequestUI request = new OpRequestUI(SwingUtilities.getWindowAncestor(this) ,
            bundle.getString("AnalyzeRepairAction.PausingServer.Dialog.Message.txt"),
                    bundle.getString("AnalyzeRepairAction.SettingServerState.Dialog.Title.txt") );
        // 800 is the wait before the progress and cancel dialog is shown, so a short pause can
        // finish without it appearing.
        request.setDelayBeforeProgressCancelDialog(800);
        request.execute(pauseRunnable);
    }
    
    // The pause outcome is not checked here; true is returned once execute returns.
    return true;
  }

  private List<AnalysisToolDescriptor> validateToolsObjects()
  {
    if (!_canClickNext)
    {
      // the Next button has been disabled for the check box tree
      return null;
    }

    List<AnalysisToolDescriptor> selectedToolsArray = new ArrayList<AnalysisToolDescriptor>();

    Object selectedItems[] = _tree.getCheckedObjects();

    for (int i = 0, size = selectedItems.length; i < size; i++)
    {
      Object obj = selectedItems[i];

      if (obj instanceof ToolTreeObjectNode)
      {
        ToolTreeObjectNode toolNode = (ToolTreeObjectNode)obj;
        // Add the tool information to the selected list.
        AnalysisToolModel toolModel = toolNode.getToolModel();
        selectedToolsArray.add(toolModel.getTool());
      }
    }

    return selectedToolsArray;
  }

  /**
   * Shows the description of the single selected tool, or the default
   * details text otherwise.
   */
  public void valueChanged(TreeSelectionEvent e)
  {

    boolean labelSet = false;
    TreePath[] paths = _tree.getSelectionPaths();

    // Only a single selected tool node shows its description; no selection, several selections, or
    // another node type shows DEFAULT_DETAILS.
    if (paths != null && paths.length == 1)
    {
      Object obj = paths[0].getLastPathComponent();

      if (obj instanceof ToolTreeObjectNode)
      {
        AnalysisToolModel toolModel = ((ToolTreeObjectNode)obj).getToolModel();
        _toolDetailsLabel.setText(toolModel.getTool().getDescription());
        labelSet = true;
      }
    }

    if (!labelSet)
    {
      _toolDetailsLabel.setText(DEFAULT_DETAILS);
    }
  }
}
