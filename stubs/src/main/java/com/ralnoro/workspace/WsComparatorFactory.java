// Stand-in for the vendor's comparator factory: orders cells of a class (null first, then natural order).
package com.ralnoro.workspace;

import java.util.Comparator;

public class WsComparatorFactory
{
    public static Comparator createComparator( final Class type )
    {
        return new Comparator()
        {
            public int compare( Object a, Object b )
            {
                if ( a == null || b == null )
                {
                    return a == b ? 0 : a == null ? -1 : 1;
                }
                if ( type.isInstance( a ) && type.isInstance( b ) && a instanceof Comparable )
                {
                    return ( (Comparable) a ).compareTo( b );
                }
                return a.toString().compareTo( b.toString() );
            }
        };
    }
}
