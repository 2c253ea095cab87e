package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

/**
 * Checks a metadata object before it is written, for example that its name is unique.
 */
public interface ValidateInterface {

    /**
     * @param metadata the object to check.
     * @return true when the object may be written; otherwise getMessage() tells why not.
     * @throws MdException when the metadata server cannot be read.
     */
    boolean validate(Root metadata) throws MdException;

    /**
     * @return the reason the last validate call failed.
     */
    String getMessage();
}
