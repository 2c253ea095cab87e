// Stand-in for the vendor's help viewer: opens the help topic's page in the browser when the
// desktop has one, and says so where it cannot.
package com.ralnoro.swing.util;

import java.awt.Desktop;
import java.net.URI;

public class SASJavaHelp
{
    private String m_product;

    public SASJavaHelp( String product )
    {
        m_product = product;
    }

    public void showContext( String topic )
    {
        try
        {
            if ( Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) )
            {
                Desktop.getDesktop().browse( new URI( "help:/" + m_product + "/" + topic ) );
                return;
            }
        }
        catch ( Exception ex )
        {
            java.util.logging.Logger.getLogger( "console" ).warning( ex.getLocalizedMessage() );
        }
        // as the console's help actions say where no browser opens the page
        com.ralnoro.workspace.MessageUtil.displayMessage( "The help for " + m_product + " could not be opened." );
    }
}
