// Stand-in for the vendor's text area: a JTextArea with a maximum length, editable (0) or read-only (1) behavior and optional autosizing.
package com.ralnoro.workspace;

import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class WATextArea extends JTextArea
{
    private static final long serialVersionUID = 1L;

    private boolean m_bAutosize;

    public WATextArea()
    {
        super();
    }

    public WATextArea( String text )
    {
        super( text );
    }

    public WATextArea( int rows, int columns )
    {
        super( rows, columns );
    }

    public WATextArea( String text, int rows, int columns )
    {
        super( text, rows, columns );
    }

    public void setBehavior( int behavior )
    {
        setEditable( behavior == 0 );
    }

    /** Refuses typing beyond max characters (the current text is kept). */
    public void setMaxCharacters( final int max )
    {
        String text = getText();
        setDocument( new PlainDocument()
        {
            private static final long serialVersionUID = 1L;

            public void insertString( int offs, String str, AttributeSet a ) throws BadLocationException
            {
                if ( str != null && getLength() + str.length() <= max )
                {
                    super.insertString( offs, str, a );
                }
            }
        } );
        setText( text );
    }

    /** When set, the area's rows follow its text's lines. */
    public void setAutosize( boolean autosize )
    {
        m_bAutosize = autosize;
        if ( autosize )
        {
            setRows( Math.max( 1, getLineCount() ) );
        }
    }

    public boolean isAutosize()
    {
        return m_bAutosize;
    }

    public void setText( String text )
    {
        super.setText( text );
        if ( m_bAutosize )
        {
            setRows( Math.max( 1, getLineCount() ) );
        }
    }

    /** With autoSelect on, the whole text is selected when the area gets the focus. */
    public void setAutoSelect( final boolean autoSelect )
    {
        addFocusListener( new java.awt.event.FocusAdapter()
        {
            public void focusGained( java.awt.event.FocusEvent e )
            {
                if ( autoSelect )
                {
                    selectAll();
                }
            }
        } );
    }
}
