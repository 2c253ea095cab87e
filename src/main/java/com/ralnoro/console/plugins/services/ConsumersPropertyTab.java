/*
 * Shows the consumers qualified for a service component in a list in the upper half of a vertical
 * split, and shows the selected consumer's resource usage in a table in the lower half. When a
 * consumer is selected in the list, it is handed to the table model. The tab's table-model
 * listener is detached during that swap, so reloading the table is not reported as a user edit.
 * The add, edit and remove actions report back through property-change events, and the tab then
 * updates the list and marks its data changed. Data enters through moveDataToView and leaves
 * through moveDataToStore, which delegates to the table model.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.services.AbstractServiceComponentConfig;
import com.ralnoro.services.deployment.Consumer;
import com.ralnoro.services.deployment.ConsumerComparator;
import com.ralnoro.services.deployment.ConsumerUsage;
import com.ralnoro.services.deployment.ServiceDeployments;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

/**
 * This tab will display all consumers that are qualified to associate with this service resources in this component.
 * It will also allow the user to edit consumers and change consumer and resource associations.
 * 
 */
public final class ConsumersPropertyTab extends WAPropertyTab {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Set only through setServiceConfig, which also hands it to the three consumer actions. It is
	 * transient, so it is not kept when the tab is serialized.
	 */
	private transient AbstractServiceComponentConfig _serviceConfig;
	private final ConsumerRemoveAction _removeAction;
	private final ConsumerEditAction _editAction;
	private final ConsumerAddAction _addAction;
	private final SelectAllAction _selectAllAction;
	private final DeselectAllAction _deselectAllAction;

	/**
	 * Built in createTable around _tableModel. It must exist before initialize runs, because
	 * initializeTable configures it.
	 */
	private WsTable _wsTable;
    private ConsumerResourceTableModel _tableModel;
    /**
     * Marks the tab's data changed on any table event. It is removed and re-added around every
     * programmatic model update, so that only user edits count as changes.
     */
    private TableModelListener _tableModelListener;
    
	private final ServiceComponent _serviceComponent;
	private final com.ralnoro.metadata.remote.SoftwareComponent _softwareComponent;
	/**
	 * Holds Consumer objects, sorted by moveDataToView. Consumers added later are appended at the
	 * end, so the list is not re-sorted until the next reload.
	 */
	private final DefaultListModel _listModel = new DefaultListModel();
	private final JList _consumersJList = new JList(_listModel);
	
	
	
	
	/**
	 * Constructs an instance of this class.
	 * 
	 * @param serviceConfig The service configuration for this service.
	 * @param serviceComponent The service component.
	 * @throws MdException
	 */
	public ConsumersPropertyTab(final AbstractServiceComponentConfig serviceConfig, final ServiceComponent serviceComponent) throws MdException {
		
		super();
		_serviceComponent = serviceComponent;
		// Looked up once from the service component and passed to the remove action together with
		// the service component.
		_softwareComponent = ServiceDeployments.getSoftwareComponent(serviceComponent);
		
		//create the Add Action
		_addAction = new ConsumerAddAction();
		_addAction.setComponent(this);
		// The new value carries the added consumer. A null value is ignored, so cancelling an add
		// leaves the tab unchanged.
		_addAction.addPropertyChangeListener(ConsumerAddAction.PROPERTYNAME_CONSUMER_ADDED, 
				new PropertyChangeListener() {
			
            public void propertyChange(final PropertyChangeEvent evt) {
                 
            	Consumer newConsumer = (Consumer)evt.getNewValue();
            	if (newConsumer != null) {
            		DefaultListModel listModel = (DefaultListModel)_consumersJList.getModel();
            		listModel.addElement(newConsumer);
        			// Selecting the new consumer scrolls to it and, through the list selection
        			// listener in initialize, loads its resources into the table.
        			_consumersJList.setSelectedValue(newConsumer, true);
        			setDataChanged(true);
            	}
            }
		});
		
		//create the Edit Action
		_editAction = new ConsumerEditAction(this);
		_editAction.setServiceConfig(serviceConfig);
		_editAction.addPropertyChangeListener(ConsumerEditAction.PROPERTYNAME_CONSUMER_EDITED, 
				new PropertyChangeListener() {
			
            public void propertyChange(final PropertyChangeEvent evt) {
                
            	// The edited consumer is reselected to refresh the table for it. A null value
            	// means nothing was edited, so the data is not marked changed.
            	Consumer consumer = (Consumer)evt.getNewValue();
            	if (consumer != null) {
        			_consumersJList.setSelectedValue(consumer, true);
        			setDataChanged(true);
            	}
            }
		});
		
		//create the Remove Action
		_removeAction = new ConsumerRemoveAction(this, _softwareComponent, _serviceComponent);
		_removeAction.setServiceConfig(serviceConfig);
		_removeAction.addPropertyChangeListener(ConsumerRemoveAction.PROPERTYNAME_CONSUMER_REMOVED, 
				new PropertyChangeListener() {
			
            public void propertyChange(final PropertyChangeEvent event) {
                
            	// The removed consumers arrive as a set of names in the old value, so list entries
            	// are matched by name, not by object.
            	Set<String> consumerNames = (Set<String>)event.getOldValue();
            	DefaultListModel listModel = (DefaultListModel)_consumersJList.getModel();
            	int numItems = listModel.size();
            	// The entries are copied into an array first, so removing elements from the live
            	// model does not shift the positions still being walked. For example, with entries
            	// [a, b, c] and names {a, b}, both a and b are still visited and removed.
            	Consumer[] consumers = new Consumer[numItems];
            	listModel.copyInto(consumers);
        		Consumer nextConsumer = null;
        		for (int i = 0; i < numItems; i++) {
        			nextConsumer = consumers[i];
                	if (consumerNames.contains(nextConsumer.getName())) {
                		listModel.removeElement(nextConsumer);
                	}
        		}
            	// Nothing changes when the name set is empty. Otherwise the first remaining
            	// consumer is selected, and an emptied list is left with no selection.
            	if (consumerNames.size() > 0) {
            		if (_consumersJList.getModel().getSize() > 0) {
            			_consumersJList.setSelectedValue(_consumersJList.getModel().getElementAt(0), true);
            		}
            		setDataChanged(true);
            	}
            }
		});
		
		_selectAllAction = new SelectAllAction();
		_deselectAllAction = new DeselectAllAction();
		
		//Construct the table
		setConsumerUsage(serviceConfig.getConsumerUsage());
		// This also gives the add action its configuration; the edit and remove actions receive it
		// a second time here.
		setServiceConfig(serviceConfig);

		//Initialize the controls.
		initialize();
		
		//layout the widgets on the panel.
		layoutWidgets();
	}
    
    
	private void setConsumerUsage(final ConsumerUsage consumerUsage) throws MdException{
		
        if (consumerUsage == null) {
            throw new IllegalArgumentException();
        }
		
		//create the table of usage.
        createTable(consumerUsage);        
	}
    
    
    /* (non-Javadoc)
     * @see com.ralnoro.workspace.WAPropertyTab#setEditable(boolean)
     */
    @Override
	public void setEditable(final boolean isEditable) {

		super.setEditable(isEditable);

		// The count is taken before the list is enabled or disabled. The list uses single
		// selection, so the count is 0 or 1, and edit and remove are enabled only when a consumer
		// is selected.
		int numSelections = _consumersJList.getSelectedIndices().length;

		_consumersJList.setEnabled(isEditable);
		_wsTable.setEditable(isEditable);
		if (_removeAction != null){
			_removeAction.setEnabled(isEditable && numSelections == 1);
		}
		if (_editAction != null){
			_editAction.setEnabled(isEditable && numSelections == 1);
		}
		if (_addAction != null){
			_addAction.setEnabled(isEditable);
		}
		if (_selectAllAction != null){
			_selectAllAction.setEnabled(isEditable);
		}
		if (_deselectAllAction != null){
			_deselectAllAction.setEnabled(isEditable);
		}
	}

	
	
    
    
    /* (non-Javadoc)
     * @see com.ralnoro.workspace.WAPropertyTab#initialize()
     */
    @Override
	protected void initialize() {
    	
        setHelpProduct(HelpKeys.get("p.newservice.help"));
        setHelpTopic(HelpKeys.get("t.usage.help"));
        
        // The list tooltip and the help keys all come from resource lookups.
        _consumersJList.setToolTipText(RB.getStringResource("ConsumersPropertyTab.consumers.tip"));
        // Single selection keeps getSelectedValues and getSelectedConsumers at no more than one
        // entry.
        _consumersJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _consumersJList.setCellRenderer(new ConsumerListCellRenderer());
        
        _consumersJList.addListSelectionListener(
	    		 new ListSelectionListener() {
			    	 
					public void valueChanged(final ListSelectionEvent event) {
						// Waiting until the selection settles avoids reloading the table for every
						// intermediate step of a drag.
						if (!event.getValueIsAdjusting()) {
							Consumer consumer = (Consumer)_consumersJList.getSelectedValue();
			            	// The listener is detached so that the events fired by setConsumer are
			            	// not counted as edits. A cleared selection passes a null consumer to
			            	// the model.
			            	_tableModel.removeTableModelListener(_tableModelListener);
						 	_tableModel.setConsumer(consumer);
			            	_tableModel.addTableModelListener(_tableModelListener);
						}
					}
			 	}
	    );
        initializeTable();
    }
    
    
    /**
     * Layout the components for the UI.
     */
    protected void layoutWidgets() {
        
    	// The consumers panel goes on top and the resources panel below.
    	JSplitPane jSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
    			getConsumersPanel(), getResourcesPanel());
        
    	// A proportional location gives the consumer list about 30% of the split height,
    	// applied once the split pane has been given its size.
    	jSplitPane.addComponentListener(new ComponentAdapter() {
    		public void componentResized(final ComponentEvent e) {
    			JSplitPane splitPane = (JSplitPane)e.getComponent();
    			// A proportional divider location has no effect until the split pane has a real
    			// size, so it is applied on the first resize with a positive height. The listener
    			// then removes itself, so that later resizes do not undo a divider the user has
    			// moved.
    			if (splitPane.getHeight() > 0) {
    				splitPane.setDividerLocation(0.30);
    				splitPane.removeComponentListener(this);
    			}
    		}
    	});
    	
    	setLayout(new BorderLayout(5, 5));
  		add(jSplitPane, BorderLayout.CENTER);
    }
    
    
    /**
     * In either mode, populate the store with 
     * data contained in the model and/or populate
     * the view from data contained in the model.
     * @throws MdException
     */
    public boolean doDataExchange(final boolean isExchangeFromViewToModel) throws MdException {

    	// True means view to store; false means store to view.
    	if (isExchangeFromViewToModel) {
    		moveDataToStore();
    	} else {
    		moveDataToView();
    	}
		// Always returns true; failures surface as MdException instead.
		return true;
    }


    /*
     * Mark the store as populated.
     */
	public void populateStore() {
        
        // Only sets the flag; no data is copied here.
        if (!isStorePopulated()) {
            setStorePopulated(true);
        }
    }

    
    /*
     * Move the data from service configuration to the view components.
     */
	public void moveDataToView() throws MdException {

    	// The list is rebuilt from scratch on every call, so consumers added, edited or removed in
    	// the view are replaced by the configuration's current set.
    	_listModel.clear();
    	ConsumerUsage consumerUsage = _serviceConfig.getConsumerUsage();
    	
    	if (consumerUsage != null) {
	    	// The consumers are copied before sorting, so the configuration's own collection is
	    	// not reordered.
	    	List<Consumer> consumers = new ArrayList<Consumer>(consumerUsage.getConsumers());
	    	
	    	Collections.sort(consumers, new ConsumerComparator());
	    	
	    	for (Consumer consumer : consumers){
	    		_listModel.addElement(consumer);
	    	}
    	
	    	if (_listModel.size() > 0) {
	    		// Selecting index 0 triggers the selection listener, which loads the first
	    		// consumer into the table. An empty usage leaves the list unselected.
	    		_consumersJList.setSelectedIndex(0);
	    	}
    	}
		// The listener is detached around the model reload, so that loading stored data does not
		// mark the tab changed.
		_tableModel.removeTableModelListener(_tableModelListener);
		_tableModel.moveDataToModel();
    	_tableModel.addTableModelListener(_tableModelListener);
    }
    
    
	/* 
	 * Move the data from the view components to the service configuration.
	 * (non-Javadoc)
	 * @see com.ralnoro.workspace.WAPropertyTab#moveDataToStore()
	 */
	@Override
	public void moveDataToStore() throws MdException {
	
		// Only the table model's data is written; the list itself has no separate store step.
		_tableModel.moveDataToStore();
    }
    
    
    /* (non-Javadoc)
	 * @see com.ralnoro.workspace.WAPropertyTab#validateData()
	 */
	@Override
	public boolean validateData() {

		boolean isValid = true;
		
		try {
			// Validation works by actually writing the table data to the store, so a successful
			// check also stores it. Any MdException turns the result into false, and the exception
			// is dropped.
			_tableModel.moveDataToStore();

		} catch (MdException e) {
			isValid = false;
		}
		
    	return isValid;
    }
    
    
    private void createTable(final ConsumerUsage consumerUsage) throws MdException {
            
           // The model is built from the configuration's consumer usage and starts with no
           // consumer until one is selected in the list.
           _tableModel = new ConsumerResourceTableModel(consumerUsage);  
           
           _wsTable = new WsTable(_tableModel) {
        	   
				 private static final long serialVersionUID = 1L;
	
				  // Replaces the table's default selection model with a plain
				  // DefaultListSelectionModel; initializeTable then restricts it to single
				  // selection.
				  protected ListSelectionModel createDefaultSelectionModel() {
				      return new DefaultListSelectionModel();
				  }
				  
	        	  public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
	        	     	  
	        		       // Each rendered cell receives a tooltip from the model for its row and
	        		       // column, so tooltips follow the cell under the mouse.
	        		       Component component = super.prepareRenderer(renderer, rowIndex, vColIndex);
	        	     	  
	        		       if (component instanceof JComponent) {
	        		    	   ((JComponent)component).setToolTipText(_tableModel.getToolTipAt(rowIndex, vColIndex));
	        		       }
	        		       
	        		       return component;
	        	  }
            };
            
            _tableModel.addTableModelListener(_tableModelListener);
    }
    
    
    
    /**
     * Initialize the table settings.
     */
    protected void initializeTable() {
                    
       // The listener is created here, after createTable has already run. It is attached to the
       // model only where the code calls addTableModelListener.
       _tableModelListener = new ConsumerUsageTableModelListener(this);
               
		 _wsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		 _wsTable.setColumnSelectionAllowed(false);
		 _wsTable.setRowSelectionAllowed(true);
		
		 // Make sure this table doesn't allow indiscriminant selection of cells, etc. 
		 ListSelectionModel lsm = _wsTable.getSelectionModel();
		 // Together with row-only selection, this lets the user pick at most one row at a time.
		 lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		 _wsTable.setUndoManager(waum);
		 // 200 by 200 is the preferred visible area before the split pane assigns space.
		 _wsTable.setPreferredScrollableViewportSize(new Dimension(200,200));
		 _wsTable.setToolTipText(com.ralnoro.console.plugins.services.RB.getStringResource("ConsumersPropertyTab.usage.tip"));

    }	         

	
    
    
   
    /**
     * Construct the lower portion of the panel for displaying resources.
     * @return The panel.
     */
    private WAPanel getResourcesPanel() {
    	
    	WAPanel panel = new WAPanel();
	    panel.setLayout(new GridBagLayout());
	    GridBagConstraints gbc = new GridBagConstraints();
	    JLabel jLabel = new JLabel();
	    Util.configureMnemonicForLabel(jLabel, RB.getStringResource("ConsumersPropertyTab.resources.control.label"));
	    // The label's mnemonic moves focus to the table.
	    jLabel.setLabelFor(_wsTable);
	    // The label takes a whole row. The table below gets all the spare space, and the button
	    // row stretches only horizontally.
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.weightx = 0;
	    gbc.weighty = 0;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    panel.add(jLabel, gbc);

	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    JScrollPane jScrollPane = new JScrollPane(_wsTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    panel.add(jScrollPane, gbc);

	    //button panel
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.insets = new Insets(5, 5, 5, 5);
	    gbc.weighty = 0;
	    panel.add(createTableButtonPanel(), gbc);
        
    	return panel;
    }


    /**
     * Construct the upper portion of the panel for displaying consumers.
     * @return The panel.
     */
    private WAPanel getConsumersPanel() {
    	
    	WAPanel panel = new WAPanel();
	    panel.setLayout(new GridBagLayout());
	    GridBagConstraints gbc = new GridBagConstraints();
	    JLabel jLabel = new JLabel();
	    Util.configureMnemonicForLabel(jLabel, RB.getStringResource("ConsumersPropertyTab.consumers.control.label"));
	    jLabel.setLabelFor(_consumersJList);
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.weightx = 0;
	    gbc.weighty = 0;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    panel.add(jLabel, gbc);

	    // RELATIVE puts the list in every column but the last, leaving room for the action buttons
	    // at REMAINDER to its right.
	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.insets = new Insets(5, 5, 5, 0);
	    JScrollPane jScrollPane = new JScrollPane(_consumersJList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    panel.add(jScrollPane, gbc);

        // The returned panel already has its buttons wired to the list's selection.
        JPanel actionButtonPnl = this.getActionButtonPanel();

        if (actionButtonPnl != null) {
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.insets = new Insets(5, 5, 5, 5);
		    panel.add(actionButtonPnl, gbc);
        }

    	return panel;
    }

    
    /**
     * Create the button panel for the UI the manipulate resources.
     * @return A panel with the buttons on it.
     */
    private WAPanel createTableButtonPanel() {
		    
    	 // The buttons are centred by placing empty panels with weight 1.0 on each side of a
    	 // zero-weight button panel.
    	 WAPanel panel = new WAPanel();
		    
		 panel.setLayout(new GridBagLayout());
	        
		 try {
	        	   
		        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
	        	
	        	JButton selectAllButton = new JButton(_selectAllAction);
		        buttonPanel.add(selectAllButton);
				Util.configureMnemonicForButton(selectAllButton,
						com.ralnoro.console.plugins.services.RB.getStringResource("Consumer.selectAll.action.label"));
	        	
				JButton deselectAllButton = new JButton(_deselectAllAction);
			    buttonPanel.add(deselectAllButton);
				Util.configureMnemonicForButton(deselectAllButton,
						com.ralnoro.console.plugins.services.RB.getStringResource("Consumer.deselectAll.action.label"));
		        
			    GridBagConstraints gbc = new GridBagConstraints();
		        gbc.anchor = GridBagConstraints.NORTHWEST;
		           
		        gbc.fill = GridBagConstraints.HORIZONTAL;
		        gbc.insets = new Insets(5, 5, 5, 0);
		        gbc.weightx = 1.0;
				panel.add(new JPanel(), gbc);
		
		        gbc.fill = GridBagConstraints.NONE;
		        gbc.weightx = 0;
		        panel.add(buttonPanel, gbc);
		        
		        gbc.fill = GridBagConstraints.HORIZONTAL;
		        gbc.weightx = 1.0;
		        gbc.insets = new Insets(5, 5, 5, 5);
				panel.add(new JPanel(), gbc);
	
	        } catch (IllegalArgumentException e) {
	        	// An IllegalArgumentException raised while building the buttons is shown as an
	        	// error dialog, and the panel is returned with whatever was added so far.
	        	MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
	        }
	        
	        return panel;
   }
    
	    
	 /**
	  * Construct the panel with the buttons that add, edit and remove consumers.
	  * @return The panel.
	  */
	 private JPanel getActionButtonPanel() {
	    	
		JPanel jPanel = new JPanel(new BorderLayout());
        	
        try {
        	
	        // Three stacked cells hold add, edit and remove, in that order.
	        JPanel buttonPanel = new JPanel(new GridLayout(3, 1, 5, 5));
	        
	        JButton addButton = new JButton(_addAction);
	        buttonPanel.add(addButton);
			Util.configureMnemonicForButton(addButton, RB.getStringResource("Consumer.add.action.label"));
	        
			JButton editButton = new JButton(_editAction);
			buttonPanel.add(editButton);
	        // Edit and remove start disabled and are enabled by the selection listener below once
	        // a consumer is chosen.
	        _editAction.setEnabled(false);
	        Util.configureMnemonicForButton(editButton, RB.getStringResource("Consumer.edit.action.label"));
	    
			JButton removeButton = new JButton(_removeAction);
	        buttonPanel.add(removeButton);
	        _removeAction.setEnabled(false);
			Util.configureMnemonicForButton(removeButton, RB.getStringResource("Consumer.remove.action.label"));
	        
	        jPanel.add(buttonPanel);
	        
	        // This is a second selection listener alongside the one in initialize; the two handle
	        // button state and table content separately.
	        _consumersJList.addListSelectionListener(
	            	
			         new ListSelectionListener() {
			                     
						 public void valueChanged(final ListSelectionEvent event) {
							 
							 if (!event.getValueIsAdjusting()) {
			
			                    ListModel listModel = _consumersJList.getModel();
			
			                    boolean enableEdit = false;
			                    boolean enableRemove = false;
			                  
			                    boolean isEditable = isEditable();
			                    
			                    if (isEditable) {
									if (listModel != null) {
					                  
				                 		Object[] selValues = _consumersJList.getSelectedValues();
				                 		// A null array is treated as no selection.
				                 		int numSelRows = selValues == null ? 0 : selValues.length;
				                 		
				                 		// Edit needs exactly one selection, while remove accepts
				                 		// any positive count. With single selection, both become
				                 		// true together.
				                 		enableEdit = (numSelRows == 1);
				                 		enableRemove = (numSelRows > 0);
									} 
								}
			                    _editAction.setEnabled(isEditable && enableEdit);
			                    _removeAction.setEnabled(isEditable && enableRemove);	
							}
			       }
				});
        
        } catch (IllegalArgumentException e) {
        	MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        
        return jPanel;
    }
	 
	    
	
	/**
	 * Used by the select-all and deselect-all actions. It sets the consumed flag on the table
	 * model and marks the tab changed directly.
	 */
	void setIsConsumedForAllResources(Boolean isConsumed){
		
	 	_tableModel.setIsConsumed(isConsumed);
	 	setDataChanged(true);
	 }
	 
	 
	 
	 /**
	  * Returns a new set that is empty when nothing is selected, so callers never receive null.
	  */
	 Set<Consumer> getSelectedConsumers(){
			
		 Set<Consumer> consumers = null;
		 Object[] selValues = _consumersJList.getSelectedValues();
		 
		 int numItems = selValues.length;
		 
		 consumers = new HashSet<Consumer>(numItems);
		 
		 for (int i=0; i < numItems; i++ ){
			 consumers.add((Consumer)selValues[i]);
		 }
		 
		 return consumers;
	}
	 
    
    
    private final class SelectAllAction extends AbstractAction {
    		
    	/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		SelectAllAction() {
    			// The label and the mnemonic are both taken from the same resource string, with
    			// the mnemonic marker stripped for the label.
    			super(Util.getLabelWithoutMnemonic(com.ralnoro.console.plugins.services.RB.getStringResource("Consumer.selectAll.action.label")),
    					Util.getDisplayedMnemonic(com.ralnoro.console.plugins.services.RB.getStringResource("Consumer.selectAll.action.label")),
    					com.ralnoro.console.plugins.services.RB.getStringResource("Consumer.selectAll.action.tip"));
            }
            
    		public void actionPerformed(ActionEvent actionEvent) {
 
   	          // Sets the consumed flag to true for all resources in the table model.
   	          setIsConsumedForAllResources(Boolean.valueOf(true));
    		}
    }
    
    
    private final class DeselectAllAction extends AbstractAction {
		
    	/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		DeselectAllAction() {
			super(Util.getLabelWithoutMnemonic(com.ralnoro.console.plugins.services.RB.getStringResource("Consumer.deselectAll.action.label")),
					Util.getDisplayedMnemonic(com.ralnoro.console.plugins.services.RB.getStringResource("Consumer.deselectAll.action.label")),
					com.ralnoro.console.plugins.services.RB.getStringResource("Consumer.deselectAll.action.tip"));
        }
        
		public void actionPerformed(ActionEvent actionEvent) {
 
  	         // Sets the consumed flag to false for all resources in the table model.
  	         setIsConsumedForAllResources(Boolean.valueOf(false));
		}
	}

    
    
    
    /**
     * This interceptor is used to notify the tab that consumer resources have changed.
     *
     */
    private static class ConsumerUsageTableModelListener implements TableModelListener {
    	
    	/**
    	 * Held as the base tab type, because only setDataChanged is needed.
    	 */
    	private final WAPropertyTab _propertyTab;
    	
        private ConsumerUsageTableModelListener(final WAPropertyTab wAPropertyTab){
            
        	_propertyTab = wAPropertyTab;
        }

        public void tableChanged(final TableModelEvent tableModelEvent) {
            
        	// A tab created without a reference is tolerated, and events are then ignored.
        	if (this._propertyTab != null){
                //notify resource tab that data has changed.
        		this._propertyTab.setDataChanged(true);
            }
        }
    }

    
    /**
     * Package-private access to the configuration set in the constructor.
     */
    AbstractServiceComponentConfig getServiceConfig() {
    	
    	return _serviceConfig;
    }
    
    
    private void setServiceConfig(final AbstractServiceComponentConfig serviceConfig) throws IllegalArgumentException {
                    
                    // A null configuration is rejected with a localized message before any state
                    // is touched.
                    if (serviceConfig == null) {
                            throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyServiceConfig.ex.txt"));
                    }

                    _serviceConfig = serviceConfig;
                    _editAction.setServiceConfig(serviceConfig);
                    _addAction.setServiceConfig(serviceConfig);
                    _removeAction.setServiceConfig(serviceConfig);
    }

}
