/*
 * Validates a server or a logical server as a ServerAction, with bundle text for the progress
 * indicator and the success message. Both constructors pass their object to the superclass and
 * then to initialize, which sets the name, an icon that matches the object type, and the stored
 * m_server. performAction casts m_server to ServerValidatorInterface, runs validate, and wraps any
 * ValidatorException in a ServerException. Before that, a logical server that belongs to a pool
 * gets a message asking for administrator credentials; isPooled decides this from the logical
 * server's software trees, read from the metadata store.
 */
package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.MetadataFactory;
import com.ralnoro.management.MetadataInterface;
import com.ralnoro.management.ValidatorException;
import com.ralnoro.management.servers.LogicalServerInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.validator.ServerValidatorInterface;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * ValidateAction extends the ServerAction class and provides the
 * actual implementation of the performAction method to validate
 * a server or logical server.
 */
public class ValidateAction extends ServerAction {
    /**
     * Holds either a ServerInterface or a LogicalServerInterface; performAction also needs it to
     * implement ServerValidatorInterface, or the cast there throws ClassCastException.
     */
    private MetadataInterface m_server;

    private static final long serialVersionUID = -6552695474831848229L;

    static protected WAdminResource m_bundle = new WAdminResource(ValidateAction.class);

    public ValidateAction(ServerInterface server) {
        super(server);
        initialize(server);
    }

    public ValidateAction(LogicalServerInterface logicalServer) {
        super(logicalServer);
        initialize(logicalServer);
    }

    /**
     * Only the two server types are accepted; anything else, including null, throws
     * IllegalArgumentException and leaves the current value unchanged.
     */
    public void setServer(MetadataInterface server) {
        if (server instanceof ServerInterface || server instanceof LogicalServerInterface) {
            m_server = server;
        } else
            throw new IllegalArgumentException(
                    "Argument 'server' is not a server or logical server!");
    }

    /**
     * The logical-server validation icon is passed to setActionTextAndMnemonic for both kinds of
     * server; the SMALL_ICON values below then choose the icon by type.
     */
    private void initialize(MetadataInterface server) {
        // Set the action text and mnemonic.
        MnemonicModel.setActionTextAndMnemonic(this, m_bundle
                .getString("ValidateAction.Name.txt"), m_bundle
                .getString("ValidateAction.Name.txt"), IconUtil
                .getLogicalServerValidationIcon(16));

        // Set the icon.
        if (server instanceof LogicalServerInterface) {
            putValue(Action.SMALL_ICON, IconUtil.getLogicalServerValidationIcon(16));
        } else if (server instanceof ServerInterface) {
            putValue(Action.SMALL_ICON, IconUtil.getServerValidationIcon(16));
        }

        // Initialize values in super class.
        m_server = server;
        setProgressIndicatorMessage(m_bundle.getString("ValidateAction.ProgressIndicator.Message.txt"));
        setProgressIndicatorTitle(m_bundle.getString("ValidateAction.ProgressIndicator.Title.txt"));
        setDisplayErrorsOnly(false);
        setInformationMessage(m_bundle.getString("ValidateAction.ValidationSuccess.txt"));
    }

    /**
     * The pooled check runs only for logical servers and makes its own metadata query; the message
     * is informational only, and validation continues after it.
     */
    public void performAction(ActionEvent e) throws ServerException {
        // If the validation is for a pooled logical server, tell the user
        // to use administrator credentials.
        if (m_server instanceof LogicalServerInterface && isPooled())
            MessageUtil.displayMessage(m_bundle.getString("ValidateAction.PoolAdminCredentials.txt"),
                JOptionPane.INFORMATION_MESSAGE);
        try {
            // Perform validation
            ((ServerValidatorInterface) m_server).validate();
        } catch (ValidatorException exc) {
            throw (new ServerException(exc));
        }
    }

    /**
     * Determines whether the selected logical server is a part of a 
     * pool.
     * 
     * @return <code>true</code> if the server is pooled. 
     *         <code>false</code> otherwise
     */
    private boolean isPooled() {
        try {
            // The template asks for the logical server with only its SoftwareTrees association
            // filled in, and the XMLSELECT limits the search to the object whose ID equals
            // m_server's ID.
            String strTemplate = "<TEMPLATES><LogicalServer>" +
                "<SoftwareTrees/></LogicalServer></TEMPLATES>";
            // Search by the server's ID.
            String strXMLSelect = "<XMLSELECT search=\"*[@ID='" +
                m_server.getID() + "']\" />";
            String strOptions = strTemplate + strXMLSelect;
            int flags = 8604;
            List lstServers = Workspace.getMdFactory().getOMIUtil().
               getMetadataObjectsSubset(MetadataFactory.getStore(),
                    ServerUtil.getReposID(m_server.getID()),
                    "LogicalServer", flags, strOptions);
    
            // Only the first returned logical server is checked; a tree whose type equals Pooling,
            // in any letter case, marks it as pooled.
            if (lstServers.size() > 0) {
                LogicalServer ls = (LogicalServer) lstServers.get(0);
                List lstSoftwareTrees = ls.getSoftwareTrees();
                for (int stIndex = 0; stIndex < lstSoftwareTrees.size();
                    stIndex++) {
                    Tree sTree = (Tree) lstSoftwareTrees.get(stIndex);
                    if (sTree.getTreeType().equalsIgnoreCase("Pooling"))
                        return(true);
                }
            }
        } catch (MdException exc) {
            (Workspace.getDefaultLogger()).error(
                exc.getLocalizedMessage());
        } catch (RemoteException exc) {
            (Workspace.getDefaultLogger()).error(
                exc.getLocalizedMessage());
        }
        // No result, no Pooling tree, or a metadata or remote error (logged to the default logger)
        // all give false, so a failed lookup only skips the credentials message.
        return(false);
    }
} // class ValidateAction
