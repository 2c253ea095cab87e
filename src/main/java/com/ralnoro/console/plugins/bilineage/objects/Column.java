package com.ralnoro.console.plugins.bilineage.objects;

import com.ralnoro.console.plugins.bilineage.Constants;
import com.ralnoro.console.plugins.bilineage.FactoryUtility;
import com.ralnoro.console.plugins.bilineage.ImpactDriver;
import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.MdStore;

/**
 * Always creates a new Feature and never looks up an existing one, unlike DataItem and Filter.
 */
public class Column
{
	private Feature				metadataObject					= null;
	
	/**
	 * A column object which is based on a column in the information map
	 * 
	 * @param _name a column name to associate to the object
	 * @param _type a column type ("C" for character, otherwise numeric)
	 */
	public Column(String _name, String _type){

		createMetadataObject(_name, _type);

	}

	/**
	 * Null if creation failed, since that failure is only printed.
	 */
	public Feature getMetadataObject()
	{
		return metadataObject;
	}
	
	private boolean createMetadataObject(String name, String type)
	{
		try
		{
			metadataObject = (Feature)FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore) null,
			    name, "Feature", Constants.getBILineageRepositoryID(), (String) null);
			// Only an exact "C" means character. Any other value, including "c", is recorded as
			// numeric, and a null type throws inside the try and leaves the description unset.
			if (type.equals("C"))
			{
				metadataObject.setDesc(ObjectTypeEnum.CHARACTER_COLUMN.toString());
			}
			else
			{
				metadataObject.setDesc(ObjectTypeEnum.NUMERIC_COLUMN.toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

}
