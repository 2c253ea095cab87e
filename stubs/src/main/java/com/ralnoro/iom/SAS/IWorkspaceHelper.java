// Stand-in for the vendor's IWorkspace helper: narrows a server connection's object to its workspace session.
package com.ralnoro.iom.SAS;

public final class IWorkspaceHelper {

    private IWorkspaceHelper() {
    }

    public static IWorkspace narrow(Object reference) {
        Object o = com.ralnoro.metadata.remote.MdCorbaRef.target(reference);
        return o instanceof IWorkspace ? (IWorkspace) o : null;
    }
}
