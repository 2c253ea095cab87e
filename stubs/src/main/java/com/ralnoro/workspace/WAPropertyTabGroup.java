// Stand-in for the vendor's group of property tabs (titles and tabs in order).
package com.ralnoro.workspace;

import java.util.ArrayList;
import java.util.List;

public class WAPropertyTabGroup
{
    private final List m_titles = new ArrayList();
    private final List m_tabs = new ArrayList();

    public void addTab( String title, WAPropertyTab tab )
    {
        m_titles.add( title );
        m_tabs.add( tab );
    }

    public int getTabCount()
    {
        return m_tabs.size();
    }

    public WAPropertyTab getTabAt( int i )
    {
        return (WAPropertyTab) m_tabs.get( i );
    }

    public String getTitleAt( int i )
    {
        return (String) m_titles.get( i );
    }
}
