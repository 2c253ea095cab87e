/*
 * Edits a repository definition whose base, proxy and dialect fields carry a JDBC URL, a driver
 * and a dialect, alongside the host, port and domain fields held by the parent panel. The
 * constructor fills every field from the given RepositoryDef. After that, moveDataToView and
 * moveDataToStore copy values between the fields and the definition, and moveDataToView also
 * attaches a change listener that compares the fields against a snapshot of the definition.
 * validateData requires the URL, driver and dialect, checked in that order. Outside TYPE_VIEW, an
 * extra button opens a modal dialog that edits the definition's class list on a copy and writes
 * the list back on confirm.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;

final class HIBRepositoryPanel extends AbstractRepositoryDefPanel {
	
	private static final long		serialVersionUID	= 3257566209158689840L;

    final WATextField _proxyTextField = new WATextField();
    final WATextField _dialectTextField = new WATextField();
    
	/**
	 * Created by initialize only when the view type is not TYPE_VIEW; layoutWidgets adds the class
	 * button only when this is non-null.
	 */
	HibClassAction _classAction;
	/**
	 * Created on the first moveDataToView by addChangeListener, so the document listeners are
	 * attached once however often data is moved to the view; transient, so it is not serialized
	 * with the panel.
	 */
	private transient DataChangeListener _dataChangeListener;
    
    HIBRepositoryPanel( final int iViewType, final RepositoryDef repDef) {
		super(iViewType, repDef);
		setHelpProduct( HelpKeys.get( "p.newservice.help"));		
		setHelpTopic( HelpKeys.get("t.hibrepository.help"));
		// initialize must run before layoutWidgets, because it creates _classAction, which decides
		// whether layoutWidgets adds the class button.
		initialize();
		layoutWidgets();

		String port = repDef.getPort();
		// Integer.valueOf only tests the text; a null port also throws NumberFormatException, so
		// both null and text such as "80a" give an empty field, while "8080" is shown as is.
		try {
			Integer.valueOf( port);
		} catch (final NumberFormatException e) {
			// a port that is not an integer is shown as empty
			port = ""; //$NON-NLS-1$
		}
		_portTextField.setText( port);
		_hostTextField.setText( repDef.getHost());
		_domainTextField.setText( repDef.getDomain());
		_baseTextField.setText( repDef.getBase());
		_proxyTextField.setText( repDef.getProxy());
		_dialectTextField.setText(repDef.getHibDialect());
    }
    
    public  void moveDataToStore() {
        super.moveDataToStore();
        
        final RepositoryDef repDef = getRepositoryDef();
        // Proxy and dialect are stored trimmed, since they are read through getProxy and
        // getDialect.
        if( repDef != null) {        	
        	repDef.setProxy( getProxy());
        	repDef.setHibDialect(getDialect());
        }
        super.moveDataToStore();
    }
    
    public  void moveDataToView() {
        super.moveDataToView();
        
        final RepositoryDef repDef = getRepositoryDef();
        // Requires getRepositoryDef to return a definition here, as its result is used without a
        // check.
        _proxyTextField.setText( repDef.getProxy());
        _dialectTextField.setText(repDef.getHibDialect());
        // The listener snapshot is taken from the definition at the first call, so later edits are
        // compared against the values loaded then.
        addChangeListener();
    }
    
    private void addChangeListener() {
    	if (_dataChangeListener == null) {
    		_dataChangeListener = new DataChangeListener( getRepositoryDef());
    		_proxyTextField.getDocument().addDocumentListener(_dataChangeListener);
    		 _dialectTextField.getDocument().addDocumentListener(_dataChangeListener);
    	}
    }
    
    /**
     * Returns trimmed text, so input of only spaces reads as empty and fails validateData.
     */
    String getProxy() {
        return _proxyTextField.getText().trim();
    }
    
   
    /**
     * A null value is shown as an empty field.
     */
    void setProxy( final String sProxy) {
        _proxyTextField.setText((sProxy == null) ? "" : sProxy); //$NON-NLS-1$
    }

    String getDialect() {
        return _dialectTextField.getText().trim();
    }
    
    void setDialect( final String dialect) {
        _dialectTextField.setText((dialect == null) ? "" : dialect); //$NON-NLS-1$
    }

    public boolean validateData() {
        
        // The checks below run only when the parent's validation passed, and they add at most one
        // message per call.
        boolean isOK = super.validateData();
        if (isOK) {
        
        	String error = null;
        	Component comp = null;
        	
            final String jdbcUrl = getBase();
            final String driver = getProxy();
            final String dialect = getDialect();
            
            // Each check is skipped once an error is set, so only the first missing value is
            // reported. For example, a filled URL with a driver of only spaces trims to empty, so
            // the driver message is shown, the driver field gets focus, and the dialect is not
            // checked.
            if( error == null) {
            	if( jdbcUrl == null || jdbcUrl.trim().length() == 0) {
            		error = RB.getStringResource( "RepositoryPanel.mustSpecifyHibURL.ex.txt");
            		comp = _baseTextField;
            	}
            }
            if( error == null) {
            	if( driver == null || driver.trim().length() == 0) {
            		error = RB.getStringResource( "RepositoryPanel.mustSpecifyHibDriver.ex.txt");
            		comp = _proxyTextField;
            	}
            }
            if( error == null ) {
        	   if( dialect == null || dialect.trim().length() == 0) {
        		   error = RB.getStringResource( "RepositoryPanel.mustSpecifyHibDialect.ex.txt");
        		   comp = _dialectTextField; 
               }
            }
            // On failure, the message is shown and focus is requested for the field that caused
            // it.
            if( error != null) {
            	isOK = false;
            	MessageUtil.displayMessage( error, JOptionPane.ERROR_MESSAGE);
            	if( comp != null) {
            		new ComponentFocusRequester( comp);
            	}
            }
        }
        return isOK;
    }
    
   
    protected void initialize()
    {
    	super.initialize();
      	_baseTextField.setToolTipText( RB.getStringResource( "RepositoryPanel.jdbcurlTooltip.txt"));
      	_proxyTextField.setToolTipText( RB.getStringResource( "RepositoryPanel.driverTooltip.txt"));
      	_dialectTextField.setToolTipText(RB.getStringResource( "RepositoryPanel.dialectTooltip.txt"));
        
        // the class management button is offered for every view type except 2
        if (_viewType != ViewType.TYPE_VIEW) {
        	// The label may contain a mnemonic marker. The button gets the label without it, plus
        	// the displayed mnemonic character when an index is found, otherwise 0.
        	final String labelHibClass = RB.getStringResource("RepositoryPanel.labelhibclass.txt"); //$NON-NLS-1$
        	final int mnemonicIndex = com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonicIndex(labelHibClass);
        	_classAction = new HibClassAction(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(labelHibClass),
        			(mnemonicIndex > -1) ? com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(labelHibClass) : 0,
        			RB.getStringResource("RepositoryPanel.hibclassTooltip.txt")); //$NON-NLS-1$
        }
         
    }
    
    public void setEditable( final boolean isEditable)
    {
    	super.setEditable( isEditable);
		// The fields become editable only when editing is requested and the view type is TYPE_EDIT
		// or TYPE_NEW; any other view type keeps proxy and dialect read-only.
		final boolean isViewEditable = (isEditable && ((_viewType == ViewType.TYPE_EDIT) || _viewType == ViewType.TYPE_NEW));
		final int textFieldBehavior = (isEditable && isViewEditable) ? WATextField.EDITABLE : WATextField.READ_ONLY;
		_dialectTextField.setBehavior( textFieldBehavior);
		_proxyTextField.setBehavior( textFieldBehavior);
    }
    
    protected void layoutWidgets()
    {
        setLayout( new GridBagLayout());
        
        // Each row is a label in c1 and a field in c2, except the port field, which uses c3.
        final GridBagConstraints c1 = RepositoryPanelConstraints.getLabelConstraints();
        final GridBagConstraints c2 = RepositoryPanelConstraints.getTextConstraints();
        final GridBagConstraints c3 = RepositoryPanelConstraints.getIntConstraints();
        final GridBagConstraints cFill = RepositoryPanelConstraints.getFillConstraints();
        final GridBagConstraints cFillHoriz = RepositoryPanelConstraints.getFillHorizontalConstraints();
        
        add( com.ralnoro.swing.visuals.util.Util.createLabelForComponent(_hostTextField, RB.getStringResource("RepositoryPanel.labelHost.txt")), c1); //$NON-NLS-1$
        add( _hostTextField, c2);
        
        add( com.ralnoro.swing.visuals.util.Util.createLabelForComponent(_portTextField, RB.getStringResource("RepositoryPanel.labelPort.txt")), c1); //$NON-NLS-1$
        add( _portTextField, c3);
        
        add( com.ralnoro.swing.visuals.util.Util.createLabelForComponent(_domainTextField, RB.getStringResource("RepositoryPanel.labelDomain.txt")), c1); //$NON-NLS-1$
        add( _domainTextField, c2);
        
        add( com.ralnoro.swing.visuals.util.Util.createLabelForComponent(_baseTextField, RB.getStringResource("HIBRepositoryPanel.labelBase.txt")), c1); //$NON-NLS-1$
        add( _baseTextField, c2);
        
        add( com.ralnoro.swing.visuals.util.Util.createLabelForComponent(_proxyTextField, RB.getStringResource("HIBRepositoryPanel.labelProxy.txt")), c1); //$NON-NLS-1$
        add( _proxyTextField, c2);
        
        add( com.ralnoro.swing.visuals.util.Util.createLabelForComponent(_dialectTextField, RB.getStringResource("HIBRepositoryPanel.labelDialect.txt")), c1); //$NON-NLS-1$
        add( _dialectTextField, c2);
        
        if ( _classAction != null) {
	        // Add in a button to manage classes
	        add( new JPanel(), c1);
	        add( new JButton( _classAction), c2);
	        add( new JPanel(), cFillHoriz);
        }
        
        // The last filler uses the fill constraints to take the remaining space below the rows.
        add( new JPanel(), cFill);
        
    }
    
    /**
     * Opens the class list editor in a modal dialog over a copy of the current definition. The
     * class list is copied back only when the dialog was not cancelled and the view type is not
     * TYPE_VIEW.
     */
    private class HibClassAction extends AbstractAction {
		
		private static final long	serialVersionUID	= 3545240228098226484L;

		private HibClassAction( final String actionName, final int mnemonic, final String shortDesc) {
  			super( actionName, mnemonic, shortDesc);
  		}
	  	
	  	public final void actionPerformed( final ActionEvent e) {
	  		try {
		  		final RepositoryDef repDef = getRepositoryDef();
		  		// The copy carries host, port, domain, base, protocol, name, auto, description and
		  		// the class list for the list panel to work on; proxy and dialect are not set on
		  		// it.
		  		final RepositoryDef mydef = new RepositoryDef( repDef.getHost(), repDef.getPort(), repDef.getDomain(), repDef.getBase(), repDef.getProtocol(), repDef.getName());
		  		mydef.setAuto( repDef.getAuto());
		  		mydef.setDescription( repDef.getDescription());
		  		
		  		List hiblist = repDef.getHibClasses();
		  		mydef.setHibClasses( hiblist);
		  		
		  		final HibernateListPanel p = new HibernateListPanel( _viewType, mydef);
		  		final boolean                   modal       = true;
		        // The owner is the top-level ancestor only when that ancestor is a Dialog;
		        // otherwise null is passed.
		        final Container                 container   = HIBRepositoryPanel.this.getTopLevelAncestor();
		        final Dialog                    dialogOwner = (container instanceof Dialog) ? (Dialog)container  : null;
		        final WAStandardDialog dlg = new WAStandardDialog( dialogOwner, RB.getStringResource("HIBRepositoryPanel.HIBClasses.window.title"), modal, p); //$NON-NLS-1$
		    
		        // in view type 2 the dialog has no cancel button and its changes are not stored
		        if( _viewType == ViewType.TYPE_VIEW) {
		        	dlg.setCancelButtonVisible( false);
		        }
		        
		        dlg.setResizable( true);
		        dlg.addComponentListener( new ComponentResizer( dlg));
		        
		        // The dialog is modal, so show blocks until it is closed and the return value read
		        // below is final.
		        dlg.show();
		        if( _viewType != ViewType.TYPE_VIEW) {
			        // Any return other than CANCEL counts as accepted: the list panel stores its
			        // data into mydef, and mydef's class list then replaces the one on the real
			        // definition.
			        if( dlg.getReturnValue() != WAStandardDialog.CANCEL) {
			        	p.moveDataToStore();
			        	hiblist = mydef.getHibClasses();
			        	repDef.setHibClasses( hiblist);
			        }
             	}
	  		} catch( final IllegalArgumentException ex) {
                // An IllegalArgumentException raised while building or running the dialog is
                // reported as an error; a null message becomes empty text in the formatted
                // message.
                String msg = ex.getLocalizedMessage();
		  	    if( msg == null) {
		  	    	msg= ""; //$NON-NLS-1$
		  	    }
                MessageUtil.displayMessage( Message.format( RB.getResources(), "RepositoryPropertyTab.newRepository.ex.fmt.txt", msg), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
            } 
	  	}
	  	
    }
    
    private class DataChangeListener implements DocumentListener, ItemListener
    {
        /**
         * Snapshot of the definition at the time the listener was made; it stays null if that
         * definition was null.
         */
        private RepositoryDef     _origRepositoryDef;

        private DataChangeListener( final RepositoryDef repositoryDef)
        {    
            if( repositoryDef != null)
            {
                // The snapshot also copies description, auto and the secure flag, but
                // checkForChanges compares only host, port, domain, base, proxy and dialect.
                _origRepositoryDef = new RepositoryDef( repositoryDef.getHost(), repositoryDef.getPort(), repositoryDef.getDomain(),
                    repositoryDef.getBase(), repositoryDef.getProtocol(), repositoryDef.getName());
                _origRepositoryDef.setProxy( repositoryDef.getProxy());
                _origRepositoryDef.setDescription( repositoryDef.getDescription());
                _origRepositoryDef.setAuto( repositoryDef.getAuto());
                _origRepositoryDef.setIsSecure( repositoryDef.getIsSecure());
                final String dialect = repositoryDef.getHibDialect();
                _origRepositoryDef.setHibDialect(dialect);
            }
        }
        
        public final void changedUpdate( final DocumentEvent de)
        {
            checkForChanges();
        }

        public final void removeUpdate( final DocumentEvent de)
        {
            checkForChanges();
        }

        public final void insertUpdate( final DocumentEvent de)
        {
            checkForChanges();
        }

        /**
         * These list-event methods and itemStateChanged react the same way as the document events;
         * in this class the listener is registered only on the proxy and dialect documents.
         */
        public final void contentsChanged( final ListDataEvent e)
        {
            checkForChanges();
        }

        public final void intervalAdded( final ListDataEvent e)
        {
            checkForChanges();
        }

        public final void intervalRemoved( final ListDataEvent e)
        {
            checkForChanges();
        }

        public final void itemStateChanged( final ItemEvent e)
        {
            checkForChanges();
        }

        private final void checkForChanges()
        {
            try
            {
                // In TYPE_EDIT, the flag tracks whether any of the six values differs from the
                // snapshot, so undoing an edit clears it. Typing one character into the dialect
                // field marks data as changed; deleting it again makes all six equal and sets the
                // flag back to false. In TYPE_NEW any edit marks a change, and other view types
                // leave the flag untouched.
                if( _viewType == ViewType.TYPE_EDIT)
                {
                    final boolean equals =
                        (Strings.equal( _origRepositoryDef.getHost(), getHost(), false, false)
                        && Strings.equal( _origRepositoryDef.getPort(), getPort(), false, false)
                        && Strings.equal( _origRepositoryDef.getDomain(), getDomain(), false, false)
                        && Strings.equal( _origRepositoryDef.getBase(), getBase(), false, false)
                        && Strings.equal( _origRepositoryDef.getProxy(), getProxy(), false, false)
                        && Strings.equal( _origRepositoryDef.getHibDialect(), getDialect(), false, false));
                    setDataChanged( !equals);
                }
                else
                {
                    if( _viewType == ViewType.TYPE_NEW)
                    {
                        setDataChanged( true);
                    }
                }
            }
            catch(final ClassCastException cce )
            {
              // A ClassCastException during the comparison is shown as an error message instead of
              // leaving the event callback.
              MessageUtil.displayMessage(cce.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
