// Stand-in for the vendor's data panel: a JPanel with the data-exchange life cycle that its
// dialogs drive (initialize, layoutWidgets, populateStore, moveDataToView, validateData,
// moveDataToStore).
package com.ralnoro.workspace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class WAPanel extends JPanel implements ActionListener
{
    private static final long serialVersionUID = 1L;

    protected String m_mnemonic;
    protected String m_shortDescription;
    protected boolean m_bEditable = true;
    private boolean m_bStorePopulated;
    private boolean m_bInitialized;
    protected Object m_undoManager;

    public WAPanel()
    {
        super();
    }

    public WAPanel( String name, String mnemonic, String shortDescription )
    {
        super();
        setName( name );
        m_mnemonic = mnemonic;
        m_shortDescription = shortDescription;
    }

    /** Creates the widgets and lays them out, once. */
    public void ensureInitialized()
    {
        if ( !m_bInitialized )
        {
            m_bInitialized = true;
            // Most panels build themselves in their constructors.
            if ( getComponentCount() == 0 )
            {
                initialize();
                layoutWidgets();
            }
        }
    }

    protected void initialize()
    {
    }

    protected void layoutWidgets()
    {
    }

    /** Reads what the panel shows into its store. */
    public void populateStore() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
    {
        setStorePopulated( true );
    }

    public boolean isStorePopulated()
    {
        return m_bStorePopulated;
    }

    public void setStorePopulated( boolean populated )
    {
        m_bStorePopulated = populated;
    }

    public void moveDataToView() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
    {
    }

    public void moveDataToStore() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
    {
    }

    public boolean validateData()
    {
        return true;
    }

    /**
     * @param save true to check the view and move it to the store, false to show the store
     * @return false when the view's data is not valid
     */
    /** Set by WAWizardDialog while it saves a page it has just validated (added for 011 bilineage). */
    boolean m_bValidatedForSave;

    public boolean doDataExchange( boolean save ) throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
    {
        ensureInitialized();
        try
        {
            if ( save )
            {
                if ( !m_bValidatedForSave && !validateData() )
                {
                    return false;
                }
                moveDataToStore();
            }
            else
            {
                if ( !isStorePopulated() )
                {
                    populateStore();
                }
                moveDataToView();
            }
        }
        catch ( Exception ex )
        {
            Workspace.getDefaultLogger().error( "", ex );
            MessageUtil.displayMessage( ex.getLocalizedMessage(), javax.swing.JOptionPane.ERROR_MESSAGE );
            return false;
        }
        return true;
    }

    public boolean isEditable()
    {
        return m_bEditable;
    }

    public void setEditable( boolean editable )
    {
        m_bEditable = editable;
    }

    public void updateWorkspaceUIComponents()
    {
    }

    public void setWAUndoManager( Object undoManager )
    {
        m_undoManager = undoManager;
    }

    public void actionPerformed( ActionEvent e )
    {
    }

    // ---- added for 017 services (help keys, data-changed flag, wizard condition)

    private String m_helpProduct;
    private String m_helpTopic;
    private boolean m_bDataChanged;
    private String m_conditionState;

    public void setHelpProduct( String helpProduct )
    {
        m_helpProduct = helpProduct;
    }

    public String getHelpProduct()
    {
        return m_helpProduct;
    }

    public void setHelpTopic( String helpTopic )
    {
        m_helpTopic = helpTopic;
    }

    public String getHelpTopic()
    {
        return m_helpTopic;
    }

    /** Sets the flag and tells listeners of property "DataChanged". */
    public void setDataChanged( boolean changed )
    {
        boolean old = m_bDataChanged;
        m_bDataChanged = changed;
        firePropertyChange( "DataChanged", old, changed );
    }

    public boolean hasDataChanged()
    {
        return m_bDataChanged;
    }

    public boolean isDataChanged()
    {
        return hasDataChanged();
    }

    /**
     * Marks this panel changed when the component's text, selection or state changes (or, for a
     * WAPanel, when it reports "DataChanged").
     */
    public void listenForDataChangesTo( java.awt.Component component )
    {
        if ( component instanceof WAPanel )
        {
            component.addPropertyChangeListener( "DataChanged", new java.beans.PropertyChangeListener()
            {
                public void propertyChange( java.beans.PropertyChangeEvent e )
                {
                    if ( Boolean.TRUE.equals( e.getNewValue() ) )
                    {
                        setDataChanged( true );
                    }
                }
            } );
        }
        else if ( component instanceof javax.swing.text.JTextComponent )
        {
            ( (javax.swing.text.JTextComponent) component ).getDocument().addDocumentListener( new javax.swing.event.DocumentListener()
            {
                public void insertUpdate( javax.swing.event.DocumentEvent e )
                {
                    setDataChanged( true );
                }

                public void removeUpdate( javax.swing.event.DocumentEvent e )
                {
                    setDataChanged( true );
                }

                public void changedUpdate( javax.swing.event.DocumentEvent e )
                {
                    setDataChanged( true );
                }
            } );
        }
        else if ( component instanceof javax.swing.AbstractButton )
        {
            ( (javax.swing.AbstractButton) component ).addItemListener( new java.awt.event.ItemListener()
            {
                public void itemStateChanged( java.awt.event.ItemEvent e )
                {
                    setDataChanged( true );
                }
            } );
        }
        else if ( component instanceof javax.swing.JComboBox )
        {
            ( (javax.swing.JComboBox) component ).addItemListener( new java.awt.event.ItemListener()
            {
                public void itemStateChanged( java.awt.event.ItemEvent e )
                {
                    setDataChanged( true );
                }
            } );
        }
        else if ( component instanceof javax.swing.JList )
        {
            ( (javax.swing.JList) component ).getModel().addListDataListener( new javax.swing.event.ListDataListener()
            {
                public void intervalAdded( javax.swing.event.ListDataEvent e )
                {
                    setDataChanged( true );
                }

                public void intervalRemoved( javax.swing.event.ListDataEvent e )
                {
                    setDataChanged( true );
                }

                public void contentsChanged( javax.swing.event.ListDataEvent e )
                {
                    setDataChanged( true );
                }
            } );
        }
    }

    /** the dialog's undo manager (the vendor's field name) */
    protected WAUndoManager waum;
    private boolean m_bListeningForChanges = true;

    public void setWAUndoManager( WAUndoManager undoManager )
    {
        waum = undoManager;
        m_undoManager = undoManager;
    }

    public WAUndoManager getWAUndoManager()
    {
        return waum;
    }

    /** false while the panel itself fills its fields, so that doing so is no user change */
    public boolean isListeningForChanges()
    {
        return m_bListeningForChanges;
    }

    public void setListeningForChanges( boolean listening )
    {
        m_bListeningForChanges = listening;
    }

    /** In a wizard: the event (instead of "NEXT") that chooses the page after this one. */
    public void setConditionState( String conditionState )
    {
        m_conditionState = conditionState;
    }

    public String getConditionState()
    {
        return m_conditionState;
    }

    /**
     * Runs the panel's doDataExchange; a failure is shown and counts as false.
     */
    public static boolean exchange( WAPanel panel, boolean save )
    {
        try
        {
            return panel.doDataExchange( save );
        }
        catch ( Exception ex )
        {
            Workspace.getDefaultLogger().error( "", ex );
            MessageUtil.displayMessage( ex.getLocalizedMessage(), javax.swing.JOptionPane.ERROR_MESSAGE );
            return false;
        }
    }

    /** Saves what the panel keeps between uses and lets go of what it holds (004 filter panels). */
    public void saveSettingsAndCleanUp()
    {
    }

    /** Called when the dialog holding this panel closes with OK, after the panel's data were saved. */
    public void onParentOK()
    {
    }

    /** Called when the dialog holding this panel is cancelled. */
    public void onParentCancel()
    {
    }

    /** Tells the panel whether its view is the active one (added for 011 bilineage). */
    public void updateWorkspaceUIComponents( boolean active )
    {
        updateWorkspaceUIComponents();
    }

    /** Whether the panel lets its dialog close (its dialog's OK or Cancel was pressed). */
    public boolean canClose()
    {
        return true;
    }
}
