package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.OptionItem;
import com.ralnoro.console.plugins.servers.models.columns.OptionColumn;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerConnectionListener;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.monitor.ServerMonitorInterface;
import com.ralnoro.management.servers.options.ServerOptionEvent;
import com.ralnoro.management.servers.options.ServerOptionListener;
import com.ralnoro.management.servers.options.ServerOptionModelInterface;

import javax.swing.JTable;

/**
 * The OptionsPanel class displays options of a server.
 * The class is a wrapper around a CustomTable control.
 */
public class OptionsPanel
  extends GenericCustomTableView
  implements ServerOptionListener, ServerConnectionListener
{
  /**
   * The server whose options are displayed.
   */
  private ServerMonitorInterface m_server = null;

  /**
   * A server option model.
   */
  private ServerOptionModelInterface m_mdlOption = null;

  /**
   * A server connection model that this panel monitors
   * to determine the connection status of a server.
   */
  private ServerConnectionModelInterface m_mdlConnState = null;

  /**
   * The preferences setting prefix for the options panel.
   */
  private static final String SETTINGS_PREFIX = "ServerMgr.OptionsPanel";

  /**
   * Constructs an OptionsPanel object.
   *
   * @param node the root tree node
   * @param server the server
   * @param columnModels the initial columns of the custom table
   * @param rowCount the row count of the custom table
   */
  public OptionsPanel(
    NodeInterface node,
    ServerMonitorInterface server,
    CustomTableColumnInterface[] columnModels,
    int rowCount)
  {
    super(node, columnModels, rowCount, SETTINGS_PREFIX);

    setServer(server);

    // Turn off automatic column resizing
    this.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  /**
   * Returns the server instance associated with this options panel.
   *
   * @return the server associated with this options panel
   */
  public ServerMonitorInterface getServer()
  {
    return m_server;
  }

  /**
   * Assigns a server instance to this options panel.<br><br>
   *
   * A new server connection model is created once a server instance
   * is set.
   *
   * @param server the server to be set
   */
  public void setServer(ServerMonitorInterface server)
  {
    m_server = server;

    // Remove the existing server connection model and
    // create a new one with the specified server
    removeServerConnectionListener();

    m_mdlConnState =
       ServerFactory.getServerConnectionModel((ServerInterface)server);

    m_mdlConnState.addServerConnectionListener(this);
  }

  public CustomTableInterface getTable()
  {
    return (CustomTableInterface) getComponent();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ralnoro.management.servers.options.ServerOptionListener#serverOptionChanged(com.ralnoro.management.servers.options.ServerOptionEvent)
   */
  public void serverOptionChanged(ServerOptionEvent event)
  {
    // Get the column information
    OptionColumn col = (OptionColumn) this.getTable().getCurrentColumn();
    ElementInterface[] optionArray = col.getOptions();

    int optionIndex = 0;
    OptionItem item = null;

    for(optionIndex = 0; optionIndex < optionArray.length; optionIndex++)
    {
      item = (OptionItem) optionArray[optionIndex];

      // This is a null-safe name comparison. Only the first matching row is refreshed, and an
      // unmatched name changes nothing. The array index is used as the table row number.
      if(item.getName() == null ? event.getName() == null
         : item.getName().equals(event.getName()))
      {
        // Ok, this it the row that must be updated
        this.getTable().refreshRow(optionIndex);
        break;
      }
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ralnoro.management.servers.ServerConnectionListener#stateChanged(com.ralnoro.management.servers.ServerConnectionEvent)
   */
  public void stateChanged(ServerConnectionEvent event)
  {
    // When the server is connected create an option model
    if(event.getState() == 1 &&
       m_mdlOption == null)
    {
      m_mdlOption = ServerFactory.getServerOptionModel(m_server);
      m_mdlOption.addServerOptionListener(this);
    }

    // When the server is disconnected, dispose the old model
    if(event.getState() == 0)
    {
      disposeOptionModel();
    }
  }

  /**
   * Rows are refreshed one at a time from serverOptionChanged(), so a full refresh has nothing to
   * do.
   */
  public void refresh()
  {
    // Do nothing.  The option listener takes care of updating the option value.
  }

  public void dispose()
  {
    // Dispose the option model if it hasn't been disposed already
    disposeOptionModel();

    // Dispose the server connection listener
    removeServerConnectionListener();
  }

  /**
   * Disposes of the current server option model.
   */
  private void disposeOptionModel()
  {
    if(m_mdlOption != null)
    {
      /*
       * Remove all listeners from the event model.
       */
      m_mdlOption.removeServerOptionListener(this);

      /*
       * Remove the other associated objects.
       */
      m_mdlOption = null;
    }
  }

  /**
   * Removes a server connection listener.
   */
  private void removeServerConnectionListener()
  {
    if (m_mdlConnState != null)
    {
      m_mdlConnState.removeServerConnectionListener(this);
      m_mdlConnState = null;
    }
  }
}
