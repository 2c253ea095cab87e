// Stand-in for the vendor's message formatting: MessageFormat patterns.
package com.ralnoro.text;

import java.text.MessageFormat;

public class Message
{
    private Message()
    {
    }

    /**
     * Formats the bundle's pattern for the key; a missing key gives the key itself followed by the arguments.
     */
    public static String format( java.util.ResourceBundle bundle, String key, Object... arguments )
    {
        String pattern;
        try
        {
            pattern = bundle.getString( key );
        }
        catch ( java.util.MissingResourceException ex )
        {
            StringBuilder sb = new StringBuilder( key );
            for ( Object argument : arguments )
            {
                sb.append( ' ' ).append( argument );
            }
            return sb.toString();
        }
        return MessageFormat.format( pattern, arguments );
    }

    public static String format( String pattern, Object... arguments )
    {
        return MessageFormat.format( pattern, arguments );
    }
}
