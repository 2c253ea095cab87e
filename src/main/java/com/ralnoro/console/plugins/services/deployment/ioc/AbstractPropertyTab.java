package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.deployment.Configuration;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.io.File;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/**
 * Base class for the deployment wizard tabs, which all share one Configuration. Leaving a tab by
 * Next or Back copies its view data into that configuration. Metadata and remote failures are
 * logged, not thrown, so the page change still happens.
 */
class AbstractPropertyTab  extends WsDescriptionWizardTab {

	/**
	 * NOTE: Increment the serial version UID every time you change any member
	 * of this class or any of its base classes.
	 */
	private static final long	serialVersionUID	= 7766330304872599862L;

	private final Configuration	_configuration;

	/**
	 * Creates a new object of this type and assigns the specified instance property and prompt.
	 * @param configuration An instance of <code>Configuration</code>; must not be
	 * <code>null</code>.
	 * @param prompt A string containing the prompt or default help text; must not be
	 * <code>null</code>.
	 * @throws IllegalArgumentException If the <code>Configuration</code> property is
	 * <code>null</code>.
	 */
	AbstractPropertyTab(Configuration configuration, String prompt) {
	    super(prompt);

	    if (configuration == null) {
	        throw new IllegalArgumentException(RB.getStringResource(
	            "IllegalArgument.specifyConfiguration.ex.txt"));
	    }

	    _configuration = configuration;
        setHelpProduct(HelpKeys.get("p.services.help"));
	}

	protected final Configuration getConfiguration() {
	    return _configuration;
	}

	public void onNext() {
	    onTransition();
	}

	public void onBack() {
	    // Back stores the view data too, so edits on this tab are kept when the user goes back.
	    onTransition();
	}

	/**
	 * Moves the data from the view to the store, logging any failure.
	 */
	private final void onTransition() {
	    Exception ex = null;

	    try {
	        moveDataToStore();
	    }
	    catch (MdException mde) {
	        ex = mde;
	    }
	    catch (RemoteException re) {
	        ex = re;
	    }
	    finally {
	        // Only MdException and RemoteException reach this log. Any other exception from
	        // moveDataToStore propagates out of onNext or onBack.
	        if (ex != null) {
		        Logger.getLogger(AbstractPropertyTab.class).error(
		                RB.getStringResource("AbstractPropertyTab.moveDataToStore.ex.log"), 
		                ex
		        );
	        }
	    }
	}
	
	/**
	 * Gets the default file that corresponds to the specified lookup key in the
	 * application defaults file.
     * <p>
     * The key specified is used to retrieve the name of the file corresponding 
     * to it from the application defaults file. If the file exists, a <code>File</code> object representing it is
     * returned. Otherwise, <code>null</code> is returned.
     * 
	 * @param defaultsKey A string containing the key used to look up the default
	 * file; may be <code>null</code>.
	 * @return An instance of <code>File</code> corresponding to the default file
	 * or <code>null</code> if the default file does not exist or it is not 
	 * specified.
	 */
	protected File getDefaultFile(String defaultsKey) {
		// Returns null in three cases: there is no defaults file, the key has no value, or the
		// named file no longer exists on disk.
		File defaultFile = null;
		WorkspaceFile defaultsFile = 
		    Workspace.getWorkspace().getAppDefaultsFile();

		if (defaultsFile != null) {
		    String defaultFilename = defaultsFile.getPropertyString(defaultsKey);

		    if (defaultFilename != null)
		    {    
		    	defaultFile = new File(defaultFilename);

		    	if (!defaultFile.exists()) {
		    		defaultFile = null;
		    	}
		    }
		}

		return defaultFile;
	}

	/**
	 * Sets the default file corresponding to the specified lookup key in the application 
	 * defaults file.
	 * <p>
     * The absolute path of the file is stored under the specified key, and the
     * application defaults file is then saved. Nothing is done if either
     * parameter is <code>null</code>.
	 * 
	 * @param defaultsKey A string containing the key used to look up the default
	 * file.
	 * @param file An instance of <code>File</code> that corresponds to the
	 * default file; may be <code>null</code>.
	 */
	protected final void setDefaultFile(String defaultsKey, File file) {
	    if ((file != null) && (defaultsKey != null)) {
    		WorkspaceFile defaultsFile =
    		    Workspace.getWorkspace().getAppDefaultsFile();
    
    		if (defaultsFile != null) {
    			// The absolute path is stored so that a later getDefaultFile lookup does not
    			// depend on the current directory.
    			String filename = file.getAbsolutePath();
	
    			defaultsFile.setPropertyString(defaultsKey, filename);
    			// Every call writes the defaults file to disk at once.
    			defaultsFile.saveExisting();
    		}
	    }
	}
}
