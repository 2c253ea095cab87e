// Stand-in for the vendor's wizard page: a property tab with a prompt shown above it and hooks the wizard calls on Next and Back.
package com.ralnoro.workspace;

public class WsDescriptionWizardTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;

    private String m_description;

    public WsDescriptionWizardTab()
    {
        this( "" );
    }

    public WsDescriptionWizardTab( String description )
    {
        super();
        m_description = description;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription( String description )
    {
        m_description = description;
    }

    /** Called when the wizard leaves the page forward, after the page validated and saved its data. */
    public void onNext()
    {
    }

    /** Called when the wizard leaves the page backward. */
    public void onBack()
    {
    }
}
