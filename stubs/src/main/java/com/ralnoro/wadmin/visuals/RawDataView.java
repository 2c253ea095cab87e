// Stand-in for the vendor's view of an external file's raw data (a view class WsViewFactory opens).
package com.ralnoro.wadmin.visuals;

public class RawDataView extends com.ralnoro.workspace.WsEditorOMAViewBase {
}
