package com.ralnoro.console.plugins.inheritance.visuals;

import com.ralnoro.console.plugins.inheritance.InheritanceIconNode;
import com.ralnoro.console.plugins.inheritance.InheritanceRules;
import com.ralnoro.console.plugins.inheritance.images.MetadataIcon;
import com.ralnoro.metadata.Root;
import com.ralnoro.workspace.WAdminResource;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for a metadata object, holding its icon and its inheritance associations.
 *
 */
public class MetadataObjectNode extends DefaultMutableTreeNode implements InheritanceIconNode
{
	static Class nodeClass;

	protected static final WAdminResource bundle = new WAdminResource(nodeClass == null ? ( nodeClass = loadClass("com.ralnoro.console.plugins.inheritance.visuals.MetadataObjectNode") ) : nodeClass);
	
	private Icon m_icon;
	private boolean m_showAssociation;
	private AssociationNode[] m_associationsArray;
	private static final long serialVersionUID = 1L;
	/**
	 * Set once populateNode finishes, so children are never added twice.
	 */
	private boolean m_populated;
	/**
	 * This constructor is used to store the icon for reuse
	 */
	public MetadataObjectNode( Root mdObj, boolean showAssociationFlag )
	{
		super();
		setUserObject(mdObj);
		m_showAssociation = showAssociationFlag;
		m_icon = MetadataIcon.getIcon(mdObj, 16);
		populateNode();
	}
	
	public Root getMetadataObject()
	{
		return (Root) getUserObject();
	}
	
	/**
	 * Overridden to indicate if children allowed
	 */
	public boolean getAllowsChildren()
	{
		return true;
	}

	/**
	 * Overridden so that the node is never treated as a leaf
	 */
	public boolean isLeaf()
	{
		// Every node shows an expand handle, even one with no children.
		return false;
	}

	/**
	 * Creates one AssociationNode per inheritance association name of the object's class. In flat
	 * mode each association's object nodes become direct children. Otherwise the association nodes
	 * themselves are added. All of them are kept in m_associationsArray so the mode can change
	 * later without building the associations again.
	 */
	public void populateNode()
	{
		if (m_populated) return;
		
		String[] assocs = InheritanceRules.getInheritanceAssociationNames(getMetadataObject().getClass());

		m_associationsArray = new AssociationNode[assocs.length];
		for (int ii=0;ii<assocs.length;ii++)
		{
			AssociationNode aNode = new AssociationNode(getMetadataObject(), assocs[ii], m_showAssociation);
			m_associationsArray[ii] = aNode;
			if (m_showAssociation == false)
			{
				MetadataObjectNode [] objNodes = aNode.getObjectNodes();
				for (int pp=0;pp<objNodes.length;pp++)
				{
					this.add(objNodes[pp]);
				}
			}
			else
			{
				this.add(aNode);
			}
		}
		m_populated = true;
	}
	
	/**
	 * Before the first population this only populates, in the new mode.
	 */
	public void showAssociation(boolean flag)
	{
		m_showAssociation  = flag;
		if (m_populated == false)
		{
			populateNode();
			return;
		}
		
		// Children are rebuilt from the stored association nodes, so the association names are not
		// looked up again.
		this.removeAllChildren();
		for (int ii=0;ii<m_associationsArray.length;ii++)
		{
			// Each association node is switched first, so the object nodes taken from it match the
			// new mode.
			m_associationsArray[ii].showAssociation(m_showAssociation);
			if (m_showAssociation == false)
			{
				MetadataObjectNode [] objNodes = m_associationsArray[ii].getObjectNodes();
				for (int pp=0;pp<objNodes.length;pp++)
				{
					this.add(objNodes[pp]);
				}
			}
			else
			{
				this.add(m_associationsArray[ii]);
			}
		}
	}

	/**
	 * Returns the icon for the object that is managed in the navigator.
	 *
	 * @param size There are two sizes: small and large.  See we WAdminResource.
	 *
	 * @return A hopefully applicable icon.
	 * @see com.ralnoro.workspace.WAdminResource
	 */
	public Icon getIcon(int size)
	{
		// The size argument is ignored, and the 16-pixel icon is always returned.
		return m_icon;
	}

	/**
	 * Overridden to supply a useful string to the tree label.
	 *
	 * @return A useful description of the object, typically a name.
	 */
	public String getDisplayName()
	{
		return getMetadataObject().getName();
	}

	/**
	 * Generates a string that is displayed in the tooltip of the node.
	 * includes the type and ID of the object.
	 * @return Returns a formatted string that will be displayed in the tooltip for the node.
	 */
	public String getToolTipText()
	{
		String toolTipText =
			"Type=" + getMetadataObject().getCMetadataType() +
			"  Object ID=" + getMetadataObject().getFQID() ;

		return toolTipText;
	}
	/**
	 * Loads a class by name.
	 */
	static Class loadClass(String className) {
		 try {
		 	return Class.forName(className);
		 } catch (ClassNotFoundException e) {
		 	throw new NoClassDefFoundError(e.getMessage());
		 }
	}	
}
