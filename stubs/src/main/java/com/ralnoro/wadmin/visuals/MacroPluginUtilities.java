// Stand-in for the vendor's generated-transformation utility: a transformation template's id, whether it is a
// generated one, and whether job steps use it.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Prototype;

import java.rmi.RemoteException;

public class MacroPluginUtilities
{
    /** The template's class identifier (its GUID). */
    public static String getGuid( Prototype prototype ) throws RemoteException
    {
        Object id = prototype.getAttrs().get( "ClassIdentifier" );
        return id == null ? "" : id.toString();
    }

    /** True for a template made with the transformation generator (public type GeneratedTransform). */
    public static boolean isGeneratedTransform( Prototype prototype ) throws RemoteException
    {
        return "GeneratedTransform".equalsIgnoreCase( prototype.getPublicType() );
    }

    public static boolean isPrototypeUsedInJobs( Prototype prototype ) throws RemoteException, MdException
    {
        return !ImpactAnalysisUtilities.getTransforms( prototype, getGuid( prototype ) ).isEmpty();
    }
}
