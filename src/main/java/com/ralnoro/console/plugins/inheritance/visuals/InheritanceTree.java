/*
 * Swing tree for the inheritance view; it uses IconTreeCellRenderer for labels and icons and
 * starts fully expanded. A mouse listener offers a popup with a properties action on metadata
 * object nodes. That action opens a property dialog with general and security tabs for an editable
 * copy of the object, with both tabs set not editable. expandJTreeNode is a static helper that
 * walks model children alongside visible rows, and expandAll reuses it.
 */
package com.ralnoro.console.plugins.inheritance.visuals;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.authmgr.visuals.MdRsrcSecurityTab;
import com.ralnoro.console.plugins.inheritance.InheritanceIconNode;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.Root;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.Server;
import com.ralnoro.workspace.visuals.WAGeneralPropertyTab;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * @Title: InheritanceTree.java
 * @Description: This class will display a tree and some settings
 */
public class InheritanceTree extends JTree
{

    private static final long serialVersionUID = 1L;
    /**
     * One menu is shared by all clicks; it is emptied before each use.
     */
    protected JPopupMenu m_popMenu;
    protected NodeInterface m_currentNode;
    static Class inheritanceTreeClass;
    /**
     * Resource bundle for this class, found by name through loadClass and cached in
     * inheritanceTreeClass; PropertyAction reads its texts and icon from it.
     */
    protected static WAdminResource bundle = new WAdminResource(
        (inheritanceTreeClass == null) ? (inheritanceTreeClass =
            loadClass("com.ralnoro.console.plugins.inheritance.visuals.InheritanceTree"))
            : inheritanceTreeClass);

    public InheritanceTree(DefaultTreeModel treeModel)
    {
        super(treeModel);
        _initialize();

        Object node = treeModel.getRoot();
        // Level -1 never reaches zero when decremented, so every level below the root, shown on
        // row 0, is expanded.
        expandJTreeNode(this, treeModel, node, 0, -1);
    }

    public void expandAll()
    {
        Object node = getModel().getRoot();
        // Same full expansion as the constructor, applied to the model the tree holds now.
        expandJTreeNode(this, getModel(), node, 0, -1);
    }


    protected void _initialize()
    {
        m_popMenu = new JPopupMenu();
        setRootVisible(true);
        setCellRenderer(new IconTreeCellRenderer());

        addMouseListener(new MouseInputAdapter()
        {
            public void mouseReleased(MouseEvent e)
            {
                // META_MASK is also the modifier AWT reports for the third mouse button, so the
                // popup appears when the right button is released.
                if ((e.getModifiers() & InputEvent.META_MASK) != 0)
                {
                    m_popMenu.removeAll();
                    int row = InheritanceTree.this.getRowForLocation(
                        e.getX(),
                        e.getY());
                    TreePath path =
                        InheritanceTree.this.getPathForLocation(
                            e.getX(),
                            e.getY());
                    Object node =
                        (path == null) ? null : path.getLastPathComponent();
                    if (row != -1)
                    {
                        // The clicked row is selected first, so the popup matches the selection.
                        InheritanceTree.this.setSelectionRow(row);
                        // Only metadata object nodes get an entry; on other rows nothing is shown.
                        if (node instanceof MetadataObjectNode)
                        {
                            PropertyAction action =
                                new PropertyAction(
                                    InheritanceTree.this,
                                    (MetadataObjectNode) node);
                            m_popMenu.add(action);
                            m_popMenu.show(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
            }
        });
        setBackground(UIManager.getColor("List.background"));
    }

    public String getToolTipText(MouseEvent event)
    {
        // Away from any row no tooltip is shown; otherwise the node must be an
        // InheritanceIconNode, as the cast requires.
        if (this.getRowForLocation(event.getX(), event.getY()) == -1)
            return null;
        InheritanceIconNode node =
            (InheritanceIconNode) this
                .getPathForLocation(event.getX(), event.getY())
                .getLastPathComponent();
        return node.getToolTipText();
    }

    // Expands the node shown at the given row and its descendants down to the
    // given depth (negative for all levels); returns the last row visited.
    public static int expandJTreeNode(JTree tree, TreeModel model,
        Object reference, int treeRowCounter, int level)
    {
        if (reference == null)
            return treeRowCounter;
        if (model.isLeaf(reference))
            return treeRowCounter;
        // Expanding makes the children appear on the rows right after treeRowCounter.
        tree.expandRow(treeRowCounter);
        // A level of 0 expands only this node; each recursion lowers the level by one.
        if (level != 0)
        {
            // Worked example: the root is at row 0 with children A, which holds a1, and B.
            // Expanding row 0 shows A at row 1 and B at row 2. A is matched at row 1 and expanded,
            // which puts a1 at row 2 and pushes B to row 3. a1 is a leaf and returns 2; B is then
            // found at row 3, and 3 is returned.
            for (int childIndex = 0; treeRowCounter + 1 < tree.getRowCount()
                && childIndex < model.getChildCount(reference); childIndex++)
            {
                treeRowCounter++;
                Object object = model.getChild(reference, childIndex);
                if (object == null)
                    return treeRowCounter;
                TreePath treePath;
                // Skips rows belonging to expanded descendants of earlier siblings until reaching
                // the row that shows this child.
                while ((treePath = tree.getPathForRow(treeRowCounter)) != null
                    && treePath.getLastPathComponent() != object)
                    treeRowCounter++;
                // Running out of rows without meeting the child ends the walk.
                if (treePath == null)
                    return treeRowCounter;
                treeRowCounter =
                    expandJTreeNode(
                        tree,
                        model,
                        object,
                        treeRowCounter,
                        level - 1);
            }
            return treeRowCounter;
        }
        return treeRowCounter;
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


    static class PropertyAction extends AbstractAction
    {

        private static final long serialVersionUID = 1L;
        protected InheritanceIconNode m_node;

        public PropertyAction(InheritanceTree tree, InheritanceIconNode node)
        {
            m_node = node;
            putValue(SMALL_ICON, bundle.getImageIcon("PropertyAction.Icon.image"));
            putValue(NAME, bundle.getString("InheritanceTree.PropertyAction.Name.txt"));
        }

        public void actionPerformed(ActionEvent e)
        {
            // The node must be a MetadataObjectNode; the popup only creates this action for such
            // nodes.
            Root metadataObject =
                ((MetadataObjectNode) m_node)
                    .getMetadataObject();
            Root newMetadataObject = null;
            String title =
                bundle.messageString(
                    "PropertyAction.Title.fmt.txt",
                    metadataObject.getName());

            if (metadataObject != null)
            {
                // create a modifiable OMI object of the selected object
                newMetadataObject =
                    Server.createNewEditableObject(metadataObject);
            }

            // Without an editable copy, no dialog is opened.
            if (newMetadataObject != null)
            {
                WAGeneralPropertyTab generalTab =
                    new WAGeneralPropertyTab(newMetadataObject);
                generalTab.setName(bundle.getString("PropertyAction.GeneralTab.txt"));
                WAPropertyDialog infoDialog =
                    new WAPropertyDialog(
                        MainConsole.getWorkspace(),
                        title,
                        true);
                infoDialog.setMetadataObject(newMetadataObject);
                infoDialog.addTab(generalTab.getName(), generalTab);

                WAPropertyTab securityTab =
                    new MdRsrcSecurityTab(newMetadataObject);
                infoDialog.addTab(securityTab.getName(), securityTab);
                // Both tabs are made not editable after being added, so the dialog only displays
                // the copy.
                generalTab.setEditable(false);
                if (securityTab != null)
                {
                    securityTab.setEditable(false);
                }
                infoDialog.pack();

                WindowUtil.center(infoDialog);
                infoDialog.show();

                try
                {
                    // After show returns, the copy's object store, when present, is disposed;
                    // remote failures go to the workspace handler.
                    if (newMetadataObject.getObjectStore() != null)
                    {
                        newMetadataObject.getObjectStore().dispose();
                    }
                }
                catch (RemoteException re)
                {
                    Workspace.handleRemoteException(re);
                }
            }
        }
    }

}
