package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.model.GenericMetaTableModel;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Metadata Type Specification root tree node.
 * @see com.ralnoro.plugins.common.GenericParentNode
 */
public class MdTypeRootNode extends GenericParentNode {

    private static WAdminResource bundle = new WAdminResource(MdTypeRootNode.class);

    public MdTypeRootNode(PluginNavigationInterface plugin) {
        super(plugin, bundle.getString("MetadataRootNode.Name.txt"));

        // Set folder icon to be used.
        setIcon(Resources.getImageIcon("Folder",16));

        // Register for any console change events.
        plugin.getConsole().addConsoleListener(this);

        // Override specific plugin controls on table view here.
        //
        m_tableModel =
            new GenericMetaTableModel(this) {

                private static final long serialVersionUID = 1L;

                public List getContextMenuActions(ListSelectionModel lsm) {
                    return new ArrayList(0);
                }

                public List getToolBarActions(ListSelectionModel lsm) {
                    return getContextMenuActions(lsm);
                }
            };
    }

    public List getContextMenuActions() {
        return new ArrayList(0);
    }

    public List getToolBarActions()  {
        return new ArrayList(0);
    }

    public Boolean displaysSASMCProperties() {
        return Boolean.FALSE;
    }

    /*
     * @see com.ralnoro.plugins.common.GenericParentNode#_populateNode()
     */
    protected void _populateNode() {
        Vector typenames = new Vector();
        Vector typedescs = new Vector();

        try {
            // getTypes fills two parallel vectors, so index i of typenames pairs with index i of
            // typedescs.
            Workspace.getMdFactory().getOMIUtil().getTypes(typenames,typedescs);

            // An empty type list still counts as populated, so the query is not repeated.
            if(typenames.size() == 0) {
                _setPopulated(true);
                
                return;
            }

            String[] nodeParms = null;
            MetadataTypeNode node;
            for(int i=0; i<typenames.size(); i++) {
                nodeParms = new String[]{(String)typenames.elementAt(i), (String)typedescs.elementAt(i)};
                
                // ...skip abstract classes
                if((nodeParms[0]).startsWith("Abstract") || (nodeParms[1].indexOf("Abstract") != -1))
                    continue;

                // The same node object is used both as the tree child and as the table row.
                node = (MetadataTypeNode)addChildNode(nodeParms);
                node = (MetadataTypeNode)addChildItem(node);
            }

            // Set the is populated flag.
            _setPopulated(true);
        } catch (MdException exc) {
            // Actions that do not populate will need to be
            // retriggered when selected.
            _setPopulated(false);

            MessageUtil.displayMetadataExceptionMessage(exc,"Accessing");
        } catch (RemoteException re) {
            Workspace.getDefaultLogger().error("", re);
        }
    }

    /*
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildNode(java.lang.Object)
     */
    public NodeInterface addChildNode(Object typeInfo) {
        // Expects a String array of at least two entries: type name, then description.
        String[] nodeParms = (String[])typeInfo;
        
        String typeName = nodeParms[0];
        String typeDesc = nodeParms[1];

        MetadataTypeNode mdTypeNode =
            new MetadataTypeNode(getPlugin(), typeName, typeDesc);

        // Add new child node into list of children.
        m_childNodes.add(mdTypeNode);
        mdTypeNode.setParent(this);

        return mdTypeNode;
    }

    /**
     * Populates table view.  Lists are typically used as dummy container for populating embedded nodes for expansion
     * within the tree view, if necessary, and for listing dummy values for associated table view, if applicable.
     * @param metadataTypeNode object to associate as a child item of node.
     */
    public Object addChildItem(Object metadataTypeNode) {
        // Add new item to container's list of children.
        m_childItems.add(metadataTypeNode);
        
        // Sync the table model with the new child item.
        m_tableModel.getTableData().add(metadataTypeNode);

        return metadataTypeNode;
    }
}
