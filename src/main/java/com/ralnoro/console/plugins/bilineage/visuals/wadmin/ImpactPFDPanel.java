package com.ralnoro.console.plugins.bilineage.visuals.wadmin;

import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.Plugin;
import com.ralnoro.console.plugins.bilineage.visuals.BILineageAction;
import com.ralnoro.console.plugins.bilineage.visuals.GroupPropertyDialog;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Classifier;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.Cube;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.ExternalTable;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.StepPrecedence;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.metadata.remote.WorkTable;
import com.ralnoro.metadata.remote.impl.TransformationImpl;
import com.ralnoro.swing.models.CollectionToListModelAdapter;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.wadmin.app.AppIconFactory;
import com.ralnoro.wadmin.app.AppPropertiesDialogFactory;
import com.ralnoro.wadmin.app.AppViewFactory;
import com.ralnoro.wadmin.pfd.PFDException;
import com.ralnoro.wadmin.pfd.PFDPanel;
import com.ralnoro.wadmin.pfd.WAPFDInformationNodeModel;
import com.ralnoro.wadmin.pfd.WAPFDLink;
import com.ralnoro.wadmin.pfd.WAPFDNode;
import com.ralnoro.wadmin.pfd.WAPFDNodeInterface;
import com.ralnoro.wadmin.pfd.WAPFDNodeModel;
import com.ralnoro.wadmin.pfd.WAPFDOverview;
import com.ralnoro.wadmin.pfd.WAPFDOverviewWindow;
import com.ralnoro.wadmin.pfd.WAPFDPrimitiveInterface;
import com.ralnoro.wadmin.pfd.WAPFDPrototypeNode;
import com.ralnoro.wadmin.pfd.WAPFDPrototypeNodeModel;
import com.ralnoro.wadmin.pfd.WAPFDTableNode;
import com.ralnoro.wadmin.pfd.WAPFDTableNodeModel;
import com.ralnoro.wadmin.pfd.WAPFDTransformComputeNodeModel;
import com.ralnoro.wadmin.pfd.WAPFDTransformLoaderNodeModel;
import com.ralnoro.wadmin.pfd.WAPFDTransformNode;
import com.ralnoro.wadmin.pfd.WAPFDTransformNodeModel;
import com.ralnoro.wadmin.pfd.WAPFDWorkTableNodeModel;
import com.ralnoro.wadmin.plugins.TransformInterface;
import com.ralnoro.wadmin.viewdata2.ViewDataView;
import com.ralnoro.wadmin.visuals.ImpactAnalysisUtilities;
import com.ralnoro.wadmin.visuals.JobTreeNode;
import com.ralnoro.wadmin.visuals.MacroPluginUtilities;
import com.ralnoro.wadmin.visuals.RawDataView;
import com.ralnoro.wadmin.visuals.WAPFDEditorOMAView;
import com.ralnoro.wadmin.visuals.WAPFDPropertyTab;
import com.ralnoro.wadmin.visuals.WAdminTreeObject;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAbstractAction;
import com.ralnoro.workspace.WsColumnMetadataUtil;
import com.ralnoro.workspace.WsCompoundIcon;
import com.ralnoro.workspace.WsSelectionChangedEvent;
import com.ralnoro.workspace.WsSelectionChangedListener;
import com.ralnoro.workspace.WsSelectionProvider;
import com.ralnoro.workspace.WsViewFactory;
import com.ralnoro.workspace.models.SimpleObject;
import com.ralnoro.workspace.models.impl.SimpleObjectImpl;
import com.ralnoro.workspace.visuals.WsEditorOMAView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * This class extends the Pfd panel within the Web Administrator framework.
 * It does this to be able to handle a few minor differences when viewing
 * columns, jobs and classifier maps diagrams from the impact program.
 */
public class ImpactPFDPanel extends PFDPanel  implements WsSelectionProvider
{
    static final long serialVersionUID = 1;
    /** A reference to the string table of the plugin. */
    private static WAdminResource bundle = new WAdminResource (Plugin
            .class);
    /** cached reference to the metadata object of this pfd */
    protected CMetadata                 m_oMetadata;
    /** cached reference to the transform interface */
    protected TransformInterface        m_oTransform;
    /** whether this is a forward or backward impact analysis (true and false respectively) */
    protected boolean                   m_bForward;
    /** It is some times useful to know if this is the first node being created in the diagram */
    protected boolean                   m_firstNode            = false;

    /** Action for the impact menu, which does nothing itself. */
    protected WsAbstractAction          m_actImpactMenu;
    /** Action that handles the column impact */
    protected WsAbstractAction          m_actColumnImpact;

    /** An object that is used to build the PFD. It is chosen by the type of the metadata object. */
    protected cModelPopulator           m_mdlPopulator;
    /** An object that is run by the operation request to draw the PFD */
    protected cImpactLauncher           m_impactLauncher;

	private HashMap m_lRepositories;

	private static final String QTRANSFORMROLE_READER = "QueueReader";
	private static final String QTRANSFORMROLE_WRITER1 = "IBMWSQWriter";
	private static final String QTRANSFORMROLE_WRITER2 = "QueueWriter";

	private boolean m_bLowLevel = false;

	private Object[] m_aSelectedObjects;

	protected CMetadata m_activeJob = null;

	@Override
	public CMetadata getActiveJob ()
	{
		return m_activeJob;
	}

	/**
	 * Creates a new instance of the PFDPanel class.
	 * @param oMetadata the metadata object that the PFD will analyze.
	 * @param bForward The direction that the metadata object will be analyzed.
	 * */
	public ImpactPFDPanel (CMetadata oMetadata, boolean bForward)
	{
		m_oMetadata = oMetadata;
		m_bForward = bForward;
		// The launcher is created before initialize so it exists by the first moveDataToView;
		// createImpactLauncher is overridable.
		m_impactLauncher = this.createImpactLauncher ();
		initialize ();
	}

	/** same as above but with a different level of detail */
	public ImpactPFDPanel (CMetadata oMetadata, boolean bForward,boolean bLowLevel)
	{
		// m_bLowLevel must be set before initialize, because initialize passes it to
		// cFeaturePopulator when the analyzed object is a Feature.
		m_bLowLevel = bLowLevel;
		m_oMetadata = oMetadata;
		m_bForward = bForward;
		m_impactLauncher = this.createImpactLauncher ();
		initialize ();
	}
	/** creates a panel with a transform associated with it */
	public ImpactPFDPanel (CMetadata oMetadata, TransformInterface oTransform,
			boolean bForward)
	{
		m_oMetadata = oMetadata;
		m_oTransform = oTransform;
		m_bForward = bForward;
		m_impactLauncher = this.createImpactLauncher ();
		initialize ();
	}

	/**
	 * This function is called during construction.
	 * It is responsible for handling most of the constructor for
	 * this class.
	 */
	@Override
	public void initialize ()
	{
		// While the direction is still -1 it is read from the defaults file, with 0 as the
		// fallback. The panel lays out to the right (0), down (1), left (2) or up (3).
		if (m_layoutDirection == -1)
		{
			m_layoutDirection = m_defaultsFile.getPropertyInt ( //$NON-NLS-1$
					"PFDFrame.LayoutDirection", 0); //$NON-NLS-1$
		}

		// The panel count and the m_vecPFDs entry are undone in saveSettingsAndCleanUp; both must
		// stay paired.
		m_numPFDs += 1;
		m_vecPFDs.add (this);

		// Map the short id of each repository to its name
		m_lRepositories = new HashMap ();
		try
		{
			List lRepositories = Workspace.getMdFactory ().getOMIUtil ().getRepositories ();
			for (int i=0;i<lRepositories.size () ;i++ )
			{
				// Builds the map that getRepositoryNameForObject reads. The key is the repository
				// FQID from its tenth character on, and the lookup key is the first 8 characters
				// of an object's FQID. Example: a repository FQID "AAAAAAAA.BBBBBBBB" is stored
				// under "BBBBBBBB", so an object whose FQID starts with "BBBBBBBB" gets that
				// repository's name. Every repository FQID must be at least 9 characters long, or
				// substring throws.
				CMetadata repos = (CMetadata) lRepositories.get (i);
				String sFQID = repos.getFQID ();
				String sReposName = repos.getName ();
				// Skip the first 8 characters of the FQID and the separator (this leaves us with a short version of the FQID)
				m_lRepositories.put (sFQID.substring (8 + 1), sReposName);
			}
		}
		catch (MdException e)
		{
            e.printStackTrace ();
		}
		catch (RemoteException re)
		{
			Workspace.handleRemoteException (re);
		}

		this.setKeyboardEnabled (false); // Do nothing with the keyboard
		try
		{
			createListeners ((MdObjectStore)m_oMetadata.getObjectStore ());
		}
		catch (RemoteException re)
		{
			Workspace.handleRemoteException (re);
		}
		this.setPopupMenuEnabled (false);
		this.setOpaque (false);

		// The populator is chosen once, from the type of the analyzed object, and the tests run in
		// this order. A type that matches none of them leaves m_mdlPopulator unset.
		if ((m_oMetadata instanceof PhysicalTable)||
				(m_oMetadata instanceof ExternalTable)||
				(m_oMetadata instanceof Cube)
			)
		{
			m_mdlPopulator = this.new cTablePopulator ();
		}
		else

		if (m_oMetadata instanceof Column)
		{
			m_mdlPopulator = this.new cColumnPopulator ();
		}
		else if (m_oMetadata instanceof Prototype)
		{
			m_mdlPopulator = this.new cTransformPopulator ();
		}
		else if (m_oMetadata instanceof Transformation)
		{
			m_mdlPopulator = this.new cTransformationPopulator ();
		}else if (m_oMetadata instanceof Feature)
		{
			m_mdlPopulator = this.new cFeaturePopulator (m_bLowLevel);
		}else if (m_oMetadata instanceof Group)
		{
			m_mdlPopulator = this.new cGroupPopulator ();
		}

		// The populator must be chosen before the superclass initialization runs.
		super.initialize ();

		// The context menu key shows the popup
        this.getInputMap ().put(KeyStroke.getKeyStroke (KeyEvent.VK_CONTEXT_MENU, 0),"showPopup");
	}
	/**
	 * This function moves the data to the view (that is, adds nodes and links for each element).
	 * On the first call the populator is run through an operation request.
	 *
	 * @exception MdException if something goes wrong while processing
	 * @exception RemoteException if a RemoteException occurs during processing
	 */
	@Override
	public void moveDataToView () throws MdException, RemoteException
	{
		// The populator runs only on the first call, through an operation request. Later calls
		// just refresh zoom, colors and the overview window.
		if (!m_fFirstInstance)
		{
			int direction = this.getLayoutDirection ();
			// The layout is forced to direction 0 while nodes are added, then the saved direction
			// is restored. The display is held so partial diagrams are not painted.
			this.setPanelLayoutDirection (0);
			setHoldDisplay (true);
			OpRequestUI op = new OpRequestUI (Workspace.getWorkspace (), bundle.getString (
					"ImpactView.Exec.Desc.txt"), bundle.getString (//$NON-NLS-1$
					"ImpactView.Exec.Title.txt")); //$NON-NLS-1$
			op.setDelayBeforeProgressCancelDialog (0);
			op.setProgressShownOnStatusBar (false);
			op.execute (m_impactLauncher);

			// Marked before the display is released, so a repaint that calls back here does not
			// run the populator a second time.
			m_fFirstInstance = true;
			this.setOpaque (true);
			setHoldDisplay (false);
			this.setPanelLayoutDirection (direction);
		}
		if (m_fNeedZoomToFit) this.zoomToFit ();

		updateAllPreferredColors ();

		this.updateView();

        // Update the WAPFD overview window if it has been assigned
		if (m_workspace.getOverviewWindow () != null)
		{
			((WAPFDOverviewWindow) m_workspace.getOverviewWindow ())
				.setOverview (new WAPFDOverview (this));

			if ((m_defaultsFile.getPropertyBoolean (
						"Workspace.OverviewWindow", true)) && (//$NON-NLS-1$
						!m_workspace.isOverviewWindowShowing ()))//$NON-NLS-1$
				m_workspace.showOverviewWindow ();

			m_workspace.getOverviewWindow ().revalidate ();
		}
	}
	/**
	 * Creates the mouse listener of this PFD and registers it.
	 *
	 * @param store the object store of the analyzed metadata object
	 */
	protected void createListeners (MdObjectStore store)
	{
		m_lsnrMouseListener = this.createMouseListener ();
		this.addMouseListener (m_lsnrMouseListener);
	}
	/**
	 * This function can be used to clean up the listeners
	 * that are created by this PFD.
	 */
	protected void removeListeners ()
	{
		this.removeMouseListener (m_lsnrMouseListener);
		m_lsnrMouseListener = null;
	}

	@Override
	public void updateWorkspaceUIComponents (boolean bActive)
	{
        m_actProperties.setActive (bActive);
        m_actImpactMenu.setActive (bActive);
        m_actPrint.setActive (bActive);
        m_actPageSetup.setActive (bActive);
        m_actZoomout.setActive (bActive);
        m_actZoomin.setActive (bActive);
        m_actZoomToFit.setActive (bActive);
        m_actZoom25.setActive (bActive);
        m_actZoom50.setActive (bActive);
        m_actZoom75.setActive (bActive);
        m_actZoom100.setActive (bActive);
        m_actZoom200.setActive (bActive);
        m_actZoomCustom.setActive (bActive);
        m_actLayoutLeft.setActive (bActive);
        m_actLayoutRight.setActive (bActive);
        m_actLayoutUp.setActive (bActive);
        m_actLayoutDown.setActive (bActive);
        m_actViewJob.setActive (bActive);
        m_actViewData.setActive (bActive);
        m_actViewFile.setActive (bActive);
		m_actColumnImpact.setActive (bActive);

        updateActions (bActive);

        if (bActive)
        {
            int i = PFDPanel.getLayoutDirection ();

            // Marks the layout item that matches the current direction: 0 right, 2 left, 3 up, 1
            // down.
            if (i == 0)
            {
            	m_actLayoutRight.setSelectedItemsState(true);
            }
            else if (i == 2)
            {
            	m_actLayoutLeft.setSelectedItemsState(true);
            }
			else if (i == 3)
			{
				m_actLayoutUp.setSelectedItemsState(true);
			}
			else if (i == 1)
			{
				m_actLayoutDown.setSelectedItemsState(true);
			}

            if ((m_workspace.getOverviewWindow () != null) && (m_fFirstInstance))
            {
                ((WAPFDOverviewWindow) m_workspace.getOverviewWindow ()).setOverview (
                    new WAPFDOverview (this));

                if ((m_defaultsFile.getPropertyBoolean (
                            "Workspace.OverviewWindow", true)) && (//$NON-NLS-1$
                            !m_workspace.isOverviewWindowShowing ()))//$NON-NLS-1$
                {
                	m_workspace.showOverviewWindow ();
                }

                m_workspace.getOverviewWindow ().revalidate ();
            }
        }

        m_actPopupMenu.setActive (bActive);
	}
	/** This function shows the popup menu that appears when one clicks on a group or feature node. */
	public void showNodePopupMenu (WAPFDPrimitiveInterface object, MouseEvent e)
	{
		JPopupMenu menuPopup = new JPopupMenu ();
		// Group nodes get two lineage actions that differ only in the boolean flag, plus
		// properties.
		if (object instanceof cGroupWAPFDNode)
		{
		  menuPopup.add(
			new BILineageAction(
				(Group)((cGroupWAPFDNode)object).getMetadataObject (),
				Workspace.getWorkspace (),
				false));

		  menuPopup.add(
			new BILineageAction(
				(Group)((cGroupWAPFDNode)object).getMetadataObject (),
				Workspace.getWorkspace (),
				true));
		  menuPopup.add (new JMenuItem (m_actProperties));
		}
		// Feature nodes get one lineage action for each of the four combinations of the two flags.
		if (object instanceof cFeatureWAPFDNode)
		{
		  menuPopup.add(
			new BILineageAction(
				(Feature)((cFeatureWAPFDNode)object).getMetadataObject (),
				Workspace.getWorkspace (),
				false,false));

		  menuPopup.add(
			new BILineageAction(
				(Feature)((cFeatureWAPFDNode)object).getMetadataObject (),
				Workspace.getWorkspace (),
				true,false));

		  menuPopup.add(
				new BILineageAction(
					(Feature)((cFeatureWAPFDNode)object).getMetadataObject (),
					Workspace.getWorkspace (),
					false,true));

			  menuPopup.add(
				new BILineageAction(
					(Feature)((cFeatureWAPFDNode)object).getMetadataObject (),
					Workspace.getWorkspace (),
					true,true));

		}

		// Nodes other than group and feature nodes leave the menu empty, so nothing is shown.
		if (menuPopup.getSubElements ().length > 0)
			menuPopup.show (e.getComponent (), e.getX (), e.getY ());
	}
	/**
	 * This function would show a menu that pops up when a link is clicked on.
	 * Links have no popup menu here.
	 *
	 * @param e Standard AWT Mouse Event
	 * @see WAPFDLink
	 */
	public void showLinkPopupMenu (MouseEvent e)
	{
	}
	/** This function shows the popup menu that appears when one does not click on any object in the diagram. */
	public void showCanvasPopupMenu (MouseEvent e)
	{
		JPopupMenu menuPopup = new JPopupMenu ();
		menuPopup.add (new JMenuItem (m_actPrint));
		menuPopup.addSeparator ();

		JMenu menuZoom = new JMenu (bundle.getString ("pfd.zoom.txt")); //$NON-NLS-1$
		menuZoom.setMnemonic (bundle.getString ("pfd.zoom.mnem").charAt (0)); //$NON-NLS-1$
		menuZoom.add (new JMenuItem (m_actZoomout));
		menuZoom.add (new JMenuItem (m_actZoomin));
		menuZoom.add (new JMenuItem (m_actZoomCustom));
		menuZoom.add (new JMenuItem (m_actZoomToFit));
		menuZoom.add (new JMenuItem (m_actZoom25));
		menuZoom.add (new JMenuItem (m_actZoom50));
		menuZoom.add (new JMenuItem (m_actZoom75));
		menuZoom.add (new JMenuItem (m_actZoom100));
		menuZoom.add (new JMenuItem (m_actZoom200));
		menuPopup.add (menuZoom);
		menuPopup.addSeparator ();

		JMenu menuLayout = new JMenu (bundle.getString ("pfd.layout.txt")); //$NON-NLS-1$
		menuLayout.setMnemonic (bundle.getString ("pfd.layout.mnem").charAt (0)); //$NON-NLS-1$

		JCheckBoxMenuItem menuRight = new JCheckBoxMenuItem (m_actLayoutRight);
		JCheckBoxMenuItem menuLeft = new JCheckBoxMenuItem (m_actLayoutLeft);
		JCheckBoxMenuItem menuUp = new JCheckBoxMenuItem (m_actLayoutUp);
		JCheckBoxMenuItem menuDown = new JCheckBoxMenuItem (m_actLayoutDown);

		menuLayout.add (menuRight);
		menuLayout.add (menuDown);
		menuLayout.add (menuLeft);
		menuLayout.add (menuUp);

		int i = this.getLayoutDirection ();

		menuRight.setState (false);
		menuLeft.setState (false);
		menuUp.setState (false);
		menuDown.setState (false);

		// Same mapping as in updateWorkspaceUIComponents: 0 right, 2 left, 3 up, 1 down.
		if (i == 0)
		{
			menuRight.setState (true);
		}
		else if (i == 2)
		{
			menuLeft.setState (true);
		}
		else if (i == 3)
		{
			menuUp.setState (true);
		}
		else if (i == 1)
		{
			menuDown.setState (true);
		}

		menuPopup.add (menuLayout);
		menuPopup.show (e.getComponent (), e.getX (), e.getY ());
	}

	private List getNextClassifierMaps (ClassifierMap oCurrentCM, Root prevObject) throws MdException, RemoteException
	{
		List nextObjects = new ArrayList ();
		// Returns null rather than an empty list when the map has no classifier targets. Only the
		// first target is followed.
		if (oCurrentCM.getClassifierTargets ().size () == 0) return null;
		// find the Classifier Targets in the current ClassifierMap
		Classifier oCurrentTargetObject = (Classifier) oCurrentCM.getClassifierTargets ().get (0);
		// find the Classifier Maps that use this Classifier Object
		List alNextClassifierMaps = oCurrentTargetObject.getSourceClassifierMaps ();

		for (int i=0;i<alNextClassifierMaps.size ();i++ ) // go through all the next Classifier maps and add each of them to the nextObjects
		{
			nextObjects.add (alNextClassifierMaps.get (i));
		}
		return nextObjects;
	}

	/**
	 * Gives the step next to the given one in the list of steps of its first referencing
	 * custom association, in the direction of the analysis.
	 * */
	private TransformationStep getNextStep (TransformationStep oTS) throws MdException, RemoteException
	{
		AssociationList alCA = oTS.getReferencedObjects ();

		CustomAssociation stepList = null;
		// Only the first referencing custom association is used as the ordered list of steps. A
		// step that no association references has no next step.
		if (alCA.size () > 0)
		{
			stepList = (CustomAssociation) alCA.get (0);
			AssociationList listOfSteps = stepList.getAssociatedObjects ();
			// Try to find the current step
			int indexOfoTS = listOfSteps.indexOf (oTS);
			// Forward: the step after this one in the list, or null when this step is last or not
			// in the list at all.
			if (m_bForward)
			{
				if ((indexOfoTS > -1)&&(indexOfoTS < stepList.getAssociatedObjects ().size ()-1))
				{
					return (TransformationStep) listOfSteps.get (indexOfoTS + 1);// step forward in the list
				}
				else return null;
			}
			else
			{
				// Backward: the step before this one, but only if that step has transformations
				// and its first one is a ClassifierMap. Otherwise null.
				if ((indexOfoTS > -1)&&(indexOfoTS > 0)&&
						(((TransformationStep)listOfSteps.get (indexOfoTS - 1)).getTransformations ().size () > 0)&&
						(((TransformationStep)listOfSteps.get (indexOfoTS - 1)).getTransformations ().get (0) instanceof ClassifierMap))
				{
					return (TransformationStep) listOfSteps.get (indexOfoTS - 1);// step back in the list
				}
				else return null;
			}
		}
		else // There is no associated List thus no step
		{
			return null;
		}
	}

    /**
    * This function always returns true, so that association
    * queries include dependent repositories.
    */
    protected static boolean getUseDependentReposFlag ()
    {
        return true;
    }

	/** This function is used to find the repository name associated with the object.
	 * @param object The object to find the repository for.
	 */
	protected String getRepositoryNameForObject (CMetadata object)
	{
		try {
		// The first 8 characters of the object's FQID are matched against the keys built in
		// initialize. An id with no entry gives "". A RemoteException is reported and also gives
		// "", so callers never receive null.
		String sReposName = (String) m_lRepositories.get (object.getFQID ().substring (0,8));
		if (sReposName == null)
		{
			return "";
		}
		else
		{
			return sReposName;
		}
		}catch (RemoteException re)
		{
			Workspace.handleRemoteException (re);
			return "";
		}
	}

	/** This function is used to get the append string for the repository.
	 * @param object The object to find the repository name of
	 */
	protected String getRepositoryNameAppendString (CMetadata object)
	{
		// Example: an object in a repository named "Repo1" gives " (Repo1)", with a leading space
		// so it can be appended straight onto a caption. An unknown repository gives "" and leaves
		// the caption unchanged.
		String reposName = getRepositoryNameForObject (object);
		StringBuffer sbName = new StringBuffer();
		if (reposName.length () > 0)
		{
			sbName.append (" (").append (reposName).append (")");
		}
		return sbName.toString ();
	}

	/** This class is used to move model / metadata objects into the visual state of the view. */
	public abstract class cModelPopulator
	{
		/** this method populates the store. */
		public abstract void populateStore () throws MdException, RemoteException;
		/** this method moves the objects into the view. */
		public abstract void moveDataToView () throws MdException, RemoteException;
	}
	/** Populator that starts from a column. */
	public class cColumnPopulator extends cModelPopulator
	{
		/** Creates a new instance of cColumnPopulator */
		public cColumnPopulator ()
		{
			super ();
		}
		/** Adds the objects to the view */
		@Override
		public void moveDataToView () throws MdException, RemoteException
		{
			// First we should add the first table
			this.addColumnNode ((Column) m_oMetadata, null);
			// Lookups are shown only for a forward analysis. A backward one stops after the
			// column's own chain.
			if (!m_bForward) return;

			WAPFDNodeModel columnNodeModel = getNodeModel (m_oMetadata.getFQID ());
			// Without a node for the start column the lookup nodes would have nothing to link
			// from. This happens when addColumnNode skipped a column that is not in a physical,
			// external or work table.
			if (columnNodeModel == null) return;

			List lookupList = ImpactAnalysisUtilities.getWhereColumnUsedAsLookup ((Column) m_oMetadata);
			for (int iJob=0; iJob < lookupList.size (); iJob++)
			{
				// Each entry is a list holding, in order, the job (0), the transformation step (1)
				// and the lookup column (2).
				List lookupLocations = (List) lookupList.get (iJob);
				Job oJob = (Job) lookupLocations.get (0);
				Column oColumn = (Column) lookupLocations.get (2);
				TransformationStep oTS = (TransformationStep) lookupLocations.get
						(1);

				WAPFDTransformNodeModel stepNodeModel =
						new WAPFDTransformNodeModel (
								ImpactPFDPanel.this,
								oTS);
				String jobName = oJob.getName ();
				String tsName = oTS.getName ();
				String columnName = oColumn.getName ();

				StringBuffer sbCaption =
						new StringBuffer(
								bundle.formatString(
										"ImpactPFDPanel.InvalidValuesNodeName.fmt.txt",//$NON-NLS-1$
										jobName,
										tsName,
										columnName));//$NON-NLS-1$

				sbCaption.append (getRepositoryNameAppendString (oTS));
				stepNodeModel.addNode (oTS, sbCaption.toString ());

				new WAPFDLink (columnNodeModel.getViewNode (), stepNodeModel.getViewNode (), ImpactPFDPanel.this);
			}

		}
		/** This method reads the metadata of the analyzed object */
		@Override
		public void populateStore () throws MdException, RemoteException
		{
			this.populateStore (m_oMetadata);
		}

		public void populateStore (CMetadata oMeta) throws MdException,
				RemoteException
		{
			List lAssociations = new ArrayList ();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");//$NON-NLS-1$

			// The associations and templates follow feature maps in the direction of the analysis,
			// through their classifier maps and steps to the activities and jobs.
			if (m_bForward)
			{
				// Get FeatureMaps so that we can follow the associated steps
				lAssociations.add ("SourceFeatureMaps");
				lAssociations.add ("Table");

				sbTemplate.append("<FeatureMap><FeatureTargets/><AssociatedClassifierMap/></FeatureMap>");
				sbTemplate.append("<Select><Steps/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/></TransformationStep>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			else
			{
				lAssociations.add ("TargetFeatureMaps");
				lAssociations.add ("Table");

				// Get FeatureMaps so that we can follow the associated steps
				sbTemplate.append("<FeatureMap><FeatureSources/><AssociatedClassifierMap/></FeatureMap>");
				sbTemplate.append("<Select><Steps/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/></TransformationStep>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			sbTemplate.append("</Templates>");//$NON-NLS-1$

			// The extra flag bits are added only when getUseDependentReposFlag is true, which it
			// always is here.
			int fFlags = 0x100|0x04|0x08;
			if (getUseDependentReposFlag ())
			{
				fFlags |= 0x4000 | 0x2000;
			}
			Workspace.getMdFactory ().getOMIUtil ().getMetadataAllDepths(oMeta, null, lAssociations,sbTemplate.toString (), fFlags);
		}

		/**
		 * Adds the step of the feature map, links it and follows the columns it maps to.
		 * @param oFM the feature map
		 * @param nodePrevious the node to link the step to
		 * @param oColumn the column the feature map belongs to
		 * @param bLookup whether this is a lookup
		 * @throws MdException
		 * @throws RemoteException
		 */
		private boolean addStepNode (FeatureMap oFM,
			WAPFDNodeModel nodePrevious, Column oColumn, boolean bLookup) throws MdException,
				RemoteException
		{
			// Find the step that is associated with the FeatureMap
			TransformationStep oTS = ImpactPFDPanel.this.getStepFor (oFM);
			// A feature map without a step, without an associated classifier map, or with a step
			// that belongs to no job adds nothing.
			ClassifierMap oMap = oFM.getAssociatedClassifierMap ();
			if ((oTS == null) || (oMap == null)) return false;
			// Check if this is part of a job
			Job oJob = getJobFor (oTS);
			if (oJob == null) return false;
			ArrayList lTransformNodeModel = new ArrayList ();
			ImpactPFDPanel.this.addTransformationStepNodeToDiagram (
				oTS,
				oMap,
				oColumn,
				lTransformNodeModel);

			// addTransformationStepNodeToDiagram always puts exactly one model into the list, so
			// index 0 is safe.
			WAPFDNodeModel stepNodeModel = (WAPFDNodeModel) lTransformNodeModel.get (0);
			if (ImpactPFDPanel.this.m_bForward)
			{
				new WAPFDLink (nodePrevious.getViewNode (), stepNodeModel.getViewNode (), ImpactPFDPanel.this);
			}
			else
			{
					new WAPFDLink (stepNodeModel.getViewNode (), nodePrevious.getViewNode (), ImpactPFDPanel.this);
			}

		    addInvalidValuesNodes (oFM, stepNodeModel);

            List lColumns = getColumns (oFM);
            for (int iColumn=0; iColumn < lColumns.size (); iColumn++)
            {
            	// Targets in the direction of the analysis may be columns or cube features.
            	// Anything whose type is not "Column" is treated as a Feature and drawn through
            	// its cubes.
            	if (((CMetadata) lColumns.get (iColumn)).getCMetadataType ().equals ("Column") )
            	{
	                Column oNextColumn = (Column) lColumns.get (iColumn);
	                this.addColumnNode (oNextColumn, stepNodeModel);
            	}else
            	{
            		this.addCubeFeatureNode ((Feature) lColumns.get (iColumn), stepNodeModel);
				}
            }
		// The result is false in every case; addColumnNode keeps only the value from the last
		// feature map.
		return false;
		}

		/** This function finds the Table the column comes from and adds it to the PFD if it is not there yet */
		private boolean addColumnNode (Column oColumn,
			WAPFDNodeModel nodePrevious) throws MdException, RemoteException
		{
        // Only columns of physical, external and work tables are shown
		if (!(isPhysicalTableColumn (oColumn)))
        	if (!(isExternalTableColumn (oColumn)))
		    	if (!(isWorkTableColumn (oColumn)))
					return false;


        // Only columns of physical, external and work tables get here; any other column returns
        // false before a node is added.
        boolean fVisited = false;
        ArrayList lTableModel = new ArrayList ();

		this.populateStore (oColumn);
        DataTable oTable = oColumn.getTable ();

        fVisited = ImpactPFDPanel.this.addTableNodeToDiagram (oTable, oColumn, lTableModel);
        if (nodePrevious != null)
        {
			if (ImpactPFDPanel.this.m_bForward)
			{
				new WAPFDLink (nodePrevious.getViewNode (), ((WAPFDNodeModel)lTableModel.get (0)).getViewNode (), ImpactPFDPanel.this);
			}
			else
			{
				new WAPFDLink (((WAPFDNodeModel)lTableModel.get (0)).getViewNode (), nodePrevious.getViewNode (), ImpactPFDPanel.this);
			}
        }
		// A table node that was already in the diagram is linked but not followed again. This
		// keeps shared tables and cycles from being walked twice.
		if (fVisited) return fVisited;

		// Add the potential cascade of Jobs and then Steps
		List lMaps = getFeatureMaps (oColumn);
		for (int iMap=0;iMap<lMaps.size ();iMap++ )
		{
			fVisited = addStepNode (
				(FeatureMap)lMaps.get (iMap),
				(WAPFDNodeModel)lTableModel.get (0),
				oColumn,
				false); // This isn't a Lookup strategy
		}

		// Follow the impact classifier maps of the table to the BI objects
		for (int i = 0; i < oTable.getSourceTransformations ().size (); i++)
        {
            // Only classifier maps named "ImpactClassifierMap", compared ignoring case, lead to BI
            // objects. The first target of such a map must be a Group.
            CMetadata sourceTransform = (CMetadata)oTable.getSourceTransformations ().get (i);
            if ((sourceTransform instanceof ClassifierMap)&&(sourceTransform.getName ().equalsIgnoreCase ("ImpactClassifierMap")))
            {
				List lMembers = ((Group)((ClassifierMap)sourceTransform).getTransformationTargets ().get (0)).getMembers ();
				Feature oProxyColumn = null;
				for (int j = 0; j < lMembers.size (); j++)
				{
					Feature feature = (Feature)lMembers.get (j);
					// Proxy features are matched to the column by exact, case-sensitive name. The
					// first match wins.
					if (feature.getName ().equals (oColumn.getName ()))
					{
						oProxyColumn = feature;
						break;
					}
				}
				if (oProxyColumn != null)
				{
					for (int j=0; j < oProxyColumn.getSourceFeatureMaps ().size (); j++)
					{
						FeatureMap impactMap = (FeatureMap)oProxyColumn.getSourceFeatureMaps ().get (j);
						// Each impact feature map's first target and that target's first group
						// become the next information map node.
						Feature nextObject = (Feature)impactMap.getFeatureTargets ().get (0);
						Group owningObject = (Group) nextObject.getGroups ().get (0);
						addInformationMapNode (nextObject, owningObject, ((WAPFDNodeModel)lTableModel.get (0)).getViewNode ());
					}
				}
			}
        }
		return fVisited;
	}
	protected boolean addInformationMapNode (CMetadata oStartingFeature, CMetadata oOwningObject, WAPFDNode previousNode) throws MdException, RemoteException
	{
		boolean fVisited = false;

		// The node is looked up by FQID right after being added, so an existing node is reused and
		// linked again.
		ImpactPFDPanel.this.addInformationMapNodeToDiagram (oStartingFeature, oOwningObject);
		WAPFDNode thisViewNode = ImpactPFDPanel.this.getNodeModel (oStartingFeature.getFQID ()).getViewNode ();

		new WAPFDLink (previousNode, thisViewNode, ImpactPFDPanel.this);
		// Only the first source feature map is followed. The chain ends at a feature with no
		// source feature maps, or at one whose description is CharacterColumn or NumericColumn,
		// which leads back to a table column.
		if (((Feature)oStartingFeature).getSourceFeatureMaps ().size () == 0) return fVisited;
		FeatureMap nextObject = (FeatureMap)((Feature)oStartingFeature).getSourceFeatureMaps ().get (0); // just add feature to feature mapping
		Feature nextObjectToAdd = (Feature)nextObject.getFeatureTargets ().get (0);
		if (nextObjectToAdd.getDesc ().equalsIgnoreCase ("CharacterColumn") || nextObjectToAdd.getDesc ().equalsIgnoreCase ("NumericColumn") )
		{
			fVisited = addBIColumnNode (nextObjectToAdd, thisViewNode.getWAPFDNodeModel ());
		}
		else
		{
			CMetadata owningNextObject = (CMetadata)nextObjectToAdd.getGroups ().get (0);
			fVisited = addInformationMapNode (nextObjectToAdd, owningNextObject, thisViewNode);
		}
  		return fVisited;
	}
	private boolean addBIColumnNode (Feature oIncomingProxyColumn, WAPFDNodeModel nodePrevious) throws MdException,
	RemoteException
{
	// Find the table column behind the proxy column
	Group group = (Group)oIncomingProxyColumn.getGroups ().get (0);
	// A proxy column whose group has no target transformations has no table behind it. Otherwise
	// the first one must be a ClassifierMap whose first source is a PhysicalTable.
	if (group.getTargetTransformations ().size ()==0) return false;
	PhysicalTable oTable = (PhysicalTable)((ClassifierMap)group.getTargetTransformations ().get (0)).getTransformationSources ().get (0);
	Column oColumn = null;
	for (int i=0;i<oTable.getColumns ().size ();i++)
	{
		Column tryColumn = (Column)oTable.getColumns ().get (i);
		// Unlike the proxy match in addColumnNode, the column here is matched ignoring case.
		if (oIncomingProxyColumn.getName ().equalsIgnoreCase (tryColumn.getName ()))
		{
			oColumn = tryColumn;
			break;
		}
	}
	if (oColumn == null) return false;

    boolean fVisited = false;
    ArrayList lTableModel = new ArrayList ();
    fVisited = ImpactPFDPanel.this.addTableNodeToDiagram (oTable, oColumn, lTableModel);
    if (nodePrevious != null)
    {
		if (ImpactPFDPanel.this.m_bForward)
		{
			new WAPFDLink (nodePrevious.getViewNode (), ((WAPFDNodeModel)lTableModel.get (0)).getViewNode (), ImpactPFDPanel.this);
		}
		else
		{
			new WAPFDLink (((WAPFDNodeModel)lTableModel.get (0)).getViewNode (), nodePrevious.getViewNode (), ImpactPFDPanel.this);
		}
    }
	if (fVisited) return fVisited;

	// Add the potential cascade of Jobs and then Steps
	List lMaps = getFeatureMaps (oColumn);
	for (int iMap=0;iMap<lMaps.size ();iMap++ )
	{
		fVisited = addStepNode (
			(FeatureMap)lMaps.get (iMap),
			(WAPFDNodeModel)lTableModel.get (0),
			oColumn,
			false); // This isn't a Lookup strategy
	}

	// Follow the impact classifier maps of the table to the BI objects
	for (int i = 0; i < oTable.getSourceTransformations ().size (); i++)
    {
        CMetadata sourceTransform = (CMetadata)oTable.getSourceTransformations ().get (i);
        if ((sourceTransform instanceof ClassifierMap)&&(sourceTransform.getName ().equalsIgnoreCase ("ImpactClassifierMap")))
        {
			List lMembers = ((Group)((ClassifierMap)sourceTransform).getTransformationTargets ().get (0)).getMembers ();
			Feature oProxyColumn = null;
			for (int j = 0; j < lMembers.size (); j++)
			{
				Feature feature = (Feature)lMembers.get (j);
				if (feature.getName ().equals (oColumn.getName ()))
				{
					oProxyColumn = feature;
					break;
				}
			}
			if (oProxyColumn != null)
			{
				for (int j=0; j < oProxyColumn.getSourceFeatureMaps ().size (); j++)
				{
					FeatureMap impactMap = (FeatureMap)oProxyColumn.getSourceFeatureMaps ().get (j);
					Feature nextObject = (Feature)impactMap.getFeatureTargets ().get (0);
					Group owningObject = (Group) nextObject.getGroups ().get (0);
					addInformationMapNode (nextObject, owningObject, ((WAPFDNodeModel)lTableModel.get (0)).getViewNode ());
				}
			}
        }
    }
	return fVisited;
}
		private void addInvalidValuesLookupColumnNode (Column oColumn, WAPFDNodeModel nodePrevious)
				throws MdException, RemoteException
		{
			// Only lookup columns of physical tables are drawn. The node is keyed by the column's
			// FQID, so repeated calls reuse it and only add another link.
			if (isPhysicalTableColumn (oColumn))
			{
				DataTable oMetadata = oColumn.getTable ();
				WAPFDNodeModel toTabModel = getNodeModel (oColumn.getFQID ());
				if (toTabModel == null)
				{
					toTabModel =
							new WAPFDTableNodeModel (
								ImpactPFDPanel.this,
								oColumn);

					((WAPFDTableNodeModel)toTabModel).addNode (oColumn);
				}

				WAPFDNode viewNode =
							toTabModel.getViewNode ();

				StringBuffer sbCaption =
						new StringBuffer(
								bundle.formatString(
										"ImpactPFDPanel.InvalidValuesLookupColumnNodeName.fmt.txt",//$NON-NLS-1$
										oMetadata.getName (),
										oColumn.getName ()));//$NON-NLS-1$
				sbCaption.append (getRepositoryNameAppendString (oMetadata));

				// Example caption: lookup table "T" and column "C" fill the format string,
				// followed by " (Repo1)" for that table's repository.
				viewNode.getLabel ().setText (sbCaption.toString ());

				if (nodePrevious != null)
				{
					new WAPFDLink (nodePrevious.getViewNode (), viewNode, ImpactPFDPanel.this);
				}
			}
		}

		private boolean addCubeFeatureNode (Feature oFeature,
			WAPFDNodeModel nodePrevious) throws MdException, RemoteException
		{
		Cube cube = null;
		List lCubes = ImpactAnalysisUtilities.getCubesForFeature (oFeature);
		// One node is created for each cube that uses the feature. The caption names the cube, the
		// feature and the feature's metadata type.
		for (int iCube=0; iCube < lCubes.size (); iCube++)
		{
			String sType = oFeature.getCMetadataType ();
			cube = (Cube) lCubes.get (iCube);
			WAPFDNodeModel toTabModel =
						new WAPFDTableNodeModel (
							ImpactPFDPanel.this,
							cube);
			((WAPFDTableNodeModel) toTabModel).addNode (cube);

			WAPFDNode viewNode =
					toTabModel.getViewNode ();
			StringBuffer sbCaption =
					new StringBuffer(
							bundle.formatString(
									"ImpactPFDPanel.CubeFeatureNodeName.fmt.txt",//$NON-NLS-1$
									cube.getName (),
									oFeature.getName (),
									sType));//$NON-NLS-1$
				sbCaption.append (getRepositoryNameAppendString (cube));

			viewNode.getLabel ().setText (sbCaption.toString ());

			if (nodePrevious != null)
			{
				if (ImpactPFDPanel.this.m_bForward)
				{
					new WAPFDLink (nodePrevious.getViewNode (), viewNode, ImpactPFDPanel.this);
				}
				else
				{
					new WAPFDLink (viewNode, nodePrevious.getViewNode (), ImpactPFDPanel.this);
				}
			}
		}
	return false;
}


private void addInvalidValuesNodes (FeatureMap oFM,
	WAPFDNodeModel stepNodeModel) throws MdException, RemoteException
{
	ClassifierMap oCM = oFM.getAssociatedClassifierMap ();
	// Lookup nodes are added only for classifier maps whose transform role is VALIDATE, ignoring
	// case. Every feature target of such a map must be a Column.
	if ((oCM != null)&&(oCM.getTransformRole ().equalsIgnoreCase ("VALIDATE")))
	{
		List workColumns = oFM.getFeatureTargets ();
		for (int iColumn=0; iColumn < workColumns.size (); iColumn++)
		{
			Column oWorkColumn = (Column) workColumns.get (iColumn);
			List lValidations = ImpactAnalysisUtilities.getInvalidValuesValidation (oWorkColumn);
			for (int iValidationColumn=0; iValidationColumn < lValidations.size (); iValidationColumn++)
			{
				Column lookupColumn = (Column) lValidations.get (iValidationColumn);
				addInvalidValuesLookupColumnNode (lookupColumn, stepNodeModel);
			}
		}
	}
}

	}
	/** Table Populator */
	public class cTablePopulator extends cModelPopulator
	{
		/** Creates a new instance of cTablePopulator */
		public cTablePopulator ()
		{
			super ();
		}
		/** This gets called to move the table and what follows it into the view */
		@Override
		public void moveDataToView () throws MdException, RemoteException
		{
			addTableNode ((Classifier) m_oMetadata, null);
		}

		@Override
		public void populateStore () throws MdException, RemoteException
		{
			this.populateStore (m_oMetadata);
		}

		public void populateStore (CMetadata oMeta) throws MdException, RemoteException
		{
			List lAssociations = new ArrayList ();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");

			// Forward reads source classifier maps and transformations together with successor
			// precedences; backward reads the target side with predecessors.
			if (m_bForward)
			{
				lAssociations.add ("SourceClassifierMaps");
				lAssociations.add ("SourceTransformations");
				sbTemplate.append("<Select><Steps/><ClassifierTargets/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierTargets/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><PredecessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Successors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			else
			{
				lAssociations.add ("TargetClassifierMaps");
				lAssociations.add ("TargetTransformations");
				sbTemplate.append("<Select><Steps/><ClassifierSources/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><SuccessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Predecessors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 0x100|0x04|0x08;
			if (getUseDependentReposFlag ())
			{
				fFlags |= 0x4000 | 0x2000;
			}
			Workspace.getMdFactory ().getOMIUtil ().getMetadataAllDepths(oMeta, null, lAssociations,sbTemplate.toString (), fFlags);
		}

		protected boolean addClassifierMapNode (ClassifierMap oCM,
			WAPFDNode connectingNode) throws MdException, RemoteException
		{
			boolean fVisited = false;

			ArrayList lTransformModel = new ArrayList ();

			// The classifier map must have at least one step; addTableNode calls this only when
			// getSteps is not empty.
			TransformationStep step = (TransformationStep) oCM.getSteps ().get (0);
			this.populateStore ();
			fVisited = ImpactPFDPanel.this.addTransformationStepNodeToDiagram (
				step,
				oCM,
				null,
				lTransformModel);
			if (connectingNode != null)
			{
				if (ImpactPFDPanel.this.m_bForward)
				{
					new WAPFDLink (connectingNode, ((WAPFDNodeModel)lTransformModel.get (0)).getViewNode (), ImpactPFDPanel.this);
				}
				else
				{
					new WAPFDLink (((WAPFDNodeModel)lTransformModel.get (0)).getViewNode (), connectingNode, ImpactPFDPanel.this);
				}
			}
			// Add tables attached to this Classifier Map
			if (ImpactPFDPanel.this.m_bForward)
			{
				for (int i = 0; i < oCM.getClassifierTargets ().size (); i++)
				{
					Classifier target = (Classifier) oCM.getClassifierTargets ().get (i);
					this.addTableNode (target, ((WAPFDNodeModel)lTransformModel.get (0)).getViewNode ());
				}
			}
			else // reverse looks at the sources where the first looks at the targets
			{
				for (int i = 0; i < oCM.getClassifierSources ().size (); i++)
				{
					Classifier source = (Classifier) oCM.getClassifierSources ().get (i);
					this.addTableNode (source, ((WAPFDNodeModel)lTransformModel.get (0)).getViewNode ());
				}
			}
			return fVisited;
		}
		protected boolean addTableNode (Classifier oTable,
			WAPFDNode connectingNode) throws MdException, RemoteException
		{
			boolean fVisited = false;

			ArrayList lTableModel = new ArrayList ();
			this.populateStore (oTable);
			// The node model is always put at index 0 of lTableModel, whether it was new or
			// already present.
			fVisited = ImpactPFDPanel.this.addTableNodeToDiagram (oTable, null, lTableModel);
			if (connectingNode != null)
			{
				if (ImpactPFDPanel.this.m_bForward)
				{
					new WAPFDLink (connectingNode, ((WAPFDNodeModel)lTableModel.get (0)).getViewNode (), ImpactPFDPanel.this);
				}
				else
				{
					new WAPFDLink (
						ImpactPFDPanel.this.getNodeModel (oTable.getFQID ()).getViewNode (),
						connectingNode,
						ImpactPFDPanel.this);
				}
			}
			List lSourceTrans = oTable.getSourceTransformations ();
			for (int i = 0; i < lSourceTrans.size (); i++)
			{
				Transformation sourceTrans = (Transformation) lSourceTrans.get (i);
				String transformRole = sourceTrans.getTransformRole ();
				// Source transformations are split three ways. An "ImpactClassifierMap" leads to
				// its BI group. Any transformation whose role is null, or is neither STARDIM nor
				// AGGREGATE, starts an information map chain. STARDIM and AGGREGATE maps are
				// skipped.
				if (sourceTrans.getName ().equalsIgnoreCase ("ImpactClassifierMap"))
				{
					if (sourceTrans.getTransformationTargets ().size () != 0)
					{
						Group group = (Group) sourceTrans.getTransformationTargets ().get (0);
						this.addBINode (group, ImpactPFDPanel.this.getNodeModel (oTable.getFQID ()).getViewNode (), oTable);
					}
				}
				else if (transformRole == null || (
					(transformRole != null) &&
						!(transformRole.equalsIgnoreCase ("STARDIM")||
						  transformRole.equalsIgnoreCase ("AGGREGATE"))))
				{
					this.addInformationMapNode (sourceTrans, oTable);
				}
			}
			// An already drawn table gets its BI and information map links again, but its
			// classifier maps are not followed a second time.
			if (fVisited) return false;

            boolean isCube = oTable.getCMetadataType ().equals ("Cube");
            TransformationStep cubeStep = null;

			List lCMs = getClassifierMaps (oTable);
			for (int iCM=0;iCM<lCMs.size ();iCM++ )
			{
				ClassifierMap oCM = (ClassifierMap) lCMs.get (iCM);
				List lTSs = oCM.getSteps ();
				if (lTSs.size () > 0)
				{
					this.addClassifierMapNode (
						oCM,
						ImpactPFDPanel.this.getNodeModel (oTable.getFQID ()).getViewNode ());

					if (isCube) {
                        cubeStep = (TransformationStep) oCM.getSteps().get(0);
                    }
				}
			}

            // A backward analysis of a cube also shows the tables the cube is built from
            if (m_bForward || !isCube) return fVisited;

            // The rest runs only for a backward analysis of a cube; every other case returns
            // above. Each target transformation must be a ClassifierMap.
            List lTargetTrans = oTable.getTargetTransformations();
            int size = lTargetTrans.size();
            for(int iTT = 0; iTT < size; iTT++) {
                ClassifierMap cm = (ClassifierMap) lTargetTrans.get(iTT);
                List tables = cm.getTransformationSources();

                int tablesize = tables.size();
                for(int iTable = 0; iTable < tablesize; iTable++) {
                    Classifier table = (Classifier) tables.get(iTable);
                    this.addTableNode(table, null);
                    // Source tables are linked to the cube's step when the cube had one, and
                    // otherwise straight to the cube node.
                    if (cubeStep!=null) {
                        new WAPFDLink(getNodeModel(table.getFQID()).getViewNode(), getNodeModel(cubeStep.getFQID()).getViewNode(), ImpactPFDPanel.this);
                    } else {
                        new WAPFDLink(getNodeModel(table.getFQID()).getViewNode(), getNodeModel(oTable.getFQID()).getViewNode(), ImpactPFDPanel.this);
                    }
                }
            }

			return fVisited;
		}
		protected boolean addBINode (CMetadata oObject,
			WAPFDNode connectingNode, CMetadata oTable) throws MdException, RemoteException
		{
			boolean fVisited = false;

			ArrayList lModel = new ArrayList ();
			WAPFDNodeModel groupModel = null;
			// With a table given, the group gets no node of its own, and its next groups are
			// linked from the table node instead.
			if (oTable == null)
			{
				fVisited = ImpactPFDPanel.this.addBIGroupNodeToDiagram ((Group) oObject, lModel);
				groupModel = lModel.isEmpty () ? ImpactPFDPanel.this.getNodeModel (oObject.getFQID ()) : (WAPFDNodeModel) lModel.get (0);
				if (connectingNode != null)
				{
					if (ImpactPFDPanel.this.m_bForward)
					{
						new WAPFDLink (connectingNode, groupModel.getViewNode (), ImpactPFDPanel.this);
					}
					else
					{
						new WAPFDLink (groupModel.getViewNode (), connectingNode, ImpactPFDPanel.this);
					}
				}
			}
			if (oObject instanceof Group)
			{
				Group oGroup = (Group) oObject;
				List sourceTransformations = oGroup.getSourceTransformations ();
				for (int i = 0; i < sourceTransformations.size (); i++)
				{
					// Every source transformation of a group must be a ClassifierMap whose first
					// target is a Group.
					ClassifierMap impactClassifierMap = (ClassifierMap)sourceTransformations.get (i);
					Group oNextGroup = (Group) impactClassifierMap.getTransformationTargets ().get (0);
					if (oTable == null)
					{
						fVisited = this.addBINode (oNextGroup, groupModel.getViewNode (), null);
					}
					else
					{
						fVisited = this.addBINode (oNextGroup, ImpactPFDPanel.this.getNodeModel (oTable.getFQID ()).getViewNode (), null);
					}
				}
			}
			return fVisited;
		}
		protected void addInformationMapNode (Transformation trans, CMetadata oMetadata) throws MdException, RemoteException
		{
			this.populateStore (oMetadata);
			ImpactPFDPanel.this.addInformationMapNodeToDiagram (trans, null);
			new WAPFDLink (ImpactPFDPanel.this.getNodeModel (oMetadata.getFQID ()).getViewNode (),
				ImpactPFDPanel.this.getNodeModel (trans.getFQID ()).getViewNode (),
				ImpactPFDPanel.this);
			// Information maps are followed through their own source transformations with no
			// visited check, so the chain must not loop back on itself.
			List lSourceTrans = trans.getSourceTransformations ();
			for (int i = 0; i < lSourceTrans.size (); i++)
			{
				Transformation sourceTrans = (Transformation) lSourceTrans.get (i);
				this.addInformationMapNode (sourceTrans, trans); //go further in the model
			}
		}
	}

	/** Populator for BI metadata; it adds nothing. */
	public class cBIMetadataPopulator extends cModelPopulator
	{
		/** Creates a new instance of cBIMetadataPopulator */
		public cBIMetadataPopulator ()
		{
			super ();
		}
		@Override
		public void moveDataToView () throws MdException, RemoteException
		{
		}

		@Override
		public void populateStore () throws MdException, RemoteException
		{
			this.populateStore (m_oMetadata);
		}

		public void populateStore (CMetadata oMeta) throws MdException, RemoteException
		{
		}
	}

	/** Populator that starts from a transformation. */
	public class cTransformationPopulator extends cModelPopulator
	{
		/** Constructor*/
		public cTransformationPopulator ()
		{
			super ();
		}
		/** This gets called to move the transformation into the view */
		@Override
		public void moveDataToView () throws MdException, RemoteException
		{
			addJobNodes ((Transformation) m_oMetadata, null);
		}

		@Override
		public void populateStore () throws MdException, RemoteException
		{
			this.populateStore (m_oMetadata);
		}

		public void populateStore (CMetadata oMeta) throws MdException, RemoteException
		{
			List lAssociations = new ArrayList ();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");

			if (m_bForward)
			{
				lAssociations.add ("TransformationTargets");
				sbTemplate.append("<Select><Steps/><ClassifierTargets/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierTargets/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><PredecessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Successors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			else
			{
				lAssociations.add ("TransformationSources");
				sbTemplate.append("<Select><Steps/><ClassifierSources/></Select>");
				sbTemplate.append("<ClassifierMap><Steps/><ClassifierSources/></ClassifierMap>");
				sbTemplate.append("<TransformationStep><Activities/><Transformations/><SuccessorDependencies/></TransformationStep>");
				sbTemplate.append("<StepPrecedence><Predecessors/></StepPrecedence>");
				sbTemplate.append("<TransformationActivity><Jobs/></TransformationActivity>");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 0x100|0x04|0x08;
			if (getUseDependentReposFlag ())
			{
				fFlags |= 0x4000 | 0x2000;
			}
			Workspace.getMdFactory ().getOMIUtil ().getMetadataAllDepths(oMeta, null, lAssociations,sbTemplate.toString (), fFlags);
		}

		/** This adds the table node and its information maps
		   @param oMetadata the table
		   @param connectingNode the node to link the table to
		   @return false
		   @throws MdException
		   @throws RemoteException
		   */
		protected boolean addJobNodes (Classifier oMetadata,
			WAPFDNode connectingNode) throws MdException, RemoteException
		{
			boolean fVisited = false;

			fVisited = addTableNode (
				oMetadata,
				null);

			if (connectingNode != null)
			{
				if (ImpactPFDPanel.this.m_bForward)
				{
					new WAPFDLink (
						connectingNode,
						ImpactPFDPanel.this.getNodeModel (
							oMetadata.getFQID ()).getViewNode (),
						ImpactPFDPanel.this);
				}
				else
				{
					new WAPFDLink (
						ImpactPFDPanel.this.getNodeModel (
							oMetadata.getFQID ()).getViewNode (),
						connectingNode,
						ImpactPFDPanel.this);
				}
			}
			List lSourceTrans = oMetadata.getSourceTransformations ();
			for (int i = 0; i < lSourceTrans.size (); i++)
			{
				Transformation sourceTrans = (Transformation) lSourceTrans
					.get (i);
				this.addInformationMaps (
					sourceTrans,
					oMetadata);
			}

			if (fVisited) return false;
			List lCMs = ImpactPFDPanel.this.getClassifierMaps (oMetadata);
			TransformationStep oldTS = null;
			for (int iCM=0;iCM<lCMs.size ();iCM++ ) {
				ClassifierMap oCM = (ClassifierMap) lCMs.get (iCM);
				List lTSs = oCM.getSteps ();
				if (lTSs.size () > 0)
				{
					// Only the first step of each classifier map is considered.
					TransformationStep oTS = (TransformationStep) lTSs.get (0);//Always takes the first step

					if (oldTS != null)
					{
						if (oTS.getFQID ().equals (oldTS.getFQID ()))
						{
							continue; // this one has been handled already
						}
						else oldTS = null; // reset the old step
					}

					Job oJob = getJobFor (oTS);
					if ((oJob != null) && fVisited)
					{
						if (oTS.getTransformations ().size () > 1)
						{
							oldTS = oTS; // this step happens to be part of multiple maps
							fVisited = false;
						}
						else
						{
							fVisited = false;
						}
					}
				}
			}
			return fVisited;
		}
		/** Adds the transformation node.
		   @param oMetadata a pre populated metadata object
		   @param connectingNode previous node that this one is just off of
		   @return false
		   @throws MdException
		   @throws RemoteException
		   */
		protected boolean addJobNodes (Transformation oMetadata,
			WAPFDNode connectingNode) throws MdException, RemoteException
		{
			boolean fVisited = false;

			fVisited = addTransformationNode (
				oMetadata,
				null);

			if (connectingNode != null)
			{
				if (ImpactPFDPanel.this.m_bForward)
				{
					new WAPFDLink (
						connectingNode,
						ImpactPFDPanel.this.getNodeModel (
							oMetadata.getFQID ()).getViewNode (),
						ImpactPFDPanel.this);
				}
				else
				{
					new WAPFDLink (
						ImpactPFDPanel.this.getNodeModel (
							oMetadata.getFQID ()).getViewNode (),
						connectingNode,
						ImpactPFDPanel.this);
				}
			}
			if (fVisited) return false;
			List lTSs = ImpactPFDPanel.this.getTransformationSteps (oMetadata);
			for (int iTS=0; iTS<lTSs.size ();iTS++ )
			{
				TransformationStep oTS = (TransformationStep) lTSs.get (iTS);
				if (lTSs.size () > 0)
				{
					Job oJob = getJobFor (oTS);
					if ((oJob != null) && fVisited)
					{
						if (oTS.getTransformations ().size () > 1)
						{
							fVisited = false;
						}
						else
						{
							fVisited = false;
						}
					}
				}
			}
			return fVisited;

		}

		protected TransformationStep findNextDataStep (TransformationStep thisStep) throws MdException, RemoteException
		{
			return ImpactPFDPanel.this.getNextStep (thisStep);
		}

		/** Adds the table nodes of the step
		   @param oTS Transformation Step Object
		   @return boolean true or false depending upon whether or not has been visited
		   @throws MdException
		   @throws RemoteException*/
		private boolean addTableNodes (TransformationStep oTS)
				throws MdException, RemoteException
		{
			boolean fVisited = false;

			List lCMs = oTS.getTransformations (); // list of ClassifierMaps

			for (int iCM = 0; iCM < lCMs.size (); iCM++)
			{
				ClassifierMap oCM = (ClassifierMap) lCMs.get (iCM);
				List lTargets = ImpactPFDPanel.this.getClassifierTables (oCM);
				for (int iTarget = 0; iTarget < lTargets.size (); iTarget++)
				{
					CMetadata oMetadata = (CMetadata) lTargets.get (iTarget);
					// Only physical tables, external tables and cubes are drawn here; work tables
					// and other targets are skipped.
					if (
						(oMetadata.getCMetadataType ().equals (
								"PhysicalTable"))//$NON-NLS-1$
								||
								(oMetadata
										.getCMetadataType ()
										.equals ("ExternalTable"))||
										(oMetadata.getCMetadataType ().equals (
										"Cube")))//$NON-NLS-1$
					{
						populateStore (oMetadata);

						// Locate this object in the store, if it hasn't been added yet
						WAPFDNodeModel toTabModel = getNodeModel (oMetadata
								.getFQID ());
						if (toTabModel == null)
						{
							// It hasn't been added, so add it
							fVisited = this.addJobNodes (
									(Classifier) oMetadata,
									ImpactPFDPanel.this.getNodeModel (
											oTS.getFQID ()).getViewNode ());
						}
						else
						{
							// Link to the existing node instead of displaying it again
							if (ImpactPFDPanel.this.m_bForward)
							{

								new WAPFDLink (
										ImpactPFDPanel.this.getNodeModel (oTS
												.getFQID ()).getViewNode (),
										toTabModel.getViewNode (),
										ImpactPFDPanel.this);
							}
							else
							{
								new WAPFDLink (toTabModel.getViewNode (),
										ImpactPFDPanel.this.getNodeModel (
												oTS.getFQID ()).getViewNode (),
										ImpactPFDPanel.this);
							}
							// A target that is already drawn is only linked, and the result
							// reports that it was visited.
							fVisited = true;
						}
					}
				}
			}
			return fVisited;
		}
		/** This function adds the table node
		   @param oMetadata A prepopulated model object
		   @param column not used
		   @return true if the node was already in the chart
		   @throws MdException
		   @throws RemoteException
		   */
		protected boolean addTableNode (Classifier oMetadata, Column column)
				throws MdException, RemoteException
		{
			populateStore (oMetadata);
			WAPFDNodeModel toTabModel = getNodeModel (oMetadata.getFQID ());

			if (toTabModel == null)
			{
				// Work tables get their own node model type; every other classifier gets a plain
				// table node.
				if (oMetadata.getCMetadataType ().equals ("WorkTable"))
				{
					toTabModel =
							new WAPFDWorkTableNodeModel (
								ImpactPFDPanel.this,
								oMetadata);
				}else
				toTabModel =
						new WAPFDTableNodeModel (
							ImpactPFDPanel.this,
							oMetadata);

				( (WAPFDTableNodeModel)toTabModel).addNode (oMetadata);
				WAPFDNode viewNode =
						toTabModel.getViewNode ();
				StringBuffer sbCaption =
						new StringBuffer(viewNode.getLabel ().getText ());
				sbCaption.append (getRepositoryNameAppendString (oMetadata));

				viewNode.getLabel ().setText (sbCaption.toString ());
				return false;
			}
			return true;
		}
		/** This function adds the Transformation node.
		   @param oMetadata Transformation Object
		   @param column not used
		   @return true if the node was already in the chart
		   @throws MdException
		   @throws RemoteException
		   */
		protected boolean addTransformationNode (Transformation oMetadata,
			Column column)
            throws MdException, RemoteException
		{
			populateStore (oMetadata);
			WAPFDNodeModel toTabModel = getNodeModel (oMetadata.getFQID ());

			if (toTabModel == null)
			{
                toTabModel = new WAPFDInformationNodeModel (ImpactPFDPanel.this, oMetadata);

                ( (WAPFDTableNodeModel)toTabModel).addNode (oMetadata);
                WAPFDNode viewNode = toTabModel.getViewNode ();
                StringBuffer sbCaption = new StringBuffer(viewNode.getLabel ().getText ());
                sbCaption.append (getRepositoryNameAppendString (oMetadata));

                viewNode.getLabel ().setText (sbCaption.toString ());
				return false;
			}

			// Returns true when the transformation was already drawn, and then nothing is added.
			return true;
		}
		/*****
		 * This function adds the InformationMapNode using a model object.
		 * @param oMetadata the object that is operated on
		 * @return true or false depending upon whether or not it has been visited
		 * @throws MdException
		 * @throws RemoteException
		 */
		protected boolean addInformationMapNode (CMetadata oMetadata)
		    throws MdException, RemoteException
		{
			this.populateStore (oMetadata);
			WAPFDNodeModel toTabModel = getNodeModel (oMetadata.getFQID ());
			if (toTabModel == null)
            {
                StringBuffer sbCaption = new StringBuffer(oMetadata.getName ());
                sbCaption.append (getRepositoryNameAppendString (oMetadata));

                toTabModel = new cInformationMapWAPFDNodeModel(ImpactPFDPanel.this,oMetadata);

                ( (cInformationMapWAPFDNodeModel)toTabModel).addNode (oMetadata,
                    sbCaption.toString ());

				return false;
			}

				return true;
		}
		/** This function adds the transformations of a step.
		   @param oTS the transformation step object that is operated on
		   @return boolean true or false depending upon whether or not it already exists
		   @throws MdException
		   @throws RemoteException
		   */
		private boolean addTransformationNodes (TransformationStep oTS)
				throws MdException, RemoteException
		{
			boolean fVisited = false;

			List lTrans;
			if (ImpactPFDPanel.this.m_bForward)
				lTrans = oTS.getSourceTransformations ();
			else
				lTrans = oTS.getTargetTransformations ();

			for (int iTrans = 0; iTrans < lTrans.size (); iTrans++)
			{
				Transformation oTrans = (Transformation) lTrans.get (iTrans);
				// Locate this object in the store, if it hasn't been added yet
				WAPFDNodeModel toTabModel = getNodeModel (oTrans.getFQID ());
				if (toTabModel == null)
				{
					// It hasn't been added, so add it
					fVisited = this.addJobNodes (oTrans,
							ImpactPFDPanel.this.getNodeModel (oTS.getFQID ()).getViewNode ());
				}
				else
				{
					// Link to the existing node instead of displaying it again
					if (ImpactPFDPanel.this.m_bForward)
					{
						new WAPFDLink (
								ImpactPFDPanel.this.getNodeModel (
										oTS.getFQID ()).getViewNode (),
								toTabModel.getViewNode (),
								ImpactPFDPanel.this);
					}
					else
					{
						new WAPFDLink (toTabModel.getViewNode (),
								ImpactPFDPanel.this.getNodeModel (oTS
										.getFQID ()).getViewNode (),
								ImpactPFDPanel.this);
					}

					fVisited = true;
				}
			}

			return fVisited;
		}

		/**
		   @param trans
		   @param oMetadata
		   @throws MdException
		   @throws RemoteException
		   */
		protected void addInformationMaps (Transformation trans,
			CMetadata oMetadata)
            throws MdException, RemoteException
		{
			this.addInformationMapNode (trans);

			new WAPFDLink (
				ImpactPFDPanel.this.getNodeModel (oMetadata.getFQID ()).getViewNode (),
				ImpactPFDPanel.this.getNodeModel (trans.getFQID ()).getViewNode (),
				ImpactPFDPanel.this);

			List lSourceTrans = trans.getSourceTransformations ();
			for (int i = 0; i < lSourceTrans.size (); i++)
            {
				Transformation sourceTrans = (Transformation) lSourceTrans.get (i);
				this.addInformationMaps (sourceTrans, trans); //go further in the model
			}
		}
	}
	/** The Populator class that starts from a transform prototype. */
	public class cTransformPopulator extends cModelPopulator
	{
		/** Constructor */
		public cTransformPopulator ()
		{
			super ();
		}
		/** This method moves the prepopulated object into the view */
		@Override
		public void moveDataToView () throws MdException, RemoteException
		{
			addTransformNode (m_oMetadata);
		}
		@Override
		public void populateStore () throws MdException, RemoteException
		{
		}
		/** adds the node and the steps connecting to it
		   @param oMetadata the model object
		   @throws com.ralnoro.metadata.remote.MdException MdException
		   @throws java.rmi.RemoteException RemoteException*/
		protected void addTransformNode (CMetadata oMetadata) throws MdException, RemoteException
		{
			WAPFDNodeModel stepNodeModel =
					new WAPFDPrototypeNodeModel (
							ImpactPFDPanel.this,
							oMetadata);
			// The prototype's name is written on both sides of the separator string.
			StringBuffer caption = new StringBuffer(100);
			caption.append (oMetadata.getName ());
			caption.append (bundle.getString (
					"Impactseparationchar.txt"));//$NON-NLS-1$
			caption.append (oMetadata.getName ());
			caption.append (getRepositoryNameAppendString (oMetadata));

			( (WAPFDPrototypeNodeModel) stepNodeModel).addNode (oMetadata,
					caption.toString ());
			String strGUID = MacroPluginUtilities.getGuid ((Prototype) m_oMetadata);
			List lTransforms = ImpactAnalysisUtilities.getTransforms (m_oMetadata,strGUID);
			// Steps are found by the prototype's GUID. Steps that belong to no job are left out.
			for (int iTransform=0;iTransform<lTransforms.size ();iTransform++ )
			{
				TransformationStep oTS = (TransformationStep) lTransforms.get (iTransform);

				// Check if this is part of a job
				Job oJob = ImpactPFDPanel.getJobFor (oTS);
				if (oJob != null)
					addStepNodes (
						oJob,
						oTS,
						stepNodeModel);
			}
		}
		/** This method adds the step nodes to the pfd
		   @param oJob The Job of the transform
		   @param oTS The Transformation Step
		   @param connectingNodeModel The previous node that gets connected to this one
		   @throws MdException
		   @throws RemoteException
		   */
		protected void addStepNodes (Job oJob, TransformationStep oTS,
				WAPFDNodeModel connectingNodeModel) throws MdException, RemoteException
		{
			WAPFDNodeModel stepNodeModel =
					ImpactPFDPanel.this.getNodeModel (oTS.getFQID ());
			// A step already in the diagram is neither captioned again nor linked a second time
			// from the prototype.
			if (stepNodeModel == null)
			{
				// A role containing "Loader" gets the loader node. A step with no transformations
				// gets the compute node, and all others get the plain transform node.
				if (oTS.getTransformRole ().indexOf ("Loader") == -1)
				{
					if (oTS.getTransformations ().size () == 0)
						stepNodeModel =
								new WAPFDTransformComputeNodeModel (
									ImpactPFDPanel.this,
									oTS);
					else
						stepNodeModel =
							new WAPFDTransformNodeModel (
								ImpactPFDPanel.this,
								oTS);
				}
				else
				{
					// Mark this as a TargetData step for special handling
					stepNodeModel =
							new WAPFDTransformLoaderNodeModel (
								ImpactPFDPanel.this,
								oTS);
				}
				// Example caption: job "J" and step "S" give "J", then the separator string, then
				// "S", then the repository suffix.
				StringBuffer caption = new StringBuffer(100);
				caption.append (oJob.getName ());
				caption.append (bundle.getString (
						"Impactseparationchar.txt"));//$NON-NLS-1$
				caption.append (oTS.getName ());
				caption.append (getRepositoryNameAppendString (oTS));

				( (WAPFDTransformNodeModel) stepNodeModel).addNode (oTS,
						caption.toString ());

				new WAPFDLink (connectingNodeModel.getViewNode (), stepNodeModel.getViewNode (), ImpactPFDPanel.this);
			}
		}
	}

	/**
	 * This method tells whether the column is from a physical table.
	 * @param oColumn the object used to check
	 * @return true if it is a physical table
	 * @throws MdException
	 * @throws RemoteException
	 */
	private boolean isPhysicalTableColumn (Column oColumn) throws MdException,
	RemoteException
	{
		return oColumn.getTable ().getCMetadataType ().equals (
				"PhysicalTable");//$NON-NLS-1$
	}
	/**
	 * This method tells whether the column is from a work table.
	 * @param oColumn the object used to check
	 * @return true if it is a work table
	 * @throws MdException
	 * @throws RemoteException
	 */
	private boolean isWorkTableColumn (Column oColumn) throws MdException,
	RemoteException
	{
		return oColumn.getTable ().getCMetadataType ().equals ("WorkTable");//$NON-NLS-1$
	}
	/**
	 * This method tells whether the column is from an external table.
	 * @param oColumn the object used to check
	 * @return true if it is from an external table else false
	 * @throws MdException
	 * @throws RemoteException
	 */
	private boolean isExternalTableColumn (Column oColumn) throws MdException,
	RemoteException
	{
		return oColumn.getTable ().getCMetadataType ().equals (
				"ExternalTable");//$NON-NLS-1$
	}

	/** This function returns the job that is associated with the transformation step
	 * @param oTS the transformation step that we start looking at from
	 * @return the job that contains the transform step
	 * @throws MdException
	 * @throws RemoteException
	 */
	protected static Job getJobFor (TransformationStep oTS) throws MdException,
			RemoteException
	{
		// Only the first activity and its first job are used. Returns null for a null step or when
		// either list is empty.
		if (oTS == null) return null;

		List lTAs = oTS.getActivities ();
		if (lTAs.size () > 0)
		{
			TransformationActivity oTA = (TransformationActivity) lTAs.get (0);
			List lJobs = oTA.getJobs ();
			if (lJobs.size () > 0) return (Job) lJobs.get (0);
		}

		return null;
	}
	/** This function finds the first step of the column's feature maps that is in the list of steps
	 * @param oColumn the column that we start looking for something from
	 * @param lTSs the List of Transformation Steps that could contain the columns
	 * @return the step that is in the list
	 * @throws MdException
	 * @throws RemoteException
	 */
	protected TransformationStep findStep (Column oColumn, List lTSs)
			throws MdException, RemoteException
	{
		List lFMs = this.getFeatureMaps (oColumn);
		for (int iFM = 0; iFM < lFMs.size (); iFM++)
		{
			FeatureMap oFM = (FeatureMap) lFMs.get (iFM);
			TransformationStep oTS = this.getStepFor (oFM);
			if ((oTS != null) && lTSs.contains (oTS)) return oTS;
		}

		return null;
	}
	/**
	 * This function adds the next step of the transformation step to the list, if there is one.
	 * */
	protected void getNextDataSteps (List lNextSteps, TransformationStep oTS)
			throws MdException, RemoteException
	{
		TransformationStep nextStep = this.getNextStep (oTS);

		if (nextStep != null) lNextSteps.add (nextStep);

		return;
	}

	/** This function gets the list of FeatureMaps that are associated with the column,
	   * depending upon whether this is an forward or backward analysis.  This drives the analysis
	   * @param oColumn the column that we want to use to find the list of associated features
	   * @return the list of feature maps pointed at the column
	   * @throws MdException
	   * @throws RemoteException
	   */
	protected List getFeatureMaps (Column oColumn) throws MdException,
			RemoteException
	{
		if (m_bForward)
			return oColumn.getSourceFeatureMaps ();
		else
			return oColumn.getTargetFeatureMaps ();
	}
	/** This function returns the feature targets or sources of a featuremap, in the direction of the analysis
	 * */
	protected List getColumns (FeatureMap oFM) throws MdException,
			RemoteException
	{
		if (m_bForward)
			return oFM.getFeatureTargets ();
		else
			return oFM.getFeatureSources ();
	}

	/**
	 * This function returns the step that is associated with a Feature Map
	 * */
	private TransformationStep getStepFor (FeatureMap oFM) throws MdException,
			RemoteException
	{
		ClassifierMap oCM = oFM.getAssociatedClassifierMap ();
		if (oCM != null)
		{
			List lTSs = oCM.getSteps ();
			// Only the first step of the associated classifier map is used. Returns null when
			// there is no classifier map or it has no steps.
			if (lTSs.size () > 0) return (TransformationStep) lTSs.get (0);
		}

		return null;
	}

	/**
	 * This function returns the step that is associated with a Worktable
	 * */
	private TransformationStep getStepFor (WorkTable oWorkTable)
			throws MdException, RemoteException
	{
		// Uses the first classifier map that targets the work table, and that map's first step.
		List lTargetCMs = oWorkTable.getTargetClassifierMaps ();
		if (lTargetCMs.size () == 0) return null;

		ClassifierMap oCM = (ClassifierMap) oWorkTable.getTargetClassifierMaps ()
				.get (0);
		List lTSs = oCM.getSteps ();
		if (lTSs.size () > 0) return (TransformationStep) lTSs.get (0);

		return null;
	}

	/** This function returns the next set of columns depending on whether this is an forward or backward analysis. */
	protected List getNextColumns (FeatureMap oFM) throws MdException,
			RemoteException
	{
		if (m_bForward)
			return oFM.getFeatureSources ();
		else
			return oFM.getFeatureTargets ();
	}

	/** This function returns the classifier maps that are associated with the table, in the direction of the analysis. */
	private List getClassifierMaps (Classifier oMetadata) throws MdException,
			RemoteException
	{
		if (m_bForward)
			return oMetadata.getSourceClassifierMaps ();
		else
			return oMetadata.getTargetClassifierMaps ();
	}

	/** This function returns the tables of the classifier map, in the direction of the analysis. */
	private List getClassifierTables (ClassifierMap oCM) throws MdException,
			RemoteException
	{
		if (m_bForward)
			return oCM.getClassifierTargets ();
		else
			return oCM.getClassifierSources ();
	}

	protected boolean isAddedAlready (Job oJob, TransformationStep oTS)
	{
		// Only the step decides; the job is not used.
		return super.isNodeModelAlreadyAdded (oTS);
	}

	public void moveDataToStore () throws MdException, RemoteException
	{
	}

	public String getHelpTopic ()
	{
		return "sometopic";
	}

	public String getHelpProduct ()
	{
		return "wdb";
	}

	@Override
	public void saveSettingsAndCleanUp ()
	{
		removeListeners ();
		// This undoes the count and the registration made in initialize, before the views and
		// layout are released.
		m_numPFDs--;
		m_vecPFDs.remove (this);
		try
		{
			cleanupViews (m_oMetadata.getObjectStore ());
		}
		catch (RemoteException re)
		{
			Workspace.handleRemoteException (re);
		}
		setPFDLayout (null);
		m_activeJob = null;
		myDefaultLocation = null;
		clear ();
		dispose ();
	}

	@Override
	public boolean closeAllChildFrames ()
	{
		return true;
	}

	protected MouseListener createMouseListener ()
	{
		return new cImpactMouseListener ();
	}

	/** Mouse listener that opens jobs or properties on double click and shows popups. */
	protected class cImpactMouseListener extends MouseAdapter
	{
		@Override
		public void mousePressed (MouseEvent e)
		{
			// The panel takes focus on every press, so later key strokes reach it.
			ImpactPFDPanel.this.requestFocusInWindow ();
			// Popups are checked on both press and release, because the popup trigger comes on
			// different events depending on the platform.
			if (e.isPopupTrigger ())
			{
				ImpactPFDPanel.this.handlePopupEvent (e);
			}
		}

		@Override
		public void mouseReleased (MouseEvent e)
		{
			// A double click acts only when exactly one primitive is selected. Transform nodes
			// open their job when a view supports it and otherwise show the properties. Table and
			// prototype nodes, including information map, feature and group nodes, show the
			// properties. Other nodes do nothing.
			if (e.getClickCount () == 2)
			{
				if (ImpactPFDPanel.this.getSelectionList ().getNumPrimitives () == 1)
				{
					if (!(ImpactPFDPanel.this.getSelectedPrimitives ()[0] instanceof WAPFDTableNode)
							&& !(ImpactPFDPanel.this.getSelectedPrimitives ()[0] instanceof WAPFDPrototypeNode))
					{
						if (ImpactPFDPanel.this.getSelectedPrimitives ()[0] instanceof WAPFDTransformNode)
						{
							try
							{
								ImpactPFDPanel.this.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
								WAPFDNode node = (WAPFDNode) ImpactPFDPanel.this.getSelectedPrimitives ()[0];
								CMetadata currentObj = node.getWAPFDNodeModel ()
										.getMetadataObject ((MdObjectStore) ImpactPFDPanel.this.m_oMetadata.getObjectStore ());
								TransformationStep stepObj = null;
								if (currentObj.getCMetadataType ().equals ("FeatureMap"))
								{
									TransformationStep oTs = ImpactPFDPanel.this.getStepFor ((FeatureMap) currentObj);
									// The step FQID is stored so that InitializeRunnableLaunchPFD
									// can show that step's properties in the opened job.
									ImpactPFDPanel.this.setTransformationStepFQID (oTs.getFQID ());
									stepObj = oTs;
								}
								else
								{
									ImpactPFDPanel.this.setTransformationStepFQID (currentObj.getFQID ());
									stepObj = (TransformationStep) currentObj;
								}
								// The step must have an activity with a job, or get(0) throws.
								TransformationActivity act = (TransformationActivity) stepObj.getActivities ().get (0);
								Job job = (Job) act.getJobs ().get (0);
								SimpleObject simpleJob = new SimpleObjectImpl (job.getName (), job.getFQID (),
										job.getCMetadataType (), job.getPublicType ());
								if (AppViewFactory.getInstance ().isOpenViewSupported (simpleJob))
								{
									ImpactPFDPanel.this.handleImpactViewJobAction ();
								}
								else
								{
									ImpactPFDPanel.this.handlePropertiesAction ();
								}
								ImpactPFDPanel.this.setCursor (Cursor.getDefaultCursor ());
							}
							catch (RemoteException re)
							{
								Workspace.handleRemoteException (re);
							}
							catch (MdException ex)
							{
								MessageUtil.displayMetadataExceptionMessage (ex, "Reading");
							}
							finally
							{
								ImpactPFDPanel.this.setCursor (Cursor.getDefaultCursor ());
							}
						}
					}
					else
					{
						ImpactPFDPanel.this.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
						ImpactPFDPanel.this.handlePropertiesAction ();
						ImpactPFDPanel.this.setCursor (Cursor.getDefaultCursor ());
					}
				}
			}
			else if (e.isPopupTrigger ())
			{
				ImpactPFDPanel.this.handlePopupEvent (e);
			}
			else
			{
				ImpactPFDPanel.this.updateActions (true);
			}
		}
	}

	public void handlePopupEvent (MouseEvent e)
	{
		// 1 means nothing is selected, so the canvas menu is shown. 3 means one node is selected,
		// so the node menu is shown. A single link leaves -1 and shows no menu, and a selection of
		// more than one returns before the actions are updated.
		int iCanShowPopup = -1;
		PFDPrimitive object = null;
		if (getSelectionList ().getNumPrimitives () == 0)
		{
			iCanShowPopup = 1;
		}
		else
		{
			if (getSelectionList ().getNumPrimitives () != 1)
			{
				return;
			}
			object = getSelectedPrimitives ()[0];
			if (object instanceof WAPFDNode)
			{
				iCanShowPopup = 3;
			}
		}
		updateActions (true);
		if (e.isPopupTrigger () && iCanShowPopup > -1)
		{
			switch (iCanShowPopup)
			{
				case 1:
					showCanvasPopupMenu (e);
					break;
				default:
					showNodePopupMenu ((WAPFDPrimitiveInterface) object, e);
					break;
			}
		}
	}

	protected void createActions ()
	{
		m_actImpactMenu = createImpactMenuAction ();
		m_actPopupMenu = createPopupMenuAction ();
		m_actColumnImpact = createColumnImpactAction ();
		m_actViewJob = createViewJobAction ();
		m_actProperties = createPropertiesAction ();
		m_actPrint = createPrintAction ();
		m_actPageSetup = createPageSetupAction ();
		m_actPrinttogif = createPrinttogifAction ();
		m_actZoomout = createZoomoutAction ();
		m_actZoomin = createZoominAction ();
		m_actZoomToFit = createZoomToFitAction ();
		m_actLayoutLeft = createLayoutLeftAction ();
		m_actLayoutRight = createLayoutRightAction ();
		m_actLayoutUp = createLayoutUpAction ();
		m_actLayoutDown = createLayoutDownAction ();
		m_actZoomCustom = createZoomCustomAction ();
		m_actZoom25 = createZoom25Action ();
		m_actZoom50 = createZoom50Action ();
		m_actZoom75 = createZoom75Action ();
		m_actZoom100 = createZoom100Action ();
		m_actZoom200 = createZoom200Action ();
		m_actViewData = createImpactViewDataAction ();
		m_actViewFile = createImpactViewFileAction ();
		m_vecZoomActions.add (m_actZoom200);
		m_vecZoomActions.add (m_actZoom100);
		m_vecZoomActions.add (m_actZoom75);
		m_vecZoomActions.add (m_actZoom50);
		m_vecZoomActions.add (m_actZoom25);
		m_vecZoomActions.add (m_actZoomToFit);
		m_vecZoomActions.add (m_actZoomCustom);
	}

	protected void updateActions (boolean bActive)
	{
		// Listeners hear about every update, including deactivation, before any action state
		// changes.
		fireSelectionChangedEvent ();
		try
		{
			if (!bActive)
			{
				m_actProperties.setEnabled (bActive);
				m_actViewJob.setEnabled (bActive);
				m_actViewData.setEnabled (bActive);
				m_actViewFile.setEnabled (bActive);
				m_actColumnImpact.setEnabled (bActive);
				return;
			}
			// Only a single selected node enables any object action. No selection, or more than
			// one, disables them all.
			if (getSelectionList ().getNumPrimitives () != 1)
			{
				m_actProperties.setEnabled (false);
				m_actViewJob.setEnabled (false);
				m_actColumnImpact.setEnabled (false);
				m_actViewData.setEnabled (false);
				m_actViewFile.setEnabled (false);
				return;
			}
			PFDPrimitive primitive = getSelectedPrimitives ()[0];
			WAPFDPrimitiveInterface object = (WAPFDPrimitiveInterface) primitive;
			// A selected link leaves the action states as they were.
			if (!(object instanceof WAPFDLink))
			{
				try
				{
					CMetadata oObject = ((WAPFDNode) object).getWAPFDNodeModel ()
							.getMetadataObject ((MdObjectStore) m_oMetadata.getObjectStore ());
					boolean bCanViewData = oObject.getCMetadataType ().equals ("PhysicalTable")
							|| oObject.getCMetadataType ().equals ("ExternalTable");
					boolean bCanViewFile = oObject.getCMetadataType ().equals ("ExternalTable");
					m_actColumnImpact.setEnabled (false);
					// Information map nodes are checked first because they are also prototype
					// nodes. They only offer properties.
					if (object instanceof cInformationMapWAPFDNode)
					{
						m_actProperties.setEnabled (true);
						m_actViewJob.setEnabled (false);
						m_actViewData.setEnabled (false);
						m_actViewFile.setEnabled (false);
						return;
					}
					// Step and other non-table nodes offer properties, plus view job when their
					// step belongs to a job that AppViewFactory can open.
					if (!(object instanceof WAPFDTableNode) && !(object instanceof WAPFDPrototypeNode))
					{
						m_actProperties.setEnabled (true);
						m_actViewData.setEnabled (false);
						Job job = null;
						boolean bCanViewJob = false;
						if (oObject.getCMetadataType ().equals ("TransformationStep"))
						{
							job = getJobFor ((TransformationStep) oObject);
						}
						else if (oObject.getCMetadataType ().equals ("FeatureMap"))
						{
							TransformationStep oTs = getStepFor ((FeatureMap) oObject);
							job = getJobFor (oTs);
						}
						if (job != null)
						{
							SimpleObject simpleJob = new SimpleObjectImpl (job.getName (), job.getFQID (),
									job.getCMetadataType (), job.getPublicType ());
							AppViewFactory appViewFactory = AppViewFactory.getInstance ();
							if (appViewFactory != null)
							{
								bCanViewJob = AppViewFactory.getInstance ().isOpenViewSupported (simpleJob);
							}
						}
						m_actViewJob.setEnabled (bCanViewJob);
						m_actViewFile.setEnabled (false);
						return;
					}
					// Table nodes offer properties and column impact, but cubes get no column
					// impact. View data is for physical and external tables, and view file for
					// external tables only.
					m_actProperties.setEnabled (true);
					m_actViewJob.setEnabled (false);
					m_actColumnImpact.setEnabled (!oObject.getCMetadataType ().equals ("Cube"));
					m_actViewData.setEnabled (bCanViewData);
					m_actViewFile.setEnabled (bCanViewFile);
					return;
				}
				catch (RemoteException re)
				{
					Workspace.handleRemoteException (re);
					return;
				}
				catch (MdException e)
				{
					MessageUtil.displayMetadataExceptionMessage (e, "Reading");
					return;
				}
			}
			return;
		}
		catch (PFDException ex2)
		{
			PFDPanel.displayPFDErrorMessage (ex2.getMessage ());
			return;
		}
	}

	protected WsAbstractAction createImpactMenuAction ()
	{
		return new cImpactMenuAction ();
	}

	protected WsAbstractAction createColumnImpactAction ()
	{
		return new cColumnImpactAction ();
	}

	protected WsAbstractAction createPropertiesAction ()
	{
		return new cImpactPropertiesAction ();
	}

	protected WsAbstractAction createViewJobAction ()
	{
		return new cImpactViewJobAction ();
	}

	protected WsAbstractAction createImpactViewDataAction ()
	{
		return new cImpactViewDataAction ();
	}

	protected WsAbstractAction createImpactViewFileAction ()
	{
		return new cImpactViewFileAction ();
	}

	/** Action of the impact menu; it does nothing when performed. */
	protected class cImpactMenuAction extends WsAbstractAction
	{
		static final long serialVersionUID = 1;

		public cImpactMenuAction ()
		{
			super (ImpactPFDPanel.bundle, "ImpactPFDPanel.Menu");
			setMenuSupportId ("impactmenu");
			setHidable (true);
		}

		@Override
		public void actionPerformed (ActionEvent e)
		{
		}
	}

	/** Action that lets the user pick a column of the selected table and shows its analysis. */
	protected class cColumnImpactAction extends WsAbstractAction
	{
		static final long serialVersionUID = 1;
		private DualListSelector m_dlsSelectColumns;
		private CollectionToListModelAdapter m_adpAvailableColumns;
		private CollectionToListModelAdapter m_adpSelectedColumns;
		private WAPropertyTab m_panAdditionalColumns;

		public cColumnImpactAction ()
		{
			super (ImpactPFDPanel.bundle, "ImpactPFDPanel.Column");
			setMenuSupportId ("displaycolumnsdeprecated");
			setHidable (true);
		}

		@Override
		public void actionPerformed (ActionEvent e)
		{
			PFDPrimitive[] aSelectedPrimitives = ImpactPFDPanel.this.getSelectedPrimitives ();
			if (aSelectedPrimitives.length > 0 && aSelectedPrimitives[0] instanceof WAPFDTableNode)
			{
				CMetadata mdo = ((WAPFDNode) aSelectedPrimitives[0]).getWAPFDNodeModel ()
						.getMetadataObject (ImpactPFDPanel.this.m_oMetadata);
				DataTable table = (DataTable) mdo;
				WAStandardDialog dlg = new WAStandardDialog (Workspace.getWorkspace (),
						ImpactPFDPanel.bundle.getString ("ImpactPFDPanel.ColumnImpactDialog.Title.txt"), true);
				dlg.setHelpButtonVisible (false);
				dlg.setResizable (true);
				try
				{
					createImpactColumnsPanel (table);
					dlg.setMainPanel (m_panAdditionalColumns);
					dlg.setPreferredSize (new Dimension (400, 400));
					dlg.show ();
					// A column is shown only when the dialog returns OK and one was picked. The
					// selector allows at most one target.
					if (dlg.getReturnValue () == WAStandardDialog.OK && m_adpSelectedColumns.getSize () > 0)
					{
						Column selectedColumn = (Column) m_adpSelectedColumns.getElementAt (0);
						SimpleObject simpleObj = new SimpleObjectImpl (selectedColumn.getName (),
								selectedColumn.getFQID (), selectedColumn.getCMetadataType (),
								selectedColumn.getPublicType ());
						AppViewFactory.getInstance ().showAnalysisView (simpleObj);
					}
					dlg.dispose ();
				}
				catch (RemoteException e1)
				{
					Workspace.handleRemoteException (e1);
				}
				catch (MdException e1)
				{
					MessageUtil.displayMetadataExceptionMessage (e1, "Reading");
				}
			}
		}

		private void createImpactColumnsPanel (DataTable table) throws MdException, RemoteException
		{
			AssociationList columns = table.getColumns ();
			ArrayList availableColumns = new ArrayList (columns);
			// The dialog's panel and list models are rebuilt each time it opens, with columns
			// sorted by name ignoring case.
			Collections.sort (availableColumns, new cColumnComparator ());
			ArrayList selectedColumns = new ArrayList ();
			m_dlsSelectColumns = new DualListSelector ();
			m_adpAvailableColumns = new CollectionToListModelAdapter ();
			m_adpSelectedColumns = new CollectionToListModelAdapter ();
			m_adpSelectedColumns.addListDataListener (new DualListener ());
			// Limits the target list to one column, which is then read at index 0.
			m_dlsSelectColumns.setTargetMaximumCount (1);
			m_dlsSelectColumns.setSourceLabel (ImpactPFDPanel.bundle.getString ("ImpactPFDPanel.source.txt"));
			m_dlsSelectColumns.getSourceComponent ()
					.setToolTipText (ImpactPFDPanel.bundle.getString ("ImpactPFDPanel.AvailableColumns.ToolTip.txt"));
			((JLabel) m_dlsSelectColumns.getSourceLabelComponent ())
					.setDisplayedMnemonic (ImpactPFDPanel.bundle.getString ("ImpactPFDPanel.AvailableColumns.mnem")
					.charAt (0));
			m_dlsSelectColumns.setTargetLabel (ImpactPFDPanel.bundle.getString ("ImpactPFDPanel.SelectedColumns.txt"));
			m_dlsSelectColumns.getTargetComponent ()
					.setToolTipText (ImpactPFDPanel.bundle.getString ("ImpactPFDPanel.SelectedColumns.ToolTip.txt"));
			((JLabel) m_dlsSelectColumns.getTargetLabelComponent ())
					.setDisplayedMnemonic (ImpactPFDPanel.bundle.getString ("ImpactPFDPanel.SelectedColumns.mnem")
					.charAt (0));
			m_panAdditionalColumns = new WAPropertyTab ();
			m_panAdditionalColumns.setLayout (new GridBagLayout ());
			m_dlsSelectColumns.setModel (m_adpAvailableColumns);
			m_dlsSelectColumns.setTargetModel (m_adpSelectedColumns);
			m_dlsSelectColumns.setTargetCellRenderer (new cListCellRenderer ());
			m_dlsSelectColumns.setSourceCellRenderer (new cListCellRenderer ());
			m_adpAvailableColumns.setModel (availableColumns);
			m_adpSelectedColumns.setModel (selectedColumns);
			m_panAdditionalColumns.add (m_dlsSelectColumns,
					new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));
		}

		private class DualListener implements ListDataListener
		{
			@Override
			public void contentsChanged (ListDataEvent e)
			{
				ImpactPFDPanel.this.setDataChanged (true);
			}

			@Override
			public void intervalAdded (ListDataEvent e)
			{
			}

			@Override
			public void intervalRemoved (ListDataEvent e)
			{
			}
		}

		/** Renders a column with the icon of its type. */
		private class cListCellRenderer extends DefaultListCellRenderer
		{
			static final long serialVersionUID = 1;

			@Override
			public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus)
			{
				try
				{
					super.getListCellRendererComponent (list, value, index, isSelected, cellHasFocus);
					WsCompoundIcon iconCompound = new WsCompoundIcon ();
					iconCompound.setIconGap (1);
					String sType = WsColumnMetadataUtil.convertColumnTypeToView (((Column) value).getSASColumnType ());
					iconCompound.addIcon (WsColumnMetadataUtil.getColumnViewTypeIcon (sType));
					if (iconCompound.getIconCount () == 0)
					{
						setIcon (null);
					}
					else
					{
						setIcon (iconCompound);
					}
					return this;
				}
				catch (RemoteException ex)
				{
					Workspace.handleRemoteException (ex);
					// After a remote failure the renderer still returns itself for that cell.
					return this;
				}
			}
		}
	}

	/** Compares columns by name, ignoring case. */
	public class cColumnComparator implements Comparator
	{
		@Override
		public int compare (Object first, Object second)
		{
			if (first instanceof Column && second instanceof Column)
			{
				Column column1 = (Column) first;
				Column column2 = (Column) second;
				try
				{
					return column1.getName ().compareToIgnoreCase (column2.getName ());
				}
				catch (RemoteException e)
				{
					Workspace.handleRemoteException (e);
					// A remote failure makes the two columns compare as equal, so sorting
					// continues.
					return 0;
				}
			}
			// Only Column objects may be compared; anything else throws.
			throw new IllegalArgumentException ();
		}
	}

	protected class cImpactPropertiesAction extends WsAbstractAction
	{
		static final long serialVersionUID = 1;

		public cImpactPropertiesAction ()
		{
			super (ImpactPFDPanel.bundle, "ImpactPFDPanel.Properties", true);
			setMenuSupportId ("Edit:Properties");
		}

		@Override
		public void actionPerformed (ActionEvent e)
		{
			ImpactPFDPanel.this.handlePropertiesAction ();
		}
	}

	/** Shows the properties of the object behind the selected node. */
	protected void handlePropertiesAction ()
	{
		MdObjectStore store = null;
		Workspace.getWorkspace ().setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
		try
		{
			// Cleared first so that a stale step FQID from an earlier selection is not carried
			// into a new job view.
			setTransformationStepFQID (null);
			if (getSelectedPrimitives ().length > 0)
			{
				WAPFDPrimitiveInterface primitive = (WAPFDPrimitiveInterface) getSelectedPrimitives ()[0];
				if (!(primitive instanceof WAPFDNode))
				{
					return;
				}
				WAPFDNode node = (WAPFDNode) primitive;
				CMetadata currentObj = node.getWAPFDNodeModel ()
						.getMetadataObject ((MdObjectStore) m_oMetadata.getObjectStore ());
				// The order of these checks matters. A transform node shows its job's properties.
				// A prototype shows its properties only if it is a generated transform, with a
				// warning first when jobs use it. A SASMessageQueue transformation shows its own
				// properties, and a group opens the group dialog.
				if (primitive instanceof WAPFDTransformNode)
				{
					TransformationStep stepObj = null;
					if (currentObj.getCMetadataType ().equals ("FeatureMap"))
					{
						TransformationStep oTs = getStepFor ((FeatureMap) currentObj);
						setTransformationStepFQID (oTs.getFQID ());
						stepObj = oTs;
					}
					else
					{
						stepObj = (TransformationStep) currentObj;
						setTransformationStepFQID (currentObj.getFQID ());
					}
					TransformationActivity act = (TransformationActivity) stepObj.getActivities ().get (0);
					Job job = (Job) act.getJobs ().get (0);
					SimpleObject iObjSimple = new SimpleObjectImpl (job.getName (), job.getFQID (), job.getCMetadataType (),
							job.getPublicType ());
					AppPropertiesDialogFactory.getInstance ().showPropertiesDialog (Workspace.getWorkspace (), iObjSimple);
					return;
				}
				if (currentObj instanceof Prototype)
				{
					SimpleObject simpleObj = new SimpleObjectImpl (currentObj.getName (), currentObj.getFQID (),
							currentObj.getCMetadataType (), ((Prototype) currentObj).getPublicType ());
					if (MacroPluginUtilities.isGeneratedTransform ((Prototype) currentObj))
					{
						boolean fIsUsed = MacroPluginUtilities.isPrototypeUsedInJobs ((Prototype) currentObj);
						if (fIsUsed)
						{
							MessageUtil.displayMessage (bundle.getString ("UsedPlugin.txt"), JOptionPane.WARNING_MESSAGE);
						}
						AppPropertiesDialogFactory.getInstance ()
								.showPropertiesDialog (Workspace.getWorkspace (), simpleObj);
					}
					return;
				}
				if (currentObj.getCMetadataType ().equals ("Transformation")
						&& ((TransformationImpl) currentObj).getTransformRole ().equalsIgnoreCase ("SASMessageQueue"))
				{
					SimpleObject simpleObj = new SimpleObjectImpl (currentObj.getName (), currentObj.getFQID (),
							currentObj.getCMetadataType (), ((Transformation) currentObj).getPublicType ());
					AppPropertiesDialogFactory.getInstance ().showPropertiesDialog (Workspace.getWorkspace (), simpleObj);
					return;
				}
				if (currentObj instanceof Group)
				{
					GroupPropertyDialog.showDialog ((Group) currentObj);
					return;
				}
				PrimaryType iObj = null;
				Object table;
				// Columns show their table, and feature maps show their step. Work tables show the
				// job of their first step. Anything else shows its own properties, and the
				// nothing-to-show message is reached only when the table or step found is null.
				if (currentObj instanceof Column)
				{
					table = ((Column) currentObj).getTable ();
				}
				else if (currentObj instanceof FeatureMap)
				{
					table = getStepFor ((FeatureMap) currentObj);
				}
				else
				{
					if (currentObj instanceof WorkTable)
					{
						iObj = getStepFor ((WorkTable) currentObj);
						setTransformationStepFQID (iObj.getFQID ());
						TransformationActivity act = (TransformationActivity) ((TransformationStep) iObj)
								.getActivities ().get (0);
						Job job = (Job) act.getJobs ().get (0);
						SimpleObject iObjSimple = new SimpleObjectImpl (job.getName (), job.getFQID (),
								job.getCMetadataType (), job.getPublicType ());
						AppPropertiesDialogFactory.getInstance ()
								.showPropertiesDialog (Workspace.getWorkspace (), iObjSimple);
						return;
					}
					table = (PrimaryType) currentObj;
				}
				if (table != null)
				{
					SimpleObject iObjSimple = new SimpleObjectImpl (((PrimaryType) table).getName (),
							((PrimaryType) table).getFQID (), ((PrimaryType) table).getCMetadataType (),
							((PrimaryType) table).getPublicType ());
					AppPropertiesDialogFactory.getInstance ().showPropertiesDialog (Workspace.getWorkspace (), iObjSimple);
					return;
				}
				MessageUtil.displayMessage (bundle.getString ("ImpactPFDPanel.nopropertysheet.txt"), JOptionPane.ERROR_MESSAGE);
			}
			return;
		}
		catch (MdException ex)
		{
			MessageUtil.displayMetadataExceptionMessage (ex, "Reading");
			return;
		}
		catch (RemoteException re)
		{
			Workspace.handleRemoteException (re);
			return;
		}
		finally
		{
			if (store != null)
			{
				try
				{
					store.dispose ();
				}
				catch (RemoteException e)
				{
					Workspace.handleRemoteException (e);
				}
			}
			// The cursor is reset on every path out of the method, including the early returns
			// above.
			Workspace.getWorkspace ().setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
		}
	}

	protected class cImpactViewJobAction extends WsAbstractAction
	{
		static final long serialVersionUID = 1;

		public cImpactViewJobAction ()
		{
			super (ImpactPFDPanel.bundle, "ImpactPFDPanel.ViewJob", 256);
			setIcon (AppIconFactory.getInstance ().getIconForAction ("Common:Open"));
			setMenuSupportId ("File:Open:SelectedObjects");
		}

		@Override
		public void actionPerformed (ActionEvent e)
		{
			ImpactPFDPanel.this.setTransformationStepFQID (null);
			ImpactPFDPanel.this.handleImpactViewJobAction ();
		}
	}

	/** Opens the job of the selected step node. */
	public void handleImpactViewJobAction ()
	{
		try
		{
			// The first selected primitive must be a WAPFDTransformNode; updateActions enables
			// this action only for non-table, non-prototype nodes.
			WAPFDTransformNode node = (WAPFDTransformNode) getSelectedPrimitives ()[0];
			TransformationStep stepObj = null;
			CMetadata obj = node.getWAPFDNodeModel ().getMetadataObject ((MdObjectStore) m_oMetadata.getObjectStore ());
			if (obj instanceof FeatureMap)
			{
				stepObj = getStepFor ((FeatureMap) obj);
			}
			else
			{
				stepObj = (TransformationStep) obj;
			}
			TransformationActivity act = (TransformationActivity) stepObj.getActivities ().get (0);
			Job job = (Job) act.getJobs ().get (0);
			SimpleObject simpleJob = new SimpleObjectImpl (job.getName (), job.getFQID (), job.getCMetadataType (),
					job.getPublicType ());
			if (AppViewFactory.getInstance ().isOpenViewSupported (simpleJob))
			{
				AppViewFactory.getInstance ().showOpenView (simpleJob);
			}
		}
		catch (MdException ex)
		{
			MessageUtil.displayMetadataExceptionMessage (ex, "Reading");
		}
		catch (RemoteException re)
		{
			Workspace.handleRemoteException (re);
		}
	}

	protected List getTransformationSteps (Transformation oTrans)
			throws MdException, RemoteException
	{
		if (m_bForward)
			return oTrans.getTransformationTargets ();
		else
			return oTrans.getTransformationSources ();
	}

	protected class cImpactViewDataAction extends PFDPanel.cViewDataAction
	{
		static final long serialVersionUID = 1;

		protected cImpactViewDataAction ()
		{
			super (ImpactPFDPanel.this);
		}

		@Override
		public void actionPerformed (ActionEvent e)
		{
			ImpactPFDPanel.this.handleImpactViewDataAction ();
		}
	}

	public void handleImpactViewDataAction ()
	{
		setTransformationStepFQID (null);
		if (getSelectedPrimitives ().length > 0)
		{
			WAPFDPrimitiveInterface primitive = (WAPFDPrimitiveInterface) getSelectedPrimitives ()[0];
			if (!(primitive instanceof WAPFDTableNode))
			{
				return;
			}
			WAPFDTableNode node = (WAPFDTableNode) primitive;
			try
			{
				CMetadata currentObj = node.getWAPFDNodeModel ()
						.getMetadataObject ((MdObjectStore) m_oMetadata.getObjectStore ());
				if (currentObj != null)
				{
					WsViewFactory.showView (currentObj, ViewDataView.class);
				}
			}
			catch (RemoteException re)
			{
				Workspace.handleRemoteException (re);
			}
		}
	}

	protected class cImpactViewFileAction extends PFDPanel.cViewFileAction
	{
		static final long serialVersionUID = 1;

		protected cImpactViewFileAction ()
		{
			super (ImpactPFDPanel.this);
		}

		@Override
		public void actionPerformed (ActionEvent e)
		{
			ImpactPFDPanel.this.handleImpactViewFileAction ();
		}
	}

	public void handleImpactViewFileAction ()
	{
		setTransformationStepFQID (null);
		if (getSelectedPrimitives ().length > 0)
		{
			WAPFDPrimitiveInterface primitive = (WAPFDPrimitiveInterface) getSelectedPrimitives ()[0];
			if (!(primitive instanceof WAPFDTableNode))
			{
				return;
			}
			try
			{
				WAPFDTableNode node = (WAPFDTableNode) primitive;
				CMetadata currentObj = node.getWAPFDNodeModel ()
						.getMetadataObject ((MdObjectStore) m_oMetadata.getObjectStore ());
				if (currentObj != null)
				{
					WsViewFactory.showView (currentObj, RawDataView.class);
				}
			}
			catch (RemoteException re)
			{
				Workspace.handleRemoteException (re);
			}
		}
	}

	protected void createNewPFD (CMetadata simpleJob)
	{
		String strMessage = bundle.getString ("LaunchPFDMetadataProgressIndicator.Msg.Message");
		String strTitle = bundle.getString ("LaunchPFDMetadataProgressIndicator.Msg.Title");
		String strCancel = bundle.getString ("LaunchPFDMetadataProgressIndicator.Msg.Cancel");
		OpRequestUI request = new OpRequestUI (Workspace.getWorkspace (), strMessage, strTitle, strCancel);
		request.setDelayBeforeProgressCancelDialog (0);
		request.setProgressShownOnStatusBar (false);
		// The launch runs through an operation request, and the debug line is logged only after
		// execute returns.
		request.execute (new InitializeRunnableLaunchPFD (simpleJob));
		Workspace.getDefaultLogger ().debug ("Finished waiting on launch");
	}

	public void setPanelLayoutDirection (int iDirection)
	{
		LayeredLayoutStrategy lls = getPFDLayout ();
		String strDirection = getLayoutDirectionString ();
		// The first call only creates and configures the layout, which should happen while the
		// populator runs. Later calls choose the reference node size from the direction.
		if (lls == null)
		{
			lls = PFDPanel.createDefaultLayoutStrategy ();
			lls.setNodePositionHonored (true);
			setPFDLayout (lls);
			lls.setGridHeight (99);
			lls.setGridWidth (99);
			lls.setLayerGridSpace (1.0);
			lls.setColumnGridSpace (0.0);
		}
		else if (iDirection != 2 && iDirection != 0)
		{
			// Down (1) and up (3) use wide, flat nodes.
			lls.setReferenceNodeSize (150, 40);
		}
		else
		{
			// Right (0) and left (2) use 130 by 60 nodes.
			lls.setReferenceNodeSize (130, 60);
		}
		lls.setFlowDirection (strDirection);
		// Change updates are turned off while the flow direction is reset. Setting the next
		// direction first and then the current one forces the current one to be applied again.
		// Example: direction 3 first sets direction 0, since (3 + 1) % 4 = 0, then sets 3.
		getModel ().disableChangeUpdate ();
		// Switch to another direction first so that the current one is applied again
		getModel ().setFlowDirection (getLayoutDirectionString ((iDirection + 1) % 4));
		getModel ().setFlowDirection (getLayoutDirectionString ());
		getModel ().enableChangeUpdate ();
		updateView ();
	}

	protected cImpactLauncher createImpactLauncher ()
	{
		return new cImpactLauncher ();
	}

	/** Bean used to hold the data that is used by a Feature node model */
	public class cFeaturePopulator extends cModelPopulator
	{
		/** should the impact diagram depict finer grains of information */
		private boolean fineGrain = false;
		/** Constructor */
		public cFeaturePopulator (boolean _fineGrain)
		{
			super ();
			this.fineGrain = _fineGrain;
		}
		/** moves the data of the object to view */
		@Override
		public void moveDataToView () throws MdException, RemoteException
		{
			this.addFeatureNode ((Feature) m_oMetadata, null);
		}
		/**
		   @throws com.ralnoro.metadata.remote.MdException MdException
		   @throws java.rmi.RemoteException Remote Exceptions
		   */
		@Override
		public void populateStore () throws MdException, RemoteException
		{
			this.populateStore (m_oMetadata);

		}

		/**
		   @param oMeta model object to init from Metadata
		   @throws com.ralnoro.metadata.remote.MdException MdException
		   @throws java.rmi.RemoteException Remote Exception
		   */
		public void populateStore (CMetadata oMeta) throws MdException,
				RemoteException
		{
			List lAssociations = new ArrayList ();
			StringBuffer sbTemplate = new StringBuffer(100);
			sbTemplate.append("<Templates>");

			if (m_bForward)
			{
				if (oMeta instanceof Feature) lAssociations.add ("SourceFeatureMaps");
				if (oMeta instanceof Group) lAssociations.add ("SourceTransformations");
			}
			else
			{
				if (oMeta instanceof Feature) lAssociations.add ("TargetFeatureMaps");
				if (oMeta instanceof Group) lAssociations.add ("TargetTransformations");
			}
			sbTemplate.append("</Templates>");

			int fFlags = 0x100|0x04|0x08;
			if (getUseDependentReposFlag ())
			{
				fFlags |= 0x4000 | 0x2000;
			}
			Workspace.getMdFactory ().getOMIUtil ().getMetadataAllDepths(oMeta, null, lAssociations,sbTemplate.toString (), fFlags);
		}

		/**
		   @param oFeature
		   @param nodePrevious
		   @throws MdException
		   @throws RemoteException
		   */
		private void addFeatureNode (Feature oFeature,
			WAPFDNodeModel nodePrevious) throws MdException, RemoteException
		{
			this.populateStore (oFeature);
			WAPFDNodeModel toTabModel =
					ImpactPFDPanel.this.getNodeModel (
						oFeature.getFQID ());

			if (toTabModel == null)
			{
				StringBuffer newString = new StringBuffer(100);
				newString.append(MetadataUtility.getObjectDisplayName(oFeature));

				// The parent name comes from the first group. If reading it fails for any reason,
				// the caption has no parent part.
				String parentName = "";
				try {
                    parentName =" ("+((CMetadata)oFeature.getGroups ().get (0)).getName ()+")";
				}catch (Exception e) {
                    e.printStackTrace ();
				}
				newString.append(parentName);
				toTabModel =
						new cFeatureWAPFDNodeModel(
							ImpactPFDPanel.this,
							oFeature);

				( (cFeatureWAPFDNodeModel)toTabModel).addNode (
						oFeature,
						newString.toString (), this.fineGrain);

				WAPFDNodeInterface viewNode =
						toTabModel.getViewNode ();

				if (nodePrevious != null)
				{
					if (ImpactPFDPanel.this.m_bForward)
					{
						new WAPFDLink (
							nodePrevious.getViewNode (),
							viewNode,
							ImpactPFDPanel.this);
					}
					else
					{
						new WAPFDLink (viewNode, nodePrevious.getViewNode (),
								ImpactPFDPanel.this);
					}
				}
				// Later nodes are linked from this new node rather than from the caller's node.
				nodePrevious = toTabModel;
			}else{
				// A feature that is already shown is linked again but not followed, which stops
				// cycles. With no previous node it is followed again from its existing node.
				if (nodePrevious != null)
				{
					if (ImpactPFDPanel.this.m_bForward)
					{
						new WAPFDLink (
							nodePrevious.getViewNode (),
							toTabModel.getViewNode (),
							ImpactPFDPanel.this);
					}
					else
					{
						new WAPFDLink (toTabModel.getViewNode (), nodePrevious.getViewNode (),
								ImpactPFDPanel.this);
					}
					return;
				}
			}

			// Fine grain follows mapped features one by one. Otherwise only the first group of
			// each mapped feature is shown, once per feature map.
			if (this.fineGrain)
			{
				// Follow the feature maps to the single features
				if (ImpactPFDPanel.this.m_bForward)
				{
					List members = oFeature.getSourceFeatureMaps ();
					for (int i=0;i < members.size ();i++ )
					{
						FeatureMap sourceTrans = (FeatureMap) members.get (i);
						List features = sourceTrans.getFeatureTargets ();
						for (int j=0; j < features.size (); j++)
						{
							this.addFeatureNode ((Feature) features.get (j), nodePrevious);
						}
					}
				}
				else
				{
					List members = oFeature.getTargetFeatureMaps ();
					for (int i=0;i < members.size ();i++ )
					{
						FeatureMap sourceTrans = (FeatureMap) members.get (i);
						List features = sourceTrans.getFeatureSources ();
						for (int j=0; j < features.size (); j++)
						{
							this.addFeatureNode ((Feature) features.get (j), nodePrevious);
						}
					}
				}
			}else // Shows the groups of the mapped features
			{
				if (ImpactPFDPanel.this.m_bForward)
				{
					List members = oFeature.getSourceFeatureMaps ();
					for (int i=0;i<members.size ();i++ )
					{
						FeatureMap sourceTrans = (FeatureMap) members.get (i);
						// The list removes repeated groups within one feature map only; the same
						// group from another map is caught by addGroupNode's existing-node check.
						List uniqueGroups = new ArrayList ();
						List features = sourceTrans.getFeatureTargets ();
						for (int j=0; j < features.size (); j++)
						{
							if (!uniqueGroups.contains (
									((Feature)features.get (j))
									.getGroups ().get (0)
								))
								uniqueGroups.add (
									((Feature)features.get (j))
									.getGroups ().get (0));
						}
						for (int j=0; j<uniqueGroups.size (); j++)
						{
							addGroupNode ((Group) uniqueGroups.get (j), nodePrevious);
						}
					}
				}
				else
				{
					List members = oFeature.getTargetFeatureMaps ();
					for (int i=0;i < members.size ();i++ )
					{
						FeatureMap sourceTrans = (FeatureMap) members.get (i);
						List features = sourceTrans.getFeatureSources ();
						List uniqueGroups = new ArrayList ();

						for (int j=0; j < features.size (); j++)
						{
							if (!uniqueGroups.contains (
									((Feature)features.get (j))
									.getGroups ().get (0)
								))
								uniqueGroups.add (
									((Feature)features.get (j))
									.getGroups ().get (0));
						}
						for (int j=0; j<uniqueGroups.size (); j++)
						{
							addGroupNode ((Group) uniqueGroups.get (j), nodePrevious);
						}
					}
				}
			}
		}
		/**
		   @param oGroup
		   @param nodePrevious
		   @throws MdException
		   @throws RemoteException
		   */
		private void addGroupNode (Group oGroup,
			WAPFDNodeModel nodePrevious) throws MdException, RemoteException
		{
			this.populateStore (oGroup);
			WAPFDNodeModel toTabModel =
					ImpactPFDPanel.this.getNodeModel (
						oGroup.getFQID ());

			if (toTabModel == null)
			{
				StringBuffer newString = new StringBuffer(100);
				newString.append(oGroup.getName ());

				toTabModel =
						new cGroupWAPFDNodeModel(
							ImpactPFDPanel.this,
							oGroup);

				( (cGroupWAPFDNodeModel)toTabModel).addNode (
						oGroup,
						newString.toString ());

				WAPFDNodeInterface viewNode =
						toTabModel.getViewNode ();

				if (nodePrevious != null)
				{
					if (ImpactPFDPanel.this.m_bForward)
					{
						new WAPFDLink (
							nodePrevious.getViewNode (),
							viewNode,
							ImpactPFDPanel.this);
					}
					else
					{
						new WAPFDLink (viewNode, nodePrevious.getViewNode (),
								ImpactPFDPanel.this);
					}
				}

				nodePrevious = toTabModel;
			}else{
				if (nodePrevious != null)
				{
					// Reaching an existing group from another group only adds a link.
					System.out.println ("nodePrevious is not null in addGroupNode");
					if (ImpactPFDPanel.this.m_bForward)
					{
						new WAPFDLink (
							nodePrevious.getViewNode (),
							toTabModel.getViewNode (),
							ImpactPFDPanel.this);
					}
					else
					{
						new WAPFDLink (toTabModel.getViewNode (), nodePrevious.getViewNode (),
								ImpactPFDPanel.this);
					}
					// An already shown group is not followed again, which prevents cycles
					return;
				}
			}

			// Every source transformation (forward) or target transformation (backward) of a group
			// must be a ClassifierMap whose targets or sources are Groups.
			if (ImpactPFDPanel.this.m_bForward)
			{
				List members = oGroup.getSourceTransformations ();
				for (int i=0;i < members.size ();i++ )
				{
					List targets = ((ClassifierMap) members.get (i)).getTransformationTargets ();
					for (int j=0; j < targets.size (); j++)
					{
						this.addGroupNode ((Group) targets.get (j), nodePrevious);
					}
				}
			}
			else
			{
				List members = oGroup.getTargetTransformations ();
				for (int i=0;i < members.size ();i++ )
				{
					List targets = ((ClassifierMap) members.get (i)).getTransformationSources ();
					for (int j=0; j < targets.size (); j++)
					{
						this.addGroupNode ((Group) targets.get (j), nodePrevious);
					}
				}
			}

		}
	}
	/** Populator that starts from a group. */
	public class cGroupPopulator extends cModelPopulator
	{
		/** Constructor */
		public cGroupPopulator ()
		{
			super ();

			// Creating this populator also replaces the workspace tree object.
			Workspace.getWorkspace ().setTreeObject (new WAdminTreeObject ());
		}
		/** This method moves the prepopulated object into the view */
		@Override
		public void moveDataToView () throws MdException, RemoteException
		{
			this.addGroupNode ((Group) m_oMetadata, null);
		}
		/** this helps to populate the metadata model
		 * @throws RemoteException */
		@Override
		public void populateStore () throws MdException, RemoteException
		{
			this.populateStore (m_oMetadata);
		}
		/** this helps to populate the metadata model
		 * @throws RemoteException */
		public void populateStore (CMetadata oMeta) throws MdException, RemoteException
		{
            List lAssociations = new ArrayList ();
            StringBuffer sbTemplate = new StringBuffer(100);
            sbTemplate.append("<Templates>");
			if (m_bForward)
			{
				lAssociations.add ("SourceTransformations");
			}
			else
			{
				lAssociations.add ("TargetTransformations");
			}
            sbTemplate.append("</Templates>");

			int fFlags = 0x100|0x04|0x08;
			if (getUseDependentReposFlag ())
			{
				fFlags |= 0x4000 | 0x2000;
			}
			Workspace.getMdFactory ().getOMIUtil ().getMetadataAllDepths(oMeta, null, lAssociations,sbTemplate.toString (), fFlags);
		}
		/**
		 * Any exception while following the classifier's maps is printed and ignored, so a broken
		 * map does not stop the rest of the group walk.
		 */
		private void processClassifier (Classifier oMetadata, Root prevStep)
		{
			try{
			List lCMs = getClassifierMaps (oMetadata);
			TransformationStep oldTS = null;
			for (int iCM=0;iCM<lCMs.size ();iCM++ ) {
				ClassifierMap oCM = (ClassifierMap) lCMs.get (iCM);
				List lTSs = oCM.getSteps ();
				if (lTSs.size () > 0)
				{
					TransformationStep oTS = (TransformationStep) lTSs.get (0);//Always takes the first step

					if (oldTS != null)
					{
						if (oTS.getFQID ().equals (oldTS.getFQID ()))
						{
							continue; // this one has been added already
						}
						else oldTS = null; // reset the old step
					}

					Job oJob = getJobFor (oTS);
					if (oJob != null)
					{
						boolean fVisited = addStepNodes (
							oJob,
							oTS,
							prevStep);
						if (fVisited)
						{
							if (oTS.getTransformations ().size () > 1)
							{
								oldTS = oTS; // this step happens to be part of multiple maps
								fVisited = false;
							}
							else
							{
								fVisited = false;
							}
						}
					}
				}
			}
			}catch (Exception e)
			{
                e.printStackTrace ();
			}
		}
		/**
		   @param oGroup
		   @param nodePrevious
		   @throws MdException
		   @throws RemoteException
		   */
		private void addGroupNode (Group oGroup,
			WAPFDNodeModel nodePrevious) throws MdException, RemoteException
		{
			this.populateStore (oGroup);
			WAPFDNodeModel toTabModel =
					ImpactPFDPanel.this.getNodeModel (
						oGroup.getFQID ());

			if (toTabModel == null)
			{
				toTabModel =
						new cGroupWAPFDNodeModel(
							ImpactPFDPanel.this,
							oGroup);

				( (cGroupWAPFDNodeModel)toTabModel).addNode (
						oGroup,
						null);

				WAPFDNode viewNode =
						toTabModel.getViewNode ();

				StringBuffer newString = new StringBuffer(100);
				newString.append(oGroup.getName ());
				viewNode.getLabel ().setText (newString.toString ());

				if (nodePrevious != null)
				{
					if (ImpactPFDPanel.this.m_bForward)
					{
						new WAPFDLink (
							nodePrevious.getViewNode (),
							viewNode,
							ImpactPFDPanel.this);
					}
					else
					{
						new WAPFDLink (viewNode, nodePrevious.getViewNode (),
								ImpactPFDPanel.this);
					}
				}
				nodePrevious = toTabModel;
			}else{
				if (nodePrevious != null)
				{
					if (ImpactPFDPanel.this.m_bForward)
					{
						new WAPFDLink (
							nodePrevious.getViewNode (),
							toTabModel.getViewNode (),
							ImpactPFDPanel.this);
					}
					else
					{
						new WAPFDLink (toTabModel.getViewNode (), nodePrevious.getViewNode (),
								ImpactPFDPanel.this);
					}

					// An already shown group is not followed again, which prevents cycles
					return;
				}
			}

			// A group backed by a table also follows that table's classifier maps. In a forward
			// analysis it also follows the table's non-InformationMap source transformations.
			Classifier tempClassifier = MetadataUtility.getTable(oGroup);
			if (tempClassifier != null)
			{
				this.processClassifier (tempClassifier, oGroup);
				if (ImpactPFDPanel.this.m_bForward)
				{
					List lSourceTrans = tempClassifier.getSourceTransformations ();
					for (int i = 0; i < lSourceTrans.size (); i++)
					{
						Transformation sourceTrans = (Transformation) lSourceTrans
							.get (i);
						if (!sourceTrans.getTransformRole ().equals ("InformationMap"))
							this.addInformationMaps (
								sourceTrans,
								oGroup);
					}
				}
			}
			if (ImpactPFDPanel.this.m_bForward)
			{
				List members = oGroup.getSourceTransformations ();
				for (int i=0;i < members.size ();i++ )
				{
					List targets = ((ClassifierMap) members.get (i)).getTransformationTargets ();
					for (int j=0; j < targets.size (); j++)
					{
						addGroupNode ((Group) targets.get (j), nodePrevious);
					}
				}
			}
			else
			{
				List members = oGroup.getTargetTransformations ();
				for (int i=0;i < members.size ();i++ )
				{
					List targets = ((ClassifierMap) members.get (i)).getTransformationSources ();
					for (int j=0; j < targets.size (); j++)
					{
						addGroupNode ((Group) targets.get (j), nodePrevious);
					}
				}
			}
		}

		/**
		   @param trans
		   @param oMetadata
		   @throws MdException
		   @throws RemoteException
		   */
		protected void addInformationMaps (Transformation trans,
			CMetadata oMetadata)
            throws MdException, RemoteException
		{
			this.addInformationMapNode (trans);

			new WAPFDLink (
				ImpactPFDPanel.this.getNodeModel (oMetadata.getFQID ()).getViewNode (),
				ImpactPFDPanel.this.getNodeModel (trans.getFQID ()).getViewNode (),
				ImpactPFDPanel.this);

			List lSourceTrans = trans.getSourceTransformations ();
			for (int i = 0; i < lSourceTrans.size (); i++)
            {
				Transformation sourceTrans = (Transformation) lSourceTrans.get (i);
				this.addInformationMaps (sourceTrans, trans); //go further in the model
			}
		}
		/*****
		 * This function adds the InformationMapNode using a model object.
		 * @param oMetadata the object that is operated on
		 * @return true or false depending upon whether or not it has been visited
		 * @throws MdException
		 * @throws RemoteException
		 */
		protected boolean addInformationMapNode (CMetadata oMetadata)
		    throws MdException, RemoteException
		{
			this.populateStore (oMetadata);
			WAPFDNodeModel toTabModel = getNodeModel (oMetadata.getFQID ());
			if (toTabModel == null)
            {
                StringBuffer sbCaption = new StringBuffer(oMetadata.getName ());
                sbCaption.append (getRepositoryNameAppendString (oMetadata));

                toTabModel = new cInformationMapWAPFDNodeModel(ImpactPFDPanel.this,oMetadata);

                ( (cInformationMapWAPFDNodeModel)toTabModel).addNode (oMetadata,
                    sbCaption.toString ());

				return false;
			}

				return true;
		}
		/** This adds the table node and follows the steps of its classifier maps
		   @param oMetadata the table
		   @param connectingNode the node to link the table to
		   @return the visited state of the last step
		   @throws MdException
		   @throws RemoteException
		   */
		protected boolean addJobNodes (Classifier oMetadata,
			WAPFDNode connectingNode) throws MdException, RemoteException
		{
			boolean fVisited = false;

			fVisited = addTableNode (
				oMetadata,
				null);

			if (connectingNode != null)
			{
				if (ImpactPFDPanel.this.m_bForward)
				{
					new WAPFDLink (
						connectingNode,
						ImpactPFDPanel.this.getNodeModel (
							oMetadata.getFQID ()).getViewNode (),
						ImpactPFDPanel.this);
				}
				else
				{
					new WAPFDLink (
						ImpactPFDPanel.this.getNodeModel (
							oMetadata.getFQID ()).getViewNode (),
						connectingNode,
						ImpactPFDPanel.this);
				}
			}
			if (ImpactPFDPanel.this.m_bForward)
			{
				List lSourceTrans = oMetadata.getSourceTransformations ();
				for (int i = 0; i < lSourceTrans.size (); i++)
				{
					Transformation sourceTrans = (Transformation) lSourceTrans
						.get (i);
					// Transformations with role InformationMap are skipped. This requires every
					// source transformation to have a non-null role.
					if (!sourceTrans.getTransformRole ().equals ("InformationMap"))
						this.addInformationMaps (
							sourceTrans,
							oMetadata);
				}
			}

			// An already drawn table is linked again, but its steps are not followed.
			if (fVisited) return false;
			List lCMs = ImpactPFDPanel.this.getClassifierMaps (oMetadata);
			TransformationStep oldTS = null;
			for (int iCM=0;iCM<lCMs.size ();iCM++ ) {
				ClassifierMap oCM = (ClassifierMap) lCMs.get (iCM);
				List lTSs = oCM.getSteps ();
				if (lTSs.size () > 0)
				{
					TransformationStep oTS = (TransformationStep) lTSs.get (0);//Always takes the first step

					if (oldTS != null)
					{
						if (oTS.getFQID ().equals (oldTS.getFQID ()))
						{
							continue; // this one has been added already
						}
						else oldTS = null; // reset the old step
					}

					Job oJob = getJobFor (oTS);
					if (oJob != null)
					{
						fVisited = addStepNodes (
							oJob,
							oTS,
							oMetadata);
						if (fVisited)
						{
							if (oTS.getTransformations ().size () > 1)
							{
								oldTS = oTS; // this step happens to be part of multiple maps
								fVisited = false;
							}
							else
							{
								fVisited = false;
							}
						}
					}
				}
			}
			return fVisited;
		}
		/** Adds the transformation node and follows its steps.
		   @param oMetadata a pre populated metadata object
		   @param connectingNode previous node that this one is just off of
		   @return the visited state of the last step
		   @throws MdException
		   @throws RemoteException
		   */
		protected boolean addJobNodes (Transformation oMetadata,
			WAPFDNode connectingNode) throws MdException, RemoteException
		{
			boolean fVisited = false;

			fVisited = addTransformationNode (
				oMetadata,
				null);

			if (connectingNode != null)
			{
				if (ImpactPFDPanel.this.m_bForward)
				{
					new WAPFDLink (
						connectingNode,
						ImpactPFDPanel.this.getNodeModel (
							oMetadata.getFQID ()).getViewNode (),
						ImpactPFDPanel.this);
				}
				else
				{
					new WAPFDLink (
						ImpactPFDPanel.this.getNodeModel (
							oMetadata.getFQID ()).getViewNode (),
						connectingNode,
						ImpactPFDPanel.this);
				}
			}
			if (fVisited) return false;
			List lTSs = ImpactPFDPanel.this.getTransformationSteps (oMetadata);
			for (int iTS=0; iTS<lTSs.size ();iTS++ )
			{
				TransformationStep oTS = (TransformationStep) lTSs.get (iTS);
				if (lTSs.size () > 0)
				{
					Job oJob = getJobFor (oTS);
					if (oJob != null)
					{
						fVisited = addStepNodes (
							oJob,
							oTS,
							oMetadata);
						if (fVisited)
						{
							if (oTS.getTransformations ().size () > 1)
							{
								fVisited = false;
							}
							else
							{
								fVisited = false;
							}
						}
					}
				}
			}
			return fVisited;

		}
		/** Adds the step node, links it to the previous object and follows the step.
		   @param oJob Job Metadata object
		   @param oTS  Transformation step object
		   @param prevStep The previous step to go off of
		   @return false
		   @throws MdException
		   @throws RemoteException
		   */
		protected boolean addStepNodes (Job oJob, TransformationStep oTS,
			Root prevStep) throws MdException, RemoteException
		{
			// An existing node model for the step means it was already drawn. It is not created
			// again, but its tables, transformations and precedences are still walked below.
			Object nodeModel = ImpactPFDPanel.this.getNodeModel (oTS.getFQID ());
			boolean fVisited = false;
			if (nodeModel == null)
			{
				if ((oTS.getTransformRole ().indexOf ("Loader") == -1))
				{
					if (oTS.getTransformations ().size () == 0)
						nodeModel = new WAPFDTransformComputeNodeModel (ImpactPFDPanel.this, oTS);
					else
						nodeModel = new WAPFDTransformNodeModel (ImpactPFDPanel.this, oTS);
                }
                else {
                    // Mark this as a TargetData step for special handling
                    nodeModel = new WAPFDTransformLoaderNodeModel (ImpactPFDPanel.this, oTS);
                }

				StringBuffer caption = new StringBuffer(100);
				caption.append (oJob.getName ());
				caption.append (bundle.getString (
						"Impactseparationchar.txt"));//$NON-NLS-1$
				caption.append(oTS.getName ());
				caption.append (getRepositoryNameAppendString (oTS));

				( (WAPFDTransformNodeModel) nodeModel).addNode (oTS,
						caption.toString ());
			}
			else
			{
				fVisited = true;
			}

			if (m_bForward)
			{
					// Forward: a step or other object before this one is linked to this step,
					// except when the previous object is a step whose transform role contains
					// "Loader". Any previous object that is not a TransformationStep is always
					// linked. A null prevStep never gets a link.
					if ((prevStep != null) && (prevStep instanceof TransformationStep) && (((TransformationStep)prevStep).getTransformRole ().indexOf ("Loader") == -1) || ((prevStep != null) && !(prevStep instanceof TransformationStep)))
					{
						new WAPFDLink (
							ImpactPFDPanel.this.getNodeModel (prevStep.getFQID ()).getViewNode (),
							( (WAPFDNodeModel) nodeModel).getViewNode (),
							ImpactPFDPanel.this);
					}
			}
			else
			{
				// Backward: the link goes from this step to the previous object. With a step as
				// prevStep, it is skipped when this step's own role contains "Loader". A previous
				// object that is not a step is always linked.
				if ((prevStep != null) && (prevStep instanceof TransformationStep) && (oTS.getTransformRole ().indexOf ("Loader") == -1)|| ((prevStep != null) && !(prevStep instanceof TransformationStep)))
				{
					new WAPFDLink (
							( (WAPFDNodeModel) nodeModel).getViewNode (),
							ImpactPFDPanel.this.getNodeModel (prevStep.getFQID ()).getViewNode (),
							ImpactPFDPanel.this);
				}

			}

			// Only the last of these assignments survives, and the method returns false in every
			// case. Callers cannot learn from the result whether the step was already shown.
			fVisited = this.addTableNodes (oTS);
			fVisited = this.addTransformationNodes (oTS);
			List lSPs = ImpactPFDPanel.this.getStepPrecedences (oTS);

			for (int i = 0; i < lSPs.size (); i++)
			{
				StepPrecedence oSP = (StepPrecedence) lSPs.get (i);
				List lTSs = ImpactPFDPanel.this.getTransformationSteps (oSP);

				// Several step pairs are never followed. Any pair where either step has role
				// IBMWSQWriter is skipped. So is a QueueWriter step paired with a QueueReader
				// step, in either order. Role names are compared ignoring case.
				if (lTSs.size () != 0)
				{
					TransformationStep nextUnknownStep = (TransformationStep) lTSs.get (0);

					// Find the next step that has transformations
					TransformationStep nextStep = findNextDataStep (nextUnknownStep);

					// Queue writers and the queue readers they feed are not followed
					if ((nextStep != null) &&
							!oTS.getTransformRole ().equalsIgnoreCase (QTRANSFORMROLE_WRITER1) &&
							!(oTS.getTransformRole ().equalsIgnoreCase (QTRANSFORMROLE_WRITER2) && nextStep.getTransformRole ().equalsIgnoreCase (QTRANSFORMROLE_READER)) &&
							!nextStep.getTransformRole ().equalsIgnoreCase (QTRANSFORMROLE_WRITER1) &&
							!(nextStep.getTransformRole ().equalsIgnoreCase (QTRANSFORMROLE_WRITER2) && oTS.getTransformRole ().equalsIgnoreCase (QTRANSFORMROLE_READER)))
					{
						fVisited = addStepNodes (oJob, nextStep, oTS);
						if (fVisited) fVisited = false;
					}
				}
			}

			return false;
		}
		/** This function adds the table node
		   @param oMetadata A prepopulated model object
		   @param column not used
		   @return true if the node was already in the chart
		   @throws MdException
		   @throws RemoteException
		   */
		protected boolean addTableNode (Classifier oMetadata, Column column)
				throws MdException, RemoteException
		{
			populateStore (oMetadata);
			WAPFDNodeModel toTabModel = getNodeModel (oMetadata.getFQID ());

			if (toTabModel == null)
			{
				toTabModel =
						new WAPFDTableNodeModel (
							ImpactPFDPanel.this,
							oMetadata);

				( (WAPFDTableNodeModel)toTabModel).addNode (oMetadata);
				WAPFDNode viewNode =
						toTabModel.getViewNode ();
				StringBuffer sbCaption =
						new StringBuffer(viewNode.getLabel ().getText ());
				sbCaption.append (getRepositoryNameAppendString (oMetadata));

				viewNode.getLabel ().setText (sbCaption.toString ());
				return false;
			}
			// Returns true when the table was already drawn, and then its caption is left
			// untouched.
			return true;
		}
		/** Adds the table nodes of the step
		   @param oTS Transformation Step Object
		   @return boolean true or false depending upon whether or not has been visited
		   @throws MdException
		   @throws RemoteException*/
		private boolean addTableNodes (TransformationStep oTS)
				throws MdException, RemoteException
		{
			boolean fVisited = false;

			List lCMs = oTS.getTransformations (); // list of ClassifierMaps

			for (int iCM = 0; iCM < lCMs.size (); iCM++)
			{
				ClassifierMap oCM = (ClassifierMap) lCMs.get (iCM);
				List lTargets = ImpactPFDPanel.this.getClassifierTables (oCM);
				for (int iTarget = 0; iTarget < lTargets.size (); iTarget++)
				{
					CMetadata oMetadata = (CMetadata) lTargets.get (iTarget);
					// Unlike the transformation populator, work tables are drawn here too.
					if (oMetadata.getCMetadataType ().equals ("PhysicalTable")
							|| oMetadata.getCMetadataType ().equals ("ExternalTable")
							|| oMetadata.getCMetadataType ().equals ("Cube")
							|| oMetadata.getCMetadataType ().equals ("WorkTable"))
					{
						populateStore (oMetadata);

						// Locate this object in the store, if it hasn't been added yet
						WAPFDNodeModel toTabModel = getNodeModel (oMetadata.getFQID ());
						if (toTabModel == null)
						{
							// It hasn't been added, so add it
							fVisited = this.addJobNodes (
									(Classifier) oMetadata,
									ImpactPFDPanel.this.getNodeModel (
											oTS.getFQID ()).getViewNode ());
						}
						else
						{
							// Link to the existing node instead of displaying it again
							if (ImpactPFDPanel.this.m_bForward)
							{
								new WAPFDLink (
										ImpactPFDPanel.this.getNodeModel (oTS.getFQID ()).getViewNode (),
										toTabModel.getViewNode (),
										ImpactPFDPanel.this);
							}
							else
							{
								new WAPFDLink (toTabModel.getViewNode (),
										ImpactPFDPanel.this.getNodeModel (oTS.getFQID ()).getViewNode (),
										ImpactPFDPanel.this);
							}
							fVisited = true;
						}
					}
				}
			}
			return fVisited;
		}
		/** This function adds the Transformation node.
		   @param oMetadata Transformation Object
		   @param column not used
		   @return true if the node was already in the chart
		   @throws MdException
		   @throws RemoteException
		   */
		protected boolean addTransformationNode (Transformation oMetadata,
			Column column)
            throws MdException, RemoteException
		{
			populateStore (oMetadata);
			WAPFDNodeModel toTabModel = getNodeModel (oMetadata.getFQID ());

			if (toTabModel == null)
			{
                // Transformations get a table node model in this populator.
                toTabModel = new WAPFDTableNodeModel (ImpactPFDPanel.this, oMetadata);

                ( (WAPFDTableNodeModel)toTabModel).addNode (oMetadata);
                WAPFDNode viewNode = toTabModel.getViewNode ();
                StringBuffer sbCaption = new StringBuffer(viewNode.getLabel ().getText ());
                sbCaption.append (getRepositoryNameAppendString (oMetadata));

                viewNode.getLabel ().setText (sbCaption.toString ());
				return false;
			}

			return true;
		}
		/** This function adds the transformations of a step.
		   @param oTS the transformation step object that is operated on
		   @return boolean true or false depending upon whether or not it already exists
		   @throws MdException
		   @throws RemoteException
		   */
		private boolean addTransformationNodes (TransformationStep oTS)
				throws MdException, RemoteException
		{
			boolean fVisited = false;

			List lTrans;
			if (ImpactPFDPanel.this.m_bForward)
				lTrans = oTS.getSourceTransformations ();
			else
				lTrans = oTS.getTargetTransformations ();

			for (int iTrans = 0; iTrans < lTrans.size (); iTrans++)
			{
				Transformation oTrans = (Transformation) lTrans.get (iTrans);
				// Locate this object in the store, if it hasn't been added yet
				WAPFDNodeModel toTabModel = getNodeModel (oTrans.getFQID ());
				if (toTabModel == null)
				{
					// It hasn't been added, so add it
					fVisited = this.addJobNodes (oTrans,
							ImpactPFDPanel.this.getNodeModel (oTS.getFQID ()).getViewNode ());
				}
				else
				{
					// Link to the existing node instead of displaying it again
					if (ImpactPFDPanel.this.m_bForward)
					{
						new WAPFDLink (
								ImpactPFDPanel.this.getNodeModel (oTS.getFQID ()).getViewNode (),
								toTabModel.getViewNode (),
								ImpactPFDPanel.this);
					}
					else
					{
						new WAPFDLink (toTabModel.getViewNode (),
								ImpactPFDPanel.this.getNodeModel (oTS.getFQID ()).getViewNode (),
								ImpactPFDPanel.this);
					}

					fVisited = true;
				}
			}

			return fVisited;
		}

		/**
		 * This function searches for the next step, in the direction of the analysis,
		 * that has transformations, starting with the given step.
		 */
		protected TransformationStep findNextDataStep (TransformationStep thisStep) throws MdException, RemoteException
		{
			// The given step is its own answer if it has transformations. Otherwise the search
			// moves on one step at a time until a step with transformations is found, or until a
			// step has no dependency in the direction of the analysis, which yields null.
			if (thisStep.getTransformations (false).size () > 0)
			{
				return thisStep;
			}

			StepPrecedence nextSP = null;
			TransformationStep nextStep = null;
			if (ImpactPFDPanel.this.m_bForward)
			{
				// Only the first dependency and its first step are followed, using the same
				// association pair that getStepPrecedences and getTransformationSteps use.
				// Branches after a step without transformations are therefore not explored.
				if (thisStep.getPredecessorDependencies ().size () == 0) return
					null;
				nextSP =
						(StepPrecedence) thisStep
								.getPredecessorDependencies ().get (0);
				nextStep =
						(TransformationStep) nextSP.getSuccessors ()
								.elementAt (0);
			}
			else
			{
				if (thisStep.getSuccessorDependencies ().size () == 0)
					return null;

				nextSP =
						(StepPrecedence) thisStep
								.getSuccessorDependencies ().get (0);

				nextStep =
						(TransformationStep) nextSP.getPredecessors ()
								.elementAt (0);
			}

			return findNextDataStep (nextStep);
		}
	}
	/**
	 * This utility method returns the step precedence objects of the
	 * transformation step, in the direction of the analysis.
	 * */
	private List getStepPrecedences (TransformationStep oTS)
			throws MdException, RemoteException
	{
		// Forward uses the predecessor dependencies and backward the successor ones.
		// getTransformationSteps must use the matching pair.
		if (m_bForward)
			return oTS.getPredecessorDependencies ();
		else
			return oTS.getSuccessorDependencies ();
	}

	/**
	 * Gets the transformation steps of the step precedence, in the direction of the analysis.
	 * @param oSP the StepPrecedence object
	 * @return the list of transformation steps
	 * @throws MdException
	 * @throws RemoteException
	 */
	private List getTransformationSteps (StepPrecedence oSP)
			throws MdException, RemoteException
	{
		if (m_bForward)
			return oSP.getSuccessors ();
		else
			return oSP.getPredecessors ();
	}

	/***
	 * Runs the populator to fill the panel.
	 */
	protected class cImpactLauncher implements Runnable
	{
		/** Creates a new instance of cImpactLauncher */
		public cImpactLauncher ()
		{
		}
		/** Moves the data of the populator associated with the panel into the view */
		@Override
		public void run ()
		{
			// Change updates stay off while the populator adds nodes, so the model is not
			// recomputed for each one. They are turned back on after either caught exception type,
			// and then colors, renderables and zoom are rebuilt once.
			ImpactPFDPanel.this.getModel ().disableChangeUpdate ();
			try
			{
				ImpactPFDPanel.this.m_mdlPopulator.moveDataToView ();
			}
			catch (MdException ex)
			{
				MessageUtil.displayMetadataExceptionMessage (ex, "Reading");
			}
			catch (RemoteException re)
			{
				Workspace.handleRemoteException (re);
			}
			ImpactPFDPanel.this.getModel ().enableChangeUpdate ();
			PFDPanel.updateAllPreferredColors ();
			ImpactPFDPanel.this.buildRenderables ();
			ImpactPFDPanel.this.updateZoom ();
		}
	}

	/**
	 * Opens the process view of a job and shows the properties of the
	 * selected transformation step, if there is one.
	 */
	protected class InitializeRunnableLaunchPFD implements Runnable
	{
		/** passed in object */
		CMetadata m_object;
		/**
		 * Creates a new instance of the InitializeRunnableLaunchPFD
		 * class.
		 * @param object the job to open
		 */
		public InitializeRunnableLaunchPFD (CMetadata object)
		{
			m_object = object;
		}
		@Override
		public void run ()
		{
			Workspace.getDefaultLogger ().debug ("Doing the launch");
			WsEditorOMAView view = JobTreeNode.showNewProcessView (m_object);

			// The step FQID stored by the property and job handlers picks the step whose
			// properties are shown in the newly opened job.
			if ((m_sTransformationStepFQID != null) &&
			     (m_sTransformationStepFQID.length ()>0))
			{
				WAPFDPropertyTab pfdTab = ((WAPFDEditorOMAView)view).getPFDTab ();
				PFDPanel pfdPanel = pfdTab.getPFDPanel ();
				pfdPanel.showTSProperties (m_sTransformationStepFQID);
			}
		}
	}
	/** Node model for features */
	public class cFeatureWAPFDNodeModel extends WAPFDPrototypeNodeModel
	{
		/** Object to be used by the WAPFDNodeModel. */
		protected CMetadata m_object = null;
		/** Constructor
		   @param parentPanel The parent pfdpanel
		   @param object the metadata object*/
		public cFeatureWAPFDNodeModel(PFDPanel parentPanel, CMetadata object)
		{
			super(parentPanel,object);
			m_object = object;
		}
		/**
		   @throws com.ralnoro.metadata.remote.MdException MdExceptions
		   @throws java.rmi.RemoteException Remote Exceptions*/
		public void addNode(Feature oObject, String strCaption, boolean fineGrain)
		    throws PFDException, MdException, RemoteException
		{
			m_object = oObject;

			ImageIcon icon = MetadataUtility.getObjectIcon(oObject);
            m_viewNode = new cFeatureWAPFDNode(
                new Point(0,0),
                icon, strCaption, this, m_parentPanel, oObject);
            ( (cFeatureWAPFDNode)m_viewNode).addNode();
   		}
   		/**
   		   @throws com.ralnoro.metadata.remote.MdException MdExceptions
   		   @throws java.rmi.RemoteException RemoteExceptions*/
		public void addNode(Group oObject, String strCaption, boolean fineGrain)
			throws PFDException, MdException, RemoteException
		{

			ImageIcon icon = MetadataUtility.getObjectIcon(oObject);
			m_viewNode = new cGroupWAPFDNode(
				new Point(0,0),
				icon, strCaption, this, m_parentPanel, oObject);
			( (cGroupWAPFDNode)m_viewNode).addNode();
   		}
	}
	/** Node that shows a feature */
	public class cFeatureWAPFDNode extends WAPFDPrototypeNode
	{
	  static final long serialVersionUID = 1;
	  /** the feature shown by this node */
	  private Feature feature = null;
	  /** Constructor
	     @param loc
	     @param image
	     @param sCaption
	     @param Model
	     @param parentPanel
	     @param _feature*/
	public cFeatureWAPFDNode(Point loc, ImageIcon image, String sCaption,
		WAPFDPrototypeNodeModel Model, PFDPanel parentPanel, Feature _feature)
	{
		super(loc, new Dimension(34,34),
			 2, image, sCaption, Model, parentPanel);

	      this.getDrawable().getPen().setLineWidth(3);
	      this.getDrawable().getPen().setColor(new Color(70,119,206));
		  this.getDrawable().getBrush().setColor(new Color(205, 218, 241));

		  this.feature = _feature;
	}

	/** @return returns the metadata object of this WAPFDNode */
	public CMetadata getMetadataObject ()
	{
		return this.feature;
	}

	}
	/** Node model for groups */
	public class cGroupWAPFDNodeModel extends WAPFDPrototypeNodeModel
	{
		/** Constructor
		   @param parentPanel The parent Panel
		   @param object the metadata object to use */
		public cGroupWAPFDNodeModel(PFDPanel parentPanel, CMetadata object)
		{
			super(parentPanel,object);
		}

		/** This function adds the new node to the model
		   @param oObject The group
		   @param strCaption the caption of the node
		   @throws com.ralnoro.metadata.remote.MdException MdExceptions
		   @throws java.rmi.RemoteException RemoteException */
		public void addNode(Group oObject, String strCaption)
			throws PFDException, MdException, RemoteException
		{
			ImageIcon icon = MetadataUtility.getObjectIcon(oObject);
			m_viewNode = new cGroupWAPFDNode(
				new Point(0,0), icon, strCaption, this, m_parentPanel, oObject);
			( (cGroupWAPFDNode)m_viewNode).addNode();
		}
	}
	/** Node that shows a group */
	public class cGroupWAPFDNode extends WAPFDPrototypeNode
	{
	  static final long serialVersionUID = 1;
	  /** a group */
	  private Group group = null;

	public cGroupWAPFDNode(Point loc, ImageIcon image, String sCaption,
		WAPFDPrototypeNodeModel Model, PFDPanel parentPanel, Group _group)
	{
		super(loc, new Dimension(34,34),
			  2, image, sCaption, Model, parentPanel);

	      this.getDrawable().getPen().setLineWidth(3);
	      this.getDrawable().getPen().setColor(new Color(70,119,206));
		  this.getDrawable().getBrush().setColor(new Color(205, 218, 241));

      this.group = _group;
	}

	/** @return returns the metadata object of this WAPFDNode */
	public CMetadata getMetadataObject ()
	{
		return this.group;
	}
	}
	/** Class that is used to create a node with an information map, cube or report icon.
	 */
	public class cInformationMapWAPFDNodeModel extends WAPFDPrototypeNodeModel
	{
		/** Constructor
		   @param panel The Parent PFDPanel
		   @param obj The Metadata object that we are using */
		public cInformationMapWAPFDNodeModel(PFDPanel panel, CMetadata obj)
		{
			super(panel, obj);
		}

		/** This function is responsible for adding the node to the PFD
		   @param oObject the Metadata Object that we are using
		   @param strCaption What the caption should say
		   @throws PFDException PFDException
		   @throws com.ralnoro.metadata.remote.MdException MdException
		   @throws java.rmi.RemoteException Remote Exceptions */
		@Override
		public void addNode(CMetadata oObject, String strCaption)
			throws PFDException, MdException, RemoteException
		{
			Icon icon =
					AppIconFactory.getInstance ().getIconForPublicType ("InformationMap");
	        // Groups and features described as "Cube" or "Report", ignoring case, get those icons.
	        // Everything else gets the information map icon.
	        if (oObject instanceof Group || oObject instanceof Feature)
	        {
	        	String sType = (oObject).getDesc ();
	        	if (sType.equalsIgnoreCase ("Cube"))
					icon = AppIconFactory.getInstance ().getIconForPublicType ("Cube");
				else if (sType.equalsIgnoreCase ("Report"))
					icon = AppIconFactory.getInstance ().getIconForPublicType ("Report");
	        }
			m_viewNode = new cInformationMapWAPFDNode(
				new Point(0,0), (ImageIcon) icon, strCaption, this, m_parentPanel);
			m_viewNode.addNode();
		}
	}
	/** Node with a blue rounded outline and a light blue fill. */
	public class cInformationMapWAPFDNode extends WAPFDPrototypeNode
	{
		static final long serialVersionUID = 1;

		/** Constructor
		   @param loc Its location on the screen
		   @param size Its Size
		   @param shape Its Shape
		   @param image The Image
		   @param sCaption Its caption
		   @param Model Its model
		   @param parentPanel Its parent panel */
		public cInformationMapWAPFDNode(Point loc, Dimension size, int shape, ImageIcon image,
			String sCaption, WAPFDNodeModel Model, PFDPanel parentPanel)
		{
			super(loc, size, shape, image, sCaption, Model, parentPanel);
		}

		/** Constructor
		   @param loc Location
		   @param image The Image
		   @param sCaption The Caption
		   @param Model Its model
		   @param parentPanel Its Parent Panel */
		public cInformationMapWAPFDNode(Point loc, ImageIcon image, String sCaption,
			WAPFDPrototypeNodeModel Model, PFDPanel parentPanel)
		{
			super(loc, new Dimension(34,34),
				  2, image, sCaption, Model, parentPanel);

			getDrawable().getPen().setLineWidth(3);
			getDrawable().getPen().setColor(new Color(70,119,206));
			getDrawable().getBrush().setColor(new Color(205, 218, 241));
		}
	}

	public void addSelectionChangedListener (WsSelectionChangedListener lsnr)
	{
		this.listenerList.add (WsSelectionChangedListener.class, lsnr);
	}
	public void removeSelectionChangedListener (WsSelectionChangedListener lsnr)
	{
		this.listenerList.remove (WsSelectionChangedListener.class, lsnr);
	}
	public Object[] getSelectedObjects ()
	{
		return this.m_aSelectedObjects;
	}
	private void fireSelectionChangedEvent ()
    {
		List lSelectedObjects = new ArrayList ();

		try
		{
			PFDPrimitive[] aSelectedPrimitives =
		          getSelectedPrimitives ();

			for (int iPrimitive = 0;
			     iPrimitive < aSelectedPrimitives.length;
			     iPrimitive++)
			{
				CMetadata mdo = null;

				// Only table, transform and prototype nodes contribute, and only when their object
				// is a PrimaryType. Links and other nodes are left out of the selection.
				if ((aSelectedPrimitives[iPrimitive] instanceof WAPFDTableNode) || (aSelectedPrimitives[iPrimitive] instanceof WAPFDTransformNode) || (aSelectedPrimitives[iPrimitive] instanceof WAPFDPrototypeNode))
				{
					mdo = ((WAPFDNode)aSelectedPrimitives[iPrimitive])
		                    .getWAPFDNodeModel ()
		                    .getMetadataObject (m_oMetadata);

					if (mdo instanceof PrimaryType)
					{
						SimpleObject obj = new SimpleObjectImpl (mdo.getName (),
		                    mdo.getFQID (),
		                    mdo.getCMetadataType (),
		                    ((PrimaryType)mdo).getPublicType ());

						lSelectedObjects.add (obj);
					}
				}
			}
		}
		catch (RemoteException ex)
		{
			Workspace.handleRemoteException (ex);
		}

        // The selection array is replaced before listeners are told. A remote failure keeps the
        // objects gathered up to that point.
        m_aSelectedObjects = lSelectedObjects.toArray ();

        WsSelectionChangedListener[] aListeners =
            this.listenerList.getListeners (
                WsSelectionChangedListener.class);

        if (aListeners.length == 0)
        {
            return;
        }

        WsSelectionChangedEvent ev = new WsSelectionChangedEvent (this);

        for (int iListener = 0; iListener < aListeners.length; iListener++)
        {
            aListeners[iListener].selectionChanged (ev);
        }
    }

	/**
	 * Returns true when the table was already drawn. Either way exactly one model is added to
	 * lFoundModel, which callers read at index 0.
	 */
	protected boolean addTableNodeToDiagram (Classifier oMetadata,
		Column column, List lFoundModel) throws MdException, RemoteException
	{
		WAPFDNodeModel toTabModel =
				getNodeModel (oMetadata.getFQID ());

		if (toTabModel == null)
		{
			Object o;
			if (oMetadata.getCMetadataType ().equals ("WorkTable"))
			{
				o =
						new WAPFDWorkTableNodeModel (
							ImpactPFDPanel.this,
							oMetadata);
			}
			else
				o =
				new WAPFDTableNodeModel (
					ImpactPFDPanel.this,
					oMetadata);

			( (WAPFDTableNodeModel)o).addNode (oMetadata);

			WAPFDNode viewNode =
					((WAPFDNodeModel)o).getViewNode ();

			StringBuffer sbCaption = new StringBuffer();
			if (column != null)
			{
				// Example: label "SALES", column "AMOUNT" and repository "Repo1" give
				// "SALES.AMOUNT (Repo1)".
				sbCaption.append(viewNode.getLabel ().getText ()+"."+column.getName ());
			}else
			{
				sbCaption.append(viewNode.getLabel ().getText ());
			}
			sbCaption.append (getRepositoryNameAppendString (oMetadata));

			viewNode.getLabel ().setText (sbCaption.toString ());

			lFoundModel.add (o);
			return false;
		}
		lFoundModel.add (toTabModel);
		return true;
	}

	protected boolean addTransformationStepNodeToDiagram (TransformationStep oMetadata,
		ClassifierMap map,
		Column column,
		List lFoundModel) throws MdException, RemoteException
	{
		WAPFDNodeModel toTabModel =
			getNodeModel (
				oMetadata.getFQID ());

		if (toTabModel == null)
		{
			toTabModel =
				new WAPFDTransformNodeModel (
					ImpactPFDPanel.this,
					oMetadata);

			( (WAPFDTransformNodeModel)toTabModel).addNode (
				oMetadata);

			WAPFDNode viewNode =
				toTabModel.getViewNode ();

			// The caption is prefixed with the job of the first activity. Example: job "J" and
			// label "S" give "J.S" plus the repository suffix. A step with no job keeps just its
			// label.
			String jobName = "";
			if (oMetadata.getActivities ().size () > 0)
			{
				TransformationActivity activity = (TransformationActivity) oMetadata.getActivities ().get (0);
				if (activity.getJobs ().size () > 0)
				{
					jobName =  ((Job) activity.getJobs ().get (0)).getName ();
				}
			}

			StringBuffer sbCaption = new StringBuffer();
			if (jobName.length () > 0)
			{
				sbCaption.append (jobName);
				sbCaption.append (".");
			}
			sbCaption.append (viewNode.getLabel ().getText ());
			sbCaption.append (getRepositoryNameAppendString (oMetadata));

			viewNode.getLabel ().setText (sbCaption.toString ());
			lFoundModel.add (toTabModel);
			return false;
		}
		lFoundModel.add (toTabModel);
		return true;
	}

	protected boolean addBIGroupNodeToDiagram (Group oMetadata, List lFoundModel) throws MdException, RemoteException
	{
		String objectType = "";
		String actualObjectMetadataID = "";
		// The first ActualObject property with a non-empty description supplies the id of the real
		// object. A group described as "Table" is looked up as a PhysicalTable, and any other
		// group by its own description.
		for (int i = 0; i < oMetadata.getProperties ().size (); i++)
		{
			Property property = (Property)oMetadata.getProperties ().get (i);
			if (property.getName ().equalsIgnoreCase ("ActualObject"))
			{
				if (property.getDesc ().length () > 0)
				{
					actualObjectMetadataID = property.getDesc ();
					if (oMetadata.getDesc ().equalsIgnoreCase ("Table"))
						objectType = "PhysicalTable";
					else objectType = oMetadata.getDesc ();
					break;
				}
			}
		}

		if (oMetadata.getDesc ().equalsIgnoreCase ("Table"))
		{
			Root oData =
				Workspace.getMdFactory ().getOMIUtil ().getMetadataAllDepths
					(
						(MdObjectStore)m_oMetadata.getObjectStore (),
						objectType,
						actualObjectMetadataID,
						null,
						null,
						null,
						0x08
				    );

	    	WAPFDNodeModel toTabModel =
				getNodeModel (
					oData.getFQID ());
		   if (toTabModel == null)
		   {
				// Only physical tables are added here. For another type the method returns false
				// and leaves lFoundModel empty.
				if (objectType.equalsIgnoreCase ("PhysicalTable"))
				{
					return this.addTableNodeToDiagram ((Classifier) oData, null, lFoundModel);
				}
				else return false;
		   }
		   else
		   {
				lFoundModel.add (toTabModel);
				return true;
		   }
		}
		// Non-table groups become information map nodes. A new node is not put in lFoundModel, so
		// callers look it up by FQID.
		WAPFDNodeModel toTabModel =
			getNodeModel (
				oMetadata.getFQID ());
		if (toTabModel == null)
		{
			return this.addInformationMapNodeToDiagram (oMetadata, null);
		}
		lFoundModel.add (toTabModel);
		return true;
    }

	protected boolean addTransformationNodeToDiagram (Transformation oMetadata,
		Column column) throws MdException, RemoteException
	{
		WAPFDNodeModel toTabModel = getNodeModel (oMetadata.getFQID ());
		if (toTabModel == null)
		{
			toTabModel =
					new WAPFDInformationNodeModel (
						ImpactPFDPanel.this,
						oMetadata);

			( (WAPFDTableNodeModel)toTabModel).addNode (oMetadata);
			WAPFDNode viewNode =
					toTabModel.getViewNode ();
			StringBuffer sbCaption =
					new StringBuffer(viewNode.getLabel ().getText ());
			sbCaption.append (getRepositoryNameAppendString (oMetadata));

			viewNode.getLabel ().setText (sbCaption.toString ());
			return false;
		}

		return true;
	}

	protected boolean addInformationMapNodeToDiagram (CMetadata oMetadata, CMetadata oOwningObject)
		throws MdException, RemoteException
	{
		WAPFDNodeModel toTabModel = getNodeModel (oMetadata.getFQID ());
		if (toTabModel == null)
		{
			// Example: feature "F" owned by "G" in "Repo1" gives "F.G (Repo1)". Without an owner
			// it is "F (Repo1)".
			StringBuffer sbCaption = new StringBuffer(oMetadata.getName ());

			if (oOwningObject != null)
				sbCaption.append ("." + oOwningObject.getName ());

			sbCaption.append (getRepositoryNameAppendString (oMetadata));

            toTabModel = new cInformationMapWAPFDNodeModel(ImpactPFDPanel.this,oMetadata);

            ( (cInformationMapWAPFDNodeModel)toTabModel).addNode (oMetadata,
                sbCaption.toString ());

			return false;
		}

		return true;
	}

	protected boolean addBIFeatureNodeToDiagram (CMetadata oMetadata)
		throws MdException, RemoteException
	{

		WAPFDNodeModel toTabModel = getNodeModel (oMetadata.getFQID ());
		if (toTabModel == null)
		{
			StringBuffer sbCaption = new StringBuffer(oMetadata.getName ());
			sbCaption.append (getRepositoryNameAppendString (oMetadata));

            toTabModel = new cInformationMapWAPFDNodeModel(ImpactPFDPanel.this,oMetadata);

            ( (cInformationMapWAPFDNodeModel)toTabModel).addNode (oMetadata,
                sbCaption.toString ());

			return false;
		}
		return true;
	}

	@Override
	public void populateStore () throws MdException, RemoteException
	{
	}
}
