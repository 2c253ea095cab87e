/*
 * Lets the user pick, from a single-selection list, which deployed component a named service
 * points to, and writes that choice back to the service. Candidates are found in two steps. First
 * the code walks from the given deployed component through its trees and their ancestor trees to
 * software components. Then it walks down through those components' trees and subtrees, keeping
 * only members that Service.isService accepts. moveDataToView fills the list and records the
 * service's current component as the baseline. The list's selection listener flags a change
 * against that baseline and shows the chosen component's id and description, and moveDataToStore
 * writes the selection and notifies listeners.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Lays out one column: a prompt (new view only), the candidate list and an id/description panel;
 * the view type given at construction decides both the prompt text and whether the prompt is
 * added.
 */
public class SelectNamedComponentPropertyTab extends WAPropertyTab
{
	private static final long		serialVersionUID			= 3978705107946714161L;
	
	/**
	 * Property name carried by the PropertyChangeEvent that moveDataToStore fires when a changed
	 * selection is stored.
	 */
	public static final String		PROPERTYCHANGE_PROPERTYNAME	= "NamedService.NamedComponent";
	private static final int		TEXTAREA_DESC_COLS			= 40;
	private static final int		TEXTAREA_DESC_ROWS			= 5;
	private static final int		NUM_COLUMNS					= 40;
	
	/**
	 * Listeners notified by moveDataToStore; as a set it holds a listener added twice only once,
	 * and null is never added.
	 */
	private final Set<PropertyChangeListener>	_propertyChangeListeners	= new HashSet<PropertyChangeListener>(1);
	
	/**
	 * List index of the service's component when the list was last filled, or -1 if it had none or
	 * it was not listed; the selection listener compares the current index against it to decide
	 * whether data changed.
	 */
	int								_origSelIndex				= -1;
	/**
	 * Component the service pointed to when the list was last filled; sent as the old value of the
	 * change event.
	 */
	private transient DeployedComponent	_origNamedComponent;
	
	private int							_viewType;
	private WATextArea							_promptTextArea;
	JList								_namedComponentsJList;
	/**
	 * Holds only DeployedComponent entries and presents each by name.
	 */
	NamedComponentListModel				_namedComponentsListModel	= new NamedComponentListModel();
	private WATextArea							_idTextArea;
	private WATextArea							_descTextArea;
	/**
	 * Starting point of the candidate search in getAllNamedComponents; never null after
	 * construction.
	 */
	private transient DeployedComponent			_deployedComponent;
	private transient com.ralnoro.metadata.remote.NamedService	_namedService;
	
	public SelectNamedComponentPropertyTab(com.ralnoro.metadata.remote.NamedService namedService,
		DeployedComponent deployedComponent, int viewType)
	{
		// Delegates with a tab label read under the default-label key.
		this(namedService, deployedComponent, viewType,
			RB.getStringResource("SelectNamedComponentPropertyTab.defaultTabLabel.txt"));
	}
	
	public SelectNamedComponentPropertyTab(com.ralnoro.metadata.remote.NamedService namedService,
		DeployedComponent deployedComponent, int viewType, String tabLabel)
	{
		// Both setters reject null before any widget exists; _viewType must be set before
		// initialize because it picks the prompt, and initialize must run before layoutWidgets,
		// which adds the widgets it creates.
		this.setName(tabLabel);
		setNamedService(namedService);
		setDeployedComponent(deployedComponent);
		_viewType = viewType;
		
		initialize();
		layoutWidgets();
		
		setHelpProduct(HelpKeys.get("p.services.help"));
		setHelpTopic(HelpKeys.get("t.spec_named_component.help"));
	}
	
	private final void setDeployedComponent(DeployedComponent deployedComponent)
	{
		if (deployedComponent == null)
		{
			throw new IllegalArgumentException(RB
				.getStringResource("IllegalArgument.specifyDeployedComponent.ex.txt"));
		}
		
		_deployedComponent = deployedComponent;
	}
	
	private final void setNamedService(com.ralnoro.metadata.remote.NamedService namedService)
	{
		if (null == namedService)
		{
			throw new IllegalArgumentException(RB
				.getStringResource("IllegalArgument.specifyNamedService.ex.txt"));
		}
		
		_namedService = namedService;
	}
	
	/**
	 * true copies the list selection into the service, false refills the list from the service; it
	 * always returns true and lets exceptions from either side propagate.
	 */
	public boolean doDataExchange(boolean isExchangeFromViewToModel) throws MdException, RemoteException
	{
		if (isExchangeFromViewToModel)
		{
			moveDataToStore();
		}
		else
		{
			moveDataToView();
		}
		
		return true;
	}
	
	@Override
	public final void moveDataToStore() throws MdException, RemoteException
	{
		try
		{
			// Nothing is written or fired unless the selection listener flagged a change; e.g.
			// with baseline index 2, picking 4 stores the component at 4, while picking 2 again
			// stores nothing.
			if (hasDataChanged())
			{
				int selIndex = _namedComponentsJList.getSelectedIndex();
				// No selection (-1) stores null, clearing the service's named component.
				DeployedComponent namedComponent = (selIndex > -1) ? _namedComponentsListModel
					.getDeployedComponent(selIndex) : null;
				_namedService.setNamedComponent(namedComponent);
				if (!_propertyChangeListeners.isEmpty())
				{
					// The event is built only when someone listens; its old value is the component
					// at load time and its new value the one just stored.
					PropertyChangeEvent propertyChangeEvent = new PropertyChangeEvent(this,
						PROPERTYCHANGE_PROPERTYNAME, _origNamedComponent, namedComponent);
					for (PropertyChangeListener listener : _propertyChangeListeners)
						listener.propertyChange(propertyChangeEvent);
				}
			}
		}
		catch (IllegalArgumentException ex1)
		{
			// Rejections from the service's setter reach callers as MdException.
			throw new MdException(ex1);
		}
		
		// In the edit view the service's metadata is updated even when the selection did not
		// change.
		if ((_viewType == ViewType.TYPE_EDIT)
			&& (_namedService != null))
		{
			_namedService.updateMetadataAll();
		}
	}
	
	public final void moveDataToView() throws MdException, RemoteException
	{
		if (_namedService != null)
		{
			populateList();
		}
	}
	
	/**
	 * Rebuilds the list from scratch and then selects the service's current component; returns
	 * true once rebuilt, false only without a service.
	 */
	private final boolean populateList() throws MdException, RemoteException
	{
		boolean isOK = false;
		
		if (_namedService != null)
		{
			// The candidates arrive in a HashSet, so list order is the set's iteration order, not
			// a sorted one.
			Set allNamedComponents = getAllNamedComponents();
			
			// Old entries are removed first so repeated calls do not accumulate duplicates.
			_namedComponentsListModel.removeAllElements();
			
			for (Iterator iter = allNamedComponents.iterator(); iter.hasNext();)
			{
				Object object = iter.next();
				if (object instanceof DeployedComponent)
				{
					DeployedComponent directoryTree = (DeployedComponent) object;
					_namedComponentsListModel.addElement(directoryTree);
				}
			}
			
			DeployedComponent associatedNamedComponent = _namedService.getNamedComponent();
			selectAssociatedNamedComponent(associatedNamedComponent);
			
			isOK = true;
		}
		
		return isOK;
	}
	
	@Override
	public final void addPropertyChangeListener(PropertyChangeListener propertyChangeListener)
	{
		if (propertyChangeListener != null)
		{
			_propertyChangeListeners.add(propertyChangeListener);
		}
	}
	
	@Override
	public final void removePropertyChangeListener(PropertyChangeListener propertyChangeListener)
	{
		if (propertyChangeListener != null)
		{
			_propertyChangeListeners.remove(propertyChangeListener);
		}
	}
	
	/**
	 * Matches by FQID, so an entry with the same id is selected even if it is a different object.
	 */
	private final void selectAssociatedNamedComponent(DeployedComponent namedComponent) throws MdException
	{
		try
		{
			int selIndex = -1;
			// The baseline component is recorded whether or not it is found in the list.
			_origNamedComponent = namedComponent;
			if (namedComponent != null)
			{
				int numNamedComponents = _namedComponentsListModel.size();
				String namedComponentId = namedComponent.getFQID();
				NamedComponentListModel namedComponentListModel = _namedComponentsListModel;
				for (int i = 0; i < numNamedComponents; ++i)
				{
					// Entries are matched by their FQID.
					DeployedComponent deployedComponent = namedComponentListModel.getDeployedComponent(i);
					if (namedComponentId.equals(deployedComponent.getFQID()))
					{
						selIndex = i;
						break;
					}
				}
			}
			// Left at -1 when there is no associated component or it is not in the list.
			_origSelIndex = selIndex;
			// _origSelIndex is set before selecting so the selection event this triggers reports
			// no change; that listener also fills the id and description fields.
			_namedComponentsJList.setSelectedIndex(selIndex);
			
			// Read back from the list and kept in final locals because the anonymous Runnable may
			// only use final local variables.
			final int theSelIndex = _namedComponentsJList.getSelectedIndex();
			final JList jList = _namedComponentsJList;
			// Scrolling the selected cell into view is queued on the event thread behind already
			// pending events, and happens only when something is selected.
			EventQueue.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					if (theSelIndex > -1)
					{
						Rectangle rectangle = jList.getCellBounds(theSelIndex, theSelIndex);
						jList.scrollRectToVisible(rectangle);
					}
				}
			});
		}
		catch (RemoteException ex1)
		{
			throw new MdException(ex1);
		}
	}
	
	/**
	 * First collects software components reachable from _deployedComponent, then gathers service
	 * components below each; the set holds no duplicates, so a service found under two software
	 * components appears once.
	 */
	private final Set getAllNamedComponents()
	{
		Set namedComponents = new HashSet(5);
		
		if (_deployedComponent != null)
		{
			Set softwareComponents = new HashSet(5);
			getServiceDeployments(softwareComponents, _deployedComponent);
			for (Iterator iter = softwareComponents.iterator(); iter.hasNext();)
			{
				Object object = iter.next();
				if (object instanceof com.ralnoro.metadata.remote.SoftwareComponent)
				{
					com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = (com.ralnoro.metadata.remote.SoftwareComponent) object;
					getNamedComponents(namedComponents, softwareComponent);
				}
			}
		}
		
		return namedComponents;
	}
	
	/**
	 * Adds to serviceDeployments and returns that same set. A DeployedComponent recurses into each
	 * of its trees; a Tree first recurses into its parent, so every ancestor's software components
	 * are included, then adds its own; a SoftwareComponent adds itself. Upward recursion stops at
	 * a null parent via the null check, and trees sharing an ancestor revisit it harmlessly.
	 */
	private final Set getServiceDeployments(Set serviceDeployments, Root root)
	{
		if (root != null)
		{
			try
			{
				if (root instanceof DeployedComponent)
				{
					DeployedComponent deployedComponent = (DeployedComponent) root;
					for (Iterator iter = deployedComponent.getTrees().iterator(); iter.hasNext();)
					{
						Object object = iter.next();
						if (object instanceof com.ralnoro.metadata.remote.Tree)
						{
							getServiceDeployments(serviceDeployments, (com.ralnoro.metadata.remote.Tree) object);
						}
					}
				}
				else if (root instanceof com.ralnoro.metadata.remote.Tree)
				{
					com.ralnoro.metadata.remote.Tree tree = (com.ralnoro.metadata.remote.Tree) root;
					com.ralnoro.metadata.remote.Tree parentTree = tree.getParentTree();
					getServiceDeployments(serviceDeployments, parentTree);
					for (Iterator iter = tree.getSoftwareComponents().iterator(); iter.hasNext();)
					{
						Object object = iter.next();
						if (object instanceof com.ralnoro.metadata.remote.SoftwareComponent)
						{
							com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = (com.ralnoro.metadata.remote.SoftwareComponent) object;
							serviceDeployments.add(softwareComponent);
						}
					}
				}
				else if (root instanceof com.ralnoro.metadata.remote.SoftwareComponent)
				{
					serviceDeployments.add(root);
				}
			}
			catch (MdException mdExcep)
			{
				// A metadata or remote failure shows a message and keeps what was gathered so far
				// instead of throwing.
				MessageUtil.displayMessage(mdExcep.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			}
			catch (RemoteException remExcep)
			{
				MessageUtil.displayRemoteExceptionMessage(remExcep);
			}
		}
		
		return serviceDeployments;
	}
	
	/**
	 * A SoftwareComponent recurses into its software trees; a Tree adds each member
	 * DeployedComponent that Service.isService accepts and then recurses into its subtrees; other
	 * Root kinds add nothing.
	 */
	private final Set getNamedComponents(Set namedComponents, Root root)
	{
		if (root != null)
		{
			try
			{
				if (root instanceof com.ralnoro.metadata.remote.SoftwareComponent)
				{
					com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = (com.ralnoro.metadata.remote.SoftwareComponent) root;
					for (Iterator iter = softwareComponent.getSoftwareTrees().iterator(); iter.hasNext();)
					{
						Object object = iter.next();
						if (object instanceof com.ralnoro.metadata.remote.Tree)
						{
							getNamedComponents(namedComponents, (com.ralnoro.metadata.remote.Tree) object);
						}
					}
				}
				else if (root instanceof com.ralnoro.metadata.remote.Tree)
				{
					com.ralnoro.metadata.remote.Tree tree = (com.ralnoro.metadata.remote.Tree) root;
					for (Iterator iter = tree.getMembers().iterator(); iter.hasNext();)
					{
						Object object = iter.next();
						if (object instanceof DeployedComponent)
						{
							DeployedComponent deployedComponent = (DeployedComponent) object;
							// isService can throw MdException, which ends this tree's walk at the
							// catch below with earlier finds kept.
							if (Service.isService(deployedComponent))
							{
								namedComponents.add(deployedComponent);
							}
						}
					}
					
					for (Iterator iter = tree.getSubTrees().iterator(); iter.hasNext();)
					{
						Object object = iter.next();
						if (object instanceof com.ralnoro.metadata.remote.Tree)
						{
							getNamedComponents(namedComponents, (com.ralnoro.metadata.remote.Tree) object);
						}
					}
				}
			}
			catch (MdException mdExcep)
			{
				MessageUtil.displayMessage(mdExcep.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			}
			catch (RemoteException remExcep)
			{
				MessageUtil.displayRemoteExceptionMessage(remExcep);
			}
		}
		
		return namedComponents;
	}
	
	@Override
	public boolean validateData()
	{
		// Any selection, including none, is accepted.
		return true;
	}
	
	public void onNext()
	{
	}
	
	public void onBack()
	{
	}
	
	/**
	 * The selection listener installed here is what marks the tab changed and keeps the id and
	 * description fields in step with the list.
	 */
	@Override
	protected final void initialize()
	{
		try
		{
			// The prompt is created in every view; only the new view gives it text and lays it
			// out.
			if (_viewType == ViewType.TYPE_NEW)
			{
				String prompt = RB.getStringResource("SelectNamedComponentPropertyTab.wizardPrompt.txt");
				_promptTextArea = new WATextArea(prompt, 1, NUM_COLUMNS);
			}
			else
			{
				_promptTextArea = new WATextArea("", 1, NUM_COLUMNS);
			}
			_promptTextArea.setBehavior(1);
			_promptTextArea.setLineWrap(true);
			_promptTextArea.setWrapStyleWord(true);
			
			_namedComponentsJList = new JList();
			// Single selection only.
			_namedComponentsJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_namedComponentsJList.setModel(_namedComponentsListModel);
			_namedComponentsJList.addListSelectionListener(new ListSelectionListener()
			{
				@Override
				public final void valueChanged(ListSelectionEvent event)
				{
					// Intermediate events while the selection is adjusting are ignored; only the
					// settled selection counts.
					if (!event.getValueIsAdjusting())
					{
						int selIndex = _namedComponentsJList.getSelectedIndex();
						// The value really has changed iff the original selection index is not equal to the current.
						boolean hasChanged = (_origSelIndex != selIndex);
						setDataChanged(hasChanged);
						// Clearing the selection (-1) blanks the id and description fields.
						DeployedComponent deployedComponent = (selIndex > -1) ? _namedComponentsListModel
							.getDeployedComponent(selIndex) : null;
						try
						{
							setNamedComponent(deployedComponent);
						}
						catch (MdException mdExcep)
						{
							// A failure reading the component's id or description is only logged;
							// the selection itself stands.
							Logger.getLogger(SelectNamedComponentPropertyTab.class).error(
								RB.getStringResource("SelectNamedComponentPropertyTab.setNamedComponent.ex.txt"),
								mdExcep);
						}
					}
				}
			});
			
			_idTextArea = new WATextArea();
			_idTextArea.setBehavior(1);
			_idTextArea.setLineWrap(true);
			_idTextArea.setWrapStyleWord(true);
			_idTextArea.setBorder(BorderFactory.createLoweredBevelBorder());
			
			_descTextArea = new WATextArea(TEXTAREA_DESC_ROWS, TEXTAREA_DESC_COLS);
			_descTextArea.setBehavior(1);
			_descTextArea.setLineWrap(true);
			_descTextArea.setWrapStyleWord(true);
			_descTextArea.setBorder(BorderFactory.createLoweredBevelBorder());
			
			// The description area's preferred viewport size for 5 rows by 40 columns is fixed as
			// both minimum and preferred size, so its text does not resize it in the layout.
			Dimension dimensionDesc = _descTextArea.getPreferredScrollableViewportSize();
			_descTextArea.setMinimumSize(dimensionDesc);
			_descTextArea.setPreferredSize(dimensionDesc);
		}
		catch (IllegalArgumentException argExcep)
		{
			// Argument errors during setup are shown to the user rather than thrown, so
			// construction continues into layoutWidgets.
			MessageUtil.displayMessage(argExcep.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Every row ends its line (REMAINDER), stacking prompt, list panel and description panel
	 * vertically.
	 */
	protected final void layoutWidgets()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 5, 0, 5);
		
		if (_viewType == ViewType.TYPE_NEW)
		{
			add(_promptTextArea, gbc);
		}
		
		WAPanel namingServicesPanel = getNamedComponentPanel();
		gbc.fill = GridBagConstraints.BOTH;
		// Only the list panel gets vertical weight, so it takes all extra height while the other
		// rows keep their preferred height.
		gbc.weighty = 3.000000;
		add(namingServicesPanel, gbc);
		
		WAPanel descriptionPanel = getDescriptionPanel();
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Only the last row gets a bottom inset.
		gbc.insets = new Insets(5, 5, 5, 5);
		add(descriptionPanel, gbc);
	}
	
	private final WAPanel getNamedComponentPanel()
	{
		WAPanel waPanel = new WAPanel();
		waPanel.setLayout(new GridBagLayout());
		
		String borderTitle = RB
			.getStringResource("SelectNamedComponentPropertyTab.borderTitleNamedComponents.txt");
		waPanel.setBorder(BorderFactory.createTitledBorder(borderTitle));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		// The list scrolls vertically as needed and never horizontally.
		JScrollPane jScrollPane = new JScrollPane(_namedComponentsJList,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		waPanel.add(jScrollPane, gbc);
		return waPanel;
	}
	
	/**
	 * Two label/field rows: each label takes RELATIVE width with no fill, and its text area ends
	 * the row with horizontal fill and all the horizontal weight; the null checks leave out a
	 * field that setup failed to create.
	 */
	private WAPanel getDescriptionPanel()
	{
		WAPanel waPanel = new WAPanel();
		waPanel.setLayout(new GridBagLayout());
		
		String borderTitle = RB.getStringResource("SelectNamedComponentPropertyTab.borderTitleDescription.txt");
		waPanel.setBorder(BorderFactory.createTitledBorder(borderTitle));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 0);
		
		JLabel idLbl = new JLabel(RB.getStringResource("SelectNamedComponentPropertyTab.id.txt"));
		waPanel.add(idLbl, gbc);
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		if (_idTextArea != null)
		{
			waPanel.add(_idTextArea, gbc);
		}
		
		gbc.weightx = 0.0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 0);
		JLabel descLbl = new JLabel(RB.getStringResource("SelectNamedComponentPropertyTab.description.txt"));
		waPanel.add(descLbl, gbc);
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		if (_descTextArea != null)
		{
			waPanel.add(_descTextArea, gbc);
		}
		
		return waPanel;
	}
	
	/**
	 * Shows the component's FQID and description, or empty strings in both for null; remote errors
	 * become MdException for the caller.
	 */
	final void setNamedComponent(DeployedComponent deployedComponent) throws MdException
	{
		try
		{
			String namedComponentID = "";
			String description = "";
			if (deployedComponent != null)
			{
				namedComponentID = deployedComponent.getFQID();
				description = deployedComponent.getDesc();
			}
			
			_idTextArea.setText(namedComponentID);
			_descTextArea.setText(description);
		}
		catch (RemoteException ex1)
		{
			throw new MdException(ex1);
		}
	}
	
	// ---- Inner Class ---------------------------------------------
	
	private static class NamedComponentListModel extends DefaultListModel
	{
		private static final long	serialVersionUID	= 4050201920990163254L;
		
		/**
		 * Drops anything that is not a DeployedComponent, so every stored entry can be cast back.
		 */
		@Override
		public final void addElement(Object deployedComponent)
		{
			if (deployedComponent instanceof DeployedComponent)
			{
				super.addElement(deployedComponent);
			}
		}
		
		/**
		 * The list renders what this returns, so entries appear by component name; an index past
		 * the end gives an empty string, and remote errors go to Workspace.handleRemoteException.
		 */
		@Override
		public final Object getElementAt(int index)
		{
			DeployedComponent deployedComponent = getDeployedComponent(index);
			String name = null;
			try
			{
				name = (null == deployedComponent) ? "" : deployedComponent.getName();
			}
			catch (RemoteException ex1)
			{
				Workspace.handleRemoteException(ex1);
			}
			return name;
		}
		
		/**
		 * Returns the stored component, or null when index is at or past the size; callers here
		 * check index > -1 first.
		 */
		public final DeployedComponent getDeployedComponent(int index)
		{
			DeployedComponent deployedComponent = null;
			int numItems = getSize();
			if (numItems > index)
			{
				Object object = get(index);
				if (object instanceof DeployedComponent)
				{
					deployedComponent = (DeployedComponent) object;
				}
			}
			return deployedComponent;
		}
	}
}
