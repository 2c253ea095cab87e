// Stand-in for the vendor's password field: a JPasswordField whose behavior is editable (0) or read-only (1).
package com.ralnoro.workspace;

import javax.swing.JPasswordField;

public class WAPasswordField extends JPasswordField
{
    private static final long serialVersionUID = 1L;

    public WAPasswordField()
    {
        super();
    }

    public WAPasswordField( int columns )
    {
        super( columns );
    }

    public void setBehavior( int behavior )
    {
        setEditable( behavior == 0 );
    }
}
