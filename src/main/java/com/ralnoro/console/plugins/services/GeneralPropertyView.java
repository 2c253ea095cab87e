package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The GeneralPropertyView is the view that presents the General (name and 
 * description) information in a properties wizard.
 */
public class GeneralPropertyView 
							extends WsDescriptionWizardTab 
							implements  PropertyChangeListener{ 
	private static final long serialVersionUID = 3257846593062712114L;
	private static final String DEFAULT_TAB_LABEL = RB.getStringResource("General.tab.title");
	
	/**
	 * Only view types 0 and 1 exchange data with the panel. For any other value, moveDataToStore
	 * and moveDataToView do nothing.
	 */
	private int _viewType = ViewType.TYPE_EDIT;
   private NameDescriptionPanel _nameDescriptionPanel;
         
   /**
    * Instantiate a GeneralPropertyView.
    * 
    * @param root the Root object shown by the GeneralPropertyView
    * @param viewType The type of view; types 0 and 1 show the name and
    * description panel.
    * @param icon The icon for this view.
    * @throws IllegalArgumentException If one of the parameters is 
    * invalid.
    */
   public GeneralPropertyView(
           Root root, int viewType,  Icon icon )
               throws IllegalArgumentException {
       // Uses the localized "General" tab label.
       this(root, viewType, icon, DEFAULT_TAB_LABEL); 
   }
   
   public GeneralPropertyView(
           Root root, int viewType,  Icon icon, ValidateInterface validateIf )
               throws IllegalArgumentException {
	   this(root,  viewType,   icon,  DEFAULT_TAB_LABEL,  validateIf);
   }
   
   /**
    * Instantiate a GeneralPropertyView.
    * 
    * @param root The Root instance shown by this view.
    * @param viewType The type of view.
    * @param icon
    * @param title
    * @throws IllegalArgumentException
    */
   public GeneralPropertyView( 
           Root root, int viewType,  Icon icon, String title )
               throws IllegalArgumentException {
	   // The wizard title comes from resources, while title becomes the component name used as the
	   // tab label.
	   super(RB.getStringResource("GeneralPropertyView.WizardTitle.txt")); 
	   setAttributes( viewType, title);
	   // Model
       _nameDescriptionPanel = new NameDescriptionPanel(
               root, true, false, null);
       
       initialize();
       layoutWidgets();
   }
   
   public GeneralPropertyView( 
           Root root, int viewType,  Icon icon, String title, 
           ValidateInterface validator)
               throws IllegalArgumentException {
	   super(RB.getStringResource("GeneralPropertyView.WizardTitle.txt")); 
	   setAttributes(viewType, title);
	   // Model
       _nameDescriptionPanel = new NameDescriptionPanel(
               root, true, false, validator);
       
       // Unlike the constructor without a validator, this one sets the help product.
       setHelpProduct(HelpKeys.get("p.services.help"));
       initialize();
       layoutWidgets();
   }
   
   /**
    * Sets the view type and the tab name.
    * @param viewType
    * @param title
    * @throws IllegalArgumentException
    */
   private void setAttributes(int viewType, String title)
   throws IllegalArgumentException {
       _viewType = viewType;
       setName(title);
   }     
     
     /**
      * Exchanges the data between the view and the metadata objects.
      * 
      * @throws MdException
      */
     public boolean doDataExchange(boolean isExchangeFromViewToModel) throws MdException {
			if (isExchangeFromViewToModel) {
				moveDataToStore();
			} else {
				moveDataToView();
			}
		// Always returns true; failures are reported only through MdException.
		return true;
	}
    
    public final void moveDataToStore() throws MdException {
        switch( _viewType )
        {
            case ViewType.TYPE_NEW:
            case ViewType.TYPE_EDIT:
            	if (_nameDescriptionPanel!=null) {
            		 _nameDescriptionPanel.moveDataToStore();
            	}
                break;
        }
    }
    
    public final void moveDataToView() throws MdException {
        // The store is populated first, so the panel is loaded and this view listens to it before
        // any values are moved.
        populateStore();
        switch (_viewType) {
              case ViewType.TYPE_NEW:
              case ViewType.TYPE_EDIT:
                  // Move metadata object values into the view.
                  if (null != _nameDescriptionPanel) {
                	  _nameDescriptionPanel.moveDataToView();
                  }
                  break;
        }
    }
    
    public final void populateStore() throws MdException { 
        if (!isStorePopulated()) {
            if (null != _nameDescriptionPanel) {
                  _nameDescriptionPanel.populateStore();
                  // The populated flag makes sure this view registers on the panel only once, and
                  // only when a panel exists.
                  _nameDescriptionPanel.addPropertyChangeListener(this);
                  setStorePopulated(true);
            }
        }
    }
    
    /**
     * Registers the listener with this view and with its name and
     * description panel.
     */
    public final void addPropertyChangeListener(PropertyChangeListener listener) {
    	// The listener is registered on the panel too, so it receives the panel's own change
    	// events. A null listener is passed only to the superclass.
    	if(listener!=null && null != _nameDescriptionPanel) {
    		_nameDescriptionPanel.addPropertyChangeListener(listener);
    	}
    	super.addPropertyChangeListener(listener);
    }
    
    /**
     * Removes the listener from this view and from its name and
     * description panel.
     */
    public final void removePropertyChangeListener(PropertyChangeListener listener) {
    	if(listener!=null && null != _nameDescriptionPanel) {
    		_nameDescriptionPanel.removePropertyChangeListener(listener);
    	}
    	super.removePropertyChangeListener(listener);
    }
    
    /**
     * Indicates if the data has changed.
     * 
     */
    public final boolean hasDataChanged() {
      // Without a panel, the view reports no changes and valid data.
      return null == _nameDescriptionPanel ? false :_nameDescriptionPanel.hasDataChanged();
    }
    
    /**
     * Perform validation of the data entered in the property tab and display
     * an appropriate message when the data is invalid.
     */
    public boolean validateData() {
        return null == _nameDescriptionPanel ? true : _nameDescriptionPanel.validateData();
    }
    
    /**
     * Stores the view's values when the wizard moves forward.
     */
    public void onNext() {
        onTransition();
    }

    /**
     * Stores the view's values when the wizard moves back.
     */
    public void onBack() {
        onTransition();
    }

    /**
     * Copies the view's values to the metadata objects.
     * 
     */
    private void onTransition() {
        // Errors are shown but not rethrown, so the wizard transition still goes ahead.
        try {
            moveDataToStore();
        } catch (MdException ex) {
            MessageUtil.displayMetadataExceptionMessage(
                    ex, "Writing");
        }
    }
    
    public void setEditable(boolean editable) { 
		super.setEditable(editable);
		if(_nameDescriptionPanel!=null) {
			_nameDescriptionPanel.setEditable(editable);
		}
	}

    /**
    * Add the name and description panel to the view.
    */
    protected final void layoutWidgets() {
        JPanel panel = new JPanel(new GridBagLayout()); 
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new java.awt.Insets(5,5,5,5);
        panel.add(_nameDescriptionPanel, gbc);
        setLayout(new BorderLayout());
        // Placing the panel at North keeps it at its preferred height instead of stretching it to
        // the full view.
        add(panel, "North");
    }
    
    /**
     * PropertyChangeListener implementation event handler that marks this
     * view as changed when its name and description panel reports a
     * data change.
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public final void propertyChange(PropertyChangeEvent event) {
        // Only a DataChanged event with the value TRUE marks the view as changed. FALSE never
        // clears the flag.
        if ("DataChanged".equals(event.getPropertyName())) {
            Object newValue = event.getNewValue();
            if (Boolean.TRUE.equals(newValue)) {
                setDataChanged(true);
            }
        }
    }

}
