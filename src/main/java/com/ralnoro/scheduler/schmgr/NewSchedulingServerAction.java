package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

/**
 * Registers a new scheduling server through the server wizard and keeps what it registered.
 */
public class NewSchedulingServerAction {
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(NewSchedulingServerAction.class);

	private ScheduleManager m_schmgr;
	private SchedulerServerInfo m_info;

	public NewSchedulingServerAction(ScheduleManager plugin) {
		m_schmgr = plugin;
	}

	public void runWizard() {
		m_info = m_schmgr.newSchedulerServer(m_bundle.getString("NewSchedulingServerAction.Title.txt"));
	}

	/** The registered server, or null when the wizard was cancelled. */
	public SchedulerServerInfo getServerInfo() {
		return m_info;
	}
}
