// Stand-in for the vendor's job tree node: opens a job's editor.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.workspace.WASplittablePropertyFrame;
import com.ralnoro.workspace.WsViewFactory;
import com.ralnoro.workspace.visuals.WsEditorOMAView;

public class JobTreeNode {

    /** Opens a new editor view of the job. */
    public static WsEditorOMAView showNewProcessView(CMetadata job) {
        WAPFDEditorOMAView view = new WAPFDEditorOMAView((Job) job);
        String title;
        try {
            title = job.getName();
        } catch (java.rmi.RemoteException e) {
            title = "";
        }
        WsViewFactory.attachViewToFrame(job, view, new WASplittablePropertyFrame(job, title));
        return view;
    }
}
