/*
 * Shows one option in a property tab and writes edits back to it. initialize builds the widgets by
 * the kind of option: a level combo box with inherited and assigned radio buttons for "Loggers"
 * server options, a true/false combo box for type 16, and a text field for anything else.
 * layoutWidgets places those widgets in a grid and sets m_bIsRootLogger, which moveDataToView
 * reads later, so layout must run before the view is filled. moveDataToView fills the widgets,
 * validateData checks the entry, and moveDataToStore sends any changed value through UpdateAction,
 * which puts the old value back if the server update fails. Type 91 values are held as millisecond
 * strings and shown as formatted GMT dates.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.servers.actions.ServerAction;
import com.ralnoro.management.OptionInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.log.ServerLogUtil;
import com.ralnoro.management.servers.options.IOMServerOptionInterface;
import com.ralnoro.management.servers.options.ServerOptionInterface;
import com.ralnoro.management.servers.options.administrator.ServerOptionAdministratorInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAComboBox;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This property tab displays the general attributes information of
 * an option.
 */
public class OptionGeneralPanel extends WAPropertyTab
{
  /**
   * A reference to the option.
   */
  OptionInterface m_option;

  /**
   * True denotes the option is a root logger.
   */
  private boolean m_bIsRootLogger = false;

  /**
   * The label for the name field.
   */
  private JLabel m_lblName;

  /**
   * A reference to the name field.
   */
  private WATextField m_txtName;

  /**
   * The label for the description field.
   */
  private JLabel m_lblDesc;

  /**
   * A reference to the description field.
   */
  private WATextArea m_txtDesc;

  /**
   * A reference to the scroll pane for the description text area.
   */
  private JScrollPane m_scrDesc;

  /**
   * The label for the value field.
   */
  private JLabel m_lblValue;

  /**
   * The label for the logger level field.
   */
  private JLabel m_lblLevel;

  /**
   * A reference to the radio button for inherited logger level.
   */
  JRadioButton m_rdoInheritedLevel;

  /**
   * A reference to the inherited logger level field.
   */
  WATextField m_txtInheritedLevel;

  /**
   * A reference to the radio button for assigned logger level.
   */
  JRadioButton m_rdoAssignedLevel;

  /**
   * A reference to the value field.
   */
  JComponent m_cmpValue;

  /**
   * The label for the option category.
   */
  private JLabel m_lblCategory;

  /**
   * A reference to the option category.
   */
  private WATextField m_txtCategory;

  /**
   * A reference to a resource bundle object.
   */
  static WAdminResource m_bundle =
    new WAdminResource(OptionGeneralPanel.class);

  private static final long serialVersionUID = 7457816432730822868L;

  /**
   * Constructs an OptionGeneralPanel object.
   *
   * @param option the option
   */
  public OptionGeneralPanel(OptionInterface option)
  {
    super();

    // m_option has to be set before initialize runs, because initialize reads its type, category
    // and writeability to decide which widgets to build.
    m_option = option;
    initialize();
    // Runs after initialize because it adds the widgets built there, and it also decides
    // m_bIsRootLogger, which moveDataToView depends on.
    layoutWidgets();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ralnoro.workspace.WAPropertyTab#moveDataToView()
   */
  public void moveDataToView()
  {
    String strValue = null;
    String strDisplayValue = null;

    m_txtName.setText(m_option.getName());
    m_txtDesc.setText(m_option.getDesc());

    // For type 16 the value widget is a combo box, and setSelectedItem selects the entry that
    // equals the stored string.
    if(m_option.getType() == 16)
    {
      /*
       * Add all the possible value types.
       */
      ((WAComboBox) m_cmpValue).addItem("true");
      ((WAComboBox) m_cmpValue).addItem("false");

      ((WAComboBox) m_cmpValue).setSelectedItem(m_option.getValue());
    }
    else if(m_option.getType() == 91)
    {

      // Type 91 values are stored as milliseconds since the epoch. Long.parseLong throws
      // NumberFormatException on non-numeric text, and nothing here catches it.
      strValue = m_option.getValue();

      Calendar cdr = Calendar.getInstance();
      // Using GMT makes the shown text independent of the local zone; for example "0" formats as
      // the first instant of the epoch in GMT.
      cdr.setTimeZone(TimeZone.getTimeZone("GMT"));
      cdr.setTimeInMillis(Long.parseLong(strValue));

      strValue = ServerUtil.formatCalendar(cdr);

      // Set the formatted value in the text field
      ((WATextField) m_cmpValue).setText(strValue);

    }
    else if ((m_option instanceof IOMServerOptionInterface) &&
             (((IOMServerOptionInterface)m_option).getCategory().equals("Loggers")))
    {
      // The root logger has no radio buttons laid out, so the name field shows a localized root
      // label in place of the option name, and "NULL" is offered as an ordinary entry in the
      // combo.
      if(m_bIsRootLogger)
      {
        String strRootLoggerName = m_bundle.getString("Common.Root.txt");
        m_txtName.setText(strRootLoggerName);

        ((WAComboBox) m_cmpValue).addItem("NULL");
      }

      ((WAComboBox) m_cmpValue).addItem("ALL");
      ((WAComboBox) m_cmpValue).addItem("TRACE");
      ((WAComboBox) m_cmpValue).addItem("DEBUG");
      ((WAComboBox) m_cmpValue).addItem("INFO");
      ((WAComboBox) m_cmpValue).addItem("WARN");
      ((WAComboBox) m_cmpValue).addItem("ERROR");
      ((WAComboBox) m_cmpValue).addItem("FATAL");
      ((WAComboBox) m_cmpValue).addItem("OFF");

      if(!m_bIsRootLogger)
      {
        // Fallback text that stays in the field if the parent logger lookup throws; the error is
        // then only logged.
        String strInheritedLevel = m_bundle.getString("Common.Off.txt");

        try
        {
          // Looks up the parent logger option of this logger on the same server and reads that
          // logger's level, which is the level this one would inherit.
          strInheritedLevel = ServerLogUtil.getLoggerLevel(
            ServerLogUtil.getParentLoggerOption(
              ((IOMServerOptionInterface)m_option).getServer(),
              m_option.getName()));
        }
        catch (ServerException exc)
        {
          Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }

        m_txtInheritedLevel.setText(
          IOMServerOptionCellRenderer.getDisplayName(strInheritedLevel));
      }

      // A stored value of "NULL" means the logger takes the inherited level rather than one
      // assigned to it.
      strValue = m_option.getValue();

      ((WAComboBox) m_cmpValue).setSelectedItem(m_option.getValue());

      // Make sure the assigned and state are correctly displayed
      if(!m_bIsRootLogger)
      {
        // Calling enableComponent directly sets both targets to match the selection, whether or
        // not the change listeners fired. With "NULL", the inherited text is enabled and the combo
        // is disabled; with any other value it is the other way round.
        if(strValue.equals("NULL"))
        {
          m_rdoInheritedLevel.setSelected(true);
          enableComponent(m_rdoInheritedLevel, m_txtInheritedLevel);
          enableComponent(m_rdoAssignedLevel, m_cmpValue);
        }
        else
        {
          m_rdoAssignedLevel.setSelected(true);
          enableComponent(m_rdoAssignedLevel, m_cmpValue);
          enableComponent(m_rdoInheritedLevel, m_txtInheritedLevel);
        }
      }
    }
    else
    {
      ((WATextField) m_cmpValue).setText(m_option.getValue());
    }

    // Set the category
    if(m_option instanceof IOMServerOptionInterface)
    {
      // Starts empty, so a category other than the four matched below (compared ignoring case,
      // e.g. "counters" matches) shows a blank field.
      strDisplayValue = "";
      String strCategory = ((IOMServerOptionInterface) m_option).getCategory();

      if(strCategory.equalsIgnoreCase("Counters"))
      {
        strDisplayValue = m_bundle.getString("OptionGeneralPanel.Counters.txt");
      }

      if (strCategory.equalsIgnoreCase("Information"))
      {
        strDisplayValue = m_bundle.getString(
          "OptionGeneralPanel.Information.txt");
      }

      if(strCategory.equalsIgnoreCase("Loggers"))
      {
        strDisplayValue = m_bundle.getString("OptionGeneralPanel.Loggers.txt");
      }

      if (strCategory.equalsIgnoreCase("Properties"))
      {
        strDisplayValue = m_bundle.getString(
          "OptionGeneralPanel.Properties.txt");
      }

      m_txtCategory.setText(strDisplayValue);
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ralnoro.workspace.WAPropertyTab#validateData()
   */
  public boolean validateData()
  {
    /*
     * Read the new value.
     */
    String strNewValue = null;

    // Reads the value from whichever widget initialize built; text field input is trimmed, so "  7
    // " becomes "7".
    if(m_cmpValue instanceof WAComboBox)
    {
      strNewValue = ((WAComboBox) m_cmpValue).getSelectedItem().toString();
    }
    else if(m_cmpValue instanceof WATextField)
    {
      strNewValue = ((WATextField) m_cmpValue).getText().trim();
    }

    if (m_option.getType() == 16)
    {
      // Normalize the value to a boolean string
      strNewValue =
        Boolean.toString(Boolean.valueOf(strNewValue).booleanValue());
    }

    // Type 4 must parse as an int: "12" passes, while "12.5", "" or "3000000000" show a message
    // and return false. Every other type passes.
    if(m_option.getType() == 4)
    {
      try
      {
        Integer.parseInt(strNewValue);
      }
      catch (NumberFormatException exc)
      {
        MessageUtil.displayMessage(
          m_bundle.getString("EditOptionAction.EnterNumericValue.txt"));
          return false;
      }
    }

    return true;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ralnoro.workspace.WAPropertyTab#moveDataToStore()
   */
  public void moveDataToStore()
  {
    // The value is captured before anything changes, so UpdateAction can put it back if the server
    // rejects the new one.
    String strOldValue = m_option.getValue();

    String strNewValue = null;

    if(m_cmpValue instanceof WAComboBox)
    {
      strNewValue = ((WAComboBox) m_cmpValue).getSelectedItem().toString();

      if(m_option instanceof IOMServerOptionInterface)
      {
        if(((IOMServerOptionInterface)m_option).getCategory().equals("Loggers"))
        {
          // Are we choosing to use Inherited?
          if (m_rdoInheritedLevel.isSelected())
          {
            // With the inherited radio selected, "NULL" is stored whatever the combo currently
            // shows.
            strNewValue = "NULL";
          }
        }
      }
    }
    else if(m_cmpValue instanceof WATextField)
    {
      strNewValue = ((WATextField) m_cmpValue).getText().trim();
    }

    /*
     * Do we have write access to change the value?
     */
    if(m_option.isWriteable())
    {
      // Update the time stamp if needed.
      if(m_option.getType() == 91)
      {
        // Get the date in a String
        String strOldDateValue = strOldValue;

        // The old millisecond value is formatted the same way moveDataToView formats it, so an
        // untouched field compares equal and sends no update.
        Calendar cdr = Calendar.getInstance();
        cdr.setTimeZone(TimeZone.getTimeZone("GMT"));
        cdr.setTimeInMillis(Long.parseLong(strOldDateValue));

        strOldDateValue = ServerUtil.formatCalendar(cdr);

         String strNewDateValue = strNewValue;

        // Check if anything has changed.
        if (strNewDateValue != null &&
            !strNewDateValue.equalsIgnoreCase(strOldDateValue) )
        {
          try
          {
            // Parses the edited date text and stores its millisecond value as a string, the same
            // form moveDataToView reads back.
            strNewValue =
              String.valueOf(ServerUtil.parseDate(strNewValue).getTime());

            UpdateAction action = new UpdateAction(strOldValue, strNewValue);
            action.update();
          }
          catch (ParseException exc)
          {
            // On a date that cannot be parsed, the error is logged and shown, and no update is
            // sent.
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            MessageUtil.displayMessage(exc.getLocalizedMessage());
          }
        }
        // Returns so that the generic comparison below, which would compare date text with a
        // millisecond string, never runs for type 91.
        return;
      }

      /*
       * Check if anything has changed.
       */
      if(strNewValue != null && !strNewValue.equalsIgnoreCase(strOldValue))
      {
        // The comparison ignores case, so changing "abc" to "ABC" sends no update. Options that
        // are not writeable never reach this point.
        UpdateAction action = new UpdateAction(strOldValue, strNewValue);
        action.update();
      }
    }
  }

  /**
   * Enables or disables the target component based on the radio button.
   *
   * @param source the source component of the action
   * @param target the component to be updated
   */
  void enableComponent(JRadioButton source, JComponent target)
  {
    // Enables the target only while the radio button is selected.
    target.setEnabled(source.isSelected());
  }

  /**
   * Initializes visual components.
   */
  protected void initialize()
  {
    super.setName(m_bundle.getString("Common.General.txt"));
    super.setHelpProduct("servers");
    // The logger branch below replaces this help topic.
    super.setHelpTopic("option_general");

    m_lblName = new JLabel(m_bundle.getString("OptionGeneralPanel.Name.txt"));
    m_txtName = new WATextField(30);
    // Gets the same behavior code 2 that initialize gives the value text field when the option is
    // not writeable.
    m_txtName.setBehavior(2);

    m_lblDesc = new JLabel(m_bundle.getString("OptionGeneralPanel.Desc.txt"));
    m_txtDesc = new WATextArea();
    m_txtDesc.setLineWrap(true);
    m_txtDesc.setWrapStyleWord(true);
    m_txtDesc.setBehavior(2);

    // Wraps text at word boundaries and shows only a vertical scrollbar, so long descriptions grow
    // downward inside the 330x55 preferred area.
    m_scrDesc =  new JScrollPane(m_txtDesc,
      ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    m_scrDesc.setBorder(BorderFactory.createLoweredBevelBorder());
    m_scrDesc.setPreferredSize(new Dimension(330, 55));

    // This condition matches the one in layoutWidgets and moveDataToView. The level label and
    // radio buttons exist only for loggers, and m_lblValue only for other options, so each method
    // touches only widgets that were created.
    if (m_option instanceof IOMServerOptionInterface &&
       ((IOMServerOptionInterface) m_option).getCategory().equals("Loggers"))
    {
      super.setHelpTopic("option_logger");

      m_lblLevel = new JLabel(m_bundle.getString(
        "OptionGeneralPanel.Level.txt"));

      m_rdoInheritedLevel = new JRadioButton(m_bundle.getString(
        "OptionGeneralPanel.InheritedLevel.txt"));
      m_txtInheritedLevel = new WATextField(30);
      m_txtInheritedLevel.setBehavior(2);

      // The ButtonGroup below keeps the two radio buttons exclusive, so selecting one deselects
      // the other, and each listener switches its own target on or off.
      m_rdoInheritedLevel.addChangeListener(new ChangeListener()
      {
        public void stateChanged(ChangeEvent evt)
        {
          enableComponent(m_rdoInheritedLevel, m_txtInheritedLevel);
        }
      });

      m_rdoAssignedLevel = new JRadioButton(m_bundle.getString(
        "OptionGeneralPanel.AssignedLevel.txt"));

      ButtonGroup grpLevel = new ButtonGroup();
      grpLevel.add(m_rdoInheritedLevel);
      grpLevel.add(m_rdoAssignedLevel);

      // Enabled only for writeable options; enableComponent may change this later according to the
      // radio selection.
      m_cmpValue = new WAComboBox();
      ((WAComboBox) m_cmpValue).setEnabled(m_option.isWriteable());
      ((WAComboBox) m_cmpValue).setEditable(false);
      ((WAComboBox) m_cmpValue).setRenderer(new IOMServerOptionCellRenderer());

      m_rdoAssignedLevel.addChangeListener(new ChangeListener()
      {
        public void stateChanged(ChangeEvent evt)
        {
          enableComponent(m_rdoAssignedLevel, m_cmpValue);
        }
      });
    }
    else
    {
      m_lblValue = new JLabel(m_bundle.getString(
        "OptionGeneralPanel.Value.txt"));

      /*
       * Determine what type of control we will display this value field.
       */
      if(m_option.getType() == 16)
      {
        m_cmpValue = new WAComboBox();
        ((WAComboBox) m_cmpValue).setEnabled(m_option.isWriteable());
        ((WAComboBox) m_cmpValue).setEditable(false);
        ((WAComboBox) m_cmpValue).setRenderer(new IOMServerOptionCellRenderer());
      }
      else
      {
        // Behavior 0 for writeable options and 2 otherwise.
        m_cmpValue = new WATextField(30);
        ((WATextField) m_cmpValue).setBehavior(
          m_option.isWriteable() ? 0 : 2);
      }
    }

    // Only server options carry a category, so these widgets exist only then, and every later use
    // is guarded by the same instanceof test.
    if (m_option instanceof IOMServerOptionInterface)
    {
      m_lblCategory = new JLabel(m_bundle.getString(
        "OptionGeneralPanel.Category.txt"));
      m_txtCategory = new WATextField(30);
      m_txtCategory.setBehavior(2);
    }
  }

  /**
   * Layouts visual components.
   */
  protected void layoutWidgets()
  {
    // Row counter, incremented after each row. For a non-root logger the rows are 0 name, 1
    // description, 2 inherited, 3 assigned and combo, and 4 the filler panel.
    int gridy = 0;
    GridBagLayout gridBagLayout = new GridBagLayout();
    this.setLayout(gridBagLayout);
    GridBagConstraints gbc;

    // Add in the field for the name of the option
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 0);
    gridBagLayout.setConstraints(m_lblName, gbc);
    add(m_lblName);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    // REMAINDER lets the field span every column to the right, so it lines up whether the grid has
    // two columns or the three a logger uses.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 12);
    gridBagLayout.setConstraints(m_txtName, gbc);
    add(m_txtName);

    gridy++;

    // Add in the field for the description
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    // NORTHWEST keeps the label level with the top of the multi-line description instead of its
    // vertical center.
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(12, 12, 0, 0);
    gridBagLayout.setConstraints(m_lblDesc, gbc);
    add(m_lblDesc);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 0, 12);
    gridBagLayout.setConstraints(m_scrDesc, gbc);

    add(m_scrDesc);

    gridy++;

    // Add in the option value

    // Check if this is a logger option
    if ((m_option instanceof IOMServerOptionInterface) &&
      ((IOMServerOptionInterface)m_option).getCategory().equals("Loggers"))
    {
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = gridy;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(12, 12, 0, 0);
      gridBagLayout.setConstraints(m_lblLevel, gbc);
      add(m_lblLevel);

      // Determine whether this is the root logger
      try
      {
        // Root detection happens here, during layout. On ServerException the error is logged and
        // the logger is treated as non-root.
        if (ServerLogUtil.isRootLoggerOption(
          (IOMServerOptionInterface) m_option))
        {
          m_bIsRootLogger = true;
        }
      }
      catch (ServerException exc)
      {
        Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }

      // A non-root logger uses two rows: the inherited radio and inherited text, then the assigned
      // radio, which shares its row with the combo placed below.
      if(!m_bIsRootLogger)
      {
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 0);
        gridBagLayout.setConstraints(m_rdoInheritedLevel, gbc);
        add(m_rdoInheritedLevel);

        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = gridy;
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 12);
        gridBagLayout.setConstraints(m_txtInheritedLevel, gbc);
        add(m_txtInheritedLevel);

        gridy++;

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 0);
        gridBagLayout.setConstraints(m_rdoAssignedLevel, gbc);
        add(m_rdoAssignedLevel);
      }

      gbc = new GridBagConstraints();
      // With no radio buttons, the root combo sits directly after the level label in column 1;
      // otherwise it is in column 2, beside the assigned radio.
      gbc.gridx = (m_bIsRootLogger ? 1 : 2);
      gbc.gridy = gridy;
      gbc.weightx = 1.0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(12, 12, 0, 12);
      gridBagLayout.setConstraints(m_cmpValue, gbc);
      add(m_cmpValue);

      gridy++;
    }
    else
    {
      // Add in the value field
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = gridy;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(12, 12, 0, 12);
      gridBagLayout.setConstraints(m_lblValue, gbc);
      add(m_lblValue);

      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = gridy;
      gbc.weightx = 1.0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(12, 12, 0, 12);
      gridBagLayout.setConstraints(m_cmpValue, gbc);
      add(m_cmpValue);

      gridy++;
    }

    // Add in the category field if applicable.
    if (m_option instanceof IOMServerOptionInterface)
    {
      // Loggers get no category row, although moveDataToView still fills m_txtCategory for them.
      if ( !((IOMServerOptionInterface) m_option).getCategory().equals
           ("Loggers") )
      {
        // Add in the category field
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 12);
        gridBagLayout.setConstraints(m_lblCategory, gbc);
        add(m_lblCategory);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 0, 12);
        gridBagLayout.setConstraints(m_txtCategory, gbc);
        add(m_txtCategory);

        gridy++;
      }
    }

    // Keep everything to the top and left of the panel
    JPanel eaterPanel = new JPanel();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gridBagLayout.setConstraints(eaterPanel, gbc);
    add(eaterPanel);
  }

  /**
   * The class encapsulates the update of an option value.
   */
  private class UpdateAction extends ServerAction
  {
    /**
     * The old value of the option.
     */
    private String m_strOldValue = null;

    /**
     * A new value of the option to update.
     */
    private String m_strNewValue = null;

    private static final long serialVersionUID = 1L;

    /**
     * Constructs an UpdateAction object.
     *
     * @param oldValue the old value
     * @param newValue the new value
     */
    public UpdateAction(String oldValue, String newValue)
    {
      // The option must implement ServerOptionInterface, or this cast throws ClassCastException
      // when the action is built.
      super(((ServerOptionInterface) m_option).getServer());

      m_strOldValue = oldValue;
      m_strNewValue = newValue;

      // Texts for the progress indicator that the ServerAction base class shows.
      setProgressIndicatorMessage(m_bundle.getString(
        "OptionGeneralPanel.ProgressIndicator.Message.txt"));

      setProgressIndicatorTitle(m_bundle.getString(
        "OptionGeneralPanel.ProgressIndicator.Title.txt"));
    }

    /**
     * Updates the value by firing an action event.
     */
    public void update()
    {
      // Builds an event with id 0 and no command string and passes it to the inherited
      // actionPerformed, so the update runs through the ServerAction handling instead of calling
      // performAction directly.
      ActionEvent evt = new ActionEvent(this, 0, null);
      actionPerformed(evt);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.servers.actions.ServerAction#performAction(java.awt.event.ActionEvent)
     */
    @Override
    public void performAction(ActionEvent evt)
      throws ServerException
    {
      try
      {
        // The new value is first set on the option itself; administrator options then push it to
        // the server with update().
        m_option.setValue(m_strNewValue);

        if (m_option instanceof ServerOptionAdministratorInterface)
        {
          ((ServerOptionAdministratorInterface)m_option).update();
        }
      }
      catch (ServerException exc)
      {
        // An error occurred, reset the option value to what it was before
        m_option.setValue(m_strOldValue);

        // Rethrown after the old value is put back, so the option never keeps a value the server
        // rejected and the failure still reaches ServerAction.
        throw exc;
      }
    }
  }
}
