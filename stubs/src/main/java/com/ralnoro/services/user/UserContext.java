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

    /** The logins held for authentication domains, by domain name (005 GridManager). */
    private java.util.Map<String, UserIdentityInterface> m_identities = new java.util.HashMap<String, UserIdentityInterface>();

    public void addIdentity( String domain, UserIdentityInterface identity )
    {
        m_identities.put( domain, identity );
    }

    /**
     * The login of this user for the authentication domain, read from the metadata server: the
     * Login objects of the user's Person (found by its login's UserID) whose Domain has that
     * name, then, with includeGroups, those of the person's groups; null when none.
     */
    public UserIdentityInterface getIdentityByDomain( String domain, boolean includeGroups )
    {
        if ( m_identities.containsKey( domain ) )
        {
            return m_identities.get( domain );
        }
        com.ralnoro.metadata.remote.MdFactory factory = com.ralnoro.workspace.Workspace.getMdFactory();
        if ( factory == null || domain == null )
        {
            return null;
        }
        try
        {
            com.ralnoro.metadata.remote.MdObjectStore store = factory.createObjectStore();
            String search = "<XMLSELECT search=\"Login[@UserID='" + m_name + "']\"/>";
            for ( Object repository : factory.getOMIUtil().getRepositories() )
            {
                List logins = factory.getOMIUtil().getMetadataObjectsSubset( store,
                    ( (com.ralnoro.metadata.remote.Root) repository ).getFQID(), "Login", 392, search );
                for ( Object login : logins )
                {
                    List identities = new ArrayList( ( (com.ralnoro.metadata.remote.Root) login ).getAssociation( "AssociatedIdentity" ) );
                    if ( includeGroups && !identities.isEmpty() )
                    {
                        identities.addAll( ( (com.ralnoro.metadata.remote.Root) identities.get( 0 ) ).getAssociation( "IdentityGroups" ) );
                    }
                    for ( Object identity : identities )
                    {
                        for ( Object l : ( (com.ralnoro.metadata.remote.Root) identity ).getAssociation( "Logins" ) )
                        {
                            com.ralnoro.metadata.remote.Root domainLogin = (com.ralnoro.metadata.remote.Root) l;
                            List domains = domainLogin.getAssociation( "Domain" );
                            if ( !domains.isEmpty() && domain.equals( ( (com.ralnoro.metadata.remote.Root) domains.get( 0 ) ).getName() ) )
                            {
                                java.util.Map attrs = domainLogin.getAttrs();
                                return new SimpleUserIdentity( (String) attrs.get( "UserID" ), (String) attrs.get( "Password" ), domain );
                            }
                        }
                    }
                }
            }
        }
        catch ( Exception ex )
        {
            com.ralnoro.workspace.Workspace.getDefaultLogger().error( ex.getLocalizedMessage() );
        }
        return null;
    }
}
