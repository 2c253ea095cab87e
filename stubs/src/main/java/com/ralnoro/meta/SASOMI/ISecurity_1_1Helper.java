// Stand-in for the vendor's CORBA narrow helper of ISecurity_1_1: the stand-in's handle implements it directly.
package com.ralnoro.meta.SASOMI;

public final class ISecurity_1_1Helper {

    private ISecurity_1_1Helper() {
    }

    /** The same handle as an ISecurity_1_1. */
    public static ISecurity_1_1 narrow(Object handle) {
        return (ISecurity_1_1) handle;
    }
}
