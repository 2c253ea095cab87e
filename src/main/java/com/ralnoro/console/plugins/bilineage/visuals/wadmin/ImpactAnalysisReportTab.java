/*
 * Builds a read-only impact or lineage report tree for one metadata object: a table, column,
 * transformation, group, feature or transform prototype. The report walks either forward to what
 * the object feeds or backward to what feeds it. The tab picks one cTreeModel subclass in
 * initialize. populateStore then has that model deep-read the related metadata from the server in
 * one request, and moveDataToView has it walk maps, steps, jobs, tables and transformations
 * recursively, appending cTreeNode children as it goes. An object reached a second time is added
 * as an unexpanded leaf linked to its first node, which ends walks around cycles and backs the
 * Find First action. The nodes supply popup and properties actions, and the tab adds printing and
 * page setup over the same model.
 */
package com.ralnoro.console.plugins.bilineage.visuals.wadmin;

import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.Plugin;
import com.ralnoro.console.plugins.bilineage.visuals.BILineageAction;
import com.ralnoro.console.plugins.bilineage.visuals.FeaturePropertyDialog;
import com.ralnoro.console.plugins.bilineage.visuals.GroupPropertyDialog;
import com.ralnoro.metadata.remote.AbstractTransformation;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Classifier;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.Cube;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.StepPrecedence;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.wadmin.model.TransformationTargetColumnsTableModel;
import com.ralnoro.wadmin.pfd.PFDPanel;
import com.ralnoro.wadmin.plugins.TransformInterface;
import com.ralnoro.wadmin.viewdata2.ViewDataView;
import com.ralnoro.wadmin.visuals.ImpactAnalysisUtilities;
import com.ralnoro.wadmin.visuals.MacroPluginPropertiesView;
import com.ralnoro.wadmin.visuals.MacroPluginUtilities;
import com.ralnoro.wadmin.visuals.RawDataView;
import com.ralnoro.wadmin.visuals.WAPFDEditorOMAView;
import com.ralnoro.wadmin.visuals.WAPFDPropertyTab;
import com.ralnoro.workspace.ILogger;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAInternalFrame;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WASplittablePropertyFrame;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;
import com.ralnoro.workspace.WorkspaceTree;
import com.ralnoro.workspace.WsAbstractAction;
import com.ralnoro.workspace.WsColumnMetadataUtil;
import com.ralnoro.workspace.WsComponentPrinter;
import com.ralnoro.workspace.WsComponentPrinterFactory;
import com.ralnoro.workspace.WsOMAView;
import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTitledPageFormat;
import com.ralnoro.workspace.WsTree;
import com.ralnoro.workspace.WsTreeNode;
import com.ralnoro.workspace.WsViewFactory;
import com.ralnoro.workspace.plugins.TreeNodeInterface;
import com.ralnoro.workspace.visuals.WsEditorOMAView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Property tab that owns the report model, the tree that shows it, and the Find First, Print and
 * Page Setup actions that act on that tree.
 */
public class ImpactAnalysisReportTab extends WAPropertyTab
{
	static final long serialVersionUID = 1L;    
	/**
	 * Starts true. When false, the group model skips the steps and information maps reached
	 * through a group's table and follows only the group-to-group links.
	 */
	private static boolean showOtherImpact = true;    
	/**
	 * Bundle for labels, tooltips, icons and format strings, looked up by key from the tab and
	 * from every nested node and action.
	 */
	private static WAdminResource bundle = new WAdminResource(Plugin.class);

	/**
	 * Subject of the report. Each constructor sets exactly one subject field, and initialize
	 * builds the model from the first non-null one in this order: table, column, prototype,
	 * transformation, group, feature.
	 */
	private Classifier m_oTable;
	private Column m_oColumn;
	
	private Prototype m_oTransformPrototype;
	private Transformation m_oTransformation;
	private Feature m_oFeature;
	/**
	 * Passed to the feature model as its fine-grain switch: true walks from feature to feature,
	 * false reports the groups that own the mapped features.
	 */
	private boolean m_bLowLevel;
	private Group m_oGroup;

	/**
	 * Model shared by the on-screen tree and the print copy. Its m_bForward also chooses between
	 * the forward and reverse print titles.
	 */
	private cTreeModel m_mdlReport;

	private WsTree m_treeReport;

	private JScrollPane m_scrReport;
	private WsAbstractAction m_actFindFirst;
	private WsAbstractAction m_actPrint;
	private WsAbstractAction m_actPageSetup;

	/**
	 * Page format kept between prints; it is null until the first print or page setup creates one.
	 */
	private PageFormat m_pageFormat;
	/**
	 * Static, so every tab and every cTreeNode.toString read the map built by whichever initialize
	 * ran most recently. Its values are repository names.
	 */
	private static HashMap m_lRepositories;

	/**
	 * Returns true only when the system property is present, whatever value it holds.
	 */
	private static boolean setShowOtherImpact() 
	{
		return System.getProperty("sas.smc.impactanalysis.showotherimpact") != null;
	}


	/**
	 * Prototype report. initialize is given true, and the prototype model is forward-only in any
	 * case.
	 */
	public ImpactAnalysisReportTab(Prototype mdoTransform) throws RemoteException
	{
		this.m_oTransformPrototype = mdoTransform;
		initialize(true);
	}

	/**
	 * The PhysicalTable and Classifier overloads both store into m_oTable, so both lead to the
	 * same table model.
	 */
	public ImpactAnalysisReportTab(PhysicalTable oTable, boolean bForward) throws RemoteException
	{
		m_oTable = oTable;
		initialize(bForward);
	}

	public ImpactAnalysisReportTab(Classifier oTable, boolean bForward) throws RemoteException
	{
		m_oTable = oTable;
		initialize(bForward);
	}

	/**
	 * Column report in the given direction; the column model follows feature maps rather than
	 * classifier maps.
	 */
	public ImpactAnalysisReportTab(Column oColumn, boolean bForward) throws RemoteException
	{
		m_oColumn = oColumn;
		initialize(bForward);
	}

	/**
	 * Transformation report; the root node is the transformation itself.
	 */
	public ImpactAnalysisReportTab(Transformation oTrans, boolean bForward) throws RemoteException
	{
		m_oTransformation = oTrans;
		initialize(bForward);
	}
	
	/**
	 * Group report; how far it reaches past the group links depends on showOtherImpact.
	 */
	public ImpactAnalysisReportTab(Group oGroup, boolean bForward) throws RemoteException
	{
		m_oGroup = oGroup;
		initialize(bForward);
	}
	
	/**
	 * Feature report; lowLevel becomes the model's fine-grain switch and must be set before
	 * initialize reads it.
	 */
	public ImpactAnalysisReportTab(Feature oFeature, boolean bForward, boolean lowLevel) throws RemoteException
	{
		m_oFeature = oFeature;
		this.m_bLowLevel = lowLevel;
		initialize(bForward);
	}

	/**
	 * Builds the repository name map, chooses the model for the one subject that was set, and
	 * wraps it in a non-editable WsTree inside a scroll pane. The model is only constructed here;
	 * it stays empty until populateStore and moveDataToView run.
	 */
	protected void initialize(boolean bForward)
    throws RemoteException
  {
    // Actions must exist before updateActions runs at the end of this method, because that call
    // enables Find First from the current selection.
    createActions();
    try
    {
      // If reading the repositories fails, the map is left empty and the tree is still built.
      // repository names keyed by the repository id part of the repository FQID
      m_lRepositories = new HashMap();
      List lRepositories = Workspace.getMdFactory().getOMIUtil().getRepositories();

      for (int i = 0; i < lRepositories.size(); i++)
      {
        CMetadata repos = (CMetadata)lRepositories.get(i);
        String sFQID = repos.getFQID();
        String sReposName = repos.getName();

        // The key is the FQID from index 9 onward. cTreeNode.toString looks names up using the
        // first eight characters of a node's FQID.
        m_lRepositories.put(sFQID.substring(9), sReposName);
      }
    }
    catch (MdException e) {
      e.printStackTrace();
    } catch (RemoteException re) {
      // Remote failures go to the shared workspace handler, while an MdException above is only
      // printed.
      Workspace.handleRemoteException(re);
    }

    // Only the first non-null subject counts. If none is set, m_mdlReport stays null and the
    // WsTree is built over a null model.
    if (m_oTable != null)
    {
      m_mdlReport = new cTableTreeModel(m_oTable, bForward);
    }
    else if (m_oColumn != null)
    {
      m_mdlReport = new cColumnTreeModel(m_oColumn, bForward);
    }
    else if (m_oTransformPrototype != null)
    {
      m_mdlReport = new cTransformTreeModel(m_oTransformPrototype);
    }
    else if (m_oTransformation != null)
    {
      m_mdlReport = new cTransformationTreeModel(m_oTransformation, bForward);
    }
    else if (m_oGroup != null){
      m_mdlReport = new cGroupTreeModel(m_oGroup, bForward);
    }
    else if (m_oFeature != null){
      m_mdlReport = new cFeatureTreeModel(m_oFeature, bForward, this.m_bLowLevel);
    }

    // The tree sits directly on the model, so the nodes that moveDataToModel inserts later appear
    // without rebuilding the view.
    m_treeReport = new WsTree(m_mdlReport);
    m_treeReport.setEditable(false);
    // Every selection change re-runs updateActions, so Find First follows the selected node.
    m_treeReport.addTreeSelectionListener(new cTreeSelectionListener());
    // Right-click requests build a fresh popup menu each time through
    // cTreePopupMenuRequestListener.
    m_treeReport.setPopupMenuRequestListener(new cTreePopupMenuRequestListener());

    m_scrReport = new JScrollPane(m_treeReport);

    // Starting size of 300 by 400 pixels for the scroll pane in the center of the BorderLayout.
    m_scrReport.setPreferredSize(new Dimension(300, 400));

    setLayout(new BorderLayout());

    add(m_scrReport, "Center");

    // Nothing is selected yet, so this leaves Find First disabled.
    updateActions();

    // Copies whatever Shift+F10 is bound to onto the context-menu key, so both keys open the
    // popup. Nothing is bound if the tree has no Shift+F10 entry.
    Object showContextMenuAction = m_treeReport.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_MASK));
    if (showContextMenuAction != null) {
      m_treeReport.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0), showContextMenuAction);
    }
    
    // Help product and topic used by the tab's help lookup.
    setHelpProduct("bilineage");
    setHelpTopic("lineage_report");
  }

	/**
	 * Called once from initialize; the three actions then last as long as the tab.
	 */
	protected void createActions()
	{
		m_actFindFirst = new cFindFirstAction();
		m_actPrint = new cPrintAction();
		m_actPageSetup = new cPageSetupAction();
	}
	
	/**
	 * Enables Find First only when the selected node is a repeat, that is, when it has a
	 * first-instance link. Example: selecting the second occurrence of a table enables it, while
	 * selecting the first occurrence leaves it disabled.
	 */
	protected void updateActions()
	{
		// The cast holds because every node placed in these models extends cTreeNode.
		cTreeNode nodeSelected = (cTreeNode)m_treeReport.getSelectedNode();
		m_actFindFirst.setEnabled((nodeSelected != null) && (nodeSelected.getFirstInstance() != null));
	}
	
	/**
	 * Runs the model's server fetch at most once per tab. The flag is set only after the fetch
	 * returns, so a thrown exception leaves it unset and a later call tries again.
	 */
	public void populateStore() throws MdException, RemoteException
	{
		if (isStorePopulated()) return;

		m_mdlReport.populateStore();

		setStorePopulated(true);
	}
	
	/**
	 * May run more than once. Each model skips rebuilding after one complete pass, but the tree is
	 * expanded again on every call.
	 */
	public void moveDataToView() throws MdException, RemoteException
	{
		m_mdlReport.moveDataToModel();
		m_treeReport.expand();
	}
	
	/**
	 * Left empty: the report never writes anything back to the metadata.
	 */
	public void moveDataToStore() throws MdException, RemoteException
	{
	}
	
	/**
	 * Always true, because the tab has no editable input to check.
	 */
	public boolean validateData()
	{
		return true;
	}
	
	
	/**
	 * Reads an application default and returns true when the key is absent. When true, every deep
	 * read ORs 16384 and 8192 into its request flags.
	 */
	protected static boolean getUseDependentReposFlag() 
	{
		WorkspaceFile appDefaultsFile = Workspace.getWorkspace().getAppDefaultsFile();

		return appDefaultsFile.getPropertyBoolean("Workspace.ImpactAnalysis.SearchDependentRepositories", true);
	}
	
	/**
	 * Passes the active state to the tree and to Print and Page Setup; Find First is enabled by
	 * the selection instead.
	 */
	public void updateWorkspaceUIComponents(boolean bActive)
	{
		m_treeReport.updateWorkspaceUIComponents(bActive);
		m_actPrint.setActive(bActive);
		m_actPageSetup.setActive(bActive);
	}

	
	/**
	 * Opens the job editor for a job given by name, type and FQID, or brings forward an editor
	 * already showing it. A new object store holds the job object; when an existing view is found,
	 * that store is disposed at once and the existing view is shown. The wait cursor is set first
	 * and reset in finally, so it is restored even if a call throws.
	 */
	private static void showProcessView(String sName, String sType, String sFQID) throws RemoteException
	{
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			MdFactoryImpl factory = (MdFactoryImpl)Workspace.getMdFactory();

			MdObjectStore store = factory.createObjectStore();

			CMetadata oDetail = factory.createComplexMetadataObject(store, sName, sType, sFQID);

			// Looks for an editor of exactly this view class that already shows this job.
			WsEditorOMAView view = WsViewFactory.findExistingView(oDetail, WAPFDEditorOMAView.class.getName());

			if (view != null)
			{
				oDetail.getObjectStore().dispose();
				WsViewFactory.showExistingView(view);
				Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			else
			{
				// The cast to Job assumes the FQID names a job; the object goes to a new editor
				// view in a new splittable frame.
				WsViewFactory.attachViewToFrame(oDetail, new WAPFDEditorOMAView((Job)oDetail), new WASplittablePropertyFrame(oDetail, ""));
			}
		}
		finally {
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Ignored; the report does not use a transform interface.
	 */
	public void setTransform(TransformInterface oTransform)
	{
	}
	
	/**
	 * Finds the job that runs a step: the first job of the step's first activity. Returns null for
	 * a null step, a step with no activities, or a first activity with no jobs, and only index 0
	 * is read at each level. The addStepNode methods treat null as "not in a job" and add nothing
	 * for such a step.
	 */
	private static Job getJobFor(TransformationStep oTS) throws MdException, RemoteException
	{
		if (oTS == null) return null;
		List lTAs = oTS.getActivities();

		if (!lTAs.isEmpty())
		{
			TransformationActivity oTA = (TransformationActivity)lTAs.get(0);
			List lJobs = oTA.getJobs();

			if (!lJobs.isEmpty()) return (Job)lJobs.get(0);
		}

		return null;
	}

	/**
	 * Finds the step for a feature map through its associated classifier map, taking that map's
	 * first step. Returns null when there is no classifier map or the map has no steps.
	 */
	private static TransformationStep getStepFor(FeatureMap oFM) throws MdException, RemoteException
	{
		ClassifierMap oCM = oFM.getAssociatedClassifierMap();

		if (oCM != null)
		{
			List lTSs = oCM.getSteps();
			if (!lTSs.isEmpty()) return (TransformationStep)lTSs.get(0);
		}

		return null;
	}

	/**
	 * Fills an action from a label that may carry a mnemonic marker. The marker is removed for
	 * display, and when Util finds a mnemonic, its character and its index in the label are set as
	 * well. An index of -1 means no mnemonic, so none is set. A null icon is replaced by the blank
	 * action icon.
	 */
	private static void initializeAction(WsAbstractAction action, String text, String tooltip, Icon icon)
	{
		String displayLabel = Util.getLabelWithoutMnemonic(text);
		action.setText(displayLabel);

		int index = Util.getDisplayedMnemonicIndex(text);
		if (index > -1)
		{
			int mnemonic = Util.getDisplayedMnemonic(text);
			action.setMnemonic((char)mnemonic);
			action.setMnemonicIndex(index);
		}

		action.setToolTipText(tooltip);

		if (icon == null) icon = WsAbstractAction.BLANK_ACTION_ICON;
		action.setIcon(icon);
	}

	/**
	 * Builds a menu item on the action and copies the action's displayed mnemonic index onto the
	 * item, unless the index is -1.
	 */
	private static JMenuItem getMenuItemFromAction(WsAbstractAction action)
	{
		JMenuItem item = new JMenuItem(action);
		int mnemonicIndex = action.getMnemonicIndex();

		if (mnemonicIndex != -1) item.setDisplayedMnemonicIndex(mnemonicIndex);

		return item;
	}

	protected class cTreePopupMenuRequestListener
	implements WsPopupMenuRequestListener
	{
		/**
		 * Builds a new menu on each request. For an active node it adds that node's own items,
		 * then Find First and a separator; Print is always added last. Example: right-clicking a
		 * repeated table node shows the node's items, an enabled Find First, a separator, and
		 * Print.
		 */
		public void popupMenuRequested(MouseEvent e)
		{
			JPopupMenu mnuPopup = new JPopupMenu();

			WsTreeNode nodeActive = (WsTreeNode)ImpactAnalysisReportTab.this.m_treeReport.getActiveNode();

			if (nodeActive != null)
			{
				// Each node type adds its own entries; step, job and branch nodes add none.
				nodeActive.addPopupMenuItems(mnuPopup);

				mnuPopup.add(ImpactAnalysisReportTab.getMenuItemFromAction(ImpactAnalysisReportTab.this.m_actFindFirst));
				mnuPopup.addSeparator();
			}

			mnuPopup.add(ImpactAnalysisReportTab.getMenuItemFromAction(ImpactAnalysisReportTab.this.m_actPrint));
			// Shown at the mouse position, which is relative to the component that raised the
			// event.
			mnuPopup.show((Component)e.getSource(), e.getX(), e.getY());
		}
	}


	protected class cTreeSelectionListener
	implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			// Re-evaluates Find First for the new selection.
			ImpactAnalysisReportTab.this.updateActions();
		}
	}
	
	/**
	 * Jumps from a repeated node to the node where the same object first appears.
	 */
	protected class cFindFirstAction extends WsAbstractAction
	{
		static final long serialVersionUID = 1L;

		public cFindFirstAction()
		{
			ImpactAnalysisReportTab.initializeAction(this, 
					ImpactAnalysisReportTab.bundle.getString("ImpactAnalysisReportTab.FindFirst.txt"), 
					ImpactAnalysisReportTab.bundle.getString("ImpactAnalysisReportTab.FindFirst.ToolTip.txt"), 
					null);
			// Starts disabled; updateActions turns it on for a repeated node.
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			// Precondition: the active node has a first-instance link, because the action is only
			// enabled for such a node.
			cTreeNode nodeActive = (cTreeNode)ImpactAnalysisReportTab.this.m_treeReport.getActiveNode();
			// The path runs from the root down to the first occurrence and is built from that
			// node's chain of ancestors.
			TreePath pathFirst = new TreePath(nodeActive.getFirstInstance().getPath());
			ImpactAnalysisReportTab.this.m_treeReport.setSelectionPath(pathFirst);
			// Scrolls so the first occurrence is visible even when it lies far above the current
			// view.
			ImpactAnalysisReportTab.this.m_treeReport.scrollPathToVisible(pathFirst);
		}
	}

	/**
	 * Prints the whole report with a title that names the root object and the direction.
	 */
	protected class cPrintAction extends WsAbstractAction
	{
		static final long serialVersionUID = 1L;
		public cPrintAction()
		{
			ImpactAnalysisReportTab.initializeAction(this, 
					ImpactAnalysisReportTab.bundle.getString("ImpactAnalysisReportTab.Print.txt"), 
					ImpactAnalysisReportTab.bundle.getString("ImpactAnalysisReportTab.Print.ToolTip.txt"), 
					ImpactAnalysisReportTab.bundle.getImageIcon("ImpactAnalysisReportTab.Print.image"));
			setMenuSupportId("print");
		}

		/**
		 * Prints the report through a second, fully expanded WsTree over the same model, so
		 * branches collapsed on screen still print. The title is formatted from the root's label
		 * and the direction. It names the print job and, when no page format exists yet, the
		 * titled page format.
		 */
		public void actionPerformed(ActionEvent e)
		{
			PrinterJob pjob = PrinterJob.getPrinterJob();

			// The root label comes from cTreeNode.toString, so it can include the repository
			// suffix.
			String sName = ImpactAnalysisReportTab.this.m_mdlReport.getRoot().toString();
			String sTitle;

			if (ImpactAnalysisReportTab.this.m_mdlReport.m_bForward)
			{
				sTitle = ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.ForwardPrintTitle.fmt.txt", sName);
			}
			else
			{
				sTitle = ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.ReversePrintTitle.fmt.txt", sName);
			}

			pjob.setJobName(sTitle);

			WsTree treePrint = new WsTree(ImpactAnalysisReportTab.this.m_mdlReport);
			treePrint.expand();
			// A format already set by an earlier print or by Page Setup is reused and keeps its
			// own title.
			if (ImpactAnalysisReportTab.this.m_pageFormat == null) ImpactAnalysisReportTab.this.m_pageFormat = new WsTitledPageFormat(sTitle);

			// The printer pages the print tree using the stored page format, and it becomes the
			// job's Pageable below.
			WsComponentPrinter printer = WsComponentPrinterFactory.createComponentPrinter(treePrint, ImpactAnalysisReportTab.this.m_pageFormat, false);

			pjob.setPageable(printer);
			// Prints only if the user confirms the print dialog. A PrinterException is shown as a
			// message with a localized error title.
			if (pjob.printDialog()) try
			{
				pjob.print();
			}
			catch (PrinterException ex)
			{
				MessageUtil.displayMessage(ex.getLocalizedMessage(), 
						ImpactAnalysisReportTab.bundle.getString("ImpactAnalysisReportTab.PrintErrorTitle.txt"), 
						0);
			}
			// Disposed on both paths, whether the job printed or the dialog was cancelled.
			printer.dispose();
		}
	}

	/**
	 * Lets the user edit the page format that later prints use.
	 */
	protected class cPageSetupAction extends WsAbstractAction
	{
		static final long serialVersionUID = 1L;

		public cPageSetupAction()
		{
			setMenuSupportId("pagesetup");
		}

		/**
		 * Starts from a new titled format each time, so choices made in an earlier page setup are
		 * not carried over. pageDialog returns either the edited format or, on cancel, the format
		 * it was given, and that result replaces the stored one.
		 */
		public void actionPerformed(ActionEvent e)
		{
			String sName = ImpactAnalysisReportTab.this.m_mdlReport.getRoot().toString();
			String sTitle;

			if (ImpactAnalysisReportTab.this.m_mdlReport.m_bForward)
			{
				sTitle = ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.ForwardPrintTitle.fmt.txt", sName);
			}
			else
			{
				sTitle = ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.ReversePrintTitle.fmt.txt", sName);
			}

			ImpactAnalysisReportTab.this.m_pageFormat = new WsTitledPageFormat(sTitle);

			PrinterJob pjob = PrinterJob.getPrinterJob();

			ImpactAnalysisReportTab.this.m_pageFormat = pjob.pageDialog(ImpactAnalysisReportTab.this.m_pageFormat);
		}
	}

	/**
	 * Report rooted at a feature. With fine grain it follows feature maps from feature to feature.
	 * Otherwise it lists the distinct groups that own the mapped features and expands each group
	 * through its table's steps and its classifier maps.
	 */
	protected static class cFeatureTreeModel extends cTreeModel
	{
		static final long serialVersionUID = 1L;
		private Feature m_oFeature;
		/**
		 * Set once a full tree has been built, so later moveDataToModel calls keep the existing
		 * nodes.
		 */
		private boolean m_bDataMovedToModel;
		/**
		 * Chooses between the feature-to-feature walk and the group-level walk in moveDataToModel.
		 */
		private boolean fineGrain = false;

		public cFeatureTreeModel(Feature oFeature, boolean bForward, boolean bFineGrain)
		throws RemoteException
		{
			super(new cFeatureTreeNode(oFeature), bForward);
			m_oFeature = oFeature;
			fineGrain = bFineGrain;
		}

		public void populateStore()
		throws MdException, RemoteException
		{
			populateStore(m_oFeature);
		}

		/**
		 * Deep-reads the feature with its feature maps in the walk direction: source maps forward,
		 * target maps backward. The template has no entries, so the association list alone shapes
		 * the request.
		 */
		private void populateStore(Feature oFeature)
		throws MdException, RemoteException
		{
			List lAssociations = new ArrayList();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add("SourceFeatureMaps");
			}
			else
			{
				lAssociations.add("TargetFeatureMaps");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 268;
			// Example with dependent repositories on: 268 | 16384 | 8192 = 24844, since none of
			// the three values share a bit.
			if (ImpactAnalysisReportTab.getUseDependentReposFlag()) fFlags |= (16384 | 8192);
			Workspace.getMdFactory().getOMIUtil().getRepositories();
			Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oFeature, null, lAssociations, sbTemplate.toString(), fFlags);
		}

		/**
		 * Builds the tree once. It clears the root, then fills it in one of four ways chosen by
		 * fineGrain and m_bForward. Forward reads source feature maps and their targets; backward
		 * reads target feature maps and their sources.
		 */
		public void moveDataToModel()
		throws MdException, RemoteException
		{
			if (m_bDataMovedToModel) return;

			cTreeNode nodeRoot = (cTreeNode)getRoot();
			// Clearing first means any children left from an earlier, interrupted pass are removed
			// before the rebuild.
			removeAllChildrenFromParent(nodeRoot);

			if (fineGrain)
			{
				// feature level: follow the feature maps directly
				if (m_bForward)
				{
					List members = m_oFeature.getSourceFeatureMaps();
					for (int i = 0; i < members.size(); i++)
					{
						FeatureMap sourceTrans = (FeatureMap)members.get(i);
						List features = sourceTrans.getFeatureTargets();
						for (int j = 0; j < features.size(); j++)
						{
							addFeature((Feature)features.get(j), nodeRoot);
						}
					}
				}
				else
				{
					List members = m_oFeature.getTargetFeatureMaps();
					for (int i = 0; i < members.size(); i++)
					{
						FeatureMap sourceTrans = (FeatureMap)members.get(i);
						List features = sourceTrans.getFeatureSources();
						for (int j = 0; j < features.size(); j++)
						{
							addFeature((Feature)features.get(j), nodeRoot);
						}
					}
				}
			}
			else if (m_bForward)
			{
				// group level: collect the distinct owning groups of the mapped features
				List members = m_oFeature.getSourceFeatureMaps();
				// Holds the first group of each mapped feature, in first-seen order, and
				// List.contains drops duplicates. Example: targets f1 and f2 in group G and f3 in
				// group H give [G, H], so G gets one node.
				List uniqueGroups = new ArrayList();
				for (int i = 0; i < members.size(); i++)
				{
					FeatureMap sourceTrans = (FeatureMap)members.get(i);
					List features = sourceTrans.getFeatureTargets();
					for (int j = 0; j < features.size(); j++)
					{
						// Precondition: every mapped feature belongs to at least one group; only
						// the group at index 0 is considered.
						if (!uniqueGroups.contains(((Feature)features.get(j)).getGroups().get(0)))
						{
							uniqueGroups.add(((Feature)features.get(j)).getGroups().get(0));
						}
					}
				}
				for (int j = 0; j < uniqueGroups.size(); j++)
				{
					addGroup((Group)uniqueGroups.get(j), nodeRoot);
				}
			}
			else
			{
				List members = m_oFeature.getTargetFeatureMaps();
				List uniqueGroups = new ArrayList();
				for (int i = 0; i < members.size(); i++)
				{
					FeatureMap sourceTrans = (FeatureMap)members.get(i);
					List features = sourceTrans.getFeatureSources();
					for (int j = 0; j < features.size(); j++)
					{
						if (!uniqueGroups.contains(((Feature)features.get(j)).getGroups().get(0)))
						{
							uniqueGroups.add(((Feature)features.get(j)).getGroups().get(0));
						}
					}
				}
				for (int j = 0; j < uniqueGroups.size(); j++)
				{
					addGroup((Group)uniqueGroups.get(j), nodeRoot);
				}
			}
			// Set only after a complete pass. An exception part-way through leaves it false, so
			// the next call clears the root and rebuilds.
			m_bDataMovedToModel = true;
		}

		/**
		 * Adds a feature under the given parent, then recurses through its feature maps in the
		 * walk direction, placing each mapped feature under the new node.
		 */
		private void addFeature(Feature feature, cTreeNode nodeTable)
		throws MdException, RemoteException
		{
			// As with steps and tables, a repeated feature is linked to its first node and is
			// not expanded again.
			cTreeNode nodePrev = find(feature);
			cFeatureTreeNode imTreeNode = new cFeatureTreeNode(feature);
			// Appended only after find has run. Searching after this insert would match the new
			// node itself, so a feature seen for the first time would be treated as a repeat.
			addChild(imTreeNode, nodeTable);

			if (nodePrev != null)
			{
				imTreeNode.setFirstInstance(nodePrev);
				return;
			}

			List members = null;
			if (m_bForward)
			{
				members = feature.getSourceFeatureMaps();
				for (int i = 0; i < members.size(); i++)
				{
					FeatureMap sourceTrans = (FeatureMap)members.get(i);
					List features = sourceTrans.getFeatureTargets();
					for (int j = 0; j < features.size(); j++)
					{
						addFeature((Feature)features.get(j), imTreeNode);
					}
				}
			}
			else
			{
				members = feature.getTargetFeatureMaps();
				for (int i = 0; i < members.size(); i++)
				{
					FeatureMap sourceTrans = (FeatureMap)members.get(i);
					List features = sourceTrans.getFeatureSources();
					for (int j = 0; j < features.size(); j++)
					{
						addFeature((Feature)features.get(j), imTreeNode);
					}
				}
			}
		}

		/**
		 * Adds a group node and, unless the group is already in the tree, expands it two ways:
		 * first through the steps on the group's table, then through the classifier maps on the
		 * group's transformations to their target or source groups.
		 */
		private void addGroup(Group group, cTreeNode nodeTable)
		throws MdException, RemoteException
		{
			cTreeNode nodePrev = find(group);
			cGroupTreeNode imTreeNode = new cGroupTreeNode(group);
			addChild(imTreeNode, nodeTable);

			if (nodePrev != null)
			{
				// A repeated group is linked to its first node and not expanded, which ends walks
				// around cyclic group links.
				imTreeNode.setFirstInstance(nodePrev);
				return;
			}

			// getTable may return null, in which case only the group-to-group walk runs.
			Classifier tempClassifier = MetadataUtility.getTable(group);
			if (tempClassifier != null)
			{
				cStepList lSteps = getNextSteps(tempClassifier);
				for (int iStep = 0; iStep < lSteps.size(); iStep++)
				{
					// The new group node is the anchor for job nodes and oJob is null, so each
					// step gets its own job node beneath the group.
					addStepNode(nodeTable, imTreeNode, lSteps.getStep(iStep), null);
				}
			}

			if (m_bForward)
			{
				List members = group.getSourceTransformations();
				for (int i = 0; i < members.size(); i++)
				{
					// Each transformation is cast to ClassifierMap and each target to Group, so
					// the walk expects those types here.
					List targets = ((ClassifierMap)members.get(i)).getTransformationTargets();
					for (int j = 0; j < targets.size(); j++)
					{
						addGroup((Group)targets.get(j), imTreeNode);
					}
				}
			}
			else
			{
				List members = group.getTargetTransformations();
				for (int i = 0; i < members.size(); i++)
				{
					List targets = ((ClassifierMap)members.get(i)).getTransformationSources();
					for (int j = 0; j < targets.size(); j++)
					{
						addGroup((Group)targets.get(j), imTreeNode);
					}
				}
			}
		}

		/**
		 * Adds one step under its job and expands it. When the step's job differs from oJob, a job
		 * node is appended under nodeTable and becomes the parent; if nodeTable is null, a warning
		 * is logged and nodeParent is used instead. When the job is the same, the step joins
		 * nodeParent directly, so consecutive steps of one job sit side by side. A step with no
		 * job adds nothing.
		 */
		private void addStepNode(cTreeNode nodeParent, cTreeNode nodeTable, cStep step, Job oJob) 
		throws MdException, RemoteException
		{
			Job oStepJob = ImpactAnalysisReportTab.getJobFor(step.getStep());
			if (oStepJob == null) return;
			// != compares Job references, not FQIDs.
			if (oStepJob != oJob)
			{
				if (nodeTable == null)
				{
					Workspace.getDefaultLogger().log(ILogger.WARN, "nodeTable == null when switching jobs");
					nodeTable = nodeParent;
				}
				nodeParent = new cJobTreeNode(oStepJob);
				addChild(nodeParent, nodeTable);
			}

			// The repeat check runs before the step node is appended. A repeated step is linked to
			// its first node and not expanded, which stops walks around cycles in the flow.
			cTreeNode nodePrevious = find(step.getStep());
			cTreeNode nodeStep = new cStepTreeNode(step.getStep());
			addChild(nodeStep, nodeParent);

			if (nodePrevious != null)
			{
				nodeStep.setFirstInstance(nodePrevious);
				return;
			}

			// Tables come from every map merged into this cStep, in map order: targets when
			// forward, sources when backward.
			List lTables = getNextTables(step.getMaps());
			// Several tables each get a numbered branch under the step. Example: three tables give
			// branches labelled from iTable + 1, that is 1, 2 and 3.
			if (lTables.size() > 1)
			{
				for (int iTable = 0; iTable < lTables.size(); iTable++)
				{
					cTreeNode nodeBranch = new cBranchTreeNode(ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.TableBranch.fmt.txt", new Integer(iTable + 1)));
					addChild(nodeBranch, nodeStep);

					addTableNode(nodeBranch, (Classifier)lTables.get(iTable), oStepJob);
				}
			}
			else if (lTables.size() == 1)
			{
				// A single table hangs under nodeParent, keeping a straight chain. oStepJob is
				// passed on, so the table's next steps in the same job need no new job node.
				addTableNode(nodeParent, (Classifier)lTables.get(0), oStepJob);
			}

			List lTrans;

			// Forward reads the step's source transformations and backward its target
			// transformations; each becomes a transformation node.
			if (m_bForward)
				lTrans = step.getStep().getSourceTransformations();
			else
				lTrans = step.getStep().getTargetTransformations();

			// Same branching rule as for tables; the table branch label is reused for
			// transformation branches.
			if (lTrans.size() > 1)
			{
				for (int iTrans = 0; iTrans < lTrans.size(); iTrans++)
				{
					cTreeNode nodeBranch = new cBranchTreeNode(ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.TableBranch.fmt.txt", new Integer(iTrans + 1)));
					addChild(nodeBranch, nodeStep);

					addTransformationNode(nodeBranch, (Transformation)lTrans.get(iTrans), oStepJob);
				}
			}
			else if (lTrans.size() == 1)
			{
				addTransformationNode(nodeParent, (Transformation)lTrans.get(0), oStepJob);
			}
		}

		/**
		 * Only PhysicalTable, ExternalTable and Cube get their own node, with a repeat check and a
		 * deep read before their next hop. Any other classifier type adds no node, and its
		 * following steps attach directly to nodeParent. A cube is shown, but its steps are not
		 * followed.
		 */
		private void addTableNode(cTreeNode nodeParent, Classifier oTable, Job oJob) 
		throws MdException, RemoteException
		{
			cTreeNode nodeTable = null;

			if (oTable.getCMetadataType().equals("PhysicalTable") || oTable.getCMetadataType().equals("ExternalTable") || oTable.getCMetadataType().equals("Cube")){
				cTreeNode nodePrev = find(oTable);
				nodeTable = new cTableTreeNode(oTable);
				addChild(nodeTable, nodeParent);

				if (nodePrev != null)
				{
					nodeTable.setFirstInstance(nodePrev);
					return;
				}

				// Loads the table's maps, steps and jobs before getNextSteps reads them.
				populateStore(oTable);
			}

			// For a type not listed above, nodeTable is still null here, so addStepNode falls back
			// to nodeParent and logs a warning when a job switch needs an anchor.
			if (!oTable.getCMetadataType().equals("Cube")){
				cStepList lSteps = getNextSteps(oTable);

				for (int iStep = 0; iStep < lSteps.size(); iStep++)
				{
					addStepNode(nodeParent, nodeTable, lSteps.getStep(iStep), oJob);
				}
			}
		}

		/**
		 * Adds a transformation node, deep-reads its neighbours, then follows its steps. oJob is
		 * accepted, but null is passed on, so every following step starts with a job node under
		 * this transformation.
		 */
		private void addTransformationNode(cTreeNode nodeParent, Transformation oTrans, Job oJob)
		throws MdException, RemoteException
		{
			cTreeNode nodeTable = null;

			cTreeNode nodePrev = find(oTrans);
			nodeTable = new cTransformationTreeNode(oTrans);

			addChild(nodeTable, nodeParent);
			if (nodePrev != null)
			{
				nodeTable.setFirstInstance(nodePrev);
				return;
			}

			populateStore(oTrans);

			cStepList lSteps = getNextSteps(oTrans);

			for (int iStep = 0; iStep < lSteps.size(); iStep++)
			{
				addStepNode(nodeParent, nodeTable, lSteps.getStep(iStep), null);
			}
		}

		/**
		 * Collects the next steps from a table. For each classifier map in the walk direction,
		 * only the map's first step is taken, maps with no steps are skipped, and maps that share
		 * a step are merged into one cStep.
		 */
		private cStepList getNextSteps(Classifier oTable) throws MdException, RemoteException
		{
			cStepList lSteps = new cStepList();
			List lCMs = getClassifierMaps(oTable);
			for (int iCM = 0; iCM < lCMs.size(); iCM++)
			{
				ClassifierMap oCM = (ClassifierMap)lCMs.get(iCM);
				List lTSs = oCM.getSteps();
				if (!lTSs.isEmpty()) lSteps.add((TransformationStep)lTSs.get(0), oCM);
			}
			return lSteps;
		}

		/**
		 * Collects the next steps from a transformation. Each target (forward) or source
		 * (backward) is cast to a step and paired with its first classifier map; steps with no
		 * maps are skipped.
		 */
		private cStepList getNextSteps(Transformation oTrans) throws MdException, RemoteException
		{
			cStepList lSteps = new cStepList();
			List lTSs = getTransformationSteps(oTrans);
			for (int iTS = 0; iTS < lTSs.size(); iTS++)
			{
				TransformationStep oTS = (TransformationStep)lTSs.get(iTS);
				List lCMs = oTS.getTransformations();
				if (!lCMs.isEmpty()) lSteps.add(oTS, (ClassifierMap)lCMs.get(0));
			}
			return lSteps;
		}

		/**
		 * Concatenates the tables of every map in order. A table reached through two maps appears
		 * twice, and find marks the second occurrence as a repeat.
		 */
		private List getNextTables(List lCMs) throws MdException, RemoteException
		{
			List lTables = new ArrayList();
			for (int iCM = 0; iCM < lCMs.size(); iCM++)
			{
				ClassifierMap oCM = (ClassifierMap)lCMs.get(iCM);
				lTables.addAll(getTables(oCM));
			}
			return lTables;
		}

		/**
		 * Forward returns the transformation's targets, backward its sources. This overloads the
		 * cTreeModel method of the same name, which takes a StepPrecedence.
		 */
		protected List getTransformationSteps(Transformation oTrans) throws MdException, RemoteException
		{
			if (m_bForward) return oTrans.getTransformationTargets();
			return oTrans.getTransformationSources();
		}

		/**
		 * Deep-reads one table. The association list names where to start, and the XML template
		 * names, per object type, which associations to follow. Forward covers source maps and
		 * transformations, their targets, steps, successors and jobs; backward covers target maps,
		 * sources, predecessors and jobs. The walk relies on these being loaded before it calls
		 * the getters.
		 */
		private void populateStore(Classifier oTable)
		throws MdException, RemoteException
		{
			List lAssociations = new ArrayList();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add("SourceClassifierMaps");
				lAssociations.add("SourceTransformations");
				sbTemplate.append("<Select><Steps/><ClassifierTargets/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierTargets/><TriggeredEvents/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><PredecessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Successors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			else
			{
				lAssociations.add("TargetClassifierMaps");
				sbTemplate.append("<Select><Steps/><ClassifierSources/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><SuccessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Predecessors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 268;
			if (ImpactAnalysisReportTab.getUseDependentReposFlag()) fFlags |= (16384 | 8192);
			Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oTable, null, lAssociations, sbTemplate.toString(), fFlags);
		}

		/**
		 * Deep-reads a transformation in the walk direction with the same step, precedence and job
		 * template used for tables, starting from its targets or sources.
		 */
		private void populateStore(Transformation oTrans)
		throws MdException, RemoteException
		{
			List lAssociations = new ArrayList();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add("TransformationTargets");
				sbTemplate.append("<Select><Steps/><ClassifierTargets/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierTargets/><TriggeredEvents/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><PredecessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Successors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			else
			{
				lAssociations.add("TransformationSources");
				sbTemplate.append("<Select><Steps/><ClassifierSources/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><SuccessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Predecessors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 268;
			if (ImpactAnalysisReportTab.getUseDependentReposFlag()) fFlags |= (16384 | 8192);
			Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oTrans, null, lAssociations, sbTemplate.toString(), fFlags);
		}
	}

	/**
	 * Report rooted at a group. It walks the group's classifier maps to other groups and, while
	 * showOtherImpact holds, also the steps and information maps reached through the group's
	 * table.
	 */
	protected static class cGroupTreeModel extends cTreeModel
	{
		static final long serialVersionUID = 1L;
		private Group m_oGroup;
		private boolean m_bDataMovedToModel;

		public void addPopupMenuItems(JPopupMenu mnuPopup)
		{
		}

		public cGroupTreeModel(Group oGroup, boolean bForward)
		throws RemoteException
		{
			super(new cGroupTreeNode(oGroup), bForward);
			m_oGroup = oGroup;
		}

		public void populateStore()
		throws MdException, RemoteException
		{
			populateStore(m_oGroup);
		}

		/**
		 * Both directions request the same two associations with an empty template, so the
		 * direction matters only to the later walk.
		 */
		private void populateStore(Group oGroup)
		throws MdException, RemoteException
		{
			List lAssociations = new ArrayList();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add("Members");
				lAssociations.add("Properties");
			}
			else
			{
				lAssociations.add("Members");
				lAssociations.add("Properties");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 268;
			if (ImpactAnalysisReportTab.getUseDependentReposFlag()) fFlags |= (16384 | 8192);
			Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oGroup, null, lAssociations, sbTemplate.toString(), fFlags);
		}

		/**
		 * Builds the tree once: first the table-based part when allowed, then the group links from
		 * the root group.
		 */
		public void moveDataToModel()
		throws MdException, RemoteException
		{
			if (m_bDataMovedToModel) return;

			cTreeNode nodeRoot = (cTreeNode)getRoot();
			removeAllChildrenFromParent(nodeRoot);

			// The table behind the group, or null; with null, only the group links below are
			// followed.
			Classifier tempClassifier = MetadataUtility.getTable(m_oGroup);
			if (ImpactAnalysisReportTab.showOtherImpact && tempClassifier != null)
			{
				cStepList lSteps = getNextSteps(tempClassifier);
				for (int iStep = 0; iStep < lSteps.size(); iStep++)
				{
					// The root is both parent and job anchor, so each step starts a job node
					// directly under the root.
					addStepNode(nodeRoot, nodeRoot, lSteps.getStep(iStep), null);
				}

				// Stays empty when backward; forward replaces it with the table's source
				// transformations.
				List lSourceTrans = new ArrayList();
				if (m_bForward) lSourceTrans = tempClassifier.getSourceTransformations();

				for (int i = 0; i < lSourceTrans.size(); i++)
				{
					// Only transformations whose role is not exactly InformationMap are passed on,
					// using a case-sensitive equals.
					if (!((Transformation)lSourceTrans.get(i)).getTransformRole().equals("InformationMap"))
					{
						addInformationMap((Transformation)lSourceTrans.get(i), nodeRoot);
					}
				}
			}

			if (m_bForward)
			{
				// Forward follows the group's source transformations to their target groups;
				// backward follows its target transformations to their source groups.
				List members = m_oGroup.getSourceTransformations();
				for (int i = 0; i < members.size(); i++)
				{
					List targets = ((ClassifierMap)members.get(i)).getTransformationTargets();
					for (int j = 0; j < targets.size(); j++)
					{
						addGroup((Group)targets.get(j), nodeRoot);
					}
				}
			}
			else
			{
				List members = m_oGroup.getTargetTransformations();
				for (int i = 0; i < members.size(); i++)
				{
					List targets = ((ClassifierMap)members.get(i)).getTransformationSources();
					for (int j = 0; j < targets.size(); j++)
					{
						addGroup((Group)targets.get(j), nodeRoot);
					}
				}
			}
			m_bDataMovedToModel = true;
		}

		/**
		 * Same shape as the feature model's addGroup, except that the table's steps are followed
		 * only while showOtherImpact is true.
		 */
		private void addGroup(Group group, cTreeNode nodeTable)
		throws MdException, RemoteException
		{
			cTreeNode nodePrev = find(group);
			cGroupTreeNode imTreeNode = new cGroupTreeNode(group);
			addChild(imTreeNode, nodeTable);

			if (nodePrev != null)
			{
				imTreeNode.setFirstInstance(nodePrev);
				return;
			}

			Classifier tempClassifier = MetadataUtility.getTable(group);
			if (ImpactAnalysisReportTab.showOtherImpact && tempClassifier != null)
			{
				cStepList lSteps = getNextSteps(tempClassifier);
				for (int iStep = 0; iStep < lSteps.size(); iStep++)
				{
					addStepNode(nodeTable, imTreeNode, lSteps.getStep(iStep), null);
				}
			}

			if (m_bForward)
			{
				List members = group.getSourceTransformations();
				for (int i = 0; i < members.size(); i++)
				{
					List targets = ((ClassifierMap)members.get(i)).getTransformationTargets();
					for (int j = 0; j < targets.size(); j++)
					{
						addGroup((Group)targets.get(j), imTreeNode);
					}
				}
			}
			else
			{
				List members = group.getTargetTransformations();
				for (int i = 0; i < members.size(); i++)
				{
					List targets = ((ClassifierMap)members.get(i)).getTransformationSources();
					for (int j = 0; j < targets.size(); j++)
					{
						addGroup((Group)targets.get(j), imTreeNode);
					}
				}
			}
		}

		/**
		 * Adds a transformation node and recurses into its source transformations. A repeat is
		 * linked to its first node, and the walk into its sources goes on either way.
		 */
		private void addInformationMap(Transformation trans, cTreeNode nodeTable)
		throws MdException, RemoteException
		{
			cTreeNode nodePrev = find(trans);

			cInformationMapTreeNode imTreeNode = new cInformationMapTreeNode(trans);
			addChild(imTreeNode, nodeTable);

			if (nodePrev != null) imTreeNode.setFirstInstance(nodePrev);

			List l_SourceTrans = trans.getSourceTransformations();
			for (int i = 0; i < l_SourceTrans.size(); i++)
			{
				Transformation sourceTrans = (Transformation)l_SourceTrans.get(i);
				addInformationMap(sourceTrans, imTreeNode);
			}
		}

		/**
		 * Same job-switch, repeat and branching rules as the feature model's addStepNode, but
		 * calling this model's table and transformation helpers.
		 */
		private void addStepNode(cTreeNode nodeParent, cTreeNode nodeTable, cStep step, Job oJob) 
		throws MdException, RemoteException
		{
			Job oStepJob = ImpactAnalysisReportTab.getJobFor(step.getStep());
			if (oStepJob == null) return;
			if (oStepJob != oJob)
			{
				if (nodeTable == null)
				{
					Workspace.getDefaultLogger().log(ILogger.WARN, "nodeTable == null when switching jobs");
					nodeTable = nodeParent;
				}
				nodeParent = new cJobTreeNode(oStepJob);
				addChild(nodeParent, nodeTable);
			}

			cTreeNode nodePrevious = find(step.getStep());
			cTreeNode nodeStep = new cStepTreeNode(step.getStep());
			addChild(nodeStep, nodeParent);

			if (nodePrevious != null)
			{
				nodeStep.setFirstInstance(nodePrevious);
				return;
			}

			List lTables = getNextTables(step.getMaps());
			if (lTables.size() > 1)
			{
				for (int iTable = 0; iTable < lTables.size(); iTable++)
				{
					cTreeNode nodeBranch = new cBranchTreeNode(ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.TableBranch.fmt.txt", new Integer(iTable + 1)));
					addChild(nodeBranch, nodeStep);

					addTableNode(nodeBranch, (Classifier)lTables.get(iTable), oStepJob);
				}
			}
			else if (lTables.size() == 1)
			{
				addTableNode(nodeParent, (Classifier)lTables.get(0), oStepJob);
			}

			List lTrans;

			if (m_bForward)
				lTrans = step.getStep().getSourceTransformations();
			else
				lTrans = step.getStep().getTargetTransformations();

			if (lTrans.size() > 1)
			{
				for (int iTrans = 0; iTrans < lTrans.size(); iTrans++)
				{
					cTreeNode nodeBranch = new cBranchTreeNode(ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.TableBranch.fmt.txt", new Integer(iTrans + 1)));
					addChild(nodeBranch, nodeStep);

					addTransformationNode(nodeBranch, (Transformation)lTrans.get(iTrans), oStepJob);
				}
			}
			else if (lTrans.size() == 1)
			{
				addTransformationNode(nodeParent, (Transformation)lTrans.get(0), oStepJob);
			}
		}

		/**
		 * Like the feature model's addTableNode, with one addition: when forward, each source
		 * transformation of the table is added as an information map under the table node.
		 */
		private void addTableNode(cTreeNode nodeParent, Classifier oTable, Job oJob) 
		throws MdException, RemoteException
		{
			cTreeNode nodeTable = null;

			if (oTable.getCMetadataType().equals("PhysicalTable") || oTable.getCMetadataType().equals("ExternalTable") || oTable.getCMetadataType().equals("Cube")){
				cTreeNode nodePrev = find(oTable);
				nodeTable = new cTableTreeNode(oTable);
				addChild(nodeTable, nodeParent);

				if (nodePrev != null)
				{
					nodeTable.setFirstInstance(nodePrev);
					return;
				}

				populateStore(oTable);
			}

			if (!oTable.getCMetadataType().equals("Cube")){
				cStepList lSteps = getNextSteps(oTable);

				for (int iStep = 0; iStep < lSteps.size(); iStep++)
				{
					addStepNode(nodeParent, nodeTable, lSteps.getStep(iStep), oJob);
				}
			}

			List lSourceTrans = oTable.getSourceTransformations();
			if (m_bForward)
			{
				for (int i = 0; i < lSourceTrans.size(); i++)
				{
					addInformationMap((Transformation)lSourceTrans.get(i), nodeTable);
				}
			}
		}

		/**
		 * Adds a transformation node, deep-reads it, then places its steps with null as the
		 * current job, so each step gets a job node under this transformation.
		 */
		private void addTransformationNode(cTreeNode nodeParent, Transformation oTrans, Job oJob)
		throws MdException, RemoteException
		{
			cTreeNode nodeTable = null;

			cTreeNode nodePrev = find(oTrans);
			nodeTable = new cTransformationTreeNode(oTrans);

			addChild(nodeTable, nodeParent);
			if (nodePrev != null)
			{
				nodeTable.setFirstInstance(nodePrev);
				return;
			}

			populateStore(oTrans);

			cStepList lSteps = getNextSteps(oTrans);

			for (int iStep = 0; iStep < lSteps.size(); iStep++)
			{
				addStepNode(nodeParent, nodeTable, lSteps.getStep(iStep), null);
			}
		}

		/**
		 * Next steps from a table through its classifier maps, first step per map, with shared
		 * steps merged.
		 */
		private cStepList getNextSteps(Classifier oTable) throws MdException, RemoteException
		{
			cStepList lSteps = new cStepList();
			List lCMs = getClassifierMaps(oTable);
			for (int iCM = 0; iCM < lCMs.size(); iCM++)
			{
				ClassifierMap oCM = (ClassifierMap)lCMs.get(iCM);
				List lTSs = oCM.getSteps();
				if (!lTSs.isEmpty()) lSteps.add((TransformationStep)lTSs.get(0), oCM);
			}
			return lSteps;
		}

		/**
		 * Next steps from a transformation's targets or sources, each paired with its first
		 * classifier map.
		 */
		private cStepList getNextSteps(Transformation oTrans) throws MdException, RemoteException
		{
			cStepList lSteps = new cStepList();
			List lTSs = getTransformationSteps(oTrans);
			for (int iTS = 0; iTS < lTSs.size(); iTS++)
			{
				TransformationStep oTS = (TransformationStep)lTSs.get(iTS);
				List lCMs = oTS.getTransformations();
				if (!lCMs.isEmpty()) lSteps.add(oTS, (ClassifierMap)lCMs.get(0));
			}
			return lSteps;
		}

		/**
		 * All tables of the given maps, in order, duplicates kept for find to mark.
		 */
		private List getNextTables(List lCMs) throws MdException, RemoteException
		{
			List lTables = new ArrayList();
			for (int iCM = 0; iCM < lCMs.size(); iCM++)
			{
				ClassifierMap oCM = (ClassifierMap)lCMs.get(iCM);
				lTables.addAll(getTables(oCM));
			}
			return lTables;
		}

		/**
		 * Table deep read with the same direction-specific template as the other models.
		 */
		private void populateStore(Classifier oTable)
		throws MdException, RemoteException
		{
			List lAssociations = new ArrayList();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add("SourceClassifierMaps");
				lAssociations.add("SourceTransformations");
				sbTemplate.append("<Select><Steps/><ClassifierTargets/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierTargets/><TriggeredEvents/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><PredecessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Successors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			else
			{
				lAssociations.add("TargetClassifierMaps");
				sbTemplate.append("<Select><Steps/><ClassifierSources/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><SuccessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Predecessors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 268;
			if (ImpactAnalysisReportTab.getUseDependentReposFlag()) fFlags |= (16384 | 8192);
			Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oTable, null, lAssociations, sbTemplate.toString(), fFlags);
		}

		/**
		 * Transformation deep read with the same direction-specific template as the other models.
		 */
		private void populateStore(Transformation oTrans)
		throws MdException, RemoteException
		{
			List lAssociations = new ArrayList();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add("TransformationTargets");
				sbTemplate.append("<Select><Steps/><ClassifierTargets/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierTargets/><TriggeredEvents/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><PredecessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Successors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			else
			{
				lAssociations.add("TransformationSources");
				sbTemplate.append("<Select><Steps/><ClassifierSources/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><SuccessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Predecessors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 268;
			if (ImpactAnalysisReportTab.getUseDependentReposFlag()) fFlags |= (16384 | 8192);
			Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oTrans, null, lAssociations, sbTemplate.toString(), fFlags);
		}

		/**
		 * Forward returns transformation targets, backward transformation sources.
		 */
		protected List getTransformationSteps(Transformation oTrans) throws MdException, RemoteException
		{
			if (m_bForward) return oTrans.getTransformationTargets();
			return oTrans.getTransformationSources();
		}
	}

	/**
	 * Report rooted at a table or other classifier. It walks classifier maps to steps, their jobs,
	 * tables and transformations, and lists information maps found on tables.
	 */
	protected static class cTableTreeModel extends cTreeModel
	{
		static final long serialVersionUID = 1L;
		private Classifier m_oTable;
		private boolean m_bDataMovedToModel;

		public cTableTreeModel(Classifier oTable, boolean bForward)
		throws RemoteException
		{
			super(new cTableTreeNode(oTable), bForward);
			m_oTable = oTable;
		}

		public void populateStore()
		throws MdException, RemoteException
		{
			populateStore(m_oTable);
		}

		/**
		 * The table deep read, sent for the root in populateStore and again for each listed table
		 * reached during the walk.
		 */
		private void populateStore(Classifier oTable)
		throws MdException, RemoteException
		{
			List lAssociations = new ArrayList();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add("SourceClassifierMaps");
				lAssociations.add("SourceTransformations");
				sbTemplate.append("<Select><Steps/><ClassifierTargets/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierTargets/><TriggeredEvents/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><PredecessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Successors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			else
			{
				lAssociations.add("TargetClassifierMaps");
				sbTemplate.append("<Select><Steps/><ClassifierSources/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><SuccessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Predecessors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 268;
			if (ImpactAnalysisReportTab.getUseDependentReposFlag()) fFlags |= (16384 | 8192);
			Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oTable, null, lAssociations, sbTemplate.toString(), fFlags);
		}

		private void populateStore(Transformation oTrans)
		throws MdException, RemoteException
		{
			List lAssociations = new ArrayList();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add("TransformationTargets");
				sbTemplate.append("<Select><Steps/><ClassifierTargets/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierTargets/><TriggeredEvents/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><PredecessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Successors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			else
			{
				lAssociations.add("TransformationSources");
				sbTemplate.append("<Select><Steps/><ClassifierSources/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><SuccessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Predecessors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 268;
			if (ImpactAnalysisReportTab.getUseDependentReposFlag()) fFlags |= (16384 | 8192);
			Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oTrans, null, lAssociations, sbTemplate.toString(), fFlags);
		}

		/**
		 * Builds the tree once. Steps from the root table each start a job node under the root;
		 * then, only when backward, the root's source transformations are added as information
		 * maps at the root.
		 */
		public void moveDataToModel()
		throws MdException, RemoteException
		{
			if (m_bDataMovedToModel) return;

			cTreeNode nodeRoot = (cTreeNode)getRoot();
			removeAllChildrenFromParent(nodeRoot);

			cStepList lSteps = getNextSteps(m_oTable);
			for (int iStep = 0; iStep < lSteps.size(); iStep++)
			{
				addStepNode(nodeRoot, nodeRoot, lSteps.getStep(iStep), null);
			}

			List lSourceTrans = new ArrayList();
			if (!m_bForward) lSourceTrans = m_oTable.getSourceTransformations();

			for (int i = 0; i < lSourceTrans.size(); i++)
			{
				addInformationMap((Transformation)lSourceTrans.get(i), nodeRoot);
			}

			m_bDataMovedToModel = true;
		}

		/**
		 * Places a step under its job node and expands it into tables and transformations,
		 * following the same rules as the feature model's addStepNode.
		 */
		private void addStepNode(cTreeNode nodeParent, cTreeNode nodeTable, cStep step, Job oJob) 
		throws MdException, RemoteException
		{
			Job oStepJob = ImpactAnalysisReportTab.getJobFor(step.getStep());
			if (oStepJob == null) return;
			if (oStepJob != oJob)
			{
				if (nodeTable == null)
				{
					Workspace.getDefaultLogger().log(ILogger.WARN, "nodeTable == null when switching jobs");
					nodeTable = nodeParent;
				}
				nodeParent = new cJobTreeNode(oStepJob);
				addChild(nodeParent, nodeTable);
			}

			cTreeNode nodePrevious = find(step.getStep());
			cTreeNode nodeStep = new cStepTreeNode(step.getStep());
			addChild(nodeStep, nodeParent);

			if (nodePrevious != null)
			{
				nodeStep.setFirstInstance(nodePrevious);
				return;
			}

			List lTables = getNextTables(step.getMaps());
			if (lTables.size() > 1)
			{
				for (int iTable = 0; iTable < lTables.size(); iTable++)
				{
					cTreeNode nodeBranch = new cBranchTreeNode(ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.TableBranch.fmt.txt", new Integer(iTable + 1)));
					addChild(nodeBranch, nodeStep);

					addTableNode(nodeBranch, (Classifier)lTables.get(iTable), oStepJob);
				}
			}
			else if (lTables.size() == 1)
			{
				addTableNode(nodeParent, (Classifier)lTables.get(0), oStepJob);
			}

			List lTrans;

			if (m_bForward)
				lTrans = step.getStep().getSourceTransformations();
			else
				lTrans = step.getStep().getTargetTransformations();

			if (lTrans.size() > 1)
			{
				for (int iTrans = 0; iTrans < lTrans.size(); iTrans++)
				{
					cTreeNode nodeBranch = new cBranchTreeNode(ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.TableBranch.fmt.txt", new Integer(iTrans + 1)));
					addChild(nodeBranch, nodeStep);

					addTransformationNode(nodeBranch, (Transformation)lTrans.get(iTrans), oStepJob);
				}
			}
			else if (lTrans.size() == 1)
			{
				addTransformationNode(nodeParent, (Transformation)lTrans.get(0), oStepJob);
			}
		}

		/**
		 * Unlike the group model, this version adds information maps from the table's source
		 * transformations in both directions, after following the table's steps.
		 */
		private void addTableNode(cTreeNode nodeParent, Classifier oTable, Job oJob) 
		throws MdException, RemoteException
		{
			cTreeNode nodeTable = null;

			if (oTable.getCMetadataType().equals("PhysicalTable") || oTable.getCMetadataType().equals("ExternalTable") || oTable.getCMetadataType().equals("Cube")){
				cTreeNode nodePrev = find(oTable);
				nodeTable = new cTableTreeNode(oTable);
				addChild(nodeTable, nodeParent);

				if (nodePrev != null)
				{
					nodeTable.setFirstInstance(nodePrev);
					return;
				}

				populateStore(oTable);
			}

			if (!oTable.getCMetadataType().equals("Cube")){
				cStepList lSteps = getNextSteps(oTable);

				for (int iStep = 0; iStep < lSteps.size(); iStep++)
				{
					addStepNode(nodeParent, nodeTable, lSteps.getStep(iStep), oJob);
				}
			}

			List lSourceTrans = oTable.getSourceTransformations();
			for (int i = 0; i < lSourceTrans.size(); i++)
			{
				addInformationMap((Transformation)lSourceTrans.get(i), nodeTable);
			}
		}

		/**
		 * Adds a transformation node, deep-reads it, and places its steps each under a job node
		 * beneath it.
		 */
		private void addTransformationNode(cTreeNode nodeParent, Transformation oTrans, Job oJob)
		throws MdException, RemoteException
		{
			cTreeNode nodeTable = null;

			cTreeNode nodePrev = find(oTrans);
			nodeTable = new cTransformationTreeNode(oTrans);

			addChild(nodeTable, nodeParent);
			if (nodePrev != null)
			{
				nodeTable.setFirstInstance(nodePrev);
				return;
			}

			populateStore(oTrans);

			cStepList lSteps = getNextSteps(oTrans);

			for (int iStep = 0; iStep < lSteps.size(); iStep++)
			{
				addStepNode(nodeParent, nodeTable, lSteps.getStep(iStep), null);
			}
		}

		/**
		 * Next steps from a table, first step per classifier map, with shared steps merged into
		 * one cStep.
		 */
		private cStepList getNextSteps(Classifier oTable) throws MdException, RemoteException
		{
			cStepList lSteps = new cStepList();
			List lCMs = getClassifierMaps(oTable);
			for (int iCM = 0; iCM < lCMs.size(); iCM++)
			{
				ClassifierMap oCM = (ClassifierMap)lCMs.get(iCM);
				List lTSs = oCM.getSteps();
				if (!lTSs.isEmpty()) lSteps.add((TransformationStep)lTSs.get(0), oCM);
			}
			return lSteps;
		}

		/**
		 * Next steps from a transformation, each step paired with its first classifier map.
		 */
		private cStepList getNextSteps(Transformation oTrans) throws MdException, RemoteException
		{
			cStepList lSteps = new cStepList();
			List lTSs = getTransformationSteps(oTrans);
			for (int iTS = 0; iTS < lTSs.size(); iTS++)
			{
				TransformationStep oTS = (TransformationStep)lTSs.get(iTS);
				List lCMs = oTS.getTransformations();
				if (!lCMs.isEmpty()) lSteps.add(oTS, (ClassifierMap)lCMs.get(0));
			}
			return lSteps;
		}

		/**
		 * Concatenates the tables of each map in map order.
		 */
		private List getNextTables(List lCMs) throws MdException, RemoteException
		{
			List lTables = new ArrayList();
			for (int iCM = 0; iCM < lCMs.size(); iCM++)
			{
				ClassifierMap oCM = (ClassifierMap)lCMs.get(iCM);
				lTables.addAll(getTables(oCM));
			}
			return lTables;
		}

		/**
		 * Forward returns transformation targets, backward transformation sources.
		 */
		protected List getTransformationSteps(Transformation oTrans) throws MdException, RemoteException
		{
			if (m_bForward) return oTrans.getTransformationTargets();
			return oTrans.getTransformationSources();
		}

		/**
		 * Adds an information-map node and recurses into its source transformations; a repeat is
		 * linked, and its sources are still walked.
		 */
		private void addInformationMap(Transformation trans, cTreeNode nodeTable)
		throws MdException, RemoteException
		{
			cTreeNode nodePrev = find(trans);

			cInformationMapTreeNode imTreeNode = new cInformationMapTreeNode(trans);
			addChild(imTreeNode, nodeTable);

			if (nodePrev != null) imTreeNode.setFirstInstance(nodePrev);

			List l_SourceTrans = trans.getSourceTransformations();
			for (int i = 0; i < l_SourceTrans.size(); i++)
			{
				Transformation sourceTrans = (Transformation)l_SourceTrans.get(i);
				addInformationMap(sourceTrans, imTreeNode);
			}
		}
	}
	
	/**
	 * Column-level report. It follows feature maps from the column to the steps that use them,
	 * then to the mapped columns or cube features, and repeats from each column. Forward also
	 * lists steps that use the column as an invalid-values lookup.
	 */
	public static class cColumnTreeModel extends cTreeModel
	{
		static final long serialVersionUID = 1L;
		private Column m_oColumn;
		private boolean m_bDataMovedToModel;

		public cColumnTreeModel(Column oColumn, boolean bForward)
		throws RemoteException
		{
			super(new cColumnTreeNode(oColumn), bForward);
			m_oColumn = oColumn;
		}

		public void populateStore()
		throws MdException, RemoteException
		{
			populateStore(m_oColumn);
		}

		/**
		 * Deep-reads the column, its table, and its feature maps in the walk direction, with each
		 * map's associated classifier map, steps, step activities, properties and jobs. Backward
		 * reads both the sources and the targets of each feature map.
		 */
		private void populateStore(Column oColumn)
		throws MdException, RemoteException
		{
			List lAssociations = new ArrayList();
			StringBuffer sbTemplate = new StringBuffer(100);
			
			sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add("SourceFeatureMaps");
				lAssociations.add("Table");
				sbTemplate.append("<Column><Table/></Column>");
				sbTemplate.append("<FeatureMap><FeatureTargets/><AssociatedClassifierMap/></FeatureMap>");
				sbTemplate.append("<Select><Steps/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Properties/></TransformationStep>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");				
			}
			else
			{
				lAssociations.add("TargetFeatureMaps");
				lAssociations.add("Table");
				sbTemplate.append("<Column><Table/></Column>");				
				sbTemplate.append("<FeatureMap><FeatureSources/><FeatureTargets/><AssociatedClassifierMap/></FeatureMap>");
				sbTemplate.append("<Select><Steps/></Select>");				
				sbTemplate.append("<ClassifierMap><Steps/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Properties/></TransformationStep>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");				
			}
			sbTemplate.append("</Templates>");

			int fFlags = 268;
			if (ImpactAnalysisReportTab.getUseDependentReposFlag()) fFlags |= (16384 | 8192);
			Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oColumn, null, lAssociations, sbTemplate.toString(), fFlags);
		}

		/**
		 * Builds the tree once: it relabels the root, adds the feature-map walk, and when forward
		 * appends the lookup usages.
		 */
		public void moveDataToModel()
		throws MdException, RemoteException
		{
			if (m_bDataMovedToModel) return;
		
			cColumnTreeNode nodeRoot = (cColumnTreeNode)getRoot();
			// Labels the root as table.column, and nodeChanged tells the tree that the root's text
			// changed.
			nodeRoot.setTable(m_oColumn.getTable());
			this.nodeChanged(nodeRoot);

			this.removeAllChildrenFromParent(nodeRoot);

			cStepList lSteps = getNextSteps(m_oColumn);

			for (int iStep = 0; iStep < lSteps.size(); iStep++)
			{
				// The root is both parent and anchor, and oJob is null, so each step's job node
				// sits directly under the root.
				addStepNode(nodeRoot, nodeRoot, lSteps.getStep(iStep), null, m_oColumn);
			}
			
			// Backward reports end here because the lookup section is forward-only.
			if (!m_bForward) return;
			
			// Each entry is a list read by position: index 0 the job, 1 the step, 2 the column.
			List lookupList = ImpactAnalysisUtilities.getWhereColumnUsedAsLookup(m_oColumn);
			
			// One job node per Job object in the lookup section, keyed by the Job itself, so
			// several lookups in one job share a node.
			HashMap jobNodes = new HashMap();
			for (int iJob = 0; iJob < lookupList.size(); iJob++)
			{
				// Unlike m_bDataMovedToModel in the other models, this method never sets the flag,
				// so each call clears the root and rebuilds the column walk.
				List lookupLocations = (List)lookupList.get(iJob);
				Job lookupJob = (Job)lookupLocations.get(0);
				cJobTreeNode jobNode = (cJobTreeNode)jobNodes.get(lookupJob);
				
				if (jobNode == null)
				{
					jobNode = new cJobTreeNode(lookupJob);
					jobNodes.put(lookupJob, jobNode);
					addChild(jobNode, nodeRoot);
				}
				
				TransformationStep oTS = (TransformationStep)lookupLocations.get(1);
				// The label uses the name of the step's first classifier map and the entry's
				// column name.
				String tsName = ((ClassifierMap)oTS.getTransformations().get(0)).getName();				
				String columnName = ((Column)lookupLocations.get(2)).getName();
				String nodeName = ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.InvalidValuesNodeName.fmt.txt", tsName, columnName);
				
				// Lookup step nodes get no repeat check and are not expanded.
				cStepTreeNode tsStep = new cStepTreeNode(oTS, nodeName);
				addChild(tsStep, jobNode);	
			}
			
		}

		/**
		 * Places a step's job node as the other models do, then adds one feature node per feature
		 * map merged into this step. There is no repeat check on the step itself; it happens per
		 * feature map in addFeatureNode.
		 */
		private void addStepNode(cTreeNode nodeParent, cTreeNode nodeTable, cStep step, Job oJob, Column oColumn) 
		throws MdException, RemoteException
		{
			TransformationStep oTS = step.getStep();
			Job oStepJob = ImpactAnalysisReportTab.getJobFor(oTS);
			if (oStepJob == null) return;
			if (oStepJob != oJob)
			{
				if (nodeTable == null)
				{
					Workspace.getDefaultLogger().log(ILogger.WARN, "nodeTable == null when switching jobs");
					nodeTable = nodeParent;
				}
				nodeParent = new cJobTreeNode(oStepJob);
				this.addChild(nodeParent, nodeTable);
			}
			List lFMs = step.getMaps();
			
			// Several maps each get a numbered column branch under the job-level parent. Example:
			// two maps give branches 1 and 2 from iFM + 1.
			if (lFMs.size() > 1)
			{
				for (int iFM = 0; iFM < lFMs.size(); iFM++)
				{
					String sKey = "ImpactAnalysisReportTab.ColumnBranch.fmt.txt";
					String sBranch = ImpactAnalysisReportTab.bundle.formatString(sKey, new Integer(iFM + 1));
					cBranchTreeNode nodeBranch = new cBranchTreeNode(sBranch);
					this.addChild(nodeBranch, nodeParent);

					addFeatureNode(nodeBranch, (FeatureMap)lFMs.get(iFM), oStepJob, oColumn);
				}
			}
			else if (lFMs.size() == 1)
			{
				addFeatureNode(nodeParent, (FeatureMap)lFMs.get(0), oStepJob, oColumn);
			}
		}

		/**
		 * Adds a node for one feature map, labelled with the step, the column and the mapping
		 * type. The repeat check keys on the feature map's FQID. It then adds lookup columns for
		 * validate steps and follows the map to the next columns or cube features.
		 */
		private void addFeatureNode(cTreeNode nodeParent, FeatureMap oFM, Job oJob, Column oColumn)
		throws MdException, RemoteException
		{
			cTreeNode nodePrevious = find(oFM);
			cTreeNode nodeStep = new cStepTreeNode(oFM, oColumn);
			this.addChild(nodeStep, nodeParent);

			if (nodePrevious != null)
			{
				nodeStep.setFirstInstance(nodePrevious);
				return;
			}
			
			ClassifierMap oCM = oFM.getAssociatedClassifierMap();
		
			if (oCM != null)
			{
				// Case-insensitive role check. For such a step, each target work column's
				// invalid-values lookup columns are added under the step node, each labelled with
				// its own table.
				if(oCM.getTransformRole().equalsIgnoreCase("VALIDATE"))
				{
					List workColumnsList = oFM.getFeatureTargets();
					
					for (int iColumn = 0; iColumn < workColumnsList.size(); iColumn++)
					{	
						Column workColumn = (Column) workColumnsList.get(iColumn);
						List validationsList = ImpactAnalysisUtilities.getInvalidValuesValidation(workColumn);
						
						for (int iValidationColumn = 0; iValidationColumn < validationsList.size(); iValidationColumn++)
						{
							Column lookupColumn = (Column) validationsList.get(iValidationColumn);
							cInvalidValuesLookupTreeNode invalidValuesNode = new cInvalidValuesLookupTreeNode(lookupColumn); 
							invalidValuesNode.setTable(lookupColumn.getTable());
							
							this.addChild(invalidValuesNode, nodeStep);
						}
					}
				}
			}
			
			// Targets when forward, sources when backward.
			List lColumns = getColumns(oFM);
			if (lColumns.size() > 1)
			{
				String sKey = "ImpactAnalysisReportTab.ColumnBranch.fmt.txt";
				
				for (int iColumn = 0; iColumn < lColumns.size(); iColumn++)
				{
					String sBranch = ImpactAnalysisReportTab.bundle.formatString(sKey, new Integer(iColumn + 1));
					cBranchTreeNode nodeBranch = new cBranchTreeNode(sBranch);
					
					// Column branches go under nodeParent, beside the step node, not beneath it.
					this.addChild(nodeBranch, nodeParent);
					// The type of the first entry decides for every entry: all entries are handled
					// as columns when it is a Column, otherwise all are handled as cube features.
					if ( ((CMetadata)lColumns.get(0)).getCMetadataType().equals("Column") )
						addColumnNode(nodeBranch, (Column)lColumns.get(iColumn), oJob);
					else
						addCubeFeatureNode(nodeBranch, (Feature) lColumns.get(iColumn));
						
				}
			}
			
			else if (lColumns.size() == 1)
			{
				if ( ((CMetadata)lColumns.get(0)).getCMetadataType().equals("Column") )
					addColumnNode(nodeParent, (Column)lColumns.get(0), oJob);
				else
					addCubeFeatureNode(nodeParent, (Feature) lColumns.get(0));
			}
				
		}

		/**
		 * Only columns of PhysicalTable or ExternalTable tables get a node and a repeat check.
		 * Other columns add no node but are still deep-read and followed, with their steps
		 * attaching to nodeParent. nodeColumn stays null for them, so addStepNode falls back to
		 * nodeParent on a job switch.
		 */
		private void addColumnNode(cTreeNode nodeParent, Column oColumn, Job oJob)
		throws MdException, RemoteException
		{
			cColumnTreeNode nodeColumn = null;

			if ((isPhysicalTableColumn(oColumn)) || isExternalTableColumn(oColumn))
			{
				cTreeNode nodePrev = find(oColumn);
				nodeColumn = new cColumnTreeNode(oColumn);
				nodeColumn.setTable(oColumn.getTable());
				this.addChild(nodeColumn, nodeParent);

				if (nodePrev != null)
				{
					nodeColumn.setFirstInstance(nodePrev);
					return;	
				}
			}

			// The deep read runs for every column not already caught as a repeat, before
			// getNextSteps reads its feature maps.
			populateStore(oColumn);

			cStepList lSteps = getNextSteps(oColumn);
			for (int iStep = 0; iStep < lSteps.size(); iStep++)
			{
				addStepNode(nodeParent, nodeColumn, lSteps.getStep(iStep), oJob, oColumn);
			}
		}
		
		/**
		 * Adds one node per cube that holds the feature, each labelled with its cube. The repeat
		 * check runs once before the loop; when it finds a match, only the first cube's node is
		 * added and linked before the method returns. Cube feature nodes are never expanded
		 * further.
		 */
		private void addCubeFeatureNode(cTreeNode nodeParent, Feature oFeature)
		throws MdException, RemoteException
		{
			Cube oCube;
			List lCubes = ImpactAnalysisUtilities.getCubesForFeature(oFeature);
			
			cTreeNode nodePrev = find(oFeature);
			for (int iCube = 0; iCube < lCubes.size(); iCube++)
			{
				oCube = (Cube)lCubes.get(iCube);
				cCubeFeatureTreeNode nodeColumn = new cCubeFeatureTreeNode(oFeature);
				nodeColumn.setCube(oCube);
				this.addChild(nodeColumn, nodeParent);

				if (nodePrev != null)
				{
					nodeColumn.setFirstInstance(nodePrev);
					return;	
				}
			}

		}

		/**
		 * Pairs each feature map in the walk direction with its step through getStepFor, dropping
		 * maps with no step. Example: maps m1 and m2 in the same step S give one cStep holding
		 * [m1, m2], which addStepNode shows as two branches.
		 */
		private cStepList getNextSteps(Column oColumn) throws MdException, RemoteException
		{
			cStepList lSteps = new cStepList();
			List lFMs = getFeatureMaps(oColumn);
			for (int iFM = 0; iFM < lFMs.size(); iFM++)
			{
				FeatureMap oFM = (FeatureMap)lFMs.get(iFM);
				TransformationStep oTS = ImpactAnalysisReportTab.getStepFor(oFM);

				if (oTS != null) lSteps.add(oTS, oFM);
			}
			return lSteps;
		}

		/**
		 * Compares the type of the column's table with PhysicalTable.
		 */
		private boolean isPhysicalTableColumn(Column oColumn) throws MdException, RemoteException
		{
			return oColumn.getTable().getCMetadataType().equals("PhysicalTable");
		}
		
		/**
		 * Compares the type of the column's table with ExternalTable.
		 */
		private boolean isExternalTableColumn(Column oColumn) throws MdException, RemoteException
		{
			return oColumn.getTable().getCMetadataType().equals("ExternalTable");
		}

	}

	
	/**
	 * Report for a transform prototype: it lists the steps that use the prototype, each under its
	 * job, with no further walk.
	 */
	public static class cTransformTreeModel extends cTreeModel
	{
		static final long serialVersionUID = 1L;
		private Prototype m_oTransformPrototype;
		private boolean m_bDataMovedToModel;

		/**
		 * The extra arguments are ignored; the model is always forward.
		 */
		public cTransformTreeModel(Prototype oTransformPrototype, TransformInterface oTransform, boolean bForward)
		throws RemoteException
		{
			this(oTransformPrototype);
		}

		public cTransformTreeModel(Prototype oTransformPrototype)
		throws RemoteException
		{
			super(new ImpactAnalysisReportTab.cTransformTreeNode(oTransformPrototype), true);
			this.m_oTransformPrototype = oTransformPrototype;
		}

		/**
		 * No deep read; the step list is fetched directly in moveDataToModel.
		 */
		public void populateStore()
		throws MdException, RemoteException
		{
		}

		public void moveDataToModel()
		throws MdException, RemoteException
		{
			if (m_bDataMovedToModel) return;

			ImpactAnalysisReportTab.cTreeNode nodeRoot = (ImpactAnalysisReportTab.cTreeNode)getRoot();
			removeAllChildrenFromParent(nodeRoot);

			// Steps come from ImpactAnalysisUtilities, keyed by the prototype and its GUID.
			List lSteps = getNextSteps();

			for (int iStep = 0; iStep < lSteps.size(); iStep++)
			{
				addStepNode(nodeRoot, nodeRoot, (TransformationStep)lSteps.get(iStep), null);
			}
			m_bDataMovedToModel = true;
		}

		/**
		 * Adds the job and step nodes only. A repeated step is linked, and nothing is expanded in
		 * either case.
		 */
		private void addStepNode(cTreeNode nodeParent, cTreeNode nodeTable, TransformationStep step, Job oJob) 
		throws MdException, RemoteException
		{
			Job oStepJob = ImpactAnalysisReportTab.getJobFor(step);
			if (oStepJob == null) return;
			if (oStepJob != oJob)
			{
				if (nodeTable == null)
				{
					Workspace.getDefaultLogger().log(ILogger.WARN, "nodeTable == null when switching jobs");
					nodeTable = nodeParent;
				}
				nodeParent = new ImpactAnalysisReportTab.cJobTreeNode(oStepJob);
				addChild(nodeParent, nodeTable);
			}

			cTreeNode nodePrevious = find(step);
			cTreeNode nodeStep = new ImpactAnalysisReportTab.cStepTreeNode(step);
			addChild(nodeStep, nodeParent);

			if (nodePrevious != null)
			{
				nodeStep.setFirstInstance(nodePrevious);
				return;
			}

		}
		/**
		 * Returns the stored text of the prototype's GetXML property, matching the name
		 * case-insensitively, but only when the text contains PropertyName="Class". Otherwise, or
		 * when no such property exists, it returns null. The first matching property decides the
		 * result.
		 */
		private String getGetXML(Prototype mdoTransform) throws MdException, RemoteException
		{
			List lProperties = mdoTransform.getProperties();
			
			for (int iProperty = 0; iProperty < lProperties.size(); iProperty++)
			{
				Property property = (Property)lProperties.get(iProperty);
				
				if (property.getPropertyName().equalsIgnoreCase("GetXML"))
				{
					TextStore storedText = (TextStore)property.getStoredConfiguration();
					String sGetXML = storedText.getStoredText();
					if(sGetXML.indexOf("PropertyName=\"Class\"") == -1){
						return null;
					}
					return sGetXML;		
				}
			}
			return null;
		}

		/**
		 * Looks up the prototype's GUID, then the steps built from the prototype with that GUID.
		 */
		private List getNextSteps() throws MdException, RemoteException
		{
			String strGUID = MacroPluginUtilities.getGuid(this.m_oTransformPrototype);
		
			return ImpactAnalysisUtilities.getTransforms(this.m_oTransformPrototype, strGUID);
		}
	}
	
	/**
	 * Base model. It holds the direction and the direction-aware getters the subclasses use, plus
	 * the repeat search and the insert and remove helpers that fire model events. Subclasses
	 * supply a server deep read and a one-time tree build.
	 */
	public static abstract class cTreeModel extends DefaultTreeModel
	{
		static final long serialVersionUID = 1L;
		/**
		 * True walks downstream from sources to targets, false walks upstream; fixed at
		 * construction.
		 */
		protected boolean m_bForward;

		public cTreeModel(ImpactAnalysisReportTab.cTreeNode nodeRoot, boolean bForward)
		{
			super(nodeRoot);
			this.m_bForward = bForward;
		}

		public abstract void populateStore()
		throws MdException, RemoteException;

		public abstract void moveDataToModel()
		throws MdException, RemoteException;

		/**
		 * Forward reads the step's predecessor dependencies and takes each one's successors;
		 * backward reads successor dependencies and takes predecessors. The results are
		 * concatenated without removing duplicates.
		 */
		protected List getNextSteps(TransformationStep oTS) throws MdException, RemoteException
		{
			List lTSs = new ArrayList();

			List lSPs = getStepPrecedences(oTS);
			for (int iSP = 0; iSP < lSPs.size(); iSP++)
			{
				StepPrecedence oSP = (StepPrecedence)lSPs.get(iSP);
				lTSs.addAll(getTransformationSteps(oSP));
			}
			return lTSs;
		}

		/**
		 * Source classifier maps when forward, target classifier maps when backward.
		 */
		protected List getClassifierMaps(Classifier oTable)
		throws MdException, RemoteException
		{
			if (this.m_bForward) return oTable.getSourceClassifierMaps();
			return oTable.getTargetClassifierMaps();
		}

		/**
		 * Source feature maps when forward, target feature maps when backward.
		 */
		protected List getFeatureMaps(Column oColumn)
		throws MdException, RemoteException
		{
			if (this.m_bForward) return oColumn.getSourceFeatureMaps();
			return oColumn.getTargetFeatureMaps();
		}

		/**
		 * Predecessor dependencies when forward, successor dependencies when backward.
		 */
		protected List getStepPrecedences(TransformationStep oTS)
		throws MdException, RemoteException
		{
			if (this.m_bForward) return oTS.getPredecessorDependencies();
			return oTS.getSuccessorDependencies();
		}

		protected List getTransformationSteps(StepPrecedence oSP)
		throws MdException, RemoteException
		{
			if (this.m_bForward) return oSP.getSuccessors();
			return oSP.getPredecessors();
		}

		/**
		 * Classifier targets when forward, classifier sources when backward; getNextTables builds
		 * on this.
		 */
		protected List getTables(ClassifierMap oCM)
		throws MdException, RemoteException
		{
			if (this.m_bForward) return oCM.getClassifierTargets();
			return oCM.getClassifierSources();
		}

		/**
		 * Feature targets when forward, feature sources when backward.
		 */
		protected List getColumns(FeatureMap oFM)
		throws MdException, RemoteException
		{
			if (m_bForward) return oFM.getFeatureTargets();
			return oFM.getFeatureSources();
		}

		/**
		 * Searches the whole tree from the root for a node with the object's FQID.
		 */
		protected ImpactAnalysisReportTab.cTreeNode find(Root oObject)
		throws RemoteException
		{
			return find( (ImpactAnalysisReportTab.cTreeNode)getRoot(), oObject);
		}

		/**
		 * Depth-first preorder search that returns the first node whose FQID string equals the
		 * object's, or null. Because the add methods call it before appending, the match is always
		 * an earlier node.
		 */
		protected ImpactAnalysisReportTab.cTreeNode find(ImpactAnalysisReportTab.cTreeNode node, Root oObject)
		throws RemoteException
		{
			// Branch nodes have an empty FQID, so they never match an object.
			if (oObject.getFQID().equals(node.getFQID())) return node;

			for (int iChild = 0; iChild < node.getChildCount(); iChild++)
			{
				ImpactAnalysisReportTab.cTreeNode nodeChild = (ImpactAnalysisReportTab.cTreeNode)node.getChildAt(iChild);
				ImpactAnalysisReportTab.cTreeNode nodeFound = find(nodeChild, oObject);

				if (nodeFound != null) return nodeFound;
			}
			
			return null;
		}

		protected void addChild(MutableTreeNode nodeChild, MutableTreeNode nodeParent)
		{
			// Inserting at the current child count appends at the end and notifies listeners, so
			// the visible tree updates.
			insertNodeInto(nodeChild, nodeParent, nodeParent.getChildCount());
		}

		protected void removeAllChildrenFromParent(MutableTreeNode nodeParent)
		{
			while (nodeParent.getChildCount() > 0) removeNodeFromParent((MutableTreeNode)nodeParent.getChildAt(0));
		}
		
		/**
		 * Same application default as the tab's helper: true when the key is absent.
		 */
		protected static boolean getUseDependentReposFlag() {
			WorkspaceFile appDefaultsFile = Workspace.getWorkspace().getAppDefaultsFile();

			return appDefaultsFile.getPropertyBoolean("Workspace.ImpactAnalysis.SearchDependentRepositories", true);
		}
	}
	
	/**
	 * Ordered list of steps, each with the maps that lead to it. Adding a step already present, by
	 * reference, appends the map to that entry instead of creating a new one.
	 */
	private static class cStepList
	{
		private List m_lSteps;

		public cStepList()
		{
			m_lSteps = new ArrayList();
		}

		/**
		 * Linear scan by reference. Example: add(S, m1), add(T, m2), add(S, m3) gives [S with m1
		 * and m3, T with m2].
		 */
		public void add(TransformationStep oTS, AbstractTransformation oMap)
		{
			for (int iStep = 0; iStep < m_lSteps.size(); iStep++)
			{
				ImpactAnalysisReportTab.cStep step = getStep(iStep);
				if (step.getStep() == oTS)
				{
					step.addMap(oMap);
					return;
				}
			}
			m_lSteps.add(new ImpactAnalysisReportTab.cStep(oTS, oMap));
		}

		public int size() { return m_lSteps.size(); }

		public ImpactAnalysisReportTab.cStep getStep(int iStep)
		{
			return (ImpactAnalysisReportTab.cStep)m_lSteps.get(iStep);
		}
	}
	
	/**
	 * One step and the maps, classifier or feature, through which the walk reached it, in arrival
	 * order.
	 */
	private static class cStep
	{
		private TransformationStep m_oTS;
		private List m_lMaps;

		public cStep(TransformationStep oTS, AbstractTransformation oMap)
		{
			m_oTS = oTS;
			m_lMaps = new ArrayList();
			m_lMaps.add(oMap);
		}

		public TransformationStep getStep() { return m_oTS; }

		public List getMaps() { return m_lMaps; }

		public void addMap(AbstractTransformation oMap) { m_lMaps.add(oMap); }
	}
	
	/**
	 * Label-only node for numbered branches. It has an empty type and FQID, no popup entries, and
	 * a folder icon that follows expansion.
	 */
	protected static class cBranchTreeNode extends ImpactAnalysisReportTab.cTreeNode
	{
		static final long serialVersionUID = 1L;
		public cBranchTreeNode(String sName)
		{
			super(sName);
		}

		public void addPopupMenuItems(JPopupMenu mnuPopup) {}

		public void doDefaultAction() {}

		public Icon getIcon(boolean bExpanded)
		{
			return bExpanded ? WorkspaceTree.getOpenedFolderIcon() : WorkspaceTree.getClosedFolderIcon();
		}
	}

	/**
	 * Column node shown as table.column once setTable runs; before that it shows the display name
	 * set by cTreeNode.
	 */
	protected static class cColumnTreeNode extends ImpactAnalysisReportTab.cTreeNode
	{
		static final long serialVersionUID = 1L;
		protected DataTable m_oTable;
		protected String m_sColumn;

		public cColumnTreeNode(Column oColumn) throws RemoteException
		{
			super(oColumn);
			m_icon = WsColumnMetadataUtil.getColumnTypeIcon(oColumn);
			m_sColumn = oColumn.getSASColumnName();
		}

		/**
		 * Does nothing when the same table object is set again; otherwise it rebuilds the label.
		 * Example: table ORDERS and column ID give ORDERS.ID.
		 */
		public void setTable(DataTable oTable) throws RemoteException
		{
			if (m_oTable == oTable) return;
			m_oTable = oTable;

			StringBuffer sb = new StringBuffer(60);
			sb.append(oTable.getName());
			sb.append(".");
			sb.append(m_sColumn);

			m_sName = sb.toString();
		}

		/**
		 * Properties open the column's table rather than the column, so setTable must have run
		 * first.
		 */
		protected Root createPropertiesObject(MdObjectStore store)
		throws RemoteException
		{
			MdFactoryImpl factory = (MdFactoryImpl)Workspace.getMdFactory();

			return factory.createComplexMetadataObject(store, m_oTable);
		}
	}
	
	/**
	 * Node for a feature inside a cube, labelled with the cube so the same feature in two cubes
	 * shows as two distinct nodes.
	 */
	protected static class cCubeFeatureTreeNode extends ImpactAnalysisReportTab.cTreeNode
	{
		static final long serialVersionUID = 1L;
		private Cube m_oCube;
		private String m_sFeatureName;
		private Feature m_oFeature;
		
		public cCubeFeatureTreeNode(Feature oFeature) throws RemoteException
		{
			super(oFeature);
			m_oFeature = oFeature;
			m_sFeatureName = oFeature.getName();
			m_sType = oFeature.getCMetadataType();
			m_icon = WAdminResource.getTypeIcon(m_oFeature.getCMetadataType(), false);
		}
		
		/**
		 * Ignores the same cube set again; otherwise it formats the label from the cube name,
		 * feature name and type.
		 */
		public void setCube(Cube oCube) throws RemoteException
		{
			if (m_oCube == oCube) return;
			m_oCube = oCube;

			m_sName = bundle.formatString("ImpactAnalysisUtilities.CubeFeatureNodeName.fmt.txt", m_oCube.getName(), m_sFeatureName, m_sType);
		}
		
		protected Root createPropertiesObject(MdObjectStore store)
		throws RemoteException
		{
			MdFactoryImpl factory = (MdFactoryImpl)Workspace.getMdFactory();

			return factory.createComplexMetadataObject(store, m_oCube);
		}
	}
	
	/**
	 * Column node for a lookup column used by an invalid-values check, with its own label format
	 * built from the table and the column.
	 */
	protected static class cInvalidValuesLookupTreeNode extends ImpactAnalysisReportTab.cColumnTreeNode
	{
		static final long serialVersionUID = 1L;
		public cInvalidValuesLookupTreeNode(Column oColumn) throws RemoteException
		{
			super(oColumn);
			m_icon = WsColumnMetadataUtil.getColumnTypeIcon(oColumn);
			m_sColumn = oColumn.getSASColumnName();
		}
		
		/**
		 * Same guard as the parent class's setTable, but using the invalid-values label format.
		 */
		public void setTable(DataTable oTable) throws RemoteException
		{
			if (m_oTable == oTable) return;
			m_oTable = oTable;

			m_sName = ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.InvalidValuesLookupTreeNodeName.fmt.txt", oTable.getName(), m_sColumn);
		}
		
		protected Root createPropertiesObject(MdObjectStore store)
		throws RemoteException
		{
			MdFactoryImpl factory = (MdFactoryImpl)Workspace.getMdFactory();

			return factory.createComplexMetadataObject(store, m_oTable);
		}
	}
	
	/**
	 * Node for a transformation shown as an information map, with an icon chosen by its transform
	 * role.
	 */
	protected static class cInformationMapTreeNode extends ImpactAnalysisReportTab.cTreeNode
	{
		static final long serialVersionUID = 1L;
		private Transformation m_Transformation;
		public cInformationMapTreeNode(Transformation oTransformation) throws RemoteException
		{
			super(oTransformation);
			this.m_Transformation = oTransformation;
			m_icon = ImpactAnalysisUtilities.getCubeTypeIcon(oTransformation.getTransformRole());
			// Properties is enabled, yet it reaches the popup only through cTreeNode, which adds
			// it for Group or Feature types.
			m_actProperties.setEnabled(true);
		}
		
		protected Root createPropertiesObject(MdObjectStore store)
		throws RemoteException
		{
			MdFactoryImpl factory = (MdFactoryImpl)Workspace.getMdFactory();

			return factory.createComplexMetadataObject(store, m_Transformation);
		}
	}
	
	/**
	 * Node for a step, remembering the job that runs it so the job editor can be opened focused on
	 * that step.
	 */
	protected static class cStepTreeNode extends ImpactAnalysisReportTab.cTreeNode
	{
		static final long serialVersionUID = 1L;
		private String m_sJobName;
		private String m_sJobType;
		private String m_sJobFQID;
		private TransformationStep m_oTS;
		private WsAbstractAction m_actViewJob;

		/**
		 * Precondition: getJobFor must find a job for the step, because the job's name, type and
		 * FQID are read immediately. The addStepNode methods check this before building a node.
		 */
		public cStepTreeNode(TransformationStep oTS) throws MdException, RemoteException
		{
			super(oTS);

			m_icon = ImpactAnalysisReportTab.bundle.getImageIcon("ImpactAnalysisReportTab.TransformationStep.image");
			Job oJob = ImpactAnalysisReportTab.getJobFor(oTS);
			m_sJobName = oJob.getName();
			m_sJobType = oJob.getCMetadataType();
			m_sJobFQID = oJob.getFQID();
			m_oTS = oTS;
		}
		
		/**
		 * Same as the constructor above, but with a label chosen by the caller.
		 */
		public cStepTreeNode(TransformationStep oTS, String name) throws MdException, RemoteException
		{
			this(oTS);
			m_sName = name;
		}

		/**
		 * This node is keyed by the feature map's FQID rather than the step's, so each map is
		 * checked for repeats on its own, while the job details come from the map's step.
		 */
		public cStepTreeNode(FeatureMap oFM, Column oColumn) throws MdException, RemoteException
		{
			super(oFM);

			m_icon = ImpactAnalysisReportTab.bundle.getImageIcon("ImpactAnalysisReportTab.TransformationStep.image");
			TransformationStep oTS = ImpactAnalysisReportTab.getStepFor(oFM);
			Job oJob = ImpactAnalysisReportTab.getJobFor(oTS);
			this.m_sJobName = oJob.getName();
			this.m_sJobType = oJob.getCMetadataType();
			this.m_sJobFQID = oJob.getFQID();
			this.m_oTS = oTS;

			m_actProperties.setEnabled(true);
			String sType = TransformationTargetColumnsTableModel.getViewMappingTypeString(oFM);
			m_sName = ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.TransformationStep.NameWithMapping.fmt.txt", oTS.getName(), oColumn.getName(), sType);
		}
		
		/**
		 * The properties object is the job; onProperties below opens the job editor instead of
		 * using it.
		 */
		protected Root createPropertiesObject(MdObjectStore store)
		throws RemoteException
		{
			MdFactoryImpl factory = (MdFactoryImpl)Workspace.getMdFactory();

			return factory.createComplexMetadataObject(store, this.m_sJobName, this.m_sJobType, this.m_sJobFQID);
		}
		
		/**
		 * Runs from the cTreeNode constructor, before this class's constructor body. m_actViewJob
		 * has no initializer, so the value set here is kept.
		 */
		protected void createActions() {
			super.createActions();

			this.m_actViewJob = new cViewJobAction();
		}

		public void updateWorkspaceUIComponents(boolean bActive)
		{
			super.updateWorkspaceUIComponents(bActive);

			this.m_actViewJob.setActive(bActive);
		}
		
		/**
		 * Step nodes add no popup entries, so Properties is not offered for them.
		 */
		public void addPopupMenuItems(JPopupMenu mnuPopup)
		{
		}

		/**
		 * Opens the job editor focused on this step.
		 */
		public void doDefaultAction()
		{
			try
			{
				ImpactAnalysisReportTab.cStepTreeNode.showProcessView(this.m_sJobName, this.m_sJobType, this.m_sJobFQID, this.m_oTS);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Properties on a step also opens the job editor at the step, rather than a property view.
		 */
		public void onProperties()
		{
			try
			{ 
				ImpactAnalysisReportTab.cStepTreeNode.showProcessView(this.m_sJobName, this.m_sJobType, this.m_sJobFQID, this.m_oTS);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		
		protected class cViewJobAction extends WsAbstractAction
		{
			static final long serialVersionUID = 1L;
			public cViewJobAction()
			{
				super(ImpactAnalysisReportTab.bundle, "ImpactAnalysisReportTab.ViewJob");
				setMenuSupportId("viewjob");
				setHidable(true);
			}

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// A null step opens the job without selecting any step.
					ImpactAnalysisReportTab.cStepTreeNode.showProcessView(m_sJobName, m_sJobType, m_sJobFQID, null);
				}
				catch (RemoteException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		
		/**
		 * Works like the tab's showProcessView, plus focusing a step. An open editor is asked,
		 * through its PFD panel, to show the step's properties; a new editor is given the step
		 * FQID before it is attached to its frame.
		 */
		private static void showProcessView(String sName, String sType, String sFQID, TransformationStep oTS) throws RemoteException
		{
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try
			{
				MdFactoryImpl factory = (MdFactoryImpl)Workspace.getMdFactory();
				MdObjectStore store = factory.createObjectStore();
				CMetadata oDetail = factory.createComplexMetadataObject(store, sName, sType, sFQID);
				
				WsEditorOMAView view = WsViewFactory.findExistingView(oDetail, WAPFDEditorOMAView.class.getName());

				if (view != null)
				{
					oDetail.getObjectStore().dispose();
					WsViewFactory.showExistingView(view);
					if(oTS != null){
						WAPFDPropertyTab pfdTab = ((WAPFDEditorOMAView)view).getPFDTab();
						PFDPanel pfdPanel = pfdTab.getPFDPanel(); 
						System.out.println("got here");
						pfdPanel.showTSProperties(oTS.getFQID());
						Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
				else
				{
					WAPFDEditorOMAView newView = new WAPFDEditorOMAView((Job)oDetail);
					if(oTS != null){
						newView.setTransformationStepFQID(oTS.getFQID());	
					}
					WsViewFactory.attachViewToFrame(oDetail, newView, new WASplittablePropertyFrame(oDetail, "")); 
				}
			}
			finally {
				Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	/**
	 * Base node for every report entry. It keeps the object's FQID and type, the link to an
	 * earlier node for the same object, and the Properties action, and it builds the label with
	 * the repeat prefix and repository suffix.
	 */
	public static class cTreeNode extends WsTreeNode
	{
		static final long serialVersionUID = 1L;
		/**
		 * FQID of the object shown; empty for label-only nodes.
		 */
		private String m_sFQID;
		protected String m_sType;
		/**
		 * The earlier node for the same object. A non-null value marks this node as a repeat,
		 * which changes its label and enables Find First.
		 */
		protected ImpactAnalysisReportTab.cTreeNode m_nodeFirstInstance;
		protected WsAbstractAction m_actProperties;
		public static final String PARAMETERS_ENTITY_CONTAINER_NAME = "Parameters";

		/**
		 * Reads the display name, FQID and type once at construction and keeps them as strings.
		 */
		public cTreeNode(Root oObject) throws RemoteException
		{
			super(MetadataUtility.getObjectDisplayName(oObject));
			m_sFQID = oObject.getFQID();
			m_sType = oObject.getCMetadataType();

			m_icon = WAdminResource.getTypeIcon(oObject, false);
			// Called from the constructor, so subclass overrides run before their own constructor
			// bodies.
			createActions();
		}
		
		public void doDefaultAction()
		{
		}
		
		/**
		 * Finds the property that holds an entity: one whose default value is the
		 * RemoteEntityInterface class name, or whose name is Entity, ignoring case. For a
		 * ClassifierMap its own properties are searched first, and a hit returns at once;
		 * otherwise the properties of the last property set named EntitySet or Parameters are
		 * searched. For a PropertySet, its own properties replace those. Returns null when nothing
		 * matches.
		 */
		public static Property getEntityContainerFromPrototype(Root proto)
		  throws MdException, RemoteException
		{
		  AssociationList alPropertySets = proto.getPropertySets();

		  AssociationList alProperties = null;
		  for (int j = 0; j < alPropertySets.size(); j++)
		  {
		    PropertySet set = (PropertySet)alPropertySets.get(j);
		    if ((set.getName().equalsIgnoreCase("EntitySet")) || 
		      (set.getName().equalsIgnoreCase("Parameters")))
		    {
		      alProperties = set.getProperties();
		    }

		  }
		  if ((proto instanceof ClassifierMap))
		  {
		    AssociationList alCMProperties = ((ClassifierMap)proto).getProperties();

		    for (int i = 0; i < alCMProperties.size(); i++)
		    {
		      Property prop = (Property)alCMProperties.get(i);
		      if ((prop.getDefaultValue().equals("com.ralnoro.entities.RemoteEntityInterface")) || 
		        (prop.getName().equalsIgnoreCase("Entity")))
		      {
		        return prop;
		      }
		    }
		  }
		  else
		  {
		    if ((proto instanceof PropertySet)) {
		      alProperties = ((PropertySet)proto).getProperties();
		    }
		  }
		  if (alProperties == null) return null;

		  for (int i = 0; i < alProperties.size(); i++)
		  {
		    Property p = (Property)alProperties.get(i);
		    if ((p.getDefaultValue().equals("com.ralnoro.entities.RemoteEntityInterface")) || 
		      (p.getName().equalsIgnoreCase("Entity")))
		    {
		      return p;
		    }
		  }
		  return null;
		}
		
		/**
		 * True for a step whose role contains Entity; otherwise true when an entity container
		 * property exists. Null gives false, and an MdException is shown as a message and also
		 * gives false.
		 */
		public static boolean isEntityTypeTransform(Root metaObject) 
		  throws RemoteException
		{
		  if (metaObject == null) return false;
		  if (((metaObject instanceof TransformationStep)) && 
		    (((TransformationStep)metaObject).getTransformRole().indexOf("Entity") > -1)) {
		    return true;
		  }
		  try {
		    Property property = getEntityContainerFromPrototype(metaObject);
		    return property != null;
		  }
		  catch (MdException ex) {
		    MessageUtil.displayMetadataExceptionMessage(ex, "Reading");
		  }return false;
		}
		
		/**
		 * Scans every internal frame on the desktop. For each job editor, it checks the steps of
		 * the active job's first activity and returns true at the first entity-type step.
		 */
		private boolean isEntityUsedInJobs() throws RemoteException
		{
		  try
		  {
		    JInternalFrame[] frames = Workspace.getWorkspace().getDesktopWindowHandle().getAllFrames();
		    for (int i = 0; i < frames.length; i++) {
		      JInternalFrame frame = frames[i];
		      if ((frame instanceof WAInternalFrame)) {
		        WsOMAView view = ((WAInternalFrame)frame).getView();
		        if ((view instanceof WAPFDEditorOMAView))
		        {
		          PFDPanel pfdpanel = ((WAPFDEditorOMAView)view).getPFDPanel();

		          CMetadata oJob = pfdpanel.getActiveJob();
		          if (((oJob instanceof Job)) && 
		            (((Job)oJob).getJobActivities().size() > 0))
		          {
		            TransformationActivity act = (TransformationActivity)((Job)oJob).getJobActivities().get(0);
		            AssociationList steps = act.getSteps();
		            for (int k = 0; k < steps.size(); k++) {
		              TransformationStep step = (TransformationStep)steps.get(k);
		              if (isEntityTypeTransform(step)) {
		                return true;
		              }
		            }
		          }
		        }
		      }
		    }
		    return false;
		  } catch (MdException ex) {
		    MessageUtil.displayMetadataExceptionMessage(ex, "Reading");
		  }return false;
		}
		
		/**
		 * Opens properties for the node's object, built in a new store, with the route chosen by
		 * type: cubes go through the matching tree-node plugin, generated prototypes through the
		 * macro plugin view, transformations get no view, and every other type gets the standard
		 * property view.
		 */
		public void onProperties() throws RemoteException
		{
			MdFactoryImpl factory = (MdFactoryImpl)Workspace.getMdFactory();

			MdObjectStore store = factory.createObjectStore();

			CMetadata oDetail = createPropertiesObject(store);
			
			if (oDetail.getCMetadataType().equals("Cube")){
				// Cube properties come from the first plugin whose metadata type is Cube; when no
				// plugin matches, nothing is shown.
				ArrayList plugins = Workspace.getWorkspace().getPluginLoader().getPlugins("com.ralnoro.workspace.plugins.TreeNodeInterface");
				
				for(int i = 0; i < plugins.size(); i++)
				{
					TreeNodeInterface treeNode = (TreeNodeInterface)plugins.get(i);
					
					if(oDetail.getCMetadataType().equals(treeNode.getCMetadataType())){
						// The package of the plugin's data node class, plus a dot, becomes the
						// prefix for finding the view class, which is loaded through that class's
						// loader.
						String sPrefix = treeNode.getDataTreeNode(oDetail).getClass().getPackage().getName();

						WsViewFactory.showPropertyView(oDetail, sPrefix + ".", "View", treeNode.getDataTreeNode(oDetail).getClass().getClassLoader());
						
						return;
					}
				}
			}
			else{
				if (oDetail.getCMetadataType().equals("Prototype")){

					// For a generated transform, the user is warned when an open job uses an
					// entity-type step, and the view is then made read-only.
					if (MacroPluginUtilities.isGeneratedTransform((Prototype)oDetail)){
						boolean fIsUsed = isEntityUsedInJobs();
						if (fIsUsed)
						{
							MessageUtil.displayMessage(ImpactAnalysisReportTab.bundle.getString("UsedImpactDriver.txt"),
									2);
						}
						WsOMAView view = WsViewFactory.showView(oDetail, MacroPluginPropertiesView.class);

						if (fIsUsed)
						{
							view.getFrame().setEditable(false);
						}
					}
					// The store is disposed after the view is shown, or at once for a prototype
					// that is not generated.
					store.dispose();
				}
				else if (oDetail.getCMetadataType().equals("Transformation")){
					System.out.println("trying to see properties on transformation");
					store.dispose();
				}
				else{
					// Other types get the property view found by package prefix and the View
					// suffix.
					WsViewFactory.showPropertyView(oDetail, "com.ralnoro.wadmin.visuals.", "View");
				}
			}

		}
		
		/**
		 * Label-only constructor: empty type and FQID, so the node never matches in find and gets
		 * no repository suffix.
		 */
		public cTreeNode(String sName)
		{
			super(sName);
			m_sType = "";
			m_sFQID = "";
			createActions();
		}

		/**
		 * An overload that takes a Root, not an override of Object.equals; it compares FQIDs.
		 */
		public boolean equals(Root oObject) throws RemoteException
		{
			return oObject.getFQID().equals(this.m_sFQID);
		}

		public void setFirstInstance(ImpactAnalysisReportTab.cTreeNode nodeFirstInstance)
		{
			this.m_nodeFirstInstance = nodeFirstInstance;
		}

		public ImpactAnalysisReportTab.cTreeNode getFirstInstance()
		{
			return this.m_nodeFirstInstance;
		}

		public Icon getIcon()
		{
			return m_icon;
		}

		public String getFQID()
		{
			return m_sFQID;
		}

		public String getType()
		{
			return m_sType;
		}

		protected void createActions()
		{
			m_actProperties = new cPropertiesAction();
		}

		public void updateWorkspaceUIComponents(boolean bActive)
		{
		}

		/**
		 * Properties appears only for Group or Feature nodes.
		 */
		public void addPopupMenuItems(JPopupMenu mnuPopup)
		{
			if ((m_sType.equals("Group")) || (m_sType.equals("Feature"))){
				mnuPopup.add(ImpactAnalysisReportTab.getMenuItemFromAction(m_actProperties));				
			}

		}

		/**
		 * Label shown in the tree and used for print titles. Repeats use the additional-instance
		 * format. Nodes with an FQID longer than nine characters get the repository name in
		 * parentheses, looked up by the first eight characters. If the map has no such key,
		 * StringBuffer appends the text null.
		 */
		public String toString()
		{
			StringBuffer sName = new StringBuffer();
			if (m_nodeFirstInstance != null) {
				sName.append(ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.AdditionalInstance.fmt.txt", m_sName));
			}
			else
			{
				sName.append(m_sName);
			}

			if (m_sFQID.length() > 9)
			{
				String sReposName = (String)ImpactAnalysisReportTab.m_lRepositories.get(m_sFQID.substring(0, 8));

				sName.append(" (").append(sReposName).append(")");
			}

			return sName.toString();
		}

		/**
		 * Default properties object, rebuilt in the given store from the stored name, type and
		 * FQID.
		 */
		protected Root createPropertiesObject(MdObjectStore store)
		throws RemoteException
		{
			MdFactoryImpl factory = (MdFactoryImpl)Workspace.getMdFactory();

			return factory.createComplexMetadataObject(store, m_sName, m_sType, m_sFQID);

		}
		
		protected class cPropertiesAction extends WsAbstractAction
		{
			static final long serialVersionUID = 1L;
			public cPropertiesAction()
			{
				initializeAction(this, 
						ImpactAnalysisReportTab.bundle.getString("ImpactAnalysisReportTab.Properties.txt"), 
						ImpactAnalysisReportTab.bundle.getString("ImpactAnalysisReportTab.Properties.ToolTip.txt"), 
						ImpactAnalysisReportTab.bundle.getImageIcon("ImpactAnalysisReportTab.Properties.image"));
				setMenuSupportId("properties");
			}

			/**
			 * Remote failures while opening properties are only printed.
			 */
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					cTreeNode.this.onProperties();
				}
				catch (RemoteException e1)
				{
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Node for a feature, with lineage actions in its popup and a label that names the feature's
	 * group.
	 */
	protected static class cFeatureTreeNode extends ImpactAnalysisReportTab.cTreeNode
	{
		static final long serialVersionUID = 1L;
		Feature m_oFeature;
		public cFeatureTreeNode(Feature oFeature) throws RemoteException
		{
			super(oFeature);
			this.m_oFeature = oFeature;

			m_icon = MetadataUtility.getObjectIcon(oFeature);
		}

		protected void createActions()
		{
			super.createActions();
		}

		public void updateWorkspaceUIComponents(boolean bActive)
		{
			super.updateWorkspaceUIComponents(bActive);
		}

		/**
		 * Adds four lineage actions, one for each combination of the two boolean flags, then
		 * Properties from cTreeNode when the type is Feature.
		 */
		public void addPopupMenuItems(JPopupMenu mnuPopup)
		{
			mnuPopup.add(new BILineageAction(this.m_oFeature, Workspace.getWorkspace(), false, false));
			mnuPopup.add(new BILineageAction(this.m_oFeature, Workspace.getWorkspace(), true, false));
			
			mnuPopup.add(new BILineageAction(this.m_oFeature, Workspace.getWorkspace(), false, true));
			mnuPopup.add(new BILineageAction(this.m_oFeature, Workspace.getWorkspace(), true, true));
			
			super.addPopupMenuItems(mnuPopup);			
		}

		/**
		 * Opens the feature's own property dialog instead of a generic property view.
		 */
		public void onProperties()
		{
			try
			{
				FeaturePropertyDialog.showDialog(this.m_oFeature);
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
		}

		/**
		 * Appends the first group's name in parentheses. Any exception there is printed and the
		 * label goes out without it. This label gets no repository suffix.
		 */
		public String toString()
		{
			String parentName = "";
			try{
				parentName = " (" + ((CMetadata)this.m_oFeature.getGroups().get(0)).getName() + ")"; 
			}catch(Exception e){
				e.printStackTrace();
			}
			StringBuffer sName = new StringBuffer();
			if (m_nodeFirstInstance != null) {
				sName.append(ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.AdditionalInstance.fmt.txt", m_sName + parentName));
			}
			else{
				sName.append(m_sName + parentName);
			}
			return sName.toString();
		}
	}
	
	/**
	 * Node for a group, with lineage actions and its own property dialog.
	 */
	protected static class cGroupTreeNode extends ImpactAnalysisReportTab.cTreeNode
	{
		static final long serialVersionUID = 1L;
		Group m_oGroup;

		public cGroupTreeNode(Group oGroup) throws RemoteException
		{
			super(oGroup);
			this.m_oGroup = oGroup;
			// Stores the type again, although cTreeNode already stored it; addPopupMenuItems
			// checks this value.
			this.m_sType = oGroup.getCMetadataType();

			m_icon = MetadataUtility.getObjectIcon(oGroup);
		}

		protected void createActions()
		{
			super.createActions();
		}

		public void updateWorkspaceUIComponents(boolean bActive)
		{
			super.updateWorkspaceUIComponents(bActive);
		}

		public void addPopupMenuItems(JPopupMenu mnuPopup)
		{
			mnuPopup.add(new BILineageAction(this.m_oGroup, Workspace.getWorkspace(), false));
			// Two lineage actions that differ only in the boolean flag, followed by Properties
			// from cTreeNode.
			mnuPopup.add(new BILineageAction(this.m_oGroup, Workspace.getWorkspace(), true));
			super.addPopupMenuItems(mnuPopup);
		}

		public void onProperties()
		{
			try
			{
				GroupPropertyDialog.showDialog(this.m_oGroup);
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
		}

		/**
		 * The label gets the repeat prefix but no repository suffix.
		 */
		public String toString()
		{
			StringBuffer sName = new StringBuffer();
			if (m_nodeFirstInstance != null) {
				sName.append(ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.AdditionalInstance.fmt.txt", m_sName));
			}
			else{
				sName.append(m_sName);
			}
			return sName.toString();
		}
	}
	
	/**
	 * Node for the job that runs the steps listed beneath it.
	 */
	protected static class cJobTreeNode extends ImpactAnalysisReportTab.cTreeNode
	{
		static final long serialVersionUID = 1L;
		protected WsAbstractAction m_actViewJob;

		public cJobTreeNode(Job oJob) throws RemoteException
		{
			super(oJob);
		}

		protected void createActions()
		{
			super.createActions();
		}

		public void updateWorkspaceUIComponents(boolean bActive)
		{
			super.updateWorkspaceUIComponents(bActive);
		}

		/**
		 * Job nodes add no popup entries.
		 */
		public void addPopupMenuItems(JPopupMenu mnuPopup)
		{
		}

		protected class cViewJobAction extends WsAbstractAction
		{
			static final long serialVersionUID = 1L;
			public cViewJobAction()
			{
				super(ImpactAnalysisReportTab.bundle, "ImpactAnalysisReportTab.ViewJob");
				setMenuSupportId("viewjob");
				setHidable(true);
			}

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Opens the job through the tab's showProcessView using this node's name, type
					// and FQID.
					ImpactAnalysisReportTab.showProcessView(cJobTreeNode.this.getName(), cJobTreeNode.this.getType(), cJobTreeNode.this.getFQID());
				}
				catch (RemoteException e1)
				{
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Node for a physical table, external table or cube.
	 */
	protected static class cTableTreeNode extends ImpactAnalysisReportTab.cTreeNode
	{
		static final long serialVersionUID = 1L;
		protected WsAbstractAction m_actViewData;
		protected WsAbstractAction m_actViewFile;
		Classifier m_oTable;

		public cTableTreeNode(Classifier oTable) throws RemoteException
		{
			super(oTable);
			this.m_oTable = oTable;
		}

		protected void createActions()
		{
			super.createActions();
		}

		public void updateWorkspaceUIComponents(boolean bActive)
		{
			super.updateWorkspaceUIComponents(bActive);
		}

		public void addPopupMenuItems(JPopupMenu mnuPopup)
		{
			super.addPopupMenuItems(mnuPopup);
		}

		protected class cViewDataAction extends WsAbstractAction
		{
			static final long serialVersionUID = 1L;
			public cViewDataAction()
			{
				super(ImpactAnalysisReportTab.bundle, "Tree.PopupMenu.ViewData");
				setMenuSupportId("viewdata");
				setHidable(true);
			}

			/**
			 * Opens a data view for the table.
			 */
			public void actionPerformed(ActionEvent e)
			{
				WsViewFactory.showView(m_oTable, ViewDataView.class);
			}
		}

		protected class cViewFileAction extends WsAbstractAction
		{
			static final long serialVersionUID = 1L;
			public cViewFileAction()
			{
				super(ImpactAnalysisReportTab.bundle, "Tree.PopupMenu.ViewRawData");
				setMenuSupportId("viewfile");
				setHidable(true);
			}

			public void actionPerformed(ActionEvent e)
			{
				// Opens a raw data view for the table.
				WsViewFactory.showView(m_oTable, RawDataView.class);
			}
		}
		
	}
	
	/**
	 * Report rooted at a transformation. It walks the transformation's steps, their jobs, tables
	 * and transformations, then its information maps in the walk direction.
	 */
	protected static class cTransformationTreeModel extends ImpactAnalysisReportTab.cTreeModel
	{
		static final long serialVersionUID = 1L;
		private Transformation m_oTrans;
		private boolean m_bDataMovedToModel;

		public cTransformationTreeModel(Transformation oTrans, boolean bForward)
		throws RemoteException
		{
			super(new ImpactAnalysisReportTab.cTransformationTreeNode(oTrans), bForward);
			m_oTrans = oTrans;
		}

		public void populateStore()
		throws MdException, RemoteException
		{
			populateStore(m_oTrans);
		}

		/**
		 * Deep-reads the transformation with the same step, precedence and job template used by
		 * the other models.
		 */
		private void populateStore(Transformation oTrans)
		throws MdException, RemoteException
		{
			List lAssociations = new ArrayList();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add("TransformationTargets");
				sbTemplate.append("<Select><Steps/><ClassifierTargets/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierTargets/><TriggeredEvents/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><PredecessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Successors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");				
			}
			else
			{
				lAssociations.add("TransformationSources");
				sbTemplate.append("<Select><Steps/><ClassifierSources/></Select>");				
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><SuccessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Predecessors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");				
			}
			sbTemplate.append("</Templates>");

			int fFlags = 268;
			if (ImpactAnalysisReportTab.getUseDependentReposFlag()) fFlags |= (16384 | 8192);
			Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oTrans, null, lAssociations, sbTemplate.toString(), fFlags);
		}

		/**
		 * Builds the tree once. Steps from the root transformation come first, each under a job
		 * node at the root. Then information maps are added: from the transformation's sources
		 * when forward, from its source transformations when backward.
		 */
		public void moveDataToModel()
		throws MdException, RemoteException
		{
			if (m_bDataMovedToModel) return;

			ImpactAnalysisReportTab.cTreeNode nodeRoot = (ImpactAnalysisReportTab.cTreeNode)getRoot();

			removeAllChildrenFromParent(nodeRoot);

			cStepList lSteps = getNextSteps(m_oTrans);

			for (int iStep = 0; iStep < lSteps.size(); iStep++)
			{
				addStepNode(nodeRoot, nodeRoot, lSteps.getStep(iStep), null);
			}
		
			List lSourceTrans = new ArrayList();
			
			if (m_bForward)
				lSourceTrans = m_oTrans.getTransformationSources();
			else
				lSourceTrans = m_oTrans.getSourceTransformations();

			for (int i = 0; i < lSourceTrans.size(); i++)
			{
				addInformationMap((Transformation)lSourceTrans.get(i), nodeRoot);
			}
			
			m_bDataMovedToModel = true;
		}

		/**
		 * Places a step under its job node and expands it into tables and transformations,
		 * following the same rules as the feature model's addStepNode.
		 */
		private void addStepNode(cTreeNode nodeParent, cTreeNode nodeTable, cStep step, Job oJob) 
		throws MdException, RemoteException
		{
			Job oStepJob = ImpactAnalysisReportTab.getJobFor(step.getStep());
			if (oStepJob == null) return;
			if (oStepJob != oJob)
			{
				if (nodeTable == null)
				{
					Workspace.getDefaultLogger().log(ILogger.WARN, "nodeTable == null when switching jobs");
					nodeTable = nodeParent;
				}
				nodeParent = new ImpactAnalysisReportTab.cJobTreeNode(oStepJob);
				addChild(nodeParent, nodeTable);
			}

			cTreeNode nodePrevious = find(step.getStep());
			cTreeNode nodeStep = new ImpactAnalysisReportTab.cStepTreeNode(step.getStep());
			addChild(nodeStep, nodeParent);

			if (nodePrevious != null)
			{
				nodeStep.setFirstInstance(nodePrevious);
				return;
			}

			List lTables = getNextTables(step.getMaps());
			if (lTables.size() > 1)
			{
				for (int iTable = 0; iTable < lTables.size(); iTable++)
				{
					cTreeNode nodeBranch = new ImpactAnalysisReportTab.cBranchTreeNode(ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.TableBranch.fmt.txt", new Integer(iTable + 1)));
					addChild(nodeBranch, nodeStep);

					addTableNode(nodeBranch, (Classifier)lTables.get(iTable), oStepJob);
				}
			}
			else if (lTables.size() == 1)
			{
				addTableNode(nodeParent, (Classifier)lTables.get(0), oStepJob);
			}
			
			List lTrans;
			
			if (m_bForward)
				lTrans = step.getStep().getSourceTransformations();
			else
				lTrans = step.getStep().getTargetTransformations();
			
			if (lTrans.size() > 1)
			{
				for (int iTrans = 0; iTrans < lTrans.size(); iTrans++)
				{
					cTreeNode nodeBranch = new ImpactAnalysisReportTab.cBranchTreeNode(ImpactAnalysisReportTab.bundle.formatString("ImpactAnalysisReportTab.TableBranch.fmt.txt", new Integer(iTrans + 1)));
					addChild(nodeBranch, nodeStep);

					addTransformationNode(nodeBranch, (Transformation)lTrans.get(iTrans), oStepJob);
				}
			}
			else if (lTrans.size() == 1)
			{
				addTransformationNode(nodeParent, (Transformation)lTrans.get(0), oStepJob);
			}
		}
		
		/**
		 * Adds a transformation node, deep-reads it, and places its steps each under a job node
		 * beneath it.
		 */
		private void addTransformationNode(cTreeNode nodeParent, Transformation oTrans, Job oJob)
		throws MdException, RemoteException
		{
			cTreeNode nodeTable = null;

			cTreeNode nodePrev = find(oTrans);
			nodeTable = new ImpactAnalysisReportTab.cTransformationTreeNode(oTrans);
			
			addChild(nodeTable, nodeParent);
			if (nodePrev != null)
			{
				nodeTable.setFirstInstance(nodePrev);
				return;
			}

			populateStore(oTrans);

			cStepList lSteps = getNextSteps(oTrans);

			for (int iStep = 0; iStep < lSteps.size(); iStep++)
			{
				addStepNode(nodeParent, nodeTable, lSteps.getStep(iStep), null);
			}
		}

		/**
		 * After following the steps, information maps are added under the table node: source
		 * transformations when backward, target transformations when forward.
		 */
		private void addTableNode(cTreeNode nodeParent, Classifier oTable, Job oJob) 
		throws MdException, RemoteException
		{
			cTreeNode nodeTable = null;
			
			if (oTable.getCMetadataType().equals("PhysicalTable") || oTable.getCMetadataType().equals("ExternalTable") || oTable.getCMetadataType().equals("Cube")){
				cTreeNode nodePrev = find(oTable);
				nodeTable = new ImpactAnalysisReportTab.cTableTreeNode(oTable);
				addChild(nodeTable, nodeParent);

				if (nodePrev != null)
				{
					nodeTable.setFirstInstance(nodePrev);
					return;
				}

				populateStore(oTable);
			}

			if (!oTable.getCMetadataType().equals("Cube")){
				cStepList lSteps = getNextSteps(oTable);

				for (int iStep = 0; iStep < lSteps.size(); iStep++)
				{
					addStepNode(nodeParent, nodeTable, lSteps.getStep(iStep), oJob);
				}
			}
			
			List lSourceTrans;
				
			if (!m_bForward){
				lSourceTrans = oTable.getSourceTransformations();
				
				for (int i = 0; i < lSourceTrans.size(); i++)
				{
					addInformationMap((Transformation)lSourceTrans.get(i), nodeTable);

				}	
			}
			else{
				lSourceTrans = oTable.getTargetTransformations();
				
				for (int i = 0; i < lSourceTrans.size(); i++)
				{
					addInformationMap((Transformation)lSourceTrans.get(i), nodeTable);
				}
			}
		}

		private void populateStore(Classifier oTable)
		throws MdException, RemoteException
		{
			List lAssociations = new ArrayList();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add("SourceClassifierMaps");
				lAssociations.add("SourceTransformations");
				sbTemplate.append("<Select><Steps/><ClassifierTargets/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierTargets/><TriggeredEvents/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><PredecessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Successors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			else
			{
				lAssociations.add("TargetClassifierMaps");
				sbTemplate.append("<Select><Steps/><ClassifierSources/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><SuccessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Predecessors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 268;
			if (ImpactAnalysisReportTab.getUseDependentReposFlag()) fFlags |= (16384 | 8192);
			Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oTable, null, lAssociations, sbTemplate.toString(), fFlags);
		}

		/**
		 * Unlike the other models, entries that are not a TransformationStep are skipped instead
		 * of cast.
		 */
		private cStepList getNextSteps(Transformation oTrans) throws MdException, RemoteException
		{
			cStepList lSteps = new cStepList();
			
			List lTSs = getTransformationSteps(oTrans);
		
			for (int iTS = 0; iTS < lTSs.size(); iTS++)
			{
				Object temp = lTSs.get(iTS);
				if (temp instanceof TransformationStep){
					TransformationStep oTS = (TransformationStep)temp;

					List lCMs = oTS.getTransformations();

					if (!lCMs.isEmpty()){
						lSteps.add(oTS, (ClassifierMap)lCMs.get(0));
					}
				}
			}
				
			return lSteps;
		}
		
		
		/**
		 * Next steps from a table, first step per classifier map, with shared steps merged.
		 */
		private cStepList getNextSteps(Classifier oTable) throws MdException, RemoteException
		{
			cStepList lSteps = new cStepList();
			List lCMs = getClassifierMaps(oTable);
			for (int iCM = 0; iCM < lCMs.size(); iCM++)
			{
				ClassifierMap oCM = (ClassifierMap)lCMs.get(iCM);
				List lTSs = oCM.getSteps();
				if (!lTSs.isEmpty()) lSteps.add((TransformationStep)lTSs.get(0), oCM);
			}
			return lSteps;
		}
		
	    /**
	     * Forward returns transformation targets, backward transformation sources.
	     */
	    protected List getTransformationSteps(Transformation oTrans) throws MdException, RemoteException
	    {
	      if (m_bForward) return oTrans.getTransformationTargets();
	      return oTrans.getTransformationSources();
	    }
		
		/**
		 * Concatenates the tables of each map in map order.
		 */
		private List getNextTables(List lCMs) throws MdException, RemoteException
		{
			List lTables = new ArrayList();
			for (int iCM = 0; iCM < lCMs.size(); iCM++)
			{
				ClassifierMap oCM = (ClassifierMap)lCMs.get(iCM);
				lTables.addAll(getTables(oCM));
			}
			return lTables;
		}
		
		/**
		 * Forward follows transformation sources, backward source transformations. Each entry
		 * becomes another information map or, for a Classifier, a table node through addTableNode
		 * with no job. A repeat is linked, but its entries are still walked.
		 */
		private void addInformationMap(Transformation trans, cTreeNode nodeTable)
		throws MdException, RemoteException
		{
			cTreeNode nodePrev = find(trans);

			cInformationMapTreeNode imTreeNode = new cInformationMapTreeNode(trans);
			addChild(imTreeNode, nodeTable);

			if (nodePrev != null) imTreeNode.setFirstInstance(nodePrev);
			
			List l_SourceTrans = null;
			if (m_bForward)
				l_SourceTrans = trans.getTransformationSources();
			else
				l_SourceTrans = trans.getSourceTransformations();
			
			for (int i = 0; i < l_SourceTrans.size(); i++)
			{	
				if (l_SourceTrans.get(i) instanceof Transformation){
					Transformation sourceTrans = (Transformation)l_SourceTrans.get(i);
					addInformationMap(sourceTrans, imTreeNode);
				}
				if (l_SourceTrans.get(i) instanceof Classifier){
					Classifier sourceTrans = (Classifier)l_SourceTrans.get(i);
					addTableNode(imTreeNode, sourceTrans, null);
				}
			}
		}
	}
	
	/**
	 * Node for a transformation whose icon depends on its transform role, loading the role first
	 * when it is empty.
	 */
	protected static class cTransformationTreeNode extends cTreeNode
	{
		static final long serialVersionUID = 1L;
		protected WsAbstractAction m_actViewData;
		protected WsAbstractAction m_actViewFile;
		Transformation m_oTrans;

		public cTransformationTreeNode(Transformation oTrans) throws RemoteException
		{
			super(oTrans);
			this.m_oTrans = oTrans;
			
			// Example with dependent repositories on: 264 | 16384 | 8192 = 24840.
			int fFlags = 264;
			if (getUseDependentReposFlag()) fFlags |= (16384 | 8192);

			try{
				// fetch the transformation's attributes when its role is not loaded yet
				if (oTrans.getTransformRole().length() == 0){
					// No association list and no template, so the request covers only the
					// transformation itself.
					Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(oTrans, null, null, null, fFlags);
				}
			}catch (MdException mde){
				mde.printStackTrace();
			}catch (RemoteException re){
				Workspace.handleRemoteException(re);
			}
			// The icon follows the role, read after any fetch above; if that fetch failed, the
			// role is read as it stands.
			m_icon = ImpactAnalysisUtilities.getCubeTypeIcon(oTrans.getTransformRole());
		}

		protected void createActions()
		{
			super.createActions();
		}

		public void updateWorkspaceUIComponents(boolean bActive)
		{
			super.updateWorkspaceUIComponents(bActive);
		}
		
		public void addPopupMenuItems(JPopupMenu mnuPopup)
		{
			super.addPopupMenuItems(mnuPopup);
		}
		
	}
	
	/**
	 * Root node for a transform prototype, with a fixed icon and a properties object built from
	 * the prototype itself.
	 */
	protected static class cTransformTreeNode extends ImpactAnalysisReportTab.cTreeNode
	{
		static final long serialVersionUID = 1L;
		private Prototype m_oTransformPrototype;

		public cTransformTreeNode(Prototype oTransformPrototype) throws RemoteException
		{
			super(oTransformPrototype);
			this.m_oTransformPrototype = oTransformPrototype;

			setIcon(ImpactAnalysisReportTab.bundle.getImageIcon("SASUserExit.StepOut.image"));
		}

		protected Root createPropertiesObject(MdObjectStore store)
		throws RemoteException
		{
			MdFactoryImpl factory = (MdFactoryImpl)Workspace.getMdFactory();

			return factory.createComplexMetadataObject(store, this.m_oTransformPrototype);
		}
	
	}
}
