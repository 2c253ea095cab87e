package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.CompareDisplayInfoObjects;
import com.ralnoro.scheduler.model.JobInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility thread class to create list of jobs and sometimes remove items from
 * the list if they appear in the filter list
 */

public class ListOfJobs implements Runnable {
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ListOfJobs.class);
	private ScheduleManager m_schmgr;
	/**
	 * Starts true, so a list that has not run yet, or whose run failed, reports an error.
	 */
	private boolean m_error= true;   
	private String m_errorMessage = null;
	private List<JobInfo> m_joblist = new ArrayList<JobInfo>();
	private List<?> m_jobFilterList;
	private boolean m_sorted;
	private boolean m_displayOnly;
	
	public ListOfJobs(ScheduleManager schmgr, List<?> jobFilter) {
		this(schmgr,jobFilter,false,true);
	}
	
	/**
	 * Creates list of jobs
	 * @param schmgr
	 * @param jobFilter -- what to remove from list
	 * @param sorted
	 * @param displayOnly
	 */
	public ListOfJobs(ScheduleManager schmgr, List<?> jobFilter,boolean sorted, boolean displayOnly) {
		m_schmgr = schmgr;
		m_jobFilterList = jobFilter;
		m_sorted = sorted;
		m_displayOnly = displayOnly;
	}

	/**
	 * @return joblist
	 */
	public List<JobInfo> getList() {
		return m_joblist;
	}
	
	/**
	 * @return error status
	 */
	public boolean isError() {
		return m_error;
	}
	
	/**
	 * @return error message
	 */
	public String getErrorMessage() {
		if (m_error)
		  return m_errorMessage;
		else
			return null;
	}
	
	/**
	 * Implementation of Runnable.run
	 * 
	 *    Find all jobs and filter out
	 *    all jobs mentioned in jobFilter, if any
	 */
	public void run() {
		try {
			// Cleared first so a repeated run does not duplicate entries.
			m_joblist.clear();
			List jlist = m_schmgr.getJobAndSubflowLists("NEWFLOWID",null,false);
			// Element 0 of the returned list holds the jobs.
			List jobs = (List) jlist.get(0);	    					
			if (m_jobFilterList != null) {
				int listsize = jobs.size();
				for (int i = 0; i < listsize; i++) {
					JobInfo job = (JobInfo) jobs.get(i);
					// Filtering matches job names, not the info objects. Filter entries must be
					// names.
					if (!m_jobFilterList.contains(job.getName()))
						m_joblist.add(job);
				}   
			} else {
				m_joblist.addAll(jobs);
			}
			
			// Sort job display info objects, if necessary
			if (m_sorted) {
				Collections.sort(m_joblist,new CompareDisplayInfoObjects());
			}
			m_error = false;
			m_errorMessage = null;
		} catch (RuntimeException ex) {
			m_error = true;
			m_errorMessage = m_bundle.messageString("ListOfJobs.PopulateJobException.fmt", ex.getMessage()); //$NON-NLS-1$
		}
	
	}

	
} // end ListOfJobs.java
