package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateListener;
import com.ralnoro.management.servers.administrator.ServerStateModelInterface;

/**
 * AdministerAction is the base for server actions that follow the state
 * of the administered server.
 */

public abstract class AdministerAction extends ServerAction implements ServerStateListener{

    /**
     * The server being administered.
     */
    private ServerAdministratorInterface m_serverAdmin = null;

    /**
     * Server state model
     */
    private ServerStateModelInterface m_mdlState = null;

    /**
     * Constructor
     * 
     * @param server The server
     */
    public AdministerAction(ServerAdministratorInterface server)
    {
        // The administrator must also implement ServerInterface, otherwise this cast throws
        // ClassCastException.
        super((ServerInterface)server);
        setServer(server);
        // Starts disabled; subclasses enable it from server state events.
        setEnabled(false);
    }

    /**
     * @return the Server that is being administered.
     */
    protected ServerAdministratorInterface getServer()
    {
        return m_serverAdmin;
    }

    /**
     * @param server the server that is being administered.
     */
    public void setServer(ServerAdministratorInterface server)
    {
        m_serverAdmin = server;
        
        // Detach from the previous model first, so a server switch never leaves this action
        // listening to the old server.
        removeServerStateListener();
        
        //Instantiates our model and listener
        m_mdlState = ServerFactory.getServerStateModel(server);
        m_mdlState.addServerStateListener(this);
    }

    /**
     * Stops listening to the server state.
     */
    public void dispose()
    {
        removeServerStateListener();
    }

    /**
     * The null check makes the first setServer call and repeated dispose calls do nothing extra.
     */
    private void removeServerStateListener()
    {
        if (m_mdlState != null)
        {
            m_mdlState.removeServerStateListener(this);
            m_mdlState = null;
        }
    }
}
