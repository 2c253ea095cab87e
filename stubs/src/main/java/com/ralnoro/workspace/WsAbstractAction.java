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
}
