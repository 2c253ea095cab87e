// Stand-in for the vendor's report repository sort order: the order directory listings come back in (by name).
package com.ralnoro.report.repository;

public final class SortOrder {

    public static final SortOrder ASCENDING = new SortOrder(true);
    public static final SortOrder DESCENDING = new SortOrder(false);

    private final boolean m_ascending;

    private SortOrder(boolean ascending) {
        m_ascending = ascending;
    }

    public boolean isAscending() {
        return m_ascending;
    }
}
