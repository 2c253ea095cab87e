// Stand-in for the vendor's SAS folders virtual folder node: a folder the server builds, with no metadata object of its own.
package com.ralnoro.services.information.sasfolders;

public interface VirtualFolderNodeInterface extends FolderNodeInterface {
}
