package com.ralnoro.console.plugins.services;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Prototype;

/**
 * A wizard page that lets the user pick a prototype and applies it to the new object.
 */
public interface PrototypeViewInterface {

    void processPrototype(Prototype prototype) throws MdException;
}
