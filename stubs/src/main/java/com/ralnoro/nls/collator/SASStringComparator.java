// Stand-in for the vendor's locale string comparator.
package com.ralnoro.nls.collator;

import java.text.Collator;
import java.util.Comparator;

public class SASStringComparator implements Comparator
{
    private Collator m_collator = Collator.getInstance();

    public int compare( Object left, Object right )
    {
        return m_collator.compare( left == null ? "" : left.toString(), right == null ? "" : right.toString() );
    }
}
