// Stand-in for the vendor's internal frame of the workspace desktop, holding a view.
package com.ralnoro.workspace;

import javax.swing.JInternalFrame;

public class WAInternalFrame extends JInternalFrame {

    private static final long serialVersionUID = 1L;

    private WsOMAView m_view;

    public WAInternalFrame(WsOMAView view, String title) {
        super(title, true, true, true, true);
        m_view = view;
    }

    public WsOMAView getView() {
        return m_view;
    }
}
