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
 * <b>Serializable</b>.  A property tab which lets the user associate remotely accessible services with a service
 * registry through a dual list selector.  It can be shown as a tab on a property sheet or as a wizard page.
 * 
 * @see DualListSelector
 * @see WAPropertyTab
 */
public class NamedServicesView extends WAPropertyTab 
{

	/*   ----------------------------------------------------------------   *
	 *                       CLASS CONSTANTS                                *
	 *   ----------------------------------------------------------------   */

    private static final long serialVersionUID = 3257004362994626612L;

	/**
	 * Used as both the preferred and the minimum size, so the selector asks for 300 x 150 pixels
	 * and the layout does not squeeze it below that.
	 */
	private static final int DUAL_SELECTOR_WIDTH = 300;
    private static final int DUAL_SELECTOR_HEIGHT = 150;

	
	
	/*   ----------------------------------------------------------------   *
	 *                       INSTANCE FIELDS                                *
	 *   ----------------------------------------------------------------   */

    /** Type Description: DeployedComponent */
    private transient DeployedComponent _serviceRegistry;

    /** Set to the tabbed view (1) by default; 0 is the wizard view. */
    private int _viewType = ViewType.TYPE_EDIT;

    /** Controller:  The dual list selector presents services for remoting. */
    private final DualListSelector _dualListSelector = new DualListSelector();

    /** Model for <tt>_dualListSelector</tt>. */
    DefaultListModel _sourceListModel = new DefaultListModel();

    /** Model for <tt>_dualListSelector</tt>. This is where services reside
     * once the user selects them for association with the service registry. */
    DefaultListModel _targetListModel = new DefaultListModel();

    /** Set of associated services discovered when the view is first populated. */
    private final Set _origServices = new HashSet(5);

    /** Detect the first pass here. */
    private boolean _viewPopulated;
    
    
    
    /**
     * This constructor validates its arguments and then calls {@link #initialize()} and {@link #layoutWidgets()}.
     *
     * @param iServer The service registry, a <tt>com.ralnoro.metadata.remote.DeployedComponent</tt> model object.
     * @param viewType 0 for the wizard view, 1 for the tabbed view.
     * @throws java.lang.IllegalArgumentException
     * @see com.ralnoro.metadata.remote.DeployedComponent
     */
    public NamedServicesView(DeployedComponent iServer, int viewType) throws IllegalArgumentException
    {
        // The registry is checked first, so a null or wrong-class argument throws
        // IllegalArgumentException before any widget is configured.
        setServiceRegistry(iServer);
        setViewType(viewType);
        
        // The help topic depends on _viewType, so setViewType must run before this branch.
        setHelpProduct(HelpKeys.get("p.services.help"));
        if (_viewType == ViewType.TYPE_NEW)
        {
            setHelpTopic(HelpKeys.get("t.namedServicesTabWizard.help"));
        }
        else  // tabbed view type
        {
            setHelpTopic(HelpKeys.get("t.namedServicesTab.help"));
        }

        // initialize sets up the selector's models, labels and renderer; layoutWidgets then places
        // that same selector, so the order matters.
        initialize();
        layoutWidgets();

    } // end of 2-arg constructor
    

    /**
     * A delegate which {@link #NamedServicesView(DeployedComponent, int) constructor} calls first.
     */
    @Override
    public final void initialize()
    {
        setName(RB.getStringResource("NamedServicesPropertyTab.title.txt"));

        _dualListSelector.setSourceLabel(RB.getStringResource("NamedServicesView.source.label.txt"));
        _dualListSelector.setTargetLabel(RB.getStringResource("NamedServicesView.target.label.txt"));
        _dualListSelector.setToolTipText(RB.getStringResource("NamedServicesView.dualselector.tooltip.txt"));

        // The models are installed here, but their change listeners are added only in
        // moveDataToView, after the first fill.
        _dualListSelector.setModel(_sourceListModel);
        _dualListSelector.setTargetModel(_targetListModel);
        
        // One renderer instance serves both lists.
        ServiceListCellRenderer renderer = new ServiceListCellRenderer(true);
        _dualListSelector.setSourceCellRenderer(renderer);
        _dualListSelector.setTargetCellRenderer(renderer);

        final Dimension dims = new Dimension(DUAL_SELECTOR_WIDTH, DUAL_SELECTOR_HEIGHT);
        _dualListSelector.setPreferredSize(dims);
        _dualListSelector.setMinimumSize(dims);
        
    } // end initialize
    

    /**
     * A delegate which {@link #NamedServicesView(DeployedComponent, int) constructor} calls after 
     * {@link #initialize()}.
     */
    protected final void layoutWidgets()
    {
        /*   ----------------------------------------------------------------   *
         *  DualListSelector -> Named Services                                   *
         *   ----------------------------------------------------------------   */
        final JPanel topPanel = new JPanel(new GridBagLayout());
        
        final JPanel namedServicesPanel = new JPanel(new GridBagLayout());
        namedServicesPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                                     RB.getStringResource("NamedServicesView.services.border.label.txt")));

        // Weights of 1.0 with BOTH let the selector fill the bordered panel as it grows, with a 5
        // pixel inset on every side.
        namedServicesPanel.add(_dualListSelector, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
                                              GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
                                              new Insets(5, 5, 5, 5), 0, 0));

        topPanel.add(namedServicesPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
                                              GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
                                              new Insets(5, 5, 5, 5), 0, 0));
        
        setLayout(new BorderLayout());
        add(topPanel, BorderLayout.CENTER);
        
    } // end layoutWidgets
    

    /**
     * This method resolves abstract method <tt>validateData</tt> in parent {@link com.ralnoro.workspace.WAPropertyTab}.
     *
     * @return Always <code>true</code>; there is no input to reject.
     */
    @Override
    public boolean validateData()
    {
        // There are no user-typed values on this tab, so nothing can be rejected.
        return true;
        
    } // end validateData
    

    /**
     * @param isExchangeFromViewToModel <code>true</code> to move data from the view to the store, else the reverse.
     * @return Always <code>true</code>.
     * @throws com.ralnoro.metadata.remote.MdException
     * @throws java.rmi.RemoteException
     */
    public boolean doDataExchange(boolean isExchangeFromViewToModel) throws MdException, RemoteException
    {
        // true writes the user's changes; false loads the lists, which happens only on the first
        // call to moveDataToView.
        if (isExchangeFromViewToModel)
        {
            moveDataToStore();  // from view to model
        }
        else  // (isExchangeFromViewToModel == false)
        {
            populateStore();    // from model to view
            moveDataToView();
        }

        return true;

    } // end doDataExchange(boolean)
    

    /**
     * This only sets the populated flag; no metadata is read here.
     */
    public void populateStore()
    {
        if (!isStorePopulated())
        {
            setStorePopulated(true);
        }

    } // end populateStore
    

    /**
     * Applies the new associations of the target list and the new disassociations of the source list to the
     * service registry.
     */
    @Override
    public void moveDataToStore() throws MdException, RemoteException
    {
        // The flag is set by checkForChanges from the list listeners; when it is false, nothing is
        // written.
        if (hasDataChanged())
        {
            Object dataObject = null;
            MemberTracker tracker = null;
            CMetadata mdMapped = null;

            /*-----------------------------------------------------------------*
             *  First, handle the inclusions, which are the target list items  *
             *-----------------------------------------------------------------*/
            for(Enumeration targetListItems = _targetListModel.elements();
                targetListItems.hasMoreElements(); /* increment inside */)
            {
                // Only trackers flagged as new associations are written. Items that are already
                // associated stay in the target list without creating a second binding.
                dataObject = targetListItems.nextElement();
                if (dataObject instanceof MemberTracker)
                {
                    tracker = (MemberTracker)dataObject;
                    if (tracker.isNewAssociation())
                    {
                        mdMapped = tracker.getMetadata();
                        if (mdMapped instanceof ServiceComponent)
                        {
                            // reset runs only after the binding call returns, so a thrown
                            // exception leaves this tracker and the ones after it unreset.
                            associateNewNamedService((ServiceComponent)mdMapped);
                            tracker.reset();
                        }
                    }
                } // endif (dataObject instanceof MemberTracker)
            } // end for


            /*-----------------------------------------------------------------*
             *  Next, evaluate exclusions, which are the source list items     *
             *-----------------------------------------------------------------*/
            for(Enumeration sourceListItems = _sourceListModel.elements();
                sourceListItems.hasMoreElements(); /* increment inside */)
            {
                // Only items that the user moved back into the source list carry a new
                // disassociation.
                dataObject = sourceListItems.nextElement();
                if (dataObject instanceof MemberTracker)
                {
                    tracker = (MemberTracker)dataObject;
                    if (tracker.isNewDisassociation())
                    {
                        mdMapped = tracker.getMetadata();
                        if (mdMapped instanceof ServiceComponent)
                        {
                            removeNamedServices((ServiceComponent)mdMapped);
                            tracker.reset();
                        }
                    }
                } // endif
            } // end for

        } // endif hasDataChanged

    } // end moveDataToStore


    /**
     * Removes the named services of the given service component from the service registry.
     *
     * @param serviceComponent
     */
    private final void removeNamedServices(ServiceComponent serviceComponent) 
            throws IllegalArgumentException, MdException, RemoteException
    {
        // A null component is rejected before the registry is touched.
        if (serviceComponent == null)
        {
            throw new IllegalArgumentException();
        }

        List namedServices = _serviceRegistry.getNamedServices();
        
        Object next = null;
        NamedService named = null;
        // Every name of the component is visited. A name is removed from the registry's list only
        // if the registry holds it.
        for(Iterator iter = serviceComponent.getServiceNames().iterator(); iter.hasNext(); /* increment inside */)
        {
            next = iter.next();
            if (next instanceof NamedService)
            {
                named = (NamedService)next;
                if (namedServices.contains(named))
                {
                    namedServices.remove(named);
                }

                // A binding that no naming service still lists is detached from the component. One
                // that is still listed elsewhere stays attached.
                if (named.getNamingServices().size() == 0)
                {
                    // Only detach the NamedService from the service component; it is not deleted
                    iter.remove();
                } // endif named.getNamingServices().size() == 0

            } // endif next InstanceOf NamedService

        } // end for

    } // end removeNamedServices


    /**
     * Creates a new NamedService binding the given service component to the service registry.
     *
     * @param serviceComponent
     */
    private final void associateNewNamedService(ServiceComponent serviceComponent) 
            throws IllegalArgumentException, MdException, RemoteException
    {
        if (null == serviceComponent)
        {
            throw new IllegalArgumentException();
        }

        List namedServices = _serviceRegistry.getNamedServices();
        
        // The binding is created in the component's own object store and repository.
        MdObjectStore mostOwner = (MdObjectStore)serviceComponent.getObjectStore();

        // The name joins both FQIDs. For example, registry A.1 and component B.2 give "service
        // binding [A.1]-[B.2]".
        NamedService namer = (NamedService)Workspace.getMdFactory().createComplexMetadataObject(mostOwner,
                                   null,
                                   "service binding [" +_serviceRegistry.getFQID() + "]-[" + serviceComponent.getFQID() + ']',
                                   "NamedService",
                                   serviceComponent.getRepositoryID(),
                                   null);

        // This links the binding to the component. Adding it to the registry's list below links it
        // to the registry.
        namer.setNamedComponent(serviceComponent);

        namedServices.add(namer);

    } // end associateNewNamedService
    

    /**
     * Fills both list models of the <tt>com.ralnoro.swing.visuals.dualselector.DualListSelector</tt> on the first pass
     * and registers listeners which track the user's changes.
     *
     * @see com.ralnoro.swing.visuals.dualselector.DualListSelector
     */
    public void moveDataToView()
    {
        // Runs only once. Later calls keep the user's current selections and do not add a second
        // pair of listeners.
        if (!_viewPopulated)
        {
            _sourceListModel.removeAllElements();
            _targetListModel.removeAllElements();

            List selectedList = null;
            final RootNameComparator comparator = new RootNameComparator();

            // The ancestor is null until the view sits in a window. In that case the cursor is
            // left alone.
            Component topancestor = getTopLevelAncestor();
            Cursor oldCursor = null;

            try
            {
                if (topancestor != null)
                {
                    oldCursor = topancestor.getCursor();  // save it
                    topancestor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }

                /*-----------------------------------------------------------------*
                 *  (1)  Present the known set of already associated named services
                 *-----------------------------------------------------------------*/
                selectedList = _serviceRegistry.getNamedServices();

                // The sort fixes the order in which the target list shows the associated services.
                Collections.sort(selectedList, comparator);

                if (selectedList != null)
                {
                    for(Iterator iter = selectedList.iterator(); iter.hasNext(); /* increment inside */)
                    {
                        Object next = iter.next();
                        if (next instanceof NamedService)
                        {
                            NamedService named = (NamedService)next;
                            DeployedComponent dc = named.getNamedComponent();
                            // _origServices keeps a component that is bound more than once from
                            // appearing twice in the target list.
                            if (!_origServices.contains(dc) && (dc instanceof ServiceComponent))
                            {
                                // Add it to the right-side list
                                ServiceComponent sc = (ServiceComponent)dc;
                                _targetListModel.addElement(new MemberTracker(sc));

                                // See 2nd list
                                _origServices.add(sc);
                            }
                        } // endif is Service
                    } // end for
                } // end if not null
                

                /*-----------------------------------------------------------------*
                 *  (2)  Remaining, unassociated services are made current here    *
                 *-----------------------------------------------------------------*/
                List avails = getAvailableList();

                // getAvailableList already drops services bound to the registry. The FQID check
                // below also drops anything already placed in the target list.
                for(Iterator iter = avails.iterator(); iter.hasNext(); /* increment inside */)
                {
                    Object next = iter.next();

                    if (next instanceof ServiceComponent)
                    {
                        ServiceComponent avail = (ServiceComponent)next;
                        String fqid = avail.getFQID();
                        boolean bSelected = false;

                        // Select it only if not in the chosen first list yet
                        for(Iterator selIter = _origServices.iterator(); selIter.hasNext(); /* increment inside */)
                        {
                            Object selNext = selIter.next();
                            ServiceComponent sel = null;
                            if (selNext instanceof ServiceComponent)
                            {
                                sel = (ServiceComponent)selNext;

                                String fqid2 = sel.getFQID();

                                // Components are matched by FQID, not by object equality.
                                if (fqid.equals(fqid2))
                                {
                                    bSelected = true;
                                    break;
                                }
                            } // endif is Service
                        } // end for

                        if (!bSelected)
                        {
                            _sourceListModel.addElement(new MemberTracker(avail));

                        } // endif not selected in 1st list

                    } // endif is Service

                } // end for


            } // end try
            catch (MdException mex)
            {
                // Errors are only shown. _viewPopulated is still set below, so whatever was loaded
                // stays and a later call does not reload.
                MessageUtil.displayMessage(mex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
            catch (RemoteException rx)
            {
                MessageUtil.displayRemoteExceptionMessage(rx);
            }
            finally
            {
                // oldCursor is non-null only when topancestor was non-null, so this cannot
                // dereference null.
                if (oldCursor != null)
                {
                    topancestor.setCursor(oldCursor);
                }
            }
            
            // Listeners are attached after both lists are filled. Otherwise the initial items
            // would fire intervalAdded and be marked as user changes.
            _sourceListModel.addListDataListener(new ListDataListener()
            {
                @Override
                public void intervalAdded(ListDataEvent evt)
                {
                    // The range is inclusive. Adding three items at index 2 gives index0 2 and
                    // index1 4.
                    int i0 = evt.getIndex0();
                    int i1 = evt.getIndex1();

                    for(int i=i0; i<=i1; i++)
                    {
                        Object model = _sourceListModel.get(i);
                        if (model instanceof MemberTracker)
                        {
                            ((MemberTracker)model).disassociate();

                            // Each item dropped into the source list is marked as disassociated
                            // and the dirty flag is recomputed.
                            checkForChanges(false);
                        }
                    } // end for
                    
                } // end intervalAdded
                

                // Removals are ignored, because an item is marked when it lands in the other list.
                @Override
                public void intervalRemoved(ListDataEvent evt)
                {
                }


                @Override
                public void contentsChanged(ListDataEvent evt)
                {
                    // A content change re-evaluates the dirty flag without marking any item.
                    checkForChanges(false);
                }

            }); // end sourceListModel listener as inner class

            
            _targetListModel.addListDataListener(new ListDataListener()
            {
                @Override
                public void intervalAdded(ListDataEvent evt)
                {
                    int i0 = evt.getIndex0();
                    int i1 = evt.getIndex1();

                    for(int i=i0; i<=i1; i++)
                    {
                        // Each item dropped into the target list is marked as associated.
                        Object model = _targetListModel.get(i);
                        if (model instanceof MemberTracker)
                        {
                            ((MemberTracker)model).associate();

                            checkForChanges(true);
                        }
                    } // end for
                    
                } // end intervalAdded
                
                
                @Override
                public void intervalRemoved(ListDataEvent evt)
                {
                }


                @Override
                public void contentsChanged(ListDataEvent evt)
                {
                    checkForChanges(true);
                }

            }); // end targetListModel listener as inner class

            // This is set only after the listeners are attached, which guards against registering
            // them twice.
            _viewPopulated = true;

        } // endif `_viewPopulated == false` (first pass)

    } // end moveDataToView
    

    /**
     * Wizard "Next" handler; stores the current changes.
     */
    public void onNext()
    {
        // Both wizard directions write the pending changes before leaving the page.
        onTransition();

    } // end onNext
    

    /**
     * Wizard "Back" handler; stores the current changes.
     */
    public void onBack()
    {
        onTransition();

    } // end onBack
    

    /**
     * Called by {@link #onBack onBack} and {@link #onNext onNext}, which both handle wizard view cases.
     */
    private void onTransition()
    {
        // Failures are shown to the user and not rethrown, so wizard navigation still proceeds.
        try
        {
            moveDataToStore();
        }
        catch (MdException mex)
        {
            MessageUtil.displayMessage(mex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        catch (RemoteException rx)
        {
            MessageUtil.displayRemoteExceptionMessage(rx);
        }

    } // end onTransition
    

    /**
     * @param isCheckingAdditionsFirst Do you check the additions items first?  Else, check the removals.
     * @return Whether there is any new association or disassociation.
     */
    final boolean checkForChanges(boolean isCheckingAdditionsFirst)
    {
        // The result is "new association or new disassociation" in either branch. The argument
        // only chooses which list is scanned first.
        boolean bChanged = false;

        if (isCheckingAdditionsFirst)
        {
            bChanged = hasNewAssociation();
            if (!bChanged)
            {
                bChanged = hasNewDisassociation();
            }
        }
        else
        {
            bChanged = hasNewDisassociation();
            if (!bChanged)
            {
                bChanged = hasNewAssociation();
            }
        }

        // The flag follows the current state, so it can be cleared as well as set.
        setDataChanged(bChanged);
        
        return bChanged;

    } // end checkForChanges    
    

    /**
     * Local helper method.  Builds a list of the remotely accessible services which are not yet associated with
     * the service registry.
     * 
     * @return An <code>ArrayList</code> containing the available services.
     */
    private final List getAvailableList()
    {
        // Never returns null. A missing registry or a lookup error yields an empty or partial
        // list.
        List availableList = new ArrayList(10);

        try
        {
            if (_serviceRegistry != null)
            {
                Object firstRound = null;
                SoftwareComponent sc = null;

                // The labeled break below leaves only the inner loop. A matching component in a
                // later tree is therefore collected as well.
                for(Iterator iter = _serviceRegistry.getTrees().iterator(); iter.hasNext(); /* increment inside */)
                {
                    firstRound = iter.next();
                    if (firstRound instanceof Tree)
                    {
                        Iterator iterServers = ((Tree)firstRound).getSoftwareComponents().iterator();
                        Object next = null;
                        servers:
                        while(iterServers.hasNext())
                        {
                            next = iterServers.next();
                            if (next instanceof SoftwareComponent)
                            {
                                sc = (SoftwareComponent)next;
                                // Within one tree, only the first software component with this
                                // class identifier is used.
                                if (Strings.equal("ABC1234567890", 
                                                  sc.getClassIdentifier(), false, false))
                                {
                                    // Located the component of interest.  Now, collect its services.

                                    getRemoteServices(availableList, sc);

                                    break servers;
                                }
                            } // endif is sw component
                        } // end while
                    } // endif is tree

                } // end for


            } // endif service registry exists
        } // end try
        catch (MdException mex)
        {
            MessageUtil.displayMessage(mex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        catch (RemoteException rx)
        {
            MessageUtil.displayRemoteExceptionMessage(rx);
        }
     
        return availableList;
        
    } // end getAvailableList
    

    /**
     * Adds the matching, remotely accessible and not yet associated services of the given software component.
     *
     * @param availableList
     * @param sc
     */
    private final void getRemoteServices(List availableList, SoftwareComponent sc)
    {
        try
        {
            // A null component or null list adds nothing.
            if (sc != null && availableList != null)
            {
                Iterator iterTrees;
                Object next = null;

                iterTrees = sc.getSoftwareTrees().iterator();
                Tree tree = null;
                ServiceComponent service = null;

                while(iterTrees.hasNext())
                {
                    next = iterTrees.next();
                    if (next instanceof Tree)
                    {
                        tree = (Tree)next;

                        Iterator iterServices = tree.getMembers().iterator();
                        Object member = null;
                        while(iterServices.hasNext())
                        {
                            member = iterServices.next();
                            if (member instanceof ServiceComponent)
                            {
                                service = (ServiceComponent)member;
                                // A service must have this class identifier and a remote-access
                                // value of exactly 1. Any other value excludes it.
                                if ((Strings.equal("ABC1212121212", 
                                                   service.getClassIdentifier(), false, false)) &&
                                    (service.getIsRemotelyAccessible() == 1))
                                {
                                    // This scans all of the registry's bindings for every
                                    // candidate, so the cost grows with services times bindings.
                                    if (!isAssociatedToRegistry(service))
                                    {
                                        // Add this service component to the set
                                        availableList.add(service);
                                    }
                                }
                            } // endif is service component
                        } // end while

                    } // endif is tree

                } // end while

            } // endif software component exists

        } // end try
        catch (MdException mex)
        {
            // An error stops the scan, but services added so far stay in the list.
            MessageUtil.displayMessage(mex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        catch (RemoteException rx)
        {
            MessageUtil.displayRemoteExceptionMessage(rx);
        }
        
    } // end getRemoteServices
    

    /**
     * @param serviceComp
     * @return Whether a named service of the service registry refers to the given service component.
     */
    private final boolean isAssociatedToRegistry(ServiceComponent serviceComp)
    {
        // Returns false for a null component or when the lookup fails.
        boolean bAssociated = false;
        
        if (serviceComp != null)
        {
            try
            {
                String fqidService = serviceComp.getFQID();

                Object next = null;
                NamedService named = null;
                named:
                for(Iterator iter = _serviceRegistry.getNamedServices().iterator(); 
                    iter.hasNext(); /* increment inside */)
                {
                    next = iter.next();
                    if (next instanceof NamedService)
                    {
                        named = (NamedService)next;
                        // Matched by FQID, ignoring object identity.
                        if (Strings.equal(fqidService, named.getNamedComponent().getFQID(), false, false))
                        {
                            bAssociated = true;
                            break named;
                        }
                    } // endif is NamedService
                } // end for


            } // end try
            catch (MdException mex)
            {
                MessageUtil.displayMessage(mex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            }
            catch (RemoteException rx)
            {
                MessageUtil.displayRemoteExceptionMessage(rx);
            }
        } // endif `serviceComp` exists

        return bAssociated;

    } // end isAssociatedToRegistry    
    

    /**
     * Checks the target list model items for <tt>MemberTracker</tt> objects with a new association.
     *
     * @return Whether at least one item is newly associated.
     */
    private final boolean hasNewAssociation()
    {
        boolean hasChanges = false;
        MemberTracker tracker = null;
        Object dataObject = null;

        for(Enumeration targetListItems = _targetListModel.elements();
            targetListItems.hasMoreElements(); /* increment inside */)
        {
            dataObject = targetListItems.nextElement();
            // Items that are not trackers carry no state and are skipped.
            if (!(dataObject instanceof MemberTracker))
            {
                continue;
            }

            tracker = (MemberTracker)dataObject;
            // The scan stops at the first hit, because one change is enough to mark the tab dirty.
            if (tracker.isNewAssociation())
            {
                hasChanges = true;
                break;
            }

        } // end for

        return hasChanges;

    } // end hasNewAssociation
    
    
    /**
     * Checks the source list model items for <tt>MemberTracker</tt> objects with a new disassociation.
     *
     * @return Whether at least one item is newly disassociated.
     */
    private final boolean hasNewDisassociation()
    {
        boolean hasChanges = false;
        MemberTracker tracker = null;
        Object dataObject = null;
            
        for(Enumeration sourceListItems = _sourceListModel.elements();
            sourceListItems.hasMoreElements(); /* increment inside */)
        {
            dataObject = sourceListItems.nextElement();
            if (!(dataObject instanceof MemberTracker))
            {
                continue;
            }

            tracker = (MemberTracker)dataObject;
            if (tracker.isNewDisassociation())
            {
                hasChanges = true;
                break;
            }

        } // end for

        return hasChanges;
        
    } // end hasNewDisassociation
    

    /**
     * @param viewType Use 0 for the wizard view or 1 for the tabbed view.
     */ 
    private final void setViewType(int viewType) throws IllegalArgumentException
    {
        // Only 0 (wizard) and 1 (tabbed) are accepted.
        if (   (viewType == ViewType.TYPE_NEW) || (viewType == ViewType.TYPE_EDIT)   )
        {
            _viewType = viewType;
        }
        else
        {
            throw new IllegalArgumentException();
        }
        
    } // end setViewType
    
    
    /**
     * @param serviceRegistry
     */ 
    private final void setServiceRegistry(DeployedComponent serviceRegistry) 
            throws IllegalArgumentException
    {
        // Null is rejected before any remote call.
        if (serviceRegistry == null)
        {
            throw new IllegalArgumentException();
        }
        
        try
        {
            // Only a component with this class identifier is accepted as the registry.
            if (Strings.equal("ABC1313131313", 
                              serviceRegistry.getClassIdentifier(), false, false))
            {
                _serviceRegistry = serviceRegistry;
            }
            else
            {
                throw new IllegalArgumentException();
            }

        } // end try
        catch (RemoteException rx)
        {
            // A remote failure is wrapped, so the constructor fails only with
            // IllegalArgumentException.
            throw new IllegalArgumentException(rx);
        }

    } // end setServiceRegistry    

} // end class NamedServicesView
