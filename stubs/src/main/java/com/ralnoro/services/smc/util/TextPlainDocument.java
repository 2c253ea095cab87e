// Stand-in for the vendor's length-limited text document: refuses input beyond a maximum length.
package com.ralnoro.services.smc.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextPlainDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private final int _maxLength;

    public TextPlainDocument() {
        this(Integer.MAX_VALUE);
    }

    public TextPlainDocument(final int maxLength) {
        _maxLength = maxLength <= 0 ? Integer.MAX_VALUE : maxLength;
    }

    @Override
    public void insertString(final int offs, final String str, final AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        final String text = filter(str);
        if (getLength() + text.length() <= _maxLength) {
            super.insertString(offs, text, a);
        }
    }

    /**
     * Subclasses may change or refuse what is typed; refused text comes back as "".
     */
    protected String filter(final String str) {
        return str;
    }
}
