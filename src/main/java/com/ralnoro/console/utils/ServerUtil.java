/*
 * Static helpers for console server access. serverStatus sends a state query through the server's
 * Status call and maps the reply onto the STATUS_ constants. The platform version, read first,
 * decides which tag form the request and reply use. getServerInterface picks a ServerInterface
 * from a session's user context. With no argument it uses the session of the current console.
 */
package com.ralnoro.console.utils;

import com.ralnoro.console.visuals.ConsoleViewManager;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.List;

import org.omg.CORBA.StringHolder;

/**
 * <p/> ServerUtil Used to provide standard utils for SASObject Servers
 */

public class ServerUtil {
    /**
     * Codes returned by serverStatus. STATUS_ERROR covers state text it does not recognize, and
     * STATUS_STOPPED covers any exception while querying or parsing.
     */
    public final static int STATUS_ERROR = -1;
    public final static int STATUS_OK = 0;
    public final static int STATUS_PAUSED = 1;
    public final static int STATUS_STOPPED = 2;
    public final static int STATUS_PAUSED_ADMIN = 3;

    public static int serverStatus(IServer iserver) {
        int rc = STATUS_ERROR;
        String statusStr = null;
        int preStatusI = -1;
        int postStatusI = -1;

        StringHolder returnInfo = new StringHolder("");
        String options = ""; // currently no options
        int platformVersion;

        // If the platform version cannot be read, 9200 is assumed, which selects the newer
        // ServerState tag form below.
        try {
            platformVersion = Workspace.getMdFactory().getConnection()
                    .getPlatformVersion(iserver);
        }
        catch (Exception e) {
            platformVersion = 9200;
        }

        try {
            // Versions below 9200 use the older tag. For example, 9100 sends <state/> and expects
            // <state>0</state> back, while 9200 or above sends <ServerState/>.
            String inmeta = platformVersion < 9200 ? "<state/>"
                    : "<ServerState/>";
            rc = iserver.Status(inmeta,
                                returnInfo, options);

            String preStatus = platformVersion < 9200 ? "<state>"
                    : "<ServerState>";
            String postStatus = platformVersion < 9200 ? "</state>"
                    : "</ServerState>";

            // The state text is whatever lies between the opening and closing tags. If the closing
            // tag is missing, indexOf gives -1, substring throws, and the catch returns
            // STATUS_STOPPED.
            preStatusI = returnInfo.value.indexOf(preStatus);
            postStatusI = returnInfo.value.indexOf(postStatus);
            statusStr = returnInfo.value.substring(preStatusI
                    + preStatus.length(), postStatusI);

            // Older numeric values must be exactly "0" or "1". Named values are matched ignoring
            // case, so a newer server returning <ServerState>admin</ServerState> yields
            // STATUS_PAUSED_ADMIN.
            if (platformVersion < 9200) {
                // Older metadata server reports a numeric state
                rc = statusStr.equals("0") ? STATUS_OK
                        : statusStr.equals("1") ? STATUS_PAUSED : STATUS_ERROR;
            }
            else {
                // Newer metadata server reports a named state
                rc = statusStr.equalsIgnoreCase("ONLINE") ? STATUS_OK
                        : statusStr.equalsIgnoreCase("OFFLINE") ? STATUS_PAUSED
                                : statusStr.equalsIgnoreCase("ADMIN") ? STATUS_PAUSED_ADMIN
                                        : STATUS_ERROR;

            }
        }
        catch (Exception e) {
            // Any failure, whether the Status call throws or the reply cannot be cut apart,
            // reports the server as stopped rather than as an error.
            rc = STATUS_STOPPED;
        }
        return rc;
    }

    /**
     * Returns the <tt>SessionContextInterface</tt> objec to identify the session which
     * is in <tt>MainConsole</tt>.
     *
     * @return <tt>SessionContextInterface</tt>
     */
    public static SessionContextInterface getSessionContextInterface() {
        // Relies on ConsoleViewManager already holding a console, and returns whatever session
        // that console currently has.
        return ConsoleViewManager.getConsole().getSessionContext();
    }

    /**
     * Returns the <tt>ServerInteface</tt> from metadata connection.
     *
     * @return
     * @throws RemoteException
     */
    public static ServerInterface getServerInterface()
            throws RemoteException {

        return getServerInterface(getSessionContextInterface());
    }

    /**
     * Returns the <tt>ServerInterface</tt> from given session object
     *
     * @param session
     * @return
     * @throws RemoteException
     */
    public static ServerInterface getServerInterface(
            SessionContextInterface session) throws RemoteException {

        ServerInterface serverInt = null;
        // Only the first server in the user context is used. An empty list makes the result null,
        // so callers must handle null.
        List allServers = session.getUserContext().getServers();
        if (!allServers.isEmpty()) {
            serverInt = (ServerInterface) allServers.get(0); //default to first
        }
        else {
            Workspace.getDefaultLogger().debug("RepositoryRootNode: init - no ServerInterface object");
        }
        return serverInt;
    }

}
