// Stand-in for the vendor's view of a table's data (a view class WsViewFactory opens).
package com.ralnoro.wadmin.viewdata2;

public class ViewDataView extends com.ralnoro.workspace.WsEditorOMAViewBase {
}
