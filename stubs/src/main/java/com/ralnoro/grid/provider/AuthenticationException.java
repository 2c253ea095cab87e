// Stand-in for the vendor's grid provider API: the grid refused the user and password.
package com.ralnoro.grid.provider;

public class AuthenticationException extends GridException
{
    private static final long serialVersionUID = 1L;

    public AuthenticationException(String message)
    {
        super(message);
    }

    public AuthenticationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
