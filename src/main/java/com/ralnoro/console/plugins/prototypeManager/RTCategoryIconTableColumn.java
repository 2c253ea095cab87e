/*
 * Leading icon column of the prototype table built by ResourceTempCategory.createColumnModels,
 * with a single-space header and a default width of 16 pixels.
 */
package com.ralnoro.console.plugins.prototypeManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.visuals.Resources;

import java.util.List;

public class RTCategoryIconTableColumn extends RTCategoryAbstractTableColumn {

	public RTCategoryIconTableColumn(NodeInterface parentNode, List categories)
	{
		super(parentNode, categories);
	}

	public String getColumnName()
	{
		return " "; // no column name
	}

	public int getColumnType()
	{
		return 0;
	}

	public int getDefaultWidth()
	{
		return 16;
	}

	public int getIndex()
	{
		return 0;
	}

	/**
	 * The row is ignored, so every row shows the same 16-pixel resource template icon, sized to
	 * fit the column width.
	 */
	public Object getDisplayValue(int row)
	{
		return Resources.getImageIcon(bundle.getString("Images.ResourceTemplate.image"), 16);
	}

}
