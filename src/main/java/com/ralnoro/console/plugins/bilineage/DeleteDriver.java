/*
 * Command-line job that deletes one named scan tree from the lineage repository. main reads the
 * required arguments, sends standard output and error to a log file in the user's home directory,
 * checks the scan name, sets up the metadata factory and opens a session. It then makes sure the
 * ImpactRoot tree exists, and finds and deletes the ScanRoot tree with the given name. Every
 * failure goes through exit1, which prints the message, disconnects and ends the process with
 * status 1; success ends with status 0.
 */
package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.management.util.Util;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.util.Names;
import com.ralnoro.workspace.WAdminResource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Properties;

public class DeleteDriver  {

	private static MdFactory m_MdObjectFactory;
	private static WAdminResource bundle = new WAdminResource(DeleteDriver.class);

	private static String m_host = "";
	private static String m_port = "";
	private static String m_domain = "DefaultAuth";
	private static String m_user = "";
	private static String m_scanName = "";

	private static SessionContextInterface m_sessionContext = null;


	public static void main(String[] args) {
		
		// Each required option is checked in turn, and the first one missing stops the run through
		// exit1; this happens before the log is redirected, so those messages reach the console.
		Properties argProperties = Util.tokenize(args);
		
		if (argProperties.containsKey("host"))
			m_host = argProperties.getProperty("host");
		else
			exit1("-host argument not provided!");
		
		if (argProperties.containsKey("port"))
			m_port = argProperties.getProperty("port");
		else
			exit1("-port argument not provided!");
		
		if (argProperties.containsKey("userName"))
			m_user = argProperties.getProperty("userName");
		else
			exit1("-userName argument not provided!");
		
		// The password is only checked for here and is read from argProperties again when the
		// session is created, rather than kept in a field.
		if (!argProperties.containsKey("password"))
			exit1("-password argument not provided!");

		if (argProperties.containsKey("scanName"))
			m_scanName = argProperties.getProperty("scanName");
		else
			exit1("-scanName argument not provided!");
		
		String strSeparator = File.separator;

		if (argProperties.containsKey("log")) {
			String strLogFile = argProperties.getProperty("log");
			// Only the file name part is kept, so the log always lands in the home directory: -log
			// /tmp/run.log becomes user.home/run.log.
			if (strLogFile.lastIndexOf(strSeparator) != -1)
				strLogFile = strLogFile.substring(strLogFile
						.lastIndexOf(strSeparator) + 1);
			setLog(System.getProperty("user.home") + strSeparator + strLogFile);
		} else {
			String strDefaultLogFile = System.getProperty("user.home")
					+ strSeparator + "bilineagejob.log";
			setLog(strDefaultLogFile);
		}

        // The scan name is validated before it is placed inside the XMLSELECT search string below.
        if(!Names.validateOMRObjectName(m_scanName, false))
            exit1(bundle.getString("Common.InvalidName.txt"));

		try {
			FactoryUtility.setMdFactory(new MdFactoryImpl());
		} catch (MdException exc) {
			exit1(exc.getLocalizedMessage());
		} catch (RemoteException exc) {
			exit1(exc.getLocalizedMessage());
		}

		/* Create and initialize the metadata factory */
		try {
			m_MdObjectFactory = FactoryUtility.getMdFactory().getInstance();
			m_MdObjectFactory.setDebug(false);
			m_MdObjectFactory.setLoggingEnabled(false);
		} catch (RemoteException exc) {
			exit1(exc.getLocalizedMessage());
		}

		try {
			m_sessionContext = ConnectionUtility.createSessionContext(
					m_domain,
					m_user,
					argProperties.containsKey("password") ? argProperties
							.getProperty("password") : "", m_host, m_port);
			if (m_sessionContext != null) {

				// The ImpactRoot tree is looked up and, if absent, created before the scan lookup,
				// so it exists even when the scan is then not found.
				Tree _tree = MetadataUtility.locateTree(
						Constants.getBILineageRepositoryID(),
						ImpactDriver.getPrimaryObjectStore(),
						"<XMLSELECT search=\"@Name='ImpactRoot' and @TreeType='ImpactRoot'\"/>");
				// if root tree not found
				if (_tree == null) {
					// create root tree
					_tree = (Tree) FactoryUtility
							.getMdFactory()
							.createComplexMetadataObject(
									ImpactDriver.getPrimaryObjectStore(),
									(MdStore) null, "ImpactRoot", "Tree",
									Constants.getBILineageRepositoryID(),
									(String) null);
					if (_tree == null)
						exit1(bundle.getString("Common.RootTreeFailure.txt"));
					// set tree type of root to ImpactRoot
					_tree.setTreeType("ImpactRoot");
					_tree.updateMetadataAll();
				}

				// check if scan with specified name exists
				Tree scanTree = MetadataUtility
						.locateTree(
								Constants.getBILineageRepositoryID(),
								ImpactDriver.getPrimaryObjectStore(),
								"<XMLSELECT search=\"@Name='"
										+ m_scanName
										+ "' and @TreeType='"
										+ "ScanRoot"
										+ "'\"/>");

				// if scan not found
				if (scanTree == null)
					exit1(bundle.getString("Common.ScanNotFound.txt"));
				// These messages go to the log file when setLog managed to open it.
				System.out.println(bundle.getString("Common.Deleting.txt"));
				MetadataUtility.deleteTree(scanTree);
				System.out.println(bundle.getString("Common.Complete.txt"));
			} // end of session context not null
			else {
				// connection failed, exit 1
				exit1(bundle.getString("BatchDriver.ConnectionFailed.txt"));
			}// end of session context null
		} catch (MdException exc) {
			exit1(exc.getLocalizedMessage());
		} catch (RemoteException exc1) {
			exit1(exc1.getLocalizedMessage());
		} finally {
			// exit1 disconnects on its own because System.exit does not return, so this finally
			// only runs after a normal pass or an unchecked exception.
			ConnectionUtility.disconnect();
		}

		System.exit(0);
	}

	/**
	 * Points System.out and System.err at one new PrintStream on filename, which replaces an
	 * existing file; if the file cannot be opened, both streams are reassigned their current
	 * values, so output stays where it was.
	 */
	private static void setLog(String filename) {

		try {
			File file = new File(filename);
			PrintStream printstream = new PrintStream(file);
			System.setOut(printstream);
			System.setErr(printstream);
		} catch (FileNotFoundException exc) {
			System.setOut(System.out);
			System.setErr(System.err);
		}
	}

	/**
	 * Shared failure path: the message goes to whatever System.out is at that moment, then the
	 * session is closed and the JVM ends with status 1.
	 */
	private static void exit1(String message) {
		System.out.println(message);
		ConnectionUtility.disconnect();
		System.exit(1);
	}
}
