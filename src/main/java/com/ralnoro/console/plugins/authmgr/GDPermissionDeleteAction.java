/*
 * Menu action that removes a grant/deny permission pair after the user confirms, deleting the deny
 * permission first and then the grant permission through the workspace metadata factory. The
 * constructor replaces the inherited label, mnemonic and icon with bundle text and sets the
 * confirmation title, and onDeleteMetaObj builds its prompt from the deny permission's name.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.authmgr.model.GrantDenyPair;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.plugins.common.MetadataDeleteAction;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

/**
 * The delete the metadata object action.
 * @see com.ralnoro.plugins.common.MetadataDeleteAction
 */
public class GDPermissionDeleteAction extends MetadataDeleteAction {

    private static final long serialVersionUID = 1L;
    private static final WAdminResource bundle =
        new WAdminResource(GDPermissionDeleteAction.class);

    protected GrantDenyPair m_gdp = null;

    /**
     * The dialog title is read back from the action's stored values under this key.
     */
    public final String CONFIRMATION_TITLE = new String("ConfirmationTitle");

    public GDPermissionDeleteAction(GrantDenyPair grantDenyPair) {
        // No metadata object is handed to the superclass; the pair to delete is kept in m_gdp
        // instead.
        super(null);

        m_gdp = grantDenyPair;

        // Reset this action's command text.
        MnemonicModel.setActionTextAndMnemonic(
            this,
            bundle.getString("PermissionDeleteAction.Name.txt"),
            null,
            bundle.getImageIcon("PermissionDeleteAction.Icon.image"));

        // Set the confirmation title.
        setConfirmationTitle(bundle.getString("PermissionDeleteAction.ConfirmationTitle.txt"));
    }

    /**
     * Job to be performed when deleting currently selected metadata object.
     * Asks the user for confirmation, then deletes the deny and grant permissions.
     * @see com.ralnoro.plugins.common.MetadataDeleteAction#onDeleteMetaObj()
     */
    public void onDeleteMetaObj() {
        String strMsg = null;

        try {
            strMsg = bundle.formatString(
                "PermissionDeleteAction.ConfirmationPrompt.fmt.txt",
                m_gdp.getDenyPerm().getName());
        } catch(RemoteException e) {
            Workspace.handleRemoteException(e);

            // An empty prompt lets the confirmation dialog still appear after a remote failure.
            strMsg = "";
        }

        if(JOptionPane.showConfirmDialog(Workspace.getWorkspace(),
            strMsg,
            (String)getValue(CONFIRMATION_TITLE),
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            try {
                // If deleting the deny permission throws, the grant deletion is skipped; errors
                // are only printed or logged.
                Workspace.getMdFactory().deleteMetadataObject(m_gdp.getDenyPerm());
                Workspace.getMdFactory().deleteMetadataObject(m_gdp.getGrantPerm());
            } catch(MdException exc) {
                exc.printStackTrace();
            } catch (RemoteException re) {
                Workspace.getDefaultLogger().error("", re);
            }
        }
    }
}
