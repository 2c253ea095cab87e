// Stand-in for the vendor's digits-only text document: accepts digits only, up to a length or a maximum value.
package com.ralnoro.services.smc.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class DigitPlainDocument extends TextPlainDocument {

    private static final long serialVersionUID = 1L;

    private final int _minValue;
    private final int _maxValue;

    public DigitPlainDocument(final int maxLength) {
        super(maxLength);
        _minValue = 0;
        _maxValue = Integer.MAX_VALUE;
    }

    public DigitPlainDocument(final int minValue, final int maxValue) {
        super(String.valueOf(maxValue).length());
        _minValue = minValue;
        _maxValue = maxValue;
    }

    public int getMinValue() {
        return _minValue;
    }

    public int getMaxValue() {
        return _maxValue;
    }

    /**
     * Refuses an insert that would make the number larger than the maximum value.
     */
    @Override
    public void insertString(final int offs, final String str, final AttributeSet a) throws BadLocationException {
        if (str != null) {
            final String text = new StringBuilder(getText(0, getLength())).insert(offs, filter(str)).toString();
            if (text.length() > 0 && text.length() <= String.valueOf(_maxValue).length() && Long.parseLong(text) > _maxValue) {
                return;
            }
        }
        super.insertString(offs, str, a);
    }

    @Override
    protected String filter(final String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return "";
            }
        }
        return str;
    }
}
