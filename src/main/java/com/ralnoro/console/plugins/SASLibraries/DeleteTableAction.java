package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.ConfirmActionInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

/**
 * Delete the specified set of table metadata objects
 */
public class DeleteTableAction extends AbstractAction implements ConfirmActionInterface {

    private static final long serialVersionUID = 9200000001L;

    /**
     * A reference to the Library table category node
     */
    protected NodeInterface m_node;

    //Elements to delete
    protected ListSelectionModel m_selectionModel;
    protected List m_masterElementList;
    protected ElementInterface[] m_elementsToDelete;

    //Resource Bundles

    /**
     * Message repository for this class
     */
    protected static WAdminResource bundle = new WAdminResource(DeleteTableAction.class);

    /**
     * Message repository for the main console used for common objects
     */
    static protected WAdminResource bundle2 = new WAdminResource(MainConsole.class);

    /**
     * Constructs a new <code>DeleteTableAction</code> object.
     * 
     * @param selectionModel
     *            the selection model of the table list
     * @param elementList
     *            the master list of elements
     * @param node
     *            the node the tables belong to
     */
    public DeleteTableAction(ListSelectionModel selectionModel, List elementList, NodeInterface node) {
        m_selectionModel = selectionModel;
        m_masterElementList = elementList;
        m_node = node;
        initialize();
    }

    /**
     * actionPerformed iterates this array. Every element must be a ContentElement.
     */
    public DeleteTableAction(ElementInterface[] elementsToDelete, List elementList, NodeInterface node) {
        m_elementsToDelete = elementsToDelete;
        m_masterElementList = elementList;
        m_node = node;
        initialize();
    }

    /**
     * Initializes the action with properties specified in the associated
     * resource bundle
     */
    protected void initialize() {
        MnemonicModel.setActionTextAndMnemonic(this, bundle2.getString("Common.DeleteAction.Name.txt"),
                bundle.getString("DeleteTableAction.ShortDescription.txt"),
                Resources.getImageIcon(bundle2.getString("Common.DeleteAction.Icon.image"), 16));
    }

    /**
     * Called when an Action is fired
     */
    public void actionPerformed(ActionEvent event) {
        ContentElement table;
        // Each table is deleted in its own call. A failure is reported for that table, and the
        // loop continues with the rest.
        for (int i = 0; i < m_elementsToDelete.length; i++) {
            table = (ContentElement) m_elementsToDelete[i];
            _deleteTable(table);
        }
    }

    /**
     * Deletes the specified table from metadata
     * 
     * @param table
     *            the table object to delete
     * @return true if the delete was successful, otherwise false
     */
    protected boolean _deleteTable(ContentElement table) {
        try {

            //From metadata
            Workspace.getMdFactory().deleteMetadataObject(table.getMetadataObject());
        }
        //Display metadata exception
        catch (MdException e) {
            String displayMessage = e.getLocalizedMessage();
            if (displayMessage == null)
                displayMessage = bundle.getString("Common.NullMdException.txt");
            // The error dialog title names the table that failed.
            MessageUtil.displayMessage(displayMessage, bundle.formatString("Common.Title.fmt.txt", table.getName()),
                    JOptionPane.ERROR_MESSAGE);

            return false;
        } catch (RemoteException re) {
            // A RemoteException is logged and shown, and the delete is reported as failed.
            Workspace.handleRemoteException(re);
            return false;

        }
        return true;
    }

    /**
     * Returns the user prompt to be displayed with the confirmation dialog box.
     * 
     * @return the prompt to display, if null no prompt is displayed
     */
    public String getConfirmPrompt() {
        ElementInterface[] selectedElements = m_elementsToDelete;
        // When no array was supplied, the singular prompt is used.
        if (selectedElements != null) {
            if (selectedElements.length > 1) {
                return bundle.getString("DeleteTableAction.Confirm.Multiple.txt");
            } else {
                return bundle.getString("DeleteTableAction.Confirm.txt");
            }
        }
        return bundle.getString("DeleteTableAction.Confirm.txt");
    }

    /**
     * Returns the message type to use for the confirmation dialog box.
     * 
     * @return the message type
     */
    public int getMessageType() {
        return JOptionPane.WARNING_MESSAGE;
    }
}
