// Stand-in for the vendor's diagram editor model of a transformation template node (also the base of the
// lineage object nodes).
package com.ralnoro.wadmin.pfd;

import com.ralnoro.metadata.remote.CMetadata;

public class WAPFDPrototypeNodeModel extends WAPFDNodeModel {

    public WAPFDPrototypeNodeModel(PFDPanel parentPanel, CMetadata object) {
        super(parentPanel, object);
    }
}
