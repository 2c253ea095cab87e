/*
 * Resets the administered server's counters after the user confirms a warning. It then refreshes
 * the node given to the constructor, so the displayed values are reloaded. stateChanged enables
 * the action only for administrators while the state is neither unknown nor stopped.
 */
package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ResetCountersAction extends AdministerAction
{
  /**
   * Set once in the constructor and refreshed after each confirmed reset; performAction
   * dereferences it without a null check.
   */
  private NodeInterface m_node = null;

  private static WAdminResource m_bundle = new WAdminResource(ResetCountersAction.class);

  private static final long serialVersionUID = 8945287873499004206L;

  /**
   *  ResetCountersAction constructor.
   *
   * @param node Node to refresh after the counters are reset.
   * @param server Server to administer.
   */
  public ResetCountersAction(NodeInterface node, ServerAdministratorInterface server)
  {
    super(server);
    m_node = node;
    initialize();
  }

  private void initialize()
  {
    MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("ResetCountersAction.Name.txt"), m_bundle.getString("ResetCountersAction.Name.txt"), IconUtil.getResetCountersIcon(16));
    setProgressIndicatorMessage(m_bundle.getString("ResetCountersAction.ProgressIndicator.Message.txt"));
    setProgressIndicatorTitle(m_bundle.getString("ResetCountersAction.ProgressIndicator.Title.txt"));
  }

  public void performAction(ActionEvent e) throws ServerException
  {
    int option = MessageUtil.displayMessage(m_bundle.getString("ResetCountersAction.Prompt.txt"), Util.getDisplayLabel(m_bundle.getString("ResetCountersAction.Name.txt")), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
    // Only a yes answer resets anything; any other answer leaves the counters and the node as they
    // were.
    if (option == JOptionPane.YES_OPTION)
    {
      // The reset must come first, since refreshing the node before it would redisplay the old
      // counters. If resetCounters throws, the exception leaves performAction before the node is
      // refreshed.
      getServer().resetCounters();
      m_node.refresh();
    }
  }

  /**
   * Example: state "Stopped" disables the action at once, because the && short-circuits. If
   * isAdministrator throws, setEnabled is skipped and the previous enabled state remains.
   */
  public void stateChanged(ServerStateEvent event)
  {
    try{
        setEnabled( !event.getState().equalsIgnoreCase("Unknown") && !event.getState().equalsIgnoreCase("Stopped") && getServer().isAdministrator());
    }catch(ServerException exc){}
  }
}
