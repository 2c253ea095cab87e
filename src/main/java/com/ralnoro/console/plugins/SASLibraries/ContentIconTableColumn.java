/*
 * Icon column of the content table, at index 0 with a default width of 25 and a blank header. For
 * each row it shows the icon of the ContentElement at that position in m_contentElements, so table
 * and catalog rows get different icons.
 */
package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;

import javax.swing.ImageIcon;

public class ContentIconTableColumn extends ContentAbstractTableColumn {

	protected static WAdminResource bundle =
			new WAdminResource(ContentIconTableColumn.class);

	public ContentIconTableColumn(NodeInterface parentNode, List contentElements){

		super(parentNode, contentElements);
	}

	public String getColumnName(){
		return " ";
	}

	public int getColumnType(){

		return 0;
	}

	public int getDefaultWidth(){
		return 25;
	}

	public int getIndex(){
		return 0;
	}

	public Object getDisplayValue(int row){

		ContentElement element = (ContentElement) m_contentElements.get(row);
		// The element returns a general Icon; it is cast to ImageIcon before it is handed to the
		// table.
		return (ImageIcon) element.getIcon(16);
	}
}
