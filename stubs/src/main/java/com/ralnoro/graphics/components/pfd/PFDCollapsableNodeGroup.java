// Stand-in for the vendor's process-flow diagram component: a group of primitives shown as one node.
package com.ralnoro.graphics.components.pfd;

import java.util.ArrayList;
import java.util.List;

public class PFDCollapsableNodeGroup extends PFDAbstractNode
{
    private static final long serialVersionUID = 1L;

    private final List<PFDPrimitive> m_members = new ArrayList<PFDPrimitive>();

    public void addMember(PFDPrimitive p) { m_members.add(p); }

    /** Every primitive in the group, nested groups included. */
    public List<PFDPrimitive> getNestedGroupPrimitives()
    {
        List<PFDPrimitive> list = new ArrayList<PFDPrimitive>();
        for (PFDPrimitive p : m_members)
        {
            list.add(p);
            if (p instanceof PFDCollapsableNodeGroup)
                list.addAll(((PFDCollapsableNodeGroup) p).getNestedGroupPrimitives());
        }
        return list;
    }
}
