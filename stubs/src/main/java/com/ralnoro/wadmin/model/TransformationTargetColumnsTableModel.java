// Stand-in for the vendor's target-columns table model of a transformation: how a feature map maps its columns.
package com.ralnoro.wadmin.model;

import com.ralnoro.metadata.remote.FeatureMap;

public class TransformationTargetColumnsTableModel {

    /** "One to one" for a map with one source, "Derived" for more, "" for none. */
    public static String getViewMappingTypeString(FeatureMap map) throws java.rmi.RemoteException,
        com.ralnoro.metadata.remote.MdException {
        int sources = map.getFeatureSources().size();
        return sources == 0 ? "" : sources == 1 ? "One to one" : "Derived";
    }
}
