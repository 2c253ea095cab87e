/*
 * Shows the repository definitions held in the init object of a RepositoryFactories as a
 * one-row-at-a-time table, and lets the user add, edit and delete them through three actions
 * shared by the buttons, the Delete and Insert keys and the table's popup menu. Loading runs
 * moveDataToView, then populateStore, then loadListModel, which fills the table model once until
 * an Observer notification from the factories clears the populated flag. The new and delete
 * actions change the init object and the table model together and then mark the tab's data
 * changed, so moveDataToStore has nothing left to copy. Whether each action is enabled follows
 * both the selection listener and setEditable.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryGroup;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

final class RepositoryPropertyTab extends WAPropertyTab implements Observer
{
    private static final long serialVersionUID = 3257288045534457913L;
    /**
     * Source of the init object read by every action and by loadListModel; this tab registers
     * itself as an observer of it in the constructor.
     */
    private final transient RepositoryFactories _repositoryFactories;
    /**
     * Rows are indexed in model order, which can differ from the table's view order;
     * getSelectedRepositoryDefs converts between the two.
     */
    private final RepositoryDefTableModel _tableModel;
    /**
     * Registered on both the table's selection model and its row model's selection model, so a
     * selection change through either one updates the actions.
     */
    private ListSelectionListener _listSelectionListener;
    private final WsTable _wsTable;
    /**
     * These three stay null until initialize runs, which is why setEditable checks each one before
     * using it.
     */
    AbstractAction _deleteAction;
    AbstractAction _editAction;
    AbstractAction _newAction;

    /**
     * The order matters: the table model and table must exist before initialize, because
     * initializeTable wires listeners and keys onto _wsTable, and layoutWidgets needs the actions
     * that initialize creates. A null argument is rejected with IllegalArgumentException.
     */
    RepositoryPropertyTab(RepositoryFactories repositoryFactories) throws MdException
    {
        if (repositoryFactories == null)
            throw new IllegalArgumentException();
        _repositoryFactories = repositoryFactories;        
        // From here on, any notification from the factories reaches update, which clears the
        // populated flag.
        _repositoryFactories.addObserver(this);
        _tableModel = new RepositoryDefTableModel(repositoryFactories);
        _wsTable = new WsTable(_tableModel);
        initialize();
        layoutWidgets();
        setHelpProduct(HelpKeys.get("p.newservice.help"));
        setHelpTopic(HelpKeys.get("t.repositories.help"));
    }

    /**
     * This performs the super class setEditable behavior plus it sets
     * the enabled property of the delete, edit and new actions based on
     * the editable flag and the number of table rows that are currently selected.
     */
    @Override
    public void setEditable(boolean isEditable)
    {
        super.setEditable(isEditable);
        // Edit needs exactly one selected row and delete needs at least one, while new only needs
        // the tab to be editable; for example, editable with two rows selected gives delete on,
        // edit off, new on.
        int numSelections = _wsTable.getSelectedRows().length;
        if (_deleteAction != null)
        {
        	_deleteAction.setEnabled(isEditable && numSelections > 0);
        }
        if (_editAction != null)
        {
        	_editAction.setEnabled(isEditable && numSelections == 1);
        }
        if (_newAction != null)
        {
        	_newAction.setEnabled(isEditable);
        }
    }
    
    /**
     * Create the _deleteAction to handle deleting repository definitions, the _newAction to handle creating new repository 
     * definitions and _editAction to handle edits to the selected repository def.
     */
    @Override
	protected void initialize()
    {
        setName(RB.getStringResource("ServiceInitializationDataView.repositoryDefsBorderTitle.txt"));
        
        
        String labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.delete.txt");
        // An index of -1 means the label text carries no mnemonic marker, so the mnemonic stays 0.
        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        int mnemonic = 0;
        if (mnemonicIndex > -1)
        {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        }
        _deleteAction = new DeleteRepositoryDefAction(
            Util.getLabelWithoutMnemonic(labelWithMnemonic),
            mnemonic,
            RB.getStringResource("ServiceInitializationDataView.tooltipRepositoryDelete.txt"));
        // Disabled until a row is selected; the selection listener turns it on.
        _deleteAction.setEnabled(false);
        
        // Same mnemonic extraction as for delete, with the variables reused.
        labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.edit.txt");
        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        mnemonic = 0;
        if (mnemonicIndex > -1)
        {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        }
        _editAction = new EditRepositoryDefAction(
            Util.getLabelWithoutMnemonic(labelWithMnemonic),
            mnemonic,
            RB.getStringResource("ServiceInitializationDataView.tooltipRepositoryEdit.txt"));
        _editAction.setEnabled(false);
        
        labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.new.txt");
        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        mnemonic = 0;
        if (mnemonicIndex > -1)
        {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
        }
        // Unlike delete and edit, new starts enabled and is only switched by setEditable.
        _newAction = new NewRepositoryDefAction(
            Util.getLabelWithoutMnemonic(labelWithMnemonic),
            mnemonic,
            RB.getStringResource("ServiceInitializationDataView.tooltipRepositoryNew.txt"));
        
        // Must run after the actions exist, because it binds them to keys and to the popup menu.
        initializeTable();
        
    }

    protected void initializeTable()
    {
        _listSelectionListener = new TableListSelectionListener(_wsTable);
        _wsTable.getSelectionModel().addListSelectionListener(_listSelectionListener);
        _wsTable.getRowModel().getSelectionModel().addListSelectionListener(_listSelectionListener);
        // Whole rows are selected one at a time, never columns or cells; the listener's check on
        // column and row selection depends on these settings.
        _wsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _wsTable.setColumnSelectionAllowed(false);
        _wsTable.setRowSelectionAllowed(true);
        _wsTable.setCellSelectionEnabled(false);
        _wsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // waum is inherited and gives the table the tab's undo manager.
        _wsTable.setUndoManager(waum);   
        _wsTable.setToolTipText( RB.getStringResource("RepositoryDefTable.usage.tip") );
        // declare Delete key stroke to invoke a table delete
        String actionKey = _deleteAction.getClass().getName();
        _wsTable.getActionMap().put( actionKey, _deleteAction );
        _wsTable.getInputMap().put( 
            KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0  ), actionKey );
        // declare Insert key stroke to invoke a new repository definition
        actionKey = _newAction.getClass().getName();
        _wsTable.getActionMap().put( actionKey, _newAction );
        _wsTable.getInputMap().put( 
            KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0  ), actionKey );
        // The popup menu gets the same three action objects, so its items follow the same enabled
        // state as the buttons.
        _wsTable.setTablePopupMenuEnabled(true);
        WsPopupMenuRequestListener lsnrPopupMenuRequest =
            new RepositoryDefPopupMenuRequestListener(
            _wsTable,
            _newAction,
            _editAction,
            _deleteAction);
        _wsTable.setTablePopupMenuRequestListener(lsnrPopupMenuRequest);
    }
    
	public void layoutWidgets()
    {
        // Three rows: the label, the scrolling table, and the button row.
        setLayout( new GridBagLayout() );
  
        GridBagConstraints gbc = new GridBagConstraints();
        // REMAINDER ends the row after each component, so the label and the table each take a full
        // row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.insets = new Insets( 5, 5, 5, 0 );
        JLabel jLabel = new JLabel();
        Util.configureMnemonicForLabel(
        		jLabel, 
        		RB.getStringResource("RepositoryPanel.labelRepositoryDefinitions.txt")
        	);
        jLabel.setLabelFor(_wsTable);
        add( jLabel, gbc );
		
        // The scroll pane takes all extra width and height, so the table grows with the tab.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        JScrollPane jScrollPane = new JScrollPane( _wsTable );
        add( jScrollPane, gbc );
		
        JPanel repositoriesBtnPnl = getButtonPanel(new Component[]
        {
			new JButton( _newAction ), 
			new JButton( _editAction ), 
			new JButton( _deleteAction ) });
        if (repositoriesBtnPnl != null)
        {  
		    // line up buttons with table view
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			gbc.weighty = 0.0;
			gbc.weightx = 0.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(new JPanel(), gbc);
			
			gbc.fill = GridBagConstraints.NONE;
	        gbc.weightx = 0.0;
	        gbc.anchor = GridBagConstraints.CENTER;
	        gbc.insets = new Insets( 5, 5, 5, 5 );
			
			gbc.weightx = 0.0;
			gbc.fill = GridBagConstraints.NONE;
            add(repositoriesBtnPnl, gbc);
	      
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			add(new JPanel(), gbc);
        }
    }
    
    /**
     * Moves the data to the store when saving to the model, otherwise
     * populates the view from the repository definitions.
     */
    public boolean doDataExchange(boolean isSaveToModel) throws MdException
    {
        // Always returns true; the direction flag chooses between saving, which does nothing, and
        // loading the view.
        if (isSaveToModel)
        {
            moveDataToStore();
        }
        else
        {
            moveDataToView();
        }
        return true;
    }  
    
    /**
     * The store loads only once until update clears the flag. The flag is set before loading, so
     * if loadListModel throws, later calls still skip the load until the next notification.
     */
    public void populateStore() throws MdException
	{
		if (!isStorePopulated())
		{
			setStorePopulated(true);
			loadListModel();
		}
	}
	
	public void moveDataToView() throws MdException
	{
            populateStore();
	}
	
	/**
	 * Left empty because the new and delete actions write to the init object at the moment they
	 * run.
	 */
	public void moveDataToStore()
	{
	}
	
	/**
	 * Moving forward or back in a wizard only calls the empty moveDataToStore.
	 */
	public void onNext()
	{
            moveDataToStore();
	}
   
	public void onBack()
	{
            moveDataToStore();
	}
   
	/**
	 * Has no checks, so the data always passes.
	 */
	public boolean validateData()
	{
            return true;
	}
          
    /**
     * Returns a panel that contains the button array placed to
     * the north in a border layout.
     */
    private static JPanel getButtonPanel(Component[] buttons)
    {
        // Placing the grid at NORTH of a BorderLayout keeps the buttons at their preferred height
        // at the top instead of stretching them.
        JPanel jPanel = new JPanel( new BorderLayout() );
        int numButtons = buttons.length;
        // uses a grid layout to give the buttons a single row
        JPanel gridPanel = new JPanel( new GridLayout( 1, numButtons, 5, 5 ) );
        Component component = null;
        for( int i = 0; i < numButtons; i++ )
        {
            component = buttons[i];
            if (component != null)
            {
                gridPanel.add( component );
            }
        }
        jPanel.add( gridPanel, BorderLayout.NORTH );
        return jPanel;
    }
    
    /**
     * Asks the user to confirm, then removes the selected definitions from the init object and
     * from the table.
     */
    private class DeleteRepositoryDefAction extends AbstractAction
    {
        private static final long serialVersionUID = 3257007648560919344L;

        private DeleteRepositoryDefAction( String name, int mnemonic, String shortDescription )
        {
            super( name, mnemonic, shortDescription );
        }

        @Override
		public final void actionPerformed( ActionEvent actionEvent )
        {
            // An empty selection makes the list empty, and the action then does nothing.
            List<RepositoryDef> repositoryDefs = Arrays.<RepositoryDef>asList(getSelectedRepositoryDefs());
            int numReposDefs = repositoryDefs.size();
            if( numReposDefs > 0 )
            {
            	boolean isValid = false;
                // Keyed by name, so two selected definitions that share a name become a single
                // entry here, while numReposDefs still counts both.
                Map<String, RepositoryDef> name2RepositoryDef = new HashMap<String, RepositoryDef>(numReposDefs);
                for (RepositoryDef repositoryDef : repositoryDefs)
                {
                	name2RepositoryDef.put(repositoryDef.getName(), repositoryDef);
                }
                List<RepositoryGroup> deletedRepositoryGroups = new ArrayList<RepositoryGroup>(5);
                RepositoryGroup repositoryGroup = null;
                InformationServiceInitObject serviceConfig = _repositoryFactories.getInitObject();
                // collect the groups whose members are all being deleted
                Iterator<RepositoryGroup> iter = serviceConfig.repositoryGroups.values().iterator();
                while (iter.hasNext())
                {
                	repositoryGroup = iter.next();
                	// The HashSet drops repeated member names, so numMembers counts distinct
                	// names.
                	Set<String> groupMembers = new HashSet<String>(repositoryGroup.getGroupNames());
                	int numMembers = groupMembers.size();
                	List<String> deletedRepositoryDefIDs = new ArrayList<String>(numMembers);
                	for (String repositoryDefID : name2RepositoryDef.keySet())
                	{
                		if (groupMembers.contains(repositoryDefID))
                		{
                			deletedRepositoryDefIDs.add(repositoryDefID);
                		}
                	}
                	int numDeletedOutputs = deletedRepositoryDefIDs.size();
                	if (numDeletedOutputs == numMembers)
                	{
                		deletedRepositoryGroups.add(repositoryGroup);
                	}
                }
                int numDeletedGroups = deletedRepositoryGroups.size();
                // One item in total gives a single-name confirmation; otherwise a list dialog
                // shows the definitions and the emptied groups together. For example, one
                // definition that empties one group gives 2 items and the wording that mentions
                // groups.
                int numDeletes = numReposDefs + numDeletedGroups;
                if (numDeletes == 1)
                {
                	// Only OK counts as a confirmation; Cancel or closing the dialog leaves
                	// isValid false.
                	isValid = JOptionPane.OK_OPTION == MessageUtil.displayMessage(
                		Message.format(
                			RB.getResources(),
                			"RepositoryPropertyTab.confirmDeleteRepositoryDef.fmt.txt",
                			repositoryDefs.get(0).getName()
                			),
                		RB.getStringResource("Confirm.delete.window.title"),
                		JOptionPane.WARNING_MESSAGE,
                		JOptionPane.OK_CANCEL_OPTION);
                }
                else
                {
                	List<String> deletedItems = new ArrayList<String>(numDeletes);
                	for (RepositoryDef repositoryDef : repositoryDefs)
                	{
                		deletedItems.add(repositoryDef.getLocalizedResourceTypeAndValue());
                	}
                    for (RepositoryGroup delRepositoryGroup : deletedRepositoryGroups)
                    {
                    	deletedItems.add(delRepositoryGroup.getLocalizedResourceTypeAndValue());
                    }
                    // Sorted with the locale collator so the list reads in natural order for the
                    // user's language.
                    Collections.sort(deletedItems, SASCollatorFactory.createCollator());
                    isValid = JOptionPane.OK_OPTION == MessageUtil.displayListMessage(
                        ( deletedRepositoryGroups.isEmpty()
                        	? RB.getStringResource("RepositoryPropertyTab.confirmDeleteRepositoryDefs.txt")
                            : RB.getStringResource("RepositoryPropertyTab.confirmDeleteRepositoryDefsAndGroups.txt")
                            ),
                        deletedItems,
                        RB.getStringResource("Confirm.delete.window.title"),
                        JOptionPane.WARNING_MESSAGE,
                        JOptionPane.OK_CANCEL_OPTION );                	
                }
                if (isValid)
                {
                    try
                    {
                        int numRemoved = 0;
                        for (RepositoryDef repositoryDef : repositoryDefs)
                        {
                            // The row leaves the table only when the init object reports that it
                            // removed the definition, so the table and the config stay in step. A
                            // failure is reported for that definition and the loop goes on to the
                            // next.
                            if ( serviceConfig.removeRepositoryDef( repositoryDef ) )
                            {
                                numRemoved++;
                                removeRepositoryDef(repositoryDef);
                            }
                            else
                            {
                                // failed to remove one ...
                                MessageUtil.displayMessage(
                                    Message.format(
                                        RB.getResources(),
                                        "Delete.repositoryDef.ex.fmt.txt",
                                        repositoryDef.getName()),
                                    JOptionPane.ERROR_MESSAGE);
                            }
                        }
                        // removed some so mark data changed
                        if (numRemoved > 0) {
                            // Only marked changed when at least one definition was really removed.
                            setDataChanged(true);
                        }           
                    }
                    catch( MdException ex )
                    {
                        // An MdException stops the loop; definitions removed before it stay
                        // removed, and setDataChanged is not reached.
                        MessageUtil.displayMetadataExceptionMessage(
                            ex, "Accessing" );
                    }
                }
            }
        }
    }
    
    void removeRepositoryDef(RepositoryDef repositoryDef) throws MdException
    {
        _tableModel.removeRepositoryDef(repositoryDef);
    }

    RepositoryDef[] getSelectedRepositoryDefs()
    {
        // Returns the selected definitions in selection order, as an empty array when nothing is
        // selected.
        int[] selRows = _wsTable.getSelectedRows();
        int numRows = selRows.length;
        int[] realRows = new int[numRows];
        // The selected view indexes are copied and the copy is converted to model indexes in
        // place, so a sorted view still maps to the right rows; for example, view row 0 may read
        // model row 3.
        System.arraycopy( selRows, 0, realRows, 0, numRows );
        _wsTable.convertRowIndexesToModel(realRows);
        RepositoryDef[] repositoryDefs = new RepositoryDef[numRows];
        for( int i = 0; i < numRows; i++ )
        {
            repositoryDefs[i] = _tableModel.getRepositoryDef(realRows[i]); 
        }
        return repositoryDefs;
    }
    
    /**
     * Runs a wizard on a blank definition and adds the result only when the user confirms.
     */
    private class NewRepositoryDefAction extends AbstractAction
    {
        private static final long serialVersionUID = 3545240228098226484L;

        private NewRepositoryDefAction( String name, int mnemonic, String shortDescription )
        {
            super( name, mnemonic, shortDescription );
        }

        @Override
		public final void actionPerformed( ActionEvent actionEvent )
        {
            Exception exception = null;
            try
        	{
                // Starts with empty strings and the "omi" protocol; the wizard fills in the fields
                // on this same object.
                RepositoryDef newRepositoryDef = new RepositoryDef("", 
                        null, 
                        "",
                        "", 
                        "omi");
                JFrame jFrame = Workspace.getWorkspace();
                MdObjectStore mdObjectStore = Workspace.getMdFactory().createObjectStore();
                RepositoryDefWizard wizard = new RepositoryDefWizard(jFrame, 
                	_repositoryFactories, 
                	newRepositoryDef, 
                	mdObjectStore);
                wizard.show();
                // Only an OK result adds the definition, keyed by the name the wizard gave it,
                // first to the init object and then to the table.
                if (wizard.getReturnValue() == WAStandardDialog.OK)
                {
                    InformationServiceInitObject config = _repositoryFactories.getInitObject();
                    config.addReposDef( newRepositoryDef.getName(), newRepositoryDef );
                	_tableModel.addRepositoryDef( newRepositoryDef );
                    // let's mark have changed data to be saved
                    setDataChanged(true);
                }
            }
            catch( MdException ex )
            {
                // The four handled exception types go into a single variable, so the finally block
                // logs and shows one message for any of them. Any other exception propagates, and
                // then exception is still null and no message is shown.
                exception = ex;
            }
            catch( RemoteException ex )
            {
                exception = ex;
            }
            catch( ServiceException ex )
            {
                exception = ex;
            }
            catch( IllegalArgumentException ex )
            {
                exception = ex;
            }
            finally
            {
                if( exception != null )
                {
                    String msg = RB.getStringResource("RepositoryPropertyTab.newRepository.ex.txt");
                    Logger.getLogger(RepositoryPropertyTab.class).error( msg, exception );
                    MessageUtil.displayMessage( msg, JOptionPane.ERROR_MESSAGE );
                }
            }
        }
    }
    
    /**
     * Picks the property tab class that matches the protocol string. A null or unknown protocol
     * falls through to the default tab, since "omi".equals(null) is false.
     */
    private RepositoryDefPropertyTab getRepositoryDefPropertyTab(RepositoryDef repositoryDef, int viewType)
    {
    	RepositoryDefPropertyTab tab = null;
        String protocol = repositoryDef.getProtocol();
        if ("omi".equals(protocol))
        {
            tab = new RepositoryDefOMIPropertyTab(viewType, _repositoryFactories, repositoryDef);
        }
        else if ("dav".equals(protocol))
        {
        	tab = new RepositoryDefDAVPropertyTab(viewType, _repositoryFactories, repositoryDef);
        }
        else if ("hib".equals(protocol))
        {
        	tab = new RepositoryDefHIBPropertyTab(viewType, _repositoryFactories, repositoryDef);
        }
        else if ("ldap".equals(protocol))
        {
        	tab = new RepositoryDefLDAPPropertyTab(viewType, _repositoryFactories, repositoryDef);
        }
        else
        {
        	tab = new RepositoryDefDefaultPropertyTab(viewType, _repositoryFactories, repositoryDef);
        }
        return tab;
    }
    
    private void loadListModel() throws MdException
    {
    	// Clears the model and adds every definition in RepositoryDefComparator order, so
    	// reloading never leaves duplicate rows.
    	if (_repositoryFactories != null)
    	{
            _tableModel.clear();
    		List<RepositoryDef> reposDefs = 
    			new ArrayList<RepositoryDef>(_repositoryFactories.getInitObject().reposDefs.values());
    		Collections.sort(reposDefs, new RepositoryDefComparator());
    		for (RepositoryDef repositoryDef : reposDefs)
    		{
	        	_tableModel.addRepositoryDef(repositoryDef);
    		}    		
    	}        
    }
    
    /**
     * Opens a protocol-specific property tab in a resizable dialog for the single selected
     * definition.
     */
    private class EditRepositoryDefAction extends AbstractAction
    {
        private static final long serialVersionUID = 3257852069179176502L;

        private EditRepositoryDefAction( String name, int mnemonic, String shortDescription )
        {
            super( name, mnemonic, shortDescription );
        }

        @Override
		public final void actionPerformed( ActionEvent actionEvent )
        {            
            try
        	{
            	RepositoryDef[] repositoryDefs = getSelectedRepositoryDefs();	                
            	// Only exactly one selection is edited; any other count shows a warning instead.
            	if (repositoryDefs.length == 1)
            	{
			    	RepositoryDef repositoryDef = repositoryDefs[0];               

	            	RepositoryDefPropertyTab repositoryDefPropertyTab = 
	            		getRepositoryDefPropertyTab(repositoryDef, ViewType.TYPE_EDIT);
                                          
	                // The top-level ancestor is cast to Dialog, so this tab has to be shown inside
	                // a Dialog when editing.
	                WAStandardDialog dlg = new WAStandardDialog( 
	                		(Dialog) getTopLevelAncestor(),
	                		Message.format(RB.getResources(), 
	                				"RepositoryDef.edit.fmt.title", 
	                				(repositoryDef.getProtocol() == null ? "" : repositoryDef.getProtocol().toUpperCase())), 
	                		true, repositoryDefPropertyTab );	            
	                // The resizer listens for the dialog's component events once it is added as a
	                // listener.
	                ComponentResizer cr = new ComponentResizer( dlg );
	                dlg.setResizable( true );
	                dlg.addComponentListener( cr );

	                dlg.show();
	                          
	                if (dlg.getReturnValue() == WAStandardDialog.OK)
	                {
	                	// The same RepositoryDef object was passed to the property tab, so on OK
	                	// the table only needs to refresh that row.
	                	_tableModel.updateRepositoryDef(repositoryDef);
	                    // let's mark have changed data to be saved
	                    setDataChanged(true);				            
	                }
            	}
            	else
            	{
            		// shouldn't get into this state
            		MessageUtil.displayMessage(
            			RB.getStringResource("RepositoryPropertyTab.editRepositorySelectOne.txt"), 
            			JOptionPane.WARNING_MESSAGE);
            	}
            }
            catch( IllegalArgumentException ex )
            {
            	// A null exception message is replaced with "" so the formatted text never
            	// contains null.
            	String cause = ex.getLocalizedMessage();
            	if (cause == null) cause = "";
                MessageUtil.displayMessage(
                	Message.format(RB.getResources(),
                    	"RepositoryPropertyTab.editRepository.ex.fmt.txt",
                    	cause), 
                    JOptionPane.ERROR_MESSAGE);
            }         
        }
    }
    
    
    /**
     * This class is responsible for enabling and disabling the
     * edit and delete actions based on the number of selected
     * table rows.
     */
    private final class TableListSelectionListener implements ListSelectionListener
    {
        private final WsTable table;

        TableListSelectionListener(WsTable table)
        {
            this.table = table;
        }
        
        /**
         * Skips the interim events sent while a selection is still adjusting, and acts only in
         * whole-row selection mode.
         */
        public void valueChanged(ListSelectionEvent event)
        {
            if (     !event.getValueIsAdjusting() 
                     && !table.getColumnSelectionAllowed() 
                     && table.getRowSelectionAllowed() )
            {
                int[] rowIndices = table.getSelectedRows();
                enableTableActions( rowIndices );
            }
        }

        /**
         * Zero rows turns edit and delete off; one row makes both follow isEditable; more than one
         * turns edit off and lets delete follow isEditable. The new action is left alone here.
         */
        private void enableTableActions(int[] selRowIndices)
        {
            int numRows = selRowIndices.length;
            if( numRows == 0 )
            {
                _editAction.setEnabled(false);
                _deleteAction.setEnabled(false);
            }
            else
            {
                boolean isEditable = isEditable();

                if( numRows == 1 )
                {
                    _editAction.setEnabled(isEditable);
                    _deleteAction.setEnabled(isEditable);
                }
                else if( numRows > 1 )
                {
                    _editAction.setEnabled(false);
                    _deleteAction.setEnabled(isEditable);
                }
            }
        }
    }

	@Override
	public void update(Observable observable, Object arg)
	{
		if (observable == _repositoryFactories)
		{
			setStorePopulated(false);
		}
	}

	
}
