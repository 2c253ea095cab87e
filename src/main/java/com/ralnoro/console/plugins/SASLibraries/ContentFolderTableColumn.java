/*
 * Folder column of the content table, at index 3 with a default width of 175. For each row it
 * takes the ContentElement at that position in m_contentElements and shows its folder path, which
 * is an empty string when no tree is found.
 */
package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;

public class ContentFolderTableColumn extends ContentAbstractTableColumn {

	protected static WAdminResource bundle =
			new WAdminResource(ContentFolderTableColumn.class);

	public ContentFolderTableColumn(NodeInterface parentNode, List contentElements){

		super(parentNode, contentElements);
	}

	public String getColumnName(){
		return bundle.getString("Common.Column.Folder.txt");
	}

	public int getColumnType(){

		return 1;
	}

	public int getDefaultWidth(){
		return 175;
	}

	public int getIndex(){
		return 3;
	}

	/**
	 * The row number indexes the element list directly, so rows follow the list order.
	 */
	public Object getDisplayValue(int row){

		ContentElement element = (ContentElement) m_contentElements.get(row);
		return element.getFolder();
	}
}
