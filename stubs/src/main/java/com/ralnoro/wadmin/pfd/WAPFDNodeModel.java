// Stand-in for the vendor's diagram editor node model: the metadata object a node stands for; the panel finds
// the model of an object by the object's full id.
package com.ralnoro.wadmin.pfd;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Dimension;
import java.awt.Point;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;

public class WAPFDNodeModel {

    protected PFDPanel m_parentPanel;
    protected WAPFDNode m_viewNode;
    protected CMetadata m_metadata;

    public WAPFDNodeModel(PFDPanel parentPanel, CMetadata object) {
        m_parentPanel = parentPanel;
        m_metadata = object;
        parentPanel.registerNodeModel(this);
    }

    public WAPFDNode getViewNode() {
        return m_viewNode;
    }

    public CMetadata getMetadataObject() {
        return m_metadata;
    }

    /** The object as the store holds it. */
    public CMetadata getMetadataObject(MdObjectStore store) throws RemoteException {
        CMetadata o = store == null ? null : store.getObject(m_metadata.getFQID());
        return o == null ? m_metadata : o;
    }

    public CMetadata getMetadataObject(CMetadata sameStoreAs) {
        try {
            return getMetadataObject(sameStoreAs == null ? null : (MdObjectStore) sameStoreAs.getObjectStore());
        } catch (RemoteException e) {
            return m_metadata;
        }
    }

    /** Makes the node (of this model's kind) and puts it in the diagram. */
    protected WAPFDNode makeNode(CMetadata object, String caption) throws RemoteException {
        WAPFDNode node = createViewNode(new Point(0, 0), new Dimension(34, 34), 2, icon(object),
                                        caption == null ? object.getName() : caption);
        node.addNode();
        return node;
    }

    protected WAPFDNode createViewNode(Point loc, Dimension size, int shape, ImageIcon image, String caption) {
        return new WAPFDPrototypeNode(loc, size, shape, image, caption, this, m_parentPanel);
    }

    protected static ImageIcon icon(CMetadata object) throws RemoteException {
        return WAdminResource.getTypeIcon(object.getCMetadataType(), false);
    }

    public void addNode(CMetadata object, String caption) throws PFDException, MdException, RemoteException {
        m_metadata = object;
        m_viewNode = makeNode(object, caption);
    }
}
