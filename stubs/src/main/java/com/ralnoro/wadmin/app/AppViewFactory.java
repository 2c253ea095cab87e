// Stand-in for the vendor's application view factory: opens a job's editor or a column's analysis view. The
// console has no job editor or analysis view, so no object is supported and the request is reported.
package com.ralnoro.wadmin.app;

import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.models.SimpleObject;

public class AppViewFactory {

    private static final AppViewFactory s_instance = new AppViewFactory();

    public static AppViewFactory getInstance() {
        return s_instance;
    }

    public boolean isOpenViewSupported(SimpleObject object) {
        return false;
    }

    public void showOpenView(SimpleObject object) {
        MessageUtil.displayMessage("No editor is installed for " + object.getName() + ".");
    }

    public void showAnalysisView(SimpleObject object) {
        MessageUtil.displayMessage("No analysis view is installed for " + object.getName() + ".");
    }
}
