// Stand-in for the vendor's user service: logs the user in to the metadata server that the
// OMI login options (host, port) name; a refused login throws LoginServiceException.
package com.ralnoro.services.user;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.services.deployment.PlatformServices;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.security.LoginServiceException;

import java.util.HashMap;
import java.util.Map;

public class UserService implements UserServiceInterface
{
    private boolean m_groupLoginEnabled;
    private Map m_profiles = new HashMap();

    public UserService()
    {
        m_profiles.put( "global", new ProfileDomain( "global" ) );
    }

    /** Single sign-on: no client domain user reaches this stand-in server. */
    public UserContextInterface newUser( String user, String password )
    {
        throw new UserInitializationException( new UserContext( user, null, null ),
                new Exception[] { new UserUnknownException( "No single sign-on user is known to the server." ) } );
    }

    public UserContextInterface newUser( String user, String password, String domain )
    {
        Map options = PlatformServices.getLoginOptions();
        String host = (String) options.get( "host" );
        String port = (String) options.get( "port" );
        try
        {
            MdFactoryImpl.logon( host, port, user, password );
            return new UserContext( user, domain, OMIServer.getServer() );
        }
        catch ( MdException ex )
        {
            throw new LoginServiceException( ex.getLocalizedMessage() );
        }
    }

    public void setGroupLoginEnabled( boolean enabled )
    {
        m_groupLoginEnabled = enabled;
    }

    public ProfileDomain getProfileDefinition( String name )
    {
        return (ProfileDomain) m_profiles.get( name );
    }
}
