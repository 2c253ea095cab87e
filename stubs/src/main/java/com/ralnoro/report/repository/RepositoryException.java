// Stand-in for the vendor's report repository error: a repository could not be read.
package com.ralnoro.report.repository;

public class RepositoryException extends Exception {

    public RepositoryException(String message) {
        super(message);
    }

    public RepositoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
