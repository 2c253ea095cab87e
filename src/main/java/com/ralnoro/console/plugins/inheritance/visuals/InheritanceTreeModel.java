/*
 * Default tree model with an added call that tells listeners the whole structure under a node has
 * changed.
 */
package com.ralnoro.console.plugins.inheritance.visuals;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * @Title: InheritanceTreeModel.java
 * @Description: The tree model for the inheritance tree.
 */

public class InheritanceTreeModel extends DefaultTreeModel
{

    private static final long serialVersionUID = 1L;

    public InheritanceTreeModel(TreeNode root)
    {
        super(root);
    }

    public void fireTreeStructureChanged(TreeNode root)
    {
        // The event path holds only the given node, so listeners treat it as the path from the
        // root; passing the model's root refreshes the whole tree.
        TreeModelEvent modelEvent =
            new TreeModelEvent(this, new Object[] {
            root });
        // The listener interface class is resolved by name once and cached in
        // treeModelListenerClass.
        TreeModelListener[] tmListener =
            (TreeModelListener[]) getListeners((treeModelListenerClass == null) ? (treeModelListenerClass =
                loadClass("javax.swing.event.TreeModelListener"))
                : treeModelListenerClass);
        // Each registered listener is called synchronously before this method returns.
        for (int i = 0; i < tmListener.length; i++)
        {
            TreeModelListener treeModelListener = tmListener[i];
            treeModelListener.treeStructureChanged(modelEvent);
        }
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    static Class treeModelListenerClass;
}
