package com.ralnoro.scheduler.schmgr.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Orders date strings of the form ddMMMyyyy:HH:mm:ss (the last-executed column) by the time they
 * name. Strings that are not such dates (empty, "pending") sort before all dates, among
 * themselves by text.
 */
public class CompareDateString implements Comparator<Object>
{
    private final SimpleDateFormat m_format;

    public CompareDateString(Locale locale)
    {
        m_format = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US);
        m_format.setLenient(false);
    }

    private Date parse(Object value)
    {
        if (value == null)
            return null;
        try
        {
            synchronized (m_format)
            {
                return m_format.parse(value.toString().trim());
            }
        }
        catch (ParseException ex)
        {
            return null;
        }
    }

    public int compare(Object a, Object b)
    {
        Date da = parse(a), db = parse(b);
        if (da != null && db != null)
            return da.compareTo(db);
        if (da != null)
            return 1;
        if (db != null)
            return -1;
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
