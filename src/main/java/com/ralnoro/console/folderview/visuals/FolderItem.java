package com.ralnoro.console.folderview.visuals;

import com.ralnoro.services.information.sasfolders.PublicObjectNodeInterface;

/**
 * This class provides a listbox (table) item representation
 * for an instance of FolderNode.
 */
public class FolderItem extends TableItem implements ContainerItemInterface, Comparable
{
    /**
     * Constructor.
     *
     * @param folderNode  The corresponding folder node.
     * @param parent      The parent tree node.
     * @param member      The bound node object.
     */
    public FolderItem(FolderNode folderNode, BIAbstractNode parent, PublicObjectNodeInterface member)
    {
        super(parent, member);
        _correspondingNode = folderNode;
    }

    /**
     * Ordering is decided entirely by FolderViewUtil.compare.
     */
    @Override
    public int compareTo(Object o)
    {
        return FolderViewUtil.compare(this, o);
    }
}
