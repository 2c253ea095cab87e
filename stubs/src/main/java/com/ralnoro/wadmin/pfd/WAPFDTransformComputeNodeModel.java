// Stand-in for the vendor's diagram editor model of a step that computes (has no transformations).
package com.ralnoro.wadmin.pfd;

import com.ralnoro.metadata.remote.CMetadata;

public class WAPFDTransformComputeNodeModel extends WAPFDTransformNodeModel {

    public WAPFDTransformComputeNodeModel(PFDPanel parentPanel, CMetadata object) {
        super(parentPanel, object);
    }
}
