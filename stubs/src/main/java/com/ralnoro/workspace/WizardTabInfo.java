// Stand-in for the vendor's wizard page record: the page a WAWizardDialog added under an id.
package com.ralnoro.workspace;

public class WizardTabInfo
{
    private final String m_id;
    private final WAPanel m_tab;

    public WizardTabInfo( String id, WAPanel tab )
    {
        m_id = id;
        m_tab = tab;
    }

    public String getId()
    {
        return m_id;
    }

    public WAPanel getTab()
    {
        return m_tab;
    }
}
