/*
 * Shared integer view identifiers, view name strings, a filter-count limit and an auto-refresh end
 * value used by the grid GUI classes.
 */
package com.ralnoro.console.plugins.GridManager.Interface;

public interface GridGUIConstants {		
	
	int JOBVIEW = 0;

	int HOSTVIEW = 1;

	int QUEUEVIEW = 2;	

	int USERVIEW = 3;	

	String JOBNAME = "JobView";

	String QUEUENAME = "QueueView";
	
	String HOSTNAME = "HostView";	
	
	public static final int MAXFILTERNUMBER = 4;

	public static final int AUTOREFRESHENDTIME = 30;	
}
