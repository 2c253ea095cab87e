// Stand-in for the vendor's server connection: an open connection to a running server.
package com.ralnoro.services.connection;

public interface ConnectionInterface {

    void close() throws ConnectionFactoryException;

    /** The server's object (for a workspace server: a session, narrowed by IWorkspaceHelper). Added for 011 bilineage. */
    default org.omg.CORBA.Object getObject() {
        return new com.ralnoro.metadata.remote.MdCorbaRef(new com.ralnoro.iom.SAS.WorkspaceSession());
    }
}
