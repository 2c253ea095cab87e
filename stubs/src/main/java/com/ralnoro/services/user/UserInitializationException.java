// Stand-in for the vendor's failed user context creation: the failures and the context built.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;

public class UserInitializationException extends ServiceException
{
    private static final long serialVersionUID = 1L;

    private Exception[] m_exceptions;
    private UserContextInterface m_user;

    public UserInitializationException( UserContextInterface user, Exception[] exceptions )
    {
        super( exceptions.length > 0 ? exceptions[0].getLocalizedMessage() : null );
        m_user = user;
        m_exceptions = exceptions;
    }

    public Exception[] getExceptions()
    {
        return m_exceptions;
    }

    public UserContextInterface getUser()
    {
        return m_user;
    }
}
