// Stand-in for the vendor's "user not known to the server" failure.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;

public class UserUnknownException extends ServiceException
{
    private static final long serialVersionUID = 1L;

    public UserUnknownException( String message )
    {
        super( message );
    }
}
