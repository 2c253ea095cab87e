/*
 * Lets the user pick, rename, describe, edit, copy and delete the filters that apply to a table
 * model, where each filter is a list of rules made of a column name, a condition code and a value.
 * Filters are stored through FilterUtil in the workspace file, under a key prefix that the table
 * model supplies for the node. The combo box mirrors the m_filters list, and the rulesPanel shows
 * one editable row per rule of the shown filter; the row widgets write straight into the
 * FilterRule objects. Selecting or renaming a filter, adding or deleting a rule, and changing a
 * row's column or condition all call resetFilterPanel, which drops the main panel and runs
 * __initialize again, so the widgets are rebuilt from m_filters and the current rules. Save As,
 * delete and rename write to storage at once; onOK first checks each filter with validateValue and
 * validateRules, and onCancel restores renamed names and reloads the stored definitions.
 */
package com.ralnoro.console.filter.visuals;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.filter.model.FilterUtil;
import com.ralnoro.filter.model.Timestamp;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;
import com.ralnoro.workspace.WsAbstractTableColumn;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * The fields are shared by the inner listener classes; m_cmbFilterList and m_mainpanel are
 * replaced with new objects on each run of __initialize.
 */
public class FilterManagementDialog extends WAStandardDialog {
	private static final long serialVersionUID = 1L;
    /**
     * Static so that the static nested FilterNameDialog and NamePanel can read their labels from
     * the same bundle.
     */
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FilterManagementDialog.class); 
    private Frame m_frame;
    private NodeInterface m_node;
    private WorkspaceFile m_work;
    private WAPanel m_mainpanel;
    private JComboBox m_cmbFilterList; // all filters that can be applied to m_tableModel
    private JTextPane m_description; // a text description for the selected filter
    /**
     * Must equal the combo position of the filter that is shown. FilterComboBoxListener uses it to
     * find the filter being renamed while the combo holds typed text. __initialize sets it by a
     * name match or to 0, and delete resets it to 0.
     */
    private int m_selectedIndex; // the selected index into m_filters
    private NeoTableModelInterface m_tableModel;
    /**
     * This is the caller's own list, assigned rather than copied in the constructor, so adds and
     * removes made here are seen by the caller and through getFilters.
     */
    private List<FilterSelector> m_filters;
    /**
     * The dialog-wide pattern for type 2 column values; the US locale sets the language of month
     * names, and the constructor sets the zone to GMT. validateValue rewrites dates entered in
     * other forms into this pattern, and validateRules parses with it.
     */
    private SimpleDateFormat m_formatter = (new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US));
    /**
     * Maps a filter's current name to the name it had before a rename in this dialog. An empty
     * value marks a copy made from ALLRULE or NONERULE, whose name onCancel leaves as it is.
     */
    private Properties m_renameList = new Properties();

    /**
     * Stores the references, then builds the widgets with defaultfilter shown. The formatter's GMT
     * zone is set only after __initialize, whose build step parses no values.
     */
    public FilterManagementDialog(Frame owner, List<FilterSelector>listOfFilters, FilterSelector defaultfilter, NeoTableModelInterface tableModel, WorkspaceFile work, NodeInterface node) {
		super(owner, m_bundle.getString("FilterManagementDialog.Title.txt"), true);
		m_frame = owner;
        m_work = work;
        m_node = node;
        m_tableModel = tableModel;
        m_filters = listOfFilters;
        setHelpProduct("scheduler"); //$NON-NLS-1$
        setHelpTopic("window_filter_options"); //$NON-NLS-1$
        this.__initialize(defaultfilter);
        m_formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Drops the frame, node, panel and model references after closing. m_cmbFilterList and
     * m_filters are kept, so getSelectedFilter and getFilters still answer after dispose.
     */
    public void dispose() {
        super.dispose();
        m_frame = null;
        m_node = null;
        m_mainpanel = null;
        m_description = null;
        m_tableModel = null;
    }

    public List<FilterSelector> getFilters() { return m_filters; }
    /**
     * Reads the combo's current item, so the result reflects the last selection or rename made in
     * the dialog.
     */
    public FilterSelector getSelectedFilter() { return (FilterSelector)m_cmbFilterList.getSelectedItem(); }

	public void makeVisible()
	/* <p> Shows the FilterManagementDialog. </p> */
	{
		// Clears the workspace status line first, because onOK, updateFilter and the combo
		// listener report failures there.
		Workspace.getWorkspace().setStatusText(""); //$NON-NLS-1$
		super.show();
	}

    /**
     * Builds the whole main panel from m_filters and the given filter. It runs from the
     * constructor and from resetFilterPanel, and each run creates a new combo, description pane,
     * set of buttons and rulesPanel. defaultfilter chooses the combo selection by name and is the
     * filter whose rules the rulesPanel shows. With null, the first filter is selected, but
     * rulesPanel receives null and shows only blank rows.
     */
    private void __initialize(FilterSelector defaultfilter) {
        // Define labels and buttons
        JLabel instructionsNew = new JLabel(m_bundle.getString("FilterManagementDialog.Instructions.New.txt")); // instructions on how to create/select a filter rule
        JLabel instructionsEdit = new JLabel(m_bundle.getString("FilterManagementDialog.Instructions.Edit.txt")); // instructions on how to edit a filter rule

        m_cmbFilterList = new JComboBox();    // m_cmbFilterList shows the filters of m_filters
        // The model is filled from a snapshot of m_filters, so code that adds or removes filters
        // between rebuilds must update both the list and the combo.
        m_cmbFilterList.setModel(new DefaultComboBoxModel(m_filters.toArray()));
        m_cmbFilterList.setToolTipText(m_bundle.getString("FilterManagementDialog.Filter.ToolTip.txt"));
        // Editable so the user can type over a name. The typed text arrives as a String selected
        // item, which FilterComboBoxListener treats as a rename.
        m_cmbFilterList.setEditable(true);

        String filterText = m_bundle.getString("FilterManagementDialog.Filter.txt"); // get "Filter:" label for selection from list of existing filter options.
        JLabel lblFilter = new JLabel(Util.getLabelWithoutMnemonic(filterText)); // select a filter to apply to the table
        lblFilter.setDisplayedMnemonic(Util.getDisplayedMnemonic(filterText));
        lblFilter.setLabelFor(m_cmbFilterList);

        m_description = new JTextPane();    // this will hold the filter description associated with each filter in the list
        JScrollPane description = new JScrollPane(m_description, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        description.setPreferredSize(new Dimension(400, 75));
        String descText = m_bundle.getString("FilterManagementDialog.FilterDesc.txt"); // get "Description:"
        JLabel lblDesc = new JLabel(Util.getLabelWithoutMnemonic(descText));
        lblDesc.setDisplayedMnemonic(Util.getDisplayedMnemonic(descText));
        lblDesc.setToolTipText(m_bundle.getString("FilterManagementDialog.FilterDesc.ToolTip.txt"));
        lblDesc.setLabelFor(description);

        // set correct selected index
        if (defaultfilter != null) {    // An existing filter was selected
            // Matches on the toString name rather than on identity, so a filter object from
            // outside the list still selects its entry. If no name matches, m_selectedIndex keeps
            // its earlier value, the combo keeps the model's first item selected, and the
            // description stays empty.
            for (int i = 0; i < m_filters.size(); i++) {
                if (m_filters.get(i).toString().equals(defaultfilter.toString())) {
                    m_selectedIndex = i;
                    m_cmbFilterList.setSelectedIndex(m_selectedIndex);
                    String desc = defaultfilter.getDescription();
                    if (desc != null) {
                        m_description.setText(desc);
                    }
                    break;
                }
            }
        }
        else    // no default filter given, select the first one
            if (m_cmbFilterList.getItemCount() != 0) {
                // With no default, the filter at index 0 is shown. On an empty list nothing is
                // selected and the description stays empty.
                m_selectedIndex = 0;
                m_cmbFilterList.setSelectedIndex(m_selectedIndex);

                FilterSelector filter = (FilterSelector)m_cmbFilterList.getSelectedItem();

                String desc = filter.getDescription();
                if (desc != null) {
                    m_description.setText(desc);
                }
            }
        // The listeners are attached only after the selection is set, so the setSelectedIndex
        // calls above do not run FilterComboBoxListener, which would start another rebuild from
        // inside this one.
        m_cmbFilterList.addActionListener(new FilterComboBoxListener());
        // The text is copied into the selected FilterSelector only when the pane loses focus;
        // typing alone does not change the filter.
        m_description.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent fe) { }
                public void focusLost(FocusEvent fe) {
                    FilterSelector filter = (FilterSelector)m_cmbFilterList.getSelectedItem();
                    filter.setDescription(m_description.getText());
                }
            });
        

        JButton saveAs = new JButton(m_bundle.getString("FilterManagementDialog.Button.SaveAs.txt")); // Save As button
        saveAs.addActionListener(new saveAsActionListener()); // if add results in the creation of a new filter, reset filter panel

        JButton delete = new JButton(m_bundle.getString("FilterManagementDialog.Button.Delete.txt")); // Delete button
        delete.addActionListener(new deleteActionListener());

        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);

        // Shows defaultfilter's rules, which need not belong to the combo's selection when no name
        // matched above.
        rulesPanel filterRules = new rulesPanel(m_tableModel, defaultfilter);
            
        JButton addRow = new JButton(m_bundle.getString("FilterManagementDialog.Button.AddRow.txt")); // Add Row button
        addRow.addActionListener(new addActionListener());

        JButton reset = new JButton(m_bundle.getString("FilterManagementDialog.Button.Reset.txt")); // Reset button
        reset.addActionListener(new resetActionListener());

        // fixup button sizes to make them all the same size
        Dimension delSize = delete.getPreferredSize();
        // All four buttons get the widest width and the tallest height among their preferred
        // sizes. For example, widths of 80, 95, 70 and 88 give each button a width of 95.
        Dimension saveSize = saveAs.getPreferredSize();
        Dimension addSize = addRow.getPreferredSize();
        Dimension resSize = reset.getPreferredSize();
        int w1 = Math.max(delSize.width, saveSize.width);
        int w2 = Math.max(addSize.width, resSize.width);
        int w = Math.max(w1, w2);
        int h1 = Math.max(delSize.height, saveSize.height);
        int h2 = Math.max(addSize.height, resSize.height);
        int h = Math.max(h1, h2);
        Dimension dim = new Dimension(w, h);
        saveAs.setPreferredSize(dim);
        delete.setPreferredSize(dim);
        addRow.setPreferredSize(dim);
        reset.setPreferredSize(dim);

        // layout
        GridBagConstraints gbc_new = // make constraints for instructionsNew in position gridx = 0, gridy = 0
	        new GridBagConstraints(0, 0, 6, 1, 1.0, 1.0,
	                               GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
	                               new Insets(5, 5, 0, 0),
	                               0,
	                               0);
        GridBagConstraints gbc_edit = // make constraints for instructionsEdit in position gridx = 0, gridy = 1
	        new GridBagConstraints(0, 1, 6, 1, 1.0, 1.0,
	                               GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
	                               new Insets(0, 5, 0, 0),
	                               0,
	                               0);
        GridBagConstraints gbc_label = // make constraints for filter label in position gridx = 0, gridy = 2
	        new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
	                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	                               new Insets(10, 5, 0, 0),
	                               0,
	                               0);
        GridBagConstraints gbc_filters = // make constraints for filter database in position gridx = 1, gridy = 2
	        new GridBagConstraints(1, 2, 4, 1, 1.0, 1.0,
	                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	                               new Insets(10, 5, 0, 0),
	                               0,
	                               0);
        GridBagConstraints gbc_saveas = // make constraints for saveAs button in position gridx = 5, gridy = 2
	        new GridBagConstraints(5, 2, 1, 1, 1.0, 1.0,
	                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	                               new Insets(10, 5, 0, 0),
	                               0,
	                               0);
        GridBagConstraints gbc_label2 = // make constraints for filter description label in position gridx = 0, gridy = 3
	        new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
	                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	                               new Insets(5, 5, 0, 0),
	                               0,
	                               0);
        GridBagConstraints gbc_desc = // make constraints for description in position gridx = 1, gridy = 3
	        new GridBagConstraints(1, 3, 4, 3, 1.0, 1.0,
	                               GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	                               new Insets(5, 5, 0, 0),
	                               0,
	                               0);
        GridBagConstraints gbc_delete = // make constraints for delete in position gridx = 5, gridy = 3
	        new GridBagConstraints(5, 3, 1, 1, 1.0, 1.0,
	                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	                               new Insets(5, 5, 0, 0),
	                               0,
	                               0);
        GridBagConstraints gbc_separator = // make constraints for separator in position gridx = 0, gridy = 6
	        new GridBagConstraints(0, 6, 6, 2, 1.0, 1.0,
	                               GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
	                               new Insets(0, 0, 0, 0),
	                               0,
	                               0);
        GridBagConstraints gbc_fpanel = // make constraints for filterRules in position gridx = 0, gridy = 8
	        new GridBagConstraints(0, 8, 5, 5, 1.0, 1.0,
	                               GridBagConstraints.WEST, GridBagConstraints.NONE,
	                               new Insets(0, 0, 0, 0),
	                               0,
	                               0);
        GridBagConstraints gbc_btnAdd = // make constraints for add button and in position gridx = 5, gridy = 8
	        new GridBagConstraints(5, 8, 1, 1, 1.0, 1.0,
	                               GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
	                               new Insets(15, 5, 0, 0),
	                               0,
	                               0);
        GridBagConstraints gbc_btnReset = // make constraints for reset button and in position gridx = 5, gridy = 9
	        new GridBagConstraints(5, 9, 1, 1, 1.0, 1.0,
	                               GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
	                               new Insets(5, 5, 0, 0),
	                               0,
	                               0);

        // Six-column grid. The instruction lines fill rows 0 and 1. Row 2 holds the label, the
        // combo across columns 1 to 4, and Save As in column 5. The description spans columns 1 to
        // 4 over rows 3 to 5, with Delete beside it. The separator takes rows 6 and 7. The rules
        // panel covers columns 0 to 4 from row 8, with Add Row and Reset in column 5 on rows 8 and
        // 9.
        m_mainpanel = new WAPanel();
        m_mainpanel.setLayout(new GridBagLayout());
        m_mainpanel.add(instructionsNew, gbc_new);   // Component and constraints added to the layout
        m_mainpanel.add(instructionsEdit, gbc_edit);  // Component and constraints added to the layout
        m_mainpanel.add(lblFilter, gbc_label);      // Component and constraints added to the layout
        m_mainpanel.add(m_cmbFilterList, gbc_filters);     // Component and constraints added to the layout
        m_mainpanel.add(saveAs, gbc_saveas);        // Component and constraints added to the layout
        m_mainpanel.add(lblDesc, gbc_label2);         // Component and constraints added to the layout
        m_mainpanel.add(description, gbc_desc);     // Component and constraints added to the layout
        m_mainpanel.add(delete, gbc_delete);        // Component and constraints added to the layout
        m_mainpanel.add(separator, gbc_separator);
        m_mainpanel.add(filterRules, gbc_fpanel);        // Component and constraints added to the layout
        m_mainpanel.add(addRow, gbc_btnAdd);        // Component and constraints added to the layout
        m_mainpanel.add(reset, gbc_btnReset);       // Component and constraints added to the layout

        // Hands the new panel to the dialog; resetFilterPanel clears the previous one with
        // setMainPanel(null) before this runs again.
        setMainPanel(m_mainpanel);

        // allow part or all of this panel to be enable or disabled according to the new/selected filter
        boolean enablePanel = true;
        // The decision comes from the combo's item, not from defaultfilter; an item that is not a
        // FilterSelector leaves everything enabled.
        Object item = m_cmbFilterList.getSelectedItem();
        if (item instanceof FilterSelector) {
            FilterSelector filter = (FilterSelector)item;
            String name = filter.toString();
            // For ALLRULE and NONERULE only Save As stays enabled. Their rules can be copied under
            // a new name, but they cannot be edited, reset or deleted from this panel.
            if (name.compareTo(FilterUtil.ALLRULE) == 0 || name.compareTo(FilterUtil.NONERULE) == 0) {
                enablePanel = false;
            }
        }
        if (enablePanel) {
            saveAs.setEnabled(true);
            delete.setEnabled(true);
            addRow.setEnabled(true);
            reset.setEnabled(true);
            filterRules.setEnabled(true);
        }
        else {
            saveAs.setEnabled(true);
            delete.setEnabled(false);
            addRow.setEnabled(false);
            reset.setEnabled(false);
            filterRules.setEnabled(false);
        }
    }

    /**
     * Returns null for an acceptable name and a localized error otherwise. A null or empty name
     * gives the missing-name text, and a name containing '<' or '>', such as "a<b", gives the
     * invalid-name text. Duplicate names are not checked here; Save As handles them in addFilter.
     */
    private static String isValidFilterName(String newname) {
        String message=null;
        if (newname == null || newname.length()==0) {
            message = m_bundle.getString("FilterManagementDialog.MissingName.txt"); //$NON-NLS-1$
        }
        else if (newname.indexOf('>') != -1 || newname.indexOf('<') != -1) {
            message = m_bundle.messageString("FilterManagementDialog.InvalidFilterName.fmt", newname); //$NON-NLS-1$
        }
        return message;
    }

    private class saveAsActionListener implements ActionListener {
        public saveAsActionListener() { }
        public void actionPerformed(ActionEvent ae) {
            String name = null;
            int retc = 0;
            // Repeats the prompt while name is null. Only an OK with a name that isValidFilterName
            // rejects resets name to null, so any other close ends the loop with whatever text was
            // typed.
            while (name == null) {
                FilterNameDialog dia = new FilterNameDialog(m_frame, m_bundle.getString("FilterManagementDialog.FilterName.Title.txt")); //$NON-NLS-1$
                dia.setHelpProduct("scheduler"); //$NON-NLS-1$
                dia.setHelpTopic("window_filter_saveas"); //$NON-NLS-1$
                dia.show();
                retc = dia.getReturnValue();
                name = dia.getName();
                dia.dispose();
                if (retc == WAStandardDialog.OK) {
                    String message = isValidFilterName(name);
                    if (retc == WAStandardDialog.OK && message != null) {
                        MessageUtil.displayMessage(message, m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
                        name = null;    // we loop till we get a valid filter name or cancel
                    }
                }
            }
            // Cancel ends here without touching any filter.
            if (retc == WAStandardDialog.CANCEL) {
                return;  // cancel
            }

            // This causes a new filter to be created and added to m_filters if that
            // filter name does not already exists. The rules panel is reset only when
            // the resulting filter differs from the selected one
            FilterSelector filter = (FilterSelector)m_cmbFilterList.getSelectedItem();
    		// addFilter returns null when the user declines to overwrite or the update fails, and
    		// returns the selected filter itself when it is saved under its own name. Only a
    		// different result is shown.
    		FilterSelector neoFilter = addFilter(name, filter);
    		if (neoFilter != null && !neoFilter.equals(filter)) {
    			resetFilterPanel(neoFilter);
    		}
        }
    }

    private class deleteActionListener implements ActionListener {
        public deleteActionListener() { }
        public void actionPerformed(ActionEvent ae) {
            // The filter is removed from both the list and the combo, because the combo model is a
            // separate array snapshot. The first remaining entry is then selected, if any remain.
            FilterSelector filter = (FilterSelector)m_cmbFilterList.getSelectedItem();
            m_filters.remove(filter);
            m_cmbFilterList.removeItem(filter);
            m_selectedIndex = 0;
            if (m_cmbFilterList.getItemCount() > 0) {
                m_cmbFilterList.setSelectedIndex(m_selectedIndex);
            }

            // Shows the description of the new selection. When that description is null, the pane
            // keeps the deleted filter's text.
            FilterSelector selected = (FilterSelector)m_cmbFilterList.getSelectedItem();
            if (selected != null) {
                String desc = selected.getDescription();
                if (desc != null) {
                    m_description.setText(desc);
                }
            }
            
            // Storage is cleared last, using the key prefix that the table model gives for this
            // node; every FilterUtil call in the dialog uses a prefix obtained this way.
            String tag = m_tableModel.getFilterPropertyKeyPrefix(m_node);
            FilterUtil.removeFilter(m_work, filter, tag);
        }
    }

    /**
     * Compares name exactly, with case, against the toString of each filter in m_filters;
     * addFilter uses the result to choose between creating a filter and overwriting one.
     */
    private boolean filterExists(String name) {
    	for (int i = 0; i < m_filters.size(); i++) {
    		FilterSelector filter = m_filters.get(i);
    		if (name.compareTo(filter.toString()) == 0) {
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Overwrites the existing filter called name with the current rules of filter and writes it;
     * addFilter calls this after the user agrees to overwrite. When the names differ, the source
     * filter is reloaded from storage, so its unsaved edits move to the target instead of staying
     * on both. For example, editing "A" and saving it as the existing "B" gives B the edited rules
     * of A, restores A's stored rules and writes B. A failed write returns null and sets a status
     * message.
     */
    private FilterSelector updateFilter(String name, FilterSelector filter, String tag) {
    	FilterSelector neoFilter = null;
		String oldName = filter.toString();
		// Read before any reload, because reloading the source further down would discard the
		// edits that are being copied.
		String content = filter.generateDefinition();
    	// If old name is not the same as the new name, copy the rules into the existing filter of that name
		if (oldName.compareTo(name) != 0) {
	    	// The target is looked up by name in m_filters; filterExists has already found it
	    	// there.
	    	for (int i = 0; i < m_filters.size(); i++) {
	    		FilterSelector f = m_filters.get(i);
	    		if (name.compareTo(f.toString()) == 0) {
	    			neoFilter = f;
	    			break;
	    		}
	    	}
			neoFilter.initFromDefinition(content, true);
			// ALLRULE and NONERULE are not reloaded from storage.
			if (oldName.compareTo(FilterUtil.ALLRULE) != 0 && oldName.compareTo(FilterUtil.NONERULE) != 0) {
    			filter.initFromDefinition(FilterUtil.getFilter(m_work, oldName, tag).generateDefinition(), true);
			}
		}
		else {
			neoFilter = filter;
		}
		
		// On the same-name path neoFilter is the source filter itself, so this call just saves it.
		if (FilterUtil.updateFilter(m_work, neoFilter, tag) == false) {
        	Workspace.getWorkspace().setStatusText(m_bundle.messageString("FilterManagementDialog.CannotUpdateRule.fmt", filter.toString()));
            return null;
		}
		return neoFilter;
    }

    /**
     * Rebuilds the dialog body to show filter. The old panel is emptied and dropped, the dialog's
     * main panel is cleared, and __initialize builds new widgets from m_filters and the filter's
     * current rules. Row listeners call this after they change a rule, so edits already written
     * into the FilterRule objects carry over into the new rows.
     */
    private void resetFilterPanel(FilterSelector filter) {
        // reset mainpanel so that the tableModel changes are reflected
        m_mainpanel.removeAll();
        m_mainpanel = null;
        // reset the rule panel and the candidate filter list
        setMainPanel(null);
		__initialize(filter);

		// Marks the layout as invalid so that the replaced components are laid out again.
		invalidate();
	}

    /**
     * Appends one empty rule to the selected filter and rebuilds the panel so that a new row
     * appears.
     */
    private class addActionListener implements ActionListener {
        public addActionListener() { }
        public void actionPerformed(ActionEvent ae) {
            FilterSelector filter = (FilterSelector)m_cmbFilterList.getSelectedItem();
            // With no selection, for example after the last filter was deleted, a new filter with
            // the localized default name is first created and added to both the list and the
            // combo.
            if (filter == null) {
                filter = new FilterSelector(m_bundle.getString("FilterManagementDialog.newfilter.name.txt"));
                m_filters.add(filter);
                m_cmbFilterList.addItem(filter);
                m_cmbFilterList.setSelectedItem(filter);
            }
            // The new rule has an empty column name, condition 0 and an empty value. When its row
            // is built, rulePanel writes the combo's first column into it, unless a column is
            // named "".
            filter.addRule(new FilterRule("", 0, ""));
            resetFilterPanel(filter);
        }
    }

	/**
	 * Discards unsaved edits to the selected filter by reloading its stored definition, then
	 * rebuilds the panel.
	 */
	private class resetActionListener implements ActionListener {
		public resetActionListener() { }
		public void actionPerformed(ActionEvent ae) {
			FilterSelector filter = (FilterSelector)m_cmbFilterList.getSelectedItem();
			resetFilter(filter);
			resetFilterPanel(filter);
		}
    }

	/**
	 * Replaces the filter's in-memory rules with the definition stored under its current name;
	 * Reset and onCancel both use this.
	 */
	private void resetFilter(FilterSelector filter) {
		String tag = m_tableModel.getFilterPropertyKeyPrefix(m_node);
        filter.initFromDefinition(FilterUtil.getFilter(m_work, filter.toString(), tag).generateDefinition(), true);
	}

	/**
	 * Each filter is checked and written in list order inside a single loop. So when a filter
	 * fails a check and the method returns, the filters before it in the list are already written,
	 * and the dialog stays open for the rest.
	 */
	public void onOK() {
        // validate and store every filter before closing
		String filterName=null;
    	String message = null;
        String tag = m_tableModel.getFilterPropertyKeyPrefix(m_node);
		int numOfFilters = m_filters.size();
		for (int i = 0; i < numOfFilters; i++) {
			FilterSelector filter = m_filters.get(i);
			filterName = filter.toString();
			// An empty name stops the close because it cannot be stored; the user can correct the
			// name or cancel.
			if (filterName == null || filterName.length()==0) {
                MessageUtil.displayMessage(m_bundle.getString("FilterManagementDialog.MissingName.txt"), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$
                return;	// user can cancel (lose all), or cycle until they have a valid name
			}
			// ALLRULE and NONERULE skip validation. validateValue or validateRules may already
			// have shown a more specific message, and may have cleared a value, before this
			// general one appears.
			if (filterName.compareTo(FilterUtil.ALLRULE) != 0 && filterName.compareTo(FilterUtil.NONERULE) != 0 && !validateFilter(filter)) {
                    MessageUtil.displayMessage(m_bundle.getString("FilterManagementDialog.InvalidValueForColumn.txt"), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$
				return;	// let them work on the filters without losing any others being edited
			}
			
	        // A failed write stops neither the loop nor the close. Only the message for the last
	        // filter that failed is kept, and it is shown on the status line.
	        if (!FilterUtil.updateFilter(m_work, filter, tag)) {
            	message = m_bundle.messageString("FilterManagementDialog.CannotUpdateRule.fmt", filter.toString());
	        }
		}
		if (message != null) {
			Workspace.getWorkspace().setStatusText(message);
		}
		super.onOK();	// close dialog
    }

	/**
	 * Undoes unsaved work on each filter before closing: a name changed in this dialog is taken
	 * back from m_renameList, and then the rules are reloaded from storage. Save As copies and
	 * deletions were written immediately and are not undone here.
	 */
	public void onCancel() {
		int numOfFilters = m_filters.size();
		for (int i = 0; i < numOfFilters; i++) {
			FilterSelector filter = m_filters.get(i);
            // The lookup uses the current name, which is the key that the rename stored. An empty
            // value, which marks a copy of ALLRULE or NONERULE, leaves the name unchanged.
            String oldname = (String)m_renameList.get(filter.toString());
            if (oldname != null && oldname.length() > 0) {
                filter.setName(oldname);
            }
			// Runs after the name is restored, so the reload uses the restored name.
			resetFilter(filter);
		}
		super.onCancel();		// close dialog
	}

	/**
	 * Checks one filter in two passes. First, each rule's value must suit its column's type; the
	 * first bad value is cleared and ends the check. Then the rules are grouped by column, keeping
	 * first-seen column order in columns because a HashMap keeps no order. validateRules runs only
	 * for columns with two or more rules. Example: size with condition 4 and value 10, size with
	 * condition 5 and value 5, and name with condition 0 send only the two size rules on.
	 */
	private boolean validateFilter(FilterSelector filter) {
		List<String> columns = new ArrayList<String>();
		HashMap<String, List<FilterRule>> rulesPerColumn = new HashMap<String, List<FilterRule>>();
		int numRules = filter.getRuleCount();

		for (int i = 0; i < numRules; i++) {
			FilterRule rule = filter.getRule(i);
			String colname = rule.getColumnName();
			// Must run before validateRules: it rejects values that would not parse, and it
			// rewrites type 2 dates into m_formatter's pattern, which validateRules parses with.
			if (!validateValue(filter.toString(), colname, rule, m_formatter)) {
                rule.setValue("");	// force user to enter a new value
				return false;
			}
			if (!columns.contains(colname)) {
				columns.add(colname);
			}
			List<FilterRule> list = rulesPerColumn.get(colname);
			if (list == null) {
				list = new Vector<FilterRule>();
			}
			list.add(rule);
			rulesPerColumn.put(colname, list);
		}

		for (Iterator<String> i = columns.iterator(); i.hasNext(); ) {
			String colname = i.next();
			List<?> list = rulesPerColumn.get(colname);
			if (list.size() > 1 && !validateRules(filter.toString(), colname, list)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks for rules on one column that no row could meet together. When it finds them it shows a
	 * message naming the filter and the column and returns false. The checks depend on the column
	 * type from the table model, and condition codes that a branch does not list are ignored.
	 */
	private boolean validateRules(String filtername, String colname, List<?> rules) {
		int columnType = m_tableModel.getColumnType(colname);
		// Type 2 values are parsed with m_formatter. Condition 4 keeps the latest date and
		// condition 5 keeps the earliest. setConditionCombo offers only these two codes for type
		// 2.
		if (columnType == 2) {
			Date gtdate = null;
			Date ltdate = null;
			for (Iterator<?> i = rules.iterator(); i.hasNext(); ) {
				FilterRule rule = (FilterRule)i.next();
				try {
					Date date = m_formatter.parse(rule.getValue());
					switch (rule.getCondition()) {
					case 4:
						if (gtdate == null) {
							gtdate = date;
						}
						else if (gtdate.before(date)) {
							gtdate = date;
						}
						break;
					case 5:
						if (ltdate == null) {
							ltdate = date;
						}
						else if (ltdate.after(date)) {
							ltdate = date;
						}
					}
				} catch (java.text.ParseException ex) {
					// A value that m_formatter cannot parse fails the check without a message.
					return false;
				}
			}
			// There is a conflict only when the kept condition 4 date is strictly after the kept
			// condition 5 date; equal dates pass.
			if (gtdate != null && ltdate != null && gtdate.after(ltdate)) {
                MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingDateRulesPerColumn.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return false;
			}
		}
		else if (columnType == 1) {
			// Type 1 values are read as Long. Condition 4 keeps the smallest value and condition 5
			// the largest. All condition 6 values must be equal, and condition 7 values are
			// collected.
			Long eqNum = null;
			List<Long> neNum = null;
			Long gtNum = null;
			Long ltNum = null;
			for (Iterator<?> i = rules.iterator(); i.hasNext();) {
				FilterRule rule = (FilterRule)i.next();
				Long num = Long.valueOf(rule.getValue());
				switch (rule.getCondition()) {
				case 4:
					if (gtNum == null) {
						gtNum = num;
					}
					else if (gtNum.compareTo(num) > 0) {
						gtNum = num;
					}
					break;
				case 5:
					if (ltNum == null) {
						ltNum = num;
					}
					else if (ltNum.compareTo(num) < 0) {
						ltNum = num;
					}
					break;
				case 6:
					if (eqNum == null) {
						eqNum = num;
					}
					else if (eqNum.compareTo(num) != 0) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingNumRulesPerColumn.TwoEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
					break;
				case 7:
					if (neNum == null) {
						neNum = new ArrayList<Long>();
					}
					neNum.add(num);
					break;
				}
			}
			// With a condition 6 value, any equal condition 7 value is a conflict. The condition 4
			// and 5 checks against the condition 6 value run only when there is no condition 7
			// rule. Example: condition 6 with 5 and condition 4 with 5 gives 5 >= 5, a conflict.
			// Condition 6 with 5 and condition 5 with 7 passes.
			if (eqNum != null) {
				if (neNum != null) {
					for (Iterator<Long> neIter = neNum.iterator(); neIter.hasNext();) {
						Long neVal = neIter.next();
						if (neVal.compareTo(eqNum) == 0) {
		                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingNumRulesPerColumn.TwoNEEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
							return false;
						}
					}
				}
				else {
					if (gtNum != null && gtNum.compareTo(eqNum) >= 0) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingNumRulesPerColumn.TwoGTEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
					if (ltNum != null && ltNum.compareTo(eqNum) <= 0) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingNumRulesPerColumn.TwoLTEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
				}
			}
			else if (gtNum != null && ltNum != null && gtNum.compareTo(ltNum) >= 0) {
                // Without a condition 6 value, a kept condition 4 value at or above the kept
                // condition 5 value is a conflict. For example, 4 with 10 and 5 with 5 conflict,
                // while 4 with 3 and 5 with 5 pass.
                MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingNumRulesPerColumn.GTLTValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return false;
			}
		}
		else if (columnType == 3) {
			// Type 3 repeats the type 1 checks with Double values, so "2.5" and "2.50" count as
			// equal.
			Double eqNum = null;
			List<Double> neNum = null;
			Double gtNum = null;
			Double ltNum = null;
			for (Iterator<?> i = rules.iterator(); i.hasNext();) {
				FilterRule rule = (FilterRule)i.next();
				Double num = Double.valueOf(rule.getValue());
				switch (rule.getCondition()) {
				case 4:
					if (gtNum == null) {
						gtNum = num;
					}
					else if (gtNum.compareTo(num) > 0) {
						gtNum = num;
					}
					break;
				case 5:
					if (ltNum == null) {
						ltNum = num;
					}
					else if (ltNum.compareTo(num) < 0) {
						ltNum = num;
					}
					break;
				case 6:
					if (eqNum == null) {
						eqNum = num;
					}
					else if (eqNum.compareTo(num) != 0) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingNumRulesPerColumn.TwoEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
					break;
				case 7:
					if (neNum == null) {
						neNum = new ArrayList<Double>();
					}
					neNum.add(num);
					break;
				}
			}
			if (eqNum != null) {
				if (neNum != null) {
					for (Iterator<Double> neIter = neNum.iterator(); neIter.hasNext();) {
						Double neVal = neIter.next();
						if (neVal.compareTo(eqNum) == 0) {
		                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingNumRulesPerColumn.TwoNEEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
							return false;
						}
					}
				}
				else {
					if (gtNum != null && gtNum.compareTo(eqNum) >= 0) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingNumRulesPerColumn.TwoGTEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
					if (ltNum != null && ltNum.compareTo(eqNum) <= 0) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingNumRulesPerColumn.TwoLTEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
				}
			}
			else if (gtNum != null && ltNum != null && gtNum.compareTo(ltNum) >= 0) {
                MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingNumRulesPerColumn.GTLTValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return false;
			}
		}
		else if (columnType == 4) {
			// Type 4 repeats the same checks with each rule's Timestamp value. Here condition 4
			// keeps the earliest timestamp and condition 5 the latest.
			Timestamp eqNum = null;
			List<Timestamp> neNum = null;
			Timestamp gtNum = null;
			Timestamp ltNum = null;
			for (Iterator<?> i = rules.iterator(); i.hasNext();) {
				FilterRule rule = (FilterRule)i.next();
				Timestamp num = (Timestamp)Timestamp.valueOf(rule.getValue());
				switch (rule.getCondition()) {
				case 4:
					if (gtNum == null) {
						gtNum = num;
					}
					else if (gtNum.after(num)) {
						gtNum = num;
					}
					break;
				case 5:
					if (ltNum == null) {
						ltNum = num;
					}
					else if (ltNum.before(num)) {
						ltNum = num;
					}
					break;
				case 6:
					if (eqNum == null) {
						eqNum = num;
					}
					else if (eqNum.compareTo(num) != 0) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingTimestampRulesPerColumn.TwoEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
					break;
				case 7:
					if (neNum == null) {
						neNum = new ArrayList<Timestamp>();
					}
					neNum.add(num);
					break;
				}
			}
			if (eqNum != null) {
				if (neNum != null) {
					for (Iterator<Timestamp> neIter = neNum.iterator(); neIter.hasNext();) {
						Timestamp neVal = neIter.next();
						if (neVal.compareTo(eqNum) == 0) {
		                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingTimestampRulesPerColumn.TwoNEEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
							return false;
						}
					}
				}
				else {
					if (gtNum != null && gtNum.compareTo(eqNum) >= 0) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingTimestampRulesPerColumn.TwoGTEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
					if (ltNum != null && ltNum.compareTo(eqNum) <= 0) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingTimestampRulesPerColumn.TwoLTEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
				}
			}
			else if (gtNum != null && ltNum != null && gtNum.compareTo(ltNum) >= 0) {
                MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingTimestampRulesPerColumn.GTLTValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return false;
			}
		}
		else {
			// Other types are compared as strings. Condition 0 values must all be equal. For two
			// condition 1 values, one must be a prefix of the other, and the shorter is kept:
			// "abc" then "ab" keeps "ab", while "ab" then "xy" conflicts. Condition 2 does the
			// same with suffixes. Condition 3 and condition 8 values are collected.
			String eqStr = null;
			List<String> cStr = null;
			String sStr = null;
			String eStr = null;
			List<String> mStr = null;
			for (Iterator<?> i = rules.iterator(); i.hasNext();) {
				FilterRule rule = (FilterRule)i.next();
				String str = rule.getValue();
				switch (rule.getCondition()) {
				case 0:
					if (eqStr == null) {
						eqStr = str;
					}
					else if (eqStr.compareTo(str) != 0) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingStrRulesPerColumn.TwoEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
					break;
				case 1:
					if (sStr == null) {
						sStr = str;
					}
					else if (!sStr.startsWith(str) && !str.startsWith(sStr)) {
						// there is a conflict if neither start value is a prefix of the other
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingStrRulesPerColumn.TwoStartValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
					else if (sStr.startsWith(str)) {
						// this rule is superset of previous rule and therefore should be the one to save
						sStr = str;
					}
					break;
				case 2:
					if (eStr == null) {
						eStr = str;
					}
					else if (!eStr.endsWith(str) && !str.endsWith(eStr)) {
						// there is a conflict if neither end value is a suffix of the other
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingStrRulesPerColumn.TwoEndValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
					else if (eStr.endsWith(str)) {
						// this rule is superset of previous rule and therefore should be the one to save
						eStr = str;
					}
					break;
				case 3:
					if (cStr == null) {
						cStr = new ArrayList<String>();
					}
					cStr.add(str);
					break;
				case 8:
					if (mStr == null) {
						mStr = new ArrayList<String>();
					}
					mStr.add(str);
					break;
				}
			}
			// With a condition 0 value, each condition 3 value must occur inside it. When there
			// are no condition 3 or 8 rules, it must also start with the kept prefix and end with
			// the kept suffix. For example, 0 with "report.txt" and 2 with ".txt" passes, but
			// adding 1 with "log" conflicts.
			if (eqStr != null) {
				if (cStr != null) {
					for (Iterator<String> neIter = cStr.iterator(); neIter.hasNext();) {
						String val = neIter.next();
						if (eqStr.indexOf(val) == -1) {
		                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingStrRulesPerColumn.TwoCEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
							return false;
						}
					}
				}
				else if (mStr == null){
					if (sStr != null && !eqStr.startsWith(sStr)) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingStrRulesPerColumn.TwoSEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
					if (eStr != null && !eqStr.endsWith(eStr)) {
	                    MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.ConflictingStrRulesPerColumn.TwoEEQValues.fmt", filtername, colname), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
						return false;
					}
				}
			}
		}
		// Types and rule combinations that none of the checks above catch count as consistent.
		return true;
	}

	/**
	 * Checks that one rule value suits its column's type, and shows a message if it does not.
	 * filtername is null when a row's text field calls this, which selects the message form
	 * without a filter name. Type 2 may rewrite the rule's value; the other types only read it,
	 * and unknown types always pass. Example: "12.5" fails type 1 but passes type 3, and an empty
	 * value fails both.
	 */
	private boolean validateValue(String filtername, String colname, FilterRule rule, DateFormat formatter) {
		int columnType = m_tableModel.getColumnType(colname);
		String value = rule.getValue();
		if (columnType == 2) {
			Date date = null;
			try {
				date = formatter.parse(value);
            } catch (ParseException ex) {
            	try {
            		// Falls back to the default-locale date style, also in GMT. A date read this
            		// way is written back into the rule in the pattern of formatter, so the stored
            		// value uses the dialog's pattern.
            		SimpleDateFormat neoformatter = (SimpleDateFormat)SimpleDateFormat.getDateInstance();
            		neoformatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            		date = neoformatter.parse(value);
            		rule.setValue(formatter.format(date));
                } catch (ParseException e) {
                    String message = m_bundle.messageString("FilterManagementDialog.InvalidValue.NotDate.fmt", colname, "ddMMMyyyy:HH:mm:ss"); //$NON-NLS-1$
                    if (filtername != null) {
                        message = m_bundle.messageString("FilterManagementDialog.FilterInvalidValue.NotDate.fmt", filtername, colname, "ddMMMyyyy:HH:mm:ss"); //$NON-NLS-1$
                    }
                    MessageUtil.displayMessage(message, m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            		return false;
                }
            }
            return true;
		}
		else if (columnType == 1) {
            try {
                Long num = Long.valueOf(value);
            } catch (NumberFormatException nfe) {
                String message = m_bundle.messageString("FilterManagementDialog.InvalidValue.NotNumeric.fmt", colname, "ddMMMyyyy:HH:mm:ss"); //$NON-NLS-1$
                if (filtername != null) {
                    message = m_bundle.messageString("FilterManagementDialog.FilterInvalidValue.NotNumeric.fmt", filtername, colname, "ddMMMyyyy:HH:mm:ss"); //$NON-NLS-1$
                }
                MessageUtil.displayMessage(message, m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                return false;
            }
            return true;
		}
		else if (columnType == 3) {
            try {
                Double num = Double.valueOf(value);
            } catch (NumberFormatException ex) {
                String message = m_bundle.messageString("FilterManagementDialog.InvalidValue.NotNumeric.fmt", colname, "ddMMMyyyy:HH:mm:ss"); //$NON-NLS-1$
                if (filtername != null) {
                    message = m_bundle.messageString("FilterManagementDialog.FilterInvalidValue.NotNumeric.fmt", filtername, colname, "ddMMMyyyy:HH:mm:ss"); //$NON-NLS-1$
                }
                MessageUtil.displayMessage(message, m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                return false;
            }
            return true;
		}
		else if (columnType == 4) {
            try {
                // Only whether Timestamp.valueOf throws IllegalArgumentException matters here; the
                // parsed value is discarded.
                Timestamp.valueOf(value);
            } catch (IllegalArgumentException ex) {
                String message = m_bundle.messageString("FilterManagementDialog.InvalidValue.NotTimestamp.fmt", colname, "ddMMMyyyy:HH:mm:ss"); //$NON-NLS-1$
                if (filtername != null) {
                    message = m_bundle.messageString("FilterManagementDialog.FilterInvalidValue.NotTimestamp.fmt", filtername, colname, "ddMMMyyyy:HH:mm:ss"); //$NON-NLS-1$
                }
                MessageUtil.displayMessage(message, m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                return false;
            }
            return true;
		}
        return true;
	}

	/**
	 * Saves the current rules of filter under name. An existing name raises a yes/no question: No
	 * returns null, and any other answer overwrites through updateFilter. For a new name, a new
	 * FilterSelector is built from the source's definition, added to the list and the combo,
	 * selected and written. The source is then reloaded from storage, so its unsaved edits remain
	 * only in the copy.
	 */
	private FilterSelector addFilter(String name, FilterSelector filter) {
        FilterSelector neoFilter = null;
    	String oldName = filter.toString();
		// Read before the source is reloaded at the end, for the same reason as in updateFilter.
		String content = filter.generateDefinition();
    	String tag = m_tableModel.getFilterPropertyKeyPrefix(m_node);
		if (filterExists(name)) {
	    	int rc = MessageUtil.displayMessage(m_bundle.messageString("FilterManagementDialog.FilterAlreadyExists.fmt", name), m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);
	    	if (rc == JOptionPane.NO_OPTION) {
            	return null;
	    	}
	    	else {
	    		return updateFilter(name, filter, tag);
	    	}
	    }
		neoFilter = new FilterSelector(name);
		neoFilter.initFromDefinition(content, true);
		m_filters.add(neoFilter);
		m_cmbFilterList.addItem(neoFilter);
        m_cmbFilterList.setSelectedItem(neoFilter);
    	
        FilterUtil.writeFilter(m_work, neoFilter, tag); // to store persistently
        // restore the source filter to its stored definition
		filter.initFromDefinition(FilterUtil.getFilter(m_work, oldName, tag).generateDefinition(), true);
        return neoFilter;
    }

    /**
     * Handles changes in the combo. A FilterSelector item is a plain selection and is shown. Any
     * other item is text typed over the name of the filter at m_selectedIndex. An invalid name is
     * reported and the old filter is shown again, which puts its name back in the rebuilt combo. A
     * valid name renames a stored filter, or for ALLRULE and NONERULE saves a copy under the new
     * name through addFilter. A null item or an empty list passes null, so __initialize falls back
     * to the first filter.
     */
    private class FilterComboBoxListener implements ActionListener {
    	public FilterComboBoxListener() {
    		super();
    	}
    	public void actionPerformed(ActionEvent e) {
    		Object obj = m_cmbFilterList.getSelectedItem();
            FilterSelector filter = null;
            if(obj != null && m_filters.isEmpty()==false) {
            	if (obj instanceof FilterSelector == false) { // a user edited the name of the current selected filter
					filter = m_filters.get(m_selectedIndex);
		            String message = isValidFilterName(obj.toString());
		            if (message != null) {
		                MessageUtil.displayMessage(message, m_bundle.getString("FilterManagementDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
		            	Workspace.getWorkspace().setStatusText(message);
		            }
		            else {
                        String tag = m_tableModel.getFilterPropertyKeyPrefix(m_node);
			            // rename the selected filter
			    		if (filter.toString().compareTo(FilterUtil.ALLRULE) != 0 && filter.toString().compareTo(FilterUtil.NONERULE) != 0) {
	                        // The stored entry is removed under the old name before setName, and
	                        // the filter is then written under the new name. m_renameList records
	                        // the new name against the old one so that onCancel can restore it.
	                        FilterUtil.removeFilter(m_work, filter, tag); // clear old selection
                            m_renameList.setProperty(obj.toString(), filter.toString());
		                    filter.setName(obj.toString());
	                        FilterUtil.writeFilter(m_work, filter, tag); // to store persistently
			    		}
			    		else {
						    // A declined overwrite returns without a rebuild. Otherwise the empty
						    // entry tells onCancel not to rename the copy.
						    filter = addFilter(obj.toString(), filter);
						    if (filter == null) {
						    	return;
						    }
		                    m_renameList.setProperty(obj.toString(), "");
			    		}
		            }
		        }
		    	else {
		    		filter = (FilterSelector)obj;
		    	}
            }
            resetFilterPanel(filter);
        }
    }

/* Private class used for entering name of new or existing filter */
	private static class FilterNameDialog extends WAStandardDialog implements ActionListener
	/* <p> Dialog asking for the name of a filter </p> */
	{
		private static final long serialVersionUID = 1L;
        /**
         * The name prompt used by Save As. The name is read from this panel while it exists, and
         * from mc_name after dispose.
         */
        private NamePanel mc_panel = new NamePanel();
        private String mc_name;

		public FilterNameDialog(Frame owner, String title)
		/* <p> Constructor </p> */
		{
            super(owner, title, true);
            super.setMainPanel(mc_panel);
		}

		public void dispose()
		/* <p> Clean up </p> */
		{
            // Captures the typed name before the panel reference is dropped, so getName still
            // answers after dispose.
            if (mc_panel != null) {
                mc_name = mc_panel.getName();
            }
            super.dispose();
            mc_panel = null;
		}

		public String getName(){
            if (mc_panel != null) {
                mc_name = mc_panel.getName();
            }
            return mc_name;
		}

/* Private class used for entering name of new or existing filter */
		private static class NamePanel extends WAPanel
		/* <p> Used for entering name of new or existing filter </p> */
		{
			private static final long serialVersionUID = 1L;
			private JLabel mc_nameLabel;
			private JTextField mc_nameText;
			/**
			 * Keeps the last text read, so getName still works after saveSettingsAndCleanUp has
			 * dropped the widgets.
			 */
			private String mc_nameStr;

			public NamePanel()
			/* <p> Constructor </p> */
			{
				mc_nameLabel = new JLabel(m_bundle.getString("FilterManagementDialog.FilterName.Label.Name.txt")); //$NON-NLS-1$
				mc_nameText = new JTextField(15);
                this.__layoutWidgets();
			}

			public void saveSettingsAndCleanUp()
			/* <p> Clean up. </p> */
			{
                // Reads the text before the widgets are nulled; otherwise the name would be lost.
                if (mc_nameText != null) {
                    mc_nameStr = mc_nameText.getText();
                }
				mc_nameLabel = null;
				mc_nameText = null;
			}

            public boolean validateData() {
                // Rejects '<' and '>' as isValidFilterName does, but accepts an empty name;
                // isValidFilterName catches emptiness after the prompt returns.
                mc_nameStr = mc_nameText.getText();
                if (mc_nameStr == null || mc_nameStr.indexOf('>') != -1 || mc_nameStr.indexOf('<') != -1) {
                    return false;
                }
                return true;
            }

            public String getName(){
                if (mc_nameText != null) {
                    mc_nameStr = mc_nameText.getText();
                }
                return mc_nameStr;
            }

			private void __layoutWidgets()
			/* <p> Lays out the name label and text field </p> */
			{
				// The label sits in column 0 at its natural size, and the text field in column 1
				// takes all the extra width (weightx 1) and fills it horizontally.
				GridBagLayout gridBagLayout = new GridBagLayout();
				this.setLayout(gridBagLayout);
				int gridy = 0;
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0; gbc.gridy = gridy;
				gbc.anchor = GridBagConstraints.WEST;
				gbc.fill = GridBagConstraints.NONE;
				gbc.insets = new Insets(12,12,0,0);
				gridBagLayout.setConstraints(mc_nameLabel,gbc);
				this.add(mc_nameLabel);

				gbc = new GridBagConstraints();
				gbc.gridx = 1; gbc.gridy = gridy; gbc.weightx = 1.0;
				gbc.anchor = GridBagConstraints.WEST;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.insets = new Insets(12,12,0,12);
				gridBagLayout.setConstraints(mc_nameText,gbc);
				this.add(mc_nameText);
			}
		}
// End Private class used for entering name of new or existing filter
	}

/* <P> Autonomous Panel for specifying filter rules </p> */
	private class rulesPanel extends JScrollPane
	/* <p> Used to define the rules of the selected filter </p> */
	{
		private static final long serialVersionUID = 1L;
        /**
         * A scrollable grid of rule rows for mc_filter, which may be null. It is built once in the
         * constructor, so changes to the rules appear only after resetFilterPanel builds a new
         * rulesPanel.
         */
        private WAPanel mc_panel;
		private FilterSelector mc_filter;

		public rulesPanel(NeoTableModelInterface tableModel, FilterSelector filter) {
			super();
			mc_filter = filter;
            this.__myinitialize(tableModel);
			}

        public FilterSelector getFilter() { return mc_filter; }

		private void __myinitialize(NeoTableModelInterface tableModel) {
			this.setBorder(new TitledBorder(m_bundle.getString("FilterManagementDialog.BottomPanel.Title.txt")));

	        // The three constraint objects are reused for every row, with only gridy changed.
	        // GridBagLayout stores a copy of the constraints on each add, so earlier rows keep
	        // their own row numbers.
	        GridBagConstraints gbc_AND = // make constraints for the 'AND' header located in position gridx = 0, gridy = y
		        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
		                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		                               new Insets(5, 5, 0, 0),
		                               0,
		                               0);
	        GridBagConstraints gbc_panel = // make constraints for the rule panel located in position gridx = 1, gridy = y
		        new GridBagConstraints(1, 0,3, 1, 1.0, 1.0,
	                               GridBagConstraints.NORTH, GridBagConstraints.NONE,
	                               new Insets(5, 5, 0, 0),
	                               0,
	                               0);
	        GridBagConstraints gbc_delete = // make constraints for the rule panel delete button located in position gridx = 4, gridy = y
		        new GridBagConstraints(4, 0,1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                    new Insets(5, 5, 0, 0),
                    0,
                    0);

            mc_panel = new WAPanel();
			mc_panel.setLayout(new GridBagLayout());
            String andString = m_bundle.getString("FilterManagementDialog.Label.And.txt");
            Icon deleteIcon = Resources.getImageIcon("DeleteBlack.gif");
            // A null filter, which happens when no default was given, produces no rule rows.
            int numRules = mc_filter != null ? mc_filter.getRuleCount() : 0;
			for (int i = 0; i < numRules; i++) {
                FilterRule rule = mc_filter.getRule(i);
				rulePanel rpanel = new rulePanel(m_tableModel, rule);

				gbc_AND.gridy = i;
				gbc_panel.gridy = i;
				gbc_delete.gridy = i;
                // The first row gets an empty label, and each later row gets the localized And
                // label in column 0.
                if (i == 0) {
				    mc_panel.add(new JLabel(""), gbc_AND);
                }
                else {
				    mc_panel.add(new JLabel(andString), gbc_AND);
                }
				mc_panel.add(rpanel, gbc_panel);
				JButton delete = new JButton();
				delete.setIcon(deleteIcon);
				// The one-argument deleteActionListener used here is rulesPanel's nested class,
				// which hides the dialog's class of the same name.
				delete.addActionListener(new deleteActionListener(rule));
				mc_panel.add(delete, gbc_delete);
			}
			// pad the panel with blank rows
			for (int i = numRules; i < 10; i++) {
	            // Pads with blank labels up to ten rows; for example, 3 rules are followed by 7
	            // blank rows, and ten or more rules add none.
	            gbc_AND.gridy = i;
	            gbc_panel.gridy = i;
	            gbc_delete.gridy = i;
                mc_panel.add(new JLabel(" "), gbc_AND);
                mc_panel.add(new JLabel(" "), gbc_panel);
                mc_panel.add(new JLabel(" "), gbc_delete);
            }

            this.setViewportView(mc_panel);
            this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            this.setLayout(new ScrollPaneLayout());
            this.setPreferredSize(new Dimension(475, 250));
		}

		/**
		 * Enables or disables the rule rows and their delete buttons; the labels are left as they
		 * are.
		 */
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			int num = mc_panel.getComponentCount();
			for (int x = 0; x < num; x++) {
                Component c = mc_panel.getComponent(x);
                if (c instanceof rulesPanel.rulePanel || c instanceof JButton) {
                	c.setEnabled(enabled);
                }
            }
		}

		/**
		 * One row: a column combo, a condition combo and a value widget, all of which write into
		 * mc_rule. Changing the column or the condition rebuilds the whole dialog, because the
		 * offered conditions and the kind of value widget depend on both.
		 */
		private class rulePanel extends WAPanel {

			private static final long serialVersionUID = 1L;
            private FilterRule mc_rule;
			private JComboBox mc_cmbName;
			private JComboBox mc_cmbOper;
            private JComponent mc_value;
            private JTextField mc_valueText;
            private JComboBox mc_valueBox;
            private ValueListBox mc_valueList;

			public rulePanel(NeoTableModelInterface tableModel, FilterRule rule) {
                mc_rule = rule;
                this.__myinitialize(tableModel);
			}

            public FilterRule getRule() { return mc_rule; }

			private void __myinitialize(NeoTableModelInterface tableModel) {
                // fill the column names and select the column of the rule
                String namestr = mc_rule.getColumnName();
                mc_cmbName = new JComboBox();
                // The rule's column is matched by exact name. If none matches, the combo keeps its
                // first entry, which is selected automatically when it is added, and the next step
                // writes that column into the rule.
                int numCols = tableModel.getColumnCount();
                for (int i = 0; i < numCols; i++) {
                	WsAbstractTableColumn col = tableModel.getColumn(i);
                    mc_cmbName.addItem(col.getName());
                    if (col.getName().compareTo(namestr) == 0) {
            			mc_cmbName.setSelectedIndex(i);
                    }
                }
                mc_rule.setColumnName((String)mc_cmbName.getSelectedItem());
        		// The name combo's preferred size, taken once the combo is filled, is given to the
        		// condition combo and the value widget so that the three line up.
        		Dimension dim = mc_cmbName.getPreferredSize();
	            mc_cmbName.addActionListener(new ActionListener(){
		            public void actionPerformed(ActionEvent ae){
                        // The column is stored first because setConditionCombo and
                        // setValueComponent read the type from the rule's column. The widgets
                        // built here are replaced by the rebuild that follows.
                        rulePanel.this.mc_rule.setColumnName((String)rulePanel.this.mc_cmbName.getSelectedItem());
                        rulePanel.this.setConditionCombo(rulePanel.this.mc_cmbOper, rulePanel.this.mc_rule);
                        rulePanel.this.mc_value = rulePanel.this.setValueComponent();
                        resetFilterPanel(rulesPanel.this.mc_filter);
			    	}
		        });
	            mc_cmbOper = new JComboBox();
                // Filled before the listener below is attached, so loading the rule's condition
                // does not write back into the rule.
                this.setConditionCombo(mc_cmbOper, mc_rule);
        		mc_cmbOper.setPreferredSize(dim);
	            mc_cmbOper.addActionListener(new ActionListener(){
		            public void actionPerformed(ActionEvent ae){
                        // Maps the displayed condition name back to its code through
                        // FilterRule.getCondition.
                        rulePanel.this.mc_rule.setCondition(FilterRule.getCondition((String)rulePanel.this.mc_cmbOper.getSelectedItem()));
                        rulePanel.this.mc_value = rulePanel.this.setValueComponent();
                        resetFilterPanel(rulesPanel.this.mc_filter);
			    	}
		        });
                mc_value = this.setValueComponent();
        		mc_value.setPreferredSize(dim);

                GridBagConstraints gbc_Name = // make gbc_Name the constraints for the combo box field located on the left
			        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			                               new Insets(0, 0, 0, 0),
			                               0,
			                               0);
                GridBagConstraints gbc_Oper = // make gbc_Oper the constraints for the combo box field located in the middle
			        new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
			                               GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			                               new Insets(0, 5, 0, 0),
			                               0,
			                               0);
                GridBagConstraints gbc_Value = // make gbc_Value the constraints for the value field located on the right
			        new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
			                               GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
			                               new Insets(0, 5, 0, 0),
			                               0,
			                               0);

				this.setLayout(new GridBagLayout());

                this.add(mc_cmbName, gbc_Name);     // Component and constraints added to the layout
                this.add(mc_cmbOper, gbc_Oper);     // Component and constraints added to the layout
                this.add(mc_value, gbc_Value);      // Component and constraints added to the layout
			}

			/**
			 * Passes the state on to the three child widgets, which a panel's own setEnabled does
			 * not reach.
			 */
			public void setEnabled(boolean enabled) {
				super.setEnabled(enabled);
                mc_cmbName.setEnabled(enabled);
                mc_cmbOper.setEnabled(enabled);
                mc_value.setEnabled(enabled);
            }

		    /**
		     * Fills box with the conditions allowed for the rule's column type and selects the
		     * rule's condition. Both callers pass mc_cmbOper, so box and mc_cmbOper are the same
		     * combo. If the rule's code is not in the list, the combo stays on its first entry and
		     * the rule keeps its code until the user picks a condition.
		     */
		    private void setConditionCombo(JComboBox box, FilterRule rule) {
                box.removeAllItems();
    			int columnType = m_tableModel.getColumnType(rule.getColumnName());
    			// Type 2 offers only conditions 4 and 5, matching the date checks in
    			// validateRules.
    			if (columnType == 2) {
	                box.addItem(FilterRule.getConditionName(4));
	                box.addItem(FilterRule.getConditionName(5));
	                switch (rule.getCondition()) {
	                case 4:
                        mc_cmbOper.setSelectedIndex(0);
	                	break;
	                case 5:
                        mc_cmbOper.setSelectedIndex(1);
	                	break;
	                }
    			}
                else if (columnType == 1) {
	                box.addItem(FilterRule.getConditionName(4));
	                box.addItem(FilterRule.getConditionName(5));
	                box.addItem(FilterRule.getConditionName(6));
	                box.addItem(FilterRule.getConditionName(7));
	                switch (rule.getCondition()) {
	                case 4:
                        mc_cmbOper.setSelectedIndex(0);
	                	break;
	                case 5:
                        mc_cmbOper.setSelectedIndex(1);
	                	break;
	                case 6:
                        mc_cmbOper.setSelectedIndex(2);
	                	break;
	                case 7:
                        mc_cmbOper.setSelectedIndex(3);
	                	break;
	                }
    			}
                else if (columnType == 3) {
	                box.addItem(FilterRule.getConditionName(4));
	                box.addItem(FilterRule.getConditionName(5));
	                box.addItem(FilterRule.getConditionName(6));
	                box.addItem(FilterRule.getConditionName(7));
	                switch (rule.getCondition()) {
	                case 4:
                        mc_cmbOper.setSelectedIndex(0);
	                	break;
	                case 5:
                        mc_cmbOper.setSelectedIndex(1);
	                	break;
	                case 6:
                        mc_cmbOper.setSelectedIndex(2);
	                	break;
	                case 7:
                        mc_cmbOper.setSelectedIndex(3);
	                	break;
	                }
    			}
                else if (columnType == 4) {
	                box.addItem(FilterRule.getConditionName(4));
	                box.addItem(FilterRule.getConditionName(5));
	                box.addItem(FilterRule.getConditionName(6));
	                box.addItem(FilterRule.getConditionName(7));
	                switch (rule.getCondition()) {
	                case 4:
                        mc_cmbOper.setSelectedIndex(0);
	                	break;
	                case 5:
                        mc_cmbOper.setSelectedIndex(1);
	                	break;
	                case 6:
                        mc_cmbOper.setSelectedIndex(2);
	                	break;
	                case 7:
                        mc_cmbOper.setSelectedIndex(3);
	                	break;
	                }
    			}
                else {
	                // Strings offer codes 0, 3, 1 and 2 in that order, so indexes and codes
	                // differ: code 3 is at index 1, code 1 at index 2 and code 2 at index 3.
	                // Condition 8 is added last, and only for columns with a value set.
	                box.addItem(FilterRule.getConditionName(0));
	                box.addItem(FilterRule.getConditionName(3));
	                box.addItem(FilterRule.getConditionName(1));
	                box.addItem(FilterRule.getConditionName(2));
                    if (m_tableModel.hasValueSet(mc_rule.getColumnName())) {
		                box.addItem(FilterRule.getConditionName(8));
                    }
	                switch (rule.getCondition()) {
	                case 0:
                        mc_cmbOper.setSelectedIndex(0);
	                	break;
	                case 3:
                        mc_cmbOper.setSelectedIndex(1);
	                	break;
	                case 1:
                        mc_cmbOper.setSelectedIndex(2);
	                	break;
	                case 2:
                        mc_cmbOper.setSelectedIndex(3);
	                	break;
	                case 8:
                        mc_cmbOper.setSelectedIndex(4);
	                	break;
	                }
    			}
		    }

			/**
			 * Chooses the value widget from the column's value set, its type and the rule's
			 * condition. With a value set, types 0, 1, 3 and 4 get a single-choice combo for
			 * conditions 0, 6 and 7, a multi-choice list for condition 8, and a text field
			 * otherwise; other types get the combo for any condition. Without a value set, a text
			 * field is used. Example: a type 1 column with a value set shows a combo for condition
			 * 6 and a text field for condition 4.
			 */
			private JComponent setValueComponent() {
                boolean hasSetValues = false;
                boolean multiSelect = false;
                int columnType = m_tableModel.getColumnType(mc_rule.getColumnName());
                if (m_tableModel.hasValueSet(mc_rule.getColumnName())) {
		    		switch (columnType) {
		    		case 0:
		    		case 1:
		    		case 3:
		    		case 4:
		    			switch (mc_rule.getCondition()) {
		    			case 0:
		    			case 6:
		    			case 7:
			    			hasSetValues = true;
		    				multiSelect = false;
		    				break;
		    			case 8:
			    			hasSetValues = true;
		    				multiSelect = true;
		    				break;
		    			default:
			    			hasSetValues = false;
			    			multiSelect = false;
		    				break;
		    			}
		    			break;
		    		default:
		    			hasSetValues = true;
		    			break;
		    		}
                }

                if (hasSetValues) {
                	if (multiSelect) {
                		// multi-select list of the column's known values
		                mc_valueList = new ValueListBox(m_frame, m_tableModel.getValueSet(mc_rule.getColumnName()).toArray());
		                // Preselects the rule's current value; the listener writes the text of the
		                // list's selected value back into the rule.
		                mc_valueList.setSelectedValue(mc_rule.getValue());
		                mc_valueList.addListSelectionListener(new ActionListener() {
		                    public void actionPerformed(ActionEvent ae) {
	                            mc_rule.setValue(mc_valueList.getSelectedValue().toString());
				    		}
		                });
		                return mc_valueList;
                	}
                	else {
                		// single-select combo box of the column's known values
		                mc_valueBox = new JComboBox();
		                // The items are textbox wrappers whose toString is the value text, so the
		                // renderer and the listener both work with plain text. The rule's value is
		                // preselected by exact text match; otherwise nothing is selected (index
		                // -1).
		                mc_valueBox.setRenderer(new MyCellRenderer(columnType));
		                Object selected = null;
		                List<?> values = m_tableModel.getValueSet(mc_rule.getColumnName());
		                if (values != null) {
			                for (Iterator<?> i = values.iterator(); i.hasNext(); ) {
				                String value = i.next().toString();
                                textbox str = new textbox(value);
				                mc_valueBox.addItem(str);
				                if (value.compareTo(mc_rule.getValue()) == 0) {
				                	selected = str;
				                }
				            }
		                }
		                if (selected != null) {
			                mc_valueBox.setSelectedItem(selected);
		                }
		                else {
			                mc_valueBox.setSelectedIndex(-1);
		                }
		                mc_valueBox.addActionListener(new ActionListener() {
		                    public void actionPerformed(ActionEvent ae) {
		                        mc_rule.setValue(mc_valueBox.getSelectedItem().toString());
				    		}
		                });
		                return mc_valueBox;
                	}
                }

                // A free-text value. On Enter and on focus loss, the text is checked through a
                // throwaway FilterRule, so mc_rule changes only for a valid value. A date may come
                // back rewritten into the dialog's pattern and is then shown that way. An invalid
                // entry clears the field but leaves the rule's old value.
                mc_valueText = new JTextField(mc_rule.getValue());
                String tooltip = m_tableModel.getToolTip(mc_rule.getColumnName());
                if (tooltip != null) {
                    mc_valueText.setToolTipText(tooltip);
                }
                mc_valueText.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        FilterRule temp = new FilterRule();
                        temp.setValue(mc_valueText.getText());
                        // A null filtername selects the message form without a filter name.
                        if (validateValue(null, mc_rule.getColumnName(), temp, m_formatter)) {
                            String value = temp.getValue();
                            if (value.compareTo(mc_valueText.getText()) != 0) {
                                mc_valueText.setText(value);
                            }
                            mc_rule.setValue(value);
                        }
                        else {
                            mc_valueText.setText(""); // clear the invalid value
                        }
		    		}
                });
                mc_valueText.addFocusListener(new FocusListener() {
				    	public void focusGained(FocusEvent e) { }
					    public void focusLost(FocusEvent e) {
                            FilterRule temp = new FilterRule();
                            temp.setValue(mc_valueText.getText());
                            if (validateValue(null, mc_rule.getColumnName(), temp, m_formatter)) {
                                String value = temp.getValue();
                                if (value.compareTo(mc_valueText.getText()) != 0) {
                                    mc_valueText.setText(value);
                                }
                                mc_rule.setValue(value);
                            }
                            else {
                                mc_valueText.setText(""); // clear the invalid value
                            }
					    }
		        });
                return mc_valueText;
            }
		}

		/**
		 * A lightweight holder for one value string, used only as a combo item; its toString and
		 * its tool tip are both that string.
		 */
		private class textbox extends JComponent
		{
			private static final long serialVersionUID = 1L;
        	private String mc_value;

            public textbox(String value) { mc_value = value; }
            public String toString() { return mc_value; }
            public String getToolTipText() { return mc_value; }

        }

        /**
         * Renders the entries of the value-set combo; mc_type is the column type passed in by
         * setValueComponent.
         */
        private class MyCellRenderer extends BasicComboBoxRenderer
        {
            private static final long serialVersionUID = 1L;
            int mc_type;

            public MyCellRenderer(int type) {
            	super();
            	mc_type = type;
            }

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
                // A selected real row (index above -1) also sets the list's tool tip to its value;
                // the closed combo's display, at index -1, does not.
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                    if (-1 < index) {
                        list.setToolTipText(value.toString());
                    }
                }
                else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }

                setFont(list.getFont());

				String text = "";
				// An empty type 2 combo shows the date pattern as a hint; other null values show
				// nothing.
				if (mc_type == 2 && value == null) {
					text = "ddMMMyyyy:HH:mm:ss";
                }
                else if (value != null) {
                    text = value.toString();
                }
                setText(text);

                return this;
            }
        }

		private class deleteActionListener implements ActionListener {
            FilterRule mc_rule = null;
            public deleteActionListener(FilterRule rule) {
            	super();
            	mc_rule = rule;
            }
			public void actionPerformed(ActionEvent ae) {
				// Removes this listener's rule from the shown filter and rebuilds so the row
				// disappears. The removal stays in memory until a write such as onOK.
				mc_filter.removeRule(mc_rule);
	            resetFilterPanel(mc_filter);
			}
		}
	}
}
