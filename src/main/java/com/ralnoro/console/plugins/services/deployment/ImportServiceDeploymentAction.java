/*
 * Opens the service-deployment import dialog as a Swing action. The public constructors require a
 * non-null repository id, then a node that is either a deployment node or a root node. Each run
 * finds the root node, creates a fresh metadata object store and shows the dialog with them. The
 * store is disposed in the finally block. An exception of one of the three caught types is held
 * until cleanup is done and then reported in a generic error dialog. actionPerformed simply
 * delegates to run.
 */
package com.ralnoro.console.plugins.services.deployment;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.services.InitializationException;
import com.ralnoro.console.plugins.services.NodeRoot;
import com.ralnoro.console.plugins.services.NodeServiceDeployment;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.services.smc.util.AbstractAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

public class ImportServiceDeploymentAction extends AbstractAction implements Runnable
{
    private static final long serialVersionUID = 3257564014396387633L;

    /**
     * Filled once by the static block from the localized label, with the mnemonic marker stripped
     * out.
     */
    private static String ACTION_NAME = null;

    /**
     * Stays 0 when the label carries no mnemonic marker.
     */
    private static int ACTION_MNEMONIC = 0;

    
    private transient AbstractNode _node;
    private String _repositoryId;

    static
    {
        String resName = RB.getStringResource("ImportServiceDeploymentAction.actionName.txt"); //$NON-NLS-1$
        ACTION_NAME = Util.getLabelWithoutMnemonic(resName);
        int mnemonicIndex = Util.getDisplayedMnemonicIndex( resName );
        // An index of -1 means the resource label has no mnemonic, so the default of 0 is kept.
        if( -1 < mnemonicIndex )
        {
            ACTION_MNEMONIC = Util.getDisplayedMnemonic( resName );
        }
    }
    
    /**
     * Sets the label, mnemonic, tooltip and 16-pixel icon. It is private and reached only through
     * the chained constructors, so a repository id is always validated after it runs.
     */
    private ImportServiceDeploymentAction()
    {
        super(
            ACTION_NAME,
            ACTION_MNEMONIC,
            RB.getStringResource("ImportServiceDeploymentAction.actionTooltip.txt")); //$NON-NLS-1$
        putValue( Action.SMALL_ICON, Resources.getImageIcon(RB.getStringResource("Import.image"), //$NON-NLS-1$
                16) );
    }
    
    private ImportServiceDeploymentAction(
            String repositoryId )
            throws IllegalArgumentException
    {
        this();
        // The repository id is checked before the node, so a null id is reported first even if the
        // node is also invalid.
        setRepositoryId( repositoryId );
    }

    /**
     * 
     * @param repositoryId The metadata repository to use to create the object store
     * @param node The services deployment node whose parent root node is used by the import dialog
     * @throws IllegalArgumentException if the repository id or the node is null
     */
    public ImportServiceDeploymentAction(
            String repositoryId,
            NodeServiceDeployment node )
            throws IllegalArgumentException
    {
        this( repositoryId );
        setNode( node );
    }
    
    /**
     * 
     * @param repositoryId The metadata repository to use to create the object store
     * @param node The root node used by the import dialog
     * @throws IllegalArgumentException if the repository id or the node is null
     */
    public ImportServiceDeploymentAction(
            String repositoryId,
            NodeRoot node )
            throws IllegalArgumentException
    {
        this( repositoryId );
        setNode( node );
    }
    
    private void setNode(
            AbstractNode node )
            throws IllegalArgumentException
    {
        // A null node fails both instanceof tests and is rejected here, and the null is passed
        // into the formatted message.
        if( !(node instanceof NodeServiceDeployment) &&
                !(node instanceof NodeRoot ))
        {
            throw new IllegalArgumentException (Message.format(
                            RB.getResources(),
                            "IllegalArgument.specifyServicesDeploymentNode.ex.fmt.txt",
                            node ));
        }
        else
        {
            _node = node;
        }
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // _node is transient, so after deserialization it is null and run does nothing.
        if( null != _node )
        {
            Workspace workspace = Workspace.getWorkspace();
            NodeRoot rootNode = null;
            if( _node instanceof NodeServiceDeployment )
            {
                NodeServiceDeployment node = (NodeServiceDeployment) _node;
                // If the parent is not a NodeRoot, rootNode stays null and the dialog receives a
                // null root.
                TreeNode parentNode = node.getParent();
                if( parentNode instanceof NodeRoot )
                {
                    rootNode = (NodeRoot)parentNode;
                }
            }
            else if ( _node instanceof NodeRoot )
            {
                rootNode = (NodeRoot) _node;
            }
            
            Exception exception = null;
            MdObjectStore store = null;
            try
            {
                // Each run creates its own store, named after this class, and the finally block
                // below disposes of it.
                store = workspace.getMdObjectFactory().createObjectStore( null, ImportServiceDeploymentAction.class.getName() );
                ImportServiceDeploymentDialog dialog = new ImportServiceDeploymentDialog( workspace, _repositoryId, store, rootNode );
                dialog.show();
            }
            catch( IllegalArgumentException iae )
            {
                exception = iae;
            }
            catch( InitializationException e )
            {
                exception = e;
            }
            catch( RemoteException re )
            {
                exception = re;
            }
            finally
            {
                // The store is still null when createObjectStore threw, so there is nothing to
                // dispose.
                if( null != store )
                {
                    try
                    {
                        store.dispose();
                    }
                    catch( RemoteException re )
                    {
                        // A failure while disposing is handled on its own, so it neither replaces
                        // the held exception nor stops the error dialog below.
                        Workspace.handleRemoteException( re );
                    }
                }
                if( null != exception )
                {
                    // The user sees only the fixed localized text, not the details of the held
                    // exception.
                    JOptionPane.showMessageDialog(
                        workspace,
                        RB.getStringResource("ImportServiceDeploymentAction.unableToPresentDialogMsg.txt"), //$NON-NLS-1$
                        RB.getStringResource("ImportServiceDeploymentAction.unableToPresentDialogTitle.txt"), //$NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
    public void actionPerformed(
            ActionEvent ae )
    {
        // Buttons and menus trigger the same path as direct Runnable callers.
        run();
    }

    private final void setRepositoryId( String repositoryId ) throws IllegalArgumentException
    {
        // A null id is rejected with a localized message; any non-null string, including an empty
        // one, is accepted.
        if( null == repositoryId )
        {
            throw new IllegalArgumentException (RB.getStringResource("IllegalArgument.specifyMetadataRepository.ex.txt")); //$NON-NLS-1$
        }
        else
        {
            _repositoryId = repositoryId;
        }
    }
}
