// Stand-in for the vendor's user context.
package com.ralnoro.services.user;

import com.ralnoro.services.information.ServerInterface;

import java.util.ArrayList;
import java.util.List;

public class UserContext implements UserContextInterface
{
    private String m_name;
    private String m_domain;
    private ServerInterface m_authServer;
    private List m_servers = new ArrayList();
    private List m_repositories = new ArrayList();
    private javax.security.auth.callback.CallbackHandler m_challengeHandler;

    public UserContext( String name, String domain, ServerInterface authServer )
    {
        m_name = name;
        m_domain = domain;
        m_authServer = authServer;
        if ( authServer != null )
        {
            m_servers.add( authServer );
        }
    }

    public String getName()
    {
        return m_name;
    }

    public String getDomain()
    {
        return m_domain;
    }

    public ServerInterface getAuthServer()
    {
        return m_authServer;
    }

    public List getServers()
    {
        return m_servers;
    }

    public List getRepositories()
    {
        return m_repositories;
    }

    public javax.security.auth.callback.CallbackHandler getChallengeCallbackHandler()
    {
        return m_challengeHandler;
    }

    public void setChallengeCallbackHandler( javax.security.auth.callback.CallbackHandler handler )
    {
        m_challengeHandler = handler;
    }
}
