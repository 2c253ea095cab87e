package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.plugins.CustomTableSorter;
import com.ralnoro.workspace.WsAbstractSorter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Implements table sort.
 */
public class TableSorter extends WsAbstractSorter implements CustomTableSorter{
    /** Constructor to only set the vector of information */
    TableSorter( Vector itemList ){
        super();
        _itemList = itemList;
    }

    /**
     * Sorts the rows by the first sort column, folders before members.
     */
    public int[] sort(Object[][] sortArg){
        // Only the first sort column and its direction are used. A direction of 1 means ascending.
        boolean ascendingSortNeeded = (this.m_aDirections[0] == 1);

        int size = sortArg.length;
        // Both arrays have room for every row, but only the first membersSize or foldersSize slots
        // are filled.
        ItemWrapper[] membersToOrder = new ItemWrapper[size];
        ItemWrapper[] foldersToOrder = new ItemWrapper[size];
        int membersSize = 0;
        int foldersSize = 0;
        for(int i = 0; i < size; i += 1){
            // Row i of sortArg must describe item i of _itemList.
            TableItem candidate = (TableItem)_itemList.get( i );
            if(isItemAMember(candidate)){
                membersToOrder[membersSize] = new ItemWrapper(candidate, i, sortArg);
                membersSize += 1;
            } else {
                foldersToOrder[foldersSize] = new ItemWrapper(candidate, i, sortArg);
                foldersSize += 1;
            }
        }

        // each group is sorted independently; folders come first, then members
        if ( membersSize > 0 )
            Arrays.sort(membersToOrder, 0, membersSize);
        if ( foldersSize > 0 )
            Arrays.sort(foldersToOrder, 0, foldersSize);
        
        // start of new order array
        int[] order = new int[size];
        // Folders are placed before members. Example: rows [member A, folder B, member C] with A <
        // C give [1, 0, 2].
        int nextInsertionPoint = 0;
        for(int i = 0; i < foldersSize; i += 1){
            order[nextInsertionPoint] = foldersToOrder[i].m_count;
            nextInsertionPoint += 1;
        }
        for(int i = 0; i < membersSize; i += 1){
            order[nextInsertionPoint] = membersToOrder[i].m_count;
            nextInsertionPoint += 1;
        }

        // Descending reverses the whole order, so members then come before folders. Example: [1,
        // 0, 2] becomes [2, 0, 1].
        if(ascendingSortNeeded == false){
			// reverse order
        	int[] reversedorder = new int[size];
            for(int i = 0; i < size; i += 1){
                reversedorder[i] = order[size - (i + 1)];
            }
            order = reversedorder;
        }
        return order;
    }

    /** We are sorting members separately from folders. This computes into which class the
     * given table item falls.
     */
	private boolean isItemAMember(TableItem item) {
		// Special case for non-folder containing items (member)
		if ((item instanceof NonFolderContainerItem) || !(item instanceof FolderItem))
			return true;
		// Only a FolderItem that is not a NonFolderContainerItem counts as a folder.
		return false;
	}

    /**
     * ItemWrapper class compares items by their first sort column.
     */
    public class ItemWrapper implements Comparable{
        TableItem m_item = null;
        /**
         * This is the original row index. It selects the row in m_sortArg and is the value written
         * into the order.
         */
        int m_count = -1;
        Object[][] m_sortArg;

        ItemWrapper(TableItem item, int ordinal, Object[][] sortArg ){
            m_item = item;
            m_count = ordinal;
            m_sortArg = sortArg;
        }

        public int compareTo(Object right) {
            Comparator c = TableSorter.this.m_aComparators[0];
            // Arrays.sort on objects is stable, so rows with equal keys keep their original order.
            return c.compare(m_sortArg[m_count][0], m_sortArg[((ItemWrapper)right).m_count][0]);
        }
    }

    /** The Vector of TableItems contains the data for each row in the table */
    Vector _itemList;
}
