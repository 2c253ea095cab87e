package com.ralnoro.console.searchview;

import com.ralnoro.console.folderview.visuals.TableItem;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

/**
 * A row of the search results table: one object found by a search. It belongs to no folder
 * tree node.
 */
public class ResultsTableItem extends TableItem
{
    /**
     * Constructor
     *
     * @param publicObject the object found
     */
    public ResultsTableItem(PublicObjectInterface publicObject)
    {
        super(null, publicObject);
    }
}
