// Stand-in for the vendor's job editor tab holding a job's process-flow diagram.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.wadmin.pfd.PFDPanel;
import com.ralnoro.workspace.WAPropertyTab;

public class WAPFDPropertyTab extends WAPropertyTab {

    private static final long serialVersionUID = 1L;

    private final PFDPanel m_panel = new PFDPanel();

    public PFDPanel getPFDPanel() {
        return m_panel;
    }
}
