package com.ralnoro.console.utils;

import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

/**
 * Utility to assist components with open help document in a browser window.
 * 
 */
public class DesktopUtil {
		
	/**
	 * Launch a browser to display a help document given a docset name. 
	 * @param docsetId the name associated with the document set
	 * @param docsetTarget the name associated with the document set target
	 * @param docsetVersion the version associated with the document set
	 * @param displayMes the error message displayed if the document could not be opened
	 */
	public static void openHelpDoc(String docsetId, String docsetTarget, String docsetVersion, String displayMes){
		// Matched as substrings of the lowercased os.name, so "mac os x" selects the mac branch
		// and "windows 10" the win branch.
		String myOS = System.getProperty("os.name").toLowerCase();
		Locale locale = ((null != Locale.getDefault())?Locale.getDefault():new Locale("en"));
		String helpVersion = docsetVersion;
			
		// The locale goes in through Locale.toString, so a default of English in the United States
		// is sent as "en_US".
		String Url = "https://documentation.ralnoro.com?docsetId=" + docsetId + "&docsetVersion="+ helpVersion + "&locale=" + locale + "&requestor=inapp";
		// A target is added only when it is non-blank. Null, empty and whitespace-only targets are
		// left out, and a kept target is inserted untrimmed.
		if ( null != docsetTarget && docsetTarget.trim().length() > 0 )
		     Url = "https://documentation.ralnoro.com?docsetId=" + docsetId + "&docsetVersion=" + helpVersion + "&docsetTarget=" + docsetTarget + "&locale=" + locale + "&requestor=inapp";
			try {
	            // The Desktop browse action is used first. The platform commands below are tried
	            // only when it is unavailable.
	            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
	                Desktop.getDesktop().browse(new URL(Url).toURI());
	            } else if (myOS.contains("mac")) {
	            	execCommand("open " + Url);
	            } else if (myOS.contains("nix") || myOS.contains("nux") || myOS.contains("aix") || myOS.contains("solaris") || myOS.contains("sunos")) {
		            	// Each launcher is tried only when the one before it returned false, so
		            	// the order is kde-open, then gnome-open, then xdg-open; when none starts,
		            	// the message is shown.
		            	if (execCommand("kde-open " + Url)){
		            	}
		            	else {
		            		if (execCommand("gnome-open " + Url)) {
		            		}
		            		else if (!execCommand("xdg-open " + Url) && null != displayMes)
		            			MessageUtil.displayMessage(displayMes);
		            	}
	            } else if (myOS.contains("win")) {
	            	execCommand("rundll32 url.dll,FileProtocolHandler " + Url); 	
	            	} else {
	                	MessageUtil.displayMessage(displayMes);
	            	}
			} catch (IOException | URISyntaxException e) {
                Workspace.getDefaultLogger().error("Failed to display the help document for docsetId: " + docsetId + " : " + e.getMessage());
				// A null message means the failure is only logged.
				if (null != displayMes) {
                    MessageUtil.displayMessage(displayMes);
				}
			}
	}


	/**
	 * Returns true only when the process started and had not yet exited when exitValue was called.
	 * A launch failure or an exit with any status gives false.
	 */
	private static boolean execCommand(String command) {
		try {
			Process p = Runtime.getRuntime().exec(command);
			if (p == null) {
				return false;
			}
			try {
				int retval = p.exitValue();
				if (retval == 0) {
					return true;
				}
				return false;
			} catch (IllegalThreadStateException itse) {
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

}
