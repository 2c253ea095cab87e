/*
 * Tree node for one named association of a metadata object; its children are nodes for the objects
 * reached through that association. The owning object is kept as the user object. populateNode
 * queries the associated objects once, caches the child nodes, and on later calls only re-attaches
 * them. showAssociation pushes a display flag down to those children.
 */
package com.ralnoro.console.plugins.inheritance.visuals;

import com.ralnoro.console.plugins.inheritance.InheritanceIconNode;
import com.ralnoro.metadata.AssociationList;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.Root;
import com.ralnoro.workspace.WAdminResource;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * @Title: AssociationNode.java
 * @Description: This class will display a tree node for an association .
 */
public class AssociationNode extends DefaultMutableTreeNode implements
    InheritanceIconNode
{

    private static final long serialVersionUID = 1L;
    static Class associationNodeClass;
    /**
     * Resource bundle tied to this class, which is found by name through loadClass and kept in
     * associationNodeClass.
     */
    protected static final WAdminResource bundle = new WAdminResource(
        (associationNodeClass == null) ? (associationNodeClass =
            loadClass("com.ralnoro.console.plugins.inheritance.visuals.AssociationNode"))
            : associationNodeClass);

    private Icon m_icon;
    private String m_name;
    /**
     * Passed to the child nodes: to new children on the first populate, and to existing ones by
     * showAssociation.
     */
    private boolean m_showAssociationNode;
    private boolean m_populated;
    /**
     * Child nodes built on the first populate and reused afterwards.
     */
    private MetadataObjectNode[] m_objectNodesArray;

    public AssociationNode(Root metadataObject, String assocName,
        boolean showAssociation)
    {
        super();
        this.setUserObject(metadataObject);
        m_name = assocName;
        m_showAssociationNode = showAssociation;
        m_icon = bundle.getImageIcon("Association.Icon.16.image");
        // Children are fetched in the constructor, so building the node already queries the
        // repository.
        populateNode();
    }

    public boolean getAllowsChildren()
    {
        return true;
    }

    public boolean isLeaf()
    {
        // Leaf status follows the actual children, so an association with no objects shows as a
        // leaf even though children are allowed.
        return getChildCount() == 0;
    }

    public String toString()
    { 
        return m_name;
    }

    public Root getMetadataObject()
    {
        return (Root) this.getUserObject();
    }

    /**
     * This method populates the tree node with the objects that is associated.
     * 
     */
    public void populateNode()
    {
        // Children are always detached first, so re-adding the cached nodes does not duplicate
        // them.
        this.removeAllChildren();
        if (m_populated)
        {
            // Just expand the tree node again
            for (int i = 0; i < m_objectNodesArray.length; i++)
            {
                this.add(m_objectNodesArray[i]);
            }
        }
        else
        {
            try
            {
                AssociationList objectList =
                    this.getMetadataObject().getAssociatedObjects(m_name);
                m_objectNodesArray = new MetadataObjectNode[objectList.size()];
                for (int i = 0; i < objectList.size(); i++)
                {
                    m_objectNodesArray[i] =
                        new MetadataObjectNode(
                            (Root) objectList.get(i),
                            m_showAssociationNode);
                    this
                        .add(m_objectNodesArray[i]);
                }
            }
            catch (MdException me)
            {
                // On failure the node stays empty and, because m_populated is still set below, the
                // query is not retried.
                m_objectNodesArray = new MetadataObjectNode[0];
                me.printStackTrace();
            }
        }
        m_populated = true; // Make sure it doesn't get added again
    }

    public Icon getIcon(int size)
    {
        // The same 16-pixel icon is returned for every requested size.
        return m_icon;
    }

    public String getDisplayName()
    {
        return m_name;
    }

    public String getToolTipText()
    {
        // For association "Members" the text is "Association Name=Members".
        StringBuffer buffer = new StringBuffer("Association Name=");
        buffer.append(m_name);
        return buffer.toString();
    }

    public MetadataObjectNode[] getObjectNodes()
    {
        MetadataObjectNode[] objects =
            new MetadataObjectNode[this.getChildCount()];
        for (int i = 0; i < objects.length; i++)
        {
            // Every child must be a MetadataObjectNode, as populateNode adds.
            objects[i] = (MetadataObjectNode) this.getChildAt(i);
        }
        return objects;
    }

    public void showAssociation(boolean show)
    {
        m_showAssociationNode = show;
        // The node was already populated by the constructor, so this only re-attaches the cached
        // children; the new flag reaches them through the loop below.
        populateNode();
        String name = m_name; 
        for (int i = 0; i < this.getChildCount(); i++)
        {
            ((MetadataObjectNode) this.getChildAt(i))
                .showAssociation(m_showAssociationNode);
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
            // A missing class surfaces as NoClassDefFoundError, an Error, during static
            // initialisation.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
