package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.svcs.metadata.mgmt.client.AnalysisResult;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataAnalysisService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.swing.visuals.util.TreeUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAbstractAction;
import com.ralnoro.workspace.WsDescriptionWizardTab;
import com.ralnoro.workspace.WsUIUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * Base wizard tab that lists repositories and their tools in a tree and runs the tools on a
 * ToolThread. Each tool node carries a state code (0 idle, 1 running, 2 finished, 3 warnings, 4
 * failed, 5 cancelled), which the renderer shows as an icon.
 */
public abstract class AbstractAnalysisRepairPanel extends WsDescriptionWizardTab implements ToolListener {

	private static final long serialVersionUID = 1L;

	private static WAdminResource bundle = new WAdminResource(AbstractAnalysisRepairPanel.class);
	
	protected static final String DETAILS_START = AbstractAnalysisRepairPanel.bundle.getString("AbstractAnalysisRepairPanel.DetailStart.txt");
	protected static final String DETAILS_END = AbstractAnalysisRepairPanel.bundle.getString("AbstractAnalysisRepairPanel.DetailEnd.txt");
	protected static final char SPACE = ' ';
	protected static final boolean SUCCESS = true;
	protected static final boolean FAILURE = false;

	// Instance variables
	protected JTree _tree;
	protected JScrollPane _scrollPane;

	protected JToolBar _toolBar;
	protected JButton _stopButton;
	protected JButton _logButton;

	protected JLabel _statusBarLabel;
	protected JLabel _coloredBlocksLabel;

	// Utility members
	protected ToolThread _thread;
	protected ToolsWizard _wizard;
	protected ToolHandler2 _toolHandler;
	protected MetadataAnalysisService _analysisService;

	protected JPanel _legendPanel;
	protected JLabel _successLabel;
	protected JLabel _warningLabel;
	protected JLabel _failureLabel;

	protected boolean _treeCreated = false;
	protected boolean _canClickNext = true;
	protected boolean _stopPressed = false;
	protected boolean _toolFailure = false;

	protected Logger _log;

	protected Timer _timer;
	protected int _imageCount = 0;

	private static ImageIcon _time1Image = bundle
			.getImageIcon("AbstractAnalysisRepairPanel.Time1.image");
	private static ImageIcon _time2Image = bundle
			.getImageIcon("AbstractAnalysisRepairPanel.Time2.image");
	private static ImageIcon _time3Image = bundle
			.getImageIcon("AbstractAnalysisRepairPanel.Time3.image");
	private static ImageIcon _time4Image = bundle
			.getImageIcon("AbstractAnalysisRepairPanel.Time4.image");
	private static ImageIcon _time5Image = bundle
			.getImageIcon("AbstractAnalysisRepairPanel.Time5.image");

	protected static ImageIcon _runningArrow = bundle
			.getImageIcon("AbstractAnalysisRepairPanel.RunningArrowIcon.image");

	protected static ImageIcon _emptyImage = bundle
			.getImageIcon("AbstractAnalysisRepairPanel.Empty.image");

	private static ImageIcon REPOSITORY_ICON = bundle
			.getImageIcon("Images.Repository.image");
	private static ImageIcon DEFAULT_ICON = bundle
			.getImageIcon("Images.Default.image");
	private static ImageIcon TOOL_ICON = bundle
			.getImageIcon("Images.ToolsIcon.image");
	/**
	 * A running tool uses the same arrow icon as the status bar label.
	 */
	private static ImageIcon TOOL_RUNNING = _runningArrow;
	private static ImageIcon TOOL_FAILED = bundle
			.getImageIcon("Image.ToolFailed.image");
	private static ImageIcon TOOL_FINISHED = bundle
			.getImageIcon("Image.ToolFinished.image");
	private static ImageIcon TOOL_FINISHED_WITH_WARNINGS = bundle
			.getImageIcon("Image.ToolFinished.warning.image");
	private static ImageIcon TOOL_CANCELLED = bundle
			.getImageIcon("Image.ToolCancelled.image");

	/**
	 * Constructor
	 * 
	 * @param wizard
	 *            the tools wizard this panel belongs to
	 * @param tree
	 *            the tree used in this dialog box
	 */
	public AbstractAnalysisRepairPanel(ToolsWizard wizard, JTree tree) {
		_wizard = wizard;
		_tree = tree;
		_analysisService = _wizard.getAnalysisService();
	}

	public void initialize(Logger log) {
		_log = log;

		_toolHandler = _wizard.getToolHandler();

		// Create the toolbar
		// --------------------------------
		_toolBar = new JToolBar();
		_toolBar.setBorderPainted(false);
		_toolBar.setFloatable(false);
		_toolBar.setRollover(true);

		// Create the stop button
		// -------------------------------
		ImageIcon stopIcon = bundle
				.getImageIcon("AbstractAnalysisRepairPanel.StopTool.Icon.image");
		_stopButton = VisualsUtil.createRolloverButton(new ToolStopAction(),
				stopIcon, bundle
						.getString("AbstractAnalysisRepairPanel.StopTool.txt"));
		_toolBar.add(_stopButton);

		// Add a separator
		// --------------------------------
		_toolBar.addSeparator(new Dimension(5, 0));

		// Create the log button
		// --------------------------------
		ImageIcon logIcon = bundle
				.getImageIcon("AbstractAnalysisRepairPanel.Log.Icon.image");
		_logButton = VisualsUtil.createRolloverButton(new ViewLogAction(),
				logIcon, bundle.getString("AbstractAnalysisRepairPanel.Log.txt"));
		_toolBar.add(_logButton);

		// Create the scroll pane for the tree
		// ---------------------------------------------------
		_tree.setModel(new DefaultTreeModel(null));
		_tree.setRootVisible(false);
		_tree.setEditable(false);

		// set up tree cell renderer
		TreeNodeRenderer renderer = new TreeNodeRenderer();
		_tree.setCellRenderer(renderer);

		_scrollPane = new JScrollPane(_tree);
		_scrollPane.setVisible(true);

		// Create the status bar label
		_statusBarLabel = new JLabel();
		_statusBarLabel.setIcon(_runningArrow);
		Font font = WsUIUtilities.getSystemDefaultFont();
		// The size stays essentially the same (12 becomes 12.0012) while the font is switched to
		// bold.
		float size = font.getSize() * 1.0001f;
		_statusBarLabel.setFont(font.deriveFont(Font.BOLD, size));

		_coloredBlocksLabel = new JLabel();

		// Create the legend
		_legendPanel = new JPanel();
		_legendPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		_successLabel = new JLabel(bundle
				.getString("AbstractAnalysisRepairPanel.Success.txt"));
		_successLabel.setIcon(TOOL_FINISHED);
		_warningLabel = new JLabel(bundle
				.getString("AbstractAnalysisRepairPanel.Warning.txt"));
		_warningLabel.setIcon(TOOL_FINISHED_WITH_WARNINGS);
		_failureLabel = new JLabel(bundle
				.getString("AbstractAnalysisRepairPanel.Error.txt"));
		_failureLabel.setIcon(TOOL_FAILED);
		createLegend();

		// create timer for status bar label
		ActionListener taskPerformer = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				timerAction();
			}
		};
		// Each 250 ms tick advances the dots by one frame, so the 8-frame cycle takes 2 seconds.
		// Nothing animates until startTimer is called.
		_timer = new Timer(250, taskPerformer);
	}

	public void layoutWidgets() {
		// Use the GridBagLayout manager
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		// Rows are pre-incremented, and the later ones are offset by 2. This puts the tree in row
		// 1, the toolbar in row 2, the status bar in row 5, the dots in row 6, the legend in row 7
		// and the filler in row 8.
		int currentRow = 0;

		// Add the tree widget
		// --------------------------------
		add(_scrollPane, new GridBagConstraints(0, ++currentRow, 2, 1, 1.0,
				2.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 0, 0, 0), 0, 5));

		// Add the toolbar widget
		// --------------------------------
		add(_toolBar, new GridBagConstraints(0, ++currentRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 0, 0, 0), 0, 0));

		// Add the status bar
		// --------------------------------------
		add(_statusBarLabel, new GridBagConstraints(0, ++currentRow + 2, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 0, 0, 0), 0, 0));
		// add the animated dots below the status bar
		add(_coloredBlocksLabel, new GridBagConstraints(0, ++currentRow + 2, 1,
				1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));

		// Add the legend
		// --------------------------------
		JPanel legendPanel = new JPanel();
		legendPanel.setLayout(new GridBagLayout());

		legendPanel
				.add(
						new JPanel(),
						new GridBagConstraints(0, 0, GridBagConstraints.RELATIVE, 1,
								1.0, 0.0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
								0));
		// A gridwidth of 0 is GridBagConstraints.REMAINDER. The legend takes the rest of the row,
		// and the RELATIVE filler before it pushes it to the right.
		legendPanel.add(_legendPanel, new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0,
						0, 0), 0, 0));
		add(legendPanel, new GridBagConstraints(0, ++currentRow + 2, 0, 1, 0.0,
				0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(
						15, 0, 0, 0), 0, 0));

		// Add last grid panel to occupy remaining space
		// --------------------------------------------
		add(new JPanel(), new GridBagConstraints(0, ++currentRow + 2, 0, 0, 1.0, .5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
						10, 10, 10, 10), 0, 0));

	}

	private void createLegend() {

		GridBagConstraints legendContraints = new GridBagConstraints();

		_legendPanel.setLayout(new GridBagLayout());
		// layout the components in the legend using GridBagLayout
		legendContraints.gridx = 0;
		legendContraints.gridwidth = 1;
		legendContraints.gridheight = 1;
		legendContraints.weightx = 1.0;
		legendContraints.weighty = 1.0;
		legendContraints.anchor = GridBagConstraints.WEST;
		legendContraints.fill = GridBagConstraints.HORIZONTAL;

		legendContraints.gridy = 0;
		legendContraints.insets = new Insets(5, 5, 1, 7);
		_legendPanel.add(_successLabel, legendContraints);

		legendContraints.gridy = 1;
		legendContraints.insets = new Insets(1, 5, 1, 7);
		_legendPanel.add(_warningLabel, legendContraints);

		legendContraints.gridy = 2;
		legendContraints.insets = new Insets(1, 5, 1, 7);
		_legendPanel.add(_failureLabel, legendContraints);

	}

	/**
	 * Moves data from the model into the view, or vice versa.
	 * 
	 * @param bSaveToModel
	 *            <code>true</code> if data should be retrieved from the view
	 *            and stored back in the model or if unsure. <code>false</code>
	 *            if data should be retrieved from the model and placed into the
	 *            controls.
	 * 
	 * @return <code>true</code> if data was successfully transferred or if
	 *         unsure; <code>false</code> if a validation error has occurred.
	 */
	public boolean doDataExchange(boolean bSaveToModel) {
		// Only the model-to-view direction does any work. Saving to the model changes nothing and
		// still returns true.
		if (!bSaveToModel) {

			// Add a listener to the tool handler so we will receive notification
			// of tool processing completion and stop requests.
			_toolHandler.addToolListener(this);

			// Set _stopPressed to false. This will be set to true if the Stop
			// button is pressed.
			_stopPressed = false;

			// Set _toolFailure to false. This will be set to true if an error
			// occurs while running tools that prevents one or more tools from
			// running successfully.
			_toolFailure = false;

			// Moving data to the view will create the tree. It will not be
			// recreated if it has already been created.
			moveDataToView();

			// Tools run only when the tree was built. After a tree failure no thread starts and
			// _canClickNext is false.
			if (_treeCreated) {

				// Launch the tool thread, which will run all of the tools.
				_thread = new ToolThread(this, _wizard);
				_thread.start();
			}
		}

		return true;
	}

	/**
	 * Transfers data from the model into the view.
	 */
	public void moveDataToView() {

		// The tree is built only once per visit. onBack clears _treeCreated so that it is rebuilt
		// on the next visit.
		if (!_treeCreated) {

			try {

				// Display the wait cursor
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// Create the tree and add the tree to the panel.
				DefaultTreeModel treeModel = new DefaultTreeModel(createTree());
				_tree.setModel(treeModel);
				_treeCreated = true;

				TreeUtil.expandAllNodes(_tree);
				_canClickNext = true;
			} catch (IllegalStateException e) {
				handleTreeFailure();
			} catch (Exception e) {
				handleTreeFailure();

				String msg = bundle.getRawString("AbstractAnalysisRepairPanel.Tree.Error.txt");
				// A null resource text is treated as empty, so the logged message is then just a
				// space and the exception message.
				if (msg == null) {
					msg = "";
				}
				msg += " " + (e.getMessage() != null ? e.getMessage() : "");
				// _log is assigned only in initialize, so it can still be null here.
				if (_log != null) {
					_log.error(msg, e);
				}
			}

			finally {
				// Restore the default cursor
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Called before processing begins. Disable the next button and cancel
	 * button. Enable the stop button.
	 */
	public abstract void disableButtons();

	/**
	 * Processing is complete or cancelled. Enable the next and back buttons, and
	 * disable the stop button.
	 */
	public abstract void enableButtons();

	/**
	 * Set the wizard to processing complete state
	 */
	public abstract void processingComplete();

	/**
	 * Creates the tree. This method is called by moveDataToView.
	 * 
	 * @return a <code>TreeNode</code> that is the root of the tree to be created
	 */
	protected abstract TreeNode createTree();

	/**
	 * @return the name of the log file stored in the wizard data
	 */
	protected String getLogfileName() {
		// This can return null, in which case viewLog shows nothing.
		return (String) _wizard.getWizardData("LOGFILE");
	}

	protected void handleTreeFailure() {
		// Display an empty tree.
		DefaultTreeModel treeModel = new DefaultTreeModel(null);
		_tree.setModel(treeModel);
		_canClickNext = false;
	}

	/**
	 * Stops all analysis and repair tools.
	 */
	private void stopAllTools() {
		_toolHandler.stop();
	}

	/**
	 * View the tool output log.
	 */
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

	/**
	 * WsAbstractAction to stop all running tools.
	 */
	protected class ToolStopAction extends WsAbstractAction {

		private static final long serialVersionUID = 92000001L;

		public ToolStopAction() {
			super();
		}

		/**
		 * This method implements the Stop action.
		 * 
		 * @param e
		 *            the ActionEvent
		 */
		public void actionPerformed(ActionEvent e) {

			 // _stopPressed is set before the handler is stopped. The wait cursor covers the stop
			 // call.
			 AbstractAnalysisRepairPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			 AbstractAnalysisRepairPanel.this._stopPressed = true;
			 stopAllTools();
			 AbstractAnalysisRepairPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		}
	}

	/**
	 * WsAbstractAction to view the tool log
	 */
	protected class ViewLogAction extends WsAbstractAction {

		private static final long serialVersionUID = 92000001L;

		public ViewLogAction() {
			super();
		}

		/**
		 * This method implements the View Log action.
		 * 
		 * @param e
		 *            the ActionEvent
		 */
		public void actionPerformed(ActionEvent e) {
			viewLog();
		}
	}

	class TreeNodeRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 9200000001L;

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
					row, hasFocus);
			Icon icon = null;

			// Besides choosing an icon, painting a failed node (state 4) is what sets
			// _toolFailure. The flag therefore changes only once that node is rendered.
			if (value instanceof ToolTreeObjectNode) {
				ToolTreeObjectNode node = (ToolTreeObjectNode) value;
				if (node.getToolState() == ToolTreeObjectNode.NOTSTARTED) {
					icon = TOOL_ICON;
				} else if (node.getToolState() == ToolTreeObjectNode.RUNNING) {
					icon = TOOL_RUNNING;
				} else if (node.getToolState() == ToolTreeObjectNode.FINISHED) {
					icon = TOOL_FINISHED;
				} else if (node.getToolState() == ToolTreeObjectNode.FINISHEDWITHWARNINGS) {
					icon = TOOL_FINISHED_WITH_WARNINGS;
				} else if (node.getToolState() == ToolTreeObjectNode.FAILURE) {
					icon = TOOL_FAILED;
					_toolFailure = true;
				} else if (node.getToolState() == ToolTreeObjectNode.CANCELLED) {
					icon = TOOL_CANCELLED;
				}
			} else if (value instanceof RepositoryTreeObjectNode) {
				icon = REPOSITORY_ICON;
			} else if (value instanceof DefaultMutableTreeNode) {
				icon = DEFAULT_ICON;
			}
			// An unrecognised state or node type keeps the icon chosen by the default renderer.
			if (icon != null)
				this.setIcon(icon);
			return this;
		}

	}

	/**
	 * Advances the progress dots animation by one frame.
	 */
	public void timerAction() {

		// The counter runs 1 to 8 and then wraps to 1. The frames shown are 1,2,3,4,5,4,3,2, so
		// the dots sweep forward and back.
		_imageCount++;
		if (_imageCount > 8) {
			_imageCount = 1;
		}

		switch (_imageCount) {

		case 1:
			_coloredBlocksLabel.setIcon(_time1Image);
			break;

		case 2:
			_coloredBlocksLabel.setIcon(_time2Image);
			break;

		case 3:
			_coloredBlocksLabel.setIcon(_time3Image);
			break;

		case 4:
			_coloredBlocksLabel.setIcon(_time4Image);
			break;

		case 5:
			_coloredBlocksLabel.setIcon(_time5Image);
			break;

		case 6:
			_coloredBlocksLabel.setIcon(_time4Image);
			break;

		case 7:
			_coloredBlocksLabel.setIcon(_time3Image);
			break;

		case 8:
			_coloredBlocksLabel.setIcon(_time2Image);
			break;

		default:
			_coloredBlocksLabel.setIcon(_time3Image);
			break;
		}

	} // public void timerAction()

	/**
	 * Start the timer that animates the progress dots.
	 */
	public void startTimer() {
		_coloredBlocksLabel.setIcon(_time1Image);
		_timer.start();
	}

	/**
	 * Stop the timer that animates the progress dots.
	 */
	public void stopTimer() {
		_timer.stop();
		// After the reset to 1, the first tick following a restart shows frame 2, which follows
		// the frame 1 set by startTimer.
		_imageCount = 1;
	}

	/**
	 * Marks the idle tools as cancelled and logs the stop request.
	 */
	public void stopTools() {
		ToolTreeObjectNode toolNode = null;

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) _tree.getModel()
				.getRoot();

		// The tree is expected to be shaped as root, then RepositoryTreeObjectNode children, then
		// ToolTreeObjectNode leaves. Other node types are skipped.
		Enumeration toplevel = root.children(); // repositoryTreeObjectNode
		while (toplevel.hasMoreElements()) {
			TreeNode treeNode = (TreeNode) toplevel.nextElement();
			if (treeNode instanceof RepositoryTreeObjectNode) {
				RepositoryTreeObjectNode repNode = (RepositoryTreeObjectNode) treeNode;
				// loop through the tools. if the tool is still idle and the tool
				// model is not null, mark the tool as cancelled

				Enumeration repositories = repNode.children();
				while (repositories.hasMoreElements()) {
					TreeNode subtreeNode = (TreeNode) repositories.nextElement();
					if (subtreeNode instanceof ToolTreeObjectNode) {
						toolNode = (ToolTreeObjectNode) subtreeNode;
						// Only idle tools (state 0) that have a model become cancelled (state 5).
						// Running and finished tools keep their state.
						if (toolNode.getToolState() == ToolTreeObjectNode.NOTSTARTED) {
							AnalysisToolModel tool = toolNode.getToolModel();
							if (tool != null) {
								// Cancel the tool
								toolNode.setToolState(ToolTreeObjectNode.CANCELLED);
							}
						}
					}
				}
			}
		}

		// This requires initialize to have set _log. The message includes the handler's current
		// action.
		_log.warn(bundle.formatString(
				"AbstractAnalysisRepairPanel.StopOccurred.Info.txt",
				_toolHandler.getAction()));
		_tree.repaint();
	}

	/**
	 * Called by an analysis tool to update the tool.
	 * 
	 * @param toolModel
	 *            the tool's model object.
	 */
	public void updateToolStatus(AnalysisToolModel toolModel) {
		AnalysisResult result = null;

		// The analyze result is used only for the "Analyze" action (case-insensitive). Any other
		// action, or a null analyze result, falls back to the repair result.
		if (toolModel.getAction().equalsIgnoreCase("Analyze")) {
			result = toolModel.getAnalyzeResult();
		}

		if (result == null) {
			result = toolModel.getRepairResult();
		}

		ToolTreeObjectNode node = getRepositorySubToolTreeNode(toolModel);

		// Precedence is ERROR or FATAL leads to failed (4), then any warning leads to warnings (3)
		// even when cancelled, then CANCELLED leads to 5, and everything else is finished (2).
		if (node != null) {
			if (result.getStatus() == Operation.Status.ERROR
					|| result.getStatus() == Operation.Status.FATAL) {
				node.setToolState(ToolTreeObjectNode.FAILURE);
			} else {
				if (result.isWarningDetected()) {
					node.setToolState(ToolTreeObjectNode.FINISHEDWITHWARNINGS);
				} else {
					if (result.getStatus() == Operation.Status.CANCELLED) {
						node.setToolState(ToolTreeObjectNode.CANCELLED);
					} else {
						node.setToolState(ToolTreeObjectNode.FINISHED);
					}
				}
			}
		}

		// Repaint the tree so that the tool icons will be updated.
		_tree.repaint();
	}

	/**
	 * @param toolModel the tool model to look up in the tree
	 * @return <code>ToolTreeObjectNode</code>
	 */
	protected ToolTreeObjectNode getRepositorySubToolTreeNode(
			AnalysisToolModel toolModel) {
		// The lookup matches the repository first and then the tool model using equals. The flag
		// stops both loops at the first match.
		ToolTreeObjectNode toolNode = null;
		boolean found = false;

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) _tree.getModel()
				.getRoot();

		Enumeration toplevel = root.children(); // repositoryTreeObjectNode
		while (toplevel.hasMoreElements()) {
			TreeNode treeNode = (TreeNode) toplevel.nextElement();
			if (treeNode instanceof RepositoryTreeObjectNode) {
				RepositoryTreeObjectNode repNode = (RepositoryTreeObjectNode) treeNode;
				if (repNode.getRepository().equals(toolModel.getRepository())) {
					Enumeration repositories = repNode.children();
					while (repositories.hasMoreElements()) {
						TreeNode subtreeNode = (TreeNode) repositories.nextElement();
						if (subtreeNode instanceof ToolTreeObjectNode) {
							toolNode = (ToolTreeObjectNode) subtreeNode;
							if (toolNode.getToolModel().equals(toolModel)) {
								found = true;
								break;
							}
						}
					}
				}
				if (found)
					break;
			}
		} // while toplevel

		return found ? toolNode : null;
	}

	/**
	 * Validation always succeeds. Its only effect is to detach this panel from tool events.
	 */
	public boolean validateData() {

		// Done validating data. Remove the tool listener from the tool handler so
		// this panel won't receive further events.
		_toolHandler.removeToolListener(this);

		return true;
	}

	/**
	 * Move to previous panel
	 */
	public void onBack() {
		// Clearing the flag makes the next visit rebuild the tree and rerun the tools. The stop
		// button is re-enabled for that run.
		_treeCreated = false;
		_stopButton.setEnabled(true);
		super.onBack();
	}

}
