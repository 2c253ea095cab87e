/*
 * A callback contract for displays that rebuild a child node's table column view.
 */
package com.ralnoro.console.plugins.GridManager.Interface;

public interface GridTableDisplay {

	public void refreshChildNodeTableColumnView();
}
