package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.information.ServerDef;

/**
 * A protocol-specific server panel (DAV, OMI, default) of the Servers tab: gives the server
 * definition its fields describe.
 */
interface ServerInstancePanelInterface {

    ServerDef getServerDefData();
}
