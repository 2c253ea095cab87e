/*
 * Runs a job on its application server as a Swing action. actionPerformed resets the error flags
 * and loads the job's metadata into a temporary object store. It then opens an application server
 * on the job's first compute location and hands onRun to an OpRequestUI progress indicator. onRun
 * generates the job's code, echoes it to the workspace output, submits it, scans the returned log
 * for errors and disposes the server. The two methods share m_job, m_appServer, b_errors and
 * b_displayedMessage: actionPerformed must fill the first two before onRun runs, and it reads the
 * flags after exec returns to choose the final dialog.
 */
package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.codegen.CodegenRequest;
import com.ralnoro.console.plugins.metadataManager.Images;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAppServer;
import com.ralnoro.workspace.WsAppServerCodeException;
import com.ralnoro.workspace.WsAppServerFailException;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class RunJobAction extends AbstractAction {

    private static final long serialVersionUID = 9200000001L;

    /**************************************************************************
     * Properties
     */

    protected static IOMI m_omiConnection;   
    /**
     * Created fresh by each actionPerformed from the job's first compute location, and disposed at
     * the end of onRun, so it lives for one run only.
     */
    protected WsAppServer m_appServer;

    protected static WAdminResource bundle = new WAdminResource( RunJobAction.class );

    protected JobDefinition m_jobDef;
    /**
     * Reloaded on every click from m_jobDef's FQID and name, so edits made since the last run are
     * picked up.
     */
    protected Job m_job;

    /**
     * Set by any failure in this run; actionPerformed shows a completion message only if it stays
     * false.
     */
    protected boolean b_errors = false;
    /**
     * True once a failure has already been shown in a dialog, so that actionPerformed does not add
     * a second, generic error message on top of it.
     */
    protected boolean b_displayedMessage = false;

    /**************************************************************************
     * Constructors
     */


    /**
     * Construct a "run job" action 
     */
    public RunJobAction( JobDefinition job ) {
        m_jobDef = job;
        _initialize();
    } // constructor


    /***************************************************************************
     * Methods
     */

    /**
     * The default constructor work.
     * Set the text and glyphs
     */
    protected void _initialize() {
        MnemonicModel.setActionTextAndMnemonic( this,
                            bundle.getString( "RunJobAction.Name.txt" ), 
                            bundle.getString( "RunJobAction.ShortDescription.txt" ), 
                            Images.getIcon( Images.RUNJOB_ICON ) 
                          );      
    } // _initialize


    /**
     * Precondition: m_job and m_appServer have been set by actionPerformed; it is invoked through
     * the progress indicator rather than called directly.
     */
    public void onRun()
    {
        //
        // Generate the job's code
        //
        CodegenRequest cgReq = new CodegenRequest( m_job, m_appServer, 
                                                   1, 
                                                   true );

        try {
            // If the server ID cannot be read, the remote exception goes to the workspace handler
            // and code generation still proceeds.
            cgReq.m_serverID = m_appServer.getServerContext().getFQID();
        } catch (RemoteException re) {
            Workspace.handleRemoteException(re);
        }
        
        cgReq.doCodegen();
        // A code-generation error is only written to standard error; it does not set b_errors, and
        // whatever source was produced is still submitted below.
        if( cgReq.getErrorMessage() != null )
        {
            System.err.println( "Error: " + cgReq.getErrorMessage() + "\n" );
        }
        String generatedCode = cgReq.getSource().toString();
        
        //
        // Submit the job's code
        //
        try
        {

            Workspace.getMdFactory().getUtil().printOutputln( "Generated code: \n" + generatedCode + "\n" );

            Workspace.getMdFactory().getUtil().printOutputln( "Begin submitting code to appserver \n" );
        }
        catch (RemoteException re)
        {
            Workspace.handleRemoteException(re);
        }

        try {
            // The code session must be open before submitSASCode is called.
            m_appServer.openSASCodeSession();
             m_appServer.submitSASCode( generatedCode );

        } catch ( WsAppServerCodeException e )
        {
             // send the error to the console
            try
            {
                Workspace.getMdFactory().getUtil().printOutputln( "Error from Application Server: " + e.getMessage() + "\n");
            }
            catch (RemoteException re)
            {
                Workspace.handleRemoteException(re);
            }
//          display a message that there are job errors
            String logfilemsg = bundle.getString( "RunJobAction.Exec.LogfileMsg.txt" ); 
            // Code failures tell the user to consult the log file; the exact server error was
            // already echoed to the output above.
            MessageUtil.displayMessage( logfilemsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION );
            
            b_errors = true;  
            b_displayedMessage = true;
        } 
        catch( Exception e )
        {
           // Any other submission failure shows its own message; both paths set b_displayedMessage
           // so that actionPerformed stays quiet.
           MessageUtil.displayMessage(e.getMessage(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION );
           b_errors = true;  
           b_displayedMessage = true;
        } // catch
        try
        {
            Workspace.getMdFactory().getUtil().printOutputln( "Finished submitting code to appserver \n" );
        }
        catch (RemoteException re)
        {
            Workspace.handleRemoteException(re);
        }

        StringBuffer log = null;
        try {
            // The log is searched from offset 0 for the literal "ERROR:". A log that contains it
            // sets b_errors but not b_displayedMessage, so actionPerformed then shows the generic
            // incomplete-job message naming the default error log file.
            log = m_appServer.getLogBuffer();
            if (log.indexOf("ERROR:", 0) != -1)
                b_errors = true;
        } catch (WsAppServerFailException e)
        {
	        // Failure to fetch the log marks the run as failed without setting b_displayedMessage,
	        // so the user also gets the generic error dialog after this one.
	        MessageUtil.displayMessage(e.getMessage(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION );
                b_errors = true;  
        }

        // The log is dumped to standard error only when the run failed and the log was actually
        // retrieved; log is still null if getLogBuffer threw.
        if (b_errors && log != null)
        {
            System.err.println( "Log =\n" + log.toString() );
        }

        // The server is released here rather than in actionPerformed, so each click needs a newly
        // created server.
        m_appServer.dispose();

    } // onRun


    /**************************************************************************
     * Interface Methods
     */

    /**
     * Interface specified action method.  
     *
     * @param   event    The event causing this navigation, ignored 
     */
    public void actionPerformed( ActionEvent event ) {
        String jobId  = m_jobDef.getJobFQID();
        // The action object is reused across clicks, so the flags from a previous run must be
        // cleared before this one.
        b_errors = false;
        b_displayedMessage = false;

        MdObjectStore store = null;
        try {
           // The store holds the loaded Job and is disposed on every exit path, either through
           // _disposeStore on early returns or at the end.
           store = Workspace.getMdFactory().createObjectStore( null, 
                            "RunJobAction:actionPerformed" ); 
           m_job = (Job) Workspace.getMdFactory().createComplexMetadataObject(
                            store, m_jobDef.getName(), "Job", jobId);
        } catch (RemoteException re)
        {
           Workspace.handleRemoteException(re);
           _disposeStore(store);
           return;
	}

        ServerContext appServerContext = null;

        try 
        {
            // check that the job has a server to run on
            List computeLocations = m_job.getComputeLocations();
            // A job with no compute locations has nowhere to run, so it is reported as an error
            // and the action stops before any server is created.
            if ( computeLocations == null || computeLocations.size() == 0 )
            {
                b_errors = true;
                MessageUtil.displayMessage( bundle.getString("SaveSourceAction.NoAppServer.Error.txt"), 
                                            JOptionPane.ERROR_MESSAGE,
                                            JOptionPane.DEFAULT_OPTION
                                          );
                _disposeStore(store);
                return;
            }

            // Only the first compute location is used, even when several are listed.
            appServerContext = (ServerContext) m_job.getComputeLocations().get(0);
            m_appServer=WsAppServer.createAppServer( appServerContext.getFQID() );
        } 
            catch (MdException e) 
         {
                // A metadata failure while reading the locations is reported with the same
                // no-application-server text as an empty list.
                b_errors = true;
            MessageUtil.displayMessage( bundle.getString("SaveSourceAction.NoAppServer.Error.txt"), 
                                        JOptionPane.INFORMATION_MESSAGE,
                                        JOptionPane.DEFAULT_OPTION
                                      );
            _disposeStore(store);
            return;
         } catch (RemoteException re)
         {
           Workspace.handleRemoteException(re);
           _disposeStore(store);
           return;
         }

        String message = bundle.getString( "RunJobAction.Exec.Generic.Desc.txt" );
        String title = bundle.formatString( "RunJobAction.Exec.Generic.Title.txt", m_jobDef.getName() );

        OpRequestUI progressIndicator = new OpRequestUI( Workspace.getWorkspace(), 
                                                         message,
                                                         title,
                                                         bundle.getString( "RunJobAction.Exec.Cancel.txt") );
        // The cancel dialog appears only if onRun is still running after this delay of 300.
        progressIndicator.setDelayBeforeProgressCancelDialog( 300 );

        // onRun is passed by its method name as a string, so renaming it breaks this call without
        // a compile error.
        progressIndicator.exec( this, "onRun", null );

        // Outcomes: no errors gives the completion message; errors already shown give no further
        // dialog; errors not yet shown give the incomplete message with the default log path.
        if (b_errors)
        {
            if (! b_displayedMessage)
            {
                String log = Workspace.getDefaultErrorLogFileName ();
                String errmsg = bundle.formatString( "Common.Job.ErrorLogIncomplete.txt", log );
                MessageUtil.displayMessage( errmsg,
                                                JOptionPane.ERROR_MESSAGE,
                                                JOptionPane.DEFAULT_OPTION
                                      );
            }
        }
        else
        // no errors, display completion message
        {
                MessageUtil.displayMessage( bundle.getString( "Common.Job.Complete.txt" ),
                            JOptionPane.INFORMATION_MESSAGE,
                                            JOptionPane.DEFAULT_OPTION
                                     );
        }

    // Only the store is released here; the application server was already disposed inside onRun.
    _disposeStore(store);
    }  // actionPerformed

    /**
     * Disposes the job's object store, if one was created.
     */
    private void _disposeStore(MdObjectStore store) {
        // store is null when createObjectStore itself threw, so there is nothing to dispose.
        if (store != null)
            try
            {
                store.dispose();
            } catch (RemoteException re)
            {
                Workspace.handleRemoteException(re);
            }
    }
    
} // RunJobAction
