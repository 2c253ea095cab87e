package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServiceLoader;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.svcs.metadata.mgmt.client.Backup;
import com.ralnoro.svcs.metadata.mgmt.client.ConnectedIdentityInfo;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.workspace.WAdminResource;

import java.util.Date;

/**
 * This class contains shared backup utilities.
 */
public class BackupUtilities {

	/**
	 * static resource bundle for localization
	 */
	protected static WAdminResource bundle = new WAdminResource(
			BackupUtilities.class);

	/**
	 * Verifies that the current user is authorized to perform backup related
	 * actions.
	 */
	protected static boolean isAuthorizedForBackupActions(
			ConsoleInterface console, MdFactory factory) throws Exception {
		MetadataServerService serverService = MetadataServiceLoader
				.getServerService();
		ConnectedIdentityInfo connectedIdentity = serverService
				.getConnectedIdentityInfo();
		// Only an operator identity passes; the console and factory arguments are never consulted.
		if (connectedIdentity.isOperator())
			return true;
		else
			return false;
	}

	/**
	 * substitute status value for one that is local for better
	 * presentation.
	 */
	protected static String substituteStatusValues(String inval) {
		// Matching ignores case, and any status not listed, including null, is returned unchanged.
		if ("Successful".equalsIgnoreCase(inval))
			return bundle.getString("BackupUtilities.StatusValue.Successful.txt");
		else if ("Failed".equalsIgnoreCase(inval))
			return bundle.getString("BackupUtilities.StatusValue.Failed.txt");
		else if ("Cancelled".equalsIgnoreCase(inval))
			return bundle.getString("BackupUtilities.StatusValue.Cancelled.txt");
		else if ("Started".equalsIgnoreCase(inval))
			return bundle.getString("BackupUtilities.StatusValue.Started.txt");
		else if ("NotStarted".equalsIgnoreCase(inval))
			return bundle.getString("BackupUtilities.StatusValue.NotStarted.txt");
		else if ("Uncertain".equalsIgnoreCase(inval))
			return bundle.getString("BackupUtilities.StatusValue.Uncertain.txt");
		else
			return inval;
	}

	/**
	 * substitute type value for one that is local for better presentation.
	 */
	protected static String substituteTypeValues(String inval) {
		// Both "Recover" and "Recovery" map to the same Recovery text, so either server spelling
		// shows alike.
		if ("Backup".equalsIgnoreCase(inval))
			return bundle.getString("BackupUtilities.TypeValue.Backup.txt");
		else if ("Recover".equalsIgnoreCase(inval))
			return bundle.getString("BackupUtilities.TypeValue.Recovery.txt");
		else if ("Recovery".equalsIgnoreCase(inval)) // alternate
			return bundle.getString("BackupUtilities.TypeValue.Recovery.txt");
		else
			return inval;
	}

	/**
	 * substitute user id values for a local value for better
	 * presentation.
	 */
	protected static String substituteUseridValues(String inval) {
		// Any other user id, including null, is shown as given.
		if ("META:Scheduler".equalsIgnoreCase(inval))
			return bundle.getString("BackupUtilities.UseridValue.Scheduler.txt");
		else if ("META:Server".equalsIgnoreCase(inval))
			return bundle.getString("BackupUtilities.UseridValue.Server.txt");
		else
			return inval;
	}

	/**
	 * Validates the backup again if it is not verified or has expired since
	 * it was last verified.
	 */
	protected static void verifyBackupAvailable(Backup backup) {
		Date expiredDate = backup.getExpiredDate();
		Date lastVerifiedDate = backup.getVerifiedDate();
		// Revalidate if never verified, or if the expiry falls after the last verification; for
		// example, verified on the 1st and expired on the 3rd triggers validation. If either date
		// is null, only the verified flag decides.
		if (!backup.isVerified()
				|| (expiredDate != null && lastVerifiedDate != null && expiredDate
						.compareTo(lastVerifiedDate) > 0)) {
			MetadataBackupService backupService = MetadataServiceLoader
					.getBackupService();
			backupService.validateBackup(backup);
		}
	}
}
