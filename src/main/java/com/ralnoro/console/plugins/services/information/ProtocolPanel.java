package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.RepositoryProtocol;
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
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A panel which shows the repository protocol and protocol implementation class
 * information. It is expected this panel will be embedded in the service setup
 * wizard panel for setting up a service, otherwise it serves no proper 
 * function.
 * 
 */
final class ProtocolPanel extends WAPanel
{
   private final static int NUM_COLUMNS   = 40;            
   private final static long serialVersionUID = 3258128068056069686L;        // (because of inheritance)

   /**
    * Transient fields are not serialized and are null after deserialization until they are set
    * again.
    */
   transient RepositoryFactories _repositoryFactories;

   private final JComboBox _repositoryProtocolComboBox = new JComboBox();
   private final WATextField _repositoryProtocolTf = new WATextField();
   private final WATextField _repositoryClassTf = new WATextField();
   
   /**
    * This default is always overwritten by the constructor's validated argument.
    */
   int _viewType = ViewType.TYPE_VIEW;
   private final Set<Observer> _observers = new HashSet<Observer>( 5 );
      
   // the repository object backing this panel.
   private transient RepositoryProtocol _repository;

   // retain the original protocol and class name
   private String _origProtocol;
   private String _origProtocolClass;
   
   // listens for changes to the two text fields
   private transient DocumentListener _documentChangeListener;
   
   // if the service that controls a protocol is reservedly defined,
   // then one should not change this entry. So we freeze this window.
   private boolean _isReservedProtocol;
      
   /**
    * The view type has to be set before initialize, because initialize chooses field behaviors
    * from _viewType. An invalid type throws before any widget is configured.
    */
   ProtocolPanel( int viewType, RepositoryFactories repositoryFactories ) throws IllegalArgumentException
   {
      setViewType( viewType );
      _repositoryFactories = repositoryFactories;       
      initialize();
      // layout the widgets in this panel.
      layoutWidgets();
   }
   
   private void setViewType( int viewType ) throws IllegalArgumentException
   {
      // Only 0, 1 and 2 are accepted. View 2 shows the combo box, while 0 and 1 show the protocol
      // text field.
      if ( viewType!=ViewType.TYPE_NEW && viewType!=ViewType.TYPE_EDIT && viewType!=ViewType.TYPE_VIEW )
      {
         throw new IllegalArgumentException( Message.format( RB.getResources(), "ProtocolPanel.invalidViewType.ex.fmt.txt", viewType ) );
      }
      _viewType = viewType;
   }
 
   /**
    * Return the selected service protocol from the appropriate ui component.
    * 
    * @param getValueFromView an indicator to determine which set of services to look
    * in for the repposited protocols:
    * 
    * true -  to use the UI to determine which set of protocols that this panel will loop over.
    * false - to determine which protocols from the model are repositories of servce protocols.
    *  
    * @return the protocol selected in the UI.
    */
   String getRepositoryProtocol( boolean getValueFromView )
   {
      String repositoryProtocol = "";
      if ( getValueFromView )
      {
         // get values from the UI and normalize the protocol
         if ( _viewType==ViewType.TYPE_NEW || _viewType==ViewType.TYPE_EDIT )
         {
            // Text-field views lowercase the entry, matching the lowercase document installed in
            // initialize.
            repositoryProtocol = _repositoryProtocolTf.getText().trim().toLowerCase();
         }
         else      
         {
            // In the combo-box view the protocol comes from the selected RepositoryProtocol; a
            // null protocol leaves "".
            final String selProtocol = ((RepositoryProtocol) _repositoryProtocolComboBox.getSelectedItem()).getProtocol();
            if ( selProtocol!=null )
            {
               repositoryProtocol = selProtocol;
            }
         }         
         
      }
      // Get the value not from the View, but from the data model, i.e. 
      // from the list of repositories; this is used as the "original" entry.
      else
      {
         // get the selected item in the combo-box model.
         final RepositoryProtocol repository = 
            (RepositoryProtocol) _repositoryFactories.getRepositoryComboBoxModel().getSelectedItem();                  
         repositoryProtocol = repository==null ? "" : repository.getProtocol();
      }
      // The model's repository may return a null protocol, in which case null is returned. Callers
      // such as validateData handle null.
      if ( repositoryProtocol!=null )
      {
         repositoryProtocol = repositoryProtocol.trim();
      }
      return repositoryProtocol;
   }
   
   /**
    * Get the repository class name.
    * @return the service repository class name.
    */
   private String getRepositoryClass()
   {
      return _repositoryClassTf.getText().trim();
   }
   
   public boolean doDataExchange( boolean isExchangeFromViewToModel ) 
   {
      if ( isExchangeFromViewToModel )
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
    * This runs once until the store-populated flag is cleared. It captures the originals that
    * moveDataToStore and validateData compare against, and the change listener keeps a copy of
    * them. View 0 is a new entry, so its originals are "".
    */
   public void populateStore() 
   {
      if ( !isStorePopulated() )
      {
         // retains the original, unmodified, entry, so one can
         // check for modifications.
         if ( _viewType==ViewType.TYPE_NEW )
         {
            _origProtocol = _origProtocolClass = "";
         }
         else
         {
            final RepositoryProtocol repositoryProtocol = 
               _repository==null ? _repositoryFactories.getRepository() : _repository;
            // set this in case we pulled out protocol from the factories.
            if ( _repository==null )
            {
               setRepository( repositoryProtocol );
            }
            if ( repositoryProtocol!=null )
            {
               _origProtocol = repositoryProtocol.getProtocol();
               _origProtocolClass = repositoryProtocol.getClassName();
            }
         }
         setStorePopulated( true );
      }
   }
   
   /**
    * Move data from the ui to the supplied repository. Note, it is assumed
    * that the model containing the list of repositories is NOT affected.
    */
   public void moveDataToStore()
   {
      // View 0 expects _repository to be set by the caller. View 2 writes nothing back, because
      // the combo selection is the result.
      if ( _viewType==ViewType.TYPE_NEW )
      {
         _repository.setClassName( getRepositoryClass() );
         _repository.setProtocol( getRepositoryProtocol( true ) );
      }
      else if ( _viewType==ViewType.TYPE_EDIT && _repository!=null )
      {
         final String protocolClass = getRepositoryClass();
         _repository.setClassName( protocolClass );
         
         
         final String protocol = getRepositoryProtocol( true );
         // if the original protocols are not equivalent 
         // then update the service init-params property set.
         // NOTE: for reserved services, the view is read-only so no need
         // to worry about this.
         if ( !Strings.equal( _origProtocol, protocol, false, false ) )
         {
            final InformationServiceInitObject serviceConfig = _repositoryFactories.getInitObject();
            serviceConfig.renameRepositoryProtocol( _repository, protocol );   
         }

         // set the selected combo item. Make sure the object we add is from our local
         // objects.
         final DefaultComboBoxModel model = _repositoryFactories.getRepositoryComboBoxModel();
         // Selecting _repository itself, rather than an equal copy, keeps the shared model
         // pointing at this panel's object.
         model.setSelectedItem( _repository );
         
      }
   }
   
   /**
    * Sets the components with values from the supplied repository.
    */
   public void moveDataToView()
   {
      // populate the from data values from the model objects.
      populateStore();
      if ( _repositoryFactories!=null )
      {
         // update the combobox list of items (i.e. repositories).
         final DefaultComboBoxModel model = _repositoryFactories.getRepositoryComboBoxModel();
         _repositoryProtocolComboBox.setModel( model );
         
         // select the first item, if it exists.
         if ( _viewType==ViewType.TYPE_VIEW )
         {
            final int size = model.getSize();
            if ( size>0 )
            {
               // make sure the current repository makes sense, otherwise
               // set it to the first item in the list.
               if ( _repository==null || model.getIndexOf( _repository )<0)
               {
                  _repository = (RepositoryProtocol) model.getElementAt( 0 );
               }
               _repositoryProtocolComboBox.setSelectedItem( _repository );
            }
         }
         // normal case, always update the protocol text field
         else
         {            
            // Views 0 and 1 expect _repository to be set by now, either by the caller or by
            // populateStore.
            _repositoryProtocolTf.setText( _repository.getProtocol() );
         }
         // always update the text field, as it's the same in both cases;
         // could be "", if none are found.
         _repositoryClassTf.setText( _repository==null ? "" : _repository.getClassName() );         
      }
      // The listener is attached only after the fields have been filled, so that filling them does
      // not mark the panel changed. It is created once, so it keeps the originals captured by the
      // first populateStore call.
      addChangeListener();
   }
   
   /**
    * Add a change listener to the textfields containing the
    * protocol and class name, so on changes to these, a change in state
    * is flagged (for isDataChanged()). The change flag is never cleared
    * as we do not save changes to services defined in other panels.
    */
   private void addChangeListener()
   {
      if (_documentChangeListener==null)
      {
         _documentChangeListener = 
            new DocumentChangeListener( 
                  _origProtocolClass, 
                  _origProtocol, 
                  _repositoryClassTf, 
                  _repositoryProtocolTf );
         // add to the text fields.
         _repositoryProtocolTf.getDocument().addDocumentListener( _documentChangeListener );
         _repositoryClassTf.getDocument().addDocumentListener( _documentChangeListener );
      }
   }

   /**
    * Only the first error is reported, and protocol errors take precedence over class errors. The
    * protocol is checked only in the text-field views, while a class name is required in every
    * view.
    */
   public boolean validateData()
   {
      boolean isValid = true;
      String msg = null;
      Component component = null;
      // get the selected protocol from the ui.
      String repositoryProtocol = getRepositoryProtocol( true );
      String repositoryClass = getRepositoryClass();
      // remove any leading or trailing blanks.
      repositoryProtocol = repositoryProtocol==null ? null : repositoryProtocol.trim();
      repositoryClass = repositoryClass==null ? null : repositoryClass.trim();

      // check that the protocol is unique - i.e. not already used, but check
      // only if the protocol has been modified.
      if ( _viewType==ViewType.TYPE_NEW || _viewType==ViewType.TYPE_EDIT )
      {
         // Make sure we have a non-null, length>0 entry.
         if ( repositoryProtocol==null || repositoryProtocol.length()==0 )
         {
            msg = RB.getStringResource( "ProtocolPanel.mustSpecifyRepositoryProtocol.ex.txt" );
            // position cursor on field with offending value.
            component = _repositoryProtocolTf;
         }
         // Perform the straight forward check against the original entry - if
         // they're the same, then we don't need to verify uniqueness.
         else if ( !Strings.equal( _origProtocol, repositoryProtocol, false, false ) && _repositoryFactories!=null )
         {
            final List<RepositoryProtocol> repositories = _repositoryFactories.getRepositories();
            String protocol =  null;        
            // go through each service protocol and check that it is 
            // unique, compare case insensitive.
            boolean isUnique = true;
            for ( RepositoryProtocol repository : repositories )
            {
               protocol = repository.getProtocol();
               // make sure we don't compare the same object, as they'ld
               // naturally contain the same protocol!
               if ( !repository.equals( _repository ) && 
                   Strings.equal( repositoryProtocol, protocol, false, false ) )
               {
                  isUnique = false;
               }
            }            
            if ( !isUnique )
            {
               msg = Message.format( RB.getResources(), "ProtocolPanel.mustSpecifyUniqueRepositoryProtocol.ex.fmt.txt", repositoryProtocol );
               // position cursor on field with offending value.
               component = _repositoryProtocolTf;
            }
         }         
      }
      
      // make sure we specify a repository class.
      if ( msg==null && ( repositoryClass==null || repositoryClass.length()==0 ) )
      {
         msg = RB.getStringResource( "ProtocolPanel.mustSpecifyRepositoryClass.ex.txt" );
         // position cursor on field with offending value.
         component = _repositoryClassTf;
      }
      if ( msg!=null )
      {
         isValid = false;
         final String title = RB.getStringResource( "ProtocolPanel.titleInvalidData.txt" );
         // display the error message.            
         MessageUtil.displayMessage( msg, title, JOptionPane.WARNING_MESSAGE );
         if ( component!=null )
         {                 
            // The requester is created only for its effect of moving focus to the offending field,
            // so the instance is not kept.
            new ComponentFocusRequester( component );
         }   
      }      
      return isValid;      
   }
   
   void addRepositoryItemListener( ItemListener itemListener )
   {
      _repositoryProtocolComboBox.addItemListener( itemListener );
   }
   
   boolean isRepositorySelected()
   {
      // An index of -1 means that nothing is selected, including when the model is empty.
      return _repositoryProtocolComboBox.getSelectedIndex()>-1;
   }
   
   //--- Initialization ---
   protected void initialize()
   {
      setHelpProduct( HelpKeys.get( "p.newservice.help" ) );
      setHelpTopic( HelpKeys.get( "t.protocol.help" ) );
      
      // The protocol field gets behavior 1 outside view 0, the same value setRepository applies to
      // reserved protocols.
      final int behaviorProtocol = _viewType==ViewType.TYPE_NEW ? WATextField.EDITABLE : WATextField.READ_ONLY;
           
      // The document is replaced here, in the constructor, before addChangeListener attaches to
      // getDocument(). A later replacement would leave the listener on the discarded document.
      _repositoryProtocolTf.setDocument( new LowerCaseTextPlainDocument( 60 ) );
      _repositoryProtocolTf.setBehavior( behaviorProtocol );
      _repositoryProtocolTf.setToolTipText( RB.getStringResource( "ProtocolPanel.protocolTooltip.txt" ) );

      // want a non-editable combo, editing directly in
      // this component not allowed.
      _repositoryProtocolComboBox.setEditable( false );
      // add a listener to update the protocol implementation class.
      _repositoryProtocolComboBox.addItemListener( new RepositoryItemListener() );
      _repositoryProtocolComboBox.setToolTipText( RB.getStringResource( "ProtocolPanel.protocolComboTooltip.txt" ) );
      
      // The class field gets behavior 1 only in the combo-box view, where the class follows the
      // selected repository.
      final int behaviorClass = _viewType==ViewType.TYPE_VIEW ? WATextField.READ_ONLY : WATextField.EDITABLE;
      _repositoryClassTf.setBehavior( behaviorClass );

      _repositoryClassTf.setToolTipText( RB.getStringResource( "ProtocolPanel.protocolClassTooltip.txt" ) );
      _repositoryClassTf.setColumns( NUM_COLUMNS );
   }

   
   protected void layoutWidgets()
   {
      String label = null;
      JLabel jLabel = null;
      setLayout( new GridBagLayout() );
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.NONE;   
      // next to last
      gbc.gridwidth = GridBagConstraints.RELATIVE; 
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(5,5,0,0);     

      // add the label and field for the protocol. Use the combo-box
      // for view type 2.
      String labelWithMnemonic = null;
      int mnemonicIndex = -1;
      int mnemonic = 0;
      if ( _viewType==ViewType.TYPE_VIEW )
      {
         labelWithMnemonic = RB.getStringResource( "ProtocolPanel.labelProtocol.txt" );
         label = Util.getLabelWithoutMnemonic( labelWithMnemonic );
         jLabel = new JLabel( label);         
         // sets the mnemonic.
         mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
         if ( mnemonicIndex>-1 )
         {
            mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
            jLabel.setDisplayedMnemonic(mnemonic);
            jLabel.setDisplayedMnemonicIndex( mnemonicIndex );
            jLabel.setLabelFor( _repositoryProtocolComboBox );
         }
         add( jLabel, gbc );
         // give the spare horizontal space to the next component        
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.weightx = 1.0;
         // takes up rest of the space
         gbc.gridwidth = GridBagConstraints.REMAINDER; 
         gbc.insets = new Insets(5,5,0,5);      
         add( _repositoryProtocolComboBox, gbc);
      }
      else
      {
         labelWithMnemonic = RB.getStringResource( "ProtocolPanel.labelProtocol.txt" );
         label = Util.getLabelWithoutMnemonic( labelWithMnemonic );
         jLabel = new JLabel( label);
         // sets the mnemonic.            
         mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
         if ( mnemonicIndex>-1 )
         {
            mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
            jLabel.setDisplayedMnemonic(mnemonic);
            jLabel.setDisplayedMnemonicIndex( mnemonicIndex );
            jLabel.setLabelFor( _repositoryProtocolTf );
         }
         gbc.weightx = 0.0;
         gbc.weighty = 0.0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.gridwidth = GridBagConstraints.RELATIVE; 
         gbc.anchor = GridBagConstraints.WEST;        
         gbc.insets = new Insets(5,5,0,0);         
         add( jLabel, gbc);

         gbc.gridwidth = GridBagConstraints.REMAINDER; 
         gbc.weightx = 1.0;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = new Insets(5,5,0,5);
         add( _repositoryProtocolTf, gbc );
      }
            
      // Row: implementing class label and text field.
      labelWithMnemonic = RB.getStringResource( "ProtocolPanel.labelClass.txt" );
      label = Util.getLabelWithoutMnemonic( labelWithMnemonic );
      jLabel = new JLabel( label);
      // sets the mnemonic            
      mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
      if ( mnemonicIndex>-1 )
      {
         mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
         jLabel.setDisplayedMnemonic(mnemonic);
         jLabel.setDisplayedMnemonicIndex( mnemonicIndex );
         jLabel.setLabelFor( _repositoryClassTf );
      }
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.gridwidth = GridBagConstraints.RELATIVE; 
      // NORTHWEST keeps the class label at the top of its row if the row grows taller.
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new Insets(5,5,0,0);
      add( jLabel, gbc);
      
      gbc.gridwidth = GridBagConstraints.REMAINDER; 
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(5,5,5,5);
      gbc.weighty = 0.0;
      gbc.weightx = 1.0;
      add( _repositoryClassTf, gbc);

      // take up remainder vertical space.
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1.0;
      add( new JPanel(), gbc );            
   }
   
   /**
    * A null repository clears both fields but leaves _isReservedProtocol at its previous value.
    * The reserved behavior set here is never reset by this method.
    */
   public void setRepository( RepositoryProtocol repository )
   {
      String repositoryClass = "";
      String repositoryProtocol = "";
      // set the repository to use to move between view and store;
      _repository = repository;
      if ( repository!=null )
      {
         repositoryClass = repository.getClassName();
         repositoryProtocol = repository.getProtocol();
         // This flag is always set for a repository.
         // If the protocol is a reserved protocol (i.e. a service
         // keyword, then we set this panel's view components to 
         // read-only, until told to enable them.         
         _isReservedProtocol = RepositoryFactories.isReservedProtocol( repositoryProtocol );
         if ( _isReservedProtocol )
         {
            _repositoryProtocolTf.setBehavior( WATextField.READ_ONLY );
            _repositoryClassTf.setBehavior( WATextField.READ_ONLY );
         }
      }
      // Once the change listener is attached, these setText calls fire it and can mark the panel
      // changed.
      _repositoryProtocolTf.setText( repositoryProtocol );
      _repositoryClassTf.setText( repositoryClass );
   }
    
   /**
    * Set the associated service as editable. If the repository associated
    * with this component is reserved an editable is ALWAYS false, irrespective
    * of the passed in value.
    */
   public void setEditable( boolean isEditable )
   {
      // it is given a non-editable property if it corresponds
      // to a reserved protocol - which cannot be changed.
      final boolean isFieldEditable = isEditable && !_isReservedProtocol;
      _repositoryClassTf.setEnabled( isFieldEditable );
      _repositoryProtocolTf.setEnabled( isFieldEditable );
      super.setEditable( isEditable );
   }
   
   public void addObserver( Observer observer ) 
   {
      if ( !_observers.contains( observer ) )
      {
         _observers.add( observer );
      }
   }
   
   public void removeObserver( Observer observer ) 
   {
      if ( _observers.contains( observer ) )
      {
         _observers.remove( observer );
      }
   }

   private class RepositoryItemListener implements ItemListener
   {
      /**
       * Only SELECTED events are handled, so the deselect half of a selection change is ignored.
       * The selection is read from the factories' model, which moveDataToView installs as this
       * combo's model.
       */
      public void itemStateChanged(ItemEvent itemEvent) 
      {
         final int stateChange = itemEvent.getStateChange();
         switch( stateChange )
         {
            // react to selected events
            case ItemEvent.SELECTED:
               if ( _viewType == ViewType.TYPE_VIEW )
               {
                  final RepositoryProtocol protocol = (RepositoryProtocol) _repositoryFactories.getRepositoryComboBoxModel().getSelectedItem();
                  setRepository( protocol );
               }
               break;
            default:
               // no op
         }
      }      
   }
    
   /**
    * Document listener which notifies this panel 
    * if a change in state occurs to the class or protocol 
    * text fields.
    */
   private class DocumentChangeListener implements DocumentListener
   {
      // original value of class text
      private final String _originalClass;
      // original value of protocol text.
      private final String _originalProtocol;
      // reference to the repository class field.
      private final WATextField _classTf;
      // reference to the repository protocol field.
      private final WATextField _protocolTf;
      
      /**
       * Create a document listener associated with this protocol panel.
       * Such an object is used to flag if a change has occured to
       * the class or protocol text fields, which thus flags the entire
       * panel as being modified.
       * 
       * @param originalClass the original classname of the repository
       * @param originalProtocol the original protocol value of the repository
       * @param classTf text field containing the classname.
       * @param protocolTf text field containing the protocol text.
       */
      private DocumentChangeListener( String originalClass, String originalProtocol, 
            WATextField classTf, WATextField protocolTf )
      {
         super();
         _originalClass = originalClass;
         _originalProtocol = originalProtocol;
         _classTf = classTf;
         _protocolTf = protocolTf;
      }
      
      public final void changedUpdate( DocumentEvent documentEvent ) 
      {
         checkForChanges();
      }

      public final void removeUpdate( DocumentEvent documentEvent ) 
      {
         checkForChanges();
      }

      public final void insertUpdate( DocumentEvent documentEvent ) 
      {
         checkForChanges();
      }
            
      /**
       * Flags the panel as changed when either field differs from its original value.
       */
      private final void checkForChanges()
      {
         // if dirty data, we know this already
         if ( !hasDataChanged() )
         {
            // changes are not tracked for the combo-box view.
            if ( _viewType!=ViewType.TYPE_VIEW )
            {
               // Both fields are trimmed before comparison, so added leading or trailing blanks
               // alone do not count as a change.
               final boolean isChanged = !Strings.equal(_originalClass, _classTf.getText().trim(), false, false) || 
               !Strings.equal(_originalProtocol, _protocolTf.getText().trim(), false, false);
               if (isChanged)
               {
                  setDataChanged( isChanged );
               }
            }            
         }
      }
   }
}
