// Stand-in for the vendor's services UI action base: a Swing action built from a name, a mnemonic and a short description.
package com.ralnoro.services.smc.util;

import javax.swing.Action;

public abstract class AbstractAction extends javax.swing.AbstractAction {

    private static final long serialVersionUID = 1L;

    protected AbstractAction() {
        super();
    }

    protected AbstractAction(final String name, final int mnemonic, final String shortDescription) {
        super(name);
        if (mnemonic > 0) {
            putValue(Action.MNEMONIC_KEY, Integer.valueOf(mnemonic));
        }
        putValue(Action.SHORT_DESCRIPTION, shortDescription);
    }
}
