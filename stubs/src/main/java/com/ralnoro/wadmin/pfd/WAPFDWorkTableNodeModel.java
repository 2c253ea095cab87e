// Stand-in for the vendor's diagram editor model of a work (temporary) table node.
package com.ralnoro.wadmin.pfd;

import com.ralnoro.metadata.remote.CMetadata;

public class WAPFDWorkTableNodeModel extends WAPFDTableNodeModel {

    public WAPFDWorkTableNodeModel(PFDPanel parentPanel, CMetadata object) {
        super(parentPanel, object);
    }
}
