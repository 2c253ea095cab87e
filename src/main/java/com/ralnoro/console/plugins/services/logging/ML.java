package com.ralnoro.console.plugins.services.logging;

/**
 * View modes of the logging configuration panels: the same numbers ContextPanel uses.
 */
final class ML {

    /** The panel creates one new item. */
    static final int CONFIG_VIEW_MODE_CREATE_ONE = 0;

    /** The panel shows and edits one item. */
    static final int CONFIG_VIEW_MODE_VIEW_ONE = 1;

    /** The panel lists all items of the configuration. */
    static final int CONFIG_VIEW_MODE_VIEW_ALL = 2;

    private ML() {
    }
}
