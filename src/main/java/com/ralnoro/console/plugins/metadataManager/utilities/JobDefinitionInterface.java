/*
 * Contract that JobDefinition implements. It covers name, description and creation-date accessors,
 * and attaching a remote Job along with its fully qualified id. It also covers type, status and
 * last-run values, plus delete and persist operations.
 */
package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.metadata.remote.Job;

public interface JobDefinitionInterface {

	public abstract String getName();

	public abstract void setName(String strName);

	public abstract String getDescription();

	public abstract void setDescription(String strDesc);

	public abstract String getJobFQID();

	public abstract void setJobObject(Job job);

	public abstract Job getJobObject();

	public abstract void setJobType(String type);

	public abstract String getJobType();

	public abstract String getJobStatus();

	public abstract void setJobStatus(String strStatus);

	public abstract String getDateCreated();

	public abstract void setDateCreated(String strDate);

	public abstract String getDateLastRun();

	public abstract void setDateLastRun(String strDateRun);

	public abstract void delete();

	public abstract void persist();

}
