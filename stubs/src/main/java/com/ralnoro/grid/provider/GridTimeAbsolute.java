// Stand-in for the vendor's grid provider API: a point in time (shown as ddMMMyyyy:HH:mm:ss; empty when not yet).
package com.ralnoro.grid.provider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GridTimeAbsolute
{
    private final Date m_date;

    public GridTimeAbsolute(Date date) { m_date = date; }

    public Date getDate() { return m_date; }

    public String toString()
    {
        return m_date == null || m_date.getTime() == 0 ? "" : new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US).format(m_date).toUpperCase();
    }
}
