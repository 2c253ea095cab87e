// Stand-in for the vendor's session lock failure.
package com.ralnoro.services.session;

import com.ralnoro.services.ServiceException;

public class LockingException extends ServiceException
{
    private static final long serialVersionUID = 1L;

    public LockingException( String message )
    {
        super( message );
    }
}
