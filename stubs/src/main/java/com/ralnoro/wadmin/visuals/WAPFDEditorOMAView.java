// Stand-in for the vendor's job editor view: a job with its diagram tab.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.wadmin.pfd.PFDPanel;
import com.ralnoro.workspace.WsEditorOMAViewBase;

public class WAPFDEditorOMAView extends WsEditorOMAViewBase {

    private final WAPFDPropertyTab m_tab = new WAPFDPropertyTab();

    public WAPFDEditorOMAView(Job job) {
        setObject(job);
    }

    public WAPFDPropertyTab getPFDTab() {
        return m_tab;
    }

    public PFDPanel getPFDPanel() {
        return m_tab.getPFDPanel();
    }

    public void setTransformationStepFQID(String fqid) {
        m_tab.getPFDPanel().setTransformationStepFQID(fqid);
    }
}
