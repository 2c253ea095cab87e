// Stand-in for the vendor's authentication service type.
package com.ralnoro.services.security;

public interface AuthenticationServiceInterface
{
}
