/*
 * Supplies a login configuration whose options carry the host, port, domain and repository given
 * at construction. getAppConfigurationEntry returns a single REQUIRED entry for the named login
 * module, whatever application name is asked for. refresh does nothing because the options never
 * change after construction.
 */
package com.ralnoro.console.plugins.bilineage;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * 
 * This class is used to store the connection options and get the login module
 * @see javax.security.auth.login.Configuration
 */
public class ImpactConfiguration extends Configuration {
    Map options = new HashMap();
    
    public ImpactConfiguration(String host, String port, String domain, String repository) {
        options.put("host", host);
        options.put("port", port);
        options.put("domain", domain);        
        options.put("repository", repository);        
    }
    
    public AppConfigurationEntry[] getAppConfigurationEntry(String applicationName) {

        AppConfigurationEntry[] result = new AppConfigurationEntry[1];
        result[0] = new AppConfigurationEntry("com.ralnoro.services.security.login.OMILoginModule", AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options);
        return result;
    }
    
    public void refresh() {
    }
    

}
