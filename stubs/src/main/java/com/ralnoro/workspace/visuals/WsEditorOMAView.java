// Stand-in for the vendor's editor view of one metadata object.
package com.ralnoro.workspace.visuals;

public interface WsEditorOMAView extends com.ralnoro.workspace.WsOMAView {

    com.ralnoro.metadata.remote.CMetadata getObject();
}
