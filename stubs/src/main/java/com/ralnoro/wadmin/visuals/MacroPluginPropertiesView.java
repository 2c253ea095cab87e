// Stand-in for the vendor's properties view of a generated transformation (a view class WsViewFactory opens).
package com.ralnoro.wadmin.visuals;

public class MacroPluginPropertiesView extends com.ralnoro.workspace.WsEditorOMAViewBase {
}
