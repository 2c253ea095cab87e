// Stand-in for the vendor's discovery attribute: a name and value that describes a service (kept as Keyword objects).
package com.ralnoro.services.discovery;

public class NameValueAttribute {

    private final String _name;
    private final String _value;

    public NameValueAttribute(final String name, final String value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }
}
