// Stand-in for the vendor's button-row layout: buttons of one width, right-aligned in a row.
package com.ralnoro.workspace;

import java.awt.FlowLayout;

public class WsButtonsLayout extends FlowLayout
{
    private static final long serialVersionUID = 1L;

    public WsButtonsLayout()
    {
        super( FlowLayout.RIGHT );
    }

    public WsButtonsLayout( int align )
    {
        super( align );
    }
}
