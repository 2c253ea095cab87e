// Stand-in for the vendor's editor views: a view of one metadata object in a frame (see WsViewFactory).
package com.ralnoro.workspace;

import com.ralnoro.workspace.visuals.WsEditorOMAView;

public class WsEditorOMAViewBase implements WsEditorOMAView {

    private com.ralnoro.metadata.remote.CMetadata m_object;
    private WASplittablePropertyFrame m_frame;

    public void setObject(com.ralnoro.metadata.remote.CMetadata object) {
        m_object = object;
    }

    public com.ralnoro.metadata.remote.CMetadata getObject() {
        return m_object;
    }

    public WASplittablePropertyFrame getFrame() {
        return m_frame;
    }

    public void setFrame(WASplittablePropertyFrame frame) {
        m_frame = frame;
    }
}
