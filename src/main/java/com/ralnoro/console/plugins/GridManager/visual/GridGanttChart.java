package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.plugins.GridManager.GridJobNode;
import com.ralnoro.console.plugins.GridManager.GridStringTool;
import com.ralnoro.console.plugins.GridManager.model.ChartTableModel;
import com.ralnoro.console.plugins.GridManager.model.GridTableModel;
import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.TimeLength;
import com.ralnoro.graphics.components.TimePeriodModel;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.grid.provider.JobStatus;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.workspace.WAdminResource;

/**
 * Gantt chart of the jobs under a GridJobNode, styled either by execution host or by job status.
 */
public class GridGanttChart extends GanttChart{

	private static final long serialVersionUID = 1L;
	ChartTableModel tm;
	GanttChartTableDataModel gcTableDataModel;
    boolean byHostFlag;
    /**
     * Stays true unless the table model reports no job data. In that case initialize never runs
     * and the chart gets no data model.
     */
    boolean jobData = true;
    GridJobNode node;
    protected static WAdminResource bundle = 
    	 new WAdminResource( GridGanttChart.class );
	
    /**
     * Constructor to initialize Gantt Chart
     */
	public GridGanttChart(GridJobNode node, boolean flag) {
		super();
		// true styles bars and legend by execution host name; false styles them by job status.
		byHostFlag = flag;
		this.node = node;
		// fetch Gantt chart data from grid data provider
		tm = new ChartTableModel(node);
		//if table model has no data, no need to show Gantt Chart
		if (tm.getJobData())	initialize();
		else jobData = false;
	}
	
    /**
     * Initialize Gantt Chart object and data model
     */
	public void initialize(){
		// informat is used both for the time variables and for parsing the axis minimum and
		// maximum below, so changing it affects both.
		String format = "NLDATM";
		String informat = "DATETIME16.";
		
		//Create standard Gantt Chart 
		gcTableDataModel = new GanttChartTableDataModel(tm);
		gcTableDataModel.setRoot("root");
	    gcTableDataModel.setModel(tm);
        
	    // Dimension
        //Define Job Name as the dimension or Y axis
		Variable jobNameVar = new Variable(bundle.getString("GridManager.Graph.Column.JobName.txt"),
				null, null, bundle.getString("GridManager.Graph.Column.JobName.txt"));
	    gcTableDataModel.setTaskVariable(jobNameVar);
	    
	    // Measure
	    //Define Job Status as the measure
        Variable statusVar = new Variable(
				bundle.getString("GridManager.Graph.Column.Status.txt"));
		//Define Job Start Time as the measure
		Variable startTimeVar = new Variable(bundle.getString("GridManager.Graph.Column.Start.txt"),
				format, informat,
				bundle.getString("GridManager.Graph.Column.Start.txt"));
		gcTableDataModel.setEarlyStartVariable(startTimeVar);
		//Define Job Finish Time as the measure
		Variable finishTimeVar = new Variable(bundle
				.getString("GridManager.Graph.Column.Finish.txt"), format,
				informat, bundle.getString("GridManager.Graph.Column.Finish.txt"));
		gcTableDataModel.setEarlyFinishVariable(finishTimeVar);
		//Define Execution Host Name as the measure
		Variable executionHostNameVar = new Variable(bundle
				.getString("GridManager.Graph.Column.ExecutionHostName.txt"), null, null,
				bundle.getString("GridManager.Graph.Column.ExecutionHostName.txt"));
		
		//Define relationships between dimension and measures
		Variable parentVar = new Variable(bundle.getString("GridManager.Graph.Column.Parent.txt"));
		gcTableDataModel.setParentVariable(parentVar);
        Variable replaceVar = new Variable(bundle.getString("GridManager.Graph.Column.Replace.txt"));
        gcTableDataModel.setReplaceWithChildrenVariable(replaceVar);
        
        // style by host name or by job status
        if (byHostFlag) gcTableDataModel.setStyleByVariable(executionHostNameVar);
        else gcTableDataModel.setStyleByVariable(statusVar);
        
        TableAxisModel tam = getGraphModel().getTableAxisModel();
        
        //Set columns to be shown in Gantt Chart window
        TableAxisColumn[] tac = new TableAxisColumn[5];
        tac[0] = new TableAxisColumn(jobNameVar);
        // Only the job name and host name columns get a fixed 130 px width. The others keep the
        // default.
        tac[0].setWidth(new BaseLength(130.0,"px"));
        tac[1] = new TableAxisColumn(statusVar);
        tac[2] = new TableAxisColumn(startTimeVar);
        tac[3] = new TableAxisColumn(finishTimeVar);
        tac[4] = new TableAxisColumn(executionHostNameVar);
        tac[4].setWidth(new BaseLength(130.0,"px"));
        
        tam.setColumns(tac);
        tam.setPreferredExpansionDepth(1);
        
        /********************************************
         * Set properties for chart object
         *******************************************/
        GanttChartModel gcm = getGraphModel();
        
        String[] legValue=null;
        
        //get legend value
        if (!byHostFlag) {
        getTitle2().setText(bundle.getString("GridManager.Graph.ChartByJobStatus.txt"));
        // Six legend categories, one for each JobStatus value listed, in this order.
        legValue = new String[6];
        legValue[0] = JobStatus.PENDING.toString();
        legValue[1] = JobStatus.RUNNING.toString();
        legValue[2] = JobStatus.DONE.toString();
        legValue[3] = JobStatus.ERROR.toString();
        legValue[4] = JobStatus.UNKNOWN.toString();
        legValue[5] = JobStatus.SUSPENDED.toString();
        }
        else {
        	// When styling by host, the legend categories are left null rather than listing hosts.
        	legValue = null;
        	getTitle2().setText(bundle.getString("GridManager.Graph.ChartByJobHostName.txt"));
        }
        gcm.getLegendModel().setCategories(legValue); //set the legends
        
        //Configure the time axis
        CompoundTimeAxisModel dateAxis = gcm.getDateAxisModel();
        TimePeriodModel period1 = dateAxis.getTimePeriodModel1();
        // Only the first time period level is used. Levels two and three are hidden below.
        period1.setTimeLength(new TimeLength(1, 10895));
        
        //Set Time Model in second and third levels invisible.
        gcm.getDateAxisModel().getTimePeriodModel2().setVisible(false);
        gcm.getDateAxisModel().getTimePeriodModel3().setVisible(false);
       
        // set min/max time value
        GridTableModel tableModel = node.getGridTableModel();
        // The row count comes from the node's own GridTableModel, not from tm. With no rows, the
        // axis keeps its default range.
        int objectNumber = tableModel.getRowCount();
        if (objectNumber>0){
            long lastEndTime = tm.getEndDate().getTime();
            long firstStartTime = tm.getStartDate().getTime();
            long timeInterval = lastEndTime - firstStartTime;        
        
            // Pads both ends by 5% of the span, truncated to whole milliseconds. For example, a
            // 1,000,000 ms span gives 50,000 ms, so the axis runs from 50,000 ms before the first
            // start to 50,000 ms after the last end.
            long addTimeSpace = (long)(timeInterval *0.05); // add 5% to edges
            long newFirstTime = firstStartTime - addTimeSpace;
            long newLastTime = lastEndTime + addTimeSpace;
            
            // These change tm's own Date objects in place, so each run of this code widens the
            // range again.
            tm.getStartDate().setTime(newFirstTime);
            tm.getEndDate().setTime(newLastTime);
            
            // The dates are turned into text and parsed back with the same informat to set the
            // axis bounds.
            gcm.getDateAxisModel().setMinimum(GridStringTool.
        			getInformatValue(GridStringTool.convertToTimeDate(tm.getStartDate()), informat));
            gcm.getDateAxisModel().setMaximum(GridStringTool.
        			getInformatValue(GridStringTool.convertToTimeDate(tm.getEndDate()), informat));
        }
        
        // Set last, after the model, table axis, legend and date axis are configured.
        setDataModel(gcTableDataModel); //set the data model for chart object
	}

	/**
	 * Callers check this to learn whether the chart was initialized with data.
	 */
	public boolean getJobData(){
		return jobData;
	}
}
