// Stand-in for the vendor's image library: loads a named image from the class path
// (com/ralnoro/visuals/images/<name>) and gives a blank placeholder of the asked size where
// the image file is missing.
package com.ralnoro.visuals;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public class Resources
{
    private Resources()
    {
    }

    public static ImageIcon getImageIcon( String name, int size )
    {
        URL url = name == null ? null : Resources.class.getResource( "images/" + name );
        if ( url != null )
        {
            return new ImageIcon( url );
        }
        return new ImageIcon( new BufferedImage( size, size, BufferedImage.TYPE_INT_ARGB ) );
    }

    public static ImageIcon getImageIcon( String name )
    {
        return getImageIcon( name, 16 );
    }
}
