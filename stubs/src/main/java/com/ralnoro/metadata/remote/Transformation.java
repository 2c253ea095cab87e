// Stand-in for the vendor's metadata type Transformation (a transformation, e.g. a server's initialization or load balancing): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Transformation extends AbstractTransformation {
    String getTransformRole() throws RemoteException;
    /** Sets the role; the int is the change state the vendor API takes (ignored). */
    void setTransformRole(String role, int state) throws RemoteException;
    void setUsingPrototype(Prototype prototype) throws RemoteException;
}
