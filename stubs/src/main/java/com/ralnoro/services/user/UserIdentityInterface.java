// Stand-in for the vendor's user identity: a login (user and password) for an authentication domain.
package com.ralnoro.services.user;

public interface UserIdentityInterface
{
    public Object getPrincipal();

    public Object getCredential();
}
