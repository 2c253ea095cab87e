// Stand-in for the vendor's report repository: a tree of directories holding reports and information maps.
package com.ralnoro.report.repository;

public interface Repository {

    String getName();

    /** The directory at the path below the top directory, e.g. "Shared Data/Reports". */
    DirectoryInterface getDirectory(String path) throws RepositoryException;

    /** The path of the repository's top directory. */
    String getHomeDirectory();
}
