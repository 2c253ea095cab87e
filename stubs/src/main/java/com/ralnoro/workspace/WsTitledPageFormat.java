// Stand-in for the vendor's page format with a title printed on each page.
package com.ralnoro.workspace;

import java.awt.print.PageFormat;

public class WsTitledPageFormat extends PageFormat
{
    private String m_title;

    public WsTitledPageFormat( String title )
    {
        m_title = title;
    }

    public String getTitle()
    {
        return m_title;
    }

    public void setTitle( String title )
    {
        m_title = title;
    }
}
