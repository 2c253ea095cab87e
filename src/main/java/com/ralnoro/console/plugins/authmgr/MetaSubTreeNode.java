/*
 * Tree node for a metadata Tree that, when populated, lists its subtrees and then its members. It
 * builds a MetaSubTreeNode for each nested Tree and a ContentTypeNode for each ContentType, and
 * records a wrapper for every element in the table view. The two fetches are tried separately, so
 * a failure in one still lets the other's elements show.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.ContentType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;

public class MetaSubTreeNode extends GenericParentNode {

	public MetaSubTreeNode(PluginNavigationInterface plugin, Tree tree) {
		super(plugin, tree);
        try {
            // Registers for metadata factory events; a RemoteException is passed to the workspace
            // handler and construction continues.
            Workspace.getMdFactory().addMdFactoryListener(this);
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
	}

    protected void _populateNode() {

        ArrayList subElements = new ArrayList();

        Tree nodeMeta = (Tree)getMetadataObject();

        //Get subtrees
        try {
            subElements.addAll(nodeMeta.getSubTrees(true));
        } catch (MdException exc) {
            exc.printStackTrace();
        } catch (RemoteException re) {
            Workspace.getDefaultLogger().error("", re);
        }

        // Get members
        try {
            subElements.addAll(nodeMeta.getMembers(true));
        } catch (MdException exc) {
            exc.printStackTrace();
        } catch (RemoteException re) {
            Workspace.getDefaultLogger().error("", re);
        }

        // Every element is wrapped and listed in the table, but only Trees and ContentTypes also
        // get a tree node linked to the wrapper; other members appear in the table only, and any
        // element that is not a Root makes the cast throw.
        for (int k=0; k<subElements.size(); k++) {
            Object currElement = subElements.get(k);
			UMMetadataWrapper metaWrap = new UMMetadataWrapper( (Root)currElement );

            NodeInterface node;
			if ( currElement instanceof Tree ) {
				node = addChildNode( (Tree)currElement );
				metaWrap.setNode( node );
			}
			else if (currElement instanceof ContentType) {
                node = addChildNode( currElement );
                metaWrap.setNode( node );
                // Content types use the icon shared by ContentTypeNode; trees get no explicit icon
                // here.
                metaWrap.setIcon( ContentTypeNode.CONTENT_TYPE_ICON );
            }
            m_childItems.add(metaWrap);
        }

        m_tableModel.setItemList(m_childItems);

        // Set the is populated flag.
        _setPopulated(true);
    }

	/*
	 * @see com.ralnoro.plugins.common.GenericParentNode#addChildNode(java.lang.Object)
	 */
	public NodeInterface addChildNode(Object metaTree) {
		// Simplify access
		NodeInterface node = null;

		// Check for any sub-trees or contenttypes
		if ( metaTree instanceof Tree ) {
			node = new MetaSubTreeNode(getPlugin(), (Tree)metaTree);
		}
		else if (metaTree instanceof ContentType) {
			node = new ContentTypeNode(getPlugin(), (ContentType)metaTree );
		}
		
		// Callers must pass a Tree or ContentType: for any other object node stays null and
		// setParent throws NullPointerException.
		m_childNodes.add(node);
		node.setParent(this);

		return node;
	}

    /**
     * Generic child item add for child node expansion/collapse.
     * @param object object to associate as a child item of node.
     */
    public Object addChildItem(Object object) {
        // Adds one element to both m_childItems and the model's live table data, without creating
        // a tree node for it.
        UMMetadataWrapper tree_member_item = new UMMetadataWrapper((Root)object);

        // Add new item to container's list of children.
        m_childItems.add(tree_member_item);

        // Sync the table model with the new child item.
        m_tableModel.getTableData().add(tree_member_item);

        return tree_member_item;
    }
}
