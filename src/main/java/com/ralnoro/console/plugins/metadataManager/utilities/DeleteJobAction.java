package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.plugins.ConfirmActionInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * DeleteJobAction is the action to delete a job.
 *
 */
public class DeleteJobAction extends AbstractAction implements ConfirmActionInterface {

	private static final long serialVersionUID = 9200000001L;

	protected static IOMI m_omiConnection;

	/** I18N pattern file */
	protected static WAdminResource bundle = new WAdminResource(DeleteJobAction.class);

	/** instance variables * */

	/** the parent node of the jobs */
	protected MUTypeNodeElement m_node;

	/** the plugin to notify of changes */
	protected PluginNavigationInterface m_plugin;

	/** the job for delete (single) */
	protected JobItem m_jobItem;

	/** The list of jobs selected for deletion. */
	protected ElementInterface[] m_jobs;

	/** The table to update for job delete */
	protected CustomTableInterface m_table;

	/**
	 * DeleteJobAction constructor for deleting multiple selected jobs.
	 * @param jobObjs Objects of jobs to be deleted.
	 */
	public DeleteJobAction(ElementInterface[] jobObjs){
		this(null,jobObjs);
	}

	/**
	 * DeleteJobAction constructor for deleting multiple selected jobs.
	 * @param table The table to delete from.
	 * @param jobObjs Objects of jobs to be deleted.
	 */
	public DeleteJobAction(CustomTableInterface table, ElementInterface[] jobObjs){
		// The first job supplies the parent node and plugin, so every job in the array is taken to
		// share that node; an empty array fails here.
		this((JobItem) jobObjs[0]);
	    m_table  = table;
		m_jobs = jobObjs;
	    // Cleared so actionPerformed takes the multiple-job path, even for a one-element array.
	    m_jobItem = null;
	}

	/**
	 * DeleteJobAction constructor for deleting one job.
	 * @param jobItem The job to be deleted.
	 */
	public DeleteJobAction(JobItem jobItem) {
		m_jobItem =  jobItem;
		m_node = (MUTypeNodeElement) jobItem.getNode();
		m_plugin = m_node.getPlugin();
		_initialize();
	}

	/**
     * Sets names, descriptions, icons, mnemonics, and tooltips on buttons, labels, and titles.
     */
    protected void _initialize() {
        MnemonicModel.setActionTextAndMnemonic(this,  bundle.getString("DeleteJobAction.Name.txt"),bundle.getString("DeleteJobAction.ShortDescription.txt"),  bundle.getImageIcon("DeleteJobAction.Icon.image") );
    }


    /**
	 * Gets the confirmation message prompt.
	 *
	 * @return The prompt text.
	 */

	public String getConfirmPrompt() {
		// An array holding one job still gets the single-job prompt.
		if ( m_jobs != null && m_jobs.length > 1 ) {
			return bundle.getString("DeleteJobAction.ConfirmMultiple.txt");
		}
		else {
			return bundle.getString("DeleteJobAction.Confirm.txt");
		}
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ConfirmActionInterface#getMessageType()
	 */

	public int getMessageType() {
		return JOptionPane.WARNING_MESSAGE;
	}


	/**
	 * Deletes the metadata of a job and removes it from the node.
	 * @param jobItem The job to delete.
	 * @return boolean. True if deleted.  False if error.
	 */
	public boolean _deleteJob(JobItem jobItem) {
		CMetadata job = jobItem.getJob().getJobObject();
		String template = bundle.getString("JobDefinition.Delete.Template.notrans");
	 	try {
	 		 Workspace.getMdFactory().deleteMetadataObjects(job, template	);
		} catch (MdException e) {
			String message = e.getMessage();
			try {
				Workspace.getMdFactory().getUtil().printOutputln(message);
			} catch (RemoteException re) {
				Workspace.handleRemoteException(re);
			}
			// On a metadata error the message goes to the output and a dialog, and the node keeps
			// the job.
			MessageUtil.displayMessage(message, null, JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (RemoteException re) {
			Workspace.handleRemoteException(re);
			return false;
		}
		m_node.deleteJob(jobItem);
		return true;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(java.awt.event.ActionEvent event) {

		IntObjPair otherPair;
		IntObjPair ioPair;

		List childList = new Vector();

		if ( m_jobItem != null ) { // delete one job
			// Index is read before deleting, since the job is removed from the node afterwards and
			// the pair must carry its old position.
			int index = m_node.getIndex(m_jobItem);
			otherPair = new IntObjPair(index, m_jobItem);
			if ( _deleteJob(m_jobItem) ) {
					childList.add(otherPair);
			}
		} else {

			//  collect the index and item of each job
			JobItem jobItem;
			int indexToRemove;
			// All indexes are collected before any deletion shifts positions in the node.
			for (int j=0;j<m_jobs.length;j++) {
				jobItem =   (JobItem) m_jobs[j];
				indexToRemove = m_node.getIndex(jobItem);
			    ioPair = new IntObjPair(indexToRemove, jobItem);
				childList.add(ioPair);
			}

			// delete each job and keep only the deleted ones for fire change
			for (int i=0;i < childList.size();i++){
				ioPair = (IntObjPair) childList.get(i);
				jobItem = (JobItem) ioPair.getChild() ;
				// Re-read because earlier deletions shift later rows: jobs at 2 and 5 become 2 and
				// 4 once the first is removed. The pair keeps the original index for the plugin.
				int dynamicIndex =  m_node.getIndex(jobItem);
				if ( _deleteJob(jobItem) ) {
					if (m_table != null) {
						m_table.deleteRow(dynamicIndex);
					}
				} else {
					// Step back so the pair that moved into slot i is not skipped.
					childList.remove(i); // remove so we don't return it for fire change index
					i--;
				}
			}
		}

		// notify the plugin of the deleted jobs
		if (childList.size() > 0 ) {
			m_plugin.firePluginChange(0, m_node, childList);
		}
	}

}
