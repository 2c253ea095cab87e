package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.wadmin.visuals.EngineDesigner;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This action is responsible for launching the engine designer for a library.
 */
public class DesignerAction extends AbstractAction {

    private static final long serialVersionUID = 9200000001L;

    /**
     * A reference to the selected library node
     */
    protected Library m_libraryNode;

    /**
     * Message repository for this class
     */
    protected static WAdminResource bundle = new WAdminResource(DesignerAction.class);

    /**
     * DesignerAction constructor
     * 
     * @param libraryNode
     *            the selected library node
     */
    public DesignerAction(Library libraryNode) {
        m_libraryNode = libraryNode;
        MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("DesignerAction.Name.txt"), //$NON-NLS-1$
                bundle.getString("DesignerAction.ShortDescription.txt"), //$NON-NLS-1$
                bundle.getImageIcon("DesignerAction.Icon.image")); //$NON-NLS-1$
    }

    /**
     * Action performed when the associated UI component is selected
     * 
     * @param evt
     *            a reference to the ActionEvent or null
     */
    public void actionPerformed(ActionEvent evt) {
        // The library's metadata object must be a SASLibrary, or this cast throws.
        SASLibrary library = (SASLibrary) m_libraryNode.getMetadataObject();
        Workspace workspace = Workspace.getWorkspace();
        // Editability is checked on the metadata object. A read-only library gets a message, and
        // the designer is not opened.
        boolean editable = workspace.isObjectEditable(m_libraryNode.getMetadataObject());

        if (!editable) {
            MessageUtil.displayMessage(bundle.getString("DesignerAction.ReadOnly.txt"), JOptionPane.ERROR_MESSAGE);
        } else {
            // The designer is opened with the workspace, a localized title, and the library
            // metadata object.
            EngineDesigner designer = new EngineDesigner(Workspace.getWorkspace(), bundle.getString("DesignerAction.Title.txt"),
                    library);
            designer.show();
        }
    }
}
