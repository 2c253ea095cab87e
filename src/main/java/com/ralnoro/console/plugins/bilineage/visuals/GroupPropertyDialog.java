/*
 * Builds and shows a property dialog for one remote group, with a single General tab. showDialog
 * finds the nearest Dialog or Frame above the workspace as owner, maps the group's type to a
 * caption for its members, and passes both to GeneralTab. GeneralTab lays out an optional
 * broken-object note, then name, identifier, type, location and last-modified rows, and finally a
 * table of the group's members. The flow mirrors FeaturePropertyDialog but lists members instead
 * of containing groups, and adds the broken note, location and date.
 */
package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.bilineage.ImpactDriver;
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
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 * This class will show a tabbed dialog of Group properties. Child tabs include: - General
 */

public class GroupPropertyDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Shared by showDialog and GeneralTab for all localized captions, titles and format strings.
     */
    private static WAdminResource bundle = new WAdminResource(GroupPropertyDialog.class);

    /**
     * Shows the property dialog for the given group.
     */
    public static void showDialog(com.ralnoro.metadata.remote.Group group) throws java.rmi.RemoteException {
        Container parent;
        WAPropertyDialog dialog = null;

        // find closest ancestor Frame or Dialog
        parent = com.ralnoro.workspace.Workspace.getWorkspace();

        // Walks up the container chain from the workspace, and only a break on a Dialog or Frame
        // ends the loop. The dialog title is the group name plus the localized Properties suffix.
        while (dialog == null) {
            if (parent instanceof Dialog) {
                dialog = new WAPropertyDialog((Dialog) parent, group.getName()
                        + bundle.getString("GroupPropertyDialog.Properties.txt"), true);
                break;
            }
            if (parent instanceof Frame) {
                dialog = new WAPropertyDialog((Frame) parent, group.getName()
                        + bundle.getString("GroupPropertyDialog.Properties.txt"), true);
                break;
            }
            parent = parent.getParent();
        }

        // This call is outside any try. A desc that is not an ObjectTypeEnum constant throws
        // IllegalArgumentException, and a null desc throws NullPointerException, before any tab is
        // added.
        ObjectTypeEnum type = ObjectTypeEnum.valueOf(group.getDesc());

        // determine name of group children
        String membersType = bundle.getString("GroupPropertyDialog.Members.txt");

        // Members caption by type: REPORT lists sections, INFORMATION_MAP lists data items and
        // PHYSICAL_TABLE lists columns. Every other type keeps the generic members text.
        if (type == ObjectTypeEnum.REPORT) {
            membersType = bundle.getString("Common.Sections.txt");
        }

        else if (type == ObjectTypeEnum.INFORMATION_MAP) {
            membersType = bundle.getString("Common.DataItems.txt");
        }

        else if (type == ObjectTypeEnum.PHYSICAL_TABLE) {
            membersType = bundle.getString("Common.Columns.txt");
        }

        // set up tabs
        dialog.addTab(bundle.getString("GroupPropertyDialog.GeneralTab.txt"), new GeneralTab(group, membersType));

        // show dialog
        dialog.show();
    }

    /**
     * Defines the General tab for group property.
     */
    protected static class GeneralTab extends WAPropertyTab {
        private static final long serialVersionUID = 1L;

        /**
         * The help topic is objectproperties, unlike the feature tab's select_objectproperties.
         * layoutWidgets runs after the help settings, and a RemoteException from it stops the tab
         * from being built.
         */
        public GeneralTab(com.ralnoro.metadata.remote.Group group, String memberType) throws java.rmi.RemoteException {
            super();
            setHelpProduct("bilineage");
            setHelpTopic("objectproperties");

            layoutWidgets(group, memberType);

        }

        private void layoutWidgets(com.ralnoro.metadata.remote.Group group, String memberType)
                throws java.rmi.RemoteException {
            JPanel result = new JPanel();
            result.setLayout(new GridBagLayout());
            // ypos counts GridBag rows. Without a broken note, name is row 0, location row 3, date
            // row 4, separator row 5, members caption row 6 and the table row 7. With the note,
            // its header and separator take rows 0 and 1, and every later row moves down by two,
            // so the table lands on row 9.
            int ypos = 0;

            // if object is broken show header
            if (MetadataUtility.isBroken(group)) {
                String brokenDesc = bundle.getString("GroupProperty.BrokenNote.txt")
                        + MetadataUtility.getBrokenDesc(group);

                // The note is the localized prefix plus the broken description. It goes through
                // wrapText with 100 and is enclosed in HTML tags, so the label renders it as HTML
                // with the broken icon on its left.
                brokenDesc = com.ralnoro.console.plugins.bilineage.visuals.VisualUtils.wrapText(brokenDesc, 100);

                // using custom heading
                JLabel heading = new JLabel("<HTML>" + brokenDesc + "</HTML>",
                        ImpactDriver.getSharedIcon("Common.Broken.16.image"), JLabel.LEFT);

                // The header spans both columns with no weight and no fill.
                result.add(heading, new GridBagConstraints(0, ypos, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new java.awt.Insets(10, 8, 0, 0), 0, 0));
                ypos++;

                // add separator
                result.add(new JSeparator(), new GridBagConstraints(0, ypos, 2, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 8, 0, 0), 0,
                        0));
                ypos++;

            }

            // display Name
            result.add(new JLabel(bundle.getString("GroupPropertyDialog.NameLabel.txt")), new GridBagConstraints(0,
                    ypos, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new java.awt.Insets(10, 8, 0, 0), 0, 0));
            result.add(new JLabel(MetadataUtility.getObjectDisplayName(group)), new GridBagConstraints(1, ypos, 1, 1,
                    1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 8,
                            0, 0), 0, 0));
            ypos++;

            // display Id
            result.add(new JLabel(bundle.getString("GroupPropertyDialog.IDLabel.txt")), new GridBagConstraints(0, ypos,
                    1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new java.awt.Insets(10, 8,
                            0, 0), 0, 0));
            result.add(new JLabel(group.getFQID()), new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 8, 0, 0), 0, 0));
            ypos++;

            // display object type
            result.add(new JLabel(bundle.getString("GroupPropertyDialog.ObjectTypeLabel.txt")), new GridBagConstraints(
                    0, ypos, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new java.awt.Insets(10, 8, 0, 0), 0, 0));
            result.add(new JLabel(MetadataUtility.getObjectDisplayType(ObjectTypeEnum.valueOf(group.getDesc()))),
                    new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 8, 0, 0), 0, 0));
            ypos++;

            // display folder location
            result.add(new JLabel(bundle.getString("GroupPropertyDialog.LocationLabel.txt")), new GridBagConstraints(0,
                    ypos, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new java.awt.Insets(10, 8, 0, 0), 0, 0));

            String location = MetadataUtility.getLocation(group);

            // make BIP Service path begin with translatable text
            if (location.startsWith("SAS Folders/")) {
                // substring removes only the prefix text without its trailing slash, so the slash
                // stays. For example, the prefix followed by /Sales/Q1 becomes the localized root
                // name followed by /Sales/Q1. Locations without the prefix are shown unchanged.
                location = bundle.getString("ScanTreeVirtualFolderName.BIPServiceRoot.txt")
                        + location.substring("SAS Folders".length());
            }

            result.add(new JLabel(location), new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 8, 0, 0), 0, 0));
            ypos++;
            result.add(new JLabel(bundle.getString("GroupPropertyDialog.ModifiedDateLabel.txt")),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new java.awt.Insets(10, 8, 0, 0), 0, 0));

            Date modifiedDate = MetadataUtility.getObjectLastModifiedDate(group);
            String modifiedDateString;
            // A null date shows the localized unknown text. Otherwise date and time are formatted
            // in the default locale's medium style.
            if (modifiedDate == null) {
                modifiedDateString = bundle.getString("Common.Unknown.txt");

            } else {
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

                modifiedDateString = df.format(modifiedDate);
            }

            result.add(new JLabel(modifiedDateString), new GridBagConstraints(1, ypos, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 8, 0, 0), 0, 0));
            ypos++;
            result.add(new JSeparator(), new GridBagConstraints(0, ypos, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 8, 0, 0), 0, 0));

            ypos++;

            // Child Table
            result.add(
                    new JLabel(bundle.formatString("GroupPropertyDialog.MembersLabel.fmt.txt", memberType)),
                    new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new java.awt.Insets(10, 8, 10, 0), 0, 0));

            ypos++;

            java.util.Vector elements = new java.util.Vector();
            // A failure while fetching or wrapping members is printed. The table then holds only
            // the members added before it, possibly none.
            try {

                java.util.List objectsList = group.getMembers();

                // add list of members to vector of metadata elements
                for (int i = 0; i < objectsList.size(); i++) {
                    // Each member is cast to Root and wrapped as a MetadataElement in mode 0, in
                    // the order getMembers returns them.
                    elements.add(new MetadataElement((Root) objectsList.get(i), 0));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // create table from vector
            CustomTableModel tableModel = new CustomTableModel(elements, FolderElement.class, 0);
            CustomTable mainTable = new CustomTable(tableModel);

            JScrollPane temp = new JScrollPane(mainTable);
            // Same 475 by 350 preferred size as the feature tab. The pane spans both columns and
            // fills only horizontally.
            temp.setPreferredSize(new Dimension(475, 350));

            result.add(temp, new GridBagConstraints(0, ypos, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 8, 0, 0), 0, 0));

            // The finished form panel becomes the tab's single child.
            this.add(result);
        }
    }
}
