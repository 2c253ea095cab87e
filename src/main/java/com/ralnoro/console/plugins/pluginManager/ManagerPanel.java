/*
 * Builds a panel that lists the console's views and plugins in a two-column table: each entry's
 * name, and a check box that shows whether the security manager already holds a software component
 * ID for that entry's class. The list is assembled once, when the panel is constructed. It takes
 * two console views, the navigation plugins, and then those extension and tool plugins whose
 * classes are not already listed, always leaving out this package's own Plugin class. The
 * TableItem rows are shared by the panel and the table model, so check box edits are read back by
 * handleOk. handleOk confirms with the user, asks the security manager to delete or create
 * application actions, and hides the parent frame.
 */
package com.ralnoro.console.plugins.pluginManager;

import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.Root.PluginSecurityManager;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.ConsoleViewInterface;
import com.ralnoro.console.visuals.ConsoleViewManager;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.swing.util.SASJavaHelp;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsButtonsLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ManagerPanel extends JPanel {
  /**
   * The serialVersionUID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Supplies the console the plugin lists come from; its console is cast to MainConsole, so it
   * must be one.
   */
  private PluginInterface plugin = null;

  /**
   * Gives each row its initial checked state and applies the changes on OK.
   */
  private PluginSecurityManager pluginSecurityMgr = null;

	/**
	 * Owner of the confirm and error dialogs; hiding it is how every path closes the panel.
	 */
	private JFrame parent = null;

  /**
   * The same array is handed to CustomTableModel, so edits made in the table land here for
   * handleOk to read.
   */
  private TableItem[] tableData = null;

  /** The resource bundle. */
  protected static WAdminResource bundle = new WAdminResource(ManagerPanel.class);

  /**
   * Gaps in pixels: one value serves as the top and bottom inset of every section, the other two
   * as the side insets.
   */
  private static int LAYOUTGAPBETWEENSECTIONS = 10;

  private static int LAYOUTGAPLEFT = 8;

  private static int LAYOUTGAPRIGHT = 8;

  /**
   * Reads the plugin lists only here, so plugins added to the console later show up only in a
   * newly built panel.
   */
  public ManagerPanel(PluginInterface _plugin, JFrame _parent) {
    plugin = _plugin;
    parent = _parent;
    pluginSecurityMgr = new PluginSecurityManager();
    _layoutWidgets();
  }

  /**
   * Lays out a single GridBag column: the info text in row 0, the table in row 1 taking all extra
   * space (weights 1.0 and 1.0), and the buttons in row 2.
   */
  private void _layoutWidgets() {
    Container panel = this;
    GridBagLayout gbl = new GridBagLayout();
    panel.setLayout(gbl);
    int ypos = 0;

    JTextArea text = new JTextArea(bundle.getString("ManagerPanel.MainInfo.txt"));
    text.setWrapStyleWord(true);
    text.setLineWrap(true);
    text.setEditable(false);
    // Matching the panel background makes the read-only text area look like a label.
    text.setBackground(getBackground());
    panel.add(text, new GridBagConstraints(0, ypos, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(LAYOUTGAPBETWEENSECTIONS, LAYOUTGAPLEFT, LAYOUTGAPBETWEENSECTIONS,
            LAYOUTGAPRIGHT), 0, 0));
    ypos++;

    JTable pluginTable = new JTable();

    // List of Presentation plugins
    List plugins = new ArrayList();
    // The two views fetched by index are placed first in the table, ahead of the navigation
    // plugins.
    plugins.add(ConsoleViewManager.getView(1));
    plugins.add(ConsoleViewManager.getView(2));
    plugins.addAll(plugin.getConsole().getNavigationPlugins());

    // Check the other plugin for duplicates.
    List otherPlugins = new ArrayList();
    otherPlugins.addAll(((MainConsole) plugin.getConsole()).getExtensionPlugins());
    otherPlugins.addAll(((MainConsole) plugin.getConsole()).getToolPlugins());

    // Removes entries in place, and the i-- after each removal keeps the next entry from being
    // skipped. For [A, Plugin, B], Plugin is removed at i=1, i drops to 0, and the loop then
    // visits B at index 1. Matching is by exact class, so a subclass of a listed class is kept.
    for (int i = 0; i < otherPlugins.size(); i++) {
      if (!otherPlugins.get(i).getClass().equals(com.ralnoro.console.plugins.pluginManager.Plugin.class)) {
        for (int j = 0; j < plugins.size(); j++) {
          // The break stops the inner scan once entry i has been removed, because index i now
          // holds a different entry.
          if (plugins.get(j).getClass().equals(otherPlugins.get(i).getClass())) {
            otherPlugins.remove(i);
            i--;
            break;
          }
        }
      } else {
        otherPlugins.remove(i);
        i--;
      }
    }
    plugins.addAll(otherPlugins);

    String[] columns = new String[] { bundle.getString("Common.Name.txt"),
        bundle.getString("Common.MetadataCreated.txt") };

    // One row per collected entry, in list order.
    tableData = new TableItem[plugins.size()];

    String name;
    // A ConsoleViewInterface name overrides a PluginInterface name when an entry implements both.
    // An entry implementing neither keeps the empty name.
    for (int i = 0; i < plugins.size(); i++) {
      name = "";
      if (plugins.get(i) instanceof PluginInterface) {
        name = ((PluginInterface) plugins.get(i)).getName();
      }
      if (plugins.get(i) instanceof ConsoleViewInterface) {
        name = ((ConsoleViewInterface) plugins.get(i)).getName();
      }

      tableData[i] = new TableItem(name, plugins.get(i).getClass(), new Boolean(pluginSecurityMgr
          .getSoftwareComponentID(plugins.get(i).getClass()) != null));
    }

    // Holds the indexes of editable columns; only column 1, the check box, is editable, so names
    // can't be changed from the table.
    LinkedList temp = new LinkedList();
    temp.add(new Integer(1));

    pluginTable.setModel(new CustomTableModel(tableData, columns, temp));
    // Column 1 reports Boolean as its class, so this renderer draws its cells.
    pluginTable.setDefaultRenderer(Boolean.class, new CheckTableCellRenderer());
    // Columns are looked up by header text, so these keys must match the strings placed in
    // columns.
    pluginTable.getColumn(bundle.getString("Common.MetadataCreated.txt")).setPreferredWidth(20);
    pluginTable.getColumn(bundle.getString("Common.Name.txt")).setPreferredWidth(300);
    pluginTable.getTableHeader().setReorderingAllowed(false);

    panel.add(new JScrollPane(pluginTable), new GridBagConstraints(0, ypos, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(LAYOUTGAPBETWEENSECTIONS, LAYOUTGAPLEFT,
            LAYOUTGAPBETWEENSECTIONS, LAYOUTGAPRIGHT), 0, 0));

    ypos++;

    // WsButtonsLayout provides mnemonic support for the buttons.
    JPanel buttonPanel = new JPanel(new WsButtonsLayout());
    JButton okButton = new JButton(bundle.getString("Common.OK.txt"));
    JButton cancelButton = new JButton(bundle.getString("Common.Cancel.txt"));

    // OK applies the edits through handleOk; Cancel only hides the frame, which drops the edits.
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        handleOk();
      }
    });

    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        parent.setVisible(false);
      }
    });

    JButton helpButton = new JButton(bundle.getString("Common.Help.txt"));
    MnemonicModel.setButtonTextAndMnemonic(helpButton, bundle.getString("Common.Help.txt"));

    helpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Opens help at the "pluginmanager" context.
        new SASJavaHelp("pluginmanager").showContext("pluginmanager");
      }
    });

    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);

    // Zero weights and the EAST anchor keep the buttons at their natural size on the right.
    panel.add(buttonPanel, new GridBagConstraints(0, ypos, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(LAYOUTGAPBETWEENSECTIONS, LAYOUTGAPLEFT, LAYOUTGAPBETWEENSECTIONS,
            LAYOUTGAPRIGHT), 0, 0));

    ypos++;

  }

  /**
   * Splits the changed rows into enable (now checked) and disable (now unchecked) lists and asks
   * yes/no/cancel. For example, if A was checked on and B unchecked, the message is the enable
   * text, "-A", a blank line, the disable text, "-B", a blank line and the confirm text. Yes
   * applies the changes, No closes without applying, and Cancel leaves the panel open with its
   * edits.
   */
  private void handleOk() {

    // Determine the plugins to delete and add
    List deletePlugins = new ArrayList(); // list of TableItem objects
    List addPlugins = new ArrayList(); // list of TableItem objects

    String message = "";

    for (int i = 0; i < tableData.length; i++) {
      if (tableData[i].hasChanged()) {
        if (tableData[i].getChecked().equals(new Boolean(false))) {
          deletePlugins.add(tableData[i]);
        } else {
          addPlugins.add(tableData[i]);
        }
      }
    }

    if (addPlugins.size() > 0) {
      message += bundle.getString("ManagerPanel.EnableMessage.txt");
      for (int i = 0; i < addPlugins.size(); i++) {
        // String concatenation uses TableItem.toString, which gives the row's name.
        message += "-" + addPlugins.get(i) + "\n";
      }
      message += "\n";

    }

    if (deletePlugins.size() > 0) {
      message += bundle.getString("ManagerPanel.DisableMessage.txt");
      for (int i = 0; i < deletePlugins.size(); i++) {
        message += "-" + deletePlugins.get(i) + "\n";
      }
      message += "\n";
    }

    if (message != "") {
      message += bundle.getString("ManagerPanel.ConfirmMessage.txt");
      int answer = JOptionPane.showConfirmDialog(parent, message, bundle.getString("Common.ConfirmChanges.txt"),
          JOptionPane.YES_NO_CANCEL_OPTION);

      if (answer == JOptionPane.YES_OPTION) {
        // &= does not short-circuit, so every delete and create call runs and any single false
        // leads to one error dialog.
        boolean result = true;

        // Deletions run before creations; the frame is hidden after Yes whether or not the calls
        // succeeded.
        for (int i = 0; i < deletePlugins.size(); i++) {
          result &= pluginSecurityMgr.deleteApplicationAction(((TableItem) deletePlugins.get(i)).getItemClass(),
              ((TableItem) deletePlugins.get(i)).getName());
        }

        for (int i = 0; i < addPlugins.size(); i++) {
          result &= pluginSecurityMgr.createApplicationAction(((TableItem) addPlugins.get(i)).getItemClass(),
              ((TableItem) addPlugins.get(i)).getName());
        }

        if (!result) {
          JOptionPane.showMessageDialog(parent, bundle.getString("Common.ErrorMessage.txt"), bundle
              .getString("Common.ErrorTitle.txt"), JOptionPane.ERROR_MESSAGE);
        }

        parent.setVisible(false);
      } else if (answer == JOptionPane.NO_OPTION) {
        parent.setVisible(false);
      }
    } else {
      // No row changed, so there is nothing to confirm.
      parent.setVisible(false);
    }
  }

  // A row in the table model
  private class TableItem {
    private String name = "";

    private Class itemClass = null;

    /**
     * Column 1 value; it starts as whether a component ID existed for the class.
     */
    private Boolean checked = null;

    /**
     * Flipped on every write to column 1, so checking and then unchecking a row leaves it
     * unchanged and handleOk ignores it.
     */
    private boolean hasChanged = false;

    public TableItem(String _name, Class _itemClass, Boolean _checked) {
      name = _name;
      itemClass = _itemClass;
      checked = _checked;
    }

    public String getName() {
      return name;
    }

    public Class getItemClass() {
      return itemClass;
    }

    public Boolean getChecked() {
      return checked;
    }

    /**
     * Column 0 gives the name and column 1 the Boolean; any other index falls back to the name.
     */
    public Object getValueAt(int column) {
      if (column == 0) {
        return name;
      } else if (column == 1) {
        return checked;
      }
      return name;
    }

    public boolean hasChanged() {
      return hasChanged;
    }

    /**
     * The column 0 branch is never reached from the table, because only column 1 is editable.
     */
    public void setValueAt(Object value, int column) {
      if (column == 0) {
        name = value.toString();
      }
      if (column == 1) {
        checked = (Boolean) value;
        hasChanged = !hasChanged;
      }
    }

    public String toString() {
      return name;
    }
  }

  /**
   * Serves values straight from the shared TableItem array; the row count is fixed by the array's
   * length.
   */
  private class CustomTableModel extends AbstractTableModel {
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    private TableItem[] rows = null;

    private String[] columns = null;

    private LinkedList editableColumns = new LinkedList();

    public CustomTableModel(TableItem[] _rows, String[] _columns, LinkedList _editableColumns) {
      rows = _rows;
      columns = _columns;
      editableColumns = _editableColumns;
    }

    public int getColumnCount() {
      return columns.length;
    }

    public int getRowCount() {
      return rows.length;
    }

    public String getColumnName(int index) {
      return columns[index];
    }

    public boolean isCellEditable(int row, int column) {
      // contains compares with equals, so a new Integer matches the one stored in the list.
      return editableColumns.contains(new Integer(column));
    }

    public Object getValueAt(int row, int column) {
      return rows[row].getValueAt(column);
    }

    public void setValueAt(Object aValue, int row, int column) {
      rows[row].setValueAt(aValue, column);
    }

    /**
     * The class is taken from row 0: String for column 0 and Boolean for column 1, which lets
     * JTable pick check box rendering and editing.
     */
    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

  }

  /**
   * Draws each Boolean cell as a new centred white check box; isSelected and hasFocus are ignored,
   * so this column shows no selection highlight.
   */
  private class CheckTableCellRenderer extends DefaultTableCellRenderer {
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    public CheckTableCellRenderer() {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {

      JCheckBox temp = new JCheckBox();
      // Relies on the value being a non-null Boolean, which every row built in _layoutWidgets
      // provides.
      temp.setSelected(((Boolean) value).booleanValue());
      temp.setBackground(Color.WHITE);
      temp.setHorizontalAlignment(SwingConstants.CENTER);
      return temp;
    }
  }
}
