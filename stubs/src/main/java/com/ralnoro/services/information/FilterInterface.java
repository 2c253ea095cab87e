// Stand-in for the vendor's information-services search filter: the type, name and repository of the objects to find.
package com.ralnoro.services.information;

public interface FilterInterface {

    void setType(String type);

    String getType();

    void setName(String name);

    /** @return the name the objects must have, or null for any name */
    String getName();

    /** @param reposId the repository to search (its FQID or its id), or null for the default one */
    void setOMRRepository(String reposId);

    String getOMRRepository();
}
