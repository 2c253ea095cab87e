// Stand-in for the vendor's lower-case text document: turns typed text into lower case.
package com.ralnoro.services.smc.util;

public class LowerCaseTextPlainDocument extends TextPlainDocument {

    private static final long serialVersionUID = 1L;

    public LowerCaseTextPlainDocument() {
        super();
    }

    public LowerCaseTextPlainDocument(final int maxLength) {
        super(maxLength);
    }

    @Override
    protected String filter(final String str) {
        return str.toLowerCase();
    }
}
