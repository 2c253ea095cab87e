// Stand-in for the vendor's remote file model: the folders and files a remote file selector browses.
package com.ralnoro.swing.models.remotefileselector2;

public interface BaseRemoteFileModelInterface {

    /** The path the selector starts at. */
    String getRootPath();
}
