// Stand-in for the vendor's digits-only text document: accepts digits only, up to a length or a maximum value.
package com.ralnoro.services.smc.util;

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
