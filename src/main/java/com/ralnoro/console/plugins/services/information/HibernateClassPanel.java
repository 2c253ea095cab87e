/*
 * Edits one class name in a single text field. The constructor stores the name trimmed in
 * _classString but does not put it in the field, so moveDataToView, or doDataExchange with false,
 * must run to show it. moveDataToStore, or doDataExchange with true, reads the field back trimmed.
 * validateData rejects an empty name, and setEditable keeps the field read-only in TYPE_VIEW.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.console.plugins.services.ViewType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

/**
 * Panel that edits a class name for Hibernate serialization
 *
 */
final class HibernateClassPanel extends WAPanel
{
	private static final long	serialVersionUID	= -1166895902089275424L;

    /**
     * column width for the Java classname for Hibernate Serialization
     */
    private static final int TEXT_COLUMNS = 80;
    
    private String _classString;

    private final WATextField _classText = new WATextField( TEXT_COLUMNS);
    
    /**
     * Set only to TYPE_NEW, TYPE_EDIT or TYPE_VIEW by setViewType; any other value makes the
     * constructor throw.
     */
    private int _viewType;
    
    /** 
     * Base constructor 
     */
    HibernateClassPanel() {
    }
    
    HibernateClassPanel( final int viewType, final String className) {
		super();
		setHelpProduct( HelpKeys.get( "p.newservice.help"));		
		setHelpTopic( HelpKeys.get("t.hibclasses.help"));
		// The view type is checked first, so an invalid value throws IllegalArgumentException
		// before any widget setup.
		setViewType( viewType);
		setClassName( className);
		
		initialize();
		layoutWidgets();
        
    }

    private void setViewType( final int iViewType)
    {
        boolean viewTypeValid = false;
        switch( iViewType)
        {
            case ViewType.TYPE_NEW:
            case ViewType.TYPE_EDIT:
            case ViewType.TYPE_VIEW:
                viewTypeValid = true;
                _viewType = iViewType;
            break;
            default:
            break;
        }
        if( !viewTypeValid)
        {
            throw new IllegalArgumentException( Message.format( RB.getResources(), "RepositoryPanel.invalidViewType.ex.fmt.txt", Integer.valueOf( iViewType))); //$NON-NLS-1$
        }
    }

    
    public void setEditable( final boolean isEditable)
    {
    	super.setEditable( isEditable);
        
        // editable in every view type except 2
		final int textFieldBehavior = ((_viewType != ViewType.TYPE_VIEW) && isEditable) ? WATextField.EDITABLE : WATextField.READ_ONLY;
    
		_classText.setBehavior( textFieldBehavior);
    }
    
    protected void layoutWidgets()
    {
        setLayout( new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0;
        add( _classText, c);
    
    }
    
    /**
     * Rereads and trims the field, overwriting the stored name, so it returns what is typed even
     * before moveDataToStore runs.
     */
    public String getClassString() {
        _classString = _classText.getText().trim(); 
        return _classString;
    }
    
    private void setClassName( final String className) {
        _classString = (className == null) ? "" : className.trim(); //$NON-NLS-1$
    }

    /**
     * Always returns true; the flag only picks the direction of the copy.
     */
    public boolean doDataExchange( final boolean isExchangeFromViewToModel) throws MdException, RemoteException
    {
        if( isExchangeFromViewToModel)
        {
            moveDataToStore();
        }
        else
        {
            moveDataToView();
        }
        return true;
    }

    public void moveDataToStore() {
    	_classString = _classText.getText().trim();
    }
    
	public void moveDataToView() {
		_classText.setText( (_classString == null) ? "" : _classString); //$NON-NLS-1$
	}
    
	/**
	 * Input of only spaces counts as empty: the field is cleared, a warning is shown, focus is
	 * requested and false is returned, while the stored name is left unchanged.
	 */
	public boolean validateData() {
        final String className = _classText.getText().trim();
    	final boolean isValid = (className.length() > 0);
        if( ! isValid) {
		  	_classText.setText(""); //$NON-NLS-1$
            MessageUtil.displayMessage( RB.getStringResource("HibernateClassPanel.specifyClassName.ex.txt"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
            new ComponentFocusRequester( _classText);
        }
        return isValid;
    }
    
}
