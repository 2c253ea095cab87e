package com.ralnoro.console.folderview.visuals;

import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.sasfolders.PublicObjectNodeInterface;

/**
 * This class provides a listbox (table) item representation
 * for an instance of NonFolderContainerNode.
 */
public class NonFolderContainerItem extends TableItem implements ContainerItemInterface, Comparable
{
    BIAbstractNode _parentNode;
    /**
     * Constructor.
     *
     * @param containerNode  The corresponding container node.
     * @param parent         The parent tree node.
     * @param member         The bound node object.
     */
    public NonFolderContainerItem(NonFolderContainerNode containerNode, BIAbstractNode parent, PublicObjectNodeInterface member)
    {
        super(parent, member);
        // Both constructors set _correspondingNode to the node passed in.
        _correspondingNode = containerNode;
    }

    public NonFolderContainerItem(NonFolderContainerNode containerNode, BIAbstractNode parent, PublicObjectInterface publicObject)
    {
        super(parent, publicObject);
        _correspondingNode = containerNode;
    }

    /**
     * Ordering is decided entirely by FolderViewUtil.compare; this class adds no rule of its own.
     */
    @Override
    public int compareTo(Object o)
    {
        return FolderViewUtil.compare(this, o);
    }
}
