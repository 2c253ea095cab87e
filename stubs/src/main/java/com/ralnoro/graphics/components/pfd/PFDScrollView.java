// Stand-in for the vendor's process-flow diagram component: a scroll pane around a diagram view.
package com.ralnoro.graphics.components.pfd;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class PFDScrollView extends JScrollPane
{
    private static final long serialVersionUID = 1L;

    public PFDScrollView(JComponent view)
    {
        super(view);
    }
}
