// Stand-in for the vendor's combo box: a JComboBox, optionally editable, whose behavior is editable (0) or read-only (1).
package com.ralnoro.workspace;

import javax.swing.JComboBox;

public class WAComboBox extends JComboBox
{
    private static final long serialVersionUID = 1L;

    public WAComboBox()
    {
        super();
    }

    public WAComboBox( Object[] items )
    {
        super( items );
    }

    public WAComboBox( Object[] items, boolean editable )
    {
        super( items );
        setEditable( editable );
    }

    public void setBehavior( int behavior )
    {
        setEnabled( behavior == 0 );
    }
}
