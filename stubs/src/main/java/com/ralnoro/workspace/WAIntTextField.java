// Stand-in for the vendor's integer text field: a WATextField for whole numbers.
package com.ralnoro.workspace;

public class WAIntTextField extends WATextField
{
    private static final long serialVersionUID = 1L;

    public WAIntTextField()
    {
        super();
    }

    public WAIntTextField( int columns )
    {
        super( columns );
    }

    /** @return the number typed, or the default when the field is empty or not a number */
    public int getIntValue( int defaultValue )
    {
        try
        {
            return Integer.parseInt( getText().trim() );
        }
        catch ( NumberFormatException ex )
        {
            return defaultValue;
        }
    }
}
