// Stand-in for the vendor's metadata type DeployedDataPackage (a package of data deployed on a server): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface DeployedDataPackage extends Root {
}
