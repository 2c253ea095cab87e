// Stand-in for the vendor's Information Map metadata error.
package com.ralnoro.iquery.metadata;

public class MetadataException extends Exception {

    public MetadataException(String message) {
        super(message);
    }
}
