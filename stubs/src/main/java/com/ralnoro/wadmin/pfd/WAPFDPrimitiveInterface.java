// Stand-in for the vendor's diagram editor primitive: a node or link of a PFDPanel.
package com.ralnoro.wadmin.pfd;

public interface WAPFDPrimitiveInterface {

    PFDPanel getParentPanel();
}
