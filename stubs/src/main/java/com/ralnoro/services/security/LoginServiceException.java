// Stand-in for the vendor's login failure.
package com.ralnoro.services.security;

import com.ralnoro.services.ServiceException;

public class LoginServiceException extends ServiceException
{
    private static final long serialVersionUID = 1L;

    public LoginServiceException( String message )
    {
        super( message );
    }
}
