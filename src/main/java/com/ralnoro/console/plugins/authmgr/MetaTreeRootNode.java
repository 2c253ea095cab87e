package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * The metadata tree root node for the current repository.  Its items are obtained by
 * issuing a retrieve against the default repository of the associated console.
 */
public class MetaTreeRootNode extends GenericParentNode {

    private static WAdminResource bundle =
        new WAdminResource(MetaTreeRootNode.class);

    /**
     * MetaTreeRootNode constructor.
     */
    public MetaTreeRootNode(PluginNavigationInterface plugin) {
        super(plugin, bundle.getString("MetaTreeRootNode.Name.txt"));

        try {
            // Registers as a factory listener and as a console listener.
            Workspace.getMdFactory().addMdFactoryListener(this);
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }

        // Register for any console change events.
        plugin.getConsole().addConsoleListener(this);
    }

    protected void _populateNode() {

        // At startup, or when default repository has not yet been set, don't
        // try to populated trees yet.  This might occur prior to user having selected a repository to connect to from the main sasmc
        // or during a repository switch.
        if( getPlugin().getConsole().getDefaultRepository() == null) return;
        // Retrieval type and template come from non-translated bundle entries, and the select
        // string is left empty.
        String strType = bundle.getString("MetaTreeRootNode.Type.notrans");
        String strTemplates = bundle.getString("MetaTreeRootNode.Template.notrans");
        String strSelect = "";
        MdStore rtrvlStore = null;
        List trees = null;

        try {
            rtrvlStore = Workspace.getMdFactory().createObjectStore();

            // If the retrieve fails, trees stays null and the node is still marked populated with
            // no items.
            trees = UMMetadataWrapper.retrieve( rtrvlStore, strType, strTemplates, strSelect, getPlugin().getConsole().getDefaultRepository().getFQID(), false, false );
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }

        if (trees != null && trees.size() > 0) {
            Iterator treeIter = trees.iterator();
            while (treeIter.hasNext()) {
                CMetadata currItem = (CMetadata)treeIter.next();
                // Only table rows are added here, and tree nodes are created separately through
                // addChildNode.
                addChildItem(currItem);
            }
        }

        if (rtrvlStore != null) {
            try {
                // The store is disposed only after every retrieved item has been wrapped.
                rtrvlStore.dispose();
            } catch (RemoteException e) {
                Workspace.handleRemoteException(e);
            }
        }
        // Set the is populated flag.
        _setPopulated(true);
    }

    /*
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildNode(java.lang.Object)
     */
    public NodeInterface addChildNode(Object treeObject) {
        // Simplify access.  All subtrees are represented by MetaSubTreeNode instances.
        MetaSubTreeNode metaTreeNode =
            new MetaSubTreeNode( getPlugin(), (Tree)treeObject );

        // Add new child node into list of children.
        m_childNodes.add(metaTreeNode);
        metaTreeNode.setParent(this);

        return metaTreeNode;
    }

    /**
     * Generic child item add for child node expansion/collapse.
     * @param tree tree to associate as a child item of node.
     */
    public Object addChildItem(Object tree) {
        UMMetadataWrapper treeItem = new UMMetadataWrapper((Root)tree);

        // Add new item to container's list of children.
        m_childItems.add(treeItem);

        // Sync the table model with the new child item.
        m_tableModel.getTableData().add(treeItem);

        return treeItem;
    }

    @Override
    public void consoleChange(ConsoleChangeEvent event) {
        // Console changes are passed to the base handling only when this node is the top of its
        // tree, with no parent.
        if ( this.getParent() == null ) {
            super.consoleChange( event );
        }
    }
}
