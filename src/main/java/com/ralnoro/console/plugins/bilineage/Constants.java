/*
 * Tree names, tree types and XML search expressions used to find and create the plug-in's metadata
 * trees, plus a lookup of the BI Lineage repository id. Each search expression is built from the
 * name and type constants, so a name or type change carries over to its queries. BatchDriver uses
 * ROOT_TREE_NAME, ROOT_TREE_TYPE and ROOT_TREE_TEMPLATE together to find or create the root tree.
 * CategoryNode matches five of the tree names to choose localized labels.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.metadata.remote.CMetadata;

/**
 * Contains: BI Lineage specific attributes
 */
public class Constants {
	
	//-- tree layout specific
	public static final int LAYOUTGAPBETWEENSECTIONS = 10;
	public static final int LAYOUTGAPLEFT = 8;
	public static final int LAYOUTGAPRIGHT = 8;
	
	//-- tree types
	public static final String ROOT_TREE_TYPE = "ImpactRoot";
	/**
	 * Type values stored in a tree's TreeType attribute; the per-category templates search for
	 * IMPACT_TREE_TYPE.
	 */
	public static final String IMPACT_TREE_TYPE = "ImpactScanRoot";
	public static final String SCAN_TREE_TYPE = "ScanRoot";
	public static final String BILINEAGE_TREE_TYPE = "System";

	//-- tree names
	public static final String ROOT_FOLDER_NAME = "SAS Folders";
	/**
	 * CategoryNode compares tree names against these exact strings, so renaming one changes which
	 * label a folder gets.
	 */
	public static final String INFORMATION_MAP_TREE_NAME = "Information Maps";
	public static final String REPORT_TREE_NAME = "Reports";
	public static final String DATA_ITEM_TREE_NAME = "Data Items";
	public static final String COLUMN_TREE_NAME = "Columns";
	public static final String PHYSICAL_TABLE_TREE_NAME = "Physical Tables";
	public static final String CUBE_TREE_NAME = "Cubes";
	public static final String MEASURE_TREE_NAME = "Measures";
	public static final String HIERARCHY_TREE_NAME = "Hierarchies";
	public static final String SECTION_TREE_NAME = "Sections";
	public static final String FILTER_TREE_NAME = "Filters";
	public static final String STP_TREE_NAME = "Stored Processes";
	public static final String JOIN_TREE_NAME = "Joins";
	/**
	 * Same string as ROOT_TREE_TYPE; BatchDriver creates the root tree with this name and that
	 * type.
	 */
	public static final String ROOT_TREE_NAME = "ImpactRoot";
	public static final String BILINEAGE_TREE_NAME = "BILineage";

	//-- tree query templates
	public static final String INFORMATION_MAP_TREE_TEMPLATE = "<XMLSELECT search=\"@Name='" 
		+ Constants.INFORMATION_MAP_TREE_NAME  
		+ "' and @TreeType='"                             
		+ Constants.IMPACT_TREE_TYPE
		+ "'\"/>";

	public static final String REPORT_TREE_TEMPLATE = "<XMLSELECT search=\"@Name='" 
		+ Constants.REPORT_TREE_NAME  
		+ "' and @TreeType='"                             
		+ Constants.IMPACT_TREE_TYPE
		+ "'\"/>";

	public static final String PHYSICAL_TABLE_TREE_TEMPLATE = "<XMLSELECT search=\"@Name='" 
		+ Constants.PHYSICAL_TABLE_TREE_NAME  
		+ "' and @TreeType='"                             
		+ Constants.IMPACT_TREE_TYPE
		+ "'\"/>";

	public static final String CUBE_TREE_TEMPLATE = "<XMLSELECT search=\"@Name='" 
		+ Constants.CUBE_TREE_NAME  
		+ "' and @TreeType='"                             
		+ Constants.IMPACT_TREE_TYPE
		+ "'\"/>";

	public static final String STP_TREE_TEMPLATE = "<XMLSELECT search=\"@Name='" 
		+ Constants.STP_TREE_NAME  
		+ "' and @TreeType='"                             
		+ Constants.IMPACT_TREE_TYPE
		+ "'\"/>";
	
	/**
	 * The literal ImpactRoot must stay equal to ROOT_TREE_NAME, or BatchDriver no longer finds the
	 * root tree it created and makes another one.
	 */
	public static final String ROOT_TREE_TEMPLATE = "<XMLSELECT search=\"@Name='ImpactRoot"  
		+ "' and @TreeType='"                             
		+ Constants.ROOT_TREE_TYPE
		+ "'\"/>";
	
	/**
	 * The literal BILineage matches BILINEAGE_TREE_NAME, searched with the type "System".
	 */
	public static final String BILINEAGE_TREE_TEMPLATE = "<XMLSELECT search=\"@Name='BILineage"  
		+ "' and @TreeType='"                             
		+ Constants.BILINEAGE_TREE_TYPE
		+ "'\"/>";

	
	//-- tree name and type for queries
	public static final String INFORMATION_MAP_TREE_NAME_TYPE = "@Name='" 
		+ Constants.INFORMATION_MAP_TREE_NAME  
		+ "' and @TreeType='"                             
		+ Constants.IMPACT_TREE_TYPE
		+ "'";

	public static final String STP_TREE_NAME_TYPE = "@Name='" 
		+ Constants.STP_TREE_NAME  
		+ "' and @TreeType='"                             
		+ Constants.IMPACT_TREE_TYPE
		+ "'";
	
	//-- Property Names
	public static final String PROPERTYNAME_LASTMODIFIED = "LAST_MODIFIED";
	public static final String PROPERTYNAME_BROKEN  = "Broken";

 /**
  * getBILineageRepositoryID:: Returns the id of the BI Lineage repository,
  * without its 9-character prefix.
  * @return  the repository id, or null if it cannot be found.
 */
	public static String getBILineageRepositoryID()
	{
		// The repository is looked up again on every call. For example, a 26-character FQID yields
		// a 17-character id.
		try {
			CMetadata impactRepos = MetadataUtility.getBILineageRepository();
			if (impactRepos == null) {
				return (String)null;
			}
			return impactRepos.getFQID().substring(9);
		} catch (Exception e) {
			// Any exception, including an FQID shorter than 9 characters, yields null, which
			// CreateDeployedJobAction treats as a missing repository.
			return (String)null;// fall through
		}
	}


}
