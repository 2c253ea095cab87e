/*
 * Asks the user to confirm, then clears the credentials of the administered server. The label,
 * icon and wording depend on whether the server's type is "IOM Spawner". The constructor sets the
 * label, icon and progress texts once. performAction shows the confirmation prompt and calls
 * clearCredentials. stateChanged enables the action only for administrators while the state is
 * neither unknown nor stopped.
 */
package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ClearCredentialsAction extends AdministerAction
{
  /**
   * Localized label, prompt and progress strings, shared by all instances.
   */
  private static WAdminResource m_bundle = new WAdminResource(ClearCredentialsAction.class);

  private static final long serialVersionUID = 8819180140084746091L;

  /**
   *  ClearCredentialsAction constructor.
   *
   * @param server Server to administer.
   */
  public ClearCredentialsAction(ServerAdministratorInterface server)
  {
    super(server);
    initialize();
  }

  /**
   * The type test ignores case, so "iom spawner" also gets the spawner label and icon, while any
   * other type gets the server variants. The progress message is the same for both.
   */
  private void initialize()
  {
    if (((ServerInterface) getServer()).getType().equalsIgnoreCase("IOM Spawner")) {
      MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("ClearCredentialsAction.Spawner.Name.txt"), m_bundle.getString("ClearCredentialsAction.Spawner.Name.txt"), IconUtil.getClearSpawnerCredentialsIcon(16));
      setProgressIndicatorTitle(m_bundle.getString("ClearCredentialsAction.Spawner.ProgressIndicator.Title.txt"));
    }
    else {
      MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("ClearCredentialsAction.Server.Name.txt"), m_bundle.getString("ClearCredentialsAction.Server.Name.txt"), IconUtil.getClearServerCredentialsIcon(16));
      setProgressIndicatorTitle(m_bundle.getString("ClearCredentialsAction.Server.ProgressIndicator.Title.txt"));
    }
    setProgressIndicatorMessage(m_bundle.getString("ClearCredentialsAction.ProgressIndicator.Message.txt"));
  }

  public void performAction(ActionEvent e) throws ServerException
  {
    int option = -1;
    // This repeats the type test from initialize, so the prompt's wording and title match the
    // action's label.
    if (((ServerInterface) getServer()).getType().equalsIgnoreCase("IOM Spawner")){
      option = MessageUtil.displayMessage(m_bundle.getString("ClearCredentialsAction.Spawner.Prompt.txt"), Util.getDisplayLabel(m_bundle.getString("ClearCredentialsAction.Spawner.Name.txt")), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
    }
    else{
      option = MessageUtil.displayMessage(m_bundle.getString("ClearCredentialsAction.Server.Prompt.txt"), Util.getDisplayLabel(m_bundle.getString("ClearCredentialsAction.Server.Name.txt")), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
    }
    // Any answer other than yes leaves the credentials untouched.
    if (option == JOptionPane.YES_OPTION){
        getServer().clearCredentials();
    }
  }

  /**
   * Example: state "STOPPED" disables the action without calling isAdministrator, because the &&
   * short-circuits. If isAdministrator throws, setEnabled is skipped and the action keeps its
   * previous enabled state.
   */
  public void stateChanged(ServerStateEvent event)
  {
    try{
        setEnabled( !event.getState().equalsIgnoreCase("Unknown") && !event.getState().equalsIgnoreCase("Stopped") && getServer().isAdministrator());
    }catch(ServerException exc){}
  }

}
