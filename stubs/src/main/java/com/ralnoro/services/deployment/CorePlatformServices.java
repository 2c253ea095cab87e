// Stand-in for the vendor's core platform services: starts the services that the deployment
// XML of the configuration names (<Service class="..."/>) and hands them out.
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.logging.LoggingServiceInterface;
import com.ralnoro.services.security.AuthenticationServiceInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class CorePlatformServices
{
    private static List s_services = new ArrayList();
    private static Environment s_environment;

    public static void setEnvironment( Environment environment )
    {
        s_environment = environment;
    }

    public static void startServices() throws ServiceException
    {
        s_services.clear();
        MetadataSourceInterface[] sources = PlatformServices.getServicesConfiguration().getSources();
        try
        {
            for ( int i = 0; i < sources.length; i++ )
            {
                InputStream in = sources[i].getURL().openStream();
                NodeList services = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in )
                        .getElementsByTagName( "Service" );
                in.close();
                for ( int s = 0; s < services.getLength(); s++ )
                {
                    String className = ( (org.w3c.dom.Element) services.item( s ) ).getAttribute( "class" );
                    s_services.add( Class.forName( className ).getDeclaredConstructor().newInstance() );
                }
            }
        }
        catch ( Exception ex )
        {
            throw new ServiceException( ex, ex.getLocalizedMessage() );
        }
    }

    public static void terminateServices() throws ServiceException
    {
        s_services.clear();
    }

    static Object[] getServices()
    {
        return s_services.toArray();
    }

    private static Object find( Class type )
    {
        for ( int i = 0; i < s_services.size(); i++ )
        {
            if ( type.isInstance( s_services.get( i ) ) )
            {
                return s_services.get( i );
            }
        }
        return null;
    }

    public static UserServiceInterface getUserService()
    {
        return (UserServiceInterface) find( UserServiceInterface.class );
    }

    public static SessionServiceInterface getSessionService()
    {
        return (SessionServiceInterface) find( SessionServiceInterface.class );
    }

    public static InformationServiceInterface getInformationService()
    {
        return (InformationServiceInterface) find( InformationServiceInterface.class );
    }

    public static LoggingServiceInterface getLoggingService()
    {
        return (LoggingServiceInterface) find( LoggingServiceInterface.class );
    }

    public static AuthenticationServiceInterface getAuthenticationService()
    {
        return (AuthenticationServiceInterface) find( AuthenticationServiceInterface.class );
    }
}
