package com.ralnoro.console.plugins.services;

import com.ralnoro.services.ServiceException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * A view that writes its data into a DOM document.
 */
public interface DocumentInterface {

    DocumentFragment appendDOM(Document doc) throws ServiceException;
}
