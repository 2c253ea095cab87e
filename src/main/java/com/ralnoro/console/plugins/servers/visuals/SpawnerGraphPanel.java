package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.utils.TextFormatter;
import com.ralnoro.console.utils.TextHandler;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerConnectionListener;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.log.ServerLogUtil;
import com.ralnoro.management.servers.monitor.SpawnerEvent;
import com.ralnoro.management.servers.monitor.SpawnerListener;
import com.ralnoro.management.servers.monitor.SpawnerModelInterface;
import com.ralnoro.management.servers.monitor.SpawnerMonitorInterface;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 *  SpawnerGraphPanel provides the GUI for the running server history graph part of the Spawner Panel on the right part of the application. It implements several different classes/interfaces.
 *
 *  @see {@link JPanel}, {@link CustomViewInterface}, {@link ServerConnectionListener}
 */
public class SpawnerGraphPanel extends JPanel implements CustomViewInterface, ServerConnectionListener {
  private NodeInterface m_node = null;
  /**
   * This field is package-private and is read by ServerTableModel's constructor. setSpawner() must
   * therefore run before initializeTableModel().
   */
  SpawnerMonitorInterface m_spawner = null;

  private ServerConnectionModelInterface m_mdlConnState = null;
  private ServerTableModel m_mdlTable = null;
  private LineChart m_chtLine = null;
  private Thread m_thdTableModel = null;

  private static WAdminResource m_bundle = new WAdminResource(SpawnerGraphPanel.class);

  /**
   * These localized strings are both the table model's column names and the chart's variable
   * names. Because the chart finds its columns by these names, both places must use the same
   * constants.
   */
  static final String SERVERS_VARIABLE = m_bundle.getString("SpawnerGraphPanel.Variable.Servers.txt");
  static final String TIME_VARIABLE    = m_bundle.getString("SpawnerGraphPanel.Variable.Time.txt");

  private static final long serialVersionUID = -1464417292133116897L;

  /**
   *  Constructor
   *
   *  Create an instance of SpawnerGraphPanel
   *
   *  @param node the parent node.
   *  @param spawner the ServerSPawner instantiated.
   */
  public SpawnerGraphPanel(NodeInterface node, SpawnerMonitorInterface spawner) {
    m_node = node;
    setSpawner(spawner);
  }

  /**
   *  Initialises the Table Model, builds the Line Chart on it and 
   *  sets up the GridBagLayout.
   */
  void initializeTableModel() {
    // Dynamic model to get information about running servers
    m_mdlTable = new ServerTableModel();

    LineChartTableDataModel lctdm = new LineChartTableDataModel(m_mdlTable);
    lctdm.setResponseVariable(new AnalysisVariable(SERVERS_VARIABLE));
    lctdm.setCategoryVariable(new ClassificationVariable(TIME_VARIABLE));
    m_chtLine = new LineChart(lctdm);

    m_chtLine.getGraphModel().getDataElementStyles().getMarkerStyles()[0].setSymbol(0);
    m_chtLine.getGraphModel().getResponseAxisModel().getGridLineStyle().setVisibilityPolicy(LineStyle.VISIBILITY_OFF);
    m_chtLine.getGraphModel().getCategoryAxisModel().getGridLineStyle().setVisibilityPolicy(LineStyle.VISIBILITY_OFF);
    m_chtLine.applyGraphStyle(new GraphStyle(GraphStyle.STYLE.valueOfJSPAttribute("Analysis")));

    GridBagLayout gridBagLayout = new GridBagLayout();

    setLayout(gridBagLayout);

    int gridy = 0;

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = gridy;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0, 0, 0, 0);

    gridBagLayout.setConstraints(m_chtLine, gbc);
    add(m_chtLine);

    // The chart can be added after the panel is already showing, when a connect event arrives.
    // Without revalidate() it would not be laid out.
    revalidate();

    // Start a thread that adds a row to the model at a fixed interval.
    synchronized (this) {
      m_thdTableModel = new Thread(m_mdlTable);
      m_thdTableModel.start();
    }
  }

  /**
   *  Method for returning the instantiation of SpawnerMonitorInterface
   *
   *  @return m_spawner the ServerSpawnerMonitor instantiated.
   */
  public SpawnerMonitorInterface getSpawner() {
    return m_spawner;
  }

  /**
   *   Method for populating the instance of SpawnerMonitorIntefrace.
   *
   *  @param spawner the ServerSpawnerMonitor.
   */
  public void setSpawner(SpawnerMonitorInterface spawner) {
    // listen for the logon and logoff of the servers
    m_spawner = spawner;
    removeServerConnectionListener();

    // Dynamic model to monitor connection state
    m_mdlConnState = ServerFactory.getServerConnectionModel((ServerInterface) spawner);
    m_mdlConnState.addServerConnectionListener(this);
  }

  /**
   *  Method for returning the list of ToolBarActions.  Unimplemented in SpawnerGraphPanel
   *
   *  @return list the instance of the Vector of ToolBarActions.
   */
  public List getToolBarActions() {
    return new Vector();
  }

  /**
   *  Method for returning the list of ContextMenuActions.  Unimplemented in SpawnerGraphPanel.
   *
   *  @return list the instance of the Vector of ContextMenuActions.
   */
  public List getContextMenuActions() {
    return new Vector();
  }

  /**
   *  Method for returning the instance of NodeInterface,
   *
   *  @return m_node the parent node in the Tree Panel which is responsible for instantiating this.
   */
  public NodeInterface getNode() {
    return m_node;
  }

  /**
   *  Method for returning the instance of Component,
   *
   *  @return this The instance of SpawnerGraphPanel.
   */
  public Component getComponent() {
    return this;
  }

  /**
   * Indicates that a change has occurred in the plugin.
   * @param evt The PluginChangeEvent instance describing the change.
   */
  public void pluginChange(PluginChangeEvent evt) {
    // Not used.
  }

  // implementation of ServerConnectionListener

  /**
   * Indicates that the connection state of the server has changed.
   * @param event The <code>ServerConnectionEvent</code> instance describing the new connection state.
   */
  public void stateChanged(ServerConnectionEvent event) {
    // The null check stops a repeated connect event from creating a second model and a second
    // refresh thread. State 0 tears both down, so the next connect builds new ones.
    if (event.getState() == 1 && m_mdlTable == null) 
	{ initializeTableModel(); }
    if (event.getState() == 0) 
	{ disposeTableModel(); }
  }

  /**
   *  Method for refreshing the content of the SpawnerGraphPanel.
   *
   * @see {@link #disposeTableModel()}, {@link #initializeTableModel()}
   */
  public void refresh() {
    // The new model rereads the server count from the spawner, and the history starts over with a
    // new chart and thread.
    disposeTableModel();
    initializeTableModel();
  }

  /**
   *  Disposes the instances which are no longer required.
   *
   * @see {@link #removeServerConnectionListener()}, {@link #disposeTableModel()}
   */
  public void dispose() {
    disposeTableModel();
    removeServerConnectionListener();
  }
  
  /**
   *  Removes the instantiation of the ServerConnectionModel
   */
  private void removeServerConnectionListener() {
    if (m_mdlConnState != null) {
      m_mdlConnState.removeServerConnectionListener(this);
      m_mdlConnState = null;
    }
  }
  
  /**
   *  Disposes the instances which are no longer required as part of the Table Model.
   *
   * @see {@link #disposeTableModel()}, {@link #initializeTableModel()}
   */
  private void disposeTableModel() {
    if (m_mdlTable != null) {
      m_mdlTable.dispose();
      m_mdlTable = null;
    }
    // m_chtLine is not cleared. Removing a component that is no longer in this container does
    // nothing, so a second call is harmless.
    if (m_chtLine != null) {
      remove(m_chtLine);
    }

    synchronized (this) {
      if (m_thdTableModel != null) {
        // If the thread is sleeping, the interrupt wakes it and run() exits. If it is posting a
        // row, the interrupt flag stays set and the next Thread.sleep throws at once.
        m_thdTableModel.interrupt();
        m_thdTableModel = null;
      }
    }
  }

  private class ServerTableModel extends DefaultTableModel implements SpawnerListener, Runnable {
    private SpawnerModelInterface m_mdlSpawner = null;
    private String[] m_columnNameArray = { TIME_VARIABLE, SERVERS_VARIABLE };
    private Class[] m_columnClassArray = { String.class, Integer.class };
    /**
     * The count is seeded from the spawner and then adjusted by events. If getServerCount()
     * throws, it starts at 0.
     */
    private int m_intServerCount = 0;
    /**
     * At one row every 10 seconds, 25 rows hold about 250 seconds of history.
     */
    private int m_intMaxRows = 25;
    private boolean m_bEventsEnabled = true;

    private static final int REFRESH_RATE = 10000; // milliseconds
    private static final long serialVersionUID = -5415512361882388812L;

    public ServerTableModel() {
      try {
        m_intServerCount = m_spawner.getServerCount();
      } catch (ServerException exc) {
        // Do nothing
      }
      m_mdlSpawner = ServerFactory.getSpawnerModel(m_spawner);
      m_mdlSpawner.addSpawnerListener(this);
      TextFormatter formatter = new TextFormatter();
      TextHandler handler = new TextHandler(formatter);
      ServerLogUtil.addHandler(m_mdlSpawner.getLogger(), handler);
    }

    public int getColumnCount() {
      return m_columnNameArray.length;
    }

    public Class getColumnClass(int columnIndex) {
      return(m_columnClassArray[columnIndex]);
    }

    public String getColumnName(int columnIndex) {
      return(m_columnNameArray[columnIndex]);
    }

    public void serverStarted(SpawnerEvent event) {
      m_intServerCount++;
    }

    /**
     * This guard keeps the count from going negative when an end arrives for a server that was
     * missing from the seed count.
     */
    public void serverEnded(SpawnerEvent event) {
      if (m_intServerCount > 0)
        m_intServerCount--;
    }

    /**
     * Failures leave the count unchanged.
     */
    public void serverFailed(SpawnerEvent event) {
      // do nothing
    }

    public void addRow() {
      // Events are held back while a row is appended and the oldest one removed. Listeners then
      // get one whole-table change instead of an insert that the removal makes stale.
      // getDataVector().remove(0) fires nothing itself.
      m_bEventsEnabled = false;

      StringBuffer time = new StringBuffer();
      Calendar cdr = Calendar.getInstance();

      // The time is zero-padded HH:mm:ss; for example, 9:05:03 becomes "09:05:03".
      int iHoursOfDay = cdr.get(Calendar.HOUR_OF_DAY);
      if(iHoursOfDay < 10) {
        time.append(0);
      }

      time.append(iHoursOfDay);

      time.append(':');

      int iMinutes = cdr.get(Calendar.MINUTE);
      if(iMinutes < 10) {
        time.append(0);
      }

      time.append(iMinutes);

      time.append(':');

      int iSeconds = cdr.get(Calendar.SECOND);
      if(iSeconds < 10) {
        time.append(0);
      }

      time.append(iSeconds);

      // The count is sampled once per tick. Starts and ends between ticks appear only in the next
      // row.
      addRow(new Object[] {time.toString(), new Integer(m_intServerCount)});
      if (getRowCount() > m_intMaxRows)
        getDataVector().remove(0);
      m_bEventsEnabled = true;
      fireTableChanged(new TableModelEvent(this));
    }

    /**
     * This gate also swallows the insert event fired by DefaultTableModel.addRow.
     */
    public void fireTableChanged(TableModelEvent e) {
      if (m_bEventsEnabled) {
        super.fireTableChanged(e);
      }
    }

    /**
     * The first row is added immediately, then one every REFRESH_RATE until the thread is
     * interrupted. Each row is added on the event dispatch thread, where the chart reads the model.
     */
    public void run() {
      try {
        while (true) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              addRow();
            }
          });
          Thread.sleep(REFRESH_RATE);
        }
      } catch (InterruptedException exc) {
        // interrupted by disposeTableModel, stop refreshing
      }
    }

    public void dispose() {
      if (m_mdlSpawner != null) {
        m_mdlSpawner.removeSpawnerListener(this);
        ServerLogUtil.removeHandlers(m_mdlSpawner.getLogger());
        m_mdlSpawner = null;
      }
    }
  }
}
