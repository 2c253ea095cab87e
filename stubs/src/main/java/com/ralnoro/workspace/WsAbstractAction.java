// Stand-in for the vendor's workspace action: a Swing action with a menu-support id (the menu it belongs to).
package com.ralnoro.workspace;

import javax.swing.AbstractAction;

public abstract class WsAbstractAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    private String m_menuSupportId;

    public WsAbstractAction()
    {
        super();
    }

    public WsAbstractAction( String name )
    {
        super( name );
    }

    public void setMenuSupportId( String id )
    {
        m_menuSupportId = id;
    }

    public String getMenuSupportId()
    {
        return m_menuSupportId;
    }

    // ---- added for 011 bilineage: an action described by bundle keys <prefix>.Name.txt (text, "&" marks the
    // mnemonic), <prefix>.ToolTip.txt and <prefix>.Icon.image (both optional)

    /** An icon that takes the room of an icon in menus. */
    public static final javax.swing.Icon BLANK_ACTION_ICON = new javax.swing.ImageIcon(
        new java.awt.image.BufferedImage( 16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB ) );

    private boolean m_bHidable;
    private boolean m_bSelectedItemsState;

    public WsAbstractAction( WAdminResource bundle, String prefix )
    {
        super();
        com.ralnoro.console.utils.MnemonicModel.setActionTextAndMnemonic( this, bundle.getString( prefix + ".Name.txt" ),
            bundle.getRawString( prefix + ".ToolTip.txt" ) );
        if ( bundle.getRawString( prefix + ".Icon.image" ) != null )
            setIcon( bundle.getImageIcon( prefix + ".Icon.image" ) );
    }

    /** @param enabled whether the action starts enabled */
    public WsAbstractAction( WAdminResource bundle, String prefix, boolean enabled )
    {
        this( bundle, prefix );
        setEnabled( enabled );
    }

    /** @param mnemonic the mnemonic key code */
    public WsAbstractAction( WAdminResource bundle, String prefix, int mnemonic )
    {
        this( bundle, prefix );
        putValue( MNEMONIC_KEY, Integer.valueOf( mnemonic ) );
    }

    public void setHidable( boolean hidable )
    {
        m_bHidable = hidable;
    }

    public boolean isHidable()
    {
        return m_bHidable;
    }

    /** The selected state of the action's check or radio items. */
    public void setSelectedItemsState( boolean selected )
    {
        m_bSelectedItemsState = selected;
        putValue( SELECTED_KEY, Boolean.valueOf( selected ) );
    }

    public boolean getSelectedItemsState()
    {
        return m_bSelectedItemsState;
    }

    public void setText( String text )
    {
        putValue( NAME, text );
    }

    public void setToolTipText( String text )
    {
        putValue( SHORT_DESCRIPTION, text );
    }

    public void setIcon( javax.swing.Icon icon )
    {
        putValue( SMALL_ICON, icon );
    }

    public void setMnemonic( char c )
    {
        putValue( MNEMONIC_KEY, Integer.valueOf( Character.toUpperCase( c ) ) );
    }

    public void setMnemonicIndex( int index )
    {
        putValue( DISPLAYED_MNEMONIC_INDEX_KEY, Integer.valueOf( index ) );
    }

    public int getMnemonicIndex()
    {
        Object v = getValue( DISPLAYED_MNEMONIC_INDEX_KEY );
        return v instanceof Integer ? ( (Integer) v ).intValue() : -1;
    }

    /** An inactive action cannot be used (it is disabled). */
    public void setActive( boolean active )
    {
        setEnabled( active );
    }

    public boolean isActive()
    {
        return isEnabled();
    }
}
