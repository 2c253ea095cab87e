// Stand-in for the vendor's management helper: editable copies of metadata objects, and a server
// definition (a deployed component with the store and repository context it was read in).
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Component;
import java.rmi.RemoteException;

import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.Workspace;

public class Server
{
    private MdObjectStore m_store;
    private String m_strContext;
    private DeployedComponent m_component;
    private Component m_parent;

    public Server( MdObjectStore store, String context, DeployedComponent component )
    {
        m_store = store;
        m_strContext = context;
        m_component = component;
    }

    public DeployedComponent getDeployedComponent()
    {
        return m_component;
    }

    /** @return the repository FQID ("A0000001.reposid") the server is defined in */
    public String getContext()
    {
        return m_strContext;
    }

    public MdObjectStore getStore()
    {
        return m_store;
    }

    public void setParentComponent( Component parent )
    {
        m_parent = parent;
    }

    public Component getParentComponent()
    {
        return m_parent;
    }

    /** @return the prototype the component was made from */
    public Prototype getDeployedComponentPrototype( Component parent ) throws MdException, RemoteException
    {
        Prototype prototype = m_component.getUsingPrototype();
        if ( prototype == null )
        {
            throw new MdException( "No prototype was found for " + m_component.getName() + "." );
        }
        return prototype;
    }

    /** @return the handler of a kind of connection: the stand-in has none, so connections offer no extra actions */
    public ServerConnectionInterface getServerConnection( Connection connection )
    {
        return null;
    }

    public static boolean isObjectSpawner( DeployedComponent component )
    {
        try
        {
            return "IOM Spawner".equalsIgnoreCase( component.getClassIdentifier() );
        }
        catch ( RemoteException ex )
        {
            Workspace.getDefaultLogger().error( "", ex );
            return false;
        }
    }

    /** @return a copy of the object in a new store, to edit and write back, or null */
    public static Root createNewEditableObject( Root object )
    {
        try
        {
            return Workspace.getMdFactory().createComplexMetadataObject( Workspace.getMdFactory().createObjectStore(), object );
        }
        catch ( Exception ex )
        {
            Workspace.getDefaultLogger().error( "", ex );
            return null;
        }
    }
}
