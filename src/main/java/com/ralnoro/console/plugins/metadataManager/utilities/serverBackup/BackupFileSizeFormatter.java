/*
 * Renders a byte count in gigabytes, megabytes or kilobytes, using 1024-based units, bundle labels
 * and at most two decimal digits; values at or below 1024 come back as a bare number with no unit.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.workspace.WAdminResource;

public class BackupFileSizeFormatter {

	protected static WAdminResource bundle = new WAdminResource(
			BackupGeneralPropertyTab.class);

	public static String formatFileSize(double fileSize) {

		// 1073741824 is a giga
		// 1048576 is a mega
		// 1024 is a kilo;

		double giga = 1073741824.0;
		double mega = 1048576.0;
		double kilo = 1024.0;

		String sizeText = null;

		// The thresholds are strict, so exactly 1024 gives "1024.0", while 1536 gives "1.5" plus
		// the kilobyte label.
		if (fileSize > giga) {

			sizeText = truncateFloatingPointString(Double
					.toString(fileSize / giga))
					+ " "
					+ bundle.getString("BackupGeneralPropertyTab.SizeGigaBytes.txt");
		} else if (fileSize > mega) {

			sizeText = truncateFloatingPointString(Double
					.toString(fileSize / mega))
					+ " "
					+ bundle.getString("BackupGeneralPropertyTab.SizeMegaBytes.txt");
		} else if (fileSize > kilo) {

			sizeText = truncateFloatingPointString(Double
					.toString(fileSize / kilo))
					+ " "
					+ bundle.getString("BackupGeneralPropertyTab.SizeKiloBytes.txt");
		} else {

			sizeText = Double.toString(fileSize);
		}
		return sizeText;
	}

	/**
	 * Cuts rather than rounds: "2.3456" becomes "2.34"; a string with no point, or with a point at
	 * index 0, is returned unchanged.
	 */
	private static String truncateFloatingPointString(String in) {

		int index = in.indexOf('.');

		if (index > 0)
			if (in.length() > (index + 3))
				in = in.substring(0, (index + 3));
		return in;
	}

}
