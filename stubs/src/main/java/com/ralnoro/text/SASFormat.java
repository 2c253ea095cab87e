// Stand-in for the vendor's SAS formats: looks a format up by name (only the DATETIME family here).
package com.ralnoro.text;

import java.util.Locale;

public abstract class SASFormat
{
    /** The format of this name ("DATETIME", "DATETIME16." ...); null for a format not provided. */
    public static SASFormat getInstance(String name)
    {
        return getInstance(name, Locale.getDefault());
    }

    public static SASFormat getInstance(String name, Locale locale)
    {
        if (name != null && name.toUpperCase(Locale.ROOT).startsWith("DATETIME"))
            return new SASDateTimeFormat(name);
        return null;
    }

    /** Formats a SAS value. */
    public abstract StringBuffer format(double value);

    /** Reads a value shown in this format (added for 011 bilineage; formats that cannot read refuse). */
    public Object parseObject( String text ) throws java.text.ParseException
    {
        throw new java.text.ParseException( "The format " + this + " cannot read \"" + text + "\".", 0 );
    }
}
