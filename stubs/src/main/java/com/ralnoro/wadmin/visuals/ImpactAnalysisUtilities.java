// Stand-in for the vendor's ETL impact analysis utility: walks the job metadata (classifier maps, steps,
// activities, jobs, feature maps) for the uses of tables, columns and transformation templates.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.AbstractTransformation;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Classifier;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.wadmin.app.AppIconFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class ImpactAnalysisUtilities
{
    /** The job of a step (through its first activity), or null. */
    private static Job jobOf( TransformationStep step ) throws RemoteException, MdException
    {
        List activities = step.getActivities();
        if ( activities.isEmpty() )
            return null;
        List jobs = ( (TransformationActivity) activities.get( 0 ) ).getJobs();
        return jobs.isEmpty() ? null : (Job) jobs.get( 0 );
    }

    /** Lists {job, step, column} for each step of a classifier map of that role reading the column's table. */
    private static List usesOfTable( Column column, String role ) throws RemoteException, MdException
    {
        List found = new ArrayList();
        Classifier table = column.getTable();
        if ( table == null )
            return found;
        for ( Object o : table.getSourceClassifierMaps() )
        {
            AbstractTransformation map = (AbstractTransformation) o;
            String r = map.getTransformRole();
            if ( r == null || r.indexOf( role ) < 0 )
                continue;
            for ( Object s : map.getSteps() )
            {
                Job job = jobOf( (TransformationStep) s );
                if ( job != null )
                {
                    List entry = new ArrayList();
                    entry.add( job );
                    entry.add( s );
                    entry.add( column );
                    found.add( entry );
                }
            }
        }
        return found;
    }

    public static List getWhereColumnUsedAsLookup( Column column ) throws RemoteException, MdException
    {
        return usesOfTable( column, "Lookup" );
    }

    public static List getInvalidValuesValidation( Column column ) throws RemoteException, MdException
    {
        return usesOfTable( column, "Validation" );
    }

    /** The cubes whose measures or levels the feature feeds. */
    public static List getCubesForFeature( Feature feature ) throws RemoteException, MdException
    {
        List cubes = new ArrayList();
        for ( Object m : feature.getSourceFeatureMaps() )
        {
            for ( Object t : ( (FeatureMap) m ).getFeatureTargets() )
            {
                for ( Object c : ( (Root) t ).getAssociation( "Cubes" ) )
                {
                    if ( !cubes.contains( c ) )
                        cubes.add( c );
                }
            }
        }
        return cubes;
    }

    /** The job steps made from the transformation template (using it as their prototype). */
    public static List getTransforms( CMetadata prototype, String guid ) throws RemoteException, MdException
    {
        List steps = new ArrayList();
        for ( Object o : ( (Root) prototype ).getAssociation( "UsedByObjects" ) )
        {
            if ( o instanceof TransformationStep )
                steps.add( o );
        }
        return steps;
    }

    public static ImageIcon getCubeTypeIcon( String role )
    {
        return (ImageIcon) AppIconFactory.getInstance().getIconForPublicType(
            role != null && role.toLowerCase().indexOf( "cube" ) >= 0 ? "Cube" : "InformationMap" );
    }
}
