package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * Panel for adding or editing a base string.
 *
 */
public class AddEditBaseString extends WAPanel
{

   private static final long serialVersionUID = -8267327116287659723L;
   private static final int TEXT_COLUMNS = 80;
   private String _baseString;
   private WATextField _baseText;
   private int _viewType;
   /**
    * Constructs the panel with the base string.
    * 
    * @param viewType - the view type
    * @param baseString - the base string to display
    */
   public AddEditBaseString(final int viewType, final String baseString) 
   {
      super();
      // Must run before initialize, which reads _viewType.
      setViewType(viewType);
      this.setHelpProduct(HelpKeys.get("p.newservice.help"));//$NON-NLS-1$
      this.setHelpTopic(HelpKeys.get("t.srvbase.help"));//$NON-NLS-1$
      _baseString = baseString;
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
      _baseText = new WATextField(TEXT_COLUMNS);
      // View type 2 shows the base string read-only.
      if (_viewType == ViewType.TYPE_VIEW)
      {
         _baseText.setEditable(false);
      }
      if (_baseString != null)
      {
         _baseText.setText(_baseString);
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
      add(_baseText, gbc);
   }

   /**
    * 
    * Returns base string.
    * 
    * @return the current text of the base field
    */
   public String getBaseString()
   {
      // Returns the untrimmed text and overwrites the stored string with it.
      _baseString = _baseText.getText();
      return _baseString;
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
      
      // Trims the text, so leading and trailing spaces are never stored.
      _baseString = _baseText.getText().trim();
   } 

   /**
    * Exchange the data from the data store into the view components.
    * 
    */
   public void moveDataToView() 
   {
      // A null string leaves the field's current text unchanged.
      if (_baseString != null)
      {
         _baseText.setText(_baseString);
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
      // Validation only commits the trimmed text and always succeeds, so an empty base string is
      // accepted.
      moveDataToStore();
      return true;
   } 
} // AddEditBaseString
