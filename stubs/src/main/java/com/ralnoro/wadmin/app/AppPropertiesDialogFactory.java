// Stand-in for the vendor's application properties dialog factory: shows an object's name, type and id.
package com.ralnoro.wadmin.app;

import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.models.SimpleObject;

public class AppPropertiesDialogFactory {

    private static final AppPropertiesDialogFactory s_instance = new AppPropertiesDialogFactory();

    public static AppPropertiesDialogFactory getInstance() {
        return s_instance;
    }

    public void showPropertiesDialog(java.awt.Component parent, SimpleObject object) {
        MessageUtil.displayMessage(object.getName() + " (" + object.getMetadataType() + ", " + object.getID() + ")",
                                   object.getName());
    }
}
