/*
 * Edits a server backup schedule as a table of schedule rows, with a checkbox that turns scheduled
 * backups off. The constructor builds the actions, then the table and its model, then the button
 * strip, and finally lays them out. populateStore loads the table model once. moveDataToView fills
 * the table and sets the checkbox from the backup configuration's schedule-enabled flag.
 * validateData finishes any cell edit and asks for confirmation in risky cases, and
 * moveDataToStore writes the rows and the inverted checkbox state back through the backup service.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.ToolTipStrippingJPopupMenu;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.svcs.metadata.mgmt.client.BackupConfiguration;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.Operation;
import com.ralnoro.swing.visuals.tableview.TableRowModelEvent;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAUndoManager;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAbstractAction;
import com.ralnoro.workspace.WsButtonsLayout;
import com.ralnoro.workspace.WsDefaultTableRowModel;
import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;
import com.ralnoro.workspace.WsTableRowModelEvent;
import com.ralnoro.workspace.WsTableRowModelListener;
import com.ralnoro.workspace.WsUIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Workspace panel that listens to its own disable checkbox; checking it grays out and locks the
 * table, unchecking restores it.
 */
public class BackupEditSchedulerPanel extends WAPanel implements ItemListener {
	private static final long serialVersionUID = 9200000001L;

	/**
	 * Shared resource bundle for every label, tooltip, icon and message key starting with
	 * "BackupEditSchedulerPanel." used below.
	 */
	private static WAdminResource bundle = WAdminResource.getBundle(BackupEditSchedulerPanel.class);
	
	//the Operation node for which we will be scheduling
	Operation m_operation;
	/**
	 * Also hands the operation to the table model, so it can only be called after construction,
	 * once initialize has created m_mdlScheduler.
	 */
	public void setOperation(Operation operation){
		m_operation = operation;
		m_mdlScheduler.setOperation(operation);
	}
	
	protected Root m_oData; // not sure where we use this, but we have it here anyway
	
	/**
	 * Single model shared by the table; the panel reads schedule cells from it directly in
	 * isAnythingScheduled.
	 */
	protected BackupEditSchedulerTableModel m_mdlScheduler;
	protected WsTable m_tblScheduler;
	/**
	 * Both defaults are replaced before use: the active color takes the table's background in
	 * createSchedulerTable and the inactive color takes the panel's background in the constructor.
	 */
	protected Color m_ActiveBackgroundColor=Color.WHITE;
	protected Color m_InActiveBackgroundColor=Color.GRAY;
	protected JScrollPane m_scrScheduler;	
	protected JPanel m_pnlButtons;
	protected JButton m_btnNew;
	protected JButton m_btnDelete;
	protected JButton m_btnMoveUp;
	protected JButton m_btnMoveDown;
	/**
	 * Selected means scheduled backups are off, the inverse of the configuration's
	 * schedule-enabled flag.
	 */
	protected JCheckBox m_checkBoxDAB;

	protected WsAbstractAction m_actNew;
	protected WsAbstractAction m_actDelete;
	protected WsAbstractAction m_actMoveUp;
	protected WsAbstractAction m_actMoveDown;

	/**
	 * Set to true by row moves, drags and remaps, and cleared in moveDataToStore once the rows are
	 * written.
	 */
	protected boolean m_bOrderChanged;
	protected boolean m_bSaveOrder;

	protected MdFactory m_Factory = null;
	/**
	 * Fetched once in initialize; this same object is read in moveDataToView and then changed and
	 * sent back in moveDataToStore.
	 */
	protected BackupConfiguration backupConfiguration = null;
	protected MetadataBackupService backupService = null;
	protected ConsoleInterface m_console = null;
	protected boolean b_runScheduledBackups; //whether scheduled backups are enabled in the configuration


	/**
	 * setSelected raises an ItemEvent only when the state really changes, and that event grays or
	 * restores the table through itemStateChanged.
	 */
	public void setDisableAutomaticBackups(boolean disable) {
		m_checkBoxDAB.setSelected(disable);
	}
	public boolean getDisableAutomaticBackups() {
		return m_checkBoxDAB.isSelected();
	}
	
	/**
	 * Components must exist before layoutWidgets adds them, so initialize runs first; the inactive
	 * color is taken from the panel after super() has set its look.
	 */
	public BackupEditSchedulerPanel(ConsoleInterface console) {
		super();
		m_console = console;
		initialize();
		layoutWidgets();
		setHelpProduct("serverbackup");
		setHelpTopic("edit_schedule");
		m_InActiveBackgroundColor = this.getBackground();
	}

	public void initialize() {
		m_Factory = Workspace.getMdFactory();
		backupService = MetadataServiceLoader.getBackupService();
		// The configuration is taken from the service here, when the panel is built, not on each
		// populate.
		backupConfiguration = backupService.getBackupConfiguration();
			
		//create actions before the table because the table uses the delete action
		createActions();		
		createSchedulerTable();
		createButtonsPanel();
	}


	/**
	 * Builds the model and table, turns off column reordering, holding and hiding, and sizes the
	 * viewport so every column fits without horizontal scrolling.
	 */
	protected void createSchedulerTable() {
		m_mdlScheduler = new BackupEditSchedulerTableModel(m_console, backupConfiguration);
		m_mdlScheduler.addTableModelListener(createTableModelListener());
		m_tblScheduler = new WsTable(m_mdlScheduler);
		m_tblScheduler.getSelectionModel().addListSelectionListener(createTableSelectionListener());

		m_tblScheduler.setUndoManager(getWAUndoManager());
		m_tblScheduler.setColumnsReorderable(false);
		m_tblScheduler.setColumnHoldingEnabled(false);
		m_tblScheduler.setColumnHidingEnabled(false);
		m_tblScheduler.setRowHoldingEnabled(false);
		m_tblScheduler.setRowHeaderVisible(false);
		m_tblScheduler.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		m_tblScheduler.getActionMap().put(m_actDelete, m_actDelete);
		// The Delete key with no modifiers runs the delete action. The action object itself is used
		// as the action-map key.
		m_tblScheduler.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), m_actDelete);

		// Uses the same key as saveSettingsAndCleanUp, so column widths saved on close come back
		// on the next open.
		m_tblScheduler.restoreSettings("BackupEditSchedulerPanel");

		m_tblScheduler.setRowHeaderPopupMenuRequestListener(createRowHeaderPopupMenuRequestListener());
		m_tblScheduler.setTablePopupMenuRequestListener(createTablePopupMenuRequestListener());
		m_tblScheduler.setViewportPopupMenuRequestListener(createViewportPopupMenuRequestListener());
		m_tblScheduler.getSelectionModel().addListSelectionListener(createTableSelectionListener());
		m_mdlScheduler.addTableModelListener(createTableModelListener());
		m_tblScheduler.getRowModel().addRowModelListener(createTableRowModelListener());

		m_scrScheduler = new JScrollPane(m_tblScheduler);
		
		// Only the width is widened: for example, a viewport of 400x200 and a table preferred
		// width of 550 give 550x200, while a 300-wide table keeps 400x200.
		Dimension dimTblViewPort = m_tblScheduler.getPreferredScrollableViewportSize();
		Dimension dimTblPreferredSize = m_tblScheduler.getPreferredSize();
		Dimension dimNewViewPortDim = new Dimension(dimTblViewPort);
		
		if(dimTblPreferredSize.width > dimTblViewPort.width) {
			dimNewViewPortDim.setSize(dimTblPreferredSize.width, dimNewViewPortDim.height);
		}
		 
		m_tblScheduler.setPreferredScrollableViewportSize(dimNewViewPortDim);
		//set our active background color here
		m_ActiveBackgroundColor = m_tblScheduler.getBackground();
	}

	/**
	 * Buttons are made from the actions, so enabling or disabling an action also enables or
	 * disables its button and any menu item built from it.
	 */
	protected void createButtonsPanel() {
		
		m_btnMoveUp = WsUIUtilities.createToolButton(m_actMoveUp);
		m_btnMoveDown = WsUIUtilities.createToolButton(m_actMoveDown);
		m_btnNew = WsUIUtilities.createTextButton(m_actNew);
		m_btnDelete = WsUIUtilities.createTextButton(m_actDelete);
		//from sun java doc :Must add the ItemListener before calling setSelected().
		m_checkBoxDAB =WsUIUtilities.createCheckBox(bundle, "BackupEditSchedulerPanel.Disable", 1);
    	m_checkBoxDAB.addItemListener(this);

		//now lay them out
		//checkbox on the left, arrows in the center, new/delete on the right
		JPanel pnlLeft = new JPanel(new WsButtonsLayout()); 
		JPanel pnlRight = new JPanel(new WsButtonsLayout()); 
		JPanel pnlCenter = new JPanel(new WsButtonsLayout()); 
		pnlLeft.add(m_checkBoxDAB);
		pnlCenter.add(m_btnMoveUp);
		pnlCenter.add(m_btnMoveDown);
		pnlRight.add(m_btnNew);
		pnlRight.add(m_btnDelete);
		//now lay out the main panel
		m_pnlButtons = new JPanel(new BorderLayout(10,0));
		m_pnlButtons.add(pnlLeft, BorderLayout.WEST);
		m_pnlButtons.add(pnlCenter,BorderLayout.CENTER);
		m_pnlButtons.add(pnlRight,BorderLayout.EAST);
	}

	/**
	 * The table row takes all extra space both ways; the button row only stretches sideways, never
	 * grows taller, and sits 5 pixels below the table.
	 */
	protected void layoutWidgets() {
		setLayout(new GridBagLayout());
		
	     
		add(	m_scrScheduler,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(	m_pnlButtons,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
	}//end layoutWidgets	

	/* implementing ItemListener */
	public void itemStateChanged(ItemEvent e) {		
		// Only the disable checkbox is handled; SELECTED means backups were turned off, so the
		// table is grayed.
		Object  source = e.getItemSelectable();
		if (source == m_checkBoxDAB) {
			if (e.getStateChange() == ItemEvent.SELECTED) {// We've disabled automatic backups
			   	graycheckBoxDAB();	
			} else {	// We've unchecked the disable automatic backups box
				ungraycheckBoxDAB();	
			}
		} else {
			System.out.println("DEBUG: itemStateChanged unknown object "+source);
		}
	}
	
	/**
	 * This is how we invoke disable automatic backups is checked
	 */
	protected void graycheckBoxDAB(){
		// setEditable(false) runs updateActions, which keeps Delete and the move actions off
		// because the panel is no longer editable.
		setButtonsEnabled(false);
		setEditable(false);
		m_tblScheduler.setEnabled(false);

		// The viewport is recolored too, so the empty area below the last row matches the grayed
		// table.
		m_tblScheduler.setBackground(m_InActiveBackgroundColor);	
		m_scrScheduler.getViewport().setBackground(m_InActiveBackgroundColor);
		setCheckboxesEnabled(false);
	}

	/**
	 * This is how we invoke disable automatic backups is unchecked
	 */
	protected void ungraycheckBoxDAB(){

		// Order matters: every action is switched on first, then setEditable runs updateActions,
		// which narrows Delete, Move Up and Move Down to what the current selection allows,
		// leaving only New on.
		setButtonsEnabled(true);
		setEditable(true);
		m_tblScheduler.setEnabled(true);

		m_tblScheduler.setBackground(m_ActiveBackgroundColor);	
		m_scrScheduler.getViewport().setBackground(m_ActiveBackgroundColor);
		setCheckboxesEnabled(true);
	}
	
	/**
	 * Changes the actions rather than the buttons, so the popup menu items, which share these
	 * actions, follow as well.
	 */
	protected void setButtonsEnabled(boolean bEnabled){
		m_actMoveUp.setEnabled(bEnabled);
		m_actMoveDown.setEnabled(bEnabled);
		m_actNew.setEnabled(bEnabled);
		m_actDelete.setEnabled(bEnabled);	
	}
	
	/**
	 * Runs even on cancel: when the server is a multi-node cluster and some row asks for a reorg,
	 * the user is warned before the normal cancel handling runs.
	 */
	public void onParentCancel(){
		//if the server is a multiple node cluster and a reorg is in the schedule, warn about it
		boolean isCluster = m_mdlScheduler.isServerAMultipleNodeCluster();
		boolean foundReorgInSchedule = m_mdlScheduler.isReorgOptionSpecified();
		if(isCluster && foundReorgInSchedule){
        	MessageUtil.displayMessage(
        			bundle.getString("BackupEditSchedulerTableModel.ReorgWarning.txt"), 
        			bundle.getString("BackupEditSchedulerPanel.ShortDescription.txt"),JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}
		super.onParentCancel();
	}
	
	/*
	 * check to see if scheduler is enabled and that we've scheduled something
	 */
	public boolean validateData() {
    	// Stop edits in the editor
        CellEditor editor = m_tblScheduler.getCellEditor();
        // If the open editor rejects its value, validation fails and the edit stays in place.
        if (editor != null) if (!editor.stopCellEditing()) return false;
	    // Hands the table's current row mappings (its displayed order) to the model before saving;
	    // moveDataToStore clears them again afterwards.
	    WsDefaultTableRowModel mdlRows = m_tblScheduler.getRowModel();
        m_mdlScheduler.setRowMappings(mdlRows.getRowMappings());
        
        int eAnswer ;
	    // Disabling backups needs an explicit OK; cancel, closing the dialog or any other answer
	    // returns false and the panel stays open.
	    if(this.m_checkBoxDAB.isSelected()){
	    	eAnswer =  MessageUtil.displayMessage(
	  		   		bundle.getString("BackupEditSchedulerPanel.SureDisableBackupsMessage.txt"),
	   				bundle.getString("BackupEditSchedulerPanel.DisabledBackupsTitle.txt"),
	   				JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
	        switch (eAnswer){
	        case JOptionPane.OK_OPTION: 
	        		break;  
	        case JOptionPane.CLOSED_OPTION:
	        		return false;
	        case JOptionPane.CANCEL_OPTION:
	        		return false;
	        default:
	        	return false;
	        }	 	        
	    } else {
	    	// With backups enabled but no day ticked in any row, including an empty table, the
	    	// user must again press OK to go ahead.
	    	if (!this.isAnythingScheduled()){
	        	eAnswer =  MessageUtil.displayMessage(
    		   		bundle.getString("BackupEditSchedulerPanel.NothingScheduledBackupsMessage.txt"),
    	   			bundle.getString("BackupEditSchedulerPanel.NoBackupsScheduledTitle.txt"),
        	   		JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    	        switch (eAnswer){
    	        case JOptionPane.OK_OPTION: 
    	        		break;  
    	        case JOptionPane.CLOSED_OPTION:
    	        		return false;
    	        case JOptionPane.CANCEL_OPTION:
    	        		return false;
    	        default:
    	        	return false;
	    			}
	    	 }	 	        
	    	}
	    return true; //we have validated
		}
		
	
	/**
	 * Walks model rows and returns at the first ticked schedule cell: a single row with only
	 * column 5 ticked returns true at that check, and zero rows return false.
	 */
	protected boolean isAnythingScheduled(){
		for(int r=0; r< this.m_mdlScheduler.getRowCount(); r++){
			// columns 2 through 8 are the schedule checkboxes
			if((Boolean)this.m_mdlScheduler.getValueAt(r, 2)) return true;
			if((Boolean)this.m_mdlScheduler.getValueAt(r, 3)) return true;
			if((Boolean)this.m_mdlScheduler.getValueAt(r, 4)) return true;
			if((Boolean)this.m_mdlScheduler.getValueAt(r, 5)) return true;
			if((Boolean)this.m_mdlScheduler.getValueAt(r, 6)) return true;
			if((Boolean)this.m_mdlScheduler.getValueAt(r, 7)) return true;
			if((Boolean)this.m_mdlScheduler.getValueAt(r, 8)) return true;
		}
		return false;
	}

	/**
	 * Walks every view cell and switches only the renderers that are checkboxes; with zero rows
	 * nothing changes.
	 */
	protected void setCheckboxesEnabled(boolean enabled){
		for(int r = 0; r < m_tblScheduler.getRowCount(); r++){
			for(int c = 0; c < m_tblScheduler.getColumnCount(); c++){
				
				if((m_tblScheduler.getCellRenderer(r, c)) instanceof JCheckBox) {
					((JCheckBox)m_tblScheduler.getCellRenderer(r, c)).setEnabled(enabled);
				}				
			}
		}
	}

	/**
	 * Only a reset to false reaches the model, so the next populateStore reloads it; true is set
	 * here after the model has loaded itself.
	 */
	@Override
	public void setStorePopulated(boolean bStorePopulated) {
		super.setStorePopulated(bStorePopulated);
		if(bStorePopulated == false) {
			// notify the sub-items
			m_mdlScheduler.setStorePopulated(bStorePopulated);
		}
	}

	
	public void populateStore() throws MdException, RemoteException {
		// Calling it again is a no-op until setStorePopulated(false) resets the flag.
		if (isStorePopulated()) return;

		m_mdlScheduler.populateStore();
		setStorePopulated(true);
	}
	

    /**
     * Change tracking is off while the model is filled, so loading doesn't mark the panel dirty
     * through cTableModelListener; it is turned on again at the end.
     */
    public void moveDataToView() throws MdException, RemoteException {
    	setListeningForChanges(false);
    	m_mdlScheduler.moveDataToModel();

		// Selecting the first cell gives updateActions a selection to work from; an empty table is
		// left unselected.
		if(m_mdlScheduler.getRowCount() > 0)
			m_tblScheduler.selectCell(0,0);

		// The checkbox is set from the configuration, and setting it grays or restores the table
		// through itemStateChanged.
		b_runScheduledBackups =backupConfiguration.isScheduleEnabled();
		if(b_runScheduledBackups){
			setDisableAutomaticBackups(false);
		} else {
			setDisableAutomaticBackups(true);		
        	// Deferred to the event queue so the notice appears after the current view update has
        	// finished rather than in the middle of it.
        	SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MessageUtil.displayMessage(
				        	bundle.getString("BackupEditSchedulerPanel.EnableBackupsMessage.txt"),
		        			bundle.getString("BackupEditSchedulerPanel.DisabledBackupsTitle.txt"),
							JOptionPane.INFORMATION_MESSAGE);
				}
	        });
        }
		
		setListeningForChanges(true);
	}

	public void moveDataToStore() throws MdException, RemoteException {
		// Move data in currently mapped rows to the store
		m_mdlScheduler.moveDataToStore();

		// Remove the row mappings so that new rows can be added correctly
		m_mdlScheduler.setRowMappings(null);
		// Both change flags are cleared once the rows are written, before the configuration is
		// sent.
		setDataChanged(false);
		m_bOrderChanged = false;	
		
		// The flag is the inverse of the checkbox: a checked box stores setScheduleEnabled(false).
		backupConfiguration.setScheduleEnabled(!getDisableAutomaticBackups());
		try {
			// The whole configuration object is sent back; any runtime failure is rethrown as an
			// MdException carrying the same message.
			backupService.setBackupConfiguration(backupConfiguration);
		}catch(RuntimeException e) {
			throw new MdException(e.getMessage());
		}

	}

	/**
	 * Passes the workspace active state to all four actions after the base panel has updated
	 * itself.
	 */
	public void updateWorkspaceUIComponents(boolean bActive) {

		super.updateWorkspaceUIComponents(bActive);

		m_actNew.setActive(bActive);
		m_actDelete.setActive(bActive);
		m_actMoveUp.setActive(bActive);
		m_actMoveDown.setActive(bActive);

	}

	/**
	 * Editing, sorting and row dragging are switched together, and then Delete, Move Up and Move
	 * Down are recalculated; New is not touched here.
	 */
	public void setEditable(boolean bEditable)
		{
			super.setEditable(bEditable);

			m_tblScheduler.setEditable(bEditable);
			m_tblScheduler.setSortingEnabled(bEditable);
			m_tblScheduler.setRowsReorderable(bEditable);

			updateActions();
		} // setEditable

	 
	/**
	 * Saves table settings under the key restoreSettings reads in createSchedulerTable.
	 */
	public void saveSettingsAndCleanUp() {
		m_tblScheduler.saveSettings("BackupEditSchedulerPanel");
	}

	/**
	 * Keeps the table's undo manager the same as the panel's, so table edits land in the panel's
	 * undo history.
	 */
	public void setWAUndoManager(WAUndoManager mgrUndo) {
		super.setWAUndoManager(mgrUndo);
		m_tblScheduler.setUndoManager(mgrUndo);
	}

	/**
	 * The job is held only by the model; the panel stores no copy.
	 */
	public void setJob(Job job){
		m_mdlScheduler.setJob(job);
	}

	public Job getJob(){
		return m_mdlScheduler.getJob();
	}
	

// ------------------------------------------------------------------------------ LISTENERS
	protected ListSelectionListener createTableSelectionListener() {
		// Each listener comes from a protected factory method, so a subclass can supply its own.
		return new cTableSelectionListener();
	}

	protected WsTableRowModelListener createTableRowModelListener() {
		return new cTableRowModelListener();
	}

	protected TableModelListener createTableModelListener() {
		return new cTableModelListener();
	}

	protected WsPopupMenuRequestListener createRowHeaderPopupMenuRequestListener() {
		return new cRowHeaderPopupMenuRequestListener();
	}

	protected WsPopupMenuRequestListener createTablePopupMenuRequestListener() {
		return new cTablePopupMenuRequestListener();
	}

	/**
	 * The viewport gets the same menu as the table body, so right-clicking the empty area below
	 * the rows still offers New and Delete.
	 */
	protected WsPopupMenuRequestListener createViewportPopupMenuRequestListener() {
		return new cTablePopupMenuRequestListener();
	}

	protected class cTableSelectionListener implements ListSelectionListener {
		/**
		 * Every selection change recalculates which row actions are allowed.
		 */
		public void valueChanged(ListSelectionEvent e) {
			updateActions();
		}
	}

	protected class cTableRowModelListener implements WsTableRowModelListener {
		/**
		 * Dragging or remapping rows marks both the data and the row order as changed; hiding and
		 * showing rows are ignored.
		 */
		public void rowDragged(TableRowModelEvent e) {
			setDataChanged(true);
			m_bOrderChanged = true;
		}

		public void rowsHidden(WsTableRowModelEvent e) {
		}

		public void rowsShown(WsTableRowModelEvent e) {
		}
		
		public void rowsRemapped(ChangeEvent event) {
			setDataChanged(true);
			m_bOrderChanged = true;
		}
	}

	protected class cTableModelListener implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			// Changes are ignored while listening is off, as during moveDataToView.
			if( isListeningForChanges() == true )
				setDataChanged(true);
		}
	}

	// ------------------------------------------------------------------------------ POPUP MENUS
	public class cRowHeaderPopupMenuRequestListener implements WsPopupMenuRequestListener {
		/**
		 * Column-header items come first; a separator is added only when the menu already has
		 * entries, then New and Delete.
		 */
		public void popupMenuRequested(MouseEvent e) {
			JPopupMenu mnuPopup = new ToolTipStrippingJPopupMenu();
			m_tblScheduler.addColumnHeaderMenuItems(mnuPopup);
			WsUIUtilities.addSpaceIconToPopupMenu(mnuPopup);
			if(mnuPopup.getComponentCount() != 0)
				mnuPopup.addSeparator();
			mnuPopup.add(new JMenuItem(m_actNew));
			mnuPopup.add(new JMenuItem(m_actDelete));
			mnuPopup.show((Component) e.getSource(), e.getX(), e.getY());
		}
	}
	public class cTablePopupMenuRequestListener implements WsPopupMenuRequestListener {
		/**
		 * The body and viewport menu holds only New and Delete, sharing the actions so their
		 * enabled state follows updateActions.
		 */
		public void popupMenuRequested(MouseEvent e) {
			JPopupMenu mnuPopup = new ToolTipStrippingJPopupMenu();
			mnuPopup.add(new JMenuItem(m_actNew));
			mnuPopup.add(new JMenuItem(m_actDelete));
			mnuPopup.show((Component) e.getSource(), e.getX(), e.getY());
		}
	}


	// ------------------------------------------------------------------------------ ACTIONS
	protected void createActions() {
		// Delete must exist before createSchedulerTable binds it to the Delete key, which is why
		// initialize calls this first.
		m_actNew = createNewAction();
		m_actDelete = createDeleteAction();
		m_actMoveUp = createMoveUpAction();
		m_actMoveDown = createMoveDownAction();
	}

	/**
	 * Works on view rows. With rows 0 to 4 and rows {0,2} selected in an editable panel, Delete
	 * and Move Down are on and Move Up is off; with no selection all three are off.
	 */
	protected void updateActions() {
		int[] aSelectedRows = m_tblScheduler.getSelectedRowsFromSelectedCells();
		boolean bEditable = isEditable();
		boolean bSelected = aSelectedRows.length > 0;
		boolean bNotFirst = bSelected;
		boolean bNotLast = bSelected;
		int iLastRow = m_tblScheduler.getRowCount() - 1;
		int nSelectedRows = aSelectedRows.length;

		for(int iSelectedRow = 0; iSelectedRow < nSelectedRows; ++iSelectedRow) {
			if(aSelectedRows[iSelectedRow] == 0)
				bNotFirst = false;
			if(aSelectedRows[iSelectedRow] == iLastRow)
				bNotLast = false;
		}

		m_actDelete.setEnabled(bEditable && bSelected);
		m_actMoveUp.setEnabled(bEditable && bNotFirst);
		m_actMoveDown.setEnabled(bEditable && bNotLast);
	}

	protected WsAbstractAction createNewAction() {
		return new cNewAction();
	}

	protected WsAbstractAction createDeleteAction() {
		return new cDeleteAction();
	}

	protected WsAbstractAction createMoveUpAction() {
		return new cMoveUpAction();
	}

	protected WsAbstractAction createMoveDownAction() {
		return new cMoveDownAction();
	}

	protected class cNewAction extends WsAbstractAction {
		private static final long serialVersionUID = 9200000001L;

		/**
		 * Text, mnemonic, tooltip and icon come from the bundle; the id names the help or menu
		 * support entry.
		 */
		public cNewAction() {
			MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("BackupEditSchedulerPanel.New.txt"), 
					bundle.getString("BackupEditSchedulerPanel.New.ToolTip.txt"), 
					bundle.getImageIcon("BackupEditSchedulerPanel.New.image"));
			setMenuSupportId("new");
		}

		public void actionPerformed(ActionEvent e) {
			// Inserts through the table's undo support, so the insertion can be undone.
			m_tblScheduler.undoableInsertNewRowAfterLastSelectedRow();
		}
	}

	protected class cDeleteAction extends WsAbstractAction {
		private static final long serialVersionUID = 9200000001L;

		public cDeleteAction() {
			MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("BackupEditSchedulerPanel.Delete.txt"), 
					bundle.getString("BackupEditSchedulerPanel.Delete.ToolTip.txt"), 
					bundle.getImageIcon("BackupEditSchedulerPanel.Delete.image"));
			setMenuSupportId("delete");
		}

		public void actionPerformed(ActionEvent e) {
			// Also runs from the Delete key bound in createSchedulerTable.
			m_tblScheduler.undoableDeleteSelectedRows();
		}
	}

	protected class cMoveUpAction extends WsAbstractAction {
		private static final long serialVersionUID = 9200000001L;

		public cMoveUpAction() {
			MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("BackupEditSchedulerPanel.MoveUp.txt"), 
					bundle.getString("BackupEditSchedulerPanel.MoveUp.ToolTip.txt"), 
					bundle.getImageIcon("BackupEditSchedulerPanel.MoveUp.image"));
		}

		public void actionPerformed(ActionEvent e) {
			// Moves the selected rows one place up through undo support, then marks the data and
			// the row order as changed.
			m_tblScheduler.undoableMoveSelectedRows(-1);
			setDataChanged(true);
			m_bOrderChanged = true;
		}
	}

	protected class cMoveDownAction extends WsAbstractAction {
		private static final long serialVersionUID = 9200000001L;

		public cMoveDownAction() {
			MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("BackupEditSchedulerPanel.MoveDown.txt"), 
					bundle.getString("BackupEditSchedulerPanel.MoveDown.ToolTip.txt"), 
					bundle.getImageIcon("BackupEditSchedulerPanel.MoveDown.image"));
		}

		public void actionPerformed(ActionEvent e) {
			// Moves the selected rows one place down; the change flags are set the same way as for
			// Move Up.
			m_tblScheduler.undoableMoveSelectedRows(1);
			setDataChanged(true);
			m_bOrderChanged = true;
		}
	}



}
