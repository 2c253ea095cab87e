package com.ralnoro.console.plugins.services.information;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * The grid-bag layout shared by the server and repository panels: a label, then its field to the
 * end of the row; a fresh constraints object on each call.
 */
final class RepositoryPanelConstraints {

    private RepositoryPanelConstraints() {
    }

    private static GridBagConstraints base() {
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.anchor = GridBagConstraints.WEST;
        return gbc;
    }

    /** A section header across the row. */
    static GridBagConstraints getHeaderConstriaints() {
        final GridBagConstraints gbc = base();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 5, 0, 5);
        return gbc;
    }

    /** A label at the start of a row. */
    static GridBagConstraints getLabelConstraints() {
        final GridBagConstraints gbc = base();
        gbc.gridwidth = 1;
        return gbc;
    }

    /** A text field to the end of the row, taking the width. */
    static GridBagConstraints getTextConstraints() {
        final GridBagConstraints gbc = base();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        return gbc;
    }

    /** A short number field ending the row. */
    static GridBagConstraints getIntConstraints() {
        final GridBagConstraints gbc = base();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        return gbc;
    }

    /** A check box on its own row. */
    static GridBagConstraints getCheckboxConstraints() {
        final GridBagConstraints gbc = base();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        return gbc;
    }

    /** A button centred on its own row. */
    static GridBagConstraints getCenterButtonConstraints() {
        final GridBagConstraints gbc = base();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.CENTER;
        return gbc;
    }

    /** A component taking the rest of the row. */
    static GridBagConstraints getFillHorizontalConstraints() {
        final GridBagConstraints gbc = base();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        return gbc;
    }

    /** Empty space taking the rest of the panel, below the last row. */
    static GridBagConstraints getFillConstraints() {
        final GridBagConstraints gbc = base();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        return gbc;
    }
}
