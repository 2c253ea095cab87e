// Stand-in for the vendor's user context: a logged-in user and the servers it reaches.
package com.ralnoro.services.user;

import com.ralnoro.services.information.ServerInterface;

import java.util.List;

public interface UserContextInterface
{
    public String getName() throws java.rmi.RemoteException;

    public String getDomain();

    /** @return the server that authenticated the user, or null when the login failed */
    public ServerInterface getAuthServer();

    /** @return the servers the user reaches (the metadata server first) */
    public List getServers();

    /** @return the repository definitions the user is connected to */
    public List getRepositories();

    /** @return the handler that answers login challenges of the servers this user reaches */
    public javax.security.auth.callback.CallbackHandler getChallengeCallbackHandler();

    public void setChallengeCallbackHandler( javax.security.auth.callback.CallbackHandler handler );

    /**
     * The login (user and password) this user holds for an authentication domain, or null when
     * there is none; added for 005 GridManager.
     */
    public UserIdentityInterface getIdentityByDomain( String domain, boolean includeGroups )
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
