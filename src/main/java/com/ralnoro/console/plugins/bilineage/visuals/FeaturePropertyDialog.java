/*
 * Builds and shows a property dialog for one remote feature, with a single General tab. showDialog
 * walks up from the workspace container to the nearest Dialog or Frame, which owns the dialog. It
 * then works out a caption for the feature's container from the type of its first group and hands
 * the feature and that caption to GeneralTab. GeneralTab lays out name, identifier and type rows
 * above a table of every group the feature belongs to. A RemoteException from getName, getFQID or
 * getDesc reaches the caller of showDialog before anything is shown.
 */
package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 * This class will show a tabbed dialog of Feature properties. Child tabs include: - General
 */

public class FeaturePropertyDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Resource bundle shared by showDialog and GeneralTab for every localized caption, title and
     * format string.
     */
    private static WAdminResource bundle = new WAdminResource(FeaturePropertyDialog.class);

    /**
     * Shows the property dialog for the given feature.
     */
    public static void showDialog(com.ralnoro.metadata.remote.Feature feature) throws java.rmi.RemoteException {
        Container parent;
        WAPropertyDialog dialog = null;

        // find closest ancestor Frame or Dialog
        parent = com.ralnoro.workspace.Workspace.getWorkspace();

        // The loop ends only through a break, once the current container is a Dialog or a Frame;
        // otherwise it moves to getParent. The title is the feature name followed by the localized
        // Properties suffix.
        while (dialog == null) {
            if (parent instanceof Dialog) {
                dialog = new WAPropertyDialog((Dialog) parent, feature.getName()
                        + bundle.getString("FeaturePropertyDialog.Properties.txt"), true);
                break;
            }
            if (parent instanceof Frame) {
                dialog = new WAPropertyDialog((Frame) parent, feature.getName()
                        + bundle.getString("FeaturePropertyDialog.Properties.txt"), true);
                break;
            }
            parent = parent.getParent();
        }

        // determine pretty name of Group Parent
        String parentLabel = bundle.getString("FeaturePropertyDialog.Parent.txt");
        // Any failure here is printed and leaves the default parent caption in place. Examples are
        // a feature with no groups (get(0) out of range), a group desc that is not an
        // ObjectTypeEnum constant, or a null desc. An empty display type also keeps the default.
        // Only the first group decides the caption, even when the feature belongs to several.
        try {
            String parentType = com.ralnoro.console.plugins.bilineage.MetadataUtility.getObjectDisplayType(ObjectTypeEnum
                    .valueOf(((com.ralnoro.metadata.remote.Group) feature.getGroups().get(0)).getDesc()));
            if (!"".equals(parentType)) {
                parentLabel = parentType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // set up tabs
        dialog.addTab(bundle.getString("FeaturePropertyDialog.General.txt"), new GeneralTab(feature, parentLabel));

        // show dialog
        dialog.show();
    }

    /**
     * Defines the General tab for feature property.
     */
    protected static class GeneralTab extends WAPropertyTab {
        private static final long serialVersionUID = 1L;

        /**
         * Help product and topic are set before layoutWidgets builds the panel. A RemoteException
         * from the layout stops the tab from being constructed.
         */
        public GeneralTab(com.ralnoro.metadata.remote.Feature feature, String parentType) throws java.rmi.RemoteException {
            super();
            setHelpProduct("bilineage");
            setHelpTopic("select_objectproperties");

            layoutWidgets(feature, parentType);

        }

        /**
         * Two-column GridBag form. Column 0 holds captions with no weight or fill. Column 1 holds
         * values with weightx 1.0 and horizontal fill, so the values take any extra width. ypos is
         * the current row and rises after each one, giving name 0, id 1, type 2, separator 3,
         * container caption 4 and table 5.
         */
        private void layoutWidgets(com.ralnoro.metadata.remote.Feature feature, String parentType)
                throws java.rmi.RemoteException {

            JPanel result = new JPanel();
            result.setLayout(new GridBagLayout());
            int ypos = 0;

            // display Name
            result.add(new JLabel(bundle.getString("FeaturePropertyDialog.NameLabel.txt")), new GridBagConstraints(0,
                    ypos, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new java.awt.Insets(10, 8, 0, 0), 0, 0));
            result.add(new JLabel(MetadataUtility.getObjectDisplayName(feature)), new GridBagConstraints(1, ypos, 1, 1,
                    1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 8,
                            0, 0), 0, 0));
            ypos++;

            // display Id
            result.add(new JLabel(bundle.getString("FeaturePropertyDialog.IDLabel.txt")), new GridBagConstraints(0,
                    ypos, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new java.awt.Insets(10, 8, 0, 0), 0, 0));
            result.add(new JLabel(feature.getFQID()), new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 8, 0, 0), 0, 0));
            ypos++;

            // display object type
            result.add(new JLabel(bundle.getString("FeaturePropertyDialog.ObjectTypeLabel.txt")), new GridBagConstraints(
                    0, ypos, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new java.awt.Insets(10, 8, 0, 0), 0, 0));
            // feature.getDesc() must name an ObjectTypeEnum constant. Otherwise valueOf throws,
            // this is not caught here, and the tab is not built.
            result.add(new JLabel(MetadataUtility.getObjectDisplayType(ObjectTypeEnum.valueOf(feature.getDesc()))),
                    new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 8, 0, 0), 0, 0));
            ypos++;

            // separator
            result.add(new JSeparator(), new GridBagConstraints(0, ypos, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 8, 0, 0), 0, 0));
            ypos++;

            // Container Table
            result.add(new JLabel(bundle.formatString("FeaturePropertyDialog.ContainerLabel.fmt.txt", parentType)),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new java.awt.Insets(10, 8, 10, 0), 0, 0));

            ypos++;

            java.util.Vector elements = new java.util.Vector();
            // A failure while fetching or wrapping groups is printed, and the table is built from
            // whatever elements were added before it, possibly none.
            try {

                java.util.List objectsList = feature.getGroups();

                // add list of containing groups to vector of metadata elements
                for (int i = 0; i < objectsList.size(); i++) {
                    // Each group is cast to Root and wrapped as a MetadataElement in mode 0, in
                    // the order getGroups returns them.
                    elements.add(new MetadataElement((Root) objectsList.get(i), 0));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // create table from vector
            CustomTableModel tableModel = new CustomTableModel(elements, FolderElement.class, 0);
            CustomTable mainTable = new CustomTable(tableModel);

            JScrollPane temp = new JScrollPane(mainTable);
            // The group table gets a fixed preferred size of 475 by 350 pixels. The scroll pane
            // spans both columns and fills horizontally but has no vertical weight.
            temp.setPreferredSize(new Dimension(475, 350));

            result.add(temp, new GridBagConstraints(0, ypos, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 8, 0, 0), 0, 0));

            this.add(result);
        }
    }
}
