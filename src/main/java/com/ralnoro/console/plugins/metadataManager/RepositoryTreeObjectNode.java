/*
 * Tree node that displays the repository's name, taken once at construction, while keeping the
 * Repository itself. isLeaf returns false, so the node is always drawn as expandable, even with no
 * children.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import javax.swing.tree.DefaultMutableTreeNode;

public class RepositoryTreeObjectNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 9200000001L;

    private Repository _repository;

    public RepositoryTreeObjectNode(Repository repos) {
        super(null, true);
        setUserObject(repos.getName());
        _repository = repos;
    }

    public Repository getRepository() {
        return _repository;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }
}
