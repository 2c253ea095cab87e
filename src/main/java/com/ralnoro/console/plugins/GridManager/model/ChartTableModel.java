/*
 * Builds a seven-column chart table from the job list of a grid job node, with a single root row
 * and one row tree per job beneath it. getJobData reads each job's submit, start and end times. It
 * splits every started job into a waiting bar and a running bar under a summary row, and tracks
 * the earliest start and latest end across all bars. Those bounds are written into the root row
 * and kept in fields for the getters, which stay null until getJobData has built rows. The column
 * classes make the final column numeric and the others strings.
 */
package com.ralnoro.console.plugins.GridManager.model;

import com.ralnoro.console.plugins.GridManager.GridJobNode;
import com.ralnoro.console.plugins.GridManager.GridStringTool;
import com.ralnoro.grid.provider.AbstractJobSubmission;
import com.ralnoro.grid.provider.JobStatus;
import com.ralnoro.workspace.WAdminResource;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.swing.table.DefaultTableModel;

public class ChartTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	protected static WAdminResource bundle = new WAdminResource(ChartTableModel.class);
	/**
	 * The order matches columnNames: name, status, start, finish, host, parent, replace; only the
	 * replace column is numeric.
	 */
	Class<?>[] columnClass = new Class[] { String.class, String.class, String.class, String.class, String.class,
			String.class, Double.class };
	String[] columnNames = new String[] {
			bundle.getString("GridManager.Graph.Column.JobName.txt"),
			bundle.getString("GridManager.Graph.Column.Status.txt"),
			bundle.getString("GridManager.Graph.Column.Start.txt"),
			bundle.getString("GridManager.Graph.Column.Finish.txt"),
			bundle.getString("GridManager.Graph.Column.ExecutionHostName.txt"),
			bundle.getString("GridManager.Graph.Column.Parent.txt"), bundle.getString("GridManager.Graph.Column.Replace.txt") };
	/**
	 * Row arrays built by getJobData, one per chart row, sized for the worst case of three rows
	 * per job plus the root.
	 */
	Object[][] data;
	/**
	 * The earliest bar start and latest bar end across all jobs, with their formatted strings,
	 * widened job by job inside getJobData.
	 */
	protected String firstStartDateStr = null;
	protected Date firstStartDate = null;
	protected String lastEndDateStr = null;
	protected Date lastEndDate = null;
	GridJobNode node = null;
	/**
	 * This is overwritten for each job inside getJobData, so afterwards it holds the host text of
	 * the last job processed.
	 */
	String executionHostName = null;

	public ChartTableModel(GridJobNode node) {
		this.node = node;
	}
	
	/**
	 * Returns false when the node has no grid table model or that model has zero rows. Otherwise
	 * it fills data, pushes it into this model through setDataVector and returns true.
	 */
	public boolean getJobData() {

		String jobNameParent = null;
		int listOfObjects = 0;

		if (node.getGridTableModel() != null) {
			listOfObjects = node.getGridTableModel().getRowCount();
			if (listOfObjects == 0)
				return false;
			// Each job needs one row, or three when it has a start time, plus one root row; for 4
			// jobs that is 3*4+1 = 13 slots.
			int maxNumOfJobs = (listOfObjects * 3) + 1;
			int[] rowOrder = new int[listOfObjects];
			ArrayList<?> orderedList = new ArrayList<Object>();
			AbstractJobSubmission js = null;

			orderedList = node.getTableModel().getCurrentObjectList();

			if (listOfObjects > 0) {
				int jobRow = 0, row = 0, col = 0;
				data = new Object[maxNumOfJobs][];

				// add top level parent BEGIN
				{					
					row = 0;
					data[row] = new Object[7];
					data[row][0] = "root";
					data[row][1] = "";
					data[row][2] = "";
					data[row][3] = "";
					data[row][4] = "";
					data[row][5] = "";
					data[row][6] = new Double(1);					
					
					// The first job seeds both bounds, so the comparisons in the loop start from a
					// real date. Its end may be the zero date if it has not ended, and any later
					// real end replaces it.
					js = (AbstractJobSubmission) orderedList.get(0);
					firstStartDate = js.getSubmitTime(Locale.getDefault());
					firstStartDateStr = GridStringTool.convertToTimeDate(firstStartDate);
					lastEndDate = ((AbstractJobSubmission) orderedList.get(0)).getEndTime(Locale.getDefault());
					lastEndDateStr = GridStringTool.convertToTimeDate(lastEndDate);
				}
				// add top level parent END

				for (; jobRow < listOfObjects; jobRow++) 				
				{
					Date jobSubmitTime = null, jobEndTime = null, jobStartTime = null, loadTableTime = null;
					boolean jobStartTimeExit = true, jobEndTimeExit = true;
					String  barStartTime1Str = null, barEndTime1Str = null;
					String  barEndTime2Str = null, barStartTime2Str = null, barEndTimeStr = null;
					Date barStartTime1 =null, barEndTime1 = null, barEndTime2=null, barStartTime2 = null, barEndTime = null;

					row++;
					data[row] = new Object[7];
					col = 0;

					JobStatus jobStatus = (js = (AbstractJobSubmission) orderedList.get(jobRow)).getStatus();
					jobSubmitTime = ((AbstractJobSubmission) orderedList.get(jobRow)).getSubmitTime(Locale.getDefault());
					// An end date whose millisecond value is zero is treated as absent, meaning
					// the job has not ended yet.
					if ((jobEndTime = ((AbstractJobSubmission) orderedList.get(jobRow)).getEndTime(Locale.getDefault())).getTime() == 0) {
						jobEndTimeExit = false;
					}
					// A zero start date means the job has not started, so only one bar row is
					// produced for it.
					if ((jobStartTime = ((AbstractJobSubmission) orderedList.get(jobRow)).getStartTime(Locale.getDefault())).getTime() == 0) {
						jobStartTimeExit = false;
					}
	
					// if current position of loading job is greater than last a job's endTime, then lastJobBarEndTime(white bar) is current position.
					loadTableTime = new Date(node.getLoadTableTime());
					
					barStartTime1 = jobSubmitTime;
					barStartTime1Str = GridStringTool.convertToTimeDate(barStartTime1);
					
					barEndTime1 = (jobEndTimeExit) ? jobEndTime : loadTableTime;		//The EndTime of Bar will be set to the current position before the job ends(FINISHED or FAILED or EXIT).
					if(jobStartTimeExit) {			//Job is RUNNING then Bar1-- (WaitingBar)end point will be Job's StartTime. and Bar2-- (runningBar)start point will be same to Bar1 end Point, and its endpoint will be Job's EndTime.
						// For example, a job submitted at 10:00, started at 10:05, not ended, with
						// the table loaded at 10:20: barEndTime1 first held 10:20 and moves to
						// 10:05 here. That gives a waiting bar from 10:00 to 10:05 and a running
						// bar from 10:05 to 10:20.
						barEndTime2 = barEndTime1;
						barEndTime2Str = GridStringTool.convertToTimeDate(barEndTime2);
						barStartTime2 = jobStartTime;
						barEndTime1 = jobStartTime;
						
						barEndTime1Str = GridStringTool.convertToTimeDate(barEndTime1);
						barStartTime2Str = GridStringTool.convertToTimeDate(barStartTime2);
					}
					
					//To make endpoint of job as the Max one in the tree.
					if(barEndTime2 != null && barEndTime2.getTime() > barEndTime1.getTime()){
						barEndTime = barEndTime2;
						barEndTimeStr = GridStringTool.convertToTimeDate(barEndTime);
					}else{
						// Without a running bar, barEndTime2 is null, so the job's overall end is
						// the waiting bar's end.
						barEndTime = barEndTime1;
						barEndTimeStr = GridStringTool.convertToTimeDate(barEndTime);						
					}
					
					//compare with the first job's Starting
					if(firstStartDate.getTime() > barStartTime1.getTime()){
						firstStartDate = barStartTime1;
						firstStartDateStr = GridStringTool.convertToTimeDate(firstStartDate);						
					}
					
					// compare with the lat job's Ending
					if(lastEndDate.getTime() < barEndTime.getTime()) {
						lastEndDate = barEndTime;
						lastEndDateStr = GridStringTool.convertToTimeDate(lastEndDate);	
					}
					
					// Any exception while reading or copying the host, such as a null host, falls
					// back to a localized placeholder chosen by status: "not assigned" for pending
					// or suspended jobs, "not available" otherwise.
					try {
						executionHostName = new String((js = (AbstractJobSubmission) orderedList.get(jobRow)).getExecutionHost());
					}catch(Exception e) {
						if(jobStatus == JobStatus.PENDING || jobStatus == JobStatus.SUSPENDED)
							executionHostName = new String(bundle.getString("GridManager.Graph.HostNotAssigned.txt"));
						else
							executionHostName = new String(bundle.getString("GridManager.Graph.InformationNotAvailable.txt"));
					}


					jobNameParent = new String((js = (AbstractJobSubmission) orderedList.get(jobRow)).getUniqueJobName()); // jobName is primary key.

					// adding start/end of job
					//add jobRow's jobs to the table
					if ( (!(jobStartTimeExit)) || (jobStatus == JobStatus.PENDING) ) {
						data[row][col++] = jobNameParent; // jobname;
						data[row][col++] = jobStatus.toString(); // status;
						data[row][col++] = barStartTime1Str; // Start Time;
						data[row][col++] = barEndTimeStr; // End Time;
						data[row][col++] = executionHostName; // machineId ;
						data[row][col++] = "root";
						data[row][col++] = new Double(0.0);
					} else {
						// genera 3 bars(jobs) --> JobName, Status, Start, Finish,
						// ExecutionHostName , Parent, Replace
						data[row][col++] = jobNameParent;		// actual job
						data[row][col++] = jobStatus.toString();
						data[row][col++] = barStartTime1Str; // Start Time;
						// The summary row ends at the running bar's end, which is the job's end
						// time or the table load time.
						data[row][col++] = barEndTime2Str;
						data[row][col++] = executionHostName;
						data[row][col++] = "root";
						// Replace 1.0 marks a row that has children, like the root row; the two
						// bar rows below use 0.0.
						data[row][col++] = new Double(1.0);
						
						row++;
						col = 0;
						data[row] = new Object[7];
						
						// The suffix keeps child names distinct from the parent's unique name, and
						// the parent column links each child back to it.
						data[row][col++] = jobNameParent + "_"  + "Pending";		// WaitingBar
						data[row][col++] = JobStatus.PENDING.toString();
						data[row][col++] = barStartTime1Str; // Start Time;
						data[row][col++] = barEndTime1Str;
						data[row][col++] = executionHostName;
						data[row][col++] = jobNameParent;
						data[row][col++] = new Double(0.0);
												
						row++;
						col = 0;
						data[row] = new Object[7];
						data[row][col++] = jobNameParent + "_"  + jobStatus.toString();		// RunningBar
						data[row][col++] = jobStatus.toString();
						data[row][col++] = barStartTime2Str; // Start Time;
						data[row][col++] = barEndTime2Str;
						data[row][col++] = executionHostName;
						data[row][col++] = jobNameParent;
						data[row][col++] = new Double(0.0);
					}


				}
				// The root row's start and finish are filled only here, after every job has
				// widened the overall span.
				data[0][2] = firstStartDateStr;
				data[0][3] = lastEndDateStr;
				// setDataVector replaces whatever rows and column identifiers the model held
				// before.
				setDataVector(data,columnNames);
			}
			return true;
		}
		return false;
	}

	public Date getStartDate(){
		return firstStartDate;
	}

	public String getStartDateStr() {
		return firstStartDateStr;
	}

	public Date getEndDate() {
		return lastEndDate;
	}

	/**
	 * Indexes columnClass directly, so column must be in the range 0 to 6.
	 */
	public Class<?> getColumnClass(int column) {
		return columnClass[column];
	}

	/**
	 * Reapplies the seven localized headers to the model without rebuilding the row data.
	 */
	public void setColumnIdentifies() {
		super.setColumnIdentifiers(columnNames);
	}

}
