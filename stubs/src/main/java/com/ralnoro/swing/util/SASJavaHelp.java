// Stand-in for the vendor's help viewer: opens the help topic's page in the browser when the
// desktop has one.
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
            }
        }
        catch ( Exception ex )
        {
            java.util.logging.Logger.getLogger( "console" ).warning( ex.getLocalizedMessage() );
        }
    }
}
