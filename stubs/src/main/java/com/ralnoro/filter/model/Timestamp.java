// Stand-in for the vendor's filter model: a time interval value ([days:]hours:minutes:seconds), comparable like a date.
package com.ralnoro.filter.model;

import java.util.Date;

public class Timestamp extends Date
{
    private static final long serialVersionUID = 1L;

    /** How interval values are written. */
    public static final String fmt = "[days:]hh:mm:ss";

    public Timestamp(long millis)
    {
        super(millis);
    }

    /** Reads [days:]hours:minutes:seconds[.fraction]; IllegalArgumentException when it cannot. */
    public static Date valueOf(String text)
    {
        if (text == null)
            throw new IllegalArgumentException("No interval");
        String[] f = text.trim().split(":");
        if (f.length < 3 || f.length > 4)
            throw new IllegalArgumentException("Not an interval: " + text);
        try
        {
            long days = f.length == 4 ? Long.parseLong(f[0]) : 0;
            int o = f.length == 4 ? 1 : 0;
            long ms = Math.round(Double.parseDouble(f[o + 2]) * 1000);
            return new Timestamp((((days * 24 + Long.parseLong(f[o])) * 60 + Long.parseLong(f[o + 1])) * 60) * 1000 + ms);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("Not an interval: " + text);
        }
    }
}
