// Stand-in for the vendor's metadata type SoftwareComponent (an installed product): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface SoftwareComponent extends Root {
    String getClassIdentifier() throws java.rmi.RemoteException;
    void setClassIdentifier(String classIdentifier) throws java.rmi.RemoteException;
    /** The groups (Tree objects) of this component. */
    java.util.List<Tree> getSoftwareTrees() throws java.rmi.RemoteException, MdException;
    java.util.List<Tree> getSoftwareTrees(boolean isFetching) throws java.rmi.RemoteException, MdException;
    Prototype getUsingPrototype() throws java.rmi.RemoteException, MdException;
    void setUsingPrototype(Prototype prototype) throws java.rmi.RemoteException, MdException;
    String getPublicType() throws java.rmi.RemoteException;
    /** Sets the attribute; the state argument marks it changed (1) as the vendor's setters do. */
    void setClassIdentifier(String classIdentifier, int state) throws java.rmi.RemoteException;
    AssociationList getExtensions() throws java.rmi.RemoteException, MdException;
}
