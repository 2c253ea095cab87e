/*
 * Name column of the content table, at index 1 with a default width of 100. For each row it takes
 * the ContentElement at that position in m_contentElements and shows its name, which is null when
 * the remote lookup failed.
 */
package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;

public class ContentNameTableColumn extends ContentAbstractTableColumn {

	protected static WAdminResource bundle =
			new WAdminResource(ContentNameTableColumn.class);

	public ContentNameTableColumn(NodeInterface parentNode, List contentElements){

		super(parentNode, contentElements);
	}

	public String getColumnName(){
		return bundle.getString("Common.Column.Name.txt");
	}

	public int getColumnType(){

		return 1;
	}

	public int getDefaultWidth(){
		return 100;
	}

	public int getIndex(){
		return 1;
	}

	/**
	 * Each list entry is cast to ContentElement, so the list passed to the constructor must hold
	 * only such elements.
	 */
	public Object getDisplayValue(int row){

		ContentElement element = (ContentElement) m_contentElements.get(row);
		return element.getName();
	}
}
