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

/**
 * A join is persisted as a feature, with one feature map target.
 *
 * Joins are created by each information map (see InformationMap).
 * 
 */
public class Join {
	
    // ########################## Private Class Members #########################################
    private Feature metadataObject = null;
    /**
     * Live feature-source list of the feature map that targets this join. It stays null if
     * creation failed, and addFeatureSource then throws.
     */
    private List joinSources = null;

    // ####################  Public Constructors and Accessors #################################
    /**
     * Join
     *
     * @param _mapLocation: The context for the join
     * @param _id: The id of the join, used as its name
     */
    public Join(String _mapLocation, String _id) {
        createMetadataObject(_mapLocation, _id);
    }

    public Feature getMetadataObject() { return metadataObject; }

    /**
     * Validated add of a feature source to the feature map target of the feature join
     *
     * @param feature
     */
    public void addFeatureSource(Feature feature) {
        // A feature already in the sources is not added twice.
        if (!joinSources.contains(feature)) joinSources.add(feature);
    }

    // #############################  Private Worker Methods  ################################
    private boolean createMetadataObject(String mapLocation, String identity) {
        try {
            String mapName = mapLocation.substring(mapLocation.lastIndexOf("/") + 1);
            // Matches a feature named by the join id that is a member of a group named like the
            // map, under the map's parent tree path. For example "A/B/Sales" searches groups named
            // "Sales".
            String template = "<XMLSELECT search=\"*[@Name='" + identity + "'][Groups/Group[@Name='" + mapName + "']/Trees/Tree" + MetadataUtility.getParentTreePath(mapLocation, "@Name='Information Maps' and @TreeType='ImpactScanRoot'")  + "]\"/>";

            metadataObject = (Feature) MetadataUtility.locateMetadataObject(Constants.getBILineageRepositoryID(), ImpactDriver.getScanObjectStore(), template, "Feature");
            if (metadataObject == null) {

                metadataObject = (Feature) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore) null, identity, "Feature", Constants.getBILineageRepositoryID(), (String) null);
                metadataObject.setDesc(ObjectTypeEnum.JOIN.toString());
                
                FeatureMap joinFeatureMap = MetadataUtility.createFeatureMap();
                joinFeatureMap.getFeatureTargets(false).add(metadataObject);

                joinSources = joinFeatureMap.getFeatureSources();
            } else {
                // For an existing join, the first target feature map is taken to be the one
                // created alongside it.
                joinSources = ((FeatureMap) metadataObject.getTargetFeatureMaps().get(0)).getFeatureSources();
            }

        } catch (Exception e) { e.printStackTrace(); }
        return true;
    }
}
