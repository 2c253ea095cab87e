package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.information.FactoryAction;
import com.ralnoro.services.information.RepositoryProtocol;
import com.ralnoro.services.information.SmartDef;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.LowerCaseTextPlainDocument;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * A panel for viewing/editing action definitions 
 */
final class SmartActionPanel
  extends WAPanel
{
  private static final long serialVersionUID = 3546644291461199927L;
  private static final int TEXT_COLUMN_WIDTH = 30;

  /** for selecting the protocol/repository */
  private final JComboBox _protocolJComboBox;
  /** for specifying the action type */
  private final WATextField _typeTextField;
  /** for specifying the action class */
  private final WATextField _classTextField;
  /** for specifying the action filter */
  private final WATextField _filterTextField;

  /** reference to the repository factories */
  private transient RepositoryFactories _repositoryFactories;

  /** reference the smart object definition */
  private SmartDef _smartDef;

  /** reference to the smart action we are editing */
  private transient SmartDef.ActionDef _smartAction;

  /**
   * Listens for changes made to the combo box and the text fields
   * and marks the panel's data as changed.
   */
  private transient DataChangeListener _dataChangeListener;  

  /**
   * Default Constructor, made private so it can't be used. 
   */
  private SmartActionPanel()
  {
    super();
    _protocolJComboBox = new JComboBox();
    _typeTextField = new WATextField();
    _classTextField = new WATextField();
    _filterTextField = new WATextField(TEXT_COLUMN_WIDTH);

    setHelpProduct(HelpKeys.get("p.newservice.help"));
    setHelpTopic(HelpKeys.get("t.smartactprops.help"));
    
  }

  /**
   * Constructs a SmartActionPanel object.
   */
  SmartActionPanel(final RepositoryFactories repositoryFactories, final SmartDef smartDef, 
                   final SmartDef.ActionDef smartAction)
  {
    this();
    
    if (repositoryFactories == null)
    {
      throw new IllegalArgumentException(RB.getStringResource("SmartActionPanel.specifyModel.ex.txt"));
    }
    if (smartDef == null)
    {
      throw new IllegalArgumentException(RB.getStringResource("SmartActionPanel.specifySmartDef.ex.txt"));
    }
    if (smartAction == null)
    {
      throw new IllegalArgumentException(RB.getStringResource("SmartActionPanel.specifySmartAction.ex.txt"));
    }

    _repositoryFactories = repositoryFactories;
    _smartDef = smartDef;
    _smartAction = smartAction;
    initialize();
    layoutWidgets();
  }

  /**
   * Moves data to View or Store.
   *
   * @param isExchangeFromViewToModel The value to determine in which direction to move data,
   *                                  to model or to view.
   *
   * @return true since we always do data exchange successfully.
   */
  public boolean doDataExchange(final boolean isExchangeFromViewToModel)
  {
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

  /**
   * {@inheritDoc}
   */      
  @Override
  public void moveDataToStore()
  {
    // Writes into the action given to the constructor, not into a copy.
    updateSmartAction(_smartAction);
  }

  /**
   * {@inheritDoc}
   */      
  public void moveDataToView()
  {
    populateStore();
    
    // The model is replaced and its first entry preselected, so a protocol lookup that does not
    // match still leaves a valid selection.
    if (_repositoryFactories != null)
    {
      DefaultComboBoxModel repositoryModel = _repositoryFactories.getRepositoryComboBoxModel();
      if (repositoryModel != null)
      {
        _protocolJComboBox.setModel(repositoryModel);
        if (repositoryModel.getSize() > 0)
        {
          _protocolJComboBox.setSelectedIndex(0);
        }
      }
    }
  	if (_smartAction != null)
  	{
  	  // select the protocol/repository
  	  String proto = _smartAction.getProtocol();
  	  if (proto != null)
  	  {
  	    _protocolJComboBox.setSelectedItem(_repositoryFactories.getRepository(proto));
  	  }
      // If nothing ends up selected, the first repository is chosen. With an empty model the
      // selection stays null.
      if (_protocolJComboBox.getSelectedItem() == null)
      {
        //if SmartAction did not have a val for protocol jcombo might be null
        if(_protocolJComboBox.getModel().getSize() > 0)
        {
          //select first Repository if any
          _protocolJComboBox.setSelectedIndex(0);
        }
      }
  	  _typeTextField.setText(_smartAction.getType());
  	  FactoryAction action= _smartAction.getAction();
  	  if (action!=null)
  	  {
  	    _classTextField.setText(action.getActionClassName());
  	    _filterTextField.setText(action.getFilter());
  	  }
  	}

    // The listener is attached only after the fields are filled, so this initial setText does not
    // mark the panel as changed. The guard in addChangeListener makes sure it is added only once.
    addChangeListener();
  }

  public void updateSmartAction(final SmartDef.ActionDef smartAction)
  {
      // Requires the combo box to hold a selected RepositoryProtocol; with no selection this
      // throws NullPointerException.
      String protocol = ((RepositoryProtocol)_protocolJComboBox.getSelectedItem()).getProtocol();

      smartAction.setProtocol(protocol);
      smartAction.setType(_typeTextField.getText().trim());
      // Assumes the action already holds a FactoryAction.
      FactoryAction factoryAction = smartAction.getAction();
      // The class name is stored with a "ctor::" prefix, e.g. "com.x.Foo" becomes
      // "ctor::com.x.Foo". validateData builds the same string.
      factoryAction.setAction("ctor::".concat(_classTextField.getText().trim()));
      factoryAction.setFilter(_filterTextField.getText().trim());
  }

  // Adds a ChangeListener to the panel to listen
  // for any changes to the input on the panel.
  private void addChangeListener()
  {
    if (_dataChangeListener == null)
    {
      _dataChangeListener = new DataChangeListener(_smartAction, _protocolJComboBox, _typeTextField, _classTextField,
                                                   _filterTextField);
      _typeTextField.getDocument().addDocumentListener(_dataChangeListener);
      _classTextField.getDocument().addDocumentListener(_dataChangeListener);
      _filterTextField.getDocument().addDocumentListener(_dataChangeListener);
      _protocolJComboBox.addItemListener(_dataChangeListener);
    }
  }

  /**
   * {@inheritDoc}
   */      
  public void populateStore()
  {
    if (!isStorePopulated())
    {
      setStorePopulated(true);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean validateData()
  {
    // Validation works on a clone of the action, so a failed check leaves the edited action
    // unchanged. The nested try blocks tell which setter rejected its value (type, class or
    // filter), and that field then gets focus.
    boolean isValid = true;
    String msg = null;
    Component errComp=null;

    String protocol = ((RepositoryProtocol)_protocolJComboBox.getSelectedItem()).getProtocol();
    String type = _typeTextField.getText().trim();
    String filter = _filterTextField.getText().trim();
    String factoryClass = _classTextField.getText().trim();

    Exception ex=null;
    try
    {
      // An empty class name fails at once, before any cloning or setter runs.
      if (factoryClass.length() == 0)
      {
        isValid = false;
        msg = RB.getStringResource("SmartActionPanel.mustSpecifyActionClass.ex.txt");
        errComp = _classTextField;
      }
      else
      {
        String smartAction="ctor::".concat(factoryClass);
        
        // to test make a clone and then continue
        SmartDef.ActionDef testAction = (SmartDef.ActionDef)_smartAction.clone();
        testAction.setProtocol(protocol);
        try
        {
          testAction.setType(type);
          FactoryAction factoryAction =testAction.getAction();
          try
          {
            factoryAction.setAction(smartAction);
            try
            {
              // On the test copy an empty filter is passed as null. updateSmartAction, by
              // contrast, stores the trimmed text as it is.
              if (filter != null && filter.length()==0)
              {
                // set it to null 
                filter = null;
              }
              factoryAction.setFilter(filter);
              //verify unique
              if (!_smartDef.isUniqueAction(testAction))
              {
                msg = Message.format(RB.getResources(), "SmartActionPanel.actionNotUnique.ex.fmt.txt", testAction.toSmartObjectCreationAction());
              }
            }
            catch (IllegalArgumentException ex2)
            {
              //invalid filter
              ex = ex2;
              errComp = _filterTextField;
            }
          }        
          catch (IllegalArgumentException ex2)
          {  
            //invalid class
            ex = ex2;
            errComp = _classTextField;
          }
        }        
        catch (IllegalArgumentException ex2)
        {  
          //invalid type
          ex = ex2;
          errComp = _typeTextField;
        }
      }
    }
    catch(CloneNotSupportedException ex2)
    {
      ex = ex2;
    }
    catch(IllegalArgumentException ex2)
    {  
      ex = ex2;
    }
    finally
    {
      // A setter or clone exception is logged and shown with a generic message. A non-unique
      // action is shown with its own formatted message at a different level. Either way isValid
      // becomes false.
      if (ex != null)
      {
        //assume exception is validation exception -- handle here
        isValid=false;
        msg = RB.getStringResource("SmartActionPanel.validate.ex.txt");                                
        Logger.getLogger(SmartActionPanel.class).error(msg, ex);
        if (msg != null)
        {
          MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
        }
      }
      else if (msg != null)
      {
        MessageUtil.displayMessage(msg, JOptionPane.WARNING_MESSAGE);
        isValid=false;
      }
    
      //put cursor on component
      if (errComp!=null)
      {
        // Focus moves only after the message has been shown, and only when a specific field was at
        // fault.
        new ComponentFocusRequester(errComp);
      }
    }

    return isValid;
  }
  /**
   * {@inheritDoc}
   */
  @Override
  protected void initialize()
  {
    // The document is replaced before addChangeListener registers on getDocument(). Replacing it
    // after that would drop the listener from the type field.
    _typeTextField.setDocument(new LowerCaseTextPlainDocument());

    _classTextField.setToolTipText(RB.getStringResource("SmartActionPanel.tipClass.txt"));
    _typeTextField.setToolTipText(RB.getStringResource("SmartActionPanel.tipType.txt"));
    _filterTextField.setToolTipText(RB.getStringResource("SmartActionPanel.tipFilter.txt"));
    _protocolJComboBox.setToolTipText(RB.getStringResource("SmartActionPanel.tipProtocol.txt"));
  }

  /**
   * Lays out the labels and input widgets.
   */
  protected void layoutWidgets()
  {
    // Each row is a fixed-width label (RELATIVE, weightx 0) followed by a field that ends the row
    // (REMAINDER) and takes all extra width.
    setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();

    //protocol info
    String labelProtocol = RB.getStringResource("SmartActionPanel.labelProtocol.txt");
    String labelProtocolTxt = Util.getLabelWithoutMnemonic(labelProtocol);
    JLabel jlbProtocol = new JLabel(labelProtocolTxt);
    int indProtocol = Util.getDisplayedMnemonicIndex(labelProtocol);
    int intProtocol = 0;
    // The mnemonic and the label-for link are set only when the resource text marks a mnemonic
    // character.
    if (indProtocol > -1)
    {
      intProtocol = Util.getDisplayedMnemonic(labelProtocol);
      jlbProtocol.setDisplayedMnemonic(intProtocol);
      jlbProtocol.setDisplayedMnemonicIndex(indProtocol);
      jlbProtocol.setLabelFor(_protocolJComboBox);
    }

    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weightx = 0.0d;
    constraints.fill = GridBagConstraints.NONE;
    add(jlbProtocol, constraints);

    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(_protocolJComboBox, constraints);

    //type info
    String labelTypeTxt;
    JLabel jlbType;
    int indType;
    int intType;
    String labelType = RB.getStringResource("SmartActionPanel.labelType.txt");
    labelTypeTxt = Util.getLabelWithoutMnemonic(labelType);
    jlbType = new JLabel(labelTypeTxt);
    indType = Util.getDisplayedMnemonicIndex(labelType);
    intType = 0;
    if (indType > -1)
    {
      intType = Util.getDisplayedMnemonic(labelType);
      jlbType.setDisplayedMnemonic(intType);
      jlbType.setDisplayedMnemonicIndex(indType);
      jlbType.setLabelFor(_typeTextField);
    }

    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.weightx = 0.0d;
    constraints.fill = GridBagConstraints.NONE;
    add(jlbType, constraints);

    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(_typeTextField, constraints);

    //class info
    String labelClassTxt;
    JLabel jlbClass;
    int indClass;
    int intClass;
    String labelClass = RB.getStringResource("SmartActionPanel.labelClass.txt");
    labelClassTxt = Util.getLabelWithoutMnemonic(labelClass);
    jlbClass = new JLabel(labelClassTxt);
    indClass = Util.getDisplayedMnemonicIndex(labelClass);
    intClass = 0;
    if (indClass > -1)
    {
      intClass = Util.getDisplayedMnemonic(labelClass);
      jlbClass.setDisplayedMnemonic(intClass);
      jlbClass.setDisplayedMnemonicIndex(indClass);
      jlbClass.setLabelFor(_classTextField);
    }

    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.weightx = 0.0d;
    constraints.fill = GridBagConstraints.NONE;
    add(jlbClass, constraints);

    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(_classTextField, constraints);

    //filter info
    String labelFilterTxt;
    JLabel jlbFilter;
    int indFilter;
    int intFilter;
    String labelFilter = RB.getStringResource("SmartActionPanel.labelFilter.txt");
    labelFilterTxt = Util.getLabelWithoutMnemonic(labelFilter);
    jlbFilter = new JLabel(labelFilterTxt);
    indFilter = Util.getDisplayedMnemonicIndex(labelFilter);
    intFilter = 0;
    if (indFilter > -1)
    {
      intFilter = Util.getDisplayedMnemonic(labelFilter);
      jlbFilter.setDisplayedMnemonic(intFilter);
      jlbFilter.setDisplayedMnemonicIndex(indFilter);
      jlbFilter.setLabelFor(_filterTextField);
    }

    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.weightx = 0.0d;
    constraints.fill = GridBagConstraints.NONE;
    add(jlbFilter, constraints);

    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(_filterTextField, constraints);
  }

  /** inner class that listens for changes made
   * to the combo box and the text fields and marks the
   * panel's data as changed only if an actual value
   * differs from the original one.
   */
  private class DataChangeListener 
    implements DocumentListener, ItemListener
  {
   
    /** reference to the original smart action **/
    private SmartDef.ActionDef _origSmartAction;

    /** original filter value */
    private String _origFilter;

    /** original class name value */
    private String _origClassName;

    /** reference to the protocol combo box */
    private JComboBox _protocolJCombo;

    /** reference to the type text field */
    private WATextField _typeTf;

    /** reference to the class text field */
    private WATextField _classTf;

    /** reference to "filter" text field */
    private WATextField _filterTf;

    /** constructor private -- do not use */
    private DataChangeListener()
    {
      super();
      // Always throws, so every listener has to be built with the full constructor.
      throw new IllegalArgumentException();
    }

    /** 
     * constructor
     * @param smartAction the smart action
     */
    private DataChangeListener(SmartDef.ActionDef smartAction, 
                               JComboBox protocolJComboBox, 
                               WATextField typeTf, 
                               WATextField classTf,
                               WATextField filterTf)
    {
      super();
      if (smartAction == null)
      {
        throw new IllegalArgumentException(RB.getStringResource("SmartActionPanel.specifySmartAction.ex.txt"));
      }

      // clone SmartAction
      try
      {
        // The baseline is a clone, so later writes to the edited action through updateSmartAction
        // do not shift what counts as unchanged.
        _origSmartAction = (SmartDef.ActionDef)smartAction.clone();
      }
      catch(CloneNotSupportedException ex2)
      {  
        throw new IllegalArgumentException(ex2.getLocalizedMessage());
      }
      
      // save filter and class name:
      FactoryAction factoryAction= _origSmartAction.getAction();
      // Without a FactoryAction both baselines become "". A null class name is also turned into
      // "", but a null filter is kept.
      _origFilter = (factoryAction==null) ? "" : factoryAction.getFilter(); 
      _origClassName = (factoryAction==null) ? "" : factoryAction.getActionClassName(); 
      if (_origClassName==null)
      {
        _origClassName = "";
      }
      
      _protocolJCombo = protocolJComboBox;
      _typeTf = typeTf;
      _classTf = classTf;
      _filterTf = filterTf;
    }
    
    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public final void changedUpdate(final DocumentEvent e)
    {
      checkForChanges();
    }
    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public final void removeUpdate(final DocumentEvent e)
    {
      checkForChanges();
    }
    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public final void insertUpdate(final DocumentEvent e)
    {
      checkForChanges();
    }
    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public final void itemStateChanged(final ItemEvent e)
    {
      checkForChanges();
    }
    
    /** checks for changes to any values reflected
     * on the view. Takes the new values, compares to the 
     * cached old ones and determines if any data value has changed.
     */
    private final void checkForChanges()
    {
      // if we already determined we changed, don't bother checking again
      if (!hasDataChanged())
      {
        // determine values of new data
        String protocol= ((RepositoryProtocol)_protocolJCombo.getSelectedItem()).getProtocol();
        // The enclosing check means that once the flag is true no comparison runs again, so typing
        // the original values back does not clear it. Requires a selected RepositoryProtocol in
        // the combo box.
        if (protocol==null)
        {
          protocol="";
        }

        // The field text is trimmed before comparing, so leading or trailing spaces alone do not
        // count as a change.
        boolean isModified = 
          !Strings.equal(_origSmartAction.getType(), _typeTf.getText().trim(), false, false) ||
          !Strings.equal(_origSmartAction.getProtocol(), protocol, false, false) ||
          !Strings.equal(_origClassName, _classTf.getText().trim(), false, false) ||
          !Strings.equal(_origFilter, _filterTf.getText().trim(), false, false) ;
  
        setDataChanged(isModified);
      }
    }
  }

}
