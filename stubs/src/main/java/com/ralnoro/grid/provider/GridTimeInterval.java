// Stand-in for the vendor's grid provider API: a length of time (shown as hours:minutes:seconds).
package com.ralnoro.grid.provider;

public class GridTimeInterval
{
    private final long m_millis;

    public GridTimeInterval(long millis) { m_millis = millis; }

    public long getMillis() { return m_millis; }

    public String toString()
    {
        long s = m_millis / 1000;
        return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}
