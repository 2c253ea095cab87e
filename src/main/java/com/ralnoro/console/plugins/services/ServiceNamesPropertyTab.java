package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.workspace.MessageUtil;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * This <code>ServiceNamesPropertyTab</code> class displays service names, and
 * allows user to add or remove service names.
 */
public class ServiceNamesPropertyTab extends NameBindingView {

    private static final long serialVersionUID = 3761126050478043957L;

    /**
     * Constructs a new instance of <code>ServiceNamesPropertyTab</code> using
     * the specified service.
     * 
     * @param serviceComponent
     *            The service component whose names are shown.
     * 
     * @throws MdException
     *             If there is a problem creating the view.
     * 
     */
    public ServiceNamesPropertyTab(final ServiceComponent serviceComponent) throws MdException {
        // The three resource strings are the tab name, the prompt label and the list label, in the
        // order the superclass takes them.
        super(serviceComponent, RB
                .getStringResource("ServiceNamesView.tab.name.txt"), RB
                .getStringResource("ServiceNamesPropertyTab.labelPrompt.txt"), RB
                .getStringResource("ServiceNamesPropertyTab.labelList.txt"));
        
        setHelpProduct(HelpKeys.get("p.services.help"));
        setHelpTopic(HelpKeys.get("t.servicenamestab.help"));
        
    }
    
    /**
     * Ensure there is at least one service name bound to a naming service.
     */
    @Override
    public boolean validateData() {
        boolean isValid = false;

        try {
            // Anything that is not a ServiceComponent leaves isValid false, so validation fails.
            final DeployedComponent deployedComponent = getDeployedComponent();
            
            if (deployedComponent instanceof ServiceComponent) {
                final ServiceComponent service = (ServiceComponent) deployedComponent;

                // Valid as soon as one service name has any naming service. Names bound to no
                // registry do not count.
                for (final com.ralnoro.metadata.remote.NamedService namedService : service.getServiceNames()) {
                    if (namedService.getNamingServices().size() > 0) {
                        isValid = true;
                        break;
                    }
                }
            }
        } catch (MdException e) {
            // On an error the cause is shown first, and then the generic invalid message below is
            // shown as well.
            isValid = false;
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        } catch (RemoteException e) {
            isValid = false;
            MessageUtil.displayRemoteExceptionMessage(e);
        }
        
        if (!isValid) {
            MessageUtil.displayMessage(RB.getStringResource("RemoteAccessView.invalid.ex.txt"), JOptionPane.WARNING_MESSAGE);
        }
        
        return isValid;
    }

    /**
     * Must keep at least one name on the service!
     * 
     * @see com.ralnoro.console.plugins.services.NameBindingView#isOKToRemoveNameBinding(int, int)
     */
    @Override
    protected final boolean isOKToRemoveNameBinding(final int numSelectedBindingsToRemove, final int totalNumBindings) {
        // Refuses to remove nothing and refuses to remove every binding. With 3 bindings, removing
        // 2 is allowed and removing 3 is not.
        return ((numSelectedBindingsToRemove > 0) && (totalNumBindings > numSelectedBindingsToRemove));
    }
} // class: ServiceNamesPropertyTab
