package com.ralnoro.console.plugins.bilineage.objects;

import com.ralnoro.console.plugins.bilineage.Constants;
import com.ralnoro.console.plugins.bilineage.FactoryUtility;
import com.ralnoro.console.plugins.bilineage.ImpactDriver;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.MdStore;

import java.util.List;

public class Filter
{

	private Feature				metadataObject					= null;
	/**
	 * Live source list of the filter's feature map; a failure to locate or create it is
	 * raised from the constructor.
	 */
	private List filterSources = null;

	/**
	 * A filter object which is represents filter information in the information map
	 * 
	 * @param _name a filter name to associate to the filter object
	 */
	public Filter(String _mapLocation, String _name, String _id)
	{
		
		createMetadataObject(_mapLocation, _name, _id);

	}
	
	public Feature getMetadataObject()
	{
		return metadataObject;
	}
	
	public void addFeatureSource(Feature feature) {
		// A feature equal to one already listed is skipped.
		if (!filterSources.contains(feature))
			filterSources.add(feature);
	}
	
	private boolean createMetadataObject(String mapLocation, String name, String id)
	{
		try
		{
			// Map name is the last path segment; a location without "/" is used whole.
			String mapName = mapLocation.substring(mapLocation.lastIndexOf("/") + 1);
			// Finds a feature named id within the map's Group and tree path, so the same filter id
			// in another map is a separate object.
			String template = "<XMLSELECT search=\"*[@Name='"+id+"']" +
					"[Groups/Group[@Name='"+mapName+"']/Trees/Tree" +
					MetadataUtility.getParentTreePath(mapLocation, "@Name='Information Maps' and @TreeType='ImpactScanRoot'") + "]\"/>";
			metadataObject = (Feature)MetadataUtility.locateMetadataObject(Constants.getBILineageRepositoryID(), ImpactDriver.getScanObjectStore(), template, "Feature");
			if (metadataObject == null) {
				// Didn't exist, so create one and a corresponding feature map
				metadataObject = (Feature)FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore) null,
				    id, "Feature", Constants.getBILineageRepositoryID(), (String) null);
				
				metadataObject.setDesc(ObjectTypeEnum.FILTER.toString());

				FeatureMap filterFeatureMap = MetadataUtility.createFeatureMap();
				filterFeatureMap.getFeatureTargets(false).add(metadataObject);

				MetadataUtility.addProperty("DisplayName", name, metadataObject);
				
				filterSources = filterFeatureMap.getFeatureSources();
			} else {
				// The first target feature map is taken as this filter's map, and its sources are
				// extended rather than replaced.
				filterSources = ((FeatureMap)metadataObject.getTargetFeatureMaps().get(0)).getFeatureSources();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("Unable to locate or create filter " + id, e);
		}
		return true;
	}

}
