package com.ralnoro.console.folderview.visuals;

/**
 * A table item that stands for a container; the container also has a node in the folder tree.
 */
public interface ContainerItemInterface {

	/** Returns the tree node of the container this item stands for. */
	public BIAbstractNode getCorrespondingNode();
}
