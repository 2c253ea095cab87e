// Stand-in for the vendor's workspace view of a metadata object: its tabs (createView) and frame title and icon.
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.CMetadata;

public class WorkspaceOMAView implements WsOMAView
{
    protected CMetadata m_metadata;
    private WASplittablePropertyFrame m_frame;

    public WorkspaceOMAView()
    {
    }

    public WorkspaceOMAView( CMetadata metadata )
    {
        m_metadata = metadata;
    }

    /** Makes the view's tabs. */
    public WAPropertyTabGroup createView()
    {
        return new WAPropertyTabGroup();
    }

    public WASplittablePropertyFrame getFrame()
    {
        return m_frame;
    }

    public void setFrame( WASplittablePropertyFrame frame )
    {
        m_frame = frame;
    }
}
