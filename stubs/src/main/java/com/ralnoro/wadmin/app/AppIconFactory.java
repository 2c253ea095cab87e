// Stand-in for the vendor's application icon factory: the icons of actions and public types (images by name).
package com.ralnoro.wadmin.app;

import com.ralnoro.visuals.Resources;

import javax.swing.Icon;

public class AppIconFactory {

    private static final AppIconFactory s_instance = new AppIconFactory();

    public static AppIconFactory getInstance() {
        return s_instance;
    }

    /** The icon of an action id such as "Common:Open". */
    public Icon getIconForAction(String actionId) {
        return Resources.getImageIcon(actionId.replace(':', '_') + ".png", 16);
    }

    /** The icon of a public type such as "InformationMap". */
    public Icon getIconForPublicType(String publicType) {
        return Resources.getImageIcon(publicType + ".png", 16);
    }
}
