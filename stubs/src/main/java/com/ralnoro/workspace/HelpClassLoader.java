// Stand-in for the vendor's help class loader: finds a product's help files through the class loader of a class.
package com.ralnoro.workspace;

public class HelpClassLoader
{
    private HelpClassLoader()
    {
    }

    public static ClassLoader getInstance( Class forClass )
    {
        return forClass.getClassLoader();
    }
}
