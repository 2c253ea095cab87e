/*
 * Creates a new hierarchy Feature on each call, without any lookup, gives it the HIERARCHY
 * description and makes a feature map that targets it. Cube.addHierarchy adds the Feature to a
 * cube Group.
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

public class Hierarchy
{

	private Feature				metadataObject					= null;

	/**
	 * Feature map whose targets include this hierarchy's Feature.
	 */
	private FeatureMap hierarchyFeatureMap										= null;

	/**
	 * A hierarchy object which is represents the hierarchy information in the information map
	 * 
	 * @param _name a hierarchy name to associate to the Hierarchy object
	 */
	public Hierarchy(String _name)
	{

		createMetadataObject(_name);

	}
	
	public Feature getMetadataObject()
	{
		return metadataObject;
	}
	
	public FeatureMap getFeatureMap()
	{
		return hierarchyFeatureMap;
	}

	private boolean createMetadataObject(String name)
	{

		try {
			metadataObject = (Feature) FactoryUtility.getMdFactory().createComplexMetadataObject(
					ImpactDriver.getScanObjectStore(), (MdStore) null, name, "Feature",
					Constants.getBILineageRepositoryID(), (String) null);
			metadataObject.setDesc(ObjectTypeEnum.HIERARCHY.toString());

			hierarchyFeatureMap = MetadataUtility.createFeatureMap();
			hierarchyFeatureMap.getFeatureTargets(false).add(metadataObject);
		} catch (Exception e) {
			// Failures are only printed, so either field can be left null, and true is still
			// returned.
			e.printStackTrace();
		}

		return true;
	}

}
