// Stand-in for the vendor's promotion copy/paste manager: holds the objects copied and pastes copies of them into a folder of the metadata server stand-in.
package com.ralnoro.metadata.promotion.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.VirtualFolder;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.sasfolders.PublicObjectNodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Keeps the copied objects in one static list shared by every caller and pastes new objects into a
 * folder. Pasting resolves the target to a Tree and collects the names of its members and
 * subfolders. It creates each copy through the workspace factory with the original's type and
 * description, then writes the folder once. A name already taken gets "Copy of " in front, as does
 * every name when pasteSpecial gets No, and each new name counts for later copies.
 */
public class CopyPasteManager {

    /** The objects last copied (PublicObjectInterface). */
    private static List s_copied = new ArrayList();

    private CopyPasteManager() {
    }

    /** Puts the objects on the clipboard, replacing what was there. */
    public static void copy(List publicObjects) {
        s_copied = new ArrayList(publicObjects);
    }

    /** Whether there is something to paste. */
    public static boolean isPasteAllowed() throws ServiceException, RemoteException {
        return !s_copied.isEmpty();
    }

    /** Pastes copies of the copied objects into the target; a name taken in the target gets "Copy of ". */
    public static void paste(PublicObjectInterface target) throws ServiceException, RemoteException {
        pasteInto(target, false);
    }

    /**
     * Asks whether the pasted copies keep their names (Yes), are named "Copy of ..." (No) or are
     * not pasted (Cancel), then pastes.
     * @return true when something was pasted
     */
    public static boolean pasteSpecial(Component owner, PublicObjectInterface target)
        throws ServiceException, RemoteException {
        StringBuffer names = new StringBuffer();
        for (Iterator it = s_copied.iterator(); it.hasNext();) {
            names.append('\n').append(((Root) ((MetadataInterface) it.next()).getRepositoryEntity()).getName());
        }
        int answer = MessageUtil.displayMessage("Paste these objects with their own names (Yes) or as copies (No)?"
                                                + names, "Paste Special", JOptionPane.QUESTION_MESSAGE,
                                                JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer != JOptionPane.YES_OPTION && answer != JOptionPane.NO_OPTION) {
            return false;
        }
        pasteInto(target, answer == JOptionPane.NO_OPTION);
        return true;
    }

    private static void pasteInto(PublicObjectInterface target, boolean alwaysRename)
        throws ServiceException, RemoteException {
        if (target instanceof PublicObjectNodeInterface) {
            target = ((PublicObjectNodeInterface) target).getPublicObject();
        }
        Tree folder;
        if (target instanceof VirtualFolder) {
            folder = ((VirtualFolder) target).getTree();
        } else if (target instanceof MetadataInterface && ((MetadataInterface) target).getRepositoryEntity() instanceof Tree) {
            folder = (Tree) ((MetadataInterface) target).getRepositoryEntity();
        } else {
            throw new ServiceException("Objects can only be pasted into a folder.");
        }
        try {
            folder = (Tree) OMIServer.getServer().locate(folder.getFQID(), "Tree");
            MdStore store = folder.getObjectStore();
            List names = new ArrayList();
            for (Iterator it = folder.getMembers().iterator(); it.hasNext();) {
                names.add(((Root) it.next()).getName());
            }
            for (Iterator it = folder.getSubTrees().iterator(); it.hasNext();) {
                names.add(((Root) it.next()).getName());
            }
            for (Iterator it = s_copied.iterator(); it.hasNext();) {
                Root original = (Root) ((MetadataInterface) it.next()).getRepositoryEntity();
                String name = original.getName();
                if (alwaysRename || names.contains(name)) {
                    name = "Copy of " + name;
                }
                names.add(name);
                Root copy = Workspace.getMdFactory().createComplexMetadataObject(store, name,
                    original.getCMetadataType(), folder.getRepositoryID());
                copy.setDesc(original.getDesc());
                if (original instanceof Tree) {
                    ((Tree) copy).setPublicType(((Tree) original).getPublicType());
                    ((Tree) copy).setTreeType(((Tree) original).getTreeType());
                    folder.getSubTrees().add(copy);
                } else {
                    folder.getMembers().add(copy);
                }
            }
            folder.updateMetadataAll();
        } catch (MdException e) {
            throw new ServiceException(e);
        }
    }
}
