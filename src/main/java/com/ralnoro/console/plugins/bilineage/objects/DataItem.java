/*
 * Finds or creates the Feature for one data item of an information map, matching it by id under
 * the map's Group and tree path. It keeps the source list of the item's feature map so that
 * callers can record which features feed the item. Any failure during setup is rethrown as a
 * RuntimeException.
 */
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

public class DataItem
{

	private Feature				metadataObject					= null;
	/**
	 * Live source list of this item's feature map; construction fails if it cannot be
	 * obtained.
	 */
	private List dataItemSources = null;

	/**
	 * A data item object which is represents data in the information map
	 * 
	 * @param _name a data item name to associate to the object
	 */
	public DataItem(String _mapLocation, String _name, String _id)
	{
		
		// If lookup or creation fails, a RuntimeException is thrown from here, so a constructed
		// object always has its source list set.
		createMetadataObject(_mapLocation, _name, _id);

	}
	
	public Feature getMetadataObject()
	{
		return metadataObject;
	}
	
	/**
	 * The contains check skips duplicates, so adding the same source again leaves the list
	 * unchanged.
	 */
	public void addFeatureSource(Feature feature) {
		if (!dataItemSources.contains(feature))
			dataItemSources.add(feature);
	}
	
	private boolean createMetadataObject(String mapLocation, String name, String id)
	{
		try
		{
			// Takes the text after the last "/"; for example, "/Shared/Sales" gives "Sales". A
			// location with no slash gives the whole string, because -1 + 1 is 0.
			String mapName = mapLocation.substring(mapLocation.lastIndexOf("/") + 1);
			// Matches a Feature named with the id, inside a Group named mapName, whose tree path
			// follows mapLocation below the 'Information Maps' scan root.
			String template = "<XMLSELECT search=\"*[@Name='"+id+"']" +
					"[Groups/Group[@Name='"+mapName+"']/Trees/Tree" +
					MetadataUtility.getParentTreePath(mapLocation, "@Name='Information Maps' and @TreeType='ImpactScanRoot'") + "]\"/>";
			metadataObject = (Feature)MetadataUtility.locateMetadataObject(Constants.getBILineageRepositoryID(), ImpactDriver.getScanObjectStore(), template, "Feature");
			// A new Feature is named with the id, and the readable name is kept in the DisplayName
			// property.
			if (metadataObject == null) {
				// Didn't exist, so create one and a corresponding feature map
				metadataObject = (Feature)FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore) null,
				    id, "Feature", Constants.getBILineageRepositoryID(), (String) null);
				
				metadataObject.setDesc(ObjectTypeEnum.DATA_ITEM.toString());

				FeatureMap dataItemFeatureMap = MetadataUtility.createFeatureMap();
				dataItemFeatureMap.getFeatureTargets(false).add(metadataObject);

				MetadataUtility.addProperty("DisplayName", name, metadataObject);
				
				dataItemSources = dataItemFeatureMap.getFeatureSources();
			} else {
				// For an existing item, the sources are read from its first target feature map.
				dataItemSources = ((FeatureMap)metadataObject.getTargetFeatureMaps().get(0)).getFeatureSources();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return true;
	}

}
