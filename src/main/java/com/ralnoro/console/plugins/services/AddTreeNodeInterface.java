package com.ralnoro.console.plugins.services;

/**
 * A node that can take a new group (tree) as a child node.
 */
public interface AddTreeNodeInterface {

    NodeGroup addNode(com.ralnoro.metadata.remote.Tree tree) throws InitializationException;
}
