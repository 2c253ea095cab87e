// Stand-in for the vendor's metadata type Tree (a folder or category of objects): getters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Tree extends Root {

    String getTreeType() throws RemoteException;

    String getPublicType() throws RemoteException;

    AssociationList getMembers() throws RemoteException, MdException;

    AssociationList getSubTrees() throws RemoteException, MdException;

    Tree getParentTree() throws RemoteException, MdException;
    AssociationList getMembers(boolean isFetching) throws RemoteException, MdException;
    /** The software components this tree is a group of. */
    java.util.List<SoftwareComponent> getSoftwareComponents() throws RemoteException, MdException;
    java.util.List<SoftwareComponent> getSoftwareComponents(boolean isFetching) throws RemoteException, MdException;
    void setUsingPrototype(Prototype prototype) throws RemoteException;

    void setPublicType(String publicType) throws RemoteException;
    AssociationList getSubTrees(boolean isFetching) throws RemoteException, MdException;
    void setTreeType(String treeType) throws RemoteException;
    // ---- added for 011 bilineage
    void setParentTree(Tree parent) throws RemoteException;
    AssociationList getParentTrees() throws RemoteException, MdException;
}
