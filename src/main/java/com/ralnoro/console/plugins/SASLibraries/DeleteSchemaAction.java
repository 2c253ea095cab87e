package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.ConfirmActionInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Delete the specified set of Schema metadata objects
 */
public class DeleteSchemaAction extends AbstractAction implements ConfirmActionInterface {

    private static final long serialVersionUID = 9200000001L;

    /**
     * A reference to the Schema category node
     */
    protected DatabaseSchemaCategory m_node;

    /**
     * A reference to the datasets plug-in
     */
    protected PluginNavigationInterface m_plugin;

    /**
     * An array of selected elements
     */
    protected ElementInterface[] m_elementList;

    /**
     * The selected schema to delete
     */
    protected Schema m_schema;

    /**
     * A reference to the custom table model
     */
    protected CustomTableInterface m_table;

    //Resource Bundles

    /**
     * Message repository for this class
     */
    protected static WAdminResource bundle = new WAdminResource(DeleteSchemaAction.class);

    /**
     * Message repository for the main console used for common objects
     */
    static protected WAdminResource bundle2 = new WAdminResource(MainConsole.class);

    /**
     * Constructs a new <code>DeleteSchemaAction</code> for the specified set
     * of selected schemas.
     * 
     * @param schemaList
     *            the list of metadata user objects selected by the user
     */
    public DeleteSchemaAction(ElementInterface[] schemaList) {
        // Passes a null table model. The list must hold at least one element.
        this(null, schemaList);
    }

    /**
     * Constructs a new <code>DeleteSchemaAction</code> for the specified set
     * of selected schemas.
     * 
     * @param schemaList
     *            the list of metadata user objects selected by the user
     */
    public DeleteSchemaAction(CustomTableInterface table, ElementInterface[] schemaList) {
        // Element 0 supplies the category node and plug-in. An empty array or an element that is
        // not a Schema throws here.
        this((Schema) schemaList[0]);

        m_table = table;
        m_elementList = schemaList;
        // Clearing m_schema makes actionPerformed delete every element in m_elementList.
        m_schema = null;
    }

    /**
     * Constructs a new <code>DeleteSchemaAction</code> object.
     * 
     * @param schema
     *            the Schema metadata object to associate with this action
     */
    public DeleteSchemaAction(Schema schema) {
        m_schema = schema;
        // The schema's node must be a DatabaseSchemaCategory.
        m_node = (DatabaseSchemaCategory) schema.getNode();
        m_plugin = m_node.getPlugin();
        _initialize();
    }

    /**
     * Initializes the action with properties specified in the associated
     * resource bundle
     */
    protected void _initialize() {
        MnemonicModel.setActionTextAndMnemonic(this, bundle2.getString("Common.DeleteAction.Name.txt"), //$NON-NLS-1$
                bundle.getString("DeleteSchemaAction.ShortDescription.txt"), //$NON-NLS-1$
                Resources.getImageIcon(bundle2.getString("Common.DeleteAction.Icon.image"), 16)); //$NON-NLS-1$
    }

    /**
     * Deletes the specified schema
     * 
     * @param schema
     *            the schema object to delete
     * @return true if the delete was successful, otherwise returns false
     */
    protected boolean _deleteSchema(Schema schema) {
        try {

            //Delete the schema object
            Workspace.getMdFactory().deleteMetadataObject(schema.getMetadataObject());
        }
        //Display metadata exception
        catch (MdException e) {
            String message = e.getLocalizedMessage();
            if (message == null)
                message = bundle.getString("Common.NullMdException.txt"); //$NON-NLS-1$

            // The error dialog title names the schema that failed.
            MessageUtil.displayMessage(message, bundle.formatString("Common.Title.fmt.txt", schema.getName()), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE);

            return false;
        } catch (RemoteException re) {
            // A RemoteException is logged and shown to the user, and the delete reports failure.
            Workspace.getDefaultLogger().error("", re); //$NON-NLS-1$
            String message = re.getLocalizedMessage();
            if (message == null)
                message = bundle.getString("Common.NullMdException.txt"); //$NON-NLS-1$
            MessageUtil.displayMessage(message, bundle.formatString("Common.Title.fmt.txt", schema.getName()), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Called when an Action is fired
     */
    public void actionPerformed(ActionEvent event) {
        // m_schema is set only in the single-schema form. In list form it is null and
        // m_elementList is used.
        if (m_schema != null) {
            //Delete the selected schema
            _deleteSchema(m_schema);
        } else {
            Schema schema;
            // Each schema is deleted in its own call. A failure shows its dialog, and the loop
            // carries on with the next schema. The return value is not used.
            for (int j = 0; j < m_elementList.length; j++) {
                schema = (Schema) m_elementList[j];
                _deleteSchema(schema);
            }
        }
    }

    /**
     * Returns the message type to use for the confirmation dialog box.
     * 
     * @return the message type
     */
    public int getMessageType() {
        return JOptionPane.WARNING_MESSAGE;
    }

    /**
     * Returns the user prompt to be displayed with the confirmation dialog box.
     * 
     * @return the prompt to display, if null no prompt is displayed
     */
    public String getConfirmPrompt() {
        //If more than 1 schema is selected
        if (m_elementList != null && m_elementList.length > 1) {
            // Plural wording is used only when more than one schema is in the list. The
            // single-schema form leaves the list null.
            return bundle.getString("DeleteSchemaAction.Confirm.Multiple.txt");
        } else {
            return bundle.getString("DeleteSchemaAction.Confirm.txt");
        }
    }
}
