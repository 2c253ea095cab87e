package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * A property tab to change the accessibility of Services.
 */
public class RemoteAccessPropertyTab extends WsDescriptionWizardTab {
	
	/** The UID for the this serializable class */
	private static final long serialVersionUID = 3906648613537854261L;

	private static final int WIDTH_IN_PIXELS = 300;
	private static final int HEIGHT_IN_PIXELS = 150;
	
	/** The model for the services */
	private final transient ServicesModel _servicesModel = new ServicesModel();
	/** The UI component that will hold the information prompt */
	private final WATextArea _promptTextArea = new WATextArea(RB.getStringResource("RemoteAccessPropertyTab.description.txt"));
	/** The UI component that will display what services are assigned and available */
	private final DualListSelector _dualListSelector = new DualListSelector();
	/** The UI component for the JNDI context name */
	private final WATextField _jndiContextTxt = new WATextField();
	
	/** The software component to work with */
	private transient com.ralnoro.metadata.remote.SoftwareComponent _softwareComponent;
	
	/**
	 * Constructor specifying the software component to work with, and a
	 * value specifying either Wizard Page or Property Tab for the view type.
	 *
	 * @param softwareComponent  - the software component to work with
	 * @param viewType - either Wizard Page or Property Tab
	 * @exception IllegalArgumentException when either of the parameters are invalid
	 */
	public RemoteAccessPropertyTab(final com.ralnoro.metadata.remote.SoftwareComponent softwareComponent, final int viewType)
		throws IllegalArgumentException {
		// The private constructor calls setViewType, which can throw, so an invalid view type
		// fails before the software component is checked. initialize must run before layoutWidgets
		// because layout adds components that initialize has configured.
		this(viewType, RB.getStringResource("RemoteAccessView.defaultTabLabel.txt"));
		setSoftwareComponent(softwareComponent);
		initialize(); // Create the GUI
		
		// Create the necessary panels
		layoutWidgets();
	}
	
	/**
	 * Constructor specifying the label and the view type for the tab.
	 *
	 * @param viewType - The view type incated as either Wizard Page or Property Tab
	 * @param tabTitle - The title of the tab
	 */
	private RemoteAccessPropertyTab(final int viewType, final String tabTitle)
		throws IllegalArgumentException {
			super(RB.getStringResource("RemoteAccessPropertyTab.prompt.txt"));
			setName(tabTitle);
			/*
			 * Set the view type. This method may throw an
			 * exception, so we will do this last.
			 */
			setViewType(viewType);
	}
	
	/*
	 * Take into account the parent's behavior and set our
	 * components accordingly.
	 * @see com.ralnoro.swing.wizard.DescriptionWizardTab#setEditable(boolean)
	 *
	 *  @param isEditable - <code>true</code> to indicate the component
	 *                      should be editable, <code>false</code> to
	 *                      indicate otherwise.
	 */
	public void setEditable(final boolean isEditable) {
		super.setEditable(isEditable);
		// The null check covers calls made while a superclass constructor is still running, before
		// this class's field initializers have assigned _dualListSelector.
		if (_dualListSelector != null) {
			_dualListSelector.setEnabled(isEditable);
		}
	}
	
	/*
	 * Sets the view type to either Wizard Page (0) or Property Sheet (1). This
	 * affects the help topic the help system displays.
	 *
	 * @param viewType either Wizard Page or Property Sheet.
	 * @throws IllegalArgumentException when one of the parameters are invalid
	 */
	private final void setViewType(final int viewType)
		throws IllegalArgumentException {
		String msg = null;
			
		/*
		 * Used afterwards to update the help system
		 */
		String helpProduct  = null;
		String helpTopic = null;
			
		// Both view types share one help topic. Only the help product differs between 0 and 1.
		switch(viewType) {
			case ViewType.TYPE_NEW:
				helpProduct = HelpKeys.get("p.newservice.help");
				helpTopic = HelpKeys.get("t.servicedeployment_remoteaccess_tab.help");
				
				break;
			
			case ViewType.TYPE_EDIT:
				helpProduct = HelpKeys.get("p.services.help");
				helpTopic = HelpKeys.get("t.servicedeployment_remoteaccess_tab.help");
				
				break;
			
			default:
				msg = Message.format(RB.getResources(),
					"IllegalArgument.specifyViewType.ex.fmt.txt",
					Integer.valueOf(viewType));
				break;
		}
			
		/*
		 * Update the help system
		 */
		if (helpProduct != null) {
			setHelpProduct(helpProduct);
		}
			
		// For an invalid view type both help values stay null, so the help settings are left
		// unchanged before the exception below is thrown.
		if (helpTopic != null) {
			setHelpTopic(helpTopic);
		}
			
		/*
		 * Throw an exception if there is anything in the message buffer.
		 */
		if (msg != null) {
			throw new IllegalArgumentException(msg);
		}
	}
	
	/*
	 * Set up all the basic GUI widgets and their behavior
	 */
	protected final void initialize() {
        _promptTextArea.setBehavior(1);
		_promptTextArea.setWrapStyleWord(true);
		_promptTextArea.setLineWrap(true);
		
		String toolTip = RB.getStringResource("RemoteAccessPropertyTab.toolTipDualSelector.txt");
		_dualListSelector.setToolTipText(toolTip);
		
		// A single renderer instance draws both lists, so services look the same on either side.
		ListCellRenderer serviceListCellRenderer = new ServiceListCellRenderer(true);
		_dualListSelector.setSourceCellRenderer(serviceListCellRenderer);
		_dualListSelector.setTargetCellRenderer(serviceListCellRenderer);
		
		String sourceLbl = RB.getStringResource("RemoteAccessPropertyTab.availableServices.txt");
		_dualListSelector.setSourceLabel(sourceLbl);
		
		String targetLbl = RB.getStringResource("RemoteAccessPropertyTab.assignedServices.txt");
		_dualListSelector.setTargetLabel(targetLbl);

		/*
		 * Add the models here so we can process the information in the list
		 * model
		 */
		_dualListSelector.setModel(_servicesModel.getAvailableServices());
		_dualListSelector.setTargetModel(_servicesModel.getAssignedServices());
		
		// Using one size as both preferred and minimum keeps the layout from shrinking the
		// selector below 300 by 150 pixels.
		Dimension dimension = new Dimension(WIDTH_IN_PIXELS, HEIGHT_IN_PIXELS);
		_dualListSelector.setPreferredSize(dimension);
		_dualListSelector.setMinimumSize(dimension);

		_jndiContextTxt.setBehavior(2);
		_jndiContextTxt.setToolTipText(RB.getStringResource("RemoteAccessPropertyTab.contextTooltip.txt"));
	}

	/*
	 * Set the layout for the components that hold the data.
	 */
	protected final void layoutWidgets() {
		String s;
		JPanel p;
		int mnemonic;
		int mnemonicIndex;
		
		/*
		 * Layout all the GUI components.
		 */
		s = RB.getStringResource("RemoteAccessPropertyTab.borderTitleServiceAccessibility.txt");
		p = new JPanel(new GridBagLayout());
		p.setBorder(BorderFactory.createTitledBorder(s));
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		p.add(_promptTextArea, gbc);
		
		gbc.gridy++;
		// The selector takes the vertical weight, so extra height goes to the lists and not to the
		// prompt.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 5, 5, 5);
		p.add(_dualListSelector, gbc);

		// The JNDI name panel is built but not added to the tab
		JPanel jndiNamePanel = new JPanel(new GridBagLayout());
		s = RB.getStringResource("RemoteAccessPropertyTab.borderTitleJNDIName.txt");
		jndiNamePanel.setBorder(BorderFactory.createTitledBorder(s));
		
		s = RB.getStringResource("RemoteAccessPropertyTab.jndiContextName.txt");
		String t = Util.getLabelWithoutMnemonic(s);
		JLabel jndiLabel = new JLabel(t);
		mnemonicIndex = Util.getDisplayedMnemonicIndex(s);
		mnemonic = 0;
		// An index of -1 means the label text marks no mnemonic. In that case the label gets no
		// mnemonic and is not linked to the text field.
		if (mnemonicIndex > -1) {
			mnemonic = Util.getDisplayedMnemonic(s);
			jndiLabel.setDisplayedMnemonic(mnemonic);
			jndiLabel.setDisplayedMnemonicIndex(mnemonicIndex);
			jndiLabel.setLabelFor(_jndiContextTxt);
		}
		gbc = new GridBagConstraints();
		// RELATIVE puts the label next-to-last in the row, and REMAINDER on the text field below
		// ends that row.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		jndiNamePanel.add(jndiLabel, gbc);
		
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		jndiNamePanel.add(_jndiContextTxt, gbc);
		
		setLayout(new GridBagLayout());
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(p, gbc); // add the services panel
		boolean isPresentingNamePanel = false;
	}
	
	/**
	 * @see com.ralnoro.swing.wizard.AbstractWizardTab#doDataExchange(boolean)
	 */
	public final boolean doDataExchange(final boolean isExchangeFromViewToModel)
		throws MdException, RemoteException {
		if (isExchangeFromViewToModel) {
			moveDataToStore();
		} else {
			moveDataToView();
		}
		
		// Always reports success. Metadata and remote failures propagate as exceptions instead.
		return true;
	}
	
	/**
	 * The moveDataToView moves the data from the model to the view
	 */
	public final void moveDataToView()
		throws MdException, RemoteException {
		if (_servicesModel != null) {
			_servicesModel.populateModels(_softwareComponent);
		}
		// The field shows the name of the software component.
		// _softwareComponent is never null here because the constructor rejects null.
		_jndiContextTxt.setText(_softwareComponent.getName());
	}
	
	/**
	 * The moveDataToStore moves the data from the view to the model
	 */
	public final void moveDataToStore()
		throws MdException, RemoteException {
		
		if (_servicesModel != null) {
			ListModel listModel;
			int i;
			int numServices;
		
			/*
			 * Mark every service in the assigned list as remotely accessible
			 * and every service in the available list as not accessible.
			 */
			
			/*
			 * Assigned services
			 */
			listModel = _servicesModel.getAssignedServices();
			// Every listed service is written on each store, whether or not it changed. Entries
			// that are not ServiceComponents are skipped.
			numServices = listModel.getSize();
			for (i = 0; i < numServices; ++i) {
				Object object = listModel.getElementAt(i);
				if (object instanceof ServiceComponent) {
					RemoteAccessView.setServiceAccessibility((ServiceComponent) object, true);
				}
			}
				
			/*
			 * Available services
			 */
			listModel = _servicesModel.getAvailableServices();
			numServices = listModel.getSize();
			for (i = 0; i < numServices; ++i) {
				Object object = listModel.getElementAt(i);
				if (object instanceof ServiceComponent) {
					RemoteAccessView.setServiceAccessibility((ServiceComponent) object, false);
				}
			}
		}
	}
	
	/*
	 * Set the software component parent
	 *
	 * @param softwareComponent - the software component parent
	 * @exception IllegalArgumentException when the parameter is invalid.
	 */
	private final void setSoftwareComponent(final com.ralnoro.metadata.remote.SoftwareComponent softwareComponent)
		throws IllegalArgumentException {
		if (softwareComponent == null) {
			// Rejecting null here lets moveDataToView dereference _softwareComponent without a
			// check.
			throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifySoftwareComponent.ex.txt"));
		}
		_softwareComponent = softwareComponent;
	}
	
	/**
	 * @see com.ralnoro.swing.wizard.AbstractWizardTab#validateData()
	 */
	public final boolean validateData() {
		/*
		 * Since this is a property sheet and there is no data to change,
		 * we may assume we have valid data to store
		 */
		return true;
	}
	
	/**
	 * The ServicesModel is a model for the services which have their remote
	 * accessibility changed.
	 */
	private static final class ServicesModel {
		/** The list model for all services available to the server */
		private final DefaultListModel _availableServicesListModel = new ServicesListModel();
		/** The list model for all services that have their remote accessibility set to true (TRUE) */
		private final DefaultListModel _assignedServicesListModel = new ServicesListModel();
		
		/**
		 * Constructor
		 */
		public ServicesModel() {
			super();
		}
		
		/**
		 * Populate the available services and assigned services list models
		 *
		 * @param softwareComponent specifies the software component who owns a number of services
		 */
		public void populateModels(final com.ralnoro.metadata.remote.SoftwareComponent softwareComponent) {
			// This null check sits outside the try, so a null component surfaces as an exception
			// rather than a dialog.
			if (softwareComponent == null) {
				throw new IllegalArgumentException();
			}
			/*
			 * Loop through all the software trees owned by the software component and process them
			 */
			try {
				// The lists are cleared first so that repeated calls to moveDataToView do not add
				// duplicates. If a remote call fails partway, the lists stay partly filled.
				_availableServicesListModel.removeAllElements();
				_assignedServicesListModel.removeAllElements();
				/*
				 * Get the software trees
				 */
				final java.util.List softwareTrees = softwareComponent.getSoftwareTrees();
				final Iterator iter = softwareTrees.iterator();
				while (iter.hasNext()) {
					Object softwareTree = iter.next();
					// Entries that are not Trees are skipped.
					if (softwareTree instanceof com.ralnoro.metadata.remote.Tree) {
						populateModels((com.ralnoro.metadata.remote.Tree) softwareTree);
					}
				}
			} catch (MdException e) {
				// Failures are shown in a dialog and not rethrown, so moveDataToView returns
				// normally even when loading fails.
				MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
			} catch (RemoteException e) {
				MessageUtil.displayRemoteExceptionMessage(e);
			}
		}
		
		
		/**
		 * Process the tree and place the service components in their location in the list models
		 *
		 * @param tree that contains a group of service components
		 */
		private void populateModels(final com.ralnoro.metadata.remote.Tree tree)
			throws MdException, RemoteException {
			// A null tree contributes nothing.
			if (tree != null) {
				ServiceComponent serviceComponent = null;
			
				/*
				 * Get the members from the tree
				 */
				final java.util.List memberObjects = tree.getMembers();
				
				/*
				 * Iterate over each tree member
				 */
				Iterator iter = memberObjects.iterator();
				while (iter.hasNext()) {
					Object member = iter.next();
					
					if (member instanceof ServiceComponent) {
						serviceComponent = (ServiceComponent) member;
						/*
						 * Assign this member to the appropriate list model
						 */
						if (serviceComponent.getIsRemotelyAccessible() == 1) {
							// Adding at size() appends, so each list keeps the order in which the
							// trees and members were visited.
							_assignedServicesListModel.add(_assignedServicesListModel.size(), serviceComponent);
						} else {
							_availableServicesListModel.add(_availableServicesListModel.size(), serviceComponent);
						}
					}
				}
			}
		}
		
		/**
		 * Retrieve the list model of all the available services
		 *
		 * @return ListModel of all the available services
		 */
		ListModel getAvailableServices() {
			return _availableServicesListModel;
		}
		
		/**
		 * Retrieve the list model of all the assigned services
		 *
		 * @return ListModel of all the assigned services
		 */
		ListModel getAssignedServices() {
			return _assignedServicesListModel;
		}
	}
    
    /**
    * This method is invoked when the Next button is clicked.
    */
    public final void onNext() {
        onTransition();
    }
        
    /**
    * This method is invoked when the Back button is clicked.
    */
    public final void onBack() {
        onTransition();
    }
   
    /**
    * This method is invoked to contain code common to both Next and Back transitions.
    */
    private final void onTransition() {
        // Next and Back both store the current selection. Failures are reported in a dialog and
        // not rethrown, so onNext and onBack return normally either way.
        try {
            moveDataToStore();
        } catch (MdException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        } catch (RemoteException e) {
            MessageUtil.displayRemoteExceptionMessage(e);
        }
    }
}
