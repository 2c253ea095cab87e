package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

import org.apache.log4j.Logger;

/**
 * Displays the service interfaces supported by the web service.
 */
public final class BIPServiceTypeView extends WsDescriptionWizardTab {

   /**
    * Serial version UID.
    */
   private static final long serialVersionUID = 3762813809450169654L;

   /**
    * Dimension of the height . Based on default width, this should show 5
    * interfaces.
    */
   private static final int DIMENSION_HEIGHT = 100;

   /**
    * Dimension of the width.
    */
   private static final int DIMENSION_WIDTH = 200;

   /**
    * Deployed Component.
    */
   private transient DeployedComponent _deployedComponent;
   /**
    * The objects containing the id, name, desc and interface, is imported into
    * the list model.
    */
   ServiceTypeListModel _serviceTypeListModel = new ServiceTypeListModel();

   /**
    * The view type: 0 for wizard based, otherwise metadata based.
    */
   private int _viewType = ViewType.TYPE_EDIT;

   /**
    * The list used to display the service types.
    */
   private JList _serviceTypeJList;
   /**
    * The scroll-pane that contains the displayed service types.
    */
   private JScrollPane _listJScrollPane;

   /**
    * The default constructor that takes the DeployedComponent and the view
    * type that defines the role of this panel.
    * <p>
    * The DeployedComponent cannot be a null value.
    *
    * @param deployedComponent The DeployedComponent whose service types
    *                          are shown.
    * @param viewType 0 for wizard based, otherwise metadata based.
    * @throws InitializationException If the DeployedComponent is null.
    */
   public BIPServiceTypeView(final DeployedComponent deployedComponent,
      final int viewType)
      throws InitializationException {
      super(RB.getStringResource("BIPServiceTypeView.serviceInterfaces.txt")); //$NON-NLS-1$
      setName(RB.getStringResource("BIPServiceTypeView.defaultTabLabel.txt")); //$NON-NLS-1$
      // Set before initialize, so a null component fails before any widgets are built.
      setDeployedComponent(deployedComponent);
      // getServiceTypes reads _viewType, so it must be set before any data exchange.
      setViewType(viewType);
      // Must run before layoutWidgets, which adds the scroll pane created here; in the other order
      // a null component is added.
      initialize();
      layoutWidgets();
   }

   /**
    * Exchange data between the model and the view.  Set false for
    * isExchangeFromViewToModel when moving data from the model to the view.
    *
    * @param isExchangeFromViewToModel Flag
    * @return true Data was transferred without problems
    * @throws MdException Error while reading from the repository
    * @throws RemoteException Communication with the middle tier reported an error
    */
   public boolean doDataExchange(final boolean isExchangeFromViewToModel)
      throws MdException, RemoteException {
      // Always returns true; failures surface only as exceptions.
      if (isExchangeFromViewToModel) {
         moveDataToStore();
      }
      else {
         moveDataToView();
      }
      return true;

   }

   /**
    * Transfer data from the model to the store.
    */
   @Override
   public void moveDataToStore() {
      //the list is read-only, nothing to store
   }

   /**
    * Transfer data from the store to the model.
    *
    * @throws MdException Error while reading from the repository
    * @throws RemoteException Communication with the middle tier reported an error
    */
   public void moveDataToView() throws MdException, RemoteException {

      // Cleared first, so repeated loads, such as the refresh after a prototype import, do not
      // duplicate entries.
      _serviceTypeListModel.removeAllElements();

      if (_deployedComponent != null) {
         Iterator iter = getServiceTypes().iterator();
         ServiceType serviceType = null;
         while (iter.hasNext()) {
            serviceType = (ServiceType) iter.next();
            _serviceTypeListModel.add(serviceType);
         }
      }

   }

   /**
    * Validate the data.
    *
    * @return boolean True if data is valid, false if not.
    */
   @Override
   public boolean validateData() {
      return true;
   }

   /**
    * Initialize the user interface.
    */
   @Override
   protected void initialize() {
      initServiceTypesList();
   }

   /**
    * Initializes the list of service types.
    */
   private void initServiceTypesList() {

      _serviceTypeJList = new JList(_serviceTypeListModel);
      // Disabled so the list is display-only; its colours are taken from the panel.
      _serviceTypeJList.setEnabled(false);
      _serviceTypeJList.setBackground(getBackground());
      _serviceTypeJList.setForeground(getForeground());
      _serviceTypeJList.setCellRenderer(new ServiceTypeCellRenderer());
      //populate the list to show up to five interfaces at a time
      _serviceTypeJList.setVisibleRowCount(5);
      _serviceTypeJList.setMinimumSize(new Dimension(DIMENSION_WIDTH,
            DIMENSION_HEIGHT));
      _listJScrollPane = new JScrollPane(_serviceTypeJList,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      _listJScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
      // The scroll pane's minimum and preferred size are both set to 200 x 100, so GridBagLayout
      // does not shrink it below that.
      Dimension dimensionList = new Dimension(DIMENSION_WIDTH, DIMENSION_HEIGHT);
      _listJScrollPane.setPreferredSize(dimensionList);
      _listJScrollPane.setMinimumSize(dimensionList);

   }

   /**
    * Lay out the widgets.
    */
   protected void layoutWidgets() {
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setBorder(BorderFactory.createTitledBorder(
            RB.getStringResource("BIPServiceTypeView.title.txt"))); //$NON-NLS-1$

      GridBagConstraints gbc = new GridBagConstraints();
      // REMAINDER makes the scroll pane the last cell in its row.
      gbc.gridwidth = GridBagConstraints.REMAINDER;

      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.weightx = 1;

      // 5-pixel margins at the top, left and right, none at the bottom.
      gbc.insets = new Insets(5, 5, 0, 5);

      // BOTH with weighty 1 lets the list take all extra space in both directions.
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1;
      jPanel.add(_listJScrollPane, gbc);

      setLayout(new BorderLayout());
      add(jPanel, BorderLayout.CENTER);

   }

   /**
    * Set the view type.
    *
    * @param viewType 0 for wizard based, otherwise metadata based.
    * @throws IllegalArgumentException if an invalid view type was supplied.
    */
   private void setViewType(final int viewType)

      throws IllegalArgumentException {
      _viewType = viewType;
   }

   /**
    * Set the DeployedComponent for this tab.  This cannot be a null value.
    *
    * @param deployedComponent Deployed component used by this tab.
    * @throws InitializationException if the deployedComponent is null.
    */
   private void setDeployedComponent(final DeployedComponent deployedComponent)

      throws InitializationException {
      if (deployedComponent == null) {
         throw new InitializationException(RB.getStringResource("IllegalArgument.specifyDeployedComponent.ex.txt")); //$NON-NLS-1$
      }
      _deployedComponent = deployedComponent;
   }

   /**
    * Returns the service types, taken from the wizard data for the wizard
    * based view and from the DeployedComponent otherwise.
    *
    * @return List of service types available
    * @throws MdException if the metadata manager reports an error.
    * @throws RemoteException if the remote call fails.
    */
   private List<ServiceType> getServiceTypes()
      throws MdException, RemoteException {
      List<ServiceType> serviceTypes = null;
      // View type 0 reads the list the prototype view publishes under "ServiceTypes"; outside a
      // WAWizardDialog nothing is found.
      if (_viewType == ViewType.TYPE_NEW) {
         Container container = getTopLevelAncestor();
         if (container instanceof WAWizardDialog) {
            serviceTypes = (List<ServiceType>) ((WAWizardDialog) container).getWizardData("ServiceTypes"); //$NON-NLS-1$
         }
      }
      else {
         serviceTypes = _deployedComponent.getServiceTypes(true);
      }
      // null becomes an immutable empty list, so callers can iterate it without a check but must
      // not add to it.
      if (null == serviceTypes) {
         serviceTypes = Collections.emptyList();
      }
      return serviceTypes;
   }

   /**
    * The renderer class for the service type cell.
    */
   private final class ServiceTypeCellRenderer extends JLabel implements
      ListCellRenderer {

      /**
       * Serial version UID.
       */
      private static final long serialVersionUID = 4048792372953364018L;

      /**
       * Return the renderer component.
       *
       * @param list The list into which the item is being rendered.
       * @param value The object representing the value in that cell.
       * @param index The index of the item in the list.
       * @param isSelected true, if the item is selected.
       * @param cellHasFocus true, if the cell has the focus.
       * @return The rendered component that is used to display
       *         service types.
       */
      @Override
      public Component getListCellRendererComponent(final JList list,
         final Object value, final int index, final boolean isSelected,
         final boolean cellHasFocus) {
         try {
            // The item is looked up by index in the model; the value argument is not used.
            ServiceType serviceType = _serviceTypeListModel.getServiceType(index);
            // One label renders every cell, so a missing service type leaves the previous cell's
            // text and tooltip in place.
            if (serviceType != null) {
               setText(serviceType.getInterfaceName());
               setToolTipText(serviceType.getDesc());
            }
         } catch (RemoteException e) {
            Logger.getLogger(BIPServiceTypeView.class).error(
               RB.getStringResource("Error.localizeMetadata.ex.txt"), e); //$NON-NLS-1$
            //the text of the label is cleared.
            setText("");
            setToolTipText(null);
         }
         // The same label instance is returned for every cell.
         return this;
      }
   }

}
