package com.ralnoro.console.plugins.services;

import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.text.Message;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * This action supports the paste of a MetadataTransferable. The paste
 * functionality inserts the transfered object a level of hierarchy below the
 * selected item (e.g. like a drag-n-drop copy operation).
 * 
 */
public final class PasteAction extends AbstractAction {

    private static final long serialVersionUID = 3258131357984043826L;

    /**
     * The NodeGroup to which the deployed components are to be transfered.
     */
    private transient NodeGroup _nodeGroup;

    /**
     * The MetadataTransferable being operated upon for the drop action.
     */
    private transient Transferable _transferable;

    /**
     * May be null. Errors are then only shown in the dialog, not logged.
     */
    private Logger _logger;

    /**
     * Do the basic loading for the action's configuration.
     * 
     */
    private PasteAction(final Logger logger) {
        // Only the display settings are set here. The transferable and target group are set by the
        // public constructor.
        super();

        _logger = logger;

        // Set the name, tip, and icon of this action.
        final WAdminResource resource = new WAdminResource(
                com.ralnoro.console.visuals.PasteAction.class);

        MnemonicModel.setActionTextAndMnemonic(
                this,
                resource.getString("Common.PasteAction.Name.txt"), //$NON-NLS-1$
                resource.getString(
                        "Common.PasteAction.ShortDescription.txt"), //$NON-NLS-1$
                Resources.getImageIcon(
                        resource.getString(
                                "Common.PasteAction.Icon.image"), 16)); //$NON-NLS-1$
        // Ctrl+V triggers the action wherever this action is bound to a key map.
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(
                KeyEvent.VK_V, KeyEvent.CTRL_MASK));
    }

    /**
     * Creates a PasteAction object from the specified
     * <code>DeployedComponentTransferable</code>.
     * 
     * @param serviceTransferable
     *            The transferable object to paste.
     * @param logger
     *            The logger used to report errors; may be <code>null</code>.
     * @throws IllegalArgumentException
     *             Thrown if the <code>serviceTransferable</code> is
     *             <code>null</code>.
     */
    private PasteAction(final DeployedComponentTransferable serviceTransferable, final Logger logger) {
        this(logger);
        // The check follows this(logger) because that call must come first. The display settings
        // are therefore applied even when the argument is rejected.
        if (serviceTransferable == null) {
            throw new IllegalArgumentException(RB.getStringResource("ServiceTransferable.transferableRequired.ex.txt")); //$NON-NLS-1$
        }
        _transferable = serviceTransferable;
    }

    /**
     * Creates a <code>PasteAction</code> from the specified
     * <code>DeployedComponentTransferable</code> and target node group.
     * 
     * @param serviceTransferable
     *            A new metadata transferable object to associate with the
     *            <code>PasteAction</code> object.
     * @param logger
     *            The logger used to report errors; may be <code>null</code>.
     * @param nodeGroup
     *            The node group to which the transferable is to be transfered.
     * 
     * @throws IllegalArgumentException
     *             Thrown if the <code>nodeGroup</code> is <code>null</code>.
     */
    public PasteAction(final DeployedComponentTransferable serviceTransferable, final Logger logger, final NodeGroup nodeGroup) {
        // The transferable is checked before the group, so a null transferable is reported first
        // when both are null.
        this(serviceTransferable, logger);
        if (nodeGroup == null) {
            throw new IllegalArgumentException(RB.getStringResource("PasteAction.specifyGroup.ex.txt")); //$NON-NLS-1$
        }
        _nodeGroup = nodeGroup;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    public void actionPerformed(final ActionEvent arg0) {

        Exception exception = null;
        try {
            // The public constructor ensures both fields are set; this guard keeps the action
            // inert if they are not.
            if ((_nodeGroup != null) && (_transferable != null)) {
                // The cast holds because the fields are only set from a
                // DeployedComponentTransferable. A ClassCastException is still caught and
                // reported.
                DeployedComponentTransferable.transfer(
                        (DeployedComponentTransferable) _transferable,
                        _nodeGroup);
            }

        } catch (ClassCastException cce) {
            exception = cce;
        } catch (MdException mde) {
            exception = mde;
        } catch (IllegalArgumentException iae) {
            exception = iae;
        } finally {
            // Only the three caught exception types reach here. Logging depends on having a
            // logger, but the dialog is always shown.
            if (exception != null) {

                String localizedMessage = exception.getLocalizedMessage();
                // A null message is replaced by an empty string so the formatted text never
                // contains "null".
                if (localizedMessage == null) {
                    localizedMessage = ""; //$NON-NLS-1$
                }
                String message = Message
                        .format(RB
                                .getResources(),
                                "PasteAction.paste.ex.fmt.txt", localizedMessage); //$NON-NLS-1$
                if (_logger != null) {
                    _logger.error(message, exception);
                }
                MessageUtil.displayMessage(message, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

}
