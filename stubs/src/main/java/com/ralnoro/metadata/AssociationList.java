// Stand-in for the vendor's local metadata API: the objects of one association, in store order.
package com.ralnoro.metadata;

import java.util.Collection;
import java.util.Vector;

public class AssociationList extends Vector
{
    private static final long serialVersionUID = 1L;

    public AssociationList(Collection objects)
    {
        super(objects);
    }
}
