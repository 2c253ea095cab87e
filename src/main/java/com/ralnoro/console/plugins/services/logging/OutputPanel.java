package com.ralnoro.console.plugins.services.logging;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.services.ServiceConfigurationException;
import com.ralnoro.services.logging.Context;
import com.ralnoro.services.logging.LoggingServiceInitObject;
import com.ralnoro.services.logging.Output;
import com.ralnoro.services.logging.OutputListModel;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.smc.util.DigitPlainDocument;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAIntTextField;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This property tab shows the outputs of a logging service configuration in one of three view
 * modes: list all, edit one, or create one.
 */
@Deprecated
final class OutputPanel extends WAPropertyTab implements PropertyChangeListener
{
private static final long serialVersionUID = 3257850986931433525L;

  /**
   * Output type {@value}.
   */
  private static final int TYPE_FILE                    = 0x1;

  /**
   * Output type {@value}.
   */
  private static final int TYPE_CONSOLE                 = 0x2;

  /**
   * Output type {@value}.
   */
  private static final int TYPE_SOCKET                  = 0x3;

  /**
   * {@value}.
   */
  private static final String TYPE_STRING_FILE          = "File";

  /**
   * {@value}.
   */
  private static final String TYPE_STRING_CONSOLE       = "Console";

  /**
   * {@value}.
   */
  private static final String TYPE_STRING_SOCKET        = "Socket";

  /**
   * Rollover type {@value}.
   */
  private static final int ROLLOVER_NONE                = 0x1;

  /**
   * Rollover type {@value}.
   */
  private static final int ROLLOVER_SIZE                = 0x2;

  /**
   * Rollover type {@value}.
   */
  private static final int ROLLOVER_FREQUENCY           = 0x3;

  /**
   * Rollover {@value}.
   */
  private static final String ROLLOVER_STRING_NONE      = "None";

  /**
   * Rollover {@value}.
   */
  private static final String ROLLOVER_STRING_SIZE      = "Size";

  /**
   * Rollover {@value}.
   */
  private static final String ROLLOVER_STRING_FREQUENCY = "Frequency";

  /**
   * Target {@value}.
   */
  private static final String TARGET_STRING_SYSTEM_OUT  = "System.out";

  /**
   * Target {@value}.
   */
  private static final String TARGET_STRING_SYSTEM_ERR  = "System.err";

  /**
   * Field size = {@value}
   */
  	private static final int MAXLENGTH_PORT_NUMBER            = 6;

  /**
   * {@value}.
   */
  private static final String KILOBYTE_ABBREV           = "KB";

  /**
   * {@value}.
   */
  private static final String MEGABYTE_ABBREV           = "MB";

  /**
   * {@value}.
   */
  private static final String GIGABYTE_ABBREV           = "GB";

  /**
   * {@value}.
   */
  private static final String DEFAULT_MAX_BACKUP_INDEX  = "1";

  /**
   * {@value}.
   */
  private static final String DEFAULT_MAX_FILE_SIZE     = "10MB";

  /**
   * {@value}.
   */
  private static final String DEFAULT_FREQUENCY_PATTERN = "'.'yyyy-MM-dd";

  // all pane types
  JList _outputJList;
  /**
   * The ID field is editable in create and view-one modes and read-only in view-all.
   */
  final WATextField _idTextField = new WATextField();
  final ButtonGroup _typeButtonGroup = new ButtonGroup();

  /** Radio button used to specify file output type. */
  private JRadioButton _typeFileButton; // created in initialize()

  private final JRadioButton _typeConsoleButton = new JRadioButton();

  /** Radio button used to specify socket output type. */
  private final JRadioButton _typeSocketButton = new JRadioButton();

  private final WATextField _layoutPatternTextField = new WATextField();
  final JCheckBox _asyncCheckBox = new JCheckBox();
  /**
   * _async and _append mirror their checkboxes through CheckBoxListener and the setters.
   */
  boolean _async;

  // file rollover type
  int _rolloverType;

  // file type
  /** Text field for entering the path to a file. */
  private final WATextField _fileTextField = new WATextField();

  final ButtonGroup _rolloverButtonGroup = new ButtonGroup();

  /** Radio button used to specify "None" rollover type. */
  private JRadioButton _rolloverNoneButton = new JRadioButton();

  /** Radio button used to specify "Size" rollover type. */
  private JRadioButton _rolloverSizeButton = new JRadioButton();

  /** Radio button used to specify "Frequency" rollover type. */
  private JRadioButton _rolloverFrequencyButton = new JRadioButton();

  private final WATextField _maxBackupIndexTextField = new WATextField();
  private final WATextField _maxFileSizeTextField = new WATextField();
  private final WATextField _frequencyPatternTextField = new WATextField();

  /** Checkbox used to specify the append mode. */
  final JCheckBox _appendCheckBox = new JCheckBox();

  /** Card layout used by card panel. */
  final CardLayout _cardLayout = new CardLayout();

  /** Card panel used to show parameters associated with the output type . */
  final WAPanel _cardPanel = new WAPanel();
  final CardLayout _rolloverCardLayout = new CardLayout();
  final WAPanel _rolloverCardPanel = new WAPanel();
  boolean _append;
  /**
   * There are separate flush boxes for the file and console cards. setImmediateFlush sets both,
   * and each type reads its own.
   */
  final JCheckBox _immediateFlushCheckBox = new JCheckBox(); // file
  final JCheckBox _immediateFlushCheckBoxConsole = new JCheckBox(); // console

  // console type
  /**
   * Radio button group used to specify the console output type (System.out or
   * System.err).
   */
  private final ButtonGroup _targetButtonGroup = new ButtonGroup();

  /** Radio button used to specify "System.out" target. */
  private final JRadioButton _targetSystemOutButton = new JRadioButton();

  /** Radio button used to specify "System.err" target. */
  private final JRadioButton _targetSystemErrButton = new JRadioButton();

  // socket type
  /** Text field used to specify the port number. */
  private final WAIntTextField _portTextField = new WAIntTextField();

  /** Text field used to specify the host name. */
  private final WATextField _hostTextField = new WATextField();

  /** View mode: used to view all outputs, modify one output or create one. */
  private int _viewMode = ML.CONFIG_VIEW_MODE_VIEW_ALL;

  /** Specifies the category of the output. */
  private int _outputType = TYPE_CONSOLE;

  /**
   * Logging service configuration data.
   */
  transient LoggingServiceInitObject _loggingServiceConfiguration;

  /** Detailed data for this output. */
  transient Output _output;
  /**
   * One listener of each kind is kept so the same instance is registered on the list and its
   * model.
   */
  final ListSelectionListener _outputListSelectionListener = new OutputPanel.OutputListSelectionListener();
  private final ListDataListener _outputListDataListener = new OutputPanel.OutputListDataListener();
  private final transient ItemListener _checkBoxListener = new OutputPanel.CheckBoxListener();
  AbstractAction _newOutputAction;
  AbstractAction _editOutputAction;
  AbstractAction _deleteOutputAction;

  /**
   * Constructs an output panel for the specified view mode.
   *
   * @param viewMode specifies the view mode for the panel
   * @param loggingServiceConfiguration Logging Service configuration data
   *
   * @throws IllegalArgumentException if the specified view mode is not valid
   *           or if the specified logging service configuration is
   *           <CODE>null</CODE>.
   */
  OutputPanel(int viewMode, LoggingServiceInitObject loggingServiceConfiguration) throws IllegalArgumentException
  {
    this( viewMode, loggingServiceConfiguration, null );
  }

  /**
   * Constructs an output panel for the specified view mode.
   *
   * @param viewMode specifies the view mode for the panel
   * @param loggingServiceConfiguration Logging Service configuration data
   * @param output the output being edited, or <CODE>null</CODE>
   * @throws IllegalArgumentException if the specified view mode is not valid
   *           or if the specified logging service configuration is
   *           <CODE>null</CODE>.
   */
  OutputPanel(int viewMode, LoggingServiceInitObject loggingServiceConfiguration, Output output) throws IllegalArgumentException
  {
    super();

    // A null configuration is rejected before any widget is built or listener registered.
    if (null == loggingServiceConfiguration)
    {
      throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.nullLoggingServiceConfig.ex.txt"));
    }

    // The view mode is validated before initialize and layoutWidgets, because both branch on it.
    setViewMode(viewMode);

    _loggingServiceConfiguration = loggingServiceConfiguration;
    _output = output;

    // initialize must run before layoutWidgets: it creates _typeFileButton, the cards and, in
    // view-all mode, _outputJList, which the layout places.
    initialize();
    layoutWidgets();
    setHelpProduct( HelpKeys.get("p.logging.help") );

    // This panel is registered last, so property events only arrive once the widgets exist. Only
    // the view-all panel, which has the list, handles those events.
    if( ML.CONFIG_VIEW_MODE_VIEW_ALL == _viewMode )
    {
      _loggingServiceConfiguration.addPropertyChangeListener( this );
    }
  }

  /**
   * Returns the title of this panel.
   *
   * @return the title of this panel
   */
  public String getTitle()
  {
    return RB.getStringResource("ServiceInitializationDataView.outputsBorderTitle.txt");
  }

  /**
   * Returns the output in the logging service configuration that is being
   * modified by this panel, if any. This method returns <CODE>null</CODE> when
   * this panel is being used to view data for a set of outputs, or to create
   * a new output.
   *
   * @return the output in the logging service configuration that is being
   *         modified by this panel.
   */
  public Output getOutput()
  {
    return _output;
  }

  /**
   * Sets the view mode for this edit panel. The view mode determines whether
   * this edit panel is used to view all outputs or modify one output.
   *
   * @param viewMode the view mode for this edit panel.
   *
   * @throws IllegalArgumentException if the specified viewMode does not
   *           represent a valid view mode
   */
  private void setViewMode(int viewMode) throws IllegalArgumentException
  {
    // Any other value is rejected, so every branch on _viewMode elsewhere sees one of these three
    // modes.
    if ((ML.CONFIG_VIEW_MODE_VIEW_ALL == viewMode) || (ML.CONFIG_VIEW_MODE_VIEW_ONE == viewMode) || (ML.CONFIG_VIEW_MODE_CREATE_ONE == viewMode))
    {
      _viewMode = viewMode;
    }
    else
    {
      throw new IllegalArgumentException(Message.format( RB.getResources(), "Common.invalidViewMode.ex.fmt.txt", Integer.valueOf(viewMode)));
    }
  }

  @Override
  public String getHelpTopic()
  {
    // View-all mode has its own help topic; create and view-one share the other.
    return (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL) ? HelpKeys.get("t.outputs.help") : HelpKeys.get("t.output.help");
  }

  /**
   * Marks the data store as populated. The data itself is moved to the store
   * via {@link #moveDataToStore()} or, when creating an output, via
   * {@link #validateData()}.
   */
  public void populateStore()
  {
    // This only sets the flag. The data reaches the store through moveDataToStore, or in create
    // mode through validateData.
    if( isStorePopulated() )
    {
      return;
    }

    setStorePopulated( true );
  }

  public boolean doDataExchange(boolean isExchangeFromViewToModel) throws MdException
  {
    // true copies the widgets into the output; false loads the output into the widgets. The method
    // always returns true.
    if (isExchangeFromViewToModel)
    {
      moveDataToStore();
    }
    else
    {
      moveDataToView();
    }
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.workspace.WAPropertyTab#moveDataToStore()
   */
  @Override
  public void moveDataToStore() throws MdException
  {
    // In create mode _output stays null until validateData builds it, so writing the store before
    // validation changes nothing.
    updateServiceConfiguration( _loggingServiceConfiguration,
                                _output );
  }

  /**
   * Updates the specified output with the values found in this output panel.
   * This only happens in the create and modify view modes; when creating, the
   * output is also added to the logging service configuration.
   *
   * @param loggingServiceConfiguration the logging service configuration
   * @param output the output to update
   *
   * @throws MdException if the logging service configuration rejects the
   *           update.
   */
  private void updateServiceConfiguration(LoggingServiceInitObject loggingServiceConfiguration, Output output) throws MdException
  {
    try
    {
      // Nothing is written when there is no output or in view-all mode.
      if (null != output)
      {
        if ((ML.CONFIG_VIEW_MODE_CREATE_ONE == _viewMode) || (ML.CONFIG_VIEW_MODE_VIEW_ONE == _viewMode))
        {
          // The ID is stored trimmed, matching what getOutputID returns for validation.
          String value = (null == _idTextField.getText()) ? "" : _idTextField.getText().trim();
          String oldID = output.getID();

          // Contexts are rewritten only when the ID actually changed, so they keep referring to
          // this output.
          if (!Strings.equal( oldID, value, false, false ))
          {
            output.setID( value );
            updateContextOutputs( oldID, value );
          }

          // The layout pattern may be empty.
          output.setLayoutPattern( getLayoutPattern() );

          // Set the value of the "async" flag.
          output.setAsync( Boolean.toString( _asyncCheckBox.isSelected()) );

          // The type string comes from the selected button, while the switch below uses
          // _outputType. The two agree only because TypeRadioListener and outputChanged call
          // setOutputType.
          value = _typeButtonGroup.getSelection().getActionCommand();
          output.setType( value );

          switch( _outputType )
          {
            case TYPE_FILE:
              value = (null == _fileTextField.getText()) ? "" : _fileTextField.getText().trim();
              output.setFile( value );
              output.setImmediateFlush( Boolean.toString(_immediateFlushCheckBox.isSelected()) );
              output.setAppend( Boolean.toString(_appendCheckBox.isSelected()) );

              // When Size rollover is not selected, the size values are cleared on the output. The
              // field text is still kept as the last-set value, so outputChanged can restore it if
              // the user switches back to Size.
              if( _rolloverSizeButton.isSelected() )
              {
                output.setMaxBackupIndex( _maxBackupIndexTextField.getText().trim() );
                output.setMaxFileSize( _maxFileSizeTextField.getText().trim() );
              }
              else
              {
                output.setMaxBackupIndex( null );
                output.setMaxFileSize( null );
                output.setMaxBackupIndexLastSetValue( _maxBackupIndexTextField.getText().trim() );
                output.setMaxFileSizeLastSetValue( _maxFileSizeTextField.getText().trim() );
              }

              // The date pattern follows the same rule: it is cleared unless Frequency is
              // selected, and its text is kept as the last-set value.
              if( _rolloverFrequencyButton.isSelected() )
              {
                output.setDatePattern( _frequencyPatternTextField.getText().trim() );
              }
              else
              {
                output.setDatePattern( null );
                output.setDatePatternLastSetValue( _frequencyPatternTextField.getText().trim() );
              }

              // A file output drops the socket and console settings so no stale values from an
              // earlier type stay on the output.
              output.setHost( null );
              output.setPort( null );
              output.setTarget( null );
              break;

            case TYPE_CONSOLE:
              output.setTarget( getTarget() );
              output.setImmediateFlush( Boolean.toString(_immediateFlushCheckBoxConsole.isSelected()) );
              output.setAppend( null );
              output.setFile( null );
              output.setHost( null );
              output.setPort( null );
              output.setMaxBackupIndex( null );
              output.setMaxFileSize( null );
              output.setDatePattern( null );
              break;

            case TYPE_SOCKET:
              value = (null == _portTextField.getText()) ? "" : _portTextField.getText().trim();
              output.setPort( value );
              value = (null == _hostTextField.getText()) ? "" : _hostTextField.getText().trim();
              output.setHost( value );
              output.setImmediateFlush( null );
              output.setAppend( null );
              output.setFile( null );
              output.setTarget( null );
              output.setMaxBackupIndex( null );
              output.setMaxFileSize( null );
              output.setDatePattern( null );
              break;

            default:
              break;
          }

          // In create mode the output is added only after all of its fields are set.
          if (ML.CONFIG_VIEW_MODE_CREATE_ONE == _viewMode)
          {
            loggingServiceConfiguration.addOutput(output);
          }
        }
      }
    }
    catch (ServiceConfigurationException e)
    {
      // Any configuration failure above is rethrown as MdException, carrying only the localized
      // message.
      throw new MdException(e.getLocalizedMessage());
    }
  }

  /**
   * Updates contexts which reference the specified old output ID. These
   * contexts should have the old output ID replaced with the new output ID.
   *
   * @param oldOutputID the old output ID
   * @param newOutputID the new output ID
   */
  private void updateContextOutputs(String oldOutputID, String newOutputID)
  {
    try
    {
      int numOutputs = 0;
      List<String> outputs;
      Context context;

      for( Context context1 : _loggingServiceConfiguration.getContexts() )
      {
        context = context1;

        outputs = context.getOutputs();
        numOutputs = ( outputs == null ) ? 0 : outputs.size();

        if( numOutputs > 0 )
        {
          // The loop walks a copy of the IDs because it removes from and adds to the live list.
          // The new ID is appended, so it moves to the end of the context's output list.
          String[] outputIDs = new String[numOutputs];
          outputIDs = outputs.toArray( outputIDs );

          for( int i = 0; i < numOutputs; i++ )
          {
            if( oldOutputID.equals( outputIDs[i] ) )
            {
              outputs.remove( oldOutputID );
              outputs.add( newOutputID );
            }
          }
        }
      }
    }
    catch( ClassCastException e )
    {
      // A ClassCastException while walking the contexts is reported to the user and ends the
      // update.
      MessageUtil.displayMessage( e.getLocalizedMessage(),
                                  JOptionPane.ERROR_MESSAGE );
    }
  }

  /**
   * Moves the data of the current output into the widgets of this panel.
   */
  public void moveDataToView()
  {
    // Block change notifications: this object's data changes as well as the
    // data changes to all widgets contained within.
    setListeningForChanges(false);

    // A missing output shows the Console type.
    String outputType = null == _output ? TYPE_STRING_CONSOLE : _output.getType();
    setTypeButtons( outputType );

    if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
    {
      ListModel listModel = _outputJList.getModel();
      final boolean scrollIntoView = true;

      // The current output stays selected if it is still configured; otherwise the first row is
      // selected. An empty list is left with no selection.
      if( _output != null &&
          _loggingServiceConfiguration.getOutputs().contains( _output ) )
      {
        _outputJList.setSelectedValue( _output, scrollIntoView );
      }
      else if( listModel.getSize() > 0 )
      {
        _outputJList.setSelectedIndex( 0 );
      }

      int[] selIndices = _outputJList.getSelectedIndices();
      // Only a single selection replaces _output. With several rows selected, the previous _output
      // is kept.
      if( selIndices.length == 1 )
      {
        _output = (Output)_outputJList.getSelectedValue();
      }
    }

    // Without an output the widgets keep their current values.
    if( _output != null )
    {
      outputChanged();
    }

    // Restore change notifications.
    if (_viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE)
    {
      // Change listening is turned back on only in view-one mode. Create and view-all leave it off
      // after this call.
      addChangeListener();
      setListeningForChanges(true);
    }
  }

  /**
   * Listens for data changes to the editable widgets of this panel.
   */
  private void addChangeListener()
  {
    if( _idTextField != null )
    {
      listenForDataChangesTo( _idTextField );
    }

    if( _layoutPatternTextField != null )
    {
      listenForDataChangesTo( _layoutPatternTextField );
    }
    
    listenForDataChangesTo(_asyncCheckBox);

    if( _typeConsoleButton != null )
    {
      listenForDataChangesTo( _typeConsoleButton );
    }
    if( _typeFileButton != null )
    {
      listenForDataChangesTo( _typeFileButton );
    }
    if( _typeSocketButton != null )
    {
      listenForDataChangesTo( _typeSocketButton );
    }
    if( _fileTextField != null )
    {
      listenForDataChangesTo( _fileTextField );
    }
    if( _immediateFlushCheckBox != null )
    {
      listenForDataChangesTo( _immediateFlushCheckBox );
    }
    listenForDataChangesTo( _appendCheckBox );
    if( _rolloverNoneButton != null )
    {
      listenForDataChangesTo( _rolloverNoneButton );
    }
    if( _rolloverSizeButton != null )
    {
      listenForDataChangesTo( _rolloverSizeButton );
    }
    if( _rolloverFrequencyButton != null )
    {
      listenForDataChangesTo( _rolloverFrequencyButton );
    }
    if( _maxBackupIndexTextField != null )
    {
      listenForDataChangesTo( _maxBackupIndexTextField );
    }
    if( _maxFileSizeTextField != null )
    {
      listenForDataChangesTo( _maxFileSizeTextField );
    }
    if( _frequencyPatternTextField != null )
    {
      listenForDataChangesTo( _frequencyPatternTextField );
    }
    if( _targetSystemOutButton != null )
    {
      listenForDataChangesTo( _targetSystemOutButton );
    }
    if( _targetSystemErrButton != null )
    {
      listenForDataChangesTo( _targetSystemErrButton );
    }
    if( _immediateFlushCheckBoxConsole != null )
    {
      listenForDataChangesTo( _immediateFlushCheckBoxConsole );
    }
    if( _hostTextField != null )
    {
      listenForDataChangesTo( _hostTextField );
    }
    
    listenForDataChangesTo(_portTextField);

	if( _layoutPatternTextField != null )
		{
		   listenForDataChangesTo( _layoutPatternTextField );
		}
  }

  /**
   * Returns the output ID displayed in this edit panel.
   *
   * @return the output ID displayed in this edit panel.
   */
  public String getOutputID()
  {
    String outputID = "";

    try
    {
      // Use the data from the output ID text field.
      if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
          ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
      {
        if( _idTextField != null )
        {
          // The ID is trimmed, so an ID of only spaces reads as empty and fails validation.
          outputID = _idTextField.getText().trim();
        }
      }
      // Use the data from the selected output.
      else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
      {
        // In view-all mode the ID is that of the single selected output, and "" when zero or
        // several rows are selected.
        if( ( _outputJList != null ) &&
            ( _outputJList.getSelectedIndices().length == 1 ) )
        {
          Output output = (Output)_outputJList.getSelectedValue();
          outputID = output.getID();
        }
      }
    }
    catch( ClassCastException e )
    {
      MessageUtil.displayMessage( e.getLocalizedMessage(),
                                  JOptionPane.ERROR_MESSAGE );
    }
    if( outputID == null )
    {
      outputID = "";
    }

    return outputID;
  }

  /**
   * Sets the output ID displayed in this edit panel.
   *
   * @param outputID the output ID displayed in this edit panel.
   */
  public void setOutputID(String outputID)
  {
    String value = (null == outputID) ? "" : outputID;
    _idTextField.setText( value );
  }

  /**
   * Returns the type of output specified in this output panel.
   *
   * @return the type of output
   */
  public String getType()
  {
    // The result is empty when the selected button has no action command.
    String type = _typeButtonGroup.getSelection().getActionCommand() == null ? "" : _typeButtonGroup.getSelection().getActionCommand();

    if (type == null)
    {
      type = "";
    }
    return type;
  }

  /**
   * Sets the value of this panel's type radio buttons based on the specified
   * category. These radio buttons specify the type of this output, which is
   * used to display controls associated with that type.
   *
   * @param type the output category
   */
  public void setTypeButtons(String type)
  {
    // The match ignores case, and unknown or null types fall back to Console. setSelected fires no
    // ActionEvent, so callers switch the card through setOutputType.
    if (TYPE_STRING_FILE.equalsIgnoreCase(type))
    {
      _typeFileButton.setSelected(true);
    }
    else if (TYPE_STRING_SOCKET.equalsIgnoreCase(type))
    {
      _typeSocketButton.setSelected(true);
    }
    else if (TYPE_STRING_CONSOLE.equalsIgnoreCase(type))
    {
      _typeConsoleButton.setSelected(true);
    }
    else
    {
      _typeConsoleButton.setSelected(true);
    }
  }

  /**
   * Sets the value of this panel's rollover radio buttons based on the
   * specified rollover type. These radio buttons specify the type of rollover
   * for file output, which is used to display controls associated with that
   * type.
   *
   * @param type the rollover type
   */
  public void setRolloverButtons(String type)
  {
    // The match ignores case, and unknown or null values fall back to None. Only the buttons
    // change here, not _rolloverType or the card.
    if (ROLLOVER_STRING_NONE.equalsIgnoreCase(type))
    {
      _rolloverNoneButton.setSelected(true);
    }
    else if (ROLLOVER_STRING_SIZE.equalsIgnoreCase(type))
    {
      _rolloverSizeButton.setSelected(true);
    }
    else if (ROLLOVER_STRING_FREQUENCY.equalsIgnoreCase(type))
    {
      _rolloverFrequencyButton.setSelected(true);
    }
    else
    {
      _rolloverNoneButton.setSelected(true);
    }
  }

  /**
   * Return the layout pattern specified in this output panel.
   *
   * @return the layout pattern
   */
  public String getLayoutPattern()
  {
    // Unlike the ID and file, the layout pattern is returned untrimmed.
    String layoutPattern = (_layoutPatternTextField == null) ? "" : _layoutPatternTextField.getText();

    if (layoutPattern == null)
    {
      layoutPattern = "";
    }
    return layoutPattern;
  }

  /**
   * Sets the value of this panel's layout pattern based on the specified
   * pattern.
   *
   * @param layoutPattern the layout pattern of the output
   */
  public void setLayoutPattern(String layoutPattern)
  {
    String value = (null == layoutPattern) ? "" : layoutPattern;
    _layoutPatternTextField.setText( value );
  }

  /**
   * Returns <CODE>true</CODE> if the associated output is asynchronous,
   * <CODE>false</CODE> otherwise.
   *
   * @return <CODE>true</CODE> if the associated output is asynchronous,
   *         <CODE>false</CODE> otherwise.
   */
  public boolean isAsync()
  {
    return _async;
  }

  /**
   * Sets the value of this panel's async checkbox.
   *
   * @param async <CODE>true</CODE> if the associated output is asynchronous,
   *          <CODE>false</CODE> otherwise.
   */
  public void setAsync(boolean async)
  {
	// CheckBoxListener updates _async only on a state change. This assignment covers the case
	// where the box already had this state and no event fired.
	_asyncCheckBox.setSelected(async);
    _async = async;
  }

  /**
   * Returns the file specified in this output panel.
   *
   * @return the file
   */
  public String getFile()
  {
    String file = (_fileTextField == null) ? "" : _fileTextField.getText();

    if (file == null)
    {
      file = "";
    }

    return file;
  }

  /**
   * Sets the value of this panel's file based on the specified path.
   *
   * @param file the path to the file used as an output destination
   */
  public void setFile(String file)
  {
    String value = (null == file) ? "" : file;
    _fileTextField.setText( value );
  }

  /**
   * Returns <CODE>true</CODE> if output will be appended, <CODE>false</CODE>
   * otherwise.
   *
   * @return <CODE>true</CODE> if output will be appended, <CODE>false</CODE>
   *         otherwise.
   */
  public boolean isAppend()
  {
    return _append;
  }

  /**
   * Sets the value of this panel's append checkbox.
   *
   * @param append <CODE>true</CODE> if output will be appended,
   *          <CODE>false</CODE> otherwise
   */
  public void setAppend(boolean append)
  {
    // This assignment keeps _append right when setSelected causes no state change and so no item
    // event.
    _appendCheckBox.setSelected(append);

    _append = append;
  }

  /**
   * Returns the rollover type specified in this output panel.
   *
   * @return the rollover type
   */
  public int getRolloverType()
  {
    return _rolloverType;
  }

  /**
   * Sets the value of this panel's rollover type based on the specified type.
   *
   * @param rolloverType the rollover type
   */
  public void setRolloverType(String rolloverType)
  {
    // Unknown or null values map to ROLLOVER_NONE, and the matching card is then shown.
    if (ROLLOVER_STRING_NONE.equalsIgnoreCase(rolloverType))
    {
      _rolloverType = ROLLOVER_NONE;
    }
    else if (ROLLOVER_STRING_SIZE.equalsIgnoreCase(rolloverType))
    {
      _rolloverType = ROLLOVER_SIZE;
    }
    else if (ROLLOVER_STRING_FREQUENCY.equalsIgnoreCase(rolloverType))
    {
      _rolloverType = ROLLOVER_FREQUENCY;
    }
    else
    {
      _rolloverType = ROLLOVER_NONE;
    }

    adjustPanelForRolloverType();
  }

  /**
   * Returns the rollover type represented by the specified output.
   *
   * @param output the output
   *
   * @return the rollover type represented by the specified output
   */
  private String getRolloverType(Output output)
  {
    String rolloverType = ROLLOVER_STRING_NONE;

    if (null != output)
    {
      String maxBackupIndex = output.getMaxBackupIndex();
      String maxFileSize = output.getMaxFileSize();

      // Size takes precedence. An output with both a max file size and a date pattern reports
      // Size, and a null output or all-empty values report None.
      if (((null != maxBackupIndex) && (!"".equals(maxBackupIndex))) || ((null != maxFileSize) && (!"".equals(maxFileSize))))
      {
        rolloverType = ROLLOVER_STRING_SIZE;
      }
      else
      {
        String datePattern = output.getDatePattern();

        if ((null != datePattern) && (!datePattern.equals( "" )))
        {
          rolloverType = ROLLOVER_STRING_FREQUENCY;
        }
      }
    }

    return rolloverType;
  }

  /**
   * Returns the maximum backup index specified in this output panel.
   *
   * @return the maximum backup index
   */
  public String getMaxBackupIndex()
  {
    String maxBackupIndex = (_maxBackupIndexTextField == null) ? "" : _maxBackupIndexTextField.getText();

    if (maxBackupIndex == null)
    {
      maxBackupIndex = "";
    }

    return maxBackupIndex;
  }

  /**
   * Sets the value of this panel's maximum backup index based on the specified
   * value.
   *
   * @param maxBackupIndex the maximum number of backup files that should be
   *          kept before the oldest file is erased
   */
  public void setMaxBackupIndex(String maxBackupIndex)
  {
    String value = (null == maxBackupIndex) ? "" : maxBackupIndex;
    _maxBackupIndexTextField.setText( value );
  }

  /**
   * Returns the maximum file size specified in this output panel.
   *
   * @return the maximum file size
   */
  public String getMaxFileSize()
  {
    String maxFileSize = (_maxFileSizeTextField == null) ? "" : _maxFileSizeTextField.getText();

    if (maxFileSize == null)
    {
      maxFileSize = "";
    }

    return maxFileSize;
  }

  /**
   * Sets the value of this panel's maximum file size based on the specified
   * value.
   *
   * @param maxFileSize size of the file that triggers a rollover
   */
  public void setMaxFileSize(String maxFileSize)
  {
    String value = (null == maxFileSize) ? "" : maxFileSize;
    _maxFileSizeTextField.setText( value );
  }

  /**
   * Returns the frequency pattern specified in this output panel.
   *
   * @return the frequency pattern
   */
  public String getFrequencyPattern()
  {
    String frequencyPattern = (_frequencyPatternTextField == null) ? "" : _frequencyPatternTextField.getText();

    if (frequencyPattern == null)
    {
      frequencyPattern = "";
    }

    return frequencyPattern;
  }

  /**
   * Sets the value of this panel's frequency pattern based on the specified
   * pattern.
   *
   * @param frequencyPattern a definition of when the rollover should occur to
   *          keep one datespan separate from another
   */
  public void setFrequencyPattern(String frequencyPattern)
  {
    String value = (null == frequencyPattern) ? "" : frequencyPattern;
    _frequencyPatternTextField.setText( value );
  }

  /**
   * Sets the value of this panel's immediate flush checkboxes.
   *
   * @param immediateFlush <CODE>true</CODE> if output will be flushed
   *          immediately, <CODE>false</CODE> otherwise
   */
  public void setImmediateFlush(boolean immediateFlush)
  {
    // Both boxes are set so the file and console cards agree whichever is shown.
    _immediateFlushCheckBox.setSelected(immediateFlush);
    _immediateFlushCheckBoxConsole.setSelected(immediateFlush);
  }

  /**
   * Returns the target specified in this output panel.
   *
   * @return the target
   */
  public String getTarget()
  {
    // One target button is always selected, because newOutputConsolePanel preselects System.out
    // and the group keeps one selected.
    return _targetButtonGroup.getSelection().getActionCommand();
  }

  /**
   * Sets the value of this panel's target based on the specified
   * value.
   *
   * @param target the console target; System.out when empty
   */
  public void setTarget(String target)
  {
    // An empty or null value, and anything other than "System.err" in any case, selects
    // System.out. For example, "system.ERR" selects System.err, and "" selects System.out.
    String value = (target != null && !"".equals(target)) ? target : TARGET_STRING_SYSTEM_OUT;

    if (value.equalsIgnoreCase(TARGET_STRING_SYSTEM_ERR))
    {
      _targetSystemErrButton.setSelected(true);
    }
    else
    {
      _targetSystemOutButton.setSelected(true);
    }
  }

  /**
   * Returns the port specified in this output panel.
   *
   * @return the port
   */
  public String getPort()
  {
    // The port is trimmed here, so surrounding spaces never reach validation or the output.
    String port = _portTextField.getText().trim();

    if (port == null)
    {
      port = "";
    }

    return port;
  }

  /**
   * Sets the value of this panel's port based on the specified value.
   *
   * @param port the port number used when sending output over a socket
   */
  public void setPort(String port)
  {
    String value = (null == port) ? "" : port;
    _portTextField.setText(value);
  }

  /**
   * Returns the host specified in this output panel.
   *
   * @return the host
   */
  public String getHost()
  {
    String host = (_hostTextField == null) ? "" : _hostTextField.getText();

    if (host == null)
    {
      host = "";
    }

    return host;
  }

  /**
   * Sets the value of this panel's host based on the specified value.
   *
   * @param host the name of the server that is used as a
   *          configurable destination for the logging service output
   */
  public void setHost(String host)
  {
    String value = (null == host) ? "" : host;
    _hostTextField.setText( value );
  }

  /**
   * Returns <CODE>true</CODE> if the data in this output panel is valid,
   * <CODE>false</CODE> otherwise.
   * <p>
   * <B>Implementation Note</B>: this method guarantees that only one dialog is
   * displayed when data is not available or invalid.
   *
   * @return <CODE>true</CODE> if the data in this output panel is valid,
   *         <CODE>false</CODE> otherwise.
   */
  @Override
  public boolean validateData()
  {
    boolean isValid = true;
    // Each failing check below overwrites msg and component rather than stopping. At most one
    // message is shown, and it belongs to the last check that failed. For example, a blank ID on a
    // socket output with no host reports the host.
    String msg = null;
    Component component = null;

    // Nothing to validate when viewing all outputs.
    if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
    {
      return isValid;
    }

    String outputID = getOutputID();
    String type = getType();
    String layoutPattern = getLayoutPattern();
    boolean async = isAsync();
    String file = "";
    boolean append = true;
    boolean immediateFlush = true;
    String frequencyPattern;
    String target = "";
    String port = "";
    String host = "";

    if( ( outputID == null ) ||
        ( outputID.trim().length() == 0 ) )
    {
      msg = RB.getStringResource("OutputPanel.mustSpecifyOutputID.ex.txt");
      component = _idTextField;
    }
    else
    {
      if( _loggingServiceConfiguration != null )
      {
        Output output = _loggingServiceConfiguration.getOutput(outputID);

        // Identity is compared, not the ID, so an output being modified may keep its own ID. Only
        // a different output with the same ID is a clash.
        if( ( null != output ) &&
            ( _output != output ) )
        {
          // The output ID must be unique when this panel is used to create or
          // modify an output.
          if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
              ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
          {
            msg = Message.format( RB.getResources(), "OutputPanel.mustSpecifyUniqueOutputID.ex.fmt.txt", outputID );
            component = _idTextField;
          }
        }
      }
    }

    // The host is checked first, and the port is parsed only when a host is present. An empty host
    // with a bad port reports only the host.
    if( _outputType == TYPE_SOCKET )
    {
      // getPort trims, so an empty port field reaches parseInt as "" and ends in the integer
      // message.
      String portString = getPort();
      try
      {
        host = _hostTextField.getText().trim();
        if( host.length() == 0 )
        {
          component = _hostTextField;
          msg = RB.getStringResource("OutputPanel.mustSpecifyHost.ex.txt");
        }
        else
        {
          // Ensure the port number is an integer.
          Integer.parseInt( portString );
        }
      }
      catch(NumberFormatException nfe)
      {
        component = _portTextField;
        msg = Message.format( RB.getResources(),
                              "OutputPanel.mustSpecifyIntegerSocket.ex.fmt.txt",
                              portString );
      }
    }
    else if( TYPE_FILE == _outputType )
    {
      file = _fileTextField.getText().trim();

      if( file.length() == 0 )
      {
        msg = RB.getStringResource("OutputPanel.mustSpecifyFile.ex.txt");
        component = _fileTextField;
      }
      else if( getRolloverType() == ROLLOVER_SIZE )
      {
        try
        {
          Integer.parseInt( getMaxBackupIndex() );
        }
        catch( NumberFormatException e )
        {
          msg = RB.getStringResource("OutputPanel.maxBackupIndexMustBeNumeric.ex.txt");
          component = _maxBackupIndexTextField;
        }

        // Case is folded first so "10mb" and "10Mb" are accepted. All three suffixes are two
        // characters long, which the substring below relies on.
        String maxFileSize = getMaxFileSize().toUpperCase();
        if( maxFileSize.endsWith( KILOBYTE_ABBREV ) ||
            maxFileSize.endsWith( MEGABYTE_ABBREV ) ||
            maxFileSize.endsWith( GIGABYTE_ABBREV ) )
        {
          // Examples: the default "10MB" becomes "10" and parses. "1024" has no suffix and parses
          // as is. "10 MB" leaves "10 " and "MB" leaves "", and both are rejected.
          maxFileSize = maxFileSize.substring( 0, maxFileSize.length() - 2 );
        }

        // Both size fields are checked independently. When both are bad, the file size message
        // wins because it is set last.
        try
        {
          Integer.parseInt( maxFileSize );
        }
        catch( NumberFormatException e )
        {
          msg = RB.getStringResource("OutputPanel.maxFileSizeMustBeNumeric.ex.txt");
          component = _maxFileSizeTextField;
        }
      }
      else if( getRolloverType() == ROLLOVER_FREQUENCY )
      {
        frequencyPattern = _frequencyPatternTextField.getText().trim();

        if( frequencyPattern.length() == 0 )
        {
          msg = RB.getStringResource("OutputPanel.mustSpecifyFrequency.ex.txt");
          component = _frequencyPatternTextField;
        }
      }
    }

    // If this panel is used to create a new output, construct the output
    // from the values on this panel.
    if( ( ( msg == null ) &&
          ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ) )
    {
      // This is only reached in create mode with no error. Empty values are left out of params.
      // The file is never empty here because the file check above already required it. The output
      // built below becomes _output, and moveDataToStore then fills it in and adds it. So in
      // create mode this method must run before the store is written.
      Map<String, String> params = new HashMap<String, String>( 5 );

      switch( _outputType )
      {
        case TYPE_FILE:
          file = getFile();
          append = isAppend();
          immediateFlush = _immediateFlushCheckBox.isSelected();

          if( !"".equals( file ) )
          {
            params.put( "file", file );
          }

          params.put( "append", String.valueOf( append ) );
          params.put( "immediateFlush", String.valueOf( immediateFlush ) );

          if( getRolloverType() == ROLLOVER_SIZE )
          {
            params.put( "maxBackupIndex", getMaxBackupIndex() );
            params.put( "maxFileSize", getMaxFileSize() );
          }
          else if( getRolloverType() == ROLLOVER_FREQUENCY )
          {
            params.put( "datePattern", getFrequencyPattern() );
          }
          break;

        case TYPE_CONSOLE:
          target = getTarget();
          immediateFlush = _immediateFlushCheckBoxConsole.isSelected();

          if( !"".equals( target ) )
          {
            params.put( "target", target );
          }

          params.put( "immediateFlush", String.valueOf( immediateFlush ) );
          break;

        case TYPE_SOCKET:
          port = getPort();
          host = getHost();

          if( !"".equals( port ) )
          {
            params.put( "port", port );
          }

          if( !"".equals( host ) )
          {
            params.put( "host", host );
          }
          break;

        default:
          break;
      }

      // Construct the new output.
      _output = _loggingServiceConfiguration.newOutput( outputID, String.valueOf( async ), type, layoutPattern, params );
    }

    if (msg != null)
    {
      isValid = false;

      // Display the message.
      MessageUtil.displayMessage( msg,
                                  JOptionPane.WARNING_MESSAGE );

      // Request focus in the component (if it is not null).
      if( component != null )
      {
        new ComponentFocusRequester( component );
      }
    }

    return isValid;
  }

  /**
   * Adds the specified output list selection listener. The output list
   * selection listener is notified when selection indices in the list of
   * outputs change.
   *
   * @param listSelectionListener the output list selection listener to be added
   */
  public void addOutputListSelectionListener(ListSelectionListener listSelectionListener)
  {
    if (_outputJList != null)
    {
      _outputJList.addListSelectionListener(listSelectionListener);
    }
  }

  /**
   * Returns <CODE>true</CODE> if there is one output selected in the list of
   * outputs that are contained in the underlying logging service
   * configuration. If the list of outputs is not yet created, then this method
   * returns <CODE>false</CODE>.
   *
   * @return <CODE>true</CODE> if there is one output selected in the list of
   *         outputs that are contained in the underlying logging service
   *         configuration.
   */
  public boolean isOutputSelected()
  {
    return (_outputJList == null) ? false : (_outputJList.getSelectedIndex() > -1);
  }

  /**
   * Initializes all user interface widgets.
   */
  @Override
protected void initialize()
  {
    // The actions are created first because layoutWidgets builds the list buttons from them.
    _newOutputAction = new OutputPanel.NewOutputAction();
    _editOutputAction = new OutputPanel.EditOutputAction( this );
    _deleteOutputAction = new OutputPanel.DeleteOutputAction( this );

    // Add cards to the panel associated with types of outputs.
    _cardPanel.setLayout(_cardLayout);
    // The card names are the type strings, which are also the buttons' action commands, so
    // adjustPanelForOutputType and setOutputType can switch cards by name.
    _cardPanel.add(newOutputFilePanel(), TYPE_STRING_FILE);
    _cardPanel.add(newOutputConsolePanel(), TYPE_STRING_CONSOLE);
    _cardPanel.add(newOutputSocketPanel(), TYPE_STRING_SOCKET);

    Util.configureMnemonicForButton(_appendCheckBox, RB.getStringResource("OutputPanel.labelAppend.txt"));
    Util.configureMnemonicForButton(_immediateFlushCheckBox, RB.getStringResource("OutputPanel.labelImmediateFlush.txt"));
    Util.configureMnemonicForButton(_immediateFlushCheckBoxConsole, RB.getStringResource("OutputPanel.labelImmediateFlush.txt"));
    Util.configureMnemonicForButton(_asyncCheckBox, RB.getStringResource("OutputPanel.labelAsync.txt"));

    // Set the port text field: ports run from 1 to 65535, the highest TCP port.
    _portTextField.setDocument( new DigitPlainDocument( 1, 65535 ) );
    _portTextField.setColumns( MAXLENGTH_PORT_NUMBER );

    // Create the radio buttons: they cause one of the cards in card panel to
    // be displayed.
    TypeRadioListener listener = new TypeRadioListener();
    // _typeFileButton is created here and not at field initialisation, so it is null until
    // initialize runs.
    _typeFileButton = new JRadioButton();
    _typeFileButton.setActionCommand(TYPE_STRING_FILE);
    _typeFileButton.addActionListener(listener);
    Util.configureMnemonicForButton(_typeFileButton, RB.getStringResource("OutputPanel.labelTypeFile.txt"));
    Util.configureMnemonicForButton(_typeConsoleButton, RB.getStringResource("OutputPanel.labelTypeConsole.txt"));
    _typeConsoleButton.setActionCommand(TYPE_STRING_CONSOLE);
    _typeConsoleButton.addActionListener(listener);
    Util.configureMnemonicForButton(_typeSocketButton, RB.getStringResource("OutputPanel.labelTypeSocket.txt"));
    _typeSocketButton.setActionCommand(TYPE_STRING_SOCKET);
    _typeSocketButton.addActionListener(listener);

    // Configure the button group used by these type radio buttons: they are
    // mutually exclusive.
    _typeButtonGroup.add( _typeConsoleButton );
    // The buttons are grouped before setTypeButtons below, so selecting one deselects the others.
    // The group also keeps getSelection() non-null from then on, which getType,
    // updateServiceConfiguration and TypeRadioListener rely on.
    _typeButtonGroup.add( _typeFileButton );
    _typeButtonGroup.add( _typeSocketButton );

    // _outputType is not set here; it stays at its console default until setOutputType runs, which
    // outputChanged does. The type buttons and _outputType can therefore disagree between
    // construction and the first moveDataToView.
    String outputType = (null == _output) ? TYPE_STRING_CONSOLE : _output.getType();
    setTypeButtons( outputType );

    if( _idTextField != null )
    {
      if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
          ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
      {
        _idTextField.setEditable( true );
      }
      else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
      {
        _idTextField.setEditable( false );
        _idTextField.setBackground( getBackground() );
      }
    }

    if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
        ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
    {
      _typeFileButton.setEnabled( true );
      _typeConsoleButton.setEnabled( true );
      _typeSocketButton.setEnabled( true );
    }
    else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
    {
      _typeFileButton.setEnabled( false );
      _typeConsoleButton.setEnabled( false );
      _typeSocketButton.setEnabled( false );
    }

    if( _layoutPatternTextField != null )
    {
      if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
          ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
      {
        _layoutPatternTextField.setBehavior( WATextField.EDITABLE );
      }
      else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
      {
        _layoutPatternTextField.setBehavior( WATextField.READ_ONLY );
      }
    }

    // Here the listener is attached before setSelected(false), but the box starts unselected, so
    // no item event fires and _async keeps its false default.
    _asyncCheckBox.addItemListener(_checkBoxListener);
    _asyncCheckBox.setSelected(false);

    if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
        ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
    {
      _asyncCheckBox.setEnabled( true );
    }
    else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
    {
      _asyncCheckBox.setEnabled( false );
      _asyncCheckBox.setBackground( getBackground() );
    }

    if( _fileTextField != null )
    {
      if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
          ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
      {
        _fileTextField.setBehavior( WATextField.EDITABLE );
      }
      else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
      {
        _fileTextField.setBehavior( WATextField.READ_ONLY );
      }
    }

    // The listener is attached before setSelected(true) on purpose. The state change fires a
    // SELECTED item event, and CheckBoxListener turns that into _append = true. If the two lines
    // were swapped, the box would show checked while _append stayed false.
    _appendCheckBox.addItemListener(_checkBoxListener);
    _appendCheckBox.setSelected(true);

    if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
        ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
    {
      _appendCheckBox.setEnabled( true );
    }
    else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
    {
      _appendCheckBox.setEnabled( false );
      _appendCheckBox.setBackground( getBackground() );
    }

    // Create the rollover listener: it is shared across all radio buttons.
    RolloverRadioListener rolloverListener = new RolloverRadioListener();

    // Create the rollover radio buttons and add them to the rollover button
    // group.
    Util.configureMnemonicForButton(_rolloverNoneButton, RB.getStringResource("OutputPanel.labelRolloverNone.txt"));
    _rolloverNoneButton.setActionCommand(ROLLOVER_STRING_NONE);
    _rolloverNoneButton.addActionListener(rolloverListener);
    Util.configureMnemonicForButton(_rolloverSizeButton, RB.getStringResource("OutputPanel.labelRolloverSize.txt"));
    _rolloverSizeButton.setActionCommand(ROLLOVER_STRING_SIZE);
    _rolloverSizeButton.addActionListener(rolloverListener);
    Util.configureMnemonicForButton(_rolloverFrequencyButton, RB.getStringResource("OutputPanel.labelRolloverFrequency.txt"));
    _rolloverFrequencyButton.setActionCommand(ROLLOVER_STRING_FREQUENCY);
    _rolloverFrequencyButton.addActionListener(rolloverListener);

    _rolloverButtonGroup.add(_rolloverNoneButton);
    _rolloverButtonGroup.add(_rolloverSizeButton);
    _rolloverButtonGroup.add(_rolloverFrequencyButton);

    // This only ticks a rollover radio button. _rolloverType keeps its default 0, which matches no
    // ROLLOVER constant, until setRolloverType runs. Until then validateData treats the rollover
    // as none and skips the size and frequency checks.
    String rolloverType = getRolloverType(_output);
    setRolloverButtons( rolloverType );

    if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
        ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
    {
      _rolloverNoneButton.setEnabled( true );
      _rolloverSizeButton.setEnabled( true );
      _rolloverFrequencyButton.setEnabled( true );
    }
    else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
    {
      _rolloverNoneButton.setEnabled( false );
      _rolloverSizeButton.setEnabled( false );
      _rolloverFrequencyButton.setEnabled( false );
    }

    if( _maxBackupIndexTextField != null )
    {
      // These defaults stay visible until outputChanged loads an output's values.
      _maxBackupIndexTextField.setText( DEFAULT_MAX_BACKUP_INDEX );

      if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
          ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
      {
        _maxBackupIndexTextField.setBehavior( WATextField.EDITABLE );
      }
      else
      {
        _maxBackupIndexTextField.setBehavior( 2 );
      }
    }

    if( _maxFileSizeTextField != null )
    {
      _maxFileSizeTextField.setText( DEFAULT_MAX_FILE_SIZE );

      if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
          ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
      {
        _maxFileSizeTextField.setBehavior( WATextField.EDITABLE );
      }
      else
      {
        _maxFileSizeTextField.setBehavior( 2 );
      }
    }

    if( _frequencyPatternTextField != null )
    {
      _frequencyPatternTextField.setText( DEFAULT_FREQUENCY_PATTERN );

      if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
          ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
      {
        _frequencyPatternTextField.setBehavior( WATextField.EDITABLE );
      }
      else
      {
        _frequencyPatternTextField.setBehavior( 2 );
      }
    }

    _immediateFlushCheckBox.setSelected(true);

    if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
        ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
    {
      _immediateFlushCheckBox.setEnabled( true );
    }
    else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
    {
      _immediateFlushCheckBox.setEnabled( false );
      _immediateFlushCheckBox.setBackground( getBackground() );
    }

    _immediateFlushCheckBoxConsole.setSelected(true);

    if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
        ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
    {
      _immediateFlushCheckBoxConsole.setEnabled( true );
    }
    else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
    {
      _immediateFlushCheckBoxConsole.setEnabled( false );
      _immediateFlushCheckBoxConsole.setBackground( getBackground() );
    }

    if( _targetSystemOutButton != null )
    {
      if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
          ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
      {
        _targetSystemOutButton.setEnabled( true );
      }
      else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
      {
        _targetSystemOutButton.setEnabled( false );
      }
    }

    if( _targetSystemErrButton != null )
    {
      if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
          ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
      {
        _targetSystemErrButton.setEnabled( true );
      }
      else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
      {
        _targetSystemErrButton.setEnabled( false );
      }
    }

    if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
        ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
    {
      _portTextField.setEditable( true );
    }
    else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
    {
      _portTextField.setEditable( false );
      _portTextField.setBackground( getBackground() );
    }

    if( _hostTextField != null )
    {
      if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
          ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
      {
        _hostTextField.setEditable( true );
      }
      else if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
      {
        _hostTextField.setEditable( false );
        _hostTextField.setBackground( getBackground() );
      }
    }

    // The list exists only in view-all mode. In the other modes _outputJList stays null, which the
    // null checks in this class rely on.
    if( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL )
    {
      final OutputListModel outputListModel;

      // Create the list model that display a list of output.
      outputListModel = new OutputListModel( _loggingServiceConfiguration );

      // Create a list.
      _outputJList = new JList( outputListModel );
      _outputJList.setCellRenderer( new OutputPanel.OutputListCellRenderer() );

      // Add a list selection listener.
      _outputJList.addListSelectionListener( _outputListSelectionListener );

      // Add a data listener: this is notified when items are added to and
      // deleted from the list model.
      outputListModel.addListDataListener( _outputListDataListener );
    }
  }

  /**
   * Returns a panel that displays controls used to specify the host and port
   * that are used when outputting to a socket.
   *
   * @return a panel that displays controls used to specify the host and port
   *         of a socket output
   */
  private WAPanel newOutputSocketPanel()
  {
    String label;
    String labelWithMnemonic;
    int mnemonic;
    int mnemonicIndex;

    // Create the top-level panel.
    WAPanel panel = new WAPanel();

    // Set the border title.
    panel.setBorder( BorderFactory.createTitledBorder( RB.getStringResource("OutputPanel.borderTitleOutputSocket.txt") ) );

    // Set the layout manager of the panel to a gridbag layout.
    panel.setLayout( new GridBagLayout() );

    // Create a gridbag constraints object that is used to place components
    // in the panel.
    GridBagConstraints gbc = new GridBagConstraints();
    // Each row is a RELATIVE label followed by a REMAINDER field that ends the row.
    gbc.insets = new Insets( 5, 5, 0, 0 );
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;

    // Create the port label.
    labelWithMnemonic = RB.getStringResource("OutputPanel.labelPort.txt");
    label = Util.getLabelWithoutMnemonic( labelWithMnemonic );

    JLabel portLabel = new JLabel( label );
    mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
    // The mnemonic is set only when the resource text marks one; 0 is just the starting value.
    mnemonic = 0x0;

    if( mnemonicIndex > -1 )
    {
      mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
      portLabel.setDisplayedMnemonic( mnemonic );
      portLabel.setDisplayedMnemonicIndex( mnemonicIndex );
    }

    portLabel.setLabelFor( _portTextField );

    // Create the host label.
    labelWithMnemonic = RB.getStringResource("OutputPanel.labelHost.txt");
    label = Util.getLabelWithoutMnemonic( labelWithMnemonic );

    JLabel hostLabel = new JLabel( label );
    mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
    mnemonic = 0x0;

    if( mnemonicIndex > -1 )
    {
      mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
      hostLabel.setDisplayedMnemonic( mnemonic );
      hostLabel.setDisplayedMnemonicIndex( mnemonicIndex );
    }

    hostLabel.setLabelFor( _hostTextField );

    // Add host components to the panel.
    panel.add( hostLabel, gbc );
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.insets = new Insets( 5, 5, 0, 5 );
    panel.add( _hostTextField, gbc );

    // Add port label to the panel.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.insets = new Insets( 5, 5, 0, 0 );
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    panel.add( portLabel, gbc );

    // Add port components.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    // weightx 1 with fill NONE lets the port field take the spare width without stretching, so it
    // stays at its column size on the left.
    gbc.weightx = 1.0;
    gbc.insets = new Insets( 5, 5, 5, 5 );
    panel.add( _portTextField, gbc );

    // Force the contents of the included panel to be displayed at the top of
    // the card panel.
    final WAPanel panel2 = new WAPanel();
    panel2.setLayout( new BorderLayout() );
    panel2.add( panel, BorderLayout.NORTH );

    return panel2;
  }

  /**
   * Returns a panel that displays controls used to specify the target and
   * flush mode that are used when outputting to the console.
   *
   * @return a panel that displays controls used to specify the console
   *         output settings.
   */
  private WAPanel newOutputConsolePanel()
  {
    // Configure the radio button used to specify System.out as the output target.
    Util.configureMnemonicForButton(_targetSystemOutButton, RB.getStringResource("OutputPanel.labelTargetSystemOut.txt"));
    _targetSystemOutButton.setActionCommand(TARGET_STRING_SYSTEM_OUT);
    // The preselection keeps the target group's selection non-null for getTarget.
    _targetSystemOutButton.setSelected(true);

    // Configure the radio button used to specify System.err as the output target.
    Util.configureMnemonicForButton(_targetSystemErrButton, RB.getStringResource("OutputPanel.labelTargetSystemErr.txt"));
    _targetSystemErrButton.setActionCommand(TARGET_STRING_SYSTEM_ERR);

    // Identify these radio buttons as being mutually exclusive.
    _targetButtonGroup.add( _targetSystemOutButton );
    _targetButtonGroup.add( _targetSystemErrButton );

    // Create the top-level panel.
    WAPanel panel = new WAPanel();

    // Set the border title.
    panel.setBorder( BorderFactory.createTitledBorder( RB.getStringResource("OutputPanel.borderTitleOutputConsole.txt") ) );

    // Set the layout manager of the panel to a grid layout.
    panel.setLayout( new GridLayout(2,3,5,5) );

    // There are target radio buttons and a flush checkbox for this panel.
    panel.add( new JLabel( RB.getStringResource("OutputPanel.labelTarget.txt") ) );
    panel.add( _targetSystemOutButton );
    panel.add( _targetSystemErrButton );
    // In the 2-by-3 grid this blank cell sits under the Target label, so the flush checkbox lines
    // up under System.out.
    panel.add( new JPanel() );
    panel.add( _immediateFlushCheckBoxConsole );
    // Force the contents of the included panel to be displayed at the top of
    // the card panel.
    final WAPanel panel2 = new WAPanel();
    panel2.setLayout( new BorderLayout() );
    panel2.add( panel, BorderLayout.NORTH );

    return panel2;
  }

  /**
   * Returns a panel that displays controls used to specify the name of a file
   * that is used when outputting to a file.
   *
   * @return a panel that displays controls used to specify the name of a file
   *         that is used when outputting to a file.
   */
  private WAPanel newOutputFilePanel()
  {
    String label;
    String labelWithMnemonic;
    int mnemonic;
    int mnemonicIndex;

    // Create the top-level panel.
    WAPanel panel = new WAPanel();

    // The rollover card names equal the rollover radio action commands, so a button's command maps
    // straight to its card.
    _rolloverCardPanel.setLayout( _rolloverCardLayout );
    _rolloverCardPanel.add( newNoneRolloverPanel(), ROLLOVER_STRING_NONE );
    _rolloverCardPanel.add( newSizeRolloverPanel(), ROLLOVER_STRING_SIZE );
    _rolloverCardPanel.add( newFrequencyRolloverPanel(),
                            ROLLOVER_STRING_FREQUENCY );

    // Set the border title.
    panel.setBorder( BorderFactory.createTitledBorder( RB.getStringResource("OutputPanel.borderTitleOutputFile.txt") ) );

    // Set the layout manager of the panel to a gridbag layout.
    panel.setLayout( new GridBagLayout() );

    // Create a gridbag constraints object that is used to place components
    // in the panel.
    GridBagConstraints gbc = new GridBagConstraints();

    // Create the file label and set its mnemonic and label.
    labelWithMnemonic = RB.getStringResource("OutputPanel.labelFile.txt");
    label = Util.getLabelWithoutMnemonic( labelWithMnemonic );

    JLabel fileLabel = new JLabel( label );
    mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
    mnemonic = 0x0;

    if( mnemonicIndex > -1 )
    {
      mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
      fileLabel.setDisplayedMnemonic( mnemonic );
      fileLabel.setDisplayedMnemonicIndex( mnemonicIndex );
    }

    fileLabel.setLabelFor( _fileTextField );

    // Add the file label to the panel.
    gbc.insets = new Insets( 5, 5, 0, 0 );
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    panel.add( fileLabel, gbc );

    // Add the file components to the panel.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets( 5, 5, 0, 5 );
    panel.add( _fileTextField, gbc );

    // Add the immediate flush checkbox: make it span the gridbag.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.0;
    gbc.insets = new Insets( 5, 5, 0, 0 );
    // This blank panel fills the label column, so the checkbox lines up with the text fields
    // above.
    panel.add( new WAPanel(), gbc );

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets( 5, 5, 0, 5 );
    gbc.weightx = 1.0;
    panel.add( _immediateFlushCheckBox, gbc );

    // Add the append checkbox: make it span the gridbag.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.insets = new Insets( 5, 5, 0, 0 );
    gbc.weightx = 0.0;
    panel.add( new WAPanel(), gbc );

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets( 5, 5, 0, 5 );
    gbc.weightx = 1.0;
    panel.add( _appendCheckBox, gbc );

    WAPanel rolloverPanel = new WAPanel();

    rolloverPanel.setLayout( new GridBagLayout() );
    rolloverPanel.setBorder( BorderFactory.createTitledBorder( RB.getStringResource("OutputPanel.borderTitleFileRollover.txt") ) );

    JPanel radioPanel = new JPanel( new GridLayout( 1, 3 ) );
    radioPanel.add( _rolloverNoneButton );
    radioPanel.add( _rolloverSizeButton );
    radioPanel.add( _rolloverFrequencyButton );

    GridBagConstraints gbc3 = new GridBagConstraints();
    gbc3.anchor = GridBagConstraints.WEST;
    gbc3.gridwidth = GridBagConstraints.REMAINDER;
    gbc3.insets = new Insets( 5, 5, 5, 5 );
    gbc3.weightx = 1.0;
    gbc3.fill = GridBagConstraints.HORIZONTAL;

    rolloverPanel.add( radioPanel, gbc3 );
    rolloverPanel.add( _rolloverCardPanel, gbc3 );

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets( 5, 5, 0, 5 );
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add( rolloverPanel, gbc );

    return panel;
  }

  /**
   * The None card is empty on purpose: no rollover means there are no extra fields to show.
   */
  private WAPanel newNoneRolloverPanel()
  {
    return new WAPanel();
  }

  private WAPanel newSizeRolloverPanel()
  {
    String label;
    String labelWithMnemonic;
    int mnemonic;
    int mnemonicIndex;

    // Create the top-level panel.
    WAPanel panel = new WAPanel();

    // Set the layout manager of the panel to a gridbag layout.
    panel.setLayout( new GridBagLayout() );

    // Create a gridbag constraints object that is used to place components
    // in the panel.
    GridBagConstraints gbc = new GridBagConstraints();

    // Create the max backup index label and set its mnemonic and label.
    labelWithMnemonic = RB.getStringResource("OutputPanel.labelMaxBackupIndex.txt");
    label = Util.getLabelWithoutMnemonic( labelWithMnemonic );

    JLabel maxBackupIndexLabel = new JLabel( label );
    mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
    mnemonic = 0x0;

    if( mnemonicIndex > -1 )
    {
      mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
      maxBackupIndexLabel.setDisplayedMnemonic( mnemonic );
      maxBackupIndexLabel.setDisplayedMnemonicIndex( mnemonicIndex );
    }

    maxBackupIndexLabel.setLabelFor( _maxBackupIndexTextField );

    // Create the max file size label and set its mnemonic and label.
    labelWithMnemonic = RB.getStringResource("OutputPanel.labelMaxFileSize.txt");
    label = Util.getLabelWithoutMnemonic( labelWithMnemonic );

    JLabel maxFileSizeLabel = new JLabel( label );
    mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
    mnemonic = 0x0;

    if( mnemonicIndex > -1 )
    {
      mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
      maxFileSizeLabel.setDisplayedMnemonic( mnemonic );
      maxFileSizeLabel.setDisplayedMnemonicIndex( mnemonicIndex );
    }

    maxFileSizeLabel.setLabelFor( _maxFileSizeTextField );

    // Add the max backup index label to the panel.
    gbc.insets = new Insets( 5, 5, 0, 0 );
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    panel.add( maxBackupIndexLabel, gbc );

    // Add the max backup index components to the panel.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets( 5, 5, 0, 5 );
    panel.add( _maxBackupIndexTextField, gbc );

    // Add the max file size label to the panel.
    gbc.insets = new Insets( 5, 5, 0, 0 );
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    panel.add( maxFileSizeLabel, gbc );

    // Add the max file size components to the panel.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets( 5, 5, 0, 5 );
    panel.add( _maxFileSizeTextField, gbc );

    // Add a panel to force output panel up against other controls.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.0;
    gbc.insets = new Insets( 5, 5, 0, 0 );
    panel.add( new WAPanel(), gbc );

    return panel;
  }

  private WAPanel newFrequencyRolloverPanel()
  {
    String label;
    String labelWithMnemonic;
    int mnemonic;
    int mnemonicIndex;

    // Create the top-level panel.
    WAPanel panel = new WAPanel();

    // Set the layout manager of the panel to a gridbag layout.
    panel.setLayout( new GridBagLayout() );

    // Create a gridbag constraints object that is used to place components
    // in the panel.
    GridBagConstraints gbc = new GridBagConstraints();

    // Create the frequency pattern label and set its mnemonic and label.
    labelWithMnemonic = RB.getStringResource("OutputPanel.labelFrequencyPattern.txt");
    label = Util.getLabelWithoutMnemonic( labelWithMnemonic );

    JLabel frequencyPatternLabel = new JLabel( label );
    mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
    mnemonic = 0x0;

    if( mnemonicIndex > -1 )
    {
      mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
      frequencyPatternLabel.setDisplayedMnemonic( mnemonic );
      frequencyPatternLabel.setDisplayedMnemonicIndex( mnemonicIndex );
    }

    frequencyPatternLabel.setLabelFor( _frequencyPatternTextField );

    // Add the frequency pattern index label to the panel.
    gbc.insets = new Insets( 5, 5, 0, 0 );
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    panel.add( frequencyPatternLabel, gbc );

    // Add the frequency pattern components to the panel.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets( 5, 5, 0, 5 );
    panel.add( _frequencyPatternTextField, gbc );

    // Add a panel to force output panel up against other controls.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.0;
    gbc.insets = new Insets( 5, 5, 0, 0 );
    panel.add( new WAPanel(), gbc );

    // Force the contents of the included panel to be displayed at the top of
    // the card panel.
    final WAPanel panel2 = new WAPanel();
    panel2.setLayout( new BorderLayout() );
    panel2.add( panel, BorderLayout.NORTH );

    return panel2;
  }

  /**
   * Lays out user interface widgets on this panel. Layout is performed based
   * on the value of the {@link #_viewMode}: when viewing all outputs, the
   * list of outputs and its action buttons are shown; otherwise the ID field
   * of a single output is shown.
   */
  protected void layoutWidgets()
  {
    String label;
    String labelWithMnemonic;
    JLabel outputsLbl;
    int mnemonicIndex;

    setLayout( new GridBagLayout() );

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;

    Insets insetsTopLeft = new Insets( 5, 5, 0, 0 );

    label = null;

    WAPanel outputPanel = new WAPanel();
    outputPanel.setLayout( new GridBagLayout() );

    // Create a set of gridbag constrains used by the output panel.
    GridBagConstraints gbc3 = new GridBagConstraints();
    gbc3.insets = insetsTopLeft;
    gbc3.anchor = GridBagConstraints.WEST;

    // _outputJList is present only after initialize ran in view-all mode. Any other mode shows the
    // editable ID field instead.
    if( ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL ) &&
        ( null != _outputJList ) )
    {
      // Create a panel that displays the output.
      WAPanel outputsPanel = new WAPanel();
      outputsPanel.setLayout( new GridBagLayout() );

      // Create a gridbag constraints object that is used to place components
      // in a panel.
      GridBagConstraints gbc2 = new GridBagConstraints();

      // Create the label that is displayed above the list.
      label = RB.getStringResource("Common.labelOutputs.txt");
      outputsLbl = new JLabel( label );
      gbc2.gridwidth = GridBagConstraints.REMAINDER;
      gbc2.weightx = 0.0;
      gbc2.fill = GridBagConstraints.NONE;
      gbc2.insets = new Insets( 5, 5, 0, 5 );
      gbc2.anchor = GridBagConstraints.WEST;
      outputsPanel.add( outputsLbl, gbc2 );

      // Add the scrollable list of outputs.
      JScrollPane jScrollPane = new JScrollPane( _outputJList );
      gbc2.gridwidth = GridBagConstraints.RELATIVE;
      gbc2.weightx = 1.0;
      gbc2.weighty = 1.0;
      gbc2.fill = GridBagConstraints.BOTH;
      gbc2.insets = new Insets( 0, 5, 0, 5 );
      outputsPanel.add( jScrollPane, gbc2 );

      // Create action buttons for manipulating outputs.
      final JButton deleteOutputBtn = new JButton( _deleteOutputAction );
      final JButton editOutputBtn = new JButton( _editOutputAction );
      final JButton newOutputBtn = new JButton( _newOutputAction );

      // Create the panel used to display buttons that manipulate the list of
      // outputs.
      JPanel outputBtnPnl = getButtonPanel( new Component[]{newOutputBtn, editOutputBtn, deleteOutputBtn} );

      // Place the panel in the output panel.
      gbc2.anchor = GridBagConstraints.WEST;
      gbc2.fill = GridBagConstraints.NONE;
      gbc2.weightx = 0.0;
      gbc2.gridwidth = GridBagConstraints.REMAINDER;
      outputsPanel.add( outputBtnPnl, gbc2 );

      // Add the outputs panel to this panel.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      add( outputsPanel, gbc );
    }
    else
    {
      // Place the ID label and field on the panel.
      gbc3.weightx = 0.0;
      gbc3.fill = GridBagConstraints.NONE;
      gbc3.gridwidth = GridBagConstraints.RELATIVE;
      gbc3.insets = insetsTopLeft;

      labelWithMnemonic = RB.getStringResource("OutputPanel.labelID.txt");

      JLabel idLabel = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
      mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

      if (mnemonicIndex > -1)
      {
			idLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
        idLabel.setDisplayedMnemonicIndex(mnemonicIndex);
      }

      idLabel.setLabelFor(_idTextField);
      outputPanel.add(idLabel, gbc3);

      gbc3.gridwidth = GridBagConstraints.REMAINDER;
      gbc3.weightx = 1.0;
      gbc3.fill = GridBagConstraints.HORIZONTAL;
      gbc3.insets = new Insets( 5, 5, 0, 5 );
      outputPanel.add( _idTextField, gbc3 );
    }

    gbc3.anchor = GridBagConstraints.WEST;
    gbc3.weightx = 0.0;
    gbc3.fill = GridBagConstraints.NONE;
    gbc3.gridwidth = GridBagConstraints.RELATIVE;
    gbc3.insets = insetsTopLeft;

    // Place the Layout label and field on the panel.
    labelWithMnemonic = RB.getStringResource("OutputPanel.labelLayoutPattern.txt");

    JLabel layoutPatternLabel = new JLabel(Util.getLabelWithoutMnemonic(labelWithMnemonic));
    mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);

    if (mnemonicIndex > -1)
    {
        layoutPatternLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelWithMnemonic));
        layoutPatternLabel.setDisplayedMnemonicIndex(mnemonicIndex);
    }

    layoutPatternLabel.setLabelFor( _layoutPatternTextField );
    outputPanel.add( layoutPatternLabel, gbc3 );

    gbc3.gridwidth = GridBagConstraints.REMAINDER;
    gbc3.weightx = 1.0;
    gbc3.fill = GridBagConstraints.HORIZONTAL;
    gbc3.insets = new Insets( 5, 5, 0, 5 );
    outputPanel.add( _layoutPatternTextField, gbc3 );

    // Place the Async field on the panel.
    gbc3.weightx = 0.0;
    gbc3.fill = GridBagConstraints.NONE;
    gbc3.gridwidth = GridBagConstraints.RELATIVE;
    gbc3.insets = insetsTopLeft;
    outputPanel.add(new WAPanel(), gbc3);

    gbc3.gridwidth = GridBagConstraints.REMAINDER;
    gbc3.weightx = 1.0;
    gbc3.fill = GridBagConstraints.HORIZONTAL;
    gbc3.insets = new Insets( 5, 5, 0, 5 );
    outputPanel.add( _asyncCheckBox, gbc3 );

    JPanel radioPanel = new JPanel( new GridLayout( 1, 3 ) );
    radioPanel.add( _typeConsoleButton );
    radioPanel.add( _typeFileButton );
    radioPanel.add( _typeSocketButton );

    gbc3.gridwidth = GridBagConstraints.RELATIVE;
    gbc3.weightx = 0.0;
    gbc3.fill = GridBagConstraints.NONE;

    // Place the panel containing the type radio buttons.
    JLabel typeLabel = new JLabel( RB.getStringResource("OutputPanel.labelType.txt") );
    outputPanel.add( typeLabel, gbc3 );

    gbc3.gridwidth = GridBagConstraints.REMAINDER;
    gbc3.insets = new Insets(5, 5, 5, 5);
    gbc3.weightx = 1.0;
    gbc3.fill = GridBagConstraints.HORIZONTAL;
    outputPanel.add( radioPanel, gbc3 );

    // Place the output panel.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0, 0, 0, 0);
    add( outputPanel, gbc );

    // Place the panel that contains the widgets specific to the selected
    // type of output.
    add( _cardPanel, gbc );
    // The card is shown for the current _outputType, which is still console until outputChanged
    // runs.
    adjustPanelForOutputType();
  }

  /**
   * Creates and returns a panel that displays the specified buttons.
   *
   * @param buttons an array of buttons
   *
   * @return a panel that displays the specified buttons.
   */
  private JPanel getButtonPanel(Component[] buttons)
  {
    // Create a panel that keeps the buttons at its top.
    JPanel jPanel = new JPanel( new BorderLayout() );

    // Create a panel that uses a grid layout to display the buttons.
    final int numButtons = buttons.length;
    // Example: three buttons give three rows in one column with 6-pixel gaps, all the same size.
    // The BorderLayout NORTH slot above keeps them at their preferred height at the top.
    final JPanel gridPanel = new JPanel( new GridLayout( numButtons, 1, 6, 6 ) );
    for( int i = 0; i < numButtons; i++ )
    {
      gridPanel.add( buttons[i] );
    }

    jPanel.add( gridPanel, BorderLayout.NORTH );

    return jPanel;
  }

  /**
   * Returns an array containing the indices of selected outputs. If no
   * outputs are selected, then the array length is zero.
   *
   * @return An array containing the indices of selected outputs.
   */
  public int[] getSelectedOutputIndices()
  {
    // Without a list, for example in view-one or create mode, this is an empty array rather than
    // null.
    return (_outputJList == null) ? new int[0] : _outputJList.getSelectedIndices();
  }

  /**
   * Returns a list containing the selected outputs. If no outputs are
   * selected, then the number of elements in the list is zero.
   *
   * @return A list containing the selected outputs
   */
  public List<Output> getSelectedOutputs()
  {
    // Copy the selected outputs into a typed list.
    List<Object> list = Arrays.asList( _outputJList.getSelectedValues() );
    // This requires the output list, which exists only in view-all mode.
    List<Output> selOutputs = new ArrayList<Output>( list.size() );
    for( Object selOutput : list )
    {
      selOutputs.add( (Output)selOutput );
    }
    return selOutputs;
  }

  /**
   * Called to update panel widgets based on the selected output.
   */
  void outputChanged()
  {
    String type = "";
    String outputID = "";
    String layoutPattern = "";
    boolean async = false;
    String file = "";
    boolean append = true;
    boolean immediateFlush = true;
    String rolloverType = ROLLOVER_STRING_NONE;
    String maxBackupIndex = DEFAULT_MAX_BACKUP_INDEX;
    String maxFileSize = DEFAULT_MAX_FILE_SIZE;
    String frequencyPattern = DEFAULT_FREQUENCY_PATTERN;
    String target = "";
    String port = "";
    String host = "";

    Output output = null;

    // In create and view-one modes the panel's own output is shown. In view-all mode the shown
    // output comes from the list selection.
    if( ( _viewMode == ML.CONFIG_VIEW_MODE_CREATE_ONE ) ||
        ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ONE ) )
    {
      // In CREATE or MODIFY modes, widgets display data based on the value
      // of this object.
      output = _output;
    }
    // In view all mode, the output is selected in the outputs list.
    else if( ( _viewMode == ML.CONFIG_VIEW_MODE_VIEW_ALL ) &&
             ( _outputJList != null ) )
    {
      int index = -1;

      // Get selection indices.
      int[] indices = _outputJList.getSelectedIndices();
      int numSels = indices.length;
      ListModel listModel = _outputJList.getModel();

      // Get selected outputs.
      if( numSels == 1 )
      {
        index = indices[0];
        output = (Output)_outputJList.getSelectedValue();
        // In view-all mode _output follows the single selected row, so Edit and moveDataToView act
        // on it.
        _output = output; // Track the output the user is editing.
      }

      // If no outputs are selected, then select the first output: this
      // should only occur when no outputs are selected.
      else if( ( numSels == 0 ) &&
               ( listModel.getSize() > 0 ) )
      {
        // Selecting row 0 fires OutputListSelectionListener, which runs this method again with
        // exactly one selection before this call continues.
        index = 0;
        _outputJList.setSelectedIndex( index );
        output = _loggingServiceConfiguration.getOutput(index);
      }
    }

    // Output is null when several rows are selected, the list is empty, or no output is set. The
    // widgets then show console defaults and a blank ID.
    if (null == output)
    {
      type = TYPE_STRING_CONSOLE;
      setOutputType( type );
    }
    else
    {
      type = output.getType();

      // Initialize the ID.
      outputID = output.getID();

      // Initialize the layout pattern.
      layoutPattern = output.getLayoutPattern();
      
      // Initialize the Async value.
      async = booleanFromString(output.getAsync(), false);

      // Initialize the output type and customization fields.
      setOutputType(type);

      switch( _outputType )
      {
        case TYPE_FILE:
          file = output.getFile();
          // Append and immediate flush default to true when unset or unrecognised, and async to
          // false.
          append = booleanFromString(output.getAppend(), true);
          immediateFlush = booleanFromString(output.getImmediateFlush(), true);
          rolloverType = getRolloverType( output );

          // A blank or null value on the output leaves the default from above, for example "10MB"
          // for the file size.
          String tempMaxBackupIndex = output.getMaxBackupIndex();

          if( ( tempMaxBackupIndex != null ) &&
              ( !tempMaxBackupIndex.equals( "" ) ) )
          {
            maxBackupIndex = tempMaxBackupIndex;
          }

          String tempMaxFileSize = output.getMaxFileSize();

          if( ( tempMaxFileSize != null ) &&
              ( !tempMaxFileSize.equals( "" ) ) )
          {
            maxFileSize = tempMaxFileSize;
          }

          String tempFrequencyPattern = output.getDatePattern();

          if( ( tempFrequencyPattern != null ) &&
              ( !tempFrequencyPattern.equals( "" ) ) )
          {
            frequencyPattern = tempFrequencyPattern;
          }

          // A non-empty last-set value is used only when its rollover is not the current one, so
          // the current values of the selected rollover are kept.
          tempMaxBackupIndex = output.getMaxBackupIndexLastSetValue();
          if( !ROLLOVER_STRING_SIZE.equals( rolloverType ) &&
              ( tempMaxBackupIndex != null ) &&
              ( !tempMaxBackupIndex.equals( "" ) ) )
          {
            maxBackupIndex = tempMaxBackupIndex;
          }

          tempMaxFileSize = output.getMaxFileSizeLastSetValue();
          if( !ROLLOVER_STRING_SIZE.equals( rolloverType ) &&
              ( tempMaxFileSize != null ) &&
              ( !tempMaxFileSize.equals( "" ) ) )
          {
            maxFileSize = tempMaxFileSize;
          }

          tempFrequencyPattern = output.getDatePatternLastSetValue();

          if( !ROLLOVER_STRING_FREQUENCY.equals( rolloverType ) &&
              ( tempFrequencyPattern != null ) &&
              ( !tempFrequencyPattern.equals( "" ) ) )
          {
            frequencyPattern = tempFrequencyPattern;
          }
          break;

        case TYPE_CONSOLE:
          target = output.getTarget();
          immediateFlush = booleanFromString(output.getImmediateFlush(), true);
          break;

        case TYPE_SOCKET:
          port = output.getPort();
          host = output.getHost();
          break;

        default:
          break;
      }
    }

    // Report the output type
    setTypeButtons( type );

    // Report the output ID.
    setOutputID( outputID );

    // Report the layout pattern.
    setLayoutPattern( layoutPattern );
    
    // Report the value of the Async flag.
    setAsync( async );

    // Update the user interface widgets.
    switch( _outputType )
    {
      case TYPE_FILE:
        setFile( file );
        setAppend( append );
        setImmediateFlush( immediateFlush );
        // Both calls are needed. setRolloverButtons only ticks a radio button, and setSelected
        // fires no ActionEvent, so RolloverRadioListener never runs. setRolloverType is what
        // updates _rolloverType and switches the rollover card.
        setRolloverType( rolloverType );
        setRolloverButtons( rolloverType );
        setMaxBackupIndex( maxBackupIndex );
        setMaxFileSize( maxFileSize );
        setFrequencyPattern( frequencyPattern );
        break;

      case TYPE_CONSOLE:
        setTarget( target );
        setImmediateFlush( immediateFlush );
        // (no-op)
        break;

      case TYPE_SOCKET:
        setPort( port );
        setHost( host );
        break;

      default:
        break;
    }

    // Select the correct card to display.
    adjustPanelForOutputType();
  }

  /**
   * Sets the card layout so that the correct card is displayed based on the
   * current value of {@link #_outputType}.
   */
  void adjustPanelForOutputType()
  {
    // Any value outside the three types shows the Console card.
    switch( _outputType )
    {
      case TYPE_FILE:
        _cardLayout.show( _cardPanel, TYPE_STRING_FILE );
        break;

      case TYPE_CONSOLE:
        _cardLayout.show( _cardPanel, TYPE_STRING_CONSOLE );
        break;

      case TYPE_SOCKET:
        _cardLayout.show( _cardPanel, TYPE_STRING_SOCKET );
        break;

      default:
        _cardLayout.show( _cardPanel, TYPE_STRING_CONSOLE );
        break;
    }
  }

  /**
   * Sets the card layout so that the correct card is displayed based on the
   * current value of {@link #_rolloverType}.
   */
  void adjustPanelForRolloverType()
  {
    // Any other value, including the initial 0, shows the None card.
    switch( _rolloverType )
    {
      case ROLLOVER_NONE:
        _rolloverCardLayout.show( _rolloverCardPanel, ROLLOVER_STRING_NONE );
        break;

      case ROLLOVER_SIZE:
        _rolloverCardLayout.show( _rolloverCardPanel, ROLLOVER_STRING_SIZE );
        break;

      case ROLLOVER_FREQUENCY:
        _rolloverCardLayout.show( _rolloverCardPanel,
                                  ROLLOVER_STRING_FREQUENCY );
        break;

      default:
        _rolloverCardLayout.show( _rolloverCardPanel, ROLLOVER_STRING_NONE );
        break;
    }
  }

  /**
   * Sets the output type to one of the output type identifiers.
   *
   * @param outputType the name of the output type to set.
   */
  void setOutputType(String outputType)
  {
    // The match ignores case, and unknown types become console. The card follows immediately.
    if (TYPE_STRING_FILE.equalsIgnoreCase(outputType))
    {
      _outputType = TYPE_FILE;
    }
    else if (TYPE_STRING_CONSOLE.equalsIgnoreCase(outputType))
    {
      _outputType = TYPE_CONSOLE;
    }
    else if (TYPE_STRING_SOCKET.equalsIgnoreCase(outputType))
    {
      _outputType = TYPE_SOCKET;
    }
    else
    {
      // default output type is console.
      _outputType = TYPE_CONSOLE;
    }

    adjustPanelForOutputType();
  }
  
  /**
   * With default true, anything but "false" counts as true; with default false, only "true" does.
   * Both ignore case and surrounding spaces. Example: "yes" gives true with default true and false
   * with default false. Null gives the default.
   */
  private boolean booleanFromString(final String value, final boolean defaultValue)
  {
    boolean boolValue;
    if (value == null)
    {
        boolValue = defaultValue;
    }
    else
    {
    	if (defaultValue)
    	{
    		boolValue = ! value.trim().equalsIgnoreCase(Boolean.FALSE.toString());
    	}
    	else
    	{
    		boolValue = value.trim().equalsIgnoreCase(Boolean.TRUE.toString());
    	}
    }
    return boolValue;
  }

  /*
   * ************************************************************************
   * *************************** Inner classes ******************************
   * ************************************************************************
   */
  /**
   * OutputListDataListener listens for output list data events and updates
   * the details when they occur
   */
  private class OutputListDataListener implements ListDataListener
  {
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
     */
    public void contentsChanged(ListDataEvent listDataEvent)
    {
      // Adding or changing rows refreshes the details from the current selection.
      outputChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
     */
    public void intervalAdded(ListDataEvent listDataEvent)
    {
      outputChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
     */
    public void intervalRemoved(ListDataEvent listDataEvent)
    {
      // Reselect the first item, or clear the selection when the list is empty.
      if( _outputJList != null )
      {
        // A row is selected, or the selection cleared, before outputChanged, so the details
        // reflect an existing row or the defaults.
        ListModel listModel = _outputJList.getModel();
        if( listModel.getSize() > 0 )
        {
          // Select the first item in the list.
          final Object selObject = listModel.getElementAt(0);
          final boolean scrollIntoView = true;
          _outputJList.setSelectedValue(selObject, scrollIntoView);
        }
        else
        {
          // If all items have been removed, as indicated by there being no items
          // in the list model, then clear the contents of the selection model.
          _outputJList.clearSelection();
        }
      }

      // Notify the listeners.
      outputChanged();
    }
  }

  /**
   * OutputListSelectionListener listens for list selection change events and
   * updates the details when they occur.
   */
  private class OutputListSelectionListener implements ListSelectionListener
  {
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent event)
    {
      // Adjusting events are skipped, so a mouse drag refreshes the details once, when the
      // selection settles.
      if( !event.getValueIsAdjusting() )
      {
        outputChanged();
      }
    }
  }

  /**
   * TypeRadioListener is the action listener for the type radio buttons. When
   * one of the radio buttons is selected, the appropriate card within the card
   * panel is displayed.
   */
  private final class TypeRadioListener implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      // The selection is never null here because the event comes from a button in this group.
      setOutputType( _typeButtonGroup.getSelection().getActionCommand() );
    }
  }

  /**
   * RolloverRadioListener is the action listener for the rollover radio
   * buttons. When one of the radio buttons is selected, the appropriate card
   * within the card panel is displayed.
   */
  private final class RolloverRadioListener implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      setRolloverType( _rolloverButtonGroup.getSelection().getActionCommand() );
    }
  }

  /**
   * A single check box listener shared across all check boxes.
   */
  private final class CheckBoxListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent event)
    {
      // One listener serves several boxes. Only the async and append boxes update state; other
      // sources are ignored.
      Object source = event.getItemSelectable();

      if (source == _asyncCheckBox)
      {
        _async = event.getStateChange() == ItemEvent.SELECTED;
      }
      else if (source == _appendCheckBox)
      {
        _append = event.getStateChange() == ItemEvent.SELECTED;
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent propertyChangeEvent)
  {
    // Configuration events are handled only in view-all mode, where the list exists.
    if( ( propertyChangeEvent != null ) &&
        ( _outputJList != null ) )
    {

      String propertyName = propertyChangeEvent.getPropertyName();

      if( null != propertyName )
      {
        if( "OutputAdd".equals( propertyName ) )
        {
          Object output = propertyChangeEvent.getNewValue();
          OutputListModel outputListModel = (OutputListModel)_outputJList.getModel();
          // An output already in the model is not added twice.
          if( !outputListModel.contains( output ) )
          {
            outputListModel.addElement( output );

            // Programmatically select the output within the list.
            final boolean scrollIntoView = true;
            _outputJList.setSelectedValue( output, scrollIntoView);
          }
        }
        else if( "OutputRemove".equals( propertyName ) )
        {
          Object output = propertyChangeEvent.getOldValue();
          OutputListModel outputListModel = (OutputListModel)_outputJList.getModel();
          if( outputListModel.contains( output ) )
          {
            outputListModel.removeElement( output );

            // After a removal leaves nothing selected, the first remaining row is selected.
            if( ( outputListModel.size() > 0 ) &&
                ( _outputJList.getSelectedIndex() == -1 ) )
            {
              _outputJList.setSelectedIndex( 0 );
            }
          }
        }
      }
    }
  }

  /*
   * ************************************************************************
   * *************************** Private classes ****************************
   * ************************************************************************
   */
  /**
   * OutputListCellRenderer is responsible for rendering the ID of each
   * output within the list.
   */
  private static final class OutputListCellRenderer extends DefaultListCellRenderer
  {
    private static final long serialVersionUID = 4051041982283397174L;

    public Component getListCellRendererComponent(final JList jList,
                                                  final Object valueToDisplay,
                                                  final int cellIndex,
                                                  final boolean isSelected,
                                                  final boolean hasFocus)
    {
      Component component = null;

      // The object to display is the output with the specified cell index.
      String value = "";
      // Every list value must be an Output. The cell shows its ID through the default renderer.
      Output output = (Output)valueToDisplay;

      value = output.getID();

      // Get the default list cell renderer.
      component = super.getListCellRendererComponent(jList, value, cellIndex, isSelected, hasFocus);

      return component;
    }
  }

  /**
   * Deletes the selected outputs.
   */
  private class DeleteOutputAction extends AbstractAction
  {
  private static final long serialVersionUID = 3761687879461845048L;
  OutputPanel _outputPanel;

    /**
     * Constructs a delete output action that can be used with a menu item.
     *
     * @param outputPanel the panel whose selected outputs are deleted
     */
    private DeleteOutputAction( OutputPanel outputPanel )
    {
      final String labelWithMnemonic = RB.getStringResource("OutputPanel.actionNameDelete.txt");
      final String label = Util.getLabelWithoutMnemonic( labelWithMnemonic );
      putValue( Action.NAME, label );

      final int mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
      int mnemonic = 0x0;

      if( mnemonicIndex > -1 )
      {
        mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
        putValue( Action.MNEMONIC_KEY, mnemonic );
      }

      // Provide a tooltip for the action item.
      putValue( Action.SHORT_DESCRIPTION, RB.getStringResource("OutputPanel.actionTooltipDelete.txt") );

      _outputPanel = outputPanel;
    }

    /**
     * Performs the action of deleting selected outputs
     *
     * @param actionEvent the action event
     */
    public final void actionPerformed( final ActionEvent actionEvent )
    {
      final List<Output> outputs = _outputPanel.getSelectedOutputs();
      final int numOutputs = outputs.size();

      if( numOutputs > 0 )
      {
        boolean isValid = false;

        // Get output prompt text warning the user of impact of deleting the selected
        // outputs.
        final Map<String, Output> id2Output = new HashMap<String, Output>( numOutputs );
        for( final Output output : outputs )
        {
          // The map is keyed by ID, so selected outputs sharing an ID are counted once in the
          // context check.
          id2Output.put( output.getID(), output );
        }

        // Identify the set of contexts that are completely emptied as a result of
        // deleting the selected outputs.
        final List<Context> deletedContexts = new ArrayList<Context>( 5 );
        for( final Context context : _loggingServiceConfiguration.getContexts() )
        {
          // Get a copy of the context outputs.
          final Set<String> contextOutputs = new HashSet<String>( context.getOutputs() );
          final int numContextOutputs = contextOutputs.size();

          // Find out how many of the selected outputs are in the current context
          // that is being evaluated.
          final List<String> deletedOutputIDs = new ArrayList<String>( numContextOutputs );
          for( String outputID : id2Output.keySet() )
          {
            if( contextOutputs.contains( outputID ) )
            {
              deletedOutputIDs.add( outputID );
            }
          }

          // If the number of deleted outputs is equal to the total number of
          // outputs in the context, then all outputs have been deleted, resulting
          // in an empty context.
          final int numDeletedOutputs = deletedOutputIDs.size();        
          // A context counts as emptied when every one of its output IDs is among the selected
          // ones.
          if( ( numDeletedOutputs > 0 ) && ( numDeletedOutputs == numContextOutputs ) )
          {
            deletedContexts.add( context );
          }
        }

        // Determine the ultimate text to be displayed in the confirm dialog.
        final int numDeletedContexts = deletedContexts.size();
        final int numDeletes = numOutputs + numDeletedContexts;

        // numDeletes is 1 only when exactly one output and no context are deleted, so
        // outputs.get(0) is the only item. Example: two outputs that together empty one context
        // give 2 + 1 = 3 items in the list message.
        if( numDeletes == 1 )
        {
          isValid = ( JOptionPane.OK_OPTION == MessageUtil.displayMessage( Message.format( RB.getResources(),
                                                                       "OutputPanel.confirmDeleteOutput.fmt.txt",
                                                                       outputs.get( 0 ).getID() ),
                                                       RB.getStringResource("Confirm.delete.window.title"),
                                                       JOptionPane.WARNING_MESSAGE,
                                                       JOptionPane.OK_CANCEL_OPTION ) );
        }
        else
        {
          final List<String> deletedItems = new ArrayList<String>( numDeletes );
          for( final Output output : outputs )
          {
            deletedItems.add( output.getLocalizedResourceTypeAndValue() );
          }

          for( final Context delContext : deletedContexts )
          {
            deletedItems.add( delContext.getLocalizedResourceTypeAndValue() );
          }
          // The items are sorted with the locale collator so the confirmation list is in display
          // order.
          Collections.sort( deletedItems, SASCollatorFactory.createCollator() );

          isValid = ( JOptionPane.OK_OPTION == MessageUtil.displayListMessage( deletedContexts.size() == 0 ?
                                                           RB.getStringResource("OutputPanel.confirmDeleteOutputs.txt") :
                                                           RB.getStringResource("OutputPanel.confirmDeleteOutputsAndContexts.txt"),
                                                                                          deletedItems,
                                                                                    RB.getStringResource("Confirm.delete.window.title"),
                                                                                    JOptionPane.WARNING_MESSAGE,
                                                                                    JOptionPane.OK_CANCEL_OPTION ) );

        }

        // Now, perform the deletions if the users selected YES.
        if( isValid )
        {
          // Remove the selected outputs from the output list.
          int numRemovedOutputs = 0;
          for( Output output : outputs )
          {
            // Only outputs the configuration actually removed are counted. The panel is marked
            // changed and refreshed only if at least one was removed.
            if( _loggingServiceConfiguration.removeOutput( output ) )
            {
              numRemovedOutputs ++;
            }
          }

          // If outputs were deleted, then indicate that the data has changed.
          if( numRemovedOutputs > 0 )
          {
            setDataChanged(true);
            // The view is reloaded so the list selection and details reflect the remaining
            // outputs.
            moveDataToView();
          }
        }
      }
    }
  }

  /**
   * Opens a dialog for editing the selected output and refreshes this panel
   * when the dialog is not cancelled.
   */
  private class EditOutputAction extends AbstractAction
  {
    private static final long serialVersionUID = 3618134550501733170L;
    OutputPanel _outputPanel;

    EditOutputAction( OutputPanel outputPanel )
    {
      // Set the name.
      final String labelWithMnemonic = RB.getStringResource("OutputPanel.actionNameEdit.txt");
      final String label = Util.getLabelWithoutMnemonic( labelWithMnemonic );
      putValue( Action.NAME, label );

      final int mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
      int mnemonic = 0x0;

      if( mnemonicIndex > -1 )
      {
        mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
        putValue( Action.MNEMONIC_KEY, mnemonic );
      }

      // Provide a tooltip for the action item.
      putValue( Action.SHORT_DESCRIPTION, RB.getStringResource("OutputPanel.actionTooltipEdit.txt") );

      _outputPanel = outputPanel;

      // Listen for data changed events and report them as changes in this
      // output panel.
      _outputPanel.addPropertyChangeListener( "DataChanged",
                                        new PropertyChangeListener()
                                        {
                                          public final void propertyChange( final java.beans.PropertyChangeEvent propertyChangeEvent )
                                          {
                                            final Object newValue = propertyChangeEvent.getNewValue();
                                            if( Boolean.TRUE.equals( newValue ) )
                                            {
                                              setDataChanged(true);
                                            }
                                          }
                                        } );
    }

    public final void actionPerformed( final ActionEvent actionEvent )
    {
      Exception exception = null;

      try
      {
        int[] selOutputs = _outputPanel.getSelectedOutputIndices();

        if (null != selOutputs && selOutputs.length > 0)
        {
          // Only the first selected row is edited. Its list index is used directly as the
          // configuration's output index.
          OutputPanel outputPanel = new OutputPanel(ML.CONFIG_VIEW_MODE_VIEW_ONE, _loggingServiceConfiguration, _loggingServiceConfiguration.getOutput(selOutputs[0]));

          final Container container = getTopLevelAncestor();
          // The dialog is parented to the enclosing dialog if there is one, and gets no parent
          // otherwise.
          final Dialog parentDialog = (container instanceof Dialog) ? (Dialog)container : null;
          
          final WAStandardDialog dlg = new WAStandardDialog(parentDialog,
                                                            RB.getStringResource("ServiceInitializationDataView.titleEditOutput.txt"),
                                                            true,
                                                            outputPanel);
          dlg.setResizable(true);
          dlg.addComponentListener(new ComponentResizer(dlg));
          dlg.show();

          // The panel is refreshed, and the edit's change flag carried over, for any return value
          // except 2.
          if (WAStandardDialog.CANCEL != dlg.getReturnValue())
          {
            moveDataToView();

            if ( outputPanel.hasDataChanged() )
            {
              _outputPanel.setDataChanged( true );
            }
          }
        }
      }
      catch( final IllegalArgumentException e )
      {
        // IllegalArgumentException from the panel constructor is shown to the user instead of
        // propagating.
        exception = e;
      }
      finally
      {
        // If an exception occurred, then display it.
        if( exception != null )
        {
          MessageUtil.displayMessage( exception.getLocalizedMessage(),
                                      JOptionPane.ERROR_MESSAGE );
        }
      }
    }
  }

  /**
   * Adds a new output to the list of outputs in the logging service
   * configuration.
   */
  private class NewOutputAction extends AbstractAction
  {
    private static final long serialVersionUID = 3616733763963204914L;

    NewOutputAction()
    {
      // Set the name.
      final String labelWithMnemonic = RB.getStringResource("OutputPanel.actionNameNew.txt");
      putValue( Action.NAME, Util.getLabelWithoutMnemonic( labelWithMnemonic ) );

      final int mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );

      if( mnemonicIndex > -1 )
      {
        putValue( Action.MNEMONIC_KEY, Util.getDisplayedMnemonic( labelWithMnemonic ) );
      }

      // Provide a tooltip for the action item.
      putValue( Action.SHORT_DESCRIPTION, RB.getStringResource("OutputPanel.actionTooltipNew.txt") );
    }

    public final void actionPerformed( final ActionEvent actionEvent )
    {
      Exception exception = null;
      OutputPanel outputPanel = null;

      try
      {
        // A null output puts the new panel in create mode. The output is built by its
        // validateData.
        outputPanel = new OutputPanel(ML.CONFIG_VIEW_MODE_CREATE_ONE, _loggingServiceConfiguration, null);

        final Container container = getTopLevelAncestor();
        final Dialog parentDialog = (container instanceof Dialog) ? (Dialog)container : null;
        final WAStandardDialog dlg = new WAStandardDialog( parentDialog, 
                                                           RB.getStringResource("ServiceInitializationDataView.titleCreateOutput.txt"),
                                                           true,
                                                           outputPanel);
        dlg.setResizable(true);
        dlg.addComponentListener(new ComponentResizer(dlg));
        dlg.show();

        // This panel is marked changed for any return value except 2. The list itself is updated
        // through the OutputAdd property event.
        if( WAStandardDialog.CANCEL != dlg.getReturnValue() )
        {
          setDataChanged(true);
        }
      }
      catch( final IllegalArgumentException e )
      {
        exception = e;
      }
      finally
      {
        // If an exception occurred, then display it.
        if( exception != null )
        {
          MessageUtil.displayMessage( exception.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE );
        }
      }
    }
  }

}
