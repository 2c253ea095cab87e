// Stand-in for the vendor's scheduler UI kit: a dialog that edits a time event.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.TimeEventInfo;

public interface TimeEventInterface
{
    void makeVisible();
    int getReturnValue();
    TimeEventInfo getTimeEvent();
}
