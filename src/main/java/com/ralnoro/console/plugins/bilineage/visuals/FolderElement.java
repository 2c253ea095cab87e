/*
 * Table row for a folder node. It delegates icon, name and metadata object to the wrapped
 * FolderNode and takes its column layout from GeneralElement.getColumns. Unlike GeneralElement, it
 * offers no default action and no built-in property action, so its context menu holds only actions
 * added through addContextMenuAction.
 */
package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.bilineage.FolderNode;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;

public class FolderElement extends GeneralElement implements ElementInterface, CustomElementInterface {
    private FolderNode folderNode;
    /**
     * Kept here because the list in GeneralElement is private. getContextMenuActions returns a new
     * Vector filled from it, so callers cannot change the stored list.
     */
    private java.util.Vector contextMenuActions = new java.util.Vector();

    public FolderElement(FolderNode folderNode, int mode) {
        super();
        this.folderNode = folderNode;
    }

    public FolderElement(int mode) {
        this(null, mode);
    }

    public void delete() {

    }

    public AbstractAction getDefaultAction(JComponent parent) {
        // folders have no default action
        return null;
    }

    public void addContextMenuAction(AbstractAction action) {
        contextMenuActions.add(action);

    }

    public List getContextMenuActions(JComponent parent) {
        java.util.Vector actions = new Vector();
        actions.addAll(contextMenuActions);
        return actions;
    }

    public Icon getIcon(int size) {
        return folderNode.getIcon(size);
    }

    public com.ralnoro.metadata.remote.Root getMetadataObject() {
        return folderNode.getMetadataObject();
    }

    public String getName() {
        return folderNode.getName();
    }

    public java.util.List getPropertyTabs() {
        return new Vector();

    }

    public String getKey() {
        return folderNode.getName();
    }

    /**
     * The icon column gets the 16 pixel folder icon and the name column the folder name; any other
     * column index yields null.
     */
    public Object getColumnValue(int col) {
        // determine what to show in column
        if (col == ICON_COLUMN) {
            // icon
            return getIcon(16);
        }

        else if (col == NAME_COLUMN) {

            // name
            return getName();
        }

        return null;
    }

    public Object getObject() {
        return folderNode;
    }
}
