package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base class for the model specific custom actions and the model specific custom actions
 * needed for optional features of those models.
 */
public abstract class AbstractNodeAction extends AbstractAction 
      implements CustomActionInterface, Runnable {
   
   private static final long serialVersionUID = -1L;
   
   /** Node used to construct this action. */
	private AbstractNode _node;
	
	/** Metadata repository FQID */
	private String _metadataRepositoryId;
	
	/**
	 * Cannot create @see AbstractNodeAction instances without passing instances
	 * of @see AbstractNode.
	 * 
	 * @throws InitializationException
	 */
	protected AbstractNodeAction() throws InitializationException {
	   // Always throws, so every subclass must chain to the full constructor.
	   throw new InitializationException();
	}
	
	/**
	 * Creates a node action using the specified parameters.
	 * 
	 * @param node The node used for the action.
	 * @param metadataRepositoryId The FQID for the metadata repository used by the action.
	 * @param actionName The user-displayable name of the action.
	 * @param actionMnemonic The mnemonic character used to trigger the action.
	 * @param actionShortDescription The descriptive text used in tooltip and status bar.
	 * @param actionIcon image to use as the icon for the action.
	 */
	public AbstractNodeAction(final AbstractNode node,
		final String metadataRepositoryId,
		final String actionName,
		final int actionMnemonic,
		final String actionShortDescription,
		final Icon actionIcon)
	{
		this._node = node;
		this._metadataRepositoryId = metadataRepositoryId;
		putValue(AbstractAction.NAME, actionName);
		putValue(AbstractAction.SMALL_ICON, actionIcon);
		// The int is boxed to an Integer, which is the form MNEMONIC_KEY holds.
		putValue(AbstractAction.MNEMONIC_KEY, actionMnemonic);
		// The short description is set only when it is non-blank; otherwise it is left unset.
		if (actionShortDescription != null && actionShortDescription.trim().length() > 0)
			putValue(AbstractAction.SHORT_DESCRIPTION, actionShortDescription);
	}

	/**
	 * Returns the instance of @see AbstractNode used to create the action.
	 */
	public final AbstractNode getNode() {
		return this._node;
	}

	/**
	 * Returns the metadata repository ID, falling back to the default repository.
	 */
	public final String getContext() throws MdException {
		
	   // The default repository FQID is looked up on the first call and cached. Later calls return
	   // the cached value even if the default repository changes.
	   if (_metadataRepositoryId == null) {
	      try {
	         _metadataRepositoryId = Workspace.getWorkspace().getDefaultRepository().getFQID();
	      }
	      catch (RemoteException e) {
	         // RemoteException is wrapped so callers handle only MdException.
	         throw new MdException(e);
	      }
	   }

		return _metadataRepositoryId;
	}

	
	/**
	 * Overrides AbstractAction actionPerformed to run this action.
	 */
	@Override public void actionPerformed(final ActionEvent e) { run(); }

	/**
	 * Subclasses perform their actions here.
	 */
	public abstract void run();
		
	/**
	 * Subclasses need to respond with @see Component instances used to display
	 * wizards, dialogs, etc.
	 */
	public abstract Component getView();
}
