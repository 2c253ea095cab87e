package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATransitionWizardModel;
import com.ralnoro.workspace.WAWizardDialog;

import java.awt.Dimension;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The wizard for creating a new service.
 *
 */
public final class BIPServiceWizard extends WAWizardDialog {

	private static final long serialVersionUID = 3691042071255333172L;

	private static final String HELP_PRODUCT = HelpKeys.get("p.newservice.help");

	static final String NEXT = "NEXT";

	private transient Service _service;
	private String _repositoryId;
	
	/**
	 * Delegates to the private constructor, using the title from the resource bundle. A null
	 * repositoryId, tree or store is rejected there with IllegalArgumentException.
	 */
	public BIPServiceWizard( final JFrame parent, final String repositoryId, final com.ralnoro.metadata.remote.Tree tree, MdObjectStore metadataObjectStore ) throws MdException {
        this( parent, repositoryId, tree, metadataObjectStore, RB.getStringResource("BIPServiceWizard.title.txt") );
    }

    /**
     * Creates a new service wizard which starts with the service prototype page.
     * 
     * @param parent
     *            the JFrame that owns this dialog
     * @param repositoryId
     *            id of the repository in which the service will be created; must not be null
     * @param tree
     *            the node in which the service will be placed; must not be null
     * @param metadataObjectStore
     * 			  the metadata object store for the new service; must not be null
     * @param wizardTitle
     *            the title for the wizard
     * @throws MdException when the metadata cannot be accessed.
     *     
     */
    private BIPServiceWizard( final JFrame parent, final String repositoryId, final com.ralnoro.metadata.remote.Tree tree, MdObjectStore metadataObjectStore, String wizardTitle ) throws MdException {
  	
        super(parent, wizardTitle, true, metadataObjectStore);

        if (repositoryId == null) {
        	   throw new IllegalArgumentException();
        }

        if (tree == null) {
        	   throw new IllegalArgumentException();
        }
        
        if (metadataObjectStore == null) {
            throw new IllegalArgumentException();
        }

        // The Service is built before any page because every page is handed its ServiceComponent.
        // The field is transient, so a serialized wizard carries no Service.
        _service = new Service(repositoryId, tree, metadataObjectStore);
        _service.setParentFrame(parent);
        
        _repositoryId = repositoryId;

        // Pages are chained by transitions whose endpoints are the tab ids given to addTab, here
        // always a view's class name.
        WATransitionWizardModel wiz = new WATransitionWizardModel();
        setWizardModel(wiz);

        final String imageFileName = Service.getIconFileName();
        final Icon icon = Service.getIcon(48, false);
        final ServiceComponent newService = _service.getServiceComponent();
        
        // Null when the tree holds zero or several software components. The prototype view
        // receives it as is.
        com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = getSoftwareComponent(tree);
                
        // the service prototype page
        final BIPServicePrototypeView servicePrototypePanel = new BIPServicePrototypeView(newService, softwareComponent, _repositoryId);
        servicePrototypePanel.setHelpProduct(HELP_PRODUCT);
        servicePrototypePanel.setHelpTopic(HelpKeys.get("t.serviceprototype.help"));
        // The id BIPServicePrototypeView.class.getName() must equal the "from" entry of the
        // transition below, or the page has no way forward.
        addTab(wizardTitle, BIPServicePrototypeView.class.getName(), servicePrototypePanel, imageFileName, icon); 
        
        // Each row is {from page id, event, to page id}. This row links into the name page added
        // by addWizardTabs, so GeneralPropertyView must stay the first page registered there.
        String[][] transitions = { { BIPServicePrototypeView.class.getName(), NEXT, GeneralPropertyView.class.getName() } };
        wiz.addTransitions(transitions);
        
        // then configure the rest of the wizard pages
        addWizardTabs(wiz, wizardTitle, imageFileName, icon, tree);
    }


    /** {@inheritDoc} */
    @Override
    public void setPreferredSize(Dimension preferredSize) {
        // Sizes the main panel rather than the dialog itself.
        getMainPanel().setPreferredSize(preferredSize);
    }

    /**
     * Adds the wizard tabs for configuring a new service to this wizard.
     * 
     * @param wiz
     *            the wizard
     * @param title
     *            the title for the wizard
     * @param imageFileName
     *            the image file name for this wizard
     * @param icon
     *            the image icon for this wizard
     * @param tree
     *            the tree in which the service will be added
     * 
     * @throws MdException
     *             when the metadata cannot be accessed
     * @throws IllegalArgumentException
     *             when a tab fails to initialize
     */
    protected void addWizardTabs(final WATransitionWizardModel wiz, final String title, final String imageFileName, final Icon icon, final com.ralnoro.metadata.remote.Tree tree) throws MdException {

        // Only InitializationException is captured and turned into IllegalArgumentException in
        // finally. MdException and runtime exceptions pass through unchanged.
        Exception exception = null;

        try {

            // configure helper
            setTitle(title);

            final ServiceComponent newService = _service.getServiceComponent();
                        
            // add tabs (add them to this dialog)
            // the name property tab
            final ValidateService validateService = new ValidateService(tree);
            final GeneralPropertyView nameTab = new GeneralPropertyView(newService, ViewType.TYPE_NEW, icon, validateService);
            nameTab.setHelpProduct(HELP_PRODUCT);
            nameTab.setHelpTopic(HelpKeys.get("t.servicename.help"));
            addTab(title, GeneralPropertyView.class.getName(), nameTab, imageFileName, icon);

            // the service interface tab
            final BIPServiceTypeView serviceType = new BIPServiceTypeView(newService, ViewType.TYPE_NEW);
            serviceType.setHelpProduct(HELP_PRODUCT);
            serviceType.setHelpTopic(HelpKeys.get("t.serviceinterface.help"));
            addTab(title, BIPServiceTypeView.class.getName(), serviceType, imageFileName, icon);                    
            
            // the remote client tab
            final RemoteAccessView remoteClientsView = new RemoteAccessView(newService, ViewType.TYPE_NEW);
            remoteClientsView.setHelpProduct(HELP_PRODUCT);
            remoteClientsView.setHelpTopic(HelpKeys.get("t.servicermtclients.help"));
            addTab(title, RemoteAccessView.class.getName(), remoteClientsView, imageFileName, icon);        

            // finishing up, add Deployment Keyword page
            final WAPropertyTab attrs = new ServiceAttributesPropertyTab(newService);
            attrs.setHelpTopic(HelpKeys.get("t.deploymentkeywords.help"));
            addTab(title, ServiceAttributesPropertyTab.class.getName(), attrs, imageFileName, icon);                    
            
            ServiceDependencyPropertyTab depsTab = new ServiceDependencyPropertyTab(newService, ViewType.TYPE_NEW);
            addTab(title, ServiceDependencyPropertyTab.class.getName(), depsTab, imageFileName, icon);
            
            addTab(title, ServiceCompletionView.class.getName(), new ServiceCompletionView(_service), imageFileName, icon);

            // Page order: name, interface, remote clients, deployment keywords, dependencies,
            // completion. A new page needs both an addTab call and a row here; without the row it
            // cannot be reached.
            String[][] transitions = { { GeneralPropertyView.class.getName(), NEXT, BIPServiceTypeView.class.getName() }, 
            						   { BIPServiceTypeView.class.getName(), NEXT, RemoteAccessView.class.getName() },
            						   { RemoteAccessView.class.getName(), NEXT, ServiceAttributesPropertyTab.class.getName() },
            						   { ServiceAttributesPropertyTab.class.getName(), NEXT, ServiceDependencyPropertyTab.class.getName() },
            						   { ServiceDependencyPropertyTab.class.getName(), NEXT, ServiceCompletionView.class.getName() },    
            };
                                    
            wiz.addTransitions(transitions);

            // The whole Service, not just its component, is stored as wizard data under the key
            // "Service".
            addWizardData("Service", _service); //$NON-NLS1$
        }

        catch (final InitializationException ex) {
            exception = ex;
        }
        finally {
            // when anything goes awry, throw 'em out
            if (exception != null) {
                // The cause is reduced to its localized message; the original exception is not
                // attached.
                throw new IllegalArgumentException(Message.format(RB.getResources(), "BIPServiceWizard.unableToConstructWizard.ex.fmt.txt", exception.getLocalizedMessage())); //$NON-NLS-1$
            }
        }
    }
    

    /**
     * Get the software component from the tree
     * @param tree - tree
     * @return the tree's only software component, or null if it has none or more than one
     * @throws MdException
     */
    @SuppressWarnings( "unchecked" )
	private com.ralnoro.metadata.remote.SoftwareComponent getSoftwareComponent(final com.ralnoro.metadata.remote.Tree tree) throws MdException {

    	if (tree == null) {
    		throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.nullTree.ext.txt")); //$NON-NLS-1$
    	}
    	
    	com.ralnoro.metadata.remote.SoftwareComponent softwareComponent = null; 
    	 
    	try {
	    	@SuppressWarnings("rawtypes")
			List softwareComponents = tree.getSoftwareComponents();	
	    	
	        // use the software component only when the tree contains one and only one
	        softwareComponent = softwareComponents.size() == 1 ? (com.ralnoro.metadata.remote.SoftwareComponent) softwareComponents.get(0) : null;
	    }
	
	    catch (final RemoteException rex) {
	        // Wrapped so that callers handle a single checked type, MdException.
	        throw new MdException(rex);
	    }

	    return softwareComponent;
	}    
}
