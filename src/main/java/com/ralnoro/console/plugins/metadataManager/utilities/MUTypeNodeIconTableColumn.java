package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.Images;

import java.util.List;

/**
 * Table column that shows the same tools icon in every row. Its header is blank, so the column
 * carries only the icon.
 */
public class MUTypeNodeIconTableColumn extends MUTypeNodeAbstractTableColumn {

  /****************************************************************
     * Constructors 
     */

  /**
   * Primary constructor.
   * @param parentNode The parent node
   * @param categories The categories
   */
  public MUTypeNodeIconTableColumn(NodeInterface parentNode, List categories) {
    super(parentNode, categories);
  } // MUTypeNodeIconTableColumn


  /***************************************************************
     * Method Definitions
     */

  /**
   * Interface specified column name.
   *
   * @return The column display name
   */
  public String getColumnName() {
    // A single space keeps the header text blank for this icon-only column.
    return " ";
  } // getColumnName


  /**
   * Interface specified column data type.
   *
   * @return The column data type
   */
  public int getColumnType() {
    return 0;
  } // getColumnType

  public int getDefaultWidth() {
    // Narrow default width, since the column holds only the icon.
    return 16;
  } // getDefaultWidth
  
  /**
   * Index 0 puts this column first, before the name column at index 1.
   */
  public int getIndex() {
    return 0;
  } // getIndex

  /**
   * Interface specified method to return the display value for this table
   * column.
   *
   * @param row The row id from which this cell must return its value
   * @return The tools icon
   */
  public Object getDisplayValue(int row) {
    // The row is ignored, so every row gets the same icon.
    return Images.getIcon(Images.TOOLS_ICON);
  } // getDisplayValue

} // MUTypeNodeIconTableColumn
