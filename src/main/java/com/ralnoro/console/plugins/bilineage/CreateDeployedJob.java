package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.services.user.UserContextInterface;

/**
 * Deploy Job Util
 */
public class CreateDeployedJob
{
	
   //-- construction model
	public CreateDeployedJob() { }
	
	/** Create a DeployedJob
	 * @param jobName Name of the Job to be deployed
	 * @param tree Folder that holds the job
	 * @param commandLine Arguments of the deployed job
	 * @param store Metadata Store
	 * @param batchServer The Batch Server
	 * @return true if the job was deployed, false otherwise
	 *  
	 */
	public static boolean createDeployedJob(String jobName, Tree tree, String commandLine, 
			MdStore store, ServerComponent batchServer)
	{
		try {
			//-- create the job in the folder
			Job job = MetaUtilities.createUserWrittenJobObject(
					jobName, (String)null, (String)null,
					(MdObjectStore)store, tree.getRepositoryID());
			// Existing folder memberships are cleared so that the job belongs only to the given
			// tree.
			job.getTrees().removeAllElements();
			job.getTrees().add(tree);
			// The job is saved before it is wrapped, because DeployedJob is built from the stored
			// job.
			job.updateMetadataAll();

			DeployedJob deployed = new DeployedJob(job, batchServer, (UserContextInterface)null);
			deployed.setJobArgs(commandLine);
			deployed.setFolder(tree);
			deployed.commitChanges();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
