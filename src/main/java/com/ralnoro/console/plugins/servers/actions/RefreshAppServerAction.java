/*
 * Refreshes application servers through a spawner, in steps. It first asks for confirmation, then
 * gathers the distinct application servers behind the spawner's servers. Those are listed in a
 * panel inside a property dialog, and each one the user selects is refreshed. stateChanged uses
 * the usual rule: enabled only for administrators while the state is neither unknown nor stopped.
 */
package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.servers.visuals.ApplicationServersPanel;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ApplicationServerInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.SpawnerInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.management.servers.administrator.SpawnerAdministratorInterface;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class RefreshAppServerAction extends AdministerAction
{
  private static WAdminResource m_bundle = new WAdminResource(RefreshAppServerAction.class);

  private static final long serialVersionUID = 8987521873108813007L;

  /**
   *  RefreshAppServerAction constructor.
   *
   * @param spawner Spawner to administer.
   */
  public RefreshAppServerAction(SpawnerAdministratorInterface spawner)
  {
    super(spawner);
    initialize();
  }

  private void initialize()
  {
    MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("RefreshAppServerAction.Name.txt"), m_bundle.getString("RefreshAppServerAction.Name.txt"), IconUtil.getSpawnerRefreshApplicationServerIcon(16));
    setProgressIndicatorMessage(m_bundle.getString("RefreshAppServerAction.ProgressIndicator.Message.txt"));
    setProgressIndicatorTitle(m_bundle.getString("RefreshAppServerAction.ProgressIndicator.Title.txt"));
  }

  public void performAction(ActionEvent e) throws ServerException
  {
    // Any answer but yes skips everything below, including the selection dialog.
    int option = MessageUtil.displayMessage(m_bundle.getString("RefreshAppServerAction.Prompt.txt"), Util.getDisplayLabel(m_bundle.getString("RefreshAppServerAction.Name.Title.txt")), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
    if (option == JOptionPane.YES_OPTION){
        List<ApplicationServerInterface> lstSelectedAppServers = null;
        List<ApplicationServerInterface> lstAppServers = new ArrayList<ApplicationServerInterface>();
        
        // The cast requires getServer to return an object that also implements SpawnerInterface;
        // otherwise a ClassCastException ends the action.
        ServerInterface[] aryServers = ((SpawnerInterface)getServer()).getServers();
        
        // collect the distinct application servers of the spawner's servers
        for(int svrIndex = 0; svrIndex < aryServers.length; svrIndex++){
            ServerInterface svr = aryServers[svrIndex];
            ApplicationServerInterface svrApp = svr.getLogicalServer().getApplicationServer();
            // contains compares with equals, so an application server shared by several servers is
            // listed once. For example, servers on A, A and B give the list [A, B], in first-seen
            // order.
            if(!lstAppServers.contains(svrApp))
               lstAppServers.add(svrApp);
        }
        ApplicationServersPanel pnlAppServers = new ApplicationServersPanel(lstAppServers);
        // The dialog title reuses the progress indicator title string rather than a separate key.
        WAPropertyDialog dialog = new  WAPropertyDialog(Workspace.getWorkspace(), m_bundle.getString("RefreshAppServerAction.ProgressIndicator.Title.txt"), true);
        dialog.setMainPanel(pnlAppServers);
        Dimension dim = new Dimension(500,200);
        dialog.setPreferredSize(dim);
        // getReturnValue is read only after show returns; any result other than OK refreshes
        // nothing.
        dialog.show();

        dialog.setHelpButtonVisible(false);
        // Each selected application server gets its own refresh call, in list order. An empty
        // selection refreshes nothing.
        if(dialog.getReturnValue() == WAPropertyDialog.OK){
            // The selection is taken from the panel that was shown in the dialog.
            lstSelectedAppServers = pnlAppServers.getSelectedServers();
            // If one refresh throws ServerException, the exception leaves performAction, so later
            // selected servers are not refreshed.
            for(int svrIndex = 0; svrIndex < lstSelectedAppServers.size(); svrIndex++){
                ((SpawnerAdministratorInterface)getServer()).refresh(lstSelectedAppServers.get(svrIndex));
            }
        }
    }
  }

  /**
   * Example: state "Unknown" disables the action without calling isAdministrator. If
   * isAdministrator throws, setEnabled is skipped and the action keeps its previous enabled state.
   */
  public void stateChanged(ServerStateEvent event)
  {
    try{
        setEnabled( !event.getState().equalsIgnoreCase("Unknown") && !event.getState().equalsIgnoreCase("Stopped") && getServer().isAdministrator());
    }catch(ServerException exc){}
  }

}
