package com.ralnoro.console;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.List;

/**
 * What the console offers its plug-ins.
 */
public interface ConsoleInterface
{
    public void addConsoleListener( ConsoleChangeListener listener );

    public void removeConsoleListener( ConsoleChangeListener listener );

    /**
     * @return the current repository, or null when there is none
     */
    public CMetadata getDefaultRepository();

    /**
     * @return all repositories of the connected server
     */
    public CMetadata[] getRepositories();

    public boolean isConnected();

    public SessionContextInterface getSessionContext();

    public IOMI getOMIConnection();

    public String getServerName();

    public String getServerPort();

    public String getServerUserId();

    public void setStatusLineText( String text );

    /**
     * @param element the element whose property dialog is built
     * @return a modifiable list of the tabs that extension plug-ins contribute
     */
    public List getExtendedPropertyTabs( ElementInterface element );

    /**
     * @return the loaded navigation plug-ins
     */
    public List getNavigationPlugins();
}
