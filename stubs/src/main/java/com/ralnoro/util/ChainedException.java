// Stand-in for the vendor's chained-exception helper: prints an exception and, if asked, each of its causes.
package com.ralnoro.util;

import java.io.PrintStream;

public class ChainedException extends Exception {

    private static final long serialVersionUID = 1L;

    public ChainedException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public static void printStackTrace(final Throwable t, final PrintStream stream, final boolean isPrintingCauses) {
        if (t == null) {
            return;
        }
        if (isPrintingCauses) {
            t.printStackTrace(stream);
        } else {
            stream.println(t);
        }
    }
}
