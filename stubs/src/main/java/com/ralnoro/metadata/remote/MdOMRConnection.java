// Stand-in for the vendor's metadata server connection: hands out the raw OMI handle (which also serves IServer and ISecurity) of a login to the metadata server stand-in.
package com.ralnoro.metadata.remote;

import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.ISecurity;
import com.ralnoro.meta.SASOMI.IServer;

import java.rmi.RemoteException;

/**
 * One logged-on connection.
 */
public class MdOMRConnection {

    private final MdFactoryImpl m_factory;
    private MdOMIHandle m_handle;
    /** False once the handle was set from another connection, which then owns it. */
    private boolean m_ownsHandle = true;

    MdOMRConnection(MdFactoryImpl factory, MdOMIHandle handle) {
        m_factory = factory;
        m_handle = handle;
    }

    /** The raw OMI handle; null once the connection is closed. */
    public IOMI getCMRHandle() throws RemoteException {
        return m_handle;
    }

    /** Uses another connection's OMI handle. */
    public void setCMRHandle(IOMI handle) throws RemoteException {
        m_handle = (MdOMIHandle) handle;
        m_ownsHandle = false;
    }

    public MdFactory getFactory() {
        return m_factory;
    }

    /** The version the server reports, e.g. 9400. */
    public int getPlatformVersion() throws RemoteException, MdException {
        return m_factory.server().getPlatformVersion();
    }

    public int getPlatformVersion(IServer server) throws RemoteException {
        return m_factory.server().getPlatformVersion();
    }

    /** The handle serves IServer too. */
    public IServer MakeIServerConnection(IOMI handle) throws RemoteException {
        // A stopped server takes no new administration connections.
        if ("STOPPED".equals(MdServer.getServer().getState())) {
            throw new RemoteException("The metadata server is not running.");
        }
        return (IServer) handle;
    }

    /** The handle serves ISecurity too. */
    public ISecurity MakeISecurityConnection(IOMI handle) throws RemoteException {
        return (ISecurity) handle;
    }

    /** The IServer shares the OMI handle: nothing to close on its own. */
    public void closeIServerConnection(IServer server) throws RemoteException {
    }

    /** Logs off: the handle refuses further requests and the factory gets no more events. */
    public void closeOMRConnection() throws RemoteException {
        if (m_handle != null && m_ownsHandle) {
            m_handle.close();
        }
        m_handle = null;
        m_factory.closed();
    }

    // ---- added for 017 services: the connection's properties (host, port, user, password of the login)

    private final java.util.Properties m_cmrProperties = new java.util.Properties();

    void setCMRProperties(String host, String port, String user, String password) {
        if (host != null) m_cmrProperties.setProperty("host", host);
        if (port != null) m_cmrProperties.setProperty("port", port);
        if (user != null) m_cmrProperties.setProperty("user", user);
        if (password != null) m_cmrProperties.setProperty("password", password);
    }

    /** host, port, user and password of the login of this connection. */
    public java.util.Properties getCMRProperties() throws RemoteException, MdException {
        return (java.util.Properties) m_cmrProperties.clone();
    }

    // ---- added for 011 bilineage: a factory made before its login gets its handle here
    void bind(MdOMIHandle handle, String host, String port, String user, String password) {
        m_handle = handle;
        m_ownsHandle = true;
        setCMRProperties(host, port, user, password);
    }
}
