// Stand-in for the vendor's metadata type ServerComponent (a server): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface ServerComponent extends SoftwareComponent, DeployedComponent {
    AssociationList getUsedByComponents() throws java.rmi.RemoteException, MdException;
    /** The server's properties as an association list (005 GridManager reads it so). */
    AssociationList getProperties() throws java.rmi.RemoteException, MdException;
}
