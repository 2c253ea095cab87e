/*
 * Edits one factory action's class name and filter through two text fields and writes them back
 * into the FactoryAction the caller passed in. The constructor snapshots the action's starting
 * values, sets up widgets and a shared document listener, then builds the layout. Each edit to
 * either field runs checkForChanges, which builds an action from the current text and sets the
 * data-changed flag by comparing it with the snapshot. validateData applies the field values to a
 * clone so the FactoryAction setters can reject bad input, then checks the clone against the
 * sibling action list for duplicates. doDataExchange moves data in either direction, and the type
 * written is "ctor" with an empty method name in moveDataToStore, checkForChanges and validateData
 * alike.
 */
package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FactoryAction;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Used to display, modify, and save details of actions parameters for a 
 * factory.
 * 
 */
final class FactoryActionPanel extends WAPanel {
    
    private static final long serialVersionUID = 3258129154783653941L;
    
    /**
     * Label insets: 5 pixels above and to the left, no gap below or to the right, so each label
     * sits tight against its field.
     */
    private static final Insets INSETS_TOP_LEFT = new Insets( 5, 5, 0, 0 );
    
    /**
     * Fixed width used for both the preferred and the minimum size in layoutWidgets; the height
     * still comes from the layout.
     */
    private static final int PREFERRED_WIDTH = 400;
    
    /**
     * The caller's object, edited in place by moveDataToStore; validateData works on a clone, so a
     * failed check leaves this object as it was.
     */
    private final FactoryAction _factoryAction;
    
    private final WATextField _factoryActionClassTf = new WATextField();
    
    private final WATextField _factoryFilterTextField = new WATextField();
    
    /**
     * Snapshot of the starting values, compared against by checkForChanges; it is never modified
     * after construction.
     */
    private final FactoryAction _origFactoryAction;

    /**
     * Holds both field labels so setLabelSizes can give them one common width.
     */
    private final List<JLabel> _actionLabels = new ArrayList<JLabel>(4);
    
    /**
     * Actions the edited one is checked against for duplicates; an empty list stands in when the
     * constructor receives null.
     */
    private final List<FactoryAction> _factoryActionList;
    
    /**
     * Built lazily by getDocumentListener, and one instance serves both documents; being
     * transient, it is rebuilt on first use if it is null.
     */
    private transient DocumentListener _documentListener;
    
    /**
     * Receives the text given to setRepositoryProtocol and follows the editable flag in
     * setEditable.
     */
    private final WATextArea _protocolTextArea = new WATextArea();


    /**
     *  Constructor
     * @param factoryAction
     * @param factoryActionList
     */
    FactoryActionPanel( final FactoryAction factoryAction,
            final List<FactoryAction> factoryActionList ) {
     
        // Checked first because the snapshot on the next lines dereferences the action.
        if ( factoryAction == null ) {
            throw new IllegalArgumentException( RB.getStringResource(
                                            "FactoryActionPanel.nullFactoryAction.ex.txt" ) );
        }
        _factoryAction = factoryAction;
        // A separate object built from the four values, so later edits to _factoryAction through
        // moveDataToStore do not move the baseline that checkForChanges compares with.
        _origFactoryAction = new FactoryAction( factoryAction.getActionType(),
                        factoryAction.getActionClassName(), factoryAction.getActionMethodName(), factoryAction.getFilter() );
        _factoryActionList = factoryActionList == null ? new ArrayList<FactoryAction>( 0 ) : factoryActionList;
        // initialize attaches the change listener before any text is set, so every later setText
        // goes through checkForChanges.
        initialize();
        layoutWidgets();
        setHelpProduct( HelpKeys.get( "p.newservice.help" ) );
        setHelpTopic( HelpKeys.get( "t.factoryaction.help" ) );
    }
    /*
     * (non-Javadoc)
     * @see com.ralnoro.workspace.WAPanel#doDataExchange(boolean)
     */
    public boolean doDataExchange( final boolean isExchangeFromViewToModel ) {
        // The flag picks the direction; the method always reports success, because checking is
        // done separately in validateData.
        if ( isExchangeFromViewToModel ) {
            moveDataToStore();
        } else {
            moveDataToView();
        }
        return true;
    }
    
    /**
     * Both fields share one listener, so an edit in either one recomputes the single data-changed
     * flag.
     */
    private void setupChangeListeners( ) {
        addDocumentListener( _factoryActionClassTf.getDocument( ) );
        addDocumentListener( _factoryFilterTextField.getDocument( ) );
    }
    /*
     * (non-Javadoc)
     * @see com.ralnoro.workspace.WAPanel#populateStore()
     */
    public void populateStore( ) {
        // Only sets the populated flag; no data is loaded here.
        if ( !isStorePopulated( ) ) {
            setStorePopulated( true );
        }
    }
    /*
     * (non-Javadoc)
     * @see com.ralnoro.workspace.WAPanel#moveDataToStore()
     */
    @Override
    public void moveDataToStore( ) {
        // Text is trimmed before it reaches the model, so " Foo " is stored as "Foo".
        final String newActionClass = _factoryActionClassTf.getText( ).trim( );//class
        final String newFilter = _factoryFilterTextField.getText( ).trim( );

        // Type is fixed to "ctor" and the method name to the empty string, the same shape
        // checkForChanges and validateData build, so the three stay comparable.
        _factoryAction.setAction( "ctor", newActionClass, "", newFilter );
    }
    
    /** 
     * Moves the data from the model to the view.
     */
    public void moveDataToView( ) {
        // Marks the store populated before the fields are filled.
        populateStore( );
        final String className = _factoryAction.getActionClassName( );
        final String filter = _factoryAction.getFilter( );
        // Each setText fires the shared listener, so checkForChanges runs again against the
        // snapshot while the view is filled.
        _factoryActionClassTf.setText( className );
        setFactoryFilter( filter );
    }
    
    /** 
     * This method sets the flag for editing/viewing all of the GUI widgets displayed 
     * in the panel.
     * 
     * @param isEditable a <code>boolean</code> flag that 
     * indicates whether the GUI widgets displayed in the panel are editable.
     */
    @Override
    public void setEditable( final boolean isEditable ) {
        // Maps the boolean onto the behavior constants used by the workspace text widgets.
        final int textBehavior = isEditable ? WATextField.EDITABLE : WATextField.READ_ONLY;

        _factoryActionClassTf.setBehavior( textBehavior );
        _factoryFilterTextField.setBehavior( textBehavior );
        _protocolTextArea.setBehavior( textBehavior );
    }
    
    /*
     * Helper method to return the factory action class name from the appropiate text field.
     */
    private String getActionClassName( ) {
        return _factoryActionClassTf.getText( ).trim( );
    }
    
    private String getActionFilter( ) {
        return _factoryFilterTextField.getText( ).trim( );
    }
    
    private void setFactoryFilter( String factoryFilter ) {
        // A null filter is shown as an empty field.
        _factoryFilterTextField.setText( factoryFilter == null ? "" : factoryFilter );
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.workspace.WAPanel#validateData()
     */
    @Override
    public boolean validateData( ) {
        boolean isValid = true;

        Component component = null;        
        final String actionClassName = getActionClassName( );
        final String actionFilter = getActionFilter( );
        FactoryAction factoryAction = null;
        Exception exception = null;
        
        if ( isValid ) {
            try {
                // Setters are tried on a clone, so rejected input never touches the real action or
                // the sibling list.
                factoryAction = (FactoryAction)_factoryAction.clone( );
                                factoryAction.setActionType( "ctor" );
                try {
                    // Nested so each failure points at its own field: a bad class name focuses the
                    // class field, and a ServiceException from setFilter focuses the filter field.
                    // The filter is only checked once the class name has been accepted.
                    factoryAction.setActionClassName( actionClassName );
                    try {
                        factoryAction.setFilter( actionFilter, true );
                    } catch ( ServiceException e ) {
                        exception = e;
                        component = _factoryFilterTextField;
                    }
                } catch ( IllegalArgumentException e ) {
                    exception = e;
                    component = _factoryActionClassTf;
                }
            } catch ( CloneNotSupportedException e ) {
                // Clone, cast or other argument failures leave component null, so the warning is
                // shown but no field gets focus.
                exception = e;
            } catch ( ClassCastException e ) {
                exception = e;
            } catch ( IllegalArgumentException e ) {
                exception = e;
            }
        }
        if ( exception == null ) {
            // Uniqueness is checked only when every setter succeeded; isUniqueAction shows its own
            // warning when it finds a duplicate.
            isValid = isUniqueAction( factoryAction );
        } else {
            isValid = false;
            MessageUtil.displayMessage( exception.getLocalizedMessage( ), JOptionPane.WARNING_MESSAGE );
            if ( component != null ) {
                // Focus goes back to the field whose value was rejected; the requester object is
                // not kept.
                new ComponentFocusRequester( component );
            }
        }
        
        return isValid;
    }
    
    /**
     * Returns <code>true</code> if the action contained in the FactoryAction 
     * passed into this panel is unique with the other action in the Factory Type 
     * object.  When uniqueness is determined a hash map is used to properly 
     * verify the action.
     * 
     * @param theFactoryAction Required FactoryAction
     * @return <code>true</code> if the action in theFactoryAction is unique,
     * <code>false</code> otherwise.
     */
    private boolean isUniqueAction( final FactoryAction theFactoryAction ) {
        boolean isUnique = true;
        String msg = null;
        
        try {
            // With nothing to compare against, the action counts as unique without entering the
            // loop.
            if ( _factoryActionList == null || _factoryActionList.isEmpty( ) ) {
                // There is nothing to compare with so the passed in 
                // factory action is unique.
                isUnique = true;
            } else {
                final Map<String, FactoryAction> actions = 
                                    new HashMap<String, FactoryAction>( _factoryActionList.size( ) );

                // Loop through the factory actions and look for 
                // duplicates using a hashmap to keep track of the actions.
                for ( FactoryAction aFactoryAction : _factoryActionList ) {
                    // Key joins action and filter with "::", so action "a" with filter "f" gives
                    // "a::f"; actions with the same key are candidate duplicates.
                    final String actionMapKey = Message.format( "{0}::{1}", 
                                aFactoryAction.getAction( ), aFactoryAction.getFilter( ) );
                    // Null means no earlier action in the list produced this key.
                    FactoryAction mappedFactoryAction = actions.get( actionMapKey );
                    
                    if ( mappedFactoryAction == null ) {
                        // If this action is not in the hash map then check if 
                        // this factory action is the same as the passed in 
                        // one.
                        if ( !theFactoryAction.equals( aFactoryAction ) ) {
                            // Not equal so add it to the map and
                            // deal with the next factory action.
                            actions.put( actionMapKey, aFactoryAction );
                        } else {
                            // The action is already in the factory type so 
                            // make sure it isn't the same action we have been 
                            // passing around.
                            if ( !theFactoryAction.getID( ).equals( aFactoryAction.getID( ) ) ) {
                                // Display message and break out of for loop.
                                msg = Message.format( RB.getResources( ),
                                    "FactoryPanel.duplicateAction.fmt.txt", 
                                    actionMapKey );
                                // Leaves the loop with msg set; isUnique becomes false in the
                                // shared check after the try.
                                break;
                            }
                        }
                    } else {
                        // Potential duplicate found so check it out.
                        if ( mappedFactoryAction.equals( theFactoryAction ) && 
                                        theFactoryAction != mappedFactoryAction ) {
                            // Equal to a different action instance, so it is not unique.
                            isUnique = false;
                            // Display message and break out of for loop.
                            msg = Message.format( RB.getResources( ),
                                "FactoryPanel.duplicateAction.fmt.txt", 
                                actionMapKey );
                            break;
                        }
                    }
                }
            }
        } catch ( IllegalArgumentException e ) {
            // Failures from the getters, equals or formatting become the warning text and make the
            // result non-unique.
            msg = e.getLocalizedMessage( );
        } catch ( ClassCastException e ) {
            msg = e.getLocalizedMessage( );
        }
        // Every path that finds a problem sets msg, so this one check both forces false and shows
        // the single warning.
        if ( msg != null ) {
            isUnique = false;
            MessageUtil.displayMessage( msg, JOptionPane.WARNING_MESSAGE );
        }
        return isUnique;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.workspace.WAPanel#initialize()
     */
    @Override
    protected void initialize( ) {
        // Tooltip texts come from the resource bundle; both fields start editable until
        // setEditable says otherwise.
        _factoryActionClassTf.setToolTipText( RB.getStringResource(
                        "FactoryActionPanel.classTooltip.txt" ) );
        _factoryActionClassTf.setBehavior( WATextField.EDITABLE );

        _factoryFilterTextField.setToolTipText( RB.getStringResource( 
                        "FactoryActionPanel.filterTooltip.txt" ) );
        _factoryFilterTextField.setBehavior( WATextField.EDITABLE );
        
        _protocolTextArea.setToolTipText( RB.getStringResource( 
                        "FactoryActionPanel.protocolTooltip.txt" ) );
        _protocolTextArea.setBehavior( 1 );

        
        // This panel needs to know when the contents were changed.
        setupChangeListeners( );
    }
    
    private void addDocumentListener( final Document document ) {
        // A null document or listener is skipped instead of failing.
        if ( document != null ) {
            DocumentListener documentListener = getDocumentListener( );
            if ( documentListener != null ) {
                document.addDocumentListener( documentListener );
            }
        }
    }
    
    private DocumentListener getDocumentListener( ) {
        // Created once and reused, so both documents notify the same instance.
        if ( _documentListener == null ) {
            _documentListener = new DocumentListener( ) {
                // Insert, remove and attribute changes all route to checkForChanges, so typing,
                // deleting or pasting keeps the changed flag current.
                public final void changedUpdate( DocumentEvent documentEvent ) {
                    checkForChanges( );
                    
                }
                public final void removeUpdate( DocumentEvent documentEvent ) {
                    checkForChanges( );
                    
                }
                public final void insertUpdate( DocumentEvent documentEvent ) {
                    checkForChanges( );
                }
            };
        }
        return _documentListener;
    }
    /*
     * (non-Javadoc)
     * @see com.ralnoro.workspace.WAPanel#layoutWidgets()
     */
    protected void layoutWidgets() {
        // The outer grid holds a single child, the titled inner panel.
        setLayout( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        
        JPanel factoryActionPanel = getFactoryActionPanel( );
        //reset constraints
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 5, 5, 5, 5 );
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER ends the row, and weightx 1.0 lets the inner panel stretch across the full
        // width.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        //Add the panel contain the mandatory properties.
        add( factoryActionPanel, gbc );
        // Set the preferred and minimum sizes for the panel.
        Dimension dimension = getPreferredSize();
        Dimension preferredDimension = new Dimension( PREFERRED_WIDTH,
                        dimension.height );
        setPreferredSize( preferredDimension );
        setMinimumSize( preferredDimension );  
    }
    
    private JPanel getFactoryActionPanel( ) {
        final JPanel jPanel = new JPanel( new GridBagLayout( ) );
        try {
            jPanel.setBorder( BorderFactory.createTitledBorder(
                            RB.getStringResource( "FactoryActionPanel.borderTitleAction.txt" ) ));

            String labelWithMnemonic = null;
            String label = null;
            JLabel jLabel = null;
            int mnemonic = 0;
            int mnemonicIndex = -1;
            
            GridBagConstraints gbc = new GridBagConstraints();
            
            // Create and add the factory class label and text area
            // class label
            labelWithMnemonic =  RB.getStringResource(
                        "FactoryActionPanel.labelClass.txt" );
            // The resource text may carry a mnemonic marker; it is stripped for display, and the
            // index is checked separately.
            label = Util.getLabelWithoutMnemonic( labelWithMnemonic );
            
            jLabel = new JLabel( label );
            mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
            mnemonic = 0;
            // An index of -1 means no mnemonic, so the label gets no mnemonic and is not linked to
            // its field with setLabelFor.
            if( mnemonicIndex > -1 ) {
                mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
                
                jLabel.setDisplayedMnemonic( mnemonic );
                jLabel.setDisplayedMnemonicIndex( mnemonicIndex );
                jLabel.setLabelFor( _factoryActionClassTf );
            }
            // The label is recorded even without a mnemonic, because setLabelSizes sizes every
            // label.
            _actionLabels.add( jLabel );            
            // RELATIVE puts the label in the next-to-last cell, and the field's REMAINDER ends the
            // row, giving one label and field pair per row.
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.weightx = 0.0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = INSETS_TOP_LEFT ;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            jPanel.add( jLabel, gbc );
            //reset GBC
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            // The class field stretches horizontally but takes no extra height, because weighty is
            // 0.
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets( 5, 5, 5, 5 );
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            jPanel.add( _factoryActionClassTf, gbc );
            //==================================================
            // filter label
            labelWithMnemonic =  RB.getStringResource(
                        "FactoryActionPanel.labelFilter.txt" );
            label = Util.getLabelWithoutMnemonic( labelWithMnemonic );
            
            jLabel = new JLabel( label );
            mnemonicIndex = Util.getDisplayedMnemonicIndex( labelWithMnemonic );
            mnemonic = 0;
            if( mnemonicIndex > -1 ) {
                mnemonic = Util.getDisplayedMnemonic( labelWithMnemonic );
                
                jLabel.setDisplayedMnemonic( mnemonic );
                jLabel.setDisplayedMnemonicIndex( mnemonicIndex );
                jLabel.setLabelFor( _factoryFilterTextField );
            }
            _actionLabels.add( jLabel );            
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.weightx = 0.0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = INSETS_TOP_LEFT ;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            jPanel.add( jLabel, gbc );
            //reset GBC
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            // The last row has no bottom inset, and weighty 1.0 gives it any spare vertical space.
            gbc.insets = new Insets( 5, 5, 0, 5 );
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;            
            jPanel.add( _factoryFilterTextField, gbc );
            
            // Set the label sizes for the panel.
            setLabelSizes( );
        }
        catch ( IllegalArgumentException e )
        {
            // A failure in any step is shown as an error, and the partly built panel is still
            // returned.
            MessageUtil.displayMessage( e.getLocalizedMessage( ), JOptionPane.ERROR_MESSAGE );
        }
        return jPanel;
    }
    
    private void setLabelSizes( ) {
        try {
            if ( _actionLabels != null ) {
                final int numLabels = _actionLabels.size( );
                int maxWidth = 0;
                JLabel jLabel = null;
                // Determine the longest label.
                for ( int i = 0; i < numLabels; i++ ) {
                    jLabel = _actionLabels.get( i );
                    // Finds the widest preferred label width; with widths 60 and 45, both labels
                    // end up 60 wide.
                    maxWidth = Math.max( jLabel.getPreferredSize( ).width, maxWidth );
                }

                final Dimension dimension = new Dimension( maxWidth, 0 );
                // Set all the labels to be the same width.
                for ( int i = 0; i < numLabels; i++ ) {
                    jLabel = _actionLabels.get( i );
                    // Each label keeps its own preferred height; only the width is made common.
                    dimension.height = jLabel.getPreferredSize( ).height;
                    jLabel.setSize( dimension );
                    jLabel.setPreferredSize( dimension );
                }
            }
        }
        catch ( IllegalArgumentException e ) {
            MessageUtil.displayMessage( e.getLocalizedMessage( ), JOptionPane.ERROR_MESSAGE );
        }
    }

    /**
     * Sets the repository protocol to be displayed to the user.
     * 
     * @param repositoryProtocol a <code>String</code> that specifies the 
     * repository protocol.
     */
    public void setRepositoryProtocol( final String repositoryProtocol ) {
        // The text area is replaced with the given protocol text.
        if ( _protocolTextArea != null ) {
            _protocolTextArea.setText( repositoryProtocol );
        }
    }

    void checkForChanges( ) {
        if ( _origFactoryAction != null ) {
            String actionClassName = getActionClassName( );
            String actionFilter = getActionFilter( );
            // Built with the same "ctor" type and empty method name as moveDataToStore, from
            // trimmed field text.
            FactoryAction newFactoryAction = new FactoryAction( 
                    "ctor", 
                    actionClassName, "", actionFilter );
            boolean isChanged = !_origFactoryAction.equals( newFactoryAction );
            // The changed flag is set to the result of comparing this freshly built action with
            // the snapshot, recomputed on every document event.
            setDataChanged( isChanged );
        }
    }
}
