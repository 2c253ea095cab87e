package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.CustomTableColumnInterface;

import java.util.Comparator;
import java.util.List;

/**
 * Describes an abstract column in the table.
 */
abstract class AbstractTableColumn implements CustomTableColumnInterface
{
   /**
    * Index, width, type and title are fixed at construction. Subclasses supply only
    * getDisplayValue().
    */
   private final int _index;
   private final int _defaultWidth;
   private final int _columnType;
   private final String _columnTitle;

   /**
    * @param columnTitle
    * @param columnType
    */
   AbstractTableColumn(String columnTitle, int columnType, int index, int defaultWidth)
   {
      _index = index;
      _defaultWidth = defaultWidth;
      _columnType = columnType;
      _columnTitle = columnTitle;
   }

   /**
    * Returns the column name.
    */
   public String getColumnName()
   {
      return _columnTitle;
   }

   /**
    * Returns the column type.
    */
   public int getColumnType()
   {
      return _columnType;
   }
   
   /**
    * Returns the default width for this column in the table.  The actual width may vary if the
    * user has resized the column widths.
    * 
    * @return The default for column width.
    */
   public int getDefaultWidth()
   {
      // This is only the starting width. The user's resizing is not tracked here.
      return _defaultWidth;
   }

   /**
    * Get the index of this column.
    * 
    * @return The index of this column.
    */
   public int getIndex()
   {
      return _index;
   }

   /**
    * Returns the display value for the given row.
    */
   public abstract Object getDisplayValue(int rowIndex);

   /**
    * For this implementation, this returns null.
    */
   public List getHeaderContextMenuActions()
   {
      // A null return here, and in the two methods below, means this column offers no menus and no
      // comparator, and it starts out visible.
      return null;
   }

   /**
    * For this implementation, returns null.
    */
   public List getRowHeaderContextMenuActions(int[] selectedRows)
   {
      return null;
   }

   /**
    * For this implementation, returns null.
    */
   public Comparator getComparator()
   {
      return null;
   }

   /**
    * For this implementation, returns false.
    */
   public boolean isInitiallyHidden()
   {
      return false;
   }
}
