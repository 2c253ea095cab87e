// Stand-in for the vendor's Information Map metadata service factory: the service reads maps from the metadata server.
package com.ralnoro.iquery.metadata;

public class IntelligentQueryMetadataServiceFactory {

    /** The metadata service (the stand-in needs no state: maps are read through the session's factory). */
    public static Object newService() {
        return new IntelligentQueryMetadataServiceFactory();
    }
}
