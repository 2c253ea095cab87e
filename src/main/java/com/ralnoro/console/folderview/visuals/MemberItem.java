package com.ralnoro.console.folderview.visuals;

import com.ralnoro.services.information.sasfolders.PublicObjectNodeInterface;

/**
 * This class provides a listbox (table) item representation for a member of a folder: an
 * object that is no container.
 */
public class MemberItem extends TableItem implements Comparable
{
    /**
     * Constructor.
     *
     * @param parent  The tree node whose table shows this item.
     * @param member  The bound node object.
     */
    public MemberItem(BIAbstractNode parent, PublicObjectNodeInterface member)
    {
        super(parent, member);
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
