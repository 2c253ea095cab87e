package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.ConfirmWithInputActionInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Delete the specified set of Library metadata objects
 */
public class DeleteAction extends AbstractAction implements ConfirmWithInputActionInterface {

    private static final long serialVersionUID = 9200000001L;

    /**
     * A reference to the Library category node
     */
    protected SASLibraryCategory m_node;

    /**
     * A reference to the datasets plug-in
     */
    protected PluginNavigationInterface m_plugin;

    /**
     * An array of selected elements
     */
    protected ElementInterface[] m_elementList;

    /**
     * The selected library to delete
     */
    protected Library m_library;

    /**
     * A reference to the custom table model
     */
    protected CustomTableInterface m_table;

    /**
     * The total list of physical tables for all of the selected SAS libraries
     */
    protected List m_totalPhysicalTableList;

    //Components

    protected JCheckBox m_ckbIncludeTables;

    //Resource Bundles

    /**
     * Message repository for this class
     */
    protected static WAdminResource bundle = new WAdminResource(DeleteAction.class);

    /**
     * Message repository for the main console used for common objects
     */
    static protected WAdminResource bundle2 = new WAdminResource(MainConsole.class);

    /**
     * Constructs a new <code>DeleteAction</code> for the specified set of
     * selected libraries.
     * 
     * @param libraryList
     *            the list of metadata user objects selected by the user
     */
    public DeleteAction(ElementInterface[] libraryList) {
        // Passes a null table model. The list must hold at least one element, because the delegate
        // reads element 0.
        this(null, libraryList);
    }

    /**
     * Constructs a new <code>DeleteAction</code> for the specified set of
     * selected libraries.
     * 
     * @param libraryList
     *            the list of metadata user objects selected by the user
     */
    public DeleteAction(CustomTableInterface table, ElementInterface[] libraryList) {
        // The first selected element supplies the category node and plug-in for the whole action.
        // An empty array throws, and so does an element that is not a Library.
        this((Library) libraryList[0]);

        m_table = table;
        m_elementList = libraryList;
        // Clearing m_library puts actionPerformed and getConfirmWithInputPrompt into list mode, so
        // they walk m_elementList instead of one library.
        m_library = null;
    }

    /**
     * Constructs a new <code>DeleteAction</code> object.
     * 
     * @param library
     *            the library metadata object to associate with this action
     */
    public DeleteAction(Library library) {
        // In this single-library form m_elementList stays null. Later code checks m_library before
        // it touches the list.
        m_library = library;
        // The library's node must be a SASLibraryCategory, or this cast throws.
        m_node = (SASLibraryCategory) library.getNode();
        m_plugin = m_node.getPlugin();
        _initialize();
    }

    /**
     * Initializes the action with properties specified in the associated
     * resource bundle
     */
    protected void _initialize() {
        MnemonicModel.setActionTextAndMnemonic(
                this,
                bundle2.getString("Common.DeleteAction.Name.txt"),
                bundle.getString("DeleteAction.ShortDescription.txt"),
                Resources.getImageIcon(bundle2.getString("Common.DeleteAction.Icon.image"), 16));
    }

    /**
     * Called when an Action is fired
     */
    public void actionPerformed(ActionEvent event) {
        ArrayList librariesToDelete = new ArrayList(0);
        Library library;

        if (m_library != null) {
            librariesToDelete.add(m_library.getMetadataObject());
        } else {
            for (int j = 0; j < m_elementList.length; j++) {
                library = (Library) m_elementList[j];
                librariesToDelete.add(library.getMetadataObject());
            }
        }
        try {
            // getConfirmWithInputPrompt fills m_totalPhysicalTableList and creates the checkbox,
            // so it must run before this method. The checkbox only exists when tables were found,
            // which is why the size is tested before isSelected.
            if (m_totalPhysicalTableList.size() > 0) {
                if (m_ckbIncludeTables.isSelected()) {
                    // Tables are deleted first, in their own call, and only when the user ticked
                    // the box. If this call throws, the libraries are not deleted.
                    Workspace.getMdFactory().deleteMetadataObjects(m_totalPhysicalTableList);
                }
            }
            // All selected libraries are deleted in one batch call.
            Workspace.getMdFactory().deleteMetadataObjects(librariesToDelete);
        }
        //Display metadata exception
        catch (MdException mdex) {
            // A null localized message is replaced with generic text, but only for the log line.
            // The dialog is built from the exception itself.
            String displayMessage = mdex.getLocalizedMessage();
            if (displayMessage == null) {
                displayMessage = bundle.getString("Common.NullMdException.txt");
            }
            MessageUtil.displayMetadataExceptionMessage(mdex, "Deleting");
            Workspace.getDefaultLogger().error(displayMessage);
            mdex.printStackTrace();
        } catch (RemoteException rex) {
            // A RemoteException is shown and logged without a stack trace.
            String displayMessage = rex.getLocalizedMessage();
            MessageUtil.displayMessage(displayMessage, JOptionPane.ERROR_MESSAGE);
            Workspace.getDefaultLogger().error(displayMessage);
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
    public Object[] getConfirmWithInputPrompt() {

        // The list is rebuilt each time the prompt is requested, so the count reflects the
        // metadata read at that moment.
        m_totalPhysicalTableList = new Vector(1);
        List tempList;
        Library library;

        if (m_library != null) {
            tempList = getAssociatedTables(m_library);
            m_totalPhysicalTableList.addAll(tempList);
        } else {
            for (int i = 0; i < m_elementList.length; i++) {
                library = (Library) m_elementList[i];

                tempList = getAssociatedTables(library);
                m_totalPhysicalTableList.addAll(tempList);
            }
        }

        int size = m_totalPhysicalTableList.size();
        Object[] oaMessage;

        //Check to see if more than 1 library is selected
        if (m_elementList != null && m_elementList.length > 1) {
            if (size > 0) {
                // The count is the total number of tables across all selected libraries. For
                // example, 2 libraries holding 3 and 4 tables give 7.
                m_ckbIncludeTables = new JCheckBox(bundle.formatString("DeleteAction.confirm.tables.multiple.fmt.txt",
                        new Integer(size)));
                // For exactly one table, fixed singular text replaces the formatted count.
                if (size == 1) {
                    m_ckbIncludeTables.setText(bundle.getString("DeleteAction.confirm.table.multiple.txt"));
                }
                // The dialog content is the prompt text, a blank spacer line, and the checkbox.
                oaMessage = new Object[3];
                oaMessage[0] = bundle.getString("DeleteAction.confirm.multiple.txt");
                oaMessage[1] = " ";
                oaMessage[2] = m_ckbIncludeTables;
            } else {
                oaMessage = new Object[1];
                oaMessage[0] = bundle.getString("DeleteAction.confirm.multiple.txt");
            }
        } else {
            if (size > 0) {
                m_ckbIncludeTables = new JCheckBox(bundle.formatString("DeleteAction.confirm.tables.fmt.txt",
                        new Integer(size)));
                if (size == 1) {
                    m_ckbIncludeTables.setText(bundle.getString("DeleteAction.confirm.table.txt"));
                }
                oaMessage = new Object[3];
                oaMessage[0] = bundle.getString("DeleteAction.confirm.txt");
                oaMessage[1] = " ";
                oaMessage[2] = m_ckbIncludeTables;
            } else {
                oaMessage = new Object[1];
                oaMessage[0] = bundle.getString("DeleteAction.confirm.txt");
            }
        }
        return oaMessage;
    }

    /**
     * Get any physical tables associated with the library
     * 
     * @param library
     *            the Library object to check for any associated tables
     * @return list of contained ContentElement objects
     */
    public List getAssociatedTables(Library library) {

        //Get the underlying metadata object
        SASLibrary lib = (SASLibrary) library.getMetadataObject();
        // This list is returned on every path. When a read fails it comes back empty, so no table
        // checkbox is offered for this library.
        List physicalTableList = new Vector(1);

        //Use a template to get all of the contained information for the SASLibrary
        String strLibTemplate = "<Templates>"
                + "<SASLibrary><Tables/><UsingPackages/></SASLibrary>"
                + "<DatabaseSchema><Tables/></DatabaseSchema>" + "</Templates>";
        int flags = 16652;

        try {
            // A fresh copy is read by object store and FQID, rather than relying on the library
            // object already held.
            SASLibrary sasLib = (SASLibrary) Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(
                    lib.getObjectStore(), "SASLibrary", lib.getFQID(), null, null, strLibTemplate, flags);

            // For a DBMS libname the tables are listed under the schema, not the library. Only the
            // first using package is examined, and only when it is a DatabaseSchema.
            if (sasLib.getIsDBMSLibname() == 1) {
                //Get the first schema in the using packages collection
                List schemas = sasLib.getUsingPackages();
                if (!schemas.isEmpty()) {
                    Object obj = schemas.get(0);
                    if (obj instanceof DatabaseSchema) {
                        DatabaseSchema schema = (DatabaseSchema) obj;
                        physicalTableList.addAll(schema.getTables());
                    }
                }
            } else {
                physicalTableList.addAll(sasLib.getTables());
            }
            return physicalTableList;
        } catch (MdException mdex) {
            String displayMessage = mdex.getLocalizedMessage();
            if (displayMessage == null) {
                displayMessage = bundle.getString("Common.NullMdException.txt");
            }
            // A metadata error is shown with the library name in the title and is not logged.
            MessageUtil.displayMessage(displayMessage, bundle.formatString("Common.Title.fmt.txt", library.getName()), JOptionPane.ERROR_MESSAGE);
            return physicalTableList;
        } catch (RemoteException rex) {
            String msg = rex.getLocalizedMessage();
            Workspace.getDefaultLogger().error(msg);
            MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
            return physicalTableList;
        }
    }
}
