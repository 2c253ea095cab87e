// Stand-in for the vendor's splittable property frame: the window a view of an object is shown in.
package com.ralnoro.workspace;

import javax.swing.JInternalFrame;

public class WASplittablePropertyFrame extends JInternalFrame {

    private static final long serialVersionUID = 1L;

    private boolean m_editable = true;

    public WASplittablePropertyFrame(com.ralnoro.metadata.remote.CMetadata object, String title) {
        super(title, true, true, true, true);
    }

    public void setEditable(boolean editable) {
        m_editable = editable;
    }

    public boolean isEditable() {
        return m_editable;
    }
}
