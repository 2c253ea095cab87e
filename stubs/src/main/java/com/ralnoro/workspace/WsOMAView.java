// Stand-in for the vendor's view of metadata objects shown in a frame.
package com.ralnoro.workspace;

public interface WsOMAView {

    WASplittablePropertyFrame getFrame();
}
