// Stand-in for the vendor's deployment contract: one resource of a service configuration (a user, a repository ...) that consumers use.
package com.ralnoro.services.deployment;

public interface ConsumedResourceInterface {

    /**
     * @return the resource's unique id within its configuration.
     */
    String getID();

    String getResourceType();

    String getResourceValue();

    String getLocalizedResourceType();

    String getLocalizedResourceTypeAndValue();
}
