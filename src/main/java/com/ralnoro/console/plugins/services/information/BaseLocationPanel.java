package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.ServerDef;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel listing the base locations of a ServerDef. In view mode (2) it shows only the list. In
 * create (0) and edit (1) it also shows Add, Edit and Remove buttons. Their actions change the
 * ServerDef at once and then rebuild the list from it.
 */
public class BaseLocationPanel extends WAPanel
{
	private static final long serialVersionUID = 7664017713565301830L;

    /** The width of the scroll pane. */
    private static final int SCROLLPANE_WIDTH = 300;

    /** The height of the scroll pane. */
    private static final int SCROLLPANE_HEIGHT = 100;

    /** The horizontal gap between the edge of the panel and the add/edit/remove
      * buttons. This is a quantity of 3x hgap.
      */
    private static final int INSET_3X_HGAP = 15;

    /** The View Type. */
    private int _viewType = ViewType.TYPE_VIEW;

    /**
     * The service definition.
     */
    private ServerDef _serverDef;

    /** The Add button. */
    private JButton _addButton;

    /** The Edit button. */
    private JButton _editButton;

    /** The Remove button. */
    private JButton _removeButton;
    
	/**
	 *  The base locations for this service (list)
	 */
	private final JList _baseJList = new JList();

	/** The base locations ScrollPane. */
	private JScrollPane _scrollPane;

	/** The add action. */
	private AddOptionAction _addAction;
	
	/** The edit action. */
	private EditOptionAction _editAction;
	
	/** The remove action. */
	private DeleteOptionAction _deleteAction;


    /**
     * Creates the panel for the given view type.
     */
    private BaseLocationPanel (final int viewType)
    {
        super ();

        // This must run before initialize and layoutWidgets, because both read _viewType to decide
        // whether the buttons exist. An out-of-range value throws here, before any widget is
        // built.
        setViewType (viewType);

        setLayout (new GridBagLayout ());

        // initialize must come before layoutWidgets, because the buttons placed there are created
        // in initialize. In view mode they are never created and stay null.
        initialize ();
        layoutWidgets ();

        //  Set the help topic ids for the base locations panel.
        setHelpProduct(HelpKeys.get("p.newservice.help"));
        setHelpTopic(HelpKeys.get("t.srvoptions.help"));
    }

    public BaseLocationPanel(final int viewType, final ServerDef serverDef)
    {
        // The delegated constructor builds the widgets while _serverDef is still null. The list
        // can only be filled after the assignment below, since moveDataToView dereferences
        // _serverDef.
        this (viewType);
        
        // The service definition
        _serverDef = serverDef;
        moveDataToView();

    }

    /** Sets the view type. */
    private final void setViewType (final int viewType)
    {
        boolean isValid = false;
        // Only 0, 1 and 2 are accepted. Any other value, such as 3 or -1, throws
        // IllegalArgumentException with a localized message, so no panel is built with an unknown
        // mode.
        switch (viewType)
        {
            case ViewType.TYPE_NEW:
            case ViewType.TYPE_EDIT:
            case ViewType.TYPE_VIEW:
                _viewType = viewType;
                isValid = true;
                break;
            default:
                // Invalid view type
                break;
        }

        if (!isValid)
        {
            final String msg = Message.format (RB.getResources(),
                "RepositoryPanel.invalidViewType.ex.fmt.txt",
                Integer.valueOf (viewType));
            throw new IllegalArgumentException (msg);
        }
    }

    /**
     * Exchanges data between the view and the model.
     * 
     * @param isExchangeFromViewToModel When <code>true</code> the view data
     *            is copied into the model; Otherwise the model data is copied
     *            into the view.
     * @return always <code>true</code>.
     */
    public boolean doDataExchange(final boolean isExchangeFromViewToModel)
    {
        boolean isOK = true;

        // The view-to-model direction writes nothing because moveDataToStore is empty. The add,
        // edit and remove actions have already written to _serverDef by the time this runs.
        if (isExchangeFromViewToModel)
        {
            // Copy the data from the panel(view) to the properties object
            // (model)
            moveDataToStore();
        }
        else
        {
            // Copy data from properties object (model) to the panel(view)
            moveDataToView();
        }

        return true;
    }

    /**
     * Does nothing; the actions apply base location changes to the model
     * directly.
     */
    @Override
    public final void moveDataToStore() {
    	
    }
    
    /** Moves the data into the GUI fields. */
    public final void moveDataToView() 
    {
    	
    	if (_baseJList != null)
    	{
    		
    		// The model is rebuilt from scratch on every call, in the order getBaseLocations
    		// returns. An empty list gives an empty model.
    		List<String> baseList = _serverDef.getBaseLocations();
    		
    		Vector<String> vector = new Vector<String>(baseList.size());
    		for(Iterator<String> it = baseList.iterator(); it.hasNext();)
    		{
    			String base = it.next();
   
    			vector.add(base);
    		}
            // Edit and Delete cast the model back to DefaultComboBoxModel, so it must stay that
            // type. Setting a new model clears the selection, and the selection listener then
            // disables Edit and Remove until the user selects again.
            _baseJList.setModel(new DefaultComboBoxModel(vector));
		}

    }

    /**
     * Validates that the user input is correct.
     */
    @Override
    public final boolean validateData()
    {
        return true;
    }

    /**
     * Configures the list and, unless in view mode, creates the
     * add/edit/remove actions and buttons.
     */
    @Override
    protected final void initialize()
    {
		String tooltip = null;
    	if (_baseJList != null)
    	{
            tooltip = RB.getStringResource("RepositoryPanel.optionsTooltip.txt");
    		_baseJList.setToolTipText(tooltip);
    		// create the border
    		_baseJList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    		_baseJList.addListSelectionListener(new OptionListSelectionListener());
    	}

    	// Actions and buttons exist only outside view mode. Every other place that touches them
    	// (layoutWidgets, the selection listener) checks _viewType != 2 first, because they are
    	// null in view mode.
    	if(_viewType != ViewType.TYPE_VIEW)
    	{
    		
	        tooltip = RB.getStringResource("BaseLocationPanel.tooltipremove.txt");
	        
	        // The resource label carries a mnemonic marker. The action gets the label with the
	        // marker stripped and, only when a marker is present, its mnemonic character.
	        // Otherwise the mnemonic stays 0. The same steps repeat for Add and Edit.
	        String labelWithMnemonic = RB.getStringResource("BaseLocationPanel.labelremove.txt");
	        String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
	        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
	        int mnemonic = 0;
	        if (mnemonicIndex > -1)
	        {
	            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
	        } 
	        
	        _deleteAction = new DeleteOptionAction(label, mnemonic,
                    RB.getStringResource("BaseLocationPanel.labelremove.txt"));
	        
	        _removeButton = new JButton(_deleteAction);
	        _removeButton.setToolTipText(tooltip);
	        Util.configureMnemonicForButton(_removeButton, RB.getStringResource("BaseLocationPanel.labelremove.txt"));
	        // Remove and Edit start disabled because nothing is selected yet. The selection
	        // listener enables them. Add is always enabled.
	        _deleteAction.setEnabled(false);

	        tooltip = RB.getStringResource("BaseLocationPanel.tooltipadd.txt");
	        
	        labelWithMnemonic = RB.getStringResource("BaseLocationPanel.labeladd.txt");
	        label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
	        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
	        mnemonic = 0;
	        if (mnemonicIndex > -1)
	        {
	            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
	        } 
	        
	        _addAction = new AddOptionAction(label, mnemonic,
	                RB.getStringResource("BaseLocationPanel.labeladd.txt"));
	        
	        _addButton = new JButton(_addAction);
	        _addButton.setToolTipText(tooltip);
	        Util.configureMnemonicForButton(_addButton, RB.getStringResource("BaseLocationPanel.labeladd.txt"));
	        _addAction.setEnabled(true);
	        
	        tooltip = RB.getStringResource("BaseLocationPanel.tooltipedit.txt");
	        
	        labelWithMnemonic = RB.getStringResource("BaseLocationPanel.labeledit.txt");
	        label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
	        mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
	        mnemonic = 0;
	        if (mnemonicIndex > -1)
	        {
	            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
	        } 
	        
	        _editAction = new EditOptionAction(label, mnemonic,
	                RB.getStringResource("BaseLocationPanel.labeledit.txt"));
	        
	        _editButton = new JButton(_editAction);
	        _editButton.setToolTipText(tooltip);
	        Util.configureMnemonicForButton(_editButton, RB.getStringResource("BaseLocationPanel.labeledit.txt"));
	        _editAction.setEnabled(false);


	        
    	}
    }
    
    protected final void layoutWidgets()
    {
        final GridBagConstraints gbc = new GridBagConstraints();

        // Create the components
        _scrollPane = new JScrollPane (_baseJList);
        // Set the preferred size of the scroller to cause the panel to be
        // wider than normal.
        _scrollPane.setPreferredSize (new Dimension (SCROLLPANE_WIDTH,
            SCROLLPANE_HEIGHT));

        //  Add the base locations scroll pane.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        // The list takes all extra space in both directions. The button column beside it (weightx
        // 0, fill NONE) keeps its preferred size.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets (0, 5, 0, 5);
        // With gridwidth RELATIVE the list takes the next-to-last cell, so the button panel added
        // with REMAINDER closes the same row to its right.
        add (_scrollPane, gbc);

        if(_viewType != ViewType.TYPE_VIEW)
        {
	        // Layout the buttons and put them in their buttons panel.
	        final JPanel repositoriesBtnPnl =
	            getButtonPanel (new Component[] {
	            	_addButton,
	            	_editButton,
	                _removeButton,
	            });
	
	        //  Add the buttons.
	        gbc.gridwidth = GridBagConstraints.REMAINDER;
	        gbc.fill = GridBagConstraints.NONE;
	        gbc.weightx = 0.0;
	        gbc.anchor = GridBagConstraints.CENTER;
	        // The left inset of 15 keeps the buttons apart from the list. The other sides use 5.
	        gbc.insets = new Insets (5, INSET_3X_HGAP, 5, 5);
	        if (null != repositoriesBtnPnl)
	        {
	            add (repositoriesBtnPnl, gbc);
	        } // end if ()
        }

    }
    
    /**
     * Creates a panel that stacks the given buttons at its top.
     */
    private static final JPanel getButtonPanel (final Component[] buttons)
    {
        // The buttons share equal width and height in a single-column grid. Placing that grid at
        // NORTH of a BorderLayout keeps it at the top instead of stretching it to the panel
        // height. With three buttons the grid is GridLayout(3, 1, 5, 5). Null entries are skipped,
        // but the grid still sizes one row per array slot.
        final JPanel jPanel = new JPanel (new BorderLayout (5, 5));

        final int numButtons = buttons.length;
        final JPanel gridPanel = new JPanel (new GridLayout (numButtons, 1,
            5, 5));

        Component component = null;
        for (int i = 0; i < numButtons; i++)
        {
            component = buttons[i];
            if (null != component)
            {
                gridPanel.add (component);
            } // end if ()
        } // end for ()

        jPanel.add (gridPanel, BorderLayout.NORTH);

        return jPanel;
    }

		
	/**
	 * The list selection listener for the add/edit/remove options panel.
	 */
	private class OptionListSelectionListener implements ListSelectionListener
	{
		/** Value changed. 
		 * @param event - the list selection event
		 */
        @Override
        public void valueChanged(final ListSelectionEvent event)
        {

            //  Selection should only occur when not in "viewing" mode.
            if (_viewType != ViewType.TYPE_VIEW)
            {
                // Only the final event of a selection gesture is acted on, so enabling does not
                // flicker during a drag. Edit and Remove are enabled exactly when some row is
                // selected.
                if (!event.getValueIsAdjusting() && _baseJList.getModel() != null)
                {
                    final boolean isEnabled = _baseJList.getSelectedValue() != null;
                    _editAction.setEnabled(isEnabled);
                    _deleteAction.setEnabled(isEnabled);
                }
            }
        }
	}
	

	/**
	 * The add <code>BaseLocation</code> action.
	 */
	private class AddOptionAction extends AbstractAction
	{

		private static final long serialVersionUID = 3545240228098226484L;

		/** Constructor.
		 * 
		 * @param name - the action name
		 * @param mnemonic - the action mnemonic 
		 * @param shortDescription - the action description 
		 */
		private AddOptionAction(final String name, final int mnemonic,
            final String shortDescription)
        {
            super(name, mnemonic, shortDescription);
        }

		/**
		 * Shows the add dialog and adds the entered base location.
		 */
		@Override
		public final void actionPerformed(final ActionEvent actionEvent)
        {
            try
            {
            	
            	// Passing null as the current value opens the dialog empty, for a new entry.
            	final AddEditBaseString addEdOptionsPanel =
                        new AddEditBaseString(
                            _viewType, null);

                final String title =
                    RB.getStringResource("BaseLocationPanel.newtitle.txt");
                final boolean isModal = true;

                // Determine if there is a parent dialog
                final Container container = getTopLevelAncestor();
                // The dialog is parented to the enclosing Dialog when this panel sits in one.
                // Otherwise it gets no parent.
                final Dialog parentDialog = container instanceof Dialog
                    ? (Dialog) container
                    : null;

                final WAStandardDialog dlg = new WAStandardDialog(parentDialog,
                    title, isModal, addEdOptionsPanel);
                dlg.setResizable(true);
                dlg.addComponentListener(new ComponentResizer(dlg));
                // Display the dialog
                dlg.show();

                if (dlg.getReturnValue() != WAStandardDialog.CANCEL)
                {
                	// Set the options
                	
                	final String option = addEdOptionsPanel.getBaseString();
                	
                	//  Add the option to the model
                    _serverDef.addBaseLocation(option);

                    // Refresh the list
                    moveDataToView();

                    // The panel is marked changed only after the model is updated. A cancelled
                    // dialog leaves the changed state as it was.
                    setDataChanged(true);
                }
            }
            catch (final IllegalArgumentException e)
            {
                // An IllegalArgumentException from building the dialog panel or from ServerDef is
                // shown in an error box, not propagated. A null message becomes empty text so the
                // format still gets its argument.
                String cause = e.getLocalizedMessage();
                cause = (cause == null ? "" : cause);

                final String msg = Message.format(RB.getResources(),
                    "RepositoryPropertyTab.newRepository.ex.fmt.txt",
                    cause);
                MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
            }

        }
	}

	
	/**
	 * The edit a <code>BaseLocation</code> action.
	 */
	private class EditOptionAction extends AbstractAction
	{

		private static final long serialVersionUID = 3545240228098226484L;

		/** Constructor.
		 * @param name - the action name
		 * @param mnemonic - the action mnemonic 
		 * @param shortDescription - the action description 
		 */
		private EditOptionAction(final String name, final int mnemonic,
            final String shortDescription)
        {
            super(name, mnemonic, shortDescription);
        }

		/**
		 * Shows the edit dialog and replaces the selected base location.
		 */
		@Override
		public final void actionPerformed(final ActionEvent actionEvent)
		{
            try
            {
                final ListSelectionModel selModel =
                    _baseJList.getSelectionModel();
                // The list uses Swing's default multiple-interval selection. With several rows
                // selected, only the lowest-indexed one is edited.
                final int minIndex = selModel.getMinSelectionIndex();

                // The old value is read before the dialog opens. After the user confirms, it is
                // removed by value and the new value is added, in that order.
                String oldBase = (String)(
                	(DefaultComboBoxModel)_baseJList.getModel()).getElementAt(minIndex);
                
                final AddEditBaseString addEdOptionsPanel =
                        new AddEditBaseString(
                            _viewType, oldBase);

                final String title =
                    RB.getStringResource("BaseLocationPanel.edittitle.txt");
                final boolean isModal = true;

                // Determine if there is a parent dialog.
                final Container container = getTopLevelAncestor();
                final Dialog parentDialog = container instanceof Dialog
                    ? (Dialog) container
                    : null;

                final WAStandardDialog dlg = new WAStandardDialog(parentDialog,
                    title, isModal, addEdOptionsPanel);
                dlg.setResizable(true);
                dlg.addComponentListener(new ComponentResizer(dlg));
                // Display the dialog
                dlg.show();

                if (dlg.getReturnValue() != WAStandardDialog.CANCEL)
                {
                	//	Remove the old value
                	_serverDef.removeBaseLocation(oldBase);
                	
                	//	Set the options
                	final String option = addEdOptionsPanel.getBaseString();

                    // Add the options to the service
                    try
                    {
                        _serverDef.addBaseLocation(option);
                    }
                    catch (final IllegalArgumentException ex)
                    {
                        // Put the old value back before the error is shown
                        _serverDef.addBaseLocation(oldBase);
                        throw ex;
                    }

                    // The list is rebuilt only after both model calls succeed. If addBaseLocation
                    // throws IllegalArgumentException, the old value is added back to
                    // _serverDef, the error is shown, and the list is not rebuilt.
                    moveDataToView();

                    setDataChanged(true);
                }
            }
            catch (final IllegalArgumentException e)
            {
                String cause = e.getLocalizedMessage();
                cause = (cause == null ? "" : cause);

                final String msg = Message.format(RB.getResources(),
                    "RepositoryPropertyTab.newRepository.ex.fmt.txt",
                    cause);
                MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
            }

		}
	}
	
	/**
	 * The delete <code>BaseLocation</code> action.
	 */
	private class DeleteOptionAction extends AbstractAction
	{

		private static final long serialVersionUID = 3545240228098226484L;

		/** Constructor.
		 * @param name - the action name
		 * @param mnemonic - the action mnemonic 
		 * @param shortDescription - the action description 
		 */
		private DeleteOptionAction(final String name, final int mnemonic,
            final String shortDescription)
        {
            super(name, mnemonic, shortDescription);
        }

		/**
		 *  Shows the remove dialog and removes the selected base location.
		 */
		@Override
		public final void actionPerformed(final ActionEvent actionEvent)
		{
            try
            {
                final ListSelectionModel selModel =
                	_baseJList.getSelectionModel();
                final int minIndex = selModel.getMinSelectionIndex();

                // As in Edit, only the lowest selected row is used, even when several are
                // selected.
                final String option = (String)
                	((DefaultComboBoxModel)_baseJList.getModel()).getElementAt(minIndex);

                // Show the selected value read-only (view type 2)
                final AddEditBaseString addEdOptionsPanel =
                    new AddEditBaseString(
                        ViewType.TYPE_VIEW, option);

                final String title =
                    RB.getStringResource("BaseLocationPanel.removetitle.txt");
                final boolean isModal = true;

                // Determine if there is a parent dialog.
                final Container container = getTopLevelAncestor();
                final Dialog parentDialog = container instanceof Dialog
                    ? (Dialog) container
                    : null;

                final WAStandardDialog dlg = new WAStandardDialog(parentDialog,
                    title, isModal, addEdOptionsPanel);
                dlg.setResizable(true);
                dlg.addComponentListener(new ComponentResizer(dlg));
                // Display the dialog
                dlg.show();

                if (dlg.getReturnValue() != WAStandardDialog.CANCEL)
                {
                    // Removal is by value, not by index, and happens only when the user confirms
                    // the read-only dialog.
                    _serverDef.removeBaseLocation(option);
                    
                    moveDataToView();
                    setDataChanged(true);
                }
            }
            catch (final IllegalArgumentException e)
            {
                String cause = e.getLocalizedMessage();
                cause = (cause == null ? "" : cause);

                final String msg = Message.format(RB.getResources(),
                    "RepositoryPropertyTab.newRepository.ex.fmt.txt",
                    cause);
                MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
            }

		}
	}

}
