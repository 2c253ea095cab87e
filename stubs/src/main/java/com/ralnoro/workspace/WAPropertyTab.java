// Stand-in for the vendor's property-dialog tab: a WAPanel shown as one tab of a
// WAPropertyDialog.
package com.ralnoro.workspace;

public class WAPropertyTab extends WAPanel
{
    private static final long serialVersionUID = 1L;

    public WAPropertyTab()
    {
        super();
    }

    public WAPropertyTab( String name, String mnemonic, String shortDescription )
    {
        super( name, mnemonic, shortDescription );
    }
}
