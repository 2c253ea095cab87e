package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

/**
 * A property tab that contains an AbstractBIPServiceInitDataView.
 * 
 * @see AbstractBIPServiceInitDataView
 * 
 */
final class ServiceConfigPropertyTab extends WAPropertyTab
{
   private static final long serialVersionUID = 1L;
   
   /** The initialization data view contained by this tab. */
   private final AbstractBIPServiceInitDataView _configPanel;
   
   /** Managed listener for data change events. */
   private final PropertyChangeListener _dataChangeListener = 
      new DataChangeListener();
   
   /**
    * Constructs a ServiceConfigPropertyTab associated with an 
    * AbstractBIPServiceInitDataView.
    * 
    * @param panel AbstractBIPServiceInitDataView contained by this property tab.
    * Cannot be null.
    * 
    * @throws IllegalArgumentException if the given panel is null.
    */
   ServiceConfigPropertyTab(AbstractBIPServiceInitDataView panel)
   {
      super();
      
      // The panel is checked before any listener is attached to it.
      if (panel == null) {
         throw new IllegalArgumentException();
      }
      
      // Save panel
      _configPanel = panel;
      
      // Listen for data changes on the panel
      _configPanel.addPropertyChangeListener("DataChanged", 
         _dataChangeListener);

      // initialize() runs before layoutWidgets(), which places the panel in the tab.
      initialize();
      
      layoutWidgets();
   }
   
   /**
    * Layout the widgets.
    */
   protected void layoutWidgets()
   {
      // Layout gadgets
      setLayout(new BorderLayout());
      // The panel fills the whole tab.
      add(_configPanel, BorderLayout.CENTER);
   }
   
   /**
    * Moves data from the model into the contained view.
    * 
    * @throws MdException if the run-time model cannot be accessed.
    * @throws RemoteException if there is a problem communicating with the server.
    */
   public void moveDataToView()
      throws MdException, RemoteException
   {
      // The tab keeps no data of its own; every data exchange goes to the panel.
      _configPanel.moveDataToView();
   }
   
   /**
    * Moves data from the contained view to the metadata model.
    * 
    * @throws MdException if the metadata model cannot be accessed.
    * @throws RemoteException if there is a problem communicating with the server.
    */
   public void moveDataToStore()
      throws MdException, RemoteException
   {
      _configPanel.moveDataToStore();
   }
   
   /**
    * Provides the implementation for the parent's abstract method.
    * 
    * @param bSaveAndValidate Flag indicating whether the data should be 
    * moved from the view to the model (true) or model to the view (false).
    * @throws MdException if the metadata model cannot be accessed.
    * @throws RemoteException if there is a problem communicating with the server.
    */
   public boolean doDataExchange(
      final boolean bSaveAndValidate) 
      throws MdException, RemoteException
   {
      // The panel's return value is passed back to the caller unchanged.
      return _configPanel.doDataExchange(bSaveAndValidate);
   }
   
   /**
    * Populates data model used by the view contained by this property tab.
    * 
    * @throws MdException if the run-time model cannot be accessed.
    * @throws RemoteException if there is a problem communicating with the server.
    */
   public void populateStore()
      throws MdException, RemoteException
   {
      // The panel is populated at most once per tab; later calls do nothing until the populated
      // flag is cleared.
      if (!isStorePopulated()) {
         _configPanel.populateStore();
         setStorePopulated(true);
      }
   }
   
   /**
    * Returns a flag indicating whether the data contained by the tab 
    * is valid or not.
    * 
    * @return Returns true if the tab's container, such as a property dialog, 
    * should allow the user to apply or save the changes, false otherwise.
    */
   public boolean validateData()
   {
      // Validity is decided entirely by the panel.
      return _configPanel.validateData();
   }
   
   /**
    * Returns the context help topic for this property tab.
    * 
    * @return The help topic associated with this property tab.
    */
   public String getHelpTopic()
   {
      // Help topic and help product both come from the panel, so the tab and its panel always
      // agree.
      return _configPanel.getHelpTopic();
   }
   
   /**
    * Returns the context help product for this property tab.
    * 
    * @return The help product associated with this property tab.
    */
   public String getHelpProduct()
   {
      return _configPanel.getHelpProduct();
   }
   
   /**
    * A DataChangeListener listens for data change events from the view 
    * contained by this property tab.
    * 
    */
   private final class DataChangeListener
      implements PropertyChangeListener
   {
      /**
       * Sets the data changed status of the parent property tab to true.
       * 
       * @param event The property change event.
       */
      public void propertyChange(PropertyChangeEvent event)
      {
         // Only a new value of Boolean.TRUE marks the tab as changed; false or null never clears
         // the flag.
         if (Boolean.TRUE.equals(event.getNewValue())) {
            setDataChanged(true);
         }
      }
   }
}
