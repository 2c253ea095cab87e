// Stand-in for the vendor's platform services registry: finds a started service by the
// interfaces it implements, and holds the JAAS login configuration.
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.ServiceTemplate;

import javax.security.auth.login.AppConfigurationEntry;

public class PlatformServices
{
    private static PlatformServicesConfiguration s_configuration;
    private static AppConfigurationEntry[] s_loginEntries;

    public static void setServicesConfiguration( PlatformServicesConfiguration configuration )
    {
        s_configuration = configuration;
    }

    public static PlatformServicesConfiguration getServicesConfiguration()
    {
        return s_configuration;
    }

    public static void setJAASAppConfigurationEntry( AppConfigurationEntry[] entries )
    {
        s_loginEntries = entries;
    }

    /** @return the options of the OMI login module now configured */
    public static java.util.Map getLoginOptions()
    {
        return s_loginEntries == null || s_loginEntries.length == 0 ? new java.util.HashMap() : s_loginEntries[0].getOptions();
    }

    /**
     * @return the started service that implements every type of the template
     * @throws ServiceException when none does
     */
    public static Object findService( ServiceTemplate template ) throws ServiceException
    {
        Object[] services = CorePlatformServices.getServices();
        for ( int i = 0; i < services.length; i++ )
        {
            boolean matches = true;
            for ( int t = 0; t < template.getTypes().length; t++ )
            {
                matches &= template.getTypes()[t].isInstance( services[i] );
            }
            if ( matches )
            {
                return services[i];
            }
        }
        throw new ServiceException( "No service implements " + java.util.Arrays.asList( template.getTypes() ) );
    }
}
