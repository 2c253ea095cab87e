// Stand-in for the vendor's report repository error: the path names no directory of the repository.
package com.ralnoro.report.repository;

public class RepositoryNotFoundException extends RepositoryException {

    public RepositoryNotFoundException(String message) {
        super(message);
    }
}
