/*
 * Swing action that builds a new, unsaved access control template under the console's default
 * repository and opens it in a property dialog in new mode. actionPerformed only delegates to
 * onNewACT, so a menu item, a toolbar button and a direct call all take the same path. Remote
 * failures go to the workspace handler, and metadata failures are shown as a "Creating" message.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.authmgr.visuals.ACTPropertiesDialog;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.AccessControlTemplate;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ACTNewAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private static WAdminResource bundle = new WAdminResource(ACTNewAction.class);

    /**
     * The Console.
     */
    protected ConsoleInterface m_console;

    /**
     * Public type and usage version stamped on every template this action creates, before the
     * dialog receives it.
     */
    public final static String PUBLIC_TYPE = "ACT";
    public final static String USAGE_VERSION = "1000000";
    


    /**
     * Constructor.
     *
     * @param console The console
     */
    public ACTNewAction(ConsoleInterface console) {
        m_console = console;
        Icon icon = Resources.getImageIcon("AccessControlTemplate", 16);
        // Name, short description and mnemonic come from the bundle; the plain template icon is
        // passed through Util.getNewIcon to get the icon shown for the action.
        MnemonicModel.setActionTextAndMnemonic(this, 
        		bundle.getString("ACTNewAction.Name.txt"), 
        		bundle.getString("ACTNewAction.ShortDescription.txt"), 
        		Util.getNewIcon(icon));
    }

    /**
     * Executes the action.
     */
    public void onNewACT() {
        try {
            String FQID = m_console.getDefaultRepository().getFQID();
            // Keeps the part after the first dot: an FQID of "AB.CD" gives "CD". With no dot,
            // indexOf returns -1, the start becomes 0 and the whole FQID is used.
            String reposid = FQID.substring(FQID.indexOf('.')+1, FQID.length());
            // Each invocation gets its own new object store, and the template is created there
            // rather than in the shared RootNode store.
            MdObjectStore objStore = Workspace.getMdFactory().createObjectStore();
            AccessControlTemplate newact = 
                (AccessControlTemplate) Workspace.getMdFactory().createComplexMetadataObject(
                    objStore, null, bundle.getString("ACTNewAction.DefaultName.txt"), "AccessControlTemplate", reposid, null);

            newact.setPublicType(PUBLIC_TYPE);
            // Both stamps must be set before the dialog is built, because the dialog receives this
            // same object.
            newact.setUsageVersion(USAGE_VERSION);
            WAPropertyDialog dlg = new ACTPropertiesDialog(Workspace.getWorkspace(), 
                ACTPropertiesDialog.MODE_NEW, newact);
            dlg.setTitle( bundle.getString("ACTNewAction.Dialog.Title.txt"));
            // Fixed dialog size of 450 by 405 pixels, set after the title and before it is shown.
            dlg.setSize(450, 405);
            dlg.setVisible(true);
        } catch (RemoteException ex) {
        	Workspace.handleRemoteException(ex);
        } catch (MdException ex) {
        	MessageUtil.displayMetadataExceptionMessage(ex, "Creating");
        }
    }

    /**
     * Invoked automatically by Swing.
     *
     * @param event sent by Swing
     */
    public void actionPerformed(ActionEvent event) {
        onNewACT();
    }
   
}
