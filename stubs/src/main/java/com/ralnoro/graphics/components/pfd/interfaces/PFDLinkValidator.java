// Stand-in for the vendor's process-flow diagram component: decides whether a link may be drawn.
package com.ralnoro.graphics.components.pfd.interfaces;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPort;

public interface PFDLinkValidator
{
    boolean validateLink(PFDLink link, PFDPort from, PFDPort to);

    String getInvalidLinkMessage(PFDLink link, PFDAbstractNode fromNode, PFDPort fromPort, PFDAbstractNode toNode, PFDPort toPort);
}
