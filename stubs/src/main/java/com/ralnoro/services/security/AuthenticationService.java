// Stand-in for the vendor's authentication service: logins are checked by the metadata server.
package com.ralnoro.services.security;

public class AuthenticationService implements AuthenticationServiceInterface
{
}
