package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.sessions.ServerSessionInterface;
import com.ralnoro.management.servers.sessions.administrator.ServerSessionAdministratorInterface;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

/**
 * EndSessionAction is a server Action for ending server sessions.
 */
public class EndSessionAction extends ServerAction {

    /**
     * The sessions administrator to be ended.
     */
    private ServerSessionAdministratorInterface[] m_ssnAdminArray = new ServerSessionAdministratorInterface[0];

    /**
     * The bundle.
     */
    private static WAdminResource m_bundle = new WAdminResource(EndSessionAction.class);

    private static final long serialVersionUID = -5284490089415982230L;
        
    /**
     * Constructor
     * 
     * @param sessionArray The sessions to be ended
     */
    public EndSessionAction(ServerSessionAdministratorInterface[] sessionArray)
    {
        // The array must hold at least one session: an empty array throws
        // ArrayIndexOutOfBoundsException. The first session's server stands for all of them.
        super(((ServerSessionInterface)sessionArray[0]).getServer());
        
        m_ssnAdminArray = sessionArray;
        initialize();
    }
    
    /**
     * Initialize this action
     */
    private void initialize() {
        MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("EndSessionAction.Name.txt"), m_bundle.getString("EndSessionAction.Name.txt"), IconUtil.getStopIcon(16));
        setProgressIndicatorMessage(m_bundle.getString("EndSessionAction.ProgressIndicator.Message.txt"));
        setProgressIndicatorTitle(m_bundle.getString("EndSessionAction.ProgressIndicator.Title.txt"));
    }
    
    /**
     * Performs the action on the given server
     * 
     * @throws ServerException if unable to end a session.
     */
    @Override
    public void performAction(ActionEvent e) throws ServerException {
        for (int ssnAdminIndex = 0; ssnAdminIndex < m_ssnAdminArray.length; ssnAdminIndex++) {
            // Sessions are ended in array order. A ServerException stops the loop, leaving earlier
            // sessions ended and later ones untouched.
            final ServerSessionAdministratorInterface ssnAdmin = m_ssnAdminArray[ssnAdminIndex];
            // Only try ending server sessions that have not already ended.
            if (((ServerSessionInterface)ssnAdmin).getState() != 2) {
                ssnAdmin.end();
            }
        }
    }
}
