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

    /** Called after validateData passed, when the wizard leaves the page forward; stores the page's data. */
    public void onNext()
    {
        try
        {
            moveDataToStore();
        }
        catch ( Exception ex )
        {
            MessageUtil.displayMessage( ex.getLocalizedMessage(), javax.swing.JOptionPane.ERROR_MESSAGE );
        }
    }

    /** Called when the wizard leaves the page backward. */
    public void onBack()
    {
    }
}
