// Stand-in for the vendor's metadata type ServerContext (an application server context, which groups logical servers): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface ServerContext extends ServerComponent {
}
