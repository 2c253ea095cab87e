// Stand-in for the vendor's text field: a JTextField whose behavior is editable (0) or read-only (1).
package com.ralnoro.workspace;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class WATextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    public static final int EDITABLE = 0;
    public static final int READ_ONLY = 1;

    public WATextField()
    {
        super();
    }

    public WATextField( int columns )
    {
        super( columns );
    }

    public WATextField( String text )
    {
        super( text );
    }

    public WATextField( String text, int columns )
    {
        super( text, columns );
    }

    public WATextField( Document doc, String text, int columns )
    {
        super( doc, text, columns );
    }

    /** @param behavior 0 editable, 1 read-only */
    public void setBehavior( int behavior )
    {
        setEditable( behavior == EDITABLE );
    }
}
