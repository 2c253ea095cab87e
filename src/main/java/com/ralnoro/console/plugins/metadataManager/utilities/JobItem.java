package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;

/**
* JobItem is an element that wraps a JobDefinition. It has a type, a textual
* element and an icon to display in the UI elements using this job.
*
*/
public class JobItem implements JobItemInterface
{

	/** Initialize the message bundle */
    protected static final WAdminResource bundle = new WAdminResource(JobItemInterface.class);

	/** Instance variables */
	protected JobDefinition m_job;
	protected MUTypeNodeElement m_node;
	protected String m_path;
	protected String m_engine;
	protected String m_lastRunDate;
	protected String m_nextScheduledDate;
	protected String m_type;

	/** Clone of the job to get the properties */
	protected Root m_jobCopy;
	/**
	 * Store that owns m_jobCopy; it is replaced each time the copy is rebuilt.
	 */
	protected MdObjectStore m_objectStore = null;

    /**
     * JobItem constructor.
     * @param typeNode The parent node of this item.
     * @param type The type of item.
     * @param jobDef The associated job.
     */
    public JobItem(NodeInterface typeNode, String type, JobDefinition jobDef) {
        // The parent must be an MUTypeNodeElement; any other NodeInterface fails this cast.
        m_node = (MUTypeNodeElement)typeNode;
        m_job = jobDef;
        m_type = type;
    }

    /**
     * Gets the job type.
     * @return String with type.
     */
    public String getType() {
    	return m_type;
    }

	/**
	 * Gets the name of this item.
	 * @return String with name.
	 */
	public String getName() {
		return m_job.getName();
	}

	/**
	 * Sets the name of this item.
	 * @param name Name of the item.
	 */
	public void setName(String name) {
		m_job.setName(name);
	}

    /**
     * Gets the icon for this table item.
     * @param size The icon size.
     * @return the icon
     */
    public Icon getIcon(int size) {
        Icon icon = null;
        // The same icon is returned for every size.
        icon = bundle.getImageIcon("Common.Repository.image");
        return icon;
    }

	/**
	 * Gets that job object of this item.
	 * @return JobDefinition object.
	 */
	public JobDefinition getJob() {
		return m_job;
	}

	/**
	 * Sets the job definition.
	 * @param job JobDefinition.
	 */
	public void setjob(JobDefinition job) {
		m_job = job;
	}

	/**
	 * Gets the  parent node.
	 * @return NodeInterface object.
	 */
	public NodeInterface getNode() {
		return m_node;
	}


	/**
	 * Deletes this element
	 */

	public void delete() {
	}

	/**
	 * Persists this element.
	 */

	public void persist() {
	}

	/**
     * Create a complex object (using a {@link com.ralnoro.metadata.remote.MdObjectStore}) for
     * this item that can be used in locating more detailed property sheet information.
     *
     */

	protected void _createCopyForProperties() {
	       try {
	            // The previous store is disposed before a new one is made, so repeated rebuilds do
	            // not keep old copies alive.
	            if (m_objectStore != null) {
	                m_objectStore.dispose();
	            }
	            m_objectStore = Workspace.getMdFactory().createObjectStore( null, "JobItemStore:_createCopyforProperties");
	            // The job definition needs a Job object attached, since its FQID is read here.
	            m_jobCopy = Workspace.getMdFactory().createComplexMetadataObject(m_objectStore, getJob().getName(), "Job", m_job.getJobFQID());
	            Vector attribs = new Vector();
	            Map metaAttrs = m_jobCopy.getAttrs();
	            Set attrSet = metaAttrs.keySet();
	            Iterator iter = attrSet.iterator();
	            String strNext;
	            while(iter.hasNext()) {
	            	strNext = (String) iter.next();
	            	// Every attribute but the id is requested; the case-insensitive compare also
	            	// drops "ID".
	            	if ( ! strNext.equalsIgnoreCase("Id") ) {
	            		attribs.add(strNext);
	            	}
	            }
	            m_jobCopy = Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(m_jobCopy, attribs,null,"",8);
	       } catch (MdException exc) {
	            m_jobCopy = null;
	            exc.printStackTrace();
	        } catch (RemoteException re) {
	        		Workspace.handleRemoteException(re );
		}
	}


	/**
	 * Gets the clone of the job object.
	 * @return ComplexMetadataObject of clone.
	 */
	public Root getMetadataObject() {
		// Built on first request and then reused; setjob does not rebuild it.
		if ( m_jobCopy == null ) {
			_createCopyForProperties();
		}
		return m_jobCopy;
	}

	/**
	 * Gets the property tabs.  Not implemented for Job.
	 * @return the list of tabs.
	 * @see ElementInterface#getPropertyTabs()
	 */
    public List getPropertyTabs() {
        return null;
    }

}
