// Stand-in for the vendor's report repository directory: lists its subdirectories and its entries.
package com.ralnoro.report.repository;

import java.util.List;

public interface DirectoryInterface {

    String getName();

    /** The subdirectories (the filter, a name pattern, may be null), sorted by name. */
    List listDirs(String filter, SortOrder order) throws RepositoryException;

    /** The entries (reports, information maps ...), sorted by name. */
    List listFiles(String filter, SortOrder order) throws RepositoryException;
}
