// Stand-in for the vendor's diagram editor model of a loader step.
package com.ralnoro.wadmin.pfd;

import com.ralnoro.metadata.remote.CMetadata;

public class WAPFDTransformLoaderNodeModel extends WAPFDTransformNodeModel {

    public WAPFDTransformLoaderNodeModel(PFDPanel parentPanel, CMetadata object) {
        super(parentPanel, object);
    }
}
