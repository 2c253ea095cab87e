package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * {@link Element} wrapping a Tree metadata object within a metadata repository context.
 */
public class Tree extends Element {
	
	public static final int TYPICAL_NUM_MEMBERS = 10;

	/**
	 * Instantiate new instance of a new Tree.
	 *	@param metadataId  the metadata id of the context to create the new tree in
	 *  @param mdObjectStore used to receive and persist Tree metadata
	 *  @throws IllegalArgumentException if metadataId is <code>null</code> or the tree
	 *          could not be created.
	 */
	public Tree(final String metadataId, final MdObjectStore mdObjectStore) throws IllegalArgumentException {
		// The element is set further down, once the metadata object has been created.
		super(null, mdObjectStore);
		try {
			// This is validated before the substring call, so a null id raises the documented
			// IllegalArgumentException rather than a NullPointerException. An id shorter than 9
			// characters throws StringIndexOutOfBoundsException from substring, which the catches
			// below do not convert.
			setMetadataId(metadataId);
			// Skip the 9-character prefix of the metadata id to obtain the repository id
			final String repositoryId = metadataId.substring(9);
	        final com.ralnoro.metadata.remote.Tree tree = (com.ralnoro.metadata.remote.Tree)Workspace.getMdFactory().createComplexMetadataObject(
				                                mdObjectStore, null, "", "Tree", repositoryId,
												null);
	        // setTree rejects a null result with IllegalArgumentException.
	        setTree(tree);
	        setElement(tree);
		}
		catch (ClassCastException e) {
			throw new IllegalArgumentException(e);
		}
		catch (RemoteException e) {
			throw new IllegalArgumentException(e);
		}
		catch (MdException e) {
			throw new IllegalArgumentException(e);
		}
		
	}

	/**
	 * Instantiate new instance of a new Tree.
	 * 
	 * @param metadataId
	 *            the metadata id of the context where to create the new tree
	 * @param mdObjectStore
	 *            used to receive and persist Tree metadata
	 * @param tree
	 *            specifies the tree.
	 * @throws IllegalArgumentException
	 *             if metadataId or tree is null.
	 */
	public Tree(String metadataId, MdObjectStore mdObjectStore, com.ralnoro.metadata.remote.Tree tree) throws IllegalArgumentException {
		super(tree, mdObjectStore);
		// A null metadataId or tree throws IllegalArgumentException here, after the base class has
		// already received the tree.
		setMetadataId(metadataId);
		setTree(tree);

	}
	
	/**
	 * Return the icon used to represent this type of element.
	 * @param sizeInPixels the size of the icon in pixels.
	 * @param isNew determines if a "new" overlay is associated with this icon.
	 * @return The icon used to represent this type of element.
	 */
	public static final Icon getIcon(final int sizeInPixels, final boolean isNew) {
		final String iconFileName = getIconFileName();
		return isNew
			? Util.getNewIcon(iconFileName, sizeInPixels)
			: Resources.getImageIcon(iconFileName, sizeInPixels);
	}

	/**
	 * Return the name of the icon used to represent this type of element.
	 * @return The name of the icon used to represent this type of element.
	 */
	public static final String getIconFileName() {
		return RB.getStringResource("Folder.image"); //$NON-NLS-1$
	}

	/**
	 * Return this {@link Element}'s Tree object.
	 * @return the Tree object for this Element.
	 */
	public final com.ralnoro.metadata.remote.Tree getTree() {
		com.ralnoro.metadata.remote.Tree tree = null;
		final Root metadataObject = getElement();
		if (metadataObject != null) {
			try {
				// An element of another type yields null instead of an exception.
				tree = (com.ralnoro.metadata.remote.Tree)metadataObject;
			}
			catch (ClassCastException e) {
				tree = null;
			}
		}
		return tree;
	}

	/**
	 * Set this {@link Element}'s Tree object.
	 * @param tree Specifies the Tree object for this {@link Element}.
	 * @throws IllegalArgumentException if tree is <code>null</code>.
	 */
	 public final void setTree(com.ralnoro.metadata.remote.Tree tree)
		throws IllegalArgumentException {
		 if (tree == null) {
			throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.nullTree.ext.txt")); //$NON-NLS-1$
		 }
		 setElement(tree);
	 }

	 /**
	  * Return the parent frame to which this tree is associated.
	  * @return the parent frame associated with this tree.
	  */
     public final JFrame getParentFrame() {
         return _parentFrame;
     }

     /**
      * Specify the parent frame to associated with this tree.
      * @param frame specifies the frame to associate as the parent of this tree.
      */
     public final void setParentFrame(JFrame frame) {
         _parentFrame = frame;
     }
     
     /**
      * Return the metadata id of the tree context
      * @return the metadata id of the tree context
      */
     public final String getContext() {
         // Returns the metadata id given at construction.
         return _metadataId;
     }

	 /**
	  * Persists Tree information on the server.
	  */
	public void persist() {
	    try {
	        final Root element = this.getElement();
            // With no element nothing is sent. Failures are shown to the user and not rethrown, so
            // callers cannot tell whether the update succeeded.
            if (element != null) {
                element.updateMetadataAll();
            }
        }
        catch (MdException e) {
            MessageUtil.displayMessage(e.getLocalizedMessage(),
                    JOptionPane.ERROR_MESSAGE);
        }
        catch (RemoteException e) {
            MessageUtil.displayRemoteExceptionMessage(e);            
        }
	}

   /**
    * Specify the metadata id of the repository context in which this {@link Tree} resides.
	 * @param metadataId the metadata id of the repository context to create this tree in
     * @throws IllegalArgumentException if metadataId is <code>null</code>.
     */
    private final void setMetadataId(String metadataId) throws IllegalArgumentException {
        // Only null is rejected; an empty id is accepted.
        if (metadataId == null) {
            throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyMetadataRepository.ex.txt")); //$NON-NLS-1$
        }
        _metadataId = metadataId;
    }

    private JFrame _parentFrame;
    private  String _metadataId;
}
