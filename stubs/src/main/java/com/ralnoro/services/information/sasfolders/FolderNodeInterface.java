// Stand-in for the vendor's SAS folders folder node.
package com.ralnoro.services.information.sasfolders;

public interface FolderNodeInterface extends ContainerNodeInterface {
}
