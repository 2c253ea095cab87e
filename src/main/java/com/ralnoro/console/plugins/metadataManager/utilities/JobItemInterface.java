package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.List;

import javax.swing.Icon;

/**
 * Table element that wraps a JobDefinition together with its parent node. The name accessors
 * delegate to the definition, and getMetadataObject returns a fuller copy of the job for property
 * sheets. getPropertyTabs may return null.
 */
public interface JobItemInterface extends ElementInterface
{

	/**
	 * Gets the JobItem type.
	 * @return String with type.
	 */
	public String getType();
	/**
	 * Gets the name of this item.
	 * @return String with name.
	 */
	public String getName();
	/**
	 * Sets the name of this item.
	 * @param name Name of the element.
	 */
	public void setName(String name);
    /**
     * Gets the icon for this table item.
     * @param size The icon size.
     * @return the icon
     */
	public Icon getIcon(int size);

	/**
	 * Gets that job object of this item.
	 * @return JobDefintion object.
	 */
	public JobDefinition getJob();

	/**
	 * Sets the job definition.
	 * @param job JobDefinition object.
	 */
	public void setjob(JobDefinition job);
	/**
	 * Gets the  parent node.
	 * @return NodeInterface object.
	 */
	public NodeInterface getNode();
	/**
	 * Deletes this element
	 */
	public void delete();
	/**
	 * Persists this element.
	 */
	public void persist();
	/**
	 * Gets the clone of the metadata object associated with this node.
	 * @return Root object.
	 */
	public Root getMetadataObject();
	/**
	 * Not implemented.  Just here to implement the ElementInterface
	 * @return List of property tabs.
	 */
	public List getPropertyTabs();

}
