package com.ralnoro.console.plugins.services.user;

import com.ralnoro.services.smc.util.ComponentResizer;
import com.ralnoro.services.user.UserServiceInitObject;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <p> 
 * The 'General' tab of the user service node. It displays the domain
 * of the user service.
 * </p>
 * 
 * <p> 
 * A configuration object is passed at the time of construction of this object
 * which holds onto the information and is used to configure the tab.
 * </p>  
 * 
 */
final class GeneralPropertyTab
    extends WAPropertyTab
{
    /** Serial version UID. */
    private static final long serialVersionUID = 3690760604834935092L;
    
    // Data objects...
    /**
     * User Service configuration.
     */
    private transient UserServiceInitObject _serviceConfig;
    
    /**
     * The listener that marks the data as changed when the domain is edited.
     */
    private transient DocumentListener _documentChangeListener;
    
    // Components to be used as part of the UI of this tab
    private final WATextField _domainTf  = new WATextField();

    /** 
     * Constructor 
     */
    GeneralPropertyTab()
    {
        // The tooltip is set in initialize() before layoutWidgets(). Neither step touches
        // _serviceConfig, which is still null at this point.
        super();
        initialize(); // Initialize this object...
        layoutWidgets(); // lay out the GUI widgets of this tab
        setHelpProduct(HelpKeys.get("p.user.help"));
        setHelpTopic(HelpKeys.get("t.general.help"));
    }
    
    /** 
     * Constructor 
     * 
     * @param gatewayAccessConfig   the configuration object for the service
     * 
     * @throws IllegalArgumentException if specified input object is null
     */
    GeneralPropertyTab(UserServiceInitObject gatewayAccessConfig)
        throws IllegalArgumentException
    {
        // Widgets are fully built before the configuration is set. A tab made with the no-arg
        // constructor needs setServiceConfig() before moveDataToView() or moveDataToStore(), which
        // dereference _serviceConfig.
        this(); // call the default constructor of this class

        // Set the service configuration object
        setServiceConfig(gatewayAccessConfig);
    }
    
    /**
     * Sets for whether data in store can be edited by users.
     *
     * @param isEditable true if the data in store can be edited by users,
     *                    false otherwise.
     */
    public void setEditable(boolean isEditable)
    {
        super.setEditable(isEditable);

        int behavior = (isEditable ? WATextField.EDITABLE : WATextField.READ_ONLY);
        // Maps editable to 0 and read-only to 1 on the domain field only.
        _domainTf.setBehavior(behavior);
    }
    
    /**
     * Initialize this tab.
     */
    protected void initialize() 
    {
        
        // Set the tool tip for the domain text field...
        _domainTf.setToolTipText(
                           RB.getStringResource("GeneralPropertyTab.tooltipDomain.txt"));
            
    } 
    
    /**
     * Lays out all the widgets of this tab.
     */
    protected void layoutWidgets()
    {
        GridBagConstraints gbc = new GridBagConstraints();

        // Container for the General Panel
        JPanel generalPnl = new JPanel(new GridBagLayout());
        
        // Add the domain panel
        JPanel domainPnl = getDomainPanel();

        // REMAINDER gives the domain panel a whole row. weightx 1.0 with HORIZONTAL fill stretches
        // it to the panel width.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;    
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5,5,5,5);
        generalPnl.add(domainPnl, gbc);

        // The resizer instance is not kept; only the constructor call is needed here.
        new ComponentResizer(generalPnl); // Setup component resizing
    
        // Setup the main panel layout
        this.setLayout(new BorderLayout(5, 5));
        // NORTH keeps the panel at its preferred height at the top instead of stretching it
        // vertically.
        this.add(generalPnl, BorderLayout.NORTH);
    }
    
    /**
     * Exchanges data between the view components in the tab and the data store.
     * 
     * @param isExchangeFromViewToModel true if data has to be exchanged from
     *                                  the view components to the data model,
     *                                  false otherwise
     * 
     * @return true if data exchange was successful, false otherwise.
     */
    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        // No failure path exists, so this always returns true.
        boolean success = false;
        
        if(isExchangeFromViewToModel == true)
        {
            moveDataToStore();            
        }
        else
        {
            moveDataToView();
        }
        success = true;
        
        return success;   
    }
    
    /**
     * This method handles the uploading of data from the data model to
     * the store object. Should be called only once when this tab is opened
     * the first time after which updates to store is handled by the change
     * listeners of the controls in the tab.
     */
    public void populateStore()
    {
        // Only flips the populated flag the first time; no data is copied here.
        if(this.isStorePopulated() == false)
        {
            this.setStorePopulated(true);
        }
            
    }

    /**
     * Moves the data from the service configuration to the UI components
     * of this tab and registers the change listener on first use.
     */   
    public void moveDataToView()
    {
        populateStore();
        // Setting the domain
        String domain  =  _serviceConfig.getDomain();
        
        // setText fires document events. Once the listener is attached, rewriting identical text
        // would needlessly mark the tab changed.
        if(Strings.equal(_domainTf.getText(), domain, false, false) == false)
        {
            _domainTf.setText(domain);
        }
        // Set the Document change listener 
        if(_documentChangeListener == null)
        {
            // Attached only after the first setText, so the initial load does not mark the tab
            // changed. The null check keeps it to one registration.
            _documentChangeListener = new DocumentChangeListener();
            _domainTf.getDocument().addDocumentListener(
                    _documentChangeListener);
        }
    }
    
    /**
     * moves data from the view components to the data store.
     */
    public void moveDataToStore()
    {
        // Leading and trailing whitespace is dropped before storing, so "  abc " is saved as
        // "abc".
        _serviceConfig.setDomain(_domainTf.getText().trim());        
    }
    
    /**
     * Used when the checked out data model is checked in to the server to 
     * validate the data specified/entered in the various UI components of 
     * this tab before the data model is checked in to the server.
     * 
     * @return true always
     */
    public boolean validateData()
    {
        
        // Returns true always.
        return true;
    }

    /**
     * Returns the GUI container for Domain parameters.
     *
     * @return the container for the Domain components.
     */
    private JPanel getDomainPanel()
    {
        // Container for the Domain Panel
        JPanel domainPnl = new JPanel(new GridBagLayout());
 
        // Set for if the domain text is specified
        if(_domainTf != null)
        {
        
            // One constraints object is reused for the label and the field. Values set for the
            // label, such as anchor NORTHWEST, carry over unless overwritten.
            GridBagConstraints gbc = new GridBagConstraints();  
            
            // Get the label string with mnemonic
            String stringWithMnemonic = RB.getStringResource(
                    "GeneralPropertyTab.labelDomain.txt");
            
            // Get the label string without mnemonic
            JLabel lblDomain = new JLabel(
                    Util.getLabelWithoutMnemonic(stringWithMnemonic));
            
            // Get the displayed Mnemonic Index
            int mnemonicIndexDomain = 
                Util.getDisplayedMnemonicIndex(stringWithMnemonic);
            
            // Add mnemonic (if any)
            if(mnemonicIndexDomain > -1)
            {
                lblDomain.setDisplayedMnemonic(
                    Util.getDisplayedMnemonic(stringWithMnemonic));
                lblDomain.setDisplayedMnemonicIndex(mnemonicIndexDomain);
                // The field is linked to the label only when a mnemonic exists, so the mnemonic
                // key moves focus to the domain field.
                lblDomain.setLabelFor(_domainTf);
            }
             
            // RELATIVE makes the label next-to-last in the row, and the field's REMAINDER below
            // ends it.
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.fill = GridBagConstraints.NONE;       
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.insets = new Insets(5,5,5,0);     
            // The label keeps the default weightx of 0, so all extra width goes to the text field.
            domainPnl.add(lblDomain, gbc);
                     
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.HORIZONTAL;    
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.insets = new Insets(5,5,5,5);
            domainPnl.add(_domainTf, gbc); 
            
            // Set the border
            domainPnl.setBorder(
              BorderFactory.createTitledBorder(
                      RB.getStringResource(
                  "GeneralPropertyTab.borderTitleDomain.txt")));
        }
        
        return domainPnl;
    }
    
    /**
     * Sets the configuration object which holds the information to be
     * shown in the GUI in this tab.
     * 
     * @param serviceConfig the user service configuration to be set.
     * 
     * @throws IllegalArgumentException if specified input object is null
     */
    public void setServiceConfig(UserServiceInitObject serviceConfig)
        throws IllegalArgumentException
    {        
        // Check if a null Object is being set
        if(serviceConfig == null)
        {
             // A null configuration is rejected here, so every later access to _serviceConfig can
             // assume it is set.
             throw new IllegalArgumentException(
                     RB.getStringResource(
                             "GeneralPropertyTab.invalidDataModel.ex.txt"));
        }
        
        else
        {
            // Set the service configuration object
            _serviceConfig = serviceConfig;
        }
    }
    
    /**
     * Document listener that marks the tab's data as changed when
     * the user changes the default domain.
     */
    private class DocumentChangeListener implements DocumentListener
    {        
        /**
         * Default Constructor.
         */
        DocumentChangeListener()
        {
            super();
        }
        
        /**
         * Invoked when a change occurs to the document.
         * 
         * @param dce document change event
         */
        public final void changedUpdate(DocumentEvent dce)
        {
            // Any change, including a programmatic setText after registration, marks the tab's
            // data as changed.
            setDataChanged(true);
        }
        
        /**
         * Invoked when some content in the document is removed.
         * 
         * @param dce the document event that occurred.
         */
        public final void removeUpdate(DocumentEvent dce)
        {
            setDataChanged(true);
        }
        
        /**
         * Invoked when some content in the document is inserted.
         * 
         * @param dce the document event that occurred
         */
        public final void insertUpdate(DocumentEvent dce)
        {
            setDataChanged(true);
        }
    }
}
