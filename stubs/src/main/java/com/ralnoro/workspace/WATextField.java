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

    /** Refuses typing beyond max characters (the current text is kept). */
    public void setMaxCharacters( final int max )
    {
        String text = getText();
        setDocument( new javax.swing.text.PlainDocument()
        {
            private static final long serialVersionUID = 1L;

            public void insertString( int offs, String str, javax.swing.text.AttributeSet a )
                throws javax.swing.text.BadLocationException
            {
                if ( str != null && getLength() + str.length() <= max )
                {
                    super.insertString( offs, str, a );
                }
            }
        } );
        setText( text );
    }
}
