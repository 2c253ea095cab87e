/*
 * Presents one scan, reached through its FolderNode, as a console element: its name, path, icon
 * and metadata object all come straight from that node. The context menu offers search, export and
 * delete, each switched on or off from two checks: whether the scan tree is incomplete and whether
 * the workspace metadata factory's identity is unrestricted. The property tab reads the scan
 * tree's properties into a read-only two-column table, turning stored names into display labels
 * and rewriting the last-scanned time and the scan length from raw millisecond numbers. Renaming
 * and persisting are no-ops, so the element never writes back to the scan.
 */
package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.bilineage.ExportAction;
import com.ralnoro.console.plugins.bilineage.FolderNode;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.RootNode;
import com.ralnoro.console.plugins.bilineage.ScanNode;
import com.ralnoro.console.plugins.bilineage.SearchAction;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Wrapper class for a scan object.
 *
 */
public class ScanElement implements ElementInterface {

    // UI driver node
    private FolderNode folderNode;

    // Used for localization:
    private static WAdminResource bundle = new WAdminResource(ScanElement.class);

    /**
     * Extra actions registered through addContextMenuAction; they are appended after the built-in
     * ones each time the menu is built and are never removed.
     */
    private Vector contextMenuActions = new Vector();

    /**
     * Public constructor to create a new scan element
     *
     * @param node
     *            The scan's folder node
     * @param operatingEnvironment
     *            The view's mode
     */
    public ScanElement(FolderNode node, int operatingEnvironment) {
        folderNode = node;
    }

    /**
     * True only when MetadataUtility.isIncomplete reports the scan tree as complete.
     */
    public Boolean displaysSASMCProperties() {
        // Only display the property sheet for complete scans
        return (!MetadataUtility.isIncomplete(folderNode.getTree()));
    }

    /** Sets the scan's name
     *
     * @see ElementInterface#setName(String) setName
     */
    public void setName(String newName) {
        // Scan renaming is not allowed
    }

    public void persist() {
        // Can't be modified
    }

    /** Returns the driver node for the scan
     *
     * @see ElementInterface#getNode() getNode
     */
    public NodeInterface getNode() {
        return folderNode;
    }

    public void delete() {
    }

    public AbstractAction getDefaultAction(JComponent comp) {
        return new GeneralPropertyAction(this);
    }

    public void addContextMenuAction(AbstractAction action) {
        contextMenuActions.add(action);
    }

    /**
     * A new list is built on every call, so enablement reflects the scan's state and the identity
     * at that moment: search needs a complete scan, export needs a complete scan and an
     * unrestricted identity, delete needs only an unrestricted identity.
     */
    public List getContextMenuActions() {
        Vector actions = new Vector();

        // Add the search option
        SearchAction sa = new SearchAction(Workspace.getWorkspace(),folderNode);
        // Casts the node to ScanNode, so this element must wrap a ScanNode or the menu cannot be
        // built.
        boolean isIncomplete = MetadataUtility.isIncomplete(((ScanNode) getNode()).getTree());
        if (isIncomplete) {
            sa.setEnabled(false);
        }
        actions.add(sa);

        // Add the export option
        ExportAction ea = new ExportAction(folderNode);
        // Checked once and reused for both the export and the delete actions.
        boolean isUnrestricted = IdentityUtil.isUnrestricted(Workspace.getMdFactory());
        if (!isUnrestricted || isIncomplete) {
            ea.setEnabled(false);
        }
        actions.add(ea);

        // Add the delete action
        DeleteAction da = new DeleteAction((RootNode) folderNode.getParent(), folderNode);
        // The DeleteAction above casts the node's parent to RootNode, so the scan must sit
        // directly under a RootNode; unlike export, delete ignores whether the scan is complete.
        if (!isUnrestricted) {
            da.setEnabled(false);
        }
        actions.add(da);

        // Add any context menu actions
        actions.addAll(contextMenuActions);
        // Order is search, export, delete, then any registered extras.
        return actions;
    }

    /**
     * Get the node's icon
     *
     * @see ElementInterface#getIcon(int) getIcon
     */
    public Icon getIcon(int size) {
        // This and the following getters delegate to the folder node, so any change to the node
        // shows up here at once.
        return folderNode.getIcon(size);
    }

    /**
     * Returns the scan's Metadata object
     *
     * @see ElementInterface#getMetadataObject() getMetadataObject
     */
    public Root getMetadataObject() {
        return folderNode.getMetadataObject();
    }

    /**
     * Returns the scan's path
     */
    public String getPath() {
        return folderNode.getPath();
    }

    /**
     * Returns the scan's name
     *
     * @see ElementInterface#getName() getName
     */
    public String getName() {
        return folderNode.getName();
    }

    /**
     * Returns the scan's property tabs
     *
     * @see ElementInterface#getPropertyTabs() getPropertyTabs
     */
    public List getPropertyTabs() {
        Vector tabs = new Vector();

        // A new tab is built on each call, and its constructor loads the table, so it always shows
        // the tree's properties as they are at that time.
        tabs.add(new GeneralTab());

        return tabs;
    }

    /**
     * Property tab displaying general information about the scan
     */
    private class GeneralTab extends WAPropertyTab {

        private static final long serialVersionUID = 1L;
        /**
         * Created empty; loadTable replaces its model, and if loading fails it stays empty.
         */
        private JTable mainTable = new JTable();

        /**
         * Constructor
         *
         */
        protected GeneralTab() {

            // Set the tab's help product
            setHelpProduct("bilineage");

            // Set the tab's help topic label
            setHelpTopic("scanproperties");

            // Layout the tab's widgets
            _layoutWidgets();
        }

        /** Layout the tab's widgets
         */
        protected void _layoutWidgets() {
            // Set the name to display on JTabbedPane
            setName(bundle.getString("Common.General.txt"));

            // Add a blank border
            setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

            GridBagLayout gbl = new GridBagLayout();
            setLayout(gbl);

            int ypos = 0;

            // Add the scan metadata object name
            String objectLabel = "";

            objectLabel = bundle.getString("Common.Name.txt");

            // Uses the folder node's name, the same value getName returns.
            String reportName = objectLabel + ": " + folderNode.getName();

            add(new JLabel(reportName), new GridBagConstraints(0, ypos, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 0), 0, 0));
            ypos++;

            // Add the separator
            add(new JSeparator(), new GridBagConstraints(0, ypos, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 8, 10, 0), 0, 0));
            ypos++;

            // Fill the main table
            loadTable();
            // The table row gets weighty 1.0 so it takes all remaining height under the name and
            // separator.
            add(new JScrollPane(mainTable), new GridBagConstraints(0, ypos, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));
            ypos++;
        }

        /**
         * Translate Metadata-friendly property names to GUI-friendly labels
         * @param propertyName
         */
        private String translatePropertyNameForGUI(String propertyName) {
            // Trimmed only for matching; when no key matches, the original untrimmed name is
            // returned.
            String testString = propertyName.trim();
            // Each .notrans entry holds a stored property name and its .txt sibling holds the
            // label shown; for example, a name equal to the LAST_SCANNED.notrans text is shown as
            // the LAST_SCANNED.txt label.
            if (testString
                    .equals(bundle
                            .getString("ScanProperty.LENGTH_OF_SCAN.notrans"))) {
                return bundle.getString("ScanProperty.LENGTH_OF_SCAN.txt");
            }
            if (testString
                    .equals(bundle
                            .getString("ScanProperty.SCANNED_DIRECTORY.notrans"))) {
                return bundle.getString("ScanProperty.SCANNED_DIRECTORY.txt");
            }
            if (testString
                    .equals(bundle
                            .getString("ScanProperty.REPORTS_FOUND.notrans"))) {
                return bundle.getString("ScanProperty.REPORTS_FOUND.txt");
            }
            if (testString
                    .equals(bundle.getString("ScanProperty.MAPS_FOUND.notrans"))) {
                return bundle.getString("ScanProperty.MAPS_FOUND.txt");
            }
            if (testString
                    .equals(bundle
                            .getString("ScanProperty.TABLES_FOUND.notrans"))) {
                return bundle.getString("ScanProperty.TABLES_FOUND.txt");
            }
            if (testString
                    .equals(bundle
                            .getString("ScanProperty.CUBES_FOUND.notrans"))) {
                return bundle.getString("ScanProperty.CUBES_FOUND.txt");
            }
            if (testString
                    .equals(bundle
                            .getString("ScanProperty.STPS_FOUND.notrans"))) {
                return bundle.getString("ScanProperty.STPS_FOUND.txt");
            }
            if (testString
                    .equals(bundle
                            .getString("ScanProperty.LAST_SCANNED.notrans"))) {
                return bundle.getString("ScanProperty.LAST_SCANNED.txt");
            }
            // didn't find a match - return string untranslated
            return propertyName;
        }

        /** 
         * Load table of properties 
		 */
		private void loadTable() {
			try {
				// Any failure here, including a remote error, skips straight to the catch below,
				// leaving the table with no rows.
				List properties = folderNode.getTree().getProperties();

                // One row per property: column 0 holds the display label and column 1 the
                // property's description, which carries its value.
                String rowData[][] = new String[properties.size()][2];
                String columnNames[] = {bundle.getString("ScanElement.PropertyColumn.txt"),
        				bundle.getString("ScanElement.ValueColumn.txt")};
                
                for (int i = 0; i < properties.size(); ++i) {
                    String propertyName = ((Property) properties.get(i)).getName();
 					rowData[i][0] = translatePropertyNameForGUI(propertyName);
					rowData[i][1] = ((Property) properties.get(i)).getDesc();
                    // Unlike the label lookup, this test uses the untrimmed name.
                    if (propertyName.equals(bundle.getString("ScanProperty.LAST_SCANNED.notrans"))) {
                        try {
                            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
                            // The value is read as milliseconds since the epoch and shown as a
                            // medium date and time in the default locale; null or non-numeric text
                            // leaves the cell empty.
                            rowData[i][1] = dateFormat.format(new Date(Long.valueOf(rowData[i][1]).longValue()));
                        } catch (NumberFormatException e) {
                            rowData[i][1] = "";
                        }
                    } else if (propertyName.equals(bundle.getString("ScanProperty.LENGTH_OF_SCAN.notrans"))) {
                        try {
                            // Scan length is stored in milliseconds
                            long secondsValue = Long.valueOf(rowData[i][1])/1000;
                            long hoursValue = secondsValue/3600;
                            secondsValue = secondsValue%3600;
                            long minutesValue = secondsValue/60;
                            secondsValue = secondsValue%60; 

                            // Hours, minutes and seconds are passed as strings in that order to
                            // the localized elapsed-time pattern.
                            rowData[i][1] = bundle.formatString("ScanElement.ElapsedTimeString.fmt.txt", String.valueOf(hoursValue), 
                                                                                                   String.valueOf(minutesValue),
                                                                                                   String.valueOf(secondsValue));
                        } catch (NumberFormatException e) {
                            rowData[i][1] = "";
                        }
                    }
                }

                // Widths of 50 and 300 are only preferred sizes, so the value column gets most of
                // the space; disabling the table blocks selection and editing.
                DefaultTableModel model = new DefaultTableModel(rowData, columnNames);
				mainTable.setModel(model);
                mainTable.getColumnModel().getColumn(0).setPreferredWidth(50);
                mainTable.getColumnModel().getColumn(1).setPreferredWidth(300);
                mainTable.setEnabled(false);
                mainTable.repaint();
			}
			catch (Exception e) {
				// The error is reported in a dialog titled with the tab's name as well as printed
				// to the console.
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, e.toString(), getName(), JOptionPane.ERROR_MESSAGE);
			}
		}
    }
}
