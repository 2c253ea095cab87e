package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.Configuration;
import com.ralnoro.workspace.WATransitionWizardModel;
import com.ralnoro.workspace.WAWizardDialog;

import java.rmi.RemoteException;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Represents a wizard dialog used to specify the information required for
 * exporting the deployment configuration of a software component.
 */

public final class DeploymentFileWizard extends WAWizardDialog
{
    /**
     * NOTE: Increment the serial version UID every time you change any member
     * of this class or any of its base classes.
     */
    private static final long serialVersionUID = 3256330304872599862L;
    /**
     * Creates a new object of this type and assigns the specified properties.
     * @param owner An instance of <code>JFrame</code> that represents the
     * parent frame for this dialog; may be <code>null</code>.
     * @param contextServer The selected software component. Must not be
     *        <code>null</code>.
     */
    public DeploymentFileWizard(JFrame owner, SoftwareComponent contextServer)
        throws MdException, RemoteException, ServiceException
    {
        // contextServer is dereferenced while the super arguments are built, so null fails with
        // NullPointerException before any tab exists.
        super(
                owner, 
                RB.getStringResource("DeploymentFileWizard.title.txt"), 
                true, 
                (MdObjectStore)contextServer.getObjectStore()
        );
        // This transition model decides page order from the table added at the end of the
        // constructor.
        WATransitionWizardModel wizardModel = new WATransitionWizardModel();
        setWizardModel(wizardModel);

        // Determine the icon to use, then build tab.
        Icon icon = com.ralnoro.console.plugins.services.SoftwareComponent.getIcon(48, false);
        String groupName =
            com.ralnoro.console.plugins.services.SoftwareComponent.class.getName();
        String title = 
            RB.getStringResource("DeploymentFileWizard.title.txt"); 
        
        // Each tab is registered under its class name. The transitions table uses the same
        // strings, so registration and routing always agree.
        String containerName =
            ContainerPropertyTab.class.getName();
        String softwareComponentName = 
            SoftwareComponentPropertyTab.class.getName();
        String groupPanelName = 
            GroupsPropertyTab.class.getName();
        String metadataSourceName = 
            MetadataSourcePropertyTab.class.getName();
        String serverName = 
            ServerPropertyTab.class.getName();
        String urlName = 
            URLPropertyTab.class.getName();
        String summaryName = 
            SummaryPropertyTab.class.getName();
        
        // All tabs share this one Configuration. Each tab writes its own part, and the summary tab
        // sees the combined result.
        Configuration configuration = new Configuration(contextServer);

        addTab(
                title, 
                containerName, 
                new ContainerPropertyTab(configuration), 
                groupName, 
                icon, 
                false
        );

        addTab(
                title, 
                softwareComponentName, 
                new SoftwareComponentPropertyTab(configuration), 
                groupName, 
                icon, 
                false
        );

        addTab(
                title, 
                groupPanelName, 
                new GroupsPropertyTab(configuration), 
                groupName, 
                icon, 
                false
        );

        addTab(
                title, 
                metadataSourceName, 
                new MetadataSourcePropertyTab(configuration), 
                groupName, 
                icon, 
                false
        );


        addTab(
                title, 
                serverName, 
                new ServerPropertyTab(configuration, contextServer), 
                groupName, 
                icon, 
                false
        );
	    
        addTab(
                title, 
                urlName, 
                new URLPropertyTab(configuration), 
                groupName, 
                icon, 
                false
        );
        
        addTab(title, summaryName, 
                new SummaryPropertyTab(configuration, contextServer), 
                groupName, 
                icon, 
                true
        );
        
        // Each entry is {from tab, transition value, to tab}.
        String[][] transitions = new String[][]
        {
                {containerName, "NEXT", softwareComponentName},
                {softwareComponentName, metadataSourceName, metadataSourceName},
                {softwareComponentName, groupPanelName, groupPanelName},
                {groupPanelName, "NEXT", metadataSourceName},
                {metadataSourceName, serverName, serverName},
                {metadataSourceName, urlName, urlName},
                {urlName, "NEXT", summaryName},
                {serverName, "NEXT", summaryName}
          };
        // The flow is container, then software component. From there the transition value, which
        // is a target tab name, branches to groups or to metadata source, and groups then goes to
        // metadata source. Metadata source branches to server or URL, and both end at summary. A
        // sample path is container, software component, groups, metadata source, URL, summary.
        wizardModel.addTransitions(transitions);
    }
}
