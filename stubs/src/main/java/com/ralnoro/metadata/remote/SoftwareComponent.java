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
}
