// Stand-in for the vendor's scheduler UI kit: shows a subflow's name and description.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.JobInfo;

public class SubflowPropertiesPanel extends JobPropertiesPanel
{
    private static final long serialVersionUID = 1L;

    public SubflowPropertiesPanel(JobInfo info) { super(info); }
}
