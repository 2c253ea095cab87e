/*
 * A Swing action that updates table metadata for a fixed array of selected elements and reports
 * how many tables were updated. Each invocation of actionPerformed opens a default app server, a
 * metadata object store and a log viewer in initialize. It then passes the physical tables, the
 * modified-tables map and the log to PhysicalTableUtil.updateTableMetadata. When that call returns
 * true, the map's size is compared with the selection count to show a summary, and the user may
 * open the log. cleanUp then releases every resource from a finally block, so the resources exist
 * only during one invocation.
 */
package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.wadmin.visuals.ParametersModel;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.PhysicalTableUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAppServer;
import com.ralnoro.workspace.visuals.SASLogDialog;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;

class UpdateMetadataAction extends AbstractAction
{
    private static final long serialVersionUID = 2690536491260371832L;

    /**
     * A class resource bundle, used to retrieve strings by key.
     */
    private static final WAdminResource bundle = WAdminResource.getBundle(UpdateMetadataAction.class);
    
    /**
     * Created in initialize and set to null in cleanUp, so it is only usable while actionPerformed
     * runs.
     */
    private LogListViewer m_lSASLog;

    /**
     * Failed tables are derived as this count minus the size of m_tablesModified; for example, 5
     * selected and 3 map entries gives 2 failed.
     */
    private int m_totalTables;

    private ElementInterface[] m_tableItems;

    private WsAppServer m_defaultAppserver;
    
    private MdObjectStore m_store;

    /**
     * Passed to updateTableMetadata and cleared in cleanUp, so its size reflects only the current
     * invocation.
     */
    private Map m_tablesModified = new HashMap();

    /**
     * @param tableItems the selected table elements
     */
    public UpdateMetadataAction(ElementInterface[] tableItems)
    {
	   m_tableItems = tableItems;
	   // Counts every selected element, including those that getSelectedTables leaves null.
	   m_totalTables = m_tableItems.length;
       MnemonicModel.setActionTextAndMnemonic(this,
	                                          bundle.getString("UpdateTableAction.Name.txt"),
				                              bundle.getString("UpdateTableAction.ShortDescription.txt"),
				                              bundle.getImageIcon("UpdateTableAction.icon.image"));
    }
    
    /**
     * @throws RemoteException
     */
    protected void initialize() throws RemoteException
    {
        m_defaultAppserver = WsAppServer.createDefaultAppServer(true);
        m_store = Workspace.getMdFactory().createObjectStore(null,"UpdateMetadataAction: initialize");
        // create lSASLog
		String[] logLines = new String[1];
		// The holder starts with one empty line and a matching tag, keeping the two arrays the
		// same length.
		Integer[] logTags = new Integer[1];
		logLines[0] = "";
		logTags[0] = new Integer(5);
		m_lSASLog = new LogListViewer(5, 
             					 new LogListHolder(logLines, logTags), Workspace.getWorkspace().getCodeEditorDefaults());
		m_lSASLog.setDefaults(Workspace.getWorkspace().getCodeEditorDefaults());
    }
    
    public void actionPerformed(ActionEvent ae)
    {
        try
         {
	    	// Must run first, because the update call uses the app server and log viewer it
	    	// creates; if it throws, the update is skipped but cleanUp still runs.
	    	initialize();
	    	ParametersModel parmModel = new ParametersModel();
	    	
	    	boolean tablesUpdated = PhysicalTableUtil.updateTableMetadata(parmModel, 
	    			m_tablesModified, m_lSASLog, m_defaultAppserver, getSelectedTables());

	    	// Finally, inform user of results and if necessary, display SASLog
    		if (tablesUpdated)
    		{
    			int userChoice;
    			
    			// For example, 4 selected with 4 map entries gives 0 and takes the else branch.
    			int failedTables = m_totalTables - m_tablesModified.size();
        		if (failedTables > 0)
        		{
        			// Both branches format the same summary and differ only in the third argument
        			// passed to displayMessage.
        			userChoice = MessageUtil.displayMessage(
    				bundle.formatString("UpdateMetadataAction.UpdateTableSummary.fmt.txt",
    									 new Integer(m_totalTables - failedTables),
    									 new Integer(m_totalTables),
    									 new Integer(failedTables)),
    									 bundle.getString("UpdateMetadataAction.Resync.Title.txt"),
    									 0,
    									 0);
        		}
        		else		
        		{
        			userChoice = MessageUtil.displayMessage(
    						bundle.formatString("UpdateMetadataAction.UpdateTableSummary.fmt.txt",
    										 new Integer(m_totalTables - failedTables),
    										 new Integer(m_totalTables),
    										 new Integer(failedTables)),
    										 bundle.getString("UpdateMetadataAction.Resync.Title.txt"),
    										 1,
    										 0);
        		}
        		// 0 means the user asked to see the log
        		if (userChoice == 0)
        		{ 
					// The dialog is shown before the finally block disposes m_lSASLog, so the log
					// is still available here.
					SASLogDialog logDlg = new SASLogDialog(Workspace.getWorkspace(),
					                                       bundle.getString("UpdateMetadataAction.Resync.ShowLog.title.txt"),
														   true,
														   m_lSASLog);
					logDlg.setResizable(true);
					logDlg.show();
                }	
    		}
 	    }
        catch (RemoteException e)
         {
            Workspace.handleRemoteException(e);
         }
        finally
         {
            // Runs on success and on a RemoteException, so repeated invocations never reuse a
            // disposed store or server.
            cleanUp();
         }
    }
    
    /**
     * @return the metadata objects of the selected tables; entries that are not
     *         physical tables stay null
     */
    public CMetadata[] getSelectedTables()
    {
        // The result has the same length and order as the selection, so index i always refers to
        // m_tableItems[i].
        CMetadata tables[] = new CMetadata[m_tableItems.length];
        
        for (int i = 0; i < m_tableItems.length; i++)
        {
            // get the selected tables from the metadata server
                CMetadata obj = m_tableItems[i].getMetadataObject();

                // Any other metadata type leaves the slot null; for example, a selection of table,
                // folder, table yields [table, null, table].
                if (obj instanceof PhysicalTable)
                    tables[i] = obj;
        }	    
        
        return tables;	    
    }

    /*
     * Clean up memory
     */
    private void cleanUp()
    {
    	try
        	{
    		// Dispose of the MD object store. A RemoteException from one step does not skip the
    		// steps after it.
    		try
    		{
	    	   if (m_store != null)
	           {
	    			m_store.dispose();
	    			m_store = null;
	    	   }
    		}
    		finally
    		{
    		try
    		{
	           // Close the appserver connections.
	    	   if (m_defaultAppserver != null)
	    	   {
	    	      try
	    	      {
	    	         // Because of the finally block, dispose runs even if close throws.
	    	         m_defaultAppserver.close();
	    	      }
	    	      finally
	    	      {
	    	         m_defaultAppserver.dispose();
	    	         m_defaultAppserver = null;
	    	      }
	    	   }
    		}
    		finally
    		{
    		try
    		{
	    	   if (m_lSASLog != null)
	       	   {
	    		   m_lSASLog.cleanup();
	    		   m_lSASLog = null;
	    	   }
    		}
    		finally
    		{
	    	   // Restores the counts to their state at construction, ready for the next
	    	   // invocation.
	    	   m_totalTables = m_tableItems.length;
	           m_tablesModified.clear();
    		}
    		}
    		}
        	}
    	     catch (RemoteException ex) {
                // A RemoteException from any step is handled here, after all the later finally
                // steps have run.
                Workspace.handleRemoteException(ex);
            }
    }
   
}
