// Stand-in for the vendor's IOM out-parameter holder of a two-dimensional string array.
package com.ralnoro.iom.SASIOMDefs;

public final class VariableArray2dOfStringHolder {

    public String[][] value;

    public VariableArray2dOfStringHolder() {
    }

    public VariableArray2dOfStringHolder(String[][] initial) {
        value = initial;
    }
}
