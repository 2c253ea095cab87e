// Stand-in for the vendor's password encoding: the console hands passwords around encoded
// and decodes them only for the login (Base64 of the UTF-8 bytes, behind a marker).
package com.ralnoro.services.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Encryption
{
    private static final String MARKER = "{b64}";

    public static String encrypt( String text )
    {
        return text == null ? null : MARKER + Base64.getEncoder().encodeToString( text.getBytes( StandardCharsets.UTF_8 ) );
    }

    public static String decrypt( String text )
    {
        if ( text == null || !text.startsWith( MARKER ) )
        {
            return text;
        }
        return new String( Base64.getDecoder().decode( text.substring( MARKER.length() ) ), StandardCharsets.UTF_8 );
    }
}
