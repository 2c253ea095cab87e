// Stand-in for the vendor's WebDAV XML helper: parses a stream into a DOM document.
package com.ralnoro.services.webdav;

import com.ralnoro.services.ServiceException;

import java.io.InputStream;

import org.w3c.dom.Document;

public final class XMLUtil {

    private XMLUtil() {
    }

    public static Document convertStreamToDocument(final InputStream in) throws ServiceException {
        return com.ralnoro.services.util.XMLUtil.convertStreamToDocument(in);
    }
}
