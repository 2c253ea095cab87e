package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.util.ResourceFinder;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.ChainedException;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Hibernate property tab.  This class is used for creating and editing Hibernate
 * classes.
 * 
 */
public class HibernateListPanel extends WAPropertyTab {

	private static final long serialVersionUID = 6003031859178332666L;

	/**
     * The type of view to show.
     */
    int _viewType = ViewType.TYPE_VIEW;

    RepositoryDef _repositoryDef;

	final JList _jList = new JList(new SortedListModel());

    /**
     * The action to be performed on an edit repository def event.
     */
    AbstractAction _editAction;
    
    /**
     * The action to be performed on a delete repository def event.
     */
    AbstractAction _deleteAction;

    /**
     * The action to be performed on a new repository def event.
     */
    AbstractAction _newAction;

    /**
     * The action to be performed on an import repository def event.
     */
    AbstractAction _importAction;


    /**
     * HibernateListPanel constructor.
     *
     * @param  viewType  the view type
     */
    public HibernateListPanel(int viewType, RepositoryDef repositoryDef) {
        // The view type must be set before initialize() and layoutWidgets() run, because
        // layoutWidgets() reads _viewType to decide whether to build the button column.
        this.setViewType(viewType);

        // Set help.
        setHelpProduct(HelpKeys.get("p.newservice.help"));
        setHelpTopic(HelpKeys.get("t.hibernate.help"));

        initialize();

        layoutWidgets();

        // This is assigned only after the widgets are built. Neither initialize() nor
        // layoutWidgets() uses it, but moveDataToView() and validateData() dereference it, so it
        // must be non-null before either runs.
        _repositoryDef = repositoryDef;

    }

    /**
     * Specify the view type of this repository panel
     *
     * @param  viewType  the view type
     *
     * @throws  IllegalArgumentException  if the view type
     *                                      is not 0, 1 or 2
     */
    private final void setViewType(int viewType) {
        // Only add the valid view types.
        boolean isValid = false;
        // Only 0, 1 and 2 are accepted. Any other value throws before _viewType is touched, so the
        // field keeps its initial read-only value of 2.
        switch (viewType) {
            /* fall into */
            case ViewType.TYPE_NEW:
            case ViewType.TYPE_EDIT:
            case ViewType.TYPE_VIEW:
                _viewType = viewType;
                isValid = true;
                break;

            default:
                break;
        }
        if (isValid == false) {
            throw new IllegalArgumentException(Message.format(RB.getResources(),
                    "RepositoryPanel.invalidViewType.ex.fmt.txt",
                    Integer.valueOf(viewType)));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.workspace.WAPropertyTab#setEditable(boolean)
     */
    @Override
    public void setEditable(boolean isEditable) {
        super.setEditable(isEditable);

        // Update state of menus and toolbar.
        int[] selIndices = _jList.getSelectedIndices();
        int numSelections = selIndices.length;
        // Delete needs at least one selected class and edit needs exactly one. All three actions
        // stay disabled when the tab is not editable or the view is read-only (2).
        if (_deleteAction != null)
            _deleteAction.setEnabled((isEditable == true) && (_viewType != ViewType.TYPE_VIEW) && (numSelections > 0));
        if (_editAction != null)
            _editAction.setEnabled((isEditable == true) && (_viewType != ViewType.TYPE_VIEW) && (numSelections == 1));
        if (_newAction != null)
            _newAction.setEnabled((isEditable == true) && (_viewType != ViewType.TYPE_VIEW));
    }

    /** 
     * Return the Hibernate metadata
     *
     */
    public final RepositoryDef getRepositoryDefData() {
    	return _repositoryDef;
    }
    
    /**
     * Initialize this panel.
     */
    @Override
    protected final void initialize() {
        try {            
            // Set the name of property tab
            setName(RB.getStringResource("ServiceInitializationDataView.hibernateBorderTitle.txt"));
            
            // Adjusting events are ignored, so the action states are recomputed once per finished
            // selection change rather than for every intermediate drag step. Here the states
            // depend on the selection count alone.
            _jList.addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent event) {
                    if (event.getValueIsAdjusting() == false) {
                        Object o = event.getSource();
                        if (o instanceof JList) {
                            JList jList = (JList) o;

                            int[] selIndices = jList.getSelectedIndices();
                            int numSelections = selIndices.length;
                            if (_deleteAction != null)
                                _deleteAction.setEnabled(numSelections > 0);
                            if (_editAction != null)
                                _editAction.setEnabled(numSelections == 1);
                            if (_newAction != null)
                                _newAction.setEnabled(true);

                        }
                    }
                }
            });

            // Create the action that deletes a repository
            String labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.delete.txt");
            String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);
            int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);            
            // A mnemonic of 0 is passed when the label has no mnemonic marker, which
            // getDisplayedMnemonicIndex reports as -1.
            int mnemonic = 0;
            if (mnemonicIndex > -1)
                mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
            _deleteAction = new DeleteRepositoryDefAction(label, mnemonic,
                    RB.getStringResource("HibernateClassPanel.deleteTooltip.txt"));
            // Delete starts disabled because the list has no selection yet. The selection listener
            // enables it later.
            _deleteAction.setEnabled(false);
            
            // Get the label with mnemonic from the resource bundle for the Edit button
            labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.edit.txt");     

            // Get the label without mnemonic
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);

            // Get the index in the label that has the mnemonic specified
            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            
            // Get the mnemonic
            mnemonic = 0;
            if (mnemonicIndex > -1)
                mnemonic =      Util.getDisplayedMnemonic(labelWithMnemonic);              

            // Create the action that edits a repository
            _editAction = new EditRepositoryDefAction(label, mnemonic,
                    RB.getStringResource("HibernateClassPanel.editTooltip.txt"));
            // Edit starts disabled for the same reason as delete. It is enabled only when exactly
            // one class is selected.
            _editAction.setEnabled(false);

            // Get the label with mnemonic from the resource bundle for the New button
            labelWithMnemonic = RB.getStringResource("ServiceInitializationDataView.new.txt");     

            // Get the label without mnemonic
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);

            // Get the index in the label that has the mnemonic specified
            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            
            // Get the mnemonic
            mnemonic = 0;
            if (mnemonicIndex > -1)
                mnemonic =      Util.getDisplayedMnemonic(labelWithMnemonic);              

            // Create the action that creates a repository
            _newAction = new NewRepositoryDefAction(label, mnemonic,
                    RB.getStringResource("HibernateClassPanel.addTooltip.txt"));

            // Get the label with mnemonic from the resource bundle for the Import button
            labelWithMnemonic = RB.getStringResource("HibernateClassPanel.import.txt");     

            // Get the label without mnemonic
            label = Util.getLabelWithoutMnemonic(labelWithMnemonic);

            // Get the index in the label that has the mnemonic specified
            mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
            
            // Get the mnemonic
            mnemonic = 0;
            if (mnemonicIndex > -1)
                mnemonic =      Util.getDisplayedMnemonic(labelWithMnemonic);              

            // Create the action that imports classes
            _importAction = new ImportRepositoryDefAction(label, mnemonic,
                    RB.getStringResource("HibernateClassPanel.importTooltip.txt"));
        } catch (IllegalArgumentException e) {
            // If a resource lookup or an action constructor throws here, every action created
            // after that point stays null. That is why setEditable() and the selection listener
            // check each action for null.
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Layout all widgets in this panel.
     */
    public final void layoutWidgets() {
        // Create the layout manager
        setLayout(new GridBagLayout());

        // Create the panel that holds the class list
        JPanel topPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;

        // Get the label with mnemonic from the resource bundle.
        String labelWithMnemonic = RB.getStringResource("HibernateClassPanel.hibernateTitle.txt");
    
        // Get the label without mnemonic
        String label = Util.getLabelWithoutMnemonic(labelWithMnemonic);

        // Create the label for this panel
        JLabel label1 = new JLabel(label);

        // Get the index in the label that has the mnemonic specified
        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

        // If there is a mnemonic specified, then set the mnemonic and the 
        // label for attribute
        int mnemonic = 0;
        // The label is tied to the list only when it has a mnemonic, so pressing the mnemonic
        // moves focus into the list.
        if (mnemonicIndex > -1) {
            mnemonic = Util.getDisplayedMnemonic(labelWithMnemonic);
            label1.setDisplayedMnemonic(mnemonic);
            label1.setLabelFor(_jList);
        }

        // Left justify the label
        label1.setHorizontalAlignment(JLabel.LEFT);

        JPanel panel1 = new JPanel();        
        panel1.setLayout(new GridBagLayout());
        
        // The title label takes a whole row (REMAINDER) and stretches horizontally, with a 5 pixel
        // inset on the top, left and right.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5,5,0,5);
        panel1.add(label1, gbc);
        
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(0,5,0,5);
        add(panel1, gbc);

        gbc.anchor = GridBagConstraints.CENTER;

        // Create the panel that holds the list of repositories
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;

        // Create the group        
        JScrollPane groupPanel = new JScrollPane(_jList);
        topPanel.add(groupPanel, gbc);

        // View type 2 is read-only, so no buttons are built and the list is only displayed.
        if (_viewType != ViewType.TYPE_VIEW)
		{	
            // Create the buttons
        
            // Create the button that removes a repository
            JButton deleteBtn  = new JButton(_deleteAction);
			
            // Configure the mnemonic for the button
            Util.configureMnemonicForButton(deleteBtn, RB.getStringResource("ServiceInitializationDataView.delete.txt"));
			
            // Create the button that edits a repository
            JButton editBtn  = new JButton(_editAction);
			
            // Configure the mnemonic for the button
            Util.configureMnemonicForButton(editBtn, RB.getStringResource("ServiceInitializationDataView.edit.txt"));
			
            // Create the button that creates a repository
            JButton newBtn  = new JButton(_newAction);
			
            // Configure the mnemonic for the button
            Util.configureMnemonicForButton(newBtn, RB.getStringResource("ServiceInitializationDataView.new.txt"));

            // Create the button that imports a repository
            JButton impBtn  = new JButton(_importAction);
			
            // Configure the mnemonic for the button
            Util.configureMnemonicForButton(impBtn, RB.getStringResource("HibernateClassPanel.import.txt"));
			
            // Create the panel that holds the repository buttons
            JPanel repositoriesBtnPnl = getButtonPanel(new Component[] { newBtn, impBtn, editBtn, deleteBtn });

            // NONE and weightx 0 keep the button column at its preferred width so the list takes
            // the extra width. weighty is still 1.0 from the list constraints.
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;            
            gbc.insets = new Insets(5,5,5,5);

            if (repositoriesBtnPnl != null)
                topPanel.add(repositoriesBtnPnl, gbc);
        }

    	// The whole list area fills the rest of this tab below the title row and is anchored to
    	// the top.
    	gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
     	gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        add(topPanel, gbc);
    }
    
    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.workspace.WAPropertyTab#doDataExchange(boolean)
     */
    public final boolean doDataExchange(boolean isSaveToModel) {
        // This always reports success. moveDataToStore() does nothing, so the class list is
        // written back to the RepositoryDef in validateData().
        if (isSaveToModel)
            moveDataToStore();
        else
            moveDataToView();

        return true;
    }

    /**
     * Mark the store of this panel as populated.
     *
     * @see  com.ralnoro.workspace.WAPropertyTab
     */
    public final void populateStore() {
        if (isStorePopulated() == false) {
            setStorePopulated(true);
        }
    }

    /**
     * Set the view based on what's in the store
     * 
     */
    public final void moveDataToView() {
        // Create and set the store.
        populateStore();
        
        // Fill the list model with the values from the model
        SortedListModel lm = (SortedListModel) _jList.getModel();
        // The model is rebuilt from the RepositoryDef on every call, so earlier unsaved list edits
        // are replaced.
        lm.clear();
        Iterator groupIt = _repositoryDef.getHibClasses().iterator();
        while (groupIt.hasNext()) {
            lm.addElement(groupIt.next());
        }

        // When the list is refilled and nothing is selected, the first entry is selected. An empty
        // list leaves the selection at -1.
        int selIndex = _jList.getSelectedIndex();
        if ((selIndex == -1) && (_jList.getModel().getSize() > 0)) {
            _jList.setSelectedIndex(0);
        }
    }

    /**
     * Set the store based on what's in the view
     * 
     */
    @Override
    public final void moveDataToStore() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.workspace.WAPropertyTab#validateData()
     */
    @Override
    public final boolean validateData() {
        // Validation never fails. Its real effect is copying the list model, in model order, into
        // the RepositoryDef. Each element is cast to String.
        boolean isValid = true;

        String string;
        ListModel lm = _jList.getModel();
        List<String> classList = new ArrayList<String>(lm.getSize());
        int modelSize = lm.getSize();
        string = null;
        for (int i = 0; i < modelSize; i++) {
            string = (String) lm.getElementAt(i);
            classList.add(string);
        }
        
        _repositoryDef.setHibClasses(classList);
        return true;
    }

    /**
     * Get a vertical arrangement of the specified components, left justified.
     *
     * @return A JPanel with the specified component(s).
     */
    private static final JPanel getButtonPanel(Component[] buttons) {
        JPanel jPanel;
        jPanel = new JPanel(new BorderLayout());
        int numButtons = buttons.length;
        JPanel gridPanel;
        // There is one column with one row per slot and 5 pixel gaps, so every button gets the
        // same size. A null entry is skipped but its row is still reserved.
        gridPanel = new JPanel(new GridLayout(numButtons, 1, 5, 5));
        Component component = null;
        
        for(int i = 0; i < numButtons; i++)
		{
            component = buttons[i];
            
            if(component != null)
            	gridPanel.add(component);
		}

        // The grid is placed at North so the buttons keep their preferred height instead of
        // stretching down the panel.
        jPanel.add(gridPanel, "North");

        return jPanel;
    }

    /**
     * The inner class that is used by the delete plugin properties
     */
    private class DeleteRepositoryDefAction extends AbstractAction {

		private static final long serialVersionUID = 3689069547478988085L;

		/**
         * DeleteRepositoryDefAction
         * 
         * @param name - the name of the action(menu item)
         * @param mnemonic - the mnemonic for the menu item
         * @param shortDescription - the description of what the menu item does
         */
    	private DeleteRepositoryDefAction(String name, int mnemonic, String shortDescription) {
			super(name, mnemonic, shortDescription);
		}

		/**
         * Actually delete a repository
         * 
         * @param actionEvent - the event that kicked off the deletion
         */
        @Override
        public final void actionPerformed(ActionEvent actionEvent) {
            try {
                Object[] selectedRepositoryGroupObjs = _jList.getSelectedValues();

                int numReposGroups = selectedRepositoryGroupObjs.length;

                String[] selectedRepositoryGroups = new String[numReposGroups];
                // The values are copied into a String[] so the single-selection message can format
                // the class name.
                System.arraycopy(selectedRepositoryGroupObjs, 0, selectedRepositoryGroups, 0, numReposGroups);

                if (numReposGroups > 0) {
                    String msg = null;
                    String title = null;
                    // With several classes selected the message is generic. With one selected the
                    // message names that class.
                    if (numReposGroups > 1) {
                        msg = RB.getStringResource("ServiceInitializationDataView.confirmMessageDeleteHibernateClasses.txt");
                        title = RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteHibernateClass.txt");
                    } else {
                        msg = Message.format(RB.getResources(), "ServiceInitializationDataView.confirmMessageDeleteHibernateClass.fmt.txt", selectedRepositoryGroups[0]);                        
                        title = RB.getStringResource("ServiceInitializationDataView.confirmTitleDeleteHibernateClass.txt");
                    }
                    
                    // Ask for confirmation to delete the repositories
                    if (MessageUtil.displayMessage(msg, title, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                        // Remove this from the list model.
                        SortedListModel dlm = (SortedListModel) _jList.getModel();
                        // Entries are removed by value, not by index, because each removal shifts
                        // the indices of the later entries.
                        for (int i = 0; i < numReposGroups; i++) {
                            dlm.removeElement(selectedRepositoryGroupObjs[i]);
                        }
                        // The data is marked changed only when the user confirms the deletion.
                        setDataChanged(true);
                    }
                }
            } catch (ClassCastException e) {
                MessageUtil.displayMessage(Message.format(RB.getResources(), "ReposGroupPropertyTab.deleteGroup.ex.fmt.txt", e.getLocalizedMessage()), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * The inner class that is used by the new plugin properties
     */
    private class NewRepositoryDefAction extends AbstractAction {

		private static final long serialVersionUID = 3256444702952798521L;

		/**
         * NewRepositoryDefAction
         * 
         * @param name - the name of the action(menu item)
         * @param mnemonic - the mnemonic for the menu item
         * @param shortDescription - the description of what the menu item does
         */
        private NewRepositoryDefAction(String name, int mnemonic, 
                                    String shortDescription) {
            super(name, mnemonic, shortDescription);
        }
        
        /**
         * Actually bring up the new Hibernate class dialog
         * 
         * @param actionEvent - the event that kicked off the action
         */
        @Override
        public final void actionPerformed(ActionEvent actionEvent) {
            try {
            	// Mode 0 with an empty name opens the class panel for a new entry.
            	HibernateClassPanel hibernatePanel = new HibernateClassPanel
            	                                       (ViewType.TYPE_NEW,"");

                String title = RB.getStringResource("ServiceInitializationDataView.titleCreateHibernateClass.txt");            	
                boolean isModal = true;

                Container container = getTopLevelAncestor();
                // The dialog is owned by the enclosing Dialog when there is one. Otherwise it gets
                // no owner.
                Dialog parentDialog = container instanceof Dialog ? (Dialog) container : null;
                
                WAStandardDialog dlg;

                dlg = new WAStandardDialog(parentDialog, title, true, hibernatePanel);

                dlg.setResizable(true);
                dlg.addComponentListener(new ComponentResizer(dlg));
                dlg.show();
                
                // The return value is read right after show(), and any value other than 2 is
                // handled as acceptance.
				if(dlg.getReturnValue() != WAStandardDialog.CANCEL)
				{
					String newClass = hibernatePanel.getClassString();
					// A null class string adds nothing, but the data is still marked changed
					// below.
					if (newClass != null) {
						SortedListModel dlm = (SortedListModel) _jList.getModel();
						dlm.addElement(newClass);                    

						_jList.setSelectedValue(newClass, true);
                    } 

                    setDataChanged(true);
                }
            } catch (IllegalArgumentException e) {
                String cause = e.getLocalizedMessage();
                if (cause == null) {
                    cause = "";
                }
                MessageUtil.displayMessage(Message.format(RB.getResources(), "ReposGroupPropertyTab.newRepository.ex.fmt.txt", cause), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Perform the action to import mapping files: from a jar directly, or if
     * it's a directory, from all the mapping files and jars found in it.
     */
    private class ImportRepositoryDefAction extends AbstractAction {

		private static final long serialVersionUID = 2653813361920030058L;

		/**
         * ImportRepositoryDefAction
         * 
         * @param name - the name of the action(menu item)
         * @param mnemonic - the mnemonic for the menu item
         * @param shortDescription - the description of what the menu item does
         */
        private ImportRepositoryDefAction(String name, int mnemonic, 
                String shortDescription) {
            super(name, mnemonic, shortDescription);
        }

        /**
         * Import the Hibernate classes found in the chosen directory or jar
         * 
         * @param actionEvent - the event that kicked off the import
         */
        @Override
        public final void actionPerformed(ActionEvent actionEvent) {
        	try {
        		FileFilter dirFilter = new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        // The filter shows directories and jar files. The chooser accepts both
                        // files and directories, so any selected file that is not a directory is
                        // treated as a jar below.
                        return file.isDirectory() ||
                        file.getName().endsWith(".jar");
                    }
                    @Override
                    public String getDescription() {
                        return RB.getStringResource("HibernateListPanel.directories.txt");                        
                    }
                };

                final JFileChooser jfc = new JFileChooser();
                jfc.addChoosableFileFilter(dirFilter);
    			jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    			
    			// This panel's parent is used as the owner of the open dialog.
    			if(jfc.showOpenDialog(HibernateListPanel.this.getParent()) == JFileChooser.APPROVE_OPTION)
				{
    				final File name = jfc.getSelectedFile();
    				final ResourceFinder finder = new ResourceFinder();
    			    			 				
    				List<URL> urlList = null;
                    if (name.isDirectory()) {
                        // For a directory, import gathers mapping files matching *.hbm.xml found
                        // in it, plus every *.hbm.xml inside the jars found there.
                        URL[] configurls = finder.findResourcesInFile(name, ".*[.]hbm[.]xml");
                        URL[] jarUrls = finder.findResourcesInFile(name, ".*[.]jar");
                        URL[] moreUrls = null;
                        // The jars are searched only when some were found. A class loader over
                        // those jar URLs is used, and it is created inside a privileged block.
                        if (jarUrls != null)
                            moreUrls = AccessController.doPrivileged(
                                    new PrivilegedAction<URL[]>() {
                            @Override
                            public URL[] run() {
                                URLClassLoader loader = new URLClassLoader(jarUrls);
                                try {
                                    return finder.findResourcesInClassPath(loader, ".*[.]hbm[.]xml");
                                } finally {
                                    try {
                                        loader.close();
                                    } catch (IOException e) {
                                        ChainedException.printStackTrace(e, System.out, true);
                                    }
                                }
                            }                        
                        });
                        
                        // The list is presized to the sum of both result arrays, counting a null
                        // array as 0.
                        urlList = new ArrayList<URL>(
                                ((configurls == null) ? 0 : configurls.length) +
                                ((moreUrls == null) ? 0 : moreUrls.length));                        
                        
                        if (configurls != null)
                            for (int i = 0; i < configurls.length; i++)
                                urlList.add(configurls[i]);
                        if (moreUrls != null)
                            for (int i = 0; i < moreUrls.length; i++)
                                urlList.add(moreUrls[i]);                        
                    } else {
                        URL[] moreUrls = null;
                        try {
                            // A non-directory selection is searched as a jar. If its URL cannot be
                            // formed, urlList stays null and only the existing entries remain
                            // after the merge.
                            moreUrls = finder.findResourcesInJar(name.toURI().toURL(), ".*[.]hbm[.]xml");
                            if (moreUrls != null) {
                                urlList = new ArrayList<URL>(moreUrls.length);

                                for (int i = 0; i < moreUrls.length; i++)
                                    urlList.add(moreUrls[i]);                        
                            }
                        } catch (MalformedURLException mue) {
                            mue.printStackTrace(System.err);
                        }
    				}
					                    				                    				                    				                    				
                    // The imported names are merged with the current entries in a set, so a class
                    // already listed, or found in several mappings, appears once. The HashSet does
                    // not keep any order.
                    Set<String> classSet = getClassesFromMappings(urlList);
                    SortedListModel dlm = (SortedListModel) _jList.getModel();
                    // The current entries must be read before the model is cleared below. dlm and
                    // lm are the same model object.
                    Enumeration enu = dlm.elements();
                    while (enu.hasMoreElements()) {
                        String nextElement = (String) enu.nextElement();
                        classSet.add(nextElement);
                    }
                    
                    List<String> classList = new ArrayList<String>(classSet);

                    // Adjust the list model appropriately.
                    SortedListModel lm = (SortedListModel) _jList.getModel();
                    lm.clear();
                    Iterator<String> groupIt = classList.iterator();
                    while (groupIt.hasNext()) {
                        lm.addElement(groupIt.next());
                    }

                    int selIndex = _jList.getSelectedIndex();
                    if ((selIndex == -1) && (_jList.getModel().getSize() > 0)) {
                        _jList.setSelectedIndex(0);
                    }
					
					// The data is marked changed even when the import found no new classes.
					setDataChanged(true);
				}
			} catch(IllegalArgumentException e) {
				String cause = e.getLocalizedMessage();
				if(cause == null) {
					cause = "";
				}
                
				MessageUtil.displayMessage(Message.format(RB.getResources(), "ReposGroupPropertyTab.newRepository.ex.fmt.txt",cause), JOptionPane.ERROR_MESSAGE);
			}
        }        
    }

    private Set<String> getClassesFromMappings(List<URL> mapFileList) {
        // No mapping files were found
        if (mapFileList == null) {
            // An empty HashSet is returned here because the caller adds the existing list entries
            // to the returned set.
            return new HashSet<String>();
        }
        Set<String> result = new HashSet<String>(mapFileList.size());
        
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // External general entities are turned off when the parser supports that feature.
            // Otherwise the parser keeps its own defaults and parsing goes ahead.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (ParserConfigurationException pce) {
            // Feature not supported by this parser; keep its defaults
        }
        DocumentBuilder db = null;
        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
            ChainedException.printStackTrace(pce, System.out, true);
            return Collections.emptySet();
        }

        for (URL nextUrl : mapFileList) {
            // Each mapping is parsed on its own, and its stream is closed by try-with-resources. A
            // file that fails to open or parse is logged and skipped while the rest continue.
            try (InputStream instream = nextUrl.openStream()) {

                db.setEntityResolver(new DTDEntityResolver());
                doc = db.parse(instream);

                // Only the first hibernate-mapping element and its first class element are read,
                // so further class elements in the same file are not collected.
                Element pnode = (Element) getNode(doc, "hibernate-mapping", Node.ELEMENT_NODE);
                if (pnode != null) {
                    String packagename = pnode.getAttribute("package");
                    pnode = (Element) getNode(pnode, "class", Node.ELEMENT_NODE);
                    if (pnode != null) {
                        String classname = pnode.getAttribute("name");
                        if (classname != null) {
                            // A non-blank package attribute prefixes the class name. For example,
                            // package "a.b" and name "Order" give "a.b.Order", while a blank
                            // package gives just "Order".
                            result.add((packagename != null && packagename.trim().length() > 0) ? packagename + '.' + classname : classname);
                        }
                    }
                }
            } catch (SAXException e) {
                ChainedException.printStackTrace(e, System.out, true);
            } catch (FileNotFoundException e) {
            	ChainedException.printStackTrace(e, System.out, true);
			} catch (IOException e) {
				ChainedException.printStackTrace(e, System.out, true);
			}
        }
        
        return result;
    }
    
    /**
     * The inner class that is used by the edit plugin properties
     */
    private class EditRepositoryDefAction extends AbstractAction {

		private static final long serialVersionUID = 3760560897306932791L;

		/**
         * EditRepositoryDefAction
         * 
         * @param name - the name of the action(menu item)
         * @param mnemonic - the mnemonic for the menu item
         * @param shortDescription - the description of what the menu item does
         */
        private EditRepositoryDefAction(String name, int mnemonic, 
                                    String shortDescription) {
            super(name, mnemonic, shortDescription);
        }
        
        /**
         * Actually bring up the edit Hibernate class dialog
         * 
         * @param actionEvent - the event that kicked off the action
         */
        @Override
        public final void actionPerformed(ActionEvent actionEvent) {
            try {
                Object[] selected = _jList.getSelectedValues();
                // Editing works on exactly one selection. Any other count shows a message and
                // opens no dialog.
                if (selected.length == 1) {
                    String repositoryGroupName = (String) selected[0];

                    // Bring up the dialog for the selected class
                	HibernateClassPanel hibernateClassPanel = new HibernateClassPanel
                						            (ViewType.TYPE_EDIT, repositoryGroupName);

                    String title = RB.getStringResource("ServiceInitializationDataView.titleEditHibernateClass.txt");            	
                    boolean isModal = true;

                    Container container = getTopLevelAncestor();
                    Dialog parentDialog = container instanceof Dialog ? (Dialog) container : null;
                    WAStandardDialog dlg;

                    dlg = new WAStandardDialog(parentDialog, title, true, hibernateClassPanel);

                    dlg.setResizable(true);
                    dlg.addComponentListener(new ComponentResizer(dlg));
                    dlg.show();
                    
                    if (dlg.getReturnValue() != WAStandardDialog.CANCEL) {
                        String reposGroupNameNew = hibernateClassPanel.getClassString();
                        String reposGroupNameOld = (String) _jList.getSelectedValue();
                        // An unchanged name leaves the model untouched, but the data is still
                        // marked changed below.
                        if (!reposGroupNameOld.equals(reposGroupNameNew)) {
                            // What selection index are we replacing?
                            int selIndex = _jList.getSelectedIndex();

                            // Replace the string list based on the selected index.
                            SortedListModel dlm = (SortedListModel) _jList.getModel();
                            // The old entry is removed and the new name is inserted at the same
                            // index, and that index is selected again afterward.
                            dlm.remove(selIndex);
                            dlm.insertElementAt(reposGroupNameNew, selIndex);

                            // Select where we replaced.
                            _jList.setSelectedIndex(selIndex);
                        }
                        
                        setDataChanged(true);
                    }
                } else {
                    MessageUtil.displayMessage(RB.getStringResource("ReposGroupPropertyTab.editRepositorySelectOne.txt"), JOptionPane.WARNING_MESSAGE);
                }
            } catch (IllegalArgumentException e) {
                String cause = e.getLocalizedMessage();
                if (cause == null) {
                    cause = "";
                }
                MessageUtil.displayMessage(Message.format(RB.getResources(), "ReposGroupPropertyTab.editRepository.ex.fmt.txt", cause), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * This walks a slash-separated path of child names, such as "a/b". At each level it takes the
     * first child with the given node type and name. It returns null as soon as one step has no
     * match.
     */
    private Node getNode(Node start, String path, int nodeType) {
        int index = path.indexOf('/');
        String firstElement = null;
        String remainder = null;
        // A single leading slash is dropped, so "/a/b" is treated as "a/b".
        if (index == 0) {
            path = path.substring(1);
            index = path.indexOf('/');
        }

        if (index < 0)
            firstElement = path;
        else {
            firstElement = path.substring(0, index);
            // For "a/b/c" the first element is "a" and the remainder "b/c" is resolved from the
            // matched child by recursion.
            remainder = path.substring(index + 1);
        }
        
        NodeList nodeList = start.getChildNodes();
        int mapSize = nodeList.getLength();
        for (int i = 0; i < mapSize; i++) {
            Node mapNode = nodeList.item(i);
            if (mapNode.getNodeType() == nodeType && mapNode.getNodeName().equals(firstElement))
                return remainder == null ? mapNode : getNode(mapNode, remainder, nodeType);
        }
        return null;
    }
}
