// Stand-in for the vendor's collator factory.
package com.ralnoro.nls.collator;

public class SASCollatorFactory
{
    private SASCollatorFactory()
    {
    }

    public static SASStringComparator createCollator()
    {
        return new SASStringComparator();
    }
}
