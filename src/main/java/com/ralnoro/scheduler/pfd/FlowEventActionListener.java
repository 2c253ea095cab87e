package com.ralnoro.scheduler.pfd;

import java.awt.event.ActionListener;

/**
 * A listener that edits a flow event (time or file) for the diagram and tells afterwards how its
 * dialog was closed.
 */
public interface FlowEventActionListener extends ActionListener
{
    /**
     * @return 1 when the event was accepted (OK), any other value when it was cancelled.
     */
    int getReturnValue();
}
