/*
 * Wizard tab that shows a checkbox tree, built on demand by a subclass, with toolbar buttons that
 * check or uncheck every node. Callers pass in the tree, then call initialize to build the toolbar
 * and configure the tree with an empty model, then layoutWidgets to place both on the panel. A
 * load-direction doDataExchange triggers moveDataToView, which asks createTree for the root only
 * once and starts with every node checked. The shared flags _treeCreated and _canClickNext record
 * whether the tree was built and whether the wizard may move on; a build failure empties the tree
 * and clears _canClickNext.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.swing.visuals.CheckBoxTree;
import com.ralnoro.swing.visuals.CheckBoxTreeCellRendererWrapper;
import com.ralnoro.swing.visuals.util.LayoutConstants;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAbstractAction;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public abstract class AbstractCheckBoxTreePanel extends
		WsDescriptionWizardTab implements TreeSelectionListener {

	private static final long serialVersionUID = 1L;
	private static WAdminResource bundle = new WAdminResource(AbstractCheckBoxTreePanel.class);
	private static ImageIcon REPOSITORY_ICON = bundle.getImageIcon("Images.Repository.image");
	private static ImageIcon DEFAULT_ICON = bundle.getImageIcon("Images.Default.image");
	private static ImageIcon TOOL_ICON = bundle.getImageIcon("Images.ToolsIcon.image");
	protected static final Insets _margin = new Insets(2, 2, 2, 2);
	protected CheckBoxTree _tree;
	protected JScrollPane _scrollPane;
	protected JToolBar _toolBar;
	protected JButton _selectAllButton;
	protected JButton _clearAllButton;
	/**
	 * Set only after a built model is installed; it stops moveDataToView from calling createTree
	 * again.
	 */
	protected boolean _treeCreated = false;
	/**
	 * Cleared by handleTreeFailure and set again by each successful build.
	 */
	protected boolean _canClickNext = true;
	protected Logger _log;

	public AbstractCheckBoxTreePanel(CheckBoxTree tree) {
		super();
		_tree = tree;
	}

	/** Initialize this dialog panel. */
	public void initialize(Logger log) {

		// Kept for moveDataToView's error logging, which skips logging when this is null.
		this._log = log;

		_toolBar = new JToolBar();
		_toolBar.setBorderPainted(false);
		_toolBar.setFloatable(false);
		_toolBar.setRollover(true);

		// select all button
		ImageIcon selectIcon = bundle
				.getImageIcon("AbstractCheckBoxTreePanel.Select.Icon.image");
		_selectAllButton = VisualsUtil.createRolloverButton(new SelectAllAction(),
				selectIcon, bundle.getString("AbstractCheckBoxTreePanel.SelectAll.txt"));
		_toolBar.add(_selectAllButton);

		// separator
		_toolBar.addSeparator(new Dimension(5, 0));

		// clear all button
		ImageIcon clearIcon = bundle
				.getImageIcon("AbstractCheckBoxTreePanel.Clear.Icon.image");
		_clearAllButton = VisualsUtil.createRolloverButton(new ClearAllAction(),
				clearIcon, bundle.getString("AbstractCheckBoxTreePanel.ClearAll.txt"));
		_toolBar.add(_clearAllButton);

		// now set up the tree
		// tree will be created on demand
		_tree.setModel(new DefaultTreeModel(null));
		// The null-root model set above is a placeholder until moveDataToView installs the built
		// tree; with the root hidden, its children appear as top-level rows.
		_tree.setRootVisible(false);
		_tree.setCheckBoxShouldCheckParents(true);
		_tree.setCheckBoxShouldCheckChildren(true);
		_tree.setShowSelectionIcon(false);
		_tree.setCheckBoxOnRootNode(true);
		_tree.setCellRenderer(new CheckBoxTreeCellRendererWrapper(
				new TreeNodeRenderer()));
		// The panel listens to both the checked model and the ordinary selection model, so
		// valueChanged runs on check changes as well as on row selection.
		_tree.getCheckedModel().addTreeSelectionListener(this);
		// layoutWidgets adds this scroll pane and _toolBar, so initialize must run before
		// layoutWidgets.
		_scrollPane = new JScrollPane(_tree);
		_scrollPane.setVisible(true);
		_tree.addTreeSelectionListener(this);
	}

	/**
	 * Layout the widgets within a dialog panel. Override this function in
	 * subclass.
	 */
	public void layoutWidgets() {

		GridBagLayout gbl = new GridBagLayout();

		setLayout(gbl);

		// Toolbar sits right-aligned in column 1 of row 0; the tree below spans both columns and
		// takes all spare space.
		add(_toolBar, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				LayoutConstants.EMPTY_INSETS, 0, 0));

		// tree
		add(_scrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 2.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5,
						0, 0, 0), 0, 5));
	}

	/**
	 * Performs data exchange to or from the dialog panel. Override this
	 * function in a subclass.
	 */
	public boolean doDataExchange(boolean bSaveToModel) {

		// Only loading (false) does anything; saving is a no-op that reports success.
		if (!bSaveToModel) {
			moveDataToView();
		}

		return true;
	}

	/**
	 * Move data to this panel. Will do nothing if the tree has already been
	 * created Otherwise it will be created
	 */
	public void moveDataToView() {

		if (!_treeCreated) {
			try {
				// The wait cursor is restored in the finally block whether the build succeeds or
				// fails.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// createTree may throw MdException or RemoteException; both reach the generic
				// Exception branch below.
				DefaultTreeModel model = new DefaultTreeModel(createTree());
				this._tree.setModel(model);
				_treeCreated = true;

				// check nodes now
				TreePath path = new TreePath(model.getRoot());

				// Checking the root path and then all its children means a freshly built tree
				// starts fully checked.
				this._tree.checkPath(path, true, true);
				this._tree.checkChildren(path, true, true);
				_canClickNext = true;
			} catch (IllegalStateException e) {

				// An IllegalStateException empties the tree without logging anything.
				handleTreeFailure();

			} catch (Exception e) {
				// Other failures also empty the tree and are logged as the bundle message plus the
				// exception message, each treated as empty when null; for example, a null bundle
				// message and exception message "timeout" give " timeout".
				handleTreeFailure();

				String message = bundle.getRawString("Tree.Error.txt");
				if (message == null)
					message = "";
				String msg = message + " "
						+ (e.getMessage() != null ? e.getMessage() : "");
				if (_log != null)
					_log.error(msg, e);

			} finally {

				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	protected abstract TreeNode createTree() throws MdException, RemoteException;

	/**
	 * Handle a failure to build the tree. Clears the tree and prevents
	 * moving on.
	 * 
	 */
	protected void handleTreeFailure() {

		// _treeCreated is not reset here: a failure inside createTree leaves it false so the next
		// load retries, while a failure after it was set true keeps later loads from rebuilding.
		DefaultTreeModel model = new DefaultTreeModel(null);
		this._tree.setModel(model);
		_canClickNext = false;
	}

	/**
	 * Get the selected items from the tree
	 */
	protected List getSelectedItems() {
		// get path for this
		TreePath[] paths = _tree.getSelectionPaths();
		// The result is a raw list mixing Repository and AnalysisToolModel objects; other node
		// types and nodes with a null payload are skipped, and no selection gives an empty list.
		List items = new ArrayList();
		if (paths != null) {
			int length = paths.length;

			for (int i = 0; i < length; i++) {
				Object obj = paths[i].getLastPathComponent();
				if (obj instanceof RepositoryTreeObjectNode) {
					RepositoryTreeObjectNode node = (RepositoryTreeObjectNode) obj;
					Repository rep = node.getRepository();

					if (rep != null)
						items.add(rep);
				} else if (obj instanceof ToolTreeObjectNode) {
					ToolTreeObjectNode node = (ToolTreeObjectNode) obj;
					AnalysisToolModel ti = node.getToolModel();
					if (ti != null)
						items.add(ti);
				}
			}
		}

		return items;
	}

	/** Select all repositories with the children. */
	protected class SelectAllAction extends WsAbstractAction {

		private static final long serialVersionUID = 92000001L;

		public void actionPerformed(ActionEvent e) {

			// The cast holds because initialize and moveDataToView only install DefaultTreeModel
			// instances; a null root, before a build or after a failure, makes the button do
			// nothing.
			DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();

			if (model.getRoot() != null) {
				TreePath path = new TreePath(model.getRoot());
				// Only the root's children are passed; the root row is hidden.
				_tree.checkChildren(path, true, true);
			} // root not null
		}
	}

	/** Unselect all repositories with the children. */
	protected class ClearAllAction extends WsAbstractAction {

		private static final long serialVersionUID = 92000001L;

		public void actionPerformed(ActionEvent e) {

			DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();

			if (model.getRoot() != null) {
				TreePath path = new TreePath(model.getRoot());
				// Same call as SelectAllAction with false, unchecking every child of the root.
				_tree.checkChildren(path, false, true);
			} // root not null

		}

	}

	public void valueChanged(TreeSelectionEvent e) {
		// The returned list is discarded.
		getSelectedItems();
	}

	/**
	 * Used inside CheckBoxTreeCellRendererWrapper, which initialize installs as the tree's
	 * renderer.
	 */
	class TreeNodeRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 9200000001L;

		/**
		 * Constructs a renderer
		 */
		public TreeNodeRenderer() {
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			// The superclass call sets text and default icons first; the branches below only
			// replace the icon.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
					row, hasFocus);
			Icon icon = null;

			// Tool and repository nodes are tested before the generic DefaultMutableTreeNode case,
			// so the specific icon wins if those nodes are also DefaultMutableTreeNodes.
			if (value instanceof ToolTreeObjectNode) {
				ToolTreeObjectNode node = (ToolTreeObjectNode) value;
				node.getToolModel();
				icon = TOOL_ICON;
			} else if (value instanceof RepositoryTreeObjectNode)
				icon = REPOSITORY_ICON;
			else if (value instanceof DefaultMutableTreeNode)
				icon = DEFAULT_ICON;

			// Values matching no branch keep the icon chosen by the superclass.
			if (icon != null)
				setIcon(icon);

			return this;
		}
	}
}
