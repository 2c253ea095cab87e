/*
 * Supplies the description column of a category table, reporting column type 1, index 2 and a
 * default width of 200. getDisplayValue chooses the description by the row element's kind: the
 * server description for a server item, the template category's own description for a resource
 * template category, and the category node description for any other element.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.MUCategoryNodeElement;
import com.ralnoro.console.plugins.prototypeManager.ResourceTempCategory;

import java.util.List;

public class CategoryDescTableColumn
        extends
           CategoryAbstractTableColumn
{

    public CategoryDescTableColumn( NodeInterface parentNode,
            List categories )
    {
        super( parentNode, categories );
    }

    public String getColumnName() {
        return bundle.getString( "SubCategoryTableModel.Column.Desc.txt" );
    }

	public int getColumnType() {
		return 1;
	}

	public int getDefaultWidth() {
		return 200;
	}

	public int getIndex() {
		return 2;
	}

	public Object getDisplayValue( int row )
    {
		Object element =  m_categories.get( row );
		String desc;
		
		if (element instanceof MDServerItem)
		{
			MDServerItem serveritem = (MDServerItem) element;
			MetadataServer server = serveritem.getServer ();
			desc = server.getDesc ();
		}
		else if (element instanceof ResourceTempCategory)
		{
			ResourceTempCategory resources = (ResourceTempCategory) element;
			desc = resources.getDescription();
		}
		else
		{
			// Any element that is neither a server item nor a resource template category is cast
			// here, so another type would throw ClassCastException.
			MUCategoryNodeElement categoryNode = (MUCategoryNodeElement) element;
			desc = categoryNode.getDescription();
		}
		
		return desc;
    }
}
