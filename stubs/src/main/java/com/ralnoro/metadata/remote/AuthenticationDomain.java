// Stand-in for the vendor's metadata type AuthenticationDomain (where a set of logins is valid): getters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface AuthenticationDomain extends Root {
}
