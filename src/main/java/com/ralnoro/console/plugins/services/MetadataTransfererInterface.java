package com.ralnoro.console.plugins.services;

import java.awt.datatransfer.Transferable;

/**
 * An item that can be dragged or cut as metadata.
 */
public interface MetadataTransfererInterface {

    String getName();

    Transferable getTransferable();
}
