package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATransitionWizardModel;
import com.ralnoro.workspace.WAWizardDialog;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The Service Registry wizard is for creating a new Service Registry.
 * 
 */
public class ServiceRegistryWizard extends WAWizardDialog {
    private static final long serialVersionUID = 3256438092981548594L;
    private static final String HELP_PRODUCT = HelpKeys.get("p.newservreg.help");
    private static final String NEXT = "NEXT";

    /**
     * Marked transient, so a deserialized wizard has no registry until a new one is built.
     */
    private transient ServiceRegistry     _serviceRegistry;
    private String                       _repositoryId;

    /**
     * Constructs an instance of the Service Registry Wizard.
     *
     * @param jFrame the parent frame
     * @param repositoryID the repositoryID
     * @param tree Tree to validate the Metadata
     * @param objectstore the metadata object store
     * @throws MdException
     */
    public ServiceRegistryWizard(JFrame jFrame, String repositoryID, com.ralnoro.metadata.remote.Tree tree, MdObjectStore objectstore) throws MdException {
        // Uses the localized wizard title for both the dialog and every tab.
        this(jFrame, repositoryID, tree, objectstore, RB.getStringResource("ServiceRegistryWizard.title.txt"));
    }

    /**
     * Constructor which provides the title of the dialog
     * 
     * @param jFrame the parent frame
     * @param repositoryID the repositoryID
     * @param tree Tree to validate the Metadata
     * @param objectstore the metadata object store
     * @param title the text on the title bar
     * @throws MdException
     */
    private ServiceRegistryWizard(JFrame jFrame, String repositoryID, com.ralnoro.metadata.remote.Tree tree, MdObjectStore objectstore, String title) throws MdException {
       this(jFrame, repositoryID, tree, objectstore, title, "ABC1313131313");
    }

    @SuppressWarnings({ "null", "unused" })
    private ServiceRegistryWizard(JFrame jFrame, String repositoryID, com.ralnoro.metadata.remote.Tree tree, MdObjectStore objectstore, String title, String classIdentifier) throws MdException {
        // The language requires the superclass call first, so the dialog is built before any
        // argument is checked.
        super(jFrame, title, true, objectstore);

        // Each null argument throws an IllegalArgumentException with no message.
        if (repositoryID == null) throw new IllegalArgumentException();
        _repositoryId = repositoryID;
        if (tree == null) throw new IllegalArgumentException();
        if (objectstore == null) throw new IllegalArgumentException();
        // The registry must exist before addWizardTabs, which reads its deployed component for
        // every tab.
        _serviceRegistry = new ServiceRegistry(_repositoryId, tree, objectstore);
        // Registered under the class name here and again under "ServiceRegistry" after the tabs,
        // so both keys map to the same object.
        addWizardData(ServiceRegistry.class.getName(), _serviceRegistry);
        // The model is installed before the tabs are added because addWizardTabs adds its
        // transitions to this same model.
        WATransitionWizardModel transitionWizardModel = new WATransitionWizardModel();
        setWizardModel(transitionWizardModel);
        addWizardTabs(transitionWizardModel, title, tree);
    }

    /**
     * Returns the Service Registry created by this wizard.
     * 
     * @return the Service Registry created by this wizard
     */
    public final ServiceRegistry getServiceRegistry() {
        return _serviceRegistry;
    }

    /**
     * Utility method for constructing the wizard tabs
     * 
     * @param title - the title for the tab
     * @throws MdException 
     */
    private void addWizardTabs(WATransitionWizardModel wizardModel, String title, com.ralnoro.metadata.remote.Tree tree) throws MdException {
        try {
           WAPropertyTab tab;
           String iconName = ServiceRegistry.getIconFileName();
           Icon icon = ServiceRegistry.getIcon(48, false);
          
           DeployedComponent servicereg = _serviceRegistry.getDeployedComponent();

           // Create the type view tab first
           BIPServiceRegistryPrototypeView typeView = new BIPServiceRegistryPrototypeView(servicereg, _repositoryId);
           typeView.setHelpTopic(HelpKeys.get("t.type.help"));
           typeView.setHelpProduct(HELP_PRODUCT);
           // Each tab is keyed by its view's class name, and the transition table below refers to
           // tabs by these keys.
           addTab(title, BIPServiceRegistryPrototypeView.class.getName(), typeView, iconName, icon);
           setTitle(title); // Resets the wizards to the original title - not the title of the tab

           // Create the general property tab
           DeployedComponent deployComp = _serviceRegistry.getDeployedComponent();
           // Only this tab gets a validator, built from the tree passed to the wizard.
           tab = new GeneralPropertyView(deployComp, ViewType.TYPE_NEW, icon, new ValidateServiceRegistry(tree) );
           tab.setHelpProduct(HELP_PRODUCT);
           tab.setHelpTopic(HelpKeys.get("t.name.help"));
           addTab(title, GeneralPropertyView.class.getName(), tab, iconName, icon);

           // Create the Service Interface Tab
           tab = new BIPServiceTypeView(deployComp, ViewType.TYPE_NEW);
           tab.setHelpProduct(HELP_PRODUCT);
           tab.setHelpTopic(HelpKeys.get("t.serviceinterface.help"));
           addTab(title, BIPServiceTypeView.class.getName(), tab, iconName, icon);

           // Create the TCP/IP Connection Tab
           TCPIPConnection tcpip = null;
           List conList = deployComp.getSourceConnections();
           if (!conList.isEmpty()) {
              Object con = null;
              for (Iterator iter = conList.iterator(); iter.hasNext(); ) {
                 con = iter.next();
                 if (con instanceof TCPIPConnection) {
                    tcpip = (TCPIPConnection)con;
                    break;
                 }
              }
           }
           tab = new TCPIPConnectionPropertyView(tcpip, ViewType.TYPE_NEW);
           tab.setHelpProduct(HELP_PRODUCT);
           tab.setHelpTopic(HelpKeys.get("t.host.help"));
           addTab(title, TCPIPConnectionPropertyView.class.getName(), tab, iconName, icon);

           // Create the Named Service Data Tab
           String classIdentifier = deployComp.getClassIdentifier();
           // A null, empty or whitespace-only identifier is replaced by the default and written
           // back to the deployed component before the tab is chosen.
           if ((classIdentifier == null) || ( classIdentifier.trim().length() == 0)) {
              classIdentifier = "ABC1313131313";
              deployComp.setClassIdentifier(classIdentifier);
           }

           // The default identifier gets NamedServicesPropertyTab. Any other identifier gets
           // NamedServicesPropertyTab2, which also receives the tree.
           if (Strings.equal(classIdentifier,"ABC1313131313",false, false) == true) {
              tab = new NamedServicesPropertyTab(deployComp);
           }else {
              tab = new NamedServicesPropertyTab2(deployComp, ViewType.TYPE_NEW, tree);
           }
           tab.setHelpProduct(HELP_PRODUCT);
           tab.setHelpTopic(HelpKeys.get("t.namedservice.help"));
           // Both variants are registered under NamedServicesPropertyTab's class name, so the one
           // transition entry matches whichever was built.
           addTab(title, NamedServicesPropertyTab.class.getName(), tab, iconName, icon);

           // Create completion page
           tab = new BIPServiceRegistryCompletionView(_serviceRegistry);
           tab.setHelpProduct(HELP_PRODUCT);
           tab.setHelpTopic(HelpKeys.get("t.finish.help"));
           addTab(title, BIPServiceRegistryCompletionView.class.getName(), tab, iconName, icon);

           // Add the transitions
           String [][] transitions = {
                 {BIPServiceRegistryPrototypeView.class.getName(), NEXT, GeneralPropertyView.class.getName()},        // Begin with Pick a service type
                 {GeneralPropertyView.class.getName(), NEXT, BIPServiceTypeView.class.getName()},                  // Enter a name
                 {BIPServiceTypeView.class.getName(), NEXT, TCPIPConnectionPropertyView.class.getName()},          // Pick an interface
                 {TCPIPConnectionPropertyView.class.getName(), NEXT, NamedServicesPropertyTab.class.getName()},    // Enter the connection
                 {NamedServicesPropertyTab.class.getName(), NEXT, BIPServiceRegistryCompletionView.class.getName()}   // Enter the named services
           };
           wizardModel.addTransitions(transitions);

           addWizardData("ServiceRegistry", _serviceRegistry);

        } catch (InitializationException ie) {
           throw new MdException(ie);
        } catch (RemoteException re) {
            throw new MdException(re);
        }
    }
}
