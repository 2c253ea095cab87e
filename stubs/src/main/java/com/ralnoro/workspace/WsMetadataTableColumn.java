// Stand-in for the vendor's hidden metadata column: holds the object a table row stands for.
package com.ralnoro.workspace;

public class WsMetadataTableColumn extends WsAbstractTableColumn
{
    private static final long serialVersionUID = 1L;

    public WsMetadataTableColumn()
    {
        super();
        setEditable( false );
    }

    public Object createDefaultValue()
    {
        return null;
    }
}
