/*
 * Creates a new metadata Feature for one measure in the scan store and makes it the target of its
 * own newly created feature map. No existing feature is looked up, so each Measure creates a fresh
 * feature even for a repeated name.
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

/**
 * Measures are features, each the target of its own feature map.
 *
 */
public class Measure {

    // ################ Private Class Members################################
    private Feature metadataObject = null;
    /**
     * Holds the feature map whose targets contain the measure; it has no accessor.
     */
    private FeatureMap measureFeatureMap = null;

    // ############### Constructors and Accessor Methods ############################
    public Measure(String _name, int _type) {
        // createMetadataObject returns false only when the factory or map calls throw, so a
        // Measure that constructs normally has its feature created and mapped; the type argument
        // is not used.
        if (!createMetadataObject(_name)) {
            throw new IllegalStateException("Could not create measure " + _name);
        }
    }
    public Feature getMetadataObject() { return metadataObject; }

    // ############### Private Methods ############################
    private boolean createMetadataObject(String name) {
        try {
            metadataObject = (Feature) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore) null, name, "Feature", Constants.getBILineageRepositoryID(), (String) null);
            metadataObject.setDesc(ObjectTypeEnum.MEASURE.toString());
            measureFeatureMap = MetadataUtility.createFeatureMap();
            // getFeatureTargets is called with false here, as in the other feature-map wrappers.
            measureFeatureMap.getFeatureTargets(false).add(metadataObject);

        } catch (Exception e) { e.printStackTrace(); return false; }
        return true;
    }
}
