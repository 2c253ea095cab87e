/*
 * Deletes from one repository every Prototype that has a ClassIdentifier property whose default
 * value is one of CLASS_IDS, then imports the service prototypes again. actionPerformed runs the
 * two steps in order. deletePrototypes hands a Runnable to OpRequestUI. That Runnable queries and
 * deletes through a short-lived object store, and on failure it records a formatted message in
 * _exceptionMsg. loadPrototypes reads that shared field and starts the import only when it is
 * still null. The success dialog is posted to the AWT event queue by two small Runnable wrappers.
 */
package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.services.util.ServicePrototypes;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The {@link UpdatePrototypesAction} deletes the prototypes listed in {@link #CLASS_IDS}
 * from the repository and then imports the service prototypes again. 
 *
 */
public class UpdatePrototypesAction extends AbstractAction {
	private static final long serialVersionUID = 3258411729171068982L;

    /**
     * XML Template used to delete Prototypes associated with the
     * {@link #CLASS_IDS} from the repository.
     */
	private static final String TEMPLATE_DELETE_PROTOTYPE =
        "<Templates><Prototype>" +
        "   <Associations/>" +
        "   <PrimaryPropertyGroup/>" +
        "   <PrototypeProperties/>" +
        "   <Properties/>" +
        "   <LocalizedAttributes/>" +
        "</Prototype><Associations>" +
        "   <AssociationProperty/>" +
        "</Associations><PrimaryPropertyGroup>" +
        "   <PropertyGroup/>" +
        "</PrimaryPropertyGroup><PrototypeProperties>" +
        "   <AttributeProperty/>" +
        "</PrototypeProperties><AttributeProperty>" +
        "   <OwningType/>" +
        "   <LocalizedAttributes/>" +
        "</AttributeProperty><Property>" +
        "   <OwningType/>" +
        "   <StoredConfiguration/>" +
        "   <Resources/>" +
        "</Property><StoredConfiguration>" +
        "   <TextStore/>" +
        "</StoredConfiguration></Templates>";

	/**
	 * Template used to query the prototypes to delete.
	 */
    private static final String TEMPLATE_SERVICE_PROTOTYPES =
        "<Templates>" +
        "<Prototype Id=\"\" Name=\"\" Desc=\"\"/>" +
        "</Templates>"; //$NON-NLS-1$
    
	/**
	 * Initial capacity of the StringBuilder in getQuerySelect; the builder grows past it if the
	 * joined clauses are longer.
	 */
	private static final int BUFFER_LENGTH = 100;
	
	/**
	 * Class identifiers of the Prototypes to delete before the import.
	 */
	private static final String[] CLASS_IDS = {
        "ABC1234567890",
        "ABC1313131313",
        "ABC1212121212",
        "ABC111",
        "ABC1234567890",
        "ABC1313131313",
        "ABC1212121212",
        "ABC111"
	};

	/**
	 * Flags used when querying the prototypes to delete.
	 */
	private static final int FLAGS = 0x98C;
	
    /**
     * The displayable name of this action.
     */
    private static String ACTION_NAME = null;
    
    /**
     * The mnemonic for this action.
     */
    private static int ACTION_MNEMONIC = 0;
	
    static {
        // Runs once when the class loads, so every instance shares the same name and mnemonic.
        // ACTION_MNEMONIC stays 0 when the label has no mnemonic marker and the index comes back
        // as -1.
        final String labelWithMnemonic = RB.getStringResource("UpdatePrototypesAction.actionName.txt"); 
        ACTION_NAME = Util.getLabelWithoutMnemonic(labelWithMnemonic);
        int mnemonicIndex = Util.getDisplayedMnemonicIndex(labelWithMnemonic);
        if (mnemonicIndex > -1) {
            ACTION_MNEMONIC = Util.getDisplayedMnemonic(labelWithMnemonic);
        }
    }

	/**
	 * Instantiate a new instance of this class.
	 * @param repositoryId specifies a unique identifier for the repository in which to 
	 * update the {@link ServicePrototypes} on.
	 * @throws IllegalArgumentException if repositoryId is <code>null</code> or blank.
	 */
	public UpdatePrototypesAction(final String repositoryId) {
		// ACTION_NAME and ACTION_MNEMONIC are already set here because the static block runs
		// before any constructor.
		super(ACTION_NAME, ACTION_MNEMONIC, RB.getStringResource("UpdatePrototypesAction.actionTooltip.txt")); //$NON-NLS-1$
        setRepositoryId(repositoryId);
        putValue(SMALL_ICON, Service.getIcon(16, true));
    }
	
    private final void setRepositoryId(String repositoryId) { 
        // Trimming makes a value of only spaces count as blank. The exception is thrown before the
        // assignment, so no instance is built with a null or blank id.
        if (repositoryId == null || repositoryId.trim().length() == 0) {
            throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyMetadataRepository.ex.txt")); //$NON-NLS-1$
        }
        _repositoryId = repositoryId;
    }
	

    /**
     * Deletes the listed prototypes and then imports the service prototypes.
     * @param e ActionEvent passed in from the user interface. Not used by this implementation.
     */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// The order matters: loadPrototypes decides whether to import by reading the _exceptionMsg
		// that deletePrototypes may set.
		deletePrototypes();
		loadPrototypes();
	}

	/**
	 * Deletes the Prototypes whose class identifiers are listed in {@link #CLASS_IDS}.
	 */
	private final void deletePrototypes() {
        // Cleared on every run so that a failure message from an earlier invocation does not block
        // this run's import.
        _exceptionMsg = null;
        
		final Runnable runnable = new Runnable() {
            @Override
			public void run() {
				MdObjectStore myStore = null;
				Exception exception = null;
				try {
				    final MdFactory mdFactory = Workspace.getMdFactory();
				    // A separate object store is created for each run and is disposed in the
				    // finally block below.
				    myStore = mdFactory.createObjectStore(null, getClass().getName());
				    // The request text is the prototype template followed directly by the
				    // XMLSELECT filter from getQuerySelect, so only the matching prototypes come
				    // back.
				    final List<Prototype> prototypeList = mdFactory.getOMIUtil().getMetadataObjectsSubset(
                            myStore, _repositoryId, "Prototype", FLAGS, TEMPLATE_SERVICE_PROTOTYPES + getQuerySelect());
                    for (Prototype prototype : prototypeList) {
                        // Each matching prototype is deleted in its own call, with
                        // TEMPLATE_DELETE_PROTOTYPE passed alongside it.
                        mdFactory.deleteMetadataObjects(prototype, TEMPLATE_DELETE_PROTOTYPE);
                    }
				}
				catch (RemoteException e) {
					exception = e;
				}
				catch (MdException e) {
					exception = e;
				}
				finally {
					// The store is disposed on success and failure alike. A RemoteException from
					// dispose goes to Workspace and is not stored in exception, so it never sets
					// _exceptionMsg or blocks the import.
					if (myStore != null) {
						try {
							myStore.dispose();
						}
						catch (RemoteException e) {
							Workspace.handleRemoteException(e);
						}
						finally {
							myStore = null;
						}
					}
                    // Only a query or delete failure reaches this point. A null localized message
                    // becomes an empty string so the formatted text still has a value for its
                    // argument.
                    if(exception != null){
                        String cause = exception.getLocalizedMessage();
                        if(cause == null){
                            cause = "";
                        }
                        _exceptionMsg = Message.format(
                                RB.getResources(), 
                                "UpdatePrototypesAction.deletePrototypesFailed.ex.fmt.txt",
                                cause);
                        MessageUtil.displayMessage(_exceptionMsg, JOptionPane.ERROR_MESSAGE);
                    }
				}
			}
		};

        // The deletion Runnable is handed to OpRequestUI together with a message and title taken
        // from the resource bundle.
        final OpRequestUI opRequestUi = new OpRequestUI(
                Workspace.getWorkspace(),
                RB.getStringResource("UpdatePrototypesAction.deleteMsg.txt"),
            RB.getStringResource("UpdatePrototypesAction.deleteTitle.txt"));
        opRequestUi.execute(runnable, null);
	}
	
    /**
     * Imports the service Prototypes, unless the deletion failed.
     */
    private final void loadPrototypes() {
        // A failed import that throws IllegalArgumentException is reported the same way as a
        // failed deletion, and it also leaves its text in _exceptionMsg.
        if(_exceptionMsg == null){
            try {
                ServicePrototypes.importPrototypes(
                    _repositoryId, 
                    new InvokeLaterRunnable(new MessageDialogRunnable(
                        Workspace.getWorkspace(),
                        RB.getStringResource("UpdatePrototypesAction.updated.title.txt"), 
                        RB.getStringResource("UpdatePrototypesAction.updated.msg.txt"), 
                        JOptionPane.INFORMATION_MESSAGE)));
            }
            catch(IllegalArgumentException e){
                String cause = e.getLocalizedMessage();
                if(cause == null){
                    cause = "";
                }
                _exceptionMsg= Message.format(
                        RB.getResources(), 
                        "UpdatePrototypesAction.updateFailed.ex.fmt.txt",
                        cause);
                MessageUtil.displayMessage(_exceptionMsg, JOptionPane.ERROR_MESSAGE);
            }
       }
    }
    
	/**
	 * Generates a query string based on {@link #CLASS_IDS} suitable
	 * for deleting prototypes from the repository.
	 * 
	 * @return a query string suitable for deleting {@link #CLASS_IDS}
	 */
	static final String getQuerySelect() {
		final int numClassIds = CLASS_IDS.length;
		final StringBuilder stringBuilder = new StringBuilder(BUFFER_LENGTH);

		// With two ids A and B the builder holds "@DefaultValue='A' OR @DefaultValue='B'". With
		// one id there is no OR. With none the parentheses below stay empty.
		if (numClassIds > 1) {
			for (int i = 0;i < numClassIds;i++) {
				if (i > 0) {
					stringBuilder.append(" OR "); //$NON-NLS-1$
				}
				stringBuilder.append("@DefaultValue='" + CLASS_IDS[i] + '\''); //$NON-NLS-1$
			}
		}
		else {
			if (numClassIds == 1) {
				stringBuilder.append("@DefaultValue='" + CLASS_IDS[0] + '\''); //$NON-NLS-1$
			}
		}

		return "<XMLSELECT search=\"*[PrototypeProperties/*[@PropertyName='ClassIdentifier' AND " +//$NON-NLS-1$
		"(" + stringBuilder.toString() + ")]]\"/>";  //$NON-NLS-1$//$NON-NLS-2$
	}

        /**
         * run does not execute the wrapped Runnable itself. It queues it on the AWT event queue
         * and returns at once, whichever thread calls it.
         */
        private static final class InvokeLaterRunnable implements Runnable {
            private final Runnable _runnable;
            private InvokeLaterRunnable(Runnable runnable) {
                _runnable = runnable;
            }
            @Override
            public void run() {
                EventQueue.invokeLater(_runnable);
            }
        };

        /**
         * Holds the arguments for a single JOptionPane message dialog. Wrapped by
         * InvokeLaterRunnable, the dialog is shown on the event dispatch thread, where it stays
         * modal until dismissed.
         */
        private static final class MessageDialogRunnable implements Runnable {
            private final String _title;
            private final String _message;
            private final Component _parentComponent;
            private final int _messageType;

            private MessageDialogRunnable(Component parentComponent,
                    String title, String message,
                    int messageType) {
                _parentComponent = parentComponent;
                _title = title;
                _message = message;
                _messageType = messageType;
            }
            @Override
            public void run() {
                JOptionPane.showMessageDialog(_parentComponent, _message,
                        _title,
                        _messageType);
            }
        };

        /**
         * Set only through setRepositoryId in the constructor, so after construction it is never
         * null or blank.
         */
        protected String _repositoryId;
        
        /**
         * Shared between the two steps. It is null unless deletion or import failed, and then it
         * holds the message shown to the user.
         */
        protected String _exceptionMsg;
}
