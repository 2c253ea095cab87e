package com.ralnoro.console.plugins.services.information;

import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.smc.util.ComponentFocusRequester;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The <code>OMIRepositoryPanel</code> class is responsible for displaying the
 * properties of an OMI Information Service Repository or allowing a new
 * repository to be created.
 * <p>
 */
final class OMIRepositoryPanel extends AbstractRepositoryDefPanel {
    private static final long serialVersionUID = 3257566209158689840L;
    /**
     * Because the field is transient, it is not serialized and is null after deserialization.
     */
    transient RepositoryFactories _repositoryFactories;

    /**
     * Creates a new <code>OMIRepositoryPanel</code> object.
     * 
     * @param viewType
     *            viewing style:
     *            GeneralPanelInterface.CREATE_NEW_REPOSITORY_VIEW or
     *            GeneralPanelInterface.EDIT_REPOSITORY_VIEW or
     *            GeneralPanelInterface.VIEW_REPOSITORY_VIEW
     * @param repositoryDef
     *            The repository definition whose properties are to be
     *            displayed.
     */
    OMIRepositoryPanel(final int viewType, final RepositoryDef repositoryDef) {
        super(viewType, repositoryDef);

        // Here, unlike the LDAP panel, the help product and topic are set after the widgets are
        // initialized and laid out.
        initialize();
        layoutWidgets();

        setHelpProduct(HelpKeys.get("p.newservice.help")); //$NON-NLS-1$
        setHelpTopic(HelpKeys.get("t.omirepository.help")); //$NON-NLS-1$
    }



    /*---------- B E G I N   D A T A   E X C H A N G E ----------*/

    /**
     * Marks the store as populated.
     */
    @Override
    public void populateStore() {
        // Calling this more than once has no further effect; the flag is only ever set to true
        // here.
        if (!isStorePopulated()) {
            setStorePopulated(true);
        }
    }

    /**
     * Move data from/to the doc object to/from each widget in the panel.
     * 
     * @param isExchangeFromViewToModel
     *            true to move data widgets-to-doc object; false to move data
     *            doc object-to-widgets
     * @return boolean true if successful
     */
    @Override
    public boolean doDataExchange(final boolean isExchangeFromViewToModel) {
        // This always reports success. Validation is separate, in validateData.
        if (isExchangeFromViewToModel) {
            moveDataToStore();
        }
        else {
            moveDataToView();
        }
        return true;
    }

    /**
     * Move data from each widget in the panel to the doc object preserved in
     * the EG_Store. Before calling the AbstractRepositoryDefPanel
     * implementation, this does the following:
     * <UL>
     * <LI>Sets the RepositoryDef protocol to "omi".
     * <LI>Sets the RepositoryDef base from the base widget.
     * </UL>
     * Note: the doc object typically reflects the current state of the object
     * being managed by the panel. For example, the doc object for
     * RepositoryPanel contains the RepositoryDef that defines the properties of
     * a Information Service Repository.
     */
    @Override
    public void moveDataToStore() {
        // Protocol and base are written before delegating, so the parent's common handling runs
        // with both already on the definition.
        RepositoryDef repositoryDef = getRepositoryDef();

        // Do some details for an OMI repository.
        if (repositoryDef != null) {
            // The protocol is forced to "omi" whatever value the definition held before.
            repositoryDef.setProtocol("omi"); //$NON-NLS-1$
            repositoryDef.setBase(getBase());
        }

        // Call the parent method that takes care of the common details.
        super.moveDataToStore();
    }

    /*---------- E N D   D A T A   E X C H A N G E ----------*/

    /**
     * Validate the data in the panel, particularly for required fields.
     * 
     * @return true if data is valid; false otherwise.
     */
    @Override
    public boolean validateData() {
        /*
         * The parent panel performs the common validation. Then here we check
         * that the RepositoryDef base was specified.
         */
        boolean isValid = super.validateData();
        // The base is checked only when the parent's validation passed, so the user never gets two
        // messages from one call.
        if (isValid) {
            String msg = null;
            Component component = null;

            String base = getBase();
            // A null base, an empty base and a whitespace-only base such as "  " are all rejected.
            if (base == null || base.trim().length() == 0) {
                msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryBase.ex.txt"); //$NON-NLS-1$
                component = _baseTextField;
            }

            if (msg != null) {
                isValid = false;
                // The message is shown first, then focus is sent to the base field that caused it.
                MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
                if (component != null) {
                    new ComponentFocusRequester(component);
                }
            }
        }

        return isValid;
    }

    /**
     * Lay out the widgets that appear in the panel.
     */
    protected void layoutWidgets() {
        // Each label is added directly before its field. Keep label and field together if rows are
        // reordered.
        setLayout(new GridBagLayout());

        // Get the constraints to be used in setting up grid bag layout.
        GridBagConstraints labelConstraints = RepositoryPanelConstraints.getLabelConstraints();
        GridBagConstraints textConstraints = RepositoryPanelConstraints.getTextConstraints();
        GridBagConstraints intConstraints = RepositoryPanelConstraints.getIntConstraints();
        GridBagConstraints fillConstraints = RepositoryPanelConstraints.getFillConstraints();

        // The Host component is the widget that label should be for.
        add(
                Util.createLabelForComponent(_hostTextField,
                        RB.getStringResource("RepositoryPanel.labelHost.txt")), labelConstraints); //$NON-NLS-1$
        add(_hostTextField, textConstraints);

        // The Port component is the widget that label should be for.
        add(
                Util.createLabelForComponent(_portTextField,
                        RB.getStringResource("RepositoryPanel.labelPort.txt")), labelConstraints); //$NON-NLS-1$
        // Port takes the integer constraints, while host, domain and base take the text
        // constraints.
        add(_portTextField, intConstraints);

        // The Domain component is the widget that label should be for.
        add(
                Util.createLabelForComponent(_domainTextField,
                        RB.getStringResource("RepositoryPanel.labelDomain.txt")), labelConstraints); //$NON-NLS-1$
        add(_domainTextField, textConstraints);

        // The Base component is the widget that label should be for.
        add(
                Util.createLabelForComponent(_baseTextField,
                        RB.getStringResource("RepositoryPanel.labelBase.txt")), labelConstraints); //$NON-NLS-1$
        add(_baseTextField, textConstraints);

        // The empty panel with fill constraints is added last, after every labelled row.
        add(new JPanel(), fillConstraints);
    }
}
