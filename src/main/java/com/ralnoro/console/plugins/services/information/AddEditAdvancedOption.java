package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JOptionPane;

/**
 * Panel for adding or editing an advanced option string.
 *
 */
public class AddEditAdvancedOption extends WAPanel
{

   private static final long serialVersionUID = -8267327116287659723L;
   private static final int TEXT_COLUMNS = 80;
   private String _optionString;
   private WATextField _optionText;
   private int _viewType;
   /**
    * Constructs the panel with the option string.
    * 
    * @param viewType - the view type
    * @param optionString - the option string to display
    */
   public AddEditAdvancedOption(final int viewType, final String optionString) 
   {
      super();
      this.setHelpProduct(HelpKeys.get("p.newservice.help"));//$NON-NLS-1$
      this.setHelpTopic(HelpKeys.get("t.repadopt.help"));//$NON-NLS-1$
      // Must run before initialize, which reads _viewType to decide whether the field is
      // read-only.
      setViewType(viewType);
      _optionString = optionString;
      initialize();
      layoutWidgets();
   }
   
   private final void setViewType(final int viewType)
   {
      boolean isValid = false;
      switch (viewType)
      {
         case ViewType.TYPE_NEW:
         case ViewType.TYPE_EDIT:
         case ViewType.TYPE_VIEW:
            _viewType = viewType;
            isValid = true;
            break;
      }
      if (!isValid)
      {
         String msg = Message.format(RB.getResources(),
               "RepositoryPanel.invalidViewType.ex.fmt.txt",//$NON-NLS-1$
               Integer.valueOf(viewType));
         throw new IllegalArgumentException(msg);
      }
   }

   /**
    * Called from the constructor for initial setup.
    */
   @Override
   protected final void initialize()
   {
      setLayout(new GridBagLayout());
      _optionText = new WATextField(TEXT_COLUMNS);
      // View type 2 shows the option read-only.
      if (_viewType == ViewType.TYPE_VIEW)
      {
         _optionText.setEditable(false);
      }
      if (_optionString != null)
      {
         _optionText.setText(_optionString);
      }
   }   

   /**
    * Set up the panel layout. 
    */
   protected final void layoutWidgets()
   {
      final GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1;
      gbc.weighty = 0;
      // Insert the text field:
      add(_optionText, gbc);
   }

   /**
    * 
    * Returns option string.
    * 
    * @return the current text of the option field
    */
   public String getOptionString()
   {
      // Returns the untrimmed text, unlike moveDataToStore, and overwrites the stored string with
      // it.
      _optionString = _optionText.getText();
      return _optionString;
   }

   /**
    * Exchange data either to or from the view components and the data store.
    * 
    * @param isExchangeFromViewToModel
    * @return true to indicate success, false to indicate failure.
    */
   public boolean doDataExchange(boolean isExchangeFromViewToModel)
   {
      boolean isOK = true;
      if (isExchangeFromViewToModel)
      { // to data store
         moveDataToStore();
      } // if (isExchangeFromViewToModel)
      else
      { // from data store
         moveDataToView();
      } // else
      return true;
   } // doDataExchange
   
   /**
    * 
    * Exchange the data from the view components into the data store.
    * 
    */
   @Override
   public void moveDataToStore() 
   {
      
      _optionString = _optionText.getText().trim();
   } 

   /**
    * Exchange the data from the data store into the view components.
    * 
    */
   public void moveDataToView() 
   {
      if (_optionString != null)
      {
         _optionText.setText(_optionString);
      }
   } 

   /**
    * Consistency check of the data on this panel.
    * 
    * @return whether or not the check succeeded
    */
   @Override
   public final boolean validateData()
   {
      boolean result = true;
      // The trimmed text is committed before checking, so _optionString holds the new text even
      // when validation fails.
      moveDataToStore();
      int index = _optionString.indexOf('=');
      // The option must be key=value, with '=' neither first nor last after trimming. "a=b"
      // passes, while "=b", "a=" and "ab" fail. Only the first '=' splits, so "a=b=c" has key "a"
      // and value "b=c".
      if (index < 0 || index == 0 || index == _optionString.length() - 1)
      {
         result = false;
      }
      else
      {
         String key = _optionString.substring(0, index).trim();
         String value = _optionString.substring(index + 1).trim();
         if (key.length() == 0 || value.length() == 0)
         {
            return false;
         }
      }
      if (!result)
      {
         // One format message is shown for every failure that reaches here.
         MessageUtil.displayMessage(RB
               .getStringResource("AdvancedOptionPanel.optionformat.msg.txt"),//$NON-NLS-1$
               JOptionPane.ERROR_MESSAGE);
      }
      return result;
   } 
} // AddEditAdvancedOption
