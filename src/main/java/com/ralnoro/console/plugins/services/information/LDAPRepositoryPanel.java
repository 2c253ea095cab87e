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
 * The <code>LDAPRepositoryPanel</code> class is responsible for displaying the
 * properties of an LDAP Information Service Repository or allowing a new
 * repository to be created.
 * <p>
 */
final class LDAPRepositoryPanel extends AbstractRepositoryDefPanel {
    /**
     * Every panel in this package declares this same serialVersionUID value.
     */
    private static final long serialVersionUID = 3257566209158689840L;
    /**
     * Because the field is transient, it is not written when the panel is serialized and is null
     * after deserialization.
     */
    transient RepositoryFactories _repositoryFactories;

    /**
     * Creates a new <code>LDAPRepositoryPanel</code> object.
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
    LDAPRepositoryPanel(final int viewType, final RepositoryDef repositoryDef) {
        super(viewType, repositoryDef);

        setHelpProduct(HelpKeys.get("p.newservice.help")); //$NON-NLS-1$
        setHelpTopic(HelpKeys.get("t.ldaprepository.help")); //$NON-NLS-1$

        // Widgets are initialized and laid out before the definition's values are copied into them
        // below.
        initialize();
        layoutWidgets();

        // Only show the port if it is a valid number.
        String port = repositoryDef.getPort();
        // Integer.valueOf is used only as a check and its result is discarded. A null, empty,
        // non-numeric or out-of-int-range port throws, so "389" is shown as is while "" or "abc"
        // shows an empty field. The line above dereferences repositoryDef, so a null definition
        // fails with a NullPointerException.
        try {
            Integer.valueOf(port);
        }
        catch (final NumberFormatException e) {
            port = ""; //$NON-NLS-1$
        }
        _portTextField.setText(port);
        _domainTextField.setText(repositoryDef.getDomain());
        _hostTextField.setText(repositoryDef.getHost());
        _baseTextField.setText(repositoryDef.getBase());
    }

    /*---------- B E G I N   D A T A   E X C H A N G E ----------*/
    /**
     * Move data from each widget in the panel to the doc object preserved in
     * the EG_Store. Besides calling the AbstractRepositoryDefPanel
     * implementation, this does the following:
     * <UL>
     * <LI>Sets the RepositoryDef protocol to "ldap".
     * <LI>Sets the RepositoryDef base from the base widget.
     * </UL>
     * Note: the doc object typically reflects the current state of the object
     * being managed by the panel. For example, the doc object for
     * RepositoryPanel contains the RepositoryDef that defines the properties of
     * a Information Service Repository.
     */
    @Override
    public void moveDataToStore() {
        // Call the parent method that takes care of the common details.
        super.moveDataToStore();

        // Do some details for an LDAP repository.
        RepositoryDef repositoryDef = getRepositoryDef();
        // With no definition, protocol and base are not written, but the parent's common handling
        // still runs.
        if (repositoryDef != null) {
            // The protocol is forced to "ldap" whatever value the definition held before.
            repositoryDef.setProtocol("ldap"); //$NON-NLS-1$
            repositoryDef.setBase(getBase());
        }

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
        // The base is checked only after the parent's checks pass, so at most one message is shown
        // per call.
        if (isValid) {
            String msg = null;
            Component component = null;

            String base = ""; //$NON-NLS-1$
            base = getBase();

            // A base made only of whitespace, such as "   ", counts as missing.
            if (msg == null && (base == null || base.trim().length() == 0)) {
                msg = RB.getStringResource("RepositoryPanel.mustSpecifyRepositoryBase.ex.txt"); //$NON-NLS-1$
                component = _baseTextField;
            }

            if (msg != null) {
                isValid = false;
                MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
                if (component != null) {
                    // Focus is sent to the field the message refers to. The requester object is
                    // not kept.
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
        // Each label is added right before its field. Move label and field together when
        // reordering rows.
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
        // Port uses the integer constraints, while the other fields use the text constraints.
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

        // The empty panel takes the fill constraints and is added last, after every label and
        // field row.
        add(new JPanel(), fillConstraints);
    }

}
