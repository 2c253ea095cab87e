package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;

/**
 * An object with an editable name and description.
 */
public interface NameDescriptionInterface {

    String getName() throws MdException;

    void setName(String name) throws MdException;

    String getDescription() throws MdException;

    void setDescription(String description) throws MdException;
}
