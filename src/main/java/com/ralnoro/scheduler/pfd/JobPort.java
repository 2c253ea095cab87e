/*
 * Port type used on Subflow nodes; a link dragged from it is a new JobEventLink, which carries a
 * JobEventLinkValidator that rejects loops.
 */
package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDLink;

import java.util.Hashtable;

public class JobPort extends FlowPort
{
    private final static long serialVersionUID = 1L;

    public JobPort() {
        super();
    }

    @Override
    public PFDLink createDragLink() {
        return new JobEventLink();
    }

    @Override
    public Object cloneObject(Hashtable table) {
        JobPort clone = new JobPort();
        // The clone is recorded in the table before copyObject runs.
        table.put(this, clone);
        this.copyObject(clone);
        return clone;
    }
}
