// Stand-in for the vendor's Information Map error: a resource refers to an object the server does not have.
package com.ralnoro.iquery.metadata;

public class MetadataUnresolvedException extends MetadataException {

    private final Object m_resource;

    public MetadataUnresolvedException(String message, Object resource) {
        super(message);
        m_resource = resource;
    }

    public Object getUnresolvedResource() {
        return m_resource;
    }
}
