// Stand-in for the vendor's diagram editor model of an information (BI) object node.
package com.ralnoro.wadmin.pfd;

import com.ralnoro.metadata.remote.CMetadata;

public class WAPFDInformationNodeModel extends WAPFDTableNodeModel {

    public WAPFDInformationNodeModel(PFDPanel parentPanel, CMetadata object) {
        super(parentPanel, object);
    }
}
