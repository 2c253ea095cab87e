// Stand-in for the vendor's session service: session contexts over user contexts, each with
// its set of lock owners.
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.List;

public class SessionService implements SessionServiceInterface
{
    public SessionContextInterface newSessionContext( final UserContextInterface userContext )
    {
        return new SessionContextInterface()
        {
            private List m_locks = new ArrayList();
            private boolean m_destroyed;

            public UserContextInterface getUserContext()
            {
                return m_destroyed ? null : userContext;
            }

            public synchronized Object lock( String owner ) throws LockingException
            {
                if ( m_destroyed )
                {
                    throw new LockingException( "The session context was destroyed." );
                }
                Object lock = new Object[] { owner };
                m_locks.add( lock );
                return lock;
            }

            public synchronized void unlock( Object lock ) throws LockingException
            {
                if ( !m_locks.remove( lock ) )
                {
                    throw new LockingException( "The lock is not held." );
                }
            }

            public synchronized boolean isLocked()
            {
                return !m_locks.isEmpty();
            }

            public synchronized void destroy()
            {
                m_destroyed = true;
                m_locks.clear();
            }
        };
    }
}
