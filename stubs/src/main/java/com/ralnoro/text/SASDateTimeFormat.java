// Stand-in for the vendor's SAS DATETIME format: SAS datetime values are seconds since
// 01JAN1960:00:00:00 (local time); DATETIME16. shows them as ddMMMyy:hh:mm:ss.
package com.ralnoro.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SASDateTimeFormat extends SASFormat
{
    private static final long EPOCH_1960 = new GregorianCalendar(1960, Calendar.JANUARY, 1).getTimeInMillis();

    private final String m_name;

    SASDateTimeFormat(String name)
    {
        m_name = name;
    }

    /** Java milliseconds to a SAS datetime value. */
    public double convertFromJavaDate(long millis)
    {
        return (millis - EPOCH_1960) / 1000.0;
    }

    /** A SAS datetime value to Java milliseconds. */
    public long convertToJavaDate(double value)
    {
        return EPOCH_1960 + Math.round(value * 1000);
    }

    public StringBuffer format(double value)
    {
        return new StringBuffer(new SimpleDateFormat("ddMMMyy:HH:mm:ss", Locale.US).format(new Date(convertToJavaDate(value))).toUpperCase(Locale.US));
    }

    /** Reads ddMMMyy:hh:mm:ss or ddMMMyyyy:hh:mm:ss; NaN (a SAS missing value) when it cannot. */
    public double informat(String text)
    {
        if (text == null)
            return Double.NaN;
        String t = text.trim();
        String pattern = t.indexOf(':') == 9 ? "ddMMMyyyy:HH:mm:ss" : "ddMMMyy:HH:mm:ss";
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        try
        {
            return convertFromJavaDate(f.parse(t).getTime());
        }
        catch (ParseException e)
        {
            return Double.NaN;
        }
    }

    public String toString()
    {
        return m_name;
    }

    /** Reads ddMMMyy:hh:mm:ss or ddMMMyyyy:hh:mm:ss into a java.util.Date. */
    public Object parseObject(String text) throws ParseException
    {
        double value = informat(text);
        if (Double.isNaN(value))
            throw new ParseException("Not a DATETIME value: " + text, 0);
        return new Date(convertToJavaDate(value));
    }
}
