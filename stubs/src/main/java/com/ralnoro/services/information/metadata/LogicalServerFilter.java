// Stand-in for the vendor's logical server search filter: finds logical server definitions by name.
package com.ralnoro.services.information.metadata;

public class LogicalServerFilter extends ServerFilter {

    public LogicalServerFilter() {
        setType("LogicalServer");
    }
}
