/*
 * Provides a menu action that opens the analyze and repair tools wizard for a metadata server.
 * Construction sets the action's text, tooltip and icon, and fetches the server and analysis
 * services from MetadataServiceLoader. actionPerformed runs onAnalyzeRepair. That method checks
 * that a server service exists and that at least one analysis tool is available, then reads the
 * server's access mode. It refuses in read-only mode and asks for confirmation in any other
 * non-admin mode before showing ToolsWizard with the repository name, if one was given.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.svcs.metadata.mgmt.client.AnalysisToolDescriptor;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataAnalysisService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.svcs.metadata.mgmt.client.ServerState;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class AnalyzeRepairAction
        extends
            AbstractAction
{
    private static final long               serialVersionUID = 9200000001L;
    protected static WAdminResource         bundle           = new WAdminResource( AnalyzeRepairAction.class );
    // Access to the console to get to the current plugin
    protected ConsoleInterface              m_console;
    /**
     * Stays null when the action is built without a repository or with a null one, and is passed
     * to ToolsWizard as it is.
     */
    protected String                        m_reposName      = null;
    protected MdFactory                     m_Factory        = null;
	protected MetadataServerService         serverService;
	protected MetadataAnalysisService       analysisService;


    public AnalyzeRepairAction( ConsoleInterface console, Repository repos )
    {
		m_console = console;
		if ( repos != null ) {
			m_reposName = repos.getName();
		}
		_initialize();
    }

    public AnalyzeRepairAction( ConsoleInterface console )
    {
        m_console = console;
        _initialize();
    }

    private void _initialize()
    {
        // set up the name, tooltip and icon for the action
        MnemonicModel.setActionTextAndMnemonic( this, bundle.getString( "AnalyzeRepairAction.Name.txt" ), bundle.getString( "AnalyzeRepairAction.ShortDescription.txt" ),
                                                Images.getIcon( Images.TOOLS_ICON ) );
        m_Factory = Workspace.getMdFactory();
        // Both services are fetched once, at construction, so onAnalyzeRepair uses whatever the
        // loader returned at that time.
        serverService = MetadataServiceLoader.getServerService();
        analysisService = MetadataServiceLoader.getAnalysisService();
    }

    public void onAnalyzeRepair()
    {
		// Without a server service the access mode can't be read, so an error is shown and nothing
		// else runs.
		if (serverService == null) {
			MessageUtil.displayMessage(bundle.getString("AnalyzeRepairAction.UnknownServerState.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION);
			return;
		}

		List<AnalysisToolDescriptor> availableTools = null;

		availableTools = analysisService.getAnalysisTools();

		// An empty tool list skips every access check and goes straight to the warning in the else
		// branch.
		if ( availableTools.size() > 0 ) {

	    	ServerState startState = serverService.getServerState();

	    	// Admin access goes straight to the wizard. Read-only stops with an error. Any other
	    	// access asks the user first.
	    	if ( !startState.getAccess().equals( ServerState.Access.ADMIN ) ) {
	 	       if ( startState.getAccess().equals( ServerState.Access.READONLY  ) ) {
	 	    	   MessageUtil.displayMessage( bundle.getString( "AnalyzeRepairAction.ServerReadOnly.error.txt"),
                                               bundle.getString( "AnalyzeRepairAction.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
	 	    	   return;
	 	       }

               int rc = MessageUtil
                                   .displayMessage(
                                                   bundle.getString( "AnalyzeRepairAction.AdminMode.Warning.Ask.txt" ),
                                                   bundle.getString( "AnalyzeRepairAction.Title.txt" ),
                                                   JOptionPane.QUESTION_MESSAGE,
                                                   JOptionPane.YES_NO_OPTION );
               // Closing the dialog counts as a refusal, just like answering No.
               if ( (rc == JOptionPane.NO_OPTION) || (rc == JOptionPane.CLOSED_OPTION) ) {
                   return;
               }
            }

		    // Opens the wizard at a preferred size of 550 by 450.
		    ToolsWizard wizard = new ToolsWizard(m_console, m_reposName);
			wizard.setPreferredSize(new Dimension(550, 450));
			wizard.show();

	   	}
	   	else {
			MessageUtil.displayMessage(bundle.getString("AnalyzeRepairAction.NoTools.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
			return;
		}

    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed( ActionEvent event )
    {
		onAnalyzeRepair();
	}
}
