package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDLink;

import java.util.Hashtable;

/**
 * The port of a flow diagram node. Links dragged from it are flow event links (a time, file or gate
 * event feeding a job); {@link JobPort} overrides this for job event links.
 */
public class FlowPort extends com.ralnoro.graphics.components.pfd.PFDPort
{
    private final static long serialVersionUID = 1L;

    public FlowPort() {
        super();
    }

    @Override
    public PFDLink createDragLink() {
        return new FlowEventLink();
    }

    @Override
    public Object cloneObject(Hashtable table) {
        FlowPort clone = new FlowPort();
        table.put(this, clone);
        this.copyObject(clone);
        return clone;
    }
}
