package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerResultSet;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reschedules every scheduled flow, one after the other, and shows the outcome of all of them.
 */
public class FlowSubmitter {
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowSubmitter.class);

	/**
	 * Resubmits each flow the scheduling servers hold.
	 * 
	 * @return one result per flow, in the order the flows were found
	 */
	public static List<SchedulerResultSet> batchReschedule(ScheduleManager schmgr) throws SchedulerException, RemoteException {
		List<FlowInfo> flows = schmgr.getSubmittedFlows(m_bundle.getString("FlowSubmitter.Progress.Message.txt"),
				m_bundle.getString("FlowSubmitter.Title.txt"), new ArrayList<FlowInfo>());
		List<SchedulerResultSet> results = new ArrayList<SchedulerResultSet>();
		for (FlowInfo flow : flows) {
			SchedulerResultSet rs = schmgr.batchResubmit(flow);
			if (rs == null)
				rs = new SchedulerResultSet(0, m_bundle.messageString("FlowSubmitter.Failed.fmt", flow.getName()), flow);
			results.add(rs);
		}
		return results;
	}

	/**
	 * Shows the results together; the joined result fails when any flow failed.
	 */
	public static void displayScheduleAllFlowsResults(ScheduleManager schmgr, List<SchedulerResultSet> results) {
		SchedulerResultSet all;
		if (results.isEmpty())
			all = new SchedulerResultSet(1, m_bundle.getString("FlowSubmitter.NoFlows.txt"), null);
		else {
			all = new SchedulerResultSet(results.get(0).getReturnValue(), results.get(0).getMessage(), null);
			for (int i = 1; i < results.size(); i++)
				all.add(results.get(i));
		}
		schmgr.showResults(m_bundle.getString("FlowSubmitter.Title.txt"), all);
	}
}
