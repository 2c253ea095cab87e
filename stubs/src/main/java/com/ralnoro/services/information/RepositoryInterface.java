// Stand-in for the vendor's information-services repository: a repository of the metadata server.
package com.ralnoro.services.information;

public interface RepositoryInterface {

    String getName();

    /** The repository's 8-character id. */
    String getId();
}
