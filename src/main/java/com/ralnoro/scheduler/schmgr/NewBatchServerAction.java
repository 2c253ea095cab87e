package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.BatchServerInfo;

/**
 * Registers a new batch server through the server wizard and keeps what it registered.
 */
public class NewBatchServerAction {
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(NewBatchServerAction.class);

	private ScheduleManager m_schmgr;
	private BatchServerInfo m_info;

	public NewBatchServerAction(ScheduleManager plugin) {
		m_schmgr = plugin;
	}

	public void runWizard() {
		m_info = m_schmgr.newBatchServer(m_bundle.getString("NewBatchServerAction.Title.txt"));
	}

	/** The registered server, or null when the wizard was cancelled. */
	public BatchServerInfo getServerInfo() {
		return m_info;
	}
}
