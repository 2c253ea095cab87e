// Stand-in for the vendor's IServer helper: narrows a reference to the metadata server's IServer interface.
package com.ralnoro.meta.SASOMI;

public final class IServerHelper {

    private IServerHelper() {
    }

    /** The IServer the reference stands for, or null when it is none. */
    public static IServer narrow(Object reference) {
        Object o = com.ralnoro.metadata.remote.MdCorbaRef.target(reference);
        return o instanceof IServer ? (IServer) o : null;
    }
}
