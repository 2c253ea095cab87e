package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.services.util.MemberTracker;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.NamedService;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Property tab that binds service components to one service registry through NamedService objects.
 * The target list holds the components that are bound, and the source list holds the bound-capable
 * components that are not.
 */
public class ServiceNamesView extends WAPropertyTab {
  private static final long serialVersionUID = 3256446893369472307L;

  private static final int DUAL_SELECTOR_WIDTH = 300;

  private static final int DUAL_SELECTOR_HEIGHT = 150;

  private transient DeployedComponent _serviceRegistry;

  /**
   * The constructor always replaces this value through setViewType, so only 0 (wizard) or 1 (tree
   * view) is ever kept.
   */
  private int _viewType = ViewType.TYPE_EDIT;

  private final DualListSelector _dualListSelector = new DualListSelector();

  DefaultListModel _sourceListModel = new DefaultListModel();

  DefaultListModel _targetListModel = new DefaultListModel();

  /**
   * Holds the NamedService objects found on the registry when the view was first filled, not the
   * service components they name.
   */
  private final Set _origServices = new HashSet(5);

  /**
   * Guards moveDataToView so the lists are filled and the listeners attached only once. Later
   * calls leave the lists and pending moves untouched.
   */
  private boolean _viewPopulated;

  /**
   * Contructor method.
   * @param serviceRegistry The Service Registry whose Named Services are being edited.
   * @param viewType An <i>int</i> indicating whether this view is shown in a wizard (0) or in
   *          a tree view (1).
   * @throws MdException If there is a problem communicating with the metadata server.
   * @throws IllegalArgumentException If the passed in <i>serviceRegistry</i> is
   *           <b>null</b> or not the correct class type, or the <i>viewType</i> is not set
   *           to wizard or treeview.
   */
  public ServiceNamesView(DeployedComponent serviceRegistry, int viewType) throws MdException,
      IllegalArgumentException {
    // The registry is checked first, so a null or wrong-class registry fails before any widget is
    // configured. The view type must be set before the help topic, which reads _viewType.
    setServiceRegistry(serviceRegistry);
    setViewType(viewType);
    setHelpProduct(HelpKeys.get("p.services.help")); //$NON-NLS-1$
    setHelpTopic(_viewType == ViewType.TYPE_NEW ? HelpKeys
        .get("t.namedServicesTabWizard.help") : //$NON-NLS-1$
        HelpKeys.get("t.namedServicesTab.help")); //$NON-NLS-1$
    initialize();
    layoutWidgets();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void initialize() {
    setName(RB.getStringResource("ServiceNamesView.tab.name.txt")); //$NON-NLS-1$
    _dualListSelector.setSourceLabel(RB.getStringResource("ServiceNamesView.source.label.txt")); //$NON-NLS-1$
    _dualListSelector.setTargetLabel(RB.getStringResource("ServiceNamesView.target.label.txt")); //$NON-NLS-1$
    _dualListSelector.setToolTipText(RB.getStringResource("ServiceNamesView.dualselector.tooltip.txt")); //$NON-NLS-1$
    _dualListSelector.setModel(_sourceListModel);
    _dualListSelector.setTargetModel(_targetListModel);
    // One renderer instance serves both lists.
    final ServiceListCellRenderer renderer = new ServiceListCellRenderer(true);
    _dualListSelector.setSourceCellRenderer(renderer);
    _dualListSelector.setTargetCellRenderer(renderer);

    // Using the same size as preferred and minimum keeps GridBagLayout from shrinking the selector
    // below 300 x 150.
    final Dimension dimension = new Dimension(DUAL_SELECTOR_WIDTH, DUAL_SELECTOR_HEIGHT);
    _dualListSelector.setPreferredSize(dimension);
    _dualListSelector.setMinimumSize(dimension);
  }

  protected final void layoutWidgets() {
    final JPanel panel = new JPanel(new GridBagLayout());

    final JPanel listPanel = new JPanel(new GridBagLayout());
    listPanel //
        .setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), RB
            .getStringResource("ServiceNamesView.services.border.label.txt"))); //$NON-NLS-1$

    listPanel.add(_dualListSelector, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

    panel.add(listPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

    this.setLayout(new BorderLayout());
    this.add(panel, BorderLayout.CENTER);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean validateData() {
    /*
     * There is nothing to validate.
     */
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public boolean doDataExchange(boolean isExchangeFromViewToModel) {
    if (isExchangeFromViewToModel) {
      moveDataToStore();
    } else {
      // populateStore only sets a flag. The lists are read straight from the registry by
      // moveDataToView.
      populateStore();
      moveDataToView();
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void populateStore() {
    /*
     * We don't need to populate the store, just the view.
     */
    if (!isStorePopulated()) {
      setStorePopulated(true);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void moveDataToStore() {
    // The flag is set by checkForChanges from the list listeners, so nothing is written until an
    // entry has moved.
    if (hasDataChanged()) {
      try {
        CMetadata cmd;

        // onNext and onBack both call this method, so it can run more than once on the same
        // trackers. Each tracker is reset only after its own write succeeds. If an exception stops
        // the loop, earlier trackers are already reset and later ones stay pending.
        for (Enumeration enumeration = _targetListModel.elements(); enumeration.hasMoreElements();) {
          Object object = enumeration.nextElement();
          if (object instanceof MemberTracker) {
            MemberTracker mt = (MemberTracker) object;
            if (mt.isNewAssociation()) {
              cmd = mt.getMetadata();
              if (cmd instanceof ServiceComponent) {
                associateNewNamedService((ServiceComponent) cmd);
                mt.reset();
              }
            }
          }
        }
        for (Enumeration enumeration = _sourceListModel.elements(); enumeration.hasMoreElements();) {
          Object object = enumeration.nextElement();
          if (object instanceof MemberTracker) {
            MemberTracker mt = (MemberTracker) object;
            if (mt.isNewDisassociation()) {
              cmd = mt.getMetadata();
              if (cmd instanceof ServiceComponent) {
                removeNamedServices((ServiceComponent) cmd);
                mt.reset();
              }
            }
          }
        }
      } catch (MdException e) {
        MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
      } catch (RemoteException e) {
        MessageUtil.displayRemoteExceptionMessage(e);
      }
    }
  }

  /**
   * Drops every binding of this component from the registry's list. Each NamedService is also
   * removed from the component's own list once no naming service refers to it.
   */
  private final void removeNamedServices(ServiceComponent serviceComponent)
      throws IllegalArgumentException, MdException, RemoteException {
    if (serviceComponent == null) {
      throw new IllegalArgumentException();
    }

    // This list is changed in place, so removing from it unbinds the service from the registry.
    List namedServices = _serviceRegistry.getNamedServices();

    Iterator iter = serviceComponent.getServiceNames().iterator();
    while (iter.hasNext()) {
      Object object = iter.next();
      if (object instanceof NamedService) {
        NamedService namedService = (NamedService) object;
        if (namedServices.contains(namedService)) {
          namedServices.remove(namedService);
        }
        if (namedService.getNamingServices().size() == 0) {
          iter.remove();
        }
      }
    }
  }

  /**
   * This method ADDS a new named service to the metadata repository
   * @param serviceComponent The Service Component for which a named service will be created 
   *                         that binds it to the Service Registry.
   * @throws IllegalArgumentException  If the passed in <i>serviceComponent</i> is <b>null</b>.
   */
  private final void associateNewNamedService(ServiceComponent serviceComponent)
      throws IllegalArgumentException, MdException, RemoteException {
    if (serviceComponent == null) {
      throw new IllegalArgumentException();
    }

    List namedServices = _serviceRegistry.getNamedServices();

    // For a registry with FQID "R.1" and a component with FQID "C.2", the name is "service binding
    // [R.1]-[C.2]".
    String name = "service binding [" + _serviceRegistry.getFQID() + "]-[" + serviceComponent.getFQID() + ']'; //$NON-NLS-1$

    // The new object lives in the component's object store and repository, not the registry's.
    NamedService namedService = (NamedService) Workspace.getMdFactory().createComplexMetadataObject(
        (MdObjectStore) serviceComponent.getObjectStore(), null, name,
        "NamedService", serviceComponent.getRepositoryID(), null); //$NON-NLS-1$

    namedService.setNamedComponent(serviceComponent);

    // Adding the object to the registry's list is what binds it. Creating it alone does not.
    namedServices.add(namedService);
  }

  /**
   * {@inheritDoc}
   */
  public void moveDataToView() {
    if (!_viewPopulated) {
      _sourceListModel.removeAllElements();
      _targetListModel.removeAllElements();

      List selectedList = null;
      DeployedComponent depComp;
      ServiceComponent serviceComponent;
      NamedService namedService = null;
      DeployedComponent deployedComponent = null;

      RootNameComparator comparator = new RootNameComparator();

      // The previous cursor is restored in finally, but only when a top-level ancestor existed to
      // change.
      Component ancestor = getTopLevelAncestor();
      Cursor cursor = null;
      try {
        if (ancestor != null) {
          cursor = ancestor.getCursor();
          ancestor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        selectedList = _serviceRegistry.getNamedServices();

        Collections.sort(selectedList, comparator);

        if (selectedList != null) {
          Iterator iter = selectedList.iterator();
          while (iter.hasNext()) {
            Object object = iter.next();
            // Entries whose named component is not a ServiceComponent are skipped, so this tab
            // never shows or changes them.
            if (object instanceof NamedService) {
              namedService = (NamedService) object;
              depComp = namedService.getNamedComponent();
              if (depComp instanceof ServiceComponent) {
                serviceComponent = (ServiceComponent) depComp;
                _targetListModel.addElement(new MemberTracker(serviceComponent));
                _origServices.add(object);
              }
            }
          }
        }

        boolean bSelected;

        // getAvailableList already leaves out components bound to this registry through
        // isAssociatedToRegistry.
        List availableList = getAvailableList();
        Iterator iter = availableList.iterator();
        while (iter.hasNext()) {
          Object object = iter.next();
          if (object instanceof ServiceComponent) {
            serviceComponent = (ServiceComponent) object;
            String availId = serviceComponent.getFQID();
            bSelected = false;
            Iterator selIter = _origServices.iterator();
            while (selIter.hasNext()) {
              object = selIter.next();
              if (object instanceof ServiceComponent) {
                deployedComponent = (DeployedComponent) object;
                String selId = deployedComponent.getFQID();
                if (availId.equals(selId)) {
                  bSelected = true;
                  break;
                }
              }
            }
            if (!bSelected) {
              _sourceListModel.addElement(new MemberTracker(serviceComponent));
            }
          }
        }

      } catch (MdException e) {
        MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
      } catch (RemoteException e) {
        MessageUtil.displayRemoteExceptionMessage(e);
      } finally {
        if (cursor != null) {
          ancestor.setCursor(cursor);
        }
      }

      /*
       * Add some listeners so that we can keep track of entries that get moved between
       * the two sides of the list.
       */
      _sourceListModel.addListDataListener(new ListDataListener() {

        // A move between the lists is a removal from one and an addition to the other. Only the
        // addition marks the tracker, so removal events are ignored. An entry landing in the
        // source list is marked disassociated.
        @Override
        public void intervalAdded(ListDataEvent cnel) {
          int index0 = cnel.getIndex0();
          int index1 = cnel.getIndex1();

          // ListDataEvent indices are inclusive at both ends, so a single added entry has index0
          // equal to index1.
          for (int index = index0; index <= index1; index++) {
            Object object = _sourceListModel.get(index);
            if (object instanceof MemberTracker) {
              ((MemberTracker) object).disassociate();
              checkForChanges(false);
            }
          }
        }

        @Override
        public void intervalRemoved(ListDataEvent cnel) {
        }

        @Override
        public void contentsChanged(ListDataEvent cnel) {
          checkForChanges(false);
        }
      });

      // Both listeners are attached only after the lists are filled, so the initial addElement
      // calls mark nothing as changed. An entry landing in the target list is marked associated.
      _targetListModel.addListDataListener(new ListDataListener() {

        @Override
        public void intervalAdded(ListDataEvent cnel) {
          int index0 = cnel.getIndex0();
          int index1 = cnel.getIndex1();

          for (int index = index0; index <= index1; index++) {
            Object object = _targetListModel.get(index);
            if (object instanceof MemberTracker) {
              ((MemberTracker) object).associate();
              checkForChanges(true);
            }
          }
        }

        @Override
        public void intervalRemoved(ListDataEvent cnel) {
        }

        @Override
        public void contentsChanged(ListDataEvent cnel) {
          checkForChanges(true);
        }
      });

      // This is set last, so a failure while filling still leaves the listeners attached and a
      // later call does nothing.
      _viewPopulated = true;
    }
  }

  /**
   * Method that is called when we leave the tab and go to the next tab on a wizard.
   */
  public void onNext() {
    moveDataToStore();
  }

  /**
   * Method that is called when we leave the tab and go to the previous tab on a wizard.
   */
  public void onBack() {
    moveDataToStore();
  }

  /**
   * The result is true if any target entry is a new association or any source entry is a new
   * disassociation. The argument only picks which scan runs first, so the scan for the side just
   * changed can short-circuit. The flag is overwritten either way, so it can also be cleared.
   */
  final boolean checkForChanges(boolean isCheckingAdditionsFirst) {
    boolean hasChanged = false;

    if (isCheckingAdditionsFirst) {
      hasChanged = hasNewAssociation();
      if (!hasChanged) {
        hasChanged = hasNewDisassociation();
      }
    } else {
      hasChanged = hasNewDisassociation();
      if (!hasChanged) {
        hasChanged = hasNewAssociation();
      }
    }

    setDataChanged(hasChanged);
    return hasChanged;
  }

  /*
   * This method returns a list of ServiceComponents that are available to be associated
   * to the Service Registry.
   */
  private final List getAvailableList() {
    // Errors are shown to the user and whatever was collected so far is returned. The result may
    // be empty but is never null.
    List availableList = new ArrayList(10);

    try {
      if (_serviceRegistry != null) {
        Iterator iter = _serviceRegistry.getTrees().iterator();

        /*
         * Loop through the trees of the service registry and find the [remote connection]
         * software component.
         */
        while (iter.hasNext()) {

          Object object = iter.next();

          if (object instanceof Tree) {
            Object object2 = null;
            SoftwareComponent softwareComponent = null;

            Iterator iterSwComps = ((Tree) object).getSoftwareComponents().iterator();

            while (iterSwComps.hasNext()) {

              object2 = iterSwComps.next();

              if (object2 instanceof SoftwareComponent) {
                softwareComponent = (SoftwareComponent) object2;

                if (Strings.equal("ABC1234567890", //$NON-NLS-1$
                    softwareComponent.getClassIdentifier(), false, false)) {

                  getRemoteServices(availableList, softwareComponent);
                  // Only the first software component with this class identifier in each tree is
                  // searched.
                  break;
                }
              }
            }
          }
        }
      }
    } catch (MdException e) {
      MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
    } catch (RemoteException e) {
      MessageUtil.displayRemoteExceptionMessage(e);
    }

    return availableList;
  }

  /*
   * This method expects to receive a [remote connection] software component. Check all
   * its software trees for remotely accessible service components of the expected class
   * that are not yet associated to the registry, and add them to the availableList.
   */
  private final void getRemoteServices(List availableList, SoftwareComponent softwareComponent) {
    // Adds nothing when either argument is null. On an error it is shown and the list keeps the
    // entries added before it.
    try {
      if ((softwareComponent != null) && (availableList != null)) {
        Iterator iter = softwareComponent.getSoftwareTrees().iterator();

        while (iter.hasNext()) {
          Object softwareTree = iter.next();
          if (softwareTree instanceof Tree) {
            Object member = null;
            ServiceComponent serviceComponent = null;

            Iterator iterServices = ((Tree) softwareTree).getMembers().iterator();
            while (iterServices.hasNext()) {

              member = iterServices.next();

              if (member instanceof ServiceComponent) {

                serviceComponent = (ServiceComponent) member;

                if (Strings.equal("ABC1212121212", serviceComponent //$NON-NLS-1$
                    .getClassIdentifier(), false, false)) {
                  // Only a value of exactly 1 counts as remotely accessible.
                  if (serviceComponent.getIsRemotelyAccessible() == 1) {
                    if (!isAssociatedToRegistry(serviceComponent)) {
                      availableList.add(serviceComponent);
                    }
                  }
                }
              }
            }
          }
        }
      }
    } catch (MdException e) {
      MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
    } catch (RemoteException e) {
      MessageUtil.displayRemoteExceptionMessage(e);
    }
  }

  /**
   * Compares by FQID against every NamedService on the registry. On an error it is shown and false
   * is returned unless a match was already found.
   */
  private final boolean isAssociatedToRegistry(ServiceComponent serviceComponent) {
    boolean isAssociated = false;

    if (serviceComponent != null) {
      try {
        String serviceComponentID = serviceComponent.getFQID();
        NamedService namedService;

        Iterator iter = _serviceRegistry.getNamedServices().iterator();

        while (iter.hasNext()) {
          Object object = iter.next();
          if (object instanceof NamedService) {
            namedService = (NamedService) object;
            if (Strings.equal(serviceComponentID, namedService.getNamedComponent().getFQID(),
                false, false)) {
              isAssociated = true;
              break;
            }
          }
        }

      } catch (MdException e) {
        MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
      } catch (RemoteException e) {
        MessageUtil.displayRemoteExceptionMessage(e);
      }
    }
    return isAssociated;
  }

  /*
   * This method iterates through the TargetListModel to determine if there are new
   * associations that need to be added to the server. That is, all of the associations
   * that do not already exist.
   */
  private final boolean hasNewAssociation() {
    MemberTracker mt;
    boolean hasChanged = false;
    for (Enumeration enumeration = _targetListModel.elements(); enumeration.hasMoreElements();) {
      Object object = enumeration.nextElement();
      if (!(object instanceof MemberTracker)) {
        continue;
      }
      mt = (MemberTracker) object;
      if (mt.isNewAssociation()) {
        hasChanged = true;
        break;
      }
    }
    return hasChanged;
  }

  /*
   * This method iterates through the SourceListModel to determine if there are new
   * disassociations that need to be removed from the server.
   */
  private final boolean hasNewDisassociation() {
    MemberTracker mt;
    boolean hasChanged = false;
    for (Enumeration enumeration = _sourceListModel.elements(); enumeration.hasMoreElements();) {
      Object object = enumeration.nextElement();
      if (!(object instanceof MemberTracker)) {
        continue;
      }
      mt = (MemberTracker) object;
      if (mt.isNewDisassociation()) {
        hasChanged = true;
        break;
      }
    }
    return hasChanged;
  }

  /**
   * The view type defines the fashion this GUI is presented to the user.
   * @param viewType and <i>int</i> representing either a wizard (0) or tree view (1).
   * @throws IllegalArgumentException If the <i>viewType</i> is not a valid type.
   */
  private final void setViewType(int viewType) throws IllegalArgumentException {
    // 0 selects the wizard help topic and 1 the tree view topic. Any other value is rejected.
    if ((viewType != ViewType.TYPE_EDIT) && (viewType != ViewType.TYPE_NEW)) {
      throw new IllegalArgumentException();
    } else {
      this._viewType = viewType;
    }
  }

  /**
   * This method verifies that the <i>serviceRegistry</i> is of the right class type to be
   * valid.
   * @param serviceRegistry The expected ServiceRegistry reference to be stored away.
   * @throws MdException If there is a problem connecting to the metadata server.
   * @throws IllegalArgumentException If the passed in <i>serviceRegistry</i> is <b>null</b>
   *           or not of the right class type.
   */
  private final void setServiceRegistry(DeployedComponent serviceRegistry) throws MdException,
      IllegalArgumentException {
    try {
      if (serviceRegistry == null) {
        throw new IllegalArgumentException();
      }

      // Only a registry with this class identifier is accepted. Any other class raises
      // IllegalArgumentException.
      if (Strings.equal("ABC1313131313", //$NON-NLS-1$
          serviceRegistry.getClassIdentifier(), false, false)) {
        _serviceRegistry = serviceRegistry;
      } else {
        throw new IllegalArgumentException();
      }
    } catch (RemoteException e) {
      // Remote failures while reading the class identifier reach the constructor as MdException.
      throw new MdException(e);
    }
  }
}
