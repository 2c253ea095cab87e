/*
 * Backs a Swing table for a scheduler node, holding rows of job and flow info objects and turning
 * each into cell values by column key. The unfiltered items stay in m_initialList, while
 * m_infoList holds the rows that pass the current FilterSelector. _buildData fills m_infoList
 * either from a simple name rule or from the flow's own job query. Plugin change events edit both
 * lists and fire table events, and refresh rebuilds them from scratch. A cell whose data is not
 * yet gathered shows a pending text and starts one background OperationThread for that cell, which
 * fires a cell update when done; selections become context menu and toolbar actions chosen by what
 * is selected.
 */
package com.ralnoro.scheduler.schmgr.model;

import com.ralnoro.console.filter.visuals.FilterTablePane;
import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.filter.visuals.NeoTableModelInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobColumnSelectorModel;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.DataStepProgramRedeployerAction;
import com.ralnoro.scheduler.schmgr.DeleteFlowAction;
import com.ralnoro.scheduler.schmgr.DeleteJobAction;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.JobNode;
import com.ralnoro.scheduler.schmgr.PropertyAction;
import com.ralnoro.scheduler.schmgr.ReadLogfileAction;
import com.ralnoro.scheduler.schmgr.ReportFlowAction;
import com.ralnoro.scheduler.schmgr.ScheduleFlowAction;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.SetBatchServerAction;
import com.ralnoro.scheduler.schmgr.SetJobAction;
import com.ralnoro.scheduler.schmgr.SetSchedulerAction;
import com.ralnoro.scheduler.schmgr.UnScheduleFlowAction;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.OperationThread;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsComparatorFactory;
import com.ralnoro.workspace.WsDateTableColumn;
import com.ralnoro.workspace.WsIntegerTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;

/**
 * 
 * Extension of Table model, makes use of a list of DisplayInfo objects
 */

public class JobsTableModel
        extends WsAbstractTableModel
        implements TableModelInterface, NeoTableModelInterface
{
	private static final long serialVersionUID = 1L;
	
	// A reference to the bundle for our string lookups.
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(JobsTableModel.class);

	//a list of information to display
	private Vector m_infoList;
    /**
     * Current filter; null means every item is shown. refresh(FilterSelector) replaces it.
     */
    private FilterSelector m_filter;
    /**
     * Source of the column layout: names, widths, types and hidden flags for each column index.
     */
    private JobColumnSelectorModel  m_columns;
    /**
     * Node whose items are listed; it also decides which flow info is used for last-executed and
     * log file lookups.
     */
    private NodeInterface m_node;
	/**
	 * Names of background gathering threads already started, keyed by node, item, row and column.
	 * Each _buildData replaces it with an empty map, so a pending cell may start a new thread
	 * after a rebuild.
	 */
	private HashMap m_runthreadlist;
    /**
     * Full unfiltered item list. refresh(FilterSelector) re-filters from it, and delete and insert
     * events keep it in step with m_infoList.
     */
    private Vector m_initialList = null;
    /**
     * The node's plugin, cast once here. It supplies filters, batch servers and nodes for infos,
     * and it is passed to every action.
     */
    private ScheduleManager m_schmgr;

    public JobsTableModel(NodeInterface node, List itemsList, JobColumnSelectorModel columns)
	{
		// Delegates with no filter, so _buildData copies every item unchanged.
		this(node, itemsList, (FilterSelector) null, columns);
	}

    public JobsTableModel(NodeInterface node,List itemsList, FilterSelector filter, JobColumnSelectorModel columns )
	{
		
		m_infoList = new Vector();
		m_runthreadlist = new HashMap();
		m_filter = null;
        m_node = node;
        // The node's plugin must be a ScheduleManager, or this cast throws ClassCastException.
        m_schmgr = (ScheduleManager) node.getPlugin();
        // Copied into a new Vector so that later insert and delete events change this model's list
        // and not the caller's.
        m_initialList = new Vector(itemsList);
        m_filter = filter;
		m_columns = columns;
        // Rows are built in non-update mode, so no table events are fired while the model is still
        // being constructed.
        _buildData(itemsList,false);
        
    	int numOfCols = m_columns.getColumnCount();
		m_aColumns = new WsAbstractTableColumn[numOfCols];
		for(int colH = 0; colH < numOfCols; colH++)
		{
		    String colName = m_columns.getColumnName(colH);
		    // Column type 0 gives a string column, 1 an integer column and 2 a date column. Any
		    // other type leaves that slot of m_aColumns null.
		    switch(m_columns.getColumnType(colName))
		    {
		        case 0:
		        	m_aColumns[colH] = new WsStringTableColumn(colH,colName,m_columns.getColumnWidth(colH));
		        	// The column with key 7 holds the last-executed value from getValueAt, so it
		        	// gets a CompareDateString comparator built for the default locale.
		        	if(JobColumnSelectorModel.getColumnKeyFromName(colName) == 7)
		        		m_aColumns[colH].setComparator(new CompareDateString(Locale.getDefault()));
		            break;
		            
		        case 1:
		    		m_aColumns[colH] = new WsIntegerTableColumn(colH,colName,m_columns.getColumnWidth(colH));
		            break;
		            
		        case 2:
	            	// The date column is given the date at the moment the model is built.
	            	Date date = new Date();
		    		m_aColumns[colH] = new WsDateTableColumn(colH,colName,m_columns.getColumnWidth(colH),date);
	            	m_aColumns[colH].setComparator(WsComparatorFactory.createComparator(Date.class));
		            break;
		    }
		}
	}
	
    public WsAbstractTableModel getModel()
    {
    	return this;
    }
    
    /**
     * Prefix for saved view settings, one per node name. Example: a node named "Nightly" gives
     * "FILTERTABLEVIEW_JOB_Nightly".
     */
    public String getSettingPrefix()
    {
    	return "FILTERTABLEVIEW_JOB_" + m_node.getName();
    }
    
    /**
     * Returns the plugin's job filters only while a filter is applied. With no filter the caller
     * gets null.
     */
    public List getFilters()
    {
    	if(m_filter != null)
			return m_schmgr.getJobFilters();
    	else
    		return null;
    }
    
	public boolean isHidden(int index)
	{
		return m_columns.isHidden(index);
	}
	
   public NodeInterface getNode()
   {
	   return m_node;
   }
    
    /**
     * Builds or extends m_infoList from itemsList after applying m_filter. With update false the
     * list is replaced and no events fire, which leaves signalling to the caller. With update true
     * the matches are appended, and an insert event for the new rows is followed by a full data
     * change. The filter branches skip null items, but with no filter nulls are copied too.
     */
    private void _buildData(List itemsList, boolean update)
    {
    	ArrayList neoItemList = new ArrayList();
        if(m_filter != null){
        	// A simple name filter uses only its first rule and compares the rule value with each
        	// item's name.
        	if(m_filter.isSimpleNameFilter())
    		{
        		FilterRule rule = m_filter.getRule(0);
        		int numRows = itemsList.size();
                String value = rule.getValue(); 
                // Condition 0 treats the value as a regular expression for the whole name, 1 as a
                // prefix, 2 as a suffix and 3 as a substring; any other condition keeps nothing.
                // Example: with value "job" and names "job1", "myjob" and "xjobx", condition 1
                // keeps "job1", 2 keeps "myjob" and 3 keeps all three. Condition 0 keeps none,
                // because matches needs the whole name to fit.
                switch(rule.getCondition())
                {
	         		case 0:
                        for (int i = 0; i < numRows; i++) {
                            DisplayInfo info = (DisplayInfo)itemsList.get(i);
                            if(info != null)
                            {
                                if(info.getName().matches(value))
                                {
                                	neoItemList.add(info);
                                }
                            }
                        }
		        		break;
         		case 1:
                    for (int i = 0; i < numRows; i++) {
                        DisplayInfo info = (DisplayInfo)itemsList.get(i);
                        if(info != null)
                        {
                            if(info.getName().startsWith(value))
                            {
                            	neoItemList.add(info);
                            }
                        }
                    }
		        		break;
         		case 2:
                    for (int i = 0; i < numRows; i++) {
                        DisplayInfo info = (DisplayInfo)itemsList.get(i);
                        if(info != null)
                        {
                            if(info.getName().endsWith(value))
                            {
                            	neoItemList.add(info);
                            }
                        }
                    }
		        		break;
         		case 3:
                    for (int i = 0; i < numRows; i++) {
                        DisplayInfo info = (DisplayInfo)itemsList.get(i);
                        if(info != null)
                        {
                            if(info.getName().indexOf(value) >= 0)
                            {
                            	neoItemList.add(info);
                            }
                        }
                    }
		        		break;
                }
    		}
        	else
        	{
        		// Other filters go to the flow's own getJobsForFlow query, and its results are
        		// matched back to itemsList by name. A node that is not a FlowNode gets no rows
        		// here.
        		if(m_node instanceof FlowNode)
        		{
        			ScheduleManager.setStatusText("");
        			ServerFlowInfo finfo = ((FlowNode) m_node).getFlowInfo();
            		List temp = finfo.getJobsForFlow(m_filter);
            		// Each returned entry adds every itemsList item that has the same name.
            		for(int j = 0;j < temp.size();j++)
            		{
            			DisplayInfo t = (DisplayInfo)temp.get(j);
            			if(t != null)
                        {
                            int numRows = itemsList.size();
                            for (int i = 0; i < numRows; i++) {
                                DisplayInfo info = (DisplayInfo)itemsList.get(i);
                                if(info != null)
                                {
                                    if(info.getName().equals(t.getName()))
                                    {
                                    	neoItemList.add(info);
                                    }
                                }
                            }
                        }
            		}
        		}

        	}
    	}
        else{
        	neoItemList.addAll(itemsList);
        }
        
        int numRows = neoItemList.size();
        
        // Taken before the list may be replaced, so in update mode it is the index of the first
        // appended row. Example: with 5 rows and 2 new matches, the insert event covers rows 5 to
        // 6.
        int startRow = m_infoList != null ? m_infoList.size() : 0;
        if(!update)
        	m_infoList = new Vector(numRows);
        
        for (int i = 0; i < numRows; i++) {
            DisplayInfo info = (DisplayInfo)neoItemList.get(i);
        	m_infoList.addElement(info);
        }
        if(update && numRows > 0)
        {
        	fireTableRowsInserted(startRow, startRow + numRows - 1);
        	fireTableDataChanged();
        }
        // Clearing the started-thread names lets pending cells start gathering again once the rows
        // change.
        m_runthreadlist = new HashMap();
    }

    /**
     * Replaces all rows with itemsList under the current filter. It fires a delete for the old
     * rows and an insert for the new ones so listeners see both counts; nothing is fired for a
     * side that is empty.
     */
    public void refresh(List itemsList)
    {
        if(getRowCount() > 0)
        {
        	fireTableRowsDeleted(0, getRowCount() - 1);
        }
        _buildData(itemsList,false);
        if(getRowCount() > 0)
        {
        	fireTableRowsInserted(0, getRowCount() - 1);
        }
    }
    
    /**
     * Applies the new filter (null shows everything) to the full unfiltered list, not to the rows
     * currently shown.
     */
    public void refresh(FilterSelector filter)
    {
    	m_filter = filter;
    	refresh(m_initialList);
    }

    /**
     * <P>Rebuilds the cached data of a single row
      * @param row
     **/
    public void refreshRowData(int row)
    {
    	// m_lData is the base model's cached row store. The row is rebuilt from getValueAt for
    	// every column, which can itself start a background thread for a pending cell.
    	List sysrow = new ArrayList();
    	for(int j = 0;j < m_aColumns.length;j++)
    	{
    		sysrow.add(getValueAt(row,j));
    	}
    	m_lData.set(row,sysrow);
    }

    public int getColumnType(String columnName)
    {
    	return m_columns.getColumnType(columnName);
    }
    
    /**
     * Taken from the column selector rather than from m_aColumns; the constructor sized m_aColumns
     * from this same count.
     */
    public int getColumnCount() {
        return m_columns.getColumnCount();

    }
    
    /**
     * The number of entries in m_aColumns minus the base model's hidden columns. Hidden is counted
     * as zero when m_aHiddenColumns is null.
     */
    private int getVisibleColumnCount() {
		int numColumns = m_aColumns.length;
		int numHidden = (m_aHiddenColumns != null) ?
			m_aHiddenColumns.length : 0;
		return numColumns - numHidden;
    }
  
    public String getColumnName(int columnIndex) 
    {

        return m_aColumns[columnIndex].getName();
    }

    public Object getObjectAt(int index)
    {
        return m_infoList.get(index);
    }

    public void populateStore()
    {
    }

    public void moveDataToModel()
    {
    }

    public void moveDataToStore()
    {
    }

    public int getRowCount() {
        return m_infoList.size();
    }
	/**
	 * Here the selection model indexes cells row by row across the visible columns, so a cell
	 * index divided by the visible column count gives its row. A row counts as selected if any of
	 * its cells is. Example: with 3 visible columns and cells 4 to 8 in range, rows 1 and 2 are
	 * checked. Row 1 is selected if any of cells 3, 4 or 5 is, and row 2 if any of cells 6, 7 or 8
	 * is.
	 */
	public List getContextMenuActions(ListSelectionModel selectionModel) 
    {		
		int [] selectedRows = null;
		int iMin = selectionModel.getMinSelectionIndex();
		int iMax = selectionModel.getMaxSelectionIndex();
		
		// Figure out the selected rows
		int nCols = getVisibleColumnCount();
		int iMinRow = iMin / nCols;
		int iMaxRow = iMax / nCols;
		int iStart = iMinRow * nCols;
		int iStartNext = iStart + nCols;
		// Sized for every row in the range. Only the first nSelectedRows entries are filled, and
		// the copy below trims the rest.
		int aSelectedRows[] = new int [1 + (iMaxRow - iMinRow)];
		int nSelectedRows = 0;
		for	(int iRow = iMinRow; iRow <= iMaxRow; iRow++)
		{
			for	(int i = iStart; i < iStartNext; i++)
			{
				if	(selectionModel.isSelectedIndex(i))
				{
					aSelectedRows[nSelectedRows++] = iRow;
					break;
				}
			}
			iStart = iStartNext;
			iStartNext += nCols;
		}
		selectedRows = new int [nSelectedRows];
		System.arraycopy(aSelectedRows, 0, selectedRows, 0, nSelectedRows);
		
		
        return this.getContextMenuActions(selectedRows);
    }

    /**
     * Builds actions for the given row indexes. A single job gets batch server, delete and
     * properties actions, plus association, redeploy and log actions when its flags or the column
     * selection allow them. A single flow gets report, schedule, scheduler, unschedule, delete and
     * properties actions. Several rows get batch server, delete and redeploy actions over the
     * whole selection, plus the log action. No rows falls back to the node's own actions.
     */
    public List getContextMenuActions(int[] selectionRows)
    {
        List contextMenuActionsList = new ArrayList();
        Object[] selectionList = getSelectedObjects(selectionRows);
        ReadLogfileAction rla = null;

        // the log file action is offered only when the log column is selected
        CustomViewInterface cus = m_node.getCustomView();
        // A log file action is only possible when the node's custom view is a FilterTableView that
        // has a pane.
        if (cus instanceof FilterTableView)
        {
            FilterTableView view = (FilterTableView) cus;
            FilterTablePane p = view.getFilterTablePane();
            if (p != null)
            {
                Vector cols = p.getSelectedColumns();
                // Each selected view column is mapped back to its model column name and compared
                // with the name of the key-8 column. The first match creates one log action for
                // the whole selection.
                String logColname = JobColumnSelectorModel.getColumnNameForKey(8);
                Iterator i = cols.iterator();
                while (i.hasNext())
                {
                    int col = ((Integer) i.next()).intValue();
                    String c = p.getColNameFromView(col);
                    if (c.compareTo(logColname) == 0)
                    {
                        rla = new ReadLogfileAction(selectionList, m_schmgr);
                        break;
                    }
                }
            }
        }

        if (selectionList.length == 1)
        {
            if (selectionList[0] instanceof ServerJobInfo)
            {
                ServerJobInfo job = (ServerJobInfo) selectionList[0];
                JobNode node = null;
                // When the node is itself a JobNode, its parent is used to look up the selected
                // job's node.
                if (m_node instanceof JobNode)
                {
                    // The parent must be a FlowNode; any other parent throws ClassCastException
                    // here.
                    NodeInterface parent = (FlowNode) ((JobNode) m_node).getParent();
                    node = m_schmgr.getNodeFromInfo(job, parent);
                }
                else
                {
                    node = m_schmgr.getNodeFromInfo(job, m_node);
                }
                contextMenuActionsList.add(new SetBatchServerAction(job, m_schmgr, node));
                if (job.isJobAssociationError())
                {
                    contextMenuActionsList.add(new SetJobAction(job, m_schmgr, node));
                }
                contextMenuActionsList.add(new DeleteJobAction(job, m_schmgr, node));
                if (job.isRedeployable())
                {
                    contextMenuActionsList.add(new DataStepProgramRedeployerAction(job, m_schmgr, node));
                }
                PropertyAction propertiesAction = new PropertyAction(job, m_schmgr);
                contextMenuActionsList.add(propertiesAction);
                if (rla != null)
                {
                    contextMenuActionsList.add(rla);
                }
            }
            else if (selectionList[0] instanceof ServerFlowInfo)
            {
                ServerFlowInfo flow = (ServerFlowInfo) selectionList[0];
                // The flow's node is looked up with a null parent first. That result is then
                // passed as the parent for the schedule and unschedule actions' own lookups.
                FlowNode node = m_schmgr.getNodeFromInfo(flow, null);
                ScheduleFlowAction sfa = new ScheduleFlowAction(flow, m_schmgr, m_schmgr.getNodeFromInfo(flow, node));
                UnScheduleFlowAction usfa = new UnScheduleFlowAction(flow, m_schmgr, m_schmgr.getNodeFromInfo(flow, node));
                contextMenuActionsList.add(new ReportFlowAction(flow, m_schmgr, node));
                contextMenuActionsList.add(sfa);
                contextMenuActionsList.add(new SetSchedulerAction(flow, m_schmgr, node));
                contextMenuActionsList.add(usfa);
                contextMenuActionsList.add(new DeleteFlowAction(flow, m_schmgr, node));
                // Hands the schedule and unschedule actions to FlowNode's static setters for this
                // flow.
                FlowNode.SetScheduleAction(flow, sfa);
                FlowNode.SetUnScheduleAction(flow, usfa);
                PropertyAction propertiesAction = new PropertyAction(flow, m_schmgr);
                contextMenuActionsList.add(propertiesAction);
            }
        }
        else if (selectionList.length > 1)
        {
            // Multi-row actions receive the raw selection array, which may hold both jobs and
            // flows.
            contextMenuActionsList.add(new SetBatchServerAction(selectionList, m_schmgr));
            contextMenuActionsList.add(new DeleteJobAction(selectionList, m_schmgr, m_node));
            contextMenuActionsList.add(new DataStepProgramRedeployerAction(selectionList, m_schmgr));
            if (rla != null)
            {
                contextMenuActionsList.add(rla);
            }
        }
        else if (selectionList.length < 1)
        {
            // The node's own action list replaces the empty one built above.
            contextMenuActionsList = m_node.getContextMenuActions();
        }
        return contextMenuActionsList;
    }
	
    /**
     * Always returns null, so no default action is offered.
     */
    public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectionModel)
	{
		return null;
	}

    /**
     * Each selection model index is taken directly as a row index here, unlike the cell-based
     * mapping in getContextMenuActions. Only rows holding ElementInterface items are returned.
     */
    public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel)
    {
    	List selectedItemList = new ArrayList();
        for	(int index = 0; index < m_infoList.size();
        		index ++)
        {
        	if	(selectionModel.isSelectedIndex(index))
        	{
            	Object item = m_infoList.get(index);
        		if	(item instanceof ElementInterface)
        		{
        		    selectedItemList.add(item);
        		}
        	}
        }		    		
		return (ElementInterface [])
			selectedItemList.toArray(new ElementInterface [0]);
    }

    /**
     * Every index must be a valid row; an index past the end makes Vector.get throw
     * ArrayIndexOutOfBoundsException. Items are returned as stored, including nulls.
     */
    public Object[] getSelectedObjects(int[] selectionRows)
    {
        List selectedItemList = new ArrayList();
        for (int index = 0; index < selectionRows.length; index++)
        {
            Object item = m_infoList.get(selectionRows[index]);
            selectedItemList.add(item);
        }
        return selectedItemList.toArray(new Object[0]);
    }
    

    /**
     * <P>Toolbar actions are the same as the context menu actions
     * */
    public List getToolBarActions(ListSelectionModel selectionModel) 
    {
        return this.getContextMenuActions(selectionModel);
    }

    public List getToolBarActions(int[] selectionRows)
    {
        return this.getContextMenuActions(selectionRows);
    }

    /**
     * Only the key-4 column, which getValueAt fills with batch server names, has a value set: the
     * plugin's batch servers, asked for with ALLSERVERS and -1. Every other column gives null.
     */
    public List getValueSet(String columnName)
    {
		List list = null;
		switch (JobColumnSelectorModel.getColumnKeyFromName(columnName))
		{
            case 4:
                List d = null;
                d = m_schmgr.getBatchServers(BatchServerInfo.ALLSERVERS, -1);
                return d;
			default:
				return null;
		}
    }
    
     /**
     * Determines if the column has value set
     */
    public boolean hasValueSet(String columnName)
    {
		// True only for the key-4 column, matching getValueSet.
		boolean rc = false;
		switch (JobColumnSelectorModel.getColumnKeyFromName(columnName))
		{
                   
            case 4:
                rc = true;
                break;
            default:
        	    rc = false;
	}
		
        return rc;
    }
    
    /**
     * Returns the tooltip for given column header if there is any
     */
    public String getToolTip(String columnName)
    {
		String tooltip = null;
		// Keys 2 and 3 are the created and modified date columns in getValueAt, so their tooltip
		// is the date pattern. Every other column gets null.
		switch (JobColumnSelectorModel.getColumnKeyFromName(columnName))
		{
          case 2: 
          case 3:
			tooltip = "ddMMMyyyy:HH:mm:ss";
          break;
		}
        return tooltip;
    }
    
    /**
     * Turns node change events into row changes. Each child is first converted to its info object,
     * then the event type decides the edit: 0 deletes, 1 inserts, 2 updates, and 3 only fires a
     * full data change. Any other type does nothing.
     */
    public void pluginChange(PluginChangeEvent evt) {
        int eventType = evt.getEventType();
        List childList = evt.getPairList();
        int size = childList.size();
        Object[] children = new Object[size];
        int[] childIndex = new int[size];
        for (int i=0; i<size; i++)
        {
            IntObjPair ioPair = (IntObjPair)childList.get(i);
            childIndex[i] = ioPair.getIndex();
            // Every child that is not a JobNode is treated as a FlowNode. A subflow's job node
            // holds its flow info instead of job info.
            AbstractNode node = (AbstractNode)ioPair.getChild();
            if (node instanceof JobNode)
            {
            	children[i] = ((JobNode)node).getJobInfo() != null ? ((JobNode)node).getJobInfo() : ((JobNode)node).getFlowInfo();
            }
            else
            {
            	children[i] = ((FlowNode)node).getFlowInfo();
            }
            

        }
        DisplayInfo info = null;
        switch(eventType)
        {
            //DELETE
            case 0:
                for(int i = 0;i < children.length; i++)
                {
                    // Matching is by id, so the entry removed is the first one with an equal id,
                    // which need not be the same object.
                    info = (DisplayInfo)children[i];
                    
                    //remove from global or super set list your filtering on
                    DisplayInfo temp;
                    int numObjects = m_initialList.size();
                    for(int index = 0; index < numObjects ; index++)
                    {
                        temp = (DisplayInfo)m_initialList.get(index);
                        // Null entries are skipped. Each deleted child removes at most one entry
                        // from the unfiltered list.
                        if(temp != null && info != null && info.getId().compareTo(temp.getId()) == 0)
                        {
                            m_initialList.remove(index);
                            break;
                        }
                    }

                //remove from current filtered view
                    numObjects = m_infoList.size();
                    for(int index = 0; index < numObjects ; index++)
                    {
                        temp = (DisplayInfo)m_infoList.get(index);
                        if(temp != null && info != null && info.getId().compareTo(temp.getId()) == 0)
                        {
                            // Removing a row shifts later rows up, so the delete event is fired at
                            // once for the removed index. The loop then stops, so the cached size
                            // is never used after the removal.
                            m_infoList.remove(index);
                            fireTableRowsDeleted(index, index);
                            break;
                        }
                    }
                }
                // A full change after the per-row deletes makes listeners reread every row.
                fireTableDataChanged();
                break;
            //INSERT
            case 1:
                // Inserted children always join the unfiltered list. Only those that pass the
                // filter reach the shown rows, through _buildData in update mode, which appends
                // them and fires the insert events.
                Vector list = new Vector(children.length);
                for(int i = 0;i < children.length; i++)
                {
                    m_initialList.add(children[i]);
                    list.add(children[i]);
                }
                _buildData(list,true);
                break;
            // UPDATE
            case 2:
                // Each updated child is matched by id to its row in the filtered rows.
                for(int i = 0;i < children.length; i++)
                {
                    // Rows keep the objects they already hold. Only an update event for the row
                    // with the same id is fired, followed by one full data change.
                    info = (DisplayInfo)children[i];
                    for(int index = 0; index < m_infoList.size(); index++)
                    {
                        DisplayInfo temp = (DisplayInfo)m_infoList.get(index);
                        if(temp != null && info != null && info.getId().compareTo(temp.getId()) == 0)
                        {
                            fireTableRowsUpdated(index, index);
                            break;
                        }
                    }
                }
                fireTableDataChanged();
                
                break;
            case 3:
                fireTableDataChanged();
                break;
        }
    }
    
    /**
     * Reads the row's object by type. Job rows map column keys to job fields, and flow rows map
     * only some keys, showing a not-applicable text for the rest. Rows of any other type stay
     * blank.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = "";
        try
        {

        	if(m_infoList.get(rowIndex) instanceof ServerJobInfo)
        	{
        		ServerJobInfo info = (ServerJobInfo) m_infoList.get(rowIndex);

		
		        // The column's name is turned back into its key through JobColumnSelectorModel on
		        // every call.
		        switch (JobColumnSelectorModel.getColumnKeyFromName(m_aColumns[columnIndex].getName()))
		        {
		            case 0:
		                value = info.getName();
		                break;
		    	    case 1:
		    		    value = info.getId();
		    		    break;
		            case 2:
		                value = info.getDateCreated();
		                break;
		            case 3:
		            	value = info.getDateModified();
		                break;
		            case 4:
		                value = info.getBatchServerName();
		                break;
		            case 5:
		                value = info.getApplicationName();
		                break;
		            case 6:
		                value = info.getRunAs();
		                break;
		            case 7:
		            	// Last-executed is worked out against the node's flow, or against the
		            	// parent's flow when the node is a JobNode. For any other node type the
		            	// value stays "" and the cell shows blank.
		            	if (info.isDataGathered())
		            	{
		            		if(m_node instanceof FlowNode)
		            			value = info.getLastExecuted(((FlowNode)m_node).getFlowInfo(),true);
		            		else if(m_node instanceof JobNode)
		            		{
		            			value = info.getLastExecuted(((FlowNode)m_node.getParent()).getFlowInfo(),true);
		            		}
		            	}
		            	else
		            	{   
		            		value = m_bundle.getString("JobsTableModel.Pending.txt");
	
		            		// gather the data in the background, once per cell
		            		String name = m_node.getName() + info.getName() + rowIndex + "_" + columnIndex;
		            		if (!m_runthreadlist.containsKey(name))
		            		{
		            			OperationThread threadOperation =   new OperationThread(name, new cRunnable2(info,rowIndex,columnIndex), null);
		            			m_runthreadlist.put(name, threadOperation);
		            			threadOperation.startThread();
		            		}
		            	}
		            	break;
		            case 8:
		            	// Follows the same pending-then-gather pattern as the key-7 column, but
		            	// cRunnable3 also builds the log file.
		            	if (info.isLogFileAvailable())
		            	{
		            		value = info.getLogFile();
		            	}
		            	else
		            	{   
		            		value = m_bundle.getString("JobsTableModel.Pending.txt");
	
		            		String name = m_node.getName() + info.getName() + rowIndex + "_" + columnIndex;
		            		if (!m_runthreadlist.containsKey(name))
		            		{
		            			OperationThread threadOperation =   new OperationThread(name, new cRunnable3(info,rowIndex,columnIndex), null);
		            			m_runthreadlist.put(name, threadOperation);
		            			threadOperation.startThread();
		            		}
		            	}
		            	break;
		            case 9:
		    		    value = info.getDeployedBy();
		    		    break;
		            case 10:
		    		    value = info.getLocation();
		    		    break;
		            default:
		            	// Job columns with a key not handled above show the literal "UNDEFINED".
		            	value = "UNDEFINED";
		                break;
		        }
		        
        	}
        	else if(m_infoList.get(rowIndex) instanceof ServerFlowInfo)
        	{
        		ServerFlowInfo info = (ServerFlowInfo) m_infoList.get(rowIndex);

		        switch (JobColumnSelectorModel.getColumnKeyFromName(m_aColumns[columnIndex].getName()))
		        {
		            case 0:
		                value = info.getName();
		                break;
		    	    case 1:
		    		    value = info.getId();
		    		    break;
		            case 2:
		                value = info.getDateCreated();
		                break;
		            case 3:
		            	value = info.getDateModified();
		                break;
		            case 5:
		                value = info.getApplicationName();
		                break;
		            case 10:
		    		    value = info.getLocation();
		    		    break;
		            default:
		            	value = m_bundle.getString("JobsTableModel.NotApplicable.txt");
		        }
        	}
	}
	catch (ArrayIndexOutOfBoundsException ex) 
        {
            //row no longer exists, return blank and let the table reload its structure
            fireTableStructureChanged();
	}
        // Missing field values become empty strings, so the table never receives null.
        if(value == null)
        {
            value = "";
        }
        return value;
    }
    
    /**
     * Gathers job or flow details in the background, then fires a cell update. Errors are only
     * printed.
     */
    private class cRunnable2 implements Runnable {
    	    DisplayInfo mc_info;
        int mc_row;
        int mc_column;


        cRunnable2(DisplayInfo info, int row, int column)
        {
        	mc_info  = info;
        	mc_row=row;
        	mc_column=column;
        }

        public void run()
        {
            try{
                // Gathers information for whichever info type it holds; any other type goes
                // straight to the cell update.
                if(mc_info instanceof ServerJobInfo)
                	((ServerJobInfo)mc_info).generateAllInformation(false);
                else if (mc_info instanceof ServerFlowInfo)
                	((ServerFlowInfo)mc_info).generateAllInformation(false);
                // The event makes the table ask for this cell's value again. The thread name stays
                // in m_runthreadlist, so no second thread starts for this cell until the next
                // _buildData.
                JobsTableModel.this.fireTableCellUpdated(mc_row, mc_column);
            }catch(SchedulerException ex){
                ex.printStackTrace();
            } catch (RemoteException e) {
            	e.printStackTrace();
            }
        }
    }
    
    /**
     * Runnable for the log file column. It gathers the job's information, then builds its log file
     * against the node's flow, or against the parent's flow when the node is not a FlowNode, and
     * fires a cell update. Only SchedulerException is caught, and it is printed.
     */
    private class cRunnable3 implements Runnable {
        ServerJobInfo mc_info;
        int mc_row;
        int mc_column;


        cRunnable3(ServerJobInfo info, int row, int column)
        {
        	mc_info  = info;
        	mc_row=row;
        	mc_column=column;
        }

        public void run()
        {
            try{
                mc_info.generateAllInformation(false);
                if(m_node instanceof FlowNode)
                	mc_info.genLogFile(((FlowNode)m_node).getFlowInfo(), m_schmgr);
                else
                	mc_info.genLogFile(((FlowNode)m_node.getParent()).getFlowInfo(), m_schmgr);
                JobsTableModel.this.fireTableCellUpdated(mc_row, mc_column);
            }catch(SchedulerException e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The job icon depends only on whether the job has errors.
     */
    public Icon getIcon(ServerJobInfo job) {
    	return IconUtil.getIcon(JobInfo.getIconName(job.hasErrors()));
    }
    public Icon getIcon(ServerFlowInfo flow) {
    	// A null flow is drawn as having no errors and not scheduled. A RuntimeException from the
    	// submitted check is also read as not scheduled.
    	boolean errors = (flow != null) ? flow.hasErrors() : false;
    	boolean scheduled = false;
    	try
    	{
    		scheduled = (flow != null) ? flow.isFlowSubmitted() : false;
    	}
    	catch (RuntimeException ex)
    	{
    		scheduled = false;
    	}
    	return IconUtil.getIcon(FlowInfo.getIconName(scheduled, errors));
    }
    
	/**
	 * Returns the node's simple class name. Example: "a.b.FlowNode" gives "FlowNode". A name with
	 * no dot is returned whole, because lastIndexOf then gives -1.
	 */
	public String getFilterPropertyKeyPrefix(NodeInterface node)
	{
		String tag = ((Object)node).getClass().getCanonicalName();
		int index = tag.lastIndexOf('.');
		if(index > 0)
		{
			tag = tag.substring(index + 1);
		}
		return tag;
	}
}
