// Stand-in for the vendor's smart server objects: a server component (serving its logical servers) or a logical server.
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIServer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ServerObject extends MetadataObject implements ServerInterface, LogicalServerInterface {

    private final OMIServer m_server;
    private final Root m_object;

    public ServerObject(OMIServer server, Root object) {
        super(server, object);
        m_server = server;
        m_object = object;
    }

    /** The logical servers that use this server component. */
    public List getServed() throws ServiceException, RemoteException {
        List served = new ArrayList();
        try {
            for (Object user : ((DeployedComponent) m_object).getUsedByComponents()) {
                if (user instanceof LogicalServer) {
                    served.add(new ServerObject(m_server, (Root) user));
                }
            }
        } catch (MdException e) {
            throw new ServiceException(e);
        }
        return served;
    }
}
