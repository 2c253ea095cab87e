/*
 * Generic table row that shows any object through its toString, with an icon column and a name
 * column. Its default action and its first context-menu entry are both a GeneralPropertyAction on
 * this element. Because getMetadataObject and getPropertyTabs both return null here, that action
 * ends in the no-properties message unless a subclass overrides them. FolderElement builds on this
 * class and reuses its columns.
 */
package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsIconTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A generic table element that shows an arbitrary object by its string value.
 */
public class GeneralElement implements ElementInterface, CustomElementInterface {
    private Object obj;
    private static WAdminResource bundle = new WAdminResource(GeneralElement.class);

    private Vector contextMenuActions = new Vector();
    /**
     * mode1_Columns reads ICON_COLUMN, NAME_COLUMN and bundle during static initialization. This
     * works because all three are declared above it, and the column array keeps the index values
     * it saw at that time.
     */
    protected static int ICON_COLUMN = 0;
    protected static int NAME_COLUMN = 1;

    // folder table columns
    private static WsAbstractTableColumn[] mode1_Columns = {

    new WsIconTableColumn(ICON_COLUMN, " ", 25),
            new WsStringTableColumn(NAME_COLUMN, bundle.getString("Common.Name.txt"), 400) };

    public GeneralElement() {
    }

    public GeneralElement(Object obj, int mode) {
        this.obj = obj;
    }

    public GeneralElement(int mode) {
        this(null, mode);
    }

    public void delete() {

    }

    public AbstractAction getDefaultAction(JComponent parent) {
        // default action opens the properties
        return new GeneralPropertyAction(this);

    }

    public void addContextMenuAction(AbstractAction action) {
        contextMenuActions.add(action);

    }

    /**
     * The property action comes first, then the added actions in insertion order, all in a new
     * Vector on each call.
     */
    public List getContextMenuActions(JComponent parent) {
        java.util.Vector actions = new Vector();
        actions.add(new GeneralPropertyAction(this));
        actions.addAll(contextMenuActions);
        return actions;
    }

    public Icon getIcon(int size) {
        return null;
    }

    public com.ralnoro.metadata.remote.Root getMetadataObject() {
        return null;
    }

    /**
     * obj must be set, since getName, getKey and getColumnValue all call toString on it. The
     * no-argument and mode-only constructors leave it null.
     */
    public String getName() {
        return obj.toString();
    }

    public com.ralnoro.console.plugins.NodeInterface getNode() {
        return null;
    }

    public java.util.List getPropertyTabs() {
        return null;

    }

    public void persist() {

    }

    public void setName(String strName) {

    }

    public String getKey() {
        return obj.toString();
    }

    public com.ralnoro.workspace.WsAbstractTableColumn[] getColumns() {
        return mode1_Columns;
    }

    public Object getColumnValue(int col) {
        // every column shows the object's string value
        return obj.toString();
    }

    public Object getObject() {
        return obj.toString();
    }
}
