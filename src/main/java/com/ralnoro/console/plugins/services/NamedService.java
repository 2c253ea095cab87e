/*
 * Uninstantiable holder for a static icon lookup by pixel size and new-item flag.
 */
package com.ralnoro.console.plugins.services;

import javax.swing.Icon;

public final class NamedService {

    private NamedService() {
    }

    public static Icon getIcon(final int sizeInPixels, final boolean isNew) {
        return null;
    }

}
