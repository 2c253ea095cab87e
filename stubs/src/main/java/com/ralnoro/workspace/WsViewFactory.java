// Stand-in for the vendor's view factory: opens views of metadata objects. The console has no desktop of
// object editors; a view is made for the object and its frame is shown as a window when asked for.
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.workspace.visuals.WsEditorOMAView;

import java.util.ArrayList;
import java.util.List;

public class WsViewFactory {

    private static final List s_views = new ArrayList();

    private WsViewFactory() {
    }

    /** Opens a view of the class on the object. */
    public static WsOMAView showView(CMetadata object, Class viewClass) {
        try {
            WsEditorOMAViewBase view = (WsEditorOMAViewBase) viewClass.getDeclaredConstructor().newInstance();
            view.setObject(object);
            attachViewToFrame(object, view, new WASplittablePropertyFrame(object, object.getName()));
            return view;
        } catch (Exception e) {
            MessageUtil.displayMessage(e.getMessage(), javax.swing.JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    public static void attachViewToFrame(CMetadata object, WsOMAView view, WASplittablePropertyFrame frame) {
        if (view instanceof WsEditorOMAViewBase) {
            ((WsEditorOMAViewBase) view).setFrame(frame);
            ((WsEditorOMAViewBase) view).setObject(object);
        }
        s_views.add(view);
    }

    /** The open view of the object whose class name ends with the suffix, or null. */
    public static WsEditorOMAView findExistingView(CMetadata object, String classSuffix) {
        for (Object o : s_views) {
            if (o instanceof WsEditorOMAView && ((WsEditorOMAView) o).getObject() == object
                && o.getClass().getName().endsWith(classSuffix)) {
                return (WsEditorOMAView) o;
            }
        }
        return null;
    }

    public static void showExistingView(WsEditorOMAView view) {
        if (view.getFrame() != null) {
            view.getFrame().toFront();
        }
    }

    /** Opens the property view class prefix + type + suffix on the object. */
    public static void showPropertyView(CMetadata object, String prefix, String suffix, ClassLoader loader) {
        try {
            showView(object, Class.forName(prefix + object.getCMetadataType() + suffix, true, loader));
        } catch (Exception e) {
            MessageUtil.displayMessage(e.getMessage(), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void showPropertyView(CMetadata object, String prefix, String suffix) {
        showPropertyView(object, prefix, suffix, WsViewFactory.class.getClassLoader());
    }
}
