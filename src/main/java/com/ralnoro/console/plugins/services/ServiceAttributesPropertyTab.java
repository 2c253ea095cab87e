/*
 * Shows and edits the keyword name/value pairs of a metadata Root in a table inside a wizard or
 * property tab, with actions to add, edit, delete and reorder them. The constructor needs a
 * non-null Root and builds the table model and table from it. It then wires the listeners and
 * actions, and only then lays out the widgets; each step uses fields that the step before it set.
 * Loading runs populateStore and then moveDataToView, saving runs moveDataToStore, and both hand
 * the work to the table model. New and Edit open a name/value dialog for a Keyword and write the
 * result back into the table, while the table, row and selection listeners keep the data-changed
 * flag and the enabled state of the actions current.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.Keyword;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.discovery.NameValueAttribute;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.tableview.TableRowModelEvent;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAUndoManager;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAbstractAction;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsButtonsLayout;
import com.ralnoro.workspace.WsDescriptionWizardTab;
import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;
import com.ralnoro.workspace.WsTableRowModelEvent;
import com.ralnoro.workspace.WsTableRowModelListener;
import com.ralnoro.workspace.WsUIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Holds the root whose keywords are listed, the table and model built from that root, and the
 * actions shared by the buttons, the popup menus and the Delete key.
 */
final class ServiceAttributesPropertyTab extends WsDescriptionWizardTab {
    private static final long serialVersionUID = 3257570607087301177L;
    private static final int TABLE_PREFERRED_HEIGHT = 200;
    private static final int TABLE_PREFERRED_WIDTH = 200;
    /**
     * Transient, so Java serialization skips it. It is read again when a keyword is created and
     * when a new keyword is added to the root's keyword list.
     */
    private transient Root _root;
    private WsAbstractAction _actionDelete;
    private WsAbstractAction _actionEdit;
    private WsAbstractAction _actionMoveDown;
    private WsAbstractAction _actionMoveUp;
    private WsAbstractAction _actionNew;
    /**
     * Stores the caller's wish apart from the table's actual setting, because the table is made
     * reorderable only while the tab is also editable; setEditable and setRowsReorderable combine
     * the two.
     */
    private boolean _areRowsReorderable = true;
    private JButton _moveDownBtn;
    private JButton _moveUpBtn;
    /**
     * When true, a row remap caused by sorting does not mark the data as changed.
     */
    private boolean _isSortIgnore;
    private WsTable _wsTable;
    private WsAbstractTableModel _tableModel;

    private class DeleteAction extends WsAbstractAction {
        private static final long serialVersionUID = 3257569494657741621L;

        /**
         * Label resources may carry a mnemonic marker. It is stripped from the name and, when
         * present (index above -1), registered as the mnemonic key. All five actions here build
         * their labels this way.
         */
        private DeleteAction() {
            String label = RB.getStringResource("Action.deleteServiceAttributeName.txt");
            String actionName = Util.getLabelWithoutMnemonic(label);
            int indexMnemonic = Util.getDisplayedMnemonicIndex(label);
            if (indexMnemonic > -1) {
                putValue("MnemonicKey", Util.getDisplayedMnemonic(label));
            }
            putValue("Name", actionName);
            putValue("ShortDescription", RB.getStringResource("Action.deleteServiceAttributeDesc.txt"));
            setMenuSupportId("delete");
        }

        /**
         * Works on the rows gathered from the selected cells and returns silently when there are
         * none. The confirmation message gets the row count, usually 1 under the single-selection
         * mode set in initialize. Only OK deletes, and it does so through the table's undoable
         * delete, so the deletion can be undone.
         */
        public void actionPerformed(ActionEvent e) {
            int[] selRows = ServiceAttributesPropertyTab.this._wsTable.getSelectedRowsFromSelectedCells();
            int selRowsLength = selRows.length;
            if (selRowsLength <= 0) {
                return;
            }
            if (MessageUtil.displayMessage(Message.format(RB.getResources(), "ServiceAttributesPropertyTab.confirmDeleteMsg.fmt.txt", Integer.valueOf(selRowsLength)), RB.getStringResource("ServiceAttributesPropertyTab.confirmDeleteTitle.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                ServiceAttributesPropertyTab.this._wsTable.undoableDeleteSelectedRows();
            }
        }
    }

    private class MoveUpAction extends WsAbstractAction {
        private static final long serialVersionUID = 3762536728174408499L;

        private MoveUpAction() {
            String label = RB.getStringResource("Action.moveUpName.txt");
            String actionName = Util.getLabelWithoutMnemonic(label);
            int indexMnemonic = Util.getDisplayedMnemonicIndex(label);
            if (indexMnemonic > -1) {
                putValue("MnemonicKey", Util.getDisplayedMnemonic(label));
            }
            putValue("Name", actionName);
            putValue("ShortDescription", RB.getStringResource("Action.moveUpDesc.txt"));
            putValue("SmallIcon", Resources.getImageIcon(RB.getStringResource("Common.moveUp.image")));
        }

        /**
         * Shifts the selection by -1 through the undoable move, then marks the tab changed
         * explicitly. updateActions enables this action only when row 0 is not selected, so a move
         * above the top is never offered.
         */
        public void actionPerformed(ActionEvent e) {
            ServiceAttributesPropertyTab.this._wsTable.undoableMoveSelectedRows(-1);
            ServiceAttributesPropertyTab.this.setDataChanged(true);
        }
    }

    private class MoveDownAction extends WsAbstractAction {
        private static final long serialVersionUID = 3760567485736629809L;

        private MoveDownAction() {
            String label = RB.getStringResource("Action.moveDownName.txt");
            String actionName = Util.getLabelWithoutMnemonic(label);
            int indexMnemonic = Util.getDisplayedMnemonicIndex(label);
            if (indexMnemonic > -1) {
                putValue("MnemonicKey", Util.getDisplayedMnemonic(label));
            }
            putValue("Name", actionName);
            putValue("ShortDescription", RB.getStringResource("Action.moveDownDesc.txt"));
            putValue("SmallIcon", Resources.getImageIcon(RB.getStringResource("Common.moveDown.image")));
        }

        /**
         * Shifts the selection by +1. It is enabled only when the last row is not selected, and it
         * marks the tab changed the same way Move Up does.
         */
        public void actionPerformed(ActionEvent e) {
            ServiceAttributesPropertyTab.this._wsTable.undoableMoveSelectedRows(1);
            ServiceAttributesPropertyTab.this.setDataChanged(true);
        }
    }

    protected class MyTableModelListener implements TableModelListener {
        protected MyTableModelListener() {
        }

        /**
         * Any model event marks the tab changed, but only while isListeningForChanges is true.
         * Model updates outside that window leave the flag alone.
         */
        public void tableChanged(TableModelEvent e) {
            if (ServiceAttributesPropertyTab.this.isListeningForChanges()) {
                ServiceAttributesPropertyTab.this.setDataChanged(true);
            }
        }
    }

    private class NewAction extends WsAbstractAction {
        private static final long serialVersionUID = 3616731577908802100L;
        private ServiceAttributesPropertyTab _tab;

        /**
         * The tab is kept only to find the dialog parent; a null tab is rejected.
         */
        private NewAction(ServiceAttributesPropertyTab tab) {
            setTab(tab);
            String label = RB.getStringResource("Action.newServiceAttributeName.txt");
            String actionName = Util.getLabelWithoutMnemonic(label);
            int indexMnemonic = Util.getDisplayedMnemonicIndex(label);
            if (indexMnemonic > -1) {
                putValue("MnemonicKey", Util.getDisplayedMnemonic(label));
            }
            putValue("Name", actionName);
            putValue("ShortDescription", RB.getStringResource("Action.newServiceAttributeDesc.txt"));
            setMenuSupportId("new");
        }

        /**
         * Creates a fresh Keyword in the root's store and opens the dialog with row index -1,
         * which showKeywordDialog reads as a new entry. The tab's top-level ancestor must be a
         * Dialog for the cast to succeed. Metadata failures are reported to the user and not
         * rethrown.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                ServiceAttributesPropertyTab.this.showKeywordDialog((Dialog) _tab.getTopLevelAncestor(), ServiceAttributesPropertyTab.this.createKeyword(), RB.getStringResource("ServiceDiscoveryAttribute.new.header.title"), -1);
            } catch (MdException e2) {
                MessageUtil.displayMetadataExceptionMessage(e2, "Creating");
            }
        }

        private void setTab(ServiceAttributesPropertyTab tab) {
            if (tab == null) {
                throw new IllegalArgumentException();
            }
            _tab = tab;
        }
    }

    protected class TableRowModelListener implements WsTableRowModelListener {
        protected TableRowModelListener() {
        }

        /**
         * A dragged row changes the order, so it always marks the data changed; hiding or showing
         * rows does not.
         */
        public void rowDragged(TableRowModelEvent e) {
            ServiceAttributesPropertyTab.this.setDataChanged(true);
        }

        public void rowsHidden(WsTableRowModelEvent e) {
        }

        public void rowsShown(WsTableRowModelEvent e) {
        }

        /**
         * A remap changes the view order and counts as a change, unless setSortIgnore(true) was
         * called first.
         */
        public void rowsRemapped(ChangeEvent e) {
            if (!ServiceAttributesPropertyTab.this._isSortIgnore) {
                ServiceAttributesPropertyTab.this.setDataChanged(true);
            }
        }
    }

    /**
     * Uses the title from the resources as the tab name.
     */
    ServiceAttributesPropertyTab(Root root) throws MdException {
        this(root, RB.getStringResource("ServiceAttributesPropertyTab.title.txt"));
    }

    /**
     * Order matters here. setRoot builds _tableModel and _wsTable, and initialize needs both and
     * creates the actions. layoutWidgets needs those actions and creates the move buttons that
     * updateComponents later shows or hides. A null root raises IllegalArgumentException before
     * anything is built.
     */
    ServiceAttributesPropertyTab(Root root, String title) throws MdException {
        super(Message.format(RB.getResources(), "ServiceAttributesPropertyTab.prompt.fmt.txt", NameValueAttribute.class.getName()));
        setRoot(root);
        setName(title);
        setHelpProduct(HelpKeys.get("p.services.help"));
        setHelpTopic(HelpKeys.get("t.namevalueattrs.help"));
        initialize();
        layoutWidgets();
    }

    @Override
    protected void initialize() {
        // The actions must exist first, because the Delete key binding below uses one of them and
        // the selection listener later enables and disables all of them.
        createActions();
        this._wsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this._wsTable.setColumnSelectionAllowed(false);
        this._wsTable.setRowSelectionAllowed(true);
        ListSelectionModel lsm = this._wsTable.getSelectionModel();
        // Single selection means at most one row is normally selected, which fits Edit's one-row
        // rule. Delete and the move actions still loop over whatever
        // getSelectedRowsFromSelectedCells returns.
        lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsm.addListSelectionListener(createTableSelectionListener());
        // The table records its undoable inserts, deletes and moves in the tab's undo manager.
        // setWAUndoManager keeps the two in step if the manager is replaced.
        this._wsTable.setUndoManager(this.waum);
        this._wsTable.setPreferredScrollableViewportSize(new Dimension(200, 200));
        this._wsTable.setToolTipText(Message.format(RB.getResources(), "ServiceAttributesPropertyTab.tip.fmt", NameValueAttribute.class.getName()));
        this._wsTable.setRowHeaderPopupMenuRequestListener(createRowHeaderPopupMenuRequestListener());
        this._wsTable.setTablePopupMenuRequestListener(createTablePopupMenuRequestListener());
        this._wsTable.setViewportPopupMenuRequestListener(createViewportPopupMenuRequestListener());
        this._tableModel.addTableModelListener(createTableModelListener());
        this._wsTable.getRowModel().addRowModelListener(createTableRowModelListener());
        // The action object serves as its own action-map key, and the Delete key with no modifiers
        // maps to it. Pressing Delete therefore runs the same confirm-and-delete path as the
        // button and the menus.
        this._wsTable.getActionMap().put(this._actionDelete, this._actionDelete);
        this._wsTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), this._actionDelete);
    }

    protected void layoutWidgets() {
        // The table panel fills the center, and the row of buttons sits below it.
        setLayout(new BorderLayout());
        add(createTablePanel(), "Center");
        add(createButtonsPanel(), BorderLayout.SOUTH);
    }

    /**
     * The label is tied to the table with setLabelFor, so its mnemonic moves focus to the table.
     */
    private WAPanel createTablePanel() {
        WAPanel tablePanel = new WAPanel();
        tablePanel.setLayout(new GridBagLayout());
        JScrollPane scrollPane = new JScrollPane(this._wsTable);
        String labelText = RB.getStringResource("ServiceAttributesPropertyTab.tableLabel.txt");
        JLabel label = new JLabel(Util.getLabelWithoutMnemonic(labelText));
        int iIndex = Util.getDisplayedMnemonicIndex(labelText);
        if (iIndex > -1) {
            label.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));
            label.setDisplayedMnemonicIndex(iIndex);
        }
        label.setLabelFor(this._wsTable);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        // gridwidth 0 is GridBagConstraints.REMAINDER, so the label ends its row and the scroll
        // pane is placed on the next one.
        gbc.gridwidth = 0;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.weightx = 1.0d;
        tablePanel.add(label, gbc);
        // The scroll pane takes all spare space in both directions through fill BOTH, weighty 1
        // and gridheight REMAINDER (0). The label keeps its natural size at the top left.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0d;
        gbc.gridheight = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        tablePanel.add(scrollPane, gbc);
        return tablePanel;
    }

    /**
     * false loads: it populates the store once, then copies the store into the view. true saves
     * the view back. The result is always true.
     */
    public boolean doDataExchange(boolean moveToStore) throws MdException, RemoteException {
        if (moveToStore) {
            moveDataToStore();
        } else {
            populateStore();
            moveDataToView();
        }
        return true;
    }

    @Override
    public void moveDataToStore() throws MdException, RemoteException {
        this._tableModel.moveDataToStore();
    }

    public void moveDataToView() throws MdException, RemoteException {
        this._tableModel.moveDataToModel();
    }

    public void onNext() {
        onTransition();
    }

    public void onBack() {
        onTransition();
    }

    /**
     * Both wizard directions save the table first. Errors are shown in a message and swallowed
     * here, so neither onNext nor onBack passes them on.
     */
    private void onTransition() {
        try {
            moveDataToStore();
        } catch (MdException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        } catch (RemoteException e2) {
            MessageUtil.displayRemoteExceptionMessage(e2);
        }
    }

    /**
     * Accepts any table content; no per-row checks are made here.
     */
    @Override
    public boolean validateData() {
        return true;
    }

    /**
     * The store-populated flag stops the store from being loaded more than once. It is set only
     * after the model's populateStore returns, so a thrown exception leaves it false and the next
     * call tries again.
     */
    public void populateStore() throws MdException, RemoteException {
        if (!isStorePopulated()) {
            this._tableModel.populateStore();
            setStorePopulated(true);
        }
    }

    /**
     * Sorting follows editability, while reordering needs both editability and the stored
     * reorderable wish. For example, editable true with _areRowsReorderable false gives a table
     * that can be sorted but not dragged. The action states are then recomputed.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        this._wsTable.setEditable(editable);
        this._wsTable.setRowsReorderable(editable && this._areRowsReorderable);
        this._wsTable.setSortingEnabled(editable);
        updateActions();
    }

    /**
     * The flag is stored before updateActions runs, so the move actions see the new value.
     * updateComponents uses the move buttons, so this method may be called only after
     * layoutWidgets has created them.
     */
    public void setRowsReorderable(boolean areRowsReorderable) {
        this._wsTable.setRowsReorderable(isEditable() && areRowsReorderable);
        this._areRowsReorderable = areRowsReorderable;
        updateActions();
        updateComponents();
    }

    public void setSortIgnore(boolean sortIgnore) {
        this._isSortIgnore = sortIgnore;
    }

    /**
     * When reordering is off, the move buttons are hidden, not merely disabled.
     */
    public void updateComponents() {
        this._moveDownBtn.setVisible(this._areRowsReorderable);
        this._moveUpBtn.setVisible(this._areRowsReorderable);
    }

    /**
     * Passes the new manager to the table as well, so undoable table edits keep going to the same
     * manager as the tab.
     */
    @Override
    public void setWAUndoManager(WAUndoManager undoManager) {
        super.setWAUndoManager(undoManager);
        this._wsTable.setUndoManager(undoManager);
    }

    /**
     * Appends a row for the given object, which for keywords is a Keyword passed as a Root. The
     * values go to model row iRowCount, one past the old last row. With 3 rows, the insert is
     * called with 2 and the name, description and object go to row 3. With an empty table, the
     * insert gets -1 and the values go to row 0. The object is stored in the actual column so Edit
     * can read it back. A RemoteException is rethrown as MdException.
     */
    private void createNewTableRow(Root root) throws MdException {
        try {
            int iRowCount = this._wsTable.getRowCount();
            this._wsTable.undoableInsertNewRow(iRowCount - 1);
            this._tableModel.setValueAt(root.getName(), iRowCount, RootTableModel.COLUMN_INDEX_NAME);
            this._tableModel.setValueAt(root.getDesc(), iRowCount, RootTableModel.COLUMN_INDEX_DESC);
            this._tableModel.setValueAt(root, iRowCount, RootTableModel.COLUMN_INDEX_ACTUAL);
            this._tableModel.fireTableRowsUpdated(iRowCount, iRowCount);
        } catch (RemoteException re) {
            throw new MdException(re);
        }
    }

    /**
     * The keyword is created in the root's own object store and repository. It is added to the
     * root's keyword list only once the dialog completes without Cancel.
     */
    private Keyword createKeyword() throws MdException {
        Keyword keyword = null;
        try {
            MdObjectStore objectStore = (MdObjectStore) this._root.getObjectStore();
            keyword = (Keyword) Workspace.getMdFactory().createComplexMetadataObject(objectStore, "", "Keyword", this._root.getRepositoryID());
        } catch (RemoteException re) {
            throw new MdException(re);
        }
        return keyword;
    }

    /**
     * initialize calls each of these listener factories once while it wires up the table.
     */
    protected ListSelectionListener createTableSelectionListener() {
        return new TableSelectionListener();
    }

    protected WsTableRowModelListener createTableRowModelListener() {
        return new TableRowModelListener();
    }

    protected TableModelListener createTableModelListener() {
        return new MyTableModelListener();
    }

    protected WsPopupMenuRequestListener createRowHeaderPopupMenuRequestListener() {
        return new RowHeaderPopupMenuRequestListener();
    }

    protected WsPopupMenuRequestListener createTablePopupMenuRequestListener() {
        return new TablePopupMenuRequestListener();
    }

    /**
     * The viewport area below the rows gets the same kind of menu as the table cells, as a
     * separate instance.
     */
    protected WsPopupMenuRequestListener createViewportPopupMenuRequestListener() {
        return new TablePopupMenuRequestListener();
    }

    protected class TableSelectionListener implements ListSelectionListener {
        protected TableSelectionListener() {
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Waits until a selection gesture ends, so the actions are recomputed once per
            // finished change.
            if (!e.getValueIsAdjusting()) {
                ServiceAttributesPropertyTab.this.updateActions();
            }
        }
    }

    private class RowHeaderPopupMenuRequestListener implements WsPopupMenuRequestListener {
        private RowHeaderPopupMenuRequestListener() {
        }

        /**
         * Starts from the table's own row-header menu and adds a separator only when that menu
         * already has items. New and Delete are always appended and show as disabled when their
         * actions are disabled.
         */
        public void popupMenuRequested(MouseEvent event) {
            JPopupMenu mnuPopup = ServiceAttributesPropertyTab.this._wsTable.createRowHeaderPopupMenu();
            WsUIUtilities.addSpaceIconToPopupMenu(mnuPopup);
            if (mnuPopup.getComponentCount() != 0) {
                mnuPopup.addSeparator();
            }
            mnuPopup.add(new JMenuItem(ServiceAttributesPropertyTab.this._actionNew));
            mnuPopup.add(new JMenuItem(ServiceAttributesPropertyTab.this._actionDelete));
            mnuPopup.show((Component) event.getSource(), event.getX(), event.getY());
        }
    }

    private class TablePopupMenuRequestListener implements WsPopupMenuRequestListener {
        private TablePopupMenuRequestListener() {
        }

        /**
         * Only enabled actions are listed. The separator appears only when New or Delete was added
         * and a move action follows. Edit is never offered here, and if nothing is enabled the
         * menu is shown empty.
         */
        public void popupMenuRequested(MouseEvent mouseEvent) {
            JPopupMenu mnuPopup = new JPopupMenu();
            boolean isSeparatorNeeded = false;
            if (ServiceAttributesPropertyTab.this._actionNew.isEnabled()) {
                mnuPopup.add(new JMenuItem(ServiceAttributesPropertyTab.this._actionNew));
                isSeparatorNeeded = true;
            }
            if (ServiceAttributesPropertyTab.this._actionDelete.isEnabled()) {
                mnuPopup.add(new JMenuItem(ServiceAttributesPropertyTab.this._actionDelete));
                isSeparatorNeeded = true;
            }
            boolean bActionMoveDownEnabled = ServiceAttributesPropertyTab.this._actionMoveDown.isEnabled();
            boolean bActionMoveUpEnabled = ServiceAttributesPropertyTab.this._actionMoveUp.isEnabled();
            if (bActionMoveUpEnabled || bActionMoveDownEnabled) {
                if (isSeparatorNeeded) {
                    mnuPopup.addSeparator();
                }
                if (bActionMoveUpEnabled) {
                    mnuPopup.add(new JMenuItem(ServiceAttributesPropertyTab.this._actionMoveUp));
                }
                if (bActionMoveDownEnabled) {
                    mnuPopup.add(new JMenuItem(ServiceAttributesPropertyTab.this._actionMoveDown));
                }
            }
            mnuPopup.show((Component) mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
        }
    }

    /**
     * Delete and both move actions start disabled. New and Edit keep whatever state
     * WsAbstractAction gives them until updateActions first runs.
     */
    protected void createActions() {
        this._actionNew = createNewAction();
        this._actionDelete = createDeleteAction();
        this._actionEdit = createEditAction();
        this._actionMoveDown = createMoveDownAction();
        this._actionMoveUp = createMoveUpAction();
    }

    protected WsAbstractAction createDeleteAction() {
        WsAbstractAction action = new DeleteAction();
        action.setEnabled(false);
        return action;
    }

    protected WsAbstractAction createMoveUpAction() {
        WsAbstractAction action = new MoveUpAction();
        action.setEnabled(false);
        return action;
    }

    protected WsAbstractAction createMoveDownAction() {
        WsAbstractAction action = new MoveDownAction();
        action.setEnabled(false);
        return action;
    }

    protected WsAbstractAction createNewAction() {
        return new NewAction(this);
    }

    private WsAbstractAction createEditAction() {
        return new EditAction(this);
    }

    /**
     * Move Up is allowed only when no selected row is row 0, and Move Down only when none is the
     * last row. Example with 3 rows and row 2 selected: lastRow is 2, bNotFirst stays true and
     * bNotLast becomes false, so only Move Up is enabled. With no selection both flags start
     * false, so Delete, Edit and both moves are disabled. New depends only on editability.
     */
    protected void updateActions() {
        int[] selRows = this._wsTable.getSelectedRowsFromSelectedCells();
        boolean isEditable = isEditable();
        boolean hasSelection = selRows.length > 0;
        boolean bNotFirst = hasSelection;
        boolean bNotLast = hasSelection;
        int lastRow = this._wsTable.getRowCount() - 1;
        int selRowsLength = selRows.length;
        for (int iRow = 0; iRow < selRowsLength; iRow++) {
            if (selRows[iRow] == 0) {
                bNotFirst = false;
            }
            if (selRows[iRow] == lastRow) {
                bNotLast = false;
            }
        }
        this._actionNew.setEnabled(isEditable);
        this._actionDelete.setEnabled(isEditable && hasSelection);
        this._actionEdit.setEnabled(isEditable && selRowsLength == 1);
        this._actionMoveUp.setEnabled(isEditable && bNotFirst && this._areRowsReorderable);
        this._actionMoveDown.setEnabled(isEditable && bNotLast && this._areRowsReorderable);
    }

    /**
     * Builds one row of three cells. The move tool buttons sit at the left, an empty panel with
     * weightx 1 takes the extra width, and New, Edit and Delete sit at the right. gridwidth
     * REMAINDER closes the row. The move buttons are kept in fields for updateComponents.
     */
    protected JPanel createButtonsPanel() {
        JPanel panel = new WAPanel();
        panel.setLayout(new GridBagLayout());
        JPanel leftPanel = new JPanel(new WsButtonsLayout());
        JPanel rightPanel = new JPanel(new WsButtonsLayout());
        this._moveUpBtn = createToolButton(this._actionMoveUp);
        this._moveDownBtn = createToolButton(this._actionMoveDown);
        leftPanel.add(this._moveUpBtn);
        leftPanel.add(this._moveDownBtn);
        rightPanel.add(createTextButton(this._actionNew));
        rightPanel.add(createTextButton(this._actionEdit));
        rightPanel.add(createTextButton(this._actionDelete));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        panel.add(leftPanel, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0d;
        panel.add(new JPanel(), gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.gridwidth = 0;
        gbc.weightx = 0.0d;
        panel.add(rightPanel, gbc);
        return panel;
    }

    /**
     * Makes a text-only button by removing the action's icon; a null action is rejected.
     */
    private JButton createTextButton(WsAbstractAction aAction) {
        if (aAction == null) {
            throw new IllegalArgumentException();
        }
        JButton button = new JButton(aAction);
        button.setIcon(null);
        return button;
    }

    /**
     * Makes an icon-only button by clearing the text and setting the horizontal margins equal to
     * the vertical ones. For example, a margin of top 2, left 14, bottom 2, right 14 becomes 2 on
     * every side.
     */
    protected JButton createToolButton(WsAbstractAction aAction) {
        JButton button = new JButton(aAction);
        button.setText(null);
        Insets ins = button.getMargin();
        ins.left = ins.top;
        ins.right = ins.bottom;
        button.setMargin(ins);
        return button;
    }

    /**
     * Rejects null with a localized message before storing the root and building the table from
     * it.
     */
    private void setRoot(Root root) throws MdException {
        if (root == null) {
            throw new IllegalArgumentException(RB.getStringResource("NameDescriptionPanel.nonNullRootRequired.ex.txt"));
        }
        this._root = root;
        createTable(root);
    }

    /**
     * Builds the model from the root, then the table on that model. The anonymous subclass
     * supplies a plain DefaultListSelectionModel as its default selection model. A RemoteException
     * from building the model is rethrown as MdException.
     */
    private void createTable(Root root) throws MdException {
        try {
            this._tableModel = new ServiceAttributeTableModel(root);
            this._wsTable = new WsTable(this._tableModel) {
                private static final long serialVersionUID = 5450925628915451099L;

                protected ListSelectionModel createDefaultSelectionModel() {
                    return new DefaultListSelectionModel();
                }

                // Each cell shows the model's tool tip for its position.
                @Override
                public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
                    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                    // Only JComponent renderers can carry a tool tip; other renderers are returned
                    // unchanged.
                    if (c instanceof JComponent) {
                        ((JComponent) c).setToolTipText(ServiceAttributesPropertyTab.this._tableModel.getToolTipAt(rowIndex, vColIndex));
                    }
                    return c;
                }
            };
        } catch (RemoteException re) {
            throw new MdException(re);
        }
    }

    /**
     * updateActions enables this action only while the tab is editable and exactly one row is
     * selected.
     */
    private class EditAction extends WsAbstractAction {
        private static final long serialVersionUID = 1;
        private ServiceAttributesPropertyTab _tab;

        private EditAction(ServiceAttributesPropertyTab tab) {
            setTab(tab);
            String label = RB.getStringResource("Action.editServiceAttributeName.txt");
            String actionName = Util.getLabelWithoutMnemonic(label);
            int indexMnemonic = Util.getDisplayedMnemonicIndex(label);
            if (indexMnemonic > -1) {
                putValue("MnemonicKey", Util.getDisplayedMnemonic(label));
            }
            putValue("Name", actionName);
            putValue("ShortDescription", RB.getStringResource("Action.editServiceAttributeDesc.txt"));
        }

        public void actionPerformed(ActionEvent e) {
            try {
                editAttribute();
            } catch (MdException ex) {
                MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
            }
        }

        private void setTab(ServiceAttributesPropertyTab tab) {
            if (tab == null) {
                throw new IllegalArgumentException();
            }
            this._tab = tab;
        }

        /**
         * The view row is copied into a one-element array and converted in place to a model row,
         * because sorting or dragging can make the two differ; view row 0 may be model row 2. The
         * Keyword is read from the model's actual column by model index. The dialog gets the view
         * index because it writes back through the table. Any selection other than exactly one row
         * does nothing.
         */
        private void editAttribute() throws MdException {
            int[] selRowsTable = ServiceAttributesPropertyTab.this._wsTable.getSelectedRowsFromSelectedCells();
            if (selRowsTable.length == 1) {
                int selRowTableIndex = selRowsTable[0];
                int[] selRowsModel = new int[1];
                System.arraycopy(selRowsTable, 0, selRowsModel, 0, selRowsModel.length);
                ServiceAttributesPropertyTab.this._wsTable.convertRowIndexesToModel(selRowsModel);
                int selRowModelIndex = selRowsModel[0];
                Keyword keyword = (Keyword) ServiceAttributesPropertyTab.this._tableModel.getValueAt(selRowModelIndex, RootTableModel.COLUMN_INDEX_ACTUAL);
                ServiceAttributesPropertyTab.this.showKeywordDialog((Dialog) _tab.getTopLevelAncestor(), keyword, RB.getStringResource("ServiceDiscoveryAttribute.edit.header.title"), selRowTableIndex);
            }
        }
    }

    /**
     * selRowTableIndex -1 marks a new keyword, and any other value is the view row being edited.
     * The panel relabels its description field as the attribute value and sets help and tips for
     * the name/value pair.
     */
    private void showKeywordDialog(Dialog modelessDlgParent, Keyword keyword, String dlgTitle, int selRowTableIndex) throws MdException {
        NameDescriptionPanel tabKeywordDefinition = new NameDescriptionPanel(keyword, false, false, null);
        tabKeywordDefinition.setHelpProduct(getHelpProduct());
        tabKeywordDefinition.setHelpTopic(HelpKeys.get("t.namevalueattr.help"));
        tabKeywordDefinition.setDescLabel(RB.getStringResource("SAPT.value.control.label"));
        tabKeywordDefinition.setTooltipForName(RB.getStringResource("ServiceDiscoveryAttribute.name.tip"));
        tabKeywordDefinition.setTooltipForDesc(RB.getStringResource("ServiceDiscoveryAttribute.value.tip"));
        WAStandardDialog dlg = new WAStandardDialog(modelessDlgParent, dlgTitle, true, tabKeywordDefinition);
        dlg.setResizable(true);
        dlg.addComponentListener(new ComponentResizer(dlg));
        dlg.show();
        // Cancel skips every update below. Otherwise a new keyword is added to the root's keywords
        // and a row is appended, while an existing one gets its name and description written into
        // view columns 0 and 1. isOK records whether the update finished, for the cleanup below.
        boolean isNewKeyword = selRowTableIndex == -1;
        if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
            boolean isOK = false;
            try {
                int rowIndex = selRowTableIndex;
                if (isNewKeyword) {
                    this._root.getKeywords().add(keyword);
                    createNewTableRow(keyword);
                    isOK = true;
                } else {
                    this._wsTable.setValueAt(keyword.getName(), selRowTableIndex, 0);
                    this._wsTable.setValueAt(keyword.getDesc(), selRowTableIndex, 1);
                    this._tableModel.fireTableRowsUpdated(rowIndex, rowIndex);
                    isOK = true;
                }
            } catch (RemoteException e) {
                throw new MdException(e);
            } finally {
                // A new keyword that could not be added is discarded again.
                if (!isOK && keyword != null) {
                    try {
                        // Only a keyword that is new and still marked new is deleted, so an
                        // existing keyword being edited is never removed. A failure to delete is
                        // logged and not rethrown, so the exception that caused the cleanup still
                        // propagates.
                        if (isNewKeyword && keyword.isNewObject()) {
                            keyword.delete();
                        }
                    } catch (RemoteException e) {
                        Logger.getLogger(ServiceAttributesPropertyTab.class).error(RB.getStringResource("SAPT.deleteKeyword.ex.log"), e);
                    }
                }
            }
        }
    }
}
