// Stand-in for the vendor's Swing helpers: labels whose mnemonic is marked with "&", and icons
// drawn over other icons.
package com.ralnoro.swing.visuals.util;

public class Util
{
    private Util()
    {
    }

    public static String getLabelWithoutMnemonic( String text )
    {
        if ( text == null )
        {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        for ( int i = 0; i < text.length(); i++ )
        {
            char c = text.charAt( i );
            if ( c == '&' && i + 1 < text.length() )
            {
                c = text.charAt( ++i );
            }
            buf.append( c );
        }
        return buf.toString();
    }

    /** @return the label as shown, without its mnemonic marker */
    public static String getDisplayLabel( String text )
    {
        return getLabelWithoutMnemonic( text );
    }

    /** @return the icon with a "new" mark (a small star) in its top right corner */
    public static javax.swing.Icon getNewIcon( final javax.swing.Icon icon )
    {
        return getCompoundIcon( icon, new javax.swing.Icon()
        {
            public void paintIcon( java.awt.Component c, java.awt.Graphics g, int x, int y )
            {
                int size = Math.max( 4, icon.getIconWidth() / 3 );
                int left = x + icon.getIconWidth() - size;
                g.setColor( java.awt.Color.orange );
                g.fillOval( left, y, size, size );
                g.setColor( java.awt.Color.darkGray );
                g.drawOval( left, y, size, size );
            }

            public int getIconWidth()
            {
                return icon.getIconWidth();
            }

            public int getIconHeight()
            {
                return icon.getIconHeight();
            }
        } );
    }

    /** @return an icon that paints the overlay over the base */
    public static javax.swing.Icon getCompoundIcon( final javax.swing.Icon base, final javax.swing.Icon overlay )
    {
        return new javax.swing.Icon()
        {
            public void paintIcon( java.awt.Component c, java.awt.Graphics g, int x, int y )
            {
                base.paintIcon( c, g, x, y );
                overlay.paintIcon( c, g, x, y );
            }

            public int getIconWidth()
            {
                return Math.max( base.getIconWidth(), overlay.getIconWidth() );
            }

            public int getIconHeight()
            {
                return Math.max( base.getIconHeight(), overlay.getIconHeight() );
            }
        };
    }

    // ---- added for 017 services (mnemonic helpers)

    /** @return the index in the shown label of the character marked by "&", or -1 */
    public static int getDisplayedMnemonicIndex( String text )
    {
        if ( text == null )
        {
            return -1;
        }
        int removed = 0;
        for ( int i = 0; i < text.length() - 1; i++ )
        {
            if ( text.charAt( i ) == '&' )
            {
                if ( text.charAt( i + 1 ) != '&' )
                {
                    return i - removed;
                }
                i++;
                removed++;
            }
        }
        return -1;
    }

    /** @return the key code of the character marked by "&", or 0 */
    public static int getDisplayedMnemonic( String text )
    {
        int index = getDisplayedMnemonicIndex( text );
        if ( index < 0 )
        {
            return 0;
        }
        return java.awt.event.KeyEvent.getExtendedKeyCodeForChar( getLabelWithoutMnemonic( text ).charAt( index ) );
    }

    public static void configureMnemonicForButton( javax.swing.AbstractButton button, String text )
    {
        button.setText( getLabelWithoutMnemonic( text ) );
        int index = getDisplayedMnemonicIndex( text );
        if ( index > -1 )
        {
            button.setMnemonic( getDisplayedMnemonic( text ) );
            button.setDisplayedMnemonicIndex( index );
        }
    }

    public static void configureMnemonicForLabel( javax.swing.JLabel label, String text )
    {
        label.setText( getLabelWithoutMnemonic( text ) );
        int index = getDisplayedMnemonicIndex( text );
        if ( index > -1 )
        {
            label.setDisplayedMnemonic( getDisplayedMnemonic( text ) );
            label.setDisplayedMnemonicIndex( index );
        }
    }

    /** @return the named image of the size with a "new" mark */
    public static javax.swing.Icon getNewIcon( String imageName, int size )
    {
        return getNewIcon( com.ralnoro.visuals.Resources.getImageIcon( imageName, size ) );
    }

    /** @return a label for the component with the text's mnemonic, labelling the component */
    public static javax.swing.JLabel createLabelForComponent( javax.swing.JComponent component, String text )
    {
        javax.swing.JLabel label = new javax.swing.JLabel();
        configureMnemonicForLabel( label, text );
        label.setLabelFor( component );
        return label;
    }
}
