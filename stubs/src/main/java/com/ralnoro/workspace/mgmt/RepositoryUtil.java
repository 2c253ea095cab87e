// Stand-in for the vendor's repository set-up utility: the repository's ACTs (a copy of the foundation's
// repository ACT), its root folder, the foundation's BI service, and the repository's update record.
package com.ralnoro.workspace.mgmt;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdOMIHandle;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.Repository;

import java.rmi.RemoteException;
import java.util.List;

public class RepositoryUtil
{
    private RepositoryUtil()
    {
    }

    private static String shortId( String reposId )
    {
        String id = reposId.startsWith( "A0000001." ) ? reposId.substring( 9 ) : reposId;
        return id.indexOf( '.' ) >= 0 ? id.substring( 0, id.indexOf( '.' ) ) : id;
    }

    private static String foundationId( MdFactory factory ) throws MdException, RemoteException
    {
        List repositories = factory.getOMIUtil().getRepositories();
        for ( int i = 0; i < repositories.size(); i++ )
        {
            Root r = (Root) repositories.get( i );
            if ( "FOUNDATION".equalsIgnoreCase( String.valueOf( r.getAttrs().get( "RepositoryType" ) ) ) )
                return shortId( r.getFQID() );
        }
        throw new MdException( "The metadata server has no foundation repository." );
    }

    private static List find( MdFactory factory, MdObjectStore store, String repos, String type, String search )
        throws MdException, RemoteException
    {
        return factory.getOMIUtil().getMetadataObjectsSubset( store, repos, type, MdOMIHandle.OMI_GET_METADATA,
            "<XMLSELECT search=\"" + search + "\"/>" );
    }

    /** The full id of the foundation's BI service (SoftwareComponent "BIP Service"). */
    public static String getFoundationRepositoryBIPService( MdFactory factory ) throws MdException, RemoteException
    {
        List found = find( factory, factory.createObjectStore(), foundationId( factory ), "SoftwareComponent", "@Name='BIP Service'" );
        if ( found.isEmpty() )
            throw new MdException( "The foundation repository has no BIP Service." );
        return ( (Root) found.get( 0 ) ).getFQID();
    }

    /** The repository's root folder (the folder tree of its SoftwareComponent). */
    public static Tree getRepositoryFolder( MdObjectStore store, String reposId ) throws MdException, RemoteException
    {
        List found = find( store.getFactory(), store, shortId( reposId ), "Tree", "Tree[SoftwareComponents/SoftwareComponent]" );
        if ( found.isEmpty() )
            throw new MdException( "The repository " + reposId + " has no root folder." );
        return (Tree) found.get( 0 );
    }

    /** Gives the repository its "Default ACT", granting what the foundation's repository ACT grants. */
    public static void createRepositoryACTs( MdFactory factory, Repository repository ) throws MdException, RemoteException
    {
        MdObjectStore store = factory.createObjectStore();
        List foundation = find( factory, store, foundationId( factory ), "AccessControlTemplate", "@Name='Default ACT'" );
        Root act = factory.createComplexMetadataObject( store, null, "Default ACT", "AccessControlTemplate",
                                                        shortId( repository.getFQID() ), null );
        act.setDesc( "The repository access control template" );
        ( (com.ralnoro.metadata.remote.AccessControlTemplate) act ).setUse( "REPOS" );
        if ( !foundation.isEmpty() )
        {
            List entries = ( (Root) foundation.get( 0 ) ).getAssociation( "AccessControlItems" );
            for ( int i = 0; i < entries.size(); i++ )
            {
                Root entry = (Root) entries.get( i );
                Root copy = factory.createComplexMetadataObject( store, null, entry.getName(), "AccessControlEntry",
                                                                 shortId( repository.getFQID() ), null );
                copy.getAssociation( "Identities" ).addAll( entry.getAssociation( "Identities" ) );
                copy.getAssociation( "Permissions" ).addAll( entry.getAssociation( "Permissions" ) );
                act.getAssociation( "AccessControlItems" ).add( copy );
            }
        }
        act.updateMetadataAll();
        store.dispose();
    }

    /** The release of the server the repository is upgraded to (its platform version, e.g. 9.4). */
    public static String getUpgradeReleaseBasedonServerVersion( MdFactory factory, String reposId ) throws RemoteException
    {
        int v = factory.getConnection().getPlatformVersion( null );
        return ( v / 1000 ) + "." + ( v % 1000 / 100 );
    }

    public static String getUpgradeFixpackBasedonServerVersion( MdFactory factory, String reposId ) throws RemoteException
    {
        return String.valueOf( factory.getConnection().getPlatformVersion( null ) % 100 );
    }

    /** Records on the repository the release and fix pack it was set up for (its Options). */
    public static void createUpdateRecord( MdFactory factory, Repository repository, String release, String fixpack )
        throws MdException
    {
        java.util.Map attrs = new java.util.HashMap();
        attrs.put( "Release", release );
        attrs.put( "FixPack", fixpack );
        com.ralnoro.metadata.remote.MdServerAdmin.updateRepository( shortId( repository.getFQID() ), attrs );
    }

    /** The attributes of the repository's registration (RepositoryBase), or an empty map. */
    private static java.util.Map registration( String reposId )
    {
        String id = shortId( reposId );
        List repositories = com.ralnoro.metadata.remote.MdServerAdmin.getRepositories();
        for ( int i = 0; i < repositories.size(); i++ )
        {
            java.util.Map attrs = (java.util.Map) repositories.get( i );
            if ( id.equals( attrs.get( "Id" ) ) )
                return attrs;
        }
        return new java.util.HashMap();
    }

    /** The repository's folder: the root folder (a Tree of a SoftwareComponent) of that name, or null. */
    public static Tree getRepositoryFolder( com.ralnoro.metadata.remote.MdStore store, String name, String reposId )
        throws MdException, RemoteException
    {
        List found = store.getFactory().getOMIUtil().getMetadataObjectsSubset( store, shortId( reposId ), "Tree", MdOMIHandle.OMI_GET_METADATA,
            "<XMLSELECT search=\"Tree[@Name='" + name + "'][SoftwareComponents/SoftwareComponent]\"/>" );
        return found.isEmpty() ? null : (Tree) found.get( 0 );
    }

    /** The format of the repository's data (its registration's RepositoryFormat; 0 when not recorded). */
    public static int getRepositoryFormatVersion( MdFactory factory, String reposId )
    {
        Object format = registration( reposId ).get( "RepositoryFormat" );
        return format == null || String.valueOf( format ).length() == 0 ? 0 : Integer.parseInt( String.valueOf( format ) );
    }

    /**
     * The level the repository is upgraded to: "FIXPACK" (its update record's FixPack) or "RELEASE";
     * a repository without an update record is at the level of the server that made it.
     */
    public static String getCurrentRepositoryUpgradeLevel( MdFactory factory, String reposId, String level )
        throws RemoteException
    {
        java.util.Map attrs = registration( reposId );
        boolean fixpack = "FIXPACK".equalsIgnoreCase( level );
        Object value = null;
        for ( java.util.Iterator it = attrs.keySet().iterator(); it.hasNext(); )
        {
            String key = (String) it.next();
            if ( key.equalsIgnoreCase( fixpack ? "FixPack" : "Release" ) )
                value = attrs.get( key );
        }
        if ( value != null && String.valueOf( value ).length() > 0 )
            return String.valueOf( value );
        return fixpack ? getUpgradeFixpackBasedonServerVersion( factory, reposId )
                       : getUpgradeReleaseBasedonServerVersion( factory, reposId );
    }

    /** The foundation's Extensions "ProjectRepository" whose value is the project repository's id (they name its owner). */
    public static List findProjectRepositoryExtensions( MdFactory factory, String reposId ) throws MdException, RemoteException
    {
        MdObjectStore store = factory.createObjectStore();
        List found = factory.getOMIUtil().getMetadataObjectsSubset( store, foundationId( factory ), "Extension", MdOMIHandle.OMI_GET_METADATA,
            "<XMLSELECT search=\"Extension[@Name='ProjectRepository'][@Value='" + shortId( reposId ) + "']\"/>" );
        return found;
    }

    /** The owner of the project repository: the Identity its Extensions name, or null. */
    public static com.ralnoro.metadata.remote.Identity determineProjectOwner( MdFactory factory, String reposId, List extensions )
        throws MdException, RemoteException
    {
        for ( int i = 0; extensions != null && i < extensions.size(); i++ )
        {
            Root extension = (Root) extensions.get( i );
            List owners = extension.getAssociation( "OwningObject" );
            if ( owners != null && !owners.isEmpty() && owners.get( 0 ) instanceof com.ralnoro.metadata.remote.Identity )
                return (com.ralnoro.metadata.remote.Identity) owners.get( 0 );
        }
        return null;
    }
}
