/*
 * Supplies the shared behaviour of connection table columns: subclasses give the name, type, index
 * and cell value, while this class holds the node and the row array of connection elements and
 * builds the row actions. For one selected row, getContextMenuActions offers a test action when
 * the server's class identifier and application protocol match fixed lists. It then offers a
 * delete action over every selected row, and getToolbarActions reuses that list without null
 * entries. addConnection and removeConnection swap in a new row array, so row numbers always index
 * the latest array.
 */
package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ConnectionItem;
import com.ralnoro.console.plugins.servers.DeleteConnectionAction;
import com.ralnoro.console.plugins.servers.actions.TestConnectionAction;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.workspace.Workspace;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Abstract class <code>ConnectionColumn</code> represents the 
 * connection column that can be added to the table and further 
 * customized.
 *
*/
public abstract class ConnectionColumn implements CustomTableColumnInterface {

    private NodeInterface m_node = null;
    /**
     * Row i of the table is element i of this array; every row lookup indexes it directly, so a
     * row outside its bounds throws ArrayIndexOutOfBoundsException.
     */
    private ElementInterface[] m_connectionArray = new ElementInterface[0]; 

    /**
     * Keeps the caller's array itself, so writes to it show in this column until addConnection or
     * removeConnection replaces the reference.
     */
    public ConnectionColumn(NodeInterface node, ElementInterface[] connections) {
        m_node = node;
        m_connectionArray = connections;
    }

    /**
     * Returns the name to be used for the column
     */
    public abstract String getColumnName();

    /**
     * Returns the type of data that will be collected for each row
     * and in each column.
     */
    public abstract int getColumnType();
    public int getDefaultWidth() { return 200; }
    public abstract int getIndex();
    public abstract Object getDisplayValue(final int row);
    /**
     * Builds the list afresh on each call; with no selected rows it is empty, and a null entry is
     * placed only between two groups of actions.
     */
    public List getContextMenuActions(int[] selectedRows) { 
        List contextMenuActionsList = new Vector();
        
        if (selectedRows.length == 1) {
            ElementInterface connection = m_connectionArray[selectedRows[0]];
            
            ConnectionItem connectionItem = (ConnectionItem) connection;
            try {
                  String strClassIdentifier = connectionItem.getServer().getDeployedComponent()
                          .getClassIdentifier();
                  String strAppProtocol = connectionItem.getConnection()
                          .getApplicationProtocol();
                  TestConnectionAction testAction = new TestConnectionAction(connectionItem);
                  // The test action is offered only when the class identifier matches one of these
                  // strings, ignoring case, and the protocol check below also passes.
                  if (strClassIdentifier.equalsIgnoreCase("0217e202-b560-11db-ad91-001083ff6836") ||
                          strClassIdentifier.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c") ||
                          strClassIdentifier.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb") ||
                          strClassIdentifier.equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c") ||
                          strClassIdentifier.equalsIgnoreCase("b379c9c1-89e0-4e72-ba43-6a416899b5dd") ||
                          strClassIdentifier.equalsIgnoreCase("f3f46472-1e31-11d5-87c2-00c04f38f9f6") ||
                          strClassIdentifier.equalsIgnoreCase("e803e04b-aaf0-4c74-86a6-f7008aa702dc") ||
                          strClassIdentifier.equalsIgnoreCase("IOM Spawner")
                         ) {
                      if (strAppProtocol.equalsIgnoreCase("Bridge") ||
                              strAppProtocol.equalsIgnoreCase("Operator")) {
                          if (contextMenuActionsList.size() > 0) {
                              contextMenuActionsList.add(null);
                          }
                          contextMenuActionsList.add(testAction); // added to ContextMenu and ToolBar automatically
                      }
                  }
                  // The deployed component is cast to ServerComponent to read its version for the
                  // spawner check: major 9, minor 1 drops the test action, while 9.2 or 10.0 keeps
                  // it.
                  ServerComponent sc = (ServerComponent) connectionItem.getServer()
                          .getDeployedComponent();
                  // spawners older than 9.2 cannot be tested
                  if (strClassIdentifier.equalsIgnoreCase("IOM Spawner"))
                      if ((sc.getMajor() < 9) || ((sc.getMajor() == 9) && (sc.getMinor() < 2))) {
                          // List.remove(Object) removes the action if it was added and otherwise
                          // does nothing.
                          contextMenuActionsList.remove(testAction);
                      }

            } catch (java.rmi.RemoteException exc) {
                // A remote failure is only logged; the method goes on, so the delete action below
                // is still offered.
                Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }
        }
        
        // The delete action covers every selected row in selection order, so selectedRows {2, 0}
        // passes elements 2 and then 0.
        if (selectedRows.length > 0) {
            List selectedConnectionsList = new Vector();
            for (int selectedRowIndex = 0; selectedRowIndex < selectedRows.length; selectedRowIndex++) {
                int index = selectedRows[selectedRowIndex];
                selectedConnectionsList.add(m_connectionArray[index]);
            }
            DeleteConnectionAction deleteAction = new DeleteConnectionAction(selectedConnectionsList);
            if (contextMenuActionsList.size() > 0) {
                contextMenuActionsList.add(null);
            }
            contextMenuActionsList.add(deleteAction);

        }
        
        return contextMenuActionsList;
    }
    /**
     * Calls getContextMenuActions again, so the remote lookups run once more, then removes each
     * null one at a time.
     */
    public List getToolbarActions(int[] selectedRows) {
        List toolBarActionsList = new Vector();
        toolBarActionsList.addAll(getContextMenuActions(selectedRows));
        while (toolBarActionsList.contains(null)) {
            toolBarActionsList.remove(null);
        }
        return(toolBarActionsList);
    }
    public List getHeaderContextMenuActions() { return null; }
    public List getRowHeaderContextMenuActions(int[] selectedRows) { return null; }
    public ElementInterface getElementInterface(final int row) {
        return m_connectionArray[row];
    }
    public Comparator getComparator() {
        return null;
    }
    public boolean isInitiallyHidden() { return false; }

    protected NodeInterface getNode() { return m_node; }
    public ElementInterface[] getConnections() { return m_connectionArray; }
    public void addConnection(final ElementInterface connection) {
        // Copies each element to the same index of an array one slot longer and puts the new
        // element last; with two rows it lands at index 2.
        ElementInterface[] connectionArray = new ElementInterface[m_connectionArray.length + 1];
        int index = -1;
        for (int connIndex = 0;
            connIndex < m_connectionArray.length;
            connIndex++) {
            ElementInterface conn = m_connectionArray[connIndex];
                index++;
                connectionArray[index] = conn;
        }
        connectionArray[connectionArray.length - 1] = connection;
        m_connectionArray = connectionArray;
    }
    public void removeConnection(final ElementInterface connection) {
        // Expects the element, compared by reference, to appear exactly once: the new array is one
        // shorter and keeps the others in order, so removing b from a, b, c gives a, c.
        ElementInterface[] connectionArray = new ElementInterface[m_connectionArray.length - 1];
        int index = -1;
        for (int connIndex = 0;
            connIndex < m_connectionArray.length;
            connIndex++) {
            ElementInterface conn = m_connectionArray[connIndex];
            if (conn != connection) {
                index++;
                connectionArray[index] = conn;
            }
        }
        m_connectionArray = connectionArray;
    }
 }
