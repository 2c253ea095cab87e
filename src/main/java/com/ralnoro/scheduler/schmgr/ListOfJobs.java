package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.CompareDisplayInfoObjects;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;

import java.util.Collections;
import java.util.List;

/**
 * This class returns a list of deployed jobs.
 * 
 */

public class ListOfJobs implements Runnable {

  /**
   * m_error starts true, so isError reports an error until run has completed successfully,
   * including when run ends on an unchecked exception.
   */
  private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ListOfJobs.class);
  private ScheduleManager m_schmgr = null;
  private boolean m_error = true;
  private String m_errorMessage = null;
  private List<JobInfo> m_joblist = null;
  private List<?> m_jobFilterList = null;
  private boolean m_sorted = false;

  /** Construct an object for populating a list of jobs. */
  public ListOfJobs(ScheduleManager plugin, List<?> filter) {
    this(plugin, filter, false);
  }

  public ListOfJobs(ScheduleManager plugin, List<?> filter, boolean sorted) {
    m_schmgr = plugin;
    m_jobFilterList = filter;
    m_sorted = sorted;
  }

  /**
   * After the thread has finished running, get the results of the query.
   * 
   * @return List of JobInfo objects.
   */
  public List<JobInfo> getList() {
    return m_joblist;
  }

  /**
   * Return the status of query
   * 
   * @return <code>true</code> if there was an error.
   */
  public boolean isError() {
    return m_error;
  }

  /**
   * Return a message describing an error in the query.
   * 
   * @return String with error message.
   */
  public String getErrorMessage() {
    // The message is returned only while the error flag is set, so a successful run always yields
    // null here.
    if (m_error) {
      return m_errorMessage;
    } else {
      return null;
    }
  }

  /** Method on the thread that populates the list. */
  public void run() {
    try {
      m_joblist = m_schmgr.getDeployedJobs(m_jobFilterList);
      if (m_sorted) {
        // Sorts the list from getDeployedJobs in place, so that list must be modifiable.
        Collections.sort(m_joblist, new CompareDisplayInfoObjects());
      }
      // Both flags are cleared only after the fetch and the optional sort have both succeeded.
      m_error = false;
      m_errorMessage = null;
    } catch (SchedulerException ex) {
      m_error = true;
      m_errorMessage = m_bundle.messageString("ListOfJobs.PopulateJobException.fmt", ex.getMessage());
    }
  }
}
